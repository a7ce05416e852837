/*
 * Runs a particle-burst animation. On start it builds a fresh array of particles, each launched
 * from one point with a random angle and speed, and registers itself with the shared render
 * thread. That thread calls draw, isAlive and getCurrentAlfa every frame, then calls animationEnd,
 * which hands end() to the main looper. Ending the animation removes it from the thread, and
 * cancelling it also wipes its surface.
 */
package rs.dorbevia.brainster.android.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.animation.Interpolator;

import rs.dorbevia.brainster.android.gui.animation.AbstractAnimator;

public class ExplodeAnimation extends AbstractAnimator{
	protected Particle[] particles;
	/**
	 * Each angle is picked as begin + r*(end-begin), so going from 3π/2 down to -π/2 covers a full
	 * circle.
	 */
	protected double[] angleInterval = new double[]{3*Math.PI/2, -Math.PI/2};
	protected double[] speedInterval = new double[]{0.5D, 2.5D};
	/**
	 * The constructor overwrites this with the surface width, so one metre of motion equals the
	 * surface width.
	 */
	protected int resolution = 480;	//px/m
	protected int particleCount = 200;
	protected double gravity = 3;	//m/s^2
	protected int[] initPosition = new int[]{100,100};
	protected SurfaceHolder paintSurface;
	protected Bitmap image;
	protected Interpolator alfaInterpolator = null;
	protected long duration = 1000;
	
	public ExplodeAnimation(SurfaceHolder surface, Bitmap image){
		super();
		this.paintSurface = surface;
		this.resolution = paintSurface.getSurfaceFrame().width();
		this.image = image;
		this.alfaInterpolator = new AlphaInterpolator();
	}
	
	public ExplodeAnimation(SurfaceHolder surface, Bitmap image, int[] initPosition) {
		this(surface, image);
		this.initPosition = initPosition;
	}
	
	public void setImage(Bitmap image) {
		this.image = image;
	}
	
	public SurfaceHolder getPaintSurface() {
		return paintSurface;
	}
	
	public void setAlphaInterpolator(Interpolator i){
		this.alfaInterpolator = i;
	}
	
	public int getCurrentAlfa(float time){
		// Rounds the interpolated value. With the default AlphaInterpolator the input is in
		// milliseconds and the result runs from 0 to 255.
		return Math.round(alfaInterpolator.getInterpolation(time));
	}
	
	public void setInitPosition(int[] initPosition) {
		this.initPosition = initPosition;
	}
	
	public void setAngleInterval(double begin, double end){
		this.angleInterval[0] = begin;
		this.angleInterval[1] = end;
	}
	
	public void setSpeedInterval(double begin, double end){
		this.speedInterval[0] = begin;
		this.speedInterval[1] = end;
	}
	
	public void setParticleCount(int count){
		this.particleCount = count;
	}
	
	public void setGravity(double gravity) {
		this.gravity = gravity;
	}
	
	@Override
	protected void onStart() {
		// Particles are rebuilt on every start, so the count, intervals, gravity and position set
		// before start take effect here. They must exist before the thread is asked to draw.
		particles = new Particle[particleCount];
		for (int i = 0; i < particles.length; i++) {
			particles[i] = new Particle(image, initPosition, angleInterval, speedInterval, gravity, resolution);
		}
		ExplosionThread.instance().addAnimator(this);
	}

	@Override
	protected void onEnd() {
		ExplosionThread.instance().removeAnimator(this);		
	}

	@Override
	protected void onCancel(int reason) {
		ExplosionThread.instance().cancelAnimator(this);
	}
	
	@Override
	public long getDuration() {
		return duration;
	}
	
	@Override
	public void setDuration(long milis) {
		this.duration = milis;
	}

	
	public void animationEnd(){
		// The render thread calls this, so end() is posted to the main thread instead of being run
		// in place.
		Handler endHandler = new Handler(Looper.getMainLooper());
		endHandler.post(new Runnable() {
			@Override
			public void run() {
				end();
			}
		});
		
	}

	public void draw(Canvas canvas, double timesinceBegin, int alfa){
		for (int i = 0; i < particles.length; i++) {
			if(particles[i].isAlive()){
				particles[i].draw(canvas, timesinceBegin, alfa);
			}
		}
	}
	
	public boolean isAlive(){
		boolean alive = false;
		for (Particle particle : particles) {
			if(particle.isAlive()){
				alive = true;
				break;
			}
		}
		
		return alive;
	}
	
	
	public class AlphaInterpolator implements Interpolator{

		@Override
		public float getInterpolation(float input) {
			long fadeTime = getDuration() / 3;
			long durationTime = getDuration();
			// Opacity stays full for the first third of the duration, then falls linearly to zero
			// at the end. With a duration of 1000, fadeTime is 333, and input 500 gives
			// 255*500/667, about 191.
			if(input < fadeTime){
				return 255;
			}else {
				return Math.max(0, (255 * (durationTime - input))/(durationTime-fadeTime));
			}
		}
		
	}
	
}
