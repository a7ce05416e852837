/*
 * Models one sprite flying on a ballistic path. Its angle and speed are drawn at random from the
 * given intervals at construction, and each draw computes its position from elapsed time alone.
 * Positions are in metres with y growing upward; they are converted to pixels with the resolution
 * and flipped for the screen. A particle dies once it leaves the canvas and is skipped from then
 * on.
 */
package rs.dorbevia.brainster.android.gui.animation.explode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class Particle {
	public static final int STATE_ALIVE = 0;
	public static final int STATE_DEAD = 1;
	private static Random random = new Random();
	/**
	 * All particles share one Paint, and its alpha is reset before each bitmap draw.
	 */
	private static Paint p = new Paint();
	private int state = STATE_ALIVE;
	private double speed;
	private double gravity;
	private double resol;
	private double angle;
	private int[] initPosition;
	private int[] currentPosition;
	private Bitmap image;

	public Particle(Bitmap image, int[] startPosition, double[] angleInterval, double[] speedInterval, double gravity, double dpi) {
		this.initPosition = new int[]{startPosition[0], startPosition[1]};
		
		// Shifts the start by half the bitmap so that its centre, not its corner, begins at the
		// given point.
		this.initPosition[0] -= image.getWidth()/2;
		this.initPosition[1] -= image.getHeight()/2;
		
		this.currentPosition = new int[]{startPosition[0], startPosition[1]};
		this.angle = random.nextDouble() * (angleInterval[1] - angleInterval[0]) + angleInterval[0];
		this.speed = random.nextDouble() * (speedInterval[1] - speedInterval[0]) + speedInterval[0];
		this.gravity = gravity;
		this.image = image;
		this.resol = dpi;
	}
	
	public boolean isAlive(){
		return state == STATE_ALIVE;
	}
	
	public boolean isDead(){
		return state == STATE_DEAD;
	}
	
	private double calculateX(double time){
		return speed * Math.cos(angle) * time;
	}

	private double calculateY(double time){
		// Example: speed 1 m/s, angle π/2, gravity 3 and t = 0.5 s give 0.5 - 0.375 = 0.125 m. At
		// 480 px/m that is 60 px above the start.
		return speed * Math.sin(angle) * time - gravity * time * time / 2;
	}

	private int calculatePx(double meters){
		return (int) Math.round(meters * resol);
	}

	public void draw(Canvas canvas, double tSinceBegin, int currentAlfa){
		if(isDead()){
			return;
		}
		currentPosition[0] = initPosition[0] + calculatePx(calculateX(timeInSec(tSinceBegin)));
		// Subtracted because canvas y grows downward.
		currentPosition[1] = initPosition[1] - calculatePx(calculateY(timeInSec(tSinceBegin)));
		
		// The particle dies when it is fully past the left or top edge, or its corner is past the
		// right or bottom edge. The current frame is still drawn.
		if((currentPosition[0] + image.getWidth() < 0) || (currentPosition[1] + image.getHeight() < 0) ||
		   (currentPosition[0] > canvas.getWidth()) || ((currentPosition[1] > canvas.getHeight()))){
			state = STATE_DEAD;
		}
		
		p.setAlpha(currentAlfa);

		try{

			canvas.drawBitmap(image, currentPosition[0], currentPosition[1], p);
		}catch(Exception e){
			
		}
	}

	private double timeInSec(double time) {
		return time /1000D;
	}

}
