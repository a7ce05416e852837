/*
 * Drives a small animation lifecycle. play() resets the flags, tells listeners it has started, and
 * then either ends at once when playEffective is set or hands off to the subclass's onStart(). A
 * subclass later calls end(), which runs only once, notifies listeners and calls onEnd().
 * cancel(mode) is the other exit: it calls onCancel(), notifies listeners depending on the mode
 * and marks the animator finished, without calling onEnd(). ConnectionListener instances are how
 * group animators chain their children; they may be added while playing, and reset() strips them
 * out.
 */
package rs.dorbevia.brainster.android.gui.animation;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import java.util.ArrayList;

public abstract class AbstractAnimator
{
	protected ArrayList<AnimationListener> listeners=new ArrayList<AnimationListener>(); 

	protected abstract void onStart();
	protected abstract void onEnd();
	abstract protected void onCancel(int canceledMode);

	public static int END_ALL_ANIMATIONS=1;
	public static int END_PLAYING_ANIMATIONS=0;

	protected boolean canceled=false;
	protected boolean playing=false;
	protected boolean finished=false;
	/**
	 * When true, play() skips onStart() and calls end() immediately, so listeners and onEnd()
	 * still fire but nothing visible runs.
	 */
	protected boolean playEffective=false;

	protected String name;

	public boolean isPlaying()
	{
		return playing;
	}

	public boolean isFinished()
	{
		return finished;
	}

	public void setPlayEffective(boolean playEffective)
	{
		this.playEffective = playEffective;
	}

	public void play()
	{
		canceled=false;
		finished=false;
		playing=true;

		for (AnimationListener l : listeners)
			l.onAnimationStart(null);

		if (playEffective)
		{
			end();
			return;
		}
		
		onStart();
	}

	protected final void end()
	{
		// Completion runs only once: a repeated end() returns without notifying listeners or
		// calling onEnd() again.
		if (finished)
			return;
		finished=true;
		playing=false;

		for (AnimationListener l : listeners)
			l.onAnimationEnd(null);

		onEnd();
	}

	/**
	 * End animation and its children, without calling their onEnd() event.
	 *
	 * @param mode {@link #END_ALL_ANIMATIONS}, {@link #END_PLAYING_ANIMATIONS}
	 */
	public final void cancel(int mode)
	{
		if (finished)
			return;
		canceled=true;
		// The playing state is captured before it is cleared. In END_PLAYING_ANIMATIONS mode only
		// an animator that was actually running reports its end to listeners, while
		// END_ALL_ANIMATIONS reports it in every case.
		boolean wasPlaying=playing;
		playing=false;

		onCancel(mode);
		
		for (AnimationListener l : listeners)
			if (mode==END_PLAYING_ANIMATIONS&&wasPlaying || mode==END_ALL_ANIMATIONS)
				l.onAnimationEnd(null);

		finished=true;
	}

	/**
	 * Set name of animation, returned by toString()
	 * @param name
	 */
	public void setName(String name)
	{
		this.name=name;
	}

	public abstract long getDuration();

	/**
	 * Set duration in milliseconds.
	 * @param milis
	 */
	abstract public void setDuration(long milis);

	public AbstractAnimator addAnimationListener(AnimationListener listener)
	{
		// Only ConnectionListener instances may be attached while playing, because group animators
		// add them to children mid-play; any other listener throws here.
		if (playing&&!(listener instanceof ConnectionListener))
			throw new RuntimeException("Not allowed adding listener during animation playing a:"+toString());
		listeners.add(listener);
		return this;
	}

	/**
	 * remove connection listeners. 
	 */
	protected void reset()
	{
		clearConnections(listeners);
	}
	
	protected static void clearConnections(ArrayList<AnimationListener> listeners)
	{
		synchronized (listeners)
		{
			// The index steps back after each removal so the element shifted into slot i is
			// checked too; with connection listeners at slots 0 and 1, both are removed.
			for (int i=0; i < listeners.size(); i++)
			{
				if (listeners.get(i) instanceof ConnectionListener)
				{
					listeners.remove(i);
					i--;
				}
			}
		}
	}
	@Override
	public String toString()
	{
		if (name!=null)
			return name;
		return getClass().getSimpleName();
	}

	protected abstract class ConnectionListener implements AnimationListener
	{

		@Override
		public abstract void onAnimationEnd(Animation a);

		@Override
		public final void onAnimationRepeat(Animation a)
		{
		}

		@Override
		abstract public void onAnimationStart(Animation a);
	}

	protected abstract class EndConnectionListener extends ConnectionListener
	{
		@Override
		abstract public void onAnimationEnd(Animation animation);
		@Override
		public void onAnimationStart(Animation animation)
		{}
	}

	protected abstract class StartConnectionListener extends ConnectionListener
	{
		@Override
		public void onAnimationEnd(Animation animation)
		{}

		@Override
		abstract public void onAnimationStart(Animation animation);
	}
	
}
