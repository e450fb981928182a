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

class NetflixFragment : Fragment() {

    private lateinit var rvNetflix: RecyclerView
    private lateinit var netflixAdapter: VodStreamAdapter

    // Lista geral de streams VOD carregados do cache
    private var vodStreams: List<VodStream> = emptyList()

    // Palavras-chave para filtrar conteúdos Netflix
    private val netflixKeywords = listOf("Netflix", "Ação", "acao", "netflix", "Guerra", "guerra", "Terror")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated without attaching to the container; the fragment returns it and
        // the framework attaches it.
        val view = inflater.inflate(R.layout.fragment_netflix, container, false)
        rvNetflix = view.findViewById(R.id.rvNetflix)

        // Carrega os streams VOD do cache
        vodStreams = CacheManager.loadVodStreams(requireContext()) ?: emptyList()
        Log.d("NetflixFragment", "Total de streams VOD carregados do cache: ${vodStreams.size}")

        // The setup must run before the filter: the filter writes to netflixAdapter, which is
        // lateinit and only assigned in setup.
        setupNetflixRecyclerView()
        showAllNetflixContents()

        return view
    }

    /**
     * Configura o RecyclerView exclusivo para o conteúdo Netflix.
     */
    private fun setupNetflixRecyclerView() {
        // Cria o adapter com lista vazia e define o callback de clique
        netflixAdapter = VodStreamAdapter(emptyList()) { netflixContent ->
            Log.d("NetflixFragment", "Clique no conteúdo Netflix: ${netflixContent.name}")
            openVodPlayer(netflixContent)
        }
        // Six items per row in the grid.
        val numberOfColumns = 6
        rvNetflix.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)
        rvNetflix.adapter = netflixAdapter
    }

    /**
     * Exibe todo o conteúdo Netflix filtrado, combinando as palavras-chave
     * e as categorias VOD correspondentes a elas.
     */
    private fun showAllNetflixContents() {
        // Carrega todas as categorias VOD do cache
        val vodCategories = CacheManager.loadVodCategories(requireContext()) ?: emptyList()

        // Filtra as categorias VOD que contêm alguma keyword no nome (ignore case)
        val netflixCategories = vodCategories.filter { category ->
            netflixKeywords.any { keyword -> category.categoryName.contains(keyword, ignoreCase = true) }
        }
        // Matching is done on category names, not stream names. A stream is shown only if its
        // categoryId equals the id of a category whose name contains a keyword.
        val netflixCategoryIds = netflixCategories.map { it.categoryId }

        // Filtra os streams VOD cujo categoryId esteja entre os filtrados
        val netflixContent = vodStreams.filter { stream ->
            stream.categoryId in netflixCategoryIds
        }
        Log.d("NetflixFragment", "Conteúdo encontrado para todas categorias: ${netflixContent.size}")
        // Replaces the empty list the adapter was built with.
        netflixAdapter.updateData(netflixContent)
    }

    /**
     * Abre a Activity do player VOD passando os dados do conteúdo selecionado.
     */
    private fun openVodPlayer(vod: VodStream) {
        // The name, id and extension are passed as string-keyed extras, so the player must read
        // the same keys.
        val intent = Intent(requireContext(), VodPlayerActivity::class.java).apply {
            putExtra("extra_vod_name", vod.name)
            putExtra("extra_vod_id", vod.streamId)
            putExtra("extra_vod_ext", vod.containerExtension)
        }
        startActivity(intent)
    }
}
