/*
 * Stand-in for the FlexibleCalendar library (com.p_v.flexiblecalendar.view.BaseCellView), written
 * from this app's callers.
 */
package com.p_v.flexiblecalendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.p_v.flexiblecalendar.entity.Event;

import java.util.List;

/**
 * One cell of the month grid or of the weekday header. A selected cell gets a ring in its text
 * colour, and a day's events are drawn as up to three coloured dots below the number.
 */
public class BaseCellView extends TextView {
    /** Cell types passed to FlexibleCalendarView.CalendarView.getCellView. */
    public static final int TODAY = 0;
    public static final int SELECTED = 1;
    public static final int REGULAR = 2;
    public static final int OUTSIDE_MONTH = 3;
    public static final int SELECTED_TODAY = 4;

    private static final int MAX_MARKERS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends Event> mEvents;

    public BaseCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEvents(List<? extends Event> events) {
        mEvents = events;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float dot = Math.max(2f, Math.min(width, height) / 24f);
        if (isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dot / 2f);
            mPaint.setColor(getCurrentTextColor());
            canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f - dot, mPaint);
        }
        if (mEvents != null && !mEvents.isEmpty()) {
            int count = Math.min(mEvents.size(), MAX_MARKERS);
            float gap = dot * 3f;
            float x = width / 2f - gap * (count - 1) / 2f;
            mPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                mPaint.setColor(mEvents.get(i).getColor());
                canvas.drawCircle(x + i * gap, height - dot * 4f, dot, mPaint);
            }
        }
    }
}
