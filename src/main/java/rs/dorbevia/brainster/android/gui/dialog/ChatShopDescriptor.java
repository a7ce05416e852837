/*
 * Holds one immutable chat shop item: an image resource id, a resource id for its outlined title
 * image, and its price.
 */
package rs.dorbevia.brainster.android.gui.dialog;

public class ChatShopDescriptor {
    private int imageRes;
    private int textImageRes;
    private int price;

    public ChatShopDescriptor(int imageRes, int textImageRes, int price) {
        this.imageRes = imageRes;
        this.textImageRes = textImageRes;
        this.price = price;
    }

    public int getImageRes() {
        return imageRes;
    }

    public int getTextImageRes() {
        return textImageRes;
    }

    public int getPrice() {
        return price;
    }
}
