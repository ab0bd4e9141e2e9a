/*
 * Shows content in a bottom sheet over the screen and closes the activity when the user taps
 * outside the sheet or the sheet reaches its hidden state. onCreate wires the outside touch area
 * and the sheet callback, and can fix the content width. The sheet's state is carried across
 * recreation through the saved-state bundle.
 */
package com.renlenix.asap.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.renlenix.asap.R;

public class IconChooserActivity extends AppCompatActivity {

    private static final String SIS_BOTTOM_SHEET_STATE = "sis_bottom_sheet_state";

    @BindView(R.id.content) LinearLayout mContent;
    @BindView(R.id.touch_outside) View mTouchOutside;
    @BindView(R.id.bottom_sheet) FrameLayout mBottomSheet;

    private BottomSheetBehavior mBottomSheetBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icon_chooser);
        ButterKnife.bind(this);

        mTouchOutside.setOnClickListener(view -> finish());

        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheet);
        // Hiding the sheet, for example by dragging it down, ends the activity. Slide offsets are
        // ignored.
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    finish();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        int width = getResources().getDimensionPixelSize(R.dimen.bottom_sheet_width);

        // A width of 0 keeps the width from the layout. Any positive value replaces it, so 480 px
        // makes the content exactly 480 px wide.
        if (width > 0) {
            ViewGroup.LayoutParams params = mContent.getLayoutParams();
            params.width = width;
            mContent.setLayoutParams(params);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SIS_BOTTOM_SHEET_STATE, mBottomSheetBehavior.getState());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so mBottomSheetBehavior already exists when
        // the saved state is applied.
        int state = savedInstanceState.getInt(SIS_BOTTOM_SHEET_STATE);
        mBottomSheetBehavior.setState(state);
    }
}
