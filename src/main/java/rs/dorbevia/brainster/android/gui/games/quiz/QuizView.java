/*
 * Runs this player's side of a four-answer quiz screen with ten question circles. It registers
 * handlers for server messages in buildHandlers and sends the player's taps back as Answer
 * messages. A SendTheQuestion message resets the board, fills in the question and answers,
 * advances the circles, enables input and arms a timeout that sends NO_ANSWER if nobody taps. A
 * tap or skip cancels that timeout and sends the index with its elapsed milliseconds; the
 * AnswerResult that follows colors the buttons and circle, shows both players' times and schedules
 * point animations. A successful help kit response stores two answer indexes in removedIndex1/2
 * (-2 meaning none) so those buttons can be shrunk now and scaled back before the answer is sent.
 */
package rs.dorbevia.brainster.android.gui.games.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.Date;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.games.GameView;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;
import rs.dorbevia.brainster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.brainster.android.gui.games.StatusBar;
import rs.dorbevia.brainster.android.gui.games.TransitionView;
import rs.dorbevia.brainster.android.gui.widget.AutoResizeTextView;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.TextViewUtil;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.communication.message.StartGameIntro;
import rs.selvavik.games.quiz.message.Answer;
import rs.selvavik.games.quiz.message.AnswerResult;
import rs.selvavik.games.quiz.message.HelpKitResponse;
import rs.selvavik.games.quiz.message.SendTheQuestion;

public class QuizView extends GameView {
	/**
	 * Sent on skip or timeout; displayAnswer and the setAnsweredBy methods treat any negative
	 * index as no pick.
	 */
	public static final int NO_ANSWER = -1;
	public static final int ANSWER_A = 0, ANSWER_B = 1, ANSWER_C = 2, ANSWER_D = 3;
	
	/**
	 * Array position is the answer index sent to the server, so answerBtns[i] always corresponds
	 * to ANSWER_A + i.
	 */
	private QuizButton[] answerBtns;
	/**
	 * One circle per question, addressed as currentQuestion - 1 once a question has arrived.
	 */
	private QuizCircleVersion2[] quizCircles;
	/**
	 * Per-answer time labels, blue for this player and red for the opponent, indexed like
	 * answerBtns.
	 */
	private FontTextView[] blueAnswerTime, redAnswerTime;
	
	private AutoResizeTextView questionView;

	private FrameLayout skipBtn;

	/**
	 * Number of questions received so far: 0 before the first SendTheQuestion, then 1-based for
	 * the current one.
	 */
	private int currentQuestion;
	/**
	 * Indexes of the two answers hidden by the help kit; -2 means nothing is hidden, and a restore
	 * happens only when both differ from -2.
	 */
	private int removedIndex1, removedIndex2;
	/**
	 * Wall-clock milliseconds treated as the question's start, shifted back by the server delay;
	 * tap times are measured from it.
	 */
	private long currentQuestionStartTimestamp;

	/**
	 * Timeout for the current question; sendAnswerToServer cancels it so a tap and a timeout
	 * cannot both send an Answer.
	 */
	private TimeoutHandlerIF waitForAnswer;
	
	
	/**
	 * Allocates the arrays but inflates no layout and does not call initViews, so the view arrays
	 * hold only nulls on this path.
	 */
	public QuizView(Context context) {
		super(context);
		
		answerBtns = new QuizButton[4];
		quizCircles = new QuizCircleVersion2[10];
		blueAnswerTime = new FontTextView[4];
		redAnswerTime = new FontTextView[4];
		
		currentQuestion = 0;
		
		removedIndex1 = -2;
		removedIndex2 = -2;
	}

	public QuizView(GameActivity parent, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
		super(parent, scoreBoard, statusBar);
		
		answerBtns = new QuizButton[4];
		quizCircles = new QuizCircleVersion2[10];
		blueAnswerTime = new FontTextView[4];
		redAnswerTime = new FontTextView[4];
		
		currentQuestion = 0;
		
		removedIndex1 = -2;
		removedIndex2 = -2;

		
		// The layout has to be inflated into this view before initViews can resolve the buttons,
		// circles and labels by id.
		View.inflate(parent, R.layout.quiz_view_version_2, this);
		gameInnerContainer = (ViewGroup)findViewById(R.id.main_game_container);
		
		
		// Added after the inflated layout, so as a later child it draws on top of the game
		// content.
		gameIntro = new TransitionView(parent);
		((TransitionView)gameIntro).setData();
		addView(gameIntro);
		
		initViews(parent);
		
	}

	/**
	 * Fills each array in id order, so answer_1 ends up at index 0, circle_1 at index 0, and so
	 * on, then wires the click handlers.
	 */
	private void initViews(GameActivity parent) {
		
		answerBtns[0] = (QuizButton) findViewById(R.id.answer_1);
		answerBtns[1] = (QuizButton) findViewById(R.id.answer_2);
		answerBtns[2] = (QuizButton) findViewById(R.id.answer_3);
		answerBtns[3] = (QuizButton) findViewById(R.id.answer_4);
		
		quizCircles[0] = (QuizCircleVersion2) findViewById(R.id.circle_1);
		quizCircles[1] = (QuizCircleVersion2) findViewById(R.id.circle_2);
		quizCircles[2] = (QuizCircleVersion2) findViewById(R.id.circle_3);
		quizCircles[3] = (QuizCircleVersion2) findViewById(R.id.circle_4);
		quizCircles[4] = (QuizCircleVersion2) findViewById(R.id.circle_5);
		quizCircles[5] = (QuizCircleVersion2) findViewById(R.id.circle_6);
		quizCircles[6] = (QuizCircleVersion2) findViewById(R.id.circle_7);
		quizCircles[7] = (QuizCircleVersion2) findViewById(R.id.circle_8);
		quizCircles[8] = (QuizCircleVersion2) findViewById(R.id.circle_9);
		quizCircles[9] = (QuizCircleVersion2) findViewById(R.id.circle_10);
		
		blueAnswerTime[0] = (FontTextView) findViewById(R.id.answer_1_blue);
		blueAnswerTime[1] = (FontTextView) findViewById(R.id.answer_2_blue);
		blueAnswerTime[2] = (FontTextView) findViewById(R.id.answer_3_blue);
		blueAnswerTime[3] = (FontTextView) findViewById(R.id.answer_4_blue);
		
		redAnswerTime[0] = (FontTextView) findViewById(R.id.answer_1_red);
		redAnswerTime[1] = (FontTextView) findViewById(R.id.answer_2_red);
		redAnswerTime[2] = (FontTextView) findViewById(R.id.answer_3_red);
		redAnswerTime[3] = (FontTextView) findViewById(R.id.answer_4_red);
		
		skipBtn = (FrameLayout) findViewById(R.id.skip_btn);
		
		questionView = (AutoResizeTextView) findViewById(R.id.title_question);
		
		// Each handler captures its loop index, and that index becomes the answer value sent to
		// the server.
		for(int i = 0; i< 4; i++) {
			setAnswerButtonHandler(answerBtns[i], i);
		}
		
		// Skipping sends NO_ANSWER with an elapsed time of 0, then disables every button and the
		// help kit and mutes the scoreboard.
		skipBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				 sendAnswerToServer(NO_ANSWER, 0);
				 setAnswerButtonsEnabled(false, true);
				 helpKit.setActive(false);
				 getApp().getSoundManager().playClick();
				 scoreBoard.setSoundsEnabled(false);

			}
		});
		
		
		helpKit = (HelpKitComponent) findViewById(R.id.help_kit);
		helpKit.setAsListener(parent);
		// The count shown is read from the player's stored items under the same key that the
		// HelpKitResponse handler uses to refresh it.
		helpKit.setInfo( this.getResources().getString(R.string.remove_two_answers), 1, 
				   getApp().getPlayerController().getStorageItemCount(106000L, 0));
		helpKit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getApp().getSoundManager().playClick();
				// The help kit is switched off only when requestHelp accepts the request;
				// otherwise it stays usable.
				if(requestHelp(1)) {
					helpKit.setActive(false);
				}
			}
		});
		
		// Must run after the lookups above because it writes layout params on the buttons and the
		// skip containers.
		recalculateDimensions();
		
	}
	
	private void recalculateDimensions() {
		for(int i = 0; i < 4; i++) {
			// Label text is 2/5 of the button height, e.g. 100 px gives 40 px text.
			int h = getApp().getDimensionManager().getQuizAnswerBtnHeight();
			answerBtns[i].getLayoutParams().height = h;
			answerBtns[i].getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(h * 2 / 5));
			answerBtns[i].getLabel().setEllipsize(null);
			answerBtns[i].getLabel().setGravity(Gravity.CENTER);
		}
		
		findViewById(R.id.skip_btn_container).getLayoutParams().height = getApp().getDimensionManager().getQuizSkipContainerHeight();
		findViewById(R.id.skip_btn).getLayoutParams().height = getApp().getDimensionManager().getQuizSkipBtnHeight();
	}
	
	@Override
	protected void buildHandlers() {
		super.buildHandlers();
		// The previous question's frame is hidden and the new text set before currentQuestion is
		// incremented, so the circle indexes below refer to the new question.
		registerHandler(SendTheQuestion.class, new MessageHandler<SendTheQuestion>() {
			@Override
			public void onMessage(final SendTheQuestion message) {
				resetCorrectAnswerBackground();
				setQuestion(message);
				currentQuestion++;
				// From the second question on, the previous circle shrinks: with currentQuestion
				// now 2, circle 0 is reduced and circle 1 enlarged.
				if(currentQuestion - 1 > 0) {
					final AbstractAnimator previousReduce = quizCircles[currentQuestion - 2].getReduceAnimator();
					getAnimExecutor().scheduleAnimation(previousReduce);
				}
				final AbstractAnimator nextEnlarge = quizCircles[currentQuestion - 1].getEnlargeAnimator(currentQuestion);
				getAnimExecutor().scheduleAnimation(nextEnlarge);
				helpKit.setActive(true);
				animateEnableGameInteraction(-1);
				// On timeout, input is locked, any answers hidden by the help kit are scaled back,
				// and Answer(NO_ANSWER) is sent directly rather than through sendAnswerToServer.
				waitForAnswer = new TimeoutHandlerIF() {
					@Override
					public void onTimeout() {
						scoreBoard.stopTimerIfRunning();
						statusBar.resetStatus();
						helpKit.setActive(false);
						setAnswerButtonsEnabled(false, false);
						if(removedIndex1 != -2 && removedIndex2 != -2) {
							animationExecutor.scheduleAnimation(getRestoreRemovedAnswersAnimator());
						}
						controller.sendMessage(new Answer(NO_ANSWER));
					}
				};
				// The timeout length comes from controller.calculateClientTimeout for this
				// message.
				setGameState(getResources().getString(R.string.quiz_choose_answer), 
					 controller.calculateClientTimeout(message),
					 NO_ANSWER,
					 waitForAnswer, true);
				// A server delay under 30 s is counted as already elapsed: a delay of 1200 ms
				// followed by a tap 3000 ms later reports 4200 ms. A delay of 30 s or more is
				// ignored.
				final long delayShift = (message.delay < 30 * 1000) ? message.delay:0;
				currentQuestionStartTimestamp = (new Date()).getTime() - delayShift;
			}
		});
		
		registerHandler(AnswerResult.class, new MessageHandler<AnswerResult>() {
			@Override
			public void onMessage(final AnswerResult message) {
				// Only results flagged isForMe are shown.
				if(message.isForMe()) {
					scoreBoard.stopTimerIfRunning();
					helpKit.setActive(false);
					displayAnswer(message);
					// Makes all four buttons visible again so the result can be drawn on any of
					// them, including buttons the help kit hid.
					showAnswerIfNotVisible();
				}
			}
		});
		
		registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
			@Override
			public void onMessage(final HelpKitResponse message) {
				// The indexes are stored before the animator is built because
				// getRemoveWrongAnswersAnimator reads the fields.
				if(!message.isForMe()) return;
				if(message.status == HelpKit.StatusSuccess) {
					removedIndex1 = message.removeIndex1;
					removedIndex2 = message.removeIndex2;
					animationExecutor.scheduleAnimation(getRemoveWrongAnswersAnimator());
					helpKit.updateCount( getApp().getPlayerController().getStorageItemCount(106000L, 0));
				}
			} 
		});

		registerHandler(StartGameIntro.class, new MessageHandler<StartGameIntro>() {
			@Override
			public void onMessage(final StartGameIntro message) {
				startGameIntro(R.string.quiz_objective);
			}
		});
		
	}
	
	/**
	 * Clears the hidden-answer indexes and re-enables the buttons. If the message does not carry
	 * exactly four answers, the button labels keep their previous text.
	 */
	private void setQuestion(final SendTheQuestion message) {
	
		questionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				 (int)getResources().getDimension(R.dimen.font_size_medium));
		questionView.setText(message.question);
		removedIndex1 = -2;
		removedIndex2 = -2;
		resetAnswerButtons();
		if(message.answers.size() != 4) return;
		setAnswer(message.answers.get(0), 0);
		setAnswer(message.answers.get(1), 1);
		setAnswer(message.answers.get(2), 2);
		setAnswer(message.answers.get(3), 3);
	
	}
	
	/**
	 * Starts in one-line mode at 2/5 of the button height, then asks TextViewUtil whether the text
	 * would overflow the button width. On overflow in one-line mode (line mode 0), it switches to
	 * two lines at 3/10 of the height, e.g. 100 px gives 30 px.
	 */
	public void setAnswer(final String ans, final int answerIdx) {
		
		answerBtns[answerIdx].setOneLineMode( getApp().getDimensionManager().getQuizAnswerBtnHeight() * 2 / 5 );
		boolean isMarqueed = TextViewUtil.isMarqueed(ans, answerBtns[answerIdx].getLabel(), getApp().getDimensionManager().getQuizAnswerBtnWidth(), 1);
		if(isMarqueed && answerBtns[answerIdx].getLineMode() == 0){
			answerBtns[answerIdx].setTwoLinesMode( getApp().getDimensionManager().getQuizAnswerBtnHeight() * 3 / 10 );
		} else if(!isMarqueed && answerBtns[answerIdx].getLineMode() == 1) {
			answerBtns[answerIdx].setOneLineMode( getApp().getDimensionManager().getQuizAnswerBtnHeight() * 2 / 5 );
		}
		answerBtns[answerIdx].setText(ans);
		answerBtns[answerIdx].invalidate();
	}
	
	/**
	 * Puts every button and the skip button back into a clickable, visible state and hides both
	 * players' times.
	 */
	private void resetAnswerButtons( ) {
		for(int i = 0; i < 4; i++) {
			answerBtns[i].setEnabled(true, true);
			answerBtns[i].invalidate();
			answerBtns[i].setVisibility(View.VISIBLE);
		}
		skipBtn.setEnabled(true);
		resetTimes();
		
	}
	
	private void showAnswerIfNotVisible() {
		for(int i = 0; i < 4; i++) {
			if(answerBtns[i].getVisibility() != View.VISIBLE)
				answerBtns[i].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Order matters: input is locked, hidden answers are restored, the status is cleared and the
	 * timeout is cancelled before the Answer goes out.
	 */
	private void sendAnswerToServer( final int value, final long time) {
		animateDisableGameInteraction(-1, false);
		if(removedIndex1 != -2 && removedIndex2 != -2) {
			animationExecutor.scheduleAnimation(getRestoreRemovedAnswersAnimator());
		}
		statusBar.setStatus("");
		if(waitForAnswer != null) {
			waitForAnswer.cancel();
		}
		controller.sendMessage(new Answer(value, time));
	}
	
	/**
	 * The tapped button is marked blue with its time right away, before the server result arrives,
	 * and the other three are disabled.
	 */
	private void setAnswerButtonHandler(final QuizButton answerBtn, final int index) {
		answerBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				helpKit.setActive(false);
				final long now = (new Date()).getTime();
				final long elapsedMillis =  now - currentQuestionStartTimestamp;
				getApp().getSoundManager().playClick();
				for(int i = 0; i< 4; i++ ) {
					if(i != index) {
						answerBtns[i].setEnabled(false, true);
					} else {
						setAnsweredByBlue(i, elapsedMillis);
					}
				}
				
				skipBtn.setEnabled(false);
				sendAnswerToServer(index,elapsedMillis);
				scoreBoard.setSoundsEnabled(false);
			}
		});
	}
	
	/**
	 * allStates is passed straight to QuizButton.setEnabled for each button.
	 */
	private void setAnswerButtonsEnabled(final boolean enabled, final boolean allStates) {
		for(int i = 0; i< 4; i++ ) {
			answerBtns[i].setEnabled(enabled, allStates);
		}
		skipBtn.setEnabled(enabled);
	}
	
	
	/**
	 * Marks the answer buttons as red, blue, or both.
	 * Also marks circle as blue, red or yellow 
	 * */
	private void displayAnswer(final AnswerResult result) {
		// A 50 ms pause is the default winner animation, so the parallel group always has an
		// entry; it is replaced only when both players picked the winning answer.
		ParallelAnimator allAnims = new ParallelAnimator();
		AbstractAnimator winnerAnimation = new Pause(getApp().getGlobalTimer(), 50);
		int animDuration = 1000;
		final int blueAnswer = result.myAnswerIndex;
		final int redAnswer = result.opponetAnswerIndex;
		final int winningAnswer = result.rightAnswerIndex;
		final long blueTime = result.millisecondsElapsed;
		final long redTime = result.opponentMillisElapsed;
		boolean answeredByBoth = false;
		// Requiring blueAnswer >= 0 keeps two NO_ANSWERs from counting as a shared pick.
		if(blueAnswer >= 0 && blueAnswer == redAnswer) {
			setAnsweredByBoth(blueAnswer, blueTime, redTime);
			answeredByBoth = true;
		} else { 
			if(blueAnswer != redAnswer){
				//first blue, then red
				if(blueAnswer >= 0) {
					setAnsweredByBlue(blueAnswer, blueTime);
				}
				if(redAnswer >= 0) {
					setAnsweredByRed(redAnswer, redTime);
				}
			}
		}
		// When neither player picked the right answer, it is marked yellow on both the button and
		// the circle. Example: blue 1, red 2 and right 0 mark button 0 yellow.
		if(blueAnswer != winningAnswer && redAnswer != winningAnswer){
			setAnsweredByEngine(winningAnswer);
			//play sound for wrong answer
			getApp().getSoundManager().playWrong();
		} else {
			// When at least one player was right, result.winner decides whether the circle turns
			// blue or red.
			if(result.winner){
				getApp().getSoundManager().playCorrect();
				quizCircles[currentQuestion - 1].markBlue();
				if(answeredByBoth) {
					winnerAnimation = getBlueWinning(winningAnswer, animDuration);
				}
			}else {
	
				getApp().getSoundManager().playWrong();
				quizCircles[currentQuestion - 1].markRed();
				if(answeredByBoth) {
					winnerAnimation = getRedWinning(winningAnswer, animDuration);
				}
			}
		}
		// Everything runs in parallel, and the correct answer's frame is animated in every
		// outcome.
		allAnims.addAnimator(winnerAnimation);
		allAnims.addAnimator( getCorrectAnswerAnimator(result.rightAnswerIndex, animDuration) );
		//show points, if any
		if(blueAnswer >= 0 && result.points != 0 )
			allAnims.addAnimator(getBluePointsAnimator(getBlueAddedPointsPosition(blueAnswer), result.points));
		// Points are shown only for a player who picked an answer and scored non-zero points, on
		// the left of the button for blue and on the right for red.
		if(redAnswer >= 0 && result.opponentPoints != 0 )
			allAnims.addAnimator(getRedPointsAnimator(getRedAddedPointsPosition(redAnswer), result.opponentPoints));
		animationExecutor.scheduleAnimation(allAnims);
	
	}
	
	/**
	 * Both players chose the same answer, so the button is split and shows both times.
	 */
	private void setAnsweredByBoth(int both, long blueTime, long redTime) {
		answerBtns[both].markSplit();
		showBlueTime(both, blueTime);
		showRedTime(both, redTime);
	}
	
	/**
	 * The range guard makes NO_ANSWER and any other out-of-range index a no-op.
	 */
	private void setAnsweredByBlue(int blue, long blueTime) {
		if(blue < 0 || blue > 3) {
			return;
		}
		answerBtns[blue].markBlue();
		showBlueTime(blue, blueTime);
	}
	
	private void setAnsweredByRed(int red, long redTime) {
		if(red < 0 || red > 3) {
			return;
		}
		answerBtns[red].markRed();
		showRedTime(red, redTime);
	}
	
	/**
	 * There is no range check here, so rightAnswerIndex must be 0 to 3 and currentQuestion at
	 * least 1.
	 */
	private void setAnsweredByEngine(int engine) {
		answerBtns[engine].markYellow();
		quizCircles[currentQuestion - 1].markYellow();
		
	}


	/**
	 * Animates the frame on the correct button; resetCorrectAnswerBackground hides it again when
	 * the next question arrives.
	 */
	private AbstractAnimator getCorrectAnswerAnimator(final int answerIndex, final int duration) {
		return answerBtns[answerIndex].getFrameAlphaAnimation(duration);
	}
	
	private void resetCorrectAnswerBackground() {
		for(int i = 0; i < 4; i++) {
			answerBtns[i].hideFrame();
		}
	}
	
	/**
	 * Color spreads across the full button width; true selects blue and false red, as in
	 * getRedWinning.
	 */
	private AbstractAnimator getBlueWinning(final int index, final int duration) {
		return answerBtns[index].getColorOverflow(true, getApp().getDimensionManager().getQuizAnswerBtnWidth(), duration);
	}
	
	private AbstractAnimator getRedWinning(final int index, final int duration) {
		return answerBtns[index].getColorOverflow(false, getApp().getDimensionManager().getQuizAnswerBtnWidth(), duration);
	}

	
	/**
	 * Milliseconds are shown as seconds with two decimals, e.g. 4237 becomes 4.24, using the
	 * default locale's decimal separator.
	 */
	private void showBlueTime(int pos, long time){
		blueAnswerTime[pos].setText( String.format("%.2f", (float)time / 1000.0f ));
		blueAnswerTime[pos].setVisibility(VISIBLE);
	}
	
	private void showRedTime(int pos, long time){
		redAnswerTime[pos].setText(String.format("%.2f", (float)time / 1000.0f));
		redAnswerTime[pos].setVisibility(VISIBLE);
	}
	
	/**
	 * INVISIBLE rather than GONE, so the labels keep their layout space between questions.
	 */
	private void resetTimes() {
		for(int i = 0; i < 4; i++) {
			blueAnswerTime[i].setVisibility(View.INVISIBLE);
			blueAnswerTime[i].setText("");
			redAnswerTime[i].setVisibility(View.INVISIBLE);
			redAnswerTime[i].setText("");
		}
	}
	
	/**
	 * An index outside 0 to 3 returns position {0,0}.
	 */
	private int[] getBlueAddedPointsPosition(int blueIndex){
		int res[] = {0,0};
		
		if(blueIndex <= 3 && blueIndex >= 0){
			res = getPointsLeftPosition(answerBtns[blueIndex]);
		}
		return res;
	}
	
	private int[] getRedAddedPointsPosition(int redIndex){
		int res[] = {0,0};
		
		if(redIndex <= 3 && redIndex >= 0){
			res = getPointsRightPosition(answerBtns[redIndex]);
		}
		return res;
	}
	
	/**
	 * Both removedIndex fields must hold 0 to 3; each button scales to its center over 300 ms.
	 */
	private AbstractAnimator getRemoveWrongAnswersAnimator() {
		final ParallelAnimator removeWrongAnimations = new ParallelAnimator();
		removeWrongAnimations.addAnimator(getAnimBuilder().getScaleElementToCenter(answerBtns[removedIndex1], 300));
		removeWrongAnimations.addAnimator(getAnimBuilder().getScaleElementToCenter(answerBtns[removedIndex2], 300));
		return removeWrongAnimations;
	}
	
	/**
	 * Scales both buttons back out over 300 ms; the end listener reads removedIndex1/2 when it
	 * fires, not when the animator is built.
	 */
	private AbstractAnimator getRestoreRemovedAnswersAnimator() {
		final ParallelAnimator removeWrongAnimations = new ParallelAnimator();
		removeWrongAnimations.addAnimator(
			getAnimBuilder().getScaleElementFromCenterAnimator(answerBtns[removedIndex1], 300)
		);
		removeWrongAnimations.addAnimator(
			getAnimBuilder().getScaleElementFromCenterAnimator(answerBtns[removedIndex2], 300)
		);
		removeWrongAnimations.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				answerBtns[removedIndex1].setVisibility(View.VISIBLE);
				answerBtns[removedIndex2].setVisibility(View.VISIBLE);
				
			}
		});
		return removeWrongAnimations;
	}

}
