/*
 * Runs syncCode once as a step in an animator chain and ends right after it returns, so a sequence
 * moves on only then; its duration reads as 1 and cannot be changed.
 */
package rs.dorbevia.brainster.android.gui.animation;

public abstract class SynchronizedCode extends AbstractAnimator
{

	@Override
	public void onStart()
	{
		syncCode();
		end();
	}

	@Override
	public void onEnd()
	{
	}

	@Override
	public long getDuration()
	{
		return 1;
	}

	@Override
	public void setDuration(long milis)
	{
	}

	@Override
	public void onCancel(int canceledMode)
	{
	}

	abstract public void syncCode();
}
