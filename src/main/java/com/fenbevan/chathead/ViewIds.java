/*
 * View identifiers, used for a button lookup and a fragment container.
 */
package com.fenbevan.chathead;

public abstract class ViewIds {
	public static final int buttonId = 2131296499;
	public static final int containerId = 2131296518;
}
