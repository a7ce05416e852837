// Stand-in for the Facebook SDK's AppEventsLogger: events are logged (tag AppEventsLogger), not sent
// anywhere.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static void activateApp(Application application) {
    }

    public static void setUserID(String userID) {
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", "event " + eventName + " " + parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", "event " + eventName + " " + valueToSum + " " + parameters);
    }

    /**
     * Purchases are dropped here, not even logged, unlike the Facebook SDK, which records a
     * purchase event.
     */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
    }
}
