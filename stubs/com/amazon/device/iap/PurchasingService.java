// Stand-in for Amazon IAP's PurchasingService: the user is the device's local account in the US
// marketplace and every SKU asked for is on sale, but a purchase FAILS (unpaid) unless a test calls
// setTestPurchasesPaid(true). Responses come on the main thread.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import device.LocalAccount;

public class PurchasingService {
    public static final boolean IS_SANDBOX_MODE = true;
    private static boolean testPurchasesPaid;
    private static PurchasingListener listener;
    private static final List<Receipt> unfulfilled = new ArrayList<>();

    /** Test hook: true makes purchases pay. */
    public static void setTestPurchasesPaid(boolean paid) {
        testPurchasesPaid = paid;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static void getUserData() {
        UserData user = user();
        post(() -> listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, user)));
    }

    /**
     * Every SKU is reported available and none unavailable, unlike Amazon's, which lists unknown
     * SKUs as unavailable.
     */
    public static void getProductData(Set<String> skus) {
        Map<String, Product> products = new HashMap<>();
        for (String sku : skus)
            products.put(sku, new Product(sku));
        post(() -> listener.onProductDataResponse(new ProductDataResponse(
                ProductDataResponse.RequestStatus.SUCCESSFUL, products, new HashSet<>())));
    }

    /**
     * The reset flag is ignored here, unlike Amazon's, where true asks for the purchase history
     * from the start.
     */
    public static void getPurchaseUpdates(boolean reset) {
        List<Receipt> receipts = new ArrayList<>(unfulfilled);
        post(() -> listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, receipts)));
    }

    public static void purchase(String sku) {
        UserData user = user();
        if (testPurchasesPaid) {
            Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku);
            unfulfilled.add(receipt);
            post(() -> listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt, user)));
        } else {
            post(() -> listener.onPurchaseResponse(new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null, user)));
        }
    }

    /**
     * The result is ignored; the receipt is only dropped from the local list.
     */
    public static void notifyFulfillment(String receiptId, FulfillmentResult result) {
        unfulfilled.removeIf(r -> r.getReceiptId().equals(receiptId));
    }

    private static UserData user() {
        return new UserData(LocalAccount.get().id, "US");
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
