package com.obnerix.perfectcamerastudio;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Stand-in for the GPU renderer, which needs OpenGL and does not run on the JVM: the view sets up
 * no GL surface, keeps its image and filter, computes no filter, and capture() returns the image.
 * robolectric.properties puts it on every test.
 */
@Implements(GPUImageView.class)
public class ShadowGPUImageView extends ShadowViewGroup {

    private Bitmap image;
    private GPUImageFilter filter;

    @Implementation
    protected void __constructor__(Context context, AttributeSet attrs) {
    }

    @Implementation
    protected void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    @Implementation
    protected void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Implementation
    protected GPUImageFilter getFilter() {
        return filter;
    }

    @Implementation
    protected void requestRender() {
    }

    @Implementation
    protected Bitmap capture() {
        return image;
    }
}
