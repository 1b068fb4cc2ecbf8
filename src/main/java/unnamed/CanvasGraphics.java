package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Graphics drawn onto the Canvas given to setCanvas. One Paint is shared by every call and by the
 * current font, so each draw method sets the style, color and alpha it needs.
 */
public class CanvasGraphics extends Graphics {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////

	private static Font defaultFont = Font.getDefault();

	private Canvas canvas = null;

	private Matrix matrix = null;

	private float[] pointA = new float[2];

	private float[] pointB = new float[2];

	private Font currentFont = null;

	private Paint paint = new Paint();

	private RectF rect = new RectF();

	private void drawBitmapClipped(GameImage gi, float dx, float dy, float sx, float sy, float w,
			float h) {
		// REPLACE drops the earlier clip, so only the w by h destination is drawn. Offsetting the
		// bitmap by -sx, -sy puts source point (sx, sy) at (dx, dy).
		canvas.clipRect(dx, dy, dx + w, dy + h, Region.Op.REPLACE);
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		canvas.drawBitmap(((AssetBitmap) gi).getBitmap(), dx - sx, dy - sy, paint);
	}

	// ////////////////////////////////////
	// constructor
	// ////////////////////////////////////

	public CanvasGraphics() {
		super();

		matrix = new Matrix();
		setFont(defaultFont);
	}

	// ////////////////////////////////////
	// method (override)
	// ////////////////////////////////////

	/**
	 * rotate the drawing.
	 * 
	 * @param angle in degree.
	 */
	@Override
	public void setRotation(float angle) {
		rotation = angle;
	}

	/**
	 * translate the drawing.
	 * 
	 * @param x .
	 * @param y .
	 */
	@Override
	public void translate(float x, float y) {
		translateX += x;
		translateY += y;
		// translateX and translateY add up every offset; restore rolls them back along with the
		// canvas.
		canvas.translate(x, y);
	}

	/**
	 * constraint the drawing region.
	 * 
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	@Override
	public void setClip(float x, float y, float w, float h) {
		super.setClip(x, y, w, h);
		// REPLACE ignores any outer clip, so this rectangle is not intersected with it.
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight, Region.Op.REPLACE);
	}

	/**
	 * set draw color.
	 * 
	 * @param rgb .
	 */
	@Override
	public void setColor(int rgb) {
		// Only RGB is kept; alpha stays separate. 0x336699 gives 51, 102, 153.
		red = ((rgb >> 16) & 0xFF);
		green = ((rgb >> 8) & 0xFF);
		blue = ((rgb) & 0xFF);
	}

	/**
	 * draw a rectangle outline.
	 * 
	 * @param rgb .
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	@Override
	public void drawRectOutline(int rgb, float x, float y, float w, float h) {
		this.save();
		paint.setStyle(Paint.Style.STROKE);
		// The top byte is forced opaque, then setAlpha applies the current alpha.
		paint.setColor(0xFF000000 | rgb);
		paint.setAlpha(alpha);
		canvas.drawRect(x, y, x + w, y + h, paint);
		this.restore();
	}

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
	@Override
	public void drawRoundRectOutline(int rgb, float x, float y, float w, float h, float arcWidth,
			float arcHeight) {
		this.save();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0xFF000000 | rgb);
		paint.setAlpha(alpha);
		rect.set(x, y, x + w, y + h);
		canvas.drawRoundRect(rect, arcWidth, arcHeight, paint);
		this.restore();
	}

	/**
	 * fillCircle.
	 * 
	 * @param rgb .
	 * @param a .
	 * @param cx .
	 * @param cy .
	 * @param r .
	 */
	@Override
	public void fillCircle(int rgb, int a, float cx, float cy, float r) {
		this.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000 | rgb);
		// Uses the given alpha, not the current one.
		paint.setAlpha(a);
		canvas.drawCircle(cx, cy, r, paint);
		this.restore();
	}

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
	@Override
	public void fillRectColorAlpha(int rgb, int a, float x, float y, float w, float h) {
		this.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000 | rgb);
		paint.setAlpha(a);
		canvas.drawRect(x, y, x + w, y + h, paint);
		this.restore();
	}

	/**
	 * set canvas to draw.
	 * 
	 * @param c .
	 */
	public void setCanvas(Canvas c) {
		canvas = c;
	}

	/**
	 * set font.
	 * 
	 * @param f .
	 */
	@Override
	public void setFont(Font f) {
		// Only AndroidFont is accepted. The text size is the font's charWidth.
		AndroidFont androidFont = (AndroidFont) f;
		paint.setTypeface(androidFont.getTypeface());
		paint.setTextSize(f.getCharWidth());

		currentFont = f;

		// The font keeps this same Paint, so its measurements follow later size and typeface
		// changes.
		androidFont.setPaint(paint);
	}

	/**
	 * draw an image at anchor point.
	 * 
	 * @param image .
	 * @param x .
	 * @param y .
	 * @param anchor .
	 */
	@Override
	public void drawImage(GameImage image, float x, float y, int anchor) {
		this.save();

		// Anchor offsets use the scaled size: width 100 at scaleX 0.5 moves a centered x left by
		// 25.
		int w = (int) (scaleX * image.getWidth());
		int h = (int) (scaleY * image.getHeight());

		// horizontal anchor bits: 4 left, 8 right, 1 center
		if ((anchor & 4) != 0) {
			x += 0;
		} else if ((anchor & 8) != 0) {
			x += -w;
		} else if ((anchor & 1) != 0) {
			x += -(w >> 1);
		}

		// vertical anchor bits: 0x20 bottom, 2 center
		if ((anchor & 0x20) != 0) {
			y += -h;
		} else if ((anchor & 2) != 0) {
			// Unary minus binds first, so the shift rounds down: h 5 gives -3, where the x center
			// gives -2.
			y += -h >> 1;
		}

		// Translate before scale, so scaling is about the anchored corner.
		canvas.translate(x, y);
		canvas.scale(scaleX, scaleY);

		paint.setAlpha(alpha);
		paint.setAntiAlias(true);
		canvas.drawBitmap(((AssetBitmap) image).getBitmap(), 0, 0, paint);

		this.restore();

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
	@Override
	public void drawImageTransformed(GameImage image, int x, int y, int w, int h, int trans,
			int px, int py, int anchor) {
		this.save();

		// Compound assignment truncates back to int: 15 at scale 1.5 becomes 22.
		x *= scaleX;
		y *= scaleY;
		w *= scaleX;
		h *= scaleY;

		// trans picks a flip or rotation about (px, py), then the anchor moves the drawing point.
		// Other values draw untransformed with no anchor adjustment.
		switch (trans) {
		case 0:
			if ((anchor & 1) != 0) {
				px -= w >> 1;
			} else if ((anchor & 8) != 0) {
				px -= w;
			}

			if ((anchor & 2) != 0) {
				py -= h >> 1;
			} else if ((anchor & 0x20) != 0) {
				py -= h;
			}
			break;
		case 1:
			canvas.scale(-1, 1, px, py);
			canvas.rotate(180, px, py);

			if ((anchor & 1) != 0) {
				px -= w >> 1;
			} else if ((anchor & 8) != 0) {
				px -= w;
			}

			if ((anchor & 2) != 0) {
				py -= h >> 1;
			} else if ((anchor & 0x10) != 0) {
				py -= h;
			}
			break;
		case 2:
			canvas.scale(-1, 1, px, py);

			if ((anchor & 1) != 0) {
				px -= w >> 1;
			} else if ((anchor & 4) != 0) {
				px -= w;
			}

			if ((anchor & 2) != 0) {
				py -= h >> 1;
			} else if ((anchor & 0x20) != 0) {
				py -= h;
			}
			break;
		case 3:
			canvas.rotate(180, px, py);

			if ((anchor & 1) != 0) {
				px -= w >> 1;
			} else if ((anchor & 4) != 0) {
				px -= w;
			}

			if ((anchor & 2) != 0) {
				py -= h >> 1;
			} else if ((anchor & 0x10) != 0) {
				py -= h;
			}
			break;
		case 4:
			// In cases 4 to 7 the canvas is turned a quarter, so the horizontal anchor bits move
			// py and the vertical bits move px.
			canvas.rotate(270, px, py);
			canvas.scale(1, -1, px, py);

			if ((anchor & 1) != 0) {
				py -= h >> 1;
			} else if ((anchor & 4) != 0) {
				py -= h;
			}

			if ((anchor & 2) != 0) {
				px -= w >> 1;
			} else if ((anchor & 0x10) != 0) {
				px -= w;
			}
			break;
		case 5:
			canvas.rotate(90, px, py);

			if ((anchor & 1) != 0) {
				py -= h >> 1;
			} else if ((anchor & 4) != 0) {
				py -= h;
			}

			if ((anchor & 2) != 0) {
				px -= w >> 1;
			} else if ((anchor & 0x20) != 0) {
				px -= w;
			}
			break;
		case 6:
			canvas.rotate(270, px, py);

			if ((anchor & 1) != 0) {
				py -= h >> 1;
			} else if ((anchor & 8) != 0) {
				py -= h;
			}

			if ((anchor & 2) != 0) {
				px -= w >> 1;
			} else if ((anchor & 0x10) != 0) {
				px -= w;
			}
			break;
		case 7:
			canvas.rotate(90, px, py);
			canvas.scale(1, -1, px, py);

			if ((anchor & 1) != 0) {
				py -= h >> 1;
			} else if ((anchor & 8) != 0) {
				py -= h;
			}

			if ((anchor & 2) != 0) {
				px -= w >> 1;
			} else if ((anchor & 0x20) != 0) {
				px -= w;
			}
			break;
		default:
			break;
		}

		// Clip to the w by h cell at (px, py), then shift so source point (x, y) lands on it.
		canvas.clipRect(px, py, px + w, py + h, Region.Op.REPLACE);
		canvas.translate((px - x), (py - y));
		canvas.scale(scaleX, scaleY);
		paint.setAntiAlias(true);
		paint.setAlpha(alpha);
		canvas.drawBitmap(((AssetBitmap) image).getBitmap(), 0, 0, paint);

		this.restore();
	}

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
	 * @param ang .
	 * @param dx .
	 * @param dy .
	 * @param px .
	 * @param py .
	 */
	@Override
	public void drawImageRotated(GameImage image, int sx, int sy, int w, int h, boolean flipX,
			boolean flipY, float ang, float dx, float dy, float px, float py) {
		this.drawImageRotatedPivot(image, sx, sy, w, h, flipX, flipY, ang, dx, dy, px, py, false);
	}

	/**
	 * modified drawImageRotate with centerRotation.
	 * 
	 * @param image .
	 * @param sx .
	 * @param sy .
	 * @param w .
	 * @param h .
	 * @param flipX .
	 * @param flipY .
	 * @param ang .
	 * @param dx .
	 * @param dy .
	 * @param px .
	 * @param py .
	 * @param centerRotation .
	 */
	public void drawImageRotatedPivot(GameImage image, int sx, int sy, int w, int h,
			boolean flipX, boolean flipY, float ang, float dx, float dy, float px, float py,
			boolean centerRotation) {
		this.save();
		// Undo the rotation that save applied, so only ang turns the image.
		if (!centerRotation && ang != 0) {
			canvas.rotate(-rotation);
		}
		// Rotation and flips are about (px, py): move there, transform, move back.
		canvas.translate(px, py);
		canvas.rotate(ang);

		if (flipX) {
			canvas.scale(-1, 1);
		}
		if (flipY) {
			canvas.scale(1, -1);
		}
		canvas.translate(-px, -py);
		this.drawBitmapClipped(image, dx, dy, sx, sy, w, h);
		this.restore();
	}

	/**
	 * draw a string.
	 * 
	 * @param text .
	 * @param x .
	 * @param y .
	 * @param anchor .
	 */
	@Override
	public void drawText(String text, float x, float y, int anchor) {
		// Vertical centering is rejected: an error is logged and nothing is drawn.
		if ((anchor & 2) != 0) {
			ConsoleLog.printError("anchor can't use VCENTER!!!!");

		} else {
			this.save();

			Paint.FontMetrics fm = paint.getFontMetrics();

			int textWidth = currentFont.getTextWidth(text);
			int textHeight = currentFont.getHeight();

			// horizontal anchor bits: 4 left, 8 right, 1 center
			if ((anchor & 4) != 0) {
				x += 0;
			} else if ((anchor & 8) != 0) {
				x += -textWidth;
			} else if ((anchor & 1) != 0) {
				x += -(textWidth >> 1);
			}

			// vertical anchor bit 0x20: bottom
			if ((anchor & 0x20) != 0) {
				// A bottom anchor lifts by the font height, which includes its 2-pixel margin.
				y += -textHeight;
			}
			paint.setARGB(alpha, red, green, blue);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			// ascent is negative, so subtracting it makes y the top of the text rather than its
			// baseline.
			canvas.drawText(text, x, y - fm.ascent, paint);
			this.restore();

		}
	}

	/**
	 * reset.
	 */
	@Override
	public void reset() {
		super.reset();
		// Apply the full-screen clip set by the base class, replacing any other.
		canvas.clipRect(clipX, clipY, clipX + clipWidth, clipY + clipHeight, Region.Op.REPLACE);
	}

	/**
	 * fillRect.
	 * 
	 * @param x .
	 * @param y .
	 * @param w .
	 * @param h .
	 */
	@Override
	public void fillRect(float x, float y, float w, float h) {
		this.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(alpha, red, green, blue);
		paint.setAlpha(alpha);
		canvas.drawRect(x, y, x + w, y + h, paint);
		this.restore();

	}

	/**
	 * setAlpha.
	 * 
	 * @param a .
	 */
	@Override
	public void setAlpha(int a) {
		// Used as the Paint alpha, so 0 to 255.
		alpha = a;
	}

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
	@Override
	public void fillRoundRect(int rgb, float x, float y, float w, float h, float arcWidth,
			float arcHeight) {
		this.save();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFF000000 | rgb);
		paint.setAlpha(alpha);
		rect.set(x, y, x + w, y + h);
		canvas.drawRoundRect(rect, arcWidth, arcHeight, paint);
		this.restore();

	}

	/**
	 * save.
	 */
	@Override
	public void save() {
		canvas.save();
		// Every save also rotates by the current rotation about the origin, so each drawing
		// between save and restore is rotated, and nested saves rotate again.
		canvas.rotate(rotation);
		// Pushed in the same set restore pops; alpha boxes as Integer, the rest as Float.
		translateXStack.push(translateX);
		translateYStack.push(translateY);
		scaleXStack.push(scaleX);
		scaleYStack.push(scaleY);
		alphaStack.push(alpha);
		rotationStack.push(rotation);
		clipXStack.push(clipX);
		clipYStack.push(clipY);
		clipWidthStack.push(clipWidth);
		clipHeightStack.push(clipHeight);

	}

	/**
	 * restore.
	 */
	@Override
	public void restore() {
		// An empty stack leaves the field as it is.
		if (!translateXStack.empty() && !translateYStack.empty()) {
			translateX = (Float) translateXStack.pop();
			translateY = (Float) translateYStack.pop();
		} else {
			Noop.doNothing();
		}

		if (!scaleXStack.empty() && !scaleYStack.empty()) {
			scaleX = (Float) scaleXStack.pop();
			scaleY = (Float) scaleYStack.pop();
			// The inverse scale is refreshed only here; a scale of 0 gives infinity.
			invScaleX = 1.0f / scaleX;
			invScaleY = 1.0f / scaleY;
		} else {
			Noop.doNothing();
		}

		if (!alphaStack.empty()) {
			alpha = (Integer) alphaStack.pop();
		}

		if (!rotationStack.empty()) {
			rotation = (Float) rotationStack.pop();
		}

		if (!clipXStack.empty() && !clipYStack.empty() && !clipWidthStack.empty()
				&& !clipHeightStack.empty()) {
			clipX = (Float) clipXStack.pop();
			clipY = (Float) clipYStack.pop();
			clipWidth = (Float) clipWidthStack.pop();
			clipHeight = (Float) clipHeightStack.pop();
		} else {
			Noop.doNothing();
		}

		// Must pair with a save, since Canvas.restore fails when it has more restores than saves.
		canvas.restore();

	}

}
