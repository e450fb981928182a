/*
 * Decides at startup whether a saved session goes to the login, main or error screen. It reads the
 * saved flag, credentials and base URL from the UnitVPrefs preferences. It first asks the saved
 * base URL for user info, and only if that attempt reaches no verdict does it ask DnsChecker for a
 * base URL and validate again against it. Both paths parse the body with Gson into
 * UserApiResponse, require an "Active" status, store expiry and status, and check the cached
 * streams before moving on. applyBaseUrl keeps RetrofitClient's configuration and the stored
 * baseUrl in step whenever the host changes.
 */
package com.example.unitv.activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.models.UserApiResponse
import com.example.unitv.network.RetrofitClient
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.DnsChecker
import com.example.unitv.utils.FragmentsLive
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Every navigation helper below starts its target with CLEAR_TASK plus NEW_TASK and then finishes,
 * so Back never returns to this screen.
 */
class SplashActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before the coroutine starts, and every branch and helper reads or
     * writes it, so calling applyBaseUrl before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        FragmentsLive.validarTamanhoHex()

        // Esconde barra de ação
        supportActionBar?.hide()

        // Esconde a barra de navegação
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

        // Esconde a barra de status
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        setContentView(R.layout.activity_splash)

        val gifImageView = findViewById<ImageView>(R.id.gifLoader)
        // Glide.with(this) ties the GIF request to this activity's lifecycle, so the animation
        // stops when the screen is destroyed.
        Glide.with(this).asGif().load(R.drawable.loader).into(gifImageView)

        // Must be set before lifecycleScope.launch below, since the coroutine reads it on its
        // first line.
        sharedPreferences = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)

        // Usa coroutine para toda a lógica de verificação
        lifecycleScope.launch {
            // 1) Verificar se há credenciais salvas e login ativo
            val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
            val savedUsername = sharedPreferences.getString("username", null)
            val savedPassword = sharedPreferences.getString("password", null)
            val savedBaseUrl = sharedPreferences.getString("baseUrl", null)

            // Se não houver login salvo, navega direto para tela de login
            if (!isLoggedIn || savedUsername.isNullOrEmpty() || savedPassword.isNullOrEmpty()) {
                // Reached when isLoggedIn is false or the username or password is null or empty. A
                // missing baseUrl does not count here; it only skips to the DnsChecker path
                // further down.
                Log.d("SplashCheck", "Nenhum login salvo. Navegando para LoginActivity.")
                navigateToLoginAfterDelay()
                return@launch
            }

            // 2) Validar SEM checar DNS primeiro
            // Usa a DNS salva e as credenciais salvas
            if (!savedBaseUrl.isNullOrBlank()) {
                // Only a definite answer ends the flow here: blocked, inactive, expired, or too
                // few streams. An HTTP error, a null body or any non-cancellation exception falls
                // through to the DnsChecker fallback after this block.
                try {
                    Log.d("SplashCheck", "Tentando validar DNS salvo com as credenciais...")
                    // Also rewrites the stored baseUrl and reconfigures RetrofitClient, even
                    // though the request below builds its own API for the same URL.
                    applyBaseUrl(savedBaseUrl)

                    val api = RetrofitClient.getApiForUrl(savedBaseUrl)
                    val response = api.getUserInfo(savedUsername, savedPassword)

                    if (!response.isSuccessful) {
                        Log.d("SplashCheck", "Falha HTTP ao validar DNS salva; tentando DnsChecker.")
                    } else {
                        val responseBody = response.body()
                        if (responseBody == null) {
                            Log.d("SplashCheck", "Corpo nulo ao validar DNS salva; tentando DnsChecker.")
                        } else {
                            // use is inline and closes the body in a finally, so each
                            // return@launch inside it still closes the response.
                            responseBody.use { body ->
                                val responseBodyString = body.string()
                                // The raw text is searched before parsing, so a blocked reply is
                                // caught even when it is not UserApiResponse JSON. The match is
                                // case-insensitive and can sit anywhere in the body.
                                if (responseBodyString.contains("User blocked", ignoreCase = true)) {
                                    Toast.makeText(this@SplashActivity, "Usuário bloqueado.", Toast.LENGTH_LONG).show()
                                    navigateToError()
                                    return@launch
                                }

                                // There is no JsonSyntaxException handler on this path. A
                                // malformed body throws to the outer catch and so falls through to
                                // DnsChecker rather than to the error screen.
                                val userApiResponse = Gson().fromJson(responseBodyString, UserApiResponse::class.java)
                                val userInfo = userApiResponse.userInfo

                                // A null userInfo counts as invalid. The status comparison ignores
                                // case, so "active" and "ACTIVE" both pass.
                                if (userInfo == null || !"Active".equals(userInfo.status, ignoreCase = true)) {
                                    Toast.makeText(this@SplashActivity, "Usuário bloqueado ou sessão inválida.", Toast.LENGTH_LONG).show()
                                    navigateToError()
                                    return@launch
                                }

                                // Credenciais ainda válidas, verifica expiração
                                val expDate = userInfo.exp_date?.toLong()
                                // exp_date is treated as seconds since the epoch and scaled to
                                // milliseconds, e.g. 1700000000 becomes 1700000000000. A null
                                // exp_date gives no expiration and skips the check below.
                                val expirationDate = expDate?.let { Date(it * 1000) }

                                // Written before the expiry check, so an expired account still has
                                // its status, expiry and isLoggedIn=true stored. A missing expiry
                                // is stored as 0.
                                sharedPreferences.edit()
                                    .putLong("EXP_DATE", expDate ?: 0L)
                                    .putString("USER_STATUS", userInfo.status)
                                    .putBoolean("isLoggedIn", true)
                                    .putString("baseUrl", savedBaseUrl)
                                    .apply()

                                CacheManager.saveUserInfo(this@SplashActivity, userInfo)

                                // Compared against the device clock at this moment.
                                if (expirationDate != null && expirationDate.before(Date())) {
                                    Toast.makeText(this@SplashActivity, "Sua assinatura expirou.", Toast.LENGTH_LONG).show()
                                    navigateToError()
                                    return@launch
                                }

                                // Verificação de streams
                                val streams = CacheManager.loadStreams(this@SplashActivity)
                                // The streams come from the local cache, not from this reply.
                                // None, or fewer than five, is treated as unusable: 4 fails and 5
                                // passes.
                                if (streams.isNullOrEmpty() || streams.size < 5) {
                                    Log.d("SplashCheck", "Streams inválidas ou insuficientes - indo para ErrorActivity (DNS salvo válido).")
                                    navigateToError()
                                    return@launch
                                }

                                // Sucesso com a DNS salva: verificar se há nova DNS no painel e aplicar mantendo login
                                DnsChecker.checkAndUpdateDns(sharedPreferences) { newBaseUrl ->
                                    lifecycleScope.launch {
                                        // A new coroutine is needed because the callback is a
                                        // plain lambda. lifecycleScope runs it on the main thread,
                                        // and it is cancelled with the activity. Whatever happens
                                        // inside, the finally block alone decides the move to
                                        // main.
                                        try {
                                            // Revalidation runs only for a non-blank URL that
                                            // differs from the saved one. The same URL or no URL
                                            // goes straight to the finally block.
                                            if (!newBaseUrl.isNullOrBlank() && newBaseUrl != savedBaseUrl) {
                                                // Reaplica a nova base e valida credenciais usando a NOVA DNS
                                                applyBaseUrl(newBaseUrl)
                                                val apiNew = RetrofitClient.getApiForUrl(newBaseUrl)
                                                val newResp = apiNew.getUserInfo(savedUsername, savedPassword)
                                                if (newResp.isSuccessful) {
                                                    val newBody = newResp.body()
                                                    if (newBody != null) {
                                                        newBody.use { b ->
                                                            val txt = b.string()
                                                            val newParsed = Gson().fromJson(txt, UserApiResponse::class.java)
                                                            val newUserInfo = newParsed.userInfo
                                                            // On success only baseUrl and isLoggedIn are
                                                            // written. EXP_DATE and USER_STATUS keep the values
                                                            // stored from the saved-URL reply.
                                                            if (newUserInfo != null && "Active".equals(newUserInfo.status, ignoreCase = true)) {
                                                                // Mantém login ativo, salva nova baseUrl e dados do usuário
                                                                sharedPreferences.edit()
                                                                    .putString("baseUrl", newBaseUrl)
                                                                    .putBoolean("isLoggedIn", true)
                                                                    .apply()
                                                                CacheManager.saveUserInfo(this@SplashActivity, newUserInfo)
                                                                Log.d("SplashCheck", "Painel indicou nova DNS e credenciais válidas; atualizada para $newBaseUrl")
                                                            } else {
                                                                // Se falhar, volta para a salva para manter a sessão válida
                                                                Log.d("SplashCheck", "Nova DNS do painel não validou credenciais; mantendo a salva.")
                                                                applyBaseUrl(savedBaseUrl)
                                                            }
                                                        }
                                                    } else {
                                                        // A null body from the new URL is handled like a
                                                        // failed validation: the saved URL is re-applied.
                                                        applyBaseUrl(savedBaseUrl)
                                                    }
                                                } else {
                                                    Log.d("SplashCheck", "Falha HTTP ao validar DNS do painel; mantendo a salva.")
                                                    applyBaseUrl(savedBaseUrl)
                                                }
                                            } else {
                                                Log.d("SplashCheck", "Painel não trouxe DNS nova (ou é a mesma).")
                                            }
                                        } catch (e: Exception) {
                                            // Cancellation is rethrown so the coroutine stops with
                                            // the lifecycle. Any other error re-applies the saved
                                            // URL, so RetrofitClient and the stored baseUrl point
                                            // back at the host that just validated.
                                            if (e is CancellationException) throw e
                                            Log.w("SplashCheck", "Erro ao validar DNS do painel: ${e.message}")
                                            applyBaseUrl(savedBaseUrl)
                                        } finally {
                                            // Not once the screen is gone and the check was cancelled
                                            if (isActive) {
                                                Log.d("SplashCheck", "DNS salvo (ou atualizado) ok. Indo para Main.")
                                                // Reached after success, after any reverted failure,
                                                // and when there is no new URL. Once the saved URL
                                                // has validated, the new-URL check never keeps the
                                                // user from main.
                                                navigateToMainAfterDelay()
                                            }
                                        }
                                    }
                                }
                                // Ends the outer coroutine right after registering the callback,
                                // so the fallback below does not run as well. From here,
                                // navigation waits on DnsChecker invoking the callback.
                                return@launch
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Rethrowing cancellation stops the flow once the lifecycle ends. Network,
                    // parsing and other errors only log and continue to the fallback.
                    if (e is CancellationException) throw e
                    Log.d("SplashCheck", "Erro ao validar DNS salva: ${e.message}. Vai tentar DnsChecker.")
                }
            } else {
                // With no saved base URL, the first attempt is skipped entirely.
                Log.d("SplashCheck", "Sem DNS salva. Vai tentar DnsChecker.")
            }

            // 3) Fallback: checar DNS e re-validar
            DnsChecker.checkAndUpdateDns(sharedPreferences) { currentBaseUrl ->
                // Após definir a baseUrl, validar o login no servidor
                lifecycleScope.launch {
                    // Unlike the saved-URL path, an HTTP failure or a null body here is final and
                    // leads to the error screen. Only exceptions thrown in this block reach the
                    // cache fallback at the end.
                    try {
                        Log.d("SplashCheck", "Verificando status do usuário no servidor: $savedUsername")

                        // Garante que o Retrofit está apontando para a BaseUrl atual antes de chamar a API
                        applyBaseUrl(currentBaseUrl)
                        // With a blank or null currentBaseUrl, applyBaseUrl changes nothing and
                        // the default service from RetrofitClient.getApiService() is used.
                        val api = if (!currentBaseUrl.isNullOrBlank()) {
                            RetrofitClient.getApiForUrl(currentBaseUrl)
                        } else {
                            RetrofitClient.getApiService()
                        }

                        val response = api.getUserInfo(savedUsername, savedPassword)
                        if (!response.isSuccessful) {
                            Log.d("SplashCheck", "Falha ao verificar sessão. Indo para ErrorActivity.")
                            navigateToError()
                            return@launch
                        }

                        val responseBody = response.body()
                        if (responseBody == null) {
                            Log.d("SplashCheck", "Corpo da resposta nulo.")
                            navigateToError()
                            return@launch
                        }

                        responseBody.use { body ->
                            val responseBodyString = body.string()
                            if (responseBodyString.contains("User blocked", ignoreCase = true)) {
                                Toast.makeText(this@SplashActivity, "Usuário bloqueado.", Toast.LENGTH_LONG).show()
                                navigateToError()
                                return@launch
                            }
                            // Only JsonSyntaxException is handled here. Any other exception from
                            // parsing or from the code after it reaches the outer catch, where the
                            // cache may still lead to main.
                            try {
                                val userApiResponse = Gson().fromJson(responseBodyString, UserApiResponse::class.java)
                                val userInfo = userApiResponse.userInfo

                                if (userInfo != null && "Active".equals(userInfo.status, ignoreCase = true)) {
                                    // Salva expirationDate
                                    val expDate = userInfo.exp_date?.toLong()
                                    val expirationDate = expDate?.let { Date(it * 1000) }

                                    // currentBaseUrl may be null here.
                                    // SharedPreferences.Editor.putString with null removes the
                                    // baseUrl key.
                                    sharedPreferences.edit()
                                        .putLong("EXP_DATE", expDate ?: 0L)
                                        .putString("USER_STATUS", userInfo.status)
                                        .putBoolean("isLoggedIn", true)
                                        .putString("baseUrl", currentBaseUrl)
                                        .apply()
                                    CacheManager.saveUserInfo(this@SplashActivity, userInfo)

                                    // Verifica expiração local
                                    if (expirationDate != null && expirationDate.before(Date())) {
                                        Toast.makeText(this@SplashActivity, "Sua assinatura expirou.", Toast.LENGTH_LONG).show()
                                        navigateToError()
                                        return@launch
                                    }

                                    // Verifica streams antes de navegar para MainActivity
                                    val streams = CacheManager.loadStreams(this@SplashActivity)
                                    // Same threshold as the saved-URL path: at least five cached
                                    // streams are required before main.
                                    if (streams.isNullOrEmpty() || streams.size < 5) {
                                        Log.d("SplashCheck", "Streams inválidas ou insuficientes - indo para ErrorActivity")
                                        navigateToError()
                                        return@launch
                                    }

                                    Log.d("SplashCheck", "Login válido e streams ok. Navegando para MainActivity.")
                                    navigateToMainAfterDelay()
                                } else {
                                    Toast.makeText(this@SplashActivity, "Usuário bloqueado ou sessão inválida.", Toast.LENGTH_LONG).show()
                                    navigateToError()
                                }
                            } catch (e: JsonSyntaxException) {
                                Log.d("SplashCheck", "Resposta inválida do servidor. Redirecionando para ErrorActivity.")
                                Toast.makeText(this@SplashActivity, "Sessão inválida ou usuário bloqueado.", Toast.LENGTH_LONG).show()
                                navigateToError()
                            }
                        }
                    } catch (e: Exception) {
                        // Cancellation is rethrown. Everything else is treated as a connection
                        // problem, and the toast is shown even when the outcome is the error
                        // screen.
                        if (e is CancellationException) throw e
                        Log.e("SplashCheck", "Erro de conexão: ${e.message}. Tentando usar cache.")
                        Toast.makeText(this@SplashActivity, "Problema ao conectar com o servidor. Usando dados em cache.", Toast.LENGTH_LONG).show()

                        // Without a server answer, main is reached only when the user cache counts
                        // as valid and at least five streams are cached. Any other case goes to
                        // error.
                        if (CacheManager.hasValidUserCache(this@SplashActivity)) {
                            val streams = CacheManager.loadStreams(this@SplashActivity)
                            if (!streams.isNullOrEmpty() && streams.size >= 5) {
                                Log.d("SplashCheck", "Cache válido e streams ok - navegando para MainActivity")
                                navigateToMainAfterDelay()
                            } else {
                                Log.d("SplashCheck", "Cache válido mas streams inválidas - indo para ErrorActivity")
                                navigateToError()
                            }
                        } else {
                            Log.d("SplashCheck", "Nenhum cache válido encontrado. Redirecionando para ErrorActivity.")
                            navigateToError()
                        }
                    }
                }
            }
        }
    }

    private fun navigateToLoginAfterDelay() {
        // Login opens 2 s later through a main-looper Handler. CLEAR_TASK with NEW_TASK makes it
        // the only activity in a fresh task.
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this, LoginActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }, 2000)
    }

    internal fun navigateToMainAfterDelay() {
        // Success waits 5 s, compared with 2 s for login and no delay for errors, so the loader
        // GIF stays on screen longest on the success path.
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = Intent(this, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        }, 5000)
    }

    internal fun navigateToError() {
        // Runs at once with no delay, so errors replace the splash immediately.
        val intent = Intent(this, ErrorActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    /**
     * Blank or null input leaves both Retrofit and the preferences untouched. Exceptions from
     * configureRetrofit are ignored, so the URL is still stored even if Retrofit could not be
     * reconfigured. apply() writes to disk asynchronously.
     */
    internal fun applyBaseUrl(baseUrl: String?) {
        if (!baseUrl.isNullOrBlank()) {
            try {
                RetrofitClient.configureRetrofit(baseUrl)
            } catch (_: Exception) { }
            sharedPreferences.edit().putString("baseUrl", baseUrl).apply()
            Log.d("SplashCheck", "Base URL aplicada: $baseUrl")
        } else {
            Log.w("SplashCheck", "Base URL vazia; mantendo a atual.")
        }
    }
}
