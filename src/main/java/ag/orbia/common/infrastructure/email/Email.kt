/*
 * Describes one outgoing message; every field defaults to empty, so callers set only what they
 * need.
 */
package ag.orbia.common.infrastructure.email

class Email(
	val subject: String = "",
	val body: HtmlBody = HtmlBody(),
	val from: String = "",
	val replyTo: Collection<String> = emptyList(),
	val to: Collection<String> = emptyList(),
	val cc: Collection<String> = emptyList(),
	val bcc: Collection<String> = emptyList(),
	val attachments: Collection<EmailAttachment> = emptyList()
)
