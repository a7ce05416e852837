package rs.dorbevia.brainster.android.util.alfabet;

/**
 * Abstract class for creating all the alfabets in system, everyone abstract method is according language specialization
 */

public abstract class Alfabet {

    protected Letter alfabet[];
    protected static Alfabet instance;

    /**
     * Subclass hooks run from this constructor before subclass field initializers, so they may
     * only touch the inherited array; initializeAlfabet must allocate it before initializeLetters
     * fills it.
     */
    protected Alfabet() {
        initializeAlfabet();
        initializeLetters();
    }

    protected abstract void initializeAlfabet();

    protected abstract void initializeLetters();

    public abstract int[] performTargetWordCoding(String TargetWord);

    public abstract boolean languageSpecificWordCheck(int[] proposedWord);

    public abstract String intArrayToStringWord(int[] proposedWord);

    public abstract String codeIntToString(int number);

    public Letter[] getAlfabetLetters() { return alfabet; }

    /**
     * Returns whatever the static field holds; nothing shown here assigns it, so it stays null
     * until a subclass sets it.
     */
    public static Alfabet instance(){
        return instance;
    }
}
