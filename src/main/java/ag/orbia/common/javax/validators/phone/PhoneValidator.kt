package ag.orbia.common.javax.validators.phone

import ag.orbia.common.javax.annotations.Phone
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

class PhoneValidator : ConstraintValidator<Phone, String> {
    private lateinit var phoneRegex: Regex

    override fun initialize(constraintAnnotation: Phone?) {
        phoneRegex = constraintAnnotation!!.pattern.toRegex()
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean {
        // Null or blank passes; `matches` needs the whole value to match the pattern.
        return value.isNullOrBlank() || value matches phoneRegex
    }
}
