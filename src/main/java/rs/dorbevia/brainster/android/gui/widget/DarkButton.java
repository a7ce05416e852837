/*
 * A TextButton restyled with a dark background, text colour and a text size taken from resources.
 */
package rs.dorbevia.brainster.android.gui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import rs.dorbevia.brainster.android.R;

public class DarkButton extends TextButton {

	public DarkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setBackgroundResource(R.drawable.dark_button);
		setTextColor(getResources().getColor(R.color.dark_button_text));
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.keyboard_dark_btn_text_size));
		
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// super.setEnabled has just restored the normal game background and navy or blue text, so
		// the dark look is applied again after it, whether the button is enabled or disabled.
		setBackgroundResource(R.drawable.dark_button);
		setTextColor(getResources().getColor(R.color.dark_button_text));
		state = DEFAULT;
	}
	
	
}
