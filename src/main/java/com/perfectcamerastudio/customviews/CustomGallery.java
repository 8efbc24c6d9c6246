package com.perfectcamerastudio.customviews;

/**
 * One picture of the gallery grid: its file path and whether it is selected.
 */
public class CustomGallery {

	public String sdcardPath;
	public boolean isSelected;
}
