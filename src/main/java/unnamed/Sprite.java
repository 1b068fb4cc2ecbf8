package unnamed;

/**
 * Draws its AnimationPlayer at the local origin, so callers translate the graphics to the sprite's
 * position first, as SpriteList does. The player is null until loadAnimation runs, and only draw,
 * drawWithAlpha and update check for that.
 */
public class Sprite extends Entity
{

    protected String animationName;
    protected AnimationPlayer player;

    protected int flags;


    public Sprite() {
        this.player = null;
        this.flags = 0;
        this.activate();
    }

    // inherite from Entity
    @Override
    public void draw(final Graphics graphics) {
        if (this.player != null) {
            this.player.draw(graphics, 0, 0);
        }
    }

    /**
     * n reaches AnimationPlayer.drawWithAlpha, which applies it as a rotation for this one draw.
     */
    public void drawWithAlpha(final Graphics graphics, final int n) {
        if (this.player != null) {
            this.player.drawWithAlpha(graphics, 0, 0, n);
        }
    }

    public void setAnimationName(final String animationName) throws Exception {
        this.animationName = animationName;
    }

    public void setFlipX(final boolean flipX) {
        this.player.setFlipX(flipX);
    }

    @Override
    public void update() {
        if (this.player != null) {
            this.player.updateFrame();
        }
    }

    public void playAction(final int n, final int n2) {
        this.player.play(n, n2);
    }

    public void loadAnimation(final String s) {
        this.player = new AnimationPlayer(FrameAnimationCache.getInstance().getAnimation(s));
    }

    public short[] getCollisionBoxes(final int n, final int n2) {
        return this.player.getCollisionBoxes(n, n2);
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * True if any bit of n is set, not all of them; n 0x3 matches flags 0x1.
     */
    public boolean hasFlag(final int n) {
        return (this.flags & n) != 0x0;
    }

    public boolean isInAction(final int n) {
        return this.player.isAction(n);
    }

    public void setFrameIndex(final int n) {
        this.player.setFrameIndex(n);
    }

    public void reset() {
        this.deactivate();
    }


    // getter
    public String getAnimationName() {
        return this.animationName;
    }

    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    public int getActionIndex() {
        return this.player.getActionIndex();
    }
}
