/*
 * Stand-in for the GPUImage renderer (GPU filters need OpenGL, which does not run here). It keeps
 * what it is given and computes no filter. See README.md.
 */
package jp.newlib.gpuimage;

public class GPUImageContrastFilter extends GPUImageFilter {

    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    public float getContrast() {
        return contrast;
    }
}
