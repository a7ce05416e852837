/*
 * Draws and runs the association board: four columns of four hint buttons, a result field under
 * each column, and a final solution field, all driven by server messages. Handlers registered in
 * buildHandlers react to turn requests, opened fields, solution results and full reveals. They
 * enable or disable buttons and result fields, start timers, and schedule animations that fill in
 * text and award points. Button and skip clicks send OpenField or SolutionProvided through the
 * controller, while result-field clicks load the guess tool with the current SimpleUpdateContent
 * and add it as a child view. The first SimpleUpdateContent must arrive before any
 * OpenedFieldContent or result-field click, since both read content.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Hashtable;
import java.util.Locale;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.games.GameView;
import rs.dorbevia.brainster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.brainster.android.gui.games.StatusBar;
import rs.dorbevia.brainster.android.gui.games.TransitionView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.TextViewUtil;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.association.message.OpenField;
import rs.selvavik.games.association.message.OpenedFieldContent;
import rs.selvavik.games.association.message.RequestOpenField;
import rs.selvavik.games.association.message.RequestSolution;
import rs.selvavik.games.association.message.SimpleUpdateContent;
import rs.selvavik.games.association.message.SolutionProvided;
import rs.selvavik.games.association.message.SolutionResult;
import rs.selvavik.games.associationpuzzle.message.HelpStatus;
import rs.selvavik.games.associationpuzzle.message.RemoveLetters;
import rs.selvavik.player.store.Item;

public class AssociationView extends GameView {
	/**
	 * Column indexes double as keys in resultPositions and as column arguments in OpenField,
	 * OpenedFieldContent and SolutionResult; FINAL (-1) addresses only the final solution field.
	 */
	public static final int A_COLUMN = 0;
	public static final int B_COLUMN = 1;
	public static final int C_COLUMN = 2;
	public static final int D_COLUMN = 3;
	public static final int FINAL = -1;

	/**
	 * Sent as the position of a skipped turn and ignored when it comes back in SolutionResult;
	 * getResultFieldId also returns it for an id matching no result field.
	 */
	public static final int NO_RESULT = -2;

	/**
	 * Who-values pick the marking colour and whether points animate: blue and red fields get a
	 * points animation, OPENED_BY_ENGINE marks fields yellow and awards none.
	 */
	public static final int OPENED_BY_BLUE = 1;
	public static final int OPENED_BY_RED = 2;
	public static final int OPENED_BY_ENGINE = 3;

	/**
	 * Each array holds one column's four hint buttons indexed by row 0-3, the same row index that
	 * OpenField and OpenedFieldContent carry.
	 */
	private TextButton[] columnA = new TextButton[4];
	private TextButton[] columnB = new TextButton[4];
	private TextButton[] columnC = new TextButton[4];
	private TextButton[] columnD = new TextButton[4];

	private AssociationResultField resultA;
	private AssociationResultField resultB;
	private AssociationResultField resultC;
	private AssociationResultField resultD;
	private AssociationResultField finalResult;

	private ViewGroup associationContent;
	private ViewGroup associationContainer;

	private RelativeLayout topFieldsLine;

	private ImageView skipTurn;
	private GuessTool guessTool;

	/**
	 * Set when the server asks this player to open a field and cleared once a field is sent; if it
	 * is still set at timeout, the timeout handler sends OpenField(-1, -1) on the player's behalf.
	 */
	private boolean requestedOpenField = false;

	/**
	 * Board model from the server; only the first SimpleUpdateContent is stored here, later ones
	 * start the full reveal animation instead.
	 */
	private SimpleUpdateContent content;

	private boolean isMovedUp = false;
	private OnGlobalLayoutListener onGlobalLayoutListener;

	private boolean lowApi = false;

	private AssociationResultField focusedField = null;

	private int elementHeight;

	/**
	 * Screen position used as the start of points animations for each column key, taken from
	 * getPointsRightPosition of that column's result field.
	 */
	private Hashtable<Integer, int[]> resultPositions = new Hashtable<Integer, int[]>();

	/**
	 * Rebuilds the map from the current layout; it runs once in initViews and again from the
	 * one-shot global layout listener, so the stored positions match the laid-out views.
	 */
	private void fillResultsPositions() {
		resultPositions.clear();
		resultPositions.put(A_COLUMN, getPointsRightPosition(getTextField(A_COLUMN)));
		resultPositions.put(B_COLUMN, getPointsRightPosition(getTextField(B_COLUMN)));
		resultPositions.put(C_COLUMN, getPointsRightPosition(getTextField(C_COLUMN)));
		resultPositions.put(D_COLUMN, getPointsRightPosition(getTextField(D_COLUMN)));
		resultPositions.put(FINAL, getPointsRightPosition(getTextField(FINAL)));
	}

	public AssociationView(GameActivity activity, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
		super(activity, scoreBoard, statusBar);

		View.inflate(activity, R.layout.association_view, this);

		gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

		gameIntro = new TransitionView(activity);
		gameIntro.setData();
		addView(gameIntro);

		// Must be set before initViews, which picks GuessToolVersion2 for a rank above zero and
		// the layout-based GuessTool otherwise; it also decides whether wrong answers are shown in
		// SolutionResult.
		isNewMode = getApp().getPlayerController().getPlayerInfo().getRank() > 0;

		initViews(activity);

		if (Build.VERSION.SDK_INT < 11)
			lowApi = true;
		else
			lowApi = false;
	}

	private boolean isNewMode;

	/**
	 * Looks up every field from the inflated layout, wires click listeners, sets the placeholder
	 * texts, registers the layout listener, then sizes the text; the guess tool is created first
	 * because listeners and helpKit refer to it.
	 */
	private void initViews(Context context) {
		if (isNewMode)
			guessTool = new GuessToolVersion2(getParentActivity(), this.controller, this);
		else
			guessTool = new GuessTool(getParentActivity(), this.controller, this, R.layout.guess_tool);

		columnA[0] = (TextButton) findViewById(R.id.field_a1);
		columnA[1] = (TextButton) findViewById(R.id.field_a2);
		columnA[2] = (TextButton) findViewById(R.id.field_a3);
		columnA[3] = (TextButton) findViewById(R.id.field_a4);

		columnB[0] = (TextButton) findViewById(R.id.field_b1);
		columnB[1] = (TextButton) findViewById(R.id.field_b2);
		columnB[2] = (TextButton) findViewById(R.id.field_b3);
		columnB[3] = (TextButton) findViewById(R.id.field_b4);

		columnC[0] = (TextButton) findViewById(R.id.field_c1);
		columnC[1] = (TextButton) findViewById(R.id.field_c2);
		columnC[2] = (TextButton) findViewById(R.id.field_c3);
		columnC[3] = (TextButton) findViewById(R.id.field_c4);

		columnD[0] = (TextButton) findViewById(R.id.field_d1);
		columnD[1] = (TextButton) findViewById(R.id.field_d2);
		columnD[2] = (TextButton) findViewById(R.id.field_d3);
		columnD[3] = (TextButton) findViewById(R.id.field_d4);

		resultA = (AssociationResultField) findViewById(R.id.field_a);
		resultB = (AssociationResultField) findViewById(R.id.field_b);
		resultC = (AssociationResultField) findViewById(R.id.field_c);
		resultD = (AssociationResultField) findViewById(R.id.field_d);
		finalResult = (AssociationResultField) findViewById(R.id.field_final);

		skipTurn = (ImageView) findViewById(R.id.ass_next_button);

		// Each listener captures its row in the final local position, so the OpenField it sends
		// carries both the column and the row of the clicked button.
		for (int i = 0; i < 4; i++) {
			columnA[i].setText(this.getResources().getString(R.string.hint));
			columnB[i].setText(this.getResources().getString(R.string.hint));
			columnC[i].setText(this.getResources().getString(R.string.hint));
			columnD[i].setText(this.getResources().getString(R.string.hint));

			final int position = i;
			columnA[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendOpenFieldAction(new OpenField(A_COLUMN, position));
					getApp().getSoundManager().playClick();
				}
			});
			columnB[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendOpenFieldAction(new OpenField(B_COLUMN, position));
					getApp().getSoundManager().playClick();
				}
			});
			columnC[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendOpenFieldAction(new OpenField(C_COLUMN, position));
					getApp().getSoundManager().playClick();
				}
			});
			columnD[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					sendOpenFieldAction(new OpenField(D_COLUMN, position));
					getApp().getSoundManager().playClick();
				}
			});
		}

		// Result clicks hand the guess tool the column index, the column's solution and its words
		// from content, then attach the tool as a child view.
		resultA.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getApp().getSoundManager().playClick();
				guessTool.setData(A_COLUMN, content.resultA, content.columnA);
				openGuessTool();
			}
		});
		resultB.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getApp().getSoundManager().playClick();
				guessTool.setData(B_COLUMN, content.resultB, content.columnB);
				openGuessTool();
			}
		});
		resultC.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getApp().getSoundManager().playClick();
				guessTool.setData(C_COLUMN, content.resultC, content.columnC);
				openGuessTool();
			}
		});
		resultD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getApp().getSoundManager().playClick();
				guessTool.setData(D_COLUMN, content.resultD, content.columnD);
				openGuessTool();
			}
		});
		finalResult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getApp().getSoundManager().playClick();
				// The final field gets the four column result fields instead of column words,
				// since its answer is built from the column solutions.
				guessTool.setData(FINAL, content.resultFinal, resultA, resultB, resultC, resultD);
				openGuessTool();
			}
		});

		skipTurn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Skipping sends NO_RESULT with an empty answer; the server answers with a
				// SolutionResult at NO_RESULT, which the handler ignores.
				sendResultMessage(new SolutionProvided(NO_RESULT, ""));
				getApp().getSoundManager().playClick();
			}
		});

		// Zero padding leaves the whole field width for the placeholder and later the answer text.
		resultA.setText(this.getResources().getString(R.string.secret_hint));
		resultA.setPadding(0, 0, 0, 0);
		resultB.setText(this.getResources().getString(R.string.secret_hint));
		resultB.setPadding(0, 0, 0, 0);
		resultC.setText(this.getResources().getString(R.string.secret_hint));
		resultC.setPadding(0, 0, 0, 0);
		resultD.setText(this.getResources().getString(R.string.secret_hint));
		resultD.setPadding(0, 0, 0, 0);

		finalResult.setText(this.getResources().getString(R.string.secret_word));
		finalResult.setPadding(0, 0, 0, 0);

		associationContent = (ViewGroup) findViewById(R.id.main_game_container);
		associationContainer = (ViewGroup) findViewById(R.id.association_pane);

		fillResultsPositions();

		topFieldsLine = (RelativeLayout) findViewById(R.id.top_fields_line);
		// Runs after a layout pass, refreshes positions and the row height, then removes itself so
		// it fires only once.
		onGlobalLayoutListener = new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				fillResultsPositions();
				elementHeight = topFieldsLine.getHeight();
				removeGlobalListener();
			}
		};
		topFieldsLine.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

		// The help kit belongs to the guess tool; closing the tool right after keeps it hidden
		// until a result field is clicked.
		helpKit = guessTool.getHelpKit();

		guessTool.close();

		recalculateDimensions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Text size in pixels comes from the item height: half the height when below the minimum
	 * dimension, otherwise 40 percent. For example, with a 50px minimum, a 60px item gives 24px
	 * and a 40px item gives 20px.
	 */
	private void recalculateDimensions() {
		int buttonHeight = getApp().getDimensionManager().getAssociationItemHeight();
		int textSize = 0;
		if (buttonHeight < (int) getResources().getDimension(R.dimen.association_minimum_item_height))
			textSize = buttonHeight / 2;
		else
			textSize = (buttonHeight * 4) / 10;
		for (int i = 0; i < 4; i++) {
			columnA[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			columnB[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			columnC[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			columnD[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		resultA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		resultB.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		resultC.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		resultD.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		finalResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * Each registered handler reacts to one server message type and adjusts which controls are
	 * enabled, the status text and timer, and the animations.
	 */
	@Override
	protected void buildHandlers() {
		super.buildHandlers();

		registerHandler(RequestOpenField.class, new MessageHandler<RequestOpenField>() {
			@Override
			public void onMessage(RequestOpenField message) {
				scoreBoard.stopTimerIfRunning();
				// A new turn starts here, so any open guess tool is removed first.
				closeGuessTool();
				if (message.isForMe()) {
					requestedOpenField = true;
					animateEnableGameInteraction(0);

					TimeoutHandlerIF timeoutHandler = new TimeoutHandlerIF() {
						@Override
						public void onTimeout() {
							animateDisableGameInteraction(1, true);
							if (requestedOpenField) {
								requestedOpenField = false;
								controller.sendMessage(new OpenField(-1, -1));
							}
							guessTool.onTimeout();
							closeGuessTool();
						}
					};
					// While choosing a field, the player may press only unopened buttons; skip and
					// result fields stay disabled until a field is opened.
					skipTurn.setEnabled(false);
					setGameState(R.string.association_open, message.timeoutForResponse, 0, timeoutHandler, true);
					setButtonFieldsEnabled(true);
					setTextFieldsEnabled(false);
				} else {
					// For the opponent's turn all interaction is disabled and only the status and
					// timer are shown.
					animateDisableGameInteraction(1, true);
					setGameState(getContext().getResources().getString(R.string.association_opp_move),
							message.timeoutForResponse, 1, false);
					skipTurn.setEnabled(false);
				}

				// Runs for both players, replacing any wrong guess still shown in an unresolved
				// field with the placeholder and disabling it.
				resetUnresolvedResultFields();
			}
		});

		registerHandler(OpenedFieldContent.class, new MessageHandler<OpenedFieldContent>() {
			@Override
			public void onMessage(OpenedFieldContent message) {
				// getButtonField returns null for a column outside A-D, such as the -1 sent on
				// timeout, so that message changes nothing.
				TextButton field = getButtonField(message.column, message.field);
				if (field == null)
					return;

				checkFieldLines(message.fieldContent, field, getApp().getDimensionManager().getAssociationItemWidth());
				field.setText(message.fieldContent);
				field.markYellow();

				// Only a field this player opened by choice moves them to the answer step; a field
				// opened at random just shows its text.
				if (message.isForMe() && !message.randomOpened) {
					setGameState(getResources().getString(R.string.association_enter), message.timeoutForResponse,
							2, true);
					animateEnableGameInteraction(2);
					setButtonFieldsEnabled(false);
					setTextFieldsEnabled(true);

					skipTurn.setEnabled(true);

				}

				// Keeps the board model in step with the display so later guess tool data sees
				// this field as open.
				content.openField(message.column, message.field);
			}
		});

		registerHandler(SolutionResult.class, new MessageHandler<SolutionResult>() {
			@Override
			public void onMessage(SolutionResult message) {
				scoreBoard.stopTimerIfRunning();
				int who = (message.isForMe()) ? OPENED_BY_BLUE : OPENED_BY_RED;
				// A skipped turn returns NO_RESULT and needs no board update; the timer has
				// already been stopped above.
				if (message.position == NO_RESULT)
					return;
				AssociationResultField field = getTextField(message.position);
				// A correct answer opens the column in the model and schedules its reveal; a wrong
				// one only plays a sound, and in the rank-based mode the result field shows the
				// guess in upper case using the default locale.
				if (message.result) {
					content.openColumn(message.position);
					if (message.isForMe())
						getApp().getSoundManager().playCorrect();
					getAnimExecutor()
							.scheduleAnimation(
									openColumn(who, message.position, message.column.columnResult,
											message.column.field1, message.column.field2, message.column.field3,
											message.column.field4));
				} else {
					if (message.isForMe())
						getApp().getSoundManager().playWrong();
					if (isNewMode) {
						field.markAsFalse(message.answer.toUpperCase(Locale.getDefault()));
					}
				}
				statusBar.resetStatus();
			}
		});

		registerHandler(RequestSolution.class, new MessageHandler<RequestSolution>() {
			@Override
			public void onMessage(RequestSolution message) {
				scoreBoard.stopTimerIfRunning();
				guessTool.close();
				if (message.isForMe()) {

					TimeoutHandlerIF timeoutHandler = new TimeoutHandlerIF() {
						@Override
						public void onTimeout() {
							animateDisableGameInteraction(1, true);
							guessTool.onTimeout();
							guessTool.close();

							setTextFieldsEnabled(false);
						}
					};

					setGameState(R.string.association_enter, message.timeoutForResponse, 0, timeoutHandler, true);
					animateEnableGameInteraction(0);
					skipTurn.setEnabled(true);
					setTextFieldsEnabled(true);
					setButtonFieldsEnabled(false);
				} else {
					animateDisableGameInteraction(1, true);
					setGameState(getResources().getString(R.string.association_opp_move), message.timeoutForResponse,
							1, false);
					setTextFieldsEnabled(false);
				}
			}
		});

		registerHandler(SimpleUpdateContent.class, new MessageHandler<SimpleUpdateContent>() {
			@Override
			public void onMessage(final SimpleUpdateContent message) {
				// The first message only initialises the model; any later one means the round is
				// over and the whole board is revealed.
				if (content == null) {
					content = message;
					return;
				}
				scoreBoard.stopTimerIfRunning();
				animateDisableGameInteraction(2, false);
				int who = 0;
				// A solved board credits whichever player solved it; otherwise the engine reveals
				// it with yellow marks and no points.
				if (message.isSolved()) {
					who = (message.isForMe()) ? OPENED_BY_BLUE : OPENED_BY_RED;
				} else {
					who = OPENED_BY_ENGINE;
				}
				// All four columns reveal in parallel with a sequence that waits 300 ms and then
				// reveals the final solution; columns already resolved only pause 50 ms inside
				// openColumn.
				ParallelAnimator anim = new ParallelAnimator();
				anim.addAnimator(openColumn(who, A_COLUMN, message.resultA.getWord(), message.getColoumnA().get(0)
						.getWord(), message.getColoumnA().get(1).getWord(), message.getColoumnA().get(2).getWord(),
						message.getColoumnA().get(3).getWord()));
				anim.addAnimator(openColumn(who, B_COLUMN, message.resultB.getWord(), message.getColoumnB().get(0)
						.getWord(), message.getColoumnB().get(1).getWord(), message.getColoumnB().get(2).getWord(),
						message.getColoumnB().get(3).getWord()));
				anim.addAnimator(openColumn(who, C_COLUMN, message.resultC.getWord(), message.getColoumnC().get(0)
						.getWord(), message.getColoumnC().get(1).getWord(), message.getColoumnC().get(2).getWord(),
						message.getColoumnC().get(3).getWord()));
				anim.addAnimator(openColumn(who, D_COLUMN, message.resultD.getWord(), message.getColoumnD().get(0)
						.getWord(), message.getColoumnD().get(1).getWord(), message.getColoumnD().get(2).getWord(),
						message.getColoumnD().get(3).getWord()));

				SequenceAnimator seq = new SequenceAnimator();

				seq.addAnimator(new Pause(getApp().getGlobalTimer(), 300L));
				seq.addAnimator(openFinalSolution(who, FINAL, message.resultFinal.getWord()));

				anim.addAnimator(seq);
				anim.addAnimationListener(new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (message.isForMe())
							getApp().getSoundManager().playCorrect();
					}
				});

				getAnimExecutor().scheduleAnimation(anim);
			}
		});

		registerHandler(HelpStatus.class, new MessageHandler<HelpStatus>() {
			@Override
			public void onMessage(HelpStatus message) {
				if (!message.isForMe()) {
					return;
				}
				// Only this player's status is used; the help count is read from the same store
				// item that requestHelp checks, then the guess tool applies the new status.
				helpKit.updateCount(getApp().getPlayerController().getStorageItemCount(106000L, 0L));

				helpStatus = message;
				guessTool.applyHelp();
			}
		});

		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
			@Override
			public void onMessage(StartGameIntro message) {
				startGameIntro(R.string.association_objective);
			}
		});
	}

	/**
	 * Only buttons in state 0, still unopened as openColumn counts them, are toggled; opened
	 * buttons keep whatever enabled state they have.
	 */
	private void setButtonFieldsEnabled(boolean enabled) {
		for (int i = 0; i < 4; i++) {
			if (columnA[i].getState() == 0)
				columnA[i].setEnabled(enabled);
			if (columnB[i].getState() == 0)
				columnB[i].setEnabled(enabled);
			if (columnC[i].getState() == 0)
				columnC[i].setEnabled(enabled);
			if (columnD[i].getState() == 0)
				columnD[i].setEnabled(enabled);
		}
	}

	/**
	 * A result field becomes editable only when editing is enabled and isAllowedToOpen allows its
	 * column.
	 */
	private void setTextFieldsEnabled(boolean enabled) {
		resultA.prepareForEditing(isAllowedToOpen(A_COLUMN) && enabled);
		resultB.prepareForEditing(isAllowedToOpen(B_COLUMN) && enabled);
		resultC.prepareForEditing(isAllowedToOpen(C_COLUMN) && enabled);
		resultD.prepareForEditing(isAllowedToOpen(D_COLUMN) && enabled);
		finalResult.prepareForEditing(isAllowedToOpen(FINAL) && enabled);
	}

	/**
	 * A column may be answered once any of its buttons is in state 3; FINAL, and any other value,
	 * is allowed once any result field, including the final field itself, is resolved.
	 */
	private boolean isAllowedToOpen(int column) {
		switch (column) {
		case A_COLUMN:
			return columnA[0].getState() == 3 || columnA[1].getState() == 3
					|| columnA[2].getState() == 3 || columnA[3].getState() == 3;
		case B_COLUMN:
			return columnB[0].getState() == 3 || columnB[1].getState() == 3
					|| columnB[2].getState() == 3 || columnB[3].getState() == 3;
		case C_COLUMN:
			return columnC[0].getState() == 3 || columnC[1].getState() == 3
					|| columnC[2].getState() == 3 || columnC[3].getState() == 3;
		case D_COLUMN:
			return columnD[0].getState() == 3 || columnD[1].getState() == 3
					|| columnD[2].getState() == 3 || columnD[3].getState() == 3;
		default:
			return resultA.isResolved() || resultB.isResolved() || resultC.isResolved() || resultD.isResolved()
					|| finalResult.isResolved();
		}
	}

	/**
	 * Expects a row of 0-3; a row outside that range throws ArrayIndexOutOfBoundsException, while
	 * an unknown column returns null.
	 */
	private TextButton getButtonField(int column, int position) {
		switch (column) {
		case A_COLUMN:
			return columnA[position];
		case B_COLUMN:
			return columnB[position];
		case C_COLUMN:
			return columnC[position];
		case D_COLUMN:
			return columnD[position];
		default:
			return null;
		}
	}

	private AssociationResultField getTextField(int column) {
		switch (column) {
		case A_COLUMN:
			return resultA;
		case B_COLUMN:
			return resultB;
		case C_COLUMN:
			return resultC;
		case D_COLUMN:
			return resultD;
		case FINAL:
			return finalResult;
		default:
			return null;
		}
	}

	/**
	 * Fits the final answer to the line mode, then returns the animation that marks the final
	 * field when it starts: a 5-point blue or red animation, or a 20 ms pause for the engine.
	 */
	private AbstractAnimator openFinalSolution(final int who, final int pos, final String answer) {

		// The final field spans about two items, so its width is twice the item width minus the
		// margins; for example, a 100px item with 10px margins gives 180px.
		checkSolutionLines(
				answer,
				finalResult,
				(int) ((getApp().getDimensionManager().getAssociationItemWidth() - getResources().getDimension(
						R.dimen.association_final_field_margins)) * 2f));

		AbstractAnimator anim = new Pause(getApp().getGlobalTimer(), 20L);

		if (who == OPENED_BY_BLUE) {
			anim = getBluePointsAnimator(resultPositions.get(pos), 5);
		} else if (who == OPENED_BY_RED) {
			anim = getRedPointsAnimator(resultPositions.get(pos), 5);
		}

		anim.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (who == OPENED_BY_BLUE)
					getTextField(pos).markAsBlueAnswered(answer);
				else if (who == OPENED_BY_RED)
					getTextField(pos).markAsRedAnswered(answer);
				else
					getTextField(pos).markAsEngineResolved(answer);
			}
		});
		return anim;
	}

	/**
	 * Returns a 50 ms pause for a column already resolved, so the full reveal does not repeat it;
	 * otherwise it returns a sequence of four 50 ms steps that colour and fill one button each, a
	 * step that fills the result field, and a points animation for a player.
	 */
	private AbstractAnimator openColumn(final int who, final int pos, final String answer, String field1,
			String field2, String field3, String field4) {
		// two points for the column plus one for every field that was still unopened
		int score = 2;
		// For example, two buttons still unopened give 2 + 2 = 4 points; the count is taken now,
		// before the sequence changes the buttons.
		for (int i = 0; i < 4; i++) {
			if (getButtonField(pos, i).getState() == 0)
				score++;
		}
		if (getTextField(pos).isResolved()) {
			AbstractAnimator anim = new Pause(getApp().getGlobalTimer(), 50L);
			return anim;
		} else {

			SequenceAnimator seq = new SequenceAnimator();

			final String[] values = { field1, field2, field3, field4 };

			for (int i = 0; i < 4; i++) {
				AbstractAnimator anim = new Pause(getApp().getGlobalTimer(), 50L);
				final int position = i;
				anim.addAnimationListener(new StartAnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						if (who == OPENED_BY_BLUE)
							getButtonField(pos, position).markBlue();
						else if (who == OPENED_BY_RED)
							getButtonField(pos, position).markRed();
						else
							getButtonField(pos, position).markYellow();
						// Line mode is checked before setting the text, so a long word switches
						// the button to two lines with the smaller size first.
						checkFieldLines(
								values[position],
								getButtonField(pos, position),
								getApp().getDimensionManager().getAssociationItemWidth());
						getButtonField(pos, position).setText(values[position]);
					}
				});
				seq.addAnimator(anim);
			}

			AbstractAnimator anim = new Pause(getApp().getGlobalTimer(), 50L);
			anim.addAnimationListener(new StartAnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					checkSolutionLines(answer, getTextField(pos), getApp().getDimensionManager()
							.getAssociationItemWidth());
					if (who == OPENED_BY_BLUE)
						getTextField(pos).markAsBlueAnswered(answer);
					else if (who == OPENED_BY_RED)
						getTextField(pos).markAsRedAnswered(answer);
					else
						getTextField(pos).markAsEngineResolved(answer);
				}
			});
			seq.addAnimator(anim);

			// The engine gets no points step, so its sequence ends with the filled result field.
			if (who == OPENED_BY_BLUE) {
				seq.addAnimator(getBluePointsAnimator(resultPositions.get(pos), score));
			} else if (who == OPENED_BY_RED) {
				seq.addAnimator(getRedPointsAnimator(resultPositions.get(pos), score));
			}
			return seq;
		}
	}

	/**
	 * Maps a view id to its column constant by comparing it with each result field's id, falling
	 * back to NO_RESULT.
	 */
	private int getResultFieldId(long message) {
		if (message == resultA.getId()) {
			return A_COLUMN;
		} else if (message == resultB.getId()) {
			return B_COLUMN;
		} else if (message == resultC.getId()) {
			return C_COLUMN;
		} else if (message == resultD.getId()) {
			return D_COLUMN;
		} else if (message == finalResult.getId()) {
			return FINAL;
		}
		return NO_RESULT;
	}

	/**
	 * requestedOpenField is cleared before sending so the turn timeout does not send a second
	 * OpenField for this turn.
	 */
	private void sendOpenFieldAction(OpenField action) {
		requestedOpenField = false;
		controller.sendMessage(action);
		statusBar.resetStatus();
		animateDisableGameInteraction(2, false);
	}

	/**
	 * Stops the timer and disables skip and interaction, leaving nothing to press until the
	 * server's next message.
	 */
	protected void sendResultMessage(SolutionProvided action) {
		scoreBoard.stopTimerIfRunning();
		skipTurn.setEnabled(false);
		controller.sendMessage(action);
		statusBar.resetStatus();
		animateDisableGameInteraction(2, false);
	}

	/**
	 * Switches a button to two lines only when the text would marquee on one line at the given
	 * width and the button's line mode is not already 1. Below the minimum height the size is 2/5
	 * of the height, otherwise 1/3: 40px gives 16px and 60px gives 20px.
	 */
	private void checkFieldLines(String message, TextButton field, int fieldWidth) {
		if (TextViewUtil.isMarqueed(message, field, fieldWidth, 1)) {
			if (field.getLineMode() != 1) {
				int buttonHeight = getApp().getDimensionManager().getAssociationItemHeight();
				int textSize = 0;
				if (buttonHeight < (int) getResources().getDimension(R.dimen.association_minimum_item_height))
					textSize = buttonHeight * 2 / 5;
				else
					textSize = buttonHeight / 3;
				field.setTwoLinesMode(textSize);
			}
		}
	}

	/**
	 * Same line check and size rule as checkFieldLines, applied to a result or final field.
	 */
	private void checkSolutionLines(String message, AssociationResultField field, int fieldWidth) {
		if (TextViewUtil.isMarqueed(message, field, fieldWidth, 1)) {
			if (field.getLineMode() != 1) {
				int buttonHeight = getApp().getDimensionManager().getAssociationItemHeight();
				int textSize = 0;
				if (buttonHeight < (int) getResources().getDimension(R.dimen.association_minimum_item_height))
					textSize = buttonHeight * 2 / 5;
				else
					textSize = buttonHeight / 3;
				field.setTwoLinesMode(textSize);
			}
		}
	}

	/**
	 * Detaches the one-shot layout listener, using the older method name below API 16; it acts
	 * only on a live observer, because a dead ViewTreeObserver throws IllegalStateException.
	 */
	@SuppressWarnings("deprecation")
	public void removeGlobalListener() {
		ViewTreeObserver obs = topFieldsLine.getViewTreeObserver();
		if (obs.isAlive()) {
			if (android.os.Build.VERSION.SDK_INT < 16) {
				obs.removeGlobalOnLayoutListener(onGlobalLayoutListener);
			} else {
				obs.removeOnGlobalLayoutListener(onGlobalLayoutListener);
			}
		}
	}

	/**
	 * With a focused field, the back press is consumed and skip is re-enabled; with none, false
	 * lets the caller handle it.
	 */
	@Override
	public boolean onBackConsumed() {
		if (focusedField == null) {
			return false;
		} else {
			skipTurn.setEnabled(true);
			return true;
		}
	}

	/**
	 * Adds the guess tool as the top child; closeGuessTool removes it only when it is attached, so
	 * it may be called when the tool is already closed.
	 */
	private void openGuessTool() {
		addView(guessTool);
	}

	private void closeGuessTool() {
		if (guessTool != null) {
			if (guessTool.getParent() != null) {
				removeView(guessTool);
			}
		}
	}

	/**
	 * Only calls the parent constructor and does no inflation, so all fields of this view remain
	 * unset.
	 */
	public AssociationView(Context context) {
		super(context);
	}

	/**
	 * Answers from the last HelpStatus received for this player; helpStatus is assigned only in
	 * the HelpStatus handler.
	 */
	public boolean isHelpUsed(int message) {
		return helpStatus.isHelpUsed(message);
	}

	/**
	 * Asking for the final field (field -1) needs 5 items of the help pack, any other field needs
	 * 2; with fewer or no pack the shop dialog opens and nothing is sent. For example, 3 items
	 * allow a column help but not a final one.
	 */
	protected boolean requestHelp(RemoveLetters action) {
		Item helpPack = getApp().getPlayerController().getStorageItem(106000L, 0L);
		int needed = 2;
		if (action.field == -1) {
			needed = 5;
		}

		if (helpPack == null || helpPack.count < needed) {
			((GameActivity) parentActivity).showShopDialog();
			return false;
		}
		controller.sendMessage(action);
		return true;
	}

	private HelpStatus helpStatus;

	/**
	 * Every field not yet resolved is reset to its placeholder, "?" for columns and "???" for the
	 * final, and disabled; resolved answers are left as they are.
	 */
	private void resetUnresolvedResultFields() {
		if (!resultA.isResolved()) {
			resultA.setText("?");
			resultA.markDisabled();
		}
		if (!resultB.isResolved()) {
			resultB.setText("?");
			resultB.markDisabled();
		}
		if (!resultC.isResolved()) {
			resultC.setText("?");
			resultC.markDisabled();
		}
		if (!resultD.isResolved()) {
			resultD.setText("?");
			resultD.markDisabled();
		}
		if (!finalResult.isResolved()) {
			finalResult.setText("???");
			finalResult.markDisabled();
		}
	}
}
