package unnamed;

/**
 * Container describing the touch pointer data passed to the engine.
 *
 * <p>The structure keeps a fixed number of reusable {@link TouchPoint}
 * instances; only a single pointer is tracked.</p>
 */
public class TouchInput {
	private TouchPoint[] pointers = new TouchPoint[1];
	/**触屏个数*/
	private int pointerCount = 0;
    /**
     * Allocates the pointer buffer and initializes each slot with a reusable
     * {@link TouchPoint} instance.
     */
	public TouchInput() {
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new TouchPoint();
		}
	}

    /**
     * Stores how many pointers are currently active, at most one.
     */
	public void setPointerCount(int count) {
		// Any positive count is stored as 1. Zero and negative counts are kept as given.
		this.pointerCount = count > 0 ? 1 : count;
	}

    /**
     * Retrieves the pointer for the provided index.
     *
     * @param index Zero-based pointer index.
     * @return the single stored pointer, or {@code null} if the index is not below the pointer count.
     */
	public TouchPoint getPointer(int index) {
		// Every index below pointerCount returns the same slot; with a count of 0 every index
		// returns null.
		return (index >= pointerCount) ? null : pointers[0];
	}
}
