/*
 * Shows the tournament screen: a seven-row league list with a time-left label, back and rewards
 * buttons, and an ad area. It registers with the player controller and refreshes from the current
 * rank list at construction and on each RangList message. It unregisters in onDestroy. Tapping a
 * row opens a tooltip for the player on that row, while the back button and a left swipe both play
 * the activity's close animator. Two methods drive the flip from seven placeholder views to the
 * list rows.
 */
package rs.dorbevia.brainster.android.gui.lobby.tournament;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.OnSwipeTouchListener;
import rs.selvavik.player.message.RangList;

public class TournamentViewVersion2 extends ControlledView  {
	
	/**
	 * Placeholder rows the flip animation turns away from. Index i pairs with
	 * leagueList.getItem(i).
	 */
	private RelativeLayout[] emptyItems = new RelativeLayout[7];

	private FontTextView timeLeftLabel;

	private TournamentListVersion2 leagueList;
    private ImageView backBtn;
	private PlayerController playerController;

	private ImageView rewardsBtn;
	
	/**
	 * Kept in a field so onInterceptTouchEvent can feed it every event, including those headed for
	 * child views.
	 */
	private OnSwipeTouchListener onSwipeTouchListener;
	
	private RelativeLayout adsContainer;
	
	/**
	 * If the swipe listener consumes the event, the gesture is taken from the children; otherwise
	 * they receive it as usual. The superclass result is not used.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		super.onInterceptTouchEvent(ev);
		if(onSwipeTouchListener.onTouch(this, ev))
			return true;
		else return false;
	}
	
	public TournamentViewVersion2(Context context) {
		super(context);
	}
	
	/**
	 * Creates tournament view with available tournaments
	 * @param context application activity context
	 */
	public TournamentViewVersion2(final LobbyActivity context) {
		super(context);
		inflate(context, R.layout.tournament_view_version_2, this);
		playerController = getApp().getPlayerController();
		playerController.registerListener(this);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				context.getCloseTournamentAnimator().play();
			}
		});
		rewardsBtn = (ImageView) findViewById(R.id.rewards_btn);
		rewardsBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				context.showDialog(getApp().getDialogBuilder().buildTournamentRewardsDialog(context));
			}
		});
		adsContainer = (RelativeLayout) findViewById(R.id.ads_container);
		timeLeftLabel = (FontTextView) findViewById(R.id.time_left_label);
		leagueList = (TournamentListVersion2) findViewById(R.id.league_list);
		emptyItems[0] = (RelativeLayout) findViewById(R.id.empty_item_1);
		emptyItems[1] = (RelativeLayout) findViewById(R.id.empty_item_2);
		emptyItems[2] = (RelativeLayout) findViewById(R.id.empty_item_3);
		emptyItems[3] = (RelativeLayout) findViewById(R.id.empty_item_4);
		emptyItems[4] = (RelativeLayout) findViewById(R.id.empty_item_5);
		emptyItems[5] = (RelativeLayout) findViewById(R.id.empty_item_6);
		emptyItems[6] = (RelativeLayout) findViewById(R.id.empty_item_7);
		
		// Assumes the list supplies at least seven items. Each listener reads the row index from
		// the clicked view's tag, which must be an Integer or the unboxing fails.
		final TournamentItemVersion2[] tList = leagueList.getListItems();
		for(int i=0; i<7;i++) {
			final int idx = i;
			tList[idx].setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					int idx_c = (Integer)v.getTag();
					// The player's own row with tag 0..6 opens the own-player tooltip. Any other
					// row with tag 0..5 opens a tooltip for the rank-list entry at that tag, and
					// other tags do nothing.
					if(tList[idx].isMe() && idx_c >= 0 && idx_c <= 6) {
						context.showTooltip(
								new TournamentMyTooltipVersion2(context, v));
					} else if(idx_c >= 0 && idx_c < 6) {
						context.showTooltip(
								new TournamentTooltipVersion2(context, v, playerController.getRangList().list.get(idx_c)));
					}
				}
			});
		}
		
		// Left-swipe detection is set both on the content container and on this view itself.
		findViewById(R.id.tournament_content_container).setOnTouchListener(new OnSwipeTouchListener(getContext()) {
			
			@Override
			public void onSwipeLeft() {
				context.getCloseTournamentAnimator().play();
			}
			
		});
		
		onSwipeTouchListener = new OnSwipeTouchListener(getContext()) {
			
			@Override
			public void onSwipeLeft() {
				context.getCloseTournamentAnimator().play();
			}
			
		};
		
		setOnTouchListener(onSwipeTouchListener);
		
		adsContainer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				context.goToWordsForDiamondsMarket();
				trackAction("tournament_ad_click");
			}
		});
		// When store is 1, INVISIBLE hides the ad area but keeps its space in the layout.
		adsContainer.setVisibility(getApp().getStore() == 1 ? INVISIBLE : VISIBLE);
		refreshRangList();
	}

	/**
	 * Returns early when there is no rank list, leaving the list and label unchanged.
	 * remainingTime is split by dividing seconds: 93780 gives 1d 2h, with minutes dropped once
	 * days are above zero. 2700 gives 45m, and a zero hours part is left out.
	 */
	protected void refreshRangList() {
		RangList rangList = playerController.getRangList();
		if(rangList == null)
			return;
		leagueList.updateList(getApp(), rangList, getApp().getSessionUser().getInfo());
		int days = rangList.remainingTime / (60 * 60 * 24);
		int hours = (rangList.remainingTime - days * (60 * 60 * 24)) / (60 * 60);
		int minutes = (rangList.remainingTime - days * (60 * 60 * 24) - hours * 60 * 60) / 60;
		String daysLabel = days > 0 ? days + "d" : "";
		String hoursLabel = hours > 0 ? " " + hours + "h" : "";
		String minuteLabel = days > 0 ? "" : " " + minutes + "m";
		String timeLeftText = daysLabel + hoursLabel + minuteLabel + " " + getResources().getString(R.string.tournament_time_left);
		timeLeftLabel.setText(timeLeftText);
	}
	
	/**
	 * Every RangList message redraws both the list and the time label.
	 */
	@Override
	protected void buildHandlers() {
		super.buildHandlers();
		registerHandler(RangList.class, new MessageHandler<RangList>() {

			@Override
			public void onMessage(RangList msg) {
				refreshRangList();
			}			
		});
	}
	
	@Override
	public void onDestroy() {
		// Unregisters before the superclass teardown, undoing the registration made in the
		// constructor.
		playerController.unregisterListener(this);
		super.onDestroy();
	}
	
	/**
	 * Each row flips in from its placeholder over 500 ms. i % 6 staggers the start delays as 0,
	 * 50, ..., 250, and then back to 0 for the seventh row.
	 */
	public void playFlipItemsAnimation() {
		AnimatorSet animator = new AnimatorSet();
		for(int i=0;i<7;i++) {
			AnimatorSet itemAnimator = getApp().getAnimationBuilder().buildBottomCardFlipAnimator(emptyItems[i], leagueList.getItem(i), 500);
			itemAnimator.setStartDelay(i % 6 * 50);
			animator.playTogether(itemAnimator);
		}
		animator.start();
	}
	
	/**
	 * Sets the placeholders to opaque and unrotated and the list rows to fully transparent, using
	 * animators whose start and end values are equal.
	 */
	public void setPreAnimationAlpha() {
		AnimatorSet animator = new AnimatorSet();
		for(int i=0;i<7;i++) {
			ObjectAnimator empty = ObjectAnimator.ofFloat(emptyItems[i], "alpha", 1f, 1f);
			empty.setDuration(1);
			ObjectAnimator item = ObjectAnimator.ofFloat(leagueList.getItem(i), "alpha", 0f, 0f);
			empty.setDuration(1);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(emptyItems[i], "rotationX", 0f, 0f);
			scaleX.setDuration(1);
			animator.playTogether(empty, scaleX, item);
		}
		animator.start();
	}
	
	public TournamentListVersion2 getLeagueList() {
		return leagueList;
	}
}
