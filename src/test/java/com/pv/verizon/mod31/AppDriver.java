/*
 * Stands in for the Android host around a Robolectric run. The constructor prepares the device and
 * wires each service's binder, and launch pushes the first activity. Every user action (click,
 * clickText, key, back, advance, recreate) ends in settle, which loops over runServices, the main
 * looper, animate, push for started activities and pop for finishing ones. The loop ends once four
 * passes in a row change nothing. stack, stopped, services and created hold the lifecycle state
 * these share, and every lifecycle call goes through guard.
 */
package com.pv.verizon.mod31;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.InitializeApplication;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobQueue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import storeserver.StoreServer;

/**
 * Drives the app as a phone and its user would: starts the replacement server on the address of
 * the app's settings file, gives the device a phone number, a 3G mobile data connection and
 * storage, starts activities as the host does (following each one the app starts, handing results
 * back when one finishes) and idles the main looper while jobs run on the job queue thread.
 */
public class AppDriver {

	/**
	 * Set as the phone's line-1 number before the settings are read; tests can compare against it.
	 */
	public static final String MDN = "5551230001";

	public final StoreServer server;
	public final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Controllers from bottom to top; the last one holds the activity that top() returns.
	 */
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/** Activities paused and stopped under another one. */
	private final Set<Activity> stopped = new HashSet<>();
	/** Intents the app sent to other apps (nothing here answers them). */
	public final List<Intent> external = new ArrayList<>();
	/** True once the app called System.exit. */
	public boolean exited;

	public AppDriver() throws Exception {
		this(true);
	}

	public AppDriver(boolean withServer) throws Exception {
		// Installed before any app code runs, so a System.exit at any later point arrives as
		// ExitTrap.Called, which guard catches.
		ExitTrap.install();
		// the phone number first: the settings read it once
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(MDN);
		// The default port comes from the same settings.txt the app reads, so the app and
		// StoreServer meet without changing the app's settings.
		int port = settingsPort();
		String devPort = System.getProperty("stub.port");
		if (devPort != null) {
			// a developer's run beside another: the settings are read as the app reads them, then
			// pointed at this run's own port
			port = Integer.parseInt(devPort);
			InitializeApplication.init();
			InitializeApplication.finishInit(app);
			ApplicationSettings.getInstance().setBaseUrl("localhost:" + port + "/vShopWeb/mod");
			ApplicationSettings.getInstance().setHost("localhost:" + port);
		}
		// With withServer false no server starts and server stays null; close checks for that.
		server = withServer ? StoreServer.start(port) : null;
		// the user taps the screen, so the phone is in touch mode (lists select nothing by themselves)
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// One mobile connection: state CONNECTED, type TYPE_MOBILE, subtype EVDO_A. newInstance
		// does not take a subtype name or a type name, so reflection sets both. The connection is
		// registered as the active network and under TYPE_MOBILE, so either lookup finds it.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EVDO_A, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.callInstanceMethod(mobile, "setSubtype",
				ReflectionHelpers.ClassParameter.from(int.class, TelephonyManager.NETWORK_TYPE_EVDO_A),
				ReflectionHelpers.ClassParameter.from(String.class, "EvDo rev. A"));
		ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
		shadowOf(cm).setActiveNetworkInfo(mobile);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a memory card with 200 MB free (blocks of 4 KB)
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		// as on a phone, unbinding doesn't call onServiceDisconnected (that is for a service that died)
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// each service of the app answers a bind with its own binder, as the system would hand it on
		for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_SERVICES).services) {
			// Every service the manifest declares gets one controller, kept in services by class
			// name. onBind is called here, before create, and its binder is what each later
			// bindService receives.
			ServiceController<? extends Service> service = Robolectric.buildService(
					Class.forName(info.name).asSubclass(Service.class));
			services.put(info.name, service);
			shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name),
					service.get().onBind(new Intent()));
		}
	}

	/**
	 * services maps a service class name to its controller. created holds the names of the
	 * services now created, so create and destroy each run once per start and stop.
	 */
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final Set<String> created = new HashSet<>();

	/** Creates and starts (or stops) the app's services as it asks, before their binders are handed on. */
	private boolean runServices() {
		boolean changed = false;
		Intent next;
		// Drains the start requests the app made since the last call. The first start of a service
		// creates it, and every start then calls startCommand with flags 0 and start id 1.
		while ((next = shadowOf(app).getNextStartedService()) != null) {
			ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
			if (created.add(next.getComponent().getClassName())) {
				guard(service::create);
			}
			Intent start = next;
			guard(() -> service.withIntent(start).startCommand(0, 1));
			changed = true;
		}
		// A stop destroys the service only if it was created; either way the stop counts as a
		// change, so settle goes round again.
		while ((next = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.get(next.getComponent().getClassName());
			if (created.remove(next.getComponent().getClassName())) {
				guard(service::destroy);
			}
			changed = true;
		}
		return changed;
	}

	/** The port of the Base-URL that the app's settings file names. */
	static int settingsPort() throws Exception {
		BufferedReader in = new BufferedReader(new InputStreamReader(
				RuntimeEnvironment.getApplication().getAssets().open("settings.txt")));
		for (String line; (line = in.readLine()) != null;) {
			// For a line such as Base-URL: host:8080/vShopWeb the group is 8080. The host part may
			// hold no colon or slash, and the first matching line wins.
			Matcher m = Pattern.compile("^Base-URL:\\s*[^:/]+:(\\d+)/").matcher(line);
			if (m.find()) {
				return Integer.parseInt(m.group(1));
			}
		}
		throw new IllegalStateException("no Base-URL in settings.txt");
	}

	/** Starts the app as the launcher does. */
	public Activity launch() {
		return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the app as the launcher does and goes on past the intro to Home. */
	public void launchHome() {
		launch();
		click(R.id.next_soft_button);
	}

	public Activity launch(Intent intent) {
		push(intent);
		settle();
		return top();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T top(Class<T> type) {
		Activity top = top();
		if (!type.isInstance(top)) {
			throw new AssertionError("expected " + type.getSimpleName() + " on top, but it is "
					+ (top == null ? "nothing" : top.getClass().getSimpleName())
					+ (exited ? " (the app exited)" : "") + "\n" + screenText());
		}
		return (T) top;
	}

	private void push(Intent intent) {
		ComponentName component = intent.getComponent();
		// An implicit intent is resolved through the package manager; one that resolves to another
		// package, or to nothing, is recorded in external and nothing starts.
		if (component == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
				external.add(intent);
				return;
			}
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		Class<? extends Activity> type;
		try {
			// A class name that does not load is treated like another app's activity.
			type = Class.forName(component.getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			external.add(intent);
			return;
		}
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// The order follows Android's: the activity below pauses, the new one is created and
		// resumed, and the old one stops only after the new one is visible. An activity below that
		// is already finishing is skipped, since pop will end it.
		guard(() -> {
			if (below != null && !below.get().isFinishing()) {
				below.pause();
			}
		});
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		stack.add(controller);
		guard(() -> controller.create().start().postCreate(null).resume());
		// the services it started are created before its binds are answered (the looper idles next)
		runServices();
		guard(() -> controller.visible().topActivityResumed(true));
		guard(() -> {
			if (below != null && !below.get().isFinishing()) {
				below.stop();
				// Remembered so that pop skips pause and stop for it, and takes it out again when
				// it restarts.
				stopped.add(below.get());
			}
		});
	}

	/**
	 * Removes a finished activity; the one below it gets its result and comes back unless it
	 * finishes too.
	 */
	private void pop(int index) {
		ActivityController<? extends Activity> done = stack.remove(index);
		Activity finished = done.get();
		// An activity in stopped was already paused and stopped under another; one not in it is
		// still running and must pause first.
		boolean running = !stopped.remove(finished);
		if (running) {
			guard(done::pause);
		}
		// Only when the removed activity was on top does the one below get a result and come back;
		// removing one from the middle just destroys it.
		if (index == stack.size() && !stack.isEmpty()) {
			ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
			guard(() -> {
				try {
					// Hands back the finished activity's result code and result intent, matched by
					// the intent that started it.
					shadowOf(below.get()).receiveResult(finished.getIntent(),
							shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
				} catch (RuntimeException notForResult) {
					// started without a request code: no result to hand back
				}
			});
			// An activity below that is finishing too stays stopped; the downward loop in settle
			// pops it in the same pass.
			if (!below.get().isFinishing()) {
				stopped.remove(below.get());
				guard(() -> below.restart().start().resume());
			}
		}
		// A running activity is stopped before it is destroyed; one already stopped goes straight
		// to destroy.
		guard(() -> (running ? done.stop() : done).destroy());
	}

	/**
	 * An exit abandons the rest of the step and sets exited, which makes settle return; any other
	 * exception fails the test.
	 */
	private void guard(Runnable step) {
		try {
			step.run();
		} catch (ExitTrap.Called e) {
			exited = true;
		} catch (RuntimeException e) {
			if (causedByExit(e)) {
				exited = true;
			} else {
				throw e;
			}
		}
	}

	private static boolean causedByExit(Throwable e) {
		// The whole cause chain is searched because the exit can arrive wrapped inside another
		// RuntimeException thrown by a lifecycle call.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof ExitTrap.Called) {
				return true;
			}
		}
		return false;
	}

	/** True while the job queue runs or holds a job. */
	static boolean jobsBusy() {
		// A job taken off the queue shows through getCurrentJob. Waiting jobs sit in the private
		// Vector field queue, read by reflection, so renaming that field makes this throw
		// IllegalStateException.
		JobQueue queue = JobQueue.getInstance();
		if (queue.getCurrentJob() != null) {
			return true;
		}
		try {
			Field f = JobQueue.class.getDeclaredField("queue");
			f.setAccessible(true);
			return !((Vector<?>) f.get(queue)).isEmpty();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the app run until it rests: jobs done, no activity started or finished, and the main
	 * looper idle, for a few 50 ms steps of the clock in a row.
	 */
	public void settle() {
		// A wall-clock limit of 30 seconds; the loop also ends as soon as the app has exited.
		long deadline = System.currentTimeMillis() + 30000;
		int quiet = 0;
		// Four quiet passes in a row are needed, so the app rests only after 200 ms of looper time
		// (4 × 50 ms) with nothing to do. Any change resets the count to 0.
		while (quiet < 4 && !exited) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("the app did not settle\n" + screenText());
			}
			boolean changed = runServices();
			guard(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)));
			changed |= animate();
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				push(next);
				changed = true;
			}
			// Walking from the top down keeps the indices below i valid while pop removes entries.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (stack.get(i).get().isFinishing()) {
					pop(i);
					changed = true;
				}
			}
			// A busy job queue counts as a change, and the 10 ms real sleep gives the job thread
			// time to run.
			if (jobsBusy()) {
				changed = true;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			quiet = changed ? 0 : quiet + 1;
		}
	}

	/**
	 * Steps the view animations of the top screen to the clock, as the host's frames do (nothing
	 * draws here), so that their end listeners run; true while a finite one still runs.
	 */
	private boolean animate() {
		List<View> animated = new ArrayList<>();
		Activity a = top();
		if (a != null) {
			findAnimated(a.getWindow().getDecorView(), animated);
		}
		boolean running = false;
		for (View v : animated) {
			Animation anim = v.getAnimation();
			// An animation that was never drawn has not been initialized. It gets the view's and
			// its parent's sizes (the view's own for a root) so that getTransformation can step
			// it.
			if (!anim.isInitialized()) {
				View parent = v.getParent() instanceof View ? (View) v.getParent() : v;
				anim.initialize(v.getWidth(), v.getHeight(), parent.getWidth(), parent.getHeight());
			}
			guard(() -> anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation()));
			// An animation that repeats forever never counts as running; otherwise settle could
			// not rest while one is on screen.
			running |= !anim.hasEnded() && anim.getRepeatCount() != Animation.INFINITE;
		}
		return running;
	}

	private static void findAnimated(View v, List<View> animated) {
		if (v.getAnimation() != null && !v.getAnimation().hasEnded()) {
			animated.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				findAnimated(g.getChildAt(i), animated);
			}
		}
	}

	/** Lets the clock run on, for timers such as the auto-dismissing dialogs. */
	public void advance(long millis) {
		// Moves the main looper's clock on by millis in one step, running whatever falls due, then
		// settles as after any action.
		guard(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)));
		settle();
	}

	/** The system rebuilds the top screen, as on a configuration change. */
	public void recreate() {
		stack.get(stack.size() - 1).recreate();
		settle();
	}

	public View view(int id) {
		View v = top().findViewById(id);
		if (v == null) {
			throw new AssertionError("no view " + app.getResources().getResourceEntryName(id) + " on "
					+ top().getClass().getSimpleName());
		}
		return v;
	}

	public void click(int id) {
		click(view(id));
	}

	public void click(View v) {
		guard(v::performClick);
		settle();
	}

	/** A row of a list of the top screen, laid out as it shows. */
	public View row(int listId, int position) {
		ListView list = (ListView) view(listId);
		// populateItems turns the adapter's rows into children. The position is counted against
		// the first visible row, so a row scrolled off the list fails the assertion.
		shadowOf(list).populateItems();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		if (row == null) {
			throw new AssertionError("no row " + position + " in " + list.getCount() + " rows\n" + screenText());
		}
		return row;
	}

	/** Clicks the first view of the screen (or the open dialog) that shows the text. */
	public void clickText(String text) {
		// An open dialog takes the search, as it would take a tap, and the screen behind it is not
		// searched.
		View root = dialogRoot() != null ? dialogRoot() : top().getWindow().getDecorView();
		layOut(root);
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" to click\n" + screenText());
		}
		click(v);
	}

	public void key(int keyCode) {
		Activity a = top();
		guard(() -> {
			// A full press: the down event then the up event, both sent to the top activity.
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		});
		settle();
	}

	public void back() {
		key(KeyEvent.KEYCODE_BACK);
	}

	/** The dialog the app shows now, or null. */
	public Dialog dialog() {
		// Only the most recently shown dialog is checked; once it is dismissed, this returns null
		// even if an older dialog still shows.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	private View dialogRoot() {
		Dialog d = dialog();
		return d == null ? null : d.getWindow().getDecorView();
	}

	public String dialogText() {
		View root = dialogRoot();
		return root == null ? "" : texts(root);
	}

	/** Every text the top screen shows, with the open dialog's after it. */
	public String screenText() {
		Activity a = top();
		String screen = a == null ? "" : texts(a.getWindow().getDecorView());
		return screen + (dialog() != null ? "\n[dialog] " + dialogText() : "");
	}

	static String texts(View v) {
		layOut(v);
		StringBuilder b = new StringBuilder();
		collect(v, b);
		// Texts are joined with " | ", and trim drops the final space, so the labels Home and Help
		// give Home | Help |.
		return b.toString().trim();
	}

	/** Fills the lists' rows, as a screen's layout pass does. */
	private static void layOut(View v) {
		if (v instanceof ListView) {
			shadowOf((ListView) v).populateItems();
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				layOut(g.getChildAt(i));
			}
		}
	}

	private static void collect(View v, StringBuilder b) {
		// A hidden or gone view is skipped together with all its children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			b.append(((TextView) v).getText()).append(" | ");
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), b);
			}
		}
	}

	static View findText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match exactly; the search is depth first, and the first match wins.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			View target = v;
			// The tap goes to the nearest clickable ancestor, such as the row or button that holds
			// the label; if there is none, the TextView itself is returned.
			while (!target.isClickable() && target.getParent() instanceof View) {
				target = (View) target.getParent();
			}
			return target.isClickable() ? target : v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Stops the server; the app is left as it is (destroying it would end the process). */
	public void close() {
		// Does nothing when the driver was built without a server.
		if (server != null) {
			server.stop();
		}
	}
}
