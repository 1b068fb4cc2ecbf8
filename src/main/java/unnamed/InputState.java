package unnamed;

/**
 * this class handles all logic of user input and stores the current state of it
 * */
public class InputState {
    private static int currentKeys;//本次更新生效的按键

	private static int pendingKeys;//等待下次更新生效的按键，每次更新后清零

	private static int pressedKeys;//累计按下的按键

	private static int previousKeys;
	

	private static int nextPending;

	private static int previousPending;//每次更新时从nextPending取值

    private static int idleFrames = 0;//连续没有按键的帧数量

    private static int lastKeys;//最近一次生效的按键

	private static int framesSincePress;

	private static int holdFrames;

	private static int idleRepeat = 0;

	static Channel[] slot = null;

	static int[] defaultStates =
	{ 4, 1};

	static int[] altStates =
	{ 8, 1};

	/**
	 * updates the current input states
	 * */
	public static void updateInput() {
		if(currentKeys != 0)
		{
			lastKeys = currentKeys;
			framesSincePress = 0;
		}

	    framesSincePress++;

		if(previousKeys != pressedKeys)
		{
			holdFrames = -1;
		}

		if(previousKeys != 0)
		{
			holdFrames++;
		}

		previousKeys = pressedKeys;
		// Pending keys become current for exactly one frame and are then cleared.
		currentKeys = pendingKeys;
		previousPending = nextPending;
		pendingKeys = 0;
		nextPending = 0;
		
		// Counts consecutive frames in which neither current nor pressed keys were set.
		if (currentKeys == 0 && previousKeys == 0)
		{
			idleFrames++;
		}
		else
		{
			idleFrames = 0;
		}

		
	}

	/**
	 * Keys pressed between updates are ORed together, so repeated presses of one key merge. They
	 * take effect at the next updateInput.
	 */
	public static void pressKeys(int keys)
	{
		pendingKeys |= keys;
    	previousKeys |= pendingKeys;
    	pressedKeys |= pendingKeys;
	}

	
	/**
	 * key state down check
	 * @param key a concrete key
	 * */
	public static boolean isKeyDown(int key) {
		return (currentKeys & key) != 0;
	}
}
