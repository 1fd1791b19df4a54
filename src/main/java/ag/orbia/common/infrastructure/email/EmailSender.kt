/*
 * Defines the single send operation that email implementations provide.
 */
package ag.orbia.common.infrastructure.email

abstract class EmailSender {
	abstract fun sendEmail(email: Email)
}
