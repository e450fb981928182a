/*
 * Shows categories as focusable items and tracks one selected position that stays highlighted
 * while focus moves elsewhere. A click moves the selection, rebinds the old and new rows and
 * passes the category to the callback. Focus changes scale an item to 1.1 and back, and the
 * animation is deferred with post while the attached RecyclerView is computing layout or the view
 * is detached. The selected row gets focus on its first bind only, and updateData clamps the
 * selection into the new list.
 */
package com.example.unitv.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.example.unitv.R

class CategoriaAdapter(
    private var categorias: List<Categorizable>,
    private val onCategoriaClick: (Categorizable) -> Unit
) : RecyclerView.Adapter<CategoriaAdapter.ViewHolder>() {

    /**
     * Index into categorias; the first item starts selected.
     */
    private var selectedPosition = 0
    /**
     * Set on the first bind of the selected row, so this adapter requests focus at most once.
     */
    private var initialFocusRequested = false

    /**
     * Kept so focus and bind code can check isComputingLayout; it is cleared on detach.
     */
    private var attachedRecycler: RecyclerView? = null
    init { setHasStableIds(true) }

    /**
     * Hashes the category id, or the name when the id is blank; categories with equal ids, or
     * blank ids and equal names, get the same stable id.
     */
    override fun getItemId(position: Int): Long =
        categorias[position].let { it.categoryId.ifBlank { it.categoryName } }.hashCode().toLong()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Keeps the recycler for later isComputingLayout checks, then turns off change animations
        // so selection rebinds happen without a crossfade.
        attachedRecycler = recyclerView
        (recyclerView.itemAnimator as? SimpleItemAnimator)
            ?.supportsChangeAnimations = false
        // opcional: simplifica a animação
        recyclerView.itemAnimator?.changeDuration = 0
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (attachedRecycler == recyclerView) attachedRecycler = null
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val txtCategoria: TextView = itemView.findViewById(R.id.txtCategoria)

        init {
            itemView.setOnClickListener {
                // NO_POSITION comes while the holder is being removed or updates are pending, and
                // the click is ignored then.
                val pos = bindingAdapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                val previousSelected = selectedPosition
                selectedPosition = pos
                // Both rows rebind, so the old row loses the selected state and the new row gains
                // it; clicking the same row rebinds it twice.
                notifyItemChanged(previousSelected)
                notifyItemChanged(selectedPosition)
                onCategoriaClick(categorias[pos])
            }


            itemView.setOnFocusChangeListener { v, hasFocus ->
                val pos = bindingAdapterPosition
                val isSelected = (pos == selectedPosition)
                // The selected row stays marked after focus leaves it.
                v.isSelected = hasFocus || isSelected
                // checa se o RecyclerView está calculando layout
                val inLayoutPass = attachedRecycler?.isComputingLayout == true
                // se o view ainda está vinculado à janela e não estamos em layout, cancele a animação
                if (v.isAttachedToWindow && !inLayoutPass) {
                    // Stops any running scale animation so the new target starts from the current
                    // scale.
                    try { v.animate().cancel() } catch (_: Exception) { /* ignore */ }
                }
                val applyScale = {
                    val target = if (hasFocus) 1.1f else 1.0f
                    v.animate().scaleX(target).scaleY(target).setDuration(150).start()
                }

                if (inLayoutPass || !v.isAttachedToWindow) {
                    // atrasa para o próximo ciclo
                    v.post { applyScale() }
                } else {
                    applyScale()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_categoria, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val categoria = categorias[position]
        holder.txtCategoria.text = categoria.categoryName

        holder.itemView.isSelected = position == selectedPosition

        // Foco no item selecionado, só no primeiro bind: depois o foco fica onde o usuário o pôs
        if (position == selectedPosition && !initialFocusRequested) {
            initialFocusRequested = true
            if (!holder.itemView.hasFocus()) {
                if (attachedRecycler?.isComputingLayout == true) {
                    holder.itemView.post { holder.itemView.requestFocus() }
                } else {
                    holder.itemView.requestFocus()
                }
            }
        }
    }
    override fun getItemCount(): Int = categorias.size

    fun updateData(newCategorias: List<Categorizable>) {
        categorias = newCategorias
        // Moves an out-of-range selection to the last item: selection 7 with a new list of 3
        // becomes 2, and an empty list gives 0.
        if (selectedPosition >= categorias.size) {
            selectedPosition = (categorias.size - 1).coerceAtLeast(0)
        }
        notifyDataSetChanged()
    }
}
