/*
 * Shows the About screen with only a back softkey. It fills three text views with the application
 * label, the package version name and a build time stamp read from the application's manifest
 * meta-data. Any failure while reading package data is logged instead of thrown.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.util.Logger;

public class AboutActivity extends BaseMODActivity {

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {

        setContentView(R.layout.about);

        registerSoftkeys(SoftkeyBar.BACK);

        final TextView appName = (TextView) findViewById(R.id.about_app_name);
        final TextView version = (TextView) findViewById(R.id.about_version_string);
        final TextView buildTimeStamp = (TextView) findViewById(R.id.about_build_string);
        try {
            final PackageManager pm = getPackageManager();
            // GET_META_DATA is what makes ai.metaData populated; without it metaData stays null
            // and the build-string lookup below throws into the catch.
            final ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            final PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            final Bundle metaData = ai.metaData;
            // Fields are set in order, so an exception at a later step still leaves the earlier
            // texts filled in.
            appName.setText(getString(ai.labelRes));
            version.setText(String.format(getString(R.string.help_about_version), pi.versionName));
            buildTimeStamp.setText(String.format(getString(R.string.help_about_build), metaData.getString("com.pv.android.verizon.mod.buildTimeStampValue")));
        }
        catch (final Exception e) {
            Logger.logError("EXCEPTION: AboutActivity onCreate: " + e);
        }
    }
}
