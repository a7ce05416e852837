// Stand-in for the game server's shop: sells help kits and boosters for tokens at the store's
// prices, puts the booster in use and out of it, and credits a store purchase's tokens once.
package gameserver;

import rs.selvavik.player.message.AndroidPayment;
import rs.selvavik.player.message.PurchaseRegistred;
import rs.selvavik.player.store.Item;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.Offer;
import rs.selvavik.player.store.message.ActivateItem;
import rs.selvavik.player.store.message.BuyItem;
import rs.selvavik.player.store.message.DeactivateItem;
import rs.selvavik.player.store.message.StorageContent;

class ShopHandlers {

    ShopHandlers(GameServer server) {
        server.on(BuyItem.class, (c, a) -> buy(c.player, a));
        server.on(ActivateItem.class, (c, a) -> use(c.player, a.groupId, a.itemId, 1));
        server.on(DeactivateItem.class, (c, a) -> use(c.player, a.groupId, a.itemId, 0));
        server.on(AndroidPayment.class, (c, a) -> pay(c.player, a));
    }

    private static Item item(PlayerStore.Player p, int groupId, int itemId) {
        for (Item item : p.info.storage.storage)
            if (item.description.groupId == groupId && item.description.itemId == itemId)
                return item;
        return null;
    }

    /** The offer's count for its cost, when the player has the tokens. */
    private static void buy(PlayerStore.Player p, BuyItem buy) {
        for (ItemDesc desc : LobbyHandlers.STORE)
            if (desc.groupId == buy.groupId && desc.itemId == buy.itemId)
                synchronized (p) {
                    Offer offer = desc.getOffer(buy.offerId);
                    Item item = item(p, buy.groupId, buy.itemId);
                    if (item == null || p.info.goldTokens < offer.cost)
                        return;
                    p.info.goldTokens -= offer.cost;
                    item.count += offer.count;
                    p.send(p.info.clone());
                    p.send(new StorageContent(p.info.storage.storage));
                }
    }

    /** Puts an owned item in use (1) or out of use (0); its count stays. */
    private static void use(PlayerStore.Player p, int groupId, int itemId, int inUse) {
        synchronized (p) {
            Item item = item(p, groupId, itemId);
            if (item == null || item.count == 0 && inUse > 0)
                return;
            item.inUse = inUse;
            p.send(new StorageContent(p.info.storage.storage));
        }
    }

    /** Credits the tokens once per transaction id and confirms every time, so the app can consume it. */
    private static void pay(PlayerStore.Player p, AndroidPayment pay) {
        synchronized (p) {
            if (p.rewards.payments.add(pay.transactionId)) {
                p.info.goldTokens += pay.tokens;
                p.send(p.info.clone());
            }
            p.send(new PurchaseRegistred(pay.transactionId, pay.tokens, pay.amount, pay.currency, pay.providerId));
        }
    }
}
