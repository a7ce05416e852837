/*
 * A single background thread renders every active explosion about 50 times a second. For each
 * frame it takes the object lock, locks the surface of the first queued animation and clears it.
 * It then draws every queued animation onto that one canvas at its own elapsed time. Animations
 * whose particles are all gone, or that have run one refresh period past their duration, are
 * removed and told to end. The thread returns once the queue is empty.
 */
package rs.dorbevia.brainster.android.gui.animation.explode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ExplosionThread extends Thread {

	private static ExplosionThread instance;
	private ConcurrentLinkedQueue<ExplodeAnimation> animator;
	private final Map<ExplodeAnimation, Double> startTimes = new HashMap<ExplodeAnimation, Double>();
	private boolean running;
	/**
	 * 20 ms per frame, which is 50 frames per second. It is also the grace time allowed past an
	 * animation's duration.
	 */
	private static double REFRESH_PERIOD = 1000D/50D;

	private ExplosionThread() {
		super();
		this.animator = new ConcurrentLinkedQueue<ExplodeAnimation>();

	}

	public static ExplosionThread instance() {
		if (instance == null) {
			instance = new ExplosionThread();
		}

		return instance;
	}
	
	public synchronized void addAnimator(ExplodeAnimation p) {
		this.startTimes.put(p, (double) System.currentTimeMillis());
		this.animator.add(p);
		if (!running) {
			this.running = true;
			// A Thread can only be started once, so this only happens on a freshly built instance.
			this.start();
		}
	}

	public synchronized void removeAnimator(ExplodeAnimation p) {
		animator.remove(p);
		startTimes.remove(p);
		if (animator.isEmpty()) {
			// Dropping the singleton lets the next instance() call build a new thread, since this
			// one leaves run() once the queue is empty.
			instance = null;
		}
	}

	public synchronized void cancelAnimator(ExplodeAnimation p) {
		// Removal comes first, so the render loop no longer draws this animation once the lock is
		// released. The surface is then cleared to erase its last frame.
		removeAnimator(p);
		SurfaceHolder surfaceHolder = p.getPaintSurface();
		Canvas surface = surfaceHolder.lockCanvas();
		if (surface != null) {
			clearCanvas(surface);
			surfaceHolder.unlockCanvasAndPost(surface);
		}
	}
	
	private void clearCanvas(Canvas c){
		Paint p = new Paint();
		// CLEAR mode sets every covered pixel to transparent instead of painting over it.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		c.drawRect(0, 0, c.getWidth(), c.getHeight(), p);//clear the canvas
	}

	@Override
	public void run() {
		// Elapsed time is measured from each animation's own start, recorded when it is added.
		while (true) {
			synchronized (this) {
				ExplodeAnimation top = animator.peek();
				if(top==null){
					return;
				}
				SurfaceHolder surfaceHolder = top.getPaintSurface();
				Canvas surface = surfaceHolder.lockCanvas();
				if (surface != null) {

					double now = System.currentTimeMillis();
					clearCanvas(surface);
					Iterator<ExplodeAnimation> it = animator.iterator();
					while(it.hasNext()){
						ExplodeAnimation ex = it.next();
						double sinceBegin = now - startTimes.get(ex);
						if(!ex.isAlive() || sinceBegin >= ex.getDuration() + REFRESH_PERIOD){
							// The concurrent queue's iterator tolerates removal during iteration.
							removeAnimator(ex);
							ex.animationEnd();
							continue;
						}
						
						ex.draw(surface, sinceBegin, ex.getCurrentAlfa((float) sinceBegin));
						
					}
					surfaceHolder.unlockCanvasAndPost(surface);
				}
			}

			try {
				sleep((int) REFRESH_PERIOD);
			} catch (InterruptedException e) {

			}
		}
	}
}
