// Stand-in for the phone under Robolectric: screen, touch, back key and speaker of a plain device.
// It launches the app's launcher activity, keeps the activity stack, passes time (engine frames on
// the paused main looper, plus real time for the apps' java.util.Timer threads), touches the top
// activity's engine in 800x480 camera coordinates, presses dialog buttons and prints what happens.
package com.evvavel.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.ads.InterstitialAd;

import dalvik.system.CloseGuard;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.andengine.audio.sound.Sound;
import org.andengine.engine.Engine;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.shape.IShape;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.ui.activity.BaseGameActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public final class Device {

	/** One step of time, in ms: a frame of the apps' FixedStepEngine (50 steps a second). */
	public static final int STEP_MS = 20;
	/** Moves of a swipe between its touch down and touch up. */
	public static final int SWIPE_MOVES = 20;

	/** An activity of the app on the stack, and whether it is in the background. */
	private static final class Entry {
		final ActivityController<? extends Activity> controller;
		boolean covered;

		Entry(ActivityController<? extends Activity> controller) {
			this.controller = controller;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Entry> stack = new ArrayList<>();
	private final StringBuilder output = new StringBuilder();
	private final PrintStream echo;
	private final Application app;
	private int soundsSeen;
	private int adsSeen;

	private Device(PrintStream echo) {
		this.echo = echo;
		this.app = RuntimeEnvironment.getApplication();
		this.soundsSeen = Sound.PLAYED.size();
		this.adsSeen = InterstitialAd.shownCount;
	}

	/** Starts the app's launcher activity; what happens is kept for {@link #output()} only. */
	public static Device launch() {
		return launch(null);
	}

	/** Starts the app's launcher activity; what happens is also printed to {@code echo} (may be null). */
	public static Device launch(PrintStream echo) {
		Device device = new Device(echo);
		device.startLauncher();
		return device;
	}

	private void startLauncher() {
		// Leaked cursors and the like go to a phone's log, not its screen: keep them out of the printout.
		CloseGuard.setReporter(new CloseGuard.Reporter() {
			@Override
			public void report(String message, Throwable allocationSite) {
			}

			@Override
			public void report(String message) {
			}
		});
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		if (launch == null)
			throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest of " + app.getPackageName());
		launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		open(launch);
		check();
	}

	// ------------------------------------------------------------------ activities

	/** The activity on top of the stack, or null once every activity has finished. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	/** The engine of the top activity. */
	public Engine engine() {
		Activity top = top();
		if (!(top instanceof BaseGameActivity))
			throw new IllegalStateException("no game activity on top: " + top);
		return ((BaseGameActivity) top).getEngine();
	}

	/** Simple names of the activities on the stack, bottom first. */
	public List<String> activities() {
		List<String> names = new ArrayList<>();
		for (Entry e : stack)
			names.add(e.activity().getClass().getSimpleName());
		return names;
	}

	/** True while an activity of the app is on the stack. */
	public boolean running() {
		return !stack.isEmpty();
	}

	private void open(Intent intent) {
		Class<? extends Activity> cls;
		try {
			cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("activity class not found: " + intent.getComponent(), e);
		}
		print("start " + cls.getSimpleName());
		if (!stack.isEmpty())
			cover(stack.get(stack.size() - 1));
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(new Entry(controller));
		controller.create().start().postCreate(null).resume().visible();
	}

	private void cover(Entry e) {
		if (!e.covered) {
			e.covered = true;
			e.controller.pause().stop();
		}
	}

	private void uncover(Entry e) {
		if (e.covered) {
			e.covered = false;
			e.controller.restart().resume(); // restart() runs onRestart and onStart
		}
	}

	/** Handles activity starts and finishes, intents leaving the app, sounds and interstitials. */
	private void check() {
		boolean changed = true;
		while (changed) {
			changed = false;
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				ComponentName c = next.getComponent();
				if (c != null && app.getPackageName().equals(c.getPackageName())) {
					open(next);
				} else {
					print("intent " + next.getAction() + " " + next.getDataString());
				}
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry e = stack.get(i);
				if (!e.activity().isFinishing())
					continue;
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				if (!e.covered)
					e.controller.pause().stop();
				e.controller.destroy();
				print("finish " + e.activity().getClass().getSimpleName());
				if (wasTop && !stack.isEmpty())
					uncover(stack.get(stack.size() - 1));
				changed = true;
				break;
			}
		}
		synchronized (Sound.PLAYED) {
			while (soundsSeen < Sound.PLAYED.size())
				print("sound " + Sound.PLAYED.get(soundsSeen++));
		}
		int shown = InterstitialAd.shownCount;
		while (adsSeen < shown) {
			adsSeen++;
			print("interstitial shown");
		}
	}

	// ------------------------------------------------------------------ time

	/**
	 * Lets {@code seconds} pass: engine frames and real time alongside (for the Timer threads).
	 * Pass a double ({@code wait(5.0)}): {@code wait(5)} would pick Object.wait(long).
	 */
	public void wait(double seconds) {
		advance(seconds, true);
	}

	/** Lets {@code seconds} of engine frames pass without waiting real time. */
	public void frames(double seconds) {
		advance(seconds, false);
	}

	private void advance(double seconds, boolean realTime) {
		long steps = Math.round(seconds * 1000 / STEP_MS);
		long wallStart = System.nanoTime();
		for (long i = 1; i <= steps && running(); i++) {
			step();
			if (realTime)
				sleepUntil(wallStart + i * STEP_MS * 1_000_000L);
		}
		check();
	}

	/** One frame's worth of looper time, with real time alongside, then the checks. */
	private void frame() {
		long due = System.nanoTime() + STEP_MS * 1_000_000L;
		step();
		sleepUntil(due);
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		check();
	}

	private static void sleepUntil(long nanoTime) {
		long left = nanoTime - System.nanoTime();
		if (left <= 0)
			return;
		try {
			Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ------------------------------------------------------------------ touch and keys

	/** Touch down at (x, y), a frame, touch up. */
	public void tap(float x, float y) {
		gesture(x, y, x, y, 0);
	}

	/** Touch down at (x1, y1), {@value #SWIPE_MOVES} moves along the line with a frame after each, touch up at (x2, y2). */
	public void swipe(float x1, float y1, float x2, float y2) {
		gesture(x1, y1, x2, y2, SWIPE_MOVES);
	}

	private void gesture(float x1, float y1, float x2, float y2, int moves) {
		long down = SystemClock.uptimeMillis();
		touch(x1, y1, TouchEvent.ACTION_DOWN, down);
		frame();
		for (int i = 1; i <= moves && running(); i++) {
			float f = (float) i / moves;
			touch(x1 + (x2 - x1) * f, y1 + (y2 - y1) * f, TouchEvent.ACTION_MOVE, down);
			frame();
		}
		if (!running())
			return;
		touch(x2, y2, TouchEvent.ACTION_UP, down);
		check();
	}

	private void touch(float x, float y, int action, long downTime) {
		MotionEvent motion = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		engine().onTouchEvent(TouchEvent.obtain(x, y, action, 0, motion));
	}

	/** The back key: down, then up, dispatched to the top activity as the window would. */
	public void back() {
		Activity top = top();
		if (top == null)
			return;
		long now = SystemClock.uptimeMillis();
		top.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		top.dispatchKeyEvent(new KeyEvent(now, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
		shadowOf(Looper.getMainLooper()).idle();
		check();
	}

	// ------------------------------------------------------------------ dialogs

	/** The Android dialog on screen, or null. */
	public AlertDialog dialogShown() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Presses the dialog button {@code yes}, {@code no} or {@code neutral}; false if there is no such button on screen. */
	public boolean dialog(String which) {
		int button;
		switch (which) {
			case "yes": button = AlertDialog.BUTTON_POSITIVE; break;
			case "no": button = AlertDialog.BUTTON_NEGATIVE; break;
			case "neutral": button = AlertDialog.BUTTON_NEUTRAL; break;
			default: throw new BadCommand("dialog yes|no|neutral");
		}
		AlertDialog d = dialogShown();
		Button b = d == null ? null : d.getButton(button);
		if (b == null || b.getVisibility() != View.VISIBLE) {
			print(d == null ? "no dialog on screen" : "no " + which + " button on the dialog");
			return false;
		}
		b.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		check();
		return true;
	}

	// ------------------------------------------------------------------ screen

	/** Prints and returns the top activity, the engine's scene tree and the dialog on screen. */
	public String screen() {
		StringBuilder s = new StringBuilder();
		Activity top = top();
		s.append("activity ").append(top == null ? "(none)" : top.getClass().getSimpleName()).append('\n');
		if (top instanceof BaseGameActivity && ((BaseGameActivity) top).getEngine() != null) {
			Scene scene = ((BaseGameActivity) top).getEngine().getScene();
			if (scene == null)
				s.append("  (no scene)\n");
			else
				scene(s, scene, 1, "scene ");
		}
		AlertDialog d = dialogShown();
		if (d != null) {
			ShadowAlertDialog sd = shadowOf(d);
			s.append("dialog: ");
			CharSequence title = sd.getTitle();
			if (title != null && title.length() > 0)
				s.append(title).append(": ");
			s.append(quote(sd.getMessage()));
			for (int b : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
				Button button = d.getButton(b);
				if (button != null && button.getVisibility() == View.VISIBLE)
					s.append(" [").append(button.getText()).append(']');
			}
			s.append('\n');
		}
		String text = s.toString();
		output.append(text);
		if (echo != null) {
			echo.print(text);
			echo.flush();
		}
		return text;
	}

	private void scene(StringBuilder s, Scene scene, int depth, String marker) {
		indent(s, depth).append(marker).append(describe(scene)).append('\n');
		children(s, scene, depth + 1);
		if (scene.hasChildScene() && scene.getChildScene() != null)
			scene(s, scene.getChildScene(), depth + 1, "child scene ");
	}

	private void entity(StringBuilder s, IEntity e, int depth) {
		if (!e.isVisible())
			return;
		if (e instanceof Scene) {
			scene(s, (Scene) e, depth, "scene ");
			return;
		}
		indent(s, depth).append(describe(e)).append('\n');
		children(s, e, depth + 1);
	}

	private void children(StringBuilder s, IEntity e, int depth) {
		int n = e.getChildCount();
		for (int i = 0; i < n; i++) {
			IEntity child;
			try {
				child = e.getChildByIndex(i);
			} catch (IndexOutOfBoundsException changedMeanwhile) {
				break;
			}
			if (child != null)
				entity(s, child, depth);
		}
	}

	/** One line: class, position, size, then the text, menu id, tile, scale, rotation, alpha and colour where they apply. */
	static String describe(IEntity e) {
		StringBuilder s = new StringBuilder(name(e.getClass()));
		if (e instanceof Line) {
			Line l = (Line) e;
			s.append(' ').append(r(l.getX1())).append(',').append(r(l.getY1()))
					.append(" -> ").append(r(l.getX2())).append(',').append(r(l.getY2()));
		} else {
			s.append(' ').append(r(e.getX())).append(',').append(r(e.getY()));
			if (e instanceof IShape && !(e instanceof Scene))
				s.append(' ').append(r(((IShape) e).getWidth())).append('x').append(r(((IShape) e).getHeight()));
		}
		if (e instanceof Text)
			s.append(' ').append(quote(((Text) e).getText()));
		if (e instanceof IMenuItem) {
			IShape m = (IShape) e;
			float[] c = m.convertLocalToSceneCoordinates(m.getWidth() / 2, m.getHeight() / 2);
			s.append(" id=").append(((IMenuItem) e).getID())
					.append(" centre=").append(r(c[0])).append(',').append(r(c[1]));
		}
		if (e instanceof AnimatedSprite)
			s.append(" tile=").append(((AnimatedSprite) e).getCurrentTileIndex());
		if (e.getScaleX() != 1 || e.getScaleY() != 1) {
			s.append(" scale=").append(f(e.getScaleX()));
			if (e.getScaleY() != e.getScaleX())
				s.append(',').append(f(e.getScaleY()));
		}
		if (e.getRotation() != 0)
			s.append(" rot=").append(f(e.getRotation()));
		if (e.getAlpha() < 1)
			s.append(" alpha=").append(f(e.getAlpha()));
		if (e.getRed() != 1 || e.getGreen() != 1 || e.getBlue() != 1)
			s.append(" colour=").append(f(e.getRed())).append(',').append(f(e.getGreen())).append(',').append(f(e.getBlue()));
		return s.toString();
	}

	private static String name(Class<?> c) {
		while (c.isAnonymousClass())
			c = c.getSuperclass();
		return c.getSimpleName();
	}

	private static long r(float v) {
		return Math.round(v);
	}

	private static String f(float v) {
		String t = String.format(Locale.ROOT, "%.2f", v);
		t = t.replaceAll("0+$", "");
		return t.endsWith(".") ? t.substring(0, t.length() - 1) : t;
	}

	private static String quote(CharSequence t) {
		if (t == null)
			return "\"\"";
		return "\"" + t.toString().replace("\\", "\\\\").replace("\n", "\\n").replace("\"", "\\\"") + "\"";
	}

	private static StringBuilder indent(StringBuilder s, int depth) {
		for (int i = 0; i < depth; i++)
			s.append("  ");
		return s;
	}

	// ------------------------------------------------------------------ commands

	/**
	 * Runs typed commands, one a line ({@code wait S}, {@code tap X Y}, {@code swipe X1 Y1 X2 Y2},
	 * {@code back}, {@code dialog yes|no|neutral}, {@code screen}); blank lines and lines starting
	 * with # are skipped. Stops early once the last activity has finished.
	 */
	public void run(Reader commands) throws IOException {
		BufferedReader in = new BufferedReader(commands);
		String line;
		int number = 0;
		while ((line = in.readLine()) != null) {
			number++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			if (!running())
				break;
			print("> " + line);
			String[] w = line.split("\\s+");
			try {
				command(w);
			} catch (BadCommand bad) {
				print("line " + number + ": " + bad.getMessage());
			}
		}
		print(running() ? "end of commands" : "all activities finished");
	}

	private void command(String[] w) {
		switch (w[0]) {
			case "wait":
				args(w, 1);
				wait(num(w[1]));
				break;
			case "tap":
				args(w, 2);
				tap(num(w[1]), num(w[2]));
				break;
			case "swipe":
				args(w, 4);
				swipe(num(w[1]), num(w[2]), num(w[3]), num(w[4]));
				break;
			case "back":
				args(w, 0);
				back();
				break;
			case "dialog":
				args(w, 1);
				dialog(w[1]);
				break;
			case "screen":
				args(w, 0);
				screen();
				break;
			default:
				throw new BadCommand("unknown command " + w[0] + " (wait, tap, swipe, back, dialog, screen)");
		}
	}

	private static void args(String[] w, int n) {
		if (w.length != n + 1)
			throw new BadCommand(w[0] + " takes " + n + " argument" + (n == 1 ? "" : "s"));
	}

	private static float num(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			throw new BadCommand("not a number: " + s);
		}
	}

	/** A command line that cannot be run; reported, and the run goes on. */
	private static final class BadCommand extends RuntimeException {
		BadCommand(String message) {
			super(message);
		}
	}

	// ------------------------------------------------------------------ output

	/** Everything printed so far. */
	public String output() {
		return output.toString();
	}

	private void print(String line) {
		output.append(line).append('\n');
		if (echo != null) {
			echo.println(line);
			echo.flush();
		}
	}
}
