package com.perfectcamerastudio.util;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

public class GPUImageFilterTools {

	/**
	 * Sets a filter's own parameter from a percentage across that parameter's range. A filter
	 * with no parameter here, such as a group, is left as it is.
	 */
	public static class FilterAdjuster {

		private final GPUImageFilter filter;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
		}

		/**
		 * Brightness -1..1, contrast 0..2, sharpness -4..4, saturation 0..2, and vignette start,
		 * blur size, opacity and lookup intensity 0..1. Percentages past 100 go on past the end,
		 * so 300 gives blur size 3.
		 */
		public void adjust(int percentage) {
			if (filter instanceof GPUImageBrightnessFilter) {
				((GPUImageBrightnessFilter) filter).setBrightness(range(percentage, -1f, 1f));
			} else if (filter instanceof GPUImageContrastFilter) {
				((GPUImageContrastFilter) filter).setContrast(range(percentage, 0f, 2f));
			} else if (filter instanceof GPUImageSharpenFilter) {
				((GPUImageSharpenFilter) filter).setSharpness(range(percentage, -4f, 4f));
			} else if (filter instanceof GPUImageSaturationFilter) {
				((GPUImageSaturationFilter) filter).setSaturation(range(percentage, 0f, 2f));
			} else if (filter instanceof GPUImageVignetteFilter) {
				((GPUImageVignetteFilter) filter).setVignetteStart(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageGaussianBlurFilter) {
				((GPUImageGaussianBlurFilter) filter).setBlurSize(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageOpacityFilter) {
				((GPUImageOpacityFilter) filter).setOpacity(range(percentage, 0f, 1f));
			} else if (filter instanceof GPUImageLookupFilter) {
				((GPUImageLookupFilter) filter).setIntensity(range(percentage, 0f, 1f));
			}
		}

		private float range(int percentage, float start, float end) {
			return (end - start) * percentage / 100.0f + start;
		}
	}
}
