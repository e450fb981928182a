/*
 * Builds a single-choice AlertDialog from four address and label pairs and checks the one matching
 * the stored value. On a pick it closes and hands that address to onDnsSelected without saving it.
 */
package com.example.unitv.dns

import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AlertDialog

/** The DNS choices of the home screen; the current one (prefs[prefKey]) is marked. */
class DnsSelectorDialog(
    private val context: Context,
    private val prefs: SharedPreferences,
    private val prefKey: String,
    private val defaultDns: String,
    private val onDnsSelected: (String) -> Unit
) {
    private val opcoes = listOf(
        defaultDns to "Nenhum (DNS do sistema)",
        "1.1.1.1" to "Cloudflare (1.1.1.1)",
        "8.8.8.8" to "Google (8.8.8.8)",
        "9.9.9.9" to "Quad9 (9.9.9.9)"
    )

    fun show() {
        val atual = prefs.getString(prefKey, defaultDns)
        AlertDialog.Builder(context)
            .setTitle("Escolha o DNS")
            .setSingleChoiceItems(opcoes.map { it.second }.toTypedArray(), opcoes.indexOfFirst { it.first == atual }) { dialog, which ->
                dialog.dismiss()
                onDnsSelected(opcoes[which].first)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
