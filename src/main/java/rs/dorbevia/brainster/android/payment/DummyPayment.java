/*
 * A Payment that does nothing: it is never ready, offers no products, gives empty prices and zero
 * amounts, and ignores purchase, connect, refresh and confirmation calls. Code that checks isReady
 * or isProductAvailable therefore never offers a purchase.
 */
package rs.dorbevia.brainster.android.payment;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.BaseActivity;

public class DummyPayment implements Payment{

    @Override
    public void makePurchase(String productId, BaseActivity activity) {}

    @Override
    public void connect() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getPrice(String productId) {
        return "";
    }

    @Override
    public int getAmount(String productId) {
        return 0;
    }

    @Override
    public boolean isProductAvailable(String productId) {
        return false;
    }

    @Override
    public ArrayList<String> getProductsIds() {
        // Returns a new empty list on each call, so changes made by a caller are not kept.
        return new ArrayList<>();
    }

    @Override
    public void purchaseRegistered(String receiptId, int tokenCnt) {

    }
}
