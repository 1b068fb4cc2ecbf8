/*
 * Maps the words up, down, left and right to 0 through 3, and any other string to -1.
 */
package unnamed;

/**
 * 方向字符串转换为整型常量
 */
public final class DirectionParser {
	public static int toDirectionIndex(String value) {
		if (value.equals("up")) {
			return 0;
		}
		if (value.equals("down")) {
			return 1;
		}
		if (value.equals("left")) {
			return 2;
		}
		if (value.equals("right")) {
			return 3;
		}
		return -1;
	}
}
