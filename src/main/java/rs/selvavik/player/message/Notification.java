package rs.selvavik.player.message;

/**
 * A notification shown to the player.
 *
 */
public class Notification {
	
	/**
	 * Mutable statics; the values match the type numbers listed on NotifStatus and FBNotification.
	 */
	public static int PRIORITY_NORMAL = 0;
	public static int PRIORITY_URGENT = 1;
	
	public static int StatusNew = 0;
	public static int StatusRead = 1;
	
	public static int TypeInfo = 1;
	public static int TypeTokens = 2;
	public static int TypeRank = 3;
	public static int TypeUserGift = 4;
	public static int TypeUserInvite = 5;
	public static int TypeForceMobileConversion = 6;
	
	/**
	 * The id of the notification.
	 */
	public long id;
	
	/**
	 * The text message intended to player
	 */
	public String text;

	/** 
	 * Why was notification issued.<br>
	 * 1 - <code>TypeInfo</code>: notification is informative only.<br>
	 * 2 - <code>TypeTokens</code>: notification is about tokens.<br>
	 * 3 - <code>TypeRank</code>: notification is about rank.<br>
	 * 4 - <code>TypeUserGift</code>: a user gifted you something<br>
	 * 5 - <code>TypeUserInvite</code>: a user invite.<br>
	 * 6 - <code>TypeForceMobileConversion</code>
	 * 
	 */
	public int type; 
	
	/**
	 * When was notification issued.
	 */
	public long issued;
	
	/**
	 * The status of the current notification.<br>
	 * 0 - <code>StatusNew</code>: brand new notification.<br>
	 * 1 - <code>StatusRead</code>: the notification was read.
	 */
	public int status;
	
	/**
	 * Priority of the notification, normal or urgent.
	 */
	public int priority=  PRIORITY_NORMAL;
	
	/**
	 * Number of days a notification is valid for.
	 */
	public int daysValid = 10;
	
	/**
	 * Leaves daysValid at 10 and priority at normal.
	 */
	public Notification() {
		
	}
	
	/**
	 * Every field is set from the arguments, so daysValid does not keep its default of 10 here.
	 */
	public Notification(long id, String text, int status, int type, int priority, long issued, int daysValid) {
		this.id = id;
		
		this.type = type;
		this.status = status;
		
		this.text = text;
		
		this.priority = priority;
		this.issued = issued;
		this.daysValid = daysValid;
	}
		
}
