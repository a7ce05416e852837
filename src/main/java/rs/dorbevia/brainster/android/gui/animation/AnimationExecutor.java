/*
 * Plays animators one at a time for a named executor, queuing each new animator behind the one
 * still playing. scheduleAnimation first sets the animator's play-effective flag from the app's
 * bulk event processing state, while scheduleAnimationForce leaves that flag untouched. An
 * animator with that flag set cancels the current one instead of waiting, and after stop all
 * further scheduling is ignored.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;

import rs.dorbevia.brainster.android.ApplicationService;

public class AnimationExecutor {
    private AbstractAnimator animator = null;

    private String name;
    private ApplicationService app;
    private boolean stopped =false;
    public AnimationExecutor(String name, ApplicationService app) {

        this.name = name;
        this.app = app;
    }


    public void scheduleAnimation(final AbstractAnimator newAnimator){
        newAnimator.setPlayEffective(app.isEventBulkProcessing());

        final String nameAnim = newAnimator.toString();
        scheduleAnimation(newAnimator,nameAnim);

    }


    public void scheduleAnimationForce(final AbstractAnimator newAnimator){

        final String nameAnim = newAnimator.toString();
        scheduleAnimation(newAnimator,nameAnim);

    }


    /**
     * Synchronized so that checking the current animator and replacing it happen together. A
     * queued animator comes back here from its end listener, so it can find another animator
     * playing and queue again, or be dropped if stop was called meanwhile.
     */
    private synchronized void scheduleAnimation(final AbstractAnimator newAnimator,final String nameAnim){
        if(stopped){
            return ;
        }



        if(newAnimator.playEffective){
            cancel();
        }

        // Queue the new animation until the current one finishes
        if( animator!=null &&  animator.isPlaying()){
            // The listener is an inner instance bound to the animator that is currently playing.
            animator.addAnimationListener(animator. new EndConnectionListener(){
                @Override
                public void onAnimationEnd(Animation animation) {
                    scheduleAnimation(newAnimator,nameAnim);
                }
            });
        }else{
            this.animator = newAnimator;
            newAnimator.setName(nameAnim);


            this.animator.play();

        }


    }

    /**
     * The flag is set before cancelling, so animators that come back through end listeners are
     * discarded.
     */
    public void stop(){
        stopped = true;
        if(animator!=null && animator.isPlaying()){
            animator.cancel( AbstractAnimator.END_ALL_ANIMATIONS);
        }

    }

    /**
     * Returns true only when a playing animator was actually cancelled.
     */
    public boolean cancel() {
        if(animator!=null  && animator.isPlaying()){
            animator.cancel( AbstractAnimator.END_ALL_ANIMATIONS);
            return true;
        }
        return false;

    }



    public String getName() {
        return name;
    }



}
