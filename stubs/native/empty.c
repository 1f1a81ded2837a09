/* Stand-in for the native libraries fmodex and crystax, which the game's native core loads first: they hold nothing. */
