/*
 * Applies the Cnpj constraint: null or blank values pass, and others are stripped of punctuation,
 * zero-padded to 14 digits and checked against both check digits.
 */
package ag.orbia.common.javax.validators.cnpj

import ag.orbia.common.javax.annotations.Cnpj
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

class CnpjValidator : ConstraintValidator<Cnpj, String>{
    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean
        = value.isNullOrBlank() || CnpjDocument(value).isValid
}
