/*
 * A custom answer button: the constructor inflates the quiz_button layout and looks up its label
 * and image children, and the other methods restyle those children in place. The line-mode setters
 * change how the label wraps. The mark methods disable the button and swap the inner background
 * and label colour. The two animator getters also change views up front, but the returned
 * animators move, fade and hide views only once a caller starts them.
 */
package rs.dorbevia.brainster.android.gui.games.quiz;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.EndAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.StartAnimationListener;
import rs.dorbevia.brainster.android.gui.animation.ViewAnimator;

public class QuizButton extends RelativeLayout {
    /**
     * Values stored in lineMode by the two mode setters and read back through getLineMode.
     */
    public final static int OneLineMode = 0;
    public final static int TwoLinesMode = 1;

    private TextView label;
    private ImageView innerBtn;
    private ImageView buttonFrame;
    private ImageView leftPart;
    private ImageView rightPart;

    private int lineMode;

    public QuizButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        lineMode = OneLineMode;

        // Adds the layout's views as children of this layout, so they must be inflated before any
        // findViewById call below.
        inflate(context, R.layout.quiz_button, this);
        setPadding(0,0,0,0);

        // In the layout editor the lookups and the ApplicationService cast are skipped, so the
        // child fields stay null there and only the inflated layout is drawn.
        if (!isInEditMode()) {
            label = (TextView) findViewById(R.id.button_label);
            label.setTypeface(((ApplicationService) context.getApplicationContext()).getDefaultFont());
            innerBtn = (ImageView) findViewById(R.id.inner_button);
            buttonFrame = (ImageView) findViewById(R.id.button_frame);
            leftPart = (ImageView) findViewById(R.id.inner_button_left);
            rightPart = (ImageView) findViewById(R.id.inner_button_right);

            setClickable(true);
        }
    }

    public TextView getLabel() {
        return label;
    }

    public void setText(String text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    /**
     * textSize is in pixels, and 0 keeps the current size; the spacing multiplier of 1 undoes the
     * 0.7 set by setTwoLinesMode.
     */
    public void setOneLineMode(int textSize) {
        lineMode = OneLineMode;

        getLabel().setLineSpacing(0f, 1f);
        getLabel().setMaxLines(1);
        if (textSize != 0)
            getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * A multiplier of 0.7 packs the lines tighter, so with a 100 px line height the second line
     * starts 70 px below the first; dropping the font padding also trims the extra space above and
     * below.
     */
    public void setTwoLinesMode(int textSize) {
        lineMode = TwoLinesMode;

        getLabel().setMaxLines(2);
        getLabel().setLineSpacing(0f, 0.7f);
        getLabel().setIncludeFontPadding(false);
        if (textSize != 0)
            getLabel().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public int getLineMode() {
        return lineMode;
    }

    /**
     * Always resets the label to navy and hides the split halves; with changeLook false the
     * current inner background stays, which the mark methods rely on before they set their own.
     */
    public void setEnabled(boolean value, boolean changeLook) {
        super.setEnabled(value);
        label.setTextColor(getResources().getColor(R.color.default_navy));
        if (changeLook) {
            innerBtn.setBackgroundResource(R.drawable.game_button_inner);
            // Setting a background resource can apply that drawable's padding, so padding is
            // zeroed after each background change here and below.
            innerBtn.setPadding(0,0,0,0);
        }
        innerBtn.setEnabled(value);
        hideSplit();
    }

    public void markRed() {
        // Must come before the colour change, because setEnabled resets the label to navy.
        setEnabled(false, false);
        label.setTextColor(Color.WHITE);
        innerBtn.setBackgroundResource(R.drawable.game_button_inner_marked_red);
        innerBtn.setPadding(0,0,0,0);

        hideSplit();
    }

    public void markBlue() {
        setEnabled(false, false);
        label.setTextColor(Color.WHITE);
        innerBtn.setBackgroundResource(R.drawable.game_button_inner_marked_blue);
        innerBtn.setPadding(0,0,0,0);

        hideSplit();
    }

    public void markYellow() {
        setEnabled(false, false);
        label.setTextColor(getResources().getColor(R.color.default_navy));
        innerBtn.setBackgroundResource(R.drawable.game_button_inner_marked_yellow);
        innerBtn.setPadding(0,0,0,0);

        hideSplit();
    }

    public void markFalse() {
        // Calls the plain View setEnabled, so unlike the mark methods above it leaves the enabled
        // state of innerBtn as it is.
        setEnabled(false);
        label.setTextColor(getResources().getColor(R.color.default_navy));
        innerBtn.setBackgroundResource(R.drawable.game_button_inner_disabled);
        innerBtn.setPadding(0,0,0,0);

        hideSplit();
    }

    public void markSplit() {
        leftPart.setVisibility(VISIBLE);
        rightPart.setVisibility(VISIBLE);
    }

    public void hideSplit() {
        leftPart.setVisibility(INVISIBLE);
        rightPart.setVisibility(INVISIBLE);
    }

    public void hideFrame() {
        buttonFrame.setVisibility(GONE);
    }

    /**
     * Sets the inner background right away: blue when leftRight is true, red otherwise. The
     * animator slides one split half, and its listeners show the mask while it runs and hide both
     * halves and the mask at the end. With btnWidth 400 and a margin of 10, rightPart moves 400/2
     * - 20 = 180 px to the right, or leftPart moves 400/-2 - 20 = -220 px to the left.
     */
    public AbstractAnimator getColorOverflow(final boolean leftRight, int btnWidth, int duration) {
        innerBtn.setBackgroundResource(leftRight ? R.drawable.game_button_inner_marked_blue : R.drawable.game_button_inner_marked_red);
        innerBtn.setPadding(0,0,0,0);

        final ImageView mask = (ImageView) findViewById(R.id.frame_mask);

        // getDimension returns pixels as a float, and the cast drops any fraction.
        int justALittleMoreMargin = (int) getContext().getResources().getDimension(R.dimen.quiz_btn_inner_margin);

        ViewAnimator pushAnimator=null;

        if (leftRight)
            pushAnimator = new ViewAnimator(rightPart, new TranslateAnimation(0, ((btnWidth/2)-2*justALittleMoreMargin), 0, 0), duration, false);
        else
            pushAnimator = new ViewAnimator(leftPart, new TranslateAnimation(0, ((btnWidth/-2)-2*justALittleMoreMargin), 0, 0), duration, false);

        pushAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mask.setVisibility(VISIBLE);
            }
        });

        pushAnimator.addAnimationListener(new EndAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                rightPart.setVisibility(INVISIBLE);
                leftPart.setVisibility(INVISIBLE);
                mask.setVisibility(INVISIBLE);
            }
        });

        return pushAnimator;
    }

    /**
     * Each pass lasts duration/8, and 8 reverse repeats give 9 passes in all. With duration 800
     * that is 100 ms a pass and 900 ms in total, with fades alternating in and out and the last
     * one fading in. A duration below 8 gives 0 ms passes.
     */
    public AbstractAnimator getFrameAlphaAnimation(int duration) {
        AlphaAnimation animation = new AlphaAnimation(0,1);
        animation.setDuration(duration/8);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(8);

        ViewAnimator frameAnimator = new ViewAnimator(buttonFrame, animation, false);

        frameAnimator.addAnimationListener(new StartAnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                buttonFrame.setVisibility(VISIBLE);
            }
        });

        return frameAnimator;
    }
}
