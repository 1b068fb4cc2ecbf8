/*
 * Loads a binary map file and keeps a bounded viewport over it. The file holds an optional
 * background, an optional tileset, the tile size, the grid size, the tile layers, a tile grid and
 * the placed sprites. Drawing paints the background, tiles and sprites shifted by the viewport.
 * Touch releases scroll the viewport by the finger's movement, and a press resets that tracking.
 * When a TileScroller is present, it draws the tiles instead of the layers, and preUpdate feeds it
 * the viewport position each frame.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class TileMap extends SpriteList {
    private GameImage backgroundImage;
    protected GameImage tilesetImage;
    protected int tilesetColumns;
    protected int tileWidth;
    protected int tileHeight;
    protected int mapRows;
    protected int mapColumns;
    protected int viewTileRows;
    protected int viewTileColumns;
    protected TileLayer[] layers;
    /**
     * One short per cell, read after the layers and indexed [row][column].
     */
    protected int[][] tileGrid;
    /**
     * A Vector of sprites per cell, indexed [row][column]; addSprite and removeSprite index it
     * directly.
     */
    protected Vector[][] spriteGrid;
    private TileScroller scrollingTiles;
    private boolean isDragging = false;
    /**
     * -1 in both coordinates means there is no previous touch point, so the next release starts a
     * drag without moving.
     */
    private float lastTouchX = -1.0F;
    private float lastTouchY = -1.0F;
    /**
     * Its position is the top-left of the visible area in map pixels, limited by the bounds set in
     * load.
     */
    protected BoundedEntity viewport = new BoundedEntity();

    public void addSprite(final Sprite sprite, final int row, final int col) {
        this.spriteGrid[row][col].add(sprite);
    }

    @Override
    public void draw(Graphics g) {
        int viewX = (int) this.viewport.getX();
        int viewY = (int) this.viewport.getY();

        // The background and layers are drawn in map pixels under a translation by the negative
        // viewport position. The translation is restored before the scroller, which draws at
        // screen (0, 0).
        g.save();

        g.translate(-viewX, -viewY);

        // Background image
        if (this.backgroundImage != null) {
            g.drawImage(this.backgroundImage, 0.0F, 0.0F, 0);
        }

        if(this.scrollingTiles == null) {
            // Draw Tiles
            for(int l = 0; l < this.layers.length; ++l) {
                this.layers[l].render(g);
            }
        }

        g.restore();

        if(this.scrollingTiles != null) {
            this.scrollingTiles.render(g, 0, 0);
        }

        // Sprites get their own translation so they scroll with the map, and they are drawn after
        // the tiles so they appear on top.
        g.save();

        g.translate(-viewX, -viewY);

        // Draw Sprites
        super.draw(g);

        g.restore();
    }

    protected void readSprites(DataInputStream dis) {
        try {
            // Each record holds three skipped UTF strings, x and y as shorts, and an animation
            // module name. Sprites go into the child list, not into spriteGrid.
            int spriteCount = dis.readShort();
            for (int i = 0; i < spriteCount; i++) {
                dis.readUTF();
                dis.readUTF();
                dis.readUTF();
                int xPos = dis.readShort();
                int yPos = dis.readShort();
                Sprite mapSprite = new Sprite();
                mapSprite.setPosition(xPos, yPos);
                String modName = dis.readUTF();
                mapSprite.loadAnimation(modName);
                mapSprite.playAction(201326592, -1);
                this.addChild(mapSprite);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handlePress(final TouchInput touchSource) {
        // Resetting here makes the next release start a fresh drag instead of jumping by the
        // distance from the previous gesture.
        this.lastTouchX = -1.0F;
        this.lastTouchY = -1.0F;
        return false;
    }

    @Override
    public void preUpdate() {
        // The viewport updates first so the scroller receives this frame's position.
        this.viewport.update();
        if (this.scrollingTiles != null) {
            final int viewX = (int)this.viewport.getX();
            final int viewY = (int)this.viewport.getY();
            this.scrollingTiles.setViewPosition(viewX, viewY);
        }
    }

    public void removeSprite(final Sprite sprite, final int mapRow, final int mapCol) {
        this.spriteGrid[mapRow][mapCol].remove(sprite);
    }

    /**
     * Fields are read in a fixed order, and each step relies on the stream position left by the
     * one before. Any exception stops loading and leaves the later fields unset. The streams are
     * closed in either case.
     */
    public void load(final String mapfile) {
        int devWidth = GameLoop.getInstance().getScreenWidth();
        int devHeight = GameLoop.getInstance().getScreenHeight();
        InputStream in = FileSystem.openResource(mapfile);
        DataInputStream dis = new DataInputStream(in);
        try {
            /**
             * Load background image (If any)
             */
            boolean hasBackground = dis.readBoolean();
            if(hasBackground) {
                String backgroundPath = dis.readUTF();
                this.backgroundImage = ImageCache.getInstance().getCachedImage("/" + backgroundPath);
            }

            /**
             * Load tileset image and column count (If any)
             */
            boolean hasTiles = dis.readBoolean();
            if(hasTiles) {
                String tilesetPath = dis.readUTF();
                this.tilesetImage = ImageCache.getInstance().getCachedImage("/" + tilesetPath);
            }
            this.tileWidth = dis.readShort();
            this.tileHeight = dis.readShort();
            if(hasTiles) {
                // For example, a 256-pixel-wide tileset with 32-pixel tiles has 8 columns. This
                // must be set before the TileLayer constructors below copy it.
                this.tilesetColumns = this.tilesetImage.getWidth() / this.tileWidth;
            }

            this.mapRows = dis.readShort();
            this.mapColumns = dis.readShort();
            // The bounds are the map size minus the screen size. For example, 40 columns * 32 =
            // 1280 pixels on an 800-wide screen leaves 480 pixels of horizontal scroll; a map
            // smaller than the screen gives a negative bound.
            this.viewport.setBounds((this.tileWidth * this.mapColumns) - devWidth,
            		(this.tileHeight * this.mapRows) - devHeight);

            int layersLen = dis.readInt();
            this.layers = new TileLayer[layersLen];
            for(int l = 0; l < layersLen; ++l) {
                // Layers are built only after the tile size, tileset columns and grid size above
                // are set, because each layer copies or uses them.
                this.layers[l] = new TileLayer(this, dis);
            }

            /**
             * Store which tile is at row, column (map->tileGrid[row][column])
             */

            this.tileGrid = new int[this.mapRows][this.mapColumns];
            for(int i = 0; i < this.tileGrid.length; ++i) {
                for(int j = 0; j < this.tileGrid[i].length; ++j) {
                    this.tileGrid[i][j] = dis.readShort();
                }
            }

            /**
             * Store which sprites are at row, column as a Vector (map->spriteGrid[row][column])
             */
            this.spriteGrid = new Vector[this.mapRows][this.mapColumns];
            for(int i = 0; i < this.mapRows; ++i) {
                for(int j = 0; j < this.mapColumns; ++j) {
                    this.spriteGrid[i][j] = new Vector(5);
                }
            }

            this.readSprites(dis);

            // Visible tiles round up: 800 / 32 gives exactly 25, while 810 / 32 gives 25 + 1 = 26.
            // These are set after the layers are built, which read them only when rendering.
            this.viewTileColumns = GameLoop.getInstance().getScreenWidth() / this.tileWidth;
            if(GameLoop.getInstance().getScreenWidth() % this.tileWidth != 0) {
                ++this.viewTileColumns;
            }

            this.viewTileRows = GameLoop.getInstance().getScreenHeight() / this.tileHeight;
            if(GameLoop.getInstance().getScreenHeight() % this.tileHeight != 0) {
                ++this.viewTileRows;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    public boolean handleDrag(final TouchInput touchSource) {
        // Drags are not consumed and only clear isDragging; scrolling happens in handleRelease.
        this.isDragging = false;
        return false;
    }

    public int getTileWidth() {
        return this.tileWidth;
    }

    @Override
    public boolean handleRelease(TouchInput touchSource) {
        TouchPoint touchPoint = touchSource.getPointer(0);
        // The first release after a reset only records the point. Later releases move the viewport
        // by the difference from the last point, so a finger going from x 300 to 280 moves it 20
        // pixels right and the content follows the finger. The method returns false, so the event
        // is not consumed.
        if (this.lastTouchX == -1.0F && this.lastTouchY == -1.0F) {
            this.lastTouchX = touchPoint.getX();
            this.lastTouchY = touchPoint.getY();
        } else {
            int pixelsX = (int) (this.lastTouchX - touchPoint.getX());
            int pixelsY = (int) (this.lastTouchY - touchPoint.getY());
            this.viewport.move(pixelsX, pixelsY);
            this.lastTouchX = touchPoint.getX();
            this.lastTouchY = touchPoint.getY();
            this.isDragging = true;
        }
        return false;
    }

    public int getTileHeight() {
        return this.tileHeight;
    }

    public int getMapRows() {
        return this.mapRows;
    }

    public int getMapColumns() {
        return this.mapColumns;
    }

    public Vector[][] getSpriteGrid() {
        return this.spriteGrid;
    }

    public BoundedEntity getViewport() {
        return this.viewport;
    }
}
