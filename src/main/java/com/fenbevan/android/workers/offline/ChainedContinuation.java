/*
 * Continues a sequential install chain. When onInstall fires for the item at index, it hands the
 * same list, progress listener, final continuation and completion listener to
 * ProviderManager.downloadFrom, starting at the next item.
 */
package com.fenbevan.android.workers.offline;

import java.util.List;

final class ChainedContinuation implements Continuation {

	final List items;
	final int index;
	final ProgressListener listener;
	final Continuation next;
	final CompletionListener completion;
	
	/**
	 * Constructor.
	 * 
	 * @param items
	 * @param index
	 * @param listener
	 * @param next
	 * @param completion
	 */
	ChainedContinuation(List items, int index, ProgressListener listener, Continuation next,
			CompletionListener completion)
	{
		this.items = items;
		this.index = index;
		this.listener = listener;
		this.next = next;
		this.completion = completion;
	}
	
	@Override
	public void onInstall() {
		// Each link holds one fixed index, so adding one here is what walks the list.
		ProviderManager.downloadFrom(items, index + 1, listener, next, completion);
	}
}
