/*
 * Checks a string against one of two patterns, chosen per annotation in initialize, which must run
 * before isValid: letters with or without accented ones, plus . , - ! ? and space. Null or blank
 * values pass, and anything else must match whole, so a single digit fails.
 */
package ag.orbia.common.javax.validators.textonly

import ag.orbia.common.javax.annotations.TextOnly
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

/**
 * AlphaNumericValidator's character sets without the digits.
 */
class TextOnlyValidator : ConstraintValidator<TextOnly, String> {
    private lateinit var validationRegex: Regex

    override fun initialize(constraintAnnotation: TextOnly?) {
        validationRegex = if (constraintAnnotation!!.acceptAccents) textWithAccentsRegex else textRegex
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean
        = value.isNullOrBlank() || value.matches(validationRegex)

    companion object {
        val textWithAccentsRegex = "[A-Za-zÀ-ú.,\\-!? ]*".toRegex()
        val textRegex = "[A-Za-z.,\\-!? ]*".toRegex()
    }
}
