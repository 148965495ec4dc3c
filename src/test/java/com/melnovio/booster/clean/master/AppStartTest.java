/*
 * Two separate checks: launching from the package's launcher intent must take the splash to the
 * hub and finish it, and three shingles given to a with a hash count and bucket size must yield a
 * c whose a() equals count times size and whose words equal the OR of each shingle's own result.
 */
package com.melnovio.booster.clean.master;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.startapp.a.a.a.a;
import com.startapp.a.a.a.c;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts, and the bundled hashing helper fills its bit matrix. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensTheHubFromTheLauncher() {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the splash starts as a home-screen
		// tap would start it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Splash_Call_Activity.class, launch).setup().get();
		// The main looper clock moves five seconds so the splash's delayed posts run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		assertEquals(NavigationActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void shinglesBecomeABitMatrixOfHashCountTimesBucketSize() throws Exception {
		// 4 buckets of 50 positions, so matrix.a() is expected to be 200.
		int hashCount = 4, bucketSize = 50;
		String[] shingles = {"the quick", "quick brown", "brown fox"};
		c matrix = new a(hashCount, bucketSize).a(Arrays.asList(shingles));
		assertEquals(hashCount * bucketSize, matrix.a());

		// Each shingle alone sets exactly one position in each bucket; together they set the union.
		long[] union = new long[bits(matrix).length];
		for (String shingle : shingles) {
			long[] one = bits(new a(hashCount, bucketSize).a(Arrays.asList(shingle)));
			for (int bucket = 0; bucket < hashCount; bucket++) {
				int set = 0;
				for (int i = bucket * bucketSize; i < (bucket + 1) * bucketSize; i++) {
					// Bit i sits in word i >>> 6 at offset i & 63; for example i = 130 is word 2,
					// bit 2.
					set += (one[i >>> 6] >>> (i & 63)) & 1;
				}
				assertEquals(1, set);
			}
			for (int w = 0; w < union.length; w++) {
				union[w] |= one[w];
			}
		}
		// Each single-shingle result uses the same counts, so word w lines up across them and the
		// combined result must equal their OR word by word.
		assertArrayEquals(union, bits(matrix));
	}

	/** The matrix's bits; c offers no reader, so its backing words are read. */
	private static long[] bits(c matrix) throws Exception {
		// The field is looked up by the name words, so renaming it in c breaks only this helper.
		Field words = c.class.getDeclaredField("words");
		words.setAccessible(true);
		return (long[]) words.get(matrix);
	}
}
