/*
 * Account answer: adds products, client id, a long token and name fields to the common result and
 * message fields. Gson fills each field from the key given in its SerializedName.
 */
package com.renlalin.vpnsdk.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountDetailsResponse extends CommonResponse {
    public Products products;
    public String debug;
    @SerializedName("client_id")
    public String clientId;
    /**
     * A primitive long, so it stays 0 when the key is absent.
     */
    @SerializedName("last_product_change")
    public long lastProductChange;
    @SerializedName("long_token")
    public String longToken;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("company_name")
    private String companyName;

    /**
     * The products arrive as an object wrapping the list under "product", which is why a nested
     * class is needed.
     */
    public static class Products {
        @SerializedName("product")
        public List<Product> productList;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompanyName() {
        return companyName;
    }
}
