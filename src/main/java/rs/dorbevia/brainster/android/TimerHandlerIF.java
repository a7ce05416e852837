/*
 * Adds a per-tick callback, given the milliseconds left, to the timeout handler.
 */
package rs.dorbevia.brainster.android;

abstract public class TimerHandlerIF extends TimeoutHandlerIF {
	
	abstract public void onTick( long millisecondsLeft );

}
