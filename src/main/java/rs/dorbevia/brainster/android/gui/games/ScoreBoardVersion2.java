/*
 * Two-player game scoreboard view. It inflates a layout holding each side's name, avatar, score
 * and turn arrow, plus a circular countdown, and a game screen calls its methods to drive them.
 * initScoreboard must run before timers with sound, turn-arrow swings or count-up animators are
 * used, because app and animExec are only assigned there. Countdowns run through GameTimer, whose
 * tick, timeout and cancel callbacks feed updateProgress or updateTransitionProgress and
 * cancelProgress. Score totals live in bluePoints and redPoints and are shown through animators
 * the caller schedules, while the connection flags decide whether fade and interaction backgrounds
 * may be changed.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.TimerHandlerIF;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SemaphorePointsCountUpAnimator;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;
import rs.selvavik.player.message.GameSequenceStarted;
import rs.selvavik.player.message.PlayerInfo;

public class ScoreBoardVersion2 extends RelativeLayout {

	public static final int NO_PLAYER = -1;

	public static final int BLUE_PLAYER = 0;

	public static final int RED_PLAYER = 1;

	/**
	 * Whole seconds remaining below which updateProgress paints the ring red, that is 0 or 1
	 * seconds left.
	 */
	private static final int RED_TIMEOUT = 2;

	/**
	 * Whole seconds remaining below which the ring turns orange and the tick-tack sound may play;
	 * red takes over below RED_TIMEOUT, so orange covers 2 to 5 seconds left.
	 */
	private static final int ORANGE_TIMEOUT = 6;

	// UI
	private FontTextView redScore;

	private FontTextView blueScore;

	private FontTextView redName;

	private FontTextView blueName;

	private RoundedImageView redPicture;

	private RoundedImageView bluePicture;

	private ProgressBar timerProgress;

	private FontTextView progressText;

	// Animation
	private AnimationExecutor animExec;

	private SemaphorePointsCountUpAnimator redPointsAnimator;

	private SemaphorePointsCountUpAnimator bluePointsAnimator;

	private boolean soundsEnabled;

	/**
	 * Countdown length in whole seconds and the progress bar maximum; progress is shown as max
	 * minus the seconds left.
	 */
	private int max;

	private GameTimer gameTimer = new GameTimer();

	/**
	 * Zero-length rotation fixed at -90 degrees about the bar's centre with fillAfter; it is
	 * reapplied after each progress change so the bar stays drawn turned by -90 degrees.
	 */
	private RotateAnimation rotate;

	private ImageView redArrow;

	private ImageView blueArrow;

	private View blueFadeView;

	private View redFadeView;

	private RelativeLayout timerContainer;

	private ImageView redDisconnectedImage;

	private ImageView blueDisconnectedImage;

	// Constructors
	public ScoreBoardVersion2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ScoreBoardVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScoreBoardVersion2(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Called from every constructor; it caches the child views of the inflated layout and shows
	 * the default avatar on both sides until initScoreboard loads the real pictures.
	 */
	private void init(Context context) {
		// Inflate
		inflate(context, R.layout.scoreboard_version_2, this);

		// UI
		redScore = (FontTextView) findViewById(R.id.red_score);
		blueScore = (FontTextView) findViewById(R.id.blue_score);
		redName = (FontTextView) findViewById(R.id.red_name);
		blueName = (FontTextView) findViewById(R.id.blue_name);
		redPicture = (RoundedImageView) findViewById(R.id.red_picture);
		bluePicture = (RoundedImageView) findViewById(R.id.blue_picture);
		redPicture.setImageResource(R.drawable.avatar);
		bluePicture.setImageResource(R.drawable.avatar);

		timerProgress = (ProgressBar) findViewById(R.id.timer_progress_bar);
		timerProgress.setProgress(0);
		progressText = (FontTextView) findViewById(R.id.timer_progress_text);

		// Animation
		rotate = new RotateAnimation(-90f, -90f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		rotate.setDuration(0);
		rotate.setFillAfter(true);

		blueFadeView = findViewById(R.id.blue_player_fade_container);
		redFadeView = findViewById(R.id.red_player_fade_container);
		timerContainer = (RelativeLayout) findViewById(R.id.timer_container);
		blueDisconnectedImage = (ImageView) findViewById(R.id.blue_player_disconnect_image);
		redDisconnectedImage = (ImageView) findViewById(R.id.red_player_disconnect_image);

		blueArrow = (ImageView) findViewById(R.id.on_turn_blue_arrow);
		redArrow = (ImageView) findViewById(R.id.on_turn_red_arrow);
	}

	private PlayerInfo bluePlayer;

	private PlayerInfo redPlayer;

	private int redPoints = 0;

	private int bluePoints = 0;

	private ApplicationService app;

	/**
	 * Red is the GameSequenceStarted player and blue the given PlayerInfo. Both score texts are
	 * reset to 0, but bluePoints and redPoints keep their current values.
	 */
	public void initScoreboard(GameSequenceStarted starting, PlayerInfo blue, final ApplicationService app) {
		animExec = new AnimationExecutor("score-board", app);

		bluePlayer = blue;
		redPlayer = starting;

		blueScore.setText("0");
		redScore.setText("0");

		// SHORT NAME
		String blueName_ = (bluePlayer.getNameShort() != null) ? bluePlayer.getNameShort() : bluePlayer.getName();

		String redName_ = (redPlayer.getNameShort() != null) ? redPlayer.getNameShort() : redPlayer.getName();

		// A name longer than 10 characters that contains a space is cut at its first space. For
		// example, a 14-character name whose first space is at index 5 keeps only those 5
		// characters, while a 12-character name with no space is kept whole.
		if (blueName_.length() > 10 && blueName_.contains(" "))
			blueName_ = blueName_.substring(0, blueName_.indexOf(" "));

		if (redName_.length() > 10 && redName_.contains(" "))
			redName_ = redName_.substring(0, redName_.indexOf(" "));

		blueName.setText(blueName_);
		redName.setText(redName_);

		// picture
		int smallHalf = (int) (getContext().getResources().getDimension(R.dimen.scoreboard_picture));

		// The picture size comes from a dimension resource truncated to whole pixels and is used
		// for both width and height.
		app.getImageManager().displayImage(bluePlayer, bluePicture, smallHalf, smallHalf);
		app.getImageManager().displayImage(redPlayer, redPicture, smallHalf, smallHalf);

		this.app = app;
	}

	// Progress

	public void setMax(int max) {
		this.max = max;
		this.timerProgress.setMax(max);
	}

	/**
	 * Called with the remaining milliseconds. With max 30 and 4500 ms left, seconds is 4 and
	 * progress is 26; 26 > 28 fails, 26 > 24 holds, so the ring turns orange. The colour is only
	 * reset to white by cancelProgress or onStartTimer, so it stays red or orange until then.
	 */
	public void updateProgress(long millisUntilFinished) {
		int seconds = (int) (millisUntilFinished / 1000);
		timerProgress.setProgress(max - seconds);
		timerProgress.startAnimation(rotate);

		if ((max - seconds) > (max - RED_TIMEOUT)) {
			timerProgress.setBackgroundResource(R.drawable.timer_inner_red_version_2);
		} else if ((max - seconds) > (max - ORANGE_TIMEOUT)) {
			timerProgress.setBackgroundResource(R.drawable.timer_inner_orange_version_2);
		}

		if (soundsEnabled) {
			// Plays only while the remainder within the current second is above 500 ms and fewer
			// than 6 whole seconds are left: at 4700 ms it plays, at 4300 ms it does not.
			if (millisUntilFinished % 1000 > 500 && (max - seconds) > (max - ORANGE_TIMEOUT)) {
				app.getSoundManager().playTickTack();
			}
		}
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(seconds + "");
	}

	/**
	 * Empties the ring, makes it white and clears the text; progressText itself stays visible.
	 */
	public void cancelProgress() {
		timerProgress.setProgress(0);
		timerProgress.setBackgroundResource(R.drawable.timer_inner_white_version_2);
		timerProgress.startAnimation(rotate);
		progressText.setText("");
	}

	public void setProgress(int progress) {
		timerProgress.setProgress(progress);

	}

	public int getProgress() {
		return timerProgress.getProgress();

	}

	/**
	 * maxValue is in seconds; it becomes max, and the full count is shown before any tick arrives.
	 */
	public void onStartTimer(int maxValue) {
		setMax(maxValue);
		timerProgress.setProgress(0);
		timerProgress.setBackgroundResource(R.drawable.timer_inner_white_version_2);
		progressText.setText(maxValue + "");
	}

	/**
	 * timeout is in milliseconds and is truncated to seconds for the display, so 30500 shows 30.
	 * The soundsEnabled argument replaces the current setting for this and later countdowns.
	 */
	public void startTimer(int timeout, final TimeoutHandlerIF timeoutHandler, boolean soundsEnabled) {

		this.onStartTimer(timeout / 1000);
		this.soundsEnabled = soundsEnabled;

		gameTimer.startTimer(timeout, new TimerHandlerIF() {

			@Override
			public void onTimeout() {
				// The display is stopped and reset before the handler runs, so the handler sees an
				// empty white ring. The clock ring plays last and reads soundsEnabled at timeout
				// time, so a setSoundsEnabled call made during the countdown applies.
				ScoreBoardVersion2.this.stopTimer();
				if (timeoutHandler != null) {
					timeoutHandler.timeout();
				}
				if (ScoreBoardVersion2.this.soundsEnabled) {
					ScoreBoardVersion2.this.app.getSoundManager().playClockRing();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				ScoreBoardVersion2.this.updateProgress(millisUntilFinished);
			}

			@Override
			public void onCancel() {
				ScoreBoardVersion2.this.cancelProgress();
			}
		});
	}

	/**
	 * Same flow as startTimer, but ticks go to updateTransitionProgress, which changes no colour
	 * and plays no sound; soundsEnabled is left as it is and no clock ring plays on timeout.
	 */
	public void startTransitionTimer(int timeout, final TimeoutHandlerIF timeoutHandler) {
		this.onStartTimer(timeout / 1000);
		gameTimer.startTimer(timeout, new TimerHandlerIF() {

			@Override
			public void onTimeout() {
				ScoreBoardVersion2.this.stopTimer();
				if (timeoutHandler != null) {
					timeoutHandler.timeout();
				}
			}

			@Override
			public void onTick(long millisUntilFinished) {
				ScoreBoardVersion2.this.updateTransitionProgress(millisUntilFinished);
			}

			@Override
			public void onCancel() {
				ScoreBoardVersion2.this.cancelProgress();
			}
		});
	}

	public void updateTransitionProgress(long millisUntilFinished) {
		int seconds = (int) (millisUntilFinished / 1000);
		timerProgress.setProgress(max - seconds);
		timerProgress.startAnimation(rotate);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(seconds + "");
	}

	/**
	 * Resets the display itself rather than relying on the onCancel callback.
	 */
	public void stopTimer() {
		gameTimer.cancel();
		cancelProgress();
	}

	/**
	 * Performs no running check of its own and is equivalent to stopTimer.
	 */
	public void stopTimerIfRunning() {
		stopTimer();
	}

	public void setSoundsEnabled(boolean soundsEnabled) {
		this.soundsEnabled = soundsEnabled;
	}

	// Visibility

	public void setTimerVisible(boolean status) {

		// INVISIBLE keeps the timer's space in the layout, so neighbouring views do not shift.
		timerContainer.setVisibility(status ? View.VISIBLE : View.INVISIBLE);
	}

	// Interface
	public TextView getBluePointsHolder() {
		return blueScore;
	}

	public TextView getRedPointsHolder() {
		return redScore;
	}

	/**
	 * Only sets the counter that the next count-up starts from; the shown score text is unchanged.
	 */
	public void setRedPoints(int points) {
		redPoints = points;
	}

	public void setBluePoints(int points) {
		bluePoints = points;
	}

	public void setBlueName(String name) {
		blueName.setText(name);
	}

	public void setRedName(String name) {
		redName.setText(name);
	}

	// Animating

	private int onTurn = -1;

	/**
	 * Values other than the three player constants are ignored.
	 */
	public void setActivePlayer(int player) {
		if (player == BLUE_PLAYER) {
			setTurnBlue();
		} else if (player == RED_PLAYER) {
			setTurnRed();
		} else if (player == NO_PLAYER) {
			setNoTurn();
		}
	}

	/**
	 * onTurn starts as -1, the same as NO_PLAYER, so a first call returns early and leaves the
	 * arrows as the layout set them.
	 */
	public void setNoTurn() {
		if (onTurn == NO_PLAYER) {
			return;
		}
		onTurn = NO_PLAYER;
		redArrow.setVisibility(View.INVISIBLE);
		blueArrow.setVisibility(View.INVISIBLE);
	}

	public void setTurnBlue() {
		if (onTurn == BLUE_PLAYER) {
			return;
		}
		// onTurn changes before the animation runs, so another call for blue during the swing
		// returns early.
		if (onTurn == RED_PLAYER) {
			// zavrti
			onTurn = BLUE_PLAYER;
			// The pivot x is a fraction of the arrow's own width. With a margin of 10 and a width
			// of 40 the ratio is 0.25, so the red arrow swings 180 degrees counter-clockwise
			// around a point a quarter width to its left. At the end the two arrows swap
			// visibility.
			float offset = getResources().getDimension(R.dimen.scoreboard_turn_arrow_margin_version_2)
					/ getResources().getDimension(R.dimen.scoreboard_turn_arrow_w_version_2);
			RotateAnimation r = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, -offset,
					Animation.RELATIVE_TO_SELF, 0.5f);

			ViewAnimator anim = new ViewAnimator(redArrow, r, 400, false);
			anim.addAnimationListener(new EndAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					blueArrow.setVisibility(View.VISIBLE);
					redArrow.setVisibility(View.INVISIBLE);
				}
			});

			animExec.scheduleAnimation(anim);
		} else {
			// Coming from NO_PLAYER there is no arrow to swing, so visibility switches at once.
			onTurn = BLUE_PLAYER;
			redArrow.setVisibility(View.INVISIBLE);
			blueArrow.setVisibility(View.VISIBLE);
		}
	}

	public void setTurnRed() {
		if (onTurn == RED_PLAYER) {
			return;
		}
		if (onTurn == BLUE_PLAYER) {
			// zavrti

			onTurn = RED_PLAYER;

			// Adding 1 puts the pivot past the blue arrow's right edge by the margin ratio, 1.25
			// widths with the numbers above, and the swing is clockwise, mirroring setTurnBlue.
			float offset = getResources().getDimension(R.dimen.scoreboard_turn_arrow_margin_version_2)
					/ getResources().getDimension(R.dimen.scoreboard_turn_arrow_w_version_2) + 1;
			RotateAnimation r = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, offset,
					Animation.RELATIVE_TO_SELF, 0.5f);

			ViewAnimator anim = new ViewAnimator(blueArrow, r, 400, false);
			anim.addAnimationListener(new EndAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					redArrow.setVisibility(View.VISIBLE);
					blueArrow.setVisibility(View.INVISIBLE);
				}
			});

			animExec.scheduleAnimation(anim);
		} else {
			onTurn = RED_PLAYER;
			blueArrow.setVisibility(View.INVISIBLE);
			redArrow.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only the blue side is affected; blur chooses the blurred background instead of the glass
	 * one.
	 */
	public void disableScoreInteraction(boolean blur) {
		disableBlueInteraction(blur);
	}

	public void enableScoreInteraction() {
		enableBlueInteraction();
	}

	private boolean blueConnected = true;
	private boolean redConnected = true;

	public void disableBlueInteraction(boolean blur) {
		// Skipped while blue is disconnected, so the disconnect background set by
		// setBlueConnection is not overwritten.
		if (blueConnected) {
			blueFadeView.setBackgroundResource(blur ? R.drawable.semafor_player_fade_background_blur : R.drawable.semafor_player_fade_background_glass_version_2);
		}
	}

	public void enableBlueInteraction() {
		if (blueConnected) {
			blueFadeView.setBackgroundResource(R.drawable.semafor_player_fade_background_glass_version_2);
		}

	}

	/**
	 * The opponent is the red side.
	 */
	public void setOpponentConnection(boolean connected) {
		setRedConnection(connected);
	}

	/**
	 * Also records the flag that gates the interaction backgrounds and the fade animators; the
	 * disconnect image shows only while disconnected.
	 */
	public void setBlueConnection(boolean isConnected) {
		blueConnected = isConnected;
		blueFadeView.setBackgroundResource(isConnected ? R.drawable.semafor_player_fade_background_glass_version_2 : R.drawable.semafor_player_fade_background_disconnect);
		blueDisconnectedImage.setVisibility(blueConnected ? View.INVISIBLE : View.VISIBLE);
	}

	public void setRedConnection(boolean isConnected) {
		redConnected = isConnected;
		redFadeView.setBackgroundResource(isConnected ? R.drawable.semafor_player_fade_background_glass_version_2 : R.drawable.semafor_player_fade_background_disconnect);
		redDisconnectedImage.setVisibility(redConnected ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Any player value other than BLUE_PLAYER, NO_PLAYER included, goes to red.
	 */
	public AbstractAnimator getCountUpPointsAnimator(int player, int addpoints) {
		if (player == BLUE_PLAYER) {
			return getBlueCountUpPointsAnimator(addpoints);
		} else {
			return getRedCountUpPointsAnimator(addpoints);
		}
	}

	/**
	 * Kreira animator koji ce podize broj poena korisnika za odredjeni iznos u trajanju od jedne sekunde
	 * 
	 * @param addpoints
	 *            broj za koji zelimo da se poveca broj poena korisnika
	 */
	public AbstractAnimator getBlueCountUpPointsAnimator(int addpoints) {
		// The total updates at once. If an animator from an earlier call has not ended, it is
		// retargeted to the new total and a 50-unit Pause is returned, so the caller still has a
		// step to schedule. With 10 points, +5 builds a 10-to-15 animator, and +3 before it ends
		// retargets it to 18.
		int points = bluePoints += addpoints;
		if (bluePointsAnimator != null) {
			bluePointsAnimator.setTargetValue(points);
			return new Pause(app.getGlobalTimer(), 50);
		} else {
			bluePointsAnimator = new SemaphorePointsCountUpAnimator(app.getGlobalTimer(), blueScore, (bluePoints - addpoints), bluePoints,
					1000L);
			bluePointsAnimator.addAnimationListener(new EndAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					// Writes the final total and clears the field, so the next call builds a new
					// animator starting from that total.
					blueScore.setText(bluePoints + "");
					blueScore.invalidate();
					bluePointsAnimator = null;
				}
			});

			return bluePointsAnimator;
		}
	}

	/**
	 * Kreira animator koji ce podize broj poena protivnika za odredjeni iznos u trajanju od jedne sekunde
	 * 
	 * @param addpoints
	 *            broj za koji zelimo da se poveca broj poena protivnika
	 */
	public AbstractAnimator getRedCountUpPointsAnimator(int addpoints) {

		// Same retarget-or-create scheme as the blue side, counting from redPoints as it was
		// before the addition.
		int points = redPoints += addpoints;
		if (redPointsAnimator != null) {
			redPointsAnimator.setTargetValue(points);
			return new Pause(app.getGlobalTimer(), 50);
		} else {
			redPointsAnimator = new SemaphorePointsCountUpAnimator(app.getGlobalTimer(), redScore, (redPoints - addpoints), redPoints,
					1000L);
			redPointsAnimator.addAnimationListener(new EndAnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					redScore.setText(redPoints + "");
					redScore.invalidate();
					redPointsAnimator = null;
				}
			});

			return redPointsAnimator;
		}

	}

	/**
	 * A disconnected side gets a 300-unit Pause instead, so its disconnect background is not faded
	 * while a sequence still keeps a step.
	 */
	public AbstractAnimator getBlueFadeContainerAnimator(float from, float to, int duration, boolean fillAfter) {
		if (!blueConnected) {
			return new Pause(app.getGlobalTimer(), 300);
		}
		Animation a = new AlphaAnimation(from, to);
		AbstractAnimator anim = new ViewAnimator(blueFadeView, a, duration, fillAfter);
		return anim;
	}

	public AbstractAnimator getRedFadeContainerAnimator(float from, float to, int duration, boolean fillAfter) {
		if (!redConnected) {
			return new Pause(app.getGlobalTimer(), 300);
		}

		Animation a = new AlphaAnimation(from, to);
		AbstractAnimator anim = new ViewAnimator(redFadeView, a, duration, fillAfter);
		return anim;
	}
}
