package com.ixvetor.reocketvpn.ui.activity.language

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.reocketvpn.databinding.ItemLanguageBinding

/**
 * Lists languages and shows a check mark only on the current one.
 */
class LanguagesAdapter(context: Context, private val mData: List<LanguageEntity>) :
    RecyclerView.Adapter<LanguagesAdapter.ViewHolder>() {


    private var mClickListener: LanguageItemClickListener? = null

    private var itemBinding: ItemLanguageBinding? = null

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        itemBinding =  ItemLanguageBinding.inflate(LayoutInflater.from(parent.context),parent,false)

        // Only the latest inflated row is kept here. onBindViewHolder rebinds each holder's own
        // view instead.
        return  ViewHolder(itemBinding?.root!!)
    }

    // binds the data to the views in each row
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val language = mData[position]
        // bind to the holder's own row, not the most recently inflated one
        val rowBinding = ItemLanguageBinding.bind(holder.itemView)
        rowBinding.tvLanguage.text = language.language
        rowBinding.tvLanguageName.text = language.languageName
        // Both branches set visibility because recycled rows would keep a stale check mark.
        if (language.isCurrent) {
            rowBinding.checkbox.visibility = View.VISIBLE
        } else {
            rowBinding.checkbox.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // The listener must be set before a tap, or this throws. The position is fixed when
            // the row is bound.
            mClickListener!!.onItemClick(it, position)
        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder internal constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        override fun onClick(view: View) {
            mClickListener?.onItemClick(view, adapterPosition)
        }
    }

    // convenience method for getting data at click position
    internal fun getItem(id: Int): LanguageEntity {
        return mData[id]
    }

    // allows clicks events to be caught
    internal fun setClickListener(itemClickListener: LanguageItemClickListener) {
        mClickListener = itemClickListener

    }

    // parent activity will implement this method to respond to click events
    interface LanguageItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
