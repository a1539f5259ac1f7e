// Stand-in for Play Billing's ProductDetails: a product the stand-in store knows by id only.
package com.android.billingclient.api;

/**
 * Holds only the id, where Play Billing's ProductDetails also gives name, type and offer prices.
 */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
