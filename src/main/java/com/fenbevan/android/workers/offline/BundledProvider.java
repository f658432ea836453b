package com.fenbevan.android.workers.offline;

/**
 * Module type is public and mutable, null until assigned.
 */
public abstract class BundledProvider {

	// ===================== DATA =============================
    /**
     * Type of the module.
     */
	public String type;
}
