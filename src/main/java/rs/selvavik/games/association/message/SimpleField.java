package rs.selvavik.games.association.message;

import java.util.StringTokenizer;

/**
 * A clue or solution whose word may list several accepted answers separated by ';'.
 */
public class SimpleField {
	public String word = null;
	public Boolean isOpened = false;

	public SimpleField() {
	}

	public SimpleField(final String word, final boolean isOpened) {
		this.word = word;
		this.isOpened = isOpened;
	}

	/**
	 * Ignoring chars specific to Serbian alphabet
	 * 
	 * @param str
	 * @return String without Serbian specific chars
	 */
	private String ignoreSerbianLetters(final String str) {
		return str.replaceAll("Č", "C").replaceAll("Đ", "DJ")
				.replaceAll("Ć", "C").replaceAll("Š", "S").replaceAll("Ž", "Z");
	}

	/**
	 * @param outerString
	 *            expected term
	 * @param innerString
	 *            guessed string
	 * @return true if outerString starts with the allowed prefix of innerString
	 */
	public boolean checkPrefixRule(final String outerString, String innerString) {
		// Check whether guessed prefix is allowed
		if (innerString.length() >= 3) {
			// Guesses of 3 or 4 letters must share their first two letters with the term; guesses
			// of 5 or more fall through to an empty prefix that every term starts with.
			if (innerString.length() < 5) {
				// Prefix should be of the length of 2
				innerString = innerString.substring(0, 2);
			} else {
				// Prefix could be of any length
				innerString.substring(0, innerString.length() - 3);
				innerString = "";
			}
		}

		// Guesses shorter than 3 letters are used whole as the prefix, so "AB" passes only for
		// terms starting with "AB".
		if (outerString.startsWith(innerString)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Verifies that innerString equals outerString with suffixEnding
	 * replaced by suffixStart
	 * 
	 * @param outerString
	 * @param innerString
	 * @param suffixEnding
	 * @param suffixStart
	 * @return true if other string match with inner string
	 */
	public boolean checkSuffixRule(final String outerString, final String innerString,
			final String suffixEnding, final String suffixStart) {
		// Example: outer "CITY", ending "Y", start "IES" gives "CITIES", which must equal the
		// guess exactly.
		String tmp;
		// rule which specifies how innerString is ended and what new ending
		// based on rule should be assumed

		// check the suffix rule
		if (outerString.endsWith(suffixEnding)) {
			// assume based on the rule what ending should look like
			tmp = outerString.substring(0,
					outerString.length() - suffixEnding.length());
			tmp += suffixStart;

			// An empty rebuilt term never matches, so an empty guess is rejected against a term
			// equal to the removed ending.
			if (tmp.equals(innerString) && (!tmp.equals(""))) {
				return true;
			}
		}
		return false;
	}

	public String getWord() {
		return word;
	}

	public boolean isOpened() {
		return isOpened;
	}

	/**
	 * 
	 * @param str
	 *            guessed input
	 * @return true if word matches input (with rules applied)
	 */
	public boolean match(String str) {
		// Both sides are upper-cased and folded to plain Latin letters so case and Serbian
		// diacritics do not affect a match.
		str = ignoreSerbianLetters(str.toUpperCase());
		String word = ignoreSerbianLetters(this.word.toUpperCase()).trim();

		StringTokenizer tokenizer = new StringTokenizer(word, ";");
		String oneTerm;

		// Each accepted answer is tried in turn; the first one that passes prefix and any suffix
		// rule wins.
		while (tokenizer.hasMoreTokens()) {
			oneTerm = tokenizer.nextToken();
			oneTerm = oneTerm.trim();
			// check prefix
			if (!checkPrefixRule(oneTerm, str)) {
				continue;
			}
			// check suffix
			if (checkSuffixRule(oneTerm, str, "", "")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "", "S")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "", "ES")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "Y", "IES")) {
				return true;
			}
			// noun
			if (checkSuffixRule(oneTerm, str, "F", "VES")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "FE", "VES")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "IS", "ES")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "ON", "A")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "US", "I")) {
				return true;
			}
			// From here the term is taken as the plural and the guess as the singular form.
			if (checkSuffixRule(oneTerm, str, "S", "")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "ES", "")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "IES", "Y")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "VES", "FE")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "VES", "F")) {
				return true;
			}
			if (checkSuffixRule(oneTerm, str, "ES", "IS")) {
				return true;
			}
		}

		return false;
	}

	public String openField() {
		setOpened(true);
		return getWord();
	}

	/**
	 * 
	 * @param opened
	 * @return 1 if the field was newly opened, else 0
	 */
	public int setOpened(final boolean opened) {
		// Returns 1 only on a closed-to-open transition, letting callers count newly opened
		// fields.
		int toReturn = 0;
		if (!isOpened && opened) {
			toReturn = 1;
		}
		this.isOpened = opened;
		return toReturn;
	}

	public void setWord(final String word) {
		this.word = word;
	}

	/**
	 * Keeps only the first accepted answer; a null word throws.
	 */
	public void simpleResult() {
		final StringTokenizer tokenizer = new StringTokenizer(word, ";");
		if (tokenizer.hasMoreTokens()) {
			word = tokenizer.nextToken();
		}
	}

	public boolean trimAndEqual(final String a, final String b) {
		return (a.trim().equals(b.trim()) && (!a.trim().equals("")));
	}
}
