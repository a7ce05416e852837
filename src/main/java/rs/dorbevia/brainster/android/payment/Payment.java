/*
 * Contract for a store billing backend: connect, read each product's price, token amount and
 * availability, start purchases, and consume an order once the server confirms it.
 */
package rs.dorbevia.brainster.android.payment;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.BaseActivity;

public interface Payment {

    public void connect();

    public void makePurchase(String productId, BaseActivity ctx);

    public String getPrice(String productId);

    public int getAmount(String productId);

    public boolean isProductAvailable(String productId);

    public ArrayList<String> getProductsIds();

    public boolean isReady();

    public void purchaseRegistered(String orderId, int tokens);

    public void refresh();

}
