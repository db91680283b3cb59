/*
 * Shows a bundled HTML intro page in a WebView with Help and Next softkeys, and closes with
 * RESULT_OK when Next is pressed. onCreate_Impl sets up the layout, the softkeys and the web view,
 * including a key listener that keeps navigation keys away from the page.
 */
package com.pv.verizon.mod31.android.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

public class IntroActivity extends BaseMODActivity {

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.intro);
        
        registerSoftkeys(SoftkeyBar.HELP_NEXT);

        WebView webView = (WebView) findViewById(R.id.intro_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        // Zero alpha makes the web view's background transparent, so the layout behind it shows
        // through the page.
        webView.setBackgroundColor(0x00000000);
        webView.loadUrl("file:///android_asset/intro.html");
        webView.setOnKeyListener(new View.OnKeyListener() {
            // Consume selection and direction navigation keys.
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes these keys, so D-pad and Enter presses never reach the
                // web view for scrolling or link focus; every other key returns false and is
                // handled normally.
                return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    @Override
    protected void handleNextSoftKey() {
        // The result is set before finish() so it is delivered to the activity that started this
        // one.
        setResult(RESULT_OK);
        finish();
    }

}
