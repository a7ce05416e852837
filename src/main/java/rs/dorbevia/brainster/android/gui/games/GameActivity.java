/*
 * Hosts one game sequence: it asks the player controller to start or resume a game, then reacts to
 * server messages by sliding in the matching game view, showing the result screen, or refreshing
 * the shop and token dialogs. Each game view is built per StartControllerEvent and swapped in
 * through a scheduled parallel animation that adds the new view at the start and removes the old
 * one at the end. currentGameView is shared by the swap animation, the result screen, back
 * handling and GameAvailable. Message handlers only receive events between onResume and onPause.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.ads.InterstitialBuilder;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.dialog.DialogBasic;
import rs.dorbevia.brainster.android.gui.dialog.DialogBuyTokens;
import rs.dorbevia.brainster.android.gui.dialog.DialogShop;
import rs.dorbevia.brainster.android.gui.games.association.AssociationView;
import rs.dorbevia.brainster.android.gui.games.matching.MatchingView;
import rs.dorbevia.brainster.android.gui.games.puzzle.PuzzleView;
import rs.dorbevia.brainster.android.gui.games.quiz.QuizView;
import rs.dorbevia.brainster.android.gui.widget.SquareSizedImageView;
import rs.selvavik.communication.message.GameAvailable;
import rs.selvavik.communication.message.GameResumed;
import rs.selvavik.communication.message.ResumeGame;
import rs.selvavik.communication.message.StartControllerEvent;
import rs.selvavik.player.message.AdsPreferences;
import rs.selvavik.player.message.GameReadyToStart;
import rs.selvavik.player.message.GameSequenceFinished;
import rs.selvavik.player.message.LogOffDone;
import rs.selvavik.player.message.PlayerInfo;

public class GameActivity extends BaseActivity
{

	private ControlledView currentGameView;
	private FrameLayout gameContainer;
	private RelativeLayout animationContainer;
	private PlayerController playerController;
	private ScoreBoardVersion2 scoreBoard;
	private StatusBar statusBar;
	/**
	 * Index from the latest StartControllerEvent; -1 until the first one arrives.
	 */
	private int activeGameIndex = -1;

	private FrameLayout dialogContainer;

	private DialogShop shopDialog;
	private SquareSizedImageView raysImage;
	private DialogBuyTokens tokensDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

		// Without an initialized app there is no player controller or session user, so the app is
		// restarted and the rest of setup is skipped.
		if(!getApp().isInitialized())
		{
			getApp().restartApplication(this);
			return;
		}

		playerController = getApp().getPlayerController();
		setContentView(R.layout.game_activity_version_2);
		setRootViewGroup((ViewGroup) findViewById(R.id.bottom_container));

		scoreBoard = (ScoreBoardVersion2) findViewById(R.id.semafor);
		scoreBoard.initScoreboard(playerController.getGameSequenceStartedEvent(), getApp().getSessionUser()
				.getInfo(), getApp());
		statusBar = (StatusBar) findViewById(R.id.status_bar);
		gameContainer = (FrameLayout) findViewById(R.id.game_container);
		animationContainer = (RelativeLayout) findViewById(R.id.animation_container);
		raysImage = (SquareSizedImageView) findViewById(R.id.rays_image);

		setDialogs();

		buildMessagesHandler();

		// The "reconnect" extra decides whether to ask the server to resume a running game or to
		// start a new one; with no extras a new game starts.
		boolean resume = false;
		Bundle bundle = getIntent().getExtras();

		if(bundle != null)
		{
			resume = bundle.getBoolean("reconnect", false);
		}
		// reconnect is active
		if(resume)
		{
			playerController.sendMessage(new ResumeGame());
			// Stale game controllers are dropped so the resumed game rebuilds them from fresh
			// server state.
			getApp().clarAllGameControllers();
		}
		else
		{
			// start a new game
			playerController.sendMessage(new GameReadyToStart());
			getApp().getTracker().trackAction("game_started");
		}

		refreshConnectionStatus();
	}

	private void setDialogs()
	{
		// A full-screen translucent overlay holds both store dialogs; it starts hidden and is
		// shown only by showShopDialog.
		dialogContainer = new FrameLayout(this);
		dialogContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialogContainer.setBackgroundColor(Color.parseColor("#C0000000"));
		getRootViewGroup().addView(dialogContainer);
		dialogContainer.setVisibility(View.GONE);

		// Back and the close button share one listener, so both hide the shop and its overlay the
		// same way.
		shopDialog = getApp().getDialogBuilder().buildShopDialog(this, 0);
		dialogContainer.addView(shopDialog.getContentHolder());

		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeShopDialog();
			}

		};

		shopDialog.setOnBackListener(listener);
		shopDialog.addCloseButtonListener(listener);
		shopDialog.setHeaderAction(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				showTokensDialog();
			}
		});
		shopDialog.setInvisible();
		setTokensDialog();
	}

	private void setTokensDialog()
	{ 
		// The builder may return null here; showTokensDialog then retries the build when the
		// dialog is first requested.
		tokensDialog = getApp().getDialogBuilder().buildBuyTokensDialog(this);
		if(tokensDialog == null)
		{
			return;
		}
		dialogContainer.addView(tokensDialog.getContentHolder());
		View.OnClickListener listener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeTokensDialog();
			}

		};

		tokensDialog.setOnBackListener(listener);
		tokensDialog.addCloseButtonListener(listener);
		tokensDialog.setInvisible();
	}

	@Override
	public void onPause()
	{
		// Unregistering before pausing stops server messages from touching views while the
		// activity is not in the foreground.
		playerController.unregisterListener(this);
		super.onPause();
	}

	private void buildMessagesHandler()
	{

		registerHandler(StartControllerEvent.class, new MessageHandler<StartControllerEvent>()
		{

			@Override
			public void onMessage(StartControllerEvent event)
			{
				// The index is stored even when the controller name matches none of the four
				// games, in which case no view is swapped.
				activeGameIndex = event.gameIndex;
				if("PuzzleController".equals(event.getControllerName()))
				{
					getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new PuzzleView(
							GameActivity.this, scoreBoard, statusBar)));
				}
				else if("QuizController".equals(event.getControllerName()))
				{
					getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new QuizView(
							GameActivity.this, scoreBoard, statusBar)));
				}
				else if("MatchingController".equals(event.getControllerName()))
				{
					getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new MatchingView(
							GameActivity.this, scoreBoard, statusBar)));
				}
				else if("AssociationPuzzleController".equals(event.getControllerName()))
				{
					getAnimExecutor().scheduleAnimation(getChangeGameViewAnimator(new AssociationView(
							GameActivity.this, scoreBoard, statusBar)));
				}
			}
		});

		registerHandler(GameSequenceFinished.class,
				new MessageHandler<GameSequenceFinished>()
				{

					@Override
					public void onMessage(final GameSequenceFinished event)
					{
						scoreBoard.stopTimerIfRunning();
						showGameResult(event);
					}
				});

		registerHandler(GameResumed.class, new MessageHandler<GameResumed>()
		{

			@Override
			public void onMessage(final GameResumed event)
			{
				// the resumed game has already ended, show its result
                 if(event.endStatus!=null) {
                     // The result screen is built on the main looper; an event without endStatus
                     // means the game is still running and nothing is shown here.
                     new Handler(Looper.getMainLooper()).post(new Runnable() {
                         @Override
                         public void run() {
                             showGameResult(event.endStatus);
                         }
                     });
                 }
			}
		});

		registerHandler(GameAvailable.class, new MessageHandler<GameAvailable>()
		{

			@Override
			public void onMessage(GameAvailable event)
			{
				if(currentGameView != null)
				{
					// The old view is removed before resuming, because the resumed game sends a
					// new StartControllerEvent that builds a fresh view.
					gameContainer.removeView(currentGameView);
				}

                getApp().clarAllGameControllers();
				playerController.sendMessage(new ResumeGame());
			}
		});

		registerHandler(LogOffDone.class, new MessageHandler<LogOffDone>()
		{

			@Override
			public void onMessage(LogOffDone event)
			{
				showDialog(getApp().getDialogBuilder().buildKickOffDialog(GameActivity.this));
			}
		});
		registerHandler(PlayerInfo.class, new MessageHandler<PlayerInfo>()
		{

			@Override
			public void onMessage(PlayerInfo message)
			{
				// Only the session player's own info changes the token and shop values shown here.
				if(!message.isForMe())
				{
					return;
				}

				if(tokensDialog != null)
				{
					tokensDialog.updateTokenValue();
				}
				if(shopDialog!=null) {
                    shopDialog.updateValues();

                }
			}

		});

	}

	/**
	 * Builds, without starting, a one-second parallel slide: with a container width of 720, the
	 * old view moves from x 0 to -720 while the new one moves from 720 to 0. For every view except
	 * PuzzleView the status bar also slides off to the left. The new view joins the container when
	 * the animation starts, and when it ends the status bar is hidden, the old view removed and
	 * currentGameView replaced.
	 */
	public AbstractAnimator getChangeGameViewAnimator(final GameView gameView)
	{

		final int width = gameContainer.getWidth();

		ParallelAnimator animator = new ParallelAnimator();
		animator.setDuration(1000);

		if(currentGameView != null)
		{
			TranslateAnimation anim1 = new TranslateAnimation(0, -width, 0, 0);

			animator.addAnimator(new ViewAnimator(currentGameView, anim1, 500, false, true));
		}

		TranslateAnimation anim2 = new TranslateAnimation(width, 0, 0, 0);
		animator.addAnimator(new ViewAnimator(gameView, anim2, 500, false, true));

		if(!(gameView instanceof PuzzleView))
		{
			TranslateAnimation anim3 = new TranslateAnimation(0, -width, 0, 0);
			animator.addAnimator(new ViewAnimator(gameView.statusBar, anim3, 500, false,
					true));
		}

		animator.addAnimationListener(new StartAnimationListener()
		{

			@Override
			public void onAnimationStart(Animation animation)
			{
				gameContainer.addView(gameView);
			}
		});

		animator.addAnimationListener(new EndAnimationListener()
		{

			@Override
			public void onAnimationEnd(Animation animation)
			{
				gameView.statusBar.setVisibility(View.INVISIBLE);
				if(currentGameView != null)
				{
					gameContainer.removeView(currentGameView);
				}
				currentGameView = gameView;
			}
		});

		return animator;
	}

	/**
	 * Swaps the current game view for a result view and starts loading the back-to-lobby
	 * interstitial if the ads preferences name one. Content is revealed after the first layout
	 * pass: directly for a decided game, or, on an equal score, only after the player confirms a
	 * dialog, while the scoreboard counts one point up.
	 */
	public void showGameResult(final GameSequenceFinished event)
	{
		scoreBoard.stopTimerIfRunning();
		if(currentGameView != null)
		{
			gameContainer.removeView(currentGameView);
		}

		AdsPreferences prefs = playerController.getAdsPreferences();

		if(prefs!=null && prefs.backToLobbyInterstitial!=null) {
			InterstitialBuilder.getInstance().prepareInterstitial(prefs.backToLobbyInterstitial, this);

		}

		final ResultViewVersion2 gameView = new ResultViewVersion2(this, scoreBoard, statusBar, event);
		gameView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout()
			{
				// The listener removes itself first so the dialog and animation are set up only
				// once, not on every later layout.
				removeGlobalListener(gameView.getViewTreeObserver(), this);

				if(event.equalScore)
				{
					final DialogBasic dialog = getApp().getDialogBuilder()
							.buildEqualScoreDialog(GameActivity.this);

					View.OnClickListener listener = new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							dialog.close();
							gameView.showContent(event);
						}
					};

					dialog.addCenterButton(R.string.dialogs_action_ok, listener);
					dialog.setOnBackListener(listener);
					showDialog(dialog);

					AbstractAnimator animator;
					// A winner gets getCountUpPointsAnimator(0, 1), anyone else
					// getCountUpPointsAnimator(1, 1).
					if(event.winner)
					{
						animator = scoreBoard.getCountUpPointsAnimator(0, 1);
					}
					else
					{
						animator = scoreBoard.getCountUpPointsAnimator(1, 1);
					}

					getAnimExecutor().scheduleAnimation(animator);
				}
				else
				{
					gameView.showContent(event);
				}
			}
		});

		gameContainer.addView(gameView);
		gameView.animateEnableGameInteraction(-1);

		// The result view becomes current so back presses and a later GameAvailable act on it.
		currentGameView = gameView;

		// analytics
		getApp().getTracker().trackAction ( "game_finished" );
	}

	public RelativeLayout getAnimationContainer()
	{
		return animationContainer;
	}

	public View getRaysImage()
	{
		return raysImage;
	}

	@Override
	public void onResume()
	{
		// Re-registering restores message delivery, and the refreshes below catch up on token and
		// shop values that may have changed while paused.
		playerController.registerListener(this);
		super.onResume();
        refreshConnectionStatus();
        if(shopDialog!=null) {
            shopDialog.updateValues();
        }
        if(tokensDialog!=null) {
            tokensDialog.updateTokenValue();
        }

	}

	@Override
	public void onBackPressed()
	{
		// Back closes the topmost layer first: the tokens dialog, which sits above the shop, then
		// the shop, then whatever the game view consumes; only then are queued animations
		// cancelled and the exit dialog shown.
		if(closeTokensDialog())
		{
			return;
		}

		if(closeShopDialog())
		{
			return;
		}

		if(currentGameView != null)
		{
			if(currentGameView.onBackConsumed())
			{
				return;
			}
		}

		getAnimExecutor().cancel();
		showDialog(getApp().getDialogBuilder().buildExitGameDialog(this));
	}

	public void removeGlobalListener(ViewTreeObserver vObserver, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener)
	{
		if(vObserver.isAlive())
		{
			// Before API level 16 only the older removeGlobalOnLayoutListener exists; the isAlive
			// check avoids the exception a dead observer throws.
			if(Build.VERSION.SDK_INT < 16)
			{
				vObserver.removeGlobalOnLayoutListener(onGlobalLayoutListener);
			}
			else
			{
				vObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener);
			}
		}
	}

	public void showShopDialog()
	{
		// Values are refreshed on every show because the dialog stays built and hidden between
		// uses.
		shopDialog.updateValues();
		shopDialog.setVisible();
		dialogContainer.setVisibility(View.VISIBLE);
	}

	public void showTokensDialog()
	{
		if(tokensDialog==null) {
			setTokensDialog();
		}
		if(tokensDialog != null)
		{
			tokensDialog.updateTokenValue();
			tokensDialog.setVisible();
		}
	}

	@Override
	public boolean closeShopDialog()
	{
		// Returns false when the shop is already hidden so onBackPressed can move on to the next
		// layer.
		if(shopDialog != null && !shopDialog.isVisible())
		{
			return false;
		}
		shopDialog.cancelPlayingAnimations();
		dialogContainer.setVisibility(View.GONE);
		shopDialog.setInvisible();
		
		return true;
	}

	public boolean closeTokensDialog()
	{
		// Returns true only when a visible tokens dialog was hidden, letting onBackPressed stop
		// there.
		if(tokensDialog!=null && tokensDialog.isVisible()) {
			tokensDialog.setInvisible();
			return true;
		}
		return false;
	}

	public int getActiveGameIndex()
	{
		return activeGameIndex;
	}
}
