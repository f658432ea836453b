/*
 * Hosts DeleteActionFragment: onCreate sets the activity layout, then adds the fragment to the
 * container view under the tag delete_action. That fragment's button stops the floating view
 * service.
 */
package com.fenbevan.chathead;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.fenbevan.chathead.overlay.DeleteActionFragment;

public class DeleteActionActivity extends Activity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(LayoutIds.activityLayout);
        
        // Skipped on recreation, because the fragment manager restores the fragment and adding it
        // again would make a duplicate.
        if (savedInstanceState == null) {
            final FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(ViewIds.containerId, DeleteActionFragment.newInstance(), "delete_action");
            transaction.commit();
        }
    }
}
