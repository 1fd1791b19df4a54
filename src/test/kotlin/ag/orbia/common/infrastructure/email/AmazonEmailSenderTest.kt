/*
 * Runs AmazonEmailSender against an in-memory SES client that records each SendRawEmailRequest
 * instead of sending it, with real rendering through EmailBodyResolver and the example's
 * templateEngine. The first test parses the recorded raw bytes back into a MimeMessage to check
 * headers, body and attachment. The second checks that a bad address fails before any request is
 * made. JUnit creates a new instance for each test by default, so requests starts empty in each.
 */
package ag.orbia.common.infrastructure.email

import ag.orbia.common.example.templateEngine
import ag.orbia.common.example.welcomeEmail
import com.amazonaws.services.simpleemail.AbstractAmazonSimpleEmailService
import com.amazonaws.services.simpleemail.model.SendRawEmailRequest
import com.amazonaws.services.simpleemail.model.SendRawEmailResult
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.Properties
import javax.mail.Message.RecipientType
import javax.mail.Session
import javax.mail.internet.AddressException
import javax.mail.internet.MimeBodyPart
import javax.mail.internet.MimeMessage
import javax.mail.internet.MimeMultipart

class AmazonEmailSenderTest {
	private val requests = mutableListOf<SendRawEmailRequest>()
	private val sender = AmazonEmailSender(object : AbstractAmazonSimpleEmailService() {
		// Only sendRawEmail is overridden, and the abstract base throws
		// UnsupportedOperationException for every other call, so any other SES call fails the
		// test.
		override fun sendRawEmail(request: SendRawEmailRequest) = SendRawEmailResult().also { requests += request }
	}, EmailBodyResolver(templateEngine()))

	@Test
	fun `sends the rendered message raw to every recipient`() {
		sender.sendEmail(welcomeEmail)

		val request = requests.single()
		// Destinations list to, then cc, then bcc. The bcc address is asserted only here, since
		// the header checks below cover To and Cc.
		assertEquals(
			listOf("ana@example.com", "bruno@example.com", "carla@example.com", "auditoria@example.com"),
			request.destinations
		)
		val message = MimeMessage(Session.getInstance(Properties()), request.rawMessage.data.array().inputStream())
		assertEquals("Pedido recebido", message.subject)
		assertEquals("loja@example.com", message.from.single().toString())
		assertEquals("atendimento@example.com", message.replyTo.single().toString())
		assertEquals("ana@example.com, bruno@example.com", message.getHeader("To", ", "))
		assertEquals("carla@example.com", message.getHeader("Cc", ", "))

		val parts = message.content as MimeMultipart
		// Part 0 is itself a multipart whose first part is the HTML body, and part 1 is the
		// attachment.
		val alternative = (parts.getBodyPart(0) as MimeBodyPart).content as MimeMultipart
		val html = alternative.getBodyPart(0)
		assertTrue(html.isMimeType("text/html"))
		assertTrue("<p>Olá, <span>Ana</span>! Seu pedido <b>42</b> foi recebido.</p>" in html.content as String)
		val attachment = parts.getBodyPart(1)
		assertEquals("pedido-42.txt", attachment.fileName)
		assertTrue(attachment.isMimeType("text/plain"))
		assertEquals("Pedido 42\n", attachment.inputStream.readBytes().decodeToString())
	}

	@Test
	fun `a malformed address ends in EmailNotSentException`() {
		val exception = assertThrows<EmailNotSentException> {
			sender.sendEmail(Email(from = "loja@example.com", to = listOf("ana@@example.com")))
		}

		assertTrue(exception.cause is AddressException)
		// No request was recorded, so the address failure happens before the SES client is called.
		assertTrue(requests.isEmpty())
	}
}
