/*
 * Plays a series episode full-screen in landscape and queues the episodes that follow it, all
 * taken from the launching intent. onCreate sets up the window and finds the PlayerView. The first
 * onStart builds one ExoPlayer, fills its queue with media items whose URLs come from stored
 * preferences, and seeks to a saved resume position; later starts only resume playback. onStop and
 * onDestroy store the current item's position in a separate preferences file, keyed by its media
 * id, and onStart reads it back for the first episode. Only onDestroy releases the player.
 */
package com.example.unitv.activities

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.OptIn
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView
import com.example.unitv.R

class SeriesPlayerActivity : AppCompatActivity() {

    /**
     * Null until the first onStart and reset to null only in onDestroy after release, so a
     * non-null value means the queue is already loaded.
     */
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fullscreen / imersivo
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
        supportActionBar?.hide()
        // Keeps the display awake during playback and lets the activity show over the lock screen
        // and wake the screen.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        )

        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // Paisagem
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        setContentView(R.layout.activity_series_player)
        playerView = findViewById(R.id.playerViewSeries)
        playerView.keepScreenOn = true
    }

    @OptIn(UnstableApi::class) override fun onStart() {
        super.onStart()
        // Back from the background the queue and the place in it stay; playback just resumes.
        player?.let { it.play(); return }

        // Data source HTTP com timeouts e redirects
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(30_000)
            .setReadTimeoutMs(30_000)
            .setAllowCrossProtocolRedirects(true)

        // Every episode URL is fetched through the HTTP factory above, so it gets the 30-second
        // connect and read timeouts and may follow http/https redirects.
        val mediaSourceFactory = DefaultMediaSourceFactory(this)
            .setDataSourceFactory(httpDataSourceFactory)

        // The player survives onStop, so it and the media queue below are built only once.
        if (player == null) {
            player = ExoPlayer.Builder(this)
                .setMediaSourceFactory(mediaSourceFactory)
                .build()
                .also { exo ->
                    exo.addListener(object : Player.Listener {
                        override fun onPlayerError(error: PlaybackException) {
                            // Only this error is handled: playback jumps to the default position
                            // and prepares again. Any other error code is left with the player
                            // unchanged.
                            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                                exo.seekToDefaultPosition()
                                exo.prepare()
                            }
                        }
                    })
                }
        }

        // Liga ao PlayerView
        playerView.player = player

        // ---------- Intent params ----------
        val currentTitle = intent.getStringExtra(EXTRA_EP_TITLE) ?: "Episódio"
        // -1 marks a missing id, and any id of zero or below finishes the activity before anything
        // is queued.
        val currentId = intent.getIntExtra(EXTRA_EP_ID, -1)
        // The extension defaults to mp4 and loses one leading dot, so ".mkv" and "mkv" both give
        // "mkv".
        val currentExt = (intent.getStringExtra(EXTRA_EP_EXT) ?: "mp4").removePrefix(".")

        if (currentId <= 0) {
            finish()
            return
        }

        // Monta fila com base na lista recebida (ids, exts, titles)
        val items = mutableListOf<MediaItem>()
        // The current episode is always item 0, which the resume seek below relies on.
        items.add(buildEpisodeMediaItem(currentId, currentExt, currentTitle))

        val queueIds = intent.getIntArrayExtra(EXTRA_QUEUE_IDS)
        val queueExts = intent.getStringArrayListExtra(EXTRA_QUEUE_EXTS)
        val queueTitles = intent.getStringArrayListExtra(EXTRA_QUEUE_TITLES)

        // The full queue is used only when ids and extensions are both present and ids is
        // non-empty; titles are optional, and in every other case the single-next fallback
        // applies.
        if (queueIds != null && queueExts != null && queueIds.isNotEmpty()) {
            // The count is the shortest supplied list, and a missing titles list counts as full
            // length; for example, 5 ids, 4 extensions and 3 titles give 3 entries.
            val n = minOf(queueIds.size, queueExts.size, queueTitles?.size ?: queueIds.size)
            for (i in 0 until n) {
                val qid = queueIds[i]
                val qext = (queueExts[i] ?: "mp4").removePrefix(".")
                val qtitle = queueTitles?.getOrNull(i) ?: "Episódio $qid"
                // Skips the current episode so it is not queued twice; other repeated ids in the
                // queue are kept.
                if (qid != currentId) {
                    items.add(buildEpisodeMediaItem(qid, qext, qtitle))
                }
            }
        } else {
            // fallback: só um próximo
            val nextId = intent.getIntExtra(EXTRA_NEXT_EP_ID, -1)
            val nextExt = (intent.getStringExtra(EXTRA_NEXT_EP_EXT) ?: "mp4").removePrefix(".")
            if (nextId > 0) {
                items.add(buildEpisodeMediaItem(nextId, nextExt, "Próximo episódio"))
            }
        }

        player?.apply {
            // resetPosition true starts at item 0, position 0, and replaces any items already set.
            setMediaItems(items, /* resetPosition = */ true)
            prepare()

            // Resume:
            val resumeMs = loadResumePosition(currentId)
            // Only the first episode's saved position is applied. A stored 0, meaning never saved
            // or nearly finished, starts from the beginning.
            if (resumeMs > 0L) seekTo(0, resumeMs)

            playWhenReady = true // autoplay
        }
    }

    override fun onResume() {
        super.onResume()
        // Reforça o modo imersivo quando a UI volta
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                )
    }

    override fun onStop() {
        super.onStop()
        // The position is read before pausing, so it reflects where playback stopped.
        saveCurrentPosition()
        // Pausar antes de libertar
        player?.pause()
    }

    override fun onDestroy() {
        // Saved again here because the player's position is lost once it is released below.
        saveCurrentPosition()
        // The view is detached before release so it never holds a released player.
        playerView.player = null
        player?.release()
        player = null
        super.onDestroy()
    }

    // ----------------- Helpers -----------------

    private fun buildEpisodeMediaItem(id: Int, extNoDot: String, title: String): MediaItem {
        // The base URL and credentials are read on every call, so once per queued item.
        val prefs = getSharedPreferences("UnitVPrefs", MODE_PRIVATE)
        // All trailing slashes are stripped and then exactly one is added, so a base ending in
        // "//" still yields a single separator.
        val baseUrl = (prefs.getString("baseUrl", "") ?: "").trimEnd('/') + "/"
        val username = prefs.getString("username", "") ?: ""
        val password = prefs.getString("password", "") ?: ""

        // For id 42 and extension mkv this gives base/series/username/password/42.mkv.
        val playUrl = "${baseUrl}series/$username/$password/$id.$extNoDot"

        return MediaItem.Builder()
            .setMediaId(id.toString())
            .setUri(Uri.parse(playUrl))
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(title)
                    .build()
            )
            .build()
    }

    /**
     * Writes nothing when there is no player or no current item.
     */
    private fun saveCurrentPosition() {
        val p = player ?: return
        val current = p.currentMediaItem ?: return
        val id = current.mediaId ?: return
        val pos = p.currentPosition
        val dur = p.duration
        // A position past 95% of a known duration is saved as 0, so the episode restarts next
        // time. For example, with a duration of 2,400,000 ms the cut-off is 2,280,000 ms, and a
        // position of 2,300,000 saves 0. When the duration is unknown (not positive), the position
        // is saved as is.
        val toSave = if (dur > 0 && pos > dur * 0.95) 0L else pos
        val prefs = getSharedPreferences("series_resume", MODE_PRIVATE)
        // The key ep_<mediaId> uses the episode id set in buildEpisodeMediaItem, matching the key
        // loadResumePosition reads.
        prefs.edit().putLong("ep_$id", toSave).apply()
    }

    /**
     * Returns 0 for an episode with no stored entry.
     */
    private fun loadResumePosition(epId: Int): Long {
        val prefs = getSharedPreferences("series_resume", MODE_PRIVATE)
        return prefs.getLong("ep_$epId", 0L)
    }

    companion object {
        // Intent extras
        const val EXTRA_EP_TITLE = "extra_ep_title"
        /**
         * Required: onStart finishes the activity when it is missing or not positive.
         */
        const val EXTRA_EP_ID = "extra_ep_id"
        const val EXTRA_EP_EXT = "extra_ep_ext"

        const val EXTRA_NEXT_EP_ID = "extra_next_ep_id"     // fallback (um único)
        const val EXTRA_NEXT_EP_EXT = "extra_next_ep_ext"

        // fila completa (opcional)
        const val EXTRA_QUEUE_IDS = "extra_queue_ids"
        /**
         * The ids, extensions and titles lists are matched by index.
         */
        const val EXTRA_QUEUE_EXTS = "extra_queue_exts"
        const val EXTRA_QUEUE_TITLES = "extra_queue_titles"
    }
}
