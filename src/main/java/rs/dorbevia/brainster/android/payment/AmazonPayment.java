/*
 * Sells token packages through the Amazon in-app purchasing service and reports completed
 * purchases to the game server. connect registers this object as the listener, then refresh sends
 * three requests whose answers arrive later in the on...Response callbacks. The user data answer
 * fills userId and marketPlace, and the product data answer fills products and sets the ready
 * flag. A successful purchase is sent to the server as an AndroidPayment message and its receipt
 * is held in notConfirmedReceipt. When purchaseRegistered later arrives with that receipt id,
 * Amazon is told the order is fulfilled.
 */
package rs.dorbevia.brainster.android.payment;

import android.util.Log;
import android.widget.Toast;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.NotifRequest;

public class AmazonPayment implements Payment, PurchasingListener {

    /**
     * SKU strings are the shared key that links skuList, packageAmountMap and products.
     */
    private static final String SKU_TOKENS_PACKAGE_1 = "tokens_package_01";
    private static final String SKU_TOKENS_PACKAGE_2 = "tokens_package_02";
    private static final String SKU_TOKENS_PACKAGE_3 = "tokens_package_03";
    private static final String SKU_TOKENS_PACKAGE_4 = "tokens_package_04";
    private static final String SKU_TOKENS_PACKAGE_5 = "tokens_package_05";

    /**
     * Tokens granted per package; for example tokens_package_03 gives 300 tokens.
     */
    private static final int PACKAGE_1_AMOUNT = 40;
    private static final int PACKAGE_2_AMOUNT = 120;
    private static final int PACKAGE_3_AMOUNT = 300;
    private static final int PACKAGE_4_AMOUNT = 1000;
    private static final int PACKAGE_5_AMOUNT = 2000;

    private static final String TAG = "AmazonPayment";

    private ApplicationService app;
    /**
     * Set only by a successful user data response and null until then; purchases are accepted only
     * when the purchase response reports the same user and marketplace.
     */
    private String userId;
    private String marketPlace;

    /**
     * This list is both the set of SKUs requested from Amazon and the list returned by
     * getProductsIds; SKUs Amazon reports as unavailable are removed from it.
     */
    private ArrayList<String> skuList = new ArrayList<>();
    private HashMap<String, Integer> packageAmountMap = new HashMap<>();
    /**
     * Replaced as a whole by each successful product data response, keyed by SKU.
     */
    private Map<String, Product> products = new HashMap<>();

    /**
     * Receipts already sent to the server but not yet confirmed by purchaseRegistered; Amazon is
     * not told they are fulfilled while they stay here.
     */
    private ArrayList<Receipt> notConfirmedReceipt = new ArrayList<>();

    private boolean isPaymentAvailable = false;
    /**
     * Passed as the reset argument when fetching further pages of purchase updates.
     */
    boolean reset = false;

    /**
     * Only fills the local SKU and amount tables; nothing is requested from Amazon until connect
     * is called.
     */
    public AmazonPayment(ApplicationService app) {
        this.app = app;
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

        Log.d(TAG,"IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE);

    }

    /**
     * Start purchase flow for selected SKU.
     */
    @Override
    public void makePurchase(String sku, BaseActivity activity) {
        // The result arrives later in onPurchaseResponse; the tracking event records only that the
        // purchase screen was opened, whatever the outcome.
        PurchasingService.purchase(sku);
        app.getTracker().trackAction("purchase_amazon_widget_opened");
    }

    @Override
    public void connect() {
        // The listener must be registered first, since the answers to refresh's requests are
        // delivered to it.
        PurchasingService.registerListener(app.getApplicationContext(), this);
        refresh();
    }

    /**
     * The three requests are independent, and each answer comes back through its matching
     * callback.
     */
    @Override
    public void refresh() {
        //After the user is initially notified of the purchase, you can register the user
        //by asking for the user data.
        PurchasingService.getUserData();
        //set of product descriptions for the items you are selling
        PurchasingService.getProductData(new HashSet<>(skuList));
        //get all previously purchased receipts
        PurchasingService.getPurchaseUpdates(false);
    }

    /**
     * Is Amazon payment ready.
     * @return true if product data was loaded successfully.
     */
    @Override
    public boolean isReady() {
        // False until product data loads, true after a successful load, and false again after a
        // failed one.
        return isPaymentAvailable;
    }

    @Override
    public String getPrice(String productId) {

        // An unknown SKU, or one Amazon did not return, gives an empty string rather than null.
        if (!products.containsKey(productId)) {
            return "";
        }
        return products.get(productId).getPrice();
    }

    @Override
    public int getAmount(String productId) {
        // For example tokens_package_02 gives 120; an unknown SKU, or one dropped as unavailable,
        // gives 0.
        return packageAmountMap.containsKey(productId) ? packageAmountMap.get(productId) : 0;
    }

    @Override
    public boolean isProductAvailable(String productId) {
        return products.containsKey(productId);
    }

    @Override
    public ArrayList<String> getProductsIds() {
        // Returns the live list, so callers see SKUs removed by a later product data response.
        return skuList;
    }

    /**
     * Sends the message to the app logger as a warning and to logcat as an error.
     */
    private void complain(String message) {
        app.getLogger().warning(message);
        Log.e(TAG, "**** Brainster Error: " + message);
    }

    @Override
    public void onUserDataResponse(final UserDataResponse response) {
        // A failed or other status leaves userId and marketPlace as they were, which is null if no
        // request has succeeded.
        final UserDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:

                userId = response.getUserData().getUserId();
                marketPlace = response.getUserData().getMarketplace();
                break;

            case FAILED:
                break;
            default:
                break;
        }
    }

    @Override
    public void onProductDataResponse(final ProductDataResponse response) {

        final ProductDataResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                //update your data model to indicate which items are available for purchase in your app

                //drop the SKUs that are not available
                final Set<String> unavailableSKUsSet = response.getUnavailableSkus();
                // Each unavailable SKU is reported, but only known ones are removed, so getAmount
                // then returns 0 for it and it drops out of getProductsIds.
                for (String sku : unavailableSKUsSet) {
                    if (packageAmountMap.containsKey(sku)) {
                        packageAmountMap.remove(sku);
                        skuList.remove(sku);
                    }
                    complain("Unavailable SKU:" + sku);
                }
                // Only SKUs present here report a price and count as available.
                products = response.getProductData();
                for (final Product product : products.values()) {
                    Log.v(TAG, String.format("Product: %s\n Type: %s\n SKU: %s\n Price: %s\n Description: %s\n",
                            product.getTitle(), product.getProductType(), product.getSku(), product.getPrice(),
                            product.getDescription()));
                }
                // Purchases are offered only once product data has loaded at least once.
                isPaymentAvailable = true;
                break;

            case FAILED:
                complain("ProductDataRequestStatus: FAILED");
                isPaymentAvailable = false;
                break;

            default:
                break;
        }


    }


    @Override
    public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                for (final Receipt receipt : response.getReceipts()) {
                }
                //make another call to getPurchaseUpdates to fetch more
                //information about the user's purchase history
                if (response.hasMore()) {
                    // When Amazon has more receipts, the next page is requested, and its answer
                    // comes back to this same method.
                    PurchasingService.getPurchaseUpdates(reset);
                }
                break;

            case FAILED:
                break;
            default:
                break;
        }

    }

    @Override
    public void onPurchaseResponse(final PurchaseResponse response) {
        final PurchaseResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                //fulfill the order at this point and then notify Amazon that you have done so
                final Receipt receipt = response.getReceipt();
                Log.d(TAG, "onPurchaseResponse: receipt json:" + receipt.toJSON());
                Log.d("Amazon","userID: " + userId);
                Log.d("Amazon","userID purchase: " + response.getUserData().getUserId());
                Log.d("Amazon","marketplace: " + marketPlace);
                Log.d("Amazon","marketplace: " + response.getUserData().getMarketplace());
                // The SKU must be one of ours, and the purchase must belong to the same user and
                // marketplace as the earlier user data answer.
                if (packageAmountMap.containsKey(receipt.getSku()) && userId.equals(response.getUserData().getUserId()) && marketPlace.equals(response.getUserData().getMarketplace()))
                    try {

                        if (!receipt.isCanceled()) {
                            AndroidPayment message = new AndroidPayment();
                            message.tokens = packageAmountMap.get(receipt.getSku());
                            // Everything but digits and dots is stripped from the price; for
                            // example "$1.99" becomes 1.99. A parse failure or a missing product
                            // lands in the catch below, which shows the payment-unavailable toast.
                            message.amount = Double.parseDouble(products.get(receipt.getSku()).getPrice().replaceAll("[^0-9.]",""));
                            message.currency = getCurrency();
                            message.transactionId = receipt.getReceiptId();
                            message.providerId = 7;
                            // The receipt is kept only once, so a repeated response does not add a
                            // duplicate entry.
                            if (!notConfirmedReceipt.contains(receipt))
                                notConfirmedReceipt.add(receipt);
                            // The server's confirmation comes back later through
                            // purchaseRegistered with this receipt id.
                            app.getPlayerController().sendMessage(message);
                            app.getTracker().trackAction("purchase_amazon_evaluated");
                            app.getTracker().trackTokenPurchase(receipt.getSku(), (float)message.amount, message.tokens, message.transactionId, message.currency);
                            Log.i(TAG, "Purchase :" + message.transactionId);
                        }

                    } catch (Throwable ex) {
                        Toast.makeText(app, R.string.payment_unavailable, Toast.LENGTH_SHORT).show();
                    }
                break;
            // Statuses other than success each send their own tracking event and show a short
            // toast; nothing is sent to the server.
            case ALREADY_PURCHASED:
                app.getTracker().trackAction("purchase_amazon_already_purchased");
                Toast.makeText(app, R.string.purchase_already_purchased, Toast.LENGTH_SHORT).show();
                break;
            case INVALID_SKU:
                app.getTracker().trackAction("purchase_amazon_failed_invalid_sku");
                Toast.makeText(app, R.string.purchase_invalid_sku, Toast.LENGTH_SHORT).show();
                break;
            case FAILED:
                app.getTracker().trackAction("purchase_amazon_failed");
                Toast.makeText(app, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
                break;
            case NOT_SUPPORTED:
                app.getTracker().trackAction("purchase_amazon_not_supported");
                Toast.makeText(app, R.string.purchase_not_supported, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Maps the two-letter marketplace code to its currency; for example "DE" gives EUR, while null
     * or an unlisted code gives USD.
     */
    private String getCurrency() {
        if (marketPlace == null) {
            return "USD";
        }

        switch (marketPlace) {
            case "AU":
                return "AUD";
            case "BR":
                return "BRL";
            case "CA":
                return "CAD";
            case "ES":
            case "IT":
            case "FR":
            case "DE":
                return "EUR";
            case "GB":
                return "GBP";
            case "IN":
                return "INR";
            case "JP":
                return "JPY";
            case "US":
                return "USD";
            default:
                return "USD";
        }
    }

    @Override
    public void purchaseRegistered(String receiptId, int tokenCnt) {
        // Finds the pending receipt by id; an unknown id does nothing.
        for (Receipt receipt : notConfirmedReceipt) {
            if (receipt.getReceiptId().equals(receiptId)) {
                app.getTracker().trackAction("purchase_amazon_consumed");
                // Removing inside the for-each loop is followed at once by break, so iteration
                // never continues over the changed list.
                notConfirmedReceipt.remove(receipt);
                // Amazon is told the order is fulfilled only after the server has registered the
                // purchase, and a NotifRequest is then sent to the server.
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
                ((ApplicationService) app).getPlayerController().sendMessage(new NotifRequest());
                // The toast shows the token count the server reported, not the local package
                // amount.
                Toast.makeText(app, app.getResources().getString(R.string.purchase_confirmation, tokenCnt), Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }

    public enum PurchaseStatus {
        UNAVAILABLE,
        PAID,
        FULFILLED
    }
}
