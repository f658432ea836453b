package com.fenbevan.android.workers.offline;

import java.util.List;

/**
 * Records entries added and removed, with a timestamp.
 */
class FileDiff {

	// ==================== DATA ================================
	/**
	 * Added entries.
	 */
	final List<CacheEntry> added;
	/**
	 * Removed entries.
	 */
	final List<CacheEntry> removed;
	
	/**
	 * Timestamp. 
	 */
	public final long timestamp;
	
	// ===================== INTERFACE ============================
	/**
	 * Constructor. The hash is accepted but not stored.
	 * 
	 * @param added
	 * @param removed
	 * @param timestamp
	 * @param hash
	 */
	FileDiff(List<CacheEntry> added, List<CacheEntry> removed, long timestamp, byte[] hash){
		// The lists are kept by reference, not copied. The hash argument is discarded.
		this.added = added;
		this.removed = removed;
		this.timestamp = timestamp;
	}
}
