/*
 * Keeps a list of sparkle bursts that the UI thread fills through addSparkle and the GL thread
 * advances, prunes and draws each frame, under a top-left orthographic projection so a burst draws
 * at the tap's own coordinates.
 */
package com.galvotra.findthedifference150levels;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the picture's sparkle bursts in the view's pixels, y downward. The UI thread adds bursts
 * while the GL thread draws them, so the list is guarded.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	private final List<SparkleEffect> sparkles = new ArrayList<SparkleEffect>();
	/**
	 * Set at construction, so the first frame's dt spans the time since then. After a pause, the
	 * next dt covers the whole gap.
	 */
	private long lastFrame = SystemClock.uptimeMillis();

	public void addSparkle(SparkleEffect sparkle) {
		synchronized (sparkles) {
			sparkles.add(sparkle);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(.2f, .3f, .4f, 1f);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, width, height, 0, -1, 1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.uptimeMillis();
		float dt = now - lastFrame;
		lastFrame = now;
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		synchronized (sparkles) {
			for (Iterator<SparkleEffect> it = sparkles.iterator(); it.hasNext();) {
				SparkleEffect sparkle = it.next();
				// A finished burst is removed through the iterator before anything is drawn. The
				// others draw as 200 points in one colour taken from colorBuffer's first four
				// values, so each vertexBuffer must hold 200 x,y pairs.
				if (sparkle.advance(dt)) {
					it.remove();
					continue;
				}
				gl.glColor4f(sparkle.colorBuffer.get(0), sparkle.colorBuffer.get(1), sparkle.colorBuffer.get(2), sparkle.colorBuffer.get(3));
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, sparkle.vertexBuffer);
				gl.glDrawArrays(GL10.GL_POINTS, 0, 200);
			}
		}
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
