/*
 * Single cell of the mystery word that switches between an empty-slot background with no text and
 * a filled background showing one letter.
 */
package rs.dorbevia.brainster.android.gui.games.association;

import android.content.Context;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class MysteryWordLetter extends FontTextView {
    public MysteryWordLetter(Context context) {
        super(context);
    }

    public void setInactive() {
        setText("");
        setBackgroundResource(0);
        setBackgroundResource(R.drawable.guess_space_empty);
        // Padding is zeroed after the background is set, since setting a background drawable can
        // apply the drawable's own padding.
        setPadding(0, 0, 0, 0);
    }

    public void setActive(String letter) {
        setText(letter);
        setBackgroundResource(R.drawable.guess_space_filled);
        setPadding(0, 0, 0, 0);
    }
}
