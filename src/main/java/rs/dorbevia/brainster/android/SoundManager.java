/*
 * Loads a fixed set of raw sound resources into one SoundPool at construction and plays them on
 * demand on the music stream. Each public play method looks up the pool's sound ID for its
 * resource and calls one of two private play helpers. The helpers check the mute flag and set the
 * volume from the device's current music volume. The stream IDs they return can be passed to stop,
 * where 0 means nothing started.
 */
package rs.dorbevia.brainster.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private SoundPool soundPool;
	/**
	 * Maps each raw resource ID to the sound ID that SoundPool.load returned for it. The
	 * constructor fills it for every resource constant below, so each play method's lookup finds
	 * an entry.
	 */
	private HashMap<Integer, Integer> sounds = new HashMap<Integer, Integer>();
	private static final int MAX_STREAMS = 10;
	/**
	 * Volume multiplier used only by playClick, applied on top of the device's music volume.
	 */
	private static final float MEDIUM_QUIETLY = .7f;
	private static final int CLICK = R.raw.click2;
	private static final int TICK_TOCK = R.raw.tick_tock;
	private static final int SAD_TONE = R.raw.sad_trombone;
	private static final int CORRECT = R.raw.correct;
	private static final int WRONG = R.raw.wrong;
	private static final int START_GAME = R.raw.start_game_2;
	private static final int GAME_INTRO = R.raw.intro;
	private static final int INCOMING_CALL = R.raw.notification_bell;
	private static final int CLOCK_RING = R.raw.time_end;
	private static final int MY_TURN = R.raw.myturn;
	private static final int WINNING = R.raw.winning;
	private static final int LOSING = R.raw.losing;
	private static final int FIREWORKS = R.raw.fireworks;
	private static final int FLY_BY = R.raw.fly_launch;
	private static final int TRASHING = R.raw.trashing;
	private AudioManager audioManager;
	/**
	 * Defaults to false, so sounds play until setSoundEnabled(false) is called.
	 */
	private boolean isMuted;

	/**
	 * Discards the stream ID, so a click cannot be passed to stop afterwards.
	 */
	public void playClick() {
		play(sounds.get(CLICK), 0, 0, 1, MEDIUM_QUIETLY);
	}

	public int playTickTack() {
		return play(sounds.get(TICK_TOCK), 0, 0, 1);
	}

	public int sadTone() {
		return play(sounds.get(SAD_TONE), 0, 0, 1);
	}
	
	public int playWrong() {	
		return play(sounds.get(WRONG), 0, 0, 1);
	}
	
	public int playCorrect() {
		return play(sounds.get(CORRECT), 0, 0, 1);
	}
	
	public int playStartGame() {	
		return play(sounds.get(START_GAME), 0, 0, 1);
	}
	
	public int playGameIntro() {
		// Priority 1 ranks the intro above the other sounds, which use 0, when the pool must drop
		// a stream because all ten are busy.
		return play(sounds.get(GAME_INTRO), 1, 0, 1);
	}
	
	public int playIncomingCall() {	
		return play(sounds.get(INCOMING_CALL), 0, 0, 1);
	}
	
	public int playClockRing() {	
		return play(sounds.get(CLOCK_RING), 0, 0, 1);
	}
	
	public int playWinning() {	
		return play(sounds.get(WINNING), 0, 0, 1);
	}
	
	public int playLosing() {	
		return play(sounds.get(LOSING), 0, 0, 1);
	}
	
	public int playFireworks() {	
		return play(sounds.get(FIREWORKS), 0, 0, 1);
	}
	
	public int playFlyBy() {	
		return play(sounds.get(FLY_BY), 0, 0, 1);
	}
	
	public int playTrashing() {	
		return play(sounds.get(TRASHING), 0, 0, 1);
	}
	
	public int playMyTurn() {	
		return play(sounds.get(MY_TURN), 0, 0, 1);
	}
	
	/**
	 * A stream ID of 0 comes from a muted play or a failed SoundPool.play, so it is skipped
	 * instead of being passed to the pool.
	 */
	public void stop(int soundId) {
		if(soundId == 0) { return; }
		soundPool.stop(soundId);
	}

	/** Plays a sound, with priority, loop, and rate params */
	private int play(int soundID, int priority, int loop, float rate) {
		// Muting only blocks new plays, and streams already playing keep going. It returns 0, a
		// stream ID that stop ignores.
		if (isMuted) {
			return 0;
		} else {
			// The float cast makes the division fractional: a music volume of 7 out of a maximum
			// of 15 gives about 0.47, where integer division would give 0.
			float volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Uses the same volume on left and right; loop 0 plays once and rate 1 is normal
			// speed. The result is the stream ID to hand to stop.
			return soundPool.play(soundID, volume, volume, priority, loop, rate);
		}
	}

	/** Plays a sound, with priority, loop, and rate params, scaling the volume */
	private int play(int soundID, int priority, int loop, float rate, float scale) {
		if (isMuted) {
			return 0;
		} else {
			// Computes the same volume as the unscaled helper, then multiplies it: with 7 of 15
			// and the click's 0.7 scale the volume is about 0.33.
			float volume = (float) audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC)
					/ audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
					* scale;
			return soundPool.play(soundID, volume, volume, priority, loop, rate);
		}
	}

	public SoundManager(Context context) {
		if (soundPool != null)
			soundPool.release();
		// Allows up to ten streams at once on the music stream, the same stream whose volume the
		// play helpers read.
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		// Keyed by the resource ID so each play method can look up with the same constant; the
		// trailing 1 is the load priority argument.
		sounds.put(CLICK, soundPool.load(context, CLICK,1));
		sounds.put(TICK_TOCK, soundPool.load(context, TICK_TOCK,1));
		sounds.put(SAD_TONE, soundPool.load(context, SAD_TONE,1));
		sounds.put(CORRECT, soundPool.load(context, CORRECT,1));
		sounds.put(WRONG, soundPool.load(context, WRONG,1));
		sounds.put(START_GAME, soundPool.load(context, START_GAME,1));
		sounds.put(GAME_INTRO, soundPool.load(context, GAME_INTRO,1));
		sounds.put(INCOMING_CALL, soundPool.load(context, INCOMING_CALL,1));
		sounds.put(CLOCK_RING, soundPool.load(context, CLOCK_RING,1));
		sounds.put(WINNING, soundPool.load(context, WINNING,1));
		sounds.put(LOSING, soundPool.load(context, LOSING,1));
		sounds.put(FIREWORKS, soundPool.load(context, FIREWORKS,1));
		sounds.put(FLY_BY, soundPool.load(context, FLY_BY,1));
		sounds.put(TRASHING, soundPool.load(context, TRASHING,1));
		sounds.put(MY_TURN, soundPool.load(context, MY_TURN,1));
		// Needed by both play helpers for the volume and by isPlaying.
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void setSoundEnabled(boolean b) {
		// Stored inverted: enabling clears the mute flag that both play helpers check.
		isMuted = !b;
	}

	public boolean isSoundEnabled() {
		return !isMuted;
	}
	
	public boolean isPlaying() {
		// Reports whether any audio is active on the device's music stream, not only this pool's
		// sounds.
		return audioManager.isMusicActive();
	}
	
}
