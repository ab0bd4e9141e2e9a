/*
 * Binds CalendarFragment's view fields to views found under a source View using ButterKnife, and
 * clears them again on unbind. The constructor lets the base binding attach its fields first, then
 * looks up eight views by resource id. Unbind runs in the reverse order, nulling this fragment's
 * fields before handing off to the base unbind.
 */
package com.renlenix.asap.fragments;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renlenix.asap.R;
import com.p_v.flexiblecalendar.FlexibleCalendarView;

public class CalendarFragment_ViewBinding extends BaseRecyclerViewFragment_ViewBinding {
  /**
   * Held only until unbind. A null here marks the bindings as already cleared.
   */
  private CalendarFragment target;

  @UiThread
  public CalendarFragment_ViewBinding(CalendarFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent from the layout or the view
    // has a different type. The layout must therefore contain all eight ids with matching view
    // classes.
    target.mEmptyContainer = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyContainer'", RelativeLayout.class);
    target.mEmptyTitle = Utils.findRequiredViewAsType(source, R.id.empty_title, "field 'mEmptyTitle'", TextView.class);
    target.mEmptyImage = Utils.findRequiredViewAsType(source, R.id.empty_image, "field 'mEmptyImage'", ImageView.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyButton = Utils.findRequiredViewAsType(source, R.id.empty_button, "field 'mEmptyButton'", Button.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextClock.class);
    target.mMonthYear = Utils.findRequiredViewAsType(source, R.id.month_year, "field 'mMonthYear'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'mCalendarView'", FlexibleCalendarView.class);
  }

  @Override
  public void unbind() {
    CalendarFragment target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyContainer = null;
    target.mEmptyTitle = null;
    target.mEmptyImage = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
    target.mDate = null;
    target.mMonthYear = null;
    target.mCalendarView = null;

    super.unbind();
  }
}
