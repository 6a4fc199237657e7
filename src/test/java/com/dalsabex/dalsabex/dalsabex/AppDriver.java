package com.dalsabex.dalsabex.dalsabex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.core.content.FileProvider;

import com.dalsabex.dalsabex.dalsabex.util.PrefUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the app as its host would: starts the manifest's launcher, lets the main looper and the
 * app's worker threads run, and opens each activity the app starts, as Android would: the one under
 * it stops, and when the new one finishes its result goes back to the one under it.
 */
public final class AppDriver {
    private final Application app = newInstall();
    private Activity current;
    /** The open activities, bottom first, with the request code each was started with. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Intent outside;

    private static Application installed;

    /**
     * Each test starts from a new install: PrefUtil caches the settings in a static that outlives
     * Robolectric's reset between tests, so what an earlier test left there is dropped once; so are
     * the FileProvider's roots, cached statically for an earlier test's storage folders.
     */
    static Application newInstall() {
        Application app = RuntimeEnvironment.getApplication();
        if (app != installed) {
            installed = app;
            PrefUtil.Companion.getPreferences(app).edit().clear().commit();
            try {
                Field roots = FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((Map<?, ?>) roots.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return app;
    }

    /** The user accepts the permissions the launcher asks for. */
    public AppDriver grantStartPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        return this;
    }

    /** Launches what the manifest names as launcher, then follows the activities it starts. */
    public Activity launch(long waitMillis) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        open(launch, -1);
        return follow(waitMillis);
    }

    /** Opens an https link as Android does: the activity whose manifest filter takes it, then what it starts. */
    public Activity openLink(String link, long waitMillis) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        if (target == null) {
            throw new IllegalStateException("the manifest names no activity for " + link);
        }
        open(view.setClassName(target.activityInfo.packageName, target.activityInfo.name), -1);
        return follow(waitMillis);
    }

    /** Runs the main looper, its clock going on as the wall clock does, until no new activity has
     * been started for waitMillis. */
    public Activity follow(long waitMillis) throws Exception {
        long quietSince = SystemClock.uptimeMillis();
        long deadline = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            int requestCode = requestCodeOf(next);
            if (next != null && next.getComponent() != null) {
                open(next, requestCode);
                deadline = System.currentTimeMillis() + waitMillis;
                continue;
            }
            if (next != null) {
                outside = next;
            }
            if (closeFinished()) {
                deadline = System.currentTimeMillis() + waitMillis;
                continue;
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (current != null) {
                // a frame of the screen: scrolls and pages in motion (drawn in computeScroll) go on
                current.getWindow().getDecorView().draw(new Canvas());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The request code the intent was started with (-1: no result wanted); pops the twin record. */
    private int requestCodeOf(Intent started) {
        ShadowActivity.IntentForResult record =
                started == null || current == null ? null : shadowOf(current).getNextStartedActivityForResult();
        return record != null && record.intent == started ? record.requestCode : -1;
    }

    /** Opens the activity over the current one, which pauses and stops (or is destroyed if finished). */
    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (under != null) {
            under.pause();
        }
        ActivityController<? extends Activity> opened = Robolectric.buildActivity(type, intent).setup();
        if (under != null && under.get().isFinishing()) {
            under.stop().destroy();
            stack.remove(under);
        } else if (under != null) {
            under.stop();
        }
        stack.add(opened);
        requestCodes.put(opened.get(), requestCode);
        current = opened.get();
    }

    /** A finished top activity closes: its result goes to the one under it, which comes back. */
    private boolean closeFinished() {
        if (stack.size() < 2 || !current.isFinishing()) {
            return false;
        }
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
        done.pause();
        back.restart();
        if (requestCodes.remove(done.get()) >= 0) {
            shadowOf(back.get()).receiveResult(done.get().getIntent(),
                    shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        }
        back.resume();
        done.stop().destroy();
        current = back.get();
        return true;
    }

    /** The device turns: the top activity is made again, as Android does on a configuration change. */
    public Activity rotate() {
        Activity before = current;
        current = stack.get(stack.size() - 1).recreate().get();
        requestCodes.put(current, requestCodes.remove(before));
        return current;
    }

    /** Answers the last intent started for an app outside this one (a picker), as that app would. */
    public void answerOutside(int resultCode, Intent data) {
        shadowOf(current).receiveResult(outside, resultCode, data);
    }

    /** Closes every open activity, top first, as the system does when the task goes away. */
    public void closeAll() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> open = stack.remove(stack.size() - 1);
            (top ? open.pause().stop() : open).destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public Activity current() {
        return current;
    }

    /** The texts of the visible TextViews (buttons and edit fields included), top to bottom. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Writes what the window shows: base.png and base.txt (one visible text a line). */
    public static void saveScreen(Activity activity, File base) throws IOException {
        View root = activity.getWindow().getDecorView();
        base.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(base.getPath() + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter out = new PrintWriter(base.getPath() + ".txt", "UTF-8")) {
            out.println(activity.getClass().getSimpleName());
            for (String text : visibleTexts(root)) {
                out.println(text);
            }
        }
    }
}
