/*
 * Carries a single message string, exposed only through a getter.
 */
package app.model

class MessageHolder(private var message: String) {
    fun getMessage(): String {
        return message
    }
}
