/*
 * Presents a dropdown for picking one ContentType from the array passed to setOptions, filling in
 * the open, close, lookup and label hooks of BaseDropdownSelector. onFinishInflate finds the list
 * container and list and hides the container. openSelector_Impl attaches an adapter once and posts
 * a scroll to the current selection and a reveal; closeSelector_Impl posts the hide. Each option
 * is drawn as a button, and a click is forwarded to the ListView's item click listener with that
 * option's position. setOptions must run before the list opens or any lookup, because the adapter
 * and the lookups read the options array.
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
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Widget to choose an item type from a list of types.
 */
public class ItemTypeSelector extends BaseDropdownSelector {

    /**
     * The container is what is shown and hidden; the ListView inside it holds the option buttons.
     */
    private ViewGroup listContainer;
    private ListView listView;
    private ContentType[] options;
    /**
     * Cached by setOptions and used only for the range check in getSelection; the adapter reads
     * options.length directly.
     */
    private int optionsCount;

    public ItemTypeSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * finds the array index for the given dropdown selection value, -1 if not found
     */
    private int getSelectionIndex(final ContentType pValue) {
        // Linear search that stops at the first match, so a duplicate option resolves to its
        // earliest index, e.g. options {A, B, B} and B gives 1; an absent value keeps -1.
        int result = -1;
        for (int i = 0; i < options.length && result == -1; i++) {
            final ContentType optionValue = options[i];
            if (optionValue.equals(pValue)) {
                result = i;
            }
        }
        return result;
    }

    @Override
    protected void closeSelector_Impl() {
        // Hiding is posted to the list's message queue rather than done at once, so it runs after
        // work already queued there, such as a pending reveal from openSelector_Impl.
        listView.post(new Runnable() {
            public void run() {
                listContainer.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected Object getSelection(final int pPosition) {
        // Valid positions are 0 to optionsCount - 1; with three options, position 3 or -1 throws.
        if (pPosition < 0 || pPosition >= optionsCount) {
            throw new IllegalArgumentException("invalid selection position " + pPosition + ", option count = "
                    + optionsCount);
        }
        return options[pPosition];
    }

    @Override
    protected int getSelectionIndex(final Object pSelection) {
        // Any selection that is not a ContentType is rejected before the typed lookup, which
        // returns -1 when the value is not among the options.
        if (!(pSelection instanceof ContentType)) {
            throw new IllegalArgumentException("selection not ConttentType: " + pSelection.getClass().getName());
        }
        return getSelectionIndex((ContentType)pSelection);
    }

    @Override
    protected String getText(final int pPosition) {
        String result = null;
        // Labels need the inherited activityUtils; without it the error is logged and null is
        // returned, so the option button gets null text.
        if (activityUtils != null) {
            result = options[pPosition].getLabelText(activityUtils);
        } else {
            Logger.logError("activityUtils not set");
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.pv.verizon.mod31.android.widget.BaseDropdownSelector#onDestroy()
     */
    @Override
	public void onDestroy() {
        // Only the view references are dropped; opening or closing the selector after this would
        // fail on the null list.
        listContainer = null;
        listView = null;
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        listContainer = (ViewGroup)findViewById(R.id.list_container);
        listView = (ListView)findViewById(R.id.item_type_list);
        // Starts hidden; only openSelector_Impl makes it visible.
        listContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    protected AbsListView openSelector_Impl() {
        // The adapter is created on the first open only and reads the options field on each call
        // rather than keeping its own copy.
        if (listView.getAdapter() == null) {
            listView.setAdapter(new ItemTypeAdapter());
        }

        listView.post(new Runnable() {
            public void run() {
                // Scrolling to the selected index and revealing run together in one posted task,
                // so the list is shown already positioned on the current choice.
                listView.setSelection(getSelectedIndex());
                listContainer.setVisibility(View.VISIBLE);
            }
        });

        return listView;
    }

    /**
     * A null array fails here on length; the array is stored as given.
     */
    public void setOptions(final ContentType[] pOptions) {
        options = pOptions;
        optionsCount = options.length;
    }

    /**
     * Typed listener that accepts the untyped selection from the base class and passes it on as a
     * ContentType.
     */
    public abstract static class OnSelectionChangeListener implements BaseDropdownSelector.OnSelectionChangeListener {
        protected abstract void onSelectionChange(ContentType pSelectedOption);

        /**
         * Called when a new selection is made; passes it on to
         * {@link #onSelectionChange(ContentType)}.
         *
         * @param pSelected the selection that was just made
         * @throws IllegalArgumentException if the selection is not a {@link ContentType}
         */
        public void onSelectionChange(final Object pSelected) {
            if (!(pSelected instanceof ContentType)) {
                throw new IllegalArgumentException("selection not " + ContentType.class.getSimpleName()
                        + ": " + pSelected.getClass().getName());
            }
            onSelectionChange((ContentType)pSelected);
        }
    }

    private class ItemTypeAdapter extends BaseAdapter {
        public int getCount() {
            return options.length;
        }

        public Object getItem(final int pPosition) {
            return options[pPosition];
        }

        public long getItemId(final int pPosition) {
            // Every row reports id 0, which is also the id passed to the item click listener.
            return 0;
        }

        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // No convertView reuse: a new button is inflated on each call, using the list for
            // layout params without attaching to it.
            final Button button = (Button)inflater.inflate(R.layout.list_item_dropdown_button, listView, false);
            button.setOnClickListener(new OnClickListener() {
                public void onClick(final View pView) {
                    // The item click listener is read at click time, so one set after the rows
                    // were built still receives the click.
                    final AdapterView.OnItemClickListener l = listView.getOnItemClickListener();
                    if (l != null) {
                        l.onItemClick(listView, pView, position, getItemId(position));
                    }
                }
            });
            button.setText(getText(position));
            return button;
        }
    }
}
