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

class ParamountFragment : Fragment() {

    private lateinit var rvParamount: RecyclerView
    private lateinit var paramountAdapter: VodStreamAdapter

    // Lista geral de streams VOD carregados do cache
    private var vodStreams: List<VodStream> = emptyList()

    // Palavras-chave para filtrar os conteúdos Paramount
    private val paramountKeywords = listOf(
        "Paramount+",
        "Paramount",
        "comédia",
        "Comédia",
        "aventura",
        "Aventura",
        "ficção",
        "suspense"
    )


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Infla o layout exclusivo para o conteúdo Paramount
        val view = inflater.inflate(R.layout.fragment_paramount, container, false)

        // Inicializa a RecyclerView (certifique-se de que o layout possui um RecyclerView com id "rvParamount")
        rvParamount = view.findViewById(R.id.rvParamount)

        // Recupera os streams VOD armazenados no cache
        vodStreams = CacheManager.loadVodStreams(requireContext()) ?: emptyList()
        // A null cache result has already become an empty list here, so the grid just stays empty.
        Log.d("ParamountFragment", "Total de streams VOD carregados do cache: ${vodStreams.size}")

        // The setup must come first because the load step calls updateData on the lateinit
        // paramountAdapter.
        setupParamountRecyclerView()
        loadAllParamountContents()

        return view
    }


    /**
     * Configura a RecyclerView para exibir o conteúdo Paramount.
     */
    private fun setupParamountRecyclerView() {
        // Passa uma lista vazia inicialmente e define a ação de clique usando lambda
        paramountAdapter = VodStreamAdapter(emptyList()) { selectedVod ->
            Log.d("ParamountFragment", "Clique no conteúdo Paramount: ${selectedVod.name}")
            // Ao clicar, abre a Activity do player com as informações do conteúdo selecionado
            openVodPlayer(selectedVod)
        }
        // Six items per row in the grid.
        val numberOfColumns = 6  // Você pode ajustar ou tornar isso dinâmico
        rvParamount.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)
        rvParamount.adapter = paramountAdapter
    }

    /**
     * Filtra a lista de streams VOD para exibir apenas os conteúdos Paramount.
     */
    private fun loadAllParamountContents() {
        // Filtra os streams cujo nome contenha alguma das palavras-chave Paramount (ignorando maiúsculas/minúsculas)
        val paramountContent = vodStreams.filter { stream ->
            paramountKeywords.any { keyword ->
                stream.name.contains(keyword, ignoreCase = true)
            }
        }
        // The count logged is after filtering, so zero means no name matched any keyword.
        Log.d("ParamountFragment", "Total de conteúdos Paramount encontrados: ${paramountContent.size}")
        // Atualiza o adapter com os itens filtrados
        paramountAdapter.updateData(paramountContent)
    }

    /**
     * Abre a Activity do player VOD passando os dados do conteúdo selecionado.
     */
    private fun openVodPlayer(vod: VodStream) {
        // The player receives the name, streamId and containerExtension under these exact extra
        // keys.
        val intent = Intent(requireContext(), VodPlayerActivity::class.java).apply {
            putExtra("extra_vod_name", vod.name)
            putExtra("extra_vod_id", vod.streamId)
            putExtra("extra_vod_ext", vod.containerExtension)
        }
        startActivity(intent)
    }
}
