/*
 * Maps GalleryFinal's pause and resume callbacks onto Glide's request pausing for the listener's
 * activity. Both constructor flags go to the base class unchanged.
 */
package com.syvelin.clbicycle.tool;

import com.bumptech.glide.Glide;

import cn.finalteam.galleryfinal.PauseOnScrollListener;

/**
 * GalleryFinal 列表滑动时暂停 Glide 加载，停下后恢复
 */
public class GlidePauseOnScrollListener extends PauseOnScrollListener {

    public GlidePauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        Glide.with(getActivity()).resumeRequests();
    }

    @Override
    public void pause() {
        Glide.with(getActivity()).pauseRequests();
    }
}
