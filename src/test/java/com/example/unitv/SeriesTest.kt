/*
 * Covers the series flow from the home screen's series button through SeriesActivity and
 * SeriesDetalheActivity to SeriesPlayerActivity. The helpers chain: seriesScreen clicks btnSeries
 * and takes the activity that follows, firstSeries clicks the first grid row of that screen, and
 * episodes reads the episode titles of the detail screen. The player tests read the Media3 player
 * attached to playerViewSeries: its queued items, its state and position, and the resume positions
 * kept in the series_resume preferences.
 */
package com.example.unitv

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.SeriesActivity
import com.example.unitv.activities.SeriesDetalheActivity
import com.example.unitv.activities.SeriesPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** Series screen, seasons and episodes, and the episode player (issue 8). */
class SeriesTest : AppTest() {

    private fun seriesScreen(): SeriesActivity {
        home().findViewById<View>(R.id.btnSeries).performClick()
        return follow() as SeriesActivity
    }

    private fun firstSeries(): SeriesDetalheActivity {
        row(seriesScreen().findViewById(R.id.rvSeries), 0).performClick()
        return follow() as SeriesDetalheActivity
    }

    private fun episodes(detalhe: SeriesDetalheActivity) = rows(detalhe.findViewById(R.id.rvEpisodios), R.id.txtEpisodioTitle)

    @Test
    fun seriesScreenFiltersByCategory() {
        val series = seriesScreen()
        val grid = series.findViewById<RecyclerView>(R.id.rvSeries)
        assertEquals(listOf("Cidade Sombria"), rows(grid, R.id.txtSerieName))
        // Clicking row 1, the second category, narrows the grid to that category's series.
        row(series.findViewById(R.id.rvCategorias), 1).performClick()
        assertEquals(listOf("Vizinhos Malucos"), rows(grid, R.id.txtSerieName))
    }

    @Test
    fun aSeriesShowsItsSeasonsAndEpisodes() {
        val detalhe = firstSeries()
        // Waiting for both season rows lets the details load before the plot and the episodes are
        // read.
        waitUntil { detalhe.findViewById<RecyclerView>(R.id.rvTemporadas).adapter?.itemCount == 2 }
        assertEquals("Segredos de uma cidade litorânea.", text(detalhe, R.id.txtSeriePlot))
        // The first season's episodes are listed without any click.
        assertEquals(listOf("Cidade Sombria S01E01", "Cidade Sombria S01E02", "Cidade Sombria S01E03"), episodes(detalhe))
        row(detalhe.findViewById(R.id.rvTemporadas), 1).performClick()
        assertEquals(listOf("Cidade Sombria S02E01", "Cidade Sombria S02E02"), episodes(detalhe))
    }

    @Test
    fun anUnknownSeriesShowsTheFailureText() {
        home()
        // The server data holds no series 999, so the screen puts its failure text in the plot
        // field.
        val detalhe = launch(SeriesDetalheActivity::class.java,
            Intent(app, SeriesDetalheActivity::class.java).putExtra(SeriesDetalheActivity.EXTRA_SERIES_ID, 999))
        waitUntil { text(detalhe, R.id.txtSeriePlot) == "Não foi possível carregar os episódios desta série." }
    }

    @Test
    fun anEpisodePlaysWithTheRestOfTheSeasonQueuedAndKeepsItsPosition() {
        val detalhe = firstSeries()
        waitUntil { detalhe.findViewById<RecyclerView>(R.id.rvEpisodios).adapter?.itemCount == 3 }
        // A saved position of 7 000 ms under the key ep_50102 is written before playback, for the
        // player to resume from.
        app.getSharedPreferences("series_resume", 0).edit().putLong("ep_50102", 7_000L).commit()
        // Row 1 is the season's second episode, 50102, so the queue holds it and 50103 but not
        // 50101.
        row(detalhe.findViewById(R.id.rvEpisodios), 1).performClick()
        waitUntil { shadowOfApp().peekNextStartedActivity() != null }
        // The started intent is taken and the activity built with its own controller, so the test
        // can drive pause, stop, start and resume itself.
        val controller = Robolectric.buildActivity(SeriesPlayerActivity::class.java, shadowOfApp().nextStartedActivity).setup()
        val player = controller.get().findViewById<PlayerView>(R.id.playerViewSeries).player!!
        val base = "http://iptv.example:8880/series/demo/demo123/"
        assertEquals(listOf(base + "50102.mp4", base + "50103.mkv"),
            (0 until player.mediaItemCount).map { player.getMediaItemAt(it).localConfiguration!!.uri.toString() })
        waitUntil { player.playbackState == Player.STATE_READY }
        assertNull(player.playerError)
        // The range allows for playing on after resuming at the saved 7 s.
        assertTrue(player.currentPosition in 7_000L..12_000L) // resumed, then played on
        controller.pause().stop()
        // After stop the current episode's key is still stored, so stopping keeps the resume
        // position rather than clearing it.
        assertEquals(true, app.getSharedPreferences("series_resume", 0).contains("ep_50102"))
        player.seekToNextMediaItem()
        // Coming back after the seek to 50103 must not rebuild the queue; a rebuilt queue would
        // put 50102 current again.
        controller.start().resume() // back from the background: the queue keeps its place
        assertEquals("50103", player.currentMediaItem!!.mediaId)
    }

    @Test
    fun theQueueTakesTheShortestListAndSkipsTheCurrentEpisode() {
        home()
        val intent = Intent(app, SeriesPlayerActivity::class.java)
            .putExtra(SeriesPlayerActivity.EXTRA_EP_ID, 50101).putExtra(SeriesPlayerActivity.EXTRA_EP_EXT, ".mp4")
            .putExtra(SeriesPlayerActivity.EXTRA_QUEUE_IDS, intArrayOf(50101, 50102, 50103))
            .putStringArrayListExtra(SeriesPlayerActivity.EXTRA_QUEUE_EXTS, arrayListOf("mp4", "mp4"))
        val player = launch(SeriesPlayerActivity::class.java, intent).findViewById<PlayerView>(R.id.playerViewSeries).player!!
        // Three ids and two extensions pair into (50101, mp4) and (50102, mp4), so the shorter
        // list sets the length. The current episode 50101 still appears only once, as the first
        // item, rather than being queued a second time.
        assertEquals(listOf("50101", "50102"), (0 until player.mediaItemCount).map { player.getMediaItemAt(it).mediaId })
    }

    private fun shadowOfApp() = org.robolectric.Shadows.shadowOf(app)
}
