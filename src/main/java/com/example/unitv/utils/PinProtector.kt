package com.example.unitv.utils

import android.content.Context
import android.text.InputType
import android.widget.EditText
import androidx.appcompat.app.AlertDialog

/** Parental control: adult names are recognised by keyword and need the PIN to open. */
object PinProtector {
    private const val PIN_PADRAO = "0000"
    private val palavrasAdultas = listOf("adult", "xxx", "+18", "18+", "erótico", "erotico")

    /**
     * A null name is never adult. Matching is a case-insensitive substring test, so "Canal Adulto
     * XXX" matches on "adult", and so does any name that merely contains one of the keywords.
     */
    fun canalEhAdulto(nome: String?): Boolean =
        nome != null && palavrasAdultas.any { nome.contains(it, ignoreCase = true) }

    /** Asks for the PIN; the callback gets true only for the right PIN, false when wrong or cancelled. */
    fun solicitarPin(context: Context, onResult: (Boolean) -> Unit) {
        val input = EditText(context).apply {
            // A numeric keypad with the typed digits masked.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            hint = "PIN"
        }
        // Makes the callback fire once. OK sets this before the dialog closes, so the dismiss
        // listener that follows doesn't also report false. Cancel and Back reach only the
        // listener, which reports false.
        var respondido = false
        AlertDialog.Builder(context)
            .setTitle("Conteúdo protegido")
            .setMessage("Digite o PIN de controle dos pais")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                respondido = true
                onResult(input.text.toString() == PIN_PADRAO)
            }
            .setNegativeButton("Cancelar", null)
            .setOnDismissListener { if (!respondido) { respondido = true; onResult(false) } }
            .show()
    }
}
