/*
 * Runs the association guess dialog, where the player spells an answer by tapping up to twelve
 * scrambled letter buttons. Each tap disables its button, appends the button text to mysteryWord
 * and pushes the button index onto chosenBtns. Backspace pops that stack and re-enables the
 * button, and a long press clears the whole stack. setLetters must load a ResultField before
 * letters are useful, since it fills and shows the buttons. Pressing enter or a timeout sends
 * SolutionProvided with the uppercased word to associationView.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Locale;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.DimensionManager;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.games.GameController;
import rs.dorbevia.brainster.android.gui.games.HelpKitComponent;
import rs.dorbevia.brainster.android.gui.widget.DialogButton;
import rs.dorbevia.brainster.android.gui.widget.FieldTextView;
import rs.dorbevia.brainster.android.gui.widget.TextButton;
import rs.dorbevia.brainster.android.util.LocaleManager;
import rs.selvavik.games.association.message.ResultField;
import rs.selvavik.games.association.message.SolutionProvided;
import rs.selvavik.games.associationpuzzle.message.RemoveLetters;

class GuessToolVersion2 extends GuessTool {

    /**
     * Holds the guess being typed; the enter and timeout handlers read it for the SolutionProvided
     * message.
     */
    private MysteryWordComponentVersion2 mysteryWord;
    /**
     * Enabled only while chosenBtns has something to undo; the letter, backspace, long-press, help
     * and reset paths all toggle it.
     */
    private ImageView backspaceBtn;
    private DialogButton enterBtn;

    public GuessToolVersion2(BaseActivity activity, GameController controller, AssociationView view) {
        // Hands the parent the layout resource whose view ids init looks up.
        super(activity, controller, view, R.layout.guess_tool_version2);
    }

    @Override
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
        enterBtn = (DialogButton) findViewById(R.id.enter_btn);
        backspaceBtn = (ImageView) findViewById(R.id.backspace_btn);
        // Starts disabled because nothing has been typed yet.
        backspaceBtn.setEnabled(false);

        mysteryWord = (MysteryWordComponentVersion2) findViewById(R.id.guess_element);
        enterBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Letters are disabled before sending, so no tap can change the word between
                // submitting it and closing.
                disableLetters();
                associationView.sendResultMessage(new SolutionProvided(solutionId, mysteryWord.getCurrentWord().toUpperCase()));
                close();
            }
        });

        for (int i = 0; i < 12; ++i) {
            // The loop index is copied into a final local so the anonymous listener can capture
            // it.
            final int buttonIndex = i;
            letterBtns[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.getApp().getSoundManager().playClick();
                    // The button is disabled so its letter cannot be used twice, and its index is
                    // recorded for backspace; tapping buttons 3 then 7 leaves chosenBtns as [3,
                    // 7].
                    letterBtns[buttonIndex].setEnabled(false);
                    mysteryWord.addLetter(letterBtns[buttonIndex].getText().toString());
                    chosenBtns.add(buttonIndex);
                    backspaceBtn.setEnabled(true);
                }
            });
        }

        backspaceBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                mysteryWord.removeLastLetter();
                // Reads the last index before removing it; with chosenBtns [3, 7], button 7 is
                // re-enabled and the list becomes [3].
                letterBtns[chosenBtns.get(chosenBtns.size() - 1)].setEnabled(true);
                chosenBtns.remove(chosenBtns.size() - 1);
                if (mysteryWord.isEmpty()) {
                    backspaceBtn.setEnabled(false);
                }
            }
        });

        // Long press on backspace clears the whole word
        OnLongClickListener clearListener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.getApp().getSoundManager().playClick();
                mysteryWord.reset();
                if (!chosenBtns.isEmpty()) {
                    for (Integer index : chosenBtns) {
                        letterBtns[index].setEnabled(true);
                    }
                }

                chosenBtns.clear();
                backspaceBtn.setEnabled(false);

                // Returning true consumes the long press, so the ordinary backspace click does not
                // also remove a letter.
                return true;
            }
        };
        backspaceBtn.setOnLongClickListener(clearListener);
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        helpKit.setAsListener(activity);
        helpKit.setInfo(getResources().getString(R.string.remove_letters), 2, activity.getApp().getPlayerController().getStorageItemCount(106000L, 0L));
        helpKit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.getApp().getSoundManager().playClick();
                // Help is requested at most once per solution id, as associationView tracks it;
                // after the request the typed word and chosen indices are dropped.
                if (!associationView.isHelpUsed(solutionId)) {
                    associationView.requestHelp(new RemoveLetters(solutionId));
                    resetTool();
                    backspaceBtn.setEnabled(false);
                }
            }
        });

        recalculate(activity.getApp().getDimensionManager());
    }

    @Override
	protected void recalculate(DimensionManager dm) {
        // Hint text is half the item height when items are below the minimum height, otherwise 40
        // percent; itemHeight 100 above the minimum gives 40.
        int itemHeight = dm.getAssociationItemHeight();
        int textSize;
        if (itemHeight < (int) getResources().getDimension(R.dimen.association_minimum_item_height)) {
            textSize = itemHeight / 2;
        } else {
            textSize = 4 * itemHeight / 10;
        }
        for (int i = 0; i < 4; i++) {
            hints[i].getLayoutParams().width = dm.getAssociationItemWidth();
            hints[i].getLayoutParams().height = itemHeight;
            hints[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        int letterWidth = 0;

        // The width reserved for margins is one left margin plus six vertical margins, and the
        // rest is split among six buttons; screen 720, left 10 and vertical 5 give 680 / 6 = 113
        // px per button.
        int padding = (int) (getResources().getDimension(R.dimen.guess_letter_margin_left) +
                getResources().getDimension(R.dimen.guess_letter_margin_vertical) * 6);

        int availableWidth = dm.getScreenWidth() - padding;
        letterWidth = availableWidth / 6;

        for (int i = 0; i < 12; ++i) {
            letterBtns[i].getLayoutParams().height = dm.getGuessToolLetterBtnHeight();
            letterBtns[i].getLayoutParams().width = letterWidth;
            // Letter text is 1.6 times the hint size, for example 64 px when textSize is 40.
            letterBtns[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, 1.6f * textSize);
        }

        // Top and middle spacers get half the item height and the bottom spacer three quarters;
        // itemHeight 100 gives 50, 50 and 75.
        ViewGroup.LayoutParams params = findViewById(R.id.empty_space_middle).getLayoutParams();
        params.height = (int) (0.5f * itemHeight);
        int top_margin = params.height;
        params = findViewById(R.id.empty_space_bottom).getLayoutParams();
        params.height = (int) (0.75f * itemHeight);
        params = findViewById(R.id.empty_space_top).getLayoutParams();
        params.height = top_margin;

        RelativeLayout guessElementContainer = (RelativeLayout) findViewById(R.id.guess_element_container);
        guessElementContainer.getLayoutParams().height = dm.getGuessToolMiddleComponentHeight();
        guessElementContainer.invalidate();
        guessElementContainer.setPadding(0, 0, 0, 0);
    }

    @Override
	protected void resetTool() {
        mysteryWord.reset();
        chosenBtns.clear();
        backspaceBtn.setEnabled(false);
    }

    @Override
	protected void setLetters(ResultField data) {
        // When help was already used, unneeded letters are removed from data before it is stored,
        // so the buttons show only the remaining letters.
        updateHelpKitState();
        if (associationView.isHelpUsed(solutionId)) {
            data.removeUnnecessaryLetters();
        }
        solution = data;
        chosenBtns.clear();
        // Re-enabled here because onTimeout disables it.
        enterBtn.setEnabled(true);
        for (int i = 0; i < 12; ++i) {
            // A value of -1 marks an empty slot; INVISIBLE hides it but keeps its space, so the
            // other buttons stay in place.
            if (data.scrambledLetters[i] != -1) {
                // The letter code is turned into text through the current locale's alphabet and
                // uppercased with the device default locale.
                letterBtns[i].setText(LocaleManager.instance().getAlfabet().codeIntToString(data.scrambledLetters[i]).toUpperCase(Locale.getDefault()));
                letterBtns[i].setEnabled(true);
                letterBtns[i].setVisibility(View.VISIBLE);
            } else {
                letterBtns[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
	protected void onTimeout() {
        // Submits whatever has been typed, possibly an empty word; unlike the enter handler, it
        // does not close the tool.
        disableLetters();
        enterBtn.setEnabled(false);
        associationView.sendResultMessage(new SolutionProvided(solutionId, mysteryWord.getCurrentWord().toUpperCase()));
    }
}
