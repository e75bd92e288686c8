/*
 * Holds one product's display and store fields as strings, all defaulting to empty except
 * discount_color, which defaults to a single space.
 */
package com.ixvetor.reocketvpn.data

import androidx.annotation.Keep

@Keep
data class Product(
    val name:String = "",
    val discount: String = "",
    val discount_color: String = " ",
    val sku:String = "",
    val value:String = "",
    val per: String ="",
    val end_offer : String = ""
)
