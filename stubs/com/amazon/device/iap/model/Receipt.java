// Stand-in for Amazon IAP's Receipt.
package com.amazon.device.iap.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Receipt {
    private final String receiptId;
    private final String sku;

    public Receipt(String receiptId, String sku) {
        this.receiptId = receiptId;
        this.sku = sku;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public boolean isCanceled() {
        // Fixed false here, unlike Amazon's, which reports a canceled receipt.
        return false;
    }

    public JSONObject toJSON() {
        Map<String, Object> map = new HashMap<>();
        map.put("receiptId", receiptId);
        map.put("sku", sku);
        map.put("canceled", false);
        return new JSONObject(map);
    }
}
