/*
 * Holds a single integer constant, miscId, in an abstract holder.
 */
package com.fenbevan.chathead;

public abstract class MiscIds {
	public static final int miscId = 2131623936;
}
