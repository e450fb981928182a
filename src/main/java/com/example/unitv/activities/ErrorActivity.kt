/*
 * Shows a full-screen error page with the saved login name and the subscription expiry. It offers
 * three ways out: open login on a cleared task, exit the app, or retry the connection with stored
 * credentials. Account details come from the UnitVPrefs shared preferences and from CacheManager's
 * cached user info. Retry launches its coroutine only when username, password and base URL are all
 * non-empty, and shows a toast otherwise. Each button zooms in when it gains focus and zooms out
 * when it loses it.
 */
package com.example.unitv.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.unitv.R
import com.example.unitv.utils.CacheManager
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ErrorActivity : AppCompatActivity() {

    private lateinit var txtUsuarioLogado: TextView
    private lateinit var txtVencimento: TextView
    private lateinit var txtMessage: TextView
    private lateinit var btnLogin: Button
    private lateinit var btnExit: Button
    private lateinit var btnRetry: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_error)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The lateinit views must be bound here, before carregarUsuarioEExpiracao or any listener
        // touches them, or reading them throws UninitializedPropertyAccessException.
        txtMessage = findViewById(R.id.txtErrorMessage)
        txtUsuarioLogado = findViewById(R.id.txtUsuarioLogado)
        txtVencimento = findViewById(R.id.txtVencimento)
        btnLogin = findViewById(R.id.btnGoLogin)
        btnExit = findViewById(R.id.btnExitApp)
        btnRetry = findViewById(R.id.btnRetry)

        txtMessage.text = "Problema ao carregar o conteúdo. Verifique sua lista ou entre em contato com o suporte."

        carregarUsuarioEExpiracao()

        aplicarZoomFocus(btnLogin)
        aplicarZoomFocus(btnRetry)
        aplicarZoomFocus(btnExit)

        btnLogin.setOnClickListener {
            val intent = Intent(this, LoginActivity::class.java).apply {
                // NEW_TASK combined with CLEAR_TASK clears the task the login screen starts in, so
                // pressing back from login does not return to the earlier screens.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            startActivity(intent)
            finish()
        }

        btnExit.setOnClickListener {
            // Closes this activity and every activity below it in the task that shares its
            // affinity.
            finishAffinity()
        }

        btnRetry.setOnClickListener {
            tentarReconectar()
        }
    }

    private fun carregarUsuarioEExpiracao() {
        val prefs = getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)
        val username = prefs.getString("username", "Desconhecido")
        txtUsuarioLogado.text = "Acesso: $username"

        val userInfo = CacheManager.loadUserInfo(this)
        // exp_date is treated as Unix seconds and multiplied by 1000 into the milliseconds Date
        // expects. Missing user info, a null field, or a value of zero or below all show N/A.
        val exp = userInfo?.exp_date
        if (exp != null && exp > 0) {
            val date = Date(exp * 1000)
            // The formatter is built on each call with the device locale, but the fixed pattern
            // keeps day, month and year in that order.
            val formatted = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(date)
            txtVencimento.text = "Expiração: $formatted"
        } else {
            txtVencimento.text = "Expiração: N/A"
        }
    }

    private fun tentarReconectar() {
        val prefs = getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)
        val username = prefs.getString("username", null)
        val password = prefs.getString("password", null)
        val baseUrl = prefs.getString("baseUrl", null)

        if (!username.isNullOrEmpty() && !password.isNullOrEmpty() && !baseUrl.isNullOrEmpty()) {
            // lifecycleScope cancels the reconnect coroutine if the activity is destroyed before
            // it finishes.
            lifecycleScope.launch {
                // The null and empty checks above let these vals smart-cast to non-null String
                // inside the lambda.
                reconectar(baseUrl, username, password, this@ErrorActivity)
            }
        } else {
            Toast.makeText(this, "Dados de login ausentes. Faça login novamente.", Toast.LENGTH_LONG).show()
        }
    }

    private fun aplicarZoomFocus(botao: Button) {
        // Setting this replaces any earlier focus listener on the button, and each focus change
        // loads a fresh animation and starts it on the view.
        botao.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                val zoomIn: Animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in)
                v.startAnimation(zoomIn)
            } else {
                val zoomOut: Animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out)
                v.startAnimation(zoomOut)
            }
        }
    }
}
