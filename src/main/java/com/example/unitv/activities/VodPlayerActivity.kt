/*
 * Plays a single on-demand video in a fullscreen landscape player and lets the user mark it as a
 * favorite movie. onCreate reads the video id, name and extension from the intent, finishes early
 * when the id is not positive, and wires the favorite button to FavoritesManager. onStart builds
 * the ExoPlayer only while none exists, assembles the stream URL from the base URL and credentials
 * stored in shared preferences, and seeks to any saved resume position before playback starts.
 * onStop and onDestroy save the current position under a per-video key, so the next onStart can
 * resume from it.
 */
package com.example.unitv.activities

import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.example.unitv.R
import com.example.unitv.utils.FavoritesManager

class VodPlayerActivity : AppCompatActivity() {

    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView

    // Favoritos
    private lateinit var btnFavVod: ImageButton
    /**
     * -1 means no valid id has been read yet; onCreate rejects any id of zero or less.
     */
    private var currentVodId: Int = -1
    private var currentVodName: String = "Filme"
    private var currentVodExt: String = "mp4"
    /**
     * Mirrors FavoritesManager's state for currentVodId, so the click handler can toggle without
     * querying it again.
     */
    private var isFavoriteMovie: Boolean = false

    companion object {
        const val EXTRA_VOD_ID = "extra_vod_id"
        const val EXTRA_VOD_EXT = "extra_vod_ext" // mp4, mkv, avi...
        const val EXTRA_VOD_NAME = "extra_vod_name"
    }

    @UnstableApi
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Tela cheia
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        supportActionBar?.hide()
        @Suppress("DEPRECATION")
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )

        // Força paisagem
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        setContentView(R.layout.activity_vod_player)

        playerView = findViewById(R.id.playerView)
        playerView.keepScreenOn = true

        // ====== Botão de favorito (domínio MOVIES)
        btnFavVod = findViewById<ImageButton>(R.id.btnFavVod)

        // ====== Ler extras
        currentVodName = intent.getStringExtra(EXTRA_VOD_NAME) ?: "Filme"
        currentVodId   = intent.getIntExtra(EXTRA_VOD_ID, -1)
        // Strips one leading dot, so ".mkv" and "mkv" both give the same URL suffix "mkv".
        currentVodExt  = (intent.getStringExtra(EXTRA_VOD_EXT) ?: "mp4").removePrefix(".")

        // Calling finish inside onCreate sends the activity straight to onDestroy, so onStart
        // never builds a URL for an invalid id.
        if (currentVodId <= 0) {
            Toast.makeText(this, "ID de vídeo inválido.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // ====== Estado inicial do ícone e ação do botão
        isFavoriteMovie = FavoritesManager.isFavoriteMovie(this, currentVodId)
        updateFavIcon(isFavoriteMovie)

        btnFavVod.setOnClickListener {
            // The branch result becomes the new flag: removing yields false and adding yields
            // true.
            isFavoriteMovie = if (isFavoriteMovie) {
                FavoritesManager.removeFavoriteMovie(this, currentVodId)
                Toast.makeText(this, "Removido dos Favoritos", Toast.LENGTH_SHORT).show()
                false
            } else {
                FavoritesManager.addFavoriteMovie(this, currentVodId)
                Toast.makeText(this, "Adicionado aos Favoritos", Toast.LENGTH_SHORT).show()
                true
            }
            updateFavIcon(isFavoriteMovie)
        }
    }

    /**
     * Keeps the star icon and the accessibility description in step with the favorite flag.
     */
    private fun updateFavIcon(fav: Boolean) {
        btnFavVod.setImageResource(
            if (fav) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
        btnFavVod.contentDescription = if (fav) "Remover dos Favoritos" else "Adicionar aos Favoritos"
    }

    @UnstableApi
    override fun onStart() {
        super.onStart()

        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(30_000)
            .setReadTimeoutMs(30_000)
            .setAllowCrossProtocolRedirects(true)

        val mediaSourceFactory = DefaultMediaSourceFactory(this)
            .setDataSourceFactory(httpDataSourceFactory)

        // The player is reused across stop and start cycles and is rebuilt only after onDestroy
        // has released it and cleared the field.
        if (player == null) {
            player = ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
        }
        playerView.player = player

        val prefs = getSharedPreferences("UnitVPrefs", Context.MODE_PRIVATE)
        // Trimming trailing slashes and then adding one leaves exactly one separator, so "base//"
        // and "base" both become "base/".
        val baseUrl = (prefs.getString("baseUrl", "") ?: "").trimEnd('/') + "/"
        val user = prefs.getString("username", "") ?: ""
        val pass = prefs.getString("password", "") ?: ""

        // Formato VOD: <baseUrl>movie/USUARIO/SENHA/STREAM_ID.ext
        val playUrl = "${baseUrl}movie/${user}/${pass}/${currentVodId}.${currentVodExt}"

        // The media id carries the numeric video id, so saveCurrentPosition can recover it from
        // the player's current item.
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(playUrl))
            .setMediaId(currentVodId.toString())
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(currentVodName)
                    .build()
            )
            .build()

        player?.apply {
            setMediaItem(mediaItem)
            prepare()
            // Seeks only when a positive position is stored. 0 means start from the beginning,
            // either because nothing was saved or because the last save was near the end.
            loadResumePosition(currentVodId)
                .takeIf { it > 0L }
                ?.let { seekTo(it) }
            playWhenReady = true
        }

        playerView.keepScreenOn = true
    }

    override fun onResume() {
        super.onResume()
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
    }

    /**
     * Saves before pausing to record the position reached while the screen was visible; the player
     * itself is kept for the next onStart.
     */
    override fun onStop() {
        super.onStop()
        saveCurrentPosition()
        player?.pause()
        playerView.keepScreenOn = false
    }

    /**
     * Saves once more before release, because after release the field is null and
     * saveCurrentPosition would return early.
     */
    override fun onDestroy() {
        saveCurrentPosition()
        playerView.player = null
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * Saving is skipped when there is no player, no current item, or a media id that is not an
     * integer.
     */
    private fun saveCurrentPosition() {
        val player = player ?: return
        val mediaId = player.currentMediaItem?.mediaId ?: return
        val vodId = mediaId.toIntOrNull() ?: return
        val pos = player.currentPosition
        val dur = player.duration
        // Positions past 95% of a known duration reset to 0, so a nearly finished video restarts:
        // with a 6,000,000 ms duration, any position above 5,700,000 ms saves 0. An unknown
        // duration is negative, and then the raw position is kept.
        val toSave = if (dur > 0L && pos > (dur * 0.95)) 0L else pos
        getSharedPreferences("vod_resume", Context.MODE_PRIVATE)
            .edit()
            .putLong("vod_$vodId", toSave)
            .apply()
    }

    /**
     * Returns 0 when nothing has been saved for this video.
     */
    private fun loadResumePosition(vodId: Int): Long {
        return getSharedPreferences("vod_resume", Context.MODE_PRIVATE)
            .getLong("vod_$vodId", 0L)
    }
}
