/*
 * Marks a String field as a CNPJ; the provider hands its value to CnpjValidator, which lets null
 * or blank through and otherwise checks both check digits.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.cnpj.CnpjValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [CnpjValidator::class])
annotation class Cnpj(
    val message: String = "CNPJ inválido",
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
