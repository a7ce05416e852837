/*
 * A ServerEvent carrying an integer reason code; the constants name two reasons, and the default
 * constructor leaves it 0, equal to ITEM_BOUGHT.
 */
package rs.selvavik.player.store.message;

import rs.selvavik.communication.message.ServerEvent;

public class StorageUpdateStatus extends ServerEvent {
    public static final int ITEM_BOUGHT = 0;
    public static final int GAME_DELETED = 1;

    public int updateReason;

    public StorageUpdateStatus() {
    }

    public StorageUpdateStatus(int updateReason) {
        this.updateReason = updateReason;
    }
}
