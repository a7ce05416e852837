// Stand-in for Play Billing's SkuDetails: every SKU is priced at 0.99 USD.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "$0.99";
    }

    public long getPriceAmountMicros() {
        return 990000;
    }

    public String getPriceCurrencyCode() {
        return "USD";
    }
}
