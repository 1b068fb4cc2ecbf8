/*
 * Lazily created singleton that maps image paths to loaded GameImage objects, so repeated requests
 * for the same path share one image. getImage loads through GameImage.loadImage, and recycleAll
 * frees every cached bitmap and empties the map.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class ImageCache {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////

	private static ImageCache instance = null;

	private Hashtable imageCache;

	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	private ImageCache() {
		imageCache = new Hashtable();
	}

	/**
	 * getInstance.
	 * 
	 * @return
	 */
	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * getCachedImage.
	 * 
	 * @param imagePath .
	 * @return
	 */
	public GameImage getCachedImage(String imagePath) {
		return getImage(imagePath, false);
	}

	/**
	 * getImage with skip cache.
	 * 
	 * @param imagePath .
	 * @param skipCache .
	 * @return
	 */
	public GameImage getImage(String imagePath, boolean skipCache) {
		GameImage image = null;
		try {
			// With skipCache the image is loaded fresh and never stored, so recycleAll will not
			// free it.
			if (!skipCache) {
				image = (GameImage) imageCache.get(imagePath);
				if (image == null) {
					image = GameImage.loadImage(imagePath);
					imageCache.put(imagePath, image);
				}

			} else {
				image = GameImage.loadImage(imagePath);
			}
		} catch (Exception e) {
			// On any load failure the method logs the failure and returns null instead of
			// throwing, and it caches nothing for that path.
			GameLog.logDebug("imagePath:" + imagePath);
			GameLog.logDebug("createImage..error!!!");

			e.printStackTrace();
		}

		return image;
	}

	/**
	 * recycleAll.
	 */
	public void recycleAll() {
		Enumeration hashKey = imageCache.keys();
		while (hashKey.hasMoreElements()) {
			String imageName = (String) hashKey.nextElement();
			// The cast relies on every cached value being an AssetBitmap, which is what loadImage
			// creates.
			AssetBitmap image = (AssetBitmap) imageCache.get(imageName);
			image.getBitmap().recycle();
		}
		imageCache.clear();
	}

}
