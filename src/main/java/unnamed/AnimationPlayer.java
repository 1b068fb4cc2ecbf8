/*
 * Plays one action of a FrameAnimation. playAction picks the action and repeat count, and
 * updateFrame, called once per tick, walks frameIndex through the action's (frame, ticks) pairs.
 * draw, drawRotated and getCollisionBoxes pass the current action and frame to the shared
 * FrameAnimation. Only the low 16 bits of an action id are kept as actionIndex, which stays -1
 * until a valid action is chosen.
 */
package unnamed;

public class AnimationPlayer
{

    private int actionIndex;
    private int frameIndex;
    private int frameTick;
    /**
     * Counts down only at the end of the last frame and only while positive.
     */
    private int repeatCount;
    private boolean playing;
    private boolean flipX;
    private boolean flipY;
    private FrameAnimation frameAnimation;


    public AnimationPlayer() {
        this.frameTick = 0;
        this.frameIndex = 0;
        // -1 means no action, for which FrameAnimation.drawActionFrame draws nothing.
        this.actionIndex = -1;
        this.repeatCount = 0;
        this.playing = false;
        this.flipX = false;
        this.flipY = false;
    }

    public AnimationPlayer(final FrameAnimation frameAnimation) {
        this.frameTick = 0;
        this.frameIndex = 0;
        this.actionIndex = -1;
        this.repeatCount = 0;
        this.playing = false;
        this.flipX = false;
        this.flipY = false;
        this.frameAnimation = frameAnimation;
    }

    private boolean isValidActionId(final int actionId) {
        boolean valid = true;
        // The shift is masked to the top byte, so ids from FrameAnimation.getActionId pass, and
        // the 0 it gives for an unknown name fails.
        if ((actionId >> 24 & 0xFF) != 0xC) {
            valid = false;
            System.out.println("This is not valid action!!!!!");
        }
        return valid;
    }

    public int getActionIndex() {
        return this.actionIndex;
    }

    public void play(final int actionId, final int repeatCount) {
        this.playAction(actionId, repeatCount, false);
    }

    /**
     * actionId -1 keeps the current action. repeatCount 0 stops, a positive count plays that
     * many loops, and a negative one loops until replaced. restart goes back to frame 0;
     * otherwise the frame is kept unless playback had stopped with no repeats left.
     */
    public void playAction(final int actionId, final int repeatCount, final boolean restart) {
        int newActionIndex = 0;
        // An id that fails the top-byte check returns before any state changes.
        if (actionId != -1 && (newActionIndex = this.toActionIndex(actionId)) == -1) {
            return;
        }
        // Replaying the current action falls through to the else branch, so its frame is kept
        // rather than reset.
        if (actionId != -1 && newActionIndex != this.actionIndex) {
            this.actionIndex = newActionIndex;
            // With a repeat count of 0 only the index changes; frameIndex and repeatCount keep
            // their old values.
            if (repeatCount == 0) {
                this.playing = false;
            }
            else {
                this.playing = true;
                this.repeatCount = repeatCount;
                this.setFrameIndex(0);
            }
        }
        else {
            if (restart) {
                this.setFrameIndex(0);
            }
            else if (this.repeatCount == 0 && !this.playing) {
                this.setFrameIndex(0);
            }
            this.repeatCount = repeatCount;
            if (repeatCount != 0) {
                this.playing = true;
            }
            else {
                this.playing = false;
            }
        }
    }

    public void setFrameAnimation(final FrameAnimation frameAnimation) {
        this.frameAnimation = frameAnimation;
    }

    public void draw(final Graphics graphics, final int x, final int y) {
        this.frameAnimation.drawActionFrame(graphics, x, y, this.actionIndex, this.frameIndex, this.flipX, this.flipY);
    }

    public void drawRotated(final Graphics graphics, final int x, final int y, final int rotation) {
        // Rotation is set back to 0 afterwards, not to any earlier value.
        graphics.setRotation((float) rotation);
        this.frameAnimation.drawActionFrame(graphics, x, y, this.actionIndex, this.frameIndex, this.flipX, this.flipY);
        graphics.setRotation(0.0f);
    }

    public void setFlipX(final boolean flipX) {
        this.flipX = flipX;
    }

    public boolean isAction(final int actionId) {
        // Only the low 16 bits are compared; the top byte is not checked here.
        return this.actionIndex == (0xFFFF & actionId);
    }


    public int toActionIndex(final int actionId) {
        return this.isValidActionId(actionId) ? (0xFFFF & actionId) : -1;
    }

    public boolean isPlaying() {
        return this.playing;
    }

    public short[] getCollisionBoxes(final int type, final int index) {
        // The array returned is FrameAnimation's one shared buffer, overwritten by the next
        // collision query, or null when the frame has no box of that type.
        return this.frameAnimation.getCollisionBox(type, index, this.actionIndex, this.frameIndex, this.flipX, this.flipY);
    }

    /**
     * Smallest top edge over every frame of action actionIndex, starting from 0, so the result is
     * never above 0.
     */
    public int getMinOffset(final int actionIndex) {
        int topmostY = 0;
        final int actionFrameCount = this.frameAnimation.getActionFrameCount(actionIndex);
        final short[][] actionFrames = this.frameAnimation.getActionFrames();
        for (int i = 0; i < actionFrameCount; ++i) {
            // Each action entry is a pair, with the frame index in the even slot and its tick
            // count in the odd slot.
            final short frame = actionFrames[actionIndex][i << 1];
            final int frameTopY = this.frameAnimation.getTopmostY(frame, topmostY);
            if (frameTopY < topmostY) {
                topmostY = frameTopY;
            }
        }
        return topmostY;
    }



    public void updateFrame() {
        if (this.playing) {
            final int actionFrameCount = this.frameAnimation.getActionFrameCount(this.actionIndex);
            final short[][] actionFrames = this.frameAnimation.getActionFrames();
            // The odd slot is the frame's tick count d. After setFrameIndex(0) the tick runs from
            // 0 to d, so frame 0 lasts d+1 updates. Later frames start at tick 1 after the advance
            // and last d updates, so d 3 gives 4 and then 3.
            if (this.frameTick < actionFrames[this.actionIndex][(this.frameIndex << 1) + 1]) {
                ++this.frameTick;
            }
            else if (actionFrameCount == 1) {
                this.playing = false;
            }
            else {
                if (this.frameIndex >= actionFrameCount - 1) {
                    // Only positive counts count down, and reaching 0 stops on the last frame,
                    // which stays drawn. With repeatCount 2 and 3 frames the frames run twice.
                    if (this.repeatCount > 0 && --this.repeatCount == 0) {
                        this.playing = false;
                        return;
                    }
                    // Set to -1 so the increment below wraps to frame 0.
                    this.frameIndex = -1;
                }
                this.setFrameIndex(this.frameIndex + 1);
                ++this.frameTick;
            }
        }
    }

    public void setFrameIndex(final int frameIndex) {
        this.frameIndex = frameIndex;
        this.frameTick = 0;
    }

}
