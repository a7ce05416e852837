/*
 * Contract for a riddle: its id, category, level, locale, an int wizard value, and a way to
 * produce a clone.
 */
package rs.selvavik.communication.message;

public interface Riddle {

	public RiddleLevel getRiddleLevel();

	public int getRiddleWizard();

	public long getRiddleCategory();

	public long getRiddleId();

	public Riddle createClone();

	public RiddleLocale getRiddleLocale();
}
