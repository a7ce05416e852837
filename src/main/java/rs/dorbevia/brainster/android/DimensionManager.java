/*
 * Turns the screen size in pixels and the app's dimension resources into pixel sizes for the
 * tournament, scoreboard, quiz, matching, association and achievements screens. calculateAll
 * stores the screen size and derives the scoreboard height that the quiz, matching and association
 * steps subtract from the screen height. The getters return those stored fields, which stay zero
 * until calculateAll runs. isCalculated reports whether that has happened, so callers can check it
 * before relying on any getter.
 */
package rs.dorbevia.brainster.android;

import android.content.Context;

public class DimensionManager {

    /**
     * Zero means not yet calculated; isCalculated tests both sides for zero.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;

    private int scoreWidth;
    private int tournamentItemHeight;
    private int tournamentRadioTextWidth;

    private int answerBtnWidth;
    private int answerBtnHeight;
    private int skipBtnHeight;
    private int skipBtnContainerHeight;

    private int matchingItemHeight;
    private int matchingItemWidth;

    private int associationItemWidth;
    private int associationItemHeight;

    /**
     * How many achievement rows fit on screen below the toolbar and margin, rounded down.
     */
    private int achievementsViewableItemsCount;

    /**
     * The screen size must be stored before the helpers run, since each helper reads the fields
     * rather than parameters. Resources.getDimension returns pixels as floats, so each sum is
     * truncated to an int once, after adding.
     */
    public void calculateAll(Context context, int screenWidth, int screenHeight){
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;

        int scoreboardHeight = (int)(context.getResources().getDimension(R.dimen.semafor_height)
                + context.getResources().getDimension(R.dimen.semafor_small_margin)
                + context.getResources().getDimension(R.dimen.status_bar_inflation_margin));

        calculateTournamentDimensions(context);
        calculateScoreboardDimensions(context);
        calculateQuizDimensions(context, scoreboardHeight);
        calculateMatchingDimensions(context, scoreboardHeight);
        calculateAssociationDimensions(context, scoreboardHeight);

        float notCountedFrame = context.getResources().getDimension(R.dimen.toolbar_height)
                + context.getResources().getDimension(R.dimen.tournament_vertical_margin);
        int notCountedHeight = screenHeight - (int)notCountedFrame;
        // Integer division floors the count, for example (1000 - 200) / 120 = 6 whole rows.
        achievementsViewableItemsCount =  notCountedHeight / (int)context.getResources().getDimension(R.dimen.achievement_item_height);
    }

    public boolean isCalculated(){
        return screenWidth != 0 && screenHeight != 0;
    }

    private void calculateTournamentDimensions(Context context){
        // textWidth = (toolbar - two buttons margins and one button) / 2 - paddings
        tournamentRadioTextWidth = (screenWidth - (int)(context.getResources().getDimension(R.dimen.tournament_toolbar_margin_left)
                                                    + context.getResources().getDimension(R.dimen.tournament_back_btn_margin)
                                                    + context.getResources().getDimension(R.dimen.toolbar_back_btn))) / 2
                                        - (int)(context.getResources().getDimension(R.dimen.tournament_toolbar_text_margin_right)
                                                + context.getResources().getDimension(R.dimen.tournament_toolbar_icon_margin_left)
                                                + context.getResources().getDimension(R.dimen.tournament_back_btn_margin)
                                                + context.getResources().getDimension(R.dimen.tournament_toolbar_icon)
                                                + context.getResources().getDimension(R.dimen.tournament_radio_btn_margin));

        // The height left below the toolbar and banner is split into 7.5 rows, for example (1200 -
        // 150) * 2 / 15 = 140.
        tournamentItemHeight = (screenHeight - (int)(context.getResources().getDimension(R.dimen.toolbar_tournament_height)
                                + context.getResources().getDimension(R.dimen.banner_container_height)))*2 / 15;
    }

    private void calculateScoreboardDimensions(Context context){
        //score card dimensions
        scoreWidth = (screenWidth - (int)context.getResources().getDimension(R.dimen.vertical_margin)*2)/2
                - (int)(context.getResources().getDimension(R.dimen.scoreboard_picture_background)
                        + context.getResources().getDimension(R.dimen.semafor_margin)*2
                        + context.getResources().getDimension(R.dimen.scoreboard_picture_background)/2);
    }

    private void calculateQuizDimensions(Context context, int scoreboardHeight){
        answerBtnHeight = (int)context.getResources().getDimension(R.dimen.quiz_answer_btn_height);
        skipBtnHeight= (int)context.getResources().getDimension(R.dimen.quiz_skip_btn_height);
        // The container height starts from the answer button height resource, not the skip button
        // one; the branches below may change it.
        skipBtnContainerHeight = (int)context.getResources().getDimension(R.dimen.quiz_answer_btn_height);
        //answer button dimensions
        answerBtnWidth = screenWidth - (int)context.getResources().getDimension(R.dimen.quiz_vertical_answer_margin)*2;
        int notCountedHeight = (int)(context.getResources().getDimension(R.dimen.quiz_question_container_height)
                                    + context.getResources().getDimension(R.dimen.quiz_question_marker_container_height)
                                    + context.getResources().getDimension(R.dimen.quiz_question_marker_container_top_margin)
                                    + context.getResources().getDimension(R.dimen.quiz_answers_container_top_margin));
        // Room needed for five answer rows, each a button plus its vertical margin.
        int answerVerticalMargins = 5*(answerBtnHeight + (int)context.getResources().getDimension(R.dimen.quiz_answer_btn_vertical_margin));
        // Negative when five default rows do not fit in the space left below the scoreboard and
        // question area; positive when there is spare room.
        int deltaHeight = (screenHeight - scoreboardHeight - notCountedHeight) - answerVerticalMargins;
        // Example: 400 px available and five rows of 80 + 10 need 450, so delta is -50 and each
        // row shrinks to 400 / 5 - 10 = 70.
        if (deltaHeight < 0){
            // decrease
            int height = ((screenHeight - scoreboardHeight - notCountedHeight) / 5 )
                    - (int)context.getResources().getDimension(R.dimen.quiz_answer_btn_vertical_margin);
            // The answer buttons and the skip container take the same reduced height.
            answerBtnHeight = height;
            skipBtnContainerHeight = height;
            // The skip button shrinks only if it would otherwise be taller than its shrunken
            // container.
            if (height <(int) context.getResources().getDimension(R.dimen.quiz_skip_btn_height))
                skipBtnHeight = height;
        } else if (deltaHeight > 0) {
            // extra space: grow the skip button container
            int basicButtonHeight = (int)context.getResources().getDimension(R.dimen.quiz_answer_btn_height);
            // Example: delta 200 with an 80 px button gives (200 + 80) / 2 = 140, which replaces
            // 80; with delta 50 the result 65 is below 80 and the default stays.
            int height = (deltaHeight + basicButtonHeight) / 2;
            if (height > basicButtonHeight)
                skipBtnContainerHeight = height;
        }
    }

    private void calculateMatchingDimensions(Context context, int scoreboardHeight){
        float labelsHeight = context.getResources().getDimension(R.dimen.matching_bottom_container_height);
        float notCountedHeight = scoreboardHeight
                + labelsHeight
                + context.getResources().getDimension(R.dimen.matching_top_margin)
                + context.getResources().getDimension(R.dimen.matching_horizontal_margin)
                + context.getResources().getDimension(R.dimen.game_view_bottom_margin);
        // Space below the scoreboard, labels and margins is split into eight rows, each minus a
        // hint margin on both sides.
        matchingItemHeight = (screenHeight - (int)notCountedHeight) / 8 - (int)context.getResources().getDimension(R.dimen.matching_hints_margin)*2;
        // Each item takes half the screen width, minus one thin margin and one hint margin.
        matchingItemWidth = screenWidth / 2 - (int)(context.getResources().getDimension(R.dimen.game_margin_thin) + context.getResources().getDimension(R.dimen.matching_hints_margin));
    }

    private void calculateAssociationDimensions(Context context, int scoreboardHeight){
        // Two outer margins plus item margins on both sides of each of the two columns.
        float notCountedWidth = 2 * context.getResources().getDimension(R.dimen.vertical_margin) + 4 * context.getResources().getDimension(R.dimen.association_item_margin);
        associationItemWidth = (screenWidth - (int)notCountedWidth) / 2;

        float notCountedHeight = scoreboardHeight + context.getResources().getDimension(R.dimen.association_top_margin);
        // The remaining height is split into eleven rows, each minus an item margin above and
        // below.
        associationItemHeight = (screenHeight - (int)notCountedHeight) / 11 - (int)context.getResources().getDimension(R.dimen.association_item_margin)*2;
    }

    public int getTournamentRadioTextWidth() {
        return tournamentRadioTextWidth;
    }

    public int getTournamentItemHeight() {
        return tournamentItemHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScoreWidth() {
        return scoreWidth;
    }

    public int getQuizAnswerBtnWidth() {
        return answerBtnWidth;
    }

    public int getQuizAnswerBtnHeight() {
        return answerBtnHeight;
    }

    public int getQuizSkipBtnHeight() {
        return skipBtnHeight;
    }

    public int getQuizSkipContainerHeight() {
        return skipBtnContainerHeight;
    }

    public int getMatchingItemHeight(){
        return matchingItemHeight;
    }

    public int getMatchingItemWidth(){
        return matchingItemWidth;
    }

    public int getAssociationItemWidth() {
        return associationItemWidth;
    }

    public int getAssociationItemHeight() {
        return associationItemHeight;
    }

    /**
     * Scaled from the association item height, so it is zero before calculateAll; for example an
     * item of 40 px gives 52.
     */
    public int getGuessToolLetterBtnHeight(){
        return (int)(associationItemHeight * 1.3f);
    }

    /**
     * Same base as above at 1.25, so an item of 40 px gives 50.
     */
    public int getGuessToolMiddleComponentHeight(){
        return (int)(associationItemHeight * 1.25f);
    }

    public int getAchievementsViewableItemsCount(){
        return achievementsViewableItemsCount;
    }


}
