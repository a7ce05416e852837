/*
 * Runs the matchmaking screen, where the local player sits on the blue side and the opponent on
 * the red side, while a search animation scrolls avatars. Server messages registered in
 * buildHandlers drive it. AcceptGame fills in the opponent, and friend games (gameType 0) also
 * open the screen. After a two second pause an acceptance is sent unless the user is leaving.
 * OpponentStartGameResponse either just pauses or, on refusal, restarts the search or closes the
 * view. The goingBack flag and the back button's enabled state are shared by these paths. Outgoing
 * messages go only while the view is registered with the player controller, between onResume and
 * onPause.
 */
package rs.dorbevia.brainster.android.gui.lobby;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SearchOpponentAnimator;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.RoundedImageView;
import rs.selvavik.communication.message.PlayerAction;
import rs.selvavik.player.message.AcceptGame;
import rs.selvavik.player.message.CancelPlayRandom;
import rs.selvavik.player.message.OpponentStartGameResponse;
import rs.selvavik.player.message.PlayNowRandom;
import rs.selvavik.player.message.PlayerInfo;
import rs.selvavik.player.message.StartGameResponse;

public class PlayerMatchingView extends ControlledView {
	/**
	 * Stays -1 until the first AcceptGame arrives; 0 marks a friend game, and the refusal handler
	 * reads it to choose between closing the view and searching again.
	 */
	private int gameType = -1;
	/**
	 * Set when the user declines or backs out so a pending pause callback sends no acceptance;
	 * cleared only when the show animation ends.
	 */
	private boolean goingBack = false;
	private PlayerController playerController;

	private RelativeLayout toolbar;
	private RelativeLayout redPlayerContainer;
	private RelativeLayout bluePlayerContainer;
	private ImageView backBtn;
	private FontTextView blueName;
	private FontTextView redName;
	private RoundedImageView blueImage;
	private RoundedImageView redImage;
	private RoundedImageView redImageTop;
	private FontTextView blueTitleName;
	private FontTextView redTitleName;
	private ImageView blueTitleIcon;
	private ImageView redTitleIcon;
	private FontTextView blueRatingCount;
	private FontTextView redRatingCount;
	private ImageView blueRatingIcon;
	private ImageView redRatingIcon;
	private View redRatingBackground;
	private ScrollView svTop;
	private ScrollView svBottom;
	private ImageView vsImage;
	private FontTextView bottomText;

	/**
	 * Replaced, not reused, by reinitializeSearchAnimation, so callers of getSearchAnimator must
	 * fetch it again after a reset.
	 */
	private SearchOpponentAnimator searchOpponent;

	public PlayerMatchingView(Context context) {
		super(context);
	}

	public PlayerMatchingView(final LobbyActivity context) {
		super(context);
		PlayerMatchingView contentView = this;
		inflate(context, R.layout.player_matching_view, contentView);

		playerController = getApp().getPlayerController();

		toolbar = (RelativeLayout) findViewById(R.id.players_matching_toolbar);
		redPlayerContainer = (RelativeLayout) findViewById(R.id.red_player_container);
		bluePlayerContainer = (RelativeLayout) findViewById(R.id.blue_player_container);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		blueName = (FontTextView) findViewById(R.id.blue_name);
		redName = (FontTextView) findViewById(R.id.red_name);
		blueImage = (RoundedImageView) findViewById(R.id.blue_image);
		redImage = (RoundedImageView) findViewById(R.id.red_opponent_image);
		redImageTop = (RoundedImageView) findViewById(R.id.red_image_top);
		blueTitleName = (FontTextView) findViewById(R.id.title_name_blue);
		redTitleName = (FontTextView) findViewById(R.id.title_name_red);
		blueTitleIcon = (ImageView) findViewById(R.id.title_icon_blue);
		redTitleIcon = (ImageView) findViewById(R.id.title_icon_red);
		blueRatingCount = (FontTextView) findViewById(R.id.rating_count_blue);
		redRatingCount = (FontTextView) findViewById(R.id.rating_count_red);
		blueRatingIcon = (ImageView) findViewById(R.id.rating_icon_blue);
		redRatingIcon = (ImageView) findViewById(R.id.rating_icon_red);
		redRatingBackground = findViewById(R.id.red_rating_background);
		svTop = (ScrollView) findViewById(R.id.scroller_red_top);
		svBottom = (ScrollView) findViewById(R.id.scroller_red_bottom);
		vsImage = (ImageView) findViewById(R.id.vs_image);
		bottomText = (FontTextView) findViewById(R.id.matching_bottom_text);

		// Must run after svTop and svBottom are looked up, since the animator is built on those
		// scrollers.
		reinitializeSearchAnimation();

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				back();
			}
		});
	}

	/**
	 * Sends StartGameResponse with code 2, as opposed to the code 1 acceptance sent by
	 * respondAfterPause. goingBack is set first so a running two second pause will not also
	 * accept. The opponent side is then hidden, a fresh search animator is built and the close
	 * animation is played.
	 */
	public void declineAndBack() {
		goingBack = true;

		StartGameResponse response = new StartGameResponse();
		response.response = 2;
		sendMessage(response);

		getApp().getSoundManager().playClick();

		resetRightContainer();
		reinitializeSearchAnimation();

		playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
	}

	/**
	 * Clears whatever an earlier image load put into both red image views, then shows the
	 * placeholder avatar again.
	 */
	public void resetRedImage() {
		redImageTop.setImageDrawable(null);
		redImageTop.setImageBitmap(null);
		redImageTop.setImageResource(R.drawable.avatar_p);

		redImage.setImageDrawable(null);
		redImage.setImageBitmap(null);
		redImage.setImageResource(R.drawable.avatar_p);
	}

	/**
	 * The enabled check makes repeated taps send a single CancelPlayRandom. The button stays
	 * disabled until the show animation's end listener, or the random refusal path, enables it
	 * again.
	 */
	public void back() {
		if (!backBtn.isEnabled()) {
			return;
		}
		goingBack = true;
		backBtn.setEnabled(false);

		sendMessage(new CancelPlayRandom());
		reinitializeSearchAnimation();
		// resetScroller is called on the freshly built animator, not on the cancelled one.
		searchOpponent.resetScroller();

		playAnimation(((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator());
	}

	/**
	 * For a friend game the matching view is not open yet. So the lobby's start-game animation,
	 * the opening of this view and the VS reveal are chained in sequence, with user interaction
	 * disabled until the whole sequence ends.
	 */
	private void handleFriendMatch(final LobbyActivity context, final AcceptGame acceptGame) {
		context.disableUserInteraction();

		SequenceAnimator animator = new SequenceAnimator();
		animator.addAnimator(context.getLobbyView().getStartGameAnimation());
		animator.addAnimator(context.getOpenMatchingViewAnimator());
		animator.addAnimator(getApp().getAnimationBuilder().buildShowVsAnimator(vsImage));
		animator.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// Clears the bottom text as soon as the sequence starts.
				bottomText.setText("");
			}
		});
		animator.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				context.enableUserInteraction();
			}
		});

		context.getAnimExecutor().scheduleAnimation(animator);

		// Runs right after scheduling, so the opponent details and the two second acceptance pause
		// are set up while the opening animation still plays.
		handleFriendAccept(acceptGame);
	}

	private void handleFriendAccept(final AcceptGame acceptGame) {
		// Loads the opponent's picture by its facebook id into both red image views at the same
		// square size, with the avatar drawable as fallback.
		getApp().getImageManager().displayFacebookImage(acceptGame.facebookIdString, redImageTop, R.drawable.avatar,
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension),
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));
		getApp().getImageManager().displayFacebookImage(acceptGame.facebookIdString, redImage, R.drawable.avatar,
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension),
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));

		setOpponentInfo(acceptGame);
		backBtn.setEnabled(false);
		respondAfterPause();
	}

	/**
	 * For a random match the view is already open with the search running. The VS image is shown
	 * and the opponent's picture is loaded. The search slows down, and the opponent's name, rank
	 * and points appear only when that slowdown ends.
	 */
	private void handleAccept(final AcceptGame acceptGame) {
		getParentActivity().getAnimExecutor().scheduleAnimation(getApp().getAnimationBuilder().buildShowVsAnimator(vsImage));

		getApp().getImageManager().displayImage(acceptGame, redImage,
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension),
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));

		backBtn.setEnabled(false);

		searchOpponent.slowDown(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				setOpponentInfo(acceptGame);
				backBtn.setEnabled(false);
			}
		});

		respondAfterPause();
	}

	/**
	 * Waits 2000 ms on the global timer and then sends acceptance code 1. If the user backs out or
	 * declines within that window, goingBack is set and nothing is sent.
	 */
	private void respondAfterPause() {
		Pause pause = new Pause(getApp().getGlobalTimer(), 2000);
		pause.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				if (!goingBack) {
					sendMessage(new StartGameResponse(1));
				}
			}
		});

		getParentActivity().getAnimExecutor().scheduleAnimation(pause);
	}

	@Override
	public void buildHandlers() {
		registerHandler(AcceptGame.class, new MessageHandler<AcceptGame>() {
			@Override
			public void onMessage(final AcceptGame msg) {
				// Stored before branching so a later refusal knows which kind of match it was.
				gameType = msg.gameType;
				if (msg.gameType == 0) {
					handleFriendMatch((LobbyActivity) getParentActivity(), msg);
				} else {
					handleAccept(msg);
				}
			}
		});

		registerHandler(OpponentStartGameResponse.class, new MessageHandler<OpponentStartGameResponse>() {
			@Override
			public void onMessage(OpponentStartGameResponse msg) {
				// Code 1 means the opponent accepted; here only a one second pause is scheduled.
				if (msg.response == 1) {
					getAnimExecutor().scheduleAnimation(new Pause(getApp().getGlobalTimer(), 1000));
				} else {
					// Any other code is a refusal, ignored if the user is already leaving.
					// Otherwise the back button is locked and, after two seconds, the search
					// animator is rebuilt.
					if (goingBack) {
						return;
					}

					backBtn.setEnabled(false);

					Pause pause = new Pause(getApp().getGlobalTimer(), 2000);
					pause.addAnimationListener(new EndAnimationListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							reinitializeSearchAnimation();
							// A friend game closes the matching view and restores the placeholder
							// avatars once it has closed. A random game restarts the search,
							// clears the opponent and asks for a new random match with the back
							// button enabled again.
							if (gameType == 0) {
								final AbstractAnimator animator = ((LobbyActivity) getParentActivity()).getCloseMatchingViewAnimator();
								animator.addAnimationListener(new EndAnimationListener() {
									@Override
									public void onAnimationEnd(Animation animation) {
										resetRedImage();
									}
								});
								animator.play();
							} else {
								searchOpponent.play();
								resetRedImage();
								resetRightContainer();
								sendMessage(new PlayNowRandom());
								backBtn.setEnabled(true);
							}
						}
					});
					playAnimation(pause);
				}
			}
		});
	}

	/**
	 * The old animator is cancelled with END_PLAYING_ANIMATIONS before its replacement is built,
	 * so two animators never drive the same scrollers. The profile dimension is rounded to whole
	 * pixels.
	 */
	private void reinitializeSearchAnimation() {
		if (searchOpponent != null) {
			searchOpponent.cancel(AbstractAnimator.END_PLAYING_ANIMATIONS);
		}

		searchOpponent = new SearchOpponentAnimator(getApp().getGlobalTimer(), svTop, svBottom,
				Math.round(getResources().getDimension(R.dimen.matching_view_profile_dimension)), 4);
	}

	/**
	 * Fills the red side from the AcceptGame and makes it visible; rank name and icon come from
	 * RankRegistry, and the points are turned into a string by concatenation.
	 */
	private void setOpponentInfo(AcceptGame acceptGame) {
		redName.setText(acceptGame.name);
		redTitleName.setText(RankRegistry.instance().getRangDescriptor(acceptGame.rank).getSimpleName(getContext()));
		redTitleIcon.setImageResource(RankRegistry.instance().getSmallIconResource(acceptGame.rank));
		redRatingCount.setText(acceptGame.rankingPoints + "");

		redName.setVisibility(View.VISIBLE);
		redRatingBackground.setVisibility(View.VISIBLE);
		redTitleIcon.setVisibility(View.VISIBLE);
		redTitleName.setVisibility(View.VISIBLE);
		redRatingCount.setVisibility(View.VISIBLE);
		redRatingIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * Reads the current PlayerInfo from the controller each time the screen is shown, so the blue
	 * side reflects the latest rank and points; unlike the red side it has no rating background to
	 * show.
	 */
	private void setMyInfo() {
		PlayerInfo playerInfo = playerController.getPlayerInfo();
		getApp().getImageManager().displayImage(playerInfo, blueImage,
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension),
				(int) getContext().getResources().getDimension(R.dimen.matching_view_profile_dimension));
		blueName.setText(playerInfo.name);
		blueTitleName.setText(RankRegistry.instance().getRangDescriptor(playerInfo.rank).getSimpleName(getContext()));
		blueTitleIcon.setImageResource(RankRegistry.instance().getSmallIconResource(playerInfo.rank));
		blueRatingCount.setText(playerInfo.rankingPoints + "");

		blueName.setVisibility(View.VISIBLE);
		blueTitleIcon.setVisibility(View.VISIBLE);
		blueTitleName.setVisibility(View.VISIBLE);
		blueRatingCount.setVisibility(View.VISIBLE);
		blueRatingIcon.setVisibility(View.VISIBLE);
	}

	/**
	 * INVISIBLE rather than GONE keeps the layout space, so nothing shifts when the details are
	 * revealed again.
	 */
	private void resetRightContainer() {
		redName.setVisibility(View.INVISIBLE);
		redRatingBackground.setVisibility(View.INVISIBLE);
		redTitleIcon.setVisibility(View.INVISIBLE);
		redTitleName.setVisibility(View.INVISIBLE);
		redRatingCount.setVisibility(View.INVISIBLE);
		redRatingIcon.setVisibility(View.INVISIBLE);
	}

	private void resetLeftContainer() {
		blueName.setVisibility(View.INVISIBLE);
		blueTitleIcon.setVisibility(View.INVISIBLE);
		blueTitleName.setVisibility(View.INVISIBLE);
		blueRatingCount.setVisibility(View.INVISIBLE);
		blueRatingIcon.setVisibility(View.INVISIBLE);
	}

	public AbstractAnimator getSearchAnimator() {
		return searchOpponent;
	}

	/**
	 * Hides both sides and fills the blue side at build time, so the red side stays hidden until
	 * an AcceptGame arrives. The returned sequence first drops the toolbar in over 300 ms while
	 * the two player cards slide in. It then fades in the bottom text over 500 ms. When it ends,
	 * goingBack is cleared and the back button enabled.
	 */
	public AbstractAnimator getShowMatchingAnimator() {
		resetLeftContainer();
		resetRightContainer();

		setMyInfo();

		SequenceAnimator command = new SequenceAnimator();
		ParallelAnimator parallel = new ParallelAnimator();
		AccelerateInterpolator interpolator = new AccelerateInterpolator(1.5F);

		// The toolbar starts above its place by the anim_matching_toolbar dimension and
		// accelerates down.
		TranslateAnimation toolbarAnim = new TranslateAnimation(0, 0, -getResources().getDimension(R.dimen.anim_matching_toolbar), 0);
		toolbarAnim.setInterpolator(interpolator);

		// Opposite signs make the blue and red cards enter from opposite sides.
		AbstractAnimator blueTrash = getApp().getAnimationBuilder().buildTrashingAnimatorHorizontal(bluePlayerContainer, 150,
				getResources().getDimension(R.dimen.anim_matching_player_cards));
		AbstractAnimator redTrash = getApp().getAnimationBuilder().buildTrashingAnimatorHorizontal(redPlayerContainer, 150,
				-getResources().getDimension(R.dimen.anim_matching_player_cards));

		parallel.addAnimator(new ViewAnimator(toolbar, toolbarAnim, 300, false));
		parallel.addAnimator(blueTrash);
		parallel.addAnimator(redTrash);

		AlphaAnimation alpha0to1 = new AlphaAnimation(0, 1);
		AbstractAnimator alpha0to1Trash = new ViewAnimator(bottomText, alpha0to1, 500, false, true);
		alpha0to1Trash.addAnimationListener(new StartAnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible when the fade starts so the alpha animation can be seen.
				bottomText.setVisibility(View.VISIBLE);
			}

		});

		command.addAnimator(parallel);
		command.addAnimator(alpha0to1Trash);
		command.addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				goingBack = false;
				backBtn.setEnabled(true);
			}
		});

		return command;
	}

	/**
	 * After the frame is hidden, the VS image and bottom text are made invisible so the next show
	 * starts without them.
	 */
	public AbstractAnimator getHideMatchingAnimator(int height, boolean fillAfter) {
		ParallelAnimator anim = new ParallelAnimator();

		anim.addAnimator(getAnimBuilder().buildHideMatchingFrame(this, height, fillAfter));
		anim.addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				vsImage.setVisibility(View.INVISIBLE);
				bottomText.setVisibility(View.INVISIBLE);
			}
		});

		return anim;
	}

	public AbstractAnimator getFadeOutTextAnimator() {
		AlphaAnimation alpha1to0 = new AlphaAnimation(1, 0);
		AbstractAnimator animator = new ViewAnimator(bottomText, alpha1to0, 500, false, true);
		animator.addAnimationListener(new EndAnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				bottomText.setVisibility(View.INVISIBLE);
			}

		});
		return animator;
	}

	/**
	 * Messages are dropped silently while the view is not registered with the controller, i.e.
	 * after onPause until the next onResume.
	 */
	protected void sendMessage(PlayerAction act) {
		if (playerController.isRegisteredListener(this))
			playerController.sendMessage(act);
	}

	@Override
	public void onResume() {
		super.onResume();
		playerController.registerListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		playerController.unregisterListener(this);
	}
}
