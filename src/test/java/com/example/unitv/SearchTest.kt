/*
 * Drives SearchActivity, opened from the home screen by a search key press, and checks what each
 * query lists and where each result leads. type sets the query, then reads every adapter row by
 * scrolling it into view first, since a RecyclerView holder exists only for a laid-out position.
 * From each row it takes either a header's text or a series name. choose clicks a row that type
 * has already bound, so it must come after type. Results come grouped as a header followed by its
 * matches, so in these tests position 0 is a header and position 1 the first match.
 */
package com.example.unitv

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.activities.FilmeDetalhesActivity
import com.example.unitv.activities.PlayerActivity
import com.example.unitv.activities.SearchActivity
import com.example.unitv.activities.SeriesDetalheActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** The search screen (issue 9). */
class SearchTest : AppTest() {

    private fun search(): SearchActivity {
        // Only the key-down event is sent, and the test relies on that alone starting the search
        // screen.
        home().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH))
        return follow() as SearchActivity
    }

    private fun type(search: SearchActivity, query: String): List<String> {
        search.findViewById<EditText>(R.id.inputSearch).setText(query)
        val rv = search.findViewById<RecyclerView>(R.id.rvSearchResult)
        // An adapter that is still null counts as zero rows and gives an empty list.
        val count = rv.adapter?.itemCount ?: 0
        return (0 until count).map { pos ->
            rv.scrollToPosition(pos)
            // The holder for a position appears only after the scroll is laid out, hence the wait
            // before reading it.
            waitUntil { rv.findViewHolderForAdapterPosition(pos) != null }
            val item = rv.findViewHolderForAdapterPosition(pos)!!.itemView
            (item.findViewById<TextView>(R.id.tvHeader) ?: item.findViewById(R.id.txtSerieName)).text.toString()
        }
    }

    private fun choose(search: SearchActivity, position: Int) {
        // The !! throws if this position was not bound by an earlier type call.
        search.findViewById<RecyclerView>(R.id.rvSearchResult).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aMovieIsListedUnderItsHeaderAndOpensItsDetails() {
        val search = search()
        assertEquals(listOf("Filmes", "Missão Explosiva (2023)"), type(search, "explosiva"))
        choose(search, 1)
        val detalhes = follow() as FilmeDetalhesActivity
        // The default of -1 makes a missing extra fail the comparison instead of matching by
        // chance.
        assertEquals(1001, detalhes.intent.getIntExtra(FilmeDetalhesActivity.EXTRA_VOD_ID, -1))
    }

    @Test
    fun aChannelAndASeriesAreFoundAndOpen() {
        val search = search()
        assertEquals(listOf("Canais", "Jornal 24h"), type(search, "jornal"))
        choose(search, 1)
        // A channel opens the player directly, with a URL built from server base, user, password
        // and stream id 101.
        assertEquals("http://iptv.example:8880/live/demo/demo123/101.m3u8",
            follow().intent.getStringExtra(PlayerActivity.EXTRA_PRIMARY_URL))
        // The same search screen is reused, and typing a new query replaces the earlier listing.
        assertEquals(listOf("Séries", "Cidade Sombria"), type(search, "sombria"))
        choose(search, 1)
        assertEquals(501, (follow() as SeriesDetalheActivity).intent.getIntExtra(SeriesDetalheActivity.EXTRA_SERIES_ID, -1))
    }

    @Test
    fun anAdultChannelOrMovieOpensOnlyWithTheRightPin() {
        val search = search()
        assertEquals(listOf("Canais", "Canal Adulto XXX", "Filmes", "Filme Adulto XXX"), type(search, "xxx"))
        // Clicks a protected row, types the PIN into the first EditText of the dialog's view tree
        // and presses the given dialog button, positive by default.
        fun answer(position: Int, pin: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
            choose(search, position)
            dialog.window!!.decorView.firstEditText()!!.setText(pin)
            clickDialogButton(button)
        }
        // A wrong PIN on the channel and the negative button on the movie give two toasts with the
        // wrong-PIN text last, and start no activity.
        answer(1, "1234")
        answer(3, "0000", DialogInterface.BUTTON_NEGATIVE)
        assertEquals("PIN incorreto. Acesso negado.", ShadowToast.getTextOfLatestToast())
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(emptyList<String>(), started())
        // 0000 is the accepted PIN: the channel now opens its player and the movie its details
        // screen.
        answer(1, "0000")
        assertEquals("http://iptv.example:8880/live/demo/demo123/301.m3u8",
            follow().intent.getStringExtra(PlayerActivity.EXTRA_PRIMARY_URL))
        answer(3, "0000")
        assertEquals(1011, (follow() as FilmeDetalhesActivity).intent.getIntExtra(FilmeDetalhesActivity.EXTRA_VOD_ID, -1))
    }

    @Test
    fun noMatchShowsTheEmptyTextAndAnEmptyQueryShowsNothing() {
        val search = search()
        assertEquals(emptyList<String>(), type(search, "zzzz"))
        assertEquals(View.VISIBLE, search.findViewById<View>(R.id.tvEmpty).visibility)
        // A blank query lists nothing and hides tvEmpty, so it counts as no search rather than a
        // search without matches.
        assertEquals(emptyList<String>(), type(search, " "))
        assertEquals(View.GONE, search.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun namesMatchIgnoringCaseAndAccents() {
        val search = search()
        assertEquals(listOf("Canais", "Notícias Brasil"), type(search, "NOTICIAS"))
        assertEquals(listOf("Filmes", "Missão Explosiva (2023)"), type(search, "MISSAO"))
        // The assertion shows normalizar trimming, lowercasing and dropping accents: " Ação "
        // becomes "acao".
        assertEquals("acao", SearchActivity.normalizar(" Ação "))
    }
}
