package rs.dorbevia.brainster.android.gui.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.SoundManager;
import rs.dorbevia.brainster.android.gui.animation.explode.ExplodeAnimation;
import rs.dorbevia.brainster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.lobby.LobbyView;
import rs.dorbevia.brainster.android.gui.lobby.TitleBarVersion2;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.MagicTextView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.Locator;

@SuppressWarnings("deprecation")
public class AnimationCreator {
	
	public static int AnimationTextSizeInDp = R.dimen.anim_points_text_size;
	public static Typeface DefaultFont;
	
	private Resources res;
	private SoundManager soundManager;
	private Timer globalTimer;
	
	public AnimationCreator(Resources res, SoundManager soundManager, Timer globalTimer) {
		this.res = res;
		this.soundManager = soundManager;
		this.globalTimer = globalTimer;
	}
	
	/**
	 * Builds animator which combines build in animations to display semaphore temporary result to display.<br/> 
	 * @param animateText View to use for animation, it may be temporary view
	 * @param count Points count, if negative displays also "-" sign
	 * @return Animator to run when temporary adding points to box
	 */
	public AbstractAnimator buildSemaphoreTempPointsAnimator(
			final TextView animateText,
			final int count) {
		
		// A single pop of 200 ms up and 200 ms down, during which the signed count is shown.
		AbstractAnimator resultAnimator = buildMultiplePopUpAndBackAnimator(animateText, 1);
		
		resultAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Negative counts already carry their "-" sign, so only zero and positive values
				// get "+"; for example, 0 shows as "+0".
				animateText.setText((count < 0 ? "" : "+") + count);
				animateText.setVisibility(View.VISIBLE);
			}
		});
		
		resultAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				animateText.setVisibility(View.INVISIBLE);
			}
		});
		
		return resultAnimator;
	}
	
	/**
	 * Build's animation which move view up and out of sight (make it invisible).
	 * @param animateText Text to animate
	 * @param duration Duration of this animation
	 * @return Fade up and out animator
	 */
	public AbstractAnimator buildFadeUpAndOut(final TextView animateText, int duration) {
		final AnimationSet set = new AnimationSet(false);
		// The label rises by anim_fade_up_distance while fading to transparent over the same
		// duration.
		final TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -animateText.getContext().getResources().getDimension(R.dimen.anim_fade_up_distance));
		final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
		
		set.addAnimation(moveAnimation);
		set.addAnimation(fadeAnimation);
		
		final ViewAnimator animator = new ViewAnimator(animateText, set, duration, false);
		
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				animateText.setVisibility(View.INVISIBLE);
			}
		});
		
		return animator;
	}
	
	/**
	 * Builds animator to display pop up animation multiple times, and return element to its original state.
	 * @param animateView Object to animate
	 * @param count How many times pop up and back animation shell be run
	 * @return Multiple pop up and back animator
	 */
	public AbstractAnimator buildMultiplePopUpAndBackAnimator(View animateView, int count) {
		
		final SequenceAnimator resultAnimator = new SequenceAnimator();
		
		// Each pop is 400 ms, 1.1 times up and back around the centre, so a count of 2 takes 800
		// ms and a count of 0 gives an empty sequence.
		for (int i = 0; i < count; i++) {
			resultAnimator.addAnimator(new ViewAnimator(animateView, 
					new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f),
					200, false));

			resultAnimator.addAnimator(new ViewAnimator(animateView, 
					new ScaleAnimation(1.1f, 1, 1.1f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f),
					200, false, true));
		}
		return resultAnimator;
	}

	/**
	 * Builds default points label for add points animation display
	 * @param rootContainer Root layout to which will view be added
	 * @param pointsValue Integer value of added points
	 * @param colorResource Color to use for display of added points
	 * @param startPositionCenter Start position of center of add points label
	 * @return Created points label to use for animation display
	 */
	private TextView buildPointsLabel(ViewGroup rootContainer, int pointsValue, int colorResource, int[] startPositionCenter) {
		final MagicTextView labelAddPoints = new MagicTextView(rootContainer.getContext());
		labelAddPoints.setTypeface(((ApplicationService)rootContainer.getContext().getApplicationContext()).getDefaultFont());
		labelAddPoints.setGravity(Gravity.CENTER);
		labelAddPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(AnimationTextSizeInDp));
		labelAddPoints.setTextColor(Color.WHITE);
		labelAddPoints.setStroke((int)rootContainer.getContext().getResources().getDimension(R.dimen.stroke_width), res.getColor(colorResource));
		labelAddPoints.setText((pointsValue < 0 ? "" : "+") + pointsValue);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				(int)rootContainer.getContext().getResources().getDimension(R.dimen.anim_points_width), 
				(int)rootContainer.getContext().getResources().getDimension(R.dimen.anim_points_height));
		layoutParams.gravity = Gravity.TOP;
		// The label is placed by its top-left margin even though the parameter is named for the
		// centre.
		layoutParams.setMargins(startPositionCenter[0], startPositionCenter[1], 0, 0);
		labelAddPoints.setLayoutParams(layoutParams);
		
		return labelAddPoints;
	}
	
	private TextView buildPointsLabel3(ViewGroup rootContainer, int pointsValue, int colorResource, int[] startPositionCenter, int textSize, int[] labelSize, int backgroundResource) {
		final FontTextView labelAddPoints = new FontTextView(rootContainer.getContext());
		labelAddPoints.setTypeface(((ApplicationService)rootContainer.getContext().getApplicationContext()).getDefaultFont());
		labelAddPoints.setGravity(Gravity.CENTER);
		labelAddPoints.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(textSize));
		labelAddPoints.setTextColor(rootContainer.getResources().getColor(colorResource));
		labelAddPoints.setText((pointsValue < 0 ? "" : "+") + pointsValue);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(labelSize[0], labelSize[1]); 
		layoutParams.setMargins(startPositionCenter[0], startPositionCenter[1], 0, 0);
		labelAddPoints.setLayoutParams(layoutParams);
		
		// -1 marks "no background", which leaves the label without one.
		if (backgroundResource != -1) {
			labelAddPoints.setBackgroundResource(backgroundResource);
		}
		
		return labelAddPoints;
	}

	/**
	 * Builds default add points animator for scoreboard
	 * Add points animation consists of:
	 * 1. Add points label pops up and back twice
	 * 2. Moves up from center to end and fade out animation
	 * 3. Score up animation
	 * @param rootContainer Container in which will animation be played
	 * @param colorResource Color of animation text label (Some resource from colors.xml)
	 * @param pointsValue Integer value of added points
	 * @param startPositionCenter Start position of center of the label as int[x, y]
	 * @param scoreboard ScoreboardVersion2 in which to change score
	 * @param playerNumber Placement of currently changing player in scoreboard
	 * @return Add points animator
	 */
	public AbstractAnimator buildAddPointsAnimatorVersion2(
			final ViewGroup rootContainer, 
			int colorResource,
			int pointsValue,
			int[] startPositionCenter,
			ScoreBoardVersion2 scoreboard,
			int playerNumber) {
		
		// The label is added to the container when the first pop starts and is hidden, not
		// removed, when it ends.
		final TextView labelAddPoints = buildPointsLabel(rootContainer, pointsValue, colorResource, startPositionCenter); 
		final SequenceAnimator resultAnimator = new SequenceAnimator();
		final AbstractAnimator addPointsAnimator0 = buildMultiplePopUpAndBackAnimator(labelAddPoints, 2); 
		
		// Add temporary view to root container, before running animation
		addPointsAnimator0.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				rootContainer.addView(labelAddPoints);
			}
		});
		resultAnimator.addAnimator(addPointsAnimator0);
		
		final ParallelAnimator parallelAnimators = new ParallelAnimator();
		
		final AbstractAnimator addPointsAnimator1 = buildFadeUpAndOut(labelAddPoints, 500);

		// Set end label as invisible after animation
		addPointsAnimator1.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				labelAddPoints.setVisibility(View.INVISIBLE);
			}
		});
		
		parallelAnimators.addAnimator(addPointsAnimator1);
		
		// The scoreboard's count-up runs at the same time as the label rises and fades.
		final AbstractAnimator addPointsAnimator2 = scoreboard.getCountUpPointsAnimator(playerNumber, pointsValue);
		
		parallelAnimators.addAnimator(addPointsAnimator2);
		
		resultAnimator.addAnimator(parallelAnimators);
		
		return resultAnimator;
	}
	
	public AbstractAnimator buildAddPointsAnimatorVersion3(
			final ViewGroup animationLayer, 
			int colorTextReed,
			int pointsValue,
			int[] startPositionCenter, 
			int textSize, 
			int[] labelSize,
			int backgroundResource) {
		
		final TextView labelAddPoints = buildPointsLabel3(animationLayer, pointsValue, colorTextReed, startPositionCenter, textSize, labelSize, backgroundResource); 
		final SequenceAnimator resultAnimator = new SequenceAnimator();
		final AbstractAnimator addPointsAnimator0 = buildMultiplePopUpAndBackAnimator(labelAddPoints, 2); 
		
		// Add temporary view to root container, before running animation
		addPointsAnimator0.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				animationLayer.addView(labelAddPoints);
			}
		});
		resultAnimator.addAnimator(addPointsAnimator0);
		
		final ParallelAnimator parallelAnimators = new ParallelAnimator();
		final AbstractAnimator addPointsAnimator1 = buildFadeUpAndOut(labelAddPoints, 500);

		// Set end label as invisible after animation
		addPointsAnimator1.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				labelAddPoints.setVisibility(View.INVISIBLE);
			}
		});
		
		parallelAnimators.addAnimator(addPointsAnimator1);

		resultAnimator.addAnimator(parallelAnimators);
		
		return resultAnimator;
	}
	
	/**
	 * Create AbstractAnimator which run background glow animation for specified count
	 * @param backgroundGlow Background glow to run animation on
	 * @param count Glow animation loop count
	 * @return Repeating animation of alpha glow
	 */
	public static AbstractAnimator getBackgroundGlowAnimator(
			View backgroundGlow, 
			int count) {
		
		// Alpha animation
		AlphaAnimation animateIn = new AlphaAnimation(0.0f, 1.0f);
		animateIn.setDuration(300);
		
		AlphaAnimation animateOut = new AlphaAnimation(1.0f, 0.0f);
		animateOut.setDuration(300);
		
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(animateIn);
		// The fade-out starts 300 ms into the set, right after the fade-in ends.
		animateOut.setStartOffset(300);
		animationSet.addAnimation(animateOut);
		
		// The repeat count adds to the first run, so a count of 2 plays three 600 ms glow cycles.
		animationSet.setRepeatCount(count);
		animationSet.setRepeatMode(Animation.RESTART);
		
		return new ViewAnimator(backgroundGlow, animationSet);
	}

	public static AbstractAnimator getSpectacleAnimator (
			View spectacleView, 
			View spectacleObject) 
	{
		SequenceAnimator resultAnimator  = new SequenceAnimator();
		
		return resultAnimator;
	}
	
	/*****************************************************************************************************************
	 ******************************************* Lobby animations code ***********************************************
	 *****************************************************************************************************************/
	
	/**
	 * Builds sequence animator which run whole start game animation for lobby, including "coins" label animation, for providing feedback to user
	 * @param lobbyView Lobby view which is animated
	 * @param toolbarContainer Toolbar animation container
	 * @param lobbyCenterContainer Lobby center animation container
	 * @param settingsContainer Settings menu animation container
	 * @param friendsContainer Friends menu animation container
	 * @param tournamentBtn Tournament button animation container
	 * @param achievementsBtn Achievements button animation container
	 * @param coinsLabel Coins label in animation container in center
	 * @param screenWidth Screen width to use for coins animate origin calculation
	 * @param animationLayer Temporary animation layer in which to put temporary coins
	 * @return Designed sequence animator for start game animation 
	 */
	public AbstractAnimator buildStartGameAnimation(
			final LobbyActivity lobbyActivity,
			final LobbyView lobbyView,
			View toolbarContainer,
			View lobbyCenterContainer,
			View settingsContainer,
			View friendsContainer,
			View adsContainer,
			View tournamentBtn,
			View achievementsBtn,
			TextView coinsLabel,
			int screenWidth,
			ViewGroup animationLayer,
			int gameCost) {
		
		// The x offset backs off from the screen centre by one and a half coin-container widths
		// plus the icon and margins; y sits one container height above the item containers under
		// the toolbar.
		final int[] startPositionCenter = new int[] {screenWidth/2 // center of screen
				- (int)res.getDimension(R.dimen.gold_coins_container_w)*3/2 
				- (int)res.getDimension(R.dimen.coins_icon) 
				- (int)res.getDimension(R.dimen.help_item_icon_margin)
				+ (int)res.getDimension(R.dimen.gold_coins_count_margin_left)
				- (int)res.getDimension(R.dimen.lobby_token_item_margin),
				(int)res.getDimension(R.dimen.toolbar_height)
				+ (int)res.getDimension(R.dimen.item_containers_top_margin)
				- (int)res.getDimension(R.dimen.gold_coins_container_h)};
		
		final SequenceAnimator resultAnimator = new SequenceAnimator();
		final ParallelAnimator coinsAnimator = new ParallelAnimator();
		
		coinsAnimator.addAnimator(
				buildAddPointsAnimatorVersion3(
						animationLayer, 
						R.color.buy_btn_yellow_text, 
						-gameCost, 
						startPositionCenter,
						R.dimen.coins_text_size,
						new int[] {
						(int)(res.getDimension(R.dimen.gold_coins_container_w) 
								- (res.getDimension(R.dimen.gold_coins_count_margin_left) 
								+ res.getDimension(R.dimen.buy_tokens_btn_margin) 
								+ res.getDimension(R.dimen.buy_tokens_btn))), 
								(int)res.getDimension(R.dimen.gold_coins_container_h)}, 
						R.drawable.token_holder_outer));
		
		// The coin label counts from the current gold-token balance down by gameCost, read as an
		// int when the animator is built.
		coinsAnimator.addAnimator(buildCountUpIntAnimator(coinsLabel, (int)lobbyActivity.getApp().getPlayerController().getPlayerInfo().getGoldTokens(), (int)lobbyActivity.getApp().getPlayerController().getPlayerInfo().getGoldTokens() - gameCost, 500));
		
		resultAnimator.addAnimator(coinsAnimator);
		
		final AccelerateInterpolator accelerationInterpolator = new AccelerateInterpolator(2); // Speed up button move out
		// Create animators and their listeners
		final ParallelAnimator lobbyButtonsAnimator = new ParallelAnimator();
		
		final TranslateAnimation achievementsTranslateOut = new TranslateAnimation(0, (res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0);
		achievementsTranslateOut.setDuration(300);
		achievementsTranslateOut.setInterpolator(accelerationInterpolator);
		// Each button is paired with the translation whose name refers to the other button;
		// tournamentBtn moves right and achievementsBtn moves left, and this pairing matches
		// buildCancelGameAnimation.
		final ViewAnimator achievementsAnimation = new ViewAnimator(tournamentBtn, achievementsTranslateOut);
		lobbyButtonsAnimator.addAnimator(achievementsAnimation);
		
		final TranslateAnimation tournamentTranslateOut = new TranslateAnimation(0, -(res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0);
		tournamentTranslateOut.setDuration(300);
		tournamentTranslateOut.setInterpolator(accelerationInterpolator);
		final ViewAnimator tournamentAnimation = new ViewAnimator(achievementsBtn, tournamentTranslateOut);
		lobbyButtonsAnimator.addAnimator(tournamentAnimation);
		
		resultAnimator.addAnimator(lobbyButtonsAnimator);
		
		final ParallelAnimator lobbyAnimator = new ParallelAnimator();
		
		final TranslateAnimation toolbarTranslateOut = new TranslateAnimation(0, 0, 0, -(res.getDimension(R.dimen.anim_lobby_hide_tooolbar)));
		toolbarTranslateOut.setDuration(600);
		toolbarTranslateOut.setInterpolator(accelerationInterpolator);
		lobbyAnimator.addAnimator(new ViewAnimator(toolbarContainer, toolbarTranslateOut));
		
		final TranslateAnimation lobbyTranslateOut = new TranslateAnimation(0, 0, 0, -(res.getDimension(R.dimen.anim_lobby_hide_lobby_container)));
		lobbyTranslateOut.setDuration(600);
		lobbyTranslateOut.setInterpolator(accelerationInterpolator);
		lobbyAnimator.addAnimator(new ViewAnimator(lobbyCenterContainer, lobbyTranslateOut));
		
		final TranslateAnimation friendsTranslateOut = new TranslateAnimation(0, 0, 0, (res.getDimension(R.dimen.anim_lobby_hide_friends)));
		friendsTranslateOut.setDuration(600);
		friendsTranslateOut.setInterpolator(accelerationInterpolator);
		lobbyAnimator.addAnimator(new ViewAnimator(friendsContainer, friendsTranslateOut));
		
		// The ads container shares the friends translation object, so both views move by the same
		// distance.
		lobbyAnimator.addAnimator(new ViewAnimator(adsContainer, friendsTranslateOut));
		
		final TranslateAnimation settingsTranslateOut = new TranslateAnimation(0, -(res.getDimension(R.dimen.anim_lobby_hide_settings)), 0, 0);
		settingsTranslateOut.setDuration(600);
		// Unlike the other parts, the settings slide has no interpolator, so it runs at the
		// default rate.
		lobbyAnimator.addAnimator(new ViewAnimator(settingsContainer, settingsTranslateOut));
		
		resultAnimator.addAnimator(lobbyAnimator);
		
		// The tooltip is closed when the sequence starts and the whole lobby view is hidden after
		// the last step.
		resultAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				lobbyActivity.closeTooltip();
			}
		});
		
		// Set visibility of lobby view as invisible after animation is ended
		resultAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				lobbyView.setVisibility(View.INVISIBLE);
			}
		});
		
		return resultAnimator;
	}
	
	/**
	 * Build animator for cancel game animation animation  
	 * @param lobbyView Lobby view which is animated
	 * @param toolbarContainer Toolbar animation container
	 * @param lobbyCenterContainer Lobby center animation container
	 * @param settingsContainer Settings menu animation container
	 * @param friendsContainer Friends menu animation container
	 * @param tournamentBtn Tournament button animation container
	 * @param achievementsBtn Achievements button animation container
	 * @return Designed sequence animator for cancel game animation 
	 */
	public AbstractAnimator buildCancelGameAnimation(
			final LobbyView lobbyView,
			View toolbarContainer,
			View lobbyCenterContainer,
			View settingsContainer,
			View friendsContainer,
			View adsContainer,
			View tournamentBtn,
			View achievementsBtn) {
		
		final SequenceAnimator resultAnimator = new SequenceAnimator();
		final DecelerateInterpolator accelerationInterpolator = new DecelerateInterpolator(1.5f);
		
		// Reset animation positions
		final ParallelAnimator parallelAnimatorForPositioning = new ParallelAnimator();
		
		final TranslateAnimation achievementsTranslateOut = new TranslateAnimation(0, (res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0);
		// With a duration of 0, these instantly place the buttons at their hidden offsets while
		// the main return runs.
		achievementsTranslateOut.setDuration(0);
		final ViewAnimator achievementsAnimation = new ViewAnimator(tournamentBtn, achievementsTranslateOut);
		parallelAnimatorForPositioning.addAnimator(achievementsAnimation);
		
		final TranslateAnimation tournamentTranslateOut = new TranslateAnimation(0, -(res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0);
		tournamentTranslateOut.setDuration(0);
		final ViewAnimator tournamentAnimation = new ViewAnimator(achievementsBtn, tournamentTranslateOut);
		parallelAnimatorForPositioning.addAnimator(tournamentAnimation);
		
		// Main animation
		final ParallelAnimator parallelAnimatorMain = new ParallelAnimator();
		
		final TranslateAnimation toolbarTranslateOut = new TranslateAnimation(0, 0, -(res.getDimension(R.dimen.anim_lobby_hide_tooolbar)), 0);
		toolbarTranslateOut.setDuration(400);
		toolbarTranslateOut.setInterpolator(accelerationInterpolator);
		parallelAnimatorMain.addAnimator(new ViewAnimator(toolbarContainer, toolbarTranslateOut));
		
		final TranslateAnimation lobbyTranslateOut = new TranslateAnimation(0, 0, -(res.getDimension(R.dimen.anim_lobby_hide_lobby_container)), 0);
		lobbyTranslateOut.setDuration(400);
		lobbyTranslateOut.setInterpolator(accelerationInterpolator);
		parallelAnimatorMain.addAnimator(new ViewAnimator(lobbyCenterContainer, lobbyTranslateOut));
		
		parallelAnimatorMain.addAnimator(parallelAnimatorForPositioning);
		
		final TranslateAnimation friendsTranslateOut = new TranslateAnimation(0, 0, (res.getDimension(R.dimen.anim_lobby_hide_friends)), 0);
		friendsTranslateOut.setDuration(400);
		friendsTranslateOut.setInterpolator(accelerationInterpolator);
		parallelAnimatorMain.addAnimator(new ViewAnimator(friendsContainer, friendsTranslateOut));
		
		parallelAnimatorMain.addAnimator(new ViewAnimator(adsContainer, friendsTranslateOut));
		
		final TranslateAnimation settingsTranslateOut = new TranslateAnimation(-(res.getDimension(R.dimen.anim_lobby_hide_settings)), 0, 0, 0);
		settingsTranslateOut.setDuration(400);
		parallelAnimatorMain.addAnimator(new ViewAnimator(settingsContainer, settingsTranslateOut));
		
		resultAnimator.addAnimator(parallelAnimatorMain);
		
		final ParallelAnimator parallelAnimatorForReturn = new ParallelAnimator();
		
		// The buttons slide back from the hidden offsets only after the main part has finished.
		final TranslateAnimation achievementsTranslateOut2 = new TranslateAnimation((res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0, 0);
		achievementsTranslateOut2.setDuration(400);
		final ViewAnimator achievementsAnimation2 = new ViewAnimator(tournamentBtn, achievementsTranslateOut2);
		parallelAnimatorForReturn.addAnimator(achievementsAnimation2);
		
		final TranslateAnimation tournamentTranslateOut2 = new TranslateAnimation(-(res.getDimension(R.dimen.anim_lobby_hide_button)), 0, 0, 0);
		tournamentTranslateOut2.setDuration(400);
		final ViewAnimator tournamentAnimation2 = new ViewAnimator(achievementsBtn, tournamentTranslateOut2);
		parallelAnimatorForReturn.addAnimator(tournamentAnimation2);
		
		resultAnimator.addAnimator(parallelAnimatorForReturn);
		
		return resultAnimator;
	}
	
	/**
	 * Build animator for showing of matching frame, with elements such as "Match me" and similar
	 * @param container Container in which matching elements are displayed
	 * @param animationHeight Total animation height
	 * @return Animator which moves matching frame in
	 */
	public AbstractAnimator buildShowMatchingFrame(final View container, int animationHeight) {
		TranslateAnimation moveFrameIn = new TranslateAnimation(0, 0, -animationHeight, 0);
		moveFrameIn.setDuration(800);
		moveFrameIn.setInterpolator(new DecelerateInterpolator(1));
		AbstractAnimator moveFrameInAnimation = new ViewAnimator(container, moveFrameIn);
		
		moveFrameInAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				container.setVisibility(View.VISIBLE);
			}
		});
		
		return moveFrameInAnimation;
	}
	
	/**
	 * Build animator for hiding of matching frame (etc. Match me, Miss me and similar)
	 * @param container Matching container object to animate
	 * @param animationHeight Total animation height
	 * @param setAsInvisible Fill-after flag passed to the view animator
	 * @return Animator which moves matching frame out and sets it as gone
	 */
	public AbstractAnimator buildHideMatchingFrame(final View container, int animationHeight, boolean setAsInvisible) {
		TranslateAnimation moveFrameOut = new TranslateAnimation(0, 0, 0, -animationHeight);
		moveFrameOut.setDuration(500);
		moveFrameOut.setInterpolator(new DecelerateInterpolator(1));
		// The third argument is named for visibility but is passed to the ViewAnimator, and the
		// container becomes GONE regardless when the animation ends.
		AbstractAnimator moveFrameOutAnimation = new ViewAnimator(container, moveFrameOut, setAsInvisible);
		
		// Set visibility of container as gone after animation is ended
		moveFrameOutAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				container.setVisibility(View.GONE);
			}
		});
		
		return moveFrameOutAnimation;
	}
	/**
	 * Build's animation to display settings menu
	 * @param settingsButton Settings button to rotate
	 * @param settingsContainer Container of Settings menu
	 * @return Animator which show Settings menu
	 */
	public AbstractAnimator buildShowSettingsAnimation(final View settingsButton, final View settingsContainer) {
		
		int width = (int)res.getDimension(R.dimen.settings_between_buttons);
		
		ParallelAnimator parallelAnimatorShow = new ParallelAnimator();
		
		// The container slides in from three button spacings to the left while the settings button
		// turns 90 degrees.
		TranslateAnimation translateAnimation = new TranslateAnimation(3*-width, 0, 0, 0);
		translateAnimation.setInterpolator(new DecelerateInterpolator(1));
		
		long duration = 400;
		
		ViewAnimator viewSlideIn = new ViewAnimator(settingsContainer, translateAnimation, duration, false);
		viewSlideIn.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				settingsContainer.setVisibility(View.VISIBLE);
			}
		});
		parallelAnimatorShow.addAnimator(viewSlideIn);
		
		RotateAnimation rotateAnimation = new RotateAnimation(0, 90, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new DecelerateInterpolator(1));
		rotateAnimation.setDuration(duration);
		ViewAnimator rotateToolsAnimation = new ViewAnimator(settingsButton, rotateAnimation);
		parallelAnimatorShow.addAnimator(rotateToolsAnimation);
		
		return parallelAnimatorShow;
	}

	/**
	 * Build's animation to hide settings menu
	 * @param settingsButton Settings button to rotate back
	 * @param settingsContainer Container of Settings menu
	 * @return Animator which hide Settings menu
	 */
	public AbstractAnimator buildHideSettingsAnimation(final LobbyView lobbyView, final ImageView settingsButton, final View settingsContainer) {
		int width = (int)res.getDimension(R.dimen.settings_between_buttons);
		
		ParallelAnimator parallelAnimatorShow = new ParallelAnimator();
		
		// The reverse slide ends three spacings to the left, and the container is made invisible
		// once it gets there.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 3*-width, 0, 0);
		translateAnimation.setInterpolator(new DecelerateInterpolator(1));
		long duration = 400;
		
		ViewAnimator viewSlideIn = new ViewAnimator(settingsContainer, translateAnimation, duration, false);
		viewSlideIn.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				settingsContainer.setVisibility(View.INVISIBLE);
			}
		});
		parallelAnimatorShow.addAnimator(viewSlideIn);
		
		RotateAnimation rotateAnimation = new RotateAnimation(90, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new DecelerateInterpolator(1));
		rotateAnimation.setDuration(duration);
		ViewAnimator rotateToolsAnimation = new ViewAnimator(settingsButton, rotateAnimation);
		parallelAnimatorShow.addAnimator(rotateToolsAnimation);
		
		return parallelAnimatorShow;
	}
	
	/*****************************************************************************************************************
	 ********************************************** Game animations code *********************************************
	 *****************************************************************************************************************/
	
	public AbstractAnimator buildScrambleLettersAnimation(final TextButton[] buttonTextsToAnimate) {
		// The scramble runs for 10 s with a tick every 50 ms unless it is ended earlier.
		return new CountDownAnimator(globalTimer, 10000, 50) {
			
			private Random random = new Random();
			private String[] chars = new String[]{"A", "B", "C", "D","E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S", "T", "U", "V", "Z"};
			
			@Override
			public void onTick(long millisUntilFinished) {
				for (TextButton tb : buttonTextsToAnimate) {
					// Each button gets its own random letter on every tick.
					tb.setText(chars[random.nextInt(chars.length)]);
				}
			}
		};
	}
	
	/**
	 * Creates animation consists of 7 moving animation to and from starting position,
	 * which creates illusion of shaking effect.
	 * @param view View to animate shaking effect on
	 * @param animationDuration single animation duration (7 animation are play in row)
	 * @param bakingForce Initial shaking force
	 * @return Shaking animation for input view
	 */
	public AbstractAnimator buildTrashingAnimator(View view, int animationDuration, double bakingForce) {
		// The vertical shake swings with shrinking amplitudes, -1, 0.6, -0.42, 0.3, -0.18 and 0.09
		// times the force, and each step starts where the previous one ended, so the view comes to
		// rest at 0.
		TranslateAnimation move1Animation = new TranslateAnimation(0, 0, 0, Math.round(-bakingForce));
		move1Animation.setInterpolator(new DecelerateInterpolator());
		move1Animation.setDuration(animationDuration);
		
		TranslateAnimation move2Animation = new TranslateAnimation(0, 0, Math.round(-bakingForce), Math.round(0.6*bakingForce));
		move2Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move2Animation.setDuration(animationDuration);
		
		TranslateAnimation move3Animation = new TranslateAnimation(0, 0, Math.round(0.6*bakingForce), Math.round(-0.42*bakingForce));
		move3Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move3Animation.setDuration(animationDuration);
		
		TranslateAnimation move4Animation = new TranslateAnimation(0, 0, Math.round(-0.42*bakingForce), Math.round(0.3*bakingForce));
		move4Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move4Animation.setDuration(animationDuration);
		
		TranslateAnimation move5Animation = new TranslateAnimation(0, 0, Math.round(0.3*bakingForce), Math.round(-0.18*bakingForce));
		move5Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move5Animation.setDuration(animationDuration);
		
		TranslateAnimation move6Animation = new TranslateAnimation(0, 0, Math.round(-0.18*bakingForce), Math.round(0.09*bakingForce));
		move6Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move6Animation.setDuration(animationDuration);
		
		TranslateAnimation move7Animation = new TranslateAnimation(0, 0, Math.round(0.09*bakingForce), 0);
		move7Animation.setInterpolator(new AccelerateDecelerateInterpolator());
		move7Animation.setDuration(animationDuration);
		
		SequenceAnimator levAnimator2 = new SequenceAnimator();
		levAnimator2.addAnimator(new ViewAnimator(view, move1Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move2Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move3Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move4Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move5Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move6Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move7Animation));
		
		return levAnimator2;
	}
	
	public AbstractAnimator buildTrashingAnimatorHorizontal(View view, int animationDuration, double bakingForce) {

		// The horizontal shake springs back from a shrinking offset, -1, -0.4, -0.2 and so on, and
		// each half-swing is roughly 0.8 times as long as the one before.
		TranslateAnimation move1Animation = new TranslateAnimation(Math.round(-bakingForce), 0, 0, 0);
		move1Animation.setInterpolator(new AccelerateInterpolator());
		move1Animation.setDuration((long)(0.8f*animationDuration));
		
		TranslateAnimation move2Animation = new TranslateAnimation(0, Math.round(-0.4*bakingForce), 0, 0);
		move2Animation.setInterpolator(new DecelerateInterpolator());
		move2Animation.setDuration((long)(0.64f*animationDuration));
		
		TranslateAnimation move3Animation = new TranslateAnimation(Math.round(-0.4*bakingForce), 0, 0, 0);
		move3Animation.setInterpolator(new AccelerateInterpolator());
		move3Animation.setDuration((long)(0.64f*animationDuration));
		
		TranslateAnimation move4Animation = new TranslateAnimation(0, Math.round(-0.2*bakingForce), 0, 0);
		move4Animation.setInterpolator(new DecelerateInterpolator());
		move4Animation.setDuration((long)(0.512f*animationDuration));
		
		TranslateAnimation move5Animation = new TranslateAnimation(Math.round(-0.2*bakingForce), 0, 0, 0);
		move5Animation.setInterpolator(new AccelerateInterpolator());
		move5Animation.setDuration((long)(0.512f*animationDuration));
		
		TranslateAnimation move6Animation = new TranslateAnimation(0, Math.round(-0.1*bakingForce), 0, 0);
		move6Animation.setInterpolator(new DecelerateInterpolator());
		move6Animation.setDuration((long)(0.4096f*animationDuration));
		
		TranslateAnimation move7Animation = new TranslateAnimation(Math.round(-0.1*bakingForce), 0, 0, 0);
		move7Animation.setInterpolator(new AccelerateInterpolator());
		move7Animation.setDuration((long)(0.4096f*animationDuration));
		
		TranslateAnimation move8Animation = new TranslateAnimation(0, Math.round(-0.05*bakingForce), 0, 0);
		move8Animation.setInterpolator(new DecelerateInterpolator());
		move8Animation.setDuration((long)(0.3258f*animationDuration));
		
		TranslateAnimation move9Animation = new TranslateAnimation(Math.round(-0.05*bakingForce), 0, 0, 0);
		move9Animation.setInterpolator(new AccelerateInterpolator());
		move9Animation.setDuration((long)(0.3258f*animationDuration));
		
		TranslateAnimation move10Animation = new TranslateAnimation(0, Math.round(-0.025*bakingForce), 0, 0);
		move10Animation.setInterpolator(new DecelerateInterpolator());
		move10Animation.setDuration((long)(0.26f*animationDuration));
		
		TranslateAnimation move11Animation = new TranslateAnimation(Math.round(-0.025*bakingForce), 0, 0, 0);
		move11Animation.setInterpolator(new AccelerateInterpolator());
		move11Animation.setDuration((long)(0.26f*animationDuration));
		
		SequenceAnimator levAnimator2 = new SequenceAnimator();
		levAnimator2.addAnimator(new ViewAnimator(view, move1Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move2Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move3Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move4Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move5Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move6Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move7Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move8Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move9Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move10Animation));
		levAnimator2.addAnimator(new ViewAnimator(view, move11Animation));
		
		return levAnimator2;
	}

	public AbstractAnimator buildBadgeAnimator(
			final View badge, 
			final View target,
			int trashingIntensity) {
		
		AnimationSet animationSet = new AnimationSet(false);
		
		// The badge drops in from 30 times its size while fading in, and only after that does the
		// target shake.
		ScaleAnimation zoomInAnimation = new ScaleAnimation(30, 1, 30, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		zoomInAnimation.setInterpolator(new AccelerateInterpolator());
		zoomInAnimation.setDuration(300);
		animationSet.addAnimation(zoomInAnimation);
		
		AlphaAnimation fadeInAnimation = new AlphaAnimation(0, 1);
		fadeInAnimation.setDuration(300);
		animationSet.addAnimation(fadeInAnimation);

		SequenceAnimator jumpAnimator = new SequenceAnimator();
		jumpAnimator.addAnimator(new ViewAnimator(badge, animationSet));
		jumpAnimator.addAnimator(buildTrashingAnimator(
				target, 
				trashingIntensity, 
				res.getDimension(R.dimen.puzzle_anim_field_thrashing)));
		
		jumpAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				badge.setVisibility(View.VISIBLE);
				soundManager.playFlyBy();
			}
		});
		
		return jumpAnimator;
	}
	
	public AbstractAnimator buildWriteIntoFieldAnimator(final TextView field, final String text) {
		// An empty text yields a 100 ms Pause instead of a typing animator, so callers always get
		// something to run.
		if (text.length() == 0) {
			return new Pause(globalTimer, 100);
		}
		
		AbstractAnimator resultAnimation = new CountDownAnimator(globalTimer, 10000, 100) {
			int current = 0;
			@Override
			public void onTick(long millisUntilFinished) {
				// current runs from 0 to text.length() inclusive, so the full text is shown on one
				// tick and end() fires on the tick after it.
				if (current > text.length()) {
					end();
				}
				else {
					field.setText(text.subSequence(0, current));
					current++;
				}
			}
		};
		resultAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				field.setText("");
			}
		});
		resultAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end listener writes the whole text, so the field is complete even if the
				// countdown ends before every character is typed.
				field.setText("" + text);
			}
		});
		
		return resultAnimation;
	}

	public AbstractAnimator buildTypeWriterAnimator(
			final TextView field, 
			final String text,
			int durationMilis) {
		
		// An empty text returns a 100 ms Pause, which also keeps the tick interval below from
		// dividing by zero.
		if (text.length() == 0) {
			return new Pause(globalTimer, 100);
		}
		
		// The tick interval is durationMilis / text.length(), so a 1000 ms run over a 10-character
		// text ticks every 100 ms; a text longer than durationMilis gives an interval of 0.
		AbstractAnimator resultAnimation = new CountDownAnimator(globalTimer, durationMilis, durationMilis / text.length()) {
			int current = 0;
			@Override
			public void onTick(long millisUntilFinished) {
				if (current > text.length()) {
					end();
				}
				else {
					field.setText(text.subSequence(0, current));
					current++;
				}
			}
		};
		
		resultAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				field.setText("");
			}
		});

		resultAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				field.setText("" + text);
			}
		});
		
		return resultAnimation;
	}
	
	public AbstractAnimator buildScrambleNumbersAnimation(
			final FontTextView target, 
			final TextButton d1,
			final TextButton d2,
			final TextButton d3,
			final TextButton d4,
			final TextButton s1,
			final TextButton s2) {
		
		return new CountDownAnimator(globalTimer, 10000, 50) {
			
			private Random random = new Random();
			private String[] digits = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9"};
			private String[] signs1 = new String[]{"10", "15", "20"};
			private String[] signs2 = new String[]{"25", "50", "75", "100"};
			
			@Override
			public void onTick(long millisUntilFinished) {
				// random.nextInt(999) + 1 gives numbers from 1 to 999.
				target.setText("" + (random.nextInt(999) + 1));
				d1.setText(digits[random.nextInt(digits.length)]);
				d2.setText(digits[random.nextInt(digits.length)]);
				d3.setText(digits[random.nextInt(digits.length)]);
				d4.setText(digits[random.nextInt(digits.length)]);
				s1.setText(signs1[random.nextInt(signs1.length)]);
				s2.setText(signs2[random.nextInt(signs2.length)]);
			}
		};
	}
	
	public AbstractAnimator buildResultEffectAnimation(
			final FontTextView target, 
			long durationInMilis,
			int count) {
		
		SequenceAnimator sequenceAnimator = new SequenceAnimator();
		
		for (int i = 0; i < count; i++) {
			
			ScaleAnimation firstStep = new ScaleAnimation(1, 1.1f, 1, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			firstStep.setDuration(durationInMilis / 2);
			
			ViewAnimator first = new ViewAnimator(target, firstStep);
			sequenceAnimator.addAnimator(first);
			
			ScaleAnimation secondStep = new ScaleAnimation(1.1f, 1, 1.1f, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
			secondStep.setDuration(durationInMilis / 2);
			
			ViewAnimator second = new ViewAnimator(target, secondStep);
			sequenceAnimator.addAnimator(second);
		}
		
		return sequenceAnimator;
	}
	
	public AbstractAnimator buildAlphaEffectAnimation(
			final View surface, 
			long durationInMilis,
			int count) {
		
		AlphaAnimation effect = new AlphaAnimation(0, 1);
		
		effect.setDuration(durationInMilis);
		// REVERSE with fillAfter means an even repeat count ends fully transparent and an odd one
		// ends fully opaque.
		effect.setRepeatMode(AlphaAnimation.REVERSE);
		effect.setRepeatCount(count);
		effect.setFillAfter(true);
		
		ViewAnimator resultAnimator = new ViewAnimator(surface, effect);
		resultAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				surface.setVisibility(View.VISIBLE);
			}
		});
		
		return resultAnimator;
	}
	
	public AbstractAnimator buildMatchingSolvingAnimation(TextButton[] matchingButtons, ArrayList<Integer> solution) {
		ParallelAnimator animator = new ParallelAnimator();
		
		for (int i = 0; i < solution.size(); i++) {
			// Each button at index solution.get(i) moves vertically to the y position of button i;
			// every move shares the 1000 ms set on the parallel animator.
			float flyFrom = Locator.getLocation((View)matchingButtons[solution.get(i)])[1];
			float flyTo = Locator.getLocation((View)matchingButtons[i])[1];
			
			animator.addAnimator(new ViewAnimator(
					matchingButtons[solution.get(i)], 
					new TranslateAnimation(0, 0, 0, flyTo - flyFrom)));
		}
		
		animator.setDuration(1000);
		
		return animator;
	}
	
	public AbstractAnimator buildCupAlphaAnimation(final ImageView cupImage) {
		AlphaAnimation cupShowAnimation = new AlphaAnimation(0, 1);
		cupShowAnimation.setInterpolator(new AccelerateInterpolator(1));
		ViewAnimator cupShowAnimator = new ViewAnimator(cupImage, cupShowAnimation, 500, false);
		
		cupShowAnimator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				cupImage.setVisibility(View.VISIBLE);
			}
		});
		
		return cupShowAnimator;
	}
	
	public AbstractAnimator buildWinnerSpectacleAnimation(
			final ImageView cupImage, 
			SurfaceView animationSurface, 
			final View rays) {
		
		SequenceAnimator spectacleAnimator = new SequenceAnimator();
		
		spectacleAnimator.addAnimator(buildCupAlphaAnimation(cupImage));
		
		// Build explode animation
		ExplodeAnimation explodeAnimation = new ExplodeAnimation(
				animationSurface.getHolder(), 
				BitmapFactory.decodeResource(res, R.drawable.anim_spectacle_star), 
				Locator.getCentralLocation(cupImage));
		spectacleAnimator.addAnimator(explodeAnimation);
		
		explodeAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundManager.playFireworks();
			}
		});
		
		explodeAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The rays animation is built and played from the explode end listener, so it runs
				// outside the returned sequence, and that sequence can end while the rays keep
				// rotating.
				AnimationSet raysAnimationSet = new AnimationSet(false);
				
				RotateAnimation rotateAnimation = new RotateAnimation(0, 360, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
				rotateAnimation.setDuration(20000);
				// INFINITE is passed here as the repeat mode.
				rotateAnimation.setRepeatMode(AlphaAnimation.INFINITE);
				// A repeat count of INFINITE keeps the rays turning every 20 s until the view's
				// animation is cleared.
				rotateAnimation.setRepeatCount(AlphaAnimation.INFINITE);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				raysAnimationSet.addAnimation(rotateAnimation);
				
				AlphaAnimation raysAnimation = new AlphaAnimation(0, 1);
				raysAnimation.setDuration(3000);
				raysAnimationSet.addAnimation(raysAnimation);
				
				ViewAnimator animator = new ViewAnimator(rays, raysAnimationSet, false);
				
				animator.addAnimationListener(new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						rays.setVisibility(View.VISIBLE);
					}
				});
				
				animator.play();
			}
		});
		
		return spectacleAnimator;
	}
	
	public AbstractAnimator buildWinnerRewardAnimation(
			Bitmap sourceParticle,
			final TextView destinationTextView,
			final View coinsIcon,
			SurfaceView animationSurface, 
			final double reward,
			long animationDuration) {

		ExplodeAnimation explodeAnimation = new ExplodeAnimation(
				animationSurface.getHolder(), 
				sourceParticle,
				Locator.getCentralLocation(destinationTextView));
		
		explodeAnimation.setParticleCount(100);
		
		explodeAnimation.setDuration(animationDuration);

		explodeAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				soundManager.playFireworks();
				
				coinsIcon.setVisibility(View.VISIBLE);
				destinationTextView.setVisibility(View.VISIBLE);
				
				// A whole reward shows without decimals, for example 5.0 as "5", while 5.5 shows
				// as "5.5".
				destinationTextView.setText(reward == Math.round(reward) ? "" + Math.round(reward) : "" + reward);
			}
		});
		
		return explodeAnimation;
	}
	
	private int[] starPositionVersion2() {
		double centerStarX = 
				res.getDimension(R.dimen.toolbar_margine_side) + 
				res.getDimension(R.dimen.toolbar_title_margin_version_2) + 
				res.getDimension(R.dimen.toolbar_icon_version_2) +
				res.getDimension(R.dimen.toolbar_star_size_version_2) / 2;
		double centerStarY = res.getDimension(R.dimen.toolbar_height) / 2;
		
		return new int[] {(int)Math.round(centerStarX), (int)Math.round(centerStarY)};
	}

	private void addTitlebarToLayoutVersion2(ViewGroup rootContainer, TitleBarVersion2 titleBar) {
		// The height passed in is negative, the negated toolbar height, and the bar is added
		// invisible; the show animation slides it down from that same height above.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rootContainer.getWidth(), Math.round(-res.getDimension(R.dimen.toolbar_height)));
		layoutParams.setMargins(0, 0, 0, 0);
		titleBar.setVisibility(View.INVISIBLE);
		titleBar.setLayoutParams(layoutParams);
		rootContainer.addView(titleBar);
	}
	
	public AbstractAnimator buildRatingChangeAnimationVersion2(
			final ViewGroup rootContainer,
			ImageView particleObject, 
			int[] particleStartPosition, 
			TextView ratingCountLabel,
			TitleBarVersion2 titleBar,
			int rank,
			int rating,
			int ratingChange,
			boolean winAnimation) { 
		
		// This adds the title bar to rootContainer when the animator is built, not when it runs,
		// so building it twice adds the bar twice.
		addTitlebarToLayoutVersion2(rootContainer, titleBar);
		
		SequenceAnimator resultAnimator = new SequenceAnimator();
		
		AbstractAnimator showAnime = buildShowTitleBarAnimationVersion2(rootContainer, titleBar);
		
		resultAnimator.addAnimator(showAnime);
		
		// A loss never drops the displayed rating below 0; for example 30 - 50 shows 0.
		int ratingCountEndDisplay = winAnimation ? rating + ratingChange : rating - ratingChange > 0 ? rating - ratingChange : 0; 
		
		ParallelAnimator parallelAnimator = new ParallelAnimator();
		parallelAnimator.addAnimator(buildParticleFlyAnimation(
				rootContainer, 
				particleObject, 
				particleStartPosition, 
				starPositionVersion2(),
				2000));
		// The label counts the change down to 0 while the particles fly to the star.
		parallelAnimator.addAnimator(buildCountUpIntAnimator(ratingCountLabel, ratingChange, 0, 2000));
		// The label count-up chooses its own denominator from rank, so the fourth argument,
		// rounded up to the next hundred, is not what it shows.
		parallelAnimator.addAnimator(buildTitleBarRatingCountUpAnimatorVersion2(titleBar, rank, rating, ratingCountEndDisplay, (rating / 100 + 1) * 100, 2000));
		parallelAnimator.addAnimator(buildTitleBarRatingFillAnimator(titleBar.getProgressBar(), rating, ratingCountEndDisplay, rank, 2000));
		
		resultAnimator.addAnimator(parallelAnimator);
		
		AbstractAnimator hideAnime = buildHideTitleBarAnimationVersion2(rootContainer, titleBar);
		resultAnimator.addAnimator(hideAnime);
		
		return resultAnimator;
	}

	private AbstractAnimator buildTitleBarRatingCountUpAnimatorVersion2(
			final TitleBarVersion2 titleBar, 
			final int rank,
			final int ratingStart, 
			final int ratingEnd, 
			final int end,
			long duration) {
		
		// Rank is taken as rating / 100, so a rank-up happens when the final rating reaches the
		// hundred above the current rank.
		int rankEnd = ratingEnd / 100;
		
		if (rankEnd <= rank) {
			return buildCountUpIntFractionAnimator(titleBar.getProgressText(), ratingStart, ratingEnd, (rank+1)*100, duration);
		}
		
		SequenceAnimator resultAnimator = new SequenceAnimator();
		// The title changes at the end of this pause, which lasts duration/6, between the two
		// count-ups of duration/3.
		final Pause rankChangePause = new Pause(globalTimer, duration/6);
		
		final int rankEndFinal = rankEnd;
		rankChangePause.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				titleBar.setCurrentTitle(rankEndFinal);
				titleBar.setNextTitle((rankEndFinal + 1));
			}
		});
		
		// This counts up to the boundary and shows it as boundary / boundary, for example 200 /
		// 200, before the title changes.
		resultAnimator.addAnimator(buildCountUpIntFractionAnimator(titleBar.getProgressText(), ratingStart, rankEnd * 100, rankEnd * 100, duration/3));
		resultAnimator.addAnimator(rankChangePause);
		resultAnimator.addAnimator(buildCountUpIntFractionAnimator(titleBar.getProgressText(), rankEnd * 100, ratingEnd, (rankEnd + 1)*100, duration/3));
		
		return resultAnimator;
	}

	private AbstractAnimator buildTitleBarRatingFillAnimator(
			final ProgressBar object, 
			final double rating, 
			final double change,
			final int rank,
			long duration) {
		
		// rankEnd is the hundreds of the final rating, so a final rating of 245 gives 2; at or
		// below the current rank the bar fills in one pass with no rank change.
		final int rankEnd = (int)change / 100;
		
		if (rankEnd <= rank) {
			return buildRatingFillAnimation(object, rating, change - rating, duration);
		}
		
		SequenceAnimator resultAnimator = new SequenceAnimator();

		// firstAnimationChange is the distance to the rank boundary, for example 200 - 180 = 20
		// points from 180 up to 200.
		final int firstAnimationChange = (rankEnd * 100) - (int)rating;
		final AbstractAnimator firstAnimation = new CountDownAnimator(globalTimer, duration/3, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Progress is scaled by the full duration although this part runs for only
				// duration/3, so within this part the bar covers about a third of
				// firstAnimationChange; the end listener then sets the bar to its maximum.
				double val = rating + (firstAnimationChange * (duration - millisUntilFinished) / duration);
				object.setProgress((int)Math.round(val));
			}
		};
		firstAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				object.setProgress(object.getMax());
			}
		});
		
		// secondAnimationChange is what remains after the boundary, for example 245 - 180 - 20 =
		// 45.
		final int secondAnimationChange = (int)(change - rating) - firstAnimationChange;
		final AbstractAnimator secondAnimation = new CountDownAnimator(globalTimer, duration/3, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				double val = (rankEnd * 100) + (secondAnimationChange * (duration - millisUntilFinished) / duration);
				object.setProgress((int)Math.round(val));
			}
		};
		
		secondAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				object.setProgress((int)Math.round(change));
			}
		});
		
		final int rankEndFinal = rankEnd;
		final Pause pause = new Pause(globalTimer, duration / 6);
		pause.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The progress maximum becomes the next hundred only after the pause, so the bar
				// shows as full before it restarts from the new rank's scale.
				object.setMax((rankEndFinal+1)*100);
			}
		});
		
		resultAnimator.addAnimator(firstAnimation);
		resultAnimator.addAnimator(pause);
		// Wait for pause before start second part
		resultAnimator.addAnimator(new Pause(globalTimer, duration / 6));
		resultAnimator.addAnimator(secondAnimation);

		return resultAnimator;
	}

	private AbstractAnimator buildShowTitleBarAnimationVersion2(
			final ViewGroup rootContainer,
			final TitleBarVersion2 titleBar) {
		
		// The bar slides down by the toolbar height from above its resting place.
		ViewAnimator resultAnimator = new ViewAnimator(titleBar,new TranslateAnimation(0, 0, -res.getDimension(R.dimen.toolbar_height), 0));
		resultAnimator.setDuration(500);
		
		return resultAnimator;
	}

	private AbstractAnimator buildHideTitleBarAnimationVersion2(
			final ViewGroup rootContainer,
			final TitleBarVersion2 titleBar) {
		
		ViewAnimator resultAnimator = new ViewAnimator(titleBar, new TranslateAnimation(0, 0, 0, -res.getDimension(R.dimen.toolbar_height)));
		resultAnimator.setDuration(500);
		resultAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// After sliding up, the title bar is set to GONE; it stays attached to
				// rootContainer.
				titleBar.setVisibility(View.GONE);
			}
		});
		
		return resultAnimator;
	}

	public AbstractAnimator buildBoosterChangeAnimation(
			final ViewGroup rootContainer,
			ImageView particleObject, 
			int[] particleStartPosition, 
			int[] particleEndPosition,
			TextView countLabel,
			ProgressBar targetBar,
			TextView progressLabel,
			double initalBooster,
			double boosterChange) {
		
		double finalBooster = initalBooster + boosterChange;
		
		// If booster is lower than 1 display as 1.00
		if (finalBooster < 1) {
			finalBooster = 1;
		}
		
		// If booster is higher than 3 display as 4
		if (finalBooster > 3) {
			finalBooster = 4;
		}
		
		ParallelAnimator resultAnimator = new ParallelAnimator();
		resultAnimator.addAnimator(buildParticleFlyAnimation(
				rootContainer, 
				particleObject, 
				particleStartPosition, 
				particleEndPosition,
				2000));
		
		resultAnimator.addAnimator(buildCountUpDoubleAnimator(countLabel, boosterChange, 0, 0.1, 2000, "x"));
		resultAnimator.addAnimator(buildCountUpDoubleAnimator(progressLabel, initalBooster, finalBooster, 0.1, 2000, "x"));
		// The fill receives the raw change, so it follows its own clamp at 1 instead of the
		// label's cap.
		resultAnimator.addAnimator(buildBoosterFillAnimation(targetBar, initalBooster, boosterChange, 2000));
		
		return resultAnimator;
	}

	public AbstractAnimator buildBuyBoosterAnimation(
			ProgressBar boosterProgressBar,
			TextView boosterLabel,
			double initalBooster,
			double boosterChange) {
		
		ParallelAnimator resultAnimator = new ParallelAnimator();
		
		double finalBooster = initalBooster + boosterChange;
		
		// Buying caps the shown value at 4, the same scale the fill divides by.
		if (finalBooster > 4) {
			finalBooster = 4;
		}
		
		resultAnimator.addAnimator(
				buildCountUpDoubleAnimator(
						boosterLabel, 
						initalBooster, 
						finalBooster, 
						0.1, 
						1000, "x"));
		
		resultAnimator.addAnimator(
				buildBoosterFillAnimation(
						boosterProgressBar, 
						initalBooster, 
						boosterChange,
						1000));
		
		return resultAnimator;
	}

	public AbstractAnimator buildBoosterFillAnimation(
			final ProgressBar object, 
			final double booster, 
			final double change,
			long duration) {
		
		AbstractAnimator resultAnimator = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The value is interpolated linearly from the time elapsed, booster + change *
				// elapsed / duration.
				double val = booster + ((double)change * (duration - millisUntilFinished) / (double)duration);
				
				if (val < 1) {
					val = 1;
				}
				
				// The bar treats 4 as full, so with max 100 a value of 2.0 sets the progress to
				// 50; values under 1 are held at 1, which is 25.
				object.setProgress((int)Math.round(val * object.getMax() / 4.0));
			}
		};
		resultAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				double val = booster + change;
				
				if (val < 1) {
					val = 1;
				}
				
				object.setProgress((int)Math.round(val * object.getMax() / 4.0));
			}
		});
		
		return resultAnimator;
	}

	public AbstractAnimator buildRatingFillAnimation(final ProgressBar object, final double rating, final double change, long duration) {
		
		AbstractAnimator resultAnimator = new CountDownAnimator(globalTimer, duration, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				double val = rating + ((double)change * (duration - millisUntilFinished) / duration);
				object.setProgress((int)Math.round(val));
			}
		};
		resultAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				object.setProgress((int)Math.round(rating + change));
			}
		});
		
		return resultAnimator;
	}
	
	public AbstractAnimator buildParticleFlyAnimation(
			final ViewGroup rootContainer,
			ImageView particleObject, 
			int[] particleStartPosition, 
			int[] particleEndPosition,
			long duration) {
		
		ParallelAnimator animator = new ParallelAnimator();
		final int count = 10;
		
		final ImageView[] rewardParticles = new ImageView[count];
		
		BezierTranslateAnimation moveAnimation;
		
		for (int i = 0; i < count; i++) {
			final int j = i;

			rewardParticles[i] = new ImageView(particleObject.getContext());
			// The particle copies the source view's drawable rather than creating a new one.
			rewardParticles[i].setImageDrawable(particleObject.getDrawable());
			
			//Start location
			int[] startPosition = Locator.getLocation(particleObject);
			
			FrameLayout.LayoutParams startLayout = new FrameLayout.LayoutParams(particleObject.getWidth(), particleObject.getHeight(), Gravity.TOP);
			startLayout.setMargins(startPosition[0], startPosition[1], 0, 0);
			rewardParticles[i].setLayoutParams(startLayout);
			
			moveAnimation = new BezierTranslateAnimation(
					0,
					particleEndPosition[0] - particleStartPosition[0],
					0,
					particleEndPosition[1] - particleStartPosition[1],
					0,
					particleEndPosition[1] - particleStartPosition[1]);
			
			moveAnimation.setInterpolator(new AccelerateInterpolator(1));
			moveAnimation.setDuration(duration / 2);
			moveAnimation.setFillAfter(false);
			
			SequenceAnimator fadeInAnimation = new SequenceAnimator();
			
			// Each particle starts later by duration/2/count, so with a duration of 2000 and 10
			// particles the starts fall 100 ms apart and the last one finishes at 0.9 x the
			// duration.
			fadeInAnimation.addAnimator(new Pause(globalTimer, duration / 2 / count * i));
			
			final ViewAnimator particleAnimator = new ViewAnimator(rewardParticles[i], moveAnimation, false);
			
			particleAnimator.addAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					// The particle is attached only when its own flight starts, after its delay,
					// and is hidden but never removed when that flight ends.
					rootContainer.addView(rewardParticles[j]);
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					rewardParticles[j].setVisibility(View.GONE);
				}
			});
			
			fadeInAnimation.addAnimator(particleAnimator);
			
			animator.addAnimator(fadeInAnimation);
		}
		
		return animator;
	}
	
	public AbstractAnimator buildCountUpIntAnimator(
			final TextView tView,
			final int initialCount, 
			final int endCount,
			long durationInMilis) {
		
		AbstractAnimator toReturn = new CountDownAnimator(globalTimer, durationInMilis, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				double valStep = (double)(endCount - initialCount) * (duration - millisUntilFinished) / duration;
				long val = Math.round((double)initialCount + valStep);
				tView.setText("" + val);
			}
		};
		toReturn.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				tView.setText("" + endCount);
			}
		});
		
		return toReturn;
	}
	
	public AbstractAnimator buildCountUpIntFractionAnimator(
			final TextView tView,
			final int initialCount, 
			final int endCount,
			final int maxCount,
			long durationInMilis) {
		
		AbstractAnimator toReturn = new CountDownAnimator(globalTimer, durationInMilis, 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				double valStep = (double)(endCount - initialCount) * (duration - millisUntilFinished) / duration;
				long val = Math.round((double)initialCount + valStep);
				tView.setText("" + val + " / " + maxCount);
			}
		};
		toReturn.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				tView.setText("" + endCount + " / " + maxCount);
			}
		});
		
		return toReturn;
	}
	
	public AbstractAnimator buildCountUpDoubleAnimator(
			final TextView tView,
			final double startCount, 
			final double endCount,
			final double step,
			long durationInMilis,
			final String preText) {
		
		AbstractAnimator toReturn = new CountDownAnimator(globalTimer, durationInMilis, 50) {
			private double currentValue = startCount;
			@Override
			public void onTick(long millisUntilFinished) {
				// ratio is the share of the distance still left to cover, so for 1.0 to 2.0 with
				// currentValue 1.5 it is 0.5; the value steps only once the share of time left has
				// dropped to that ratio or below.
				double ratio = Math.abs((endCount - currentValue) / (endCount - startCount));
				// At most one step is taken per tick, so a range wider than step times the tick
				// count lags, and the end listener's exact endCount is what corrects the final
				// text.
				if (((double)1.0 * millisUntilFinished) / duration <= ratio) {
					if (endCount > startCount) {
						currentValue += step;
					}
					else {
						currentValue -= step;
					}
					// Locale.US fixes the decimal point, so 1.25 prints as "1.3" with the prefix,
					// for example "x 1.3", on every device locale.
					tView.setText(preText+" " + String.format(Locale.US, "%1$,.1f", currentValue));
				}
			}
		};
		toReturn.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				tView.setVisibility(View.VISIBLE);
			}
		});
		toReturn.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				tView.setText(preText+" "+String.format(Locale.US, "%1$,.1f", endCount));
			}
		});
		
		return toReturn;
	}
	
	/*****************************************************************************************************************
	 ********************************************* Dialog used animations ********************************************
	 *****************************************************************************************************************/
	
	/**
	 * Creates animator which displays dialog by default game move from top animation.
	 * @param dialogContainer Dialog parent container, used for correct dialog size/position calculation
	 * @param dialog Dialog view to use for animation
	 * @param background Background to display over ui elements in dialog container
	 * @param slideFromTop If true dialog slides in from the top of the container
	 * @return Dialog show animator, with added listeners to work as default
	 */
	public AbstractAnimator buildShowDialogAnimator(
			final ViewGroup dialogContainer, 
			final View dialog, 
			final View background, 
			boolean slideFromTop) {
		
		ParallelAnimator resultAnimation = new ParallelAnimator();
		
		AlphaAnimation showBackgroundAnimationAlpha = new AlphaAnimation(0, 1);
		ViewAnimator showBackgroundAnimation = new ViewAnimator(background, showBackgroundAnimationAlpha);
		resultAnimation.addAnimator(showBackgroundAnimation);
		
		// When slideFromTop is false the translation is 0 to 0, so only the background fade shows.
		TranslateAnimation showDialog = new TranslateAnimation(0, 0, slideFromTop ? -dialogContainer.getHeight() : 0, 0);
		showDialog.setInterpolator(new DecelerateInterpolator());
		
		ViewAnimator showDialogPopUpAnimation = new ViewAnimator(dialog, showDialog);
		resultAnimation.addAnimator(showDialogPopUpAnimation);
		
		resultAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The dim colour is set and both views are added when the animation starts, and
				// removed when the hide animation ends; showing twice without hiding adds the same
				// views twice.
				background.setBackgroundColor(Color.parseColor("#C0000000"));
				dialogContainer.addView(background);
				dialogContainer.addView(dialog);
			}
		});
		
		// This duration of 150 ms applies to both children at once, so their animations carry no
		// duration of their own.
		resultAnimation.setDuration(150);
		
		return resultAnimation;
	}

	/**
	 * Creates animator which hides dialog by default game move down animation.<br/>
	 * @param dialogContainer Dialog parent container, used for correct dialog size/position calculation
	 * @param dialog Dialog view to use for animation
	 * @param background Background to display over ui elements in dialog container
	 * @return Dialog hide animator, which removes dialog and background from container
	 */
	public AbstractAnimator buildHideDialogAnimator(
			final ViewGroup dialogContainer, 
			final View dialog, 
			final View background) {
		
		ParallelAnimator resultAnimation = new ParallelAnimator();
		
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		ViewAnimator backgroundAnimation = new ViewAnimator(background, alphaAnimation);
		resultAnimation.addAnimator(backgroundAnimation);
		
		TranslateAnimation moveDialogAnimation = new TranslateAnimation(0, 0, 0, dialogContainer.getHeight());
		moveDialogAnimation.setInterpolator(new AccelerateInterpolator());
		
		ViewAnimator dialogAnimation = new ViewAnimator(dialog, moveDialogAnimation);
		resultAnimation.addAnimator(dialogAnimation);
		
		resultAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				background.setBackgroundColor(Color.parseColor("#C0000000"));
				// The shared background leaves without its ended animation, so it does not stay drawn
				// as a disappearing child once the next dialog's show clears that animation.
				background.clearAnimation();
				dialogContainer.removeView(background);
				dialogContainer.removeView(dialog);
			}
		});
		
		resultAnimation.setDuration(150);
		
		return resultAnimation;
	}
	
	/**
	 * Creates animator which displays dialog by "over" animation.<br/>
	 * @param dialogContainer Dialog parent container, used for correct dialog size/position calculation
	 * @param dialog Dialog view to use for animation
	 * @param background Background to display over ui elements in dialog container
	 * @param overPosition X, Y coordinates of the center off scale animation
	 * @return Dialog show animator, with added listeners to work as default
	 */
	public AbstractAnimator buildShowDialogOverAnimator(
			final ViewGroup dialogContainer, 
			final View dialog, 
			final View background,
			int[] overPosition) {
		
		ParallelAnimator resultAnimation = new ParallelAnimator();
		
		AlphaAnimation fadeToAlpha = new AlphaAnimation(0, 1);
		ViewAnimator backgroundAnimation = new ViewAnimator(background, fadeToAlpha);
		resultAnimation.addAnimator(backgroundAnimation);
		
		// overPosition is in absolute pixels relative to the dialog view, not relative to the
		// screen.
		ScaleAnimation scaleOverAnimation = new ScaleAnimation(
				0, 1, 
				0, 1, 
				Animation.ABSOLUTE, overPosition[0], 
				Animation.ABSOLUTE, overPosition[1]);
		
		scaleOverAnimation.setInterpolator(new DecelerateInterpolator());
		
		ViewAnimator dialogAnimation = new ViewAnimator(dialog, scaleOverAnimation);
		resultAnimation.addAnimator(dialogAnimation);
		
		resultAnimation.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				background.setBackgroundColor(Color.parseColor("#C0000000"));
				dialogContainer.addView(background);
				dialogContainer.addView(dialog);
			}
		});
		
		resultAnimation.setDuration(150);
		
		return resultAnimation;
	}

	/**
	 * Creates animator which hides dialog by default game on over animation.<br/>
	 * @param dialogContainer Dialog parent container, used for correct dialog size/position calculation
	 * @param dialog Dialog view to use for animation
	 * @param background Background to display over ui elements in dialog container
	 * @param overPosition X, Y coordinates of the center off scale animation
	 * @return Hide dialog by scaling animation
	 */
	public AbstractAnimator buildHideDialogOverAnimator(
			final ViewGroup dialogContainer, 
			final View dialog, 
			final View background,
			int[] overPosition) {
		
		ParallelAnimator resultAnimation = new ParallelAnimator();
		
		AlphaAnimation fadeToAlpha = new AlphaAnimation(1, 0);
		ViewAnimator backgroundAnimation = new ViewAnimator(background, fadeToAlpha);
		resultAnimation.addAnimator(backgroundAnimation);
		
		ScaleAnimation scaleOverAnimation  = new ScaleAnimation(1, 0, 
				1, 0, 
				Animation.ABSOLUTE, overPosition[0],  
				Animation.ABSOLUTE, overPosition[1]);
		
		scaleOverAnimation.setInterpolator(new AccelerateInterpolator());
		
		ViewAnimator dialogAnimation = new ViewAnimator(dialog, scaleOverAnimation);
		resultAnimation.addAnimator(dialogAnimation);
		
		resultAnimation.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				background.setBackgroundColor(Color.parseColor("#C0000000"));
				dialogContainer.removeView(background);
				dialogContainer.removeView(dialog);
			}
		});
		
		resultAnimation.setDuration(150);
		
		return resultAnimation;
	}
	
	/**
	 * Builds left card flip animator.<br/>
	 * Right card should be flipped out of sight, while left card should rotate opposite,
	 * so end result display automatically rotation on left and finish "correctly".
	 * @param topCard View to do flip from back to front
	 * @param bottomCard View to flip back out of sight
	 * @param duration Duration in milliseconds to use for animations
	 * @return Built animator object
	 */
	public AnimatorSet buildLeftCardFlipAnimator(
			final View topCard,
			final View bottomCard,
			int duration) {
		AnimatorSet flipInSet = new AnimatorSet();
        // The front starts hidden and becomes visible in one step at the halfway point, when the
        // rotation is edge-on, so its back face is never shown.
        ObjectAnimator flipInScalePre = ObjectAnimator.ofFloat(topCard, "alpha", 1, 0);
        flipInScalePre.setDuration(0);
        ObjectAnimator flipInRotate = ObjectAnimator.ofFloat(topCard, "rotationY", -180, 0);
        flipInRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipInRotate.setDuration(duration);
        ObjectAnimator flipInScale = ObjectAnimator.ofFloat(topCard, "alpha", 0, 1);
        flipInScale.setDuration(1);
        flipInScale.setStartDelay(duration/2);
        flipInSet.play(flipInScalePre).with(flipInRotate).with(flipInScale);
        
        AnimatorSet flipOutSet = new AnimatorSet();
        ObjectAnimator flipOutRotate = ObjectAnimator.ofFloat(bottomCard, "rotationY", 0, 180);
        flipOutRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipOutRotate.setDuration(duration);
        // The card turning away drops its alpha to 0 at the halfway point, in the same way.
        ObjectAnimator flipOutScale = ObjectAnimator.ofFloat(bottomCard, "alpha", 1, 0);
        flipOutScale.setStartDelay(duration/2);
        flipOutScale.setDuration(1);
        
        flipOutSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// topCard becomes clickable when the left flip starts, and the right flip makes it
				// unclickable only when it ends.
				topCard.setClickable(true);
			}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        // The out and in sets start together, so the two cards swap in a single motion of the
        // given duration.
        flipOutSet.play(flipOutRotate).with(flipOutScale).with(flipInSet);
        
        return flipOutSet;
	}
	
	/**
	 * Builds right card flip animator.<br/>
	 * This is opposite animator to existing left card flip animator.
	 * @param topCard View to flip out of sight
	 * @param bottomCard View to do flip from back to front
	 * @param duration Duration in milliseconds to use for animations
	 * @return Built animator object
	 */
	public AnimatorSet buildRightCardFlipAnimator(
			final View topCard,
			final View bottomCard,
			int duration) {
		AnimatorSet flipInSet = new AnimatorSet();
        ObjectAnimator flipInScalePre = ObjectAnimator.ofFloat(bottomCard, "alpha", 1, 0);
        flipInScalePre.setDuration(0);
        ObjectAnimator flipInRotate = ObjectAnimator.ofFloat(bottomCard, "rotationY", 180, 0);
        flipInRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipInRotate.setDuration(duration);
        ObjectAnimator flipInScale = ObjectAnimator.ofFloat(bottomCard, "alpha", 0, 1);
        flipInScale.setDuration(1);
        flipInScale.setStartDelay(duration/2);
        flipInSet.play(flipInScalePre).with(flipInRotate).with(flipInScale);
        
        AnimatorSet flipOutSet = new AnimatorSet();
        ObjectAnimator flipOutRotate = ObjectAnimator.ofFloat(topCard, "rotationY", 0, -180);
        flipOutRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipOutRotate.setDuration(duration);
        ObjectAnimator flipOutScale = ObjectAnimator.ofFloat(topCard, "alpha", 1, 0);
        flipOutScale.setStartDelay(duration/2);
        flipOutScale.setDuration(1);
        
        flipOutSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			// The clickable flag clears only at the end, so topCard can still be clicked while it
			// is turning away.
			@Override public void onAnimationEnd(Animator animation) {topCard.setClickable(false);}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipOutSet.play(flipOutRotate).with(flipOutScale).with(flipInSet);
        
        return flipOutSet;
	}
	
	/**
	 * Builds top card flip animator.<br/>
	 * Bottom card should be flipped out of sight, while top card should rotate opposite.
	 * @param topCard View to do flip from back to front
	 * @param bottomCard View to flip back out of sight
	 * @param duration Duration in milliseconds to use for animations
	 * @return Built animator object
	 */
	public AnimatorSet buildTopCardFlipAnimator(
			final View topCard,
			final View bottomCard,
			int duration) {
		AnimatorSet flipInSet = new AnimatorSet();
        ObjectAnimator flipInScalePre = ObjectAnimator.ofFloat(topCard, "alpha", 1, 0);
        flipInScalePre.setDuration(0);
        ObjectAnimator flipInRotate = ObjectAnimator.ofFloat(topCard, "rotationX", -180, 0);
        flipInRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipInRotate.setDuration(duration);
        ObjectAnimator flipInScale = ObjectAnimator.ofFloat(topCard, "alpha", 0, 1);
        flipInScale.setDuration(1);
        flipInScale.setStartDelay(duration/2);
        flipInSet.play(flipInScalePre).with(flipInRotate).with(flipInScale);
        
        AnimatorSet flipOutSet = new AnimatorSet();
        ObjectAnimator flipOutRotate = ObjectAnimator.ofFloat(bottomCard, "rotationX", 0, 180);
        flipOutRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipOutRotate.setDuration(duration);
        ObjectAnimator flipOutScale = ObjectAnimator.ofFloat(bottomCard, "alpha", 1, 0);
        flipOutScale.setStartDelay(duration/2);
        flipOutScale.setDuration(1);
        
        flipOutSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// As in the left flip, topCard becomes clickable as soon as this flip starts.
				topCard.setClickable(true);
			}
			@Override public void onAnimationRepeat(Animator animation) {}
			@Override public void onAnimationEnd(Animator animation) {}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipOutSet.play(flipOutRotate).with(flipOutScale).with(flipInSet);
        
        return flipOutSet;
	}
	
	/**
	 * Builds bottom card flip animator.<br/>
	 * This is opposite animator to existing top card flip animator.
	 * @param topCard View to flip out of sight
	 * @param bottomCard View to do flip from back to front
	 * @param duration Duration in milliseconds to use for animations
	 * @return Built animator object
	 */
	public AnimatorSet buildBottomCardFlipAnimator(
			final View topCard,
			final View bottomCard,
			int duration) {
		AnimatorSet flipInSet = new AnimatorSet();
        ObjectAnimator flipInScalePre = ObjectAnimator.ofFloat(bottomCard, "alpha", 1, 0);
        flipInScalePre.setDuration(0);
        ObjectAnimator flipInRotate = ObjectAnimator.ofFloat(bottomCard, "rotationX", 180, 0);
        flipInRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipInRotate.setDuration(duration);
        ObjectAnimator flipInScale = ObjectAnimator.ofFloat(bottomCard, "alpha", 0, 1);
        flipInScale.setDuration(1);
        flipInScale.setStartDelay(duration/2);
        flipInSet.play(flipInScalePre).with(flipInRotate).with(flipInScale);
        
        AnimatorSet flipOutSet = new AnimatorSet();
        ObjectAnimator flipOutRotate = ObjectAnimator.ofFloat(topCard, "rotationX", 0, -180);
        flipOutRotate.setInterpolator(new AccelerateDecelerateInterpolator());
        flipOutRotate.setDuration(duration);
        ObjectAnimator flipOutScale = ObjectAnimator.ofFloat(topCard, "alpha", 1, 0);
        flipOutScale.setStartDelay(duration/2);
        flipOutScale.setDuration(1);
        
        flipOutSet.addListener(new Animator.AnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {}
			@Override public void onAnimationRepeat(Animator animation) {}
			// As in the right flip, topCard stays clickable until this flip has finished.
			@Override public void onAnimationEnd(Animator animation) {topCard.setClickable(false);}
			@Override public void onAnimationCancel(Animator animation) {}
		});
        
        flipOutSet.play(flipOutRotate).with(flipOutScale).with(flipInSet);
        
        return flipOutSet;
	}
	
	public AbstractAnimator buildShowVsAnimator(final ImageView vsImage) {
		ScaleAnimation vsAnimator = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		vsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		
		AbstractAnimator vsAnimatorView = new ViewAnimator(vsImage, vsAnimator, 500, false);
		vsAnimatorView.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				vsImage.setVisibility(View.VISIBLE);
			}
		});
		
		return vsAnimatorView;
	}
	
	public AbstractAnimator getScaleElementToCenter(final View element, int duration) {
		ScaleAnimation scaleElementAnimation = new ScaleAnimation(
				1, 0, 1, 0, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		
		scaleElementAnimation.setDuration(duration);
		
		scaleElementAnimation.setInterpolator(new AccelerateInterpolator());
		AbstractAnimator result = new ViewAnimator(element, scaleElementAnimation, false);
		
		result.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				element.setVisibility(View.INVISIBLE);
				// The element is also disabled, so it cannot receive clicks while it is invisible.
				element.setEnabled(false);
			}
		});
		
		return result;
	}
	
	public AbstractAnimator getScaleElementFromCenterAnimator(final View element, int duration) {
		ScaleAnimation scaleElementAnimation = new ScaleAnimation(
				0, 1, 0, 1, 
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		
		scaleElementAnimation.setDuration(duration);
		
		scaleElementAnimation.setInterpolator(new AccelerateInterpolator());
		
		ViewAnimator result = new ViewAnimator(element, scaleElementAnimation, false);
		
		result.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility is restored here, but enabled is not reset after a scale to centre.
				element.setVisibility(View.VISIBLE);
			}
		});
		
		return result;
	}
}
