/*
 * Save-file storage under the fixed directory /sdcard/jvhe, one file per game id, plus
 * openResource for reading bundled assets. At most one data stream is open at a time. While an
 * output stream is open, openDataInput returns null, and the reverse also holds. Repeated opens
 * return the same stream. flush closes whatever is open and clears the fields, so it must run
 * before switching between reading and writing.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Environment;

import gameengine.jvhe.unifyplatform.android.AndroidActivity;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SdCardStorage extends FileSystem {
	// ////////////////////////////////////
	// fields
	// ////////////////////////////////////
	private FileOutputStream fileOutput = null;

	private DataOutputStream dataOutput = null;

	private FileInputStream fileInput = null;

	private DataInputStream dataInput = null;

	// ////////////////////////////////////
	// methods
	// ////////////////////////////////////

	public static InputStream openResource(String fileName) {
		InputStream is = null;
		try {
			// Asset paths are relative to the assets root, so a leading slash is dropped; on
			// IOException the method returns null.
			if (fileName.startsWith("/")) {
				fileName = fileName.substring(1);
			}
			AssetManager am = AndroidActivity.getInstance().getAssets();
			is = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.FileSystem#openOutputStream(java.lang.String)
	 */
	@Override
	public DataOutputStream openOutputStream(String gameId) {
		if (dataOutput != null) {
			return dataOutput;
		}
		if (dataInput != null) {
			return null;
		}

		try {
			if (Environment.getExternalStorageState() != null) {

				File dir = new File("/sdcard/jvhe");
				File file = new File("/sdcard/jvhe/" + gameId);

				if (!dir.exists()) {
					dir.mkdirs();
				}

				if (!file.exists()) {
					file.createNewFile();
				}
				// FileOutputStream without append truncates any existing save, so each write
				// session replaces the whole file.
				fileOutput = new FileOutputStream(file);
				dataOutput = new DataOutputStream(fileOutput);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return dataOutput;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.FileSystem#flush()
	 */
	@Override
	public void flush() {
		try {
			if (dataOutput != null) {
				dataOutput.close();
			}

			if (fileOutput != null) {
				fileOutput.close();
			}

			if (dataInput != null) {
				dataInput.close();
			}

			if (fileInput != null) {
				fileInput.close();
			}

			// Clearing the fields lets the next open call create new streams.
			dataOutput = null;
			fileOutput = null;
			dataInput = null;
			fileInput = null;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see unnamed.FileSystem#openDataInput(java.lang.String)
	 */
	@Override
	public DataInputStream openDataInput(String gameId) {
		if (dataInput != null) {
			return dataInput;
		}

		if (dataOutput != null) {
			return null;
		}

		try {
			if (Environment.getExternalStorageState() != null) {

				File file = new File("/sdcard/jvhe/" + gameId);

				if (!file.exists()) {
					// A missing save file yields null and leaves both input fields null.
					return null;
				}

				fileInput = new FileInputStream(file);
				dataInput = new DataInputStream(fileInput);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return dataInput;
	}
}
