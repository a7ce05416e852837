/*
 * Base for full-screen game views that receive server events and pass them to their own
 * MessageListener. Subclasses register per-event handlers by overriding buildHandlers, which each
 * constructor calls at its end. Helpers reach the owning activity's animation executor and the
 * application's animation builder and tracker. The lifecycle hooks are empty defaults for
 * subclasses to override.
 */
package rs.dorbevia.brainster.android.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;

import rs.dorbevia.brainster.android.ApplicationService;
import rs.dorbevia.brainster.android.BaseActivity;
import rs.dorbevia.brainster.android.communication.MessageHandler;
import rs.dorbevia.brainster.android.communication.MessageListener;
import rs.dorbevia.brainster.android.communication.MessageListenerIF;
import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;
import rs.dorbevia.brainster.android.gui.animation.AnimationCreator;
import rs.dorbevia.brainster.android.gui.animation.AnimationExecutor;
import rs.selvavik.communication.message.ServerEvent;

public abstract class ControlledView extends FrameLayout implements MessageListenerIF {

    protected BaseActivity parentActivity;
    protected MessageListener listener = new MessageListener();
    protected ApplicationService application;

    /**
     * Leaves parentActivity and application null, so views built this way must not use getApp,
     * getAnimExecutor, playAnimation or trackAction.
     */
    public ControlledView(Context context) {
        super(context);
        buildHandlers();
    }

    public ControlledView(BaseActivity context) {
        super(context);
        parentActivity = context;
        // The cast requires the activity's application object to be an ApplicationService.
        this.application = (ApplicationService) context.getApplication();
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
        setLayoutParams(p);
        // buildHandlers runs during superclass construction, before subclass field initializers,
        // so overrides must not depend on subclass fields.
        buildHandlers();
    }

    protected ApplicationService getApp() {
        return application;
    }

    protected BaseActivity getParentActivity() {
        return parentActivity;
    }

    protected AnimationExecutor getAnimExecutor() {
        return getParentActivity().getAnimExecutor();
    }

    protected AnimationCreator getAnimBuilder() {
        return getApp().getAnimationBuilder();
    }

    protected void playAnimation(AbstractAnimator a) {
        getAnimExecutor().scheduleAnimation(a);
    }

    protected void trackAction(String name) {
        getApp().getTracker().trackAction(name);
    }

    /**
     * Final, so every handler goes into this view's single listener, which pushEvent also feeds.
     */
    protected final void registerHandler(Class<? extends ServerEvent> eventClass, MessageHandler<?> handler) {
        listener.registerHandler(eventClass, handler);
    }

    public void pushEvent(ServerEvent event) {
        listener.pushEvent(event);
    }

    protected void buildHandlers() {}

    public void onDestroy() {}

    /**
     * By default the back press is not consumed and is left to the caller; overrides return true
     * when they handled it.
     */
    public boolean onBackConsumed() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void draw(Canvas canvas) {
        // Only a NullPointerException from drawing is swallowed, so that frame is skipped; any
        // other exception still propagates.
        try {
            super.draw(canvas);
        } catch (NullPointerException e) {
            // Ignore null pointer failures while drawing
        }
    }

}
