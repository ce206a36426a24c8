/*
 * Drives GameActivity under Robolectric. Taps go through the picture's touch listener. Frames are
 * drawn by calling the renderer directly with a proxy GL10 that records the point count of each
 * GL_POINTS draw, so one entry of 200 means one live burst.
 */
package com.galvotra.findthedifference150levels;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private GameActivity activity;
	/** The point counts of the frame's GL_POINTS draws. */
	private final List<Object> points = new ArrayList<Object>();
	/**
	 * The handler returns null for every call, which suits only the void GL calls that onDrawFrame
	 * makes.
	 */
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
			(proxy, method, args) -> {
				if (method.getName().equals("glDrawArrays") && args[0].equals(GL10.GL_POINTS)) {
					points.add(args[2]);
				}
				return null;
			});

	@Before
	public void start() {
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tap(float x, float y) {
		activity.picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	/**
	 * Returns the shared list, which the next call clears.
	 */
	private List<Object> frame() {
		points.clear();
		activity.renderer.onDrawFrame(gl);
		return points;
	}

	@Test
	public void newInstallShowsNoFindsAndTenHints() {
		assertEquals("0/10", text(R.id.progress));
		assertEquals("10", text(R.id.hint_count));
	}

	@Test
	public void tapOnASpotFindsItOnce() {
		// (45,55) lies inside spot (40,50,25), while (5,5) is 3250 squared pixels from it, beyond
		// 625. The repeat tap meets the spot already found.
		tap(45, 55);
		assertEquals("1/10", text(R.id.progress));
		assertEquals(List.of(200), frame());
		tap(45, 55);
		tap(5, 5);
		assertEquals("1/10", text(R.id.progress));
		assertEquals(List.of(200), frame());
	}

	@Test
	public void levelComesFromTheIntent() {
		activity = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("level", 2)).setup().get();
		tap(45, 55);
		assertEquals("1", activity.database.countFoundInLevel(2));
	}

	@Test
	public void rendererDropsABurstAfter2500Ms() {
		tap(110, 150);
		// After the first frame, each sleep adds 1000 ms to the next dt, so the burst's elapsed
		// time passes 3000 by the fourth frame and it is dropped.
		for (int i = 0; i < 3; i++) {
			assertEquals(List.of(200), frame());
			SystemClock.sleep(1000);
		}
		assertEquals(List.of(), frame());
	}
}
