/*
 * Server event holding a list of PromotionAndroid entries, set by the second constructor or left
 * null.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 Android promotion list.
 @message
 */
public class PromotionAndroidList extends ServerEvent
{
    public ArrayList<PromotionAndroid> allAndroidPromotions;

    public PromotionAndroidList() {}

    /**
     @param allAndroidPromotions PromotionAndroid list
     */
    public PromotionAndroidList(ArrayList<PromotionAndroid> allAndroidPromotions)
    {
        // Stores the reference itself; the list is not copied.
        this.allAndroidPromotions = allAndroidPromotions;
    }
}
