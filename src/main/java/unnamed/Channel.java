package unnamed;

/**
 * An input channel: the element type of InputState's slots.
 */
public class Channel {
}
