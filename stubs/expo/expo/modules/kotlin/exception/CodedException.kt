/*
 * Stand-in for the Expo runtime's CodedException: the error a module function throws to reject
 * its JavaScript call.
 */
package expo.modules.kotlin.exception

open class CodedException(message: String?, cause: Throwable?) : RuntimeException(message, cause)
