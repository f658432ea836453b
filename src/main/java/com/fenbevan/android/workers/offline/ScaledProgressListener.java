/*
 * Maps one item's 0–100 progress onto its share of the overall progress across the list.
 */
package com.fenbevan.android.workers.offline;

import java.util.List;

final class ScaledProgressListener implements ProgressListener {

	final List items;
	final ProgressListener delegate;
	final int index;
	
	/**
	 * Constructor.
	 * 
	 * @param items
	 * @param delegate
	 * @param index
	 */
	ScaledProgressListener(List items, ProgressListener delegate, int index){
		this.items = items;
		this.delegate = delegate;
		this.index = index;
	}
	
	@Override
	public void onProgress(int percentage) {
		// With 4 items, index 2 at 50% gives (200+50)/4 = 62. An empty list reports nothing, which
		// avoids division by zero.
		if (items.size() > 0)
			delegate.onProgress((index*100 + percentage) / items.size());
	}
}
