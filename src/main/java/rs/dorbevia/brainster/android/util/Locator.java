/*
 * Computes view positions as int pairs, x at index 0 and y at index 1, in window or screen
 * coordinates or relative to another view.
 */
package rs.dorbevia.brainster.android.util;

import android.view.View;

public class Locator {

	public static int[] getLocation(View lct, View referensCtrl) {
		int[] referentCoords = new int[2];
		referensCtrl.getLocationInWindow(referentCoords);

		int[] lctCoords = new int[2];
		lct.getLocationInWindow(lctCoords);

		int[] result = new int[2];
		// Both views are in window coordinates, so the difference is lct's offset from
		// referensCtrl: lct at (120,300) and reference at (20,100) give (100,200).
		result[0] = lctCoords[0] - referentCoords[0];
		result[1] = lctCoords[1] - referentCoords[1];

		return result;
	}

	public static int[] getCentarLocation(View lct, View referensCtrl) {
		int[] result = getLocation(lct, referensCtrl);
		// Half sizes use integer division, so a measured width of 75 adds 37.
		result[0] += lct.getMeasuredWidth() / 2;
		result[1] += lct.getMeasuredHeight() / 2;
		return result;
	}

	public static int[] getLocation(View lct) {
		int[] coords = new int[2];
		lct.getLocationInWindow(coords);

		return coords;
	}

	public static int[] getCentralLocation(View lct) {
		int[] result = new int[2];
		lct.getLocationInWindow(result);
		result[0] += lct.getWidth() / 2;
		result[1] += lct.getHeight() / 2;
		return result;
	}

	public static int[] getScreenLocation(View lct) {
		int[] coords = new int[2];
		lct.getLocationOnScreen(coords);

		return coords;
	}
}
