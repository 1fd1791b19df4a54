package ag.orbia.common.javax.validators.cpfOrCnpj

import ag.orbia.common.javax.annotations.CpfOrCnpj
import ag.orbia.common.javax.validators.cnpj.CnpjDocument
import ag.orbia.common.javax.validators.cpf.CpfValidator
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

/**
 * Null or blank values pass; otherwise the value must be a valid CPF or a valid CNPJ.
 */
class CpfOrCnpjValidator : ConstraintValidator<CpfOrCnpj, String> {
    private val cpfValidator = CpfValidator()

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean
        = value.isNullOrBlank() || cpfValidator.isValid(value, context) || CnpjDocument(value).isValid
}
