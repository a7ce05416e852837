/*
 * Codes Serbian Latin words as zero-based indexes into a 30-letter table and decodes them back.
 * The digraphs lj, nj and dž each have one code (13, 16 and 28). Coding merges the two characters
 * into that code, while decoding splits it into the codes of its two halves before looking up
 * symbols. languageSpecificWordCheck rejects arrays that spell those digraphs with two separate
 * codes, except for d-ž and n-j in words listed by StrangeSerbianWords. As in the base class, the
 * array is created before the letters are filled in.
 */
package rs.dorbevia.brainster.android.util.alfabet.sr;

import java.util.ArrayList;
import java.util.List;

import rs.dorbevia.brainster.android.util.alfabet.Alfabet;
import rs.dorbevia.brainster.android.util.alfabet.Letter;

public class SerbianAlfabet extends Alfabet {

    public SerbianAlfabet() {
        super();
    }


    @Override
    protected void initializeLetters() {

        // Index equals order minus one; the digraph entries hold single characters, which
        // performTargetWordCoding substitutes for the two-letter sequences.
        alfabet[0] = new Letter(1, "a", 11.4/100);
        alfabet[1] = new Letter(2, "b", 1.1/100);
        alfabet[2] = new Letter(3, "v", 3.7/100);
        alfabet[3] = new Letter(4, "g", 1.5/100);
        alfabet[4] = new Letter(5, "d", 3.4/100);
        alfabet[5] = new Letter(6, Character.toString('\u0111'), 0.2/100); //Dj letter
        alfabet[6] = new Letter(7, "e", 8.6/100);
        alfabet[7] = new Letter(8, Character.toString('\u017E'), 0.7/100); //Z with caron
        alfabet[8] = new Letter(9, "z", 1.7/100);
        alfabet[9] = new Letter(10, "i", 9.5/100);
        alfabet[10] = new Letter(11, "j", 2.7/100);
        alfabet[11] = new Letter(12, "k", 3.4/100);
        alfabet[12] = new Letter(13, "l", 2.7/100);
        alfabet[13] = new Letter(14, Character.toString('\u01C9'), 0.6/100); //lj letter
        alfabet[14] = new Letter(15, "m", 3.6/100);
        alfabet[15] = new Letter(16, "n", 5.9/100);
        alfabet[16] = new Letter(17, Character.toString('\u01CC'), 1.1/100); //nj letter
        alfabet[17] = new Letter(18, "o", 10.1/100);
        alfabet[18] = new Letter(19, "p", 3.0/100);
        alfabet[19] = new Letter(20, "r", 4.8/100);
        alfabet[20] = new Letter(21, "s", 5.6/100);
        alfabet[21] = new Letter(22, "t", 5.2/100);
        alfabet[22] = new Letter(23, Character.toString('\u0107'), 0.5/100); //C with '
        alfabet[23] = new Letter(24, "u", 4.4/100);
        alfabet[24] = new Letter(25, "f", 0.3/100);
        alfabet[25] = new Letter(26, "h", 0.7/100);
        alfabet[26] = new Letter(27, "c", 0.7/100);
        alfabet[27] = new Letter(28, Character.toString('\u010D'), 1.1/100); //C with v
        alfabet[28] = new Letter(29, Character.toString('\u01C6'), 0.01/100); //d-zeta letter
        alfabet[29] = new Letter(30, Character.toString('\u0161'), 0.9/100); // Sh letter
    }


    @Override
    protected void initializeAlfabet() {
        alfabet = new Letter[30]; // Defining 30 Letters in Serbian Alfabet
    }

    @Override
    public int[] performTargetWordCoding(String targetWord) {
        List<Integer> targetWordByLetterOrder = new ArrayList<Integer>();
        String checkLetter;

        boolean jesteSlovo;
        jesteSlovo = false;

        // Digraphs nj, lj and d-zeta are coded as one letter; their second character is then skipped
        for(int i = 0; i < targetWord.length(); i++) {

            // When the flag is set, this character is the second half of a digraph and is skipped.
            // For example, "ljubav" becomes code 13 at i=0, skips i=1 and gives [13, 23, 1, 0, 2,
            // 0].
            if (jesteSlovo == false) {
                checkLetter = targetWord.substring(i, i + 1);

                // Check for NJ letter in a word
                if (checkLetter.equals("n") && (targetWord.length() - 1) != i
                        && targetWord.substring(i + 1, i + 2).equalsIgnoreCase("j")) {
                    // The length check stops the lookahead at the last character. The second
                    // letter is compared ignoring case, so "nJ" also merges, while the first
                    // letter must be lowercase.
                    jesteSlovo = true;
                    checkLetter = Character.toString('\u01CC');
                }

                // Check for LJ letter in a word
                if (checkLetter.equals("l") && (targetWord.length() - 1) != i
                        && targetWord.substring(i + 1, i + 2).equalsIgnoreCase("j")) {
                    jesteSlovo = true;
                    checkLetter = Character.toString('\u01C9');
                }

                // Check for d-zeta letter in a word
                if (checkLetter.equals("d") && (targetWord.length() - 1) != i
                        && targetWord.substring(i + 1, i + 2).equalsIgnoreCase(Character.toString('\u017E'))) {
                    checkLetter = Character.toString('\u01C6');
                    jesteSlovo = true;
                }


                // A character or digraph with no table entry adds nothing, so unknown characters
                // are dropped.
                for (int j = 0; j < alfabet.length; j++) {
                    if (checkLetter.equals(alfabet[j].getSymbol())) {
                        targetWordByLetterOrder.add(alfabet[j].getOrder() - 1);
                        break;
                    }
                }
            }else {
                jesteSlovo = false;
            }
        }

        int[] targetWordByLetterOrderArray = new int[targetWordByLetterOrder.size()];

        for(int i = 0; i < targetWordByLetterOrderArray.length; i++){
            targetWordByLetterOrderArray[i] = targetWordByLetterOrder.get(i);
        }

        return targetWordByLetterOrderArray;
    }

    @Override
    public boolean languageSpecificWordCheck(int[] word) {
        int previousLetter = -1;

        for(int i = 0; i < word.length; i++){

            // Codes 12 then 10 are l and j written separately, and this is always rejected. d-ž
            // (4, 7) and n-j (15, 10) are allowed only when the whole decoded word is in the
            // exception lists.
            if(word[i] == 10 && previousLetter == 12) { //LJ
                return false;
            }

            if(word[i] == 7 && previousLetter == 4){  //DZETA
                // The whole array is decoded for the lookup, so an exception matches only as an
                // exact full word.
                if (!(StrangeSerbianWords.searchWordInDZ(intArrayToStringWord(word)))){
                    return false;
                }
            }

            if(word[i] == 10 && previousLetter == 15){  //NJ
                if (!(StrangeSerbianWords.searchWordInNJ(intArrayToStringWord(word)))){
                    return false;
                }
            }

            previousLetter = word[i];
        }
        return true;
    }

    @Override
    public String intArrayToStringWord(int[] proposedWord) {

        String word = "";

        // proposedWord is reassigned on each pass, and the loop bound reads its current length, so
        // after a digraph code is split the loop also visits the added second code. For [13, 23]:
        // at i=0 it becomes [12, 10, 23] giving "l", then "j", then "u", so "lju".
        for(int i = 0; i < proposedWord.length; i++){
            proposedWord = checkLetter(proposedWord, i);
            word = word + alfabet[proposedWord[i]].getSymbol();
        }

        return word;
    }

    /**
     * Returns the array unchanged unless the code at the position is a digraph; in that case it
     * returns a new array, one longer, holding the two halves.
     */
    private static int[] checkLetter(int[] proposedWord, int possition){
        int letterCode;
        letterCode = proposedWord[possition];

        switch(letterCode){
            case 13: //LJ
                proposedWord = devideLetter(proposedWord, possition, 12, 10);
                break;
            case 16: //NJ
                proposedWord = devideLetter(proposedWord, possition, 15, 10);
                break;
            case 28: //D-Zeta
                proposedWord = devideLetter(proposedWord, possition, 4, 7);
                break;
        }
        return proposedWord;
    }

    private static int[] devideLetter(int[] proposedWord, int possition, int first, int second){

        // For [13, 23] at position 0: the first copy writes 13 at index 0 and the second writes 23
        // at index 2. Indexes 0 and 1 are then set to the halves, giving [12, 10, 23]; the input
        // array is left unchanged.
        int[] newProposedWord = new int[proposedWord.length + 1];

        //Copy all elements till possition
        System.arraycopy(proposedWord, 0, newProposedWord, 0, possition + 1);

        //Copy reamining elements
        System.arraycopy(proposedWord, possition + 1, newProposedWord, possition + 2, proposedWord.length - possition - 1);

        newProposedWord[possition] = first;
        newProposedWord[possition + 1] = second;

        return newProposedWord;
    }

    @Override
    public String codeIntToString(int letter) {
        // Digraph codes decode to two characters instead of the single-character table symbol,
        // e.g. 13 gives "l" + "j"; other codes index the table directly.
        switch(letter) {
            case 13:
                //LJ
                return(alfabet[12].getSymbol() + alfabet[10].getSymbol());

            case 16:
                //NJ
                return(alfabet[15].getSymbol() + alfabet[10].getSymbol());

            case 28:
                //DZ
                return(alfabet[4].getSymbol() + alfabet[7].getSymbol());

            default:
                return alfabet[letter].getSymbol();

        }
    }
}
