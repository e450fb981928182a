/*
 * Builds the sports channel list from the live categories and channels held in AppStorage. A
 * category is kept when its name contains any keyword, ignoring case, and every channel in a kept
 * category is listed. A tap hands the channel to abrirCanal, and when nothing matches an
 * empty-state label shows instead.
 */
package com.example.unitv.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R
import com.example.unitv.adapters.CanalAdapter
import com.example.unitv.models.LiveStream
import com.example.unitv.player.abrirCanal
import com.example.unitv.utils.AppStorage

/** The live channels of sports and match categories, found by keyword; one plays in PlayerActivity. */
class JogosFragment : Fragment() {

    /**
     * These are substrings, not whole words: "FUTEBOL | Brasil" matches "futebol", and "sport"
     * also matches inside "esporte".
     */
    private val jogosKeywords = listOf("esporte", "sport", "futebol", "jogos", "premiere", "combate", "campeonato")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_jogos, container, false)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_canais)
        val jogos = canaisDeJogos()
        recycler.layoutManager = LinearLayoutManager(requireContext())
        // The second handler is left empty, so that adapter event does nothing on this screen.
        recycler.adapter = CanalAdapter(jogos, { abrirCanal(requireContext(), it) }, { _, _ -> })
        view.findViewById<TextView>(R.id.tvEmpty).visibility = if (jogos.isEmpty()) View.VISIBLE else View.GONE
        return view
    }

    private fun canaisDeJogos(): List<LiveStream> {
        // Reads memory only, so the result stays empty until AppStorage has been filled.
        val ids = AppStorage.categorias
            .filter { categoria -> jogosKeywords.any { categoria.categoryName.contains(it, ignoreCase = true) } }
            .map { it.categoryId }
        return AppStorage.canais.filter { it.categoryId in ids }
    }
}
