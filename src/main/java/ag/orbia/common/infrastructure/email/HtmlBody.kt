/*
 * Names a template and the variables it is rendered with.
 */
package ag.orbia.common.infrastructure.email

data class HtmlBody(
	val template: String = "",
	val data: Map<String, Any> = emptyMap(),
)
