package com.renlenix.asap.util;

import android.support.v7.widget.RecyclerView;

public class FastScrollerUtils {

    public static float calculateScrollProgress(RecyclerView list) {
        int offset = list.computeVerticalScrollOffset();
        // Returns 0 at the top and 1 at the bottom, e.g. offset 500, range 1500, extent 1000 gives
        // 0.5.
        float progress = (float)(offset) / (list.computeVerticalScrollRange() - list.computeVerticalScrollExtent());
        return progress;
    }

}
