/*
 * Runs the home screen of a TV-style app: it makes the window full screen, wires menu buttons and
 * service tiles to other activities or to the fragment container, and shows a clock, the logged-in
 * user and a rotating hero backdrop. Content comes first from CacheManager, and only when all
 * seven cached sets exist are they copied into AppStorage. Otherwise loadUserDataFromServer
 * fetches them with the stored credentials, fills AppStorage, writes the cache and asks
 * MainViewModel to reload from storage. The hero area follows three LiveData fields of the view
 * model, and a main-looper Handler cycles backdrop URLs every four seconds until paused or given
 * an empty list. Choosing a DNS either stops LocalVpnService or asks for VPN consent, holding the
 * choice in pendingDns until onActivityResult; the active choice is stored under PREF_DNS in the
 * UnitVPrefs preferences.
 */
package com.example.unitv.activities

import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.databinding.ActivityMainBinding
import com.example.unitv.dns.DnsSelectorDialog
import com.example.unitv.dns.LocalVpnService
import com.example.unitv.fragments.CanaisFragment
import com.example.unitv.fragments.Top10Fragment
import com.example.unitv.models.UserApiResponse
import com.example.unitv.models.UserInfo
import com.example.unitv.network.RetrofitClient
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.RemoteBlocker
import com.example.unitv.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Activity-scoped view model from the viewModels delegate; it is created on first access and
     * kept across configuration changes.
     */
    private val viewModel: MainViewModel by viewModels()
    /**
     * Swaps the content of fragment_container for the given fragment. commit() is asynchronous, so
     * the fragment is not attached yet when this returns, which is why onCreate waits before
     * asking Top10Fragment for focus.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    /**
     * Focus grows the view to 1.2 times its size over 200 ms and shrinks it back when focus
     * leaves. A click plays a 100 ms pulse out and back, while the fragment swap starts at once
     * rather than after the animation.
     */
    private fun setupBtnZoomEffect(button: View, fragmentToLoad: Fragment) {
        button.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        button.setOnClickListener { v ->
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            replaceFragment(fragmentToLoad)
        }
    }

    /**
     * Same focus and click animation as setupBtnZoomEffect, but bound to btnTop10, building a new
     * Top10Fragment on each click.
     */
    private fun setupBtnTop10ZoomEffect() {
        binding.btnTop10.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.btnTop10.setOnClickListener { v ->
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            replaceFragment(Top10Fragment())
        }
    }

    // Botão Kids: sem efeito de foco, apenas abre a tela Kids
    private fun setupBtnKidsZoomEffect() {
        // The empty listener replaces any focus listener set earlier, so btnKids never scales.
        // Because this method is the last step of onCreate, these two listeners are the ones
        // btnKids keeps.
        binding.btnKids.setOnFocusChangeListener { _, _ -> /* NÃO altera ao receber/perder foco */ }
        binding.btnKids.setOnClickListener {
            startActivity(Intent(this, KidsActivity::class.java))
        }
    }
    /**
     * Same animation pattern, but a click opens JogosActivity as a new activity instead of
     * swapping the fragment.
     */
    private fun setupBtnJogosZoomEffect() {
        binding.btnJogos.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.btnJogos.setOnClickListener { v ->
            v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, JogosActivity::class.java))
        }
    }

    // HERO (backdrop rotativo)
    private val heroSlideHandler = Handler(Looper.getMainLooper())
    /**
     * Carries the clock Runnable posted in setupGlobalUI. onDestroy clears every message on it,
     * which is what ends the once-a-minute repost chain.
     */
    private val clockHandler = Handler(Looper.getMainLooper())
    /**
     * URLs the hero slider cycles through. The list is replaced whole by startHeroSlider and read
     * by heroSlideRunnable.
     */
    private var heroSlideUrls: List<String> = emptyList()
    /**
     * Position in heroSlideUrls of the image now shown; it is reset to 0 whenever a new list
     * arrives.
     */
    private var heroSlideIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the action bar and asks for immersive sticky full screen, so the status and
        // navigation bars stay hidden and appear only briefly after a swipe.
        supportActionBar?.hide()
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display from sleeping while this window is visible, for example during long
        // idle periods on a TV.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Abre a tela de Filmes
        binding.txtVerMais.setOnClickListener {
            startActivity(Intent(this, FilmesActivity::class.java))
        }

        // The cache-or-server load starts before the observers are attached. LiveData hands an
        // observer the latest value when it is added, so anything the view model holds by then
        // still reaches the UI.
        loadInitialData()
        observeViewModel()
        observeHero()

        // Must run before any use of dnsSelectorDialog, because that lateinit field is only
        // assigned inside setupGlobalUI.
        setupGlobalUI()
        setupNavigation()
        // A view keeps only its last click listener, so for each button the listener registered
        // latest in onCreate decides what a click does. setupNavigation has just run, and the
        // registrations below replace its listeners.
        binding.btnCanais.setOnClickListener {
            val intent = Intent(this, CanaisActivity::class.java)
            startActivity(intent)
        }

        binding.btnFilmes.setOnClickListener {
            val intent = Intent(this, FilmesActivity::class.java)
            startActivity(intent)
        }

        binding.btnSeries.setOnClickListener {
            val intent = Intent(this, SeriesActivity::class.java)
            startActivity(intent)
        }

        binding.btnSeries.setOnClickListener {
            startActivity(Intent(this, SeriesActivity::class.java))
        }

        binding.btnTop10.setOnClickListener { replaceFragment(Top10Fragment()) }
        binding.btnJogos.setOnClickListener {
            val intent = Intent(this, JogosActivity::class.java)
            startActivity(intent)
        }

        // The block status is fetched here, but isCanaisBlocked, isFilmesBlocked and
        // isSeriesBlocked are asked again on each click, not once.
        val remoteBlocker = RemoteBlocker(this)
        remoteBlocker.fetchBlockStatus()

        // These three listeners come after setupNavigation and the earlier registrations, so they
        // are the ones kept on btnCanais, btnFilmes and btnSeries. Moving them above
        // setupNavigation would drop the maintenance check.
        binding.btnCanais.setOnClickListener {
            if (remoteBlocker.isCanaisBlocked()) {
                remoteBlocker.showMaintenanceDialog()
            } else {
                startActivity(Intent(this, CanaisActivity::class.java))
            }
        }

        binding.btnFilmes.setOnClickListener {
            if (remoteBlocker.isFilmesBlocked()) {
                remoteBlocker.showMaintenanceDialog()
            } else {
                startActivity(Intent(this, FilmesActivity::class.java))
            }
        }

        binding.btnSeries.setOnClickListener {
            if (remoteBlocker.isSeriesBlocked()) {
                remoteBlocker.showMaintenanceDialog()
            } else {
                startActivity(Intent(this, SeriesActivity::class.java))
            }
        }
        // Looked up by id rather than through the binding, and used only if found. Its focus
        // listener does nothing, and a click opens SearchActivity, as the SEARCH key and Ctrl+F do
        // in dispatchKeyEvent.
        val btnSearch = binding.root.findViewById<View>(R.id.btnSearch)
        btnSearch?.let { searchButton ->
            searchButton.setOnFocusChangeListener { _, hasFocus ->
                // NÃO altera o ícone de ninguém
            }
            searchButton.setOnClickListener {
                openSearchFragment()
            }
        }
        // The six streaming-service tiles below share one pattern. Focus scales the tile to 1.2
        // over 200 ms and back to 1 when focus leaves, and a click plays a 100 ms pulse while its
        // activity starts at once.
        binding.imgNetflix.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }

        binding.imgNetflix.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, NetflixActivity::class.java))
        }
        binding.imgPrimevideo.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.imgPrimevideo.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, PrimeVideoActivity::class.java))
        }
        binding.imgGloboplay.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.imgGloboplay.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, GloboplayActivity::class.java))
        }
        binding.imgParamount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.imgParamount.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, ParamountActivity::class.java))
        }
        binding.imgStar.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.imgStar.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, StarActivity::class.java))
        }
        binding.imgDisney.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start()
            }
        }
        binding.imgDisney.setOnClickListener {
            it.animate().scaleX(1.2f).scaleY(1.2f).setDuration(100).withEndAction {
                it.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }.start()
            startActivity(Intent(this, DisneyActivity::class.java))
        }
        // Only on a fresh start. After recreation the FragmentManager restores the previous
        // fragment itself, and adding Top10Fragment again would replace it.
        if (savedInstanceState == null) {
            replaceFragment(Top10Fragment())
            // The 100 ms delay gives the asynchronous commit time to attach Top10Fragment and
            // build its views before focus is requested. The is-check skips the request if another
            // fragment is in the container by then.
            Handler(Looper.getMainLooper()).postDelayed({
                val top10Fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (top10Fragment is Top10Fragment) {
                    top10Fragment.requestInitialFocus()
                }
            }, 100)
        }
        // Runs last, so btnKids ends with no focus effect and a click that opens KidsActivity,
        // whatever setupNavigation set before.
        setupBtnKidsZoomEffect()
    }

    companion object {
        private const val TAG = "MainActivity"
        /**
         * Request code shared by startVpnWithDns and onActivityResult to recognise the VPN consent
         * result.
         */
        private const val REQUEST_VPN_PERMISSION = 1001
        /**
         * Preference key in UnitVPrefs holding the chosen DNS, or DNS_NONE when no VPN is wanted.
         */
        private const val PREF_DNS = "selected_dns"
        /**
         * Value stored under PREF_DNS to mean no custom DNS; DnsSelectorDialog also receives it as
         * its default.
         */
        private const val DNS_NONE = "none"
        /**
         * Delay both before the first backdrop switch and between every later one.
         */
        private const val HERO_SLIDE_PERIOD = 4000L // 4s
    }

    /**
     * Assigned in setupGlobalUI; btnChangeDns is the only thing that shows it.
     */
    private lateinit var dnsSelectorDialog: DnsSelectorDialog
    /**
     * DNS chosen while the system VPN consent screen is open. Only onActivityResult reads it, and
     * it is held in memory only.
     */
    private var pendingDns: String? = null

    /**
     * Gives each menu button a plain click target and sends DPAD-down from btnKids to
     * recycler_canais. Several of these listeners are replaced later in onCreate, so changing a
     * target here may not change what a click does.
     */
    private fun setupNavigation() {
        binding.btnCanais.setOnClickListener {
            startActivity(Intent(this, CanaisActivity::class.java))
        }
        binding.btnFilmes.setOnClickListener {
            startActivity(Intent(this, FilmesActivity::class.java))
        }
        binding.btnSeries.setOnClickListener {
            startActivity(Intent(this, SeriesActivity::class.java))
        }
        binding.btnTop10.setOnClickListener {
            replaceFragment(Top10Fragment())
        }
        binding.btnJogos.setOnClickListener {
            startActivity(Intent(this, JogosActivity::class.java))
        }
        binding.btnKids.setOnClickListener {
            startActivity(Intent(this, KidsActivity::class.java))
        }
        binding.btnKids.nextFocusDownId = R.id.recycler_canais
    }

    /**
     * Handled keys return true so the event goes no further; every other key falls through to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Atalho: tecla SEARCH OU Ctrl+F abre a tela de busca
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Ctrl+F needs both the F key code and the CTRL bit in metaState; F pressed alone is
            // passed on.
            val isCtrlF = event.keyCode == KeyEvent.KEYCODE_F && (event.metaState and KeyEvent.META_CTRL_ON) != 0

            if (event.keyCode == KeyEvent.KEYCODE_SEARCH || isCtrlF) {
                openSearchFragment()
                return true
            }
        }
        // DPAD-down from a top menu button moves focus into the fragment only when that fragment
        // is a CanaisFragment. With Top10Fragment or any other fragment, normal focus search
        // handles the key. btnCanais is not in the list.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            val currentFocus = currentFocus
            if (currentFocus == binding.btnFilmes || currentFocus == binding.btnSeries ||
                currentFocus == binding.btnKids || currentFocus == binding.btnJogos || currentFocus == binding.btnTop10) {
                val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (currentFragment is CanaisFragment) {
                    currentFragment.requestInitialFocus()
                    return true
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Despite the name, this starts SearchActivity rather than showing a fragment.
     */
    private fun openSearchFragment() {
        val intent = Intent(this, SearchActivity::class.java)
        startActivity(intent)
    }

    /**
     * All seven cached sets must be non-null for the cache path. An empty list counts as present,
     * while one missing set, for example cached streams but no series, sends the whole load to
     * loadUserDataFromServer.
     */
    private fun loadInitialData() {
        val userInfo = CacheManager.loadUserInfo(this)
        val categories = CacheManager.loadCategories(this)
        val streams = CacheManager.loadStreams(this)

        // Carrega também os dados de filmes/séries do cache, se existirem
        val vodCategories = CacheManager.loadVodCategories(this)
        val vodStreams = CacheManager.loadVodStreams(this)
        val seriesCategories = CacheManager.loadSeriesCategories(this)
        val series = CacheManager.loadSeries(this)

        if (categories != null && streams != null && userInfo != null &&
            vodCategories != null && vodStreams != null &&
            seriesCategories != null && series != null
        ) {
            // Dados completos encontrados no cache: popula AppStorage e atualiza o ViewModel
            AppStorage.userInfo = userInfo
            AppStorage.categorias = categories
            AppStorage.canais = streams
            AppStorage.vodCategories = vodCategories
            AppStorage.vodStreams = vodStreams
            AppStorage.seriesCategories = seriesCategories
            AppStorage.series = series

            // Called only after AppStorage is filled, the same order the server path keeps before
            // its own loadDataFromStorage call.
            viewModel.loadDataFromStorage()
            displayUserInfo() // Atualiza a UI com os dados do usuário
            Log.d(TAG, "Dados carregados do cache para todos os tipos de conteúdo.")
        } else {
            // Alguma informação está faltando, carrega do servidor
            loadUserDataFromServer()
            Log.d(TAG, "Carregando dados do servidor...")
        }
    }

    private fun setupGlobalUI() {
        // Relógio
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        // The clock refreshes every 60 s from whenever it starts, not on the minute, so it can lag
        // the real minute by up to a minute. The Runnable keeps reposting itself on the main
        // looper until onDestroy removes it.
        clockHandler.post(object : Runnable {
            override fun run() {
                binding.txtHoraAtual.text = sdf.format(Date())
                clockHandler.postDelayed(this, 60000)
            }
        })

        // Wi-Fi
        Glide.with(this).load(R.drawable.wifi).into(binding.imgWifi)
        // resolveActivity returns null when no installed app handles the Wi-Fi settings action. A
        // toast is shown then, because startActivity would throw ActivityNotFoundException.
        binding.imgWifi.setOnClickListener {
            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
            if (intent.resolveActivity(packageManager) != null) startActivity(intent)
            else Toast.makeText(this, "Não foi possível abrir as configurações de Wi-Fi.", Toast.LENGTH_SHORT).show()
        }

        // Sair
        binding.imgSair.setOnClickListener {
            // Item index 0 switches server and 1 leaves the app; each asks for confirmation in a
            // second dialog.
            AlertDialog.Builder(this).setTitle("Opções").setItems(arrayOf("Trocar de Servidor", "Sair do aplicativo")) { _, which ->
                when (which) {
                    0 -> AlertDialog.Builder(this).setTitle("Confirmação").setMessage("Deseja trocar de servidor mesmo?").setPositiveButton("Sim") { _, _ ->
                        val intent = Intent(this, LoginActivity::class.java)
                        // CLEAR_TASK together with NEW_TASK empties the task, so LoginActivity
                        // becomes its only activity and Back cannot return here.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent); finish()
                    }.setNegativeButton("Cancelar", null).show()
                    // finishAffinity closes this activity and every one below it in the task that
                    // shares its affinity.
                    1 -> AlertDialog.Builder(this).setTitle("Confirmação").setMessage("Deseja sair do aplicativo mesmo?").setPositiveButton("Sim") { _, _ -> finishAffinity() }.setNegativeButton("Cancelar", null).show()
                }
            }.show()
        }

        // Recarregar
        binding.imgReload.setOnClickListener {
            // Runs the full server load again, even when the cache was complete at start.
            Toast.makeText(this, "Atualizando a lista Aguarde...", Toast.LENGTH_SHORT).show()
            loadUserDataFromServer()
        }

        // DNS Selector
        val prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
        dnsSelectorDialog = DnsSelectorDialog(
            context = this,
            prefs = prefs,
            prefKey = PREF_DNS,
            defaultDns = DNS_NONE,
            onDnsSelected = { selectedDns ->
                if (selectedDns == DNS_NONE) {
                    // Choosing none stops the service only when a different value was stored, then
                    // stores none. A real DNS goes through startVpnWithDns, which saves it only
                    // once the service is started.
                    val previousDns = prefs.getString(PREF_DNS, DNS_NONE)
                    if (previousDns != DNS_NONE) stopVpnService()
                    prefs.edit().putString(PREF_DNS, DNS_NONE).apply()
                } else {
                    startVpnWithDns(selectedDns)
                }
            }
        )

        binding.btnChangeDns.setOnClickListener { dnsSelectorDialog.show() }
    }

    /**
     * Reads the credentials, configures Retrofit, checks the account, then fetches six lists in
     * parallel. AppStorage and the cache change only when every request succeeded. The finally
     * block clears the loading flag on the main thread after early returns, parse errors and
     * caught exceptions alike.
     */
    private fun loadUserDataFromServer() {
        viewModel.setLoading(true)
        // The activity's lifecycle scope cancels this work when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
                val usernameTv = prefs.getString("username", "")
                val passwordTv = prefs.getString("password", "")
                val baseUrl = prefs.getString("baseUrl", null)
                // An empty value counts as missing, so all three must be present before any
                // request is made.
                if (usernameTv.isNullOrEmpty() || passwordTv.isNullOrEmpty() || baseUrl.isNullOrEmpty()) {
                    withContext(Dispatchers.Main) {
                        Toast.makeText(this@MainActivity, "Credenciais ou URL base não encontradas.", Toast.LENGTH_LONG).show()
                    }
                    return@launch
                }
                // Retrofit is rebuilt for the stored base URL before RetrofitClient.api is read,
                // so the calls below go to that server.
                RetrofitClient.configureRetrofit(baseUrl)
                val apiService = RetrofitClient.api

                val userInfoResponse = apiService.getUserInfo(usernameTv, passwordTv)
                // A non-2xx code or a missing body ends the load here, with the HTTP code in the
                // toast; AppStorage is left unchanged.
                if (!userInfoResponse.isSuccessful || userInfoResponse.body() == null) {
                    withContext(Dispatchers.Main) { Toast.makeText(this@MainActivity, "Erro ao autenticar: ${userInfoResponse.code()}", Toast.LENGTH_LONG).show() }
                    return@launch
                }
                // The body is read as a raw string so it can be shown in the parse-error toast if
                // Gson rejects it.
                val userInfoRaw = userInfoResponse.body()!!.string()

                try {
                    val gson = com.google.gson.Gson()
                    // Parsed by hand with Gson into UserApiResponse. A null userInfo field is
                    // treated as an error and stops the load.
                    val userApiResponse = gson.fromJson(userInfoRaw, UserApiResponse::class.java)
                    val userInfo: UserInfo? = userApiResponse.userInfo
                    if (userInfo == null) {
                        withContext(Dispatchers.Main) { Toast.makeText(this@MainActivity, "Informações do usuário ausentes na resposta.", Toast.LENGTH_LONG).show() }
                        return@launch
                    }

                    // Faz as requisições em paralelo
                    // coroutineScope keeps a failed request from cancelling this coroutine: the
                    // failure reaches the catch below, which reports it and ends loading.
                    coroutineScope {
                        // The six async calls start at once on the surrounding IO dispatcher.
                        // Awaiting them in order below only sets which result is read first; the
                        // total wait is that of the slowest request.
                        val categoriesDeferred = async { RetrofitClient.api.getLiveCategories(usernameTv, passwordTv) }
                        val streamsDeferred = async { RetrofitClient.api.getLiveStreams(usernameTv, passwordTv) }
                        val vodCategoriesDeferred = async { RetrofitClient.api.getVodCategories(usernameTv, passwordTv) }
                        val vodStreamsDeferred = async { RetrofitClient.api.getVodStreams(usernameTv, passwordTv) }
                        val seriesCategoriesDeferred = async { RetrofitClient.api.getSeriesCategories(usernameTv, passwordTv) }
                        val seriesDeferred = async { RetrofitClient.api.getSeries(usernameTv, passwordTv) }

                        val categoriesResponse = categoriesDeferred.await()
                        val streamsResponse = streamsDeferred.await()
                        val vodCategoriesResponse = vodCategoriesDeferred.await()
                        val vodStreamsResponse = vodStreamsDeferred.await()
                        val seriesCategoriesResponse = seriesCategoriesDeferred.await()
                        val seriesResponse = seriesDeferred.await()

                        // Validação de todas as respostas
                        if (!categoriesResponse.isSuccessful || !streamsResponse.isSuccessful ||
                            !vodCategoriesResponse.isSuccessful || !vodStreamsResponse.isSuccessful ||
                            !seriesCategoriesResponse.isSuccessful || !seriesResponse.isSuccessful
                        ) {
                            // One failed list discards all six. return@coroutineScope skips the
                            // storage and UI steps, and finally then clears loading.
                            withContext(Dispatchers.Main) { Toast.makeText(this@MainActivity, "Erro ao carregar todos os dados do servidor.", Toast.LENGTH_LONG).show() }
                            return@coroutineScope
                        }

                        // A successful response without a body becomes an empty list rather than
                        // failing the load.
                        val categories = categoriesResponse.body() ?: emptyList()
                        val streams = streamsResponse.body() ?: emptyList()
                        val vodCategories = vodCategoriesResponse.body() ?: emptyList()
                        val vodStreams = vodStreamsResponse.body() ?: emptyList()
                        // Series categories are copied field by field into models.SeriesCategory,
                        // the type kept in AppStorage and the cache; the series list itself is
                        // stored as returned.
                        val seriesCategories = seriesCategoriesResponse.body()?.map {
                            com.example.unitv.models.SeriesCategory(
                                categoryId = it.categoryId,
                                categoryName = it.categoryName,
                                parentId = it.parentId
                            )
                        } ?: emptyList()

                        val seriesApiList = seriesResponse.body() ?: emptyList()

                        // Para operações de persistência em disco/armazenamento, use IO
                        withContext(Dispatchers.IO) {
                            // AppStorage is updated before the cache writes, so the in-memory data
                            // is current even if a save below throws. In that case the outer catch
                            // shows the generic error.
                            AppStorage.userInfo = userInfo
                            AppStorage.categorias = categories
                            AppStorage.canais = streams
                            AppStorage.vodCategories = vodCategories
                            AppStorage.vodStreams = vodStreams
                            AppStorage.seriesCategories = seriesCategories
                            AppStorage.series = seriesApiList

                            CacheManager.saveUserInfo(this@MainActivity, userInfo)
                            CacheManager.saveCategories(this@MainActivity, categories)
                            CacheManager.saveStreams(this@MainActivity, streams)
                            CacheManager.saveVodCategories(this@MainActivity, vodCategories)
                            CacheManager.saveVodStreams(this@MainActivity, vodStreams)
                            CacheManager.saveSeriesCategories(this@MainActivity, seriesCategories)
                            CacheManager.saveSeries(this@MainActivity, seriesApiList)
                        }

                        // Atualiza ViewModel/UI em main
                        withContext(Dispatchers.Main) {
                            // Runs only after storage is filled, so loadDataFromStorage and
                            // displayUserInfo see the new data.
                            viewModel.loadDataFromStorage()
                            displayUserInfo()
                            Toast.makeText(this@MainActivity, "Dados atualizados com sucesso!", Toast.LENGTH_LONG).show()
                        }
                    }
                } catch (e: com.google.gson.JsonSyntaxException) {
                    // Only Gson syntax errors land here; network and other failures go to the
                    // outer catch with the generic message.
                    withContext(Dispatchers.Main) { Toast.makeText(this@MainActivity, "Erro ao analisar informações do usuário:\n$userInfoRaw", Toast.LENGTH_LONG).show() }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) { Toast.makeText(this@MainActivity, "Erro inesperado. Tente novamente mais tarde.", Toast.LENGTH_LONG).show() }
            } finally {
                withContext(Dispatchers.Main) { viewModel.setLoading(false) }
            }
        }
    }

    private fun observeViewModel() {
        // Each error string the view model publishes is shown as a long toast.
        viewModel.error.observe(this, Observer { msg -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show() })
    }

    // HERO slider (backdrop)
    private fun observeHero() {
        // 1) Quando o VOD principal estiver disponível
        viewModel.selectedVod.observe(this, Observer { vod ->
            if (vod == null) return@Observer
            // Reached only for a non-null VOD; a null value leaves the hero as it was.
            binding.tvHeroTitle.text = vod.name

            val parts = mutableListOf<String>()
            vod.rating5Based?.let {
                // Shows the rating with one decimal in the device locale, so 4.0 becomes "★ 4.0",
                // or "★ 4,0" in a comma locale. With no rating the subtitle is set empty.
                parts += "★ ${String.format(Locale.getDefault(), "%.1f", it)}"
            }
            binding.tvHeroSubtitle.text = parts.joinToString(" • ")

            // A null or blank poster URL shows the logo drawable directly. With a URL, the logo is
            // the placeholder while loading and the fallback on failure.
            vod.posterUrl?.takeIf { it.isNotBlank() }?.let { url ->
                Glide.with(this).load(url).placeholder(R.drawable.logo).error(R.drawable.logo)
                    .into(binding.ivHeroBackdrop)
            } ?: binding.ivHeroBackdrop.setImageResource(R.drawable.logo)

            // Written only when the overview is blank, so text already shown stays until
            // selectedVodExtra delivers.
            if (binding.tvHeroOverview.text.isNullOrBlank()) {
                binding.tvHeroOverview.text = "Carregando sinopse…"
            }
        })

        // 2) Quando o info do VOD chegar, preenche a sinopse + info extra
        viewModel.selectedVodExtra.observe(this, Observer { extra ->
            val plot = extra?.plot ?: "Sinopse não disponível."
            // A null extra or a null plot shows the fixed fallback text.
            binding.tvHeroOverview.text = plot

            // The rating from selectedVod wins over rating5BasedAlt. The subtitle is rebuilt, for
            // example "★ 4.2 • IMDb ★ 7.5 • 90 min" followed by the year when present, and left as
            // it was when no part is available.
            val currentRating = viewModel.selectedVod.value?.rating5Based ?: extra?.rating5BasedAlt
            val subtitleParts = mutableListOf<String>()
            currentRating?.let { subtitleParts += "★ ${String.format(Locale.getDefault(), "%.1f", it)}" }
            extra?.imdbRating?.takeIf { it.isNotBlank() }?.let { subtitleParts += "IMDb ★ $it" }
            formatDuration(extra?.durationSecs, extra?.durationText)?.let { subtitleParts += it }
            extra?.year?.let { subtitleParts += it }
            if (subtitleParts.isNotEmpty()) {
                binding.tvHeroSubtitle.text = subtitleParts.joinToString(" • ")
            }

            // Director and genre lines are appended below the plot after a blank line; with
            // neither, the overview is just the plot.
            val dir = extra?.directors?.joinToString(", ")
            val gen  = extra?.genres?.joinToString(", ")
            val infoLinhas = buildList {
                if (!dir.isNullOrBlank()) add("Direção: $dir")
                if (!gen.isNullOrBlank()) add("Gêneros: $gen")
            }
            if (infoLinhas.isNotEmpty()) {
                val base = binding.tvHeroOverview.text?.toString().orEmpty()
                binding.tvHeroOverview.text = buildString {
                    append(base)
                    if (base.isNotBlank()) append("\n\n")
                    append(infoLinhas.joinToString("\n"))
                }
            }
        })

        // Blank URLs are dropped. An empty result stops rotation but keeps the image already
        // shown.
        viewModel.selectedVodBackdrops.observe(this, Observer { urls ->
            val cleaned = urls?.filter { it.isNotBlank() }.orEmpty()
            if (cleaned.isNotEmpty()) startHeroSlider(cleaned) else stopHeroSlider()
        })
    }

    // Formata a duração em minutos a partir dos segundos ou do texto "hh:mm:ss"/"mm:ss"
    private fun formatDuration(durationSecs: Long?, durationText: String?): String? {
        // Seconds win when they give at least one minute: 5400 gives "90 min", while 30 falls
        // through to the text. Text "1:30:00" gives 5400 s and "90 min", and "45:20" gives 2720 s
        // and "45 min". Non-numeric parts are dropped before counting, so the layout is judged by
        // how many numbers remain, and a total under 60 s returns null.
        durationSecs?.let {
            val min = (it / 60).toInt()
            if (min > 0) return "$min min"
        }
        val txt = durationText?.trim().orEmpty()
        if (txt.isNotEmpty()) {
            val parts = txt.split(":").mapNotNull { it.toIntOrNull() }
            val total = when (parts.size) {
                3 -> parts[0] * 3600 + parts[1] * 60 + parts[2]
                2 -> parts[0] * 60 + parts[1]
                else -> null
            }
            val min = total?.div(60)
            if (min != null && min > 0) return "$min min"
        }
        return null
    }

    // HERO (backdrop rotativo)
    private fun startHeroSlider(urls: List<String>) {
        // The list and the index are reset first, so the runnable continues from the first image.
        heroSlideUrls = urls
        heroSlideIndex = 0
        // The current drawable serves as the placeholder, so the old backdrop stays on screen
        // until the new one loads.
        Glide.with(this).load(urls.first())
            .placeholder(binding.ivHeroBackdrop.drawable)
            .error(R.drawable.logo)
            .into(binding.ivHeroBackdrop)
        // Removing any pending post before posting again keeps a single rotation chain, even when
        // new URLs arrive while one is running.
        stopHeroSlider()
        // A single image needs no rotation, so nothing is posted.
        if (heroSlideUrls.size > 1) {
            heroSlideHandler.postDelayed(heroSlideRunnable, HERO_SLIDE_PERIOD)
        }
    }

    private fun stopHeroSlider() {
        heroSlideHandler.removeCallbacks(heroSlideRunnable)
    }

    /**
     * Each run advances the index modulo the list size and reposts itself. With three URLs the
     * order is 0, 1, 2, 0, one step every HERO_SLIDE_PERIOD.
     */
    private val heroSlideRunnable = object : Runnable {
        override fun run() {
            // Ends the chain without reposting when one URL or none is left.
            if (heroSlideUrls.size <= 1) return
            heroSlideIndex = (heroSlideIndex + 1) % heroSlideUrls.size
            val nextUrl = heroSlideUrls[heroSlideIndex]
            Glide.with(this@MainActivity)
                .load(nextUrl)
                .placeholder(binding.ivHeroBackdrop.drawable)
                .error(R.drawable.logo)
                .into(binding.ivHeroBackdrop)
            heroSlideHandler.postDelayed(this, HERO_SLIDE_PERIOD)
        }
    }

    /**
     * Rotation stops when the activity is paused; only a new startHeroSlider call starts it again.
     */
    override fun onPause() {
        super.onPause()
        stopHeroSlider()
    }

    override fun onDestroy() {
        // Passing null removes every pending callback and message on clockHandler, ending the
        // clock's repost chain.
        clockHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Does nothing while AppStorage.userInfo is null. The expiry date goes to
     * VencimentoAlertHelper together with txtVencimento, and the user name comes from preferences,
     * with "Desconhecido" when the key is missing.
     */
    fun displayUserInfo() {
        val info = AppStorage.userInfo
        if (info != null) {
            val alertHelper = com.example.unitv.utils.VencimentoAlertHelper(this)
            alertHelper.verificarEExibirAlerta(info.exp_date, binding.txtVencimento)
            val usernameTv = getSharedPreferences("UnitVPrefs", MODE_PRIVATE).getString("username", "Desconhecido")
            binding.txtUsuarioLogado.text = "Acesso: $usernameTv"
        }
    }

    /**
     * Shows the message as a long toast and logs it as an error under TAG.
     */
    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        Log.e(TAG, message)
    }

    /**
     * VpnService.prepare returns an Intent when this app does not yet have VPN consent, and null
     * when it does. Only the first case waits for onActivityResult.
     */
    private fun startVpnWithDns(dns: String) {
        Log.d(TAG, "Iniciando VPN com DNS: $dns")
        val vpnIntent = VpnService.prepare(this)
        if (vpnIntent != null) {
            pendingDns = dns
            startActivityForResult(vpnIntent, REQUEST_VPN_PERMISSION)
        } else {
            startVpnService(dns)
        }
    }

    /**
     * The DNS reaches LocalVpnService in the "DNS" extra. The choice is saved under PREF_DNS only
     * after startService is called.
     */
    private fun startVpnService(dns: String) {
        val serviceIntent = Intent(this, LocalVpnService::class.java)
        serviceIntent.putExtra("DNS", dns)
        startService(serviceIntent)
        val prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
        prefs.edit().putString(PREF_DNS, dns).apply()
        Log.d(TAG, "VPN ativada com DNS: $dns")
    }

    /**
     * Also resets PREF_DNS to DNS_NONE, so the selector callback's own write of DNS_NONE repeats
     * the same value.
     */
    private fun stopVpnService() {
        val stopIntent = Intent(this, LocalVpnService::class.java)
        stopService(stopIntent)
        val prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
        prefs.edit().putString(PREF_DNS, DNS_NONE).apply()
        Toast.makeText(this, "VPN desativada.", Toast.LENGTH_SHORT).show()
        Log.d(TAG, "VPN desativada")
    }

    /**
     * Only REQUEST_VPN_PERMISSION results are handled. On RESULT_OK the held pendingDns is
     * started, and a null value only logs a warning; a denial leaves PREF_DNS unchanged.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_VPN_PERMISSION) {
            if (resultCode == RESULT_OK) {
                pendingDns?.let {
                    startVpnService(it)
                    Toast.makeText(this, "VPN ativada.", Toast.LENGTH_SHORT).show()
                } ?: run {
                    Log.w(TAG, "pendingDns é null no onActivityResult")
                }
            } else {
                Toast.makeText(this, "Permissão de VPN negada.", Toast.LENGTH_SHORT).show()
                Log.w(TAG, "Permissão de VPN negada pelo usuário")
            }
        }
    }
}
