package ag.orbia.common.javax.validators.date

import ag.orbia.common.javax.annotations.Date
import java.text.ParsePosition
import java.text.SimpleDateFormat
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

class DateValidator : ConstraintValidator<Date, String> {
    private lateinit var pattern: String

    override fun initialize(constraintAnnotation: Date?) {
        pattern = constraintAnnotation!!.pattern
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean {
        if (value.isNullOrBlank()) return true

        // Not lenient, so "31/02/2023" fails instead of rolling over to March. The whole value
        // must be consumed by the pattern.
        val format = SimpleDateFormat(pattern).apply { isLenient = false }
        val position = ParsePosition(0)
        return format.parse(value, position) != null && position.index == value.length
    }
}
