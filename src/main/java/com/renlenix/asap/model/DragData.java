/*
 * Bundles everything about one drag gesture, set once by the constructor and only read afterwards.
 * It holds the dragged views, the starting index, the launchable being dragged with its hidden and
 * pinned variants, the list the drag began in, and the dropdown options to offer.
 */
package com.renlenix.asap.model;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DragData
{
    private View mDraggedView;
    private View mDraggedImageView;
    private Launchable mLaunchable;
    private Launchable mPinnedLaunchable;
    private Launchable mHiddenLaunchable;
    private DragSource mDragSource;
    /**
     * Index of the dragged item in its source list when the drag began.
     */
    private int mOriginPosition;
    /**
     * The constructor replaces this empty list with its argument, so getDragOptions returns
     * exactly what was passed in, including null.
     */
    private List<DropdownDefault> mDragOptions = new ArrayList<>();

    public DragData(
            View draggedView,
            View draggedImageView,
            int originPosition,
            Launchable launchable,
            Launchable hiddenLaunchable,
            Launchable pinnedLaunchable,
            DragSource dragSource,
            List<DropdownDefault> dragOptions)
    {
        mDraggedImageView = draggedImageView;
        mDraggedView = draggedView;
        mOriginPosition = originPosition;
        mLaunchable = launchable;
        mHiddenLaunchable = hiddenLaunchable;
        mPinnedLaunchable = pinnedLaunchable;
        mDragSource = dragSource;
        mDragOptions = dragOptions;
    }

    public View getDraggedImageView()
    {
        return mDraggedImageView;
    }

    public View getDraggedView()
    {
        return mDraggedView;
    }

    public int getOriginPosition()
    {
        return mOriginPosition;
    }

    public Launchable getLaunchable()
    {
        return mLaunchable;
    }

    public Launchable getHiddenLaunchable()
    {
        return mHiddenLaunchable;
    }

    public Launchable getPinnedLaunchable()
    {
        return mPinnedLaunchable;
    }

    public DragSource getDragSource()
    {
        return mDragSource;
    }

    public List<DropdownDefault> getDragOptions() { return mDragOptions; }

    /**
     * Names the three lists a drag can start from.
     */
    public enum DragSource
    {
        APPS_LIST,
        DOCK,
        DRAWER
    }
}
