/*
 * Checks a burst's lifetime: it starts 500 ms in and advancing moves its points. Advances
 * totalling 2499 ms keep it alive, while 2 more end it.
 */
package com.galvotra.findthedifference150levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SparkleEffectTest {
	@Test
	public void burstMovesFor2500Ms() {
		SparkleEffect sparkle = new SparkleEffect(320, 100, 100);
		assertEquals(500f, sparkle.getElapsedTime(), 0f);
		float y = sparkle.vertexBuffer.get(1);
		assertFalse(sparkle.advance(1000));
		assertNotEquals(y, sparkle.vertexBuffer.get(1), 0f);
		assertFalse(sparkle.advance(1499));
		assertTrue(sparkle.advance(2));
	}
}
