/*
 * Holds fixed lists of Serbian words in which d is followed by ž, or n by j, as two separate
 * letters, for SerbianAlfabet's word check. The two public static arrays start with null slots.
 * They are filled by the constructor, which runs once, on the first search, through checkInstance.
 * Each search calls checkInstance before scanning, so the arrays are filled before any equals
 * call. Lookups are linear and exact, using case-sensitive String.equals on the whole word.
 */
package rs.dorbevia.brainster.android.util.alfabet.sr;

public class StrangeSerbianWords {

    /**
     * Only records that initialization has run; the class has no instance fields of its own.
     */
    private static StrangeSerbianWords instance;

    /**
     * Sizes match the number of entries filled below, 29 and 15, so every slot is non-null after
     * initialization; adding a word needs a larger size.
     */
    public static String WordsWithDZ[] = new String[29];
    public static String WordsWithNJ[] = new String[15];

    protected StrangeSerbianWords(){
        initializeStrangeWords();
    }

    protected static StrangeSerbianWords checkInstance(){
        if (StrangeSerbianWords.instance == null) {
            StrangeSerbianWords.instance = new StrangeSerbianWords();
        }
        return StrangeSerbianWords.instance;
    }

    private static void initializeStrangeWords(){
        // Z is ž and C is ć. Each d-ž entry joins a prefix ending in d (nad, od, pod, pred) with a
        // stem starting with ž.
        char Z = '\u017E';
        char C = '\u0107';

        WordsWithDZ[0] = "nad" + Character.toString(Z) + "dreliti";
        WordsWithDZ[1] = "nad" + Character.toString(Z) + "eti";
        WordsWithDZ[2] = "nad" + Character.toString(Z) + "ive";
        WordsWithDZ[3] = "nad" + Character.toString(Z) + "ivela";
        WordsWithDZ[4] = "nad" + Character.toString(Z) + "ivele";
        WordsWithDZ[5] = "nad" + Character.toString(Z) + "iveli";
        WordsWithDZ[6] = "nad" + Character.toString(Z) + "ivelo";
        WordsWithDZ[7] = "nad" + Character.toString(Z) + "iveo";
        WordsWithDZ[8] = "nad" + Character.toString(Z) + "iveti";
        WordsWithDZ[9] = "nad" + Character.toString(Z) + "ive" + Character.toString(C) + "e";
        WordsWithDZ[10] = "nad" + Character.toString(Z) + "ive" + Character.toString(C) + "u";
        WordsWithDZ[11] = "nad" + Character.toString(Z) + "iveh";
        WordsWithDZ[12] = "nad" + Character.toString(Z) + "ivi";
        WordsWithDZ[13] = "nad" + Character.toString(Z) + "ivljava";
        WordsWithDZ[14] = "nad" + Character.toString(Z) + "ivljavanje";
        WordsWithDZ[15] = "nad" + Character.toString(Z) + "ivljavati";
        WordsWithDZ[16] = "nad" + Character.toString(Z) + "ivljivati";
        WordsWithDZ[17] = "nad" + Character.toString(Z) + "njeti";
        WordsWithDZ[18] = "nad" + Character.toString(Z) + "upan";
        WordsWithDZ[19] = "od" + Character.toString(Z) + "aliti";
        WordsWithDZ[20] = "od" + Character.toString(Z) + "ivela";
        WordsWithDZ[21] = "od" + Character.toString(Z) + "iveo";
        WordsWithDZ[22] = "od" + Character.toString(Z) + "iveti";
        WordsWithDZ[23] = "od" + Character.toString(Z) + "ivljavati";
        WordsWithDZ[24] = "od" + Character.toString(Z) + "ivljenom";
        WordsWithDZ[25] = "pod" + Character.toString(Z) + "anr";
        WordsWithDZ[26] = "pod" + Character.toString(Z) + "njeti";
        WordsWithDZ[27] = "pod" + Character.toString(Z) + "upan";
        WordsWithDZ[28] = "pred" + Character.toString(Z) + "ivot";

        WordsWithNJ[0] = "anjon";
        WordsWithNJ[1] = "vanjezi" + Character.toString('\u010D') + "ke"; //č

        WordsWithNJ[2] = "injektirati";
        WordsWithNJ[3] = "injektovati";
        WordsWithNJ[4] = "injekcija";
        WordsWithNJ[5] = "injekcije";
        WordsWithNJ[6] = "injekcijom";
        WordsWithNJ[7] = "injekciju";
        WordsWithNJ[8] = "konjugacija";
        WordsWithNJ[9] = "konjugovan";
        WordsWithNJ[10] = "konjunktiv";
        WordsWithNJ[11] = "konjunktiva";
        WordsWithNJ[12] = "konjunktura";
        WordsWithNJ[13] = "konjunkcija";
        WordsWithNJ[14] = "nekonjugovan";
    }

    public static boolean searchWordInDZ(String word){
        int index = 0;
        checkInstance();
        // A word absent from the list returns false, and so does a null word, since equals on a
        // non-null entry returns false for null.
        while(index < WordsWithDZ.length) {
            if (WordsWithDZ[index].equals(word)) {
                return true;
            }
            index++;
        }
        return false;
    }

    public static boolean searchWordInNJ(String word){
        int index = 0;
        checkInstance();
        while(index < WordsWithNJ.length) {
            if (WordsWithNJ[index].equals(word)) {
                return true;
            }
            index++;
        }
        return false;
    }
}
