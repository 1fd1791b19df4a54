/*
 * Declares a constraint checked by CpfOrCnpjValidator, for one field that may hold either a CPF or
 * a CNPJ. The default message says the value is neither.
 */
package ag.orbia.common.javax.annotations

import ag.orbia.common.javax.validators.cpfOrCnpj.CpfOrCnpjValidator
import javax.validation.Constraint
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [CpfOrCnpjValidator::class])
annotation class CpfOrCnpj(
    val message: String = "Este documento não é um CPF ou CNPJ válido",
    val groups : Array<KClass<*>> = [],
    val payload: Array<KClass<*>> = []
)
