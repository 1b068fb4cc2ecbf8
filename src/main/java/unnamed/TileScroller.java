/*
 * Keeps a tile picture of chunkWidth by chunkHeight pixels as a wrap-around buffer and updates it
 * one tile column or row at a time as the view scrolls, instead of redrawing every tile. scrollBy
 * limits the scroll to 0..maxScroll and calls updateRenderedTiles. That method draws the column or
 * row coming into range through the graphics field, at the buffer slot the departing one used.
 * render then shows backgroundImage in up to four pieces split at the wrap point. Layers, tileset
 * and sizes must be set before scrolling.
 */
package unnamed;

public class TileScroller {
    private int chunkWidth;
    private int chunkHeight;
    private int visibleColumns;
    private int visibleRows;
    private int viewWidth;
    private int viewHeight;
    /**
     * How far, in pixels, forward scrolling may run past renderedX or renderedY before the next
     * column or row is drawn.
     */
    private int scrollMargin;
    private int tileSize;
    private GameImage backgroundImage;
    private Graphics graphics;

    private int tilesetColumns;

    private int mapColumns;
    private int mapRows;
    
    private int maxScrollX;
    private int maxScrollY;
    private int scrollX;
    private int scrollY;
    /**
     * The pixel origin of the tiles currently held in the buffer; it moves in whole tileSize
     * steps.
     */
    private int renderedX;
    private int renderedY;
    
    private GameImage tilesetImage;
    private TileLayer[] layers;
    
	private int getRenderedColumn() {
        return this.renderedX / this.tileSize;
    }

    private int getTileX(int layer, int row, int column) {
        // Returns the tile's source x in the tileset, or -1 past the map's right or bottom edge or
        // for an empty cell (id -1). For example, id 10 with 8 tileset columns and 32-pixel tiles
        // gives 64.
        if (this.mapColumns <= column || this.mapRows <= row) {
            return -1;
        } else {
            int tileIndex = this.layers[layer].cells[row][column].tileId;
            return tileIndex == -1 ? -1 : tileIndex % this.tilesetColumns * this.tileSize;
        }
    }

    private void drawClipped(final Graphics g, 
    		final GameImage img, 
    		final int x, 
    		final int y, 
            int w, 
            int h, 
            final int tileRotation,
            final int posX, 
            final int posY, 
            final int anchor) {
        // Pieces of zero or negative size, as when the offset sits exactly on the wrap point, are
        // skipped, and sizes are capped at the view size.
        if (w > 0 && h > 0) {
            if (w > this.viewWidth) {
                w = this.viewWidth;
            }

            if (h > this.viewHeight) {
                h = this.viewHeight;
            }

            g.drawImageTransformed(img, x, y, w, h, tileRotation, posX, posY, anchor);
        }

    }

	/**
	 * Draws one tile column of every layer at buffer x offX, starting at map row row. The first
	 * visibleRows tiles fill from offY down to the buffer's bottom edge, and the rest of the
	 * column wraps to the top. A tile is skipped when its x, y or flags come back negative.
	 */
	private void drawColumns(
			final int column, 
			final int row,
			final int visibleRows, 
			final int offX, 
			final int offY) {
		for (int i = 0; i < this.layers.length; ++i) {
            int j;
            int x;
            int y;
            int rotation;
            int posY;
            for(j = 0; j < visibleRows; j++){
                x = getTileX(i, row + j, column);
                if (x >= 0) {
                    y = getTileY(i, row + j, column);
                    if (y >= 0) {
                        rotation = getTileFlags(i, row + j, column);
                        if (rotation >= 0) {
                            posY = this.tileSize * j + offY;
                            this.graphics.drawImageTransformed(this.tilesetImage, x, y, this.tileSize, this.tileSize, rotation, offX, posY, 20);
                        }
                    }
                }
            }
            // These rows wrap to the top: with this.visibleRows 8 and visibleRows 5, tiles 5, 6
            // and 7 land at y 0, tileSize and 2 * tileSize.
            for(j = visibleRows; j < this.visibleRows; j++){
                x = getTileX(i, row + j, column);
                if (x >= 0) {
                    y = getTileY(i, row + j, column);
                    if (y >= 0) {
                        rotation = getTileFlags(i, row + j, column);
                        if (rotation >= 0) {
                            posY = (j - visibleRows) * this.tileSize;
                            this.graphics.drawImageTransformed(this.tilesetImage, x, y, this.tileSize, this.tileSize, rotation, offX, posY, 20);
                        }
                    }
                }
            }
        }
    }

    private int getRenderedRow() {
        return this.renderedY / this.tileSize;
    }

	/**
	 * The row counterpart of drawColumns: it draws one map row of every layer at buffer y offY.
	 * The first visibleColumns tiles run right from offX, and the rest wrap to x 0.
	 */
	private void drawRows(
			final int column, 
			final int row,
			final int visibleColumns, 
			final int offX, 
			final int offY) {
		int layer_index;
		int x;
		int column_index;
		int y;
		int tile_flip;
		int dx;
		int dy;
		for (layer_index = 0; layer_index < layers.length; ++layer_index) {
			for (column_index = 0; column_index < visibleColumns; ++column_index) {
				x = getTileX(layer_index, row, column + column_index);
				if (x >= 0) {
					y = getTileY(layer_index, row, column + column_index);
					if (y >= 0) {
						tile_flip = getTileFlags(layer_index, row,
								column + column_index);
						if (tile_flip >= 0) {
							dx = this.tileSize * column_index + offX;
							dy = offY;
							graphics.drawImageTransformed(tilesetImage, x, y,
									tileSize, tileSize, tile_flip, dx, dy, 20);
						}
					}
				}
			}
			for (column_index = visibleColumns; column_index < this.visibleColumns; column_index++) {
				x = getTileX(layer_index, row, column + column_index);
				if (x >= 0) {
					y = getTileY(layer_index, row, column + column_index);
					if (y >= 0) {
						tile_flip = getTileFlags(layer_index, row, column
								+ column_index);
						if (tile_flip >= 0) {
							dx = (column_index - visibleColumns) * this.tileSize;
							dy = offY;
							this.graphics.drawImageTransformed(
									this.tilesetImage, x, y, this.tileSize,
									this.tileSize, tile_flip, dx, dy, 20);
						}
					}
				}
			}
		}
	}

    /**
     * Where renderedX falls inside the buffer, for example 600 % 512 = 88. This is the slot of the
     * leftmost buffered column, and so where its replacement is drawn.
     */
    private int getChunkOffsetX() {
        return this.renderedX % this.chunkWidth;
    }

    private int getTileFlags(int layer, int row, int column) {
        return this.mapColumns > column && this.mapRows > row ? 
        		this.layers[layer].cells[row][column].tileFlags : -1;
    }

    private int getChunkOffsetY() {
        return this.renderedY % this.chunkHeight;
    }

    private int getColumnEnd() {
        // The first column past the buffered area: with renderedX 96, chunkWidth 512 and tileSize
        // 32, (96 + 512) / 32 = 19. It shares a buffer slot with column 3 (96 / 32), which is why
        // drawColumns receives getChunkOffsetX.
        return (this.renderedX + this.chunkWidth) / this.tileSize;
    }

    private int getRowEnd() {
        return (this.renderedY + this.chunkHeight) / this.tileSize;
    }

    private int getRemainingRows() {
        // The tiles that fit between the offset and the buffer's bottom edge, for example (256 -
        // 96 % 256) / 32 = 5 with chunkHeight 256.
        return (this.chunkHeight - this.renderedY % this.chunkHeight) / this.tileSize;
    }

    private int getRemainingColumns() {
        return (this.chunkWidth - this.renderedX % this.chunkWidth) / this.tileSize;
    }

	/**
	 * Returns the tile's source y, found as the tileset row times tileSize (id 10 with 8 tileset
	 * columns gives 32), or -1 as in getTileX. The third parameter is a map column.
	 */
	private int getTileY(final int layerIndex, final int row, final int tileIndex) {
		int valueToReturn = -1;
		if (mapColumns > tileIndex && mapRows > row) {
			int textureIndex = layers[layerIndex].cells[row][tileIndex].tileId;
			if (textureIndex != -1) {
				valueToReturn = (textureIndex / tilesetColumns) * tileSize;
			}
		}
		return valueToReturn;
	}

	public void setViewPosition(final int x, final int y) {
        // Turns an absolute position into a delta so the limits in scrollBy apply.
        this.scrollBy(x - this.scrollX, y - this.scrollY);
	}

    public void render(Graphics g, int x, int y) {
        // offX and offY are where the view's top-left falls inside the wrapped buffer, and w and h
        // are the buffer's extent to the right of and below that point. For example, with
        // chunkWidth 512 and scrollX 600, offX is 88 and w is 424. The second piece then takes
        // viewWidth - 424 pixels from buffer x 0 and draws them at x + 424.
        int offX = this.scrollX % this.chunkWidth;
        int offY = this.scrollY % this.chunkHeight;
        int w = this.chunkWidth - offX;
        int h = this.chunkHeight - offY;
        this.drawClipped(g, this.backgroundImage, offX, offY, w, h, 0, x, y, 20);
        this.drawClipped(g, this.backgroundImage, 0, offY, this.viewWidth - w, h, 0, x + w, y, 20);
        this.drawClipped(g, this.backgroundImage, offX, 0, w, this.viewHeight - h, 0, x, y + h, 20);
        this.drawClipped(g, this.backgroundImage, 0, 0, this.viewWidth - w, this.viewHeight - h, 0, x + w, y + h, 20);
    }

	public void scrollBy(final int deltaX, final int deltaY) {
		this.scrollX += deltaX;
		this.scrollY += deltaY;
		// Limits the scroll to 0..maxScroll: with maxScrollX 480, a delta that would reach 500
		// stops at 480.
		if (this.scrollX < 0) {
			this.scrollX = 0;
		} else if (this.scrollX > this.maxScrollX) {
			this.scrollX = this.maxScrollX;
		}
		if (this.scrollY < 0) {
			this.scrollY = 0;
		} else if (this.scrollY > this.maxScrollY) {
			this.scrollY = this.maxScrollY;
		}
		this.updateRenderedTiles(this.scrollX, this.scrollY);
	}
	
	public void updateRenderedTiles(final int scrollX, final int scrollY) {
        int visibleRows;
        int remainingRows;
        // Scrolling forward past the margin draws the column at getColumnEnd into the leftmost
        // column's slot, then advances renderedX by one tile. At the map's last column nothing is
        // drawn and renderedX stays. Only one column is added per call, so a jump of several tiles
        // catches up over later calls.
        if (this.renderedX + this.scrollMargin < scrollX) {
            visibleRows = this.getColumnEnd();
            if (visibleRows < this.mapColumns) {
                remainingRows = this.getRemainingRows();
                this.drawColumns(visibleRows, this.getRenderedRow(), remainingRows, this.getChunkOffsetX(), this.getChunkOffsetY());
                this.renderedX += this.tileSize;
            }
        }

        // Scrolling back steps renderedX first, so the column now entering on the left is drawn
        // into its own slot.
        if (scrollX < this.renderedX) {
            this.renderedX -= this.tileSize;
            this.drawColumns(this.getRenderedColumn(), this.getRenderedRow(), this.getRemainingRows(), this.getChunkOffsetX(), this.getChunkOffsetY());
        }
        
        if (this.renderedY + this.scrollMargin < scrollY) {
            visibleRows = this.getRowEnd();
            if (visibleRows < this.mapRows) {
                // For rows, the count of tiles before the horizontal wrap comes from
                // getRemainingColumns and is passed to drawRows.
                remainingRows = this.getRemainingColumns();
                this.drawRows(this.getRenderedColumn(), visibleRows, remainingRows, this.getChunkOffsetX(), this.getChunkOffsetY());
                this.renderedY += this.tileSize;
            }
        }

        if (scrollY < this.renderedY) {
            this.renderedY -= this.tileSize;
            this.drawRows(this.getRenderedColumn(), this.getRenderedRow(), this.getRemainingColumns(), this.getChunkOffsetX(), this.getChunkOffsetY());
        }
	}
}
