/*
 * Abstract storage for game data streams keyed by a game id. create returns an SdCardStorage, and
 * openResource delegates resource reads to SdCardStorage.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

public abstract class FileSystem {
	public static FileSystem create() {
		return new SdCardStorage();
	}

	public static InputStream openResource(final String resource) {
		return SdCardStorage.openResource(resource);
	}

	public abstract DataOutputStream openOutputStream(final String gameId);

	public abstract void flush();

	public abstract DataInputStream openDataInput(final String gameId);
}
