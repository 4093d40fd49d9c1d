package net.brirotix.stats.util;

import java.security.SecureRandom;

/**
 * Random strings of letters and digits, used for the kept user id.
 */
public class RandomString {

	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	public static String getString(int length) {
		StringBuilder builder = new StringBuilder(length);
		for (int i = 0; i < length; i++)
			builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return builder.toString();
	}
}
