/*
 * Holds two named integer constants, menuId and iconId, for shared use.
 */
package com.fenbevan.chathead;

public abstract class ActionIds {
	public static final int menuId = 2131231153;
	public static final int iconId = 2131231154;
}
