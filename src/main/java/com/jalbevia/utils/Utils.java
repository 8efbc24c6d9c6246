/*
 * Fits a layout of a given x:y ratio inside a parent size, and converts sizes to pixels, to
 * percentages of that layout, or to colour strings. getInstance stores the parent size and ratio
 * in static fields and recomputes layoutWidth and layoutHeight on every call. Because these fields
 * are static, each instance returns the values from the latest call.
 */
package com.jalbevia.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {
	
	private static int parentLayoutWidth;
	private static int parentLayoutHeight;
	
	static int xRatio = 1;
	static int yRatio = 1;
	
	static int layoutWidth;
	static int layoutHeight;
	
	private static Utils utils = null;

	/**
	 * Each call overwrites the shared static state, even when the single instance already exists.
	 * Both arrays need at least two entries.
	 */
	public static Utils getInstance(Context context, int[] parentDimension, int[] parentRatio) {
		if (utils == null) {
			utils = new Utils();
		}

		parentLayoutWidth = parentDimension[0];
		parentLayoutHeight = parentDimension[1];
		xRatio = parentRatio[0];
		yRatio = parentRatio[1];
		init(context);
		return utils;
	}
	
	private static void init(Context context) {
		
		// The side with the larger ratio takes the full parent size and the other side is scaled
		// to match. For example, a parent 1000 wide with ratio 16:9 gives width 1000 and height
		// 1000*9/16 = 562 after integer division.
		if (xRatio > yRatio) {
			layoutWidth = parentLayoutWidth;
			layoutHeight = (layoutWidth * yRatio) / xRatio;
		} else if (xRatio < yRatio) {
			layoutHeight = parentLayoutHeight;
			layoutWidth = (layoutHeight * xRatio) / yRatio;
		} else {
			layoutWidth = parentLayoutWidth;
			layoutHeight = parentLayoutWidth;
		}
	}
	
	public static int dpToPx(Context applicationContext, int dp) {
	    // Density is the display's density bucket divided by 160, so at 320 dpi, 10 dp gives 20 px.
	    float density = (float) applicationContext.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT;
	    return Math.round(dp * density);
	}
	
	public int getLayoutWidth(){
		return layoutWidth;
	}
	
	public int getLayoutHeight(){
		return layoutHeight;
	}
	
	/**
	 * The argument is a percentage: 25 with a layoutWidth of 562 gives 140.5.
	 */
	public float getPercentageRelativeToLayoutWidth(float width){
		return (width*layoutWidth)/100;
	}
	
	public float getPercentageRelativeToLayoutHeight(float height){
		return (height*layoutHeight)/100;
	}
	public String getColor(int color){
		// Dropping the alpha byte keeps the result at six hex digits, so 0x80FF0000 becomes
		// #FF0000.
		color = 0xffffff & color;
		return String.format("#%06X", color);
	}
	
}
