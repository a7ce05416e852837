/*
 * Intro screen for the matching game. It replaces the objective area with two scrolling columns
 * and a description. It then builds a sequence that pauses, optionally transitions from the
 * previous game, scrolls both columns, reveals the description and runs the timer. setMatchData
 * must come first, because the scroll's end listener copies the stored category and description
 * strings into the visible views. The scroll shares the step, total and distance fields across
 * ticks.
 */
package rs.dorbevia.brainster.android.gui.games;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.CountDownAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.animation.SequenceAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class MatchingTransitionView extends TransitionView {

	private ScrollView scrollerA;
	private ScrollView scrollerB;
	private FontTextView matchA;
	private FontTextView matchB;
	private FontTextView matchAFirst;
	private FontTextView matchBFirst;
	private FontTextView bottomMatching;
	private RelativeLayout objectiveContainer;
	private String catA;
	private String catB;
	private String desc;
	private int step;
	private int total;
	/**
	 * Pixels scrolled so far; the step recalculations treat total - distance as the scroll still
	 * to go.
	 */
	private int distance = 0;

	public MatchingTransitionView(GameActivity context) {
		super(context);
		objectiveContainer = (RelativeLayout) findViewById(R.id.objective_container);
		// Clears the inherited objective content so only the matching layout sits in the
		// container.
		objectiveContainer.removeAllViews();
		inflate(context, R.layout.matching_transition_container, objectiveContainer);
		scrollerA = (ScrollView) findViewById(R.id.scroll_view_a);
		scrollerB = (ScrollView) findViewById(R.id.scroll_view_b);
		matchA = (FontTextView) findViewById(R.id.match_a);
		matchB = (FontTextView) findViewById(R.id.match_b);
		matchAFirst = (FontTextView) findViewById(R.id.match_a_first);
		matchBFirst = (FontTextView) findViewById(R.id.match_b_first);
		bottomMatching = (FontTextView) findViewById(R.id.bottom_text);

		// step is the starting per-tick scroll in pixels; total is the scroller height dimension
		// that the last steps aim to reach.
		step = (int) getResources().getDimension(R.dimen.step);
		total = (int) getResources().getDimension(R.dimen.transition_matching_scroller_h);
	}

	public void setMatchData(String categoryA, String categoryB, String description) {
		// Kept in fields so the scroll's end listener can copy them into the first-row views.
		matchA.setText(catA = categoryA);
		matchB.setText(catB = categoryB);
		bottomMatching.setText(desc = description);
	}

	public AbstractAnimator getMatchingAnimator(ApplicationService app, int priceResourceId) {
		// scrolls both columns, recomputing the step near the end to cover the remaining distance
		CountDownAnimator ca = new CountDownAnimator(app.getGlobalTimer(), 4000, 50) {

			@Override
			public void onTick(long millisUntilFinished) {
				// In four 50 ms windows before the end, the step is recomputed from the remaining
				// distance, dividing first in integers: at 800 to 751 ms left it is (total -
				// distance) / 40 * 4, about a tenth, then about an eighth, a sixth and a quarter.
				// Example: total 1000 and distance 700 at 780 ms give 300 / 40 * 4 = 7 * 4 = 28
				// px. Outside these windows the last step is reused.
				if (millisUntilFinished <= 800 && millisUntilFinished >= 751) {
					step = (total - distance) / 40 * 4;
				} else if (millisUntilFinished <= 600 && millisUntilFinished >= 551) {
					step = (total - distance) / 24 * 3;
				} else if (millisUntilFinished <= 400 && millisUntilFinished >= 351) {
					step = (total - distance) / 12 * 2;
				} else if (millisUntilFinished <= 200 && millisUntilFinished >= 151) {
					step = (total - distance) / 4;
				}
				// Both scrollers move by the same step each tick, so the two columns stay aligned.
				distance += step;
				scrollerA.scrollBy(0, step);
				scrollerB.scrollBy(0, step);
			}
		};
		ca.addAnimationListener(new EndAnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// After scrolling, the category texts go into the first-row views and the
				// description is set again.
				matchAFirst.setText(catA);
				matchBFirst.setText(catB);
				bottomMatching.setText(desc);
			}
		});
		return ca;
	}

	@Override
	public AbstractAnimator getIntroAnimation(ApplicationService app, int priceResourceId) {
		// Order: a 500 ms pause, then for any game after the first an alpha-out and a transition
		// for activeGameIndex, then the column scroll, description fade-in, timer fade-in and
		// timer countdown.
		SequenceAnimator a = new SequenceAnimator();
		a.addAnimator(new Pause(app.getGlobalTimer(), 500));
		if (activeGameIndex > 0) {
			a.addAnimator(getAlphaOut());
			a.addAnimator(getGameTransition(activeGameIndex));
		}
		a.addAnimator(getMatchingAnimator(app, priceResourceId));
		a.addAnimator(getFadeInAdditionalInfo());
		a.addAnimator(getTimerFadeInAnimator());
		a.addAnimator(getTimerCountDownAnimator(app));
		return a;
	}

	private AbstractAnimator getFadeInAdditionalInfo() {
		// Fades the description from alpha 0 to 1 over 300 ms, making it visible at the start so
		// the fade is seen.
		AbstractAnimator a = new ViewAnimator(bottomMatching, new AlphaAnimation(0, 1));
		a.setDuration(300);
		a.addAnimationListener(new StartAnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				bottomMatching.setVisibility(View.VISIBLE);
			}
		});
		return a;
	}
}
