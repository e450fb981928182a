/*
 * Runs the sign-in screen. The manual path reads the user and password from the form. The
 * automatic-test path asks the backend for generated credentials, puts them in the form and then
 * joins the same flow. Both paths end in fetchDnsAndLogin, which fetches a list of server
 * addresses and calls tryLoginWithDns on each one in order until one authenticates, loads its
 * catalogue and caches it. Progress and errors reach the user through showLoading, updateStatus
 * and showError, which all use the view binding, so they can only run after onCreate has inflated
 * it.
 */
package com.example.unitv.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.databinding.ActivityLoginBinding
import com.example.unitv.models.SeriesCategory
import com.example.unitv.models.UserApiResponse
import com.example.unitv.network.RetrofitClient
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.DeviceTestManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps no login state in fields; each attempt keeps its own success flag inside the coroutine
 * that runs it.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate. Every helper reads views through it, so calling one before the inflate
     * step throws an uninitialized-property error.
     */
    private lateinit var binding: ActivityLoginBinding
    /**
     * Base for both the DNS list request and the chatbot path. It ends with a slash, so paths such
     * as api/chatbot.php are appended directly.
     */
    internal val serverBaseUrl = "https://server.example/"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 🧱 Ocultar ActionBar e esconder barras do sistema
        supportActionBar?.hide()

        // Immersive sticky mode lets a swipe show the bars briefly, after which they hide again.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Must run before the focus animations, Glide and the click listeners, because all of them
        // reach views through binding.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Keeps the display awake while a slow login or list download is in progress.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        aplicarZoomFocus(binding.btnEntrar)
        aplicarZoomFocus(binding.btnTesteAutomatico)

        // The GIF fills the progress view, which showLoading shows and hides.
        Glide.with(this).asGif().load(R.drawable.loader).into(binding.progressBar)

        Log.d("LoginDebug", "=== LoginActivity Iniciada ===")
        Log.d("LoginDebug", "serverBaseUrl = $serverBaseUrl")

        // Exibir o ID do dispositivo
        val deviceId = DeviceTestManager.getDeviceId(this)
        binding.txtDeviceId.text = "ID do dispositivo: $deviceId"
        Log.d("LoginDebug", "Device ID: $deviceId")

        // Botão de Login manual
        binding.btnEntrar.setOnClickListener {
            // The inputs are trimmed, so text made only of spaces counts as empty and fails the
            // check below.
            val user = binding.edtUser.text.toString().trim()
            val pass = binding.edtPass.text.toString().trim()
            val customId = binding.edtIdCustom.text.toString().trim()

            Log.d("LoginDebug", "Botão Entrar clicado → user=$user / pass=${pass.isNotEmpty()} / customId=$customId")

            // The custom ID is stored only when both credentials are present, so an incomplete
            // form saves nothing.
            if (user.isNotEmpty() && pass.isNotEmpty()) {
                // Salvar o ID customizado, se informado
                if (customId.isNotEmpty()) {
                    val sharedPrefs = getSharedPreferences("UserPrefs", MODE_PRIVATE)
                    sharedPrefs.edit().putString("custom_id", customId).apply()
                    Log.d("LoginDebug", "ID salvo no SharedPreferences: $customId")
                }
                // isManual is passed along into every tryLoginWithDns call for this attempt.
                fetchDnsAndLogin(user, pass, isManual = true)
            } else {
                Toast.makeText(this, "Preencha usuário e senha", Toast.LENGTH_SHORT).show()
            }
        }

        // Botão de Teste Automático
        binding.btnTesteAutomatico.setOnClickListener {
            // handleAutomaticTest is a suspend function, so it needs a coroutine; lifecycleScope
            // cancels it when the activity is destroyed.
            lifecycleScope.launch {
                handleAutomaticTest()
            }
        }
    }

    /**
     * Handles the automatic test in order: permission check, registration, credential request,
     * then fetchDnsAndLogin. canPerformTest runs before registerTest, so a device refused at the
     * first step never reaches registration. Any exception, including a malformed reply, is shown
     * as an error.
     */
    private suspend fun handleAutomaticTest() {
        Log.d("LoginDebug", "Iniciando teste automático...")

        showLoading(true)
        updateStatus("Verificando permissão para teste automático...")

        if (!DeviceTestManager.canPerformTest(this)) {
            Log.d("LoginDebug", "Teste automático negado: já foi feito anteriormente")
            showLoading(false)
            Toast.makeText(
                this,
                "Você já fez o teste. Entre em contato com o suporte.",
                Toast.LENGTH_LONG
            ).show()
            return
        }

        if (!DeviceTestManager.registerTest(this)) {
            Log.d("LoginDebug", "Falha ao registrar teste automático")
            showLoading(false)
            Toast.makeText(this, "Falha ao registrar teste.", Toast.LENGTH_LONG).show()
            return
        }

        updateStatus("Gerando teste automático...")

        try {
            val url = "${serverBaseUrl}api/chatbot.php"
            Log.d("LoginDebug", "Solicitando dados de teste em $url")

            // execute() blocks, so it runs on the IO dispatcher. A new client with a 60-second
            // total call timeout is built for each request. A non-2xx reply yields null, which is
            // then handled the same way as an empty body.
            val response = withContext(Dispatchers.IO) {
                val client = OkHttpClient.Builder()
                    .callTimeout(60, TimeUnit.SECONDS)
                    .build()
                val request = Request.Builder().url(url).build()
                val networkResponse = client.newCall(request).execute()

                if (networkResponse.isSuccessful) networkResponse.body?.string() else null
            }

            Log.d("LoginDebug", "Resposta teste automático recebida (${response?.length ?: 0} caracteres)")

            if (response.isNullOrEmpty()) {
                showError("Falha ao obter informações do teste automático.")
                return
            }

            // getString throws when username or password is missing; the catch below reports that.
            // optString with a null fallback leaves payUrl null when the key is absent.
            val jsonObject = JSONObject(response)
            val user = jsonObject.getString("username")
            val pass = jsonObject.getString("password")
            val payUrl = jsonObject.optString("payUrl", null)

            Log.d("LoginDebug", "Dados obtidos → user=$user / pass=${pass.isNotEmpty()} / payUrl=$payUrl")

            // payUrlValid is written in both branches. When payUrl is absent, a payUrl string
            // saved earlier stays in storage but is flagged false.
            val qrPrefs = getSharedPreferences("QRCodePrefs", MODE_PRIVATE)
            if (!payUrl.isNullOrEmpty()) {
                qrPrefs.edit()
                    .putString("payUrl", payUrl)
                    .putBoolean("payUrlValid", true)
                    .apply()
            } else {
                qrPrefs.edit()
                    .putBoolean("payUrlValid", false)
                    .apply()
            }

            // Only fills the form for display; the login uses the local values passed below.
            binding.edtUser.setText(user)
            binding.edtPass.setText(pass)

            updateStatus("Autenticando teste automático...")
            // No isManual argument is given here, so it takes the default of false.
            fetchDnsAndLogin(user, pass)

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("LoginDebug", "Erro no teste automático: ${e.message}", e)
            showError("Erro ao gerar teste automático: ${e.message}")
        }
    }

    /**
     * Returns at once; the work runs in a lifecycleScope coroutine. The finally block clears the
     * loading state only when no login succeeded. On success the loader stays visible until
     * navigateToMain finishes the activity. A failed or empty server list ends with an error
     * before any login attempt.
     */
    private fun fetchDnsAndLogin(user: String, pass: String, isManual: Boolean = false) {
        showLoading(true)
        updateStatus("Buscando servidores DNS...")
        Log.d("LoginDebug", "Iniciando fetchDnsAndLogin → user=$user / isManual=$isManual")

        lifecycleScope.launch {
            // This flag is shared by the loop and the finally block, which decides from it whether
            // to hide the loader.
            val loginSuccessful = AtomicBoolean(false)

            try {
                val dnsApi = RetrofitClient.getDnsApi(serverBaseUrl)
                val dnsRes = dnsApi.getDnsList()
                Log.d("LoginDebug", "Resposta DNS: ${dnsRes.code()} / sucesso=${dnsRes.isSuccessful}")

                val dnsList = dnsRes.body()
                if (!dnsRes.isSuccessful || dnsList.isNullOrEmpty()) {
                    showError("Nenhuma DNS válida encontrada ou falha ao buscar a lista.")
                    return@launch
                }

                Log.d("LoginDebug", "DNS encontrados: ${dnsList.joinToString()}")
                updateStatus("Autenticando... Por favor, aguarde.")

                // The list is tried in order and stops at the first success. For example, with [a,
                // b, c], if a fails and b succeeds, c is never tried.
                for (dns in dnsList) {
                    Log.d("LoginDebug", "Tentando login com DNS: $dns")
                    if (loginSuccessful.get()) break
                    val success = tryLoginWithDns(dns, user, pass, isManual)
                    Log.d("LoginDebug", "Resultado do login em $dns → $success")
                    if (success) {
                        loginSuccessful.set(true)
                        updateStatus("Login realizado com sucesso!")
                        navigateToMain()
                        break
                    }
                }

                if (!loginSuccessful.get()) {
                    showError("Falha ao autenticar. Verifique usuário, senha ou tente mais tarde.")
                }

            } catch (e: Exception) {
                // Cancellation is rethrown so that leaving the screen cancels the coroutine
                // instead of showing a connection error. The finally block still runs.
                if (e is CancellationException) throw e
                Log.e("LoginDebug", "Erro ao buscar DNS: ${e.message}", e)
                showError("Erro de conexão com o servidor de DNS.")
            } finally {
                if (!loginSuccessful.get()) {
                    showLoading(false)
                }
            }
        }
    }

    /**
     * Returns true only when the account at dns is active, not expired, and has at least one live,
     * VOD or series item. In that case it has also written the catalogue and credentials to
     * storage and pointed RetrofitClient at dns. Any exception becomes false, so the caller moves
     * on to the next address.
     */
    private suspend fun tryLoginWithDns(dns: String, user: String, pass: String, isManual: Boolean): Boolean {
        return try {
            Log.d("LoginDebug", "Iniciando tentativa de login com $dns")

            // Cria instância Retrofit apontando pra essa DNS
            val api = RetrofitClient.getApiForUrl(dns)

            // Faz o login (verifica status da conta)
            val loginResponse: Response<ResponseBody> = withContext(Dispatchers.IO) {
                api.getUserInfo(user, pass)
            }

            Log.d("LoginDebug", "Resposta getUserInfo em $dns → ${loginResponse.code()}")

            if (!loginResponse.isSuccessful || loginResponse.body() == null) {
                Log.d("LoginDebug", "Falha na resposta do servidor em $dns")
                return false
            }

            // string() reads and closes the body, so the text is read only once, here.
            val jsonText = loginResponse.body()!!.string()
            Log.d("LoginDebug", "Resposta bruta recebida (${jsonText.length} caracteres)")

            // A reply that does not start with a brace, such as an HTML page, is rejected before
            // it reaches Gson.
            if (!jsonText.trim().startsWith("{")) {
                Log.e("LoginDebug", "Resposta não é JSON → $jsonText")
                return false
            }

            val apiResponse = Gson().fromJson(jsonText, UserApiResponse::class.java)
            val userInfo = apiResponse.userInfo

            // The status check ignores case, so "active" or "ACTIVE" both pass. A missing
            // user_info block fails.
            if (userInfo == null || !"Active".equals(userInfo.status, ignoreCase = true)) {
                Log.d("LoginDebug", "Usuário inativo ou inválido.")
                return false
            }

            Log.d("LoginDebug", "Usuário ativo → exp_date=${userInfo.exp_date}")

            // Verifica expiração
            userInfo.exp_date?.let {
                // exp_date is read as seconds and multiplied by 1000 to get the milliseconds Date
                // expects. For example, 86400 becomes 86400000 ms, one day after the epoch. A null
                // exp_date skips the expiry check entirely.
                val expDate = Date(it * 1000)
                if (expDate.before(Date())) {
                    Log.d("LoginDebug", "Conta expirada")
                    return false
                }
            }

            // Carrega todas as listas do servidor (apenas se autenticado)
            Log.d("LoginDebug", "Obtendo listas (live, vod, series...)")
            // A non-successful list call gives a null body, which orEmpty turns into an empty
            // list, so it does not abort the login. An exception thrown here does abort it.
            val liveCategories = api.getLiveCategories(user, pass).body().orEmpty()
            val liveStreams = api.getLiveStreams(user, pass).body().orEmpty()
            val vodCategories = api.getVodCategories(user, pass).body().orEmpty()
            val vodStreams = api.getVodStreams(user, pass).body().orEmpty()
            val series = api.getSeries(user, pass).body().orEmpty()

            Log.d("LoginDebug", "Live=${liveStreams.size} / VOD=${vodStreams.size} / Séries=${series.size}")

            // Only series categories have a fallback. For example, three series with categoryId 7
            // whose first item is named "Drama" become one category (7, "Drama", -1). If that name
            // is null, the label becomes "Categoria 7".
            val seriesCategories = try {
                api.getSeriesCategories(user, pass).body().orEmpty()
            } catch (e: Exception) {
                Log.w("LoginDebug", "Erro ao carregar categorias de séries: ${e.message}")
                series.groupBy { it.categoryId }.map { (id, list) ->
                    SeriesCategory(id, list.firstOrNull()?.categoryName ?: "Categoria $id", -1)
                }
            }

            // Caso não haja conteúdo, não salva nada
            if (liveStreams.isEmpty() && vodStreams.isEmpty() && series.isEmpty()) {
                // Categories do not count here; only streams and series decide whether this
                // address is usable. Returning false means nothing is cached and the next address
                // is tried.
                Log.d("LoginDebug", "Nenhum conteúdo disponível no login.")
                return false
            }

            // 💾 Agora sim salvamos tudo no cache (somente se houver conteúdo válido)
            withContext(Dispatchers.IO) {
                CacheManager.saveUserInfo(this@LoginActivity, userInfo)
                CacheManager.saveCategories(this@LoginActivity, liveCategories)
                CacheManager.saveStreams(this@LoginActivity, liveStreams)
                CacheManager.saveVodCategories(this@LoginActivity, vodCategories)
                CacheManager.saveVodStreams(this@LoginActivity, vodStreams)
                CacheManager.saveSeries(this@LoginActivity, series)
                CacheManager.saveSeriesCategories(this@LoginActivity, seriesCategories)

                // salva credenciais e baseUrl
                getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
                    .edit()
                    .putString("baseUrl", dns)
                    .putString("username", user)
                    .putString("password", pass)
                    .putBoolean("isLoggedIn", true)
                    .apply()

                // define a base global
                RetrofitClient.configureRetrofit(dns)
            }

            Log.d("LoginDebug", "Login bem-sucedido em $dns")
            true
        } catch (e: JsonSyntaxException) {
            Log.e("LoginDebug", "JSON inválido: ${e.message}")
            false
        } catch (e: Exception) {
            Log.e("LoginDebug", "Erro no tryLoginWithDns: ${e.message}", e)
            false
        }
    }

    /**
     * Disabling both buttons stops a second login or test from starting while one is already
     * running.
     */
    private fun showLoading(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        binding.btnEntrar.isEnabled = !isLoading
        binding.btnTesteAutomatico.isEnabled = !isLoading
    }

    private fun updateStatus(message: String) {
        binding.statusMessage.text = message
        Log.d("LoginDebug", "STATUS: $message")
    }

    /**
     * Shows the message both as a toast and in the status line, but leaves the loading state as it
     * is.
     */
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        updateStatus(message)
        Log.e("LoginDebug", "ERRO: $message")
    }

    private fun navigateToMain() {
        Log.d("LoginDebug", "Navegando para MainActivity...")
        val intent = Intent(this, MainActivity::class.java)
        // These flags clear the back stack, so pressing back from MainActivity does not return to
        // this screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    /**
     * The animation is loaded again on every focus change: zoom_in when the view gains focus and
     * zoom_out when it loses focus.
     */
    private fun aplicarZoomFocus(botao: android.view.View) {
        botao.setOnFocusChangeListener { v, hasFocus ->
            val animId = if (hasFocus) R.anim.zoom_in else R.anim.zoom_out
            val anim = AnimationUtils.loadAnimation(this, animId)
            v.startAnimation(anim)
        }
    }
}
