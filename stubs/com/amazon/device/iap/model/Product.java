// Stand-in for Amazon IAP's Product: a consumable named by its SKU, priced at $0.99.
package com.amazon.device.iap.model;

public class Product {
    private final String sku;

    public Product(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return sku;
    }

    public String getDescription() {
        return sku;
    }

    /**
     * A String here; Amazon's returns a ProductType enum.
     */
    public String getProductType() {
        return "CONSUMABLE";
    }

    public String getPrice() {
        return "$0.99";
    }
}
