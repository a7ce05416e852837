/*
 * Empty interface declaring no methods, so it imposes nothing on an implementer.
 */
package rs.dorbevia.brainster.android.gui.animation;

public interface AnimatorIF
{
}
