/*
 * Base screen for one game of a match. It ties the shared score board and status bar to the
 * current game controller, turns server messages into score, status and timer updates, and builds
 * the animations that move from the intro to the game. Unless in preview, construction registers
 * the view with the controller and sends ReadyEvent. StartGame then slides the intro out, and
 * FinishGame starts a transition timer whose expiry sends GameFinished. Interaction is blocked by
 * making gameTopContainer clickable, and isBlur records whether that overlay is dimmed. gameIntro,
 * gameInnerContainer and helpKit are only read here, so they must be set before the methods that
 * use them run.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.util.Locator;
import rs.selvavik.communication.message.FinishGame;
import rs.selvavik.communication.message.GameFinished;
import rs.selvavik.communication.message.GameIntroFinished;
import rs.selvavik.communication.message.HelpKitRequest;
import rs.selvavik.communication.message.ReadyEvent;
import rs.selvavik.communication.message.Score;
import rs.selvavik.communication.message.StartGame;
import rs.selvavik.player.message.OpponentLeftGame;
import rs.selvavik.player.message.OpponentResumedGame;
import rs.selvavik.player.store.Item;

public class GameView extends ControlledView {

	protected static final int PUZZLE = 0;
	protected static final int MATCHING = 1;
	protected static final int QUIZ = 2;
	protected static final int ASSOCIATIONS = 3;

	/**
	 * Player codes passed to scoreBoard.setActivePlayer and the points animators; ME goes with the
	 * blue side and OPPONENT with the red side.
	 */
	public static final int NO_ACTIVE = -1;
	public static final int ME = 0;
	public static final int OPPONENT = 1;
	public static final int SAME_PLAYER = 2;
	
	/**
	 * ARGB background of gameTopContainer while interaction is disabled with blur: it is partly
	 * opaque, so the game underneath is dimmed. GLASS_COLOR has zero alpha, so the clickable
	 * overlay still catches touches while showing nothing.
	 */
	protected static int BLUR_COLOR = Color.parseColor("#90000000");
	protected static int GLASS_COLOR = Color.parseColor("#00000000");

	protected ScoreBoardVersion2 scoreBoard;
	protected HelpKitComponent helpKit;
	protected AnimationExecutor animationExecutor;
	/**
	 * Own executor for the interaction fade, so it is scheduled apart from the activity-wide
	 * animationExecutor taken in the constructor.
	 */
	protected AnimationExecutor interactionAnimationExecutor;
	protected StatusBar statusBar;
	protected RelativeLayout gameTopContainer;
	protected TransitionView gameIntro;
	protected ViewGroup gameInnerContainer;

	// Currently used controller
	protected GameController controller;

	/**
	 * Handed to the transition timer on FinishGame; when the countdown expires it reports
	 * GameFinished through the controller, so controller must be non-null by then.
	 */
	protected TimeoutHandlerIF gameFinalization;

	/**
	 * True while the disabled overlay is dimmed; animateEnableGameInteraction reads it to play the
	 * my-turn sound only when leaving a blurred state.
	 */
	protected boolean isBlur = false;

	/**
	 * Leaves the score board, status bar, executors and controller null.
	 */
	public GameView(Context context) {
		super(context);
	}

	public GameView(GameActivity context, ScoreBoardVersion2 scoreBoard, StatusBar statusView) {
		this(context, scoreBoard, statusView, false);
	}

	/**
	 * In preview mode no controller is fetched, no listener is registered and no ReadyEvent is
	 * sent, so controller stays null.
	 */
	public GameView(GameActivity context, ScoreBoardVersion2 scoreBoard, StatusBar statusView, boolean isPreview) {
		super(context);
		this.scoreBoard = scoreBoard;
		this.statusBar = statusView;
		this.animationExecutor = context.getAnimExecutor();
		this.interactionAnimationExecutor = new AnimationExecutor("interaction-animator", getApp());
		this.gameTopContainer = (RelativeLayout) context.findViewById(R.id.game_top_container);
		gameFinalization = new TimeoutHandlerIF() {
			@Override
			public void onTimeout() {
				// tells the server that the UI has finished this game
				controller.sendMessage(new GameFinished());
			}
		};
		if (!isPreview) {
			// Registering before ReadyEvent is sent means any messages sent in response already
			// find this view listening.
			controller = getApp().getCurrentGameController();
			// GameView listens on controller events
			controller.registerListener(this);
			// send ready event as this component is used by this scene
			controller.sendMessage(new ReadyEvent());
		}
	}

	@Override
	protected void buildHandlers() {
		super.buildHandlers();
		// Score carries both totals: points go to the blue (own) side and opponentPoints to the
		// red side, each stored and also written as text.
		registerHandler(Score.class, new MessageHandler<Score>() {
			@Override
			public void onMessage(Score event) {
				scoreBoard.setBluePoints(event.points);
				scoreBoard.getBluePointsHolder().setText("" + event.points);
				scoreBoard.setRedPoints(event.opponentPoints);
				scoreBoard.getRedPointsHolder().setText("" + event.opponentPoints);
			}
		});
		registerHandler(FinishGame.class, new MessageHandler<FinishGame>() {
			@Override
			public void onMessage(FinishGame event) {
				// Both branches pass the same timeout and gameFinalization; only the status text
				// differs, depending on whether more games follow.
				if (!event.lastGameInSequence) {
					GameView.this.setTransitionGameState(getResources().getString(
							R.string.game_status_wait_next_game),
							controller.calculateClientTimeout(event), gameFinalization);
				} else {
					GameView.this.setTransitionGameState(getResources().getString(
							R.string.game_status_complete),
							controller.calculateClientTimeout(event), gameFinalization);
				}
			}
		});
		registerHandler(OpponentLeftGame.class, new MessageHandler<OpponentLeftGame>() {
			@Override
			public void onMessage(OpponentLeftGame event) {
				scoreBoard.setOpponentConnection(false);
			}
		});
		registerHandler(OpponentResumedGame.class, new MessageHandler<OpponentResumedGame>() {
			@Override
			public void onMessage(OpponentResumedGame event) {
				scoreBoard.setOpponentConnection(true);
			}
		});
		registerHandler(StartGame.class, new MessageHandler<StartGame>() {

			@Override
			public void onMessage(StartGame event) {
				// StartGame swaps the intro for the game content; the animator reads gameIntro's
				// width when it is built here.
				getAnimExecutor().scheduleAnimation(getChangeGameIntroAnimator());
			}
		});
	}

	@Override
	public void onDestroy() {
		// The helpKit, when present, is unregistered from the same controller as this view, before
		// super.onDestroy runs.
		controller.unregisterListener(this);
		if (helpKit != null) {
			controller.unregisterListener(helpKit);
		}
		super.onDestroy();
	}

	/**
	 * Every setGameState overload ends in the five-argument form. Resource-id variants resolve the
	 * string first, and missing arguments default to SAME_PLAYER, a null timeout handler and a
	 * shown semafor.
	 */
	public void setGameState(int statusId, int time) {
		setGameState(getResources().getString(statusId), time, SAME_PLAYER, true);
	}

	public void setGameState(int statusId, int time, boolean showSemafor) {
		setGameState(getResources().getString(statusId), time, SAME_PLAYER, showSemafor);
	}

	public void setGameState(String status, int time, int activePlayer, boolean showSemafor) {
		setGameState(status, time, activePlayer, null, showSemafor);
	}

	public void setGameState(int statusId, int time, int activePlayer, TimeoutHandlerIF timeoutHandler, boolean showSemafor) {
		setGameState(getResources().getString(statusId), time, activePlayer, timeoutHandler, showSemafor);
	}

	/**
	 * A time of zero or less leaves the score-board timer alone and only updates the status text;
	 * for example, setGameState(id, 0) just changes the status.
	 */
	public void setGameState(String status, int time, int activePlayer, TimeoutHandlerIF timeoutHandler, boolean showSemafor) {
		// if time is passed, we start ScoreBoard countdown
		if (time > 0) {
			scoreBoard.startTimer(time, timeoutHandler, showSemafor);
		}
		statusBar.setStatus(status);
	}

	/**
	 * Like setGameState but starts the score board's transition timer, which gets the handler
	 * directly; FinishGame uses it with gameFinalization.
	 */
	public void setTransitionGameState(String status, int time, TimeoutHandlerIF th) {
		// if time is passed, we start ScoreBoard countdown
		if (time > 0) {
			scoreBoard.startTransitionTimer(time, th);
		}
		statusBar.setStatus(status);
	}
	
	protected void animateEnableGameInteraction(int activePlayer) {
		// A non-clickable gameTopContainer means interaction is already enabled, so the method
		// returns here without updating the active player either.
		if (!gameTopContainer.isClickable()) {
			return;
		}
		if (isBlur) {
			getApp().getSoundManager().playMyTurn();
		}
		scoreBoard.setActivePlayer(activePlayer);
		// A non-clickable container lets touches through to the game views again; isBlur is reset
		// only after the sound check above has read it.
		gameTopContainer.setClickable(false);		
		isBlur = false;
		gameTopContainer.setBackgroundColor(GLASS_COLOR);
		scoreBoard.enableScoreInteraction();
		if (helpKit != null) {
			helpKit.setActive(true);
		}

	}
	
	protected void animateDisableGameInteraction(int activePlayer, final boolean blur) {
		// The active player is updated even when the early return below is taken.
		scoreBoard.setActivePlayer(activePlayer);
		// Returns only when already disabled in the same blur mode; going from unblurred to
		// blurred disabling still repaints and fades in.
		if (gameTopContainer.isClickable() && isBlur == blur) {
			return;
		}
		gameTopContainer.setClickable(true);
		isBlur = blur;
		gameTopContainer.setBackgroundColor(blur ? BLUR_COLOR : GLASS_COLOR);
		scoreBoard.disableScoreInteraction(blur);
		if (helpKit != null) {
			helpKit.setActive(false);
		}
		if (!blur) {
			return;
		}
		// Only the blurred case animates: the overlay and both score-board fade containers fade
		// from alpha 0 to 1 over 200 ms together on the interaction executor.
		ParallelAnimator pa = new ParallelAnimator();
		pa.addAnimator(new ViewAnimator(gameTopContainer, new AlphaAnimation(0, 1), 200, false));
		pa.addAnimator(scoreBoard.getBlueFadeContainerAnimator(0, 1, 200, false));
		pa.addAnimator(scoreBoard.getRedFadeContainerAnimator(0, 1, 200, false));
		interactionAnimationExecutor.scheduleAnimation(pa);
	}
	
	/**
	 * Points animate from start into the blue side for ME; getRedPointsAnimator does the same with
	 * the red colour for OPPONENT.
	 */
	protected AbstractAnimator getBluePointsAnimator(int[] start, int points) {
		return getAnimBuilder().buildAddPointsAnimatorVersion2(getParentActivity().getRootViewGroup(),
				R.color.semafor_blue_background, points, start, scoreBoard, ME);
	}
	
	protected AbstractAnimator getRedPointsAnimator(int[] start, int points) {
		return getAnimBuilder().buildAddPointsAnimatorVersion2(getParentActivity().getRootViewGroup(),
				R.color.semafor_red_background, points, start, scoreBoard, OPPONENT);
	}
	
	/**
	 * Gives x, y for the points label at the view's left edge: x moves left by half the label
	 * width and right by anim_points_move, and y centres the label vertically. Example: view top
	 * 100, height 60, label height 20 gives y = 100 + 40 / 2 = 120. The array from Locator is
	 * changed in place and returned.
	 */
	protected int[] getPointsLeftPosition(View view) {
		int[] rect = Locator.getLocation(view);
		rect[0] = rect[0] - getDimen(R.dimen.anim_points_width) / 2
				+ getDimen(R.dimen.anim_points_move);
		rect[1] = rect[1] + (view.getHeight() - getDimen(R.dimen.anim_points_height)) / 2;
		return rect;
	}

	protected int[] getPointsRightPosition(View view) {
		return getPointsRightPosition(view, 0);
	}

	/**
	 * Mirror of the left position at the right edge: x = left + width - half label width -
	 * anim_points_move + addMargin, so a positive addMargin moves the label further right.
	 */
	protected int[] getPointsRightPosition(View view, int addMargin) {
		int[] rect = Locator.getLocation(view);
		rect[0] = rect[0] + view.getWidth() - getDimen(R.dimen.anim_points_width) / 2
				- getDimen(R.dimen.anim_points_move) + addMargin;
		rect[1] = rect[1] + (view.getHeight() - getDimen(R.dimen.anim_points_height)) / 2;
		return rect;
	}

	protected int getDimen(int did) {
		// The cast truncates the pixel dimension, dropping any fraction.
		return (int) getResources().getDimension(did);
	}

	/**
	 * Succeeds only when the help-kit storage item exists with at least youPay units; it then
	 * sends HelpKitRequest and returns true without changing the count here. Otherwise it opens
	 * the shop dialog and returns false; for example, count 2 with youPay 3 opens the shop.
	 */
	protected boolean requestHelp(int youPay) {
		// help kit storage item: group 106000, item 0
		Item item = getApp().getPlayerController().getStorageItem(106000L, 0L);
		if (item != null && item.count >= youPay) {
			controller.sendMessage(new HelpKitRequest());
			return true;
		} else {
			if (item == null || item.count < youPay) {
				((GameActivity)parentActivity).showShopDialog();
			}
			return false;
		}
	}
	
	public void showHelpKit() {
		helpKit.setVisibility(VISIBLE);
	}
	
	public void hideHelpKit() {
		helpKit.setVisibility(INVISIBLE);
	}
	
	public AbstractAnimator getShowHelpKitAnimator() {
		// Slides helpKit down from help_kit_translate_distance above into place over 500 ms,
		// making it visible only when the slide starts.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, -getResources().getDimension(R.dimen.help_kit_translate_distance), 0);
		AbstractAnimator anim = new ViewAnimator(helpKit, translateAnim, 500, false, true);
		anim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				helpKit.setVisibility(VISIBLE);
			}
		});
		return anim;
	}

	public AbstractAnimator getHideHelpKitAnimator() {
		// Reverse of the show animator: slides up by the same distance and hides the view only at
		// the end, so it stays visible while moving.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0, -getResources().getDimension(R.dimen.help_kit_translate_distance));
		AbstractAnimator anim = new ViewAnimator(helpKit, translateAnim, 500, false, true);
		anim.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				helpKit.setVisibility(INVISIBLE);
			}
		});
		return anim;
	}
	
	public AbstractAnimator getChangeGameIntroAnimator() {
		// The width is read when the animator is built, and it is 0 before layout. The intro
		// slides left by its own width while the inner container and status bar slide in from the
		// right by the same amount.
		int w = gameIntro.getWidth();
		ParallelAnimator a1 = new ParallelAnimator();
		a1.setDuration(1000);
		a1.addAnimator(new ViewAnimator(gameIntro, new TranslateAnimation(0, -w, 0, 0), 500,
				false, true));
		a1.addAnimator(new ViewAnimator(gameInnerContainer, new TranslateAnimation(w, 0, 0, 0),
				500, false, true));
		a1.addAnimator(new ViewAnimator(statusBar, new TranslateAnimation(w, 0, 0, 0), 500, false,
				true));
		// Content is made visible at the start so it is seen while sliding in; at the end
		// gameIntro is removed and is no longer a child of this view.
		a1.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				gameInnerContainer.setVisibility(View.VISIBLE);
				statusBar.setVisibility(View.VISIBLE);
			}
		});
		a1.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				removeView(gameIntro);
			}
		});
		return a1;
	}
	
	protected void startGameIntro(int resId) {
		// The intro animation comes from the TransitionView subclass; GameIntroFinished is sent to
		// the controller only after it ends.
		AbstractAnimator introAnimator = gameIntro.getIntroAnimation(getApp(), resId);
		introAnimator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				controller.sendMessage(new GameIntroFinished());
			}
		});
		getAnimExecutor().scheduleAnimation(introAnimator);
	}
}
