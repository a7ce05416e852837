/*
 * Drives the screen for a matching game: eight question words on one side, eight answer buttons on
 * the other, and a result panel for each player. Server messages arrive through the handlers
 * registered in buildHandlers and move the screen through a fixed order: the intro, then the
 * content that fills both columns, then repeated MatchRequest and MatchingResult rounds, and
 * finally MatchingFinal. The field currentIndex ties the rounds together. A request sets it, and
 * the click listeners, the timeout handler and the result handler read it to know which question
 * is being paired. Help responses hide some answer buttons and record their indices in
 * removedAnswers so that the next reset can bring them back.
 */
package rs.dorbevia.brainster.android.gui.games.matching;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.TimeoutHandlerIF;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.games.GameActivity;
import rs.dorbevia.brainster.android.gui.games.GameView;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;
import rs.dorbevia.brainster.android.gui.games.MatchingTransitionView;
import rs.dorbevia.brainster.android.gui.games.ScoreBoardVersion2;
import rs.dorbevia.brainster.android.gui.games.StatusBar;
import rs.dorbevia.brainster.android.gui.widget.FieldTextView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.Locator;
import rs.dorbevia.brainster.android.util.TextViewUtil;
import rs.selvavik.communication.message.HelpKit;
import rs.selvavik.games.matching.message.HelpKitResponse;
import rs.selvavik.games.matching.message.MatchRequest;
import rs.selvavik.games.matching.message.MatchingContent;
import rs.selvavik.games.matching.message.MatchingFinal;
import rs.selvavik.games.matching.message.MatchingGameIntro;
import rs.selvavik.games.matching.message.MatchingOverview;
import rs.selvavik.games.matching.message.MatchingResponse;
import rs.selvavik.games.matching.message.MatchingResult;

public class MatchingView extends GameView {
    /**
     * Answer index sent when the timer runs out, and the start value of currentIndex, meaning no
     * question has been asked yet; a MatchingResult with a negative answerIndex is treated as this
     * case.
     */
    public final static int NO_ANSWER = -1;
    public final static int OPENED_BY_ENGINE = 3;

    // ========================================================================
    // PRIVATE VARIABLES
    // ========================================================================
    private FieldTextView[] questionWords = new FieldTextView[8];
    /**
     * Paired by index with questionWords, and every loop assumes exactly eight entries, so the
     * layout and both message columns must supply at least eight items.
     */
    private TextButton[]    matchWords    = new TextButton[8];
    /**
     * Set only by MatchRequest; read at click time, on timeout and in MatchingResult, so a click
     * always answers the question most recently requested.
     */
    private int currentIndex = NO_ANSWER;

    private int colorWhite;
    /**
     * The player's own panel gets the player image; the red one is filled from opponent overview
     * messages.
     */
    private ResultPanel blueResults;
    private ResultPanel redResults;

    /**
     * Pixel size from recalculateDimensions, reused by the content handler to shrink items that
     * need two lines.
     */
    private int textSize;

    /**
     * Indices hidden by the last successful help response; null means nothing needs restoring.
     */
    private ArrayList<Integer> removedAnswers = null;

    // ========================================================================
    // PUBLIC
    // ========================================================================

    // --------------------------
    // Konstruktori
    // --------------------------
    public MatchingView(Context context) {
        // Only calls the base constructor: no layout is inflated and no views are bound, so the
        // game fields stay unset.
        super(context);
    }

    public MatchingView(GameActivity context, ScoreBoardVersion2 scoreBoard, StatusBar statusBar) {
        super(context, scoreBoard, statusBar);
        // The layout must be inflated before any findViewById call below, since initViews looks up
        // every child by id.
        inflate(context, R.layout.matching_view_version_2, this);
        gameInnerContainer = (ViewGroup) findViewById(R.id.main_game_container);

        // The intro view is added after the inflated layout, so it is the last child and is drawn
        // over the game.
        gameIntro = new MatchingTransitionView(context);
        ((MatchingTransitionView)gameIntro).setData();
        addView(gameIntro);

        initViews(context);
    }

    private void initViews(final GameActivity app) {
        // Parovi
        questionWords[0] = (FieldTextView) findViewById(R.id.question_1);
        questionWords[1] = (FieldTextView) findViewById(R.id.question_2);
        questionWords[2] = (FieldTextView) findViewById(R.id.question_3);
        questionWords[3] = (FieldTextView) findViewById(R.id.question_4);
        questionWords[4] = (FieldTextView) findViewById(R.id.question_5);
        questionWords[5] = (FieldTextView) findViewById(R.id.question_6);
        questionWords[6] = (FieldTextView) findViewById(R.id.question_7);
        questionWords[7] = (FieldTextView) findViewById(R.id.question_8);

        matchWords[0] = (TextButton) findViewById(R.id.match_1);
        matchWords[1] = (TextButton) findViewById(R.id.match_2);
        matchWords[2] = (TextButton) findViewById(R.id.match_3);
        matchWords[3] = (TextButton) findViewById(R.id.match_4);
        matchWords[4] = (TextButton) findViewById(R.id.match_5);
        matchWords[5] = (TextButton) findViewById(R.id.match_6);
        matchWords[6] = (TextButton) findViewById(R.id.match_7);
        matchWords[7] = (TextButton) findViewById(R.id.match_8);

        // Each button captures its own index in matchIndex, because the anonymous listener needs a
        // final copy of the loop variable.
        for (int i = 0; i < 8; i++) {
            final int matchIndex = i;
            matchWords[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    matchWords[matchIndex].markYellow();
                    // Interaction is disabled before the response is sent, so the player cannot
                    // pick a second answer for the same question.
                    animateDisableGameInteraction(NO_ANSWER, false);
                    sendResponse(currentIndex, matchIndex);
                    getApp().getSoundManager().playClick();
                }
            });
        }

        blueResults = (ResultPanel) findViewById(R.id.blue_results);
        redResults = (ResultPanel) findViewById(R.id.red_results);
        int size = (int) getResources().getDimension(R.dimen.matching_result_image_size);
        // The player's own image goes into the blue panel, scaled to the pixel size read above.
        getApp().getImageManager().displayImage(getApp().getPlayerController().getPlayerInfo(), blueResults.getProfileImage(), size, size);
        getApp().getImageManager().displayImage(getApp().getPlayerController().getGameSequenceStartedEvent(), redResults.getProfileImage(), size, size);

        // Runs after both arrays are filled, because it sets text size and padding on every item.
        recalculateDimensions();

        colorWhite = getContext().getResources().getColor(R.color.default_white);

        // Pomoc
        helpKit = (HelpKitComponent) findViewById(R.id.help_kit);
        helpKit.setAsListener(app);
        // Help type 1 here matches requestHelp(1) below; the count shown is read from storage item
        // 106000L, and the same item is read again after a successful help response.
        helpKit.setInfo(getResources().getString(R.string.remove_bad_answers), 1, getApp().getPlayerController().getStorageItemCount(106000L, 0L));
        helpKit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getApp().getSoundManager().playClick();
                // The kit is disabled only if the request went out, which allows one help per
                // question; the next MatchRequest turns it on again.
                if (requestHelp(1)) {
                    helpKit.setActive(false);
                }
            }
        });

    }

    private void recalculateDimensions() {
        int h = getApp().getDimensionManager().getMatchingItemHeight();
        int itemPadding = (int) getResources().getDimension(R.dimen.matching_item_vertical_padding);
        // Text takes 40% of the item height, truncated by integer division; for example, a height
        // of 50 gives 50 * 4 / 10 = 20 px.
        textSize = h * 4 / 10;
        int cornerRadius = h / 2;
        for (int i = 0; i < 8; i++) {
            questionWords[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            matchWords[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            questionWords[i].setPadding(itemPadding, 0, itemPadding, 0);
            matchWords[i].setPadding(itemPadding, 0, itemPadding, 0);
        }
    }

    // --------------------------
    // Inherited
    // --------------------------
    @Override
    protected void buildHandlers () {
        super.buildHandlers();

        // Pocetak igre sa postavljenim pitanjima i odgovorima
        registerHandler(MatchingContent.class, new MessageHandler<MatchingContent>() {
            @Override
            public void onMessage(MatchingContent msg) {

                // Width against which each word is tested for fitting on one line.
                int width = getApp().getDimensionManager().getMatchingItemWidth();

                for (int i = 0; i < 8; i++) {
                    String word = msg.columnA.get(i);
                    // A word that does not fit on one line is switched to two lines at 70% of the
                    // text size; for example, 20 px becomes 14 px.
                    if (TextViewUtil.isMarqueed(word, questionWords[i], width, 1)) {
                        questionWords[i].setTwoLinesMode(textSize * 0.7f);
                    }
                    questionWords[i].setText(word);

                    word = msg.columnB.get(i);
                    if (TextViewUtil.isMarqueed(word, matchWords[i], width, 1)) {
                        matchWords[i].setTwoLinesMode(textSize * 0.7f);
                    }
                    matchWords[i].setText(word);
                }
                // Interaction stays off after the words are shown, until the first MatchRequest
                // enables it.
                animateDisableGameInteraction(NO_ANSWER, false);
                setGameState(getResources().getString(R.string.matching_ready), controller.calculateClientTimeout(msg), 2, false);
            }
        });

        // Zahtev za uparivanje sledeceg pojma
        registerHandler(MatchRequest.class, new MessageHandler<MatchRequest>() {
            @Override
            public void onMessage(MatchRequest msg) {
                // Messages addressed to the other player are ignored.
                if (!msg.isForMe()) return;

                scoreBoard.stopTimerIfRunning();
                // Unanswered buttons are enabled and shown again before the new question, and any
                // help-removed answers are animated back. This must run before removedAnswers is
                // cleared, because the restore animator reads that list when it is built.
                resetAllTemporarlyMarkedAnswers();

                removedAnswers = null;
                helpKit.setActive(true);
                // The previous question loses its yellow mark unless it is in state 1 or 2. The
                // index check skips this on the first request, while currentIndex is still
                // NO_ANSWER.
                if (currentIndex >= 0) {
                    if ((questionWords[currentIndex].getState() != 1) &&
                            (questionWords[currentIndex].getState() != 2)) {
                        questionWords[currentIndex].unMark();
                    }
                }
                currentIndex = msg.questionIndex;
                // msg.questionIndex is used directly as an array index, so it must lie in 0..7.
                questionWords[currentIndex].markYellow();

                setGameState(getResources().getString(R.string.matching_find),
                        controller.calculateClientTimeout(msg), 0, new TimeoutHandlerIF() {
                    @Override
                    public void onTimeout() {
                        animateDisableGameInteraction(NO_ANSWER, false);
                        // If the player does not pick in time, the server still gets a reply for
                        // the current question, with NO_ANSWER as the answer.
                        controller.sendMessage(new MatchingResponse(currentIndex, NO_ANSWER));
                    }
                }, true);

                animateEnableGameInteraction(0);
                helpKit.setActive(true);
            }
        });

        // Rezultat uparivanja
        registerHandler(MatchingResult.class, new MessageHandler<MatchingResult>() {
            @Override
            public void onMessage(MatchingResult msg) {
                if (!msg.isForMe()) return;

                scoreBoard.stopTimerIfRunning();
                // On a correct match, both words turn blue with white text, and the points
                // animation starts at the right side of the chosen button.
                if (msg.correct == true) {
                    getApp().getSoundManager().playCorrect();
                    matchWords[msg.answerIndex].markBlue();
                    questionWords[currentIndex].markBlue();
                    matchWords[msg.answerIndex].setTextColor(colorWhite);
                    questionWords[currentIndex].setTextColor(colorWhite);
                    animationExecutor.scheduleAnimation(getBluePointsAnimator(getPointsPosition(msg.answerIndex), msg.points));
                } else {
                    if (msg.answerIndex >= 0) { // -1 je slucaj kada stigne Result posle isteka tajmera, tada ne uradi nista
                        getApp().getSoundManager().playWrong();
                    }
                }
            }
        });

        // Samo se updactuje rezultat/broj odgovora suparnika
        registerHandler(MatchingOverview.class, new MessageHandler<MatchingOverview>() {
            @Override
            public void onMessage(MatchingOverview msg) {
                // This handler has no isForMe check, so every overview updates the opponent panel.
                redResults.setResult(msg.opponentAnswersCnt);
                redResults.setVisibility(VISIBLE);
                // The points animation is skipped when points plus bonus is zero; for example, 0 +
                // 0 schedules nothing, while 3 + 2 animates 5.
                if (msg.opponentPoints + msg.opponentBonus > 0) {
                    animationExecutor.scheduleAnimation(getRedPointsAnimator(getResultPointsPosition(), msg.opponentPoints + msg.opponentBonus));
                }
            }
        });

        // Kraj igre, prikaz rezultata i animacija resenja
        registerHandler(MatchingFinal.class, new MessageHandler<MatchingFinal>() {
            @Override
            public void onMessage(MatchingFinal msg) {
                if (!msg.isForMe()) return;

                scoreBoard.stopTimerIfRunning();
                // Temporary marks on both columns are cleared, and removed answers are restored,
                // before the solution is revealed.
                resetAllTemporarlyMarkedAnswers();
                resetAllTemporarlyMarkedQuestions();

                helpKit.setActive(false);
                animateDisableGameInteraction(NO_ANSWER, false);

                // Every item not in state 1 or 2 turns yellow, which shows the pairs left unsolved
                // before the solving animation runs.
                markUnansweredFieldsToYellow();
                blueResults.setResult(msg.solved);
                blueResults.setVisibility(VISIBLE);

                // The opponent panel switches to a spinner, while the player's panel shows the
                // solved count.
                redResults.setWaiting();
                redResults.setVisibility(VISIBLE);

                // The solution animation moves the answer buttons according to msg.mapping.
                animationExecutor.scheduleAnimation(getAnimBuilder().buildMatchingSolvingAnimation(matchWords, msg.mapping));

                hideHelpKit();
            }
        });

        // Odgovor na zahtev za pomoc, uklanjanje pogresnih odgovora
        registerHandler(HelpKitResponse.class, new MessageHandler<HelpKitResponse>() {
            @Override
            public void onMessage(HelpKitResponse msg) {
                if (!msg.isForMe()) return;

                // On any status other than success, nothing changes here.
                if (msg.status == HelpKit.StatusSuccess) {
                    // The list is kept so that the next MatchRequest or MatchingFinal can restore
                    // these buttons.
                    removedAnswers = msg.toRemove;
                    animationExecutor.scheduleAnimation(getRemoveWrongAnswersAnimator(msg.toRemove));
                    // The count is re-read from storage so the kit shows the item that was just
                    // used up.
                    helpKit.updateCount(getApp().getPlayerController().getStorageItemCount(106000L, 0L));
                }
            }
        });

        // Uvod u igru
        registerHandler(MatchingGameIntro.class, new MessageHandler<MatchingGameIntro>() {
            @Override
            public void onMessage(MatchingGameIntro msg) {
                ((MatchingTransitionView) gameIntro).setMatchData(msg.categoryA, msg.categoryB, msg.question);
                startGameIntro(R.string.matching_objective);
            }
        });
    }

    /**
     * Salje odgovor serveru i zaustavlja tajmer
     * @param word question index
     * @param index answer index
     */
    private void sendResponse(int word, int index) {
        // The kit is turned off and the status cleared as soon as an answer leaves, so the player
        // cannot ask for help after answering.
        helpKit.setActive(false);
        controller.sendMessage(new MatchingResponse(word, index));
        scoreBoard.stopTimerIfRunning();
        statusBar.resetStatus();
    }

    /**
     * Only questions in state 3 return to default; other marks are kept. Used only by the final
     * handler.
     */
    private void resetAllTemporarlyMarkedQuestions() {
        for (FieldTextView view : questionWords) {
            if (view.getState() == 3) {
                view.markDefault();
            }
        }
    }

    /**
     * Buttons in state 1 or 2 stay disabled, but every button is made visible again, including
     * ones hidden by help.
     */
    private void resetAllTemporarlyMarkedAnswers() {
        for (TextButton button : matchWords) {
            if ((button.getState() != 1) &&
                    (button.getState() != 2)) {
                button.setEnabled(true);
            }
            button.setVisibility(VISIBLE);
        }
        // The restore animation is scheduled only when a help response removed answers since the
        // last reset.
        if (removedAnswers != null) {
            animationExecutor.scheduleAnimation(getRestoreRemovedAnswersAnimator());
        }

    }

    private void markUnansweredFieldsToYellow() {
        for (TextButton button : matchWords) {
            if ((button.getState() != 1) &&
                    (button.getState() != 2)) {
                button.markYellow();
            }
        }
        for (FieldTextView view : questionWords) {
            if ((view.getState() != 1) &&
                    (view.getState() != 2)) {
                view.markYellow();
            }
        }
    }

    private int[] getPointsPosition(int index) {
        // Points animate from the right side of the answer button at this index.
        return getPointsRightPosition(matchWords[index]);
    }

    /**
     * Every removed button shrinks toward its center at the same time, with duration argument 300.
     */
    private AbstractAnimator getRemoveWrongAnswersAnimator(ArrayList<Integer> toRemove) {
        ParallelAnimator p = new ParallelAnimator();
        for (int a : toRemove) {
            p.addAnimator(getAnimBuilder().getScaleElementToCenter(matchWords[a], 300));
        }
        return p;
    }

    /**
     * Mirrors the remove animator, growing each removed button back from its center. It reads
     * removedAnswers and needs it non-null, which the caller checks.
     */
    private AbstractAnimator getRestoreRemovedAnswersAnimator() {
        ParallelAnimator p = new ParallelAnimator();
        for (int a : removedAnswers) {
            p.addAnimator(getAnimBuilder().getScaleElementFromCenterAnimator(matchWords[a], 300));
        }
        return p;
    }

    private int[] getResultPointsPosition() {
        int p[] = Locator.getLocation(redResults);
        // The points appear flush with the panel's right edge and centered vertically; for
        // example, a panel at (100, 40), 200 wide and 80 high, with 50x30 points gives (250, 65).
        p[0] += redResults.getWidth() - getDimen(R.dimen.anim_points_width);
        p[1] += (redResults.getHeight() - getDimen(R.dimen.anim_points_height)) / 2;
        return p;
    }

}
