/*
 * Takes an expiry instant in Unix seconds, writes it as dd/MM/yyyy into the given TextView, and
 * opens a dialog when the subscription has at most DIAS_ALERTA days left or has already ended.
 * Each call does both steps and keeps no state between calls.
 */
package com.example.unitv.utils

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.unitv.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Shows the subscription's expiry and warns when it ends within DIAS_ALERTA days or has ended. */
class VencimentoAlertHelper(private val activity: Activity) {

    fun verificarEExibirAlerta(expDate: Long?, textView: TextView) {
        // Null, zero or negative values show N/A and never open a dialog.
        if (expDate == null || expDate <= 0) {
            textView.text = "Vencimento: N/A"
            return
        }
        // The expiry arrives in seconds, and Date takes milliseconds.
        val vencimento = Date(expDate * 1000)
        textView.text = "Vencimento: " + SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(vencimento)

        val restanteMs = vencimento.time - System.currentTimeMillis()
        val mensagem = when {
            restanteMs <= 0 -> "Sua assinatura venceu. Renove para continuar assistindo."
            // toDays truncates. With 36 h left the call yields 1, giving "vence em 1 dia(s)". With
            // 20 h left it yields 0, giving "vence hoje". With more than 3 days left the else
            // branch returns, and only the date is written.
            restanteMs <= TimeUnit.DAYS.toMillis(DIAS_ALERTA) -> {
                val dias = TimeUnit.MILLISECONDS.toDays(restanteMs)
                if (dias == 0L) "Sua assinatura vence hoje." else "Sua assinatura vence em $dias dia(s)."
            }
            else -> return
        }
        val view = activity.layoutInflater.inflate(R.layout.dialog_vencimento, null)
        view.findViewById<TextView>(R.id.txtMensagemVencimento).text = mensagem
        val dialog = AlertDialog.Builder(activity).setView(view).create()
        view.findViewById<Button>(R.id.btnOkVencimento).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    companion object {
        private const val DIAS_ALERTA = 3L
    }
}
