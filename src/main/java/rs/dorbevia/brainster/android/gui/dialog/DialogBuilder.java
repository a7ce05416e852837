/*
 * Builds the app's popup dialogs, each method making one preset of title, text, icon and buttons
 * on a dialog class and returning it to the caller for display. Most presets use DialogInfo or
 * DialogText; a few use dedicated dialog subclasses or the generic DialogBasic with a custom
 * layout. Button listeners usually play the click sound from the activity's app service and then
 * close the dialog, exit the application, or run a listener the caller passed in. The only state
 * kept between calls is the Resources given at construction, used to format strings.
 * buildBuyTokensDialog also reads payment and player-controller state and can return null.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.lobby.RankDescriptor;
import rs.dorbevia.brainster.android.gui.lobby.RankRegistry;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.payment.Payment;
import rs.dorbevia.brainster.android.util.NotificationContentRegistry;
import rs.selvavik.player.achievements.message.AchievementReward;
import rs.selvavik.player.league.PreviousLeagueInfo;
import rs.selvavik.player.message.Notification;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.SoftWall;
import rs.selvavik.player.reward.message.DailyRewards;

/**
 * Stateless apart from res, so one instance can build any number of dialogs for any activity.
 */
public class DialogBuilder {
	/**
	 * Used by builders that format strings themselves; the others pass resource ids straight to
	 * the dialog or read strings through the activity.
	 */
	private Resources res;
	
	public DialogBuilder(Resources r){
		res = r;
	}

	/**
	 * Without a close button the user can leave only by back, which is set to exit, or by the
	 * caller's onOk.
	 */
	public DialogBasic buildUnsupportedClientVersion(final BaseActivity activity, View.OnClickListener onOk){
		DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_info);
		info.setTitle(R.string.dialogs_title_update_required);
		info.setText(R.string.dialogs_text_update_required);
		
		info.hideCloseButton();
		info.setOnBackExit();
		
		info.addCenterButton(R.string.dialogs_action_ok, onOk);

		return info;
	}
	
	/**
	 * Shared base for the connection-failure dialogs, which differ only in text; its OK plays the
	 * click and exits the whole application instead of just closing the dialog.
	 */
	private DialogInfo buildNetworkProblemDialog(final BaseActivity activity, String text){
		DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_login_problem);
		info.setTitle(R.string.dialogs_title_network_problem);
		info.setText(text);
		
		info.hideCloseButton();
		info.setOnBackExit();
		
		info.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});

		return info;
	}
	
	/**
	 * Same behaviour as the network-problem base, with its own title and fixed text: no close
	 * button, back exits, and OK exits the application.
	 */
	public DialogInfo buildKickOffDialog(final BaseActivity activity){
		DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_login_problem);
		info.setTitle(R.string.dialogs_title_kick_off);
		info.setText(R.string.dialogs_text_login_kick_off);
		
		info.hideCloseButton();
		info.setOnBackExit();
		
		info.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});

		return info;
	}
	
	public DialogInfo buildServerRefusedConnection(BaseActivity activity, int errorCode){
		// The message is built by plain concatenation: the refused text, then the error-code
		// label, a space and the number; for errorCode 7 the text ends in the label followed by "
		// 7".
		return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_server_refused) + res.getString(R.string.dialogs_text_error_code) + " " + errorCode);
	}
	
	public DialogInfo buildConnectionProblem(BaseActivity activity, int errorCode){
		// Codes 0 to 4 each pick a specific text; for example, errorCode 3 returns the maintenance
		// message. Any other value, negative ones included, falls through to the unknown-problem
		// text.
		switch(errorCode){
			case 0:
				return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_facebook_problem));
			case 1:
				return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_server_problem));
			case 2:
				return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_ports_problem));
			case 3:
				return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_maintaining));
			case 4:
				return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_google_problem));
		}
		
		return buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_login_unknown));
	}

	public DialogInfo buildReconnectionFailed(BaseActivity activity, View.OnClickListener onOk){
		// Starts from the shared network-problem dialog, then also hands the caller's onOk to
		// addCenterButton.
		DialogInfo info = buildNetworkProblemDialog(activity, res.getString(R.string.dialogs_text_reconnection_failed));
		info.addCenterButton(R.string.dialogs_action_ok, onOk);
		return info;
	}
	
	public DialogBasic buildReconnection(BaseActivity activity){
		return new DialogReconnecting(activity);
	}

	/**
	 * Rank notifications get a large icon for the player's current rank and a new-rank title;
	 * every other type gets the generic info icon and title.
	 */
	public DialogBasic buildNotificationDialog(BaseActivity activity, Notification notif, View.OnClickListener onAction){
		PlayerInfo info = activity.getApp().getPlayerController().getPlayerInfo();
		int iconId;
		int titleId;
		boolean bigNotification = false;
		if (notif.type == Notification.TypeRank){
			// The rank is read from the player controller's PlayerInfo when the dialog is built,
			// not from the notification itself.
			iconId = RankRegistry.instance().getLargeIconResource(info.rank);
			bigNotification = true;
			titleId = R.string.dialogs_title_notif_new_rank;
		} else {
			iconId = R.drawable.dialog_icon_info;
			titleId = R.string.dialogs_title_notif;
		}
		
		DialogInfo dialog = new DialogInfo(activity, iconId);
		dialog.setTitle(titleId);
		dialog.setTitle(titleId);
		
		dialog.setText(notif.text);
		// The same onAction goes to both OK and the close button, so either way of leaving runs
		// the caller's handler; nothing here closes the dialog on those paths.
		dialog.addCenterButton(R.string.dialogs_action_ok, onAction);
		dialog.addCloseButtonListener(onAction);
		
		// Only rank notifications switch to the large image, which matches the large rank icon
		// chosen above.
		if (bigNotification)
			dialog.setLargeImage();
		
		return dialog;
	}
	
	/**
	 * OK only closes the dialog and, unlike most other presets, plays no click sound.
	 */
	public DialogBasic buildMaintainingDialog(BaseActivity activity){
		final DialogInfo dialog = new DialogInfo(activity, R.drawable.dialog_icon_info);
		dialog.setTitle(R.string.dialogs_title_notif);
		dialog.setText(R.string.dialogs_text_maintain);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		return dialog;
	}
	
	public DialogBasic buildBirthdayDialog(BaseActivity activity){
		final DialogInfo dialog = new DialogInfo(activity, R.drawable.dialog_icon_info);
		dialog.setTitle(R.string.dialogs_title_birthday);
		dialog.setText(R.string.dialogs_title_birthday);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.close();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Title and content are given as ready-made strings, not resource ids.
	 */
	public DialogBasic buildNewsDialog(final BaseActivity activity, String title, String content){
		final DialogInfo dialog = new DialogInfo(activity, R.drawable.dialog_icon_info);
		dialog.setTitle(title);
		dialog.setText(content);
		dialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				dialog.close();
			}
		});
		
		return dialog;
	}
	
	/**
	 * Accept and cancel run only the caller's listeners. The views below are looked up by id in
	 * dialogContent, so challange_dialog_layout must contain every one of those ids or the lookups
	 * return null and the calls on them fail.
	 */
	public DialogBasic buildFriendChallangeDialog(final BaseActivity activity, final PlayerInfo info, View.OnClickListener onYesListener, View.OnClickListener onNoListener){
		final DialogBasic dialog = new DialogBasic(activity,R.layout.challange_dialog_layout);
		dialog.setTitle(R.string.dialogs_title_challange);
		dialog.addLeftButton(R.string.dialogs_action_accept, onYesListener);
		dialog.addRightButton(R.string.dialogs_action_cancel, onNoListener);
		
		//set player photo
		activity.getApp().getImageManager().displayFacebookImage(
				info.facebookIdString, 
				(ImageView)dialog.dialogContent.findViewById(R.id.user_image), 
				R.drawable.avatar,
				(int)activity.getResources().getDimension(R.dimen.challenge_dialog_picture_size),
				(int)activity.getResources().getDimension(R.dimen.challenge_dialog_picture_size));
		
		//set name
		FontTextView opponent = (FontTextView)dialog.dialogContent.findViewById(R.id.user_name);
		opponent.setText(info.name);
		
		//set rank
		RankDescriptor bigIcon = RankRegistry.instance().getRangDescriptor(info.rank);
		
		ImageView icon = (ImageView)dialog.dialogContent.findViewById(R.id.title_icon);
		icon.setImageResource(bigIcon.getLargeIconResource());
		FontTextView rang = (FontTextView)dialog.dialogContent.findViewById(R.id.title_name);
		rang.setText(bigIcon.getName(activity));
		
		FontTextView rating = (FontTextView)dialog.dialogContent.findViewById(R.id.rating_count);
		// Concatenation turns the int into a String, so the String overload of setText is used.
		rating.setText("" + info.rankingPoints);
		
		return dialog;
	}
	
	public DialogBasic buildAchievementWonDialogVersion2(final BaseActivity activity, AchievementReward newAchievement){
		final DialogAchievementWonVersion2 achievementDialog = new DialogAchievementWonVersion2(activity, newAchievement);
		
		// The accept button plays the click and closes the achievement dialog.
		achievementDialog.addCenterButton(R.string.dialogs_action_accept, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				achievementDialog.close();
			}
		});
		
		return achievementDialog;
	}
	
	public DialogBasic buildWeeklyTournamentDialogVersion2(final BaseActivity activity, PreviousLeagueInfo lastTournament){

		return new DialogWeeklyTournamentVersion2(activity, lastTournament);
	}
	
	public DialogDailyTokensVersion2 buildDailyTokensDialogVersion2(final BaseActivity activity, DailyRewards rewards){
		// The layout and reward data go to the dialog's constructor; only the title is set here.
		DialogDailyTokensVersion2 dailyTokensDialogVersion2 = new DialogDailyTokensVersion2(activity, R.layout.daily_tokens_dialog_version_2, rewards);
		dailyTokensDialogVersion2.setTitle(R.string.daily_tokens_version_2);
		
		return dailyTokensDialogVersion2;
	}
	
	/**
	 * Takes a LobbyActivity because the Buy button needs showBuyTokensDialog.
	 */
	public DialogBasic buildInsufficientTokensDialog(final LobbyActivity activity){
		final DialogInfo dialog = new DialogInfo(activity, R.drawable.dialog_icon_info);
		
		dialog.setTitle((R.string.out_of_tokens));
		dialog.setText(R.string.out_of_tokens_game, 20);
		dialog.addCenterButton(R.string.buy,  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				// This dialog is closed before the buy-tokens dialog is requested.
				dialog.close();
				activity.showBuyTokensDialog();
			}
		});
		
		return dialog;
	}
	
	public DialogBasic buildExitGameDialog(final BaseActivity activity){
		// Yes plays the click and exits the application; No plays the click and only closes the
		// dialog.
		final DialogText exitDialog = new DialogText(activity, activity.getResources().getString(R.string.exit_game));
		exitDialog.addLeftButton(R.string.yes, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				activity.exitApplication();
			}
		});
		exitDialog.addRightButton(R.string.no, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				exitDialog.close();
			}
		});
		exitDialog.setText(R.string.are_you_sure_exit );
		exitDialog.setLargeTextSize();
		return exitDialog;
	}
	
	/**
	 * Rate plays the click, opens the app's store page and closes the dialog; Later only closes
	 * it.
	 */
	public DialogBasic buildRateGameDialog(final BaseActivity activity){
		final DialogText exitDialog = new DialogText(activity, activity.getResources().getString(R.string.rate_game));
		exitDialog.addLeftButton(R.string.rate, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
				// store 1 is Amazon, otherwise Google Play
				final Intent viewIntent =
	            		new Intent("android.intent.action.VIEW",
	            			Uri.parse(activity.getApp().getStore() == 1
	            					? "amzn://apps/android?p=" + appPackageName
	            					: "https://play.google.com/store/apps/details?id=" + appPackageName));
	            activity.startActivity(viewIntent);
	            // The dialog is closed after startActivity, so it is gone when the user comes back
	            // from the store.
	            exitDialog.close();
			}
		});
		exitDialog.addRightButton(R.string.later, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				exitDialog.close();
			}
		});
		exitDialog.setText(R.string.would_you_rate_game );
		exitDialog.setLargeTextSize();
		return exitDialog;
	}
	
	/**
	 * Same flow as buildRateGameDialog, with yes/no labels and the five-stars question as text.
	 */
	public DialogBasic buildRateGameWithFiveStarsDialog(final BaseActivity activity){
		final DialogText exitDialog = new DialogText(activity, activity.getResources().getString(R.string.rate_game));
		exitDialog.addLeftButton(R.string.yes, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
				final Intent viewIntent =
	            		new Intent("android.intent.action.VIEW",
	            			Uri.parse(activity.getApp().getStore() == 1
	            					? "amzn://apps/android?p=" + appPackageName
	            					: "https://play.google.com/store/apps/details?id=" + appPackageName));
	            activity.startActivity(viewIntent);
	            exitDialog.close();
			}
		});
		exitDialog.addRightButton(R.string.no, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				exitDialog.close();
			}
		});
		exitDialog.setText(R.string.would_you_rate_game_with_five_stars );
		exitDialog.setLargeTextSize();
		return exitDialog;
	}
	
	/**
	 * onClick goes to DialogResumeGame itself, while onDecline is attached to both back and the
	 * close button, so either way out counts as declining.
	 */
	public DialogBasic buildResumeGameDialog(final BaseActivity activity, View.OnClickListener onClick, View.OnClickListener onDecline){
		DialogBasic resumeDialog = new DialogResumeGame(activity, res.getString(R.string.dialogs_text_resume_game), onClick);
		resumeDialog.setTitle(R.string.dialogs_title_resume_game);
		resumeDialog.setOnBackListener(onDecline);
		resumeDialog.addCloseButtonListener(onDecline);
		return resumeDialog;
	}
	
	/**
	 * No buttons are added here; it switches to the large layout and a smaller text size from the
	 * dimension resources.
	 */
	public DialogBasic buildEqualScoreDialog(final BaseActivity activity){
		DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_equal_score);
		
		info.setTitle(R.string.dialogs_equal_score_title);
		info.setText(R.string.dialogs_equal_score_text);
		
		info.setLargeDialog();
		info.setTextSize(activity.getResources().getDimension(R.dimen.dialog_extra_small_text_size));
		
		return info;
	}
	
	/**
	 * Yes runs only the caller's onClick, so any click sound or closing is up to that listener; No
	 * plays the click and closes.
	 */
	public DialogBasic buildLogoutDialog(final BaseActivity activity, View.OnClickListener onClick){
		final DialogText logoutDialog = new DialogText(activity, res.getString(R.string.logout_game));
		logoutDialog.setText(res.getString(R.string.are_you_sure_logout));
		logoutDialog.setLargeTextSize();
		
		logoutDialog.addLeftButton(R.string.yes, onClick);
		logoutDialog.addRightButton(R.string.no, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				logoutDialog.close();
			}
		});
		
		return logoutDialog;
	}

	public DialogShop buildShopDialog(final BaseActivity activity, int shopType){
		// Two layouts and the shop type are handed to DialogShop.
		DialogShop shop = new DialogShop(activity, R.layout.dialog_shop_layout, R.layout.dialog_shop, shopType);
		
		return shop;
	}

	/**
	 * Returns null, after showing a toast, when payment is not ready, so callers must check for
	 * null before showing the result.
	 */
	public DialogBuyTokens buildBuyTokensDialog(final BaseActivity activity){
		DialogBuyTokens shop;
		final ApplicationService appService = activity.getApp();
		final Payment payment = appService.getPayment();
		if (payment.isReady()){
			shop = new DialogBuyTokens(activity, R.layout.dialog_buy_tokens_layout, R.layout.dialog_buy_tokens);
			// prepareDialog runs before any package is filled in below.
			shop.prepareDialog(activity);
			
			// Both null checks short-circuit, so a missing soft-wall record means no free tokens.
			boolean freeTokensAvailable = appService.getPlayerController().getSoftWallInfo() != null &&
					!appService.getPlayerController().getSoftWallInfo().freeTokensSpent; 
			
			// Each step of the chain is null-checked before the enabled flag is read.
			boolean videoTokensAvailable = appService.getPlayerController().getAdsPreferences() != null &&
					appService.getPlayerController().getAdsPreferences().videoPreferencesToken != null &&
					appService.getPlayerController().getAdsPreferences().videoPreferencesToken.enabled;
			
			// type 1: free tokens, 2: video tokens, 0: plain shop
			if(freeTokensAvailable){
				// Free tokens take priority: when both are available the type is 1, not 2.
				shop.setType(1);
			}
			else if(videoTokensAvailable){
				shop.setType(2);
			}
			else{
				shop.setType(0);
			}
			
			// Slot 0 is left for the free or video offer. Video shifts the slots only in
			// LobbyActivity, although type 2 is set in any activity.
			int startIndex = 0;
			if (freeTokensAvailable || (videoTokensAvailable && (activity instanceof LobbyActivity)))
				startIndex++;
			
			// Product i goes to slot i + startIndex. With four product ids and startIndex 1, i
			// runs from 0 to 2, filling slots 1 to 3 with products 0 to 2.
			for (int i = 0; i + startIndex < payment.getProductsIds().size(); i++){
				final String sku = (String) payment.getProductsIds().get(i);
				// check if the product is available
				if (payment.isProductAvailable(sku)){
					// The amount is turned into a String by concatenation; the price is passed as
					// the payment returns it.
					shop.setPackage(i + startIndex, "" + payment.getAmount(sku), 
						payment.getPrice(sku), new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							// sku is a final local declared inside the loop, so each listener buys
							// the product of its own slot.
							payment.makePurchase(sku, activity);
						}
					});
				}
			}
		} else {
			//payment is not available at the moment -> just notify the user.
			Toast.makeText(activity, R.string.payment_unavailable, Toast.LENGTH_SHORT).show();
			shop = null;
		}
		
		return shop;
	}
	
	public DialogBasic buildTournamentRewardsDialog(final BaseActivity activity){
		return new DialogTournamentRewards(activity);
	}
	
	public DialogBasic buildGameGetsTougherRatingInfoDialog(final BaseActivity activity){
		final DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_info);
		info.setTitle(R.string.dialog_game_gets_tougher);
		info.setText(res.getString(R.string.dialog_game_gets_tougher_text));
		info.addCenterButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				info.close();
			}
		});
		
		return info;
	}
	
	public DialogBasic buildGameGetsTougherForAllInfoDialog(final BaseActivity activity){
		final DialogInfo info = new DialogInfo(activity, R.drawable.dialog_icon_info);
		info.setTitle(R.string.dialog_game_gets_tougher_all);
		info.setText(res.getString(R.string.dialog_game_gets_tougher_all_text));
		info.addCenterButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				info.close();
			}
		});
		
		return info;
	}

	public DialogBasic buildInsufficientTokensGuestDialog(LobbyActivity activity){
		// The guest variant uses the login dialog layout instead of DialogInfo, so the user gets
		// login options rather than a buy button.
		DialogLogin login = new DialogLogin(activity, R.layout.login_dialog);
		login.setTitle(R.string.out_of_tokens);
		login.setText(activity.getString(R.string.out_of_tokens_guest, 20));
		
		login.setImage(R.drawable.achievement_uplifting, 0);
		return login;
	}
	
	public DialogBasic buildFreeTokensDialog(LobbyActivity activity){
		DialogLogin login = new DialogLogin(activity, R.layout.login_dialog);
		login.setTitle(R.string.free_tokens_dialog_title);
		// Store value 0 picks the first string resource and any other value the second.
		login.setText(activity.getResources().getString(activity.getApp().getStore() == 0 
					? R.string.free_tokens_fb_google_dialog_text
					: R.string.free_tokens_fb_amazon_dialog_text));
		
		login.setImage(R.drawable.achievement_uplifting, 0);
		return login;
	}
	
	public DialogBasic buildUnlockAchievementsDialog(LobbyActivity activity){
		DialogLogin login = new DialogLogin(activity, R.layout.login_dialog);
		login.setTitle(R.string.achievements);
		login.setText(activity.getResources().getString(activity.getApp().getStore() == 0 
				? R.string.guest_no_achievements_fb_google
				: R.string.guest_no_achievements_fb_amazon));
		
		// Unlike the token dialogs, this passes a background drawable as the second image
		// argument.
		login.setImage(R.drawable.achievements_btn_enabled, R.drawable.dialog_login_image_background);
		return login;
	}
	
	public DialogBasic buildUnlockTournamentsDialog(LobbyActivity activity){
		DialogLogin login = new DialogLogin(activity, R.layout.login_dialog);
		login.setTitle(R.string.tournament_title);
		login.setText(activity.getResources().getString(activity.getApp().getStore() == 0 
				? R.string.guest_no_tournament_fb_google
				: R.string.guest_no_tournament_fb_amazon));
		
		login.setImage(R.drawable.tournament_btn_enabled_version_2, R.drawable.dialog_login_image_background);
		return login;
	}
	
	public DialogBasic buildSoftWallInfoDialog(BaseActivity activity, SoftWall info){
		DialogInfo softWallDialog = new DialogInfo(activity, R.drawable.dialog_icon_out_of_tokens);  
		softWallDialog.setTitle(R.string.soft_wall_dialog_title);
		// The second format argument is info.freeTokensCount, or 100 when info is null.
		softWallDialog.setText(res.getString(R.string.soft_wall_dialog_info, 20, info != null ? info.freeTokensCount : 100));
		
		return softWallDialog;
	}
	
	public DialogBasic buildSoftWallTokensGiftDialog(final BaseActivity activity, SoftWall info){
		final DialogInfo softWallDialog = new DialogInfo(activity, R.drawable.dialog_icon_out_of_tokens);  
		softWallDialog.setTitle(R.string.soft_wall_gift_dialog_title);
		
		// Uses the same null fallback of 100 for the token count as the soft-wall info dialog.
		softWallDialog.setText(res.getString(R.string.request_free_tokens_success, info != null ? info.freeTokensCount : 100));
		softWallDialog.addCenterButton(R.string.ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				softWallDialog.close();
			}
		});
		
		return softWallDialog;
	}
	
	public DialogBasic buildSettingsDialog(final BaseActivity activity, View.OnClickListener onLogoutClick){
		// The logout listener goes to DialogSettings; the OK button added here plays the click and
		// closes.
		final DialogSettings settingsDialog = new DialogSettings(activity, onLogoutClick);
		settingsDialog.addCenterButton(R.string.ok, new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				settingsDialog.close();
			}
		});
		
		return settingsDialog;
	}
	
	public DialogBasic buildDeleteAccountDialog(BaseActivity activity){
		DialogDeleteAccount deleteAccountDialog = new DialogDeleteAccount(activity);
		return deleteAccountDialog;
	}
	
	public DialogBasic buildPushNotificationAnswerDialog(final BaseActivity activity, NotificationContentRegistry.NotificationContentResources notificationContentResources){
		// The icon and text both come from the registry's resource holder, so one builder serves
		// every notification kind it describes.
		final DialogInfo pushNotificationAnswerDialog = new DialogInfo(activity, notificationContentResources.imageRes);
		pushNotificationAnswerDialog.setTitle(R.string.notification_answer_title);
		pushNotificationAnswerDialog.setText(notificationContentResources.textRes);
		pushNotificationAnswerDialog.addCenterButton(R.string.dialogs_action_ok, new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				activity.getApp().getSoundManager().playClick();
				pushNotificationAnswerDialog.close();
			}
		});
		
		return pushNotificationAnswerDialog;
	}
}
