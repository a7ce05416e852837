/*
 * Shows the end-of-match result screen. The constructor uses a GameSequenceFinished event to pick
 * winner or loser artwork, set the starting labels and hide every reward widget for friendly
 * matches. showContent then builds one sequence of animations and plays it. The sequence counts up
 * feathers, may flash a booster bonus, may reveal a high-score badge, animates the rating change
 * and finally scales in the back button. Leaving the screen, by button or back key, asks for fresh
 * player, rating and rank data and then opens the lobby. highScoreLabel is bound only when
 * winPoints beats dailyHighscore, and only the animation built under that same test reads it.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationCreator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.lobby.TitleBarVersion2;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.LoadRangList;
import rs.selvavik.player.message.RaitingListRequest;
import rs.selvavik.player.message.RequestPlayerInfo;

public class ResultViewVersion2 extends GameView {

	private RelativeLayout backToLobbyBtn;
	private ImageView highScoreSticker;
	private ImageView cupImage;
	private ImageView featherImage;
	private ImageView starImage;
	private FontTextView featherCountLabel;
	private FontTextView starCountLabel;
	/**
	 * Stays null unless the event's winPoints exceed dailyHighscore; only the badge animation
	 * built under that same condition dereferences it.
	 */
	private FontTextView highScoreLabel;
	/**
	 * boosterContainer is the resting booster icon, boosterContainerTransl the copy that slides
	 * during the booster animation, and boosterOver the overlay that flashes on top.
	 */
	private View boosterContainer;
	private View boosterContainerTransl;
	private View boosterOver;

	public ResultViewVersion2(Context context) {
		super(context);
	}

	/**
	 * Binds all views before showContent can run. The event fixes which artwork and colours are
	 * used and which widgets stay visible.
	 */
	public ResultViewVersion2(final GameActivity activity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar, GameSequenceFinished event) {
        super(activity, scoreBoard, statusBar, true);
        inflate(activity, R.layout.result_view_version_2, this);

        backToLobbyBtn = (RelativeLayout) findViewById(R.id.back_to_main_btn);
		backToLobbyBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so that further taps while the lobby is starting do not call
				// returnToLobby a second time.
				backToLobbyBtn.setEnabled(false);
				getApp().getSoundManager().playClick();
				returnToLobby();
			}
		});
		highScoreSticker = (ImageView) findViewById(R.id.high_score_sticker);
		cupImage = (ImageView) findViewById(R.id.cup_image);
		featherImage = (ImageView) findViewById(R.id.feather_icon);
		starImage = (ImageView) findViewById(R.id.star_icon);
		featherCountLabel = (FontTextView) findViewById(R.id.feathers_count);
		starCountLabel = (FontTextView) findViewById(R.id.stars_count);

		if (event.winner) {
			cupImage.setImageResource(R.drawable.winners_cup);
			featherImage.setImageResource(R.drawable.trapeze_feather);
			starImage.setImageResource(R.drawable.new_star);
		} else {
			cupImage.setImageResource(R.drawable.you_lose);
			featherImage.setImageResource(R.drawable.black_feather);
			starImage.setImageResource(R.drawable.new_star_black);
			featherCountLabel.setTextColor(getResources().getColor(R.color.default_black));
			starCountLabel.setTextColor(getResources().getColor(R.color.default_black));
		}

		// Starts at 0 because the winner animation counts up from 0 to result.feathers; the loser
		// path never changes it.
		featherCountLabel.setText("0");
		// Shown as a magnitude, so a ranking change of -12 displays as 12; the black loser
		// colouring carries the sign.
		starCountLabel.setText("" + Math.abs(event.winRankingPoints));

		// Only bound here; the label becomes visible when its fade-in starts in the winner
		// animation.
		if (event.winPoints > event.dailyHighscore) {
			highScoreLabel = (FontTextView) findViewById(R.id.new_high_score_text);
		}

		boosterContainer = (View) findViewById(R.id.booster_container);
		boosterContainerTransl = (View) findViewById(R.id.booster_container_transl);
		boosterOver = (View) findViewById(R.id.booster_over);

		// Shown only for a positive bonus; otherwise the visibility set by the layout stays.
		if (event.feathersBonus > 0) {
			boosterContainer.setVisibility(View.VISIBLE);
		}

		// When the booster was not applied, the container keeps the inactive image even if a bonus
		// made it visible.
		if (!event.boosterApplied) {
			boosterContainer.setBackgroundResource(R.drawable.booster_image_inactive);
		}

		// Friendly matches hide every reward widget; both animation builders skip their reward
		// steps under the same flag.
		if (event.friendltMatch) {
			highScoreSticker.setVisibility(View.INVISIBLE);
			featherImage.setVisibility(View.INVISIBLE);
			starImage.setVisibility(View.INVISIBLE);
			featherCountLabel.setVisibility(View.INVISIBLE);
			starCountLabel.setVisibility(View.INVISIBLE);
			boosterContainer.setVisibility(View.INVISIBLE);
			boosterContainerTransl.setVisibility(View.INVISIBLE);
			boosterOver.setVisibility(View.INVISIBLE);
			findViewById(R.id.stars_container).setVisibility(View.INVISIBLE);
		}
	}

    /**
     * Call after construction with the same event. The winner path records the win, plays the
     * animation, then publishes a new title if the rank changed. For a friendly win it also
     * publishes the match win.
     */
    public void showContent(GameSequenceFinished event) {
        if (event.winner) {
			getApp().getUserPreferences().setWin();
			playAnimation(buildWinnerSpectacleAnimation(event));

			if (event.rankChanged) {
				getApp().getLoginManager().getCurrentAccount().publishNewTitle(parentActivity, event.rank);
			}

			// Without a stored sequence-start event, the friendly-win publication is skipped.
			GameSequenceStarted info = getApp().getPlayerController().getGameSequenceStartedEvent();
			if (event.friendltMatch && info != null) {
				// A gender of -1 is sent as "m"; any other value is sent as "f".
				getApp().getLoginManager().getCurrentAccount().publishFriendMatchWin(parentActivity, info.facebookIdString, info.gender == -1 ? "m" : "f");
			}
        } else {
			playAnimation(buildLooserSpectacleAnimation(event));
        }
    }

    /**
     * Steps run one after another. Cup spectacle, 300 ms pause, feathers counting from 0 over 300
     * ms, optional booster and badge, 300 ms pause, 400 ms star reward, 500 ms pause, rating
     * change, then the button. In a friendly match only the cup, the first pause and the button
     * remain.
     */
    private AbstractAnimator buildWinnerSpectacleAnimation(GameSequenceFinished result) {
        SequenceAnimator finalAnimation = new SequenceAnimator();

		ViewGroup rootViewGroup = getParentActivity().getRootViewGroup();

		finalAnimation.addAnimator(
				getAnimBuilder().buildWinnerSpectacleAnimation(cupImage, getParentActivity().getAnimationSurface(), ((GameActivity)getParentActivity()).getRaysImage())
		);

		finalAnimation.addAnimator(new Pause(getApp().getGlobalTimer(), 300));

		if (!result.friendltMatch) {
			// Decoded only for the star reward animation below.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.anim_spectacle_star);

			finalAnimation.addAnimator(
					getAnimBuilder().buildCountUpIntAnimator(featherCountLabel, 0, result.feathers, 300)
			);
			if (result.boosterApplied) {
				finalAnimation.addAnimator(getBoosterAnimator(result));
			}
			// Same test as in the constructor, so highScoreLabel is non-null whenever this branch
			// runs.
			if (result.winPoints > result.dailyHighscore) {
				ParallelAnimator badgeAnimation = new ParallelAnimator();
				badgeAnimation.addAnimator(
						getAnimBuilder().buildBadgeAnimator(highScoreSticker, highScoreSticker, 5)
				);
				badgeAnimation.addAnimator(
						new ViewAnimator(highScoreLabel, new AlphaAnimation(0f, 1f), 300, true).
								addAnimationListener(new StartAnimationListener() {
									@Override
									public void onAnimationStart(Animation animation) {
										highScoreLabel.setVisibility(View.VISIBLE);
									}
								})
				);
				finalAnimation.addAnimator(
						badgeAnimation
				);
			}

			finalAnimation.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
			// Receives the signed winRankingPoints, unlike the loser path, which passes the
			// absolute value.
			finalAnimation.addAnimator(getAnimBuilder().buildWinnerRewardAnimation(bitmap, starCountLabel, starImage, getParentActivity().getAnimationSurface(), result.winRankingPoints, 400));
			finalAnimation.addAnimator(new Pause(getApp().getGlobalTimer(), 500));
			// Starts from the session user's current rank and ranking points; the final true
			// differs from the loser path's false.
			finalAnimation.addAnimator(
					getAnimBuilder().buildRatingChangeAnimationVersion2(
							rootViewGroup,
							starImage,
							Locator.getCentralLocation(starImage),
							starCountLabel,
							new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()),
							getApp().getSessionUser().getInfo().getRank(),
							getApp().getSessionUser().getInfo().getRankingPoints(),
							result.winRankingPoints,
							true)
			);
		}
		finalAnimation.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(backToLobbyBtn, 300));
		return finalAnimation;
    }

    /**
     * Fades the cup. Unless the match is friendly, it pauses 300 ms and animates the rating change
     * with the absolute point change and false. The back button scales in last in both cases.
     */
    private AbstractAnimator buildLooserSpectacleAnimation(GameSequenceFinished result) {
        SequenceAnimator finalAnimation = new SequenceAnimator();

		ViewGroup rootViewGroup = getParentActivity().getRootViewGroup();
		finalAnimation.addAnimator(getAnimBuilder().buildCupAlphaAnimation(cupImage));

		if (!result.friendltMatch) {
			finalAnimation.addAnimator(new Pause(getApp().getGlobalTimer(), 300));
			finalAnimation.addAnimator(
					getAnimBuilder().buildRatingChangeAnimationVersion2(
							rootViewGroup,
							starImage,
							Locator.getCentralLocation(starImage),
							starCountLabel,
							new TitleBarVersion2(getParentActivity(), getApp().getSessionUser().getInfo()),
							getApp().getSessionUser().getInfo().getRank(),
							getApp().getSessionUser().getInfo().getRankingPoints(),
							Math.abs(result.winRankingPoints),
							false)
			);
		}
		finalAnimation.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(backToLobbyBtn, 300));

		return finalAnimation;
    }

	/**
	 * Slides the copy in, flashes the overlay, then raises the feather label to include the bonus
	 * and slides the copy back out.
	 */
	private AbstractAnimator getBoosterAnimator(final GameSequenceFinished result) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(150);
		// Five repeats in REVERSE mode give six 150 ms runs, 900 ms in total; the sixth run is a
		// reverse, so the overlay ends at alpha 0.
		alphaAnimation.setRepeatCount(5);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// The copy enters from translateDist pixels to the left of its layout position and later
		// returns there.
		int translateDist = (int)getResources().getDimension(R.dimen.booster_translate_distance);
		SequenceAnimator animator = new SequenceAnimator();
		animator.addAnimator(
				new ViewAnimator(boosterContainerTransl,
						new TranslateAnimation(-translateDist, 0, 0, 0), 300, false).
						addAnimationListener(new StartAnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								// Swaps the two containers so only one booster icon is visible at
								// a time; the end listener below swaps them back.
								boosterContainerTransl.setVisibility(View.VISIBLE);
								boosterContainer.setVisibility(View.INVISIBLE);
							}
						})
		);
		animator.addAnimator(
				new ViewAnimator(boosterOver, alphaAnimation).
						addAnimationListener(new StartAnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								boosterOver.setVisibility(View.VISIBLE);
							}
						})
		);
		animator.addAnimator(
				new Pause(getApp().getGlobalTimer(), 300).
						addAnimationListener(new EndAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								boosterOver.setVisibility(View.INVISIBLE);
								// With feathers 20 and feathersBonus 10, the label jumps from the
								// counted 20 to 30 here.
								featherCountLabel.setText("" + (result.feathers + result.feathersBonus));
							}
						})
		);
		animator.addAnimator(
				new ViewAnimator(boosterContainerTransl,
						new TranslateAnimation(0, -translateDist, 0, 0), 300, false).
						addAnimationListener(new EndAnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
								boosterContainer.setVisibility(View.VISIBLE);
								boosterContainerTransl.setVisibility(View.INVISIBLE);
							}
						})
		);
		return animator;
	}

	/**
	 * The back key takes the same path as the button; returning true marks the key as handled.
	 */
	@Override
	public boolean onBackConsumed() {
		returnToLobby();
		return true;
	}

	/**
	 * Clears the finished game and requests player info, the rating list and the rank list.
	 * Friends are refreshed only for player type 0. It then opens LobbyActivity with from_loading
	 * set to false and no transition.
	 */
	private void returnToLobby() {
		getApp().getPlayerController().clearAvailableGame();
		getApp().getPlayerController().sendMessage(new RequestPlayerInfo());
		getApp().getPlayerController().sendMessage(new RaitingListRequest());
		getApp().getPlayerController().sendMessage(new LoadRangList());
		if (getApp().getPlayerController().getPlayerInfo().getType() == 0) {
			getApp().getPlayerController().refreshFriends();
		}

		Bundle b = new Bundle();
		b.putBoolean("from_loading", false);
		Intent intent = new Intent(getParentActivity(), LobbyActivity.class);
		intent.putExtras(b);
		getParentActivity().startActivityWithNoTransition(intent);
	}
}
