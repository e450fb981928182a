/*
 * Loads the cached channels, movies and series once in onCreate and filters them again on every
 * edit of the search box. buscar normalizes the text, keeps the names that contain it and wraps
 * each hit in a Resultado whose action opens the right screen. It then hands the non-empty groups
 * to ResultadosAdapter, which flattens them into header and result rows. Channel and movie actions
 * go through comPin; series open directly.
 */
package com.example.unitv.activities

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.models.LiveStream
import com.example.unitv.models.Series
import com.example.unitv.models.VodStream
import com.example.unitv.player.abrirCanal
import com.example.unitv.utils.CacheManager
import com.example.unitv.utils.PinProtector
import java.text.Normalizer

/** Searches the cached channels, movies and series by name, grouped under a header per kind. */
class SearchActivity : AppCompatActivity() {

    private lateinit var tvEmpty: TextView
    private lateinit var rvResult: RecyclerView
    /**
     * These are snapshots taken in onCreate, so later cache changes are not seen until the screen
     * is opened again.
     */
    private var canais: List<LiveStream> = emptyList()
    private var filmes: List<VodStream> = emptyList()
    private var series: List<Series> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_search)
        tvEmpty = findViewById(R.id.tvEmpty)
        rvResult = findViewById(R.id.rvSearchResult)
        rvResult.layoutManager = LinearLayoutManager(this)
        canais = CacheManager.loadStreams(this).orEmpty()
        filmes = CacheManager.loadVodStreams(this).orEmpty()
        series = CacheManager.loadSeries(this).orEmpty()

        findViewById<EditText>(R.id.inputSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs after each change, so every keystroke rebuilds the whole result list.
            override fun afterTextChanged(s: Editable?) = buscar(s?.toString().orEmpty())
        })
    }

    private fun buscar(texto: String) {
        val termo = normalizar(texto)
        // A blank box, including one with only spaces since normalizar trims, clears the list and
        // hides the empty message instead of matching every title.
        if (termo.isEmpty()) {
            tvEmpty.visibility = View.GONE
            rvResult.adapter = null
            return
        }
        // Each group pairs a header with its matches, and a group with no matches is dropped. With
        // only movie hits, the list shows just the Filmes header and its rows. Names are
        // normalized again on each search.
        val grupos = listOf(
            "Canais" to canais.filter { normalizar(it.name).contains(termo) }.map { Resultado(it.name, it.streamIcon) { comPin(it.name) { abrirCanal(this, it) } } },
            "Filmes" to filmes.filter { normalizar(it.name).contains(termo) }.map { Resultado(it.name, it.streamIcon) { comPin(it.name) { abrirFilme(it) } } },
            "Séries" to series.filter { normalizar(it.name).contains(termo) }.map { Resultado(it.name, it.cover) { abrirSerie(it) } }
        ).filter { it.second.isNotEmpty() }
        // The empty message appears only when none of the three kinds matched.
        tvEmpty.visibility = if (grupos.isEmpty()) View.VISIBLE else View.GONE
        rvResult.adapter = ResultadosAdapter(grupos)
    }

    /** Adult names open only after the right PIN, as in the channel and movie lists. */
    private fun comPin(nome: String?, abrir: () -> Unit) {
        // Non-adult items open at once without a prompt.
        if (PinProtector.canalEhAdulto(nome)) {
            PinProtector.solicitarPin(this) { ok ->
                if (ok) abrir() else Toast.makeText(this, "PIN incorreto. Acesso negado.", Toast.LENGTH_SHORT).show()
            }
        } else {
            abrir()
        }
    }

    private fun abrirFilme(vod: VodStream) {
        startActivity(Intent(this, FilmeDetalhesActivity::class.java).apply {
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_NAME, vod.name)
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_ID, vod.streamId)
            putExtra(FilmeDetalhesActivity.EXTRA_VOD_EXT, vod.containerExtension)
        })
    }

    private fun abrirSerie(serie: Series) {
        startActivity(Intent(this, SeriesDetalheActivity::class.java).apply {
            putExtra(SeriesDetalheActivity.EXTRA_SERIES_ID, serie.seriesId)
            putExtra(SeriesDetalheActivity.EXTRA_SERIES_NAME, serie.name)
            putExtra(SeriesDetalheActivity.EXTRA_SERIES_COVER, serie.cover)
        })
    }

    /**
     * A result row: its title, an optional image URL for Glide and the action run on click.
     */
    private class Resultado(val nome: String, val capa: String?, val abrir: () -> Unit)

    /** A header row per kind followed by its results. */
    private class ResultadosAdapter(grupos: List<Pair<String, List<Resultado>>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Headers are stored as plain Strings and results as Resultado, so the element type alone
         * tells the row kind. For example, Canais with 2 hits and Séries with 1 gives the rows
         * Canais, hit, hit, Séries, hit.
         */
        private val linhas: List<Any> = grupos.flatMap { listOf(it.first) + it.second }

        /**
         * The layout id doubles as the view type, so onCreateViewHolder can inflate viewType
         * directly.
         */
        override fun getItemViewType(position: Int) = if (linhas[position] is String) R.layout.item_search_header else R.layout.item_serie_search

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            val holder = object : RecyclerView.ViewHolder(view) {}
            // The row is looked up at click time; header rows and NO_POSITION (getOrNull returns
            // null for it) do nothing.
            view.setOnClickListener { (linhas.getOrNull(holder.bindingAdapterPosition) as? Resultado)?.abrir?.invoke() }
            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (val linha = linhas[position]) {
                is String -> holder.itemView.findViewById<TextView>(R.id.tvHeader).text = linha
                is Resultado -> {
                    holder.itemView.findViewById<TextView>(R.id.txtSerieName).text = linha.nome
                    Glide.with(holder.itemView).load(linha.capa).placeholder(R.drawable.logo).error(R.drawable.logo)
                        .into(holder.itemView.findViewById<ImageView>(R.id.imgSerieCover))
                }
            }
        }

        override fun getItemCount() = linhas.size
    }

    /**
     * normalizar uses NFD to split each accented letter into a base letter and a combining mark,
     * removes the marks with \p{Mn}, then lowercases and trims. Both the search text and every
     * name pass through it, so matching ignores accents, case and outer spaces.
     */
    companion object {
        /** Lower case without accents, so "Acao" finds "Ação". */
        fun normalizar(texto: String): String =
            Normalizer.normalize(texto, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").lowercase().trim()
    }
}
