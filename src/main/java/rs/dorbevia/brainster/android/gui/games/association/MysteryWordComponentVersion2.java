/*
 * Text view that holds the typed guess as a string and shows it. Each change updates currentWord
 * and then the displayed text, so the two stay equal.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;
import android.util.AttributeSet;

import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class MysteryWordComponentVersion2 extends FontTextView {

    /**
     * Both constructors set this to an empty string, so isEmpty and getCurrentWord never see null.
     */
    private String currentWord;

    public MysteryWordComponentVersion2(Context context) {
        super(context);
        currentWord = "";
    }

    public MysteryWordComponentVersion2(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentWord = "";
    }

    public void addLetter(String letter) {
        currentWord += letter;
        setText(currentWord);
    }

    public boolean removeLastLetter() {
        if (!currentWord.isEmpty()) {
            // Drops one trailing character; on an empty word the method returns false and changes
            // nothing.
            currentWord = currentWord.substring(0, currentWord.length() - 1);
            setText(currentWord);
            return true;
        }
        return false;
    }

    public boolean isEmpty() {
        return currentWord.length() == 0;
    }

    public void reset() {
        currentWord = "";
        setText("");
    }

    public String getCurrentWord() {
        return currentWord;
    }
}
