/*
 * Upgrade and sell panel for a selected tower, placed at the bottom-centre of the screen on the
 * defence frame image. drawContent paints the frame, the current upgrade skin and the sell skin,
 * then the tower's damage, range and fire interval. When another step exists it also shows the
 * next step's values and the upgrade price. Showing the panel turns off the game's touch handler,
 * and hiding it turns it back on. handleDrag upgrades, sells, or closes the panel when a touch
 * lands outside the frame.
 */
package unnamed;

public class UpgradePanel extends BaseWidget {
    private GameImage frameImage = null;

    public UpgradePanel(GameRoot game) {
        super(game);
    }

//绘制塔的属性，点击塔，显示加成
    private void drawStats(Graphics graphics) {
        // Nothing is drawn unless isAlive() is true.
        if (isAlive()) {
            Font font = Font.getDefault();
            graphics.setColor(0x00FF00);
            graphics.drawText(
                    model.getDamage() + "",
                    88,
                    86,
                    0x14
            );
            graphics.drawText(
                    model.getRange() + "",
                    88,
                    133,
                    0x14
            );
            graphics.drawText(
                    model.getFireInterval() + "",

                    98,
                    178,
                    0x14
            );
            //是否可以升级
            if (!model.isLastStep()) {

                int index = model.getIndex();
                int nextIndex = model.getIndex() + 1;
                graphics.setColor(0xff0000);


                // Each arrow value goes after the current value's text plus two spaces, measured
                // with the default font. If "120  " measures 40 px, the damage arrow is drawn at x
                // = 88 + 40 = 128.
                int drawx = font.getTextWidth(model.getDamage() + "  ");

                graphics.drawText(
                        "->" + model.getPowerOf(nextIndex),
                        +88 + drawx, 86,
                        0x14);

                int drawx2 = font.getTextWidth(model.getRange() + "  ");
                graphics.drawText(
                        "->" + model.getRangeOf(nextIndex),
                        +88 + drawx2,
                        133,
                        0x14);

                int drawx3 = font.getTextWidth(model.getFireInterval() + "  ");
                graphics.drawText(
                        "->" + model.getFireIntervalOf(nextIndex),
                        +98 + drawx3,
                        178,
                        0x14);

                //升级所需金币
                graphics.setColor(0xffffff);
                // The label starts 80 px left of the frame's centre and the price 45 px right of
                // it, both at y=0.
                graphics.drawText(
                        "升级所需金币:",
                        frameImage.getWidth() / 2 - 80,
                        0,
                        0x14
                );

                graphics.setColor(0xff0000);
                // hasStepData picks the price at the current index; otherwise the price at the
                // next index is shown.
                graphics.drawText(

                        " " + (model.hasStepData()
                                ? model.getPriceOf(index)
                                : model.getPriceOf(nextIndex)),
                        frameImage.getWidth() / 2 + 45,
                        0,
                        0x14

                );
            }

            //Is it attack land or air
            String str = null;

            // Weapon types 0, 1 and 2 give ground, air and both. Any other value leaves str null.
            switch (model.getWeaponType()) {
                case 0:
                    str = "对地";
                    break;
                case 1:
                    str = "对空";
                    break;
                case 2:
                    str = "对地,对空";
                    break;
            }

            graphics.setColor(0x00FF00);
            graphics.drawText(
                    str,
                    236,
                    110,
                    0x14
            );
        }
    }

    @Override
    public void onEnter() {
        ImageCache imageCache = ImageCache.getInstance();
        frameImage = imageCache.getCachedImage("/game/defence_frame.png");
        upSkin = imageCache.getCachedImage("/game/rect_level_up.png");
        disabledSkin = imageCache.getCachedImage("/game/rect_level_up_unable.png");
        maxLevelSkin = imageCache.getCachedImage("/game/rect_max_level.png");
        sellSkin = imageCache.getCachedImage("/game/rect_sell.png");
    }

    @Override
    public void setActive(boolean active) {

        // Keeps this panel and the game's touch handler from being active together, and updates
        // the handler before the base state changes.
        SlotPanel panel = world.getTouchHandler();
        if (active) {
            panel.setActive(false);
        } else {
            panel.setActive(true);
        }

        super.setActive(active);
    }

    @Override
    public void drawContent(Graphics graphics) {
        graphics.setAlpha(150);

        // 背景
        graphics.drawImage(frameImage, 0, 0, 0x14);
        // 升级按钮
        graphics.drawImage(currentSkin, upgradeButtonPos.getX(), upgradeButtonPos.getY(), 0x14);
        // 卖出按钮
        graphics.drawImage(sellSkin, sellButtonPos.getX(), sellButtonPos.getY(), 0x14);

        drawStats(graphics);
    }

    @Override
    public boolean handleDrag(TouchInput touch) {
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        TouchPoint point = touch.getPointer(0);
        // Button boxes are offsets from the panel's position, so they follow setPosition in
        // onShow. An upgrade needs another step and enough funds; otherwise the touch is consumed
        // with no change.
        if (Collision.pointInRect(point.getX(), point.getY(), getX() + upgradeButtonPos.getX(), getY() + upgradeButtonPos.getY(), currentSkin.getWidth(), currentSkin.getHeight())) {
            if (!model.isLastStep() && model.canAffordUpgrade()) {
                model.advance();//升级
            }
        } else if (Collision.pointInRect(point.getX(), point.getY(), getX() + sellButtonPos.getX(), getY() + sellButtonPos.getY(), sellSkin.getWidth(), sellSkin.getHeight())) {
            model.sell();//卖出
            // setActive(false) also reactivates the touch handler.
            setActive(false);//隐藏升级面板
        } 

        else if (!Collision.pointInRect(point.getX(), point.getY(), screenWidth - frameImage.getWidth() >> 1, screenHeight - frameImage.getHeight(), frameImage.getWidth(), frameImage.getHeight())
        ) {
            setActive(false);//隐藏升级面板
        }   
        // Always returns true, so touches inside the frame that miss both buttons are consumed
        // too.
        return true;
    }

    @Override
    public void onShow() {
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();

        // (screenWidth - frame width) >> 1 centres the frame horizontally, and its bottom edge
        // meets the screen bottom.
        setPosition(screenWidth - frameImage.getWidth() >> 1, screenHeight - frameImage.getHeight());//升级面板放在屏幕中心下部

    }

    @Override
    public void placeUpgradeButton() {

        // The upgrade button sits at (10, 20) inside the frame.
        upgradeButtonPos.setX(10);
        upgradeButtonPos.setY(20);
    }


    @Override
    public void placeSellButton() {

        // Places the sell button 10 px from the frame's right edge using maxLevelSkin's width. A
        // 300 px frame and a 60 px skin give 230.
        sellButtonPos.setX(frameImage.getWidth() - 10 - maxLevelSkin.getWidth());
        sellButtonPos.setY(20);
    }
}
