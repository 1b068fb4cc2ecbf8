package unnamed;

import java.util.Stack;

/**
 * Base drawing state: transform, clip, color and alpha. save and restore push and pop each value
 * on its own stack, so all the stacks always move together.
 */
public abstract class Graphics {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////

	protected float invScaleX;

	protected float invScaleY;

	protected float rotation;

	protected float clipX;

	protected float clipY;

	protected float clipWidth;

	protected float clipHeight;

	protected Stack translateXStack;

	protected Stack translateYStack;

	protected Stack scaleXStack;

	protected Stack scaleYStack;

	protected Stack alphaStack;

	protected Stack rotationStack;

	protected Stack clipXStack;

	protected Stack clipYStack;

	protected Stack clipWidthStack;

	protected Stack clipHeightStack;

	protected float translateX;

	protected float translateY;

	protected float scaleX;

	protected float scaleY;

	protected int red;

	protected int green;

	protected int blue;

	protected int alpha;

	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	public Graphics() {
		translateXStack = new Stack();
		translateYStack = new Stack();
		scaleXStack = new Stack();
		scaleYStack = new Stack();
		alphaStack = new Stack();
		rotationStack = new Stack();
		clipXStack = new Stack();
		clipYStack = new Stack();
		clipWidthStack = new Stack();
		clipHeightStack = new Stack();

		// Start with no translation, unit scale and opaque white.
		translateX = 0;
		translateY = 0;
		scaleX = 1;
		scaleY = 1;
		red = green = blue = alpha = 255;
	}

	/**
	 * findLineBreak.
	 * 
	 * @param str .
	 * @param f font.
	 * @param maxWidth maximum line width.
	 * @return index after the line break, or 0 if the rest fits on one line.
	 */
	private int findLineBreak(String str, Font f, int maxWidth) {
		// Returns the index of the first character whose advance pushes the line past maxWidth, so
		// that character starts the next line. With 10-pixel advances and maxWidth 25, "abcd"
		// returns 2. A newline returns the index after it. A first character wider than maxWidth
		// also returns 0.
		int indexBreak = 0, totalLineWidth = 0;
		while (indexBreak < str.length()) {
			char ch = str.charAt(indexBreak);

			if (ch == '\n') {
				indexBreak++;
				return indexBreak;
			}

			totalLineWidth += f.getCharAdvance(ch);

			if (totalLineWidth > maxWidth) {
				return indexBreak;
			}

			indexBreak++;
		}

		return 0;
	}

	// ////////////////////////////////////
	// start
	// ////////////////////////////////////

	/**
	 * create graphics.
	 * 
	 * @return
	 */
	public static Graphics create() {
		// Always a CanvasGraphics, whose canvas must be set before any drawing call.
		return new CanvasGraphics();
	}

	/**
	 * setRotation.
	 * 
	 * @param angle .
	 */
	public abstract void setRotation(float angle);

	/**
	 * translate.
	 * 
	 * @param offX .
	 * @param offY .
	 */
	public abstract void translate(float offX, float offY);

	/**
	 * setClip.
	 * 
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	public void setClip(float x, float y, float w, float h) {
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}

	/**
	 * setColor.
	 * 
	 * @param rgb .
	 */
	public abstract void setColor(int rgb);

	/**
	 * drawRectOutline.
	 * 
	 * @param rgb .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	public abstract void drawRectOutline(int rgb, float x, float y, float w, float h);

	/**
	 * drawRoundRectOutline.
	 * 
	 * @param rgb .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 * @param arcWidth .
	 * @param arcHeight .
	 */
	public abstract void drawRoundRectOutline(int rgb, float x, float y, float w, float h,
			float arcWidth, float arcHeight);

	/**
	 * fillCircle.
	 * 
	 * @param rgb .
	 * @param a .
	 * @param cx .
	 * @param cy .
	 * @param r .
	 */
	public abstract void fillCircle(int rgb, int a, float cx, float cy, float r);

	/**
	 * fillRectColorAlpha.
	 * 
	 * @param rgb .
	 * @param a .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	public abstract void fillRectColorAlpha(int rgb, int a, float x, float y, float w, float h);

	/**
	 * setFont.
	 * 
	 * @param f .
	 */
	public abstract void setFont(Font f);

	/**
	 * drawImage.
	 * 
	 * @param image .
	 * @param x .
	 * @param y .
	 * @param anchor .
	 */
	public abstract void drawImage(GameImage image, float x, float y, int anchor);

	/**
	 * drawNumber.
	 * 
	 * @param image .
	 * @param num .
	 * @param x .
	 * @param y .
	 * @param space .
	 */
	public void drawNumber(GameImage image, int num, int x, int y, int space) {
		String str = Integer.toString(num);

		// The image is a strip of ten equal digit cells, 0 to 9. A 200-pixel strip gives 20-pixel
		// cells, so '7' is cut from x 140. Only digit characters are handled, so num should be
		// zero or more.
		int eachWidth = image.getWidth() / 10;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			int pos = (c - '0') * eachWidth;
			// no transform, anchored at the top-left corner
			drawImageTransformed(image, pos, 0, eachWidth, image.getHeight(),
					0, x + i * (eachWidth + space), y, 20);
		}

	}

	/**
	 * drawImageTransformed.
	 * 
	 * @param image .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 * @param trans .
	 * @param px .
	 * @param py .
	 * @param anchor .
	 */
	public abstract void drawImageTransformed(GameImage image, int x, int y, int w, int h,
			int trans, int px, int py, int anchor);

	/**
	 * drawImageRotated.
	 * 
	 * @param image .
	 * @param sx .
	 * @param sy .
	 * @param w .
	 * @param h .
	 * @param flipX .
	 * @param flipY .
	 * @param angle .
	 * @param dx .
	 * @param dy .
	 * @param px .
	 * @param py .
	 */
	public abstract void drawImageRotated(GameImage image, int sx, int sy, int w, int h,
			boolean flipX, boolean flipY, float angle, float dx, float dy, float px,
			float py);

	/**
	 * drawText.
	 * 
	 * @param text .
	 * @param x .
	 * @param y .
	 * @param anchor .
	 */
	public abstract void drawText(String text, float x, float y, int anchor);

	/**
	 * drawWrappedText.
	 * 
	 * @param str .
	 * @param f .
	 * @param x .
	 * @param y .
	 * @param maxWidth .
	 * @param lineSpace .
	 * @param anchor .
	 */
	public void drawWrappedText(String str, Font f, float x, float y, int maxWidth, int lineSpace,
			int anchor) {
		String lineStr;
		while (true) {
			// Zero means the rest fits, so it is drawn as the last line and the loop ends.
			int indexBreak = findLineBreak(str, f, maxWidth);
			if (indexBreak == 0) {
				drawText(str, x, y, anchor);
				break;
			}

			// A newline ends the line but is not drawn: "ab\ncd" draws "ab", then "cd" one
			// lineSpace lower.
			if (str.charAt(indexBreak - 1) == '\n') {
				lineStr = str.substring(0, indexBreak - 1);
			} else {
				lineStr = str.substring(0, indexBreak);
			}
			drawText(lineStr, x, y, anchor);
			str = str.substring(indexBreak, str.length());
			y += lineSpace;
		}
	}

	/**
	 * reset.
	 */
	public void reset() {
		clipX = 0;
		clipY = 0;
		// Clip back to the full screen size reported by the game loop.
		clipWidth = GameLoop.getInstance().getScreenWidth();
		clipHeight = GameLoop.getInstance().getScreenHeight();
	}

	/**
	 * fillRect.
	 * 
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	public abstract void fillRect(float x, float y, float w, float h);

	/**
	 * setAlpha.
	 * 
	 * @param a .
	 */
	public abstract void setAlpha(int a);

	/**
	 * fillRoundRect.
	 * 
	 * @param rgb .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 * @param arcWidth .
	 * @param arcHeight .
	 */
	public abstract void fillRoundRect(int rgb, float x, float y, float w, float h, float arcWidth,
			float arcHeight);

	/**
	 * save.
	 */
	public abstract void save();

	/**
	 * restore.
	 */
	public abstract void restore();

}
