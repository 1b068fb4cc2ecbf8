/*
 * Base font metrics with fixed-width measurement: every character advances by charWidth, so a
 * string's width is charWidth times its length, for example 10 * 5 = 50 for "hello". The factories
 * delegate to AndroidFont.
 */
package unnamed;

public abstract class Font {
    public static int ANCHOR_NONE = 0;
	public static int ANCHOR_HCENTER = 1;
	public static int ANCHOR_VCENTER = 2;
	public static int ANCHOR_LEFT = 4;
	public static int ANCHOR_TOP = 16;
    /**
     * Equals ANCHOR_LEFT | ANCHOR_TOP, that is 4 + 16.
     */
    public static int ANCHOR_LEFT_TOP = 20;
	public static int ANCHOR_BOTTOM = 32;
	public static int FACE_SYSTEM = 0;
	protected int charWidth;
	protected int height;

	public static Font getDefault() {
		return AndroidFont.getDefaultFont();
	}

	public static Font create(final int face, final int style, final int size) {
		return AndroidFont.createFont(face, style, size);
	}

	public int getCharAdvance(final char ch) {
		return this.charWidth;
	}

	public int getTextWidth(final String str) {
		return this.charWidth * str.length();
	}

	public int getCharWidth() {
		return this.charWidth;
	}

	public int getHeight() {
		return this.height;
	}
}
