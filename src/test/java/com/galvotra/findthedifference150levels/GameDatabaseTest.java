/*
 * Checks GameDatabase on a freshly built store in each test: the spot and hint tables made on
 * first open, found counts, hint totals and the show_rate counters in settings. The two views
 * passed in show what the database writes to them.
 */
package com.galvotra.findthedifference150levels;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {
	private TextView progressView, hintCountView;
	private GameDatabase db;

	@Before
	public void open() {
		Context context = RuntimeEnvironment.getApplication();
		progressView = new TextView(context);
		hintCountView = new TextView(context);
		db = new GameDatabase(context, progressView, hintCountView);
	}

	private long rate(String id) {
		return DatabaseUtils.longForQuery(db.getReadableDatabase(), "select show_rate from settings where id=?", new String[]{id});
	}

	@Test
	public void firstOpenBuildsTheStore() {
		Cursor c = db.getReadableDatabase().rawQuery("select id, lvl, x, y, r from differences order by id", null);
		assertEquals(1500, c.getCount());
		String[] spots = LevelData.spotData;
		// Row ids start at 0 and follow spotData's order, so row i holds group i as text.
		for (int i = 0; c.moveToNext(); i++) {
			assertEquals(i, c.getInt(0));
			for (int k = 0; k < 4; k++) {
				assertEquals(spots[4*i+k], c.getString(k+1));
			}
		}
		c.close();
		assertEquals(150, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "hiddenhints"));
		assertEquals(10, db.getHintCount());
	}

	@Test
	public void markFoundCountsPerLevelAndInAll() {
		// Ids 0 and 3 are in level 1 and id 10 opens level 2, so the progress view ends on level
		// 2's 1/10, the level of the last mark.
		db.markFound(0);
		db.markFound(3);
		db.markFound(10);
		assertEquals("1/10", progressView.getText().toString());
		assertEquals("2", db.countFoundInLevel(1));
		assertEquals("1", db.countFoundInLevel(2));
		assertEquals(3, db.countFoundDifferences());
	}

	@Test
	public void addHintsStoresAndShowsTheNewTotal() {
		db.addHints(5);
		assertEquals(15, db.getHintCount());
		assertEquals("15", hintCountView.getText().toString());
	}

	@Test
	public void rateCounters() {
		// incrementRate takes row 1 to 3. Once the row is deleted, it is written again as 1.
		db.incrementRate();
		assertEquals(3, rate("1"));
		db.getWritableDatabase().delete("settings", "id=?", new String[]{"1"});
		db.incrementRate();
		assertEquals(1, rate("1"));
		db.resetRate();
		assertEquals(0, rate("0"));
	}
}
