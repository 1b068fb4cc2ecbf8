package unnamed;

/**
 * Draws its AnimationPlayer at the local origin, so callers translate the graphics to the sprite's
 * position first, as SpriteList does. The player is null until loadAnimation runs, and only draw,
 * drawRotated and update check for that.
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
     * rotation reaches AnimationPlayer.drawRotated, which applies it for this one draw only.
     */
    public void drawRotated(final Graphics graphics, final int rotation) {
        if (this.player != null) {
            this.player.drawRotated(graphics, 0, 0, rotation);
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

    public void playAction(final int actionId, final int repeatCount) {
        this.player.play(actionId, repeatCount);
    }

    public void loadAnimation(final String name) {
        this.player = new AnimationPlayer(FrameAnimationCache.getInstance().getAnimation(name));
    }

    public short[] getCollisionBoxes(final int type, final int index) {
        return this.player.getCollisionBoxes(type, index);
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    /**
     * True if any bit of mask is set, not all of them; mask 0x3 matches flags 0x1.
     */
    public boolean hasFlag(final int mask) {
        return (this.flags & mask) != 0x0;
    }

    public boolean isInAction(final int actionId) {
        return this.player.isAction(actionId);
    }

    public void setFrameIndex(final int frameIndex) {
        this.player.setFrameIndex(frameIndex);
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
