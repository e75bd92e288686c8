/*
 * Shows servers as rows with a name, a flag image and a lock icon. onCreateViewHolder inflates
 * item_country and ViewHolder caches its views; onBindViewHolder fills them from the Country at
 * that position and sets a click handler. A row is locked when the server is premium and the user
 * is not, and that one test drives both the lock icon and the flag passed to the listener.
 * setClickListener must be called before rows are tapped, because the handler dereferences the
 * listener with !!.
 */
package com.ixvetor.reocketvpn.ui.activity.country

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvetor.reocketvpn.R
import model.Country
import utils.loadImage
import java.util.Locale

/**
 * mData is read by index and never changed here; isUserPremium stays fixed for the adapter's
 * lifetime.
 */
class CountriesAdapter(context: Context, private val mData: List<Country>, private val isUserPremium: Boolean) :
    RecyclerView.Adapter<CountriesAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mClickListener: CountryItemClickListener? = null
    private var isPremium: Boolean = false

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.item_country, parent, false)
        return ViewHolder(view)
    }

    // binds the data to the views in each row
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        val context = holder.itemView.context
        val country = mData[position]
        isPremium = country.isPremium

        holder.ivCountryFlag.visibility = View.VISIBLE

        holder.tvCountryName.text = country.serverInfo.serverName

        // The country code is lowercased with Locale.ROOT before it goes into the flag_url format
        // string, so "US" becomes "us" whatever the device locale.
        holder.ivCountryFlag.loadImage(context.getString(R.string.flag_url, country.serverInfo.country.lowercase(Locale.ROOT)),R.drawable.flag)

        // Example: a premium server shows the lock to a non-premium user but hides it from a
        // premium user.
        if (country.isPremium && !isUserPremium) {
            holder.ivPremium.visibility = View.VISIBLE
        } else {
            holder.ivPremium.visibility = View.GONE
        }
        holder.itemView.setOnClickListener {
            // The third argument is true exactly when the lock icon is visible.
            mClickListener!!.onItemClick(it, position, country.isPremium && !isUserPremium)

        }
    }

    // total number of rows
    override fun getItemCount(): Int {
        return mData.size
    }

    inner class ViewHolder internal constructor(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        internal var tvCountryName: AppCompatTextView
        internal var consContainer: ConstraintLayout
        internal var ivPremium: AppCompatImageView
        internal var ivCountryFlag: AppCompatImageView

        init {
            // Looks up the child views once per inflated row so that rebinding a recycled row
            // reuses them.
            tvCountryName = itemView.findViewById(R.id.tvCountryName)
            consContainer = itemView.findViewById(R.id.consContainer)
            ivPremium=itemView.findViewById(R.id.ivPremium)
            ivCountryFlag=itemView.findViewById(R.id.ivFlag)

        }
    }

    // convenience method for getting data at click position
    internal fun getItem(id: Int): Country {
        return mData[id]
    }

    // allows clicks events to be caught
    internal fun setClickListener(itemClickListener: CountryItemClickListener) {
        this.mClickListener = itemClickListener

    }

    // receives row clicks; the flag tells whether the row is locked for a non-premium user
    interface CountryItemClickListener {
        fun onItemClick(v: View, position: Int, isPremium: Boolean)
    }
}
