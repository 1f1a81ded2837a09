/*
 * Runs a block on the IO dispatcher in a fresh coroutine scope that callers cannot cancel; the
 * first overload then hands its result to a callback.
 */
package com.miletro.android

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun <T> launchAsync(doInBackground: () -> T, postExecute: (T) -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        val result = doInBackground()

        // Switching to Main runs postExecute on the main thread, and it runs only if
        // doInBackground returns without throwing.
        withContext(Dispatchers.Main) {
            postExecute(result)
        }
    }
}

fun launchAsync(doInBackground: () -> Unit) {
    CoroutineScope(Dispatchers.IO).launch {
        doInBackground()
    }
}
