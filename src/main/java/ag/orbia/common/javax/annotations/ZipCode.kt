/*
 * Declares a runtime field constraint for postal codes (CEP), with the check left to
 * ZipCodeValidator. Its groups and payload are the standard Bean Validation attributes and default
 * to empty.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.zipcode.ZipCodeValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [ZipCodeValidator::class])
annotation class ZipCode(
    val message: String = "O CEP é inválido",
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
