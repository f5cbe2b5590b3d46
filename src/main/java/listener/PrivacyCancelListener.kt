/*
 * Has a single method, so a Kotlin lambda can stand in for it.
 */
package listener

fun interface PrivacyCancelListener {
    fun onCancel()
}
