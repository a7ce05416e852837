/*
 * Converts message objects to byte arrays and back, one frame body at a time.
 */
package rs.dorbevia.brainster.android.communication;

public interface MessageAssambler {
	public byte[] codeMessage(Object message);

	public Object decodeMessage(byte[] message);
}
