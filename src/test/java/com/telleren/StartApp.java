package com.telleren;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.WelcomeActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start command: starts the replacement web service, launches the app's launcher activity under
 * Robolectric and takes typed lines from standard input:
 *   tap ID_OR_TEXT | type ID TEXT | swipe (next page of a pager) | back | show | quit
 * After each line it prints the visible texts of the current screen and writes target/screens/NN.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        org.junit.runner.Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // sounds are played by Robolectric's media player, which needs to be told each file's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        stack.add(Robolectric.buildActivity(WelcomeActivity.class).setup());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line = "show";
        do {
            line = line.trim();
            try {
                if (line.startsWith("tap ")) tap(line.substring(4).trim());
                else if (line.startsWith("type ")) {
                    String[] p = line.substring(5).trim().split(" ", 2);
                    ((EditText) find(root(), p[0])).setText(p.length > 1 ? p[1] : "");
                } else if (line.equals("swipe")) {
                    ViewPager pager = pager(root());
                    pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                } else if (line.equals("back")) back();
                else if (line.equals("quit")) break;
                settle();
                print();
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null);
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && ownedByTop(d.getContext()) ? d : null;
    }

    private PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && ownedByTop(p.getContentView().getContext()) ? p : null;
    }

    /** A dialog or popup left showing by a screen below is not the one on top. */
    private boolean ownedByTop(android.content.Context c) {
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == top();
    }

    private View root() {
        if (popup() != null) return popup().getContentView().getRootView();
        if (dialog() != null) return dialog().getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void tap(String what) {
        View v = find(root(), what);
        if (v == null) throw new IllegalArgumentException("no view " + what);
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners()) { c.performClick(); return; }
        }
        v.performClick();
    }

    private ViewPager pager(View v) {
        if (v instanceof ViewPager) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = pager(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Children of a ViewGroup that are shown: of a pager, only its current page. */
    private List<View> shownChildren(ViewGroup g) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (!(g instanceof ViewPager) || c.getLeft() == g.getScrollX()) list.add(c);
        }
        return list;
    }

    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.getId() > 0) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(what)) return v;
            } catch (Exception ignored) { }
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(what)) return v;
        if (v instanceof ViewGroup) {
            for (View c : shownChildren((ViewGroup) v)) {
                View f = find(c, what);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void back() {
        if (popup() != null) {
            popup().dismiss();
            return;
        }
        // the key as the system delivers it: down, then (when the down started tracking) a tracked up
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_TRACKING);
        KeyEvent.Callback target = dialog() != null ? dialog() : top();
        target.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) == 0) return;
        target.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        // the host's default Back does not finish an activity; a device's does, unless the app handles the key
        if (target instanceof Activity && !((Activity) target).isFinishing() && !handlesKeyUp(target.getClass())) {
            ((Activity) target).finish();
        }
    }

    private boolean handlesKeyUp(Class<?> c) {
        for (; c != Activity.class && c != Dialog.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("onKeyUp", int.class, KeyEvent.class);
                return true;
            } catch (NoSuchMethodException e) {
                // look further up
            }
        }
        return false;
    }

    /** Lets background threads and the main looper run, then follows started and finished activities. */
    private void settle() throws Exception {
        for (int round = 0; round < 30; round++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // every start is recorded for the application; one for a result also for the activity
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                open(started, forResult != null && forResult.intent == started);
                round = 0;
            } else if (top().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> gone = stack.remove(stack.size() - 1);
                ShadowActivity prev = Shadows.shadowOf(top());
                prev.receiveResult(gone.getIntent(), Shadows.shadowOf(gone.get()).getResultCode(),
                        Shadows.shadowOf(gone.get()).getResultIntent());
                gone.pause().stop().destroy();
                stack.get(stack.size() - 1).restart().resume();
                round = 0;
            } else if (top().isFinishing()) {
                System.out.println("(the app has closed)");
                System.exit(0);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, boolean forResult) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            System.out.println("(outside the app: " + intent.getAction() + ")");
            if (forResult) outside(intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        for (int i = 0; i < stack.size(); i++) {
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                    && (isSingleTask(cls) || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Stands in for the device's own screens: the crop screen copies the picture, others are cancelled. */
    private void outside(Intent intent) throws Exception {
        int result = Activity.RESULT_CANCELED;
        android.net.Uri out = intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if ("com.android.camera.action.CROP".equals(intent.getAction()) && out != null && intent.getData() != null) {
            java.nio.file.Files.copy(new File(intent.getData().getPath()).toPath(), new File(out.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            result = Activity.RESULT_OK;
        }
        Shadows.shadowOf(top()).receiveResult(intent, result, null);
    }

    private boolean isSingleTask(Class<?> cls) throws Exception {
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
        return info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
    }

    private void print() throws Exception {
        View r = root();
        System.out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : ""));
        List<String> texts = new ArrayList<>();
        collect(r, texts);
        System.out.println(String.join(" | ", texts));
        if (r.getWidth() > 0 && r.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888);
            r.draw(new Canvas(bmp));
            File out = new File(String.format("target/screens/%02d.png", shot++));
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("(screen: " + out.getPath() + ")");
        }
    }

    private void name(View v, List<String> texts) {
        try {
            texts.add("[" + v.getResources().getResourceEntryName(v.getId()) + "]");
        } catch (Exception ignored) { }
    }

    private void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (!s.isEmpty()) texts.add(s.replace('\n', ' '));
            else if (t.isClickable()) name(t, texts);
        } else if (v.isClickable() && v.getId() > 0 && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            name(v, texts);
        }
        if (v instanceof ViewGroup) {
            for (View c : shownChildren((ViewGroup) v)) collect(c, texts);
        }
    }
}
