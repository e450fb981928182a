/*
 * Lists seasons as focusable items labelled "Temp. " plus the season string, and keeps one
 * selected position highlighted. A click and a key-down of DPAD center or Enter both go to
 * selectSeason, which moves the selection, rebinds the old and new rows and passes the season to
 * the callback. Each bind installs a focus listener that scales the item to 1.1 while it has
 * focus.
 */
package com.example.unitv.adapters

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.unitv.R

class TemporadaAdapter(
    private val temporadas: List<String>,
    private val onTemporadaClick: (String) -> Unit
) : RecyclerView.Adapter<TemporadaAdapter.TemporadaViewHolder>() {

    /**
     * Index into temporadas; the first season starts selected.
     */
    private var selectedPosition = 0

    inner class TemporadaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtTemporada: TextView = itemView.findViewById(R.id.txtTemporada)

        init {
            itemView.setOnClickListener {
                selectSeason(adapterPosition)
            }

            itemView.setOnKeyListener { _, keyCode, event ->
                if (event.action != KeyEvent.ACTION_DOWN) {
                    // Key-up and other actions are not consumed, so each press triggers
                    // selectSeason only once.
                    return@setOnKeyListener false
                }
                when (keyCode) {
                    // Any other key returns false, so D-pad focus navigation still reaches the
                    // RecyclerView.
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER -> {
                        selectSeason(adapterPosition)
                        true
                    }
                    else -> false
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemporadaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_temporada, parent, false)
        return TemporadaViewHolder(view)
    }

    override fun onBindViewHolder(holder: TemporadaViewHolder, position: Int) {
        val temporada = temporadas[position]

        // Constrói o texto formatado da temporada (ex: "Temp. 1")
        holder.txtTemporada.text = "Temp. ${temporada}"

        // Marca o item selecionado via estado `isSelected`
        holder.itemView.isSelected = (position == selectedPosition)

        // Foco: mantém isSelected e aplica escala
        holder.itemView.setOnFocusChangeListener { v, hasFocus ->
            v.isSelected = hasFocus || position == selectedPosition
            // The listener compares against the position captured at bind time; a selection change
            // rebinds both rows, which installs fresh listeners.
            if (hasFocus) {
                v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start()
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(150).start()
            }
        }
    }

    override fun getItemCount(): Int = temporadas.size

    private fun selectSeason(position: Int) {
        // adapterPosition gives NO_POSITION while the holder is being removed, and the selection
        // is then left unchanged.
        if (position == RecyclerView.NO_POSITION) return
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        onTemporadaClick(temporadas[position])
    }
}
