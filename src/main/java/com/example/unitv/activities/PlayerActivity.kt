/*
 * Plays a live stream in full screen with Media3 ExoPlayer, either on a player it builds itself
 * from the intent's URLs or on a shared player taken from PlayerHolder, and lets the user switch
 * channels from a side overlay. Every stream is started through prepareAndPlay, and errors go to
 * playerListener, which tries the fallback URL once and then re-prepares up to maxRetries times
 * before finishing. Choosing a channel in the overlay builds an HLS URL and a TS fallback URL from
 * stored credentials. ownsPlayer decides whether lifecycle callbacks create and release the player
 * or only attach and detach the listener, and finish returns the last position.
 */
package com.example.unitv.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.adapters.CanalAdapter
import com.example.unitv.adapters.CategoriaAdapter
import com.example.unitv.adapters.Categorizable
import com.example.unitv.models.LiveCategory
import com.example.unitv.models.LiveStream
import com.example.unitv.player.PlayerHolder
import com.example.unitv.utils.AppStorage
import com.example.unitv.utils.FavoritesManager
import com.example.unitv.utils.PinProtector

class PlayerActivity : AppCompatActivity() {

    private lateinit var playerView: PlayerView
    private lateinit var progressBar: ProgressBar
    /**
     * Null until onStart or onResume fills it; it can be this activity's own player or the one
     * borrowed from PlayerHolder.
     */
    private var player: ExoPlayer? = null
    private lateinit var channelListOverlay: LinearLayout
    private lateinit var recyclerCategorias: RecyclerView
    private lateinit var recyclerCanais: RecyclerView
    private lateinit var canalAdapter: CanalAdapter
    private lateinit var categoriaAdapter: CategoriaAdapter

    /**
     * prepareAndPlay overwrites this with whatever URL it is given, so after a switch to the
     * fallback it holds the fallback URL, not the one from the intent.
     */
    private var primaryUrl: String? = null
    private var fallbackUrl: String? = null
    /**
     * Restored by initializePlayer and saved again by releasePlayer, so a player rebuilt after a
     * stop resumes where the last one left off.
     */
    private var playbackPosition: Long = 0L
    private var retryCount = 0
    /**
     * Stops the error handler from switching to the fallback more than once per channel, since
     * primaryUrl already equals the fallback after the switch.
     */
    private var isFallbackAttempted = false
    /**
     * True while the favourites category is selected, so un-favouriting a channel removes it from
     * the visible list at once.
     */
    private var mostrandoFavoritos = false

    private var playWhenReady = true
    /**
     * Set only when playerListener was added to the borrowed player, so the listener is removed
     * exactly once, by releasePlayer or finish.
     */
    private var addedFullscreenListener = false
    /**
     * False when the player came from PlayerHolder; then this activity must not stop or release
     * it, because it does not own it.
     */
    private var ownsPlayer = false

    private val maxRetries = 5
    /**
     * Sentinel id for the synthetic favourites category that setupChannelListOverlay puts first in
     * the category list.
     */
    private val FAVORITOS_ID = "-1"
    private val FAVORITOS_NOME = "Favoritos"

    companion object {
        const val EXTRA_PRIMARY_URL = "extra_primary_url"
        const val EXTRA_FALLBACK_URL = "extra_fallback_url"
        const val EXTRA_START_POSITION = "extra_start_position"
        const val EXTRA_RETURN_POSITION = "extra_return_position"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerView = findViewById(R.id.player_view)
        progressBar = findViewById(R.id.progress_bar)
        channelListOverlay = findViewById(R.id.channel_list_overlay)
        recyclerCategorias = findViewById(R.id.recycler_categorias_player)
        recyclerCanais = findViewById(R.id.recycler_canais_player)

        primaryUrl = intent.getStringExtra(EXTRA_PRIMARY_URL)
        fallbackUrl = intent.getStringExtra(EXTRA_FALLBACK_URL)
        // Defaults to 0, which makes initializePlayer start from the live edge or from the
        // beginning instead of seeking.
        playbackPosition = intent.getLongExtra(EXTRA_START_POSITION, 0L)

        // Returning here skips the overlay setup, and initializePlayer returns early as well when
        // primaryUrl is null.
        if (primaryUrl.isNullOrBlank()) {
            Toast.makeText(this, "Erro: URL do canal não encontrada.", Toast.LENGTH_LONG).show()
            finish()
            return
        }

        setupChannelListOverlay()
    }

    /**
     * Shared by the owned and the borrowed player, so its retry and fallback logic runs whichever
     * player is attached.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_BUFFERING -> progressBar.visibility = View.VISIBLE
                Player.STATE_READY -> {
                    progressBar.visibility = View.GONE
                    // A successful buffer gives each later failure a fresh budget of maxRetries
                    // attempts.
                    retryCount = 0
                }
                Player.STATE_ENDED -> {
                }
                Player.STATE_IDLE -> {
                }
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // A borrowed player is not stopped here, so its state stays under the control of its
            // owner.
            if (ownsPlayer) {
                player?.stop()
            }
            progressBar.visibility = View.GONE

            // Compared with primaryUrl to tell whether the failing item is still the first URL
            // tried for this channel.
            val currentUrl = player?.currentMediaItem?.localConfiguration?.uri.toString()
            // With an HLS primary and a TS fallback, the first error on the .m3u8 URL switches to
            // the .ts URL with a zeroed retry count and returns without using a retry.
            if (currentUrl == primaryUrl && !isFallbackAttempted && !fallbackUrl.isNullOrBlank()) {
                isFallbackAttempted = true
                retryCount = 0
                Toast.makeText(applicationContext, "Tentando stream alternativo...", Toast.LENGTH_SHORT).show()
                prepareAndPlay(fallbackUrl!!)
                return
            }

            // With maxRetries at 5, a stream that keeps failing gets five re-prepares spaced 2 s
            // apart, with toasts 1/5 to 5/5, and the sixth error finishes the activity.
            if (retryCount < maxRetries) {
                retryCount++
                Toast.makeText(applicationContext, "Sinal instável. Reconectando ($retryCount/$maxRetries)...", Toast.LENGTH_SHORT).show()
                // The delay is posted on the view and prepares the same media again; player is
                // read inside the lambda, so nothing runs if it was released in the meantime.
                playerView.postDelayed({
                    player?.prepare()
                    player?.play()
                }, 2000L)
            } else {
                Toast.makeText(applicationContext, "Falha ao reproduzir o canal após várias tentativas.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    private fun initializePlayer() {
        // Guards lifecycle calls that can arrive when no URL was ever set.
        if (primaryUrl == null) return

        ownsPlayer = true
        player = ExoPlayer.Builder(this).build().apply {
            addListener(playerListener)
            // prepareAndPlay only calls prepare(), so this flag is what starts playback once the
            // media is ready.
            playWhenReady = this@PlayerActivity.playWhenReady
            seekTo(playbackPosition)
        }
        playerView.player = player

        isFallbackAttempted = false
        retryCount = 0
        // Starts from the primary URL again with a fresh fallback and retry state whenever a new
        // owned player is built.
        prepareAndPlay(primaryUrl!!)
    }

    private fun prepareAndPlay(urlToPlay: String) {
        progressBar.visibility = View.VISIBLE
        // Recording the URL here is what lets onPlayerError match the current media item against
        // primaryUrl.
        primaryUrl = urlToPlay
        // Cross-protocol redirects are allowed so a server that redirects between http and https
        // still delivers the stream.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
        val mediaItem: MediaItem

        try {
            mediaItem = MediaItem.fromUri(Uri.parse(urlToPlay))
        } catch (e: Exception) {
            Toast.makeText(this, "URL do stream é inválida.", Toast.LENGTH_LONG).show()
            progressBar.visibility = View.GONE
            finish()
            return
        }

        // The match is on the lowercased URL end, so .M3U8 also selects HLS; every other URL, .ts
        // included, goes to the progressive source.
        val mediaSource = when {
            urlToPlay.lowercase().endsWith(".m3u8") ->
                HlsMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem)
            urlToPlay.lowercase().endsWith(".ts") ->
                ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem)
            else -> ProgressiveMediaSource.Factory(httpDataSourceFactory).createMediaSource(mediaItem)
        }

        player?.setMediaSource(mediaSource)

        // A zero position skips the seek; iniciarReproducaoDoCanal zeroes the position so a new
        // channel never seeks to the old one's offset.
        if (playbackPosition > 0L) {
            player?.seekTo(playbackPosition)
        }

        player?.prepare()
    }

    private fun setupChannelListOverlay() {
        // Channel and category data come from AppStorage; if either list is null or empty the
        // overlay stays without adapters.
        val allStreams: List<LiveStream> = AppStorage.canais ?: emptyList()
        val allLiveCategories: List<LiveCategory> = AppStorage.categorias?.toList() ?: emptyList()

        if (allStreams.isEmpty() || allLiveCategories.isEmpty()) {
            return
        }

        // constrói lista de categorias para exibição (inclui Favoritos no topo)
        val displayCategories: MutableList<Categorizable> = mutableListOf()
        // The favourites entry exists only in this list and has no stored category behind it; its
        // ids are matched in the click handler.
        displayCategories.add(object : Categorizable {
            override val categoryId: String
                get() = FAVORITOS_ID
            override val categoryName: String
                get() = FAVORITOS_NOME
        })

        for (cat in allLiveCategories) {
            // Categories that already implement Categorizable are added as they are; the others
            // are read through reflection below.
            if (cat is Categorizable) {
                displayCategories.add(cat)
                continue
            }
            try {
                val cls = cat.javaClass
                // Reads the declared fields categoryId and categoryName; a null value becomes an
                // empty string, and a missing field throws and drops that entry silently.
                val fieldId = cls.getDeclaredField("categoryId").apply { isAccessible = true }
                val fieldName = cls.getDeclaredField("categoryName").apply { isAccessible = true }
                val catId = fieldId.get(cat)?.toString() ?: ""
                val catName = fieldName.get(cat)?.toString() ?: ""
                val dummy = object : Categorizable {
                    override val categoryId: String
                        get() = catId
                    override val categoryName: String
                        get() = catName
                }
                displayCategories.add(dummy)
            } catch (e: Exception) {
                // ignora entradas não compatíveis
            }
        }

        // The favourites entry is matched by id or by a case-insensitive name, so a real category
        // named Favoritos also shows favourites; any other category filters allStreams by equal
        // categoryId.
        categoriaAdapter = CategoriaAdapter(displayCategories) { categoria ->
            if (categoria.categoryId == FAVORITOS_ID || categoria.categoryName.equals(FAVORITOS_NOME, ignoreCase = true)) {
                mostrandoFavoritos = true
                aplicarFiltroFavoritos(allStreams)
            } else {
                mostrandoFavoritos = false
                // atualiza canais localmente a partir de `allStreams`
                val filtrados = allStreams.filter { it.categoryId == categoria.categoryId }
                canalAdapter.updateData(filtrados)
            }
        }

        recyclerCategorias.layoutManager = LinearLayoutManager(this)
        recyclerCategorias.adapter = categoriaAdapter

        // The first callback closes the overlay and starts the picked channel; the second runs
        // after a favourite is toggled and only refilters when the favourites view is open.
        canalAdapter = CanalAdapter(emptyList(), { canal: LiveStream ->
            channelListOverlay.visibility = View.GONE
            playerView.requestFocus()
            // inicia a reprodução do canal selecionado
            reproduzirNovoCanal(canal)
        }, { canal: LiveStream, favoritado: Boolean ->
            // refiltra a lista local quando os favoritos estão sendo exibidos
            if (mostrandoFavoritos) {
                aplicarFiltroFavoritos(allStreams)
            }
        })

        recyclerCanais.layoutManager = LinearLayoutManager(this)
        recyclerCanais.adapter = canalAdapter
    }

    private fun aplicarFiltroFavoritos(baseList: List<LiveStream>) {
        // Favourite ids are compared as strings against streamId.toString(), so the stored ids
        // must use the same text form.
        val favIds = FavoritesManager.getFavoriteLiveIds(this)
        val filtrados = baseList.filter { favIds.contains(it.streamId.toString()) }
        canalAdapter.updateData(filtrados)
    }

    /**
     * Reproduz um novo canal dentro da PlayerActivity.
     */
    private fun reproduzirNovoCanal(canal: LiveStream) {
        // For a borrowed player, the current stream is not stopped before the PIN prompt. For an
        // owned player, it is stopped first, and a wrong PIN resumes it with prepare() and play().
        if (!ownsPlayer) {
            if (PinProtector.canalEhAdulto(canal.name)) {
                PinProtector.solicitarPin(this) { pinCorreto ->
                    if (pinCorreto) {
                        iniciarReproducaoDoCanal(canal)
                    } else {
                        Toast.makeText(this, "PIN incorreto. Acesso negado.", Toast.LENGTH_SHORT).show()
                        // Retoma a reprodução atual se houver
                        player?.play()
                    }
                }
            } else {
                iniciarReproducaoDoCanal(canal)
            }
            return
        }

        // Para a reprodução do player próprio
        player?.stop()

        // Verifica se o canal é adulto e solicita PIN se necessário
        if (PinProtector.canalEhAdulto(canal.name)) {
            PinProtector.solicitarPin(this) { pinCorreto ->
                if (pinCorreto) {
                    iniciarReproducaoDoCanal(canal)
                } else {
                    Toast.makeText(this, "PIN incorreto. Acesso negado.", Toast.LENGTH_SHORT).show()
                    // Retoma a reprodução atual se houver; stop() left the player idle, so it is
                    // prepared again first
                    player?.prepare()
                    player?.play()
                }
            }
        } else {
            iniciarReproducaoDoCanal(canal)
        }
    }

    private fun iniciarReproducaoDoCanal(canal: LiveStream) {
        // Credentials and the base URL come from the UnitVPrefs preferences; any null or empty
        // value stops the switch and the current stream keeps playing.
        val prefs = getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)
        val user = prefs.getString("username", "")
        val pass = prefs.getString("password", "")
        val baseUrl = prefs.getString("baseUrl", "")

        if (user.isNullOrEmpty() || pass.isNullOrEmpty() || baseUrl.isNullOrEmpty()) {
            Toast.makeText(this, "Erro nos dados do usuário ou URL.", Toast.LENGTH_LONG).show()
            return
        }

        // Constrói as URLs mantendo o scheme da URL base
        val parsed = Uri.parse(baseUrl)
        val scheme = parsed.scheme ?: "http"
        val authority = parsed.authority ?: ""

        val candidateHls = "$scheme://$authority/live/$user/$pass/${canal.streamId}.m3u8"
        val candidateTs = "$scheme://$authority/live/$user/$pass/${canal.streamId}.ts"

        // Both URLs are reset together with the fallback flag and retry count, so the new channel
        // gets its own single fallback and full retry budget.
        primaryUrl = candidateHls
        fallbackUrl = candidateTs
        isFallbackAttempted = false
        retryCount = 0
        playbackPosition = 0L

        prepareAndPlay(candidateHls)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // While the overlay is shown, left moves from channels to categories or closes it, right
        // moves from categories to channels or closes it, and back always closes it; other keys,
        // and right with neither list focused, go to the default handling.
        if (channelListOverlay.visibility == View.VISIBLE && event.action == KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    if (recyclerCanais.hasFocus()) {
                        recyclerCategorias.requestFocus()
                        return true
                    } else {
                        channelListOverlay.visibility = View.GONE
                        playerView.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    if (recyclerCategorias.hasFocus()) {
                        recyclerCanais.requestFocus()
                        return true
                    } else if (recyclerCanais.hasFocus()) {
                        channelListOverlay.visibility = View.GONE
                        playerView.requestFocus()
                        return true
                    }
                }
                KeyEvent.KEYCODE_BACK -> {
                    channelListOverlay.visibility = View.GONE
                    playerView.requestFocus()
                    return true
                }
            }
            return super.dispatchKeyEvent(event)
        }

        // With the overlay hidden, left opens it and focuses the category list; every other key
        // goes to the default handling.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            channelListOverlay.visibility = View.VISIBLE
            recyclerCategorias.requestFocus()
            // se o adapter de canais ainda não foi inicializado não tentar atualizar
            if (::canalAdapter.isInitialized) {
                // Refreshes the channel adapter only when it shows no items, leaving any list
                // already on screen alone.
                if (canalAdapter.itemCount == 0) {
                    canalAdapter.updateData(emptyList())
                }
            }
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    /**
     * A borrowed player only loses this activity's listener and is never released; an owned player
     * saves its position and playWhenReady before release, so the next initializePlayer can
     * restore them.
     */
    private fun releasePlayer() {
        if (!ownsPlayer) {
            if (addedFullscreenListener) {
                player?.removeListener(playerListener)
                addedFullscreenListener = false
            }
            return
        }

        player?.let { p ->
            playbackPosition = p.currentPosition
            playWhenReady = p.playWhenReady
            p.removeListener(playerListener)
            p.release()
        }
        player = null
    }

    private fun hideSystemUi() {
        // API 30 and above hide the bars through WindowInsetsController and let a swipe show them
        // briefly; older versions use the deprecated immersive sticky flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
        }
    }

    override fun onStart() {
        super.onStart()
        // A player in PlayerHolder is moved onto this view with switchTargetView and only gets the
        // listener, so ownsPlayer becomes false and the lifecycle methods leave it running.
        if (PlayerHolder.player != null) {
            player = PlayerHolder.player
            PlayerView.switchTargetView(player!!, null, playerView)
            player?.addListener(playerListener)
            addedFullscreenListener = true
            ownsPlayer = false
        } else {
            // Above API 23 the owned player is built in onStart and released in onStop; on API 23
            // and below that happens in onResume and onPause instead.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                initializePlayer()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (PlayerHolder.player == null) {
            // On newer APIs this also rebuilds the player if onStart left it null.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M || player == null) {
                initializePlayer()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (ownsPlayer && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun onStop() {
        super.onStop()
        if (ownsPlayer && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer()
        }
    }

    override fun finish() {
        val resultIntent = Intent()
        // After releasePlayer has set player to null, the position saved at release is returned
        // instead of a live one.
        resultIntent.putExtra(EXTRA_RETURN_POSITION, player?.currentPosition ?: playbackPosition)
        setResult(Activity.RESULT_OK, resultIntent)

        if (!ownsPlayer) {
            if (addedFullscreenListener) {
                player?.removeListener(playerListener)
                addedFullscreenListener = false
            }
            // Detaches the shared player from this activity's view so it is no longer bound to a
            // view that is going away.
            PlayerHolder.player?.let {
                PlayerView.switchTargetView(it, playerView, null)
            }
        }

        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the keep-screen-on flag that onCreate set for the duration of playback.
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

}
