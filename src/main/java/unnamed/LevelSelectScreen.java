/*
 * Shows the levels as a carousel of three thumbnails (previous, selected, next, wrapping around at
 * both ends) and lets the player swipe between them and start an unlocked one. The constructor
 * loads an enabled and a disabled thumbnail for each scene, and layoutCarousel places the three
 * slots around the screen centre. A press records dragStartX, and a long enough release calls
 * moveToIndex. moveToIndex shifts the slot positions by one and leaves centerX off-centre, and
 * animateScroll in each update slides all three back by at most 48 px. The back and new-game
 * buttons are tested in handleDrag.
 */
package unnamed;

import android.graphics.Typeface;

import java.util.Vector;

// 显示用户选择的级别和触摸事件映射到以前的动作
public class LevelSelectScreen extends SpriteGroup {
    private GameScene2 host;
    private MenuImages assets;
    private SlotStore levelSet;
    private GameData levelStore;

    /**
     * thumbnails[i][0] is the enabled image and thumbnails[i][1] the disabled one; selectionFrame
     * picks the column.
     */
    private GameImage[][] thumbnails;
    private int thumbWidth;
    private int thumbHeight;
    /**
     * selectedIndex is the level in the centre slot. focusedIndex is the one drawn with its
     * enabled image, and it lags behind during a slide.
     */
    private int selectedIndex;//选择的当前级别
    private int levelCount = 0;//全部关卡
    private int focusedIndex;//当前级别
    /**
     * leftX, centerX and rightX are the x positions of the three carousel slots, and animateScroll
     * moves them by the same amount.
     */
    private int leftX;//左侧网格
    private int centerX;//中心网格
    private int rightX;//右侧网格
    /**
     * No method of this class reads it.
     */
    public static int initialIndex = 0;//开始关卡
    /**
     * -1 means a release must not swipe. handleDrag and each completed swipe set it, so a release
     * after a drag never moves the carousel.
     */
    private float dragStartX = 0;
    Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 20);


    public LevelSelectScreen(GameScene2 host) {
        super();
        this.host = host;
        assets = MenuImages.getInstance();
        levelSet = SlotStore.getInstance();
        levelStore = GameData.getInstance();

        // load thumbnails
        final Vector scenes = levelStore.getScenes();
        levelCount = scenes.size();
        // With no scenes, the array is empty and reading thumbnails[0][0] below throws
        // ArrayIndexOutOfBoundsException.
        thumbnails = new GameImage[levelCount][2];
        for (int i = 0; i < thumbnails.length; i++) {
            TowerCard setting = (TowerCard) scenes.elementAt(i);
            thumbnails[i][0] = MenuImages.loadImage(setting.getEnableIcon());
            thumbnails[i][1] = MenuImages.loadImage(setting.getUnableIcon());
        }
        thumbWidth = thumbnails[0][0].getWidth() + 5;
        thumbHeight = thumbnails[0][0].getHeight();

        layoutCarousel();
    }

    private void layoutCarousel() {
        selectedIndex = 0;

        centerX = GameLoop.getInstance().getScreenWidth() / 2;

        int gap = 5;

        // Each neighbour sits half the sum of the two widths plus a 5 px gap from the centre. On a
        // 480 px screen with 200 px thumbnails, centerX is 240, leftX is 35 and rightX is 445.
        leftX = centerX - (getThumbWidth(selectedIndex) + getThumbWidth(prevIndex(selectedIndex))) / 2 - gap;
        rightX = centerX + (getThumbWidth(selectedIndex) + getThumbWidth(nextIndex(selectedIndex))) / 2 + gap;
    }

    private int getThumbWidth(int i) {
        return thumbnails[i][0].getWidth();
    }

    private void drawCarousel(Graphics g) {
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        // All three thumbnails share one y, and selectionFrame chooses enabled or disabled art for
        // each.
        g.drawImage(thumbnails[selectedIndex][selectionFrame(selectedIndex)], centerX, screenHeight / 2 + 20, 0x03);

        int i = prevIndex(selectedIndex);
        g.drawImage(thumbnails[i][selectionFrame(i)], leftX, screenHeight / 2 + 20, 0x03);

        i = nextIndex(selectedIndex);
        g.drawImage(thumbnails[i][selectionFrame(i)], rightX, screenHeight / 2 + 20, 0x03);
    }

//拖动效果
    private void animateScroll() {

        int screenWidth = GameLoop.getInstance().getScreenWidth();

        // focusedIndex catches up with selectedIndex once the centre slot is within 48 px of the
        // screen centre, so the enabled art appears near the end of a slide.
        if (Math.abs(centerX - screenWidth / 2) < 48) {
            focusedIndex = selectedIndex;
        }

        // 如果鼠标被拖动
        if (centerX != screenWidth / 2) {
            // Each step is capped at 48 px, and the last step equals the distance left, so the
            // slot never overshoots. From 100 px away the steps are 48, 48 and 4.
            int delta = Math.abs(centerX - screenWidth / 2);
            if (delta > 48) {
                delta = 48;
            }
//关卡滑动的情况
            if (centerX > screenWidth / 2) {
                centerX -= delta;
                leftX -= delta;
                rightX -= delta;
            } else {
                centerX += delta;
                leftX += delta;
                rightX += delta;
            }
        }
    }


//切换到新的关卡
    private void moveToIndex(int newFocusedIndex) {
        if (selectedIndex == newFocusedIndex) {//如果等级滑动选择等于新的聚焦等级
            return;     ///勿选同一级别
        }

        // The direction comes from whether the new index is the wrapped successor. With 2 levels
        // both neighbours are the same index, so this is always true. With 1 level the early
        // return above fires.
        boolean toNext = (selectedIndex + 1) % levelCount == newFocusedIndex;

        int oldIndex = selectedIndex;

        selectedIndex = newFocusedIndex;
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        if (toNext) {
            //如果到下一个聚焦关卡
            leftX = centerX;    ///中央网格向左横移
            centerX = rightX;    //右边的网格向中间走

            int gap = 5;
            rightX = centerX + (getThumbWidth(selectedIndex) + getThumbWidth(nextIndex(selectedIndex))) / 2 + gap;

            focusedIndex = oldIndex;
        } else {
            // Mirror of the branch above: the old centre becomes the right slot, and a new left x
            // is computed for the new predecessor.
            rightX = centerX;
            centerX = leftX;

            int gap = 5;
            leftX = centerX - (getThumbWidth(selectedIndex) + getThumbWidth(prevIndex(selectedIndex))) / 2 - gap;

            focusedIndex = oldIndex;
        }
    }

    /**
     * Wraps below zero, so prevIndex(0) is levelCount - 1.
     */
    private int prevIndex(int index) {
        int prevIndex = index - 1;
        return prevIndex < 0
                ? prevIndex + levelCount
                : prevIndex;
    }

    private boolean onSelectTouch(TouchInput touch) {
        TouchPoint point = touch.getPointer(0);
        final int screenWidth = GameLoop.getInstance().getScreenWidth();
        final int screenHeight = GameLoop.getInstance().getScreenHeight();

        int xpos = 0;
        // The back button sits at the bottom-left corner and is tested before the lock check, so
        // it works on any level.
        int ypos = screenHeight - assets.backButton.getHeight();//返回键按钮坐标
        if (Collision.pointInRect(point.getX(), point.getY(), xpos, ypos, assets.backButton.getWidth(), assets.backButton.getHeight())) {//如果有鼠标按下

            host.showMainMenu();//显示主菜单

            return true;   //表示事件处理已完成
        }
        // Levels above SlotStore's getMaxLevel are locked, and the start button is not tested for
        // them.
        if (selectedIndex < 0 || selectedIndex > levelSet.getMaxLevel()) {
            ///选择关卡不能处理触摸单击事件
            return false;
        }

        // 尝试选择新游戏按钮
        xpos = screenWidth - assets.newGameButton.getWidth();//开始游戏按钮坐标
        ypos = screenHeight - assets.newGameButton.getHeight();
        if (Collision.pointInRect(point.getX(), point.getY(), xpos, ypos, assets.newGameButton.getWidth(), assets.newGameButton.getHeight())) {//如果选中新游戏按钮
            // The level is stored before branching, so both paths run with it already set.
            levelSet.updateLevel(selectedIndex);//更新选择级别

            // When isDefenceChooseable() is true the host's showTowerChoice() follows. Otherwise
            // slots are filled from the towers and LoadingScreen(2) starts.
            if (GameData.getInstance().isDefenceChooseable()) {
                host.showTowerChoice(); //显示等级选择界面
            }
            else if(selectedIndex<=levelSet.getMaxLevel()){
                SlotStore.getInstance().addFromTowers();
                GameLoop.getInstance().setScene(new LoadingScreen(2));  //直接进入等级界面
            }
                // Returns true whichever branch ran.
                return true;   //消息已处理
        }
        return false;                ///不要处理这件事
    }

//下一个关卡索引，到末尾后回到开头
    private int nextIndex(int index) {
        // Wraps past the end, so nextIndex(levelCount - 1) is 0.
        int nextIndex = index + 1;
        return nextIndex > levelCount - 1
                ? nextIndex - levelCount
                : nextIndex;
    }

//根据选择获取选择索引以选择启用或禁用缩略图
    public int selectionFrame(int thumbIndex) {
        // Only focusedIndex gets frame 0, the enabled image. Every other thumbnail gets frame 1,
        // including the centre one while it is sliding in.
        return focusedIndex == thumbIndex
                ? 0
                : 1;
    }

    @Override
    public void draw(Graphics graphics) {
        graphics.setFont(this.textStyle);
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();


        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, screenWidth, screenHeight);

        //绘制选择关卡标题
        final int albumY = 0;
        graphics.drawImage(assets.chooseLevelTitle, screenWidth / 2, albumY, 17);
//绘制轮播感应区的位置
        drawCarousel(graphics);
        // A level icon is drawn only for indices 0 to 8. Every case centres it by levelOneIcon's
        // width.
        switch (selectedIndex) {    //选择的当前关卡
            case 0:
                graphics.drawImage(assets.levelOneIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第一张缩略图

                break;
            case 1:
                graphics.drawImage(assets.levelTwoIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20); //载入第二张缩略图

                break;
            case 2:
                graphics.drawImage(assets.levelThreeIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第三张缩略图

                break;
            case 3:
                graphics.drawImage(assets.levelFourIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第四张缩略图

                break;
            case 4:
                graphics.drawImage(assets.levelFiveIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20); //载入第五张缩略图

                break;
            case 5:
                graphics.drawImage(assets.levelSixIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第六张缩略图

                break;
            case 6:
                graphics.drawImage(assets.levelSevenIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20); //载入第七张缩略图

                break;
            case 7:
                graphics.drawImage(assets.levelEightIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第八张缩略图

                break;
            case 8:
                graphics.drawImage(assets.levelNineIcon, screenWidth / 2 - assets.levelOneIcon.getWidth() / 2, 20, 20);//载入第九张缩略图

                break;
        }
        graphics.drawImage(assets.backButton, 0, GameLoop.getInstance().getScreenHeight(), 36);//返回按钮
        // A locked level shows the unlock icon at alpha 127 instead of the start button. The alpha
        // is not set back here.
        if (selectedIndex <= levelSet.getMaxLevel()) { //如果选择的关卡已解锁
            graphics.drawImage(assets.newGameButton, screenWidth, screenHeight, 40);

        } 
        //未解锁示意图
        else{
            graphics.setAlpha(127);
            graphics.drawImage(assets.unlockIcon,screenWidth/2,screenHeight/2+30,0x03);
        }

    }

    @Override
    public boolean handlePress(TouchInput touch) {
        // Stores the press x, truncated to an int, as the swipe origin. It returns false, so the
        // press is not consumed.
        dragStartX = (int) touch.getPointer(0).getX();
        return false;
    }

    @Override
    public void update() {
        animateScroll();
        super.update();
        if (InputState.isKeyDown(524288)) { //返回到主菜单画面
            host.showMainMenu();
        }
    }

    @Override
    public boolean handleDrag(TouchInput touch) {
        // Clearing dragStartX before the button tests means a release after a drag never swipes.
        dragStartX = -1;    //尽量不要进入缩略图Carousel处理
        return onSelectTouch(touch);
    }

    @Override
    public boolean handleRelease(TouchInput touch) {
        if (dragStartX == -1) {
            return false;
        }
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        // Releases are ignored while a slide is still running, so swipes cannot pile up.
        if (centerX != screenWidth / 2) {
            return false;
        }		// 正在滚动
        TouchPoint point = touch.getPointer(0);

        // A swipe needs at least 56 px of horizontal travel. Dragging right goes to the previous
        // level and dragging left to the next: a press at 300 and a release at 200 give -100, so
        // the carousel moves to the next level.
        if (Math.abs(dragStartX - point.getX()) < 56) {    //拖动距离不足时不切换
            return false;
        }

        if (point.getX() - dragStartX > 0) {
            moveToIndex(prevIndex(selectedIndex));
            // Reset so that another release without a new press does nothing.
            dragStartX = -1;
            return true;
        } else {
            moveToIndex(nextIndex(selectedIndex));
            dragStartX = -1;
            System.out.println("currentIndex====" + selectedIndex);
            return true;
        }
    }
}
