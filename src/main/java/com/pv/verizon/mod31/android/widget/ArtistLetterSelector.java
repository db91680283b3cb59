/*
 * Drives a dropdown of letter options for the base selector. setOptions supplies the strings, and
 * a GridView of buttons shows them when the base class opens the selector. Each button forwards
 * its tap to the grid's item click listener, which the base class installed, so a tapped letter is
 * committed through the base selection logic. Hiding and showing the container are posted to the
 * grid so they run after the current event finishes.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.pv.android.verizon.mod.R;

public class ArtistLetterSelector extends BaseDropdownSelector {

	/**
	 * options and optionsCount are set together in setOptions. That call must come before any
	 * selection lookup or opening, or options is null.
	 */
	private String[] options;
	private int optionsCount;
	private ViewGroup listContainer;
	private GridView gridView;
	
	public ArtistLetterSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	/**
	 * A linear scan stops at the first equal entry and returns -1 when none matches, which
	 * setSelection in the base class rejects. For options {"A","B","C"} and "B" the result is 1.
	 */
	private int getSelectionIndex(String selection) {
		int selectionIndex = -1;
		int count = options.length;
		for (int i = 0; i < count && selectionIndex == -1; i++) {
			if (options[i].equals(selection)) {
				selectionIndex = i;
			}
		}
		return selectionIndex;
	}
	
	@Override
    protected void closeSelector_Impl() {
		gridView.post(new Runnable() {
			@Override
			public void run() {
				listContainer.setVisibility(View.GONE);
			}
		});
    }
	
	@Override
	protected Object getSelection(int selectionIndex) {
		// Indexes outside 0 to optionsCount - 1 are rejected with a message showing both numbers.
		if (selectionIndex < 0 || selectionIndex >= optionsCount) {
			throw new IllegalArgumentException("invalid selection position "
					+ selectionIndex + ", option count = " + optionsCount);
		}
		return options[selectionIndex];
	}

	@Override
	protected int getSelectionIndex(Object selection) {
		// Only String selections are accepted, because the options array holds strings.
		if (!(selection instanceof String)) {
			throw new IllegalArgumentException("selection not String: "
					+ selection.getClass().getName());
		}
		return getSelectionIndex((String) selection);
	}

	@Override
	protected String getText(int selectionIndex) {
		return options[selectionIndex];
	}
	
	@Override
	public void onDestroy() {
		options = null;
		listContainer = null;
		gridView = null;
		
		super.onDestroy();
	}
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        listContainer = (ViewGroup) findViewById(R.id.list_container);
        gridView = (GridView) findViewById(R.id.item_type_grid);
        // The container starts INVISIBLE and is made VISIBLE on open and GONE on close.
        listContainer.setVisibility(View.INVISIBLE);
    }

	@Override
    protected AbsListView openSelector_Impl() {
        // setup the list adapter if it is not already set
		if (gridView.getAdapter() == null) {
			gridView.setAdapter(new ItemTypeAdapter());
		}
		
		// Moving the grid to the current index and revealing the container are deferred to the
		// grid's queue, after the adapter is attached.
		gridView.post(new Runnable() {
			@Override
			public void run() {
				gridView.setSelection(getSelectedIndex());
				listContainer.setVisibility(View.VISIBLE);
			}
		});
		return gridView;
    }

	public void setOptions(String[] options) {
		this.options = options;
		this.optionsCount = options.length;
	}
	
	private class ItemTypeAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return options.length;
		}

		@Override
		public Object getItem(int position) {
			return options[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh button is inflated for each position and convertView is ignored.
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View v = inflater
					.inflate(R.layout.letters_dropdown_button, gridView, false);
			// A button consumes its own click, so the tap is passed by hand to the grid's item
			// click listener with the same position. That listener is the base class handler,
			// which commits the selection and closes the selector.
			OnClickListener clickListener = new OnClickListener() {
				@Override
				public void onClick(View view) {
					final AdapterView.OnItemClickListener onItemClickListener = gridView.getOnItemClickListener();
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(gridView, view, position, getItemId(position));
					}
				}
			};
			v.setOnClickListener(clickListener);
			Button button = (Button) v;
			button.setText(getText(position));
			return button;
		}
		
	}

	/**
	 * Lets callers receive String selections. Anything else passed to the generic callback throws
	 * IllegalArgumentException.
	 */
	public static abstract class OnSelectionChangeListener implements BaseDropdownSelector.OnSelectionChangeListener {
		@Override
		public void onSelectionChange(Object selection) {
			if (!(selection instanceof String)) {
			throw new IllegalArgumentException("selection not ContentType: "
					+ selection.getClass().getName());
			}
			onSelectionChange((String) selection);
		}
		protected abstract void onSelectionChange(String selection);
	}
}
