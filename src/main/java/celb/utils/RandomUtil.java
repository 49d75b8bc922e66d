/*
 * Draws an int in [0, n) from one shared Random, so n must be positive.
 */
package celb.utils;

import java.util.Random;

public class RandomUtil {
	private static final Random mRandom = new Random();

	public static int random(int n) {
		return mRandom.nextInt(n);
	}
}
