package rs.selvavik.player.message;

import java.util.Random;

import rs.selvavik.communication.message.ServerEvent;

/**
 Server gives us our current status and the number of playing, online players.
 @message
 */
public class ServerStatus extends ServerEvent
{
    /** Number of online players. */
    public int playersOnline;
    /** Number of players currently playing. */
    public int playersPlaying;
    /** Number of registered players */
    public int playersRegistered;

    /**
     * Defaults to false unless the four-argument constructor sets it.
     */
    public boolean isMaintaingPeriod = false;

    /**
     * Static, so every ServerStatus shares this one generator.
     */
    public static Random generator = new Random();

    /**
     * Leaves all three counters at zero and the maintenance flag false.
     */
    public ServerStatus() {}

    /**
     @param playersOnline No of logged on players
     @param playersPlaying No of players currently playing
     @param playersRegistered No of registered players
     @param isMaintaingPeriod Is server currently in maintaing state
     */
    public ServerStatus(int playersOnline,
                        int playersPlaying,
                        int playersRegistered,
                        boolean isMaintaingPeriod)
    {
        this.playersOnline = playersOnline;
        this.playersPlaying = playersPlaying;
        this.playersRegistered = playersRegistered;
        this.isMaintaingPeriod = isMaintaingPeriod;
    }

    @Override
    public String toString()
    {
        // Returns null rather than a text form, so string concatenation prints "null" and calling
        // methods on the result throws.
        return null;
    }
}
