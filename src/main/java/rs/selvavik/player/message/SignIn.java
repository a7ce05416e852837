/*
 * Carries a player's sign-in data: an identity for each login kind, client and device details,
 * referral and tracking strings, and friend counts. Fields are public and are mostly read back
 * through getters. Several getters (ref, refren, smSt1, smSt2, fbSource, requestIds) turn the
 * literal text "null" into a real null. userType selects the login kind: values 0 to 4 are mapped
 * by the is...Login checks and by getLoginType. platformType is compared against PlayerConsts
 * constants. Both constructors fill only the Facebook id, name and third-party id; every other
 * field keeps its default or is set afterwards.
 */
package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.PlayerConsts;

/**
 Sign in request
 @request
 */
public class SignIn extends PlayerAction
{
    /**
     A string token that can be used for general client server authentication (OPTIONAL)
     */
    public String accessKey;
    /**
     Country code
     */
    public String country;
    /**
     Version number of client
     */
    public int clientVersion;
    /**
     Facebook id of player
     */
    public String playerFacebookId = "0"; //default 0
    /**
     Players name
     */
    public String name;
    /**
     Players short name
     */
    public String nameShort;
    /**
     Devices associated with the player (OPTIONAL)
     */
    public ArrayList<Device> devices;
    /**
     Referral source
     */
    public String ref;
    /**
     The source of the player (Android or iOS)
     */
    public int source;
    /**
     Used in referral program
     */
    public String refren;
    /**
     Third party's id
     */
    public String thirdPartyId;
    /**
     Referral
     */
    public String referral;
    /**
     Additional tracking value
     */
    public String smSt1;
    /**
     Additional tracking value
     */
    public String smSt2;
    /**
     Amazon and Apple ids of user
     */
    public String amazonId = null, appleId = null;
    /**
     Client's IP address
     */
    public String clientIP;
    /**
     String containing device ID
     */
    public String machineId;
    /**
     Request ids
     */
    public String requestIds;
    /**
     Facebook source (might be null)
     */
    public String fbSource;

    public String googleId = null;

    /**
     * Unlike googleId, this starts as an empty string rather than null.
     */
    public String googlePhotoUrl = "";

    public String guestId;

    public int timeZone = 0;

    /**
     * Both friend counts start at -1 and are returned as is by their getters, so a caller sees -1
     * when nothing has set them.
     */
    public int totalFriendsCount = -1;

    public int playingFriendsCount = -1;

    /**
     Gender of player
     */
    public int gender = -1;

    /**
     Do we offer third party accounts to guest upgrade
     */
    public boolean upgradeGuest = false;

    /**
     * Platform numbers 0 to 3 are held here as static fields; the is...Platform methods compare
     * platformType with PlayerConsts constants, not with these.
     */
    public static int PlatformDesktop = 0;
    public static int PlatformAndroid = 1;
    public static int PlatformIOS = 2;
    public static int PlatformAmazonAndroid = 3;

    /**
     * Source codes for the source field; getSource returns the raw int without checking it against
     * these values.
     */
    public static int SourceAndroid = 10;
    public static int SourceIOS = 20;

    /**
     0 - Facebook<br>
     1 - Guest<br>
     2 - Google<br>
     3 - Amazon<br>
     4 - Apple
     */
    public int userType;

    /**
     Platform type, specified in PlayerConsts
     */
    public int platformType;

    public int getClientVersion()
    {
        return clientVersion;
    }

    public String getCountry()
    {
        return country;
    }

    public String getName()
    {
        return name;
    }

    public String getNameShort()
    {
        return nameShort;
    }

    public String getRef()
    {
        // The literal string "null" is treated like a missing value, so a caller gets null in both
        // cases; the null check comes first so equals is never called on null.
        if( ref != null && ref.equals("null") )
        {
            return null;
        }

        return ref;
    }

    public String getRefGuestId()
    {
        return guestId;
    }

    public String getRefren()
    {
        // Uses the same "null"-text rule as getRef.
        if( refren != null && refren.equals("null") )
        {
            return null;
        }

        return refren;
    }

    public String getMCC()
    {
        // Reads mcc, which is declared further down the class; Java lets a method use a field
        // declared after it.
        return mcc;
    }

    public String getMNC()
    {
        return mnc;
    }

    public String getSmSt1()
    {
        if( smSt1 != null && smSt1.equals("null") )
        {
            return null;
        }

        return smSt1;
    }

    public String getSmSt2()
    {
        if( smSt2 != null && smSt2.equals("null") )
        {
            return null;
        }

        return smSt2;
    }

    public String getClientIP()
    {
        return clientIP;
    }

    public int getTimeZone()
    {
        return timeZone;
    }

    public int getGender()
    {
        return gender;
    }

    public int getType()
    {
        return userType;
    }

    public boolean isFBLogin()
    {
        // userType 0 means a Facebook login; each of the five checks below tests a single value,
        // so at most one of them is true.
        return( userType == 0 );
    }

    public boolean isGuestLogin()
    {
        return( userType == 1 );
    }

    public boolean isGoogleLogin()
    {
        return( userType == 2 );
    }

    public boolean isAmazonLogin()
    {
        return( userType == 3 );
    }

    public boolean isAppleLogin()
    {
        return( userType == 4 );
    }

    public boolean isAndroidPlatform()
    {
        // Compares with the PlayerConsts value, not with the static PlatformAndroid field in this
        // class.
        return( platformType == PlayerConsts.PLATFORM_ANDROID );
    }

    public boolean isIOSPlatform()
    {
        return( platformType == PlayerConsts.PLLATFORM_IOS );
    }

    public boolean isAndroidAmazon()
    {
        return( platformType == PlayerConsts.PLATFORM_AMAZON_ANDROID );
    }

    public boolean isDesktopPlatform()
    {
        return( platformType == PlayerConsts.PLATFORM_DESKTOP );
    }

    public String getLoginType()
    {
        // The checks are mutually exclusive, so their order does not change the result; any
        // userType outside 0 to 4, for example 7, falls through to "Unknown".
        if( isGuestLogin() )
        {
            return "Guest";
        }
        else if( isFBLogin() )
        {
            return "Facebook";
        }
        else if ( isAppleLogin() )
        {
            return "Apple";
        }
        else if ( isGoogleLogin() )
        {
            return "Google";
        }
        else if ( isAmazonLogin() )
        {
            return "Amazon";
        }
        else
        {
            return "Unknown";
        }
    }

    public boolean isEligibleForGuestUpgrade()
    {
        return( userType != 1 && upgradeGuest );
    }

    public String getMachineid()
    {
        // Returns the same field as getMachineId.
        return machineId;
    }

    public String getAmazonId()
    {
        return amazonId;
    }

    public String getAppleId()
    {
        return appleId;
    }

    public String getGoogleId()
    {
        return googleId;
    }

    public String getGuestId()
    {
        return guestId;
    }

    /**
     Email, phone number or other identifier
     */
    public String mail;
    /**
     Mobile country code
     */
    public String mcc;
    /**
     Mobile network code
     */
    public String mnc;

    /**
     * Leaves every field at its declared default, e.g. playerFacebookId "0" and userType 0, which
     * isFBLogin reads as a Facebook login.
     */
    public SignIn() { }

    /**
     @param playerFacebookId Facebook id
     @param name Full name of player
     @param thirdPartyId 3rd party id
     */
    public SignIn( long playerFacebookId, String name, String thirdPartyId )
    {
        // Turns the numeric id into its decimal text, e.g. 1234L becomes "1234", so both
        // constructors store a String.
        this.playerFacebookId = "" + playerFacebookId;
        this.name = name;
        this.thirdPartyId = thirdPartyId;
    }

    public SignIn( String playerFacebookId, String name, String thirdPartyId )
    {
        // Stores the id string unchanged; passing null here replaces the "0" default with null.
        this.playerFacebookId = playerFacebookId;
        this.name = name;
        this.thirdPartyId = thirdPartyId;
    }

    public String getFbSource()
    {
        // Uses the same "null"-text handling as getRef.
        if( fbSource != null && fbSource.equals("null") )
        {
            return null;
        }

        return fbSource;
    }

    public String getFacebookId()
    {
        return playerFacebookId;
    }

    public String getMail()
    {
        return mail;
    }

    public String getMachineId()
    {
        return machineId;
    }

    public String getRequestIds()
    {
        // The literal "null" is returned as null, as in the other tracking getters.
        if( requestIds != null && requestIds.equals("null") )
        {
            return null;
        }

        return requestIds;
    }

    public int getSource()
    {
        return source;
    }

    public void setCountry( String country )
    {
        this.country = country;
    }

    public void setClientVersion( int clientVersion )
    {
        this.clientVersion = clientVersion;
    }

    public void setClientIP( String clientIP )
    {
        this.clientIP = clientIP;
    }

    public void setMail( String mail )
    {
        this.mail = mail;
    }

    public void setMachineId( String machineId )
    {
        this.machineId = machineId;
    }

    public void setMCC( String mcc )
    {
        this.mcc = mcc;
    }

    public void setMNC( String mnc )
    {
        this.mnc = mnc;
    }

    public String getReferral()
    {
        return referral;
    }

    public String getThirdPartyId()
    {
        return thirdPartyId;
    }

    public ArrayList<Device> getDevices()
    {
        // Returns the list itself, which may be null because devices has no initializer.
        return devices;
    }

    public int getPlayingFriendsCount()
    {
        return playingFriendsCount;
    }

    public int getTotalFriendsCount()
    {
        return totalFriendsCount;
    }
}
