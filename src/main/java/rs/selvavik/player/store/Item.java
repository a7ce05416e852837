/*
 * Tracks how many units of one described item a player holds (count) and how many are active
 * (inUse). count changes through reFill and spend; inUse changes through use and release, and the
 * two counters never affect each other.
 */
package rs.selvavik.player.store;

public class Item {
    public ItemDesc description;
    public int count;
    public int inUse;

    public Item() {
    }

    public Item(ItemDesc description, int count) {
        this.description = description;
        this.count = count;
    }

    /**
     * Returns count alone, without subtracting inUse.
     */
    public int available() {
        return count;
    }

    /**
     * Reads through description, so this throws NullPointerException if the no-argument
     * constructor was used and description was never set.
     */
    public int getItemGroup() {
        return description.groupId;
    }

    public int getItemId() {
        return description.itemId;
    }

    public int inUseCount() {
        return inUse;
    }

    public boolean isAvailable() {
        return count > 0;
    }

    public boolean isInUse() {
        return inUse > 0;
    }

    public void reFill(int i) {
        count += i;
    }

    public void release() {
        inUse--;
    }

    /**
     * Rejects the whole amount rather than spending part of it: with count 3, spend(5) throws and
     * count stays 3.
     */
    public void spend(int i) throws ItemApplicationException {
        if (count - i < 0) {
            throw new ItemApplicationException();
        }
        count -= i;
    }

    public void use() {
        inUse++;
    }
}
