/*
 * Codes English words as arrays of zero-based letter indexes into a 26-letter lowercase table, and
 * turns such arrays back into text. The base constructor first calls initializeAlfabet to create
 * the array and then initializeLetters to fill it, so both are done before any coding method runs.
 * Each code equals the array index of its letter, which is its one-based order minus one, so
 * coding and decoding undo each other for lowercase words. There is no digraph handling, and the
 * word check accepts every array.
 */
package rs.dorbevia.brainster.android.util.alfabet.en;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.brainster.android.util.alfabet.Alfabet;
import rs.dorbevia.brainster.android.util.alfabet.Letter;

public class EnglishAlfabet extends Alfabet{

    public EnglishAlfabet() {
        super();
    }

    @Override
    protected void initializeLetters() {

        // Index equals order minus one, and frequencies are stored as fractions, e.g. "a" holds
        // 8.167/100 = 0.08167.
        alfabet[0] = new Letter(1, "a", 8.167/100);
        alfabet[1] = new Letter(2, "b", 1.492/100);
        alfabet[2] = new Letter(3, "c", 2.782/100);
        alfabet[3] = new Letter(4, "d", 4.253/100);
        alfabet[4] = new Letter(5, "e", 12.702/100);
        alfabet[5] = new Letter(6, "f", 2.228/100);
        alfabet[6] = new Letter(7, "g", 2.015/100);
        alfabet[7] = new Letter(8, "h", 6.094/100);
        alfabet[8] = new Letter(9, "i", 6.966/100);
        alfabet[9] = new Letter(10, "j", 0.153/100);
        alfabet[10] = new Letter(11, "k", 0.772/100);
        alfabet[11] = new Letter(12, "l", 4.025/100);
        alfabet[12] = new Letter(13, "m", 2.406/100);
        alfabet[13] = new Letter(14, "n", 6.749/100);
        alfabet[14] = new Letter(15, "o", 7.507/100);
        alfabet[15] = new Letter(16, "p", 1.929/100);
        alfabet[16] = new Letter(17, "q", 0.095/100);
        alfabet[17] = new Letter(18, "r", 5.987/100);
        alfabet[18] = new Letter(19, "s", 6.327/100);
        alfabet[19] = new Letter(20, "t", 9.056/100);
        alfabet[20] = new Letter(21, "u", 2.758/100);
        alfabet[21] = new Letter(22, "v", 0.978/100);
        alfabet[22] = new Letter(23, "w", 2.360/100);
        alfabet[23] = new Letter(24, "x", 0.150/100);
        alfabet[24] = new Letter(25, "y", 1.974/100);
        alfabet[25] = new Letter(26, "z", 0.074/100);

    }

    @Override
    protected void initializeAlfabet() {
        alfabet = new Letter[26]; // Defining 26 Letters in English Alfabet
    }

    @Override
    public int[] performTargetWordCoding(String targetWord) {
        List<Integer> targetWordByLetterOrder = new ArrayList<Integer>();
        String checkLetter;

        // Each character is compared, case-sensitively, with every symbol. Characters with no
        // match, such as capitals or digits, are skipped, so "Cab" codes to [0, 1].
        for(int i = 0; i < targetWord.length(); i++) {

            checkLetter = targetWord.substring(i, i + 1);
            for (int j = 0; j < alfabet.length; j++) {
                if (checkLetter.equals(alfabet[j].getSymbol())) {
                    targetWordByLetterOrder.add(alfabet[j].getOrder() - 1);
                    break;
                }
            }
        }

        int[] targetWordByLetterOrderArray = new int[targetWordByLetterOrder.size()];

        for(int i = 0; i < targetWordByLetterOrderArray.length; i++){
            targetWordByLetterOrderArray[i] = targetWordByLetterOrder.get(i);
        }

        return targetWordByLetterOrderArray;

    }

    @Override
    public String intArrayToStringWord(int[] proposedWord) {

        String word = "";

        // Each code is used directly as an index, so [7, 8] gives "hi"; codes outside 0 to 25
        // throw an index exception.
        for(int i = 0; i < proposedWord.length; i++){
            word = word + alfabet[proposedWord[i]].getSymbol();
        }

        return word;
    }

    @Override
    public String codeIntToString(int letter) {
        return alfabet[letter].getSymbol();
    }

    @Override
    public boolean languageSpecificWordCheck(int[] targetWord) {
        return true;
    }
}
