/*
 * Turns touch-downs on the GL picture into finds. Each one runs a circle hit test against the
 * level's unfound spots in GameDatabase, marks the first hit found and hands a SparkleEffect to
 * GameRenderer, which draws it on the GL thread. GameDatabase holds the progress and hint views so
 * that its own writes can refresh them, while onCreate only fills them once at the start.
 */
package com.galvotra.findthedifference150levels;

import android.app.Activity;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The launcher: shows the level's progress, the hint count and the picture, where a tap on an
 * unfound spot marks it found and starts a sparkle burst.
 */
public class GameActivity extends Activity {
	GameDatabase database;
	GameRenderer renderer;
	GLSurfaceView picture;
	int level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		TextView progressView = findViewById(R.id.progress);
		TextView hintCountView = findViewById(R.id.hint_count);
		database = new GameDatabase(this, progressView, hintCountView);
		// A missing extra means level 1.
		level = getIntent().getIntExtra("level", 1);
		progressView.setText(database.countFoundInLevel(level) + "/10");
		hintCountView.setText(String.valueOf(database.getHintCount()));

		picture = findViewById(R.id.picture);
		renderer = new GameRenderer();
		picture.setRenderer(renderer);
		picture.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the down event counts, so a drag is one tap. Returning true for every event
				// keeps the whole gesture with this view.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					onPictureTap((int) event.getX(), (int) event.getY());
				}
				return true;
			}
		});
	}

	private void onPictureTap(int x, int y) {
		String tapX = String.valueOf(x), tapY = String.valueOf(y);
		// A tap hits when its squared distance to a spot is at most r squared: tap (45,55) against
		// spot (40,50,25) gives 25+25=50, which is at most 625. The finded=0 condition makes a
		// second tap on a found spot miss.
		Cursor c = database.getReadableDatabase().rawQuery("select id from differences where lvl=? and finded=0"
				+ " and (x-?)*(x-?)+(y-?)*(y-?) <= r*r", new String[]{String.valueOf(level), tapX, tapX, tapY, tapY});
		if (c.moveToFirst()) {
			database.markFound(c.getInt(0));
			renderer.addSparkle(new SparkleEffect(picture.getWidth(), x, y));
		}
		c.close();
	}

	@Override
	protected void onPause() {
		super.onPause();
		picture.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		picture.onResume();
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}
}
