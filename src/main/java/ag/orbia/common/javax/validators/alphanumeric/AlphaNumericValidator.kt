/*
 * Checks AlphaNumeric fields against one of two shared regexes. initialize picks the regex once,
 * and isValid then applies it to each value, so isValid must run after initialize because
 * validationRegex is lateinit.
 */
package ag.orbia.common.javax.validators.alphanumeric

import ag.orbia.common.javax.annotations.AlphaNumeric
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

class AlphaNumericValidator : ConstraintValidator<AlphaNumeric, String> {
    private lateinit var validationRegex: Regex

    override fun initialize(constraintAnnotation: AlphaNumeric?) {
        initialize(constraintAnnotation!!.acceptAccents)
    }

    internal fun initialize(acceptsAccents: Boolean) {
        validationRegex = if (acceptsAccents) alphaNumericWithAccentsRegex else alphaNumericRegex
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean {
        // Null, empty and whitespace-only values pass, so this constraint alone never rejects a
        // missing value.
        if (value.isNullOrBlank()) return true

        // matches needs the whole string to fit, so "Olá!" passes only when accents are accepted.
        return value.matches(validationRegex)
    }

    companion object {
        val alphaNumericWithAccentsRegex = "[A-Za-zÀ-ú0-9.,\\-!? ]*".toRegex()
        val alphaNumericRegex = "[A-Za-z0-9.,\\-!? ]*".toRegex()
    }
}
