/*
 * Shows a series' name and cover from the launching intent, then fetches its details with the
 * saved credentials and fills two lists: seasons across the top and the chosen season's episodes
 * below. The episodes, keyed by season, are kept in episodiosPorTemporada so mostrarTemporada can
 * swap the episode adapter without fetching again. Clicking an episode calls tocar, which starts
 * SeriesPlayerActivity with the rest of that season queued.
 */
package com.example.unitv.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.unitv.R
import com.example.unitv.adapters.TemporadaAdapter
import com.example.unitv.models.Episode
import com.example.unitv.network.RetrofitClient
import com.example.unitv.utils.CredentialsManager
import kotlinx.coroutines.launch

/** A series' seasons (get_series_info) and the episodes of the chosen season; an episode plays. */
class SeriesDetalheActivity : AppCompatActivity() {

    private lateinit var txtPlot: TextView
    private lateinit var rvTemporadas: RecyclerView
    private lateinit var rvEpisodios: RecyclerView
    /**
     * Maps each season key to its episodes as returned by the server; it stays empty until the
     * fetch succeeds.
     */
    private var episodiosPorTemporada: Map<String, List<Episode>> = emptyMap()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_series_detalhe)
        txtPlot = findViewById(R.id.txtSeriePlot)
        rvTemporadas = findViewById(R.id.rvTemporadas)
        rvEpisodios = findViewById(R.id.rvEpisodios)
        rvTemporadas.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvEpisodios.layoutManager = LinearLayoutManager(this)

        findViewById<TextView>(R.id.txtSerieName).text = intent.getStringExtra(EXTRA_SERIES_NAME)
        Glide.with(this).load(intent.getStringExtra(EXTRA_SERIES_COVER)).placeholder(R.drawable.logo)
            .error(R.drawable.logo).into(findViewById<ImageView>(R.id.imgSerieCover))
        txtPlot.text = "Carregando…"
        // A missing id extra arrives as -1, which carregarSerie rejects.
        carregarSerie(intent.getIntExtra(EXTRA_SERIES_ID, -1))
    }

    private fun carregarSerie(seriesId: Int) {
        val credentials = CredentialsManager(this)
        // With no stored credentials or no positive id, no request is made; the !! reads below run
        // only after this check passes.
        if (!credentials.areCredentialsAvailable() || seriesId <= 0) {
            txtPlot.text = FALHA
            return
        }
        // lifecycleScope cancels the request if the activity is destroyed, and the result is
        // applied on the main thread.
        lifecycleScope.launch {
            try {
                val resp = RetrofitClient.getApiForUrl(credentials.getBaseUrl()!!)
                    .getSeriesInfo(credentials.getUsername()!!, credentials.getPassword()!!, seriesId)
                val episodios = resp.body()?.episodes.orEmpty()
                // A reply without episodes counts as a failure, which also guarantees temporadas
                // is non-empty for first() below.
                if (!resp.isSuccessful || episodios.isEmpty()) {
                    txtPlot.text = FALHA
                    return@launch
                }
                txtPlot.text = resp.body()?.info?.plot ?: ""
                episodiosPorTemporada = episodios
                // Numeric keys sort as numbers, so "10" comes after "2"; non-numeric keys go last.
                val temporadas = episodios.keys.sortedBy { it.toIntOrNull() ?: Int.MAX_VALUE }
                rvTemporadas.adapter = TemporadaAdapter(temporadas, ::mostrarTemporada)
                // The first season in that order is shown straight away.
                mostrarTemporada(temporadas.first())
            } catch (e: Exception) {
                Log.e("SeriesDetalhe", "get_series_info falhou: ${e.message}")
                txtPlot.text = FALHA
            }
        }
    }

    private fun mostrarTemporada(temporada: String) {
        rvEpisodios.adapter = EpisodioAdapter(episodiosPorTemporada[temporada].orEmpty())
    }

    /** Plays the episode with the rest of its season queued after it. */
    private fun tocar(episodios: List<Episode>, posicao: Int) {
        val ep = episodios[posicao]
        // Episodes with a non-numeric id are left out of the queue, because the queue extras carry
        // Int ids. In a season of 5 with posicao 1, the queue holds the third to fifth episodes,
        // minus any without a numeric id.
        val resto = episodios.drop(posicao + 1).filter { it.id.toIntOrNull() != null }
        startActivity(Intent(this, SeriesPlayerActivity::class.java).apply {
            putExtra(SeriesPlayerActivity.EXTRA_EP_TITLE, ep.title)
            // The chosen episode itself is sent as -1 when its id is not numeric.
            putExtra(SeriesPlayerActivity.EXTRA_EP_ID, ep.id.toIntOrNull() ?: -1)
            putExtra(SeriesPlayerActivity.EXTRA_EP_EXT, ep.containerExtension)
            putExtra(SeriesPlayerActivity.EXTRA_QUEUE_IDS, resto.map { it.id.toInt() }.toIntArray())
            // Missing extensions default to mp4 and missing titles to a label built from the id,
            // so the three queue lists keep the same length and stay aligned by index.
            putStringArrayListExtra(SeriesPlayerActivity.EXTRA_QUEUE_EXTS, ArrayList(resto.map { it.containerExtension ?: "mp4" }))
            putStringArrayListExtra(SeriesPlayerActivity.EXTRA_QUEUE_TITLES, ArrayList(resto.map { it.title ?: "Episódio ${it.id}" }))
        })
    }

    /**
     * Declared inner so its click handler can call the activity's tocar with this adapter's own
     * list.
     */
    private inner class EpisodioAdapter(private val episodios: List<Episode>) : RecyclerView.Adapter<EpisodioAdapter.Holder>() {
        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val cover: ImageView = itemView.findViewById(R.id.imgEpisodioCover)
            val title: TextView = itemView.findViewById(R.id.txtEpisodioTitle)
            val plot: TextView = itemView.findViewById(R.id.txtEpisodioPlot)

            init {
                itemView.setOnClickListener {
                    // Uses the position at click time; NO_POSITION, for example during a list
                    // update, is ignored.
                    bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { tocar(episodios, it) }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_episodio, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val ep = episodios[position]
            holder.title.text = ep.title
            holder.plot.text = ep.info?.plot.orEmpty()
            Glide.with(holder.itemView).load(ep.info?.movieImage).placeholder(R.drawable.logo)
                .error(R.drawable.logo).into(holder.cover)
        }

        override fun getItemCount() = episodios.size
    }

    companion object {
        const val EXTRA_SERIES_ID = "extra_series_id"
        const val EXTRA_SERIES_NAME = "extra_series_name"
        const val EXTRA_SERIES_COVER = "extra_series_cover"
        private const val FALHA = "Não foi possível carregar os episódios desta série."
    }
}
