/*
 * Builds the token shop dialog. It sizes five package rows and one rewarded-video row from the
 * screen size, then picks one of three looks for the top row from the player's state. If the
 * soft-wall free tokens are unspent, the top row becomes a one-time free claim. Otherwise, in the
 * lobby with rewarded video enabled, an ad row takes its place. In every other case the standard
 * paid look is used. currentlyShownType records the choice and gates the video load callbacks.
 * Callers fill paid packages with setPackage and refresh the header count with updateTokenValue.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.rewarded.RewardItem;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.message.RequestFreeTokens;
import rs.selvavik.player.message.RewardedVideoPreferences;
import rs.selvavik.player.reward.message.Reward;

public class DialogBuyTokens extends DialogComplex {

    /**
     * Index 0 is the top row (item_5) and index 4 is item_1. Indices match packageResourceImages
     * and the id passed to setPackage.
     */
    protected BuyTokensItem[] items = new BuyTokensItem[5];
    protected RewardedAdItem rewardedAdTokensItem;
    protected FontTextView tokensHeaderLabel;
    protected ImageView bestBuySticker;
    private ImageView freeTokensRibbonUnder;
    private ImageView freeTokensRibbonAbove;
    private FontTextView dialogAdsFreeSubtitle;
    private FontTextView dialogSubtitle;
    /**
     * Records which variant the top row shows. onVideoLoaded and onVideoFailedToLoad act only when
     * this is REWARDED_VIDEO_AD.
     */
    private int currentlyShownType = JUST_TOKENS;

    public static final int JUST_TOKENS = 0;
    public static final int FREE_TOKENS = 1;
    public static final int REWARDED_VIDEO_AD = 2;


    /**
     * Drawable for each package index 0 to 4. The last two packages share the same image.
     */
    public static int[] packageResourceImages = {
            R.drawable.tokens_s,
            R.drawable.tokens_m,
            R.drawable.tokens_xl,
            R.drawable.tokens_xxl,
            R.drawable.tokens_xxl,
    };

    /**
     * super inflates contentHolder first, so hideItems and prepareDialog can look up views in it.
     */
    public DialogBuyTokens(BaseActivity parent, int layoutId, int titleBackgroundId) {
        super(parent, layoutId, titleBackgroundId);
        hideItems();
        prepareDialog(parent);
    }

    /**
     * INVISIBLE hides the header plus button but keeps its space, so the title layout does not
     * shift.
     */
    private void hideItems() {
        View plus = contentHolder.findViewById(R.id.plus_btn);
        plus.setVisibility(View.INVISIBLE);
    }

    public void prepareDialog(final BaseActivity baseActivity) {

        FontTextView tokensInfoFont;
        // Doubles the integer sum of the shop and left margins, one pair for each side, and
        // subtracts it from the screen width.
        int dialogWidth = baseActivity.getApp().getDimensionManager().getScreenWidth()
                - (2 * (int) (baseActivity.getResources().getDimension(R.dimen.dialog_shop_vertical_margin)
                + baseActivity.getResources().getDimension(R.dimen.dialog_margine_left)));
        // Splits the free height into seven row units: two for the subtitle and one for each of
        // the five package rows. Example: screen 1280, header 100, margin 40 and inner margin 10
        // give (1280 - (100 + 80 + 80)) / 7 = 145 px per row.
        int dialogHight = (baseActivity.getApp().getDimensionManager().getScreenHeight() //screen height
                - (int) (baseActivity.getResources().getDimension(R.dimen.dialog_header_hight)
                + (2 * (int) (baseActivity.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)))
                + (8 * baseActivity.getResources().getDimension(R.dimen.buy_item_inner_margin)))//margins
        ) / 7 ; //items


        dialogSubtitle = (FontTextView) contentHolder.findViewById(R.id.buy_dialog_subtitle);
        // The subtitle spans two row units. Its text is a quarter of one row in pixels, so 145
        // gives about 36 px.
        dialogSubtitle.getLayoutParams().height = 2 * dialogHight;
        dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dialogHight) / 4);
        dialogSubtitle.setLineSpacing(0, (float) 0.9);
        tokensInfoFont = dialogSubtitle;
        tokensInfoFont.setText(baseActivity.getApp().getResources().getString(R.string.tokens_desc));


        dialogAdsFreeSubtitle = (FontTextView) contentHolder.findViewById(R.id.buy_dialog_ads_free_subtitle);
        dialogAdsFreeSubtitle.getLayoutParams().height = dialogHight;
        dialogAdsFreeSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (dialogHight) / 4);
        String text = baseActivity.getApp().getResources().getString(R.string.tokens_desc_ads_free);
        dialogAdsFreeSubtitle.setText(text);
        // Hidden by default. It is shown only in the lobby branch when interstitials or banners
        // are on, and there the subtitle gives up half its height to it.
        dialogAdsFreeSubtitle.setVisibility(View.GONE);


        // The order is reversed: the bottom view id fills the last index. This keeps index 0 as
        // the row the free and ad variants restyle.
        items[0] = (BuyTokensItem) contentHolder.findViewById(R.id.item_5);
        items[1] = (BuyTokensItem) contentHolder.findViewById(R.id.item_4);
        items[2] = (BuyTokensItem) contentHolder.findViewById(R.id.item_3);
        items[3] = (BuyTokensItem) contentHolder.findViewById(R.id.item_2);
        items[4] = (BuyTokensItem) contentHolder.findViewById(R.id.item_1);
        rewardedAdTokensItem = (RewardedAdItem) contentHolder.findViewById(R.id.item_rewarded_ad);

        // Sized like a package row. It stays hidden unless setRewardedVideoAds makes it visible.
        rewardedAdTokensItem.getLayoutParams().height = dialogHight;
        rewardedAdTokensItem.initViews(dialogWidth, dialogHight);


        for(int i = 0; i < 5; i++) {
            items[i].getLayoutParams().height = dialogHight;
            items[i].initViews(dialogWidth, dialogHight);
        }

        tokensHeaderLabel = (FontTextView) contentHolder.findViewById(R.id.coins_label);
        updateTokenValue();
        // Pins the token count to the right of the title icon and centres it vertically, with
        // fixed dimension sizes.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) baseActivity.getResources().getDimension(R.dimen.dialog_title_shop_count_label_w),
                (int) baseActivity.getResources().getDimension(R.dimen.dialog_title_shop_cont_h));
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.dialog_title_shop_icon);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        tokensHeaderLabel.setLayoutParams(lp);

        bestBuySticker = (ImageView) contentHolder.findViewById(R.id.best_buy_tokens_image);
        // The sticker is 5/4 of a row wide and 15/16 tall. Negative margins of a quarter row push
        // it past the top-left corner of item_1. Example: a row of 144 gives 180 x 135 with
        // margins of -36.
        RelativeLayout.LayoutParams lpSticker = new RelativeLayout.LayoutParams((int)(5 * (float) (dialogHight) / 4), (int)(15 * (float) (dialogHight) / 16));
        lpSticker.setMargins((int)(-((float) (dialogHight) / 4)), (int)(-((float) (dialogHight) / 4)), 0, 0);
        lpSticker.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
        lpSticker.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
        bestBuySticker.setLayoutParams(lpSticker);

        freeTokensRibbonUnder = (ImageView) contentHolder.findViewById(R.id.free_tokens_image_under);
        freeTokensRibbonAbove = (ImageView) contentHolder.findViewById(R.id.free_tokens_image_above);
        // Same geometry, anchored on item_5 (items[0]). Both ribbon images share this one
        // LayoutParams object.
        RelativeLayout.LayoutParams lpRibbon = new RelativeLayout.LayoutParams((int)(5 * (float) (dialogHight) / 4), (int)(15 * (float) (dialogHight) / 16));
        lpRibbon.setMargins((int)(-((float) (dialogHight) / 4)), (int)(-((float) (dialogHight) / 4)), 0, 0);
        lpRibbon.addRule(RelativeLayout.ALIGN_TOP, R.id.item_5);
        lpRibbon.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_5);
        freeTokensRibbonUnder.setLayoutParams(lpRibbon);
        freeTokensRibbonAbove.setLayoutParams(lpRibbon);

        // Unspent free tokens take priority over any ad setup. This branch needs both the
        // controller and the soft-wall info to be present.
        if(baseActivity.getApp().getPlayerController() != null
            && baseActivity.getApp().getPlayerController().getSoftWallInfo() != null
            && !(baseActivity.getApp().getPlayerController().getSoftWallInfo().freeTokensSpent)) {
            setFreeTokens(baseActivity);
        } else if(!(baseActivity instanceof LobbyActivity)
                || baseActivity.getApp().getPlayerController() == null
                || baseActivity.getApp().getPlayerController().getAdsPreferences() == null
                || (!(baseActivity.getApp().getPlayerController().getAdsPreferences().areInterstitalsEnabled()
                || baseActivity.getApp().getPlayerController().getAdsPreferences().areBannersEnabled())
                && (baseActivity.getApp().getPlayerController().getAdsPreferences().videoPreferencesToken == null
                || !baseActivity.getApp().getPlayerController().getAdsPreferences().videoPreferencesToken.enabled))) {
            // Reached outside the lobby, with no controller or ad preferences, or when neither
            // interstitials, banners nor rewarded video are enabled.
            dialogAdsFreeSubtitle.setVisibility(View.GONE);
            setStandardLook();
        } else {
            // Lobby with at least one ad type enabled. The ads-free line depends only on
            // interstitials and banners.
            if(baseActivity.getApp().getPlayerController() != null
                    && baseActivity.getApp().getPlayerController().getAdsPreferences() != null) {
                if(baseActivity.getApp().getPlayerController().getAdsPreferences().areInterstitalsEnabled()
                        || baseActivity.getApp().getPlayerController().getAdsPreferences().areBannersEnabled()) {
                    // Halves the subtitle from two rows to one, freeing a row for the ads-free
                    // line.
                    dialogSubtitle.getLayoutParams().height = dialogSubtitle.getLayoutParams().height / 2;
                    dialogAdsFreeSubtitle.setVisibility(View.VISIBLE);
                } else {
                    dialogAdsFreeSubtitle.setVisibility(View.GONE);
                }
            }
            // Only enabled token video preferences switch to the ad row. Without them the top row
            // keeps the paid look.
            if(baseActivity.getApp().getPlayerController() != null
                    && baseActivity.getApp().getPlayerController().getAdsPreferences() != null
                    && baseActivity.getApp().getPlayerController().getAdsPreferences().videoPreferencesToken != null
                    && baseActivity.getApp().getPlayerController().getAdsPreferences().videoPreferencesToken.enabled) {
                setRewardedVideoAds(baseActivity);
            } else {
                setStandardLook();
            }
        }

    }

    /**
     * id must be 0 to 4 and indexes both items and packageResourceImages. The amount gets an "x"
     * suffix, so "100" shows as "100x".
     */
    public void setPackage(int id, String amount, String cost, View.OnClickListener listener) {
        items[id].setValues(amount + "x", cost, packageResourceImages[id], listener);
    }

    private void setTokenCount(long count) {
        tokensHeaderLabel.setText("" + count);
    }

    /**
     * Turns the top row into a free claim showing the soft-wall count. A click disables its
     * button, sends RequestFreeTokens and closes the dialog.
     */
    private void setFreeTokens(final BaseActivity baseActivity) {
        currentlyShownType = FREE_TOKENS;
        items[0].setValues(baseActivity.getApp().getPlayerController().getSoftWallInfo().freeTokensCount + "x", "FREE", R.drawable.tokens_s, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items[0].setButtonEnabled(false);
                baseActivity.getApp().getPlayerController().sendMessage(new RequestFreeTokens());
                close();
            }
        });
        setAlternateLook();
    }

    /**
     * Styles the ad row blue with the ribbons, then collapses items[0] to zero height so the ad
     * row takes its slot.
     */
    private void setRewardedVideoAds(final BaseActivity baseActivity) {
        currentlyShownType = REWARDED_VIDEO_AD;
        rewardedAdTokensItem.setBackgroundImage(R.drawable.dialog_shop_background_chat);
        rewardedAdTokensItem.setBuyButtonBlue();
        rewardedAdTokensItem.setLabelColor(R.color.adriatic_blue);
        freeTokensRibbonUnder.setVisibility(View.VISIBLE);
        freeTokensRibbonAbove.setVisibility(View.VISIBLE);

        items[0].getLayoutParams().height = 0;
        rewardedAdTokensItem.setVisibility(View.VISIBLE);

        updateDialog(baseActivity);
    }

    /**
     * Fills the ad row from the token video preferences and arms an ad. Both the reward and the
     * failure callbacks call this method again, so the row is prepared for the next video. A
     * reward sends GetVideoAdReward with the type and price, shows a toast and decrements the
     * remaining-video count.
     */
    private void updateDialog(final BaseActivity baseActivity) {
        final RewardedVideoPreferences rewardedVideoPreferences = baseActivity.getApp().getPlayerController().getAdsPreferences().videoPreferencesToken;
        rewardedAdTokensItem.setValues(rewardedVideoPreferences.price + "x", "EARN", R.drawable.coins_s);
        rewardedAdTokensItem.prepareAds(baseActivity, rewardedVideoPreferences, new RewardedAdItem.RewardCallback() {
            @Override
            public void onReward(RewardItem rewardItem) {
                baseActivity.getApp().getPlayerController().sendMessage(new GetVideoAdReward(rewardedVideoPreferences.rewardType, rewardedVideoPreferences.rewardType, rewardedVideoPreferences.price, Reward.SourceGoogleMobileAds, rewardedVideoPreferences.adMobId));
                Toast.makeText(baseActivity, RewardedAdItem.getRewardedText(baseActivity, rewardedVideoPreferences.rewardType, rewardedVideoPreferences.price), Toast.LENGTH_SHORT).show();
                if(rewardedVideoPreferences != null) {
                    rewardedVideoPreferences.decRemainingVideos();
                }
                updateDialog(baseActivity);
            }
        }, new RewardedAdItem.FailedCallback() {
            @Override
            public void onFail(String error) {
                updateDialog(baseActivity);
            }
        });
    }

    /**
     * Blue variant of the top row with ribbons, used for the free-token claim.
     */
    private void setAlternateLook() {
        items[0].setBackgroundImage(R.drawable.dialog_shop_background_chat);
        items[0].setBuyButtonBlue();
        items[0].setLabelColor(R.color.adriatic_blue);
        freeTokensRibbonUnder.setVisibility(View.VISIBLE);
        freeTokensRibbonAbove.setVisibility(View.VISIBLE);
    }

    /**
     * Default paid look. It hides both ribbons, which share the top-left corner of items[0].
     */
    private void setStandardLook() {
        items[0].setBackgroundImage(R.drawable.dialog_shop_background_tokens);
        items[0].setBuyBtnGreen();
        items[0].setLabelColor(R.color.golden_brown);
        freeTokensRibbonUnder.setVisibility(View.INVISIBLE);
        freeTokensRibbonAbove.setVisibility(View.INVISIBLE);
    }

    /**
     * Ignored unless the ad variant was chosen. It shows and enables the top package row's button.
     */
    public void onVideoLoaded() {
        if(currentlyShownType != REWARDED_VIDEO_AD)
            return;
        items[0].hideLoadingAndShowButton();
        items[0].setButtonEnabled(true);
    }

    /**
     * Same gate as onVideoLoaded. It stops the loading state but leaves the button disabled.
     */
    public void onVideoFailedToLoad() {
        if(currentlyShownType != REWARDED_VIDEO_AD)
            return;
        items[0].hideLoadingAndShowButton();
        items[0].setButtonEnabled(false);
    }

    /**
     * Changes only the recorded mode. The rows keep the look chosen in prepareDialog.
     */
    public void setType(int type) {
        currentlyShownType = type;
    }

    /**
     * Does nothing while the controller or player info is missing, so the header keeps its
     * previous text.
     */
    public void updateTokenValue() {
        PlayerController playerController = parent.getApp().getPlayerController();
        if(playerController != null && playerController.getPlayerInfo() != null) {
            setTokenCount(playerController.getPlayerInfo().getGoldTokens());
        }
    }
}
