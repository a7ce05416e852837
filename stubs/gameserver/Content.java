// Stand-in for the game server's riddle database: the puzzle letters and words, matching pairs, quiz
// questions and association board of one small data file (content.txt beside this file), and the
// judging of answers against them. Letters are coded a=0 .. z=25, as the app's English alphabet.
package gameserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Content {

    static final String FILE = "stubs/gameserver/content.txt";
    /** Letters that fill an association guess tool up to 12, and the order the 12 are shown in. */
    private static final String FILLER = "etaoinshrdlucmfwypvbgk";
    private static final int[] SCRAMBLE = {7, 2, 10, 0, 5, 11, 3, 8, 1, 9, 4, 6};

    int[] puzzleLetters;
    /** The words the puzzle accepts; the first is the longest, the target. */
    List<String> words;
    String categoryA, categoryB, matchingQuestion;
    String[] columnA = new String[8], columnB = new String[8];
    /** The column-B index of each row's pair. */
    int[] mapping = {3, 6, 0, 5, 1, 7, 2, 4};
    final List<String[]> questions = new ArrayList<>();
    final List<Integer> rightAnswers = new ArrayList<>();
    String finalSolution;
    String[] results = new String[4];
    String[][] fields = new String[4][];

    static Content load() {
        Content content = new Content();
        try {
            for (String line : Files.readAllLines(Paths.get(FILE), StandardCharsets.UTF_8))
                if (!line.isEmpty() && !line.startsWith("#"))
                    content.add(line.split("\\|"));
        } catch (IOException e) {
            throw new IllegalStateException("no " + FILE, e);
        }
        return content;
    }

    private void add(String[] f) {
        switch (f[0]) {
            case "puzzle":
                puzzleLetters = code(f[1]);
                words = Arrays.asList(f[2].split(","));
                break;
            case "matching":
                categoryA = f[1];
                categoryB = f[2];
                matchingQuestion = f[3];
                for (int row = 0; row < 8; row++) {
                    String[] pair = f[4 + row].split("=");
                    columnA[row] = pair[0];
                    columnB[mapping[row]] = pair[1];
                }
                break;
            case "quiz":
                questions.add(Arrays.copyOfRange(f, 1, 6));
                rightAnswers.add(Integer.parseInt(f[6]));
                break;
            case "association":
                finalSolution = f[1];
                for (int column = 0; column < 4; column++) {
                    String[] result = f[2 + column].split(":");
                    results[column] = result[0];
                    fields[column] = result[1].split(",");
                }
                break;
            default:
                throw new IllegalStateException("unknown content " + f[0]);
        }
    }

    static int[] code(String word) {
        int[] codes = new int[word.length()];
        for (int i = 0; i < codes.length; i++)
            codes[i] = Character.toLowerCase(word.charAt(i)) - 'a';
        return codes;
    }

    static String word(int[] codes) {
        StringBuilder word = new StringBuilder();
        for (int code : codes == null ? new int[0] : codes)
            if (code >= 0 && code < 26)
                word.append((char) ('a' + code));
        return word.toString();
    }

    /** A word of the list made of the puzzle's letters, each letter used at most once. */
    boolean isPuzzleWord(String word) {
        if (!words.contains(word))
            return false;
        int[] left = new int[26];
        for (int code : puzzleLetters)
            left[code]++;
        for (int code : code(word))
            if (code < 0 || code > 25 || --left[code] < 0)
                return false;
        return true;
    }

    /** The letters of a guess tool: the word's letters, filled up to 12, scrambled; and the word's letters. */
    static int[][] guessLetters(String word) {
        int[] letters = new int[12];
        int[] codes = code(word);
        for (int i = 0; i < 12; i++)
            letters[i] = i < codes.length ? codes[i] : FILLER.charAt(i - codes.length) - 'a';
        int[] scrambled = new int[12];
        for (int i = 0; i < 12; i++)
            scrambled[i] = letters[SCRAMBLE[i]];
        return new int[][] {scrambled, codes};
    }
}
