/*
 * The account's products, listed beside the common result and message.
 */
package com.renlalin.vpnsdk.rest.model;

import java.util.List;

public class GetProductsResponse extends CommonResponse {
    public List<Product> products;
}
