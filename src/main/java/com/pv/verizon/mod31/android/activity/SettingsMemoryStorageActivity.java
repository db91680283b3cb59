/*
 * Lets the user choose phone memory or the memory card as the default download location.
 * onCreate_Impl shows the free space of each, formatted by displayRequiredMemory, and pre-selects
 * a button from the stored setting. The two click listeners keep one button checked and record its
 * id in selectedId. The Save soft key turns selectedId into a label string, stores it in
 * NativeMODSettings and shows a confirmation, which restoreDialog rebuilds from selectedId.
 * selectedId survives configuration changes as the retained instance.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.util.DevUtils;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.ServerCommand;

import java.util.ArrayList;
import java.util.List;

public class SettingsMemoryStorageActivity extends BaseMODActivity
	implements RadioGroup.OnCheckedChangeListener
{
	private static final boolean DEBUG = false;

	private List<RadioButton> radioList;
	/**
	 * -1 means nothing has been chosen yet; onCreate_Impl always replaces it with one of the two
	 * button ids.
	 */
	private int selectedId = -1;

	/**
	 * Checks the button whose id matches and unchecks every other one, so at most one stays
	 * checked.
	 */
	private void checkButton(int id) {
		for (RadioButton radButton : radioList) {
			if (id == radButton.getId()) {
				radButton.setChecked(true);
			} else {
				radButton.setChecked(false);
			}
		}
	}

	/**
	 * Formats a byte count. Zero or a negative count gives an empty string. Above 1 MB the unit is
	 * MB, otherwise KB, and the whole number is truncated: 3,500,000 gives 3 MB, and exactly
	 * 1,048,576 gives 1024 KB. Below 1024 bytes, the first digit of the byte count becomes a
	 * decimal: 500 gives 0.5 KB.
	 */
	private String displayRequiredMemory(long Memory)
	{
		String valueToDisplay = "";
		if (Memory <= 0) {
			return valueToDisplay;
		} else {
			String remMemory, displays;
			long localMemory, singValue;
			long dispValue;
			if (Memory > MegaByte) {
				displays = MEGA_BYTE;
				singValue = MegaByte;
			}
			else {
				singValue = KiloByte;
				displays = KILO_BYTE;
			}

			localMemory = Memory /singValue ;
			// Zero is possible here only in the KB branch, for counts under 1024.
			if (localMemory == 0) {
				dispValue = Memory % singValue;
				remMemory = Long.toString(dispValue);
				if (remMemory.length()>1) {
					remMemory = remMemory.substring(0,1);
				}
				valueToDisplay = (Memory / singValue) +"." +remMemory+" " + displays;
			} else {
				valueToDisplay = (Memory / singValue)+" " +displays;
			}

		}
		return valueToDisplay;
	}

	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.MEMORY_STORAGE);
	}

	public static String getTitleText(Context context, Intent intent) {
		return getTitleText();
	}

	@Override
	protected void handleSaveSoftKey() {
		NativeMODSettings settings = (NativeMODSettings)ApplicationSettings.getInstance();

		String storage;

		// Any id other than the memory card, including -1, saves the phone memory label.
		if (selectedId == R.id.memory_card_button) {
			storage = getString(R.string.ButtonLabel_MemoryCard);
		} else {
			storage = getString(R.string.ButtonLabel_PhoneMemory);
		}

		// The stored location is the displayed label text, which onCreate_Impl later compares
		// against.
		settings.setDefaultDownloadLocation(storage);

		getDialogUtils().showDialog(DialogData.CHANGE_MEMORY_STORAGE_ACTION_TAKEN, storage);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		this.selectedId = checkedId;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.settings_memory_storage);

		setScreenTitle(getTitleText());

		registerSoftkeys(SoftkeyBar.BACK_SAVE_CANCEL);

		Object retainedObject = getLastNonConfigurationInstance();

		if (retainedObject != null) {
			// Restores the id retained across a configuration change; the stored setting below can
			// still override it.
			selectedId = (Integer) retainedObject;
		}

		RadioButton phoneMemoryButton = (RadioButton)findViewById(R.id.phone_memory_button);
		RadioButton memoryCardButton = (RadioButton)findViewById(R.id.memory_card_button);
		long localMemory = DevUtils.getInstance().getPhoneMemory(this);
		TextView spaceAvailable = (TextView)findViewById(R.id.memory_size);
		spaceAvailable.setText(displayRequiredMemory(localMemory));

		localMemory = DevUtils.getInstance().getSDCardMemory();
		spaceAvailable = (TextView)findViewById(R.id.sd_memory_size);
		spaceAvailable.setText(displayRequiredMemory(localMemory));

		radioList = new ArrayList<RadioButton>();
		radioList.add(phoneMemoryButton);
		radioList.add(memoryCardButton);

		// Each listener checks its own button, unchecks the other and records the id.
		phoneMemoryButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				int id = v.getId();

				checkButton(id);
				selectedId = id;
			}
		});

		memoryCardButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				int id = v.getId();

				checkButton(id);
				selectedId = id;
			}
		});

		NativeMODSettings settings = (NativeMODSettings)ApplicationSettings.getInstance();

		// Phone memory is pre-selected only when a location is stored, it is not the memory card
		// label, and the retained choice is not the memory card. Everything else selects the
		// memory card, including having no stored location; a stored memory card label also
		// overrides a retained phone choice.
		if (settings.getDefaultDownloadLocation() != null
				&& !settings.getDefaultDownloadLocation().equals(getString(R.string.ButtonLabel_MemoryCard))
				&& this.selectedId != R.id.memory_card_button) {
			selectedId = R.id.phone_memory_button;
			phoneMemoryButton.setChecked(true);
		} else {
			selectedId = R.id.memory_card_button;
			memoryCardButton.setChecked(true);
		}
	}

	@Override
	protected void onDestroy() {
		if (this.radioList != null) {
			ActivityUtils.destroy(this.radioList);
			this.radioList = null;
		}
		super.onDestroy();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// Boxed to an Integer, which onCreate_Impl unboxes.
		return selectedId;
	}

	@Override
    protected void restoreDialog(SaveDialogData data) {
		if (data != null && data.getData() == DialogData.CHANGE_MEMORY_STORAGE_ACTION_TAKEN) {
			String storage;

			// Same id-to-label mapping as handleSaveSoftKey, so the rebuilt dialog names the saved
			// location.
			if (selectedId == R.id.memory_card_button) {
				storage = getString(R.string.ButtonLabel_MemoryCard);
			} else {
				storage = getString(R.string.ButtonLabel_PhoneMemory);
			}

			getDialogUtils().showDialog(DialogData.CHANGE_MEMORY_STORAGE_ACTION_TAKEN, storage);

		} else {
			super.restoreDialog(data);
		}
	}

	private final static String MEGA_BYTE = "MB";
	private final static String KILO_BYTE = "KB";
	private final static String GIGA_BYTE = "GB";
	/**
	 * Binary units: 1 KB is 1024 bytes and 1 MB is 1024 KB.
	 */
	private final static long KiloByte = 1024;
	private final static long MegaByte = (1024 * 1024);
	private final static long GibiByte = (1024 * 1024 * 1024);
}
