/*
 * The app's host here: a stand-in for a device. It starts the app under Robolectric,
 * prints the screen and takes typed commands (see HELP). Started by run/start.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Runs as one JUnit test under Robolectric, so the app's Android classes work in a plain JVM; the
 * NATIVE graphics mode gives the png command real pixels to draw. The whole interactive session is
 * the single test method, and any exception that escapes it becomes a test failure that main
 * prints.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppConsole {
	/**
	 * Printed once at start and again after any line whose verb command() does not know.
	 */
	private static final String HELP = "commands: click <id|text> | type <id|text|hint> <text> | back | menu | print"
			+ " | png <file> | wait <ms> | quit";

	/** An activity on the stack and the request code its starter waits for (-1: none). */
	private static class Entry {
		/**
		 * Drives this activity's lifecycle; pause, stop, destroy and resume all go through it,
		 * never through the activity itself.
		 */
		final ActivityController<? extends Activity> controller;
		final int requestCode;
		/**
		 * True once pause() has been called on the controller, so open and settle never pause the
		 * same activity twice; settle sets it back to false when the activity below a finished top
		 * is resumed.
		 */
		boolean paused;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity get() {
			return controller.get();
		}
	}

	/**
	 * The last entry is the activity on top; the session ends when the list empties.
	 */
	private final List<Entry> stack = new ArrayList<Entry>();
	/**
	 * How many toasts have been reported so far; settle compares it with ShadowToast's running
	 * count so each round reports only when a new toast has appeared.
	 */
	private int toastsSeen;
	/**
	 * The options menu last listed by "menu"; click tries its item titles before views, and any
	 * click clears it.
	 */
	private Menu menu;

	/**
	 * JUnit builds the test object itself, so the first argument, an activity class name, is
	 * handed over through a system property. The exit code is 0 only when the session ended
	 * without an uncaught failure.
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("console.activity", args[0]);
		}
		// Runs session() to its end; each failure's stack trace is printed before exiting.
		Result result = JUnitCore.runClasses(AppConsole.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		// Started before any activity is built, so whatever the first activity does during setup
		// already finds StandInServer running.
		StandInServer.start();
		// the device's external storage is mounted
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With no class named, the app's own launcher intent is used; otherwise an explicit intent
		// to that class inside the app's package.
		String name = System.getProperty("console.activity");
		Intent intent;
		if (name == null) {
			intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		} else {
			intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
		}
		// A request code of -1 marks the first activity as having no starter waiting for its
		// result.
		open(intent, -1);
		settle();
		print();
		System.out.println(HELP);
		// Commands are read as UTF-8 so typed text with non-ASCII characters reaches setText
		// unchanged.
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		// The loop ends on quit, at the end of input, or once settle has seen every activity
		// finish.
		while (!stack.isEmpty() && (line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			// Splits at the first space only, so the argument keeps its spaces: "type name Ann
			// Lee" gives verb "type" and argument "name Ann Lee".
			String[] words = line.split(" ", 2);
			String arg = words.length > 1 ? words[1] : "";
			// A RuntimeException from a command, such as no matching view, a ClassCastException or
			// a bad number, is printed and the session goes on; the screen is still settled and
			// printed.
			try {
				if (words[0].equals("quit")) {
					break;
				} else if (!command(words[0], arg)) {
					System.out.println(HELP);
					continue;
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			settle();
			// png leaves the screen listing out, so only the saved file name is shown.
			if (!words[0].equals("png")) {
				print();
			}
		}
	}

	/**
	 * Returns false only for an unknown verb; "print" does nothing here because session prints
	 * after every command anyway.
	 */
	private boolean command(String verb, String arg) throws Exception {
		if (verb.equals("click")) {
			click(arg);
		} else if (verb.equals("type")) {
			// The first word names the field and the rest is the text; with no text the field is
			// set to an empty string. A view that is not an EditText makes the cast throw.
			String[] parts = arg.split(" ", 2);
			View view = find(parts[0]);
			((EditText) view).setText(parts.length > 1 ? parts[1] : "");
		} else if (verb.equals("back")) {
			// Back goes to a shown dialog first, so an open dialog is closed before the activity
			// under it gets the key.
			Dialog dialog = topDialog();
			if (dialog != null) {
				dialog.onBackPressed();
			} else {
				top().onBackPressed();
			}
		} else if (verb.equals("menu")) {
			// A PopupMenu is used only as a source of an empty Menu for the activity to fill;
			// items are listed only when both onCreateOptionsMenu and onPrepareOptionsMenu return
			// true.
			menu = new PopupMenu(top(), top().getWindow().getDecorView()).getMenu();
			if (top().onCreateOptionsMenu(menu) && top().onPrepareOptionsMenu(menu)) {
				for (int i = 0; i < menu.size(); i++) {
					System.out.println("  menu item: " + menu.getItem(i).getTitle());
				}
			}
			return true;
		} else if (verb.equals("png")) {
			View root = window();
			// createBitmap rejects a zero width or height, so a window not yet laid out still
			// gives a 1 by 1 image instead of an exception.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
					Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			// With no argument the file is screen.png in the working directory.
			FileOutputStream out = new FileOutputStream(arg.isEmpty() ? "screen.png" : arg);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("saved " + (arg.isEmpty() ? "screen.png" : arg));
		} else if (verb.equals("wait")) {
			// Advances the main looper's clock by the given milliseconds, running tasks that fall
			// due; a non-number throws NumberFormatException.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
		} else if (!verb.equals("print")) {
			return false;
		}
		return true;
	}

	/**
	 * Menu item titles win over views of the same text. A view inside a list is clicked as a list
	 * item, so the AdapterView's item listener gets the row, its position and its id; other views
	 * take performClick, climbing to parents until one handles it.
	 */
	private void click(String target) {
		if (menu != null) {
			for (int i = 0; i < menu.size(); i++) {
				MenuItem item = menu.getItem(i);
				if (target.equals(String.valueOf(item.getTitle()))) {
					menu = null;
					top().onOptionsItemSelected(item);
					return;
				}
			}
		}
		// Cleared even when the target was not a menu item, so an old menu cannot capture later
		// clicks.
		menu = null;
		View view = find(target);
		View row = view;
		// Climbs to the ancestor whose parent is the AdapterView: for a TextView inside a row
		// layout of a ListView, row ends as that row layout.
		while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
			row = (View) row.getParent();
		}
		if (row.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) row.getParent();
			int position = list.getPositionForView(row);
			list.performItemClick(row, position, list.getItemIdAtPosition(position));
		} else if (!view.performClick()) {
			// a view whose parent takes the click
			while (view.getParent() instanceof View && !view.performClick()) {
				view = (View) view.getParent();
			}
		}
	}

	/** Finds a shown view by its id name, its text or its hint, first in the window in front. */
	private View find(String target) {
		// Looks in the window in front first; when that is a dialog or popup, the activity's own
		// views are searched next. No match throws IllegalArgumentException, which session prints.
		View found = find(window(), target);
		if (found == null) {
			found = find(top().getWindow().getDecorView(), target);
		}
		if (found == null) {
			throw new IllegalArgumentException("no view " + target);
		}
		return found;
	}

	/**
	 * Depth-first in child order, so the first match in layout order wins; isShown also fails when
	 * any ancestor is hidden, so hidden subtrees are skipped.
	 */
	private View find(View view, String target) {
		if (!view.isShown()) {
			return null;
		}
		// A view matches by its id's entry name, its text or its hint, tried in that order.
		if (target.equals(idName(view))
				|| (view instanceof TextView && target.equals(String.valueOf(((TextView) view).getText())))
				|| (view instanceof TextView && target.equals(String.valueOf(((TextView) view).getHint())))) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), target);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String idName(View view) {
		// Ids whose top byte is zero, such as those from View.generateViewId, are not resource ids
		// and have no name.
		if ((view.getId() & 0xff000000) == 0) {
			return null;
		}
		// Ids that still do not resolve, such as View.NO_ID, make getResourceEntryName throw and
		// give null.
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/**
	 * Requires a nonempty stack; with none the index is -1 and get throws.
	 */
	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	/**
	 * Looks from the newest shown dialog back, returning the first that is still showing and whose
	 * owning activity is not finishing.
	 */
	private static Dialog topDialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Context owner = dialogs.get(i).getContext();
			// Unwraps ContextWrapper layers, such as a themed context, until reaching an Activity
			// or a base context; a dialog without an owning activity still counts.
			while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
				owner = ((ContextWrapper) owner).getBaseContext();
			}
			if (dialogs.get(i).isShowing() && (!(owner instanceof Activity) || !((Activity) owner).isFinishing())) {
				return dialogs.get(i);
			}
		}
		return null;
	}

	/**
	 * Only the most recent popup window is checked; an older one still showing is ignored.
	 */
	private static PopupWindow popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	/** The window in front: a popup, a dialog, or the top activity. */
	private View window() {
		// A showing popup takes the front over any dialog, and a dialog over the activity.
		if (popup() != null) {
			return popup().getContentView();
		}
		Dialog dialog = topDialog();
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	/** Opens the activity; false when the intent goes outside the app (or to the package installer). */
	private boolean open(Intent intent, int requestCode) throws Exception {
		// An APK intent is handled as if the user accepted the install: its file is read as
		// properties with keys package and version, the package is registered with the package
		// manager, and no activity opens.
		if ("application/vnd.android.package-archive".equals(intent.getType())) {
			// the package installer, as when the user accepts: the stand-in APK names its package and version
			Properties apk = new Properties();
			try (InputStream in = new FileInputStream(intent.getData().getPath())) {
				apk.load(in);
			}
			PackageInfo info = new PackageInfo();
			info.packageName = apk.getProperty("package");
			info.versionName = apk.getProperty("version");
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
			System.out.println("> installed " + info.packageName + " " + info.versionName);
			return false;
		}
		// An implicit intent is resolved through the package manager; one that resolves to nothing
		// is treated as going outside the app.
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		// Any activity outside the app's package is only printed with its extras, and false tells
		// settle to answer the starter.
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			Bundle extras = intent.getExtras();
			System.out.println("> started outside the app: " + intent + (extras == null || extras.isEmpty() ? "" : " " + extras));
			return false;
		}
		// Class.forName throws ClassNotFoundException for an unknown class, and asSubclass throws
		// ClassCastException for a class that is not an Activity.
		Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
		// The activity being covered is paused before the new one starts, matching the order on a
		// device.
		if (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			if (!top.paused) {
				top.controller.pause();
				top.paused = true;
			}
		}
		System.out.println("> activity " + cls.getName());
		// setup() creates, starts and resumes the new activity and makes it visible before it goes
		// on top.
		stack.add(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
		return true;
	}

	/** Runs the main looper until the app is quiet, following started and finished activities. */
	private void settle() throws Exception {
		// Counts rounds in a row without a change; ten such rounds, 500 ms of looper time, end the
		// loop.
		int quiet = 0;
		while (quiet < 10 && !stack.isEmpty()) {
			// Each round advances the main looper's clock by 50 ms, running the tasks and delayed
			// posts that fall due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			boolean changed = false;
			// stack.size() is read on every pass, so an activity opened during this loop is
			// checked in the same round. Each call takes only the next started intent, so several
			// starts from one activity are handled over several rounds.
			for (int i = 0; i < stack.size(); i++) {
				ShadowActivity shadow = shadowOf(stack.get(i).get());
				// Activities started without a result still come back here, with request code -1.
				ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
				if (started != null) {
					if (!open(started.intent, started.requestCode) && started.requestCode >= 0) {
						// the outside app answers its starter (the top screen) at once, as when the user comes back
						shadowOf(top()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
					}
					changed = true;
				}
			}
			// Runs from the top down, so removing an entry does not shift the entries still to be
			// checked.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry entry = stack.get(i);
				if (entry.get().isFinishing()) {
					stack.remove(i);
					// An activity covered by another was paused already; the controller is paused
					// only when it was not.
					if (!entry.paused) {
						entry.controller.pause();
					}
					entry.controller.stop().destroy();
					System.out.println("> finished " + entry.get().getClass().getName());
					// Only an activity that was started for a result answers, and only when an
					// activity below it exists, with the code and intent it set before finishing.
					if (i > 0 && entry.requestCode >= 0) {
						ShadowActivity finished = shadowOf(entry.get());
						shadowOf(stack.get(i - 1).get()).receiveResult(entry.controller.getIntent(),
								finished.getResultCode(), finished.getResultIntent());
					}
					// After the removal, i equals the size only when the removed entry was the
					// top, so the one below becomes the top and is resumed.
					if (i == stack.size() && i > 0) {
						stack.get(i - 1).controller.resume();
						stack.get(i - 1).paused = false;
					}
					changed = true;
				}
			}
			// When several toasts appear in one round, only the latest text is printed.
			if (toastsSeen < ShadowToast.shownToastCount()) {
				toastsSeen = ShadowToast.shownToastCount();
				System.out.println("> toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Any change restarts the count, so the app must stay unchanged for ten rounds in a
			// row.
			quiet = changed ? 0 : quiet + 1;
			// Gives threads other than the main looper 20 ms of real time each round, since
			// idleFor only advances the looper's clock.
			Thread.sleep(20);
		}
		if (stack.isEmpty()) {
			System.out.println("> the app has closed");
		}
	}

	/**
	 * Lists the top activity's views, then the front dialog's and the popup's, each under its own
	 * heading.
	 */
	private void print() {
		if (stack.isEmpty()) {
			return;
		}
		System.out.println("== " + top().getClass().getName() + " (" + top().getTitle() + ")");
		print(top().getWindow().getDecorView(), "");
		Dialog dialog = topDialog();
		if (dialog != null) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView(), "");
		}
		if (popup() != null) {
			System.out.println("== popup");
			print(popup().getContentView(), "");
		}
	}

	private void print(View view, String indent) {
		// Views that are INVISIBLE or GONE are left out with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Each line starts with two spaces per level of depth below the window's root.
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		String id = idName(view);
		if (id != null) {
			line.append(" #").append(id);
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line.append(" \"").append(text.getText()).append('"');
			// The hint is shown only while the text is empty.
			if (text.getText().length() == 0 && text.getHint() != null) {
				line.append(" hint \"").append(text.getHint()).append('"');
			}
		}
		// Views with no id, no text and no click listener get no line, but their children are
		// still walked, so their depth still shows in the indent.
		if (id != null || view instanceof TextView || view.hasOnClickListeners()) {
			System.out.println(line);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
