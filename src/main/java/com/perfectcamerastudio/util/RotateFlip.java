package com.perfectcamerastudio.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Quarter turns and mirrors, each returning a new Bitmap.
 */
public class RotateFlip {

	private static Bitmap transform(Bitmap source, Matrix matrix) {
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * 90 degrees clockwise.
	 */
	public static Bitmap createRotateImage(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(90);
		return transform(source, matrix);
	}

	/**
	 * 90 degrees counter-clockwise.
	 */
	public static Bitmap createAntiRotateImage(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.postRotate(-90);
		return transform(source, matrix);
	}

	/**
	 * Mirrors left and right.
	 */
	public static Bitmap createHFlipImage(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		return transform(source, matrix);
	}

	/**
	 * Mirrors top and bottom.
	 */
	public static Bitmap createVFlipImage(Bitmap source) {
		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		return transform(source, matrix);
	}
}
