/*
 * Fills a static table of every level's spot positions when the class loads.
 */
package com.galvotra.findthedifference150levels;

/**
 * Spots of every level in groups of four: lvl, x, y, r, in the picture's pixels from its top
 * left. The level pictures and their real positions are not part of this project, so one rule
 * stands in for them: every level has the same 10 spots, apart from each other and all within
 * 300 by 300 pixels, so that they lie on the picture on any screen.
 */
public class LevelData {
	public static final String[] spotData = new String[150 * 10 * 4];

	static {
		// i runs over 1500 spots. For example, i=15 gives level 2 and spot 5, which is column 1
		// and row 1, so x=110 and y=150.
		for (int i = 0; i < 150 * 10; i++) {
			int spot = i % 10;
			spotData[4*i] = String.valueOf(i / 10 + 1);
			spotData[4*i+1] = String.valueOf(40 + 70 * (spot % 4));
			spotData[4*i+2] = String.valueOf(50 + 100 * (spot / 4));
			spotData[4*i+3] = "25";
		}
	}
}
