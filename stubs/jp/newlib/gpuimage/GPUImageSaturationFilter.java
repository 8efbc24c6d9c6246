/*
 * Stand-in for the GPUImage renderer (GPU filters need OpenGL, which does not run here). It keeps
 * what it is given and computes no filter. See README.md.
 */
package jp.newlib.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {

    private float saturation;

    public GPUImageSaturationFilter(float saturation) {
        this.saturation = saturation;
    }

    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }

    public float getSaturation() {
        return saturation;
    }
}
