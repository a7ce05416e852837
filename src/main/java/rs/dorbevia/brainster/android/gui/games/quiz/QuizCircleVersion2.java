/*
 * A numbered progress circle: a small image plus a label, with a larger overlay image used only in
 * its animations. The mark methods set the colour of both images, and the current and passed
 * setters set the small image and the label. The enlarge and reduce getters each return a
 * ParallelAnimator that scales the big image and, at the same time, fades and scales the label,
 * each for 300 ms.
 */
package rs.dorbevia.brainster.android.gui.games.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ParallelAnimator;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class QuizCircleVersion2 extends RelativeLayout {
    private FontTextView label;
    private ImageView image;
    private ImageView imageBig;

    /**
     * There is no edit-mode check, so the child lookups always run.
     */
    public QuizCircleVersion2(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.quiz_circle_version_2, this);
        setPadding(0,0,0,0);

        label = (FontTextView) findViewById(R.id.label);
        image = (ImageView) findViewById(R.id.circle_image);
        imageBig = (ImageView) findViewById(R.id.circle_big_image);
    }


    public void setText(String text) {
        label.setText(text);
    }

    /**
     * The label fades from 0 to 1 while scaling from half to full size around its centre. The big
     * image scales the same way, and both start together in the ParallelAnimator.
     */
    public AbstractAnimator getEnlargeAnimator(final int number) {
        AnimationSet animation = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0.0f,1.0f);
        ScaleAnimation grow = new ScaleAnimation(0.5f,1,0.5f,1,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f );
        animation.addAnimation(alpha);
        animation.addAnimation(grow);

        ParallelAnimator set = new ParallelAnimator();

        ViewAnimator big = new ViewAnimator(imageBig, new ScaleAnimation(0.5f,1,0.5f,1,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f),
                                            300, false);

        big.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Resetting the image on start replaces any colour that markBlue or markRed put on
                // the big image.
                imageBig.setImageResource(R.drawable.quiz_current_circle_big);
                imageBig.setVisibility(VISIBLE);
            }
        });

        ViewAnimator textAnimator = new ViewAnimator(label, animation, 300, false);
        textAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The number is written when the text animation starts, not when the animator is
                // built.
                label.setText(""+number);
            }
        });

        set.addAnimator(big);
        set.addAnimator(textAnimator);

        return set;
    }

    /**
     * Mirrors getEnlargeAnimator in reverse, from full to half size and from opaque to
     * transparent. The end listeners hide the big image and clear the label, so neither stays once
     * the animation finishes.
     */
    public AbstractAnimator getReduceAnimator() {
        AnimationSet animation = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(1,0);
        ScaleAnimation grow = new ScaleAnimation(1,0.5f,1,0.5f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f );
        animation.addAnimation(alpha);
        animation.addAnimation(grow);

        ParallelAnimator set = new ParallelAnimator();

        ViewAnimator big = new ViewAnimator(imageBig, new ScaleAnimation(1,0.5f,1,0.5f,Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF,0.5f),300, false);
        big.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                imageBig.setVisibility(INVISIBLE);
            }
        });

        ViewAnimator textAnimator = new ViewAnimator(label, animation, 300, false);
        textAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                label.setText("");
            }
        });

        set.addAnimator(big);
        set.addAnimator(textAnimator);

        return set;
    }

    /**
     * Changes only the small image and the label, leaving imageBig and the label colour as they
     * are.
     */
    public void setAsCurrent(int number) {
        image.setImageResource(R.drawable.quiz_current_circle_version_2);
        label.setText(""+number);
    }

    /**
     * Only clears the number, so the small image keeps whatever colour was last set.
     */
    public void setAsPassed() {
        label.setText("");
    }

    /**
     * Also sets imageBig, so a reduce animation run afterwards shrinks a blue big circle, while an
     * enlarge animation replaces it at its start.
     */
    public void markBlue() {
        image.setImageResource(R.drawable.quiz_blue_circle_version_2);
        imageBig.setImageResource(R.drawable.quiz_blue_circle_big);
        label.setTextColor(Color.WHITE);
    }

    public void markRed() {
        image.setImageResource(R.drawable.quiz_red_circle_version_2);
        imageBig.setImageResource(R.drawable.quiz_red_circle_big);
        label.setTextColor(Color.WHITE);
    }

    /**
     * Unlike blue and red, this uses the default small circle paired with the current big circle.
     */
    public void markYellow() {
        image.setImageResource(R.drawable.quiz_default_circle_version_2);
        imageBig.setImageResource(R.drawable.quiz_current_circle_big);
        label.setTextColor(Color.WHITE);
    }
}
