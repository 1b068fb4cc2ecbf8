package unnamed;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Font backed by an Android Typeface. Measurements come from the Paint given by setPaint, so
 * getTextWidth and getHeight need setPaint first.
 */
public class AndroidFont extends Font {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////

	/**
	 * defaultFont.
	 */
	private static final AndroidFont defaultFont = new AndroidFont(null, 32);

	private Typeface typeface = Typeface.DEFAULT;

	private Paint paint = null;

	// ////////////////////////////////////
	// constructor
	// ////////////////////////////////////

	/**
	 * construction.
	 * 
	 * @param typeface .
	 * @param charWidth .
	 */
	public AndroidFont(Typeface typeface, int charWidth) {
		if (typeface != null) {
			this.typeface = typeface;
		}

		this.charWidth = charWidth;
	}

	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	/**
	 * create font.
	 * 
	 * @param face .
	 * @param style .
	 * @param charWidth .
	 * @return
	 */
	public static AndroidFont createFont(int face, int style, int charWidth) {
		// style picks normal, bold or italic; any other value returns the shared default font
		// and ignores charWidth.
		if (style == Typeface.NORMAL) {
			return new AndroidFont(Typeface.defaultFromStyle(Typeface.NORMAL), charWidth);
		} else if (style == Typeface.BOLD) {
			return new AndroidFont(Typeface.defaultFromStyle(Typeface.BOLD), charWidth);
		} else if (style == Typeface.ITALIC) {
			return new AndroidFont(Typeface.defaultFromStyle(Typeface.ITALIC), charWidth);
		}

		return defaultFont;
	}

	/**
	 * getDefaultFont.
	 * 
	 * @return
	 */
	public static AndroidFont getDefaultFont() {
		return defaultFont;
	}

	/**
	 * get the width of a string on this font.
	 * 
	 * @param str .
	 * @return
	 */
	@Override
	public int getTextWidth(String str) {
		int result = 0;
		if (str != null && str.length() > 0) {
			int length = str.length();
			float[] widths = new float[length];
			paint.getTextWidths(str, widths);

			for (int i = 0; i < length; ++i) {
				// Each character is rounded up before summing: widths 3.2 and 4.1 give 4 + 5 = 9.
				result += (int) Math.ceil(widths[i]);
			}
		}

		return result;
	}

	/**
	 * @param p .
	 */
	public void setPaint(Paint p) {
		paint = p;
	}

	/**
	 * get the height of this font.
	 * 
	 * @return int
	 */
	@Override
	public int getHeight() {
		Paint.FontMetrics metric = paint.getFontMetrics();
		// top is negative, so descent minus top is the full height: top -12.5 and descent 3.2 give
		// 16 + 2 = 18.
		return (int) Math.ceil(metric.descent - metric.top) + 2;
	}

	public Typeface getTypeface() {
		return typeface;
	}
}
