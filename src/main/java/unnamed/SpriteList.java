/*
 * Draws sprites in depth order. update runs each live updatable child and, once per cycle, inserts
 * it into the sorted sprites list. draw renders that list with the graphics translated to each
 * sprite, then clears the list while updatable is on. With updatable off, setUpdatable builds the
 * list once and draw keeps reusing it.
 */
package unnamed;

import java.util.Vector;

public class SpriteList extends SpriteGroup
{

    protected Vector sprites;
    protected boolean sorted;


    public SpriteList() {
        this.sprites = new Vector();
        this.sorted = false;
    }

    @Override
    public void draw(final Graphics graphics) {
        for (int i = 0; i < this.sprites.size(); ++i) {
            final Sprite sprite = (Sprite)this.sprites.elementAt(i);
            if (sprite.isAlive() && sprite.isDrawable()) {
                graphics.save();
                graphics.translate(sprite.getX(), sprite.getY());
                sprite.draw(graphics);
                graphics.restore();
            }
        }
        if (this.updatable) {
            this.sprites.clear();
            this.sorted = false;
        }
    }

    @Override
    public void update() {
        for (int i = 0; i < this.children.size(); ++i) {
            final Sprite sprite = (Sprite)this.children.elementAt(i);
            if (sprite.isAlive() && sprite.isUpdatable()) {
                sprite.update();
                // sorted is false only until the first update after a clear, so each sprite is
                // inserted once per cycle.
                if (!this.sorted) {
                    this.insertSorted(sprite);
                }
            }
        }
        this.sorted = true;
    }

    public void insertSorted(final Sprite sprite) {
        boolean inserted = false;
        int i = 0;
        while (i < this.sprites.size()) {
            final Sprite listed = (Sprite)this.sprites.elementAt(i);
            // Order is by z, then by y within equal z, and a sprite equal to one already listed
            // goes after it. So z 1 y 5 goes before z 1 y 9 and after z 0.
            if (sprite.getZ() < listed.getZ() || (listed.getZ() == sprite.getZ() && listed.getY() > sprite.getY())) {
                this.sprites.insertElementAt(sprite, i);
                inserted = true;
                break;
            }
            ++i;
        }
        if (!inserted) {
            this.sprites.addElement(sprite);
        }
    }

    @Override
    public void setUpdatable(final boolean updatable) {
        this.updatable = updatable;
        if (!this.updatable) {
            // Built once here, since draw no longer clears the list.
            this.rebuildSorted();
        }
    }

    public void rebuildSorted() {
        // When the list is already sorted it is kept as it is.
        if (!this.sorted) {
            for (int i = 0; i < this.children.size(); ++i) {
                final Sprite obj = (Sprite)this.children.elementAt(i);
                if (obj.isAlive() && obj.isUpdatable()) {
                    this.insertSorted(obj);
                }
            }
        }
        this.sorted = true;
    }

}
