package com.fenbevan.android.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbevan.android.translator.enes.a.R;

/**
 * This class shows the translation history as a list.
 * 
 */

public class HistoryListView extends Activity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legacy_history);
		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setClickable(true);
		HistoryAdapter historyAdapter = new HistoryAdapter(this);
		
		// The caller receives the tapped row's position as "historyIndex", which is an index into
		// HistoryManager. The result is RESULT_OK only when a row is picked.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// when a list item is touched, return its index to the caller
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("historyIndex", position);
				setResult(RESULT_OK, resultIntent);
				finish();
			}
		});
		// The adapter reads HistoryManager directly, so the history must already be loaded for
		// rows to appear.
		listView.setAdapter(historyAdapter);
	}

}
