package rs.dorbevia.brainster.android.gui.games.association;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Locale;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.DimensionManager;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.games.GameController;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;
import rs.dorbevia.brainster.android.gui.widget.FieldTextView;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.LocaleManager;
import rs.selvavik.games.association.message.ResultField;
import rs.selvavik.games.association.message.SimpleField;
import rs.selvavik.games.association.message.SolutionProvided;
import rs.selvavik.games.associationpuzzle.message.RemoveLetters;

/**
 * A component which allows a player to build the solution word out of scrambled letters.
 * <ul>
 * <li>contains 12 letter buttons and shows the four hints of the column</li>
 * <li>each clicked letter is disabled and appended to the mystery word; when the word is complete and correct,
 * a solution message is sent and the tool is closed</li>
 * <li>the erase button removes the last chosen letter</li>
 * <li>the help kit asks for removal of unnecessary letters</li>
 * <li>the component has a close button</li>
 * </ul>
 */
class GuessTool extends RelativeLayout {

    /**
     * Letter tool for one solution field: clicked letters fill the mystery word, the erase button
     * undoes the last pick, and a full correct word sends SolutionProvided.
     */
    private MysteryWordComponent mysteryWord;
    private RelativeLayout eraseBtn;
    protected ImageView closeBtn;
    private ImageView solutionIcon;
    private FontTextView solutionStatus;
    protected FieldTextView hints[] = new FieldTextView[4];
    protected TextButton[] letterBtns = new TextButton[12];
    /**
     * -2 marks the tool as unbound; close() puts it back to -2, and onTimeout sends -2 with an
     * empty word.
     */
    protected int solutionId = -2; //invalid id until data is set
    protected ResultField solution; //null until data is set
    /**
     * Indices of picked letter buttons in click order, so erase can re-enable the most recent one
     * first.
     */
    protected ArrayList<Integer> chosenBtns = new ArrayList<>();
    private String currentSolution = "";
    protected AssociationView associationView;
    protected HelpKitComponent helpKit;

    /**
     * Constructor
     *
     * @param activity the callback activity instance
     */
    public GuessTool(final BaseActivity activity, final GameController controller, final AssociationView associationView, int layout) {
        super(activity);
        inflate(activity, layout, this);
        this.associationView = associationView;
        setBackgroundColor(getResources().getColor(R.color.guess_tool_background));
        setClickable(true);

        init(activity);
    }

    /**
     * Initializes the views
     *
     * @param activity the callback instance of the main activity
     */
    protected void init(final BaseActivity activity) {
        helpKit = (HelpKitComponent) findViewById(R.id.help_kit);
        hints[0] = (FieldTextView) findViewById(R.id.hint_1);
        hints[1] = (FieldTextView) findViewById(R.id.hint_2);
        hints[2] = (FieldTextView) findViewById(R.id.hint_3);
        hints[3] = (FieldTextView) findViewById(R.id.hint_4);

        letterBtns[0] = (TextButton) findViewById(R.id.letter_1);
        letterBtns[1] = (TextButton) findViewById(R.id.letter_2);
        letterBtns[2] = (TextButton) findViewById(R.id.letter_3);
        letterBtns[3] = (TextButton) findViewById(R.id.letter_4);
        letterBtns[4] = (TextButton) findViewById(R.id.letter_5);
        letterBtns[5] = (TextButton) findViewById(R.id.letter_6);
        letterBtns[6] = (TextButton) findViewById(R.id.letter_7);
        letterBtns[7] = (TextButton) findViewById(R.id.letter_8);
        letterBtns[8] = (TextButton) findViewById(R.id.letter_9);
        letterBtns[9] = (TextButton) findViewById(R.id.letter_10);
        letterBtns[10] = (TextButton) findViewById(R.id.letter_11);
        letterBtns[11] = (TextButton) findViewById(R.id.letter_12);

        closeBtn = (ImageView) findViewById(R.id.close_button);
        eraseBtn = (RelativeLayout) findViewById(R.id.erase_btn);
        mysteryWord = (MysteryWordComponent) findViewById(R.id.guess_element);
        // ATTACH a listener to each letter button
        for (int i = 0; i < 12; i++) {

            // Copied into a final local so each listener keeps its own button index.
            final int j = i;

            letterBtns[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // if the current solution is already complete
                    if (currentSolution.length() >= solution.word.length()) {
                        return;
                    }
                    // if the last letter is typed, disable all the letters
                    if (currentSolution.length() + 1 == solution.word.length()) {
                        disableLetters();
                    }
                    activity.getApp().getSoundManager().playClick();
                    letterBtns[j].setEnabled(false);
                    currentSolution += letterBtns[j].getText().toString();
                    mysteryWord.addLetter(letterBtns[j].getText().toString());
                    chosenBtns.add(j);
                    // Case-insensitive compare; the word is always sent upper-cased.
                    if (currentSolution.toUpperCase().equals(solution.word.toUpperCase())) {
                        SolutionProvided sp = new SolutionProvided(solutionId, solution.word.toUpperCase());
                        associationView.sendResultMessage(sp);
                        close();
                    } else if (currentSolution.length() == solution.word.length()) {
                        solutionStatus.setVisibility(View.VISIBLE);
                        solutionIcon.setVisibility(View.VISIBLE);
                        activity.getApp().getSoundManager().playWrong();
                    }
                }
            });
        }

        // ATTACH A LISTENER TO THE ERASE LAYOUT
        eraseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // simple guards
                if (currentSolution.length() < 1) {
                    return;
                }
                // A full word means all letters were disabled, so the unpicked ones are re-enabled
                // before one letter is removed.
                if (currentSolution.length() == solution.word.length()) {
                    enableLetters();
                    solutionStatus.setVisibility(View.INVISIBLE);
                    solutionIcon.setVisibility(View.INVISIBLE);
                }
                activity.getApp().getSoundManager().playClick();

                currentSolution = currentSolution.substring(0, currentSolution.length() - 1);
                mysteryWord.removeLastLetter();
                letterBtns[chosenBtns.get(chosenBtns.size() - 1)].setEnabled(true);
                chosenBtns.remove(chosenBtns.size() - 1);
            }
        });

        // ATTACH A LISTENER TO THE EXIT BUTTON
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        // Looked up after the listeners are attached; this is fine because they are only read when
        // a click happens.
        solutionIcon = (ImageView) findViewById(R.id.solution_icon);
        solutionStatus = (FontTextView) findViewById(R.id.solution_status);

        helpKit.setAsListener(activity);
        helpKit.setInfo(getResources().getString(R.string.remove_letters), 2,
                activity.getApp().getPlayerController().getStorageItemCount(106000L, 0L));
        helpKit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                if (associationView.isHelpUsed(solutionId)) {
                    return;
                }
                associationView.requestHelp(new RemoveLetters(solutionId));
                // Clears the typed word; the letter layout itself is rebuilt later through
                // applyHelp.
                resetTool();
            }
        });
        recalculate(activity.getApp().getDimensionManager());
    }

    /**
     * Text size is half the item height on small items and 40% otherwise, e.g. 80 px gives 32 px
     * text, and letter text is 1.6 times that.
     */
    protected void recalculate(DimensionManager dm) {
        int hh = dm.getAssociationItemHeight();
        int ts;
        if (hh < (int) getResources().getDimension(R.dimen.association_minimum_item_height)) {
            ts = hh / 2;
        } else {
            ts = hh * 4 / 10;
        }
        for (int i = 0; i < 4; i++) {
            hints[i].getLayoutParams().width = dm.getAssociationItemWidth();
            hints[i].getLayoutParams().height = hh;
            hints[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
        }
        // Six letter buttons share one row: the screen width minus the left margin and six
        // vertical margins, divided by 6.
        int w = dm.getScreenWidth() - (int) (getResources().getDimension(R.dimen.guess_letter_margin_left) + getResources().getDimension(R.dimen.guess_letter_margin_vertical) * 6);
        w = w / 6;
        for (int i = 0; i < 12; i++) {
            letterBtns[i].getLayoutParams().height = dm.getGuessToolLetterBtnHeight();
            letterBtns[i].getLayoutParams().width = w;
            letterBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ts * 1.6f);
        }
        findViewById(R.id.empty_space_middle).getLayoutParams().height = (int) (hh * 0.5f);
        findViewById(R.id.empty_space_bottom).getLayoutParams().height = (int) (hh * 0.75f);
        findViewById(R.id.empty_space_top).getLayoutParams().height = (int) (hh * 0.5f);
        mysteryWord.getLayoutParams().height = dm.getGuessToolMiddleComponentHeight();
        mysteryWord.setDimensionInfo(dm.getScreenWidth(), dm.getGuessToolMiddleComponentHeight());
    }

    /**
     * The view is adjusted to the solution, letters and hints.
     *
     * @param solutionId The id of the associated solution element
     * @param solution   the scrambled solution
     * @param h1         hint 1
     * @param h2         hint 2
     * @param h3         hint 3
     * @param h4         hint 4
     */
    public void setData(
            int solutionId,
            ResultField solution,
            AssociationResultField h1,
            AssociationResultField h2,
            AssociationResultField h3,
            AssociationResultField h4
    ) {
        this.solutionId = solutionId;
        hints[0].setText((h1.isResolved() ? h1.getText() : getResources().getString(R.string.secret_hint)));
        // An enabled (still open) board field is drawn here as disabled, with navy text; every
        // other state keeps its own background and gets white text.
        hints[0].setBackgroundResource((h1.getState() == R.drawable.association_btn_enabled ? R.drawable.association_btn_disabled : h1.getState()));
        hints[0].setTextColor(getResources().getColor((h1.getState() == R.drawable.association_btn_enabled ? R.color.default_navy : R.color.default_white)));
        hints[0].setPadding(0, 0, 0, 0);

        hints[1].setText((h2.isResolved() ? h2.getText() : getResources().getString(R.string.secret_hint)));
        hints[1].setBackgroundResource((h2.getState() == R.drawable.association_btn_enabled ? R.drawable.association_btn_disabled : h2.getState()));
        hints[1].setTextColor(getResources().getColor((h2.getState() == R.drawable.association_btn_enabled ? R.color.default_navy : R.color.default_white)));
        hints[1].setPadding(0, 0, 0, 0);

        hints[2].setText((h3.isResolved() ? h3.getText() : getResources().getString(R.string.secret_hint)));
        hints[2].setBackgroundResource((h3.getState() == R.drawable.association_btn_enabled ? R.drawable.association_btn_disabled : h3.getState()));
        hints[2].setTextColor(getResources().getColor((h3.getState() == R.drawable.association_btn_enabled ? R.color.default_navy : R.color.default_white)));
        hints[2].setPadding(0, 0, 0, 0);

        hints[3].setText((h4.isResolved() ? h4.getText() : getResources().getString(R.string.secret_hint)));
        hints[3].setBackgroundResource((h4.getState() == R.drawable.association_btn_enabled ? R.drawable.association_btn_disabled : h4.getState()));
        hints[3].setTextColor(getResources().getColor((h4.getState() == R.drawable.association_btn_enabled ? R.color.default_navy : R.color.default_white)));
        hints[3].setPadding(0, 0, 0, 0);

        setLetters(solution);
        resetTool();
    }

    /**
     * The view is adjusted to the solution, letters and the given hint fields.
     *
     * @param solutionId The id of the associated solution element
     * @param solution   The scrambled solution
     * @param fields     The hint fields of the column
     */
    public void setData(int solutionId, ResultField solution, ArrayList<SimpleField> fields) {
        this.solutionId = solutionId;
        // Expects at least four fields; the first four fill the hint slots.
        for (int i = 0; i < 4; i++) {
            if (fields.get(i).isOpened()) {
                hints[i].setText(fields.get(i).getWord());
                hints[i].markYellow();
                hints[i].setTextColor(getResources().getColor(R.color.default_navy));
            } else {
                hints[i].setText(getResources().getString(R.string.hint));
                hints[i].markDefault();
                hints[i].setPadding(0, 0, 0, 0);
                hints[i].setTextColor(getResources().getColor(R.color.default_white));
            }
        }
        setLetters(solution);
        resetTool();
    }

    protected void resetTool() {
        currentSolution = "";
        chosenBtns.clear();
        solutionStatus.setVisibility(View.INVISIBLE);
        solutionIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Helper function which constructs the scrambled letters and attaches them on the mystery word
     *
     * @param solution the scrambled solution
     */
    protected void setLetters(ResultField solution) {
        updateHelpKitState();
        // Letters are trimmed again on each rebuild while help stays used for this solution, so
        // the removal is reapplied on every rebind.
        if (associationView.isHelpUsed(solutionId)) {
            solution.removeUnnecessaryLetters();
        }
        this.solution = solution;
        chosenBtns.clear();
        mysteryWord.setData(solution);

        for (int i = 0; i < 12; i++) {
            // -1 marks a removed letter
            if (solution.scrambledLetters[i] != -1) {
                letterBtns[i].setText(LocaleManager.instance().getAlfabet().codeIntToString(solution.scrambledLetters[i]).toUpperCase(Locale.getDefault()));
                letterBtns[i].setEnabled(true);
                letterBtns[i].setVisibility(View.VISIBLE);
            } else {
                letterBtns[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Helper function which disables all available letters
     */
    protected void disableLetters() {
        for (int i = 0; i < 12; i++) {
            letterBtns[i].setEnabled(false);
        }
    }

    /**
     * Helper function which enables all available letters while these weren't already
     * clicked for the current solution
     */
    protected void enableLetters() {
        for (int i = 0; i < 12; i++) {
            // Buttons already picked for the current word stay disabled.
            if (!chosenBtns.contains(i)) {
                letterBtns[i].setEnabled(true);
            }
        }
    }

    public HelpKitComponent getHelpKit() {
        return helpKit;
    }

    /**
     * Close the tool, that is: remove the view.
     */
    public void close() {
        associationView.removeView(this);
        solutionId = -2;
    }

    public void applyHelp() {
        // A null solution means no data has been set, so there are no letters to rebuild.
        if (solution != null) {
            setLetters(solution);
        }
    }

    /**
     * Update help kit state for the current solution.
     */
    protected void updateHelpKitState() {
        helpKit.setActive(!associationView.isHelpUsed(solutionId));
        // Help on the field with id -1 costs 5; on any other field it costs 2.
        helpKit.setPrice(solutionId == -1 ? 5 : 2);
    }

    protected void onTimeout() {
        associationView.sendResultMessage(new SolutionProvided(-2, ""));
    }
}
