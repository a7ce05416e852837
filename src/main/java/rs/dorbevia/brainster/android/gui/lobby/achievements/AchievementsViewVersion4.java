/*
 * Builds the lobby achievements screen. It inflates its layout, registers with the player
 * controller, and refills a list and a title showing completed/total counts each time an
 * AchievementInfo message is handled. Swiping right and the back button both play the activity's
 * close animator. setPreAnimationAlpha and playFlipItemsAnimation work as a pair: the first shows
 * the back faces and hides the front faces of the first animatedCount rows, and the second flips
 * those rows with staggered delays. Both do nothing unless the list sits exactly at its top. The
 * list and its adapter are created on the first update that finds non-null achievements.
 */
package rs.dorbevia.brainster.android.gui.lobby.achievements;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import rs.dorbevia.brainster.android.PlayerController;
import rs.dorbevia.brainster.android.R;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.gui.ControlledView;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.Pause;
import rs.dorbevia.brainster.android.gui.dialog.DialogAchievementInfo;
import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.gui.widget.FontTextView;
import rs.dorbevia.brainster.android.util.OnSwipeTouchListener;
import rs.selvavik.player.achievements.message.Achievement;
import rs.selvavik.player.achievements.message.AchievementInfo;

public class AchievementsViewVersion4 extends ControlledView {

    /**
     * Stays null until the first update that finds achievements; getViewByPosition and
     * isListScrolledToTop dereference it, so the animation methods rely on that update having
     * happened.
     */
    private ListView listView;
    private rs.dorbevia.brainster.android.gui.widget.FontTextView achievementsTitle;
    private PlayerController playerController;
    private AchievementsListAdapter achievementsListAdapter;
    private OnSwipeTouchListener onSwipeTouchListener;
    private ImageView backBtn;
    /*
     * Number of items currently visible on screen. +1 for partially visible item.
     */
    private int animatedCount;

    //--
    public AchievementsViewVersion4(Context context) {

        // Inflates no layout and sets no fields; only the LobbyActivity constructor wires the
        // controller, controls and listeners.
        super(context);

    }

    //--

    public AchievementsViewVersion4(final LobbyActivity activity) {

        super(activity);

        inflate(activity, R.layout.achievements_view_version_4, this);

        //--
        // controller
        //--

        playerController = getApp().getPlayerController();
        // Paired with the unregisterListener call in onDestroy.
        playerController.registerListener(this);

        //--
        // controls
        //--

        backBtn = (ImageView)findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getApp().getSoundManager().playClick();
                activity.getCloseAchievementsAnimator().play();
            }
        });

        achievementsTitle = (FontTextView)findViewById(R.id.achievements_title);

        //--

        findViewById(R.id.achievements_content_container).setOnTouchListener(new OnSwipeTouchListener(getContext()) {
            @Override
            public void onSwipeRight() {
                activity.getCloseAchievementsAnimator().play();
            }
        });

        // Kept in a field because onInterceptTouchEvent also feeds it events bound for child views
        // such as the list.
        onSwipeTouchListener = new OnSwipeTouchListener(getContext()){
            public void onSwipeRight() {
                activity.getCloseAchievementsAnimator().play();
            }

        };

        setOnTouchListener(onSwipeTouchListener);

        // Fills the title and list now if the controller already holds achievements; otherwise the
        // first AchievementInfo message does it.
        updateAchievementInfo();

        // Example: if the dimension manager reports 5 viewable rows, animatedCount is 6, so the
        // partially visible sixth row is flipped too.
        animatedCount = getApp().getDimensionManager().getAchievementsViewableItemsCount()+1;

    }

    @Override
    protected void buildHandlers() {
        super.buildHandlers();
        // The message contents are ignored; each message triggers a fresh read of the achievements
        // from the controller.
        registerHandler(AchievementInfo.class, new MessageHandler<AchievementInfo>() {
            @Override
            public void onMessage(AchievementInfo message) {
                updateAchievementInfo();
            }
        });
    }

    @Override
    public void onDestroy() {
        playerController.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        super.onInterceptTouchEvent(event);

        // Returning true makes this view group take the rest of the gesture from its children, so
        // only events the swipe listener reports as consumed are stolen from the list; the super
        // call's result is discarded.
        if(onSwipeTouchListener.onTouch(this, event))
            return true;
        else
            return false;
    }

    //--
    // achievement info
    //--

    private void updateAchievementInfo() {
        // Null means the achievements have not arrived, so the list stays uncreated and the title
        // keeps its layout text.
        if(playerController.getAchievements() == null)
            return;

        if(listView == null) {

            //--
            // achievements list
            //--

            listView = (ListView)findViewById(R.id.list_view);

            achievementsListAdapter = new AchievementsListAdapter(getParentActivity());
            listView.setAdapter(achievementsListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The row position is the only thing handed to the dialog to identify the
                    // achievement.
                    parentActivity.showDialog(new DialogAchievementInfo(parentActivity, position));
                }
            });

        }

        //--

        int num = 0;
        // Example: 3 completed out of 10 achievements makes the suffix " (3/10)".
        for(Achievement ach : playerController.getAchievements()) {
            if(ach.isCompleted())
                num++;
        }

        Spannable sp = new SpannableString(getResources().getString(R.string.achievements));
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.ligurian_blue)), 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The count suffix is white and 70% of the title size, and it follows the blue title text.
        Spannable spNum = new SpannableString(" (" + num + "/" + playerController.getAchievements().size() + ")");
        spNum.setSpan(new ForegroundColorSpan(0xffffffff), 0, spNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spNum.setSpan(new RelativeSizeSpan(0.7f), 0, spNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        achievementsTitle.setText(sp);
        // setText followed by append yields one styled string: the blue title and then the smaller
        // white count.
        achievementsTitle.append(spNum);

        //--

        if(achievementsListAdapter!=null)
            achievementsListAdapter.notifyDataSetChanged();

    }

    //--

    public AbstractAnimator getAchievementFadeInAnimator() {
        // The fade-in is only a pause of 40 on the global timer, so callers get a delay and no
        // change in opacity.
        return new Pause(getApp().getGlobalTimer(), 40);
    }

    /**
     * Flips the visible achievement items one after another.
     */
    public void playFlipItemsAnimation(){
        // Only at the top do positions 0 to animatedCount-1 match the rows on screen, which is why
        // scrolled lists skip the flip.
        if(!isListScrolledToTop()) return;

        AnimatorSet anim = new AnimatorSet();

        for(int i=0;i<animatedCount;++i){
            // Rows are looked up by adapter position; positions past the visible children come
            // back as new views that are not attached to the list.
            AnimatorSet singleAnim = getApp().getAnimationBuilder()
                    .buildBottomCardFlipAnimator(getViewByPosition(i).findViewById(R.id.back_side),
                            getViewByPosition(i).findViewById(R.id.front_side), 500);

            // Each row starts 25 later than the previous one: row 0 at 0 and row 5 at 125, and
            // with 500 per flip the last of six rows ends at 625.
            singleAnim.setStartDelay(i*25);
            // Repeated playTogether calls add each row's set to the same parent, so all rows start
            // together and are offset only by their own delays.
            anim.playTogether(singleAnim);
        }

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the flip, the back face is hidden for every achievement position, not only
                // the animated rows.
                for(int i=0;i<getApp().getPlayerController().getAchievements().size();++i)
                    getViewByPosition(i).findViewById(R.id.back_side).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        anim.start();
    }

    /**
     * Before the flip animation, the back cards are made visible with no rotation
     * and the front cards are hidden.
     */
    public void setPreAnimationAlpha(){

        if(!isListScrolledToTop()) return;

        AnimatorSet anim = new AnimatorSet();

        for(int i=0;i<animatedCount;++i){

            View frontCard = getViewByPosition(i).findViewById(R.id.front_side);
            View backCard = getViewByPosition(i).findViewById(R.id.back_side);

            // Start and end values are equal and the duration is zero, so each animator simply
            // sets a value when the set starts.
            ObjectAnimator backAlphaAnim = ObjectAnimator.ofFloat(backCard, "alpha", 1.0f, 1.0f);
            backAlphaAnim.setDuration(0);

            ObjectAnimator frontAlphaAnim = ObjectAnimator.ofFloat(frontCard, "alpha", 0f, 0f);
            frontAlphaAnim.setDuration(0);

            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(backCard, "rotationX", 0f, 0f);
            rotateAnim.setDuration(0);
            anim.playTogether(backAlphaAnim, rotateAnim, frontAlphaAnim);
        }

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes every position's back face visible again, undoing the INVISIBLE set at the
                // end of a previous flip.
                for(int i=0;i<getApp().getPlayerController().getAchievements().size();++i)
                    getViewByPosition(i).findViewById(R.id.back_side).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) { }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });

        anim.start();
    }

    /**
     * Returns the list child for the position if it is currently visible, otherwise
     * a new view created by the adapter.
     */
    public View getViewByPosition(int pos) {
        // Example: first visible position 4 with 5 children gives a last position of 8; pos 6 maps
        // to child index 2, while pos 10 is built by the adapter with no view to reuse.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition ) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    public boolean isListScrolledToTop(){
        // True only when position 0 is first, a child exists, and that child's top equals the
        // tournament_vertical_margin dimension truncated to int; any scroll offset or an empty
        // list gives false.
        if(listView.getFirstVisiblePosition() == 0 &&
                listView.getChildAt(0) != null && listView.getChildAt(0).getTop()
                == (int) getResources().getDimension(R.dimen.tournament_vertical_margin))
            return true;
        else
            return false;
    }


}
