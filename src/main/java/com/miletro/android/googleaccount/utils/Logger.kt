package com.miletro.android.googleaccount.utils

import android.util.Log

/**
 * Logs under its tag the messages at or above the level that setLevel set last, for every logger.
 */
class Logger(private val tag: String) {

    enum class Level(val priority: Int) {
        DEBUG(Log.DEBUG), INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR);

        companion object {
            /**
             * Unity's log types: Error 0, Assert 1, Warning 2, Log 3, Exception 4; null for any other.
             */
            fun fromUnityLevel(unityLevel: Int): Level? = when (unityLevel) {
                0, 1, 4 -> ERROR
                2 -> WARN
                3 -> DEBUG
                else -> null
            }
        }
    }

    fun setLevel(level: Level) {
        Logger.level = level
    }

    fun d(message: String) = log(Level.DEBUG, message)
    fun i(message: String) = log(Level.INFO, message)
    fun w(message: String) = log(Level.WARN, message)
    fun e(message: String) = log(Level.ERROR, message)

    private fun log(messageLevel: Level, message: String) {
        if (messageLevel >= level) {
            Log.println(messageLevel.priority, tag, message)
        }
    }

    private companion object {
        var level = Level.DEBUG
    }
}
