/*
 * Stand-in for the GPUImage renderer (GPU filters need OpenGL, which does not run here). It keeps
 * what it is given and computes no filter. See README.md.
 */
package jp.newlib.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {

    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }
}
