package com.pelrevio.resources;

public final class R {
    private R() {}

    public static final class drawable {
        public static final int hov_bonus = 2131230901;
        public static final int hov_bonus_android5plus = 2131230902;
        public static final int hov_bonus_large = 2131230903;
        public static final int hov_coin = 2131230904;
        public static final int hov_coin_android5plus = 2131230905;
        public static final int hov_coin_large = 2131230906;
        public static final int hov_generic = 2131230907;
        public static final int hov_generic_android5plus = 2131230908;
        public static final int hov_generic_large = 2131230909;
        public static final int hov_jackpot = 2131230910;
        public static final int hov_jackpot_android5plus = 2131230911;
        public static final int hov_jackpot_large = 2131230912;
        public static final int hov_sale = 2131230913;
        public static final int hov_sale_android5plus = 2131230914;
        public static final int hov_sale_large = 2131230915;

        private drawable() {}
    }

    public static final class xml {
        public static final int hov_backup_rules = 2132082690;
        public static final int network_security_config = 2132082694;
        public static final int network_security_config_prod = 2132082695;

        private xml() {}
    }
}
