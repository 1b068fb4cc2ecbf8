/*
 * Loads an image from the app's assets into an Android Bitmap and exposes its size and recycling
 * through GameImage.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmap extends GameImage {

	private Bitmap bitmap;
    
	public AssetBitmap(String filePath) {
		InputStream inStream = null;
		try {
			//路径，android系统可以不写/
			String path="";
			// Asset paths are relative, so a leading slash is stripped: "/game/a.png" opens
			// "game/a.png".
			if(filePath.startsWith("/"))
			{
				path=filePath.substring(1);
			}
			else
			{
				path=filePath;			
			}
			//读取文件流
			inStream = AndroidActivity.getInstance().getResources().getAssets()
					.open(path);
			//执行解码图像返回
			bitmap = BitmapFactory.decodeStream(inStream);
		} catch (Exception e) {
			// Errors are only printed, and the bitmap then stays null for the size and recycle
			// calls.
			e.printStackTrace();
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public int getWidth() {
		return bitmap.getWidth();
	}

	@Override
	public int getHeight() {
		return bitmap.getHeight();
	}

	@Override
	public void recycle() {
		getBitmap().recycle();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}   
}
