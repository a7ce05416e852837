package rs.selvavik.player.message;

import rs.selvavik.player.reward.message.Reward;

public class FBNotification {
	/**
	 * Special ids for a broadcast receiver and for the game as sender
	 */
	public static String ReceiverBroadcast = "-1";
	/**
	 * Both special ids hold the same value, so the field a value sits in decides what it means.
	 */
	public static String SenderGame = "-1";
	
	/**
	 * Values for status; deleted jumps to 100, leaving a gap after sendback.
	 */
	public static int StatusNew = 0;
	public static int StatusRead = 1;
	public static int StatusAccepted = 2;
	public static int StatusSendBack = 3;
	public static int StatusDeleted = 100;
	
	/**
	 * Values for type; they match the numbers used by Notification.
	 */
	public static int TypeInfo = 1;
	public static int TypeTokens = 2;
	public static int TypeRank = 3;
	public static int TypeUserGift = 4;
	public static int TypeUserInvite = 5;
	public static int TypeForceMobileConversion = 6;
	
	public static int RequestNotAvailable = 0;
	/**
	 * Values for returnable; ReturnNotAllowed shares the value 0 with RequestNotAvailable.
	 */
	public static int ReturnAllowed = 1;
	public static int ReturnNotAllowed = 0;
	
	public long id;
	public int type; // why was the notification made
	public int status; // NEW(0), READ(1), ACCEPTED(2), SENDBACK(3), DELETED(100)
	public int returnable;
	
	/**
	 * user id of the sender
	 */
	public String senderIdString = "0";
	
	/**
	 * user id of the receiver
	 */
	public String receiverIdString = "0";
	
	/**
	 * The text message intended to player
	 */
	public String text;
	
	/**
	 * Reward provided in Return
	 */
	public Reward reward;
	
	/**
	 * Id of the related request
	 */
	public long requestId;
	
	public long dateChanged;
	
	public FBNotification() {
	}
	
	public FBNotification(long id, int type, 
			int status, int returnable, 
			String senderId, String receiverId, 
			String text, Reward reward, 
			long requestId, long dateChanged) {
		this.id = id;
		this.type = type;
		this.status = status;
		this.returnable = returnable;
		this.senderIdString = senderId;
		this.receiverIdString = receiverId;
		this.text = text;
		this.reward = reward;
		this.requestId = requestId;
		this.dateChanged = dateChanged;
	}
	
	public String getReceiverId() {
		return receiverIdString;
	}
	
	public String getSenderId() {
		return senderIdString;
	}
}
