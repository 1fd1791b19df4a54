/*
 * Validates ZipCode-annotated strings: null or blank passes, otherwise the whole value must be
 * five digits, an optional hyphen, then three digits.
 */
package ag.orbia.common.javax.validators.zipcode

import ag.orbia.common.javax.annotations.ZipCode

import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

class ZipCodeValidator : ConstraintValidator<ZipCode, String> {

    companion object {
        val zipCodeRegex = "[0-9]{5}-?[0-9]{3}".toRegex()
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean {
        // matches requires the entire string to fit the pattern, so "12345-6789" fails.
        return value.isNullOrBlank() || value matches zipCodeRegex
    }
}
