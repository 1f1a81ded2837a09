package com.miletro.android.googleaccount

/**
 * A signed-in account as SocialAccountClient reports it to Unity, serialised to JSON.
 */
interface SocialAccount
