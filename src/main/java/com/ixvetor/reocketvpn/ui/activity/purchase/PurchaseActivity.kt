/*
 * Fills up to three plan rows from Remote Config JSON and lets the user pick one. It then buys or
 * restores through RevenueCat. loadProducts fills the rows and selects the first; subscribe buys
 * products[selected], and restore asks for earlier purchases. Both show the loading dialog, then
 * on success pass the CustomerInfo to onPaid, which marks the user VIP only when a subscription is
 * active and sets MainActivity.syncServers. Failures open an error dialog whose Try Now button
 * calls subscribe again.
 */
package com.ixvetor.reocketvpn.ui.activity.purchase

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.ixvetor.reocketvpn.R
import com.ixvetor.reocketvpn.data.Product
import com.ixvetor.reocketvpn.databinding.ActivityPurchaseBinding
import com.ixvetor.reocketvpn.databinding.DialogErrorBinding
import com.ixvetor.reocketvpn.ui.activity.main.MainActivity
import com.ixvetor.reocketvpn.ui.base.BaseActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases

/**
 * The VIP plans from remote config ("products"); one is selected, Subscribe buys it and Restore
 * looks for an earlier purchase, both through RevenueCat.
 */
class PurchaseActivity : BaseActivity<ActivityPurchaseBinding>(ActivityPurchaseBinding::inflate) {
    /**
     * Plans in JSON array order; index i fills row i + 1.
     */
    private var products: List<Product> = emptyList()
    /**
     * Index of the chosen plan. It can point past the list when no plans loaded, which subscribe
     * treats as nothing to buy.
     */
    private var selected = 0
    private var dialogLoading: Dialog? = null

    private fun loadProducts() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // A missing, malformed or null JSON value leaves products empty instead of crashing: a
        // null from fromJson becomes an empty list, and parse exceptions are caught.
        products = try {
            Gson().fromJson(remoteConfig.getString("products"), Array<Product>::class.java)?.toList().orEmpty()
        } catch (e: Exception) {
            emptyList()
        }
        // Each row lists its container first, then the name, price, period and discount views; the
        // casts below depend on that order.
        val rows = listOf(
            listOf(binding.cons1, binding.tvProductName, binding.tvMonthPrice1, binding.tvPer1, binding.tvSaveOffer1),
            listOf(binding.cons2, binding.tvProductName2, binding.tvMonthPrice2, binding.tvPer2, binding.tvSaveOffer2),
            listOf(binding.cons3, binding.tvProductName3, binding.tvMonthPrice3, binding.tvPer3, binding.tvSaveOffer3),
        )
        rows.forEachIndexed { i, row ->
            val product = products.getOrNull(i)
            // For example, with two plans rows one and two show and row three is hidden; a fourth
            // plan would have no row.
            row[0].visibility = if (product == null) View.GONE else View.VISIBLE
            if (product != null) {
                (row[1] as AppCompatTextView).text = product.name
                (row[2] as AppCompatTextView).text = product.value
                (row[3] as AppCompatTextView).text = product.per
                (row[4] as AppCompatTextView).text = product.discount
                row[0].setOnClickListener { select(i) }
            }
        }
        // Highlights the first row even when no plans loaded, so selected starts at 0.
        select(0)
    }

    private fun select(index: Int) {
        selected = index
        // Only backgrounds change: indexes 0 to 2 map to rows one to three, and the two rows not
        // chosen get the plain shape.
        listOf(binding.cons1, binding.cons2, binding.cons3).forEachIndexed { i, view ->
            view.setBackgroundResource(if (i == index) R.drawable.shape_product_selected else R.drawable.shape_corners_8dp)
        }
    }

    private fun newDialog(layout: Int): Dialog = Dialog(this, R.style.MyAlertDialogStyle).apply {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setWindowAnimations(R.style.DialogAnimationPopup)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(false)
        setContentView(layout)
    }

    private fun showLoading(show: Boolean) {
        // The loading dialog is built once and reused for every later show or dismiss.
        if (dialogLoading == null) dialogLoading = newDialog(R.layout.dialog_loading)
        // Skipping show on a finishing activity avoids adding a window to an activity that is
        // going away.
        if (show && !isFinishing) dialogLoading?.show() else dialogLoading?.dismiss()
    }

    private fun showError() {
        val dialog = Dialog(this, R.style.MyAlertDialogStyle)
        val errorBinding = DialogErrorBinding.inflate(layoutInflater)
        dialog.setContentView(errorBinding.root)
        errorBinding.tvTryForFree.visibility = if (isTryForFree()) View.VISIBLE else View.GONE
        errorBinding.btnCancel.setOnClickListener { dialog.dismiss() }
        // Retrying starts a new purchase of the same selected plan.
        errorBinding.btnTryNow.setOnClickListener {
            dialog.dismiss()
            subscribe()
        }
        if (!isFinishing) dialog.show()
    }

    private fun showSuccess(layout: Int) {
        val dialog = newDialog(layout)
        dialog.findViewById<Button>(R.id.btnContinue).setOnClickListener {
            dialog.dismiss()
            finish()
        }
        if (!isFinishing) dialog.show()
    }

    /** A paid answer: the user is VIP from now on and the main screen reloads its servers. */
    private fun onPaid(info: CustomerInfo): Boolean {
        // A success callback with no active subscription counts as unpaid. subscribe then shows
        // the error dialog, and restore shows a toast.
        if (info.activeSubscriptions.isEmpty()) return false
        sharedPrefManager.premium = true
        setVip(true)
        MainActivity.syncServers = true
        return true
    }

    private fun subscribe() {
        // Returns before the loading dialog when there is no plan at selected, so no spinner is
        // left open.
        val product = products.getOrNull(selected) ?: return
        showLoading(true)
        Purchases.sharedInstance.purchaseWith(this, product.sku,
            onError = {
                showLoading(false)
                showError()
            },
            onSuccess = { info ->
                showLoading(false)
                if (onPaid(info)) showSuccess(R.layout.dialog_success) else showError()
            })
    }

    private fun restore() {
        showLoading(true)
        Purchases.sharedInstance.restorePurchasesWith(
            onError = {
                showLoading(false)
                showError()
            },
            onSuccess = { info ->
                showLoading(false)
                if (onPaid(info)) {
                    showSuccess(R.layout.dialog_success_restore)
                } else {
                    Toast.makeText(this, getString(R.string.text_no_purchase), Toast.LENGTH_LONG).show()
                }
            })
    }

    private fun isTryForFree() = sharedPrefManager.tryForFree.equals("true", ignoreCase = true)

    override fun bindView(bundle: Bundle?) {
        loadProducts()
        binding.tvFreeTrial.visibility = if (isTryForFree()) View.VISIBLE else View.GONE
        binding.btnSubscribe.setOnClickListener { subscribe() }
        binding.btnRestore.setOnClickListener { restore() }
        binding.btnClose.setOnClickListener { finish() }
        // The analytics event tells whether createIntent's extra marked an arrival from the daily
        // limit; an absent extra counts as a plain visit.
        val event = if (intent.getBooleanExtra(EXTRA_FROM_LIMIT, false)) "visit_purchase_from_limit" else "visit_purchase_screen"
        firebaseAnalytics.logEvent(event, Bundle())
    }

    companion object {
        private const val EXTRA_FROM_LIMIT = "from_limit"

        /** Extras for a purchase screen opened from the daily limit dialog when fromLimit is true. */
        fun createIntent(fromLimit: Boolean): Intent = Intent().putExtra(EXTRA_FROM_LIMIT, fromLimit)
    }
}
