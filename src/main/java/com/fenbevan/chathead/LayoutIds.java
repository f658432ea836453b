/*
 * Layout identifiers, of which the activity and the fragment inflate activityLayout and
 * fragmentLayout.
 */
package com.fenbevan.chathead;

public abstract class LayoutIds {
	public static final int activityLayout = 2131492900;
	public static final int fragmentLayout = 2131492969;
	public static final int settingsLayout = 2131493141;
	public static final int listLayout = 2131493143;
}
