/*
 * Stand-in for the GPUImage renderer (GPU filters need OpenGL, which does not run here). It keeps
 * what it is given and computes no filter. See README.md.
 */
package jp.newlib.gpuimage;

public class GPUImageGaussianBlurFilter extends GPUImageFilter {

    private float blurSize = 1f;

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    public float getBlurSize() {
        return blurSize;
    }
}
