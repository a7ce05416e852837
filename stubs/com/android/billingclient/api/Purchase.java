// Stand-in for Play Billing's Purchase: a paid purchase of one SKU.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.UUID;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
    }

    private final String orderId = "GPA." + UUID.randomUUID();
    private final String purchaseToken = UUID.randomUUID().toString();
    private final ArrayList<String> skus = new ArrayList<>();
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String obfuscatedAccountId) {
        skus.add(sku);
        accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public ArrayList<String> getSkus() {
        return skus;
    }

    /**
     * Always PURCHASED in this stub, whereas Play Billing can also report a pending or unspecified
     * state.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
