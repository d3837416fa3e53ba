/*
 * Shared constants for the list preview's size, indent, height and colors, a minimum move distance
 * in pixels, and enums for theme kind, theme brightness and trash button position.
 */
package com.selvefen.memozy.utils;

import android.graphics.Color;

/*-----------------------------------------------------------
 	Common Type
 ------------------------------------------------------------*/

public class Type {
	public static final int PREVIEW_SIZE_SP = 14;
	public static final String PREVIEW_INDENT = "    ";
	public static final int PREVIEW_HEIGHT_PX = 20;
	
	/**
	 * Alpha 76 of 255 makes white about 30 percent opaque.
	 */
	public static final int PREVIEW_COMPLETE_COLOR = Color.argb(76, 255, 255, 255);
	public static final int PREVIEW_NORMAL_COLOR = Color.WHITE;
	
	public static final int MINIMUM_MOVE_PX = 20;

	/**
	 * Settings saves this enum by ordinal, so stored themes depend on this order.
	 */
	public enum ThemeKind {
		tkDrab,
		tkHighKey,
		tkColorful,
		tkGrey,
		tkGreen,
		tkPastel,
		tkPurple,
		tkOrange,
		tkBlues
	}
	
	public enum ThemeBrightness {
		tbLighter,
		tbNormal,
		tbDarker
	}

	public enum TrashButtonPosition {
		mpTopLeft,
		mpTopCenter,
		mpTopRight,
		mpBottomLeft,
		mpBottomCenter,
		mpBottomRight,
		mpLeft,
		mpRight,
		mpCenter
	}
}
