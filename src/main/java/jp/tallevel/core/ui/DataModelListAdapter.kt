/*
 * A RecyclerView adapter that subclasses complete with the layouts and holders for data rows and
 * an empty-state row. Items are only appended or cleared, and each change refreshes the whole
 * list.
 */
package jp.tallevel.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import jp.tallevel.core.data.DataModel

/**
 * One row per item; with no items, one empty row.
 */
abstract class DataModelListAdapter<T : DataModel, DB : ViewDataBinding, EB : ViewDataBinding>(
    private val context: Context,
    val listener: OnClickListener<T>?
) : RecyclerView.Adapter<DataModelListAdapter<T, DB, EB>.ViewHolder>() {

    /**
     * Private and changed only by reset and append, so the item count and view type always agree
     * with it.
     */
    private val items = mutableListOf<T>()

    abstract val dataLayoutResourceId: Int

    abstract val emptyLayoutResourceId: Int

    abstract fun createDataViewHolder(binding: DB): ViewHolder

    abstract fun createEmptyViewHolder(binding: EB): ViewHolder

    fun reset() {
        items.clear()
        notifyDataSetChanged()
    }

    fun append(items: List<T>) {
        this.items.addAll(items)
        // notifyDataSetChanged redraws every row, which covers the switch from the empty row to
        // the first data rows.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (items.isEmpty()) 1 else items.size

    /**
     * The type depends on the list, not the position: every position is data once any item exists.
     */
    override fun getItemViewType(position: Int): Int = if (items.isEmpty()) VIEW_TYPE_EMPTY else VIEW_TYPE_DATA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == VIEW_TYPE_EMPTY) {
            createEmptyViewHolder(DataBindingUtil.inflate(inflater, emptyLayoutResourceId, parent, false))
        } else {
            createDataViewHolder(DataBindingUtil.inflate(inflater, dataLayoutResourceId, parent, false))
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The empty row gets no bind call, since there is no item to hand it.
        if (items.isNotEmpty()) {
            holder.bind(items[position], position)
        }
    }

    abstract inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        open fun bind(item: T, position: Int) {}
    }

    open inner class DataViewHolder(val binding: DB) : ViewHolder(binding.root) {
        override fun bind(item: T, position: Int) {
            // Flushes pending bindings at once, so the row is laid out with its values before it
            // is drawn.
            binding.executePendingBindings()
        }
    }

    open inner class EmptyViewHolder(val binding: EB) : ViewHolder(binding.root)

    interface OnClickListener<T> {
        fun onDataClick(item: T, position: Int)
    }

    companion object {
        private const val VIEW_TYPE_DATA = 0
        private const val VIEW_TYPE_EMPTY = 1
    }
}
