/*
 * Stores the game's lasting state in a local SQLite database: a table of small counters in
 * settings rows, the spot positions for every level with a found flag, and one hidden hint spot
 * per level. onCreate builds and fills all three tables once; later calls read or rewrite single
 * rows. addHints and markFound also push the new value into the TextViews passed to the
 * constructor, so the hint label and level progress follow each write.
 */
package com.galvotra.findthedifference150levels;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.TextView;

public class GameDatabase extends SQLiteOpenHelper {
	
	/**
	 * markFound writes to progressView and addHints writes to hintCountView, so each must be
	 * non-null before its method is called.
	 */
	TextView progressView, hintCountView;
	public GameDatabase(Context context, TextView progressView, TextView hintCountView) {
		super(context, "findthedifference", null, 1);
		this.progressView = progressView;
		this.hintCountView = hintCountView;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each setting is a row in the single show_rate column, picked by id: resetRate zeroes id
		// 0, incrementRate bumps id 1, and id 3 holds the hint total, which starts at 10. SQLite's
		// integer column affinity stores the quoted values as integers.
		db.execSQL("create table settings (id integer primary key autoincrement,show_rate integer);");
		db.execSQL("INSERT INTO settings VALUES('0','1');");
		db.execSQL("INSERT INTO settings VALUES('1','2');");
	    db.execSQL("INSERT INTO settings VALUES('2','0');");
	    db.execSQL("INSERT INTO settings VALUES('3','10');");
	    
	    db.execSQL("create table differences (id integer primary key autoincrement,lvl integer,x integer,y integer,r integer,finded integer,hint integer);");
		// spotData is read as flat groups of four strings (lvl, x, y, r). Each group becomes one
		// differences row whose id is its group index, and markFound looks spots up by that id.
		String[] sData = LevelData.spotData;
		int count = sData.length - 1;
		
		int index = 0;
		int dataIndex = 0;
		// The do-while inserts before it tests, so the array needs at least one full group and a
		// length that is a multiple of four. With length 8, count is 7: after the first pass
		// dataIndex is 4 and 7 > 4 loops again; after the second it is 8 and 7 > 8 stops, giving
		// two rows.
		do {
			db.execSQL("INSERT INTO differences VALUES('" + index + "','" + sData[dataIndex] + "','" + sData[dataIndex+1] + "','" + sData[dataIndex+2] + "','" + sData[dataIndex+3] + "','0',20000);");
			dataIndex += 4;
			index++;
		} while(count > dataIndex);
		
		db.execSQL("create table hiddenhints (lvl integer,x integer,y integer,r integer,finded integer);");
	    int[] hintData = hiddenHintData;
	    count = hintData.length-1;
	    
	    dataIndex = 0;
	    do {
	    	db.execSQL("INSERT INTO hiddenhints VALUES('" + hintData[dataIndex] + "','" + hintData[dataIndex+1] + "','" + hintData[dataIndex+2] + "','" + hintData[dataIndex+3] + "','0');");
	    	dataIndex+= 4;
	    } while(count > dataIndex);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	/**
	 * Reads row id 1 and writes the value plus one back as a string. If the row is missing it is
	 * recreated with 1, the same result as incrementing zero.
	 */
	public void incrementRate() {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor c =db.rawQuery("select show_rate from settings where id='1'", null);
		if(c.moveToFirst()) {
			int rate = c.getInt(0);
			ContentValues cv = new ContentValues();
			cv.put("show_rate", String.valueOf(rate+1));
			db.update("settings", cv, "id=?", new String[]{"1"});
		} else {
			db.execSQL("INSERT INTO settings VALUES('1','1');");
		}
		c.close();
	}
	
	/**
	 * Adds amount to the hint total in row id 3 and shows the sum; for example, 10 stored plus 5
	 * writes and displays 15. If the row is absent, getHintCount gives 0, the update changes no
	 * row, and the label shows amount.
	 */
	public void addHints(int amount) {
		SQLiteDatabase db = this.getWritableDatabase();
		int hintCount = getHintCount();
		ContentValues cv = new ContentValues();
		cv.put("show_rate", String.valueOf(amount + hintCount));
		db.update("settings", cv, "id=?", new String[]{"3"});
		
		hintCountView.setText(String.valueOf(amount + hintCount));
	}
	
	public void resetRate() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("show_rate", "0");
		db.update("settings", cv, "id=?", new String[]{"0"});
	}
	
	/**
	 * Takes the cursor's row count for found spots across all levels. moveToFirst fails only when
	 * the result is empty, and that case returns 0.
	 */
	public int countFoundDifferences() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select id from differences where finded='1'", null);
		
		if(c.moveToFirst()) {
			int found = c.getCount();
			c.close();
			return found;
		} else {
			c.close();
			return 0;
		}
	}
	
	/**
	 * Counts with a COUNT query instead of fetching rows, and returns the number as text, for
	 * example "3".
	 */
	public String countFoundInLevel(int level) {
		SQLiteDatabase db = this.getReadableDatabase();
		return String.valueOf(DatabaseUtils.queryNumEntries(db,"differences", "lvl=? AND finded=?", new String[]{String.valueOf(level), "1"}));
	}
	
	public int getHintCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery("select show_rate from settings where id='3'", null);
		if(c.moveToFirst()) {
			int hintCount = c.getInt(0);
			c.close();
			return hintCount;
		} else {
			c.close();
			return 0;
		}
	}
	
	/**
	 * Marks one spot as found, then looks up its level and shows that level's count as "n/10".
	 * Marking the same spot again leaves the count unchanged. The id must exist: with no matching
	 * row, getInt is called on an empty cursor.
	 */
	public void markFound(int id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues cvMF = new ContentValues();
		cvMF.put("finded", "1");
		// The update runs before the count, so the count includes the spot just found.
		db.update("differences", cvMF, "id=?", new String[]{String.valueOf(id)});
		
		Cursor cursor = db.rawQuery("select lvl from differences" + " where id='" + String.valueOf(id) + "'", null);
		
		cursor.moveToFirst();
		int level = cursor.getInt(0);
		cursor.close();
		
		String foundInLevel = countFoundInLevel(level);
		progressView.setText(foundInLevel + "/10");
	}
	
	/**
	 * Flat lvl, x, y, r groups, one for each level from 1 to 150, all with radius 12.
	 */
	private static final int[] hiddenHintData = new int[] {
		//lvl,		x,		y,	r
		1,		781,	384,	12,
		2,		322,	236,	12,
		3,		528,	281,	12,
		4,		87,		207,	12,
		5,		48,		444,	12,
		6,		351,	155,	12,
		7,		660,	430,	12,
		8,		635,	460,	12,
		9,		740,	528,	12,
		10,		379,	531,	12,
		11,		220,	499,	12,
		12,		420,	252,	12,
		13,		699,	546,	12,
		14,		788,	227,	12,
		15,		596,	349,	12,
		16,		858,	300,	12,
		17,		780,	337,	12,
		18,		731,	490,	12,
		19,		248,	183,	12,
		20,		640,	288,	12,
		21,		306,	538,	12,
		22,		400,	301,	12,
		23,		361,	473,	12,
		24,		342,	437,	12,
		25,		716,	588,	12,
		26,		625,	166,	12,
		27,		703,	319,	12,
		28,		767,	142,	12,
		29,		276,	443,	12,
		30,		663,	218,	12,
		31,		400,	300,	12,
		32,		489,	348,	12,
		33,		531,	362,	12,
		34,		522,	325,	12,
		35,		65,		177,	12,
		36,		749,	297,	12,
		37,		602,	587,	12,
		38,		351,	238,	12,
		39,		740,	75,		12,
		40,		154,	495,	12,
		41,		225,	40,		12,
		42,		623,	327,	12,
		43,		280,	359,	12,
		44,		721,	283,	12,
		45,		75,		176,	12,
		46,		477,	490,	12,
		47,		175,	221,	12,
		48,		33,		208,	12,
		49,		192,	344,	12,
		50,		677,	120,	12,
		51,		173,	163,	12,
		52,		631,	383,	12,
		53,		110,	298,	12,
		54,		698,	324,	12,
		55,		554,	274,	12,
		56,		592,	505,	12,
		57,		592,	393,	12,
		58,		426,	288,	12,
		59,		320,	199,	12,
		60,		714,	190,	12,
		61,		374,	501,	12,
		62,		624,	202,	12,
		63,		21,		498,	12,
		64,		546,	299,	12,
		65,		625,	341,	12,
		66,		229,	548,	12,
		67,		197,	364,	12,
		68,		758,	325,	12,
		69,		406,	291,	12,
		70,		290,	215,	12,
		71,		428,	21,		12,
		72,		611,	358,	12,
		73,		126,	545,	12,
		74,		289,	505,	12,
		75,		663,	239,	12,
		76,		115,	324,	12,
		77,		614,	386,	12,
		78,		481,	515,	12,
		79,		538,	341,	12,
		80,		605,	287,	12,
		81,		408,	320,	12,
		82,		495,	399,	12,
		83,		462,	469,	12,
		84,		716,	460,	12,
		85,		376,	344,	12,
		86,		619,	136,	12,
		87,		148,	166,	12,
		88,		213,	278,	12,
		89,		111,	351,	12,
		90,		461,	355,	12,
		91,		660,	179,	12,
		92,		62,		295,	12,
		93,		677,	407,	12,
		94,		311,	383,	12,
		95,		420,	402,	12,
		96,		169,	261,	12,
		97,		718,	469,	12,
		98,		272,	433,	12,
		99,		767,	306,	12,
		100,	659,	22,		12,
		101,	402,	304,	12,
		102,	406,	525,	12,
		103,	414,	314,	12,
		104,	504,	497,	12,
		105,	624,	225,	12,
		106,	41,		40,		12,
		107,	86,		530,	12,
		108,	564,	261,	12,
		109,	781,	517,	12,
		110,	751,	406,	12,
		111,	401,	301,	12,
		112,	446,	277,	12,
		113,	510,	255,	12,
		114,	211,	497,	12,
		115,	27,		508,	12,
		116,	674,	358,	12,
		117,	427,	271,	12,
		118,	593,	342,	12,
		119,	727,	333,	12,
		120,	615,	260,	12,
		121,	423,	463,	12,
		122,	414,	323,	12,
		123,	154,	362,	12,
		124,	646,	425,	12,
		125,	540,	153,	12,
		126,	351,	223,	12,
		127,	404,	335,	12,
		128,	66,		476,	12,
		129,	346,	407,	12,
		130,	424,	456,	12,
		131,	207,	140,	12,
		132,	367,	379,	12,
		133,	242,	393,	12,
		134,	184,	190,	12,
		135,	335,	277,	12,
		136,	776,	281,	12,
		137,	307,	82,		12,
		138,	242,	291,	12,
		139,	790,	402,	12,
		140,	663,	348,	12,
		141,	17,		280,	12,
		142,	522,	369,	12,
		143,	127,	98,		12,
		144,	652,	495,	12,
		145,	398,	301,	12,
		146,	689,	448,	12,
		147,	437,	294,	12,
		148,	598,	511,	12,
		149,	419,	302,	12,
		150,	433,	334,	12
	};
}
