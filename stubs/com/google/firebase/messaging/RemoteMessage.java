// Stand-in for Firebase Messaging's RemoteMessage: a data message a run can deliver to the
// messaging service.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public abstract static class Notification {
        public abstract String getBody();
    }

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    /**
     * Always null, unlike Firebase's sender.
     */
    public String getFrom() {
        return null;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return null;
    }
}
