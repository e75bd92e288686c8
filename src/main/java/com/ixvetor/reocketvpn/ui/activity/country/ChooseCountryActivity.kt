/*
 * Lets the user pick a VPN server and returns it to the caller as an activity result. Premium
 * users get only the list requested with the true flag. Other users get the false-flag list and,
 * once that succeeds, the true-flag list appended after it. Each ServerInfo is wrapped in a
 * Country tagged with its request and added to countryEntities, which the adapter shows. A click
 * the adapter reports as premium opens PurchaseActivity, and any other click fills the result
 * intent and finishes.
 */
package com.ixvetor.reocketvpn.ui.activity.country

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivityChooseCountryBinding
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import com.renlalin.vpnsdk.VPNSDK
import com.renlalin.vpnsdk.rest.model.ServerInfo
import model.Country

class ChooseCountryActivity :
    BaseActivity<ActivityChooseCountryBinding>(ActivityChooseCountryBinding::inflate),
    CountriesAdapter.CountryItemClickListener {

    private var adapter: CountriesAdapter? = null
    /**
     * Handed to CountriesAdapter in initAdapter. loadServers appends to it and then notifies the
     * adapter.
     */
    private var countryEntities: MutableList<Country> = mutableListOf()

    private fun getFreeServers() {
        // The callback checks isFinishing and isDestroyed so that a late reply does not touch the
        // views of a closed screen. A nonzero result adds nothing and leaves the progress
        // indicator visible.
        VPNSDK.CmdProc(
            24,
            { _, result, data ->
                if (!isFinishing && !isDestroyed) {
                    if (result == 0) {
                        loadServers(data as ArrayList<ServerInfo>, false)
                        // Chained so the premium request starts only after the free one succeeds,
                        // putting free rows ahead of premium rows.
                        getPremiumServers()
                    }
                }
            }, false
        )
    }

    private fun getPremiumServers(){
        VPNSDK.CmdProc(
            24,
            { _, result, data ->
                if (!isFinishing && !isDestroyed) {
                    if (result == 0) {
                        loadServers(data as ArrayList<ServerInfo>, true)
                    }
                }
            }, true
        )

    }

    private fun initAdapter() {
        binding.rvCountries.layoutManager = LinearLayoutManager(this)
        adapter = CountriesAdapter(this, countryEntities, isPremium())
        adapter?.setClickListener(this)
        binding.rvCountries.adapter = adapter
    }

    private fun loadServers(data: ArrayList<ServerInfo>, isPremium:Boolean) {
        // Rows keep arrival order, and each call appends without clearing earlier entries.
        countryEntities.addAll(data.map { Country(it, isPremium) }.toMutableList())
        // Hidden on the first successful load, and it stays hidden for later ones.
        binding.progress.visibility = View.GONE
        adapter?.notifyDataSetChanged()
    }

    private fun setListeners() {
        // The error message and the retry button both rerun the same request that bindView chose
        // for this user.
        binding.layoutError.tvErrorMessage.setOnClickListener {
            if (isPremium())
                getPremiumServers()
            else
                getFreeServers()
        }
        binding.layoutError.btnTryAgain.setOnClickListener {
            if (isPremium())
                getPremiumServers()
            else
                getFreeServers()
        }
    }

    private fun setToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbarCountry)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setTitle(R.string.choose_country)
        toolbar.setNavigationOnClickListener { finish() }
    }

    override fun bindView(bundle: Bundle?) {
        setToolbar()
        loadBannerAd(binding.adView)
        initAdapter()
        if (isPremium())
            getPremiumServers()
        else
            getFreeServers()
        setListeners()
        // Logged with an empty Bundle each time bindView runs.
        firebaseAnalytics.logEvent("visit_counties_screen", Bundle())
    }

    override fun onItemClick(view: View, position: Int, isPremium: Boolean) {
        if (isPremium){
            startActivity(Intent(this, PurchaseActivity::class.java))
        }else {
            // The position indexes countryEntities directly, so it relies on the adapter listing
            // rows in the same order.
            val selectedCountry = countryEntities[position]
            val intent = Intent()
            // Null fields become empty strings, so the caller always receives these extras as
            // non-null Strings.
            intent.putExtra("serverIP", selectedCountry.serverInfo?.serverIP ?: "")
            if (selectedCountry.serverInfo?.tcpPorts != null) {
                // This takes the first TCP port. It falls back to "443" when the port list is null
                // or empty, or its first entry is null.
                intent.putExtra("port", selectedCountry.serverInfo?.tcpPorts?.firstOrNull() ?: "443")
            } else
                intent.putExtra("port", "443")
            intent.putExtra("serverName", selectedCountry.serverInfo?.serverName ?: "")
            // The country code is lowercased for the flag extra, so "US" becomes "us".
            intent.putExtra(
                "flag",
                selectedCountry.serverInfo?.country?.lowercase() ?: ""
            )
            intent.putExtra("wg_public", selectedCountry.serverInfo?.wg_public ?: "")
            intent.putExtra("hostName", selectedCountry.serverInfo?.hostName ?: "")
            // The caller reads this as the chosen server. The premium branch sets no result and
            // leaves this screen open.
            setResult(RESULT_OK, intent)
            finish()
        }
    }

}
