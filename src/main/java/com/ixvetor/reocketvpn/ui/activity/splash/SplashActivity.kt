/*
 * Runs the startup sequence: bindView initializes the VPN SDK and ads, refreshes Firebase remote
 * config in the background, then either registers a guest account or logs in with stored
 * credentials. Guest signup posts to the backend and passes the generated address to login. On
 * success, login stores the subscription fields in sharedPrefManager, updates premium state,
 * applies the saved language and replaces the task with MainActivity. Failures retry through the
 * tryLogin and trySignUp counters and end in a reusable dialog that either closes the app or
 * restarts the guest path. onDestroy shuts the SDK core down and drops any pending delayed start.
 */
package com.ixvetor.reocketvpn.ui.activity.splash

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.core.content.ContextCompat
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.OkHttpResponseListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.application.MainApplication
import com.ixvetor.reocketvpn.databinding.ActivitySplashBinding
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import com.renlalin.vpnsdk.VPNSDK
import localization.LocaleHelper
import utils.AppUtils
import java.util.Locale
import okhttp3.Response

open class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), VPNSDK.CommandNotifyCB {

    /**
     * Kept so that onDestroy can cancel the delayed MainActivity launch posted from bindView.
     */
    private var handler: Handler? = null
    private var runnable: Runnable? = null
    /**
     * Retry counters: a retry happens while the counter is at most 3, and the counter is bumped
     * first, so starting from 1 there are three retries (four attempts) before the failure dialog
     * appears.
     */
    var tryLogin = 1
    var trySignUp = 1

    // ----------------------------------- Private Functions -----------------------------------

    private fun changeStatusBarColor() {
        // The translucent flag is cleared and system bar backgrounds are enabled because
        // statusBarColor has no effect otherwise.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.colorAccentDark)
    }

    private fun fetchRemoteData() {
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings =
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val cacheExpiration = 720L
        // The 720-second value passed here is the minimum interval for this fetch call; a failed
        // fetch is ignored and leaves the limits already stored in sharedPrefManager unchanged.
        firebaseRemoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    firebaseRemoteConfig.activate()
                    // activate() returns a task that is not awaited, so the values are read after
                    // an 800 ms delay on the current looper.
                    Handler(Looper.myLooper()!!).postDelayed({
                        val tryForFree = firebaseRemoteConfig.getString("try_for_free")
                        sharedPrefManager.setTryForFree(tryForFree)
                        val free_limitation: Long = firebaseRemoteConfig.getLong("free_limitation")
                        // free_limitation is read in mebibytes and stored in bytes; for example,
                        // 500 becomes 500 × 1048576 = 524288000.
                        val bytesFreeLimit = (1048576 * free_limitation)
                        sharedPrefManager.setFreeLimitation(bytesFreeLimit)
                    }, 800)
                }
            }
            .addOnFailureListener {}
    }

    // ----------------------------------- OVS Functions -----------------------------------

    private fun initOVS() {
        /* Initialize the OVS SDK */
        VPNSDK.InitOVSCore(this, this)

        /* Server host and API key */
        VPNSDK.CmdProc(9, null, "vpnbackend.example")
        VPNSDK.CmdProc(10, null, "API_KEY_PLACEHOLDER")

        VPNSDK.CmdProc(33, null, "enable")

        // InitOVSCore registered this activity as the core's notify callback, and onNotify ignores
        // those events; the host and key commands run before this last command.
        VPNSDK.CmdProc(5, null)
    }

    private fun login(
        email: String,
        password: String,
    ) {
        try {
            binding.progressSplash.visibility = View.VISIBLE
        } catch (ignored: NullPointerException) {
        }
        // This command takes the email and password and reports through its own callback, not
        // onNotify; result 0 counts as success and any other result as failure.
        VPNSDK.CmdProc(
            1,
            VPNSDK.CommandNotifyCB { cmd, result, data ->
                if (result == 0) { // SUCCESS
                    // On success the data is cast to a string map; a missing key turns into the
                    // text null through toString(), so an absent name stores null as the plan
                    // name.
                    val subscription_info: Map<String, String> =
                        data as Map<String, String>
                    val pName = subscription_info["name"].toString()
                    sharedPrefManager.setEmail(email)
                    sharedPrefManager.setPassword(password)
                    sharedPrefManager.setPlanName(
                        subscription_info["name"].toString(),
                    )
                    sharedPrefManager.setProductId(
                        subscription_info["product_id"].toString(),
                    )
                    // Premium holds only for a non-empty plan name other than Non-premium or null,
                    // ignoring case: Gold is premium, while NON-PREMIUM and a missing name are
                    // not.
                    sharedPrefManager.setPremium(
                        !pName.equals("Non-premium", ignoreCase = true) &&
                            pName.isNotEmpty() && !pName.equals(
                                "null",
                                ignoreCase = true,
                            ),
                    )

                    BaseActivity.updatePremium(sharedPrefManager.isPremium())

                    sharedPrefManager.setLoggedIn(true)

                    setRCUserData()
                    setDefaultLanguage()
                    startActivity(Intent(this, MainActivity::class.java))
                    // finishAffinity closes this activity and those below it in the task, so
                    // pressing back in MainActivity does not return to the splash.
                    finishAffinity()
                } else {
                    // On failure, a user already marked logged in with a stored email still goes
                    // on to MainActivity with the saved plan data; only otherwise does login retry
                    // itself or show the dialog.
                    if (sharedPrefManager.isLoggedIn() && !(sharedPrefManager.getEmail().length <= 0)) {
                        setDefaultLanguage()
                        startActivity(Intent(this, MainActivity::class.java))
                        finishAffinity()
                    } else {
                        if (tryLogin <= 3) {
                            tryLogin += 1
                            login(email, password)
                        } else {
                            showLoginFailedDialog()
                        }
                    }
                }
            },
            email,
            password,
        )
    }

    // ------------------------------------------ Functions -------------------------------------------

    private fun setDefaultLanguage() {
        val preferences = MainApplication.getInstance().getPreferences()
        // The saved language comes first, with the device language as the default; the activity's
        // currentLanguage is used only if the stored value reads as null.
        val lang = preferences.getString("pref_current_language", AppUtils.getDeviceLanguage())
        val locale = Locale(lang ?: currentLanguage.language)
        LocaleHelper.setLocale(this, locale)
    }

    // ------------------------------------------ Dialogs -------------------------------------------

    private fun showLoginFailedDialog() {
        firebaseAnalytics.logEvent("SPLASH_ERROR", null)
        try {
            binding.progressSplash.visibility = View.GONE
        } catch (ignored: NullPointerException) {
        }
        // The dialog is built once and kept; later failures reuse it and only reach the show check
        // below.
        if (dialogRestoreFailed == null) {
            dialogRestoreFailed = Dialog(this, R.style.MyAlertDialogStyle)
            dialogRestoreFailed?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
            dialogRestoreFailed?.window?.setWindowAnimations(R.style.DialogAnimationPopup)

            dialogRestoreFailed?.window
                ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialogRestoreFailed?.setCanceledOnTouchOutside(false)
            dialogRestoreFailed?.setCancelable(false)
            val resources = dialogRestoreFailed?.context?.resources
            // Looks up the platform title divider by name and makes it transparent when a view is
            // found for that id.
            val divider_id = resources?.getIdentifier("android:id/titleDivider", null, null)
            var divider_view: View? = null
            if (divider_id != null) {
                divider_view = dialogRestoreFailed?.findViewById(divider_id)
            }
            if (divider_view != null) {
                try {
                    divider_view.setBackgroundColor(Color.TRANSPARENT)
                } catch (ignored: NullPointerException) {
                }
            }
            dialogRestoreFailed?.setContentView(R.layout.dialog_login)
            val btnTryNow = dialogRestoreFailed!!.findViewById<Button>(R.id.btnTryNow)
            val btnCancel = dialogRestoreFailed!!.findViewById<Button>(R.id.btnCancel)

            btnCancel.setOnClickListener {
                dialogRestoreFailed?.dismiss()
                finishAffinity()
            }

            // Try now calls signupAsGuest again, which logs in with stored credentials if an email
            // exists and otherwise registers a new guest.
            btnTryNow.setOnClickListener {
                dialogRestoreFailed?.dismiss()
                signupAsGuest()
            }
        }
        // Skips a second show while the dialog is visible, and never shows it on a finishing or
        // destroyed activity, whose window can no longer host a dialog.
        if (dialogRestoreFailed?.isShowing == true) return
        if (!this.isFinishing && !this.isDestroyed) {
            dialogRestoreFailed?.show()
        }
    }

    // --------------------------------------- api lin -------------------------------------------

    private fun signupAsGuest() {
        try {
            binding.progressSplash.visibility = View.VISIBLE
        } catch (ignored: NullPointerException) {
        }
        // A stored email means an account already exists, so the stored credentials are used
        // instead of registering again.
        if (sharedPrefManager.getEmail().length > 0) {
            login(sharedPrefManager.getEmail(), sharedPrefManager.getPassword())
            return
        }
        var did = this.deviceId
        // The guest address is vpn, then the device id (or the current time in milliseconds when
        // the id is empty), then a fixed suffix; the same value is reused for login below.
        did = "vpn" + (if (did.isEmpty()) System.currentTimeMillis() else did).toString() + "guest_v1@clients.example"
        AndroidNetworking.initialize(this@SplashActivity)
        AndroidNetworking
            .post("https://vpnbackend.example/api/amapi/AddClient")
            .addBodyParameter("apikey", "API_KEY_PLACEHOLDER")
            .addBodyParameter("email", did)
            .addBodyParameter("country", AppUtils.getCountryCode(this))
            .addBodyParameter("type", "np")
            .addBodyParameter("password", "GUEST_PASSWORD_PLACEHOLDER")
            .setTag(this)
            .setPriority(Priority.HIGH)
            .build()
            .getAsOkHttpResponse(
                object : OkHttpResponseListener {
                    override fun onResponse(response: Response?) {
                        if (response != null) {
                            val parameters = Bundle()
                            // Status 200 and 404 both log NEW_SIGNUP and log in with the generated
                            // address and the fixed guest password; any other status, or a null
                            // response, shows the failure dialog without a retry.
                            when (response.code()) {
                                200 -> {
                                    firebaseAnalytics.logEvent("NEW_SIGNUP", parameters)
                                    login(
                                        did,
                                        "GUEST_PASSWORD_PLACEHOLDER",
                                    )
                                }
                                404 -> {
                                    firebaseAnalytics.logEvent(
                                        "NEW_SIGNUP",
                                        parameters,
                                    )
                                    login(did, "GUEST_PASSWORD_PLACEHOLDER")
                                }
                                else -> {
                                    showLoginFailedDialog()
                                }
                            }
                        } else {
                            showLoginFailedDialog()
                        }
                    }

                    // Errors reported here retry the whole signup while trySignUp allows (three
                    // retries from its start value of 1), then show the dialog.
                    override fun onError(anError: ANError) {
                        if (trySignUp <= 3) {
                            trySignUp += 1
                            signupAsGuest()
                        } else {
                            showLoginFailedDialog()
                        }
                    }
                },
            )
    }

    // ----------------------------------- Life Cycle Functions -----------------------------------

    override fun bindView(bundle: Bundle?) {
        initOVS()
        initAdMob()

        // statusBarColor needs API 21, and this branch runs only above Lollipop.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            changeStatusBarColor()
        }
        fetchRemoteData()
        // With no stored email the flow goes to guest signup; otherwise the stored email and
        // password are sent to login.
        if (sharedPrefManager.getEmail().length == 0) {
            signupAsGuest()
        } else {
            if (sharedPrefManager.isLoggedIn() || !(sharedPrefManager.getEmail().length <= 0)) {
                login(sharedPrefManager.getEmail(), sharedPrefManager.getPassword())
            } else {
                runnable =
                    Runnable {
                        setDefaultLanguage()
                        startActivity(Intent(this, MainActivity::class.java))
                        finishAffinity()
                    }
                handler = Handler(Looper.myLooper()!!)
                handler!!.postDelayed(runnable!!, 2000)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // The core started in initOVS is shut down with the activity, and the pending delayed
        // start is removed so it cannot open MainActivity afterwards.
        VPNSDK.FinalizeOVSCore()
        if (runnable != null && handler != null) {
            handler!!.removeCallbacks(runnable!!)
        }
    }

    // -------------------------------------- Callbacks -------------------------------------

    override fun onNotify(
        cmd: Int,
        result: Int,
        data: Any?,
    ) {
    }
}
