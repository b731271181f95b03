/*
 * Stand-in for the Expo runtime's AppContext (the real runtime needs React Native's JavaScript
 * engine): the host hands in the Android context that modules read as currentContext.
 */
package expo.modules.kotlin

import android.content.Context

class AppContext(val currentContext: Context?)
