/*
 * Runs the store search screen: a carousel picks the content type, an autocomplete field takes the
 * text, and the go button starts a search intent built from both. Suggestions for the field come
 * from a merged list of server and user search terms. onCreate_Impl either loads the stored server
 * list at once or builds a job whose listener later saves the server names and rebuilds the
 * suggestions adapter. Keyboard state, typed text and carousel position live in fields that
 * onSaveInstanceState writes to the bundle and onCreate_Impl reads back. On rotation the views are
 * torn down and rebuilt from those same fields.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.SearchTypeCarouselAdapter;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.data.UserPSearchList;
import com.pv.verizon.mod31.android.network.data.ServerPSearchList;
import com.pv.verizon.mod31.android.network.job.GetPSearchListJob;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.android.util.MergedStringList;
import com.pv.verizon.mod31.android.widget.Carousel;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.recommend.GetPSearchListJobWorker;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

/** This activity provides the UI to perform searches. */
public class SearchActivity extends BaseMODActivity {
	private static final boolean DEBUG = false;
	private Carousel carousel;
	private SearchTypeCarouselAdapter carouselAdapter;
	private ContentType searchContentType;
	private TextView searchContentTypeTextView;
	private AutoCompleteTextView searchTextField;
	private ArrayAdapter<String> suggestionsAdapter;
	private ServerPSearchList serverPSearchList;
	private UserPSearchList userPSearchList;
	/**
	 * Read by initUIComponents to reopen the soft keyboard; it comes from the saved bundle or is
	 * refreshed in onSaveInstanceState.
	 */
	private boolean showKeyboard;
	private MergedStringList suggestionsList;
	/**
	 * Kept equal to the carousel's selection so a rebuilt carousel can be put back on the same
	 * item.
	 */
	private int selectedCarouselPosition;
	/**
	 * Null when no text was saved, because TXT_INPUT is only written for non-empty text.
	 */
	private String searchTextEntered;
	private final static String KEYBOARD_VISIBLE = "KEYBOARD_VISIBLE";
	private final static String TXT_INPUT = "TXT_INPUT";
	private final static String SELECTED_POSITION = "SELECTED_POSITION";

	/**
	 * The selection listener is created here, before onCreate_Impl, so initUIComponents can attach
	 * it. It forwards each selection to onCarouselItemSelected.
	 */
	public SearchActivity() {
		super(Screen.SCRN_STORE_SEARCH);
		wantsOnOrientationChangedCall = true;
		carouselItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				onCarouselItemSelected(parent, view, position, id);
			}
			public void onNothingSelected(AdapterView<?> parent) {
				Logger.logError("Nothing selected in search type carousel, not expected");
			}
		};
	}

	/**
	 * Each view is released and its field nulled, so a second call (rotation, then destroy) skips
	 * what is already gone.
	 */
	private void cleanupUIComponents() {
		if (carousel != null) {
			carousel.onDestroy();
			carousel = null;
		}
		if (searchTextField != null) {
			ActivityUtils.destroy(searchTextField);
			searchTextField = null;
		}
		if (searchContentTypeTextView != null) {
			ActivityUtils.destroy(searchContentTypeTextView);
			searchContentTypeTextView = null;
		}
	}

	/**
	 * The listener is wrapped in ErrorFilteredJobListener. Only an update named
	 * "refreshPSearchList" carrying ListData stores the names and hides the overlay. Any other
	 * update is just logged.
	 */
	private void fetchServerPSearchList() {
		MODJobListener jobListener = new MODJobListener() {
			public void onJobThreadStart() {
				showConnectingOverlay();
			}
			public void update(String objectName, Object AsyncJobData) {
				if (objectName.equals("refreshPSearchList") && AsyncJobData instanceof ListData) {
					ListData listData = (ListData) AsyncJobData;
					saveServerPSearchData(listData);
					hideConnectingOverlay();
				} else {
					Logger.logError("SearchActivity JobListener:update():" + objectName + " " + AsyncJobData.getClass().getName());
				}
			}
		};
		GetPSearchListJob job = new GetPSearchListJob(new ErrorFilteredJobListener(jobListener, getActivityUtils()));
	}

	/**
	 * Static so getTitleText can resolve the title without an instance; initUIComponents sets the
	 * screen title from the same resource.
	 */
	private static int getTitleResourceID() {
		return R.string.Title_Search;
	}

	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	private void initUIComponents() {
		searchTextField = (AutoCompleteTextView) findViewById(R.id.search_text_field);
		searchContentTypeTextView = (TextView) findViewById(R.id.search_content_type_text);
		carousel = (Carousel) findViewById(R.id.carousel);
		// The adapter must be set before updateDimensions, which passes it the carousel's image
		// sizes.
		carousel.setAdapter(carouselAdapter);
		carouselAdapter.updateDimensions(carousel.getLargeImageSize(), carousel.getSmallImageSize());
		Button leftButton = (Button) findViewById(R.id.carousel_left_button);
		Button rightButton = (Button) findViewById(R.id.carousel_right_button);
		carousel.setButtons(leftButton, rightButton);
		// The remembered position is applied before the listener is attached. The label is then
		// synced directly through setSearchContentType.
		carousel.setSelection(selectedCarouselPosition);
		carousel.setOnItemSelectedListener(carouselItemSelectedListener);
		setSearchContentType(carouselAdapter.getContentType(selectedCarouselPosition));
		Button goButton = (Button) findViewById(R.id.go_button);
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onGoButtonClick();
			}
		});
		if (showKeyboard) {
			showKeyboard(true);
			searchTextField.setPressed(true);
		}
		// Restored text refills the field and opens the dropdown with whatever suggestions adapter
		// exists at this point.
		if (searchTextEntered != null) {
			searchTextField.setText(searchTextEntered);
			searchTextField.setAdapter(suggestionsAdapter);
			searchTextField.showDropDown();
		} else {
			searchTextField.setText("");
		}
		// Returning true keeps the default handling from acting on these keys; every other key
		// returns false and proceeds normally.
		searchTextField.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// D-pad moves are swallowed; centre/enter closes the soft keyboard.
				boolean eventHandled = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_ENTER:
				case KeyEvent.KEYCODE_DPAD_CENTER:
					showKeyboard(false);
					eventHandled = true;
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
					eventHandled = true;
					break;
				}
				return eventHandled;
			}
		});
		registerSoftkeys(SoftkeyBar.BACK_OPTIONS);
		setScreenTitle(getTitleResourceID());
	}

	@Override
	protected void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.search);
		carouselAdapter = new SearchTypeCarouselAdapter();
		// The carousel starts on the adapter's center item unless a saved position overrides it.
		int carouselPosition = carouselAdapter.getCenterPosition();
		if (savedInstanceState != null) {
			showKeyboard = savedInstanceState.getBoolean(KEYBOARD_VISIBLE);
			searchTextEntered = savedInstanceState.getString(TXT_INPUT);
			carouselPosition = savedInstanceState.getInt(SELECTED_POSITION);
		}
		selectedCarouselPosition = carouselPosition;
		userPSearchList = UserPSearchList.getInstance();
		serverPSearchList = ServerPSearchList.getInstance();
		initUIComponents();
		// When the server list is newer, suggestions wait for the job; otherwise the stored list
		// is loaded and the adapter is built immediately.
		if (serverPSearchList.isServerPSearchNewerThanLocal()) {
			fetchServerPSearchList();
		} else {
			serverPSearchList.loadLocalList();
			setSuggestionsAdapter();
		}
	}

	/**
	 * Views are released first, then every held reference is dropped before the base class
	 * finishes.
	 */
	@Override
	protected void onDestroy() {
		cleanupUIComponents();
		carouselAdapter = null;
		suggestionsAdapter = null;
		searchContentType = null;
		serverPSearchList = null;
		userPSearchList = null;
		carouselItemSelectedListener = null;
		super.onDestroy();
	}

	/**
	 * Null or zero-length text only raises the invalid-search dialog. Otherwise the text is
	 * recorded in the user list, the merged list and adapter are refreshed, and the search starts.
	 * This relies on suggestionsList and suggestionsAdapter having been built by
	 * setSuggestionsAdapter.
	 */
	protected void onGoButtonClick() {
		Editable editText = searchTextField.getText();
		if (editText == null || editText.length() <= 0) {
			runOnUiThread(new Runnable() {
				public void run() {
					getDialogUtils().showDialog(DialogData.ERROR_INVALID_SEARCH);
				}
			});
		} else {
			String searchText = editText.toString();
			userPSearchList.noteSearchTextUsed(searchText);
			suggestionsList.update();
			refreshSuggestionsAdapter();
			runOnUiThread(new Runnable() {
				public void run() {
					suggestionsAdapter.notifyDataSetChanged();
				}
			});
			startActivity(IntentUtils.makeSearchIntent(getApplicationContext(), searchContentType, searchText));
		}
	}

	/**
	 * Keeps the search type, its label and the remembered position matching the carousel.
	 */
	private void onCarouselItemSelected(AdapterView<?> parent, View view, int position, long id) {
		setSearchContentType(carouselAdapter.getContentType(position));
		selectedCarouselPosition = position;
	}

	/**
	 * Because the fields survive, the re-inflated layout gets the same carousel position, keyboard
	 * flag and text as before.
	 */
	@Override
	protected void onOrientationChanged() {
		cleanupUIComponents();
		setContentViewForRotation(R.layout.search);
		initUIComponents();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return super.getLastNonConfigurationInstance();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// KEYBOARD_VISIBLE is written only when the configuration reports the keyboard as not
		// hidden; otherwise the key is absent and reads back as false.
		if (getResources().getConfiguration().keyboardHidden == Configuration.KEYBOARDHIDDEN_NO) {
			outState.putBoolean(KEYBOARD_VISIBLE, true);
			showKeyboard = true;
		} else {
			showKeyboard = false;
		}
		searchTextEntered = searchTextField.getText().toString();
		if (searchTextEntered.length() > 0) {
			outState.putString(TXT_INPUT, searchTextEntered);
		}
		// The position is always saved, so onCreate_Impl uses the center default only when there
		// is no bundle.
		selectedCarouselPosition = carousel.getSelectedItemPosition();
		outState.putInt(SELECTED_POSITION, selectedCarouselPosition);
	}

	/**
	 * Automatic notification is switched off so clear and each add do not notify one by one. With
	 * three suggestions that is one notification instead of four. ArrayAdapter's
	 * notifyDataSetChanged also turns automatic notification back on.
	 */
	private void refreshSuggestionsAdapter() {
		suggestionsAdapter.setNotifyOnChange(false);
		suggestionsAdapter.clear();
		for (String suggestion : suggestionsList) {
			suggestionsAdapter.add(suggestion);
		}
		suggestionsAdapter.notifyDataSetChanged();
	}

	/**
	 * The invalid-search dialog is re-shown here; every other saved dialog goes to the base class.
	 */
	protected void restoreDialog(SaveDialogData data) {
		if (data != null && data.getData() == DialogData.ERROR_INVALID_SEARCH) {
			getDialogUtils().showDialog(DialogData.ERROR_INVALID_SEARCH);
		} else {
			super.restoreDialog(data);
		}
	}

	/**
	 * Converts the job's ListData to entry names, stores them as the server list, then rebuilds
	 * the suggestions from the new data.
	 */
	protected void saveServerPSearchData(ListData listData) {
		Vector names = GetPSearchListJobWorker.getListEntryNames(listData);
		serverPSearchList.setSearchItems(names);
		setSuggestionsAdapter();
	}

	/**
	 * Sets the type that onGoButtonClick passes to the search intent and updates its label in one
	 * step.
	 */
	private void setSearchContentType(ContentType type) {
		searchContentType = type;
		searchContentTypeTextView.setText(type.getLabelText(getActivityUtils()));
	}

	/**
	 * A new merged list and adapter are built each time. runOnUiThread posts setAdapter when the
	 * call comes from another thread and runs it at once on the UI thread.
	 */
	private void setSuggestionsAdapter() {
		suggestionsList = new MergedStringList(serverPSearchList.getSearchItems(), userPSearchList.getSearchItems());
		suggestionsAdapter = new ArrayAdapter<String>(SearchActivity.this, R.layout.search_suggestion_item, suggestionsList);
		runOnUiThread(new Runnable() {
			public void run() {
				searchTextField.setAdapter(suggestionsAdapter);
			}
		});
	}

	/**
	 * SHOW_IMPLICIT asks for the keyboard without forcing it; hiding uses the field's window
	 * token.
	 */
	private void showKeyboard(boolean show) {
		InputMethodManager keyboardControl = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			keyboardControl.showSoftInput(searchTextField, InputMethodManager.SHOW_IMPLICIT);
		} else {
			keyboardControl.hideSoftInputFromWindow(searchTextField.getWindowToken(), 0);
		}
	}

	/**
	 * Assigned in the constructor and nulled in onDestroy.
	 */
	private AdapterView.OnItemSelectedListener carouselItemSelectedListener;
}
