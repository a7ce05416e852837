/*
 * Sizes text to fit a pixel box and estimates how much text fits a width. The Paint overload of
 * adjustTextSize changes the given paint in place. The TextView and FontTextView overloads run it
 * on the view's own paint and then apply the result to the view in pixel units.
 */
package rs.dorbevia.brainster.android.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import rs.dorbevia.brainster.android.gui.widget.FontTextView;

public class TextViewUtil {
	
	private static final String text10 = "OOOOOOOOOO";
	
	public static Paint adjustTextSize(Paint textPaint, int warmachinePatternLength, int prefWidthPixels, int prefHeightPixels, Typeface font) {
		textPaint.setTypeface(font);
		
		float avgCharLengthPixels = textPaint.measureText(text10) * warmachinePatternLength / 12;
		// Estimated pattern width is the width of ten O's times pattern length over 12, and the
		// size scales by target over that: 100 px at size 20, length 12, 200 px target gives 40.
		int newTextSize = (int) (prefWidthPixels / avgCharLengthPixels * textPaint.getTextSize());
		textPaint.setTextSize(newTextSize);
		
		// Measures again at the new size and rescales once more, refining the first estimate.
		avgCharLengthPixels = textPaint.measureText(text10) * warmachinePatternLength / 12;
		newTextSize = (int) (prefWidthPixels / avgCharLengthPixels * textPaint.getTextSize());
		textPaint.setTextSize(newTextSize);
		
		Paint.FontMetricsInt metrics = textPaint.getFontMetricsInt();
		int textHeight = (metrics.descent - metrics.ascent);
		if (textHeight > prefHeightPixels) {
			// Shrinks proportionally when too tall: size 40 with height 50 into 40 px becomes 32.
			textPaint.setTextSize((int) (newTextSize * ((float) prefHeightPixels / textHeight)));
		}
		
		return textPaint;
	}
	
	/**
	 * 
	 * @param txt
	 * @param warmachinePatternLength
	 * @return resulted text size
	 */
	public static float adjustTextSize(TextView txt, int warmachinePatternLength, Typeface font) {
		// Uses the view's laid-out size, which is 0 before layout and then yields a text size of
		// 0.
		int prefWidthPixels = txt.getWidth();
		int prefHeightPixels = txt.getHeight();
		Paint textPaint = txt.getPaint();
		
		adjustTextSize(textPaint, warmachinePatternLength, prefWidthPixels, prefHeightPixels, font);
		
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
		
		return textPaint.getTextSize();
	}
	
	/**
	 * 
	 * @param txt
	 * @param warmachinePatternLength
	 * @param prefWidthPixels
	 * @param prefHeightPixels
	 * @return resulted text size
	 */
	public static float adjustTextSize(FontTextView txt, int warmachinePatternLength, int prefWidthPixels, int prefHeightPixels, Typeface font) {
		Paint textPaint = txt.getPaint();		
		adjustTextSize(textPaint, warmachinePatternLength, prefWidthPixels, prefHeightPixels, font);
		txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, textPaint.getTextSize());
		
		return textPaint.getTextSize();
	}
	
	
	/**
	 * Calculate number of symbols which can be placed at pixels wight
	 * @param textPaint
	 * @param font
	 * @param pixels
	 * @return
	 */
	public static int getTextFitLength(Paint textPaint, Typeface font, int pixels) {
		textPaint.setTypeface(font);
		
		float avgCharLengthPixels = textPaint.measureText(text10) / text10.length();
		// Ten O's measuring 80 px give 8 px per character, so 100 px fits 12.
		int fitTextLength = (int) (pixels / avgCharLengthPixels);
		
		return fitTextLength;
	}
	
	/**
	 * 
	 * @param text
	 * @param txt
	 * @param maxWidthPixels
	 * @return true when text should be marqueed
	 */
	public static boolean isMarqueed(String text, TextView txt, int maxWidthPixels, int lines) {
		if (maxWidthPixels <= 0) {
			// widget not measured yet
			return false;
		}
		Paint textPaint = new Paint();
		// Works on a copy so measuring does not alter the view's paint.
		textPaint.set(txt.getPaint());
		
		float leftPixelsSpace = lines * (maxWidthPixels - txt.getPaddingLeft() - txt.getPaddingRight()) - textPaint.measureText(text);
		// Truncation toward zero also counts a leftover below one pixel as marqueed: two lines of
		// 200 px with 10 px padding per side give 360, and 360.5 px of text leaves -0.5, which
		// becomes 0.
		boolean marqueed = (int)leftPixelsSpace <= 0;
		
		return marqueed;
	}
}
