package com.fenbevan.android.workers.offline;

/**
 * This listener notifies if progress of a listener task changes.
 *
 */
public interface ProgressListener {

	// =================== INTERFACE ========================
	
    /**
     * Notifies if progress changed.
     *  
     * @param percentage
     */
	void onProgress(int percentage);
}
