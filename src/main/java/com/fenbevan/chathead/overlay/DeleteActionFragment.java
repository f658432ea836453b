/*
 * Fragment whose view is inflated from the fragment layout. Its button, found through
 * ViewIds.buttonId, gets a StopServiceClickListener that holds this fragment, so a tap stops the
 * floating view service.
 */
package com.fenbevan.chathead.overlay;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevan.chathead.LayoutIds;
import com.fenbevan.chathead.ViewIds;

public class DeleteActionFragment extends Fragment {

    public static DeleteActionFragment newInstance() {
        return new DeleteActionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        final View rootView = inflater.inflate(LayoutIds.fragmentLayout, container, false);
        
        rootView.findViewById(ViewIds.buttonId).setOnClickListener(new StopServiceClickListener(this));
        return rootView;
        
    }
}
