/*
 * Carries a quiz question with four answers that are shuffled when it is built. It records the
 * swaps and reports the right, a wrong, or two removable answer positions to the rest of the game.
 */
package rs.selvavik.games.quiz.message;

import java.util.ArrayList;
import java.util.Random;

import rs.selvavik.communication.message.Riddle;
import rs.selvavik.communication.message.RiddleLevel;
import rs.selvavik.communication.message.RiddleLocale;
import rs.selvavik.communication.message.ServerEvent;

public class SendTheQuestion extends ServerEvent implements Riddle {
	public SendTheQuestion() {
	}

	public SendTheQuestion(String question, String right_answer, String answer,
			String answer2, String answer3, String answer4, Long questionID,
			int level, int wizard, String locale) {
		// Field initializers have already made the empty answers list, so the adds below can
		// append.
		this();
		this.level = level;
		this.question = question;
		this.answers.add(answer);
		this.answers.add(answer2);
		this.answers.add(answer3);
		this.answers.add(answer4);
		// Shuffling must run after all four adds and before rightAnswer is used, because later
		// lookups match rightAnswer by text, not by position.
		this.scrambleAnswers();
		this.rightAnswer = right_answer;
		this.wizard = wizard;
		this.questionID = questionID;
		this.locale = locale;
	}

	/**
	 * For each position i it swaps answer i with a random position n from 0 to 3 and records n.
	 * For example, draws 2,0,3,1 turn A,B,C,D into C,A,D,B.
	 */
	private void scrambleAnswers() {
		Random rn = new Random();

		for (int i = 0; i < 4; i++) {
			int n = rn.nextInt(4);
			AnswerIndexes[i] = n;
			String temp = answers.get(i);
			answers.set(i, answers.get(n));
			answers.set(n, temp);
		}

	}

	@Override
	public SendTheQuestion createClone() {
		// Passes the already shuffled answers back through the constructor, so the copy is
		// shuffled again and gets its own AnswerIndexes.
		SendTheQuestion copy = new SendTheQuestion(question, rightAnswer,
				answers.get(0), answers.get(1), answers.get(2), answers.get(3),
				questionID, level, wizard, locale);
		return copy;
	}

	/**
	 * Joins the recorded swap targets, ending each with a semicolon; draws 2,0,3,1 give
	 * "2;0;3;1;".
	 */
	public String getAnswerIndexes() {
		String indexHash = "";
		for (int i = 0; i < AnswerIndexes.length; i++) {
			indexHash = indexHash + AnswerIndexes[i] + ";";
		}
		return indexHash;
	}

	/**
	 * Returns the first position whose text equals rightAnswer, or -2 when none matches.
	 */
	public int getCorrectAnswerIndex() {
		for (int i = 0; i < this.answers.size(); i++) {
			if (this.answers.get(i).equals(this.rightAnswer))
				return i;
		}
		return -2;
	}

	public String getQuestion() {
		return question;
	}

	/**
	 * Returns the first position whose text differs from rightAnswer.
	 */
	public int getWrongAnswerIndex() {
		for (int i = 0; i < this.answers.size(); i++) {
			if (!this.answers.get(i).equals(this.rightAnswer))
				return i;
		}
		return -2;
	}

	public boolean isRightAnswer(int index) {
		return index == getCorrectAnswerIndex();
	}

	/**
	 * Leaves two wrong positions. With the right answer at 2, removing it gives [0,1,3], and a
	 * random draw of 1 leaves [0,3]. Both remove calls take an int, so they remove by position.
	 * The first works because values equal positions. The right answer must be among the answers,
	 * since -2 would throw.
	 */
	public ArrayList<Integer> help() {
		ArrayList<Integer> helpArray = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			helpArray.add(i);
		}
		helpArray.remove(getCorrectAnswerIndex());
		Random rn = new Random();
		helpArray.remove(rn.nextInt(3));
		return helpArray;
	}

	public String question = null;
	public ArrayList<String> answers = new ArrayList<String>();
	public int[] AnswerIndexes = new int[4];
	public String rightAnswer;
	public int level;
	public int wizard;
	public Long questionID;

	public String locale;
	public long category;

	@Override
	public long getRiddleCategory() {
		return category;
	}

	@Override
	public long getRiddleId() {
		return questionID;
	}

	@Override
	public RiddleLevel getRiddleLevel() {
		return RiddleLevel.fromValue(level);
	}

	@Override
	public RiddleLocale getRiddleLocale() {
		return RiddleLocale.fromValue(locale);
	}

	@Override
	public int getRiddleWizard() {
		return wizard;
	}
}
