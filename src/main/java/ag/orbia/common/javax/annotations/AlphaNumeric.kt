/*
 * Declares a field constraint that the Bean Validation provider enforces through
 * AlphaNumericValidator, limiting text to letters, digits, spaces and the marks . , - ! ?.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.alphanumeric.AlphaNumericValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * Setting acceptAccents to false narrows the accepted letters to plain A-Z and a-z, so a value
 * such as "Olá" then fails.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [AlphaNumericValidator::class])
annotation class AlphaNumeric(
    val message: String = "O campo só aceita letras e números",
    val acceptAccents: Boolean = true,
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
