/*
 * List adapter that turns a dictionary entry's rows into TableLayout views, one per position.
 * getView reuses a TableLayout convertView after clearing it, then picks a builder by the row's
 * runtime type. Translation entries become one table row per translation pair with two
 * side-by-side cells. Sense rows become a large header line, and related rows become a "see also"
 * line. Header and related lines go through buildRow, which adds an arrow and a click handler that
 * opens HTML when the row has linked items. Text size, typeface, long-click listeners and
 * formatting come from the owning lookup fragment, and padding is computed once per adapter from
 * screen density.
 */
package com.fenbevan.android.translator.offline;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.fenbevan.android.translator.enes.a.R;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class DefinitionAdapter extends BaseAdapter {
	
    final DictionaryLookupFragment fragment;
	final DictionaryData.Dictionary entry;
	final List<DictionaryData.Row> rows;
	/**
	 * Strings to bold in the left cell of each translation; null when the adapter is built from a
	 * whole entry, in which case the sense text is bolded instead.
	 */
	final Set<String> highlights;
	private int smallPadding;
	private int largePadding;
	
	private void initPadding() {
		DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
		float density = metrics.density;
		// Converts 8 and 16 dp to pixels, rounding to nearest: at density 2.0, 8 * 2 + .5 = 16.5
		// truncates to 16 px; at density 1.5, 16 * 1.5 + .5 = 24.5 gives 24 px.
		smallPadding = (int) (8 * density + .5f);
		largePadding = (int) (16 * density + .5f);
	}
	
	DefinitionAdapter(DictionaryLookupFragment fragment, DictionaryData.Dictionary entry) {
		super();
	    this.fragment = fragment;
		this.entry = entry;
		this.rows = entry.rows;
		this.highlights = null;
		initPadding();
	}

	/**
	 * Shows only the given subset of rows; duplicate completions collapse in the LinkedHashSet,
	 * which keeps their first-seen order.
	 */
	DefinitionAdapter(DictionaryLookupFragment fragment, DictionaryData.Dictionary entry, List rows, List<String> completions) {
		super();
	    this.fragment = fragment;
		this.entry = entry;
		this.rows = rows;
		this.highlights = new LinkedHashSet<String>(completions);
		initPadding();
	}


	/**
	 * Appends one TableRow holding a weighted text view to table and returns that same table, so
	 * callers can chain on it.
	 */
	private TableLayout buildRow(boolean bold, String text,
			boolean expandable, List<DictionaryData.RelatedLink> items, String query, ViewGroup parent, TableLayout table) {
		Context context = parent.getContext();
		TableRow row = new TableRow(table.getContext());
		// Header rows get even small padding; other rows are indented on the left by largePadding.
		// Neither kind gets bottom padding.
		if (bold) {
			row.setPadding(smallPadding, smallPadding, smallPadding, 0);
		} else {
			row.setPadding(largePadding, smallPadding, smallPadding, 0);
		}
		table.addView(row);
		
		TextView view = new TextView(context);
		// Strips a trailing Wiktionary source marker, e.g. "cat (en.wiktionary.org)" becomes
		// "cat"; the two dots match any two-character language code.
		String suffix =" \\(..\\.wiktionary\\.org\\)";
		text = text.replaceAll(suffix, "");
		// The SPANNABLE buffer type is what makes the cast to Spannable on the next line valid.
		view.setText(text, BufferType.SPANNABLE);
		Spannable s = (Spannable)view.getText();
		fragment.applyFormatting(view, s, text);
		view.setOnLongClickListener(new TextLongClickListener(fragment, 0));
		table.setLongClickable(true);
		view.setTypeface(fragment.typeface);
		// Column 0 with weight 1 lets the text take all the width left after the optional arrow
		// image.
		TableRow.LayoutParams params = new TableRow.LayoutParams(0);
		if (bold) {
			// Header text is scaled to 5/3 of the fragment's base size and other rows to 4/3; for
			// a base of 12 these give 20 and 16.
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.textSize * 5 / 3);
		} else {
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.textSize * 4 / 3);
		}
		params.weight = 1;
		view.setLayoutParams(params);
		row.addView(view);

		// Only rows with linked items become clickable. The whole text view then opens the items'
		// HTML through ShowHtmlClickListener, and the arrow image is added at 64 by 64 pixels.
		if (!items.isEmpty()) {
			ClickableSpan emptySpan = new EmptyClickableSpan(this);
			ImageView imageView = new ImageView(fragment.getActivity());
			imageView.setImageResource(R.drawable.offline_list_item_arrow);
			row.addView(imageView, 64, 64);
			table.setClickable(true);
			view.setClickable(true);
			view.setMovementMethod(LinkMovementMethod.getInstance());
			view.setOnClickListener(new ShowHtmlClickListener(this, items, query));
		}
		return table;
	}

	/**
	 * Adds one TableRow per translation pair, laid out as left cell, spacer, right cell, with a
	 * bullet before each cell from the second pair onward. The table is then made a single
	 * clickable unit that forwards clicks for this position to the fragment.
	 */
	private TableLayout buildTranslationRows(int position,
			DictionaryData.TranslationEntry row, ViewGroup parent, TableLayout table) {
		DictionaryData.TranslationList translations = row.getTranslations();
		int translationCount = translations.pairs.size();
		TableRow.LayoutParams params = new TableRow.LayoutParams();
		// One params object is shared by every cell: weight 0.5 splits the row between the two
		// cells, and leftMargin indents each cell.
		params.weight = 0.5f;
		params.leftMargin = largePadding;
		for (int i = 0; i < translationCount; i++) {
			TableRow tableRow = new TableRow(table.getContext());
			TextView view = new TextView(tableRow.getContext());
			TextView translation = new TextView(tableRow.getContext());
			if (i > 0) {
				// Use a Unicode bullet character
				TextView bullet = new TextView(tableRow.getContext());
				bullet.setText(" \u2022 ");
				tableRow.addView(bullet); 
			}
			tableRow.addView(view, params);
			
		    TextView spacer = new TextView(tableRow.getContext());
		    spacer.setText(" ");
			tableRow.addView(spacer);
			
			if (i > 0) {
				// Use a Unicode bullet character
				TextView bullet = new TextView(tableRow.getContext());
				bullet.setText(" \u2022 ");
				tableRow.addView(bullet); 
			}
			tableRow.addView(translation, params);
			// A minimal width lets the 0.5 weights, rather than text length, decide how the row's
			// width is shared.
			view.setWidth(1);
			translation.setWidth(1);
			
			DictionaryData.TranslationPair tp = translations.pairs.get(i);
			String s1, s2;
			// A reversed dictionary swaps sides, so the left cell shows lang2 and the right cell
			// shows lang1.
			if (entry.reversed) {
			    s1 = tp.lang2;
			    s2 = tp.lang1;
			} else {
			    s1 = tp.lang1;
			    s2 = tp.lang2;
			}
			// Turns wiki markup into plain text: "x<sup>2</sup>" becomes "x^2", and opening ref or
			// span tags and bracketed http links become a space. The patterns are greedy, so
			// "a<ref name=\"x\">b</ref>" becomes "a b", and with two tags on one line everything
			// from the first opener to the last match goes.
			s1 = s1.replaceAll("<sup>", "^");
			s1 = s1.replaceAll("</sup>", "");
			s1 = s1.replaceAll("<ref.*\">", " ");
			s1 = s1.replaceAll("</ref>", "");
			s1 = s1.replaceAll("\\[http.*\\]", " ");
			s1 = s1.replaceAll("<span.*\">", " ");
			s1 = s1.replaceAll("</span>", "");
			
			// The same cleanup is applied to the right cell's text.
			s2 = s2.replaceAll("<sup>", "^");
            s2 = s2.replaceAll("</sup>", "");
            s2 = s2.replaceAll("<ref.*\">", " ");
            s2 = s2.replaceAll("\\[http.*\\]", " ");
            s2 = s2.replaceAll("</ref>", "");
            s2 = s2.replaceAll("</span>", "");
            s2 = s2.replaceAll("<span.*\">", " ");

			view.setText(s1, BufferType.SPANNABLE);
			translation.setText(s2, BufferType.SPANNABLE);

			// Without completions, the single string to bold is the text of the sense found by
			// findSense(true); if no sense is found it is empty and skipped below.
			DictionaryData.SenseRow sense = row.findSense(true);
			String senseText = (sense != null) ? sense.getText() : "";
            Set hs = (highlights != null) ? highlights : Collections.singleton(senseText);
            Spannable s = (Spannable) view.getText();
            for (String highlight: (Set<String>)hs) {
                // An empty highlight would never advance the search
                if (highlight.isEmpty()) {
                    continue;
                }
                int startIndex = 0;
                // Marks every non-overlapping occurrence in s1; e.g. highlight "ab" in "abab"
                // bolds 0-2 and 2-4. The offsets match the view's text because s1 was set on it
                // unchanged.
                while ((startIndex = s1.indexOf(highlight, startIndex)) != -1) {
                    Object span = new StyleSpan(Typeface.BOLD);
                    s.setSpan(span, startIndex, startIndex + highlight.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    startIndex += highlight.length();
                }
            }
            
			// Formatting runs after the bold spans are set, on the same Spannable.
			fragment.applyFormatting(view, s, s1);
			fragment.applyFormatting(translation, (Spannable)translation.getText(), s2);
		    view.setTypeface(fragment.typeface);
		    translation.setTypeface(fragment.typeface);
		    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.textSize);
		    translation.setTextSize(TypedValue.COMPLEX_UNIT_SP, fragment.textSize);
			
			// The primary listener always goes on the cell showing lang1, whichever side that cell
			// is on.
			if (this.entry.reversed) {
			    translation.setOnLongClickListener(fragment.primaryLongClickListener);
			    view.setOnLongClickListener(fragment.secondaryLongClickListener);
			} else {
                view.setOnLongClickListener(fragment.primaryLongClickListener);
                translation.setOnLongClickListener(fragment.secondaryLongClickListener);
			}
			table.addView(tableRow);
		}
		// Blocking descendant focus keeps the cells from taking focus, so the table acts as one
		// list item whose clicks go to ItemClickListener.
		table.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		table.setClickable(true);
		table.setFocusable(true);
		table.setLongClickable(true);
		table.setOnClickListener(new ItemClickListener(this, position));
		return table;
	}

	private TableLayout buildRelatedRow(DictionaryData.RelatedRow row, ViewGroup parent, TableLayout table) {
		DictionaryData.RelatedLink link = row.getLink();
		DictionaryData.SenseRow sense = row.findSense(true);
		// Builds a non-bold "see also" line from the link name and its language's name. The link
		// is the only item, so the row is always clickable, and the sense text becomes the query
		// for the HTML view.
		buildRow(false, fragment.getString(R.string.seeAlso, link.name, link.language.getName()), 
				false, Collections.singletonList(link), sense.getText(), parent, table);
		return table;
	}
	
	private TableLayout buildSenseRow(DictionaryData.SenseRow row, ViewGroup parent, TableLayout table) {
		DictionaryData.SenseContent content = row.getContent();
		// Sense rows are bold headers and are clickable only when their content has details.
		buildRow(true, content.text, row.expandable, content.details, null, parent, table);
		return table;
	}
	
	@Override
	public DictionaryData.Row getItem(int position) {
		return rows.get(position);
	}

	@Override
	public TableLayout getView(int position, View convertView, ViewGroup parent) {
		TableLayout table;
		// Any TableLayout convertView is reused after removing its children, because every builder
		// only appends rows.
		if (convertView instanceof TableLayout) {
			table = (TableLayout) convertView;
			table.removeAllViews();
		} else {
			table = new TableLayout(parent.getContext());
		}
		DictionaryData.Row row = getItem(position);

		if (row instanceof DictionaryData.TranslationEntry) {
			return buildTranslationRows(position, (DictionaryData.TranslationEntry) row, parent, table);
		} else if (row instanceof DictionaryData.SenseRow) {
			return buildSenseRow((DictionaryData.SenseRow) row, parent, table);
		} else if (row instanceof DictionaryData.RelatedRow) {
			return buildRelatedRow((DictionaryData.RelatedRow) row, parent, table);
		} else {
			// Rows of any other subtype fail with an exception instead of rendering blank.
			throw new IllegalArgumentException("Unsupported Row type: " + row.getClass());
		}
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the row itself, not from the position.
		return getItem(position).getId();
	}

}
