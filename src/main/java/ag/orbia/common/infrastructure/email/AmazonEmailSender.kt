/*
 * Builds a MIME message from an Email and sends it through Amazon SES as a raw email. The public
 * sendEmail call runs the whole chain and turns any failure into EmailNotSentException. The
 * message gets subject, sender, reply-to and recipients, then a body rendered by EmailBodyResolver
 * as an HTML part inside an "alternative" multipart. That part is nested in a "mixed" multipart
 * that also carries one part per attachment. The finished message is serialized to bytes and sent
 * with every to, cc and bcc address as a destination.
 */
package ag.orbia.common.infrastructure.email

import com.amazonaws.services.simpleemail.AmazonSimpleEmailService
import com.amazonaws.services.simpleemail.model.RawMessage
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Service
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer
import java.util.Properties
import javax.activation.DataHandler
import javax.mail.Message
import javax.mail.Session
import javax.mail.internet.InternetAddress
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart
import javax.mail.util.ByteArrayDataSource

@Service
class AmazonEmailSender @Autowired constructor(
	private val sesClient: AmazonSimpleEmailService,
	private val emailBodyResolver: EmailBodyResolver,
) : EmailSender() {
	/**
	 * Every exception from building or sending is rethrown as EmailNotSentException with the
	 * original as its cause, including a malformed address rejected by InternetAddress.
	 */
	override fun sendEmail(email: Email) {
		try {
			send(email)
		} catch (exception: Exception) {
			throw EmailNotSentException(exception)
		}
	}

	private fun send(email: Email) {
		val emailRequest = createEmailRequest(email)
		send(emailRequest, email)
	}

	private fun createEmailRequest(email: Email): MimeMessage {
		val replyToAddresses = email.replyTo.map { InternetAddress(it) }.toTypedArray()
		// The session only serves to build and serialize the message; delivery goes through the
		// SES client, not JavaMail transport.
		val message = MimeMessage(Session.getDefaultInstance(Properties()))

		// Encoding the subject as UTF-8 lets non-ASCII characters survive header encoding.
		message.setSubject(email.subject, "UTF-8")
		message.setFrom(InternetAddress(email.from))
		message.replyTo = replyToAddresses
		setRecipients(message, email)
		setBody(message, email)

		return message
	}

	private fun setRecipients(message: MimeMessage, email: Email) {
		val toAddresses = getInternetAddresses(email.to)
		val ccAddresses = getInternetAddresses(email.cc)
		val bccAddresses = getInternetAddresses(email.bcc)

		message.setRecipients(Message.RecipientType.TO, toAddresses)
		message.setRecipients(Message.RecipientType.CC, ccAddresses)
		message.setRecipients(Message.RecipientType.BCC, bccAddresses)
	}

	private fun getInternetAddresses(emailAddresses: Collection<String>): Array<InternetAddress> {
		return emailAddresses
			.map { InternetAddress(it) }
			.toTypedArray()
	}

	private fun setBody(message: MimeMessage, email: Email) {
		val textBodyContainer = setBodyText(email)
		val emailContainer = setAttachments(textBodyContainer, email)

		message.setContent(emailContainer)
	}

	private fun setBodyText(email: Email): MimeBodyPart {
		// Only an HTML part goes into the "alternative" multipart, with no plain-text part; the
		// multipart is wrapped in a MimeBodyPart so it can be nested in the outer "mixed"
		// container.
		val body = MimeMultipart("alternative")
		val wrap = MimeBodyPart()
		val bodyText = MimeBodyPart()
		val bodyHtml = emailBodyResolver.resolve(email.body)

		bodyText.setContent(bodyHtml, "text/html; charset=UTF-8")
		body.addBodyPart(bodyText)
		wrap.setContent(body)

		return wrap
	}

	private fun setAttachments(emailTextBody: MimeBodyPart, email: Email): MimeMultipart {
		// The result is mixed[alternative[html], attachment, ...]; with no attachments the
		// container holds only the body part.
		val emailContainer = MimeMultipart("mixed")
		emailContainer.addBodyPart(emailTextBody)

		email.attachments.forEach { attachment ->
			addAttachmentToContainer(attachment, emailContainer)
		}

		return emailContainer
	}

	private fun addAttachmentToContainer(emailAttachment: EmailAttachment, container: MimeMultipart) {
		val attachment = MimeBodyPart()
		// Attachment bytes are held in memory, and the mime string becomes the part's
		// Content-Type.
		val dataSource = ByteArrayDataSource(emailAttachment.fileContent, emailAttachment.mime)

		attachment.dataHandler = DataHandler(dataSource)
		attachment.fileName = emailAttachment.name
		container.addBodyPart(attachment)
	}

	private fun send(message: MimeMessage, email: Email) {
		val outputStream = ByteArrayOutputStream()
		// Headers and body are serialized in full here, because SES receives the message only as
		// raw bytes.
		message.writeTo(outputStream)
		val rawMessage = RawMessage(ByteBuffer.wrap(outputStream.toByteArray()))
		val rawRequest = SendRawEmailRequest(rawMessage)

		// Destinations name the actual recipients for SES, so bcc addresses receive the mail; an
		// address in several lists is passed more than once.
		rawRequest.setDestinations(email.to + email.cc + email.bcc)
		sesClient.sendRawEmail(rawRequest)
	}
}
