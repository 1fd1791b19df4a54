/*
 * Declares a constraint for String fields whose check is delegated to CpfValidator. RUNTIME
 * retention lets the provider find it on the field by reflection.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.cpf.CpfValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [CpfValidator::class])
annotation class Cpf(
    val message: String = "CPF inválido",
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
