package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;
import rs.selvavik.player.league.message.LeagueInfo;

/**
 List that contains some information of ranking players, the client's position, league information and remaining time.
 @message
 */
public class RangList extends ServerEvent
{
    /**
     List of PlayerInfo
     */
    public ArrayList<PlayerInfo> list = new ArrayList<PlayerInfo>();

    /**
     Client's rank.
     */
    public int myPosition;

    /**
     League information
     */
    public LeagueInfo leagueInfo;

    /**
     Remaining time till promotion.
     */
    public int remainingTime;

    /**
     * Leaves the list as the empty list set at its declaration, not null.
     */
    public RangList() {}

    /**
     @param list players
     @param myPosition Client's rank.
     @param leagueInfo Contains league information
     @param remainingTime Remaining time till promotion.
     */
    public RangList(ArrayList<PlayerInfo> list, int myPosition, LeagueInfo leagueInfo, int remainingTime)
    {
        // Replaces the default empty list with the caller's list, which may be null and is not
        // copied.
        this.list = list;
        // Stored as given, with no check against the size of list.
        this.myPosition = myPosition;
        this.leagueInfo = leagueInfo;
        this.remainingTime = remainingTime;
    }
}
