/*
 * Renders an HtmlBody to an HTML string with Thymeleaf. It looks up the template under "emails/"
 * and exposes each data entry as a template variable.
 */
package ag.orbia.common.infrastructure.email

import org.springframework.beans.factory.annotation.Autowired
import org.springframework.stereotype.Component
import org.thymeleaf.TemplateEngine
import org.thymeleaf.context.Context
import java.util.Locale

@Component
class EmailBodyResolver @Autowired constructor(
	private val templateEngine: TemplateEngine
) {
	fun resolve(emailBody: HtmlBody) =
		processTemplate(emailBody.template, emailBody.data)

	private fun processTemplate(templateFile: String, data: Map<String, Any>): String {
		val templatePath = "emails/$templateFile"
		// The JVM default locale applies, so locale-dependent template output follows the server
		// setting.
		val context = Context(Locale.getDefault())

		data.forEach { (key, value) -> context.setVariable(key, value) }
		return templateEngine.process(templatePath, context)
	}
}
