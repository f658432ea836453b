package com.fenbevan.android.translator.offline.util;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.fenbevan.android.translator.enes.a.R;
import com.fenbevan.android.translator.offline.DictionaryLookupFragment;

import java.io.File;

/**
 * Click listener that shows a dictionary fragment in place of the current fragment. The target
 * fragment and its arguments are built in the constructor, before any click.
 */
public class IntentLauncher  implements View.OnClickListener
{
	private DictionaryLookupFragment lookupFragment;
	private Fragment currentFragment;
	public IntentLauncher(
			Fragment currentFragment,
			File filePath,
			String shortName,
			String searchToken)
	{
		this.currentFragment = currentFragment;
		// Created once, so every click of this listener hands the same fragment instance, with the
		// same arguments, to the transaction.
		this.lookupFragment = new DictionaryLookupFragment();
		
		Bundle bundle = new Bundle();
		bundle.putString("dictFile", filePath.getAbsolutePath());
		bundle.putString("indexShortName", shortName);
		bundle.putString("searchToken", searchToken);
		
		this.lookupFragment.setArguments(bundle);
	}
	
	/**
	 * Hook run before the transaction. Subclasses override it to act on the click.
	 */
	protected void onGo()
	{
		// Override and tie in with caller
	}
	
	private void go()
	{
		// The fragment keeps its manager from the first commit until it is removed again, so a
		// second tap meanwhile would commit it twice and leave an empty back stack entry.
		if (lookupFragment.getFragmentManager() != null)
			return;
		onGo();
		FragmentTransaction transaction = currentFragment.getFragmentManager().beginTransaction();
		// The back stack entry lets Back return to the fragment that was replaced.
		transaction.replace(R.id.root_frame_dictionary, lookupFragment).addToBackStack(null).commit();
	}
	
	@Override
	public void onClick(View v) {
		go();
	}


	
}
