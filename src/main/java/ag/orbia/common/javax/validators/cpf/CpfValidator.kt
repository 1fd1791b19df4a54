package ag.orbia.common.javax.validators.cpf

import ag.orbia.common.javax.annotations.Cpf
import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

/**
 * Null or blank values pass. Dots and the hyphen are optional: "123.456.789-09" or "12345678909".
 */
class CpfValidator : ConstraintValidator<Cpf, String> {
    override fun isValid(value: String?, context: ConstraintValidatorContext?): Boolean
        = value.isNullOrBlank() || isCpf(value)

    companion object {
        private val cpfRegex = "\\d{3}\\.?\\d{3}\\.?\\d{3}-?\\d{2}".toRegex()

        /**
         * Rejects a single digit repeated 11 times, which would otherwise satisfy the checksum.
         */
        private val invalidCpfsRegex = "(\\d)\\1{10}".toRegex()

        private fun isCpf(cpf: String): Boolean {
            if (!cpf.matches(cpfRegex))
                return false

            val digits = cpf.filter { it.isDigit() }
            if (digits.matches(invalidCpfsRegex))
                return false

            return checkDigit(digits, 9) == digits[9] && checkDigit(digits, 10) == digits[10]
        }

        /**
         * Weights run from length + 1 down to 2 over the first length digits. A remainder of 0 or 1
         * gives check digit 0, otherwise the digit is 11 minus the remainder.
         */
        private fun checkDigit(digits: String, length: Int): Char {
            val remainder = (0 until length).sumOf { (digits[it] - '0') * (length + 1 - it) } % 11
            return if (remainder < 2) '0' else '0' + (11 - remainder)
        }
    }
}
