/*
 * Reads one layer's grid of tile cells from the map stream and draws the part visible through the
 * map's viewport. Tile size and tileset columns are copied from the TileMap at construction, so
 * the map must have read them first. The grid size is read from the map when the cells are read.
 */
package unnamed;

import java.io.DataInputStream;

public class TileLayer {
	protected TileCell[][] cells;

	private int tilesetColumns;
	private int tileWidth;
	private int tileHeight;
	private TileMap map;

	public TileLayer(final TileMap map, final DataInputStream dis) {
		this.map = map;
		this.tilesetColumns = map.tilesetColumns;
		this.tileWidth = map.tileWidth;
		this.tileHeight = map.tileHeight;
		this.readCells(dis);
	}

	/**
	 * Reads row by row, two shorts per cell (id, then flags), mapRows * mapColumns cells in all,
	 * so the stream must sit at this layer's data. A read error stops here and leaves the
	 * remaining cells null.
	 */
	private void readCells(final DataInputStream dis) {
		try {
			this.cells = new TileCell[map.mapRows][map.mapColumns];
			for (int i = 0; i < this.cells.length; i++) {
				for (int j = 0; j < this.cells[i].length; j++) {
					this.cells[i][j] = new TileCell();
					this.cells[i][j].setTileId(dis.readShort());
					this.cells[i][j].setFlags(dis.readShort());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Positions are map pixels, so this relies on the caller having translated the graphics by the
     * negative viewport position.
     */
    public void render(final Graphics g) {
        int viewX = (int)this.map.getViewport().getX();
        int viewY = (int)this.map.getViewport().getY();
        int startTileColumn = viewX / this.map.tileWidth;
        int startTileColumn_f = startTileColumn;
        if(startTileColumn < 0) {
            startTileColumn_f = 0;
        }

        int startTileRow = viewY / this.map.tileHeight;
        int startTileRow_f = startTileRow;
        if(startTileRow < 0) {
            startTileRow_f = 0;
        }

        int endTileColumn = startTileColumn_f + this.map.viewTileColumns;
        // A viewport that is not tile-aligned shows a partial tile at each edge, so one extra
        // column is drawn. For example, viewX 50 with tileWidth 32 starts at column 1 and draws
        // viewTileColumns + 1 columns.
        if(viewX % this.map.tileWidth != 0) {
            ++endTileColumn;
        }

        endTileColumn = Math.min(endTileColumn, this.cells[0].length);

        int endTileColumn_f = endTileColumn;
        if(endTileColumn > this.cells[0].length) {
            endTileColumn_f = this.cells[0].length;
        }

        int endTileRow = startTileRow_f + this.map.viewTileRows;
        if(viewY % this.map.tileHeight != 0) {
            ++endTileRow;
        }

        endTileRow = Math.min(endTileRow, this.cells.length);

        int endTileRow_f = endTileRow;
        if(endTileRow > this.cells.length) {
            endTileRow_f = this.cells.length;
        }

        g.save();
        for(int i = startTileRow_f; i < endTileRow_f; ++i) {
            for(int j = startTileColumn_f; j < endTileColumn_f; ++j) {
                int tileIndex = this.cells[i][j].getTileId();
                if(tileIndex != -1) {
                    int rotation = this.cells[i][j].getFlags();
                    int posX = j * this.tileWidth;
                    int posY = i * this.tileHeight;
                    GameImage img = this.map.tilesetImage;
                    // Tiles are numbered row by row across the tileset: with 8 tileset columns and
                    // 32-pixel tiles, id 10 reads from (64, 32).
                    int srcX = tileIndex % this.tilesetColumns * this.tileWidth;
                    int srcY = tileIndex / this.tilesetColumns * this.tileHeight;
                    g.drawImageTransformed(img, srcX, srcY, this.tileWidth, this.tileHeight, rotation, posX, posY, 20);
                }
            }
        }
        g.restore();
    }
}
