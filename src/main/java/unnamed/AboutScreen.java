/*
 * Shows a fixed about page over the menu background and returns to the main menu through the host
 * scene. draw centres six text lines in a bold 32-pt font below a title banner. Touches are acted
 * on in handleDrag, while handlePress and handleRelease return false and consume nothing. A drag
 * inside the top-left 50×50 square also calls clearSlots on the SlotStore singleton. The back key
 * is checked in update.
 */
package unnamed;

import android.graphics.Typeface;

public class AboutScreen extends SpriteGroup {

    //应用字体来绘制文本
    Font textStyle = Font.create(Font.FACE_SYSTEM, Typeface.BOLD, 32);

    private GameScene2 host;//游戏场景
    private MenuImages assets;//游戏里的图片

    public AboutScreen(GameScene2 host) {
        this.host = host;
        assets = MenuImages.getInstance();
    }

    @Override
    public void draw(Graphics graphics) {
        graphics.setFont(textStyle);
        int screenWidth = GameLoop.getInstance().getScreenWidth();
        int screenHeight = GameLoop.getInstance().getScreenHeight();
        //绘制背景图
        graphics.drawImage(assets.menuHAOBackground, 0, 0, 0);
        //绘制返回按钮
        graphics.drawImage(assets.backButton, screenWidth, screenHeight, 40);
        //绘制菜单编号
        graphics.drawImage(assets.menuTextBackground, screenWidth / 2, 30, 0x11);
        // Line i is centred horizontally at y = i*35 + 100, so the six lines fall at 100, 135 and
        // so on down to 275.
        String[] infoText = new String[]{"游戏关于","中文名称：示例游戏","应用类型:Andorid单机游戏","公司名称:示例软件公司","客服电话:000-00000000-000","客服邮箱:support@mail.example"};

        graphics.setColor(0xffca15);

        for (int i = 0; i < infoText.length; i++) {
            graphics.drawText(infoText[i], screenWidth / 2, i * 35 + 100, 17);
        }
    }

    @Override
    public boolean handlePress(TouchInput touch) {
        return false;
    }

    @Override
    public void update() {
        super.update();
        // Checked on each update, after super.update() has run.
        if (InputState.isKeyDown(524288)) {//返回主菜单
            host.showMainMenu();
        }
    }

//拖动鼠标
    @Override
    public boolean handleDrag(TouchInput touch) {//当鼠标拖过这个状态时
        TouchPoint point = touch.getPointer(0);
        SlotStore slotStore = SlotStore.getInstance();
        //清空数据库，再正确位置点击鼠标
        if (Collision.pointInRect(point.getX(), point.getY(), 0, 0, 50, 50)) {
            slotStore.clearSlots();
        }
        //应用当前屏幕的高度
        int screenHeight = GameLoop.getInstance().getScreenHeight();
        int screenWidth = GameLoop.getInstance().getScreenWidth();

        // The hit box starts 30 px left of and above the button's corner and is 30 px larger, so
        // it ends at the screen edge. Take an 800×480 screen and 60×40 buttons: xpos 740 and ypos
        // 440 give a box from x 710 to 800 and y 410 to 480.
        int ypos = screenHeight - assets.yesButton.getHeight();
        int xpos = screenWidth - assets.yesButton.getWidth();
        //鼠标放在正确的位置，返回主菜单界面
        if (Collision.pointInRect(point.getX(), point.getY(), xpos - 30, ypos - 30, assets.yesButton.getWidth() + 30, assets.backButton.getHeight() + 30)) {
            host.showMainMenu();
            return true;
        }
        return false;
    }

//松开鼠标
    @Override
    public boolean handleRelease(TouchInput touch) {
        return false;
    }
}
