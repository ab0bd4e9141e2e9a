package com.renlenix.asap.bus.events.pager;

/**
 * Model to sign ViewPager to flydown to page.
 *
 */
public class ViewPagerShowPageRequestEvent {

	/**
	 * The page index is passed to the ViewPager as is; nothing here checks its range.
	 */
	public int page;

	public ViewPagerShowPageRequestEvent(int page) {
		this.page = page;
	}
}
