/*
 * Declares a field constraint checked by PhoneValidator, with a regex pattern attribute that a
 * field can override. As a regex, the default matches "+123 4567 12345-6789": plus sign, 2–3
 * digits, 2–4 digits, 4–5 digits, a hyphen, then 4 digits.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.phone.PhoneValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [PhoneValidator::class])
annotation class Phone(
    val pattern: String = "\\+\\d{2,3} \\d{2,4} \\d{4,5}-\\d{4}",
    val message: String = "O formato do telefone de contato está incorreto",
    val groups: Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
