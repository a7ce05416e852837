package rs.selvavik.player.message;

import rs.selvavik.communication.message.ServerEvent;

/**
 Server sends a special offer to the player.
 @message
 */
public class SpecialOffer extends ServerEvent
{
    /** Special Offer type. */
    public int type;

    /** Short key of the offer. */
    public String shortKey;

    /** Phone number of the offer */
    public String phoneNumber;

    /** The country of the player. */
    public String country;

    /** Title presented to the user */
    public String title;

    /**
     * Leaves type zero and all text fields null.
     */
    public SpecialOffer() {}

    /**
     @param type Offer type
     @param shortKey Short key
     @param phoneNumber Phone number
     @param country Country of player
     @param title Title presented to the user
     */
    public SpecialOffer(int type, String shortKey, String phoneNumber, String country, String title)
    {
        // All values are stored as given, with no validation of the phone number or country.
        this.type = type;
        this.shortKey = shortKey;
        this.phoneNumber = phoneNumber;
        this.country = country;
        this.title = title;
    }
}
