/*
 * Lays out and animates one day cell of a daily-reward strip. setDay sizes the children from the
 * cell's width and height, picks the coin image for the day, and shows one of three markers
 * depending on how the day compares with the current day. animateItem blinks a highlight.
 * getTakeCoinsAnimator builds a sequence that fades the today marker and then plays the check-mark
 * animation; the caller is left to run it.
 */
package rs.dorbevia.brainster.android.gui.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class DailyTokensItemVersion2 extends RelativeLayout {
	/**
	 * Indexed by day - 1, so days run from 1 to 5.
	 */
	private static final int[] prizeRes = new int[] {
		R.drawable.coins_s,
		R.drawable.coins_m,
		R.drawable.coins_l,
		R.drawable.coins_xl,
		R.drawable.coins_xxl
	};
	
	private ImageView innerBackground;
	private ImageView tokensImage;
	private FontTextView tokenCount;
	private ImageView todayImage;
	private ImageView checkedImage;

	public DailyTokensItemVersion2(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, R.layout.daily_tokens_item_version_2, this);
		
		innerBackground = (ImageView) findViewById(R.id.tokens_inner_background);
		tokensImage = (ImageView) findViewById(R.id.tokens_image);
		tokenCount = (FontTextView) findViewById(R.id.token_count);
		todayImage = (ImageView) findViewById(R.id.day_today);
		checkedImage = (ImageView) findViewById(R.id.day_checked);
    }
	
	
	
	public void setDay(int width, int height, int day, int value, int currentDay){
		ViewGroup.LayoutParams bgLP = innerBackground.getLayoutParams();
		bgLP.width = (int) (width * 0.6f);
		
		tokenCount.getLayoutParams().width = (int) (width * 0.3f);
		tokensImage.getLayoutParams().width = (int) (width * 0.27f);

		// Sizes the check mark from the height and centres it in the right 40% of the cell. Width
		// 500 and height 100 give a 77 by 70 box with a left margin of 300 + (200-77)/2, which is
		// 361 px.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)(height*0.77f), (int) (height*0.7f));
		lp.setMargins((int)(width*0.6f + (width*0.4f - height*0.77f)/2f), 0, 0, 0);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);

		
		checkedImage.setLayoutParams(lp);
		tokenCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, height*0.3f);
		tokenCount.setText(value + "x");
		tokensImage.setImageResource(prizeRes[day-1]);
		// Past days show the static check, the current day shows the today marker, and later days
		// show a numbered label.
		if(day < currentDay){
			checkedImage.setVisibility(VISIBLE);
			checkedImage.setBackgroundResource(R.drawable.checked);
		}
		else if(day == currentDay){
			todayImage.setVisibility(VISIBLE);
		} else if (day > currentDay) {
			FontTextView dayOthers = (FontTextView) findViewById(R.id.day_other);
			dayOthers.setTextSize(TypedValue.COMPLEX_UNIT_PX, height*0.3f);
			dayOthers.setVisibility(View.VISIBLE);
			dayOthers.setText(getResources().getString(R.string.day, day));
		}
	}

	public void animateItem(){
		View item = findViewById(R.id.tokens_selected);
		item.setVisibility(VISIBLE);
		Animation blink = new AlphaAnimation(0, 1);

		blink.setDuration(250);
		blink.setRepeatMode(Animation.REVERSE);
		// 13 repeats mean 14 passes of 250 ms each, about 3.5 s, with each pass reversing
		// direction.
		blink.setRepeatCount(13);
		blink.setFillAfter(true);
		item.startAnimation(blink);
	}
	
	public AbstractAnimator getTakeCoinsAnimator(BaseActivity activity) {
		SequenceAnimator animator = new SequenceAnimator();
		
		Animation ease = new AlphaAnimation(1, 0);
		ease.setDuration(300);
		
		// At the start, the marker is made visible (0 is VISIBLE) and the highlight is redrawn. At
		// the end of the 300 ms fade, the marker is hidden (4 is INVISIBLE).
		animator.addAnimator(new ViewAnimator(todayImage, ease, false).addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				findViewById(R.id.tokens_selected).invalidate();
				todayImage.setVisibility(0);
			}
		}).addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				todayImage.setVisibility(4);
			}
		}));
		
		// During this 280 ms pause the check mark plays its frame animation. At the end it is
		// swapped for the static check so that it stays shown.
		Pause pause = new Pause(activity.getApp().getGlobalTimer(), 280);
		pause.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				checkedImage.setVisibility(VISIBLE);
				// The cast on the next line needs this drawable to be an animation list.
				checkedImage.setBackgroundResource(R.drawable.checked_animation);
				((AnimationDrawable) checkedImage.getBackground()).start();
			}
		});
		pause.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				checkedImage.setBackgroundResource(R.drawable.checked);
			}
		});
		animator.addAnimator(pause);
		
		return animator;
	}
}
