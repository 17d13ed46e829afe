package com.game.good.piquet;

/**
 * Preset table colours for the "background" setting. Codes 1 to 33 are presets
 * (GameSettings.BACKGROUND_DEFAULT is 1); 34 (BACKGROUND_CUSTOM) and 100 and above (images) are
 * not colour presets and give the default colour, like any other unknown code.
 */
public class BackgroundColor {
	/**
	 * Red, green and blue (0..255) of each preset; row i is code i+1. Row 0 matches the default
	 * bg_color_* preference values.
	 */
	private static final int[][] COLORS = {
		{   0, 100,   0 },	//  1 green (default)
		{   0,  64,   0 },	//  2 dark green
		{  34,  85,  34 },	//  3 forest green
		{  85, 107,  47 },	//  4 olive
		{   0,  96,  96 },	//  5 dark teal
		{  46, 110,  80 },	//  6 sea green
		{  60, 140,  40 },	//  7 light green
		{   0, 128, 128 },	//  8 teal
		{   0,   0,  96 },	//  9 navy
		{   0,  48, 128 },	// 10 blue
		{  40,  80, 120 },	// 11 steel blue
		{  70, 130, 180 },	// 12 sky blue
		{  60,  70,  90 },	// 13 slate
		{  50,  30, 110 },	// 14 indigo
		{  72,   0,  96 },	// 15 purple
		{  96,  40,  96 },	// 16 plum
		{  96,   0,   0 },	// 17 maroon
		{ 110,  20,  40 },	// 18 wine
		{ 140,  20,  20 },	// 19 red
		{ 170,  90, 110 },	// 20 rose
		{ 170,  90,  20 },	// 21 orange
		{ 150, 110,  20 },	// 22 ochre
		{  90,  50,  20 },	// 23 brown
		{ 110,  60,  30 },	// 24 chocolate
		{ 150, 120,  80 },	// 25 tan
		{ 120, 120,  70 },	// 26 khaki
		{ 200, 190, 160 },	// 27 beige
		{ 160, 160, 160 },	// 28 light grey
		{  96,  96,  96 },	// 29 grey
		{  48,  48,  48 },	// 30 dark grey
		{  30,  36,  40 },	// 31 charcoal
		{  20,  20,  50 },	// 32 midnight
		{   0,   0,   0 },	// 33 black
	};

	/**
	 * Returns the preset row of a code, or the default row for a code that is not a preset.
	 */
	private static int[] getColor(int code) {
		if (code < 1 || code > COLORS.length) {
			return COLORS[0];
		}
		return COLORS[code - 1];
	}

	/**
	 * Red component (0..255) of the preset colour code.
	 */
	public static int getRed(int code) {
		return getColor(code)[0];
	}

	/**
	 * Green component (0..255) of the preset colour code.
	 */
	public static int getGreen(int code) {
		return getColor(code)[1];
	}

	/**
	 * Blue component (0..255) of the preset colour code.
	 */
	public static int getBlue(int code) {
		return getColor(code)[2];
	}
}
