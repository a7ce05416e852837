/*
 * Holds one shared locale object per supported language code, filled once when the class loads,
 * and a current selection that stays null until loadLocal picks one.
 */
package rs.dorbevia.brainster.android.util;

import java.util.Hashtable;
import java.util.Locale;

import rs.dorbevia.brainster.android.util.alfabet.Alfabet;

public abstract class LocaleManager {
	private static Hashtable<String, LocaleManager> supportedLocals = new Hashtable<String, LocaleManager>();
	private static LocaleManager instance = null;

	protected Alfabet alfabet = null;
	protected Locale local;

	static {
		supportedLocals.put("en", new EnglishLocale());
		supportedLocals.put("sr", new SerbianLocale());
	}

	protected LocaleManager(Locale local) {
		this.local = local;
	}

	public static LocaleManager instance() {
		return instance;
	}

	public Alfabet getAlfabet() {
		return alfabet;
	}

	public static void loadLocal(String locale) {
		// An unregistered code such as "de" sets the current instance to null.
		LocaleManager.instance = supportedLocals.get(locale);
	}

	public Locale getLocale() {
		return local;
	}
}
