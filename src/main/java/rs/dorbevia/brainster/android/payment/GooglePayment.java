/*
 * Wraps the Play Billing client to sell five fixed token packages and hand each paid order to the
 * game server. connect creates the client once, and when setup succeeds loadInventory fetches
 * product details into the inventory map and then re-checks owned purchases. Those purchases and
 * live purchase updates both go through evaluatePurchase, which sends one AndroidPayment per order
 * id and parks the purchase in notConfirmedPurchases. The server's confirmation arrives through
 * purchaseRegistered, which checks the account id, consumes the purchase and drops it from the
 * pending map. connect must run before makePurchase or refresh, because the client is created
 * there.
 */
package rs.dorbevia.brainster.android.payment;

import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.NotifRequest;

public class GooglePayment implements Payment, PurchasesUpdatedListener, ConsumeResponseListener {
    /**
     * Log tag taken from the runtime class name, so a subclass logs under its own name.
     */
    private String Tag = this.getClass().getSimpleName();

    private static final String SKU_TOKENS_PACKAGE_1 = "tokens_package_1";
    private static final String SKU_TOKENS_PACKAGE_2 = "tokens_package_2";
    private static final String SKU_TOKENS_PACKAGE_3 = "tokens_package_3";
    private static final String SKU_TOKENS_PACKAGE_4 = "tokens_package_4";
    private static final String SKU_TOKENS_PACKAGE_5 = "tokens_package_5";

    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    /**
     * Tokens credited per package; setSkuList pairs each with the matching product id, e.g.
     * tokens_package_3 grants 300.
     */
    private static final int PACKAGE_1_AMOUNT = 40;
    private static final int PACKAGE_2_AMOUNT = 120;
    private static final int PACKAGE_3_AMOUNT = 300;
    private static final int PACKAGE_4_AMOUNT = 1000;
    private static final int PACKAGE_5_AMOUNT = 2000;

    /**
     * Product id to token count; its keys are also the ids requested from the store in
     * loadInventory.
     */
    private HashMap<String, Integer> packageAmountMap = new HashMap<>();

    private BillingClient billingClient;

    private ApplicationService app;

    /**
     * Store details per product id, filled asynchronously by loadInventory; while empty, isReady
     * stays false and getPrice returns an empty string.
     */
    private HashMap<String, SkuDetails> invertory = new HashMap<>();
    /**
     * Purchases sent to the server but not yet consumed, keyed by order id; the key check in
     * evaluatePurchase stops the same order being sent twice while it waits for
     * purchaseRegistered.
     */
    private HashMap<String, Purchase> notConfirmedPurchases = new HashMap<>();
    /**
     * Product ids in package order 1 to 5, returned as-is by getProductsIds so callers list
     * packages in that order.
     */
    private ArrayList<String> skuList = new ArrayList<>();


    /**
     * Takes reference to a context in order to initialize the Payment class.
     */
    public GooglePayment(ApplicationService app) {
        this.app = app;

        setSkuList();
    }

    private void setSkuList() {
        skuList.add(SKU_TOKENS_PACKAGE_1);
        skuList.add(SKU_TOKENS_PACKAGE_2);
        skuList.add(SKU_TOKENS_PACKAGE_3);
        skuList.add(SKU_TOKENS_PACKAGE_4);
        skuList.add(SKU_TOKENS_PACKAGE_5);

        packageAmountMap.put(SKU_TOKENS_PACKAGE_1, PACKAGE_1_AMOUNT);
        packageAmountMap.put(SKU_TOKENS_PACKAGE_2, PACKAGE_2_AMOUNT);
        packageAmountMap.put(SKU_TOKENS_PACKAGE_3, PACKAGE_3_AMOUNT);
        packageAmountMap.put(SKU_TOKENS_PACKAGE_4, PACKAGE_4_AMOUNT);
        packageAmountMap.put(SKU_TOKENS_PACKAGE_5, PACKAGE_5_AMOUNT);
    }

    @Override
    public void connect() {
        // The client is built only once, so later calls such as reconnect reuse it and just
        // restart the connection. Pending purchases are enabled; such purchases reach
        // evaluatePurchase but are skipped there until their state is PURCHASED.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Load the SKUs if the setup was a success
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Only a successful setup loads the inventory and, through it, scans for
                    // earlier unconsumed purchases; a disconnect only logs and waits for refresh
                    // to reconnect.
                    loadInventory();
                    alert("Connected to billing system: " + billingResult.getResponseCode());
                } else {
                    alert("Failed connecting to Google payment: " + billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                alert("Payment disconnected");
            }
        });
    }

    private void reconnect() {
        this.alert("Reconnecting payment service ...");
        connect();
    }

    private void loadInventory() {
        // The query list comes from the amount map's keys, so only products with a known token
        // count are requested, in HashMap order rather than package order.
        List<String> skuList = new ArrayList<>();
        for (String string : packageAmountMap.keySet())
            skuList.add(string);
        alert("Loading inventory...");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(params.build(),
                (result, skus) -> {
                    alert("Loading inventory 2...");
                    // The result code is not read; only a non-null list updates the inventory, and
                    // a repeated load overwrites entries by product id. The unconsumed-purchase
                    // check starts here, after the details evaluatePurchase needs are in place.
                    if (skus != null) {
                        for (SkuDetails sku : skus) {
                            invertory.put(sku.getSku(), sku);
                            alert("Loading SKU..." + sku.getSku());
                        }
                        checkForNotConsumedPurchases();
                    }
                });

    }

    @Override
    public void makePurchase(String productId, BaseActivity activity) {
        // Needs both a live connection and loaded details; an id missing from the inventory only
        // logs.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            SkuDetails details = invertory.get(productId);
            if (details != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).setObfuscatedAccountId(app.getSessionUser().getId() + "").build();
                billingClient.launchBillingFlow(activity, flowParams);
                app.getTracker().trackAction("purchase_google_widget_opened");
            } else {
                alert("The item is not available");
            }
        } else {
            alert("Payment is not ready");
        }
    }

    @Override
    public String getPrice(String productId) {
        SkuDetails details = invertory.get(productId);
        if (details != null) {
            return details.getPrice();
        }
        // Empty string until the product's details are loaded.
        return "";
    }

    @Override
    public int getAmount(String productId) {
        // Unknown ids yield 0 tokens instead of unboxing a null.
        return packageAmountMap.containsKey(productId) ? packageAmountMap.get(productId) : 0;
    }

    @Override
    public boolean isProductAvailable(String productId) {
        return invertory.containsKey(productId);
    }

    @Override
    public ArrayList<String> getProductsIds() {
        return skuList;
    }

    @Override
    public boolean isReady() {
        // Ready means created, connected and at least one product detail loaded; the null check
        // lets this be called before connect and return false.
        return ((billingClient != null) && (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) && (isInventoryLoaded()));
    }

    private boolean isInventoryLoaded() {
        if (invertory.size() > 0)
            return true;

        return false;
    }

    /**
     * Messages only go to the debug log; nothing is shown to the user.
     */
    protected void alert(String message) {
        Log.d(Tag, "Showing alert dialog: " + message);
    }

    /**
     * Verifies that the purchase belongs to the current session user.
     */
    private boolean verifyDeveloperPayload(Purchase purchase) {

        // Reads the account id attached in makePurchase; a purchase with none, or with another
        // user's id, fails the check.
        String payload = purchase.getAccountIdentifiers().getObfuscatedAccountId();

        return payload != null && payload.equals(app.getSessionUser().getId() + "");
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        alert("Purchase update!");
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Every purchase in an OK update is evaluated; any other response code only logs.
            for (Purchase purchase : list) {
                evaluatePurchase(purchase);
            }
        } else {
            // Handle any other error codes.
            alert("Purchase failed with code: " + billingResult.getResponseCode());
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String s) {
        // On success nothing else is needed, since purchaseRegistered already removed the purchase
        // from the pending map.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.d(Tag, "Consumption finished. Purchase: , result: " + billingResult.getResponseCode());
        } else {
            alert("Error while consuming purchase: " + billingResult.getResponseCode());
        }
    }


    /**
     * Consumes the purchase once the server has registered it.
     */
    @Override
    public void purchaseRegistered(String orderId, int tokens) {

        // Linear scan over pending purchases by order id; an unknown order id does nothing, and a
        // match whose account id differs stays pending while the scan goes on.
        for (Purchase purchase : notConfirmedPurchases.values()) {
            if (purchase.getOrderId().equals(orderId)) {
                if (verifyDeveloperPayload(purchase)) {
                    consumePurchase(purchase.getPurchaseToken());
                    app.getTracker().trackAction("purchase_consumed");
                    // The removal is followed at once by break, so the iterator over the map's
                    // values is never advanced after the map changes.
                    notConfirmedPurchases.remove(purchase.getOrderId());
                    // The toast shows the token count supplied by the caller, then a NotifRequest
                    // is sent through the player controller.
                    Toast.makeText(app, app.getResources().getString(R.string.purchase_confirmation, tokens), Toast.LENGTH_SHORT).show();
                    app.getPlayerController().sendMessage(new NotifRequest());

                    break;
                }
            }
        }
    }

    /**
     * This function consumes the purchase
     */
    private void consumePurchase(String purchaseToken) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();
        // The outcome arrives in onConsumeResponse on this object; consuming lets the same package
        // be bought again.
        billingClient.consumeAsync(consumeParams, GooglePayment.this);
    }


    /**
     * Request from Google servers to check if the user don't have any unconsumed transactions.
     */
    private void checkForNotConsumedPurchases() {
        alert("Checking for not confirmed purchases!");

        // Owned but unconsumed purchases, e.g. ones whose server confirmation never arrived in an
        // earlier session, go back through evaluatePurchase and are sent again unless already
        // pending.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                alert("Not confirmed purchases response! " + purchases.size());
                for (Purchase purchase : purchases) {
                    evaluatePurchase(purchase);
                }
            } else {
                alert("Checking for not confirmed purchases failed!");
            }
        });
    }

    private void evaluatePurchase(Purchase purchase) {
        // Only the first product id of a purchase is used; a purchase with none is logged as
        // undefined and skipped.
        String sku = purchase.getSkus().size() > 0 ? purchase.getSkus().get(0) : null;

        Log.d(Tag, "Start purchase evaluating sku: " + (sku != null ? sku : "undefined"));
        Log.d(Tag, "Purchase status " + purchase.getPurchaseState());
        // Sending needs a known token count, loaded store details, a player controller and
        // PURCHASED state; a pending purchase is skipped now and evaluated again when a later
        // update or purchase query delivers it.
        if (sku != null && packageAmountMap.get(sku) != null && invertory.get(sku) != null &&
                app.getPlayerController() != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AndroidPayment tokenPurchase = new AndroidPayment();
            SkuDetails details = invertory.get(sku);

            tokenPurchase.tokens = packageAmountMap.get(details.getSku());
            tokenPurchase.providerId = 5;
            tokenPurchase.transactionId = purchase.getOrderId() + "";
            tokenPurchase.currency = details.getPriceCurrencyCode();
            // Price converts from micros, e.g. 1990000 becomes 1.99 in the currency set above.
            tokenPurchase.amount = details.getPriceAmountMicros() / (float) 1000000;
            // An order already pending is neither sent nor tracked again.
            if (!notConfirmedPurchases.containsKey(purchase.getOrderId())) {
                Log.d(Tag, "Purchase sending to server " + purchase.getPurchaseState());
                notConfirmedPurchases.put(purchase.getOrderId(), purchase);
                app.getPlayerController().sendMessage(tokenPurchase);
                if (tokenPurchase.transactionId.startsWith("GPA")) {
                    // track only actual in app payments
                    app.getTracker().trackTokenPurchase(details.getSku(), (float) tokenPurchase.amount, tokenPurchase.tokens, tokenPurchase.transactionId, tokenPurchase.currency);
                    Log.i("GooglePayment", "Purchase :" + tokenPurchase.transactionId);
                }
            }
        }
    }

    /**
     * Reloads the inventory, or reconnects if the billing client is disconnected.
     */
    @Override
    public void refresh() {
        // Requires connect to have run; a CLOSED client is not rebuilt here, only logged.
        if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            // if connectionState == CONNECTED, refresh billing service
            loadInventory();
        } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.DISCONNECTED) {
            // if connectionState == DISCONNECTED, connect
            reconnect();
        } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.CLOSED) {
            alert("Payment service has been closed");
        } else if (billingClient.getConnectionState() == BillingClient.ConnectionState.CONNECTING) {
            // if connectionState == CONNECTING, let billing client finish connection
            alert("Payment service is connecting ...");
        }
    }

}
