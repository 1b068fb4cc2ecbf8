/*
 * Lets the player choose which towers fill the level's slots before a challenge starts. draw
 * paints the unlocked tower icons from GameData in a grid 8 wide, the slot row at y=400 read from
 * SlotStore, and a button in the bottom-right corner. handleDrag sends a touch first to tower
 * selection, then to slot removal, then to the start button, and stops at the first one that
 * returns true. The choices live in the SlotStore singleton. The start button replaces the scene
 * with LoadingScreen(2), and the back key sends the host to the level carousel.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Vector;

public class ChallengeScreen extends SpriteGroup {
    Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 20);

    /**
     * Public, and no method of this class reads it. It stays null until selectTower succeeds.
     */
    public String selectedInfo = null;

    private GameScene2 host;
    private MenuImages assets;
    private GameData levelStore;

    public ChallengeScreen(GameScene2 host) {
        this.host = host;
        assets = MenuImages.getInstance();
        levelStore = GameData.getInstance();
    }

    /**
     * The hit box is the back button image's size, placed in the bottom-right corner. A hit
     * replaces the whole scene and consumes the touch.
     */
    private boolean tryStartLevel(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);
        // The bottom-right button starts the chosen level, as LevelSelectScreen does.
        int xpos = GameLoop.getInstance().getScreenWidth() - assets.backButton.getWidth();
        int ypos = GameLoop.getInstance().getScreenHeight() - assets.backButton.getHeight();
        if (!Collision.pointInRect(point.getX(), point.getY(), xpos, ypos, assets.backButton.getWidth(), assets.backButton.getHeight())) {
            return false;
        }
        GameLoop.getInstance().setScene(new LoadingScreen(2));
        return true;
    }


    //将防御塔面板中的位置映射到塔的ID
    private boolean selectTower(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);
        // Rejects points left of x=86 or above y=192. These are the same offsets draw uses for the
        // grid (40+46 and 135+57).
        if (point.getX() < 86 || point.getY() < 192) {
            return false;
        }

        // Turns the point into a cell, with a 55 px column pitch (96-41) and a 50 px row pitch
        // (105-55), from an origin at (81, 190). A touch at (200, 250) gives xs=119 and ys=60, so
        // column 2, row 1 and index 10.
        int xs = (int) point.getX() - 40 - 41;
        int ys = (int) point.getY() - 135 - 55;
        int x = xs / (96 - 41);
        int y = ys / (105 - 55);

//映射到塔的ID
        int index = y * 8 + x;

        Vector towers = levelStore.getDefences();
        // Any index outside the defence list is ignored. This includes touches below the last row.
        if (index < 0 || index > towers.size() - 1) {
            return false;
        }

        TowerData tower = (TowerData) towers.elementAt(index);
        String towerID = tower.getId();

        //锁定的塔不能选择
        if (towerID == null || tower.getLock() == 1) {
            return false;
        }

        //把塔加入插槽
        SlotStore slotStore = SlotStore.getInstance();
        slotStore.addSlot(towerID);

        // selectedInfo holds the description of the tower added last.
        selectedInfo = levelStore.getDefenceDescription(towerID);

        System.out.println("count======" + selectedInfo);


        return true;
    }

//从插槽中移除一个塔
    private boolean removeSlotItem(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);

        // The slot row starts at (64, 400), the same origin draw uses for the slot cells.
        if (point.getX() < 64 || point.getY() < 400) {
            return false;
        }

        int xs = (int) point.getX() - 64;
        int ys = (int) point.getY() - 400;

        // The cell size is the grid icon's size. With a 50×50 icon, a touch at (180, 420) gives
        // xs=116 and ys=20, so column 2, row 0 and slot index 2.
        int x = xs / assets.gridIcon.getWidth();
        int y = ys / assets.gridIcon.getHeight();
        int index = y * 8 + x;
        SlotStore slotStore = SlotStore.getInstance();

        if (index < 0 || index >= slotStore.getMaxSlots()) {
            return false;
        }

        String removedTowerID = slotStore.getSlotAt(index);
        // "none" marks an empty slot, the same marker draw checks. Tapping an empty slot therefore
        // changes nothing and lets the touch go on to the start-button test.
        if (removedTowerID == null || "none".equals(removedTowerID)) {
            return false;
        }

        slotStore.clearSlot(index);
        return true;
    }

    @Override
    public void draw(Graphics graphics) {
        graphics.setFont(textStyle);

        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        graphics.setColor(0x0075a9);
        graphics.fillRect(0, 0, screenWidth, screenHeight);  //绘制填充屏幕

        //绘制选择关卡标题
        graphics.drawImage(assets.chooseLevelTitle, 0, 0, 0);

        // One animation holds every tower icon, and drawById picks each icon by its frame id.
        String iconAnimationId = levelStore.getIconAnimationId();
        FrameAnimation defenceIconAnim = FrameAnimationCache.getInstance().getAnimation(iconAnimationId);

// 绘制防御塔图标，每行8个
        Vector towers = levelStore.getDefences();
        for (int iii = 0; iii < towers.size(); iii++) {
            TowerData s = (TowerData) towers.elementAt(iii);
            // A locked tower leaves its cell blank but keeps its index, so the towers after it do
            // not shift into the gap.
            if (s.getLock() == 1) {
                continue;
            }
            int row = iii / 8;
            int col = iii % 8;
            // The column pitch is the icon width plus 2 px. A 48 px icon puts column 3 at x = 87 +
            // 6 + 144 = 237. Rows step down by the icon height from y=192.
            int xx = 40 + 46 + 1 + col * (1) * 2 + assets.gridIcon.getWidth() * col;
            int yy = 135 + 57 + row * assets.gridIcon.getHeight();
            defenceIconAnim.drawById(graphics, s.getIconId(), xx, yy);
        }


//插槽回顾面板
        for (int i = 0; i < levelStore.getSlotCount(); i++) {
            int x = 64 + assets.gridIcon.getWidth() * i;
            graphics.drawImage(assets.gridIcon, x, 400, 0);

            String defenceName = SlotStore.getInstance().getSlotAt(i);
            if (!"none".equals(defenceName)) {    //如果插槽不为空
                int defenceIconId = levelStore.getDefenceIconIdByName(defenceName);
                defenceIconAnim.drawById(graphics, defenceIconId, x + 5, 400 + 4);
            }
        }
//右下角取消图标
        graphics.drawImage(assets.backButton,screenWidth, screenHeight, 40);
        graphics.setColor(0xffca15);
        graphics.drawText("欢迎参加挑战赛！", 110, 50, 0x24);
    }

    @Override
    public boolean handlePress(TouchInput touch) {
        return false;
    }


    @Override
    public void update() {
        super.update();
        // Unlike the other screens, the back key here goes to the level carousel, not the main
        // menu.
        if (InputState.isKeyDown(524288)) {//返回暂停界面
            host.showLevelCarousel();
        }
    }


    @Override
    public boolean handleDrag(TouchInput touch) {
        // The order matters: a handler that returns true stops the chain, so a point that selects
        // a tower is never tested against the slot row or the start button.
        if (selectTower(touch)) {
            return true;
        }
        if (removeSlotItem(touch)) {
            return true;
        }

        if (tryStartLevel(touch)) {
            return true;
        }
        return false;
    }


    @Override
    public boolean handleRelease(TouchInput touch) {
        return false;
    }
}
