/*
 * Base class for dropdown selectors. A button toggles a list view supplied by the subclass, and a
 * click on an item in that list commits the selection. While the list is open the background is
 * dimmed and soft keys are disabled through ActivityUtils, and closing reverses both. The label
 * shows the selected option's text, with an optional prefix. Subclasses map between indexes,
 * selection objects and display text, and the open or closed state survives instance-state saving.
 */
package com.pv.verizon.mod31.android.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.ActivityUtils;

public abstract class BaseDropdownSelector extends LinearLayout {
	
	/**
	 * Only the open or closed flag is saved. The selected index is not, so after restore it stays
	 * at its default until it is set again.
	 */
	private static class SavedState extends View.BaseSavedState {

        boolean selectorWasOpen;
        
        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The flag is stored as an int, 1 for open and 0 for closed, matching writeToParcel.
            selectorWasOpen = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectorWasOpen ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

	private boolean isOpen;
	private Object selection;
	/**
	 * The field starts at 0, so index 0 counts as already selected until setSelection or a click
	 * changes it.
	 */
	private int selectedIndex;
	private AbsListView selectorView;
	private TextView label;
	private String labelPrefix;
	private Button dropdownButton;
	/**
	 * setActivityUtils must be called before the selector opens or closes, because both paths use
	 * this without a null check.
	 */
	protected ActivityUtils activityUtils;
    private OnSelectionChangeListener onSelectionChangeListener;
    private SelectorStateListener selectorStateListener;


	public BaseDropdownSelector(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		isOpen = false;
	}

	/**
	 * The listener fires only when the index changes, but the selector always closes. With
	 * selectedIndex 2, clicking item 2 just closes, while clicking item 4 updates selection and
	 * label, notifies, then closes.
	 */
	private void handleNewSelection(int selectionIndex) {
		if (selectionIndex != selectedIndex) {
			selectedIndex = selectionIndex;
			selection = getSelection(selectionIndex);
			setSelectionText(getText(selectionIndex));
			if (onSelectionChangeListener != null) {
				onSelectionChangeListener.onSelectionChange(selection);
			}
		}
		closeSelector();
	}

	private void onItemClick(int selectionIndex) {
		handleNewSelection(selectionIndex);
	}

	/**
	 * A selection event from the list only moves the highlight. The item is committed and the
	 * selector closes on a click.
	 */
	private void onItemSelected(int selectionIndex) {
		// Nothing is committed on a highlight move.
	}

	/**
	 * The item click listener is attached on every open because closeSelector removes it. isOpen
	 * is set before the state listener is told.
	 */
	private void openSelector() {
		activityUtils.showBackgroundDimmer();

		selectorView = openSelector_Impl();
		selectorView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				BaseDropdownSelector.this.onItemClick(position);
			}
		});
		selectorView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				BaseDropdownSelector.this.onItemSelected(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				//do nothing
			}
			
		});

		// The button background swaps to its close state while the list is shown, and back in
		// closeSelector.
		dropdownButton.setBackgroundResource(R.layout.dropdown_button_close);

		activityUtils.setSoftkeysEnabled(false);

		isOpen = true;

		if (selectorStateListener != null) {
			selectorStateListener.onSelectorOpened();
		}
	}

	private void setSelectionText(final String text) {
		// With prefix "Artist" and text "B" the label reads "Artist B". With no prefix it is just
		// "B".
		final String labelText = (labelPrefix == null) ? text : labelPrefix + " " + text;
		
		// The text is applied from a posted runnable. The null check covers a runnable that runs
		// after onDestroy cleared the label.
		post(new Runnable() {
			@Override
			public void run() {
				if (label != null) {
					label.setText(labelText);
				}
			}
		});
	}

	/**
	 * This needs selectorView from an earlier openSelector, since it clears that view's click
	 * listener so clicks made after closing commit nothing.
	 */
	public void closeSelector() {
		activityUtils.hideBackgroundDimmer();

		selectorView.setOnItemClickListener(null);

		closeSelector_Impl();

		dropdownButton.setBackgroundResource(R.layout.dropdown_button_open);
		
		activityUtils.setSoftkeysEnabled(true);
		
		isOpen = false;
		
		if (selectorStateListener != null) {
			selectorStateListener.onSelectorClosed();
		}
	}
	
	protected abstract void closeSelector_Impl();
	
	/**
	 * Get the index of the currently selected option.
	 * @return index of currently selected option
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	/**
	 * Get the selection at the given position.
	 * @param selectionIndex index of selection
	 * @return selection at given index.
	 */
	protected abstract Object getSelection(int selectionIndex);

	/**
	 * Get the position of the given selection.
	 * @param selection option to get position of
	 * @return index of option, or -1 if not found
	 */
	protected abstract int getSelectionIndex(Object selection);
	
	protected abstract String getText(int selectionIndex);
	
	public boolean isOpen() {
		return isOpen;
	}

	public void onDestroy() {
		selectorView = null;
		label = null;
		dropdownButton = null;
		selection = null;
		onSelectionChangeListener = null;
		selectorStateListener = null;
		activityUtils = null;
	}

	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        label = (TextView) findViewById(R.id.label);
        // Layouts without a label id fall back to the screenTitle view.
        if (label == null) {
        	label = (TextView) findViewById(R.id.screenTitle);
        }
        dropdownButton = (Button) findViewById(R.id.dropdown_button);
        dropdownButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isOpen) {
					closeSelector();
				} else {
				    openSelector();
				}
			}
		});
    }

    @Override
	protected void onRestoreInstanceState(Parcelable state) {	    	
		// A state that is not a SavedState is neither applied nor passed to the superclass.
		if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());

            // A selector that was open when state was saved is reopened through the full open
            // path, dimmer and soft keys included.
            if (ss.selectorWasOpen) {
            	openSelector();
            }
		}
	}
	
	@Override
	protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        ss.selectorWasOpen = isOpen;
        
        return ss;
	}
	
	protected abstract AbsListView openSelector_Impl();

	public void setActivityUtils(ActivityUtils activityUtils) {
		this.activityUtils = activityUtils;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		dropdownButton.setEnabled(enabled);
	}
	
	public void setLabelPrefix(String prefix) {
		labelPrefix = prefix;
		
		// Re-applies the current option's text so the new prefix appears at once.
		setSelectionText(getText(getSelectedIndex()));
	}
	
	public void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
		onSelectionChangeListener = listener;
	}

	/**
	 * Unlike a click, this neither notifies the listener nor closes the selector. An option the
	 * subclass cannot find throws IllegalArgumentException.
	 */
	public void setSelection(Object selection) {
		int selectionIndex = getSelectionIndex(selection);
		if (selectionIndex == -1) {
			throw new IllegalArgumentException("invalid selection: "
					+ selection);
		}
		this.selectedIndex = selectionIndex;
		this.selection = selection;
		setSelectionText(getText(selectionIndex));
	}
	
	public void setSelectorStateListener(SelectorStateListener listener) {
		this.selectorStateListener = listener;
	}
	
	public interface OnSelectionChangeListener {
		void onSelectionChange(Object selection);
	}
}
