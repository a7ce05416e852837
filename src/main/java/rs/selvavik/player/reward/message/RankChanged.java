/*
 * A ServerEvent carrying one integer rank; the no-argument constructor leaves newRank at zero.
 */
package rs.selvavik.player.reward.message;

import rs.selvavik.communication.message.ServerEvent;

public class RankChanged extends ServerEvent {
    public int newRank;

    public RankChanged() {
    }

    public RankChanged(int newRank) {
        this.newRank = newRank;
    }
}
