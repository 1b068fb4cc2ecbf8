package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds one parsed animation file. Each module is 4 shorts in modules[image], the third its width
 * and the fourth its height. Each frame places modules with 7 shorts: image, module, x, y, two
 * flip flags and a rotation. Each action lists frame and duration pairs.
 */
public class FrameAnimation
{

    private short[][] actionFrames;
    private String[] actionNames;
    private int actionCount;
    private short[][][][] collisionBoxes;
    /**
     * getCollisionBox returns this one buffer every time, so a caller must copy it before the next
     * call.
     */
    private short[] colBoxBuffer;
    private boolean autoRelease;
    private String name;
    private GameImage[] images;
    private short[][] modules;
    private short[][] frames;
    private short[][] frameCollision;

    private FrameAnimation(final String name, final boolean autoRelease) {
        this.colBoxBuffer = new short[4];
        this.autoRelease = false;
        this.autoRelease = autoRelease;
        this.name = name;
    }

    /**
     * Boxes are 5 shorts with the flags last. Bit 0x1 counts into array[0], otherwise bit 0x2 into
     * array[1], so a box with both bits is type 0 only; buildCollisionBoxes must split the same
     * way. A negative index or a frame without boxes gives 0 and 0.
     */
    private void countCollisionBoxes(final int n, final int[] array) {
        int n2 = 0;
        int n3 = 0;
        if (n <= -1) {
            n2 = (n3 = 0);
        }
        else if (this.frameCollision[n] == null) {
            n2 = (n3 = 0);
        }
        else {
            final short[] array2 = this.frameCollision[n];
            for (int i = 0; i < array2.length; i += 5) {
                final short n4 = array2[i + 4];
                if ((n4 & 0x1) != 0x0) {
                    ++n2;
                }
                else if ((n4 & 0x2) != 0x0) {
                    ++n3;
                }
            }
        }
        array[0] = n2;
        array[1] = n3;
    }

    /**
     * x and y are module centres: x 10 with width 20 starts drawing at 0. Flipping on X mirrors
     * the offset, negates the rotation and toggles the vflip argument, so flipping both leaves the
     * rotation unchanged.
     */
    private void drawFrameModules(final Graphics graphics, final short[] array, final int n, final int n2, final boolean b, final boolean b2) {
        for (int i = 0; i < array.length; i += 7) {
            boolean vflip = false;
            boolean hflip = false;
            final short n3 = array[i];
            final short n4 = array[i + 1];
            final short n5 = this.modules[n3][n4 << 2];
            final short n6 = this.modules[n3][(n4 << 2) + 1];
            final short n7 = this.modules[n3][(n4 << 2) + 2];
            final short n8 = this.modules[n3][(n4 << 2) + 3];
            final short n9 = array[i + 2];
            final short n10 = array[i + 3];
            int n11 = array[i + 6];
            if (array[i + 4] == 1) {
                vflip = true;
            }
            if (array[i + 5] == 1) {
                hflip = true;
            }
            int n13;
            if (b) {
                n11 = -n11;
                vflip = !vflip;
                n13 = n - n9;
            }
            else {
                n13 = n + n9;
            }
            int n12;
            if (b2) {
                n11 = -n11;
                n12 = n2 - n10;
                hflip = !hflip;
            }
            else {
                n12 = n2 + n10;
            }
            graphics.drawImageRotated(this.images[n3], n5, n6, n7, n8, vflip, hflip, n11, n13 - (n7 >> 1), n12 - (n8 >> 1), n13, n12);
        }
    }

    private static void readShorts(final DataInputStream dataInputStream, final short[] array, final int n, final int n2) throws IOException {
        for (int i = 0; i < n2; ++i) {
            array[i + n] = dataInputStream.readShort();
        }
    }

    /**
     * Static ids hold their kind in the top byte, 10 for a module and 11 for a frame, and the
     * index in the low 16 bits; module ids also carry the image index in bits 16 to 23.
     */
    private boolean isModuleId(final int n) {
        return n >> 24 == 10;
    }

    private boolean isFrameId(final int n) {
        return n >> 24 == 11;
    }

    public int getActionFrameCount(final int i) {
        if (i < 0 || i >= this.actionCount) {
            throw new IndexOutOfBoundsException();
        }
        // Two slots per frame, so 6 shorts make 3 frames.
        return this.actionFrames[i].length >> 1;
    }

    /**
     * Lowers n2 to the highest module top in frame n, taken as y minus half the height; y 4 with
     * height 10 gives -1.
     */
    public int getTopmostY(final int n, int n2) {
        final short[] array = this.frames[n];
        for (int i = 0; i < array.length; i += 7) {
            final short n3 = array[i];
            final short n4 = array[i + 1];
            final short n5 = this.modules[n3][(n4 << 2) + 3];
            final short n6 = array[i + 3];
            if (n6 - (n5 >> 1) < n2) {
                n2 = n6 - (n5 >> 1);
            }
        }
        return n2;
    }

    // action ids carry the type 0x0C in the top byte and the index in the low 16 bits
    public int getActionId(final String s) {
        int n = 0;
        for (int i = 0; i < this.actionNames.length; ++i) {
            if (s.equals(this.actionNames[i])) {
                return 0xC000000 | (n & 0xFFFF);
            }
            ++n;
        }
        // An unknown name yields 0, which AnimationPlayer refuses as an action id, so playing it
        // does nothing. The first equal name wins.
        return 0;
    }

    public void drawById(final Graphics graphics, final int n, final int n2, final int n3) {
        this.drawByIdWithFlip(graphics, n, n2, n3, false, false);
    }

    /**
     * n3 -1 means no action is chosen and nothing is drawn. The per-module placement repeats
     * drawFrameModules and has to change with it.
     */
    public void drawActionFrame(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final boolean b, final boolean b2) {
        if (n3 != -1) {
            final short n5 = this.actionFrames[n3][n4 << 1];
            final short[] array = this.frames[n5];
            for (int i = 0; i < array.length; i += 7) {
                boolean vflip = false;
                boolean hflip = false;
                final short n6 = array[i];
                final short n7 = array[i + 1];
                final short n8 = this.modules[n6][n7 << 2];
                final short n9 = this.modules[n6][(n7 << 2) + 1];
                final short n10 = this.modules[n6][(n7 << 2) + 2];
                final short n11 = this.modules[n6][(n7 << 2) + 3];
                final short n12 = array[i + 2];
                final short n13 = array[i + 3];
                int n14 = array[i + 6];
                if (array[i + 4] == 1) {
                    vflip = true;
                }
                if (array[i + 5] == 1) {
                    hflip = true;
                }
                int n15;
                if (b) {
                    n14 = -n14;
                    vflip = !vflip;
                    n15 = n - n12;
                }
                else {
                    n15 = n + n12;
                }
                int n16;
                if (b2) {
                    n14 = -n14;
                    n16 = n2 - n13;
                    hflip = !hflip;
                }
                else {
                    n16 = n2 + n13;
                }
                graphics.drawImageRotated(this.images[n6], n8, n9, n10, n11, vflip, hflip, n14, n15 - (n10 >> 1), n16 - (n11 >> 1), n15, n16);
            }
        }
    }

    public void drawByIdWithFlip(final Graphics graphics, final int n, final int n2, final int n3, final boolean b, final boolean b2) {
        if (this.isModuleId(n)) {
            this.drawStaticModule(graphics, n, n2, n3, 0, b, b2);
        }
        else if (this.isFrameId(n)) {
            this.drawStaticFrame(graphics, n, n2, n3, b, b2);
        }
        else {
            GameLog.logError("Error : drawStatic id is wrong.");
        }
    }


    /**
     * Reads in order: a short image count and that many UTF names; per image a short module count
     * and 4 shorts per module; a short frame count, then per frame a byte module count with 7
     * shorts each and a byte box count with 5 shorts each; a short action count, then per action a
     * UTF name, a byte frame count and 2 shorts per frame. Byte counts are signed, so at most 127
     * entries each.
     */
    public void readAnimationData(final DataInputStream dataInputStream) {
        try {
            final short short1 = dataInputStream.readShort();
            final String[] array = new String[short1];
            this.images = new GameImage[short1];
            for (int i = 0; i < short1; ++i) {
                array[i] = dataInputStream.readUTF();
                ConsoleLog.print("imageName[" + i + "]:" + array[i]);
                // Names get a leading "/", and images[i] pairs with modules[i].
                this.images[i] = ImageCache.getInstance().getImage("/" + array[i], this.autoRelease);
            }
            this.modules = new short[short1][];
            for (int j = 0; j < short1; ++j) {
                final short short2 = dataInputStream.readShort();
                ConsoleLog.print("module count===" + short2);
                this.modules[j] = new short[short2 << 2];
                readShorts(dataInputStream, this.modules[j], 0, this.modules[j].length);
            }
            final short short3 = dataInputStream.readShort();
            ConsoleLog.print("frame count===" + short3);
            this.frames = new short[short3][];
            this.frameCollision = new short[short3][];
            for (int k = 0; k < short3; ++k) {
                final byte byte1 = dataInputStream.readByte();
                this.frames[k] = new short[byte1 * 7];
                readShorts(dataInputStream, this.frames[k], 0, byte1 * 7);
                final byte byte2 = dataInputStream.readByte();
                if (byte2 != 0) {
                    this.frameCollision[k] = new short[byte2 * 5];
                    readShorts(dataInputStream, this.frameCollision[k], 0, byte2 * 5);
                }
            }
            final short short4 = dataInputStream.readShort();
            ConsoleLog.print("action count===" + short4);
            this.actionCount = short4;
            this.actionFrames = new short[short4][];
            this.actionNames = new String[short4];
            for (int l = 0; l < short4; ++l) {
                this.actionNames[l] = dataInputStream.readUTF();
                final byte byte3 = dataInputStream.readByte();
                this.actionFrames[l] = new short[byte3 << 1];
                readShorts(dataInputStream, this.actionFrames[l], 0, byte3 << 1);
            }
            // The raw box table is dropped once split, so buildCollisionBoxes cannot run again on
            // this object.
            this.buildCollisionBoxes();
            this.frameCollision = null;
        }
        catch (Exception ex) {
            // Read errors are printed, not thrown; whatever was not yet read stays null.
            ConsoleLog.print("loadAnimation..error!!!");
            ex.printStackTrace();
        }
    }

    /**
     * n is the box type, 0 or 1, n2 the box within that type, n3 the action and n4 the frame
     * within it. Returns null when the frame has no box of that type.
     */
    public short[] getCollisionBox(final int n, final int n2, final int n3, final int n4, final boolean b, final boolean b2) {
        short[] array = null;
        if (n3 <= -1) {
            GameLog.logError("Error : getColBoxNum current action id is wrong.");
        }
        else {
            final short n5 = this.actionFrames[n3][n4 << 1];
            if (this.collisionBoxes[n][n5] == null) {
                array = null;
            }
            else {
                final short n6 = this.collisionBoxes[n][n5][n2][0];
                final short n7 = this.collisionBoxes[n][n5][n2][1];
                final short n8 = this.collisionBoxes[n][n5][n2][2];
                final short n9 = this.collisionBoxes[n][n5][n2][3];
                short n10;
                // Flipping mirrors the box about the origin and keeps its size: x 5 with width 10
                // becomes -15, covering -15 to -5 instead of 5 to 15.
                if (b) {
                    n10 = (short)(0 - n6 - n8);
                }
                else {
                    n10 = (short)(n6 + 0);
                }
                short n11;
                if (b2) {
                    n11 = (short)(0 - n7 - n9);
                }
                else {
                    n11 = (short)(n7 + 0);
                }
                this.colBoxBuffer[0] = n10;
                this.colBoxBuffer[1] = n11;
                this.colBoxBuffer[2] = n8;
                this.colBoxBuffer[3] = n9;
                array = this.colBoxBuffer;
            }
        }
        return array;
    }

    public short[][] getActionFrames() {
        return this.actionFrames;
    }

    /**
     * b becomes autoRelease. The object exists before the file is opened, so a missing or broken
     * file still returns a non-null animation with data left null.
     */
    protected static FrameAnimation loadFrameAnimation(final String name, final boolean b) {
        FrameAnimation frameAnimation = null;
        DataInputStream dataInputStream = null;
        InputStream resource = null;
        try {
            frameAnimation = new FrameAnimation(name, b);
            ConsoleLog.print("bin..name:::" + name + ".frameanimation");
            resource = FileSystem.openResource("/" + name + ".frameanimation");
            dataInputStream = new DataInputStream(resource);
            frameAnimation.readAnimationData(dataInputStream);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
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

    /**
     * collisionBoxes[type][frame] is null when the frame has no box of that type, otherwise one
     * row of x, y, width, height per box in file order.
     */
    public void buildCollisionBoxes() {
        final int[] array = new int[2];
        final int length = this.frameCollision.length;
        this.collisionBoxes = new short[2][length][][];
        for (int i = 0; i < length; ++i) {
            this.countCollisionBoxes(i, array);
            final int n = array[0];
            final int n2 = array[1];
            boolean b;
            if (n == 0) {
                this.collisionBoxes[0][i] = null;
                b = false;
            }
            else {
                this.collisionBoxes[0][i] = new short[n][4];
                b = true;
            }
            boolean b2;
            if (n2 == 0) {
                this.collisionBoxes[1][i] = null;
                b2 = false;
            }
            else {
                this.collisionBoxes[1][i] = new short[n2][4];
                b2 = true;
            }
            if (b || b2) {
                final short[] array2 = this.frameCollision[i];
                int j = 0;
                int n3 = 0;
                int n5 = 0;
                while (j < array2.length) {
                    final short n4 = array2[j + 4];
                    if ((n4 & 0x1) != 0x0 && b) {
                        this.collisionBoxes[0][i][n3][0] = array2[j];
                        this.collisionBoxes[0][i][n3][1] = array2[j + 1];
                        this.collisionBoxes[0][i][n3][2] = array2[j + 2];
                        this.collisionBoxes[0][i][n3++][3] = array2[j + 3];
                    }
                    else if ((n4 & 0x2) != 0x0 && b2) {
                        this.collisionBoxes[1][i][n5][0] = array2[j];
                        this.collisionBoxes[1][i][n5][1] = array2[j + 1];
                        this.collisionBoxes[1][i][n5][2] = array2[j + 2];
                        this.collisionBoxes[1][i][n5++][3] = array2[j + 3];
                    }
                    j += 5;
                }
            }
        }
    }

    public void drawStaticModule(final Graphics graphics, final int n, final int n2, final int n3, final int n4, final boolean b, final boolean b2) {
        if (!this.isModuleId(n)) {
            GameLog.logError("Error : drawStaticModule module id is wrong.");
        }
        else {
            // Bits 16 to 23 pick the image and the low 16 bits the module. (n2, n3) fills both
            // position slots that frame drawing fills with the top-left and the centre.
            final int n5 = n >> 16 & 0xFF;
            final int n6 = 0xFFFF & n;
            final short n7 = this.modules[n5][n6 << 2];
            final short n8 = this.modules[n5][(n6 << 2) + 1];
            final short n9 = this.modules[n5][(n6 << 2) + 2];
            final short n10 = this.modules[n5][(n6 << 2) + 3];
            graphics.drawImageRotated(this.images[n5], n7, n8, n9, n10, b, b2, n4, n2, n3, n2, n3);
        }
    }

    public void drawStaticFrame(final Graphics graphics, final int n, final int n2, final int n3, final boolean b, final boolean b2) {
        if (!this.isFrameId(n)) {
            GameLog.logError("Error : drawStaticFrame frame id is wrong.");
        }
        else {
            this.drawFrameModules(graphics, this.frames[0xFFFF & n], n2, n3, b, b2);
        }
    }

    public int getModuleWidth(final int n) {
        int width;
        if (!this.isModuleId(n)) {
            GameLog.logError("Error : GetStaticModuleWidth module id is wrong.");
            width = -1;
        }
        else {
            // Returns -1 for a non-module id, while getStaticWidth returns 0 for an id of neither
            // kind.
            width = this.modules[n >> 16 & 0xFF][((0xFFFF & n) << 2) + 2];
        }
        return width;
    }

    public int getModuleHeight(final int n) {
        int height;
        if (!this.isModuleId(n)) {
            GameLog.logError("Error : GetStaticModuleHeight module id is wrong.");
            height = -1;
        }
        else {
            height = this.modules[n >> 16 & 0xFF][((0xFFFF & n) << 2) + 3];
        }
        return height;
    }

    public void releaseImages() {
        // Only animations loaded with autoRelease recycle their images; afterwards images is null
        // and this animation cannot be drawn.
        if (this.autoRelease) {
            for (int i = 0; i < this.images.length; ++i) {
                this.images[i].recycle2();
                this.images[i] = null;
            }
            this.images = null;
        }
    }

    public int getStaticWidth(final int n) {
        int width;
        if (this.isModuleId(n)) {
            width = this.getModuleWidth(n);
        }
        else if (this.isFrameId(n)) {
            width = this.getStaticFrameWidth(n);
        }
        else {
            GameLog.logError("Error : getStaticWidth id is wrong.");
            width = 0;
        }
        return width;
    }

    public int getStaticHeight(final int n) {
        int height;
        if (this.isModuleId(n)) {
            height = this.getModuleHeight(n);
        }
        else if (this.isFrameId(n)) {
            height = this.getStaticFrameHeight(n);
        }
        else {
            GameLog.logError("Error : GetStaticHeight id is wrong.");
            height = 0;
        }
        return height;
    }

    /**
     * Spans from the smallest module left edge to the largest left edge plus that module's width.
     * Modules at x 0 width 10 and x 20 width 6 have left edges -5 and 17, giving 17 + 5 + 6 = 28.
     */
    public int getStaticFrameWidth(final int n) {
        int width;
        if (!this.isFrameId(n)) {
            GameLog.logError("Error : getStaticFrameWidth frame id is wrong.");
            width = 0;
        }
        else {
            final short[] array = this.frames[0xFFFF & n];
            // An empty frame gives 0, a single module its own width.
            if (array.length == 0) {
                GameLog.logWarning("warning :  This frame don't have any module");
                width = 0;
            }
            else if (array.length == 7) {
                final short n2 = array[0];
                final short n3 = array[1];
                width = this.modules[n2][(n3 << 2) + 2];
            }
            else {
                final short n4 = array[0];
                final short n5 = array[1];
                final short n6 = array[2];
                short n7 = this.modules[n4][(n5 << 2) + 2];
                int n8 = n6 - (n7 >> 1);
                int n9 = n8;
                for (int i = 7; i < array.length; i += 7) {
                    final short n10 = array[i + 0];
                    final short n11 = array[i + 1];
                    final short n12 = array[i + 2];
                    final short n13 = this.modules[n10][(n11 << 2) + 2];
                    final int n14 = n12 - (n13 >> 1);
                    if (n14 > n8) {
                        n7 = n13;
                        n8 = n14;
                    }
                    if (n14 < n9) {
                        n9 = n14;
                    }
                }
                width = n8 - n9 + n7;
            }
        }
        return width;
    }

    /**
     * Same measure as getStaticFrameWidth, using y offsets and module heights.
     */
    public int getStaticFrameHeight(final int n) {
        int height;
        if (!this.isFrameId(n)) {
            GameLog.logError("Error : getStaticFrameHeight frame id is wrong.");
            height = 0;
        }
        else {
            final short[] array = this.frames[0xFFFF & n];
            if (array.length == 0) {
                GameLog.logWarning("warning :  This frame don't have any module");
                height = 0;
            }
            else if (array.length == 7) {
                final short n2 = array[0];
                final short n3 = array[1];
                height = this.modules[n2][(n3 << 2) + 3];
            }
            else {
                final short n4 = array[0];
                final short n5 = array[1];
                final short n6 = array[3];
                short n7 = this.modules[n4][(n5 << 2) + 3];
                int n8 = n6 - (n7 >> 1);
                int n9 = n8;
                for (int i = 7; i < array.length; i += 7) {
                    final short n10 = array[i + 0];
                    final short n11 = array[i + 1];
                    final short n12 = array[i + 3];
                    final short n13 = this.modules[n10][(n11 << 2) + 3];
                    final int n14 = n12 - (n13 >> 1);
                    if (n14 > n8) {
                        n7 = n13;
                        n8 = n14;
                    }
                    if (n14 < n9) {
                        n9 = n14;
                    }
                }
                height = n8 - n9 + n7;
            }
        }
        return height;
    }
}
