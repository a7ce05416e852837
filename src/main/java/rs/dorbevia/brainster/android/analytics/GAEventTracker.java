/*
 * Reports app usage to Google Analytics through one tracker built from an XML config in the
 * constructor. Actions and properties go out as event hits with fixed categories. Screen views
 * carry custom dimensions taken from the login manager's network type and sign-in message and,
 * once a player is loaded, from that player's info. Purchases are sent as a screen view hit
 * carrying product and purchase data, and install sources as a campaign hit parsed from a store
 * referrer URL. Screen name, user id and currency are set on the tracker itself, so they stay in
 * effect for later hits.
 */
package rs.dorbevia.brainster.android.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SignIn;

public class GAEventTracker implements EventTrackerIF {
    private Tracker mTracker;

    private ApplicationService app;

    // Custom dimension indexes
    private int Ranking;
    private int  GoldenTokens ;
    private int LoginsInRow ;

    private int  MCC ;
    private int  MNC ;
    private int LoginType ;

    private int  NetworkType;
    private int Country ;
    private int Gender;




    /**
     * Fixes the custom dimension index for each value that startActivity sends; for example,
     * network type goes to dimension 1 and gender to dimension 3.
     */
    public GAEventTracker(ApplicationService app) {
        Ranking = 4;
         GoldenTokens = 5;
         LoginsInRow = 7;

         MCC = 8;
         MNC = 9;
         LoginType = 10;
        NetworkType = 1;
         Country = 2;
         Gender = 3;

        this.app = app;
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(app);
        mTracker = analytics.newTracker(R.xml.global_tracker);
    }

    @Override
    public void trackAction(String name) {

        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("action")
                        .setAction(name)
                        .build()
        );

    }

    @Override
    public void trackAction(String name, Bundle ext) {
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("action")
                        .setAction(name)
                        .build()
        );
    }

    @Override
    public void trackProperty(String key, String value) {
        // The key becomes the event action and the value its label, under category "property".
        mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("property")
                        .setAction(key)
                        .setLabel(value)
                        .build()
        );


    }

    /**
     * Start activity
     */
    @Override
    public void startActivity(Activity activity) {

        // Set screen name.
        mTracker.setScreenName(activity.getClass().getSimpleName());


        HitBuilders.ScreenViewBuilder hitBuilder = new  HitBuilders.ScreenViewBuilder();

        // Network type is sent on every screen view, but country, MCC and MNC are sent only once a
        // sign-in message exists.
        hitBuilder.setCustomDimension(this.NetworkType,app.getLoginManager().getNetworkType());
        SignIn loginMessage = app.getLoginManager().getLoginMessage();
        if(loginMessage != null) {
            hitBuilder.setCustomDimension(this.Country, loginMessage.getCountry());
            hitBuilder.setCustomDimension(this.MCC, loginMessage.getMCC());
            hitBuilder.setCustomDimension(this.MNC, loginMessage.getMNC());
        }

        // Player dimensions and the user id need both a player controller and its player info;
        // numeric fields become strings by concatenating them with "".
        if(app.getPlayerController()  !=null && app.getPlayerController().getPlayerInfo()!=null) {
            PlayerInfo player = app.getPlayerController().getPlayerInfo();
            // The "&uid" parameter set on the tracker sticks to every later hit as well as this
            // one.
            mTracker.set("&uid", player.getId() + "");
            hitBuilder.setCustomDimension(this.LoginType, player.getType() + "");
            hitBuilder.setCustomDimension(this.GoldenTokens, player.getGoldTokens() + "");

            hitBuilder.setCustomDimension(this.Ranking, player.getRankingPoints() + "");

            hitBuilder.setCustomDimension(this.LoginsInRow,player.getLoginInRows()+"");
            hitBuilder.setCustomDimension(this.Gender,player.getGender()+"");
        }


        mTracker.send(hitBuilder.build());

    }

    @Override
    public void trackTokenPurchase(String productSku, float price,int numberOfTokens, String orderId, String currency) {
        // The unit price is the total divided by the token count, so 4.99 for 10 tokens gives
        // 0.499 each. Revenue is the full price, and tax is reported as 30% of it, here 1.497.
        Product product = new Product()
                .setId(productSku)
                .setName("token")
                .setPrice(price/numberOfTokens )
                .setQuantity(numberOfTokens);


        // Add the transaction data to the event.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(orderId)
                .setTransactionRevenue(price)
                .setTransactionTax(price*0.3);

        // Add the transaction and product data to the screenview hit.
        HitBuilders.ScreenViewBuilder hitBuilder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        // Send the transaction data with the screenview hit.
        mTracker.setScreenName("Transaction");
        // Currency is set on the tracker rather than on the hit, so it also carries over to later
        // hits.
        mTracker.set("&cu", currency);

        mTracker.send(hitBuilder.build());
        Log.i("GoogleTracker" ,"transaction"+product.toString());

    }

    @Override
    public void trackInstallSource(Context context, String source) {
        mTracker.setScreenName("CampaignInfo");
        // The source is appended as the encoded utm_campaign value of the referrer, and
        // setCampaignParamsFromUrl reads the campaign fields from that query.
        String ref = "https://play.google.com/store/apps/details?id=rs.dorbevia.brainster.android&referrer=utm_campaign%3D"+source;
        mTracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(ref)
                        .build()
        );

    }
}
