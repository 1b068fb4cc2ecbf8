package unnamed;

/**
 * loadImage only ever creates AssetBitmap, which ImageCache and CanvasGraphics cast to.
 */
public abstract class GameImage {
	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	/**
	 * loadImage.
	 * 
	 * @param fileName .
	 * @return
	 */
	protected static GameImage loadImage(String fileName) {
		return new AssetBitmap(fileName);
	}

	/**
	 * getWidth.
	 * 
	 * @return
	 */
	public abstract int getWidth();

	/**
	 * getHeight.
	 * 
	 * @return
	 */
	public abstract int getHeight();

	/**
	 * recycle.
	 */
	public abstract void recycle();

}
