/*
 * Loads a sprite-sheet animation from a binary resource, then draws it and answers size and
 * collision queries. readAnimationData fills the image list, the per-image module rectangles, the
 * per-frame module placements and raw boxes, and the per-action frame lists, then
 * buildCollisionBoxes splits the boxes by type. After loading, the draw and query methods only
 * read these arrays, except that getCollisionBox writes into one shared buffer. Ids are typed by
 * their top byte: 0x0A for a module, 0x0B for a frame and 0x0C for an action, with the index in
 * the low 16 bits. Each module is placed by its centre through Graphics.drawImageRotated.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FrameAnimation
{

    /**
     * Per action, pairs of shorts: the frame index into frames, then the frame's tick count, which
     * AnimationPlayer reads.
     */
    private short[][] actionFrames;
    /**
     * Parallel to actionFrames; getActionId turns a name's position into an action id.
     */
    private String[] actionNames;
    private int actionCount;
    /**
     * Indexed [type][frame][box][x, y, width, height]; a frame with no box of a type holds null.
     */
    private short[][][][] collisionBoxes;
    /**
     * Reused by every getCollisionBox call, so a returned box holds only until the next call.
     */
    private short[] colBoxBuffer;
    /**
     * Passed to ImageCache when loading and checked by releaseImages, which does nothing when it
     * is false.
     */
    private boolean autoRelease;
    private String name;
    private GameImage[] images;
    /**
     * Per image, four shorts per module: source x, source y, width and height in the image.
     */
    private short[][] modules;
    /**
     * Per frame, seven shorts per placed module: image, module, centre offset x and y, flip-x
     * flag, flip-y flag (1 means set) and rotation.
     */
    private short[][] frames;
    /**
     * Raw boxes as read, five shorts each with the flags last, and null for a frame without boxes;
     * the whole array is dropped once buildCollisionBoxes has run.
     */
    private short[][] frameCollision;

    private FrameAnimation(final String name, final boolean autoRelease) {
        this.colBoxBuffer = new short[4];
        this.autoRelease = false;
        this.autoRelease = autoRelease;
        this.name = name;
    }

    /**
     * Boxes are 5 shorts with the flags last. Bit 0x1 counts into counts[0], otherwise bit 0x2 into
     * counts[1], so a box with both bits is type 0 only; buildCollisionBoxes must split the same
     * way. A negative index or a frame without boxes gives 0 and 0.
     */
    private void countCollisionBoxes(final int frame, final int[] counts) {
        int type0Count = 0;
        int type1Count = 0;
        if (frame <= -1) {
            type0Count = (type1Count = 0);
        }
        else if (this.frameCollision[frame] == null) {
            type0Count = (type1Count = 0);
        }
        else {
            final short[] boxes = this.frameCollision[frame];
            for (int i = 0; i < boxes.length; i += 5) {
                final short flags = boxes[i + 4];
                if ((flags & 0x1) != 0x0) {
                    ++type0Count;
                }
                else if ((flags & 0x2) != 0x0) {
                    ++type1Count;
                }
            }
        }
        counts[0] = type0Count;
        counts[1] = type1Count;
    }

    /**
     * Module offsets are centres: offX 10 with width 20 starts drawing at x. Flipping on X mirrors
     * the offset, negates the rotation and toggles moduleFlipX, so flipping both leaves the
     * rotation unchanged.
     */
    private void drawFrameModules(final Graphics graphics, final short[] frame, final int x, final int y, final boolean flipX, final boolean flipY) {
        for (int i = 0; i < frame.length; i += 7) {
            boolean moduleFlipX = false;
            boolean moduleFlipY = false;
            final short image = frame[i];
            final short module = frame[i + 1];
            // Module m's rectangle starts at slot 4m, so module 3 reads slots 12 to 15.
            final short srcX = this.modules[image][module << 2];
            final short srcY = this.modules[image][(module << 2) + 1];
            final short width = this.modules[image][(module << 2) + 2];
            final short height = this.modules[image][(module << 2) + 3];
            final short offX = frame[i + 2];
            final short offY = frame[i + 3];
            int rotation = frame[i + 6];
            // A flip flag counts only when it is exactly 1; any other value means not flipped.
            if (frame[i + 4] == 1) {
                moduleFlipX = true;
            }
            if (frame[i + 5] == 1) {
                moduleFlipY = true;
            }
            int centerX;
            // Flipping mirrors the centre offset about x, so x 100 with offX 10 puts the centre at
            // 90.
            if (flipX) {
                rotation = -rotation;
                moduleFlipX = !moduleFlipX;
                centerX = x - offX;
            }
            else {
                centerX = x + offX;
            }
            int centerY;
            if (flipY) {
                rotation = -rotation;
                centerY = y - offY;
                moduleFlipY = !moduleFlipY;
            }
            else {
                centerY = y + offY;
            }
            // The top-left is the centre minus half the size, halved by shift, so width 21 at
            // centre 30 starts at 20; the centre itself is passed as well.
            graphics.drawImageRotated(this.images[image], srcX, srcY, width, height, moduleFlipX, moduleFlipY, rotation, centerX - (width >> 1), centerY - (height >> 1), centerX, centerY);
        }
    }

    private static void readShorts(final DataInputStream in, final short[] dest, final int offset, final int count) throws IOException {
        for (int i = 0; i < count; ++i) {
            // Reads count big-endian shorts into dest from offset onward; a stream that ends early
            // throws EOFException.
            dest[i + offset] = in.readShort();
        }
    }

    private boolean isModuleId(final int id) {
        return id >> 24 == 10;
    }

    private boolean isFrameId(final int id) {
        return id >> 24 == 11;
    }

    public int getActionFrameCount(final int actionIndex) {
        // An out-of-range index, including -1 for no action, throws instead of returning 0.
        if (actionIndex < 0 || actionIndex >= this.actionCount) {
            throw new IndexOutOfBoundsException();
        }
        // Two shorts per frame entry, so a 6-short list holds 3 frames.
        return this.actionFrames[actionIndex].length >> 1;
    }

    /**
     * Lowers topY to the highest module top in the frame, taken as y minus half the height; y 4
     * with height 10 gives -1.
     */
    public int getTopmostY(final int frame, int topY) {
        final short[] frameModules = this.frames[frame];
        for (int i = 0; i < frameModules.length; i += 7) {
            final short image = frameModules[i];
            final short module = frameModules[i + 1];
            // Only the height matters here; y is the module's centre offset, as in drawing.
            final short height = this.modules[image][(module << 2) + 3];
            final short y = frameModules[i + 3];
            if (y - (height >> 1) < topY) {
                topY = y - (height >> 1);
            }
        }
        return topY;
    }

    // action ids carry the type 0x0C in the top byte and the index in the low 16 bits
    public int getActionId(final String actionName) {
        for (int i = 0; i < this.actionNames.length; ++i) {
            if (actionName.equals(this.actionNames[i])) {
                return 0xC000000 | (i & 0xFFFF);
            }
        }
        // An unknown name gives 0, which AnimationPlayer.toActionIndex rejects because its top
        // byte is not 0x0C.
        return 0;
    }

    public void drawById(final Graphics graphics, final int id, final int x, final int y) {
        this.drawByIdWithFlip(graphics, id, x, y, false, false);
    }

    /**
     * action -1 means no action is chosen and nothing is drawn. The per-module placement repeats
     * drawFrameModules and has to change with it.
     */
    public void drawActionFrame(final Graphics graphics, final int x, final int y, final int action, final int frame, final boolean flipX, final boolean flipY) {
        if (action != -1) {
            // The even slot of the action's pair is the frame to draw; frame must be below
            // getActionFrameCount(action).
            final short frameIndex = this.actionFrames[action][frame << 1];
            final short[] frameModules = this.frames[frameIndex];
            for (int i = 0; i < frameModules.length; i += 7) {
                boolean moduleFlipX = false;
                boolean moduleFlipY = false;
                final short image = frameModules[i];
                final short module = frameModules[i + 1];
                final short srcX = this.modules[image][module << 2];
                final short srcY = this.modules[image][(module << 2) + 1];
                final short width = this.modules[image][(module << 2) + 2];
                final short height = this.modules[image][(module << 2) + 3];
                final short offX = frameModules[i + 2];
                final short offY = frameModules[i + 3];
                int rotation = frameModules[i + 6];
                if (frameModules[i + 4] == 1) {
                    moduleFlipX = true;
                }
                if (frameModules[i + 5] == 1) {
                    moduleFlipY = true;
                }
                int centerX;
                if (flipX) {
                    rotation = -rotation;
                    moduleFlipX = !moduleFlipX;
                    centerX = x - offX;
                }
                else {
                    centerX = x + offX;
                }
                int centerY;
                if (flipY) {
                    rotation = -rotation;
                    centerY = y - offY;
                    moduleFlipY = !moduleFlipY;
                }
                else {
                    centerY = y + offY;
                }
                // Modules are drawn in list order, so later modules of a frame are drawn after
                // earlier ones.
                graphics.drawImageRotated(this.images[image], srcX, srcY, width, height, moduleFlipX, moduleFlipY, rotation, centerX - (width >> 1), centerY - (height >> 1), centerX, centerY);
            }
        }
    }

    public void drawByIdWithFlip(final Graphics graphics, final int id, final int x, final int y, final boolean flipX, final boolean flipY) {
        // Module ids are drawn without rotation and frame ids through drawFrameModules; any other
        // id is only logged.
        if (this.isModuleId(id)) {
            this.drawStaticModule(graphics, id, x, y, 0, flipX, flipY);
        }
        else if (this.isFrameId(id)) {
            this.drawStaticFrame(graphics, id, x, y, flipX, flipY);
        }
        else {
            GameLog.logError("Error : drawStatic id is wrong.");
        }
    }


    /**
     * Format, in order: a short image count, then a UTF name per image. Next, per image, a short
     * module count and four shorts per module. Then a short frame count, and per frame a byte
     * module count with seven shorts each and a byte box count with five shorts each. Last, a
     * short action count, and per action a UTF name, a byte frame count and two shorts per frame.
     */
    public void readAnimationData(final DataInputStream dataInputStream) {
        try {
            final short imageCount = dataInputStream.readShort();
            final String[] imageNames = new String[imageCount];
            this.images = new GameImage[imageCount];
            for (int i = 0; i < imageCount; ++i) {
                imageNames[i] = dataInputStream.readUTF();
                ConsoleLog.print("imageName[" + i + "]:" + imageNames[i]);
                // Each image is fetched through ImageCache.getInstance with a leading slash on its
                // name and with the autoRelease flag.
                this.images[i] = ImageCache.getInstance().getImage("/" + imageNames[i], this.autoRelease);
            }
            this.modules = new short[imageCount][];
            for (int j = 0; j < imageCount; ++j) {
                final short moduleCount = dataInputStream.readShort();
                ConsoleLog.print("module count===" + moduleCount);
                // Four shorts per module, so 3 modules read 12 shorts.
                this.modules[j] = new short[moduleCount << 2];
                readShorts(dataInputStream, this.modules[j], 0, this.modules[j].length);
            }
            final short frameCount = dataInputStream.readShort();
            ConsoleLog.print("frame count===" + frameCount);
            this.frames = new short[frameCount][];
            this.frameCollision = new short[frameCount][];
            for (int k = 0; k < frameCount; ++k) {
                // The per-frame and per-action counts are signed bytes, so each holds at most 127
                // entries.
                final byte frameModuleCount = dataInputStream.readByte();
                this.frames[k] = new short[frameModuleCount * 7];
                readShorts(dataInputStream, this.frames[k], 0, frameModuleCount * 7);
                final byte boxCount = dataInputStream.readByte();
                // With zero boxes frameCollision[k] stays null, which countCollisionBoxes reads as
                // no boxes.
                if (boxCount != 0) {
                    this.frameCollision[k] = new short[boxCount * 5];
                    readShorts(dataInputStream, this.frameCollision[k], 0, boxCount * 5);
                }
            }
            final short actionCount = dataInputStream.readShort();
            ConsoleLog.print("action count===" + actionCount);
            this.actionCount = actionCount;
            this.actionFrames = new short[actionCount][];
            this.actionNames = new String[actionCount];
            for (int l = 0; l < actionCount; ++l) {
                this.actionNames[l] = dataInputStream.readUTF();
                final byte actionFrameCount = dataInputStream.readByte();
                this.actionFrames[l] = new short[actionFrameCount << 1];
                readShorts(dataInputStream, this.actionFrames[l], 0, actionFrameCount << 1);
            }
            // buildCollisionBoxes reads frameCollision, so it has to run before the next line
            // drops it.
            this.buildCollisionBoxes();
            this.frameCollision = null;
        }
        catch (Exception ex) {
            ConsoleLog.print("loadAnimation..error!!!");
            ex.printStackTrace();
        }
    }

    /**
     * type is the box type, 0 or 1, index the box within that type, action the action and frame
     * the frame within it. Returns null when the frame has no box of that type.
     */
    public short[] getCollisionBox(final int type, final int index, final int action, final int frame, final boolean flipX, final boolean flipY) {
        short[] box = null;
        // An action of -1 or below is logged and gives null.
        if (action <= -1) {
            GameLog.logError("Error : getColBoxNum current action id is wrong.");
        }
        else {
            final short frameIndex = this.actionFrames[action][frame << 1];
            if (this.collisionBoxes[type][frameIndex] == null) {
                box = null;
            }
            else {
                // index must be below the number of boxes of this type in the frame.
                final short x = this.collisionBoxes[type][frameIndex][index][0];
                final short y = this.collisionBoxes[type][frameIndex][index][1];
                final short width = this.collisionBoxes[type][frameIndex][index][2];
                final short height = this.collisionBoxes[type][frameIndex][index][3];
                short boxX;
                if (flipX) {
                    // Mirroring is about the origin: x 4 with width 10 spans 4 to 14 and flips to
                    // -14 to -4, so the new left edge is -x - width.
                    boxX = (short)(-x - width);
                }
                else {
                    boxX = x;
                }
                short boxY;
                if (flipY) {
                    boxY = (short)(-y - height);
                }
                else {
                    boxY = y;
                }
                // Width and height are unchanged by flipping; only the corner moves.
                this.colBoxBuffer[0] = boxX;
                this.colBoxBuffer[1] = boxY;
                this.colBoxBuffer[2] = width;
                this.colBoxBuffer[3] = height;
                box = this.colBoxBuffer;
            }
        }
        return box;
    }

    public short[][] getActionFrames() {
        return this.actionFrames;
    }

    /**
     * autoRelease is passed to the new animation. The object exists before the file is opened,
     * so a missing or broken file still returns a non-null animation with data left null.
     */
    protected static FrameAnimation loadFrameAnimation(final String name, final boolean autoRelease) {
        FrameAnimation frameAnimation = null;
        DataInputStream dataInputStream = null;
        InputStream resource = null;
        try {
            frameAnimation = new FrameAnimation(name, autoRelease);
            ConsoleLog.print("bin..name:::" + name + ".frameanimation");
            // The path is the name with a leading slash and the .frameanimation suffix, so "hero"
            // opens /hero.frameanimation.
            resource = FileSystem.openResource("/" + name + ".frameanimation");
            dataInputStream = new DataInputStream(resource);
            frameAnimation.readAnimationData(dataInputStream);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            // Both streams are closed even after a failed read, and a close error is only printed.
            try {
                if (dataInputStream != null) {
                    dataInputStream.close();
                }
                if (resource != null) {
                    resource.close();
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
        return frameAnimation;
    }

    public void buildCollisionBoxes() {
        // Reused for each frame by countCollisionBoxes, which overwrites both slots.
        final int[] counts = new int[2];
        final int length = this.frameCollision.length;
        // Every frame gets a slot in both types, sized by a first counting pass so that the copy
        // pass below fills arrays of exact length.
        this.collisionBoxes = new short[2][length][][];
        for (int i = 0; i < length; ++i) {
            this.countCollisionBoxes(i, counts);
            final int type0Count = counts[0];
            final int type1Count = counts[1];
            boolean hasType0;
            if (type0Count == 0) {
                this.collisionBoxes[0][i] = null;
                hasType0 = false;
            }
            else {
                this.collisionBoxes[0][i] = new short[type0Count][4];
                hasType0 = true;
            }
            boolean hasType1;
            if (type1Count == 0) {
                this.collisionBoxes[1][i] = null;
                hasType1 = false;
            }
            else {
                this.collisionBoxes[1][i] = new short[type1Count][4];
                hasType1 = true;
            }
            // A frame with no box of either type keeps null in both and skips the copy.
            if (hasType0 || hasType1) {
                final short[] boxes = this.frameCollision[i];
                int j = 0;
                int type0Index = 0;
                int type1Index = 0;
                // Copies the first four shorts of each box into the next slot of its type. With
                // flags 1, 2, 3 and 0 the first and third boxes go to type 0, the second to type
                // 1, and the fourth is dropped.
                while (j < boxes.length) {
                    final short flags = boxes[j + 4];
                    if ((flags & 0x1) != 0x0 && hasType0) {
                        this.collisionBoxes[0][i][type0Index][0] = boxes[j];
                        this.collisionBoxes[0][i][type0Index][1] = boxes[j + 1];
                        this.collisionBoxes[0][i][type0Index][2] = boxes[j + 2];
                        this.collisionBoxes[0][i][type0Index++][3] = boxes[j + 3];
                    }
                    else if ((flags & 0x2) != 0x0 && hasType1) {
                        this.collisionBoxes[1][i][type1Index][0] = boxes[j];
                        this.collisionBoxes[1][i][type1Index][1] = boxes[j + 1];
                        this.collisionBoxes[1][i][type1Index][2] = boxes[j + 2];
                        this.collisionBoxes[1][i][type1Index++][3] = boxes[j + 3];
                    }
                    j += 5;
                }
            }
        }
    }

    /**
     * rotation comes only from direct callers; drawByIdWithFlip passes 0.
     */
    public void drawStaticModule(final Graphics graphics, final int id, final int x, final int y, final int rotation, final boolean flipX, final boolean flipY) {
        if (!this.isModuleId(id)) {
            GameLog.logError("Error : drawStaticModule module id is wrong.");
        }
        else {
            // Bits 16 to 23 pick the image and the low 16 bits the module. (x, y) fills both
            // position slots that frame drawing fills with the top-left and the centre.
            final int image = id >> 16 & 0xFF;
            // For example, module 5 of image 2 is id 0x0A020005.
            final int module = 0xFFFF & id;
            final short srcX = this.modules[image][module << 2];
            final short srcY = this.modules[image][(module << 2) + 1];
            final short width = this.modules[image][(module << 2) + 2];
            final short height = this.modules[image][(module << 2) + 3];
            graphics.drawImageRotated(this.images[image], srcX, srcY, width, height, flipX, flipY, rotation, x, y, x, y);
        }
    }

    public void drawStaticFrame(final Graphics graphics, final int id, final int x, final int y, final boolean flipX, final boolean flipY) {
        if (!this.isFrameId(id)) {
            GameLog.logError("Error : drawStaticFrame frame id is wrong.");
        }
        else {
            // Frame ids ignore bits 16 to 23; the low 16 bits index frames directly.
            this.drawFrameModules(graphics, this.frames[0xFFFF & id], x, y, flipX, flipY);
        }
    }

    public int getModuleWidth(final int id) {
        int width;
        if (!this.isModuleId(id)) {
            GameLog.logError("Error : GetStaticModuleWidth module id is wrong.");
            // -1 on a bad id; getStaticWidth never reaches it, since it calls this only for module
            // ids.
            width = -1;
        }
        else {
            // Same id split as drawStaticModule; slot 4m+2 holds the width.
            width = this.modules[id >> 16 & 0xFF][((0xFFFF & id) << 2) + 2];
        }
        return width;
    }

    public int getModuleHeight(final int id) {
        int height;
        if (!this.isModuleId(id)) {
            GameLog.logError("Error : GetStaticModuleHeight module id is wrong.");
            height = -1;
        }
        else {
            height = this.modules[id >> 16 & 0xFF][((0xFFFF & id) << 2) + 3];
        }
        return height;
    }

    public void releaseImages() {
        // With autoRelease false nothing is released and the images stay usable.
        if (this.autoRelease) {
            for (int i = 0; i < this.images.length; ++i) {
                this.images[i].recycle();
                this.images[i] = null;
            }
            this.images = null;
        }
    }

    public int getStaticWidth(final int id) {
        int width;
        if (this.isModuleId(id)) {
            width = this.getModuleWidth(id);
        }
        else if (this.isFrameId(id)) {
            width = this.getStaticFrameWidth(id);
        }
        else {
            GameLog.logError("Error : getStaticWidth id is wrong.");
            // Unknown id kinds give 0, not the -1 the module getters use.
            width = 0;
        }
        return width;
    }

    public int getStaticHeight(final int id) {
        int height;
        if (this.isModuleId(id)) {
            height = this.getModuleHeight(id);
        }
        else if (this.isFrameId(id)) {
            height = this.getStaticFrameHeight(id);
        }
        else {
            GameLog.logError("Error : GetStaticHeight id is wrong.");
            height = 0;
        }
        return height;
    }

    public int getStaticFrameWidth(final int id) {
        int width;
        if (!this.isFrameId(id)) {
            GameLog.logError("Error : getStaticFrameWidth frame id is wrong.");
            width = 0;
        }
        else {
            final short[] frameModules = this.frames[0xFFFF & id];
            // A frame with no modules gives 0 after a warning, and a frame with one module gives
            // that module's width alone.
            if (frameModules.length == 0) {
                GameLog.logWarning("warning :  This frame don't have any module");
                width = 0;
            }
            else if (frameModules.length == 7) {
                final short image = frameModules[0];
                final short module = frameModules[1];
                width = this.modules[image][(module << 2) + 2];
            }
            else {
                final short firstImage = frameModules[0];
                final short firstModule = frameModules[1];
                final short firstX = frameModules[2];
                short rightmostSize = this.modules[firstImage][(firstModule << 2) + 2];
                // A left edge is the offset minus half the width. The result spans from the
                // smallest left edge to the largest, plus the width of the module with the largest
                // left edge; on equal left edges the earlier module's width is kept.
                int maxLeft = firstX - (rightmostSize >> 1);
                int minLeft = maxLeft;
                for (int i = 7; i < frameModules.length; i += 7) {
                    final short image = frameModules[i];
                    final short module = frameModules[i + 1];
                    final short x = frameModules[i + 2];
                    final short moduleSize = this.modules[image][(module << 2) + 2];
                    final int left = x - (moduleSize >> 1);
                    if (left > maxLeft) {
                        rightmostSize = moduleSize;
                        maxLeft = left;
                    }
                    if (left < minLeft) {
                        minLeft = left;
                    }
                }
                // For example, x 0 with width 10 has left edge -5 and x 20 with width 6 has left
                // edge 17, so the result is 17 - (-5) + 6 = 28.
                width = maxLeft - minLeft + rightmostSize;
            }
        }
        return width;
    }

    public int getStaticFrameHeight(final int id) {
        int height;
        if (!this.isFrameId(id)) {
            GameLog.logError("Error : getStaticFrameHeight frame id is wrong.");
            height = 0;
        }
        else {
            final short[] frameModules = this.frames[0xFFFF & id];
            if (frameModules.length == 0) {
                GameLog.logWarning("warning :  This frame don't have any module");
                height = 0;
            }
            else if (frameModules.length == 7) {
                final short image = frameModules[0];
                final short module = frameModules[1];
                height = this.modules[image][(module << 2) + 3];
            }
            else {
                final short firstImage = frameModules[0];
                final short firstModule = frameModules[1];
                final short firstY = frameModules[3];
                short bottommostSize = this.modules[firstImage][(firstModule << 2) + 3];
                // Same scheme on the vertical axis: a top edge is offset y minus half the height,
                // and the module with the largest top edge adds its height.
                int maxTop = firstY - (bottommostSize >> 1);
                int minTop = maxTop;
                for (int i = 7; i < frameModules.length; i += 7) {
                    final short image = frameModules[i];
                    final short module = frameModules[i + 1];
                    final short y = frameModules[i + 3];
                    final short moduleSize = this.modules[image][(module << 2) + 3];
                    final int top = y - (moduleSize >> 1);
                    if (top > maxTop) {
                        bottommostSize = moduleSize;
                        maxTop = top;
                    }
                    if (top < minTop) {
                        minTop = top;
                    }
                }
                // For example, y 0 with height 8 (top -4) and y 10 with height 4 (top 8) give 8 -
                // (-4) + 4 = 16.
                height = maxTop - minTop + bottommostSize;
            }
        }
        return height;
    }
}
