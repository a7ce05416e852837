/*
 * Holds one association board: four columns of four clue fields, a result field for each column
 * and a final result, each with an open flag. Callers open clues with openField or
 * openRandomNotOpenedField, open a result together with its clues through openAllSubfields, and
 * score with calculateBonusPoints, which counts clues that are still closed. createClone copies
 * words and letter codes into a fresh board with every field closed, and scramble shuffles column
 * order and clue order in place. Column arguments use A_COLUMN to D_COLUMN (0 to 3) and FINAL
 * (-1). Other codes give null, 0, true, an empty string or no action rather than an exception.
 */
package rs.selvavik.games.association.message;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import rs.selvavik.communication.message.PointsUpdate;
import rs.selvavik.communication.message.Riddle;
import rs.selvavik.communication.message.RiddleLevel;
import rs.selvavik.communication.message.RiddleLocale;
import rs.selvavik.games.association.AssociationRewardStrategy;

public class SimpleUpdateContent extends PointsUpdate implements Riddle {
	/**
	 * Names no column; SolutionResult.position starts at this value.
	 */
	public static final int NO_RESULT = -2;
	public static final int FINAL = -1;
	public static final int A_COLUMN = 0;
	public static final int B_COLUMN = 1;
	public static final int C_COLUMN = 2;
	public static final int D_COLUMN = 3;
	/**
	 * All five must be set before scoring, cloning, scrambling or opening, because those methods
	 * dereference them directly.
	 */
	public ResultField resultA, resultB, resultC, resultD, resultFinal;

	/**
	 * The constructor makes these empty. createClone, scramble, openRandomNotOpenedField and
	 * getAssociationColumn expect exactly four entries in each.
	 */
	public ArrayList<SimpleField> columnA, columnB, columnC, columnD;
	public long associationId;
	public int level;
	public int wizard;

	public SimpleUpdateContent() {
		columnA = new ArrayList<SimpleField>();
		columnB = new ArrayList<SimpleField>();
		columnC = new ArrayList<SimpleField>();
		columnD = new ArrayList<SimpleField>();
	}

	/**
	 * For each column whose result is still closed, adds columnBonus plus that column's closed
	 * clue count. For example, with columnBonus 2, result A closed with 3 closed clues and B to D
	 * open gives 5. finalBonus is not added here.
	 */
	private int finalResultBonus(final AssociationRewardStrategy rewardStrategy) {
		int toReturn = 0;

		if (!resultA.isOpened()) {
			toReturn += rewardStrategy.columnBonus()
					+ notOpenedSubfieldsCount(columnA);
		}
		if (!resultB.isOpened()) {
			toReturn += rewardStrategy.columnBonus()
					+ notOpenedSubfieldsCount(columnB);
		}
		if (!resultC.isOpened()) {
			toReturn += rewardStrategy.columnBonus()
					+ notOpenedSubfieldsCount(columnC);
		}
		if (!resultD.isOpened()) {
			toReturn += rewardStrategy.columnBonus()
					+ notOpenedSubfieldsCount(columnD);
		}
		return toReturn;
	}

	private int notOpenedSubfieldsCount(final List<SimpleField> simpleFields) {
		int toReturn = 0;
		for (final SimpleField simpleField : simpleFields) {
			if (!simpleField.isOpened()) {
				toReturn++;
			}
		}
		return toReturn;
	}

	/**
	 * Opens clues only, not the column's result; the newly-opened counts from setOpened are
	 * discarded.
	 */
	private static void openColumn(final List<SimpleField> simpleFields) {
		for (final SimpleField simpleField : simpleFields) {
			simpleField.setOpened(true);
		}

	}

	private int openedSubfieldsCount(final List<SimpleField> simpleFields) {
		int toReturn = 0;
		for (final SimpleField simpleField : simpleFields) {
			if (simpleField.isOpened()) {
				toReturn++;
			}
		}
		return toReturn;
	}

	/**
	 * Builds a new list by drawing a random remaining entry at each step. The removals empty the
	 * list passed in, so callers must store the returned list. Fewer than four entries throws, and
	 * any entries beyond four are dropped.
	 */
	private ArrayList<SimpleField> scrambleColumn(
			final ArrayList<SimpleField> arrayList) {
		final ArrayList<SimpleField> temp = new ArrayList();
		final Random random = new Random();
		for (int i = 0; i < 4; i++) {
			int pos;
			// Only one entry is left for the last pick, so its index is 0.
			if (i != 3) {
				pos = random.nextInt(4 - i);
			} else {
				pos = 0;
			}
			temp.add(arrayList.remove(pos));
		}

		return temp;
	}

	/**
	 * 
	 * @param resultField
	 * @return points bonus, without global points
	 */
	public int calculateBonusPoints(final int resultField,
			final AssociationRewardStrategy rewardStrategy) {
		// For a column, the bonus is its closed clue count: two of four opened gives 2. FINAL
		// returns the sum of the column bonuses instead, and unknown codes give 0.
		final List<SimpleField> column;
		switch (resultField) {
		case A_COLUMN:
			column = columnA;
			break;
		case B_COLUMN:
			column = columnB;
			break;
		case C_COLUMN:
			column = columnC;
			break;
		case D_COLUMN:
			column = columnD;
			break;

		case FINAL:
			return finalResultBonus(rewardStrategy);
			//this will include A, B, C and D column bonus as well
		default:
			return 0;
		}
		// number of not opened subfields
		return notOpenedSubfieldsCount(column);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes", "null" })
	public SimpleUpdateContent createClone() {
		// create copy of Final
		final SimpleUpdateContent toReturn = new SimpleUpdateContent();
		// Words and letter codes carry over with opened false. scrambledLetters arrays are cloned,
		// but the wordLetters arrays are shared by both boards.
		toReturn.resultFinal = new ResultField(resultFinal.getWord(), false,
				resultFinal.scrambledLetters.clone(),
				resultFinal.wordLetters);
		
		toReturn.resultA = new ResultField(resultA.getWord(), false,
				resultA.scrambledLetters.clone(), 
				resultA.wordLetters); 
		toReturn.resultB = new ResultField(resultB.getWord(), false,
				resultB.scrambledLetters.clone(), 
				resultB.wordLetters);
		toReturn.resultC = new ResultField(resultC.getWord(), false,
				resultC.scrambledLetters.clone(), 
				resultC.wordLetters);
		toReturn.resultD = new ResultField(resultD.getWord(), false, 
				resultD.scrambledLetters.clone(), 
				resultD.wordLetters);

		// Copies four clues per column by index, so a shorter column throws; every copy starts
		// closed.
		for (int i = 1; i <= 4; i++) {
			toReturn.columnA.add(new SimpleField(columnA.get(i - 1).getWord(),
					false));
		}

		for (int i = 1; i <= 4; i++) {
			toReturn.columnB.add(new SimpleField(columnB.get(i - 1).getWord(),
					false));
		}

		for (int i = 1; i <= 4; i++) {
			toReturn.columnC.add(new SimpleField(columnC.get(i - 1).getWord(),
					false));
		}

		for (int i = 1; i <= 4; i++) {
			toReturn.columnD.add(new SimpleField(columnD.get(i - 1).getWord(),
					false));
		}
		toReturn.associationId = associationId;
		toReturn.level = level;
		toReturn.wizard = wizard;
		return toReturn;
	}

	/**
	 * Builds a message from the column's four clues in their current order and its result word,
	 * which AssociationColumn cuts to its first ';' alternative. Returns null for FINAL or any
	 * other non-column code.
	 */
	public AssociationColumn getAssociationColumn(final int columnField) {
		final List<SimpleField> column;
		final ResultField resultField;
		switch (columnField) {
		case A_COLUMN:
			column = columnA;
			resultField = resultA;
			break;
		case B_COLUMN:
			column = columnB;
			resultField = resultB;
			break;
		case C_COLUMN:
			column = columnC;
			resultField = resultC;
			break;
		case D_COLUMN:
			column = columnD;
			resultField = resultD;
			break;
		default:
			column = null;
			resultField = null;
			break;
		}

		if ((column == null) || (resultField == null))
			return null;

		final String result = resultField.getWord();
		return new AssociationColumn(column.get(0).getWord(), column.get(1)
				.getWord(), column.get(2).getWord(), column.get(3).getWord(),
				result, columnField);
	}

	/**
	 * These return the live lists, so a caller's changes alter this board.
	 */
	public List<SimpleField> getColoumnA() {
		return columnA;
	}

	public List<SimpleField> getColoumnB() {
		return columnB;
	}

	public List<SimpleField> getColoumnC() {
		return columnC;
	}

	public List<SimpleField> getColoumnD() {
		return columnD;
	}

	/**
	 * fieldNumber is not checked; values outside the list throw IndexOutOfBoundsException.
	 */
	public SimpleField getField(final int resultField, final int fieldNumber) {
		switch (resultField) {
		case A_COLUMN:
			return columnA.get(fieldNumber);
		case B_COLUMN:
			return columnB.get(fieldNumber);
		case C_COLUMN:
			return columnC.get(fieldNumber);
		case D_COLUMN:
			return columnD.get(fieldNumber);
		default:
			return null;
		}
	}

	/**
	 * For FINAL, counts opened column results (0 to 4), not clues. For a column, counts its opened
	 * clues. Any other code leaves the empty new list and gives 0.
	 */
	public int getOpenedFieldCount(final int resultField) {

		if (resultField == FINAL) {
			int numOfOpenedFields = 0;
			if (resultA.isOpened()) {
				numOfOpenedFields++;
			}
			if (resultB.isOpened()) {
				numOfOpenedFields++;
			}
			if (resultC.isOpened()) {
				numOfOpenedFields++;
			}
			if (resultD.isOpened()) {
				numOfOpenedFields++;
			}
			return numOfOpenedFields;
		} else {
			List<SimpleField> columnFields = new ArrayList<SimpleField>();
			if (resultField == A_COLUMN) {
				columnFields = columnA;
			} else if (resultField == B_COLUMN) {
				columnFields = columnB;
			} else if (resultField == C_COLUMN) {
				columnFields = columnC;
			} else if (resultField == D_COLUMN) {
				columnFields = columnD;
			}
			return openedSubfieldsCount(columnFields);
		}
	}

	/**
	 * Typed as SimpleField, though the stored value is a ResultField.
	 */
	public SimpleField getResultA() {
		return resultA;
	}

	public SimpleField getResultB() {
		return resultB;
	}

	public SimpleField getResultC() {
		return resultC;
	}

	public SimpleField getResultD() {
		return resultD;
	}

	public SimpleField getResultFinal() {
		return resultFinal;
	}

	/**
	 * Category, level and locale are fixed values; id and wizard come from fields.
	 */
	@Override
	public long getRiddleCategory() {
		return 0;
	}

	@Override
	public long getRiddleId() {
		return associationId;
	}

	@Override
	public RiddleLevel getRiddleLevel() {
		return RiddleLevel.UNDEFINED;
	}

	@Override
	public RiddleLocale getRiddleLocale() {
		return RiddleLocale.GENERAL;
	}

	@Override
	public int getRiddleWizard() {
		return wizard;
	}

	/**
	 * Maps a code to its result field, FINAL included, whereas getField addresses clues.
	 */
	public SimpleField getSubnode(final int subfield) {
		switch (subfield) {

		case FINAL:
			return resultFinal;
		case A_COLUMN:
			return resultA;
		case B_COLUMN:
			return resultB;
		case C_COLUMN:
			return resultC;
		case D_COLUMN:
			return resultD;
		default:
			return null;
		}
	}

	/**
	 * True while any clue in any column is closed; result fields are not checked.
	 */
	public boolean isLeftOpen() {
		for (final SimpleField simpleField : columnA) {
			if (!simpleField.isOpened)
				return true;
		}
		for (final SimpleField simpleField : columnB) {
			if (!simpleField.isOpened)
				return true;
		}
		for (final SimpleField simpleField : columnC) {
			if (!simpleField.isOpened)
				return true;
		}
		for (final SimpleField simpleField : columnD) {
			if (!simpleField.isOpened)
				return true;
		}
		return false;
	}

	/**
	 * Looks up one clue's flag; the field index is not checked.
	 */
	public Boolean isOpenedField(final int resultField, final int field) {
		final List<SimpleField> column;
		switch (resultField) {
		case A_COLUMN:
			column = columnA;
			break;
		case B_COLUMN:
			column = columnB;
			break;
		case C_COLUMN:
			column = columnC;
			break;
		case D_COLUMN:
			column = columnD;
			break;
		default:
			return true;	// anything outside the four columns counts as opened
		}
		return column.get(field).isOpened();
	}

	/**
	 * Accepts both indexes in 0..4 inclusive and reads no board state.
	 */
	public Boolean isRegularField(final int row, final int col) {
		if (((row >= 0) && (row <= 4)) && ((col >= 0) && (col <= 4))) {
			return true;
		}
		return false;
	}

	/**
	 * Opening the final through openAllSubfields or openAllFields also opens everything else.
	 */
	public boolean isSolved() {
		return getResultFinal().isOpened();
	}

	/**
	 * 
	 * @return integer number of left not opened subfields
	 */
	public int notOpenedSubfieldsCount() {
		// Ranges from 0 to 16 on a full board.
		return notOpenedSubfieldsCount(columnA)
				+ notOpenedSubfieldsCount(columnB)
				+ notOpenedSubfieldsCount(columnC)
				+ notOpenedSubfieldsCount(columnD);
	}

	/**
	 * 
	 * @return number of newly opened result fields
	 */
	public int openAllFields() {
		// Only the five result fields add to the count, so it is 0 to 5; clues are opened
		// afterwards without counting. For example, A already open and the rest closed gives 4.
		int toReturn = 0;
		toReturn += resultFinal.setOpened(true);
		toReturn += resultA.setOpened(true);
		toReturn += resultB.setOpened(true);
		toReturn += resultC.setOpened(true);
		toReturn += resultD.setOpened(true);

		openColumn(columnA);
		openColumn(columnB);
		openColumn(columnC);
		openColumn(columnD);
		return toReturn;
	}

	/**
	 * Compares by reference, so only this board's own result objects match; a copy with the same
	 * word returns 0 and opens nothing. Opens the column's clues, then its result, and returns 1
	 * only if that result was closed.
	 */
	public int openAllSubfields(final SimpleField simpleField) {
		if (simpleField == resultFinal) {
			return openAllFields();
		} else if (simpleField == resultA) {
			openColumn(columnA);
			return resultA.setOpened(true);
		} else if (simpleField == resultB) {
			openColumn(columnB);
			return resultB.setOpened(true);
		} else if (simpleField == resultC) {
			openColumn(columnC);
			return resultC.setOpened(true);
		} else if (simpleField == resultD) {
			openColumn(columnD);
			return resultD.setOpened(true);
		}
		return 0;
	}

	/**
	 * Opens a column's clues but not its result; FINAL or unknown codes do nothing.
	 */
	public void openColumn(final int resultColumn) {
		List<SimpleField> simpleFields; 
		if (resultColumn == A_COLUMN) {
			simpleFields = columnA;
		} else if (resultColumn == B_COLUMN) {
			simpleFields = columnB;
		} else if (resultColumn == C_COLUMN) {
			simpleFields = columnC;
		} else if (resultColumn == D_COLUMN) {
			simpleFields = columnD;
		} else {
			return;
		}
		openColumn(simpleFields);
	}

	/**
	 * Opens one clue and returns its word; unknown codes return "" and open nothing.
	 */
	public String openField(final int resultField, final int fieldNumber) {
		switch (resultField) {
		case A_COLUMN:
			return columnA.get(fieldNumber).openField();
		case B_COLUMN:
			return columnB.get(fieldNumber).openField();
		case C_COLUMN:
			return columnC.get(fieldNumber).openField();
		case D_COLUMN:
			return columnD.get(fieldNumber).openField();
		}
		return "";
	}

	/**
	 * Opens the first not opened field.
	 * 
	 * @return content of the opened field, or null if all fields are opened
	 */
	public OpenedFieldContent openRandomNotOpenedField() {
		// Scans columns 0 to 3 and, within each, clues 0 to 3, so the first closed clue in that
		// order is the one opened. The event is built with randomOpened true.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (!isOpenedField(i, j)) {
					openField(i, j);
					return new OpenedFieldContent(i, j, getField(i, j)
							.getWord(), true);
				}
			}
		}
		return null;
	}

	public void scramble() {
		// Draws the same random position from both lists, so each result stays paired with its own
		// clue list while the slot order A to D is shuffled. Open flags move with their fields.
		final LinkedList<ResultField> scrambledList = new LinkedList();
		scrambledList.add(resultA);
		scrambledList.add(resultB);
		scrambledList.add(resultC);
		scrambledList.add(resultD);

		final LinkedList<ArrayList> scrambledListColumns = new LinkedList();
		scrambledListColumns.add(columnA);
		scrambledListColumns.add(columnB);
		scrambledListColumns.add(columnC);
		scrambledListColumns.add(columnD);

		final Random random = new Random();
		for (int i = 0; i < 4; i++) {
			int pos;
			if (i != 3) {
				pos = random.nextInt(4 - i);
			} else {
				pos = 0;
			}

			// The old references were copied into both linked lists before the loop, so
			// overwriting the fields here loses nothing.
			switch (i) {
			case 0:
				resultA = scrambledList.remove(pos);
				columnA = scrambledListColumns.remove(pos);
				break;

			case 1:
				resultB = scrambledList.remove(pos);
				columnB = scrambledListColumns.remove(pos);
				break;
			case 2:
				resultC = scrambledList.remove(pos);
				columnC = scrambledListColumns.remove(pos);
				break;
			case 3:
				resultD = scrambledList.remove(pos);
				columnD = scrambledListColumns.remove(pos);
				break;
			}

		}

		// Each call empties the list it receives, so the returned list must be stored back.
		columnA = scrambleColumn(columnA);
		columnB = scrambleColumn(columnB);
		columnC = scrambleColumn(columnC);
		columnD = scrambleColumn(columnD);

	}

	/**
	 * Setters keep the caller's list reference, so the board and caller share it.
	 */
	public void setColoumnA(final ArrayList<SimpleField> coloumnA) {
		columnA = coloumnA;
	}

	public void setColoumnB(final ArrayList<SimpleField> coloumnB) {
		columnB = coloumnB;
	}

	public void setColoumnC(final ArrayList<SimpleField> coloumnC) {
		columnC = coloumnC;
	}

	public void setColoumnD(final ArrayList<SimpleField> coloumnD) {
		columnD = coloumnD;
	}

	public void setResultA(final ResultField resultA) {
		this.resultA = resultA;
	}

	public void setResultB(final ResultField resultB) {
		this.resultB = resultB;
	}

	public void setResultC(final ResultField resultC) {
		this.resultC = resultC;
	}

	public void setResultD(final ResultField resultD) {
		this.resultD = resultD;
	}

	public void setResultFinal(final ResultField resultFinal) {
		this.resultFinal = resultFinal;
	}

	/**
	 * Cuts each of the five result words to its first ';'-separated alternative in place. After
	 * this, match sees only that first alternative.
	 */
	public void simpleResult() {
		resultFinal.simpleResult();
		resultA.simpleResult();
		resultB.simpleResult();
		resultC.simpleResult();
		resultD.simpleResult();

	}

}
