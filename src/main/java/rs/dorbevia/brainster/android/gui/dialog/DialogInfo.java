/*
 * Builds an info dialog from the dialog_info layout, with a caller-chosen drawable as the icon
 * background and a text line beside it. After construction, callers set the text and may enlarge
 * the icon, the dialog or the text; each setter edits views the base dialog has already inflated.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DialogInfo extends DialogBasic {
	
	private FontTextView textView;
	
	/**
	 * Drawable resource ids to pass as the constructor's icon; IconTypeUpdateVersion reuses the
	 * same drawable as IconTypeInfo.
	 */
	public static final int IconTypeInfo = R.drawable.dialog_icon_info;
	public static final int IconTypeLoginProblem = R.drawable.dialog_icon_login_problem;
	public static final int IconTypeEqualScore = R.drawable.dialog_icon_equal_score;
	public static final int IconTypeTokens = R.drawable.dialog_icon_out_of_tokens;
	public static final int IconTypeUpdateVersion = R.drawable.dialog_icon_info;
	
	public DialogInfo(BaseActivity parent, int icon) {
		super(parent, R.layout.dialog_info);
		textView = (FontTextView) getDialogContent().findViewById(R.id.dialog_info_text);
		
		ImageView iv = (ImageView) getDialogContent().findViewById(R.id.dialog_info_icon); 
		iv.setBackgroundResource(icon);
		
	}
	
	public void setText(String text) {
		textView.setText(text);
	}
	
	public void setText(int resId) {
		textView.setText(parent.getResources().getString(resId));
	}
	/**
	 * param1 fills the format arguments of the resource string.
	 */
	public void setText(int resId, int param1) {
		textView.setText(parent.getResources().getString(resId, param1));
	}
	
	/**
	 * Each call scales the current size again, so a 100 px side becomes 150 and then 225; the
	 * compound assignment truncates the result back to int.
	 */
	public void setLargeImage() {
		ImageView iv = (ImageView) getDialogContent().findViewById(R.id.dialog_info_icon);
		iv.getLayoutParams().height *= 1.5;
		iv.getLayoutParams().width *= 1.5;
	}
	
	/**
	 * Both the outer content and the inner container grow by 1.25, so a 400 px height becomes 500.
	 */
	public void setLargeDialog() {
		dialogContent.getLayoutParams().height *= 1.25;
		View contentContainer = (View) dialogContent.findViewById(R.id.dialog_info_container);
		contentContainer.getLayoutParams().height *= 1.25;
	}
	
	/**
	 * The size is taken in raw pixels, not scaled units.
	 */
	public void setTextSize(float textSize){
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}
}
