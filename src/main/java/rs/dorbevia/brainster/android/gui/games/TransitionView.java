/*
 * Shows the screen between games: a row of circles, game names and numbers built in code, plus a
 * pointer, a name label and a green line that slide from the previous game's slot to the active
 * one, then the objective text and a five-second countdown. The constructor runs initGameNameRes
 * before initTransitionItems because the names under the circles are read from gameNameRes.
 * setData places the real pointer, label and line at the active slot and their fake copies one
 * slot to the left. getIntroAnimation's slides start one step left of each real view's laid-out
 * position, so they rely on that placement. It then queues the objective and countdown animators
 * after the slides.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.List;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.CountDownAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class TransitionView extends RelativeLayout {

    /**
     * Shared by all instances and rebuilt by each constructor; entry i is the string resource for
     * the game at position i of gameSequence.
     */
    private static int[] gameNameRes;

    //game types
    private static final List<Integer> gameSequence = Arrays.asList(0,1,2,3);

    /**
     * Scales translateDistance: the dimension resource is the step for four games, and the step
     * grows when fewer games share the same total span, so that span stays three steps of the
     * resource.
     */
    private static final float MAX_NUM_OF_GAMES = 4f;

    /**
     * Horizontal offset in pixels between neighbouring game slots; setData multiplies it by the
     * game index, and each slide starts exactly this far to the left.
     */
    private float translateDistance;

    protected FontTextView gameLabel;

    protected FontTextView gameLabelOver;

    protected FontTextView objectiveLabel;

    protected RelativeLayout circlesContainer;

    protected RelativeLayout gameTextsContainer;

    protected RelativeLayout gameNumsContainer;

    protected View [] circles;

    protected FontTextView [] gameTexts;

    protected FontTextView [] gameNumbers;

    /**
     * Position in gameSequence of the game about to start, read from the activity; 0 means the
     * first game, for which no slide is queued.
     */
    protected int activeGameIndex;

    protected FrameLayout pointerContainerHolder;

    /**
     * Copy of the pointer that setData places at the previous game's slot; it is hidden when the
     * real pointer's slide starts.
     */
    protected FrameLayout pointerContainerFake;

    protected FrameLayout gameNameHolder;

    protected View greenLine;

    protected FontTextView gameLabelOverFake;

    protected View greenLineFake;

    protected FontTextView timerLabel;

    protected FontTextView gameStartingLabel;

    public TransitionView(final GameActivity activity) {
        super(activity);
        activeGameIndex = activity.getActiveGameIndex();
        View.inflate(activity, R.layout.transition_view, this);

        // Must come before initTransitionItems, which reads gameNameRes to fill the name under
        // each circle.
        initGameNameRes();

        initTransitionItems(activity);

        gameLabel = (FontTextView)findViewById(R.id.game_name);
        gameLabelOver = (FontTextView)findViewById(R.id.game_name_over);
        objectiveLabel = (FontTextView)findViewById(R.id.objective_text);
        pointerContainerHolder = (FrameLayout)findViewById(R.id.transitioner_holder);
        pointerContainerFake = (FrameLayout)findViewById(R.id.transitioner_fake);
        gameNameHolder =  (FrameLayout)findViewById(R.id.game_name_holder);

        greenLine = findViewById(R.id.green_line);

        gameLabelOverFake = (FontTextView)findViewById(R.id.game_name_over_fake);
        greenLineFake = findViewById(R.id.green_line_fake);

        timerLabel = (FontTextView)findViewById(R.id.timer_label);
        gameStartingLabel = (FontTextView)findViewById(R.id.game_starting_label);
    }


    /**
     * num indexes circles, so it must lie in 0 to gameSequence.size() - 1; setData uses it to mark
     * each game before the active one.
     */
    public void setCircleActive(final int num){
       circles[num].setBackgroundResource(R.drawable.transition_circle);
    }


    public void setData() {
        // The sliding label always names the active game; its fake copy shows the same text and
        // stays at the previous slot until the slide ends.
        gameLabelOver.setText(getResources().getString(gameNameRes[activeGameIndex]));
        gameLabelOverFake.setText(getResources().getString(gameNameRes[activeGameIndex]));

        if (activeGameIndex > 0){
            // Checks the game code rather than the position; both copies get the size so they
            // match during the hand-over.
            if(gameSequence.get(activeGameIndex) == 3){
                //associations game, change text size
                gameLabelOver.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.transtion_view_association_text_size));
                gameLabelOverFake.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.transtion_view_association_text_size));
            }
            // The static label shows the previous game's name; getAlphaOut later fades it out.
            gameLabel.setText(getResources().getString(gameNameRes[activeGameIndex - 1]));

            // Marks every game before the active one; the active game's circle itself keeps the
            // inactive background.
            for(int i = 0; i < activeGameIndex; i++){
                setCircleActive(i);
            }

            // The real pointer sits at the active slot: with translateDistance 120.6 and
            // activeGameIndex 2 its left margin is 240, because the float is cast to int before
            // the multiplication and loses its fraction first.
            RelativeLayout.LayoutParams pointerP = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.transition_pointer_width), (int)getResources().getDimension(R.dimen.transition_pointer_height));
            pointerP.setMargins((int)translateDistance * activeGameIndex, 0, 0, 0);
            pointerContainerHolder.setLayoutParams(pointerP);

            RelativeLayout.LayoutParams labelOverP = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.transition_pointer_width), (int)getResources().getDimension(R.dimen.transitioner_name_h));
            labelOverP.setMargins((int)translateDistance * activeGameIndex, 0, 0, 0);
            gameLabelOver.setLayoutParams(labelOverP);
            gameLabelOver.setPadding((int)getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0,0);

            RelativeLayout.LayoutParams greenLineP = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.green_line_width), (int)getResources().getDimension(R.dimen.green_line_height));
            // The green line adds its own fixed left offset to the slot offset.
            greenLineP.setMargins((int)getResources().getDimension(R.dimen.green_line_margin_left) + (int)translateDistance * activeGameIndex, 0, 0, 0);
            greenLine.setLayoutParams(greenLineP);

            // The fake copies sit one slot to the left, at activeGameIndex - 1 steps, so 120 in
            // the example above. The same LayoutParams object also goes to gameNameHolder, so both
            // views share that position.
            RelativeLayout.LayoutParams pointerPFake = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.transition_pointer_width), (int)getResources().getDimension(R.dimen.transition_pointer_height));
            pointerPFake.setMargins((int)translateDistance * (activeGameIndex - 1), 0, 0, 0);
            pointerContainerFake.setLayoutParams(pointerPFake);
            gameNameHolder.setLayoutParams(pointerPFake);

            RelativeLayout.LayoutParams labelOverPFake = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.transition_pointer_width), (int)getResources().getDimension(R.dimen.transitioner_name_h));
            labelOverPFake.setMargins((int)translateDistance * (activeGameIndex - 1), 0, 0, 0);
            gameLabelOverFake.setLayoutParams(labelOverPFake);
            gameLabelOverFake.setPadding((int)getResources().getDimension(R.dimen.game_label_over_padding_left), 0, 0,0);

            RelativeLayout.LayoutParams greenLinePFake = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.green_line_width), (int)getResources().getDimension(R.dimen.green_line_height));
            greenLinePFake.setMargins((int)getResources().getDimension(R.dimen.green_line_margin_left) + (int)translateDistance * (activeGameIndex - 1), 0, 0, 0);
            greenLineFake.setLayoutParams(greenLinePFake);

        } else {
            // The first game has no previous game, so the static label shows the active name and
            // the pointer views keep their inflated layout.
            gameLabel.setText(getResources().getString(gameNameRes[activeGameIndex]));
        }
    }

    /**
     * objective is a string resource id. Every path starts with a 500 ms pause on the global
     * timer; only later games add the fade-out of the old name and the slide before the objective
     * text, the timer fade-in and the countdown.
     */
    public AbstractAnimator getIntroAnimation(final ApplicationService app, final int objective) {
        SequenceAnimator animator = new SequenceAnimator();

        //initial pause
        animator.addAnimator(new Pause(app.getGlobalTimer(), 500));
        if(activeGameIndex > 0){
            animator.addAnimator(getAlphaOut());
            animator.addAnimator(getGameTransition(activeGameIndex));
            animator.addAnimator(getObjectiveAnimator(app, objective));
            animator.addAnimator(getTimerFadeInAnimator());
            animator.addAnimator(getTimerCountDownAnimator(app));
        } else {
            animator.addAnimator(getObjectiveAnimator(app, objective));
            animator.addAnimator(getTimerFadeInAnimator());
            animator.addAnimator(getTimerCountDownAnimator(app));
        }
        return animator;
    }

    /**
     * Fades the previous game's name over 500 ms; when the fade ends the text is cleared and the
     * view hidden, so the label stays gone afterwards.
     */
    protected AbstractAnimator getAlphaOut() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);

        ViewAnimator animator = new ViewAnimator(this.gameLabel, animation);
        animator.setDuration(500);
        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                gameLabel.setText("");
                gameLabel.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }

    protected AbstractAnimator getAlphaIn() {
        AnimationSet animationSet = new AnimationSet(false);
        // Starts one translateDistance to the left, where the fake label sits, and ends at the
        // label's laid-out position in the active slot.
        animationSet.addAnimation(new TranslateAnimation(-(translateDistance), 0 , 0, 0));
        animationSet.addAnimation(new AlphaAnimation(0.0f, 1.0f));

        ViewAnimator animator = new ViewAnimator(this.gameLabelOver, animationSet, 1000, true);

        animator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                gameLabelOver.setVisibility(View.VISIBLE);

            }
        });

        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the real label has arrived, the fake one at the previous slot is hidden, so
                // only one name shows.
                gameLabelOverFake.setVisibility(View.INVISIBLE);
            }
        });
        return animator;
    }

    /**
     * Both fades last 500 ms and are grouped in a ParallelAnimator; the timer text is set to 5 as
     * it appears, matching the 5000 ms countdown that follows.
     */
    protected AbstractAnimator getTimerFadeInAnimator() {
        final ParallelAnimator animator = new ParallelAnimator();
        ViewAnimator timer = new ViewAnimator(timerLabel, new AlphaAnimation(0.0f, 1.0f), 500, false);
        timer.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                timerLabel.setText("5");
            }
        });

        ViewAnimator gameStarting = new ViewAnimator(gameStartingLabel, new AlphaAnimation(0.0f, 1.0f), 500, false);
        gameStarting.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                gameStartingLabel.setVisibility(View.VISIBLE);
            }
        });

        animator.addAnimator(timer);
        animator.addAnimator(gameStarting);

        return animator;
    }

    protected AbstractAnimator getTimerCountDownAnimator(ApplicationService app) {
        // Counts down 5000 ms in 1000 ms ticks on the shared global timer.
        AbstractAnimator animator = new CountDownAnimator(app.getGlobalTimer(), 5000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adds 500 before the integer division to round to the nearest second: 4990 ms
                // gives 5490 / 1000 = 5 and 3990 ms gives 4, so a slightly late tick does not drop
                // a second early.
                timerLabel.setText("" + (millisUntilFinished + 500)/1000);
            }
        };
        animator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // make sure that timer shows zero
                timerLabel.setText("0");
            }
        });
        return animator;
    }


    public AbstractAnimator getGameTransition(final int gameNum) {

        // One animation instance drives both the pointer and the green line, so they share easing
        // and timing while crossing one slot.
        TranslateAnimation tempA = new TranslateAnimation(-(translateDistance), 0, 0, 0);
        tempA.setInterpolator(new AccelerateDecelerateInterpolator());

        ViewAnimator posAnimator = new ViewAnimator(pointerContainerHolder,tempA, 1000, false);

        posAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Swaps the fake pointer for the real one as the slide begins; the real one is
                // first drawn at the fake's position, so the swap shows no jump.
                pointerContainerHolder.setVisibility(VISIBLE);
                pointerContainerFake.setVisibility(INVISIBLE);
            }
        });

        ViewAnimator greenLineAnimator = new ViewAnimator(greenLine,tempA, 1000, false);
        greenLineAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                greenLine.setVisibility(VISIBLE);
            }
        });
        greenLineAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // The fake line at the previous slot is hidden only after the real line has
                // arrived.
                greenLineFake.setVisibility(View.INVISIBLE);
            }
        });

        final ParallelAnimator transitionAnim = new ParallelAnimator();
        transitionAnim.addAnimator(posAnimator);
        transitionAnim.addAnimator(greenLineAnimator);
        transitionAnim.addAnimator(getAlphaIn());
        return transitionAnim;
    }


    public AbstractAnimator getObjectiveAnimator(final ApplicationService app, int objective) {
        // The objective string is typed into objectiveLabel by the application's animation
        // builder, with 1000 passed as the duration argument.
        return app.getAnimationBuilder().buildTypeWriterAnimator(objectiveLabel, getResources().getString(objective), 1000);
    }


    /**
     * Maps each game code in gameSequence to its name string. A continue inside the switch moves
     * on to the next loop pass, acting like break here; a code outside 0 to 3 leaves its entry at
     * 0.
     */
    private void initGameNameRes() {
        gameNameRes = new int[gameSequence.size()];
        for (int i = 0; i < gameSequence.size(); i++){
            switch (gameSequence.get(i)){
                case 0:
                    gameNameRes[i] = R.string.puzzle;
                    continue;
                case 1:
                    gameNameRes[i] = R.string.matching;
                    continue;
                case 2:
                    gameNameRes[i] = R.string.quiz;
                    continue;
                case 3:
                    gameNameRes[i] = R.string.associations;
                    continue;
            }
        }
    }

    /**
     * Builds the row of circles, game names and number labels, one of each per game. Each item
     * after the first is placed RIGHT_OF its predecessor with a computed left margin, so the first
     * item's position fixes the whole row.
     */
    private void initTransitionItems(final BaseActivity activity) {

        circlesContainer = (RelativeLayout) findViewById(R.id.circles_container);
        gameTextsContainer = (RelativeLayout) findViewById(R.id.game_texts_container);
        gameNumsContainer = (RelativeLayout) findViewById(R.id.game_numbers_container);
        circles = new View[gameSequence.size()];
        gameTexts = new FontTextView[gameSequence.size()];
        gameNumbers = new FontTextView[gameSequence.size()];

        int numOfGames = gameSequence.size();
        // Equal gaps that fill the container: with container width 400, circle 40 and four games,
        // (400 - 160) / 3 = 80. The cast covers only the difference, so the division is integer
        // and truncates. At least two games are needed, since every spacing divides by numOfGames
        // - 1.
        int circMargin = (int)(activity.getResources().getDimension(R.dimen.transition_circles_container_w) - (activity.getResources().getDimension(R.dimen.transition_circle) * numOfGames)) / (numOfGames - 1);
        int circleTextMargin = (int)(activity.getResources().getDimension(R.dimen.transition_text_container_w) - (numOfGames * activity.getResources().getDimension(R.dimen.transition_game_text_w))) / (numOfGames - 1);
        translateDistance = (activity.getResources().getDimension(R.dimen.transition_translate_distance) * ((MAX_NUM_OF_GAMES - 1))) / (numOfGames - 1);

        // The associations name is wider, so its extra width is taken evenly from the gaps: text
        // container 480, text width 100 and wide width 130 give (480 - 400) / 3 = 26, minus (130 -
        // 100) / 3 = 10, so 16.
        if(gameSequence.contains(3)){
            //special case for association game - wider textview
            circleTextMargin -= (int)((activity.getResources().getDimension(R.dimen.transition_game_text_associatinos_w) - activity.getResources().getDimension(R.dimen.transition_game_text_w)) / (numOfGames - 1));
        }
        for(int i = 0; i < numOfGames; i++){
            RelativeLayout.LayoutParams circP = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.transition_circle), (int) activity.getResources().getDimension(R.dimen.transition_circle));
            View circle = new View(activity);
            circle.setBackgroundResource(R.drawable.transition_circle_inactive);
            // A generated id is needed so the next circle can refer to this one in its RIGHT_OF
            // rule.
            circle.setId(View.generateViewId());

            if (i > 0){
                circP.addRule(RelativeLayout.RIGHT_OF, circles[i - 1].getId());
                circP.setMargins(circMargin, 0, 0, 0);
            }
            circle.setLayoutParams(circP);
            circles[i] = circle;
            // Inserted at child index 1, so the container needs at least one child already;
            // placement comes from the RIGHT_OF rule, and the index only sets drawing order among
            // the children.
            circlesContainer.addView(circle, 1);

            //add a text view with game name
            float textWidth;
            if (gameSequence.get(i) == 3){
                //special case for association games
                textWidth = activity.getResources().getDimension(R.dimen.transition_game_text_associatinos_w);
            } else {
                textWidth = activity.getResources().getDimension(R.dimen.transition_game_text_w);
            }
            RelativeLayout.LayoutParams textContentP = new RelativeLayout.LayoutParams((int)textWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            FontTextView gameName = new FontTextView(activity);
            gameName.setGravity(Gravity.CENTER);
            gameName.setText(activity.getResources().getString(gameNameRes[i]));
            gameName.setTextColor(activity.getResources().getColor(R.color.transition_view_text_color));
            gameName.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.transition_game_text_size));
            gameName.setId(View.generateViewId());

            if (i > 0){
                textContentP.addRule(RelativeLayout.RIGHT_OF, gameTexts[i - 1].getId());
                textContentP.setMargins(circleTextMargin, 0, 0, 0);
            }
            gameName.setLayoutParams(textContentP);
            gameTexts[i] = gameName;
            gameTextsContainer.addView(gameName);

            //add a text view with number to the circle
            RelativeLayout.LayoutParams numP = new RelativeLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.transition_circle), (int) activity.getResources().getDimension(R.dimen.transition_circle));
            FontTextView gameNum = new FontTextView(activity);
            gameNum.setGravity(Gravity.CENTER);
            gameNum.setTextColor(activity.getResources().getColor(R.color.transition_view_text_color));
            gameNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.transition_circle_text_size));
            // Labels are 1-based while the arrays are 0-based.
            gameNum.setText("" + (i + 1));
            gameNum.setId(View.generateViewId());

            if (i > 0){
                numP.addRule(RelativeLayout.RIGHT_OF, gameNumbers[i - 1].getId());
                // Numbers use the circle size and circle spacing, so their row matches the circle
                // row.
                numP.setMargins(circMargin, 0, 0, 0);
            }
            gameNum.setLayoutParams(numP);
            gameNumbers[i] = gameNum;
            gameNumsContainer.addView(gameNum);
        }
    }

}
