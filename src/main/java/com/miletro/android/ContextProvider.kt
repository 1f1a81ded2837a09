/*
 * Holds a Context. On the first read it fills itself from the current Unity activity's application
 * context, unless a context was already set.
 */
package com.miletro.android

import android.content.Context
import com.unity3d.player.UnityPlayer

class ContextProvider {

    private var _context: Context? = null
    var context: Context
      get() {
          return _context ?: run {
              UnityPlayer.currentActivity.applicationContext.also { _context = it }
          }
      }
      set(value) { _context = value }
}
