package com.miletro.android.purchasing;

public final class R {
    private R() { }
}
