/*
 * Holds one attachment's bytes, file name and MIME type.
 */
package ag.orbia.common.infrastructure.email

class EmailAttachment(
	val fileContent: ByteArray,
	val name: String,
	val mime: String,
)
