/*
 * Shows the mystery word as a row of square letter cells that is sized to fit the width it is
 * given. setDimensionInfo must come before setData, which reads elementWidth and elementHeight to
 * build one MysteryWordLetter per character of the word. addLetter and removeLastLetter then fill
 * and empty cells from left to right, tracked by lastLetterPosition.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import rs.dorbevia.brainster.android.R;
import rs.selvavik.games.association.message.ResultField;

public class MysteryWordComponent extends LinearLayout {
    private MysteryWordLetter mysteryLetters[];
    private int elementWidth;
    private int elementHeight;
    /**
     * Index of the last filled cell: -1 when empty, at most the word length minus one.
     */
    private int lastLetterPosition = -1;

    public MysteryWordComponent(Context context) {
        super(context);
    }

    public MysteryWordComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDimensionInfo(int width, int height) {
        elementWidth = width;
        elementHeight = height;
    }

    public void setData(ResultField data) {
        mysteryLetters = new MysteryWordLetter[data.word.length()];
        lastLetterPosition = -1;
        removeAllViews();
        getLayoutParams().width = elementWidth;
        // A cell's side is the element height minus a horizontal margin on each side.
        int width = (int) (elementHeight - getResources().getDimension(R.dimen.guess_letter_margin_horizontal) * 2);
        int margin = (int) getResources().getDimension(R.dimen.guess_letter_margin_vertical);
        // Total width is n cells plus n-1 gaps plus an outer margin at each end; 5 letters with
        // width 40, gap 4 and outer 8 give 5*44-4+16 = 232.
        int total = (int) (data.word.length() * (width + margin) - margin + getResources().getDimension(R.dimen.guess_vertical_margin) * 2);
        // Either the row shrinks to its content or the cells shrink to fit elementWidth; with
        // elementWidth 200, outer 8, gap 4 and 5 letters, cells become (200-16-16)/5 = 33.
        if (total <= elementWidth) {
            getLayoutParams().width = total;
        } else {
            // Shrink the letter cells so the whole word fits in the available width
            width = (int) ((elementWidth - getResources().getDimension(R.dimen.guess_vertical_margin) * 2 - (data.word.length() - 1) * margin) / data.word.length());
        }
        for (int i = 0; i < mysteryLetters.length; ++i) {
            MysteryWordLetter letter = new MysteryWordLetter(getContext());
            mysteryLetters[i] = letter;
            LayoutParams params = new LayoutParams(width, width);
            // The first cell gets the outer margin and the others get the gap; the top margin
            // centres each cell vertically within elementHeight.
            params.setMargins(i == 0 ? (int) getResources().getDimension(R.dimen.guess_vertical_margin) : margin, (elementHeight - width) / 2, 0, 0);
            letter.setLayoutParams(params);
            letter.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 2f);
            letter.setTextColor(getResources().getColor(R.color.button_frame_color));
            letter.setGravity(Gravity.CENTER);
            letter.setInactive();
            addView(letter);
        }
    }

    public void addLetter(String letter) {
        // Pre-increment fills the next free cell, so callers must not add more letters than the
        // word has cells.
        mysteryLetters[++lastLetterPosition].setActive(letter);
    }

    public boolean removeLastLetter() {
        // Returns false when nothing is filled, so callers can tell that nothing was removed.
        if (lastLetterPosition > -1) {
            mysteryLetters[lastLetterPosition].setInactive();
            --lastLetterPosition;
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return lastLetterPosition < 0;
    }

    public int getLastLetterPosition() {
        return lastLetterPosition;
    }
}
