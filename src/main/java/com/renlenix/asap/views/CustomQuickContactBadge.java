package com.renlenix.asap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.QuickContactBadge;

import com.renlenix.asap.R;

import java.lang.reflect.Field;

/**
 * Subclass of QuickContactBadge that shows a custom selector image and removes the
 * default overlay drawn by the parent class.
 */
public class CustomQuickContactBadge extends QuickContactBadge {

	public CustomQuickContactBadge(Context context) {
		super(context);
		clearOverlay();
	}

	public CustomQuickContactBadge(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearOverlay();
	}

	public CustomQuickContactBadge(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clearOverlay();
	}

	private void clearOverlay() {
		// Set before touching the parent field, so the selector stays even if the reflective step
		// fails.
		setImageResource(R.drawable.quick_contact_selector);

		Field f;
		try {
			// Reads a private field of the parent by name. Any failure is swallowed, which leaves
			// the default overlay in place.
			f = QuickContactBadge.class.getDeclaredField("mOverlay");
			f.setAccessible(true);
			f.set(this, null);
		} catch (Exception e) {}
	}
}
