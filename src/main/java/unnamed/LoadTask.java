package unnamed;

/**
 * The contract LoaderThread drives: reset, then setDone, then load(null), then polling
 * isDone.
 */
public interface LoadTask {
	public void load(final Object source);

	public void setDone(final boolean done);

	public int getProgress();

	public boolean isDone();

	public void reset();
}
