// Stand-in for litesuits android-common (com.litesuits.common.utils.RandomUtil):
// random strings of decimal digits.
package com.litesuits.common.utils;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** A string of {@code length} random digits 0-9 (empty for length below 1). */
    public static String getRandomNumbers(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }
}
