/*
 * Supplies the Serbian ("sr") locale together with its Serbian alphabet to the locale registry.
 */
package rs.dorbevia.brainster.android.util;

import java.util.Locale;

import rs.dorbevia.brainster.android.util.alfabet.sr.SerbianAlfabet;

public class SerbianLocale extends LocaleManager {

	protected SerbianLocale() {

		super(new Locale("sr"));

		alfabet = new SerbianAlfabet();

	}
}
