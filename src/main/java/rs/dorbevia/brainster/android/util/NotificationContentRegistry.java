/*
 * Maps notification type codes to a pair of resource ids, an image and a text, for notification
 * content. The single registry is created lazily on the first getInstance call, and its table is
 * filled once in the private constructor.
 */
package rs.dorbevia.brainster.android.util;

import java.util.HashMap;

import rs.dorbevia.brainster.android.R;

public class NotificationContentRegistry {

    public static final String DayOneQuestion = "11";
    public static final String WordChallengeQuestion = "15";

    private static NotificationContentRegistry instance;
    private HashMap<String,NotificationContentResources> allResources = new HashMap<String,NotificationContentResources>();

    public static NotificationContentRegistry getInstance(){
        if(instance == null){
            instance = new NotificationContentRegistry();
        }

        return instance;
    }

    private NotificationContentRegistry(){
        allResources.put(DayOneQuestion,
                new NotificationContentResources(R.drawable.dialog_icon_info_push_notification_aircraft_orange,
                        R.string.notification_answer_text_orange));

        allResources.put(WordChallengeQuestion, new NotificationContentResources(
                R.drawable.achievement_dime,
                R.string.notification_answer_make_ten_letter_word)
        );
    }

    public NotificationContentResources getResources(String notificationType){

        // Returns null for any type code other than "11" or "15".
        return allResources.get(notificationType);
    }

    /**
     * Holds two Android resource ids. As an inner class, each instance is bound to the registry
     * that built it.
     */
    public class NotificationContentResources {
        public int imageRes;
        public int textRes;
        public NotificationContentResources(int imageResIn, int textResIn){
            imageRes = imageResIn;
            textRes  = textResIn;
        }
    }
}
