// Stand-in for RevenueCat Purchases, a billing service that is not rebuilt here: it keeps the
// customer's attributes and always answers unpaid (a purchase fails, a restore finds nothing).
package com.revenuecat.purchases

import android.app.Activity
import android.content.Context

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build() = PurchasesConfiguration(context, apiKey)
    }
}

class PurchasesError(val message: String)

/** activeSubscriptions holds the product ids the customer pays for. */
class CustomerInfo(val activeSubscriptions: Set<String>)

open class Purchases protected constructor(val configuration: PurchasesConfiguration?) {
    val attributes = mutableMapOf<String, String?>()
    var customerEmail: String? = null
        private set

    fun setAttributes(attributes: Map<String, String?>) {
        this.attributes.putAll(attributes)
    }

    fun setEmail(email: String?) {
        customerEmail = email
    }

    open fun purchaseWith(activity: Activity, productId: String, onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        onError(PurchasesError("Billing is not available"))
    }

    open fun restorePurchasesWith(onError: (PurchasesError) -> Unit, onSuccess: (CustomerInfo) -> Unit) {
        onSuccess(CustomerInfo(emptySet()))
    }

    companion object {
        @JvmStatic
        lateinit var sharedInstance: Purchases

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            sharedInstance = Purchases(configuration)
            return sharedInstance
        }
    }
}
