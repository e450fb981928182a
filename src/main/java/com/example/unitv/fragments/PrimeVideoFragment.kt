/*
 * Shows a six-column grid of cached VOD streams whose names contain any keyword from a fixed list,
 * and opens the VOD player for a tapped item. onCreateView loads the streams from CacheManager
 * once, builds the adapter with an empty list, and only then filters and pushes the matches into
 * it. Clicks go from the adapter lambda to openVodPlayer, which passes the stream's name, id and
 * extension as extras.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.adapters.VodStreamAdapter
import com.example.unitv.models.VodStream
import com.example.unitv.utils.CacheManager

class PrimeVideoFragment : Fragment() {

    private lateinit var rvPrimeVideo: RecyclerView
    private lateinit var primeVideoAdapter: VodStreamAdapter

    private var vodStreams: List<VodStream> = emptyList()

    /**
     * Matching ignores case, so a stream named "Guerra Mundial" is kept through "guerra".
     */
    private val primeVideoKeywords = listOf("Prime Video", "Comedia", "comedia", "Ficção", "ficcão", "Suspense", "suspense", "guerra")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_primevideo, container, false)

        // Inicializa a RecyclerView específica (certifique-se de que o layout tenha o ID "rvPrimeVideo")
        rvPrimeVideo = view.findViewById(R.id.rvPrimeVideo)

        // A null result from the cache becomes an empty list, so the grid shows nothing instead of
        // failing.
        vodStreams = CacheManager.loadVodStreams(requireContext()) ?: emptyList()
        Log.d("PrimeVideoFragment", "Total de streams VOD carregados do cache: ${vodStreams.size}")

        setupPrimeVideoRecyclerView()
        // Must run after the setup call: it calls updateData on the lateinit adapter, which would
        // throw if it were not yet assigned.
        loadAllPrimeVideoContents()

        return view
    }

    private fun setupPrimeVideoRecyclerView() {
        primeVideoAdapter = VodStreamAdapter(emptyList()) { selectedVod ->
            Log.d("PrimeVideoFragment", "Clique no conteúdo PrimeVideo: ${selectedVod.name}")
            openVodPlayer(selectedVod)
        }
        // Defina o número de colunas para o grid; você pode ajustar ou torná-lo dinâmico
        val numberOfColumns = 6
        rvPrimeVideo.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)
        rvPrimeVideo.adapter = primeVideoAdapter
    }

    private fun loadAllPrimeVideoContents() {
        // A stream is kept if any keyword is a substring of its name, so "Comedia Romantica"
        // matches via "Comedia".
        val primeVideoContent = vodStreams.filter { stream ->
            primeVideoKeywords.any { keyword ->
                stream.name.contains(keyword, ignoreCase = true)
            }
        }
        Log.d("PrimeVideoFragment", "Total de conteúdos PrimeVideo encontrados: ${primeVideoContent.size}")
        primeVideoAdapter.updateData(primeVideoContent)
    }

    /**
     * Uses the same extra keys as the other VOD fragments, so the player receives the same fields
     * from each of them.
     */
    private fun openVodPlayer(vod: VodStream) {
        val intent = Intent(requireContext(), VodPlayerActivity::class.java).apply {
            putExtra("extra_vod_name", vod.name)
            putExtra("extra_vod_id", vod.streamId)
            putExtra("extra_vod_ext", vod.containerExtension)
        }
        startActivity(intent)
    }
}
