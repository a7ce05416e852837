package rs.dorbevia.brainster.android;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device's view animations: Robolectric steps an animation frame by frame at one clock time until
 * it ends, and ends an endlessly repeating one after one round. A set is endless when a part of it
 * repeats for ever (the result's turning rays), so it is told as endless too; else its steps never end.
 */
@Implements(Animation.class)
public class DeviceAnimation {

    @RealObject
    private Animation animation;

    @Implementation
    protected int getRepeatCount() {
        // A set's own repeat count is not INFINITE even when one of its parts is, so one endlessly
        // repeating part makes the whole set count as endless, and Robolectric ends it after one
        // round.
        if (animation instanceof AnimationSet)
            for (Animation part : ((AnimationSet) animation).getAnimations())
                if (part.getRepeatCount() == Animation.INFINITE)
                    return Animation.INFINITE;
        // @Direct reaches Animation's own getRepeatCount, not this shadow again.
        return reflector(AnimationReflector.class, animation).getRepeatCount();
    }

    @ForType(Animation.class)
    interface AnimationReflector {
        @Direct
        int getRepeatCount();
    }
}
