/*
 * Declares a field constraint checked by TextOnlyValidator, whose default message says only
 * letters are allowed. It carries the same acceptAccents flag as AlphaNumeric, true by default.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.textonly.TextOnlyValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [TextOnlyValidator::class])
annotation class TextOnly(
    val message: String = "O campo só aceita letras",
    val acceptAccents: Boolean = true,
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
