/*
 * Declares a field constraint checked by DateValidator, with a pattern attribute that defaults to
 * slash-separated day, month and four-digit year. A field can override it, e.g. @Date(pattern =
 * "yyyy-MM-dd").
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.date.DateValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [DateValidator::class])
annotation class Date(
    val pattern: String = "dd/MM/yyyy",
    val message: String = "O formato da data está incorreto",
    val groups: Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
