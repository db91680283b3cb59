/*
 * Launches the app through AppDriver, passes the one-time intro with Next when it appears, and
 * prints the top activity's name and screen text.
 */
package com.pv.verizon.mod31;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start: runs the app under Robolectric against the replacement server, as a phone would,
 * and prints the screen it reaches. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(ModTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppDriver driver = new AppDriver();
		try {
			driver.launch();
			if (driver.top() instanceof IntroActivity) {
				// the first launch shows the intro once, and the user goes on with Next
				driver.click(R.id.next_soft_button);
			}
			System.out.println("Screen: " + driver.top().getClass().getSimpleName());
			System.out.println(driver.screenText());
		} finally {
			// Closing in finally releases the driver even when launch or a click throws.
			driver.close();
		}
	}
}
