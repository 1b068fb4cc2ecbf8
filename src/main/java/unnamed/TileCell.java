/*
 * One map cell, holding a tile index (-1 draws nothing) and flags that are passed as the draw
 * transform.
 */
package unnamed;

public class TileCell {
	protected int tileId;
	protected int tileFlags;

	public int getFlags() {
		return this.tileFlags;
	}

	public void setTileId(final int tileId) {
		this.tileId = tileId;
	}

	public int getTileId() {
		return this.tileId;
	}

	public void setFlags(final int flags) {
		this.tileFlags = flags;
	}
}
