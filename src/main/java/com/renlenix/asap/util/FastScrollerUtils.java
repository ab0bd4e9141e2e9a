package com.renlenix.asap.util;

import android.support.v7.widget.RecyclerView;

public class FastScrollerUtils {

    public static float calculateScrollProgress(RecyclerView list) {
        int offset = list.computeVerticalScrollOffset();
        // Returns 0 at the top and 1 at the bottom, e.g. offset 500, range 1500, extent 1000 gives
        // 0.5. A list that fits, with nothing to scroll, is at the top.
        int scrollable = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
        float progress = scrollable > 0 ? (float)(offset) / scrollable : 0;
        return progress;
    }

}
