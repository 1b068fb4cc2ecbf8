package unnamed;

/**
 * The contract LoaderThread drives: reset, then setAsync, then setInput(null), then polling
 * isDone.
 */
public interface LoadTask {
	public void setInput(final Object p0);

	public void setAsync(final boolean p0);

	public int getProgress();

	public boolean isDone();

	public void reset();
}
