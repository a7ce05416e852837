/*
 * Builds the shop dialog for buying help kits and boosters with gold tokens. Sizes derived from
 * the screen, itemWidth and itemHeight, set the size of every child view in the constructor.
 * setActiveType then switches between the two categories: it rebinds the four offers through
 * setConsumableItem, and through updateAdsItem it either shows a rewarded-video item for the
 * active category or falls back to the no-ads layout. A purchase sends a BuyItem message, plays a
 * count-up animation and then closes the dialog. updateValues refreshes the token and item counts,
 * and the shared field type decides which branch each method takes.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.GetVideoAdReward;
import rs.selvavik.player.reward.message.Reward;
import rs.selvavik.player.store.ItemDesc;
import rs.selvavik.player.store.message.BuyItem;

public class DialogShop extends DialogComplex {

    /**
     * HELP and BOOST double as indices into the two-element icon arrays, so icon 0 is the help
     * category and icon 1 the booster.
     */
    public static final int HELP = 0;
    public static final int BOOST = 1;
    private ImageView[] helpIcons = new ImageView[2];
    private View[] iconCovers = new View[2];
    private RelativeLayout[] iconContainers = new RelativeLayout[2];
    private View[] iconBackgrounds = new View[2];
    private View[] iconCircleBackgrounds = new View[2];
    private FontTextView[] iconLabelCount = new FontTextView[2];

    private FontTextView dialogTitle,dialogSubtitle;
    private ShopItem[] helpItems = new ShopItem[4];
    /**
     * Starts at -1, which matches neither category, so the first setActiveType call from the
     * constructor always runs instead of returning early.
     */
    private int type = -1;

    private View frontCover;
    private SequenceAnimator seq;
    /**
     * True from the moment a purchase animation is scheduled until its end listener runs;
     * isAnimating() returns it.
     */
    private boolean isAnimating = false;

    /**
     * Instance initializers run after the superclass constructor, so parent is already set here
     * and both sizes are ready before the constructor body runs. The three margins are summed as
     * floats, truncated and then doubled; for a 1080 px screen with margins 40, 20 and 30 the
     * width is 1080 - 90*2 = 900.
     */
    private int itemWidth = (parent.getApp().getDimensionManager().getScreenWidth()) - ((int) (((parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin) +
            parent.getResources().getDimension(R.dimen.dialog_margine_left) +
            parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin))))) * 2;

    /**
     * One seventh of the screen height left after the header and the fixed margins; e.g. 1920 -
     * (200 + 3*20 + 2*30 + 8*10) = 1520, and 1520 / 7 = 217.14, truncated to 217. Most other sizes
     * in this class are fractions of this value.
     */
    private int itemHeight =  (int)((parent.getApp().getDimensionManager().getScreenHeight()-(parent.getResources().getDimension(R.dimen.dialog_header_hight) +
            parent.getResources().getDimension(R.dimen.dialog_buy_help_icon_overlay_margin)*3 + parent.getResources().getDimension(R.dimen.dialog_buy_help_horizontal_margin)*2 +
            parent.getResources().getDimension(R.dimen.buy_item_inner_margin)*8))/7.0f);
    private RewardedAdItem helpKitAdItem, boosterAdItem;
    private ImageView bestBuySticker, freeTokensRibbonUnder, freeTokensRibbonAbove;
    private FontTextView tokensHeaderLabel;
    private ImageView tokensHeaderBtn;
    private DialogBuyTokens buyTokenDialog;

    public DialogShop(final BaseActivity activity, int layoutResource, int contentResource, int initialType) {
        super(activity, layoutResource, contentResource);

        // Width of each of the two category icons: the item width widened by both shop margins,
        // minus the gap between icons, split in half. With itemWidth 900, margin 30 and gap 20
        // this gives (900 + 60 - 20) / 2 = 470; the sum is cast to int before the integer
        // division.
        int iconWidth = (int)(itemWidth + (int)(parent.getResources().getDimension(R.dimen.dialog_shop_vertical_margin))*2-
                parent.getResources().getDimension(R.dimen.dialog_buy_help_between_icon_margin))/2;

        helpIcons[0] = (ImageView) contentHolder.findViewById(R.id.help_icon_1);
        helpIcons[1] = (ImageView) contentHolder.findViewById(R.id.help_icon_2);
        iconBackgrounds[0] = contentHolder.findViewById(R.id.help_icon_1_ellipse_background);
        iconBackgrounds[1] = contentHolder.findViewById(R.id.help_icon_2_ellipse_background);
        iconCircleBackgrounds[0] = contentHolder.findViewById(R.id.help_icon_1_circle_background);
        iconCircleBackgrounds[1] = contentHolder.findViewById(R.id.help_icon_2_circle_background);
        iconLabelCount[0] = (FontTextView) contentHolder.findViewById(R.id.help_icon_text_1);
        iconLabelCount[1] = (FontTextView) contentHolder.findViewById(R.id.help_icon_text_2);
        iconCovers[0] = contentHolder.findViewById(R.id.icon_1_cover);
        iconCovers[1] = contentHolder.findViewById(R.id.icon_2_cover);
        iconContainers[0] = (RelativeLayout) contentHolder.findViewById(R.id.help_icon_container_1);
        iconContainers[1] = (RelativeLayout) contentHolder.findViewById(R.id.help_icon_container_2);

        dialogTitle = (FontTextView) contentHolder.findViewById(R.id.buy_help_dialog_title);
        dialogSubtitle = (FontTextView) contentHolder.findViewById(R.id.buy_help_dialog_subtitle);

        // Header sizes scale with itemHeight: with 217 the title is 108 px tall with 65.1 px text,
        // and the subtitle is 162 px tall with 43.4 px text. updateAdsItem later changes the
        // subtitle height again.
        dialogTitle.getLayoutParams().height = (int)(itemHeight*0.5f);
        dialogSubtitle.getLayoutParams().height = (int)(itemHeight*0.75f);
        dialogTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight*0.3f);
        dialogSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,itemHeight*0.2f);


        // The rows are stored in reverse layout order, so helpItems[i] shows offer i of the store
        // item, and item_1, under the best-buy sticker, holds offer 3.
        helpItems[0] = (ShopItem) contentHolder.findViewById(R.id.item_4);
        helpItems[1] = (ShopItem) contentHolder.findViewById(R.id.item_3);
        helpItems[2] = (ShopItem) contentHolder.findViewById(R.id.item_2);
        helpItems[3] = (ShopItem) contentHolder.findViewById(R.id.item_1);

        helpKitAdItem = (RewardedAdItem) contentHolder.findViewById(R.id.help_kit_ad_item);
        boosterAdItem = (RewardedAdItem) contentHolder.findViewById(R.id.booster_ad_item);
        bestBuySticker = (ImageView) contentHolder.findViewById(R.id.best_buy_image);
        freeTokensRibbonUnder = (ImageView) contentHolder.findViewById(R.id.free_tokens_image_under);
        freeTokensRibbonAbove = (ImageView) contentHolder.findViewById(R.id.free_tokens_image_above);

        // The free-tokens ribbon is 5/4 by 15/16 of itemHeight (271 by 203 for 217) and reaches a
        // quarter of an item height above and to the left of the help-kit ad item. Both ribbon
        // views get the same LayoutParams instance, so they overlap exactly.
        int freeTokensImageWidth = (int) ((itemHeight*5.0f)/4.0f);
        int freeTokensImageHeight = (int) ((itemHeight*15.0f)/16.0f);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(freeTokensImageWidth, freeTokensImageHeight);
        layoutParams.setMargins(-(int)(itemHeight/4.0f),-(int)(itemHeight/4.0f),0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.help_kit_ad_item);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.help_kit_ad_item);
        freeTokensRibbonUnder.setLayoutParams(layoutParams);
        freeTokensRibbonAbove.setLayoutParams(layoutParams);

        int padding = (int)(parent.getResources().getDimension(R.dimen.dialog_buy_help_vertical_margin));

        RelativeLayout.LayoutParams innerBackgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // The inner background starts below the subtitle area, at 0.75 itemHeight plus the top
        // margin, and is inset by the vertical margin on the other three sides.
        innerBackgroundLayoutParams.setMargins(
                padding,
                (int)(itemHeight*0.75f) + (int)(parent.getResources().getDimension(R.dimen.dialog_buy_help_top_margin)),
                padding,
                padding);
        contentHolder.findViewById(R.id.shop_dialog_inner_background).setLayoutParams(innerBackgroundLayoutParams);

        // Offer rows and both ad items get the same itemHeight and are laid out for itemWidth, so
        // all of them share one row size.
        for (ShopItem item : helpItems) {
            item.getLayoutParams().height = itemHeight;
            item.recalculateLayout(itemWidth, itemHeight);
        }

        helpKitAdItem.getLayoutParams().height = itemHeight;
        helpKitAdItem.initViews(itemWidth, itemHeight);
        helpKitAdItem.setLargeStyleText();
        helpKitAdItem.setSmallIconImage();
        helpKitAdItem.setIconImage(R.drawable.help_icon);

        boosterAdItem.getLayoutParams().height = itemHeight;
        boosterAdItem.initViews(itemWidth, itemHeight);
        boosterAdItem.setLargeStyleText();
        boosterAdItem.setSmallIconImage();
        boosterAdItem.setIconImage(R.drawable.booster_icon);


        // coverImageParams is shared by both ellipse backgrounds, and its height of half an item
        // height also sets the circle size below. The count label starts at 45% of the icon width,
        // inside the ellipse.
        final RelativeLayout.LayoutParams coverImageParams = new RelativeLayout.LayoutParams((int)(iconWidth*0.75f), (int)(itemHeight*0.5f));
        final int frontCoverMargin = (int)(iconWidth*0.125f);
        coverImageParams.setMargins(frontCoverMargin,(int)(itemHeight*0.125f),0,0);


        final RelativeLayout.LayoutParams iconLabelParam = new RelativeLayout.LayoutParams((int)(iconWidth*0.3f), (int)(itemHeight*0.5f));
        iconLabelParam.setMargins((int)(iconWidth*0.45f),(int)(itemHeight*0.125f),0,0);

        for(int i = 0;i<2;i++){
            iconBackgrounds[i].setLayoutParams(coverImageParams);
            iconLabelCount[i].setLayoutParams(iconLabelParam);
            iconLabelCount[i].updateTextSize(itemHeight*0.2f);
        }


        // The circle is a square of the cover height, placed at the same offset as the ellipse.
        // With itemHeight 217 the circle is 108 px and the 80% icon is 86 px, inset by 10.8 px on
        // each axis.
        final RelativeLayout.LayoutParams ellipseParams = new RelativeLayout.LayoutParams(coverImageParams.height,coverImageParams.height);
        ellipseParams.setMargins(frontCoverMargin,(int)(itemHeight*0.125f),0,0);

        // The icon takes 80% of the circle background and is centered inside it
        final RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams((int)(coverImageParams.height*0.8), (int)(coverImageParams.height*0.8));
        iconLayoutParams.setMargins(
                (int)(iconWidth*0.125 + coverImageParams.height*0.1),
                (int)(itemHeight*0.125 + coverImageParams.height*0.1),
                0,0);


        for (int i=0; i < 2; i++) {
            // Each container is three quarters of an item height tall, which leaves room below the
            // 0.125 top offset plus the 0.5-high background.
            iconContainers[i].getLayoutParams().width = iconWidth;
            iconContainers[i].getLayoutParams().height = (int)(itemHeight*0.75f);

            helpIcons[i].setLayoutParams(iconLayoutParams);
            iconCircleBackgrounds[i].setLayoutParams(ellipseParams);
        }

        // The best-buy sticker is 5/6 by 5/8 of itemHeight and sits a sixth of an item height
        // above and to the left of item_1.
        int buyImageWidth = (int)((5.0f * itemHeight)/6.0f);
        int buyImageHeight = (int)((5*itemHeight)/8.0f);
        layoutParams = new RelativeLayout.LayoutParams(buyImageWidth, buyImageHeight);
        layoutParams.setMargins(-(int)(itemHeight/6.0f),-(int)(itemHeight/6.0f),0,0);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.item_1);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.item_1);
        bestBuySticker.setLayoutParams(layoutParams);


        helpIcons[0].setImageResource(R.drawable.icon_help_kit);
        helpIcons[1].setImageResource(R.drawable.icon_booster);

        // Tapping a category icon switches the dialog; setActiveType ignores a tap on the category
        // that is already shown.
        iconContainers[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveType(activity, HELP);
            }
        });
        iconContainers[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveType(activity, BOOST);
            }
        });

        tokensHeaderLabel = (FontTextView) contentHolder.findViewById(R.id.coins_label);
        tokensHeaderBtn = (ImageView) contentHolder.findViewById(R.id.plus_btn);
        // Shows the current token count at once; updateValues at the end of the constructor sets
        // it again, together with the item counts.
        tokensHeaderLabel.setText("" + activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens());

        // A new purchase dialog is built on each tap and kept in buyTokenDialog so that
        // updateValues can refresh its token value. The header button and the title background
        // image share this listener until setHeaderAction replaces it.
        View.OnClickListener tokenDialogClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyTokenDialog = activity.getApp().getDialogBuilder().buildBuyTokensDialog(activity);
                if (buyTokenDialog != null) {
                    activity.showDialogOverLayout(buyTokenDialog, Locator.getCentralLocation(v));
                }else {
                    // the token purchase dialog could not be built, so report a payment error
                    Toast.makeText(activity, R.string.payment_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
        tokensHeaderBtn.setOnClickListener(tokenDialogClick);
        contentHolder.findViewById(R.id.dialog_title_shop_background_image).setOnClickListener(tokenDialogClick);

        // frontCover is looked up before setActiveType because the offer click handlers bound
        // there switch its clickability.
        frontCover = contentHolder.findViewById(R.id.front_cover);
        setActiveType(activity, initialType);

        updateValues();
    }

    /**
     * Selects a category and redraws everything that depends on it. The order matters: the switch
     * hides the other category's ad item before updateAdsItem decides whether the active one is
     * shown. A value other than HELP or BOOST leaves both icon covers visible and changes no
     * texts.
     */
    private void setActiveType(final BaseActivity activity, int activeType) {
        if (type == activeType) {
            return;
        }

        type = activeType;

        // The active icon's cover is hidden, so only the unselected icon stays covered.
        for (int i=0; i < 2; i++) {
            iconCovers[i].setVisibility(i == type ? View.INVISIBLE : View.VISIBLE);
        }

        setConsumableItem(activity, activeType);

        switch (activeType) {
            case HELP:
                setText(R.string.help, R.string.help_desc);
                boosterAdItem.setVisibility(View.INVISIBLE);
                break;
            case BOOST:
                setText(R.string.booster, R.string.booster_desc);
                helpKitAdItem.setVisibility(View.INVISIBLE);
                break;
        }

        updateAdsItem(activity);
    }

    /**
     * Falls back to the no-ads layout when the controller or its ad preferences are missing, or
     * when the active category's video preferences are absent or disabled.
     */
    private void updateAdsItem(BaseActivity activity) {

        if (activity.getApp().getPlayerController() == null || activity.getApp().getPlayerController().getAdsPreferences() == null) {
            setNoAds();
            return;
        }

        AdsPreferences adsPreferences = activity.getApp().getPlayerController().getAdsPreferences();

        if ((adsPreferences.videoPreferencesHelpKit != null && adsPreferences.videoPreferencesHelpKit.enabled && type == HELP) ||
         (adsPreferences.videoPreferencesBooster != null && adsPreferences.videoPreferencesBooster.enabled && type == BOOST)) {
            setAlternateLook();
            updateDialog(activity);
        } else {
            setNoAds();
        }
    }


    /**
     * Without an ad row the subtitle grows to 1.25 item heights, against 0.75 in setAlternateLook,
     * and both ad items and both ribbons are hidden.
     */
    private void setNoAds() {

        dialogSubtitle.getLayoutParams().height = (int)(itemHeight*1.25f);
        helpKitAdItem.setVisibility(View.INVISIBLE);
        boosterAdItem.setVisibility(View.INVISIBLE);
        freeTokensRibbonUnder.setVisibility(View.INVISIBLE);
        freeTokensRibbonAbove.setVisibility(View.INVISIBLE);
    }

    /**
     * Binds the four offers of the active category's store item, looked up by 101000 for BOOST and
     * 106000 otherwise; updateValues uses the same ids for the booster and help counts. Each row
     * shows the offer count and the cost, e.g. "5x" and "x30".
     */
    private void setConsumableItem(final BaseActivity activity, final int active) {

        for (int i=0; i < 4; i++) {
            helpItems[i].setVisibility(View.VISIBLE);
            final int currentItem = i;
            final ItemDesc itemDesc = activity.getApp().getPlayerController().getStoreItemDesc(active == BOOST? 101000L : 106000L, 0L);
            helpItems[i].setType(type, currentItem);
            helpItems[i].setData(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pressed row is disabled and frontCover is made clickable while
                            // the purchase runs; both are undone if the player cannot pay.
                            v.setEnabled(false);
                            frontCover.setClickable(true);
                            // Both counts are read before BuyItem is sent, so the animation can
                            // count up from the old value and the header can show the new balance
                            // without reading player info again.
                            final int preCount = activity.getApp().getPlayerController().getStorageItemCount(active == BOOST? 101000L : 106000L, 0L);
                            final long preTokenCount = activity.getApp().getPlayerController().getPlayerInfo().getGoldTokens();
                            // An offer is bought only when its cost fits the balance. With 50
                            // tokens, a cost of 30, an offer count of 5 and a stored count of 2,
                            // the label counts from 2 to 7 over 300 ms and the header ends at 20.
                            if (preTokenCount >= itemDesc.getOffer(currentItem).cost){
                                activity.getApp().getPlayerController().sendMessage(new BuyItem(itemDesc, currentItem, true));
                                seq = helpItems[currentItem].getBuyItemAnimator(activity, itemDesc.getOffer(currentItem).count, active);
                                seq.addAnimator(activity.getApp().getAnimationBuilder().buildCountUpIntAnimator(iconLabelCount[active], preCount, preCount + itemDesc.getOffer(currentItem).count, 300L));
                                seq.addAnimationListener(new EndAnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // The new balance is computed locally from the count taken
                                        // before the purchase; the dialog then closes itself and
                                        // notifies the activity.
                                        tokensHeaderLabel.setText("" + (preTokenCount - (int)itemDesc.getOffer(currentItem).cost));

                                        frontCover.setClickable(false);
                                        isAnimating = false;
                                        DialogShop.this.close();
                                        activity.closeShopDialog();
                                    }
                                });
                                // Set before scheduling, so isAnimating() reports true for the
                                // whole sequence.
                                isAnimating = true;
                                activity.getAnimExecutor().scheduleAnimation(seq);
                            }else{
                                v.setEnabled(true);
                                frontCover.setClickable(false);
                                Toast.makeText(v.getContext(), R.string.not_enough_tokens, Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    ""+itemDesc.getOffer(i).count+"x",
                    "x"+(int)itemDesc.getOffer(i).cost
                    );
        }

        bestBuySticker.setVisibility(View.VISIBLE);
    }

    private void setText(int title, int text) {
        dialogTitle.setText(title);
        dialogSubtitle.setText(text);
    }

    public void setHeaderAction(View.OnClickListener listener) {
        tokensHeaderBtn.setOnClickListener(listener);
        contentHolder.findViewById(R.id.dialog_title_shop_background_image).setOnClickListener(listener);
    }

    /**
     * Indexes the count labels with the HELP and BOOST constants, so the help count goes to icon 0
     * and the booster count to icon 1.
     */
    private void setCounts(long tokens, int help, int booster) {
        tokensHeaderLabel.setText("" + tokens);
        iconLabelCount[HELP].setText("" + help);
        iconLabelCount[BOOST].setText("" + booster);
    }

    public void cancelPlayingAnimations() {
        // Only a sequence that is still playing is cancelled, using END_ALL_ANIMATIONS.
        if (seq != null && seq.isPlaying()) {
            seq.cancel(SequenceAnimator.END_ALL_ANIMATIONS);
        }
    }

    @Override
    public boolean isAnimating() {
        return isAnimating;
    }

    /**
     * Restyles both ad items the same way but makes only the active category's item visible, with
     * the free-tokens ribbons over it.
     */
    private void setAlternateLook() {

        dialogSubtitle.getLayoutParams().height = (int)(itemHeight*0.75f);

        helpKitAdItem.setBackgroundImage(R.drawable.dialog_shop_background_chat);
                helpKitAdItem.setBuyButtonBlue();
                helpKitAdItem.setLabelColor(R.color.adriatic_blue);
                helpKitAdItem.setSmallText();
        boosterAdItem.setBackgroundImage(R.drawable.dialog_shop_background_chat);
            boosterAdItem.setBuyButtonBlue();
            boosterAdItem.setLabelColor(R.color.adriatic_blue);
            boosterAdItem.setSmallText();


        if (type == HELP) {
            helpKitAdItem.setVisibility(View.VISIBLE);
        } else if (type == BOOST) {
            boosterAdItem.setVisibility(View.VISIBLE);
        }
        freeTokensRibbonUnder.setVisibility(View.VISIBLE);
        freeTokensRibbonAbove.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the active category's ad item to its video preferences. When a reward arrives, it
     * sends GetVideoAdReward with the video's price and ad unit id, shows the reward toast, lowers
     * the remaining-video count and calls itself again to prepare the next ad. A load error also
     * calls it again.
     */
    private void updateDialog(final BaseActivity activity) {
        AdsPreferences adsPreferences = activity.getApp().getPlayerController().getAdsPreferences();
        if (adsPreferences == null) return;
        if (adsPreferences.videoPreferencesHelpKit != null && adsPreferences.videoPreferencesHelpKit.enabled && type == HELP) {
            helpKitAdItem.setValues(adsPreferences.videoPreferencesHelpKit.price + "x", "WATCH VIDEO", R.drawable.help_icon);
            helpKitAdItem.prepareAds(activity, adsPreferences.videoPreferencesHelpKit, rewardedItem -> {
                GetVideoAdReward mes = new GetVideoAdReward(106000,
                    106000, adsPreferences.videoPreferencesHelpKit.price,
                    Reward.SourceGoogleMobileAds, adsPreferences.videoPreferencesHelpKit.adMobId);
            activity.getApp().getPlayerController().sendMessage(mes);
            Toast.makeText(activity, RewardedAdItem.getRewardedText(activity,106000, adsPreferences.videoPreferencesHelpKit.price),
                    Toast.LENGTH_SHORT).show();
            if (adsPreferences.videoPreferencesHelpKit != null){
                adsPreferences.videoPreferencesHelpKit.decRemainingVideos();
                }
            updateDialog(activity);
            }, error -> updateDialog(activity));
        }

        if (adsPreferences.videoPreferencesBooster != null && adsPreferences.videoPreferencesBooster.enabled && type == BOOST) {
            boosterAdItem.setValues(adsPreferences.videoPreferencesBooster.price + "x", "WATCH VIDEO", R.drawable.booster_icon);
            boosterAdItem.prepareAds(activity, adsPreferences.videoPreferencesBooster, rewardedItem -> {
                GetVideoAdReward mes = new GetVideoAdReward(101000, 101000, adsPreferences.videoPreferencesBooster.price
                    , Reward.SourceGoogleMobileAds, adsPreferences.videoPreferencesBooster.adMobId);
                mes.rewardGroupId = 101000;
                activity.getApp().getPlayerController().sendMessage(mes);
                Toast.makeText(activity, RewardedAdItem.getRewardedText(activity, 101000, adsPreferences.videoPreferencesBooster.price),
                    Toast.LENGTH_SHORT).show();
                if (adsPreferences.videoPreferencesBooster != null) {
                    adsPreferences.videoPreferencesBooster.decRemainingVideos();
                }
                updateDialog(activity);
            }, error -> updateDialog(activity));
        }
    }

    /**
     * Returns the ad unit id from the active category's enabled video preferences, or an empty
     * string otherwise.
     */
    private String getActiveVideoAdMobId(AdsPreferences adsPreferences) {
        if (type == HELP && adsPreferences.videoPreferencesHelpKit != null && adsPreferences.videoPreferencesHelpKit.enabled) {
            return adsPreferences.videoPreferencesHelpKit.adMobId;
        } else if (type == BOOST && adsPreferences.videoPreferencesBooster != null && adsPreferences.videoPreferencesBooster.enabled) {
            return adsPreferences.videoPreferencesBooster.adMobId;
        }
        return "";
    }

    /**
     * Refreshes the header and both count labels from the player controller, skipping this when
     * the controller or its player info is null. It also passes the update on to a token dialog
     * opened from this shop.
     */
    public void updateValues() {
        PlayerController pc = parent.getApp().getPlayerController();
        if (pc != null && pc.getPlayerInfo() != null) {

            this.setCounts(pc.getPlayerInfo().getGoldTokens(), pc.getStorageItemCount(106000L, 0L),
                    pc.getStorageItemCount(101000L, 0L));
        }
        if (buyTokenDialog != null) {
            buyTokenDialog.updateTokenValue();
        }
    }
}
