/*
 * Shows a six-column grid of cached VOD streams whose category names contain any of a fixed set of
 * keywords, and opens the player for a tapped item. onCreateView loads the streams from
 * CacheManager, builds an adapter with an empty list, then filters categories and streams and
 * pushes the result into that adapter. While the view exists, a back press asks for confirmation
 * before closing the whole task.
 */
package com.example.unitv.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.activities.VodPlayerActivity
import com.example.unitv.adapters.VodStreamAdapter
import com.example.unitv.models.VodStream
import com.example.unitv.utils.CacheManager

class DisneyFragment : Fragment() {

    private lateinit var rvDisney: RecyclerView
    private lateinit var disneyAdapter: VodStreamAdapter
    private var vodStreams: List<VodStream> = emptyList()
    /**
     * Each keyword is matched as a case-insensitive substring of the category name, so a category
     * named "Filmes de Aventura" qualifies through "Aventura".
     */
    private val disneyKeywords = listOf("Disney",
        "Aventura",
        "Animacao","ANIMACAO", "DISNEY", "aventura", "Fantasia", "fantasia")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_disney, container, false)
        rvDisney = view.findViewById(R.id.rvDisney)

        // Carrega os dados do cache de VOD
        vodStreams = CacheManager.loadVodStreams(requireContext()) ?: emptyList()
        Log.d("DisneyFragment", "Total de streams VOD carregados do cache: ${vodStreams.size}")

        // This must run before showAllDisneyContent, which writes into the lateinit disneyAdapter.
        // Swapping the two calls would throw UninitializedPropertyAccessException.
        setupDisneyRecyclerView()
        showAllDisneyContent()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Implementa o comportamento de "Voltar" para fechar o app com confirmação
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // The callback is tied to viewLifecycleOwner, so it is removed when the view is
            // destroyed. It always consumes the back press instead of letting the activity handle
            // it.
            override fun handleOnBackPressed() {
                showExitConfirmation()
            }
        })
    }

    /**
     * "Sim" calls finishAffinity, which closes this activity and the ones below it in the same
     * task. "Não" only dismisses the dialog.
     */
    private fun showExitConfirmation() {
        AlertDialog.Builder(requireContext())
            .setTitle("Sair")
            .setMessage("Tem certeza que deseja sair do aplicativo?")
            .setPositiveButton("Sim") { _, _ ->
                // Fecha a aplicação completamente
                requireActivity().finishAffinity()
            }
            .setNegativeButton("Não") { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun setupDisneyRecyclerView() {
        disneyAdapter = VodStreamAdapter(emptyList()) { disneyContent ->
            Log.d("DisneyFragment", "Clique no conteúdo Disney: ${disneyContent.name}")
            openVodPlayer(disneyContent)
        }
        // Usa o GridLayoutManager aqui
        val numberOfColumns = 6
        rvDisney.layoutManager = GridLayoutManager(requireContext(), numberOfColumns)
        rvDisney.adapter = disneyAdapter
    }

    private fun showAllDisneyContent() {
        // If the category cache is null, the list is empty, so no stream matches and the grid
        // stays empty.
        val disneyCategories = CacheManager.loadVodCategories(requireContext())
            ?.filter { category ->
                disneyKeywords.any { keyword ->
                    category.categoryName.contains(keyword, ignoreCase = true)
                }
            } ?: emptyList()

        // A stream is kept when its categoryId equals the id of any matched category.
        val disneyContent = vodStreams
            .filter { stream -> disneyCategories.any { it.categoryId == stream.categoryId } }

        Log.d("DisneyFragment", "Total de conteúdos Disney encontrados: ${disneyContent.size}")
        disneyAdapter.updateData(disneyContent)
    }

    /**
     * Passes the stream's name, id and container extension under the extra_vod_* keys, which the
     * receiving activity must read with the same names.
     */
    private fun openVodPlayer(vod: VodStream) {
        val intent = Intent(requireContext(), VodPlayerActivity::class.java)
        intent.putExtra("extra_vod_name", vod.name)
        intent.putExtra("extra_vod_id", vod.streamId)
        intent.putExtra("extra_vod_ext", vod.containerExtension)
        startActivity(intent)
    }
}
