package com.pribevan.xsb_main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's launcher (run by start.sh, not part of the test suite): starts the application
 * and the launcher activity as the manifest declares them, on a phone's screen (360 x 640 dp, xxhdpi: the
 * first commit's pixel sizes, such as the bottom tabs' padding, are a phone's), lets the app run for start.seconds seconds,
 * and for each activity that comes to the front prints its class and visible texts and writes a PNG
 * of its window to target/screens. As the system does, it pauses and stops the page it leaves behind and
 * resumes it on back, and external storage is mounted. start.taps ("text;text;back;...") are done one every three seconds from
 * the sixth on, as a user would: tap the view showing that text (or with that id name), or press back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = XSBApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class StartLauncher {
    /**
     * Numbers the screenshot files in order, e.g. 01_MainActivity.png.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        // The loop runs in 100 ms steps, so 8 s gives 80 steps.
        long seconds = Long.getLong("start.seconds", 8);
        // External storage is mounted before the app starts, so its first check sees it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File("target/screens").mkdirs();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        // The first launcher match is the one started.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);

        ActivityController<? extends Activity> front = open(launch);
        List<ActivityController<? extends Activity>> behind = new ArrayList<>();
        String taps = System.getProperty("start.taps", "");
        // An empty property gives no taps. Splitting "" would yield one tap on an empty text.
        List<String> toTap = new ArrayList<>(java.util.Arrays.asList(taps.isEmpty() ? new String[0] : taps.split(";")));
        for (long t = 0; t < seconds * 10; t++) {
            // t counts 100 ms steps, so taps fall at t = 89, 119, 149, …, i.e. about 8.9 s, 11.9
            // s, 14.9 s.
            if (t >= 60 && t % 30 == 29 && !toTap.isEmpty()) {
                String what = toTap.remove(0);
                if ("back".equals(what)) {
                    System.out.println("-- back");
                    front.get().onBackPressed();
                } else {
                    // An exact text is tried first, then a text that contains it.
                    View view = find(front.get().getWindow().getDecorView(), what, false);
                    if (view == null) view = find(front.get().getWindow().getDecorView(), what, true);
                    System.out.println("-- tap \"" + what + "\"" + (view == null ? ": not shown" : ""));
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                    if (view != null) view.performClick();
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
            // real time for the network, paused clock for timers and animations
            Thread.sleep(100);
            // Advances the paused clock by exactly the 100 ms slept, so timers keep pace with real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(front.get()).getNextStartedActivity();
            // Pages can also be started on the application context, as push handling does.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only explicit intents are followed. An implicit one has already been taken from the
            // queue and is dropped.
            if (next != null && next.getComponent() != null) {
                // The shot is taken before pausing, so it shows the page as it was left.
                shot(front.get(), "leaving");
                ActivityController<? extends Activity> left = front.pause();
                front = open(next);
                // A finished page is destroyed; any other is kept stopped on the back stack.
                if (left.get().isFinishing()) {
                    left.stop().destroy();
                } else {
                    behind.add(left.stop());
                }
            } else if (front.get().isFinishing() && !behind.isEmpty()) {
                ActivityController<? extends Activity> left = front.pause();
                front = behind.remove(behind.size() - 1).restart().resume();
                left.stop().destroy();
                shadowOf(Looper.getMainLooper()).idle();
                shot(front.get(), "back to");
            }
        }
        shot(front.get(), "after " + seconds + " s");
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(intent.getComponent().getClassName() + " is declared in the manifest but not in the build yet");
        }
        // setup() runs create, start, resume and makes the window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shot(controller.get(), "front");
        return controller;
    }

    private void shot(Activity activity, String when) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + " (" + when + ") texts: " + texts);
        // Before layout the size is 0 and no bitmap can be made; the texts are still printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // %02d keeps the files in order when sorted by name.
        File file = new File("target/screens", String.format("%02d_%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }

    /** the visible view showing that text (or, with part, a text holding it), or with that id name */
    private static View find(View view, String what, boolean part) {
        // Views that are not visible and their children are skipped, so hidden texts are never
        // tapped.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView) {
            String text = String.valueOf(((TextView) view).getText());
            if (part ? text.contains(what) : text.equals(what)) return view;
        }
        // Only positive ids are checked. idName gives null when the id has no resource entry.
        if (view.getId() > 0 && what.equals(idName(view))) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), what, part);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return null;
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
