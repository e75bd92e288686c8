/*
 * Delivers the list of products, or a failure message on error.
 */
package com.renlalin.vpnsdk.interfaces;

import com.renlalin.vpnsdk.rest.model.Product;

import java.util.List;

public interface ProductsListener {
    void onSuccess(List<Product> products);

    void onFailed(String message);
}
