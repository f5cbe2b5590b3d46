/*
 * Has a single method, so callers can pass a Kotlin lambda.
 */
package listener

fun interface PrivacyConfirmListener {
    fun onConfirm()
}
