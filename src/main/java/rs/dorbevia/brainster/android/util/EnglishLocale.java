/*
 * LocaleManager set up for English: passes the "en" locale to its superclass and installs an
 * EnglishAlfabet.
 */
package rs.dorbevia.brainster.android.util;

import java.util.Locale;

import rs.dorbevia.brainster.android.util.alfabet.en.EnglishAlfabet;

public class EnglishLocale extends LocaleManager {

    protected EnglishLocale() {
        super(new Locale("en"));
        alfabet = new EnglishAlfabet();
    }
}
