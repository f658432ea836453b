package com.fenbevan.android.translator;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenbevan.android.translator.enes.a.R;

/**
 * Adapter that manages list items.
 * 
 */
public class HistoryAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;

	/**
	 * Rows are read directly from HistoryManager by position, so list positions are the same as
	 * history indices.
	 */
	public HistoryAdapter(Context context) {
		this.context = context;
	} // end default constructor

	/**
	 * Returns an int count of elements.
	 * 
	 */
	@Override
	public int getCount() {
		// getSize returns 0 before the history is loaded, so the list renders empty instead of
		// failing.
		return HistoryManager.getSize();
	} // end method getCount

	/**
	 * Returns the translated text at the given position.
	 * 
	 */
	@Override
	public Object getItem(int position) {
		return HistoryManager.getTranslatedText(position);
	} // end method

	/**
	 * Gets the item id, which will be the position in the list.
	 * 
	 */
	@Override
	public long getItemId(int position) {
		return position;
	} // end method

	/**
	 * Gets a particular view item displayed on the screen.
	 * 
	 */
	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		// Recycled rows are reused as they are. Every field, the listener and the tag are set
		// again below, because a recycled row may still hold another position's values.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.legacy_history_row, null);
		}

		TextView tvTextToTranslate = (TextView) view
				.findViewById(R.id.item_name);
		String s = HistoryManager.getTextToTranslate(pos);
		tvTextToTranslate.setText(s);
		tvTextToTranslate.setTypeface(Typeface.DEFAULT);

		TextView tvTranslated = (TextView) view
				.findViewById(R.id.item_quantity);
		s = HistoryManager.getTranslatedText(pos);
		tvTranslated.setText(s);
		tvTranslated.setTypeface(Typeface.DEFAULT);

		Button btn = (Button) view.findViewById(R.id.btnRemove);
		// A focusable button inside a row keeps the list from delivering row clicks, so focus is
		// turned off to keep onItemClick working.
		btn.setFocusableInTouchMode(false);
		btn.setFocusable(false);
        
		btn.setOnClickListener(this);
		// this is needed so the click handler can know what
		// button was clicked
		btn.setTag(Integer.valueOf(pos));

		return view;
	}

	@Override
	public void onClick(View v) {
		// get the position in the list from the tag
		int pos = ((Integer) v.getTag()).intValue();
		
		// The context is the history screen, an Activity; the removal is saved at once.
		HistoryManager.remove((Activity) context, pos);

		notifyDataSetChanged();
	}

}
