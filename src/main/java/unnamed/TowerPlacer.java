/*
 * Places a new tower from the slot bar. A press on an affordable slot takes an idle tower from the
 * map, gives it that slot's animation, snaps it to the touched cell and shows the grid. Each
 * release snaps it again and tints it green or red by whether the cell can be built on. The next
 * drag builds it there or deactivates it, then drops the held tower and hides the grid. The slot
 * bar is hidden while a tower is held, and onUse loads its image and anchors it to the screen
 * bottom.
 */
package unnamed;

public class TowerPlacer extends SlotPanel {
    private GameImage slotImage;
    /**
     * Non-null only between a successful press and the next drag; release and drag do nothing
     * while it is null.
     */
    private Tower tower = null;

    private int slotX = 0, slotY = 0;//初始位置的偏差
    /**
     * The cell last computed by placeTower. handleDrag decides whether to build from these values,
     * not from the drag point.
     */
    private int gridRow = 0, gridCol = 0;//放塔的网格


    public TowerPlacer(GameRoot game) {
        super(game);
    }

    /**
     * The x position comes from the column and the y position from the row. Row 2, column 3
     * with 40×40 cells gives (120, 80).
     */
    private void placeTower(TouchPoint point, GameMap map) {
        int cellWidth = map.getTileWidth();
        int cellHeight = map.getTileHeight();

        gridRow = map.toRow(point);
        gridCol = map.toColumn(point);

        tower.setPosition(cellWidth * gridCol, cellHeight * gridRow);
    }

    private void clearSlot() {
        gridRow = 0;
        gridCol = 0;
        // Clears the tint set on release before the reference is dropped.
        tower.setEffect(false, -1);
        tower = null;
    }

    public Tower getHeldTower() {
        return tower;
    }

    @Override
    public void draw(Graphics graphics) {
        if (tower == null) {
            // The bar is drawn 20 px lower than slotY, while handlePress looks up slots at slotY
            // itself.
            drawSlots(graphics, slotImage, slotX, slotY + 20);
        }
    }

    @Override
    public boolean handlePress(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);
        String slot = findSlotAt(point, slotX, slotY);
        if (slot != null && canAfford(slot)) {
            GameMap map = world.getMap();
            this.tower = map.findIdleTower();
            //点击底部菜单塔，显示点击的塔
            try {
                // A failure setting the animation is only printed, and placement carries on with
                // the tower as it was.
                this.tower.setAnimationName(slot);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            placeTower(point, map);
            // 绘制网格线
            map.setShowGrid(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean handleDrag(TouchInput touch) {
        if (tower == null) {
            return false;
        }
        GameMap map = world.getMap();

        // Uses the cell from the last placeTower call. A cell that can't be built on discards the
        // tower instead of building it.
        if (map.isBuildable(gridRow, gridCol)) {
            map.buildTower(tower);
        } else {
            tower.deactivate();
        }
        clearSlot();
        // 隐藏格格网格线
        map.setShowGrid(false);
        return true;
    }

    @Override
    public boolean handleRelease(TouchInput touch) {
        if (tower == null) {
            return false;
        }
        TouchPoint point = touch.getPointer(0);


        GameMap map = world.getMap();
        placeTower(point, map);


        // 绘制蒙版颜色,如果网格可以放置塔,则颜色为绿色,否则为红色
        int maskColor = map.isBuildable(gridRow, gridCol)
                ? 0x00FF00
                : 0xFF0000;
        tower.setEffect(true, maskColor);
        return true;
    }

    @Override
    public void onUse() {
        slotImage = ImageCache.getInstance().getCachedImage("/game/slot.png");
        slotX = 0;
        slotY = GameLoop.getInstance().getScreenHeight() - slotImage.getHeight();
    }
}
