/*
 * Builds, lazily and once per process, the list of four chat shop items, each priced 350. The list
 * keeps a fixed order that positions index into.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.R;

public class ChatShopRegistry {
    private ArrayList<ChatShopDescriptor> descriptors;
    private static ChatShopRegistry instance;

    private ChatShopRegistry() {
        descriptors = new ArrayList<>();
        descriptors.add(new ChatShopDescriptor(R.drawable.shop_emoticons, R.drawable.outlined_text_emoticons, 350));
        descriptors.add(new ChatShopDescriptor(R.drawable.shop_stickers, R.drawable.outlined_text_stickers, 350));
        descriptors.add(new ChatShopDescriptor(R.drawable.shop_sound, R.drawable.outlined_text_love_effect, 350));
        descriptors.add(new ChatShopDescriptor(R.drawable.shop_message, R.drawable.outlined_text_basic, 350));
    }

    public static ChatShopRegistry instance() {
        if (instance == null) {
            instance = new ChatShopRegistry();
        }
        return instance;
    }

    public int getSize() {
        return descriptors.size();
    }

    public ChatShopDescriptor getDescriptor(int position) {
        // Positions past the end fall back to the last entry, so 7 returns index 3. Negative
        // positions are not clamped and make the list throw.
        return position >= descriptors.size() ? descriptors.get(descriptors.size() - 1) : descriptors.get(position);
    }
}
