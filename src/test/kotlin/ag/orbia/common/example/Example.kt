/*
 * Builds a Spring context in which the scanned email classes can use the registered
 * TemplateEngine, and sends welcomeEmail through the EmailSender bean. It then sends to a
 * malformed address and prints the EmailNotSentException, and finally validates a Form and prints
 * each violation. Form, templateEngine and welcomeEmail are also used by the tests, which assert
 * their exact values. Changing a field order, an address or the attachment here therefore breaks
 * those assertions.
 */
package ag.orbia.common.example

import ag.orbia.common.infrastructure.email.Email
import ag.orbia.common.infrastructure.email.EmailAttachment
import ag.orbia.common.infrastructure.email.EmailNotSentException
import ag.orbia.common.infrastructure.email.EmailSender
import ag.orbia.common.infrastructure.email.HtmlBody
import ag.orbia.common.javax.annotations.AlphaNumeric
import ag.orbia.common.javax.annotations.Cnpj
import ag.orbia.common.javax.annotations.Cpf
import ag.orbia.common.javax.annotations.CpfOrCnpj
import ag.orbia.common.javax.annotations.Date
import ag.orbia.common.javax.annotations.Phone
import ag.orbia.common.javax.annotations.TextOnly
import ag.orbia.common.javax.annotations.ZipCode
import org.springframework.context.annotation.AnnotationConfigApplicationContext
import org.thymeleaf.TemplateEngine
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver
import java.util.function.Supplier
import javax.validation.Validation

/*
 * The library's one short example, playing the calling Spring application: it hands in the
 * TemplateEngine, sends through the EmailSender bean and validates a form. SES is reached as
 * SesConfig and the settings in pom.xml say; here that is the stand-in in stubs/ (see README).
 */

class Form(
    @AlphaNumeric val code: String? = null,
    @TextOnly val name: String? = null,
    @TextOnly(acceptAccents = false) val plainName: String? = null,
    @Cnpj val cnpj: String? = null,
    @Cpf val cpf: String? = null,
    @CpfOrCnpj val document: String? = null,
    @Date val birthDate: String? = null,
    @Phone val phone: String? = null,
    @ZipCode val zipCode: String? = null,
)

/** Finds emails/<name>.html on the classpath, as the calling application's engine would. */
fun templateEngine() = TemplateEngine().apply {
    setTemplateResolver(ClassLoaderTemplateResolver().apply {
        suffix = ".html"
        // UTF-8 keeps accented template text such as "Olá" intact, and AmazonEmailSenderTest looks
        // for that text in the rendered HTML.
        characterEncoding = "UTF-8"
    })
}

val welcomeEmail = Email(
    subject = "Pedido recebido",
    body = HtmlBody("welcome", mapOf("name" to "Ana", "order" to 42)),
    from = "loja@example.com",
    replyTo = listOf("atendimento@example.com"),
    to = listOf("ana@example.com", "bruno@example.com"),
    cc = listOf("carla@example.com"),
    bcc = listOf("auditoria@example.com"),
    attachments = listOf(EmailAttachment("Pedido 42\n".toByteArray(), "pedido-42.txt", "text/plain")),
)

fun main() {
    // use closes the context when the block ends, so its beans are destroyed before the validation
    // part runs.
    AnnotationConfigApplicationContext().use { context ->
        context.registerBean(TemplateEngine::class.java, Supplier { templateEngine() })
        // Bean registration and scanning must happen before refresh, which creates the singletons;
        // a GenericApplicationContext such as this one can be refreshed only once.
        context.scan("ag.orbia.common.infrastructure.email")
        context.refresh()
        val emailSender = context.getBean(EmailSender::class.java)

        emailSender.sendEmail(welcomeEmail)
        println("Sent \"${welcomeEmail.subject}\" to ${welcomeEmail.to + welcomeEmail.cc + welcomeEmail.bcc}")
        try {
            // The doubled @ makes the address unparseable, so sendEmail throws
            // EmailNotSentException before anything is sent, and the catch lets main go on to the
            // form.
            emailSender.sendEmail(Email(subject = "Endereço errado", from = welcomeEmail.from, to = listOf("ana@@example.com")))
        } catch (exception: EmailNotSentException) {
            println("Not sent: $exception")
        }
    }

    // Arguments follow Form's order: code, name, plainName, cnpj, cpf, document, birthDate, phone,
    // zipCode. For example, "João 2" breaks TextOnly on the digit, and "111.111.111-11" is a
    // repeated-digit CPF.
    val form = Form("Pedido #42", "João 2", "João", "11.222.333/0001-00", "111.111.111-11", "123", "31/02/2023", "11 91234-5678", "1234-567")
    // validate returns an unordered set, so sorting by property path gives a stable printout, with
    // birthDate first.
    Validation.buildDefaultValidatorFactory().validator.validate(form)
        .sortedBy { it.propertyPath.toString() }
        .forEach { println("${it.propertyPath}: ${it.message}") }
}
