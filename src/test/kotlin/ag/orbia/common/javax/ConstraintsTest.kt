/*
 * Runs the default Bean Validation validator over example Forms and compares the sorted violation
 * messages with the expected ones. Each case sets only the field under test and leaves the rest
 * null, so an unexpected message from another field makes the lists differ.
 */
package ag.orbia.common.javax

import ag.orbia.common.example.Form
import ag.orbia.common.javax.validators.cnpj.CnpjDocument
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.validation.Validation

class ConstraintsTest {
    private val validator = Validation.buildDefaultValidatorFactory().validator

    /**
     * The actual messages are sorted because validate returns a set, so expected messages must be
     * given in sorted order. Passing none asserts that the form is valid.
     */
    private fun assertMessages(form: Form, vararg expected: String) =
        assertEquals(expected.toList(), validator.validate(form).map { it.message }.sorted())

    @Test
    fun `blank values pass every constraint`() {
        // A single space in all nine fields checks that every constraint lets a blank value
        // through.
        assertMessages(Form(" ", " ", " ", " ", " ", " ", " ", " ", " "))
    }

    @Test
    fun alphaNumeric() {
        assertMessages(Form(code = "Pedido 42, São Paulo!"))
        assertMessages(Form(code = "Pedido #42"), "O campo só aceita letras e números")
        assertMessages(Form(code = "Pedido_42"), "O campo só aceita letras e números")
    }

    @Test
    fun textOnly() {
        assertMessages(Form(name = "João da Silva", plainName = "Joao da Silva"))
        assertMessages(Form(name = "Maria 2"), "O campo só aceita letras")
        assertMessages(Form(plainName = "João"), "O campo só aceita letras")
        assertMessages(Form(plainName = "Joao_Silva"), "O campo só aceita letras")
    }

    @Test
    fun cnpj() {
        assertMessages(Form(cnpj = "11.222.333/0001-81"))
        assertMessages(Form(cnpj = "11.222.333/0001-80"), "CNPJ inválido")
        assertMessages(Form(cnpj = "00.000.000/0000-00"), "CNPJ inválido")
    }

    @Test
    fun `cnpjDocument normalises and formats`() {
        val document = CnpjDocument("11222333000181")
        assertEquals("11.222.333/0001-81", document.formattedValue)
        assertEquals(document, CnpjDocument("11.222.333/0001-81"))
        assertNotEquals(document, "11222333000181")
        assertTrue(document.isValid)
    }

    @Test
    fun cpf() {
        // For 123456789, the first check digit uses weights 10 down to 2, giving a sum of 210; 210
        // % 11 is 1, so the digit is 0. The second uses weights 11 down to 2 over 1234567890,
        // giving 255; 255 % 11 is 2, so the digit is 11 − 2 = 9, hence -09.
        assertMessages(Form(cpf = "123.456.789-09"))
        assertMessages(Form(cpf = "12345678909"))
        assertMessages(Form(cpf = "123.456.789-00"), "CPF inválido")
        // This value passes the checksum, since sums 54 and 65 both leave 10 and give check digits
        // 1 and 1, so only the repeated-digit rule rejects it. The next case has ten digits and
        // fails the format pattern.
        assertMessages(Form(cpf = "111.111.111-11"), "CPF inválido")
        assertMessages(Form(cpf = "123.456.789-0"), "CPF inválido")
    }

    @Test
    fun cpfOrCnpj() {
        assertMessages(Form(document = "123.456.789-09"))
        assertMessages(Form(document = "11.222.333/0001-81"))
        assertMessages(Form(document = "123.456.789-00"), "Este documento não é um CPF ou CNPJ válido")
    }

    @Test
    fun date() {
        assertMessages(Form(birthDate = "31/12/2024"))
        assertMessages(Form(birthDate = "2024-12-31"), "O formato da data está incorreto")
        assertMessages(Form(birthDate = "31/02/2023"), "O formato da data está incorreto")
        // The trailing time is left unparsed, so ParsePosition stops short of the length and the
        // date fails.
        assertMessages(Form(birthDate = "31/12/2024 10:00"), "O formato da data está incorreto")
    }

    @Test
    fun phone() {
        assertMessages(Form(phone = "+55 11 91234-5678"))
        assertMessages(Form(phone = "11 91234-5678"), "O formato do telefone de contato está incorreto")
    }

    @Test
    fun zipCode() {
        assertMessages(Form(zipCode = "12345-678"))
        assertMessages(Form(zipCode = "12345-6789"), "O CEP é inválido")
    }
}
