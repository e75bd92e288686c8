/*
 * Runs the main VPN screen on top of VPNSDK. It initialises the SDK, fetches server lists, starts,
 * switches and stops the tunnel, and turns SDK notifications into disconnected, connecting and
 * connected UI states. For free users, traffic counters reported by the SDK are added to daily
 * totals in shared preferences; once the totals reach the data limit, the tunnel is stopped and a
 * purchase dialog is shown. The selected server is kept in six string fields, which are filled
 * from a fetched list, the country chooser result or saved preferences, and are saved again once a
 * connection is reported. VIP status comes from the SDK and controls ad and crown visibility, push
 * tags and purchase attributes, and timed prompts use timestamps kept in preferences or in a
 * field.
 */
package com.ixvetor.reocketvpn.ui.activity.main

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import android.widget.Toast.LENGTH_SHORT
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.snackbar.Snackbar
import com.onesignal.OneSignal
import com.revenuecat.purchases.Purchases
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.databinding.ActivityMainBinding
import com.ixvetor.reocketvpn.ui.activity.country.ChooseCountryActivity
import com.ixvetor.reocketvpn.ui.activity.purchase.PurchaseActivity
import com.ixvetor.reocketvpn.ui.activity.settings.SettingsActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import com.renlalin.vpnsdk.VPNSDK
import com.renlalin.vpnsdk.rest.model.ServerInfo
import model.Country
import org.json.JSONException
import org.json.JSONObject
import utils.AppUtils
import utils.animateText
import utils.loadImage
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Calendar
import java.util.Collections
import java.util.Enumeration

/**
 * Serves three roles: it is the SDK's notification callback (registered in initOVS), the click
 * handler for the main-screen views, and a drawer listener whose callbacks do nothing.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(ActivityMainBinding::inflate),
    VPNSDK.CommandNotifyCB, View.OnClickListener, DrawerLayout.DrawerListener {

    private var actualCountry = ""
    /**
     * These fields hold the current server selection. An empty serverIP makes connectToVPN fetch a
     * list and pick a server at random, and an empty serverName makes changeServerInformation fall
     * back to the disconnected UI.
     */
    private var serverFlag = ""
    private var serverName = ""
    private var serverIP = ""
    private var port = ""
    private var serverWgPublic = ""
    private var hostName = ""

    /**
     * Rotates the offer text; onFinish replaces it with a fresh timer, and onDestroy cancels it.
     */
    private var premiumMessagesCounter: CountDownTimer? = null
    /**
     * Last cumulative byte counts the SDK reported in the current session. checkIOCounter adds
     * only the difference to the stored daily totals, so both are reset to 0 whenever a session
     * ends or a new one starts.
     */
    var downloadedNow: Long = 0
    var uploadedNow: Long = 0
    /**
     * True from the start of a connect attempt until connectUi or connectedUi runs. While true,
     * server choice and stealth changes are blocked, and a tap on connect takes the stop branch.
     */
    private var isConnecting: Boolean = false
    /**
     * Built lazily on the first showLimitedDialog call and then reused, so repeated limit hits
     * never stack dialogs.
     */
    var dialogLimited: Dialog? = null
    /**
     * Country wrappers for the last server list that loaded; a connect without a chosen server
     * picks a random entry from it.
     */
    private var array: Array<Country?>? = null
    /**
     * Lets notification 4 show the interstitial and log the event only on the transition into the
     * connected state, not on repeated notifications.
     */
    private var isConnected: Boolean = false
    /**
     * When true, the next connectUi call clears it and skips resetting the button, spinner and
     * icon.
     */
    private var forReconnecting = false
    /**
     * Time of the last interstitial shown from onVisibleOnMenu. Starting at 0 means the first
     * onStart for a free user shows one.
     */
    private var pastTime: Long = 0


    companion object {
        private const val REQUEST_CHOOSE_COUNTRY = 90
        /**
         * True between onStart and onPause of this activity.
         */
        var isShowing = false
        /**
         * When set, the next onStart clears the server selection and reloads VIP status and the
         * server list.
         */
        var syncServers = false
        const val BUNDLE_FOR_PURCHASE = "bundle_for_purchase"
        /**
         * True from bindView until onDestroy.
         */
        var isActive: Boolean = false
        fun getActive(): Boolean {
            return isActive
        }
        const val UPDATE_FLEXIBLE_REQUEST_CODE = 6708
    }

    /**
     * Sets up the screen in this order: asynchronous VIP lookup, ads, SDK initialisation with a
     * background server fetch, listeners, stored state, the purchase prompt and the rotating offer
     * text.
     */
    override fun bindView(savedInstanceState: Bundle?) {
        isActive = true
        checkVIP()
        initAdMob()
        loadRectangleAd(binding.adView)
        actualCountry = AppUtils.getCountryCode(this@MainActivity)
        loadInterstitialAd()
        initOVS()
        setListeners()
        setDrawerMenuListeners()
        setData()
        getBundleData()
        setPremiumMessages()
    }

    private fun setData() {
        binding.cbStealthMode.isChecked = sharedPrefManager.stealthMode
        try {
            // Shows "@" followed by at most the first 20 characters of the email; for example, a
            // 25-character email is cut to 20. An empty email shows only "@".
            binding.tvUserId.text = "@${sharedPrefManager.email.take(20).ifEmpty { sharedPrefManager.email }}"
        } catch (e:Exception) {
            binding.tvUserId.text = sharedPrefManager.email
        }
    }

    /**
     * Reports whether any interface name contains "tun", "ppp" or "pptp". iface_name keeps the
     * name of the most recent interface that was up, and it is tested after every interface. A
     * SocketException while listing interfaces gives false.
     */
    fun vpn(): Boolean {

        try {
            val intf: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            val interfaces: List<NetworkInterface> = Collections.list(intf)
            var iface_name = ""
            for (intf2 in interfaces) {
                if (intf2.isUp) {
                    iface_name = intf2.name
                }
                if (iface_name.contains("tun") || iface_name.contains("ppp") || iface_name.contains(
                        "pptp"
                    )
                ) {
                    return true
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Opens the URL in whatever app handles a view intent, then closes the drawer.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
        binding.drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * Puts the store link into the share text template and lets the user pick a target from a
     * chooser.
     */
    private fun shareThaApp() {
        val share: String = String.format(getString(R.string.text_share), "https://play.google.com/store/apps/details?id=com.ixvetor.reocketvpn")

        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, share)
        startActivity(Intent.createChooser(intent, getString(R.string.text_share_the_app)))
    }

    /**
     * An empty or null list ends a connect the user asked for with an error toast. A
     * background refresh fails silently and keeps the previous array.
     */
    private fun loadServers(array: ArrayList<ServerInfo>?, connectOnLoad: Boolean) {
        if (array.isNullOrEmpty()) {
            if (connectOnLoad) {
                connectUi()
                Toast.makeText(this@MainActivity, getString(R.string.something_wrong), LENGTH_LONG).show()
            }
            return
        }
        // Replaces the previous array with new Country wrappers, built with true, and does not
        // merge with the old list.
        this.array = arrayOfNulls(array.size)
        for (i in array.indices) {
            this.array!![i] = Country(array[i], true)
        }

        if (connectOnLoad) {
            // no server chosen yet: pick a random one
            val info = this.array?.randomOrNull()?.serverInfo
            // randomOrNull can only give null for an empty array, which the guard above rules out.
            // The port falls back to "443" when the server lists no TCP ports, and the flag code
            // is lowercased for the flag URL.
            serverIP = info?.serverIP ?: ""
            serverName = info?.serverName ?: ""
            serverFlag = info?.country?.lowercase() ?: ""
            port = info?.tcpPorts?.firstOrNull() ?: "443"
            serverWgPublic = info?.wg_public ?: ""
            hostName = info?.hostName ?: ""
            // Resets the daily totals on a new day before the limit check, so yesterday's traffic
            // cannot block today's connect.
            checkTheFreeLimitation()

            if (userReachedToLimitation()) {
                connectUi()
                showLimitedDialog()
                return
            }
            startVpn(serverIP, port, serverFlag, serverName, serverWgPublic, hostName)
        }
    }

    /**
     * Every view listed here is dispatched by id in onClick. The checkbox writes stealth mode to
     * preferences as soon as it changes, and startVpn reads it when it sends the connect command.
     */
    private fun setListeners() {
        binding.tvConnect.setOnClickListener(this)
        binding.lnServer.setOnClickListener(this)
        binding.ivProtection.setOnClickListener(this)
        binding.ivMenu.setOnClickListener(this)
        binding.animationViewCrown.setOnClickListener(this)
        binding.ivCrown.setOnClickListener(this)
        binding.bvOfferMessage.setOnClickListener(this)
        binding.btStealthMode.setOnClickListener(this)
        binding.viewStealthMode.setOnClickListener(this)

        binding.cbStealthMode.setOnCheckedChangeListener { _, isChecked ->
            sharedPrefManager.stealthMode = isChecked
        }
    }

    /**
     * Each icon forwards its click to its text view through performClick, so every drawer action
     * lives in a single listener.
     */
    private fun setDrawerMenuListeners() {
        binding.drawerLayout.addDrawerListener(this)

        binding.tvBecomeVip.setOnClickListener {
            startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }

        binding.ivBecomeVip.setOnClickListener {
            binding.tvBecomeVip.performClick()
        }

        binding.btnUpgrade.setOnClickListener {
            binding.tvBecomeVip.performClick()
        }
        binding.tvSettings.setOnClickListener {
            startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.ivSettings.setOnClickListener {
            binding.tvSettings.performClick()
        }
        binding.tvTellFriends.setOnClickListener {
            shareThaApp()
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        }
        binding.ivTellFriends.setOnClickListener {
            binding.tvTellFriends.performClick()
        }
        binding.ivFaceBook.setOnClickListener { openUrl("https://www.facebook.com/example.page/") }
        binding.ivTwitter.setOnClickListener { openUrl("https://twitter.com/example_page") }
        binding.ivInstagram.setOnClickListener { openUrl("https://www.instagram.com/example.page/") }

        /** rate u app */
        binding.tvRateUs.setOnClickListener {
            AppUtils.rateApp(this)
            binding.drawerLayout.closeDrawer(GravityCompat.START)
            // Marks the app as rated, so updateMenuUi hides the three rate-us views on the next
            // onStart.
            sharedPrefManager.rated = true
        }
        binding.tvRateUsDesc.setOnClickListener {
            binding.tvRateUs.performClick()
        }
        binding.ivRateUs.setOnClickListener {
            binding.tvRateUs.performClick()
        }
    }

    /**
     * Stores the arguments in the fields first, because saveConnectedServerInfo persists those
     * fields when the SDK later reports a connection. The connect is then sent in two steps:
     * command 51, followed by command 3 in its success callback.
     */
    private fun startVpn(
        serverIP: String,
        port: String,
        serverFlag: String,
        serverName: String,
        serverWgPublic: String,
        hostName: String
    ) {
        this.serverFlag = serverFlag
        this.serverName = serverName
        this.serverIP = serverIP
        this.port = port
        this.serverWgPublic = serverWgPublic
        this.hostName = hostName

        connectingUi()

        VPNSDK.CmdProc(
            51,
            ({ cmd, status, args ->
                when (status) {
                    0 -> {
                        // Stealth mode always connects over TCP port 443 and ignores the server's
                        // own port; otherwise the server's first TCP port (or the stored one) is
                        // used.
                        if (binding.cbStealthMode.isChecked) {
                            VPNSDK.CmdProc(3, null, serverIP, "tcp", 443, 1, 1)
                        } else {
                            VPNSDK.CmdProc(3, null, serverIP, "tcp", port, 1, 1)
                        }
                    }

                    else -> {
                        // Any non-zero status from the first step resets the UI to disconnected
                        // and shows a generic error toast.
                        connectUi()
                        Toast.makeText(this, getString(R.string.something_wrong), LENGTH_LONG).show()
                    }
                }
            }),
            0
        )
    }

    /**
     * VIP users see no purchase prompt. A true extra opens the purchase screen at once, while a
     * false or missing extra goes through the time-limited prompt in showPremiumScreen.
     */
    private fun getBundleData() {
        if (isVip) return
        if (intent.hasExtra(BUNDLE_FOR_PURCHASE)) {
            if (intent.getBooleanExtra(BUNDLE_FOR_PURCHASE, false)) {
                startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
            } else {
                showPremiumScreen()
            }
        } else {
            showPremiumScreen()
        }
    }

    /**
     * Applies the same visibility rules as handleUserIsVIP and handleUserIsNotVIP, based on the
     * current isVip, but sets no tags or preferences.
     */
    private fun checkIfUserPremium() {
        if (isVip) {
            binding.adView.visibility = View.INVISIBLE
            binding.ivCrown.visibility = View.VISIBLE
            binding.animationViewCrown.visibility = View.GONE
            binding.bvOfferMessage.visibility = View.GONE
        } else {
            binding.adView.visibility = View.VISIBLE
            binding.ivCrown.visibility = View.GONE
            binding.animationViewCrown.visibility = View.VISIBLE
            binding.bvOfferMessage.visibility = View.VISIBLE
        }
    }

    private fun showPremiumScreen() {
        val currentTime = System.currentTimeMillis()
        val lastTime = sharedPrefManager.lastPremiumPromptTime
        // Opens the purchase screen only when more than 259900000 ms have passed since the stored
        // prompt time, and records the new time first, so the next check waits the full interval
        // again.
        if (currentTime - lastTime > 259900000L) {
            sharedPrefManager.lastPremiumPromptTime = currentTime
            startActivity(Intent(this@MainActivity, PurchaseActivity::class.java))
        }
    }

    private fun setPremiumMessages() {
        val messages = arrayOf(
            getString(R.string.text_unlimited_connection),
            getString(R.string.text_access_all_servers),
            getString(R.string.text_ultra_speed),
            getString(R.string.text_no_ads),
            getString(R.string.text_discount_30)
        )
        val messagesList = messages.toList()
        // A 40000 ms timer ticking every 4000 ms. CountDownTimer calls onTick immediately on
        // start, and canAnimate skips that first call, so the text first changes one interval
        // after the timer starts.
        premiumMessagesCounter = object : CountDownTimer(40000L,4000) {
            var counter = 0
            var canAnimate = true
            override fun onTick(millisUntilFinished: Long) {
                if(canAnimate) {
                    canAnimate = false
                    return
                }

                runOnUiThread {
                    binding.tvOfferMessage.animateText(messagesList[counter])
                }

                // Cycles through indexes 0 to 4 to match the five messages: after index 4 is
                // shown, the next tick shows index 0. Every new timer from onFinish starts again
                // at 0.
                counter = if(counter >= 4) {
                    0
                } else {
                    counter.inc()
                }
            }

            override fun onFinish() {
                setPremiumMessages()
            }

        }
        premiumMessagesCounter?.start()
    }

    /**
     * VIP users are never limited. For a free user, upload and download are summed and compared
     * with >=; for example, 300 up plus 700 down against a limit of 1000 counts as reached.
     */
    private fun userReachedToLimitation(): Boolean =
        !isVip && (sharedPrefManager.uploaded + sharedPrefManager.downloaded >= sharedPrefManager.dataLimit)

    /**
     * Receives state notifications from the SDK. Commands 5 and 7 reset the session counters and
     * show the disconnected UI, and 6 does the same plus a toast and a failure event. Command 4
     * marks the connection as established, and 8 reports a VPN_Status value that is mapped onto
     * the three UI states.
     */
    override fun onNotify(command: Int, status: Int, args: Any?) {
        when (command) {
            3 -> {
                connectingUi()
                this.isConnected = false
            }

            5 -> {
                downloadedNow = 0
                uploadedNow = 0
                connectUi()
                this.isConnected = false
            }

            6 -> {
                downloadedNow = 0
                uploadedNow = 0
                Toast.makeText(this, getString(R.string.faild_connect_vpn), LENGTH_SHORT).show()
                connectUi()
                firebaseAnalytics.logEvent("VPN_CONNECT_FAILED", Bundle())
                this.isConnected = false
            }

            4 -> {
                if (!isVip) {
                    // Because isConnected is checked before it is set further down, the
                    // interstitial and the connected event fire once per connection, not on every
                    // repeated 4.
                    if (!this.isConnected) {
                            showInterstitial()
                            firebaseAnalytics.logEvent("VPN_CONNECTED", Bundle())
                    }
                }
                setConnected(true)
                setDisconnecting(true)
                connectedUi()
                // Persists the server only after the SDK reports a connection, so the saved server
                // is always one that actually connected.
                saveConnectedServerInfo()
                this.isConnected = true
            }

            7 -> {
                downloadedNow = 0
                uploadedNow = 0
                connectUi()
                this.isConnected = false
            }

            8 -> {
                // Status values 0, 3 and 4 show the disconnected UI; 1, 5, 6 and 7 show
                // connecting; only 2 is treated as connected.
                val data = (args as Map<String?, Int?>)["VPN_Status"]
                if (data == 0 || data == 4 || data == 3) {
                    connectUi()
                    this.isConnected = false
                } else if (data == 6 || data == 7 || data == 5 || data == 1) {
                    connectingUi()
                    this.isConnected = false
                } else if (data == 2) {
                    this.isConnected = true
                    // An empty serverName while the tunnel is up means this instance has no
                    // selection of its own, so the last saved server is restored from preferences
                    // and displayed.
                    if (serverName.isEmpty()) {
                        this.serverFlag = sharedPrefManager.flag
                        this.serverIP = sharedPrefManager.serverIP
                        this.serverName = sharedPrefManager.serverName
                        this.serverWgPublic = sharedPrefManager.wgPublic
                        this.hostName = sharedPrefManager.hostName
                        this.port = sharedPrefManager.port
                        changeServerInformation()
                    } else {
                        saveConnectedServerInfo()
                    }
                    connectedUi()
                }
            }

            19, 52 -> checkIOCounter(args)
        }
    }

    /**
     * Writes the six server fields to preferences; notification 8 reads them back when a connected
     * tunnel has no selection in memory.
     */
    private fun saveConnectedServerInfo() {
        sharedPrefManager.flag = this.serverFlag
        sharedPrefManager.serverIP = this.serverIP
        sharedPrefManager.serverName = this.serverName
        sharedPrefManager.wgPublic = this.serverWgPublic
        sharedPrefManager.hostName = this.hostName
        sharedPrefManager.port = this.port
    }

    private fun changeServerInformation() {
        // With no server name, returns connectUi's result and shows the disconnected UI instead of
        // an empty label. The flag URL is built from the flag_url format string and the flag code.
        // Any exception while updating the views is ignored.
        if (serverName.isEmpty()) return connectUi()
        try {
            with(binding) {
                tvCountryName.text = serverName
                val urlFlag = getString(R.string.flag_url, serverFlag)
                ivFlag.loadImage(urlFlag, R.drawable.flag)
                ivFlag.visibility = View.VISIBLE
                ivFastestServer.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.lnServer.id -> chooseServer()

            binding.btStealthMode.id -> showStealthModeDialog()

            // This overlay is visible while connecting or connected (connectingUi and connectedUi
            // show it, connectUi hides it), so a tap on it explains that stealth mode cannot
            // change now. If styling the snackbar throws, a toast shows the same message.
            binding.viewStealthMode.id -> {
                try {
                    val snakeBar = Snackbar.make(binding.consContainer, getString(R.string.pleas_disconnect_vpn_to_change_the_mode), Snackbar.LENGTH_LONG)
                    val snakeBarView: View = snakeBar.view
                    val textView: TextView = snakeBarView.findViewById(com.google.android.material.R.id.snackbar_text)
                    textView.setTextColor(Color.WHITE)
                    snakeBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    snakeBar.show()
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.pleas_disconnect_vpn_to_change_the_mode), LENGTH_LONG).show()
                }
            }

            binding.ivMenu.id -> binding.drawerLayout.openDrawer(GravityCompat.START)


            binding.animationViewCrown.id,
            binding.ivCrown.id,
            binding.bvOfferMessage.id -> {
                startActivity(
                    Intent(this@MainActivity, PurchaseActivity::class.java)
                )
            }

            binding.tvConnect.id, binding.ivProtection.id -> {
                connectToVPN()
            }
        }
    }

    /**
     * Refuses to open the chooser while a connect is in progress or the tunnel is active.
     * Otherwise it starts ChooseCountryActivity for a result, which onActivityResult handles.
     */
    private fun chooseServer() {
        if (isConnecting || VPNSDK.isVpnActive()) {
            try {
                val snakeBar = Snackbar.make(binding.consContainer, getString(R.string.pleas_disconnect_vpn), Snackbar.LENGTH_LONG)
                val snakeBarView: View = snakeBar.view
                val textView: TextView = snakeBarView.findViewById(com.google.android.material.R.id.snackbar_text)
                textView.setTextColor(Color.WHITE)
                snakeBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                snakeBar.show()
            } catch (e: Exception) {
                Toast.makeText(this, getString(R.string.pleas_disconnect_vpn), LENGTH_LONG).show()
            }
            return
        }
        startActivityForResult(
            (Intent(this, ChooseCountryActivity::class.java)),
            REQUEST_CHOOSE_COUNTRY
        )

    }

    /**
     * Acts as a toggle. When idle, it resets the daily totals on a new day, checks the limit, then
     * either fetches a list and connects to a random server (if no server is set) or connects to
     * the current one. Otherwise it stops the tunnel.
     */
    private fun connectToVPN() {
        if (!VPNSDK.isVpnActive() && !isConnecting) {
            checkTheFreeLimitation()

            if (userReachedToLimitation()) {
                connectUi()
                showLimitedDialog()
                return
            }

            if (serverIP.isEmpty()) {
                // Set before the asynchronous fetch, so a second tap while the list loads takes
                // the stop branch instead of starting a second fetch.
                isConnecting = true
                connectingUi()
                VPNSDK.CmdProc(24, ({ _, status, args ->
                    when (status) {
                        0 -> {
                            // loadServers with connectOnLoad true picks the server, checks the
                            // limit again and starts the connection. An empty list ends in an
                            // error toast.
                            loadServers(args as ArrayList<ServerInfo>, true)
                        }

                        else -> {
                            connectUi()
                            Toast.makeText(this, getString(R.string.something_wrong), LENGTH_LONG).show()
                        }
                    }
                }), isVip)
            } else startVpn(
                serverIP,
                port,
                serverFlag,
                serverName,
                serverWgPublic,
                hostName
            )

        } else {
            // The rating dialog is scheduled only when stopping an active tunnel, the user has
            // never agreed to rate, and at least 72 hours have passed since the last time the
            // dialog was cancelled. The tunnel stops right away; the dialog appears one second
            // later if the activity still exists.
            if (VPNSDK.isVpnActive() && !sharedPrefManager.ratingShown) {
                val currentTime = System.currentTimeMillis()
                val timeSinceLastPrompt = currentTime - sharedPrefManager.lastRatingPromptTime
                if (timeSinceLastPrompt >= 3 * 24 * 60 * 60 * 1000) { // 72 hours
                    Handler(Looper.myLooper()!!).postDelayed({
                        // Show the rating dialog after 1 second
                        if (!isFinishing && !isDestroyed) {
                            showRatingDialog()
                        }
                    }, 1000)
                }
            }
            stopVPN()
        }
    }

    /**
     * The dialog cannot be dismissed by touch or by the back key. Cancel records the time, which
     * restarts the 72-hour wait in connectToVPN, while the rate button sets ratingShown and
     * suppresses the dialog permanently.
     */
    private fun showRatingDialog() {
        val dialog = Dialog(this@MainActivity, R.style.MyAlertDialogStyle).apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setWindowAnimations(R.style.DialogAnimationPopup)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Makes the title divider transparent when the platform provides one; if the lookup
            // finds no view, the step is skipped.
            val dividerId = context?.resources?.getIdentifier("android:id/titleDivider", null, null)
            val dividerView = dividerId?.let { findViewById<View>(it) }
            if (dividerView != null) {
                try {
                    dividerView.setBackgroundColor(Color.TRANSPARENT)
                } catch (ex: NullPointerException) {
                }
            }
            setContentView(R.layout.dialog_rating_us)
        }

        val btnTryNow: Button = dialog.findViewById(R.id.btnTryNow)
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)

        btnCancel.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            sharedPrefManager.lastRatingPromptTime = currentTime
            dialog.dismiss()
        }

        btnTryNow.setOnClickListener {
            sharedPrefManager.ratingShown = true
            AppUtils.rateApp(this)
            dialog.dismiss()
        }

        if (dialog.isShowing) return

        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }

    /**
     * This dialog can only turn stealth mode on; turning it off is done through the checkbox
     * itself. When stealth mode is already on, the confirm button is disabled and dimmed to 40%
     * opacity.
     */
    private fun showStealthModeDialog() {
        val dialog = Dialog(this@MainActivity, R.style.MyAlertDialogStyle).apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            window?.setWindowAnimations(R.style.DialogAnimationPopup)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            val dividerId = context?.resources?.getIdentifier("android:id/titleDivider", null, null)
            val dividerView = dividerId?.let { findViewById<View>(it) }
            if (dividerView != null) {
                try {
                    dividerView.setBackgroundColor(Color.TRANSPARENT)
                } catch (ex: NullPointerException) {
                }
            }
            setContentView(R.layout.dialog_stealth_mode)
        }

        val btnTryNow: Button = dialog.findViewById(R.id.btnTryNow)
        val btnCancel: Button = dialog.findViewById(R.id.btnCancel)

        if (binding.cbStealthMode.isChecked) {
            btnTryNow.isEnabled = false
            btnTryNow.alpha = 0.4f
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }

        btnTryNow.setOnClickListener {
            // Stealth mode can only be switched on while the VPN is off
            if (isConnecting || VPNSDK.isVpnActive()) {
                // Show snackbar to inform the user to disconnect VPN
                try {
                    val snakeBar = Snackbar.make(binding.consContainer, getString(R.string.pleas_disconnect_vpn_to_change_the_mode), Snackbar.LENGTH_LONG)
                    val snakeBarView: View = snakeBar.view
                    val textView: TextView = snakeBarView.findViewById(com.google.android.material.R.id.snackbar_text)
                    textView.setTextColor(Color.WHITE)
                    snakeBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary))
                    snakeBar.show()
                } catch (e: Exception) {
                    Toast.makeText(this, getString(R.string.pleas_disconnect_vpn_to_change_the_mode), LENGTH_LONG).show()
                }
            } else {
                // Setting the checkbox fires its change listener, which saves stealth mode to
                // preferences.
                binding.cbStealthMode.isChecked = true
            }
            dialog.dismiss()
        }

        if (dialog.isShowing) return

        if (!isFinishing && !isDestroyed) {
            dialog.show()
        }
    }



    /**
     * Runs the day reset and limit check, shows the connecting UI, then sends command 4 (the same
     * one stopVPN sends). The new server is started from that command's callback, whatever status
     * it reports.
     */
    private fun switchServer(
        serverIP: String,
        port: String,
        serverFlag: String,
        serverName: String,
        serverWgPublic: String,
        hostName: String
    ) {
        checkTheFreeLimitation()
        if (userReachedToLimitation()) {
            connectUi()
            showLimitedDialog()
            return
        }
        connectingUi()
        VPNSDK.CmdProc(4, object : VPNSDK.CommandNotifyCB {
            override fun onNotify(command: Int, status: Int, args: Any?) {
                startVpn(
                    serverIP,
                    port,
                    serverFlag,
                    serverName,
                    serverWgPublic,
                    hostName
                )
            }
        })

    }

    /**
     * Shows the spinner and puts either the disconnecting or the connecting label on the button,
     * depending on the flag.
     */
    private fun showLoading(isDisconnecting: Boolean = true) {
        binding.circularProgressBar.visibility = View.VISIBLE
        binding.tvConnect.text = getString(if(isDisconnecting)R.string.disconnecting else  R.string.text_connecting)
    }

    /**
     * Clears the session counters before stopping, so the first counter report of the next session
     * is counted from zero. The UI is reset without waiting for the SDK to confirm.
     */
    private fun stopVPN() {
        downloadedNow = 0
        uploadedNow = 0
        connectUi()
        VPNSDK.CmdProc(4, null)
    }

    /**
     * The SDK reports cumulative data_in and data_out values for the session, so only the growth
     * since the last report is added. For example, reports of 500 then 800 bytes received add 500
     * and then 300 to the daily download total. A missing key counts as 0, and VIP traffic is not
     * counted.
     */
    private fun checkIOCounter(args: Any?) {
        if (isVip) return
        try {
            val map = args as Map<String, Long>
            val downloaded = map["data_in"] ?: 0L
            val uploaded = map["data_out"] ?: 0L

            sharedPrefManager.downloaded += downloaded - downloadedNow
            sharedPrefManager.uploaded += uploaded - uploadedNow

            downloadedNow = downloaded
            uploadedNow = uploaded

            // Reaching the limit in the middle of a session stops the tunnel, shows the limit
            // dialog on the UI thread and logs the configured limit as an analytics parameter.
            if (userReachedToLimitation()) {
                stopVPN()
                runOnUiThread { showLimitedDialog() }
                val bundle = Bundle()
                bundle.putString("freeLimitation", sharedPrefManager.dataLimit.toString())
                firebaseAnalytics.logEvent("DailyLimitation", bundle)
            }
        } catch (e: NullPointerException) {
        }
    }

    /**
     * Asks the SDK for the plan tied to the stored email and user key. On status 0, the plan name
     * and product id are saved. Any other status leaves VIP state and the UI unchanged.
     */
    fun checkVIP() {
        VPNSDK.CmdProc(
            1,
            ({ _, status, args ->
                when (status) {
                    0 -> {
                        val map = args as Map<*, *>
                        val planName = map["name"].toString()
                        sharedPrefManager.planName = map["name"].toString()
                        sharedPrefManager.planId = map["product_id"].toString()

                        // The user is premium unless the plan name is "Non-premium", empty or
                        // "null", compared without case. A missing name key also gives "null"
                        // through toString, so it counts as non-premium.
                        sharedPrefManager.premium =
                            !(planName.equals("Non-premium", true) || planName.isEmpty() || planName.equals(
                                "null",
                                true
                            ))
                        setVip(sharedPrefManager.premium)
                        // Sends the email and the push subscription id to the purchase SDK, and
                        // the email to push messaging, before the VIP-specific handling below.
                        Purchases.sharedInstance.setAttributes(
                            mapOf(
                                "email" to sharedPrefManager.email,
                                "onesignalId" to OneSignal.User.pushSubscription.id
                            )
                        )

                        Purchases.sharedInstance.setEmail(sharedPrefManager.email)
                        OneSignal.User.addEmail(sharedPrefManager.email)
                        if (isVip) { handleUserIsVIP() } else { handleUserIsNotVIP() }
                    }
                }
            }),
            sharedPrefManager.email,
            sharedPrefManager.userKey
        )
    }

    /**
     * Tags the push user as premium, stores and applies VIP state, and hides the ads and offer
     * views while showing the static crown.
     */
    private fun handleUserIsVIP() {
        OneSignal.User.addTag("premium", "true")
        sharedPrefManager.premium = true
        setVip(true)
        binding.adView.visibility = View.INVISIBLE
        binding.ivCrown.visibility = View.VISIBLE
        binding.animationViewCrown.visibility = View.GONE
        binding.bvOfferMessage.visibility = View.GONE
    }

    /**
     * The opposite of handleUserIsVIP: tags the push user as non-premium and shows the ad, the
     * animated crown and the offer banner.
     */
    private fun handleUserIsNotVIP() {
        OneSignal.User.addTag("premium", "false")
        sharedPrefManager.premium = false
        setVip(false)
        binding.adView.visibility = View.VISIBLE
        binding.ivCrown.visibility = View.GONE
        binding.animationViewCrown.visibility = View.VISIBLE
        binding.bvOfferMessage.visibility = View.VISIBLE
    }

    private fun initOVS() {
        // Registers this activity as the SDK's notification callback, so SDK events from this
        // point on reach onNotify. The configuration commands that follow are sent before the
        // first server fetch.
        VPNSDK.InitOVSCore(this, this)
        VPNSDK.CmdProc(9, null, "api.service.example")
        VPNSDK.CmdProc(10, null, "YOUR_CLIENT_SECRET")
        VPNSDK.CmdProc(33, null, "enable")
        VPNSDK.CmdProc(5, null)
        VPNSDK.CmdProc(15, null, true)
        // A background fetch whose result only fills the server array; it never connects, and
        // failures are ignored.
        VPNSDK.CmdProc(
            24,
            { _, status, args ->
                if (status == 0) {
                    loadServers(args as ArrayList<ServerInfo>, false)
                }
            },
            isVip
        )
    }

    /**
     * Builds a request of the form {"cmd": command, "data": {...}} from alternating key/value
     * arguments, then strips every double quote before passing it on. For example, cmd(2, "a", 1)
     * sends {cmd:2,data:{a:1}}.
     */
    private fun cmd(command: Int, vararg args: Any?) {
        try {
            val j = JSONObject()
            var i = 0
            while (i < args.size) {
                j.put(args[i].toString(), args[i + 1])
                i += 2
            }
            val req = JSONObject()
            req.put("cmd", command)
            req.put("data", j)
            VPNSDK.CmdProc(req.toString().replace("\"", ""))
        } catch (e: JSONException) {
        }
    }

    /**
     * Runs on every onStart: it refreshes the rate-us items, resets daily totals on a new day and
     * reapplies the premium visibility. A pending syncServers request clears the server selection,
     * rechecks VIP status and refetches the list, connecting on load only if the tunnel is already
     * active.
     */
    private fun onVisibleOnMenu() {
        updateMenuUi()
        checkTheFreeLimitation()
        checkIfUserPremium()
        if (syncServers) {
            syncServers = false
            serverFlag = ""
            serverName = ""
            serverIP = ""
            port = ""
            serverWgPublic = ""
            hostName = ""
            array = null
            changeServerInformation()
            checkVIP()
            VPNSDK.CmdProc(
                24,
                ({ _, status, args ->
                    when (status) {
                        0 -> {
                            loadServers(args as java.util.ArrayList<ServerInfo>, VPNSDK.isVpnActive())
                        }
                    }
                }),
                isVip
            )
        }
        // Free users see an interstitial at most once every 5 minutes across starts; pastTime is
        // updated only when one is shown.
        if (!isVip && System.currentTimeMillis() >= pastTime + (5 * 60 * 1000)) {
            showInterstitial()
            pastTime = System.currentTimeMillis()
        }
    }

    /**
     * Hides all three rate-us views once the user has tapped rate-us, and shows them otherwise.
     */
    private fun updateMenuUi() {
        if (!sharedPrefManager.rated) {
            binding.ivRateUs.visibility = View.VISIBLE
            binding.tvRateUs.visibility = View.VISIBLE
            binding.tvRateUsDesc.visibility = View.VISIBLE
        } else {
            binding.ivRateUs.visibility = View.GONE
            binding.tvRateUs.visibility = View.GONE
            binding.tvRateUsDesc.visibility = View.GONE
        }
    }

    /**
     * Builds the dialog only once. The purchase button opens PurchaseActivity with the extras from
     * createIntent(true). The isShowing check stops repeated limit hits from checkIOCounter from
     * showing it twice.
     */
    private fun showLimitedDialog() {
        if (dialogLimited == null) {
            dialogLimited = Dialog(this@MainActivity, R.style.MyAlertDialogStyle)
            dialogLimited?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dialogLimited?.window?.setWindowAnimations(R.style.DialogAnimationPopup) // Animation style
            dialogLimited?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogLimited?.setCanceledOnTouchOutside(false)
            dialogLimited?.setCancelable(false)

            /** Divide line enhance*/
            val dividerId: Int? = dialogLimited?.context?.resources?.getIdentifier("android:id/titleDivider", null, null)
            val divider: View? = dividerId?.let { dialogLimited?.findViewById<View>(it) }
            if (divider != null) {
                try {
                    divider.setBackgroundColor(Color.TRANSPARENT)
                } catch (ex: NullPointerException) {
                }
            }
            dialogLimited?.setContentView(R.layout.dialog_linmited_today)
            val btnTryNow: Button = dialogLimited!!.findViewById(R.id.btnTryNow)
            val btnCancel: Button = dialogLimited!!.findViewById(R.id.btnCancel)
            btnCancel.setOnClickListener { dialogLimited?.dismiss() }
            btnTryNow.setOnClickListener {
                val extras: Intent = PurchaseActivity.createIntent(true)
                startActivity(Intent(this@MainActivity, PurchaseActivity::class.java).putExtras(extras))
                dialogLimited?.dismiss()
            }
        }
        if (dialogLimited?.isShowing == true) return
        if (!isFinishing && !isDestroyed)
            dialogLimited?.show()
    }

    /**
     * Compares the day of the year with the stored day and clears both traffic totals when they
     * differ. For example, a stored day of 45 and a current day of 46 reset the totals and store
     * 46.
     */
    private fun checkTheFreeLimitation() {
        val calendar = Calendar.getInstance()
        val currentDay = calendar.get(Calendar.DAY_OF_YEAR)
        val lastDay = sharedPrefManager.lastDay
        if (currentDay != lastDay) {
            sharedPrefManager.downloaded = 0
            sharedPrefManager.uploaded = 0
            sharedPrefManager.lastDay = currentDay
        }
    }

    /**
     * The countries menu item goes through chooseServer, so the same block on changing servers
     * while connected applies here.
     */
    override fun onMenuItemClickListener(item: MenuItem, itemId: Int) {
        super.onMenuItemClickListener(item, itemId)
        when(itemId) {
            R.id.action_countries -> {
                chooseServer()
            }
        }
    }

    /**
     * Refreshes menu, limit and premium state each time the screen becomes visible, before marking
     * it as showing.
     */
    override fun onStart() {
        super.onStart()
        onVisibleOnMenu()
        isShowing = true
    }

    /**
     * Only an OK result from the country chooser is handled. The six extras replace the current
     * selection, with missing ones becoming empty, and the new server is displayed. A connect via
     * switchServer is attempted only when both IP and port are present; otherwise a failure toast
     * is shown.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CHOOSE_COUNTRY) {
                serverIP = data?.getStringExtra("serverIP") ?: ""
                serverFlag = data?.getStringExtra("flag") ?: ""
                serverName = data?.getStringExtra("serverName") ?: ""
                port = data?.getStringExtra("port") ?: ""
                serverWgPublic = data?.getStringExtra("wg_public") ?: ""
                hostName = data?.getStringExtra("hostName") ?: ""
                changeServerInformation()
                if (serverIP.isEmpty() || port.isEmpty()) {
                    Toast.makeText(this, getString(R.string.faild_switch_vpn), LENGTH_LONG).show()
                } else
                    switchServer(
                        serverIP,
                        port,
                        serverFlag,
                        serverName,
                        serverWgPublic,
                        hostName
                    )
            }
        }
    }

    /**
     * isConnected is cleared and the stealth overlay hidden even when a pending forReconnecting
     * flag makes this call skip the rest of the reset.
     */
    private fun connectUi() {
        isConnected = false
        binding.viewStealthMode.visibility = View.INVISIBLE
        if (forReconnecting) {
            forReconnecting = false
            return
        }
        with(binding) {

            circularProgressBar.visibility = View.GONE
            binding.ivProtection.setBackgroundResource(R.drawable.shape_disconnected)
            binding.ivProtection.setImageResource(R.drawable.ic_protection_grey)
            tvConnect.setText(R.string.text_connect)
            isConnecting = false
            tvConnect.isEnabled = true
            ivProtection.isEnabled = true
        }
        setConnected(false)
        setDisconnecting(false)
    }


    /**
     * Shows the overlay that blocks stealth changes, updates the server display and switches the
     * button to disconnect. isConnecting is cleared so the next tap takes the stop branch.
     */
    private fun connectedUi() {
        binding.viewStealthMode.visibility = View.VISIBLE
        changeServerInformation()
        binding.ivProtection.setBackgroundResource(R.drawable.shape_connected)
        binding.ivProtection.setImageResource(R.drawable.ic_protection)
        binding.circularProgressBar.visibility = View.GONE
        binding.tvConnect.setText(R.string.disconnect)
        isConnecting = false
        binding.tvConnect.isEnabled = true
        binding.ivProtection.isEnabled = true
        binding.circularProgressBar.visibility = View.GONE
    }

    /**
     * Sets isConnecting, so server choice and stealth changes are blocked until connectUi or
     * connectedUi runs.
     */
    private fun connectingUi() {
        binding.viewStealthMode.visibility = View.VISIBLE
        setConnected(false)
        isConnecting = true
        setDisconnecting(false)
        showLoading(isDisconnecting)
    }

    /**
     * Shows the spinner with the disconnecting label after marking the state as disconnecting.
     */
    private fun disconnectingUi() {
        setConnected(false)
        setDisconnecting(true)
        showLoading(isDisconnecting)
    }

    /**
     * Back first closes an open drawer, and only leaves the screen when the drawer is already
     * closed.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(binding.navigationView)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Cleared on pause so other code can tell whether this screen is in front.
        isShowing = false
    }

    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        // nothing
    }

    override fun onDrawerOpened(drawerView: View) {
        // nothing
    }

    override fun onDrawerClosed(drawerView: View) {
        // nothing
    }

    override fun onDrawerStateChanged(newState: Int) {
        // nothing
    }

    /**
     * Destroying the screen stops the tunnel. Cancelling the timer prevents onFinish from building
     * another one, and isActive is cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopVPN()
        premiumMessagesCounter?.cancel()
        premiumMessagesCounter = null
        isActive = false
    }
}
