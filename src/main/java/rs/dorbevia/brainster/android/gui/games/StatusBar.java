/*
 * Status line view that changes its text by sliding the old text out to the left and the new text
 * in from the right. Both moves are built as one sequence and scheduled on the view's own
 * AnimationExecutor.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationExecutor;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class StatusBar extends RelativeLayout {

	private FontTextView statusText;

	private AnimationExecutor statusExecutor;
	
	// Constructors
	public StatusBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public StatusBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The application context is cast to ApplicationService, so the app's Application object must
	 * be of that type.
	 */
	private void init(Context context) {
		// Inflate
		inflate(context, R.layout.status_bar, this);

		// UI
		statusText = (FontTextView) findViewById(R.id.status_text);

		statusExecutor = new AnimationExecutor("Statusbar", (ApplicationService) context.getApplicationContext());
	}
	
	// STATUS

	public void setStatus(final String text) {
		// The text is swapped when the move-in starts, after the move-out, so the old text leaves
		// before the new one appears.
		SequenceAnimator anims = new SequenceAnimator();
		anims.addAnimator(getMoveOutAnimator());
		anims.addAnimator(getMoveInAnimator().addAnimationListener(new StartAnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				statusText.setText(text);
			}
		}));
		statusExecutor.scheduleAnimation(anims);
		
	}

	/**
	 * Slides the current text out and brings in an empty one.
	 */
	public void resetStatus() {
		setStatus("");
	}
	
	/**
	 * Offsets come from getWidth() when the animator is built, so before layout the width is 0 and
	 * the text does not move.
	 */
	private AbstractAnimator getMoveInAnimator() {
		ViewAnimator anim = new ViewAnimator(statusText, new TranslateAnimation(getWidth(), 0, 0, 0));
		anim.setDuration(400L);
		return anim;
	}

	private AbstractAnimator getMoveOutAnimator() {
		ViewAnimator anim = new ViewAnimator(statusText, new TranslateAnimation(0, -getWidth(), 0, 0));
		anim.setDuration(400L);
		return anim;
	}
	
}
