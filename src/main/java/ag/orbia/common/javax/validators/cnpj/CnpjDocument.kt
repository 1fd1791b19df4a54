package ag.orbia.common.javax.validators.cnpj

import java.util.InputMismatchException

/**
 * Strips separators and left-pads to 14 characters, then formats and validates once at
 * construction.
 */
class CnpjDocument(document: String = "") {
    val value: String
    val formattedValue: String
    val isValid: Boolean

    init {
        // padStart only adds zeros. Input longer than 14 characters stays long and fails the
        // length check.
        value = document
            .replace("-", "")
            .replace("/", "")
            .replace(".", "")
            .replace(" ", "")
            .trim()
            .padStart(14, '0')

        formattedValue = formatCnpj(value)
        isValid = isCnpj(value)
    }

    companion object {
        private fun formatCnpj(cnpj: String) : String =
            cnpj.replace("(\\d{2})(\\d{3})(\\d{3})(\\d{4})(\\d{2})".toRegex(), "$1.$2.$3/$4-$5")

        /**
         * Rejects a single digit repeated 14 times. For example, 00000000000000 would otherwise
         * satisfy the checksum.
         */
        private val invalidCnpjsRegex = "(\\d)\\1{13}".toRegex()

        private fun isCnpj(cnpj: String): Boolean {
            if (cnpj.length != 14)
                return false

            // Verifica se o CNPJ de entrada é formado por um único dígito repetido.
            if (cnpj.matches(invalidCnpjsRegex))
                return false

            try {
                //              12.ABC.DEF / GHIJ-VX

                // Os primeiros números são os pesos dos dígitos na hora de calcular o V (1°DV):
                // 5 4 3 2 9 8 7 6 5 4 3 2
                var sm: Int  // Soma
                var r: Int   // Resto
                var num: Int //Número
                var peso: Int  // Peso

                // Cálculo do 1° DV
                sm = 0
                peso = 2
                // Weights run from 2 up to 9, starting at the rightmost of the 12 base digits,
                // then wrap back to 2.
                for (i in 11 downTo 0) {
                    num = cnpj[i].toInt() - 48 // Converte o número de char para int
                    sm += num * peso
                    peso += 1
                    if (peso == 10) {
                        peso = 2
                    }
                }
                r = sm % 11
                var dig13: Char
                // A remainder of 0 or 1 gives check digit 0. Otherwise the digit is 11 minus the
                // remainder, so r=3 gives 8.
                if (r == 0 || r == 1) {
                    dig13 = '0'
                } else {
                    dig13 = (11 - r + 48).toChar()
                }
                // Cálculo do 2° DV
                sm = 0
                peso = 2
                // Same scheme over 13 digits, so the first check digit also gets weighted.
                for (i in 12 downTo 0) {
                    num = cnpj[i].toInt() - 48
                    sm += num * peso
                    peso += 1
                    if (peso == 10) {
                        peso = 2
                    }
                }
                r = sm % 11
                var dig14: Char
                if (r == 0 || r == 1) {
                    dig14 = '0'
                } else {
                    dig14 = (11 - r + 48).toChar()
                }

                // Verifica se os dígitos calculados conferem com os dígitos informados.
                return if (dig13 == cnpj[12] && dig14 == cnpj[13]) true else false
            } catch (erro: InputMismatchException) {
                return false
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        return other is CnpjDocument && value == other.value
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }
}
