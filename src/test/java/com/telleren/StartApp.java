/*
 * Runs the app interactively as a single JUnit test started from main. It starts the server,
 * builds the launcher screen, and then loops over lines from standard input. Each line acts on the
 * current screen, after which background threads and the main looper settle, new toasts are
 * reported and the screen is printed. stack mirrors the back stack as activity controllers, with
 * the top screen last. settle and open keep it in step with started and finished activities. root,
 * find and print always work on the topmost popup, dialog or screen. The Speaker and Microphone
 * shadows and a media content provider play the device's hardware.
 */
package com.telleren;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.telleren.stubserver.StubServer;
import com.telleren.synlearning.WelcomeActivity;
import com.telleren.utils.MyConstant;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command: starts the replacement web service, launches the app's launcher activity under
 * Robolectric and takes typed lines from standard input:
 *   tap VIEW | type VIEW TEXT | touch VIEW X Y | hold VIEW MS | swipe | back | show | quit
 *   push TITLE | TEXT | put BOOK_ID NAME | open CLASS
 * A VIEW is an id name or a shown text, NAME#N its N-th shown match. The device's part is played
 * here: toasts and started sounds are printed, the microphone writes what it records, the camera
 * writes a picture, and the push service delivers notices. After each line it prints the visible
 * texts of the current screen and writes target/screens/NN.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = { StartApp.Speaker.class, StartApp.Microphone.class })
public class StartApp {
    // Screens from bottom to top. Every lifecycle step the loop drives goes through these
    // controllers, and the list is never empty once run has started.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // shot numbers saved screen images. toastsSeen counts toasts already printed, so each one is
    // printed once.
    private int shot, toastsSeen;

    /** The speaker: prints the file of each sound that starts. */
    @Implements(MediaPlayer.class)
    public static class Speaker extends ShadowMediaPlayer {
        /**
         * The path last passed to setDataSource, printed when playback starts. It is null if the
         * sound came from another kind of source.
         */
        private String file;

        @Implementation
        @Override
        protected void setDataSource(String path) throws IOException {
            file = path;
            // The shadow's own setDataSource still runs, so the media info provider set in run
            // supplies this file's length.
            super.setDataSource(path);
        }

        @Implementation
        @Override
        protected void start() {
            super.start();
            System.out.println("(sound: " + file + ")");
        }
    }

    /** The microphone: a started recording writes a short silent sound into the file the app names. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void start() {
            super.start();
            // getOutputPath is the file the app passed to setOutputFile. A failing write is
            // printed rather than thrown, so recording still counts as started.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0x3c, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 });
            } catch (IOException e) {
                System.out.println("! " + e);
            }
        }
    }

    /** The device's media provider: a camera intent's output file is scanned before the intent leaves, and named by a content URI. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Paths passed to call, in order. A path's 1-based position becomes the last segment of
         * the URI returned for it, which is how outside maps a URI back to a file.
         */
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Every call, whatever its method name, records the path and returns a content URI in
         * EXTRA_STREAM. The second recorded path gets ".../external/file/2".
         */
        @Override public Bundle call(String method, String path, Bundle extras) {
            files.add(path);
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://" + MediaStore.AUTHORITY + "/external/file/" + files.size()));
            return out;
        }
        /**
         * The other provider operations return empty results; only call is served.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void main(String[] args) {
        // Makes Robolectric instrument the Android classes itself instead of using its
        // preinstrumented jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The test runs through JUnit so that the runner, graphics mode and shadows declared on
        // the class take effect. Failures print their traces, and the exit code is 0 only on
        // success.
        org.junit.runner.Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) System.out.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StubServer.start();
        // Registers MediaScanner under the media authority, so the app's calls to that authority
        // reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // Storage reads as mounted, so code that checks getExternalStorageState, like the photo
        // scan, goes on to look at files.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // sounds are played by Robolectric's media player, which needs to be told each file's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // setup takes the launcher screen through create, start and resume before any input is
        // read.
        stack.add(Robolectric.buildActivity(WelcomeActivity.class).setup());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Starting with "show" makes the first pass print the launcher screen. "show" matches no
        // branch, so it only settles and prints.
        String line = "show";
        do {
            line = line.trim();
            try {
                // p splits on runs of spaces. Commands that take free text split their own part
                // again, so spaces inside the text survive.
                String[] p = line.split(" +");
                if (line.startsWith("tap ")) tap(line.substring(4).trim());
                else if (line.startsWith("type ")) {
                    // Splits only at the first space: "type note hello world" sets view note to
                    // "hello world". With no text, the field is cleared.
                    p = line.substring(5).trim().split(" ", 2);
                    ((EditText) find(p[0])).setText(p.length > 1 ? p[1] : "");
                } else if (p[0].equals("touch")) {
                    // Coordinates are pixels from the view's top left. A hold of 0 lifts the
                    // finger straight after the down.
                    touch(find(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3]), 0);
                } else if (p[0].equals("hold")) {
                    View v = find(p[1]);
                    // hold presses the view's centre for the given number of milliseconds.
                    touch(v, v.getWidth() / 2f, v.getHeight() / 2f, Long.parseLong(p[2]));
                } else if (line.equals("swipe")) {
                    ViewPager pager = pager(root());
                    // Before the last page, the pager jumps to the next page without animation.
                    // setCurrentItem cannot go past the last page, so there a real drag is sent,
                    // and whatever watches the pager's touches sees it.
                    if (pager.getCurrentItem() + 1 < pager.getAdapter().getCount()) {
                        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
                    } else {
                        drag(pager); // past the last page, as a finger does
                    }
                } else if (p[0].equals("push")) {
                    // The text after "push " splits at the first "|". "push Homework | Read page
                    // 3" sends title "Homework" and content "Read page 3"; with no "|", the
                    // content is empty.
                    String[] notice = line.substring(5).split("\\|", 2);
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                            .putExtra("title", notice[0].trim()).putExtra("content", notice.length > 1 ? notice[1].trim() : ""));
                } else if (p[0].equals("put")) {
                    // "put BOOK_ID NAME" copies the server's file for that book to NAME under
                    // MyConstant.dir, creating parent folders and replacing an earlier copy.
                    File to = new File(MyConstant.dir, p[2]);
                    to.getParentFile().mkdirs();
                    java.nio.file.Files.copy(StubServer.start().bookFile(Long.parseLong(p[1])).toPath(), to.toPath(),
                            java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                } else if (p[0].equals("open")) {
                    // Started from the top screen as the app would start it. settle then finds the
                    // start and opens it.
                    top().startActivity(new Intent().setClassName(top(), p[1]));
                } else if (line.equals("back")) back();
                else if (line.equals("quit")) break;
                // Every command except quit, which breaks out before this line, ends here. Unknown
                // lines and "show" only settle and print.
                settle();
                // The list keeps every toast since start; only the ones past toastsSeen are new.
                List<Toast> toasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
                for (; toastsSeen < toasts.size(); toastsSeen++) {
                    // The text is read from a field of the toast's shadow by reflection.
                    System.out.println("(toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text") + ")");
                }
                print();
            } catch (Exception e) {
                // A failing line, such as a missing view or a bad number, is printed and the loop
                // goes on reading.
                System.out.println("! " + e);
            }
            // print leaves the prompt without a line end, so it is flushed by hand.
            System.out.print("> ");
            System.out.flush();
        } while ((line = in.readLine()) != null);
    }

    private Activity top() {
        // The stack is never empty here: settle exits the process instead of popping the last
        // screen, and open only clears down to a surviving screen.
        return stack.get(stack.size() - 1).get();
    }

    private Dialog dialog() {
        // Only the latest dialog counts. An earlier dialog still showing under it is not found.
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && ownedByTop(d.getContext()) ? d : null;
    }

    private PopupWindow popup() {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && ownedByTop(p.getContentView().getContext()) ? p : null;
    }

    /** A dialog or popup left showing by a screen below is not the one on top. */
    private boolean ownedByTop(android.content.Context c) {
        // Unwraps ContextWrapper layers until an Activity or a plain base context is reached.
        // Ownership is then identity with the top screen.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c == top();
    }

    private View root() {
        // A popup is chosen over a dialog, and a dialog over the screen itself.
        if (popup() != null) return popup().getContentView().getRootView();
        if (dialog() != null) return dialog().getWindow().getDecorView();
        return top().getWindow().getDecorView();
    }

    private void tap(String what) {
        View v = find(what);
        // Walks up from the found view, so tapping a text inside a button clicks the button. The
        // loop stops at the root, whose parent is not a View.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            // a view that takes clicks itself gets the click, as it takes the touch on a device
            if (c.isClickable() || c.hasOnClickListeners()) { c.performClick(); return; }
            // A row of a list or grid that cannot be clicked itself is delivered as an item click
            // with its position. That is how PhotoActivity's grid receives a pick.
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
        }
        // If nothing on the way up takes clicks, the found view is clicked anyway, which runs a
        // listener if it has one.
        v.performClick();
    }

    /** A finger put down at x,y on the view (pixels from its top left) and lifted after holdMs. */
    private void touch(View v, float x, float y, long holdMs) throws Exception {
        // Both events carry the same down time, as all events of one gesture do.
        long down = SystemClock.uptimeMillis();
        finger(v, down, MotionEvent.ACTION_DOWN, x, y);
        if (holdMs > 0) {
            Thread.sleep(holdMs); // the held time passes on the wall clock and the looper's
            AppSteps.idle(holdMs);
        }
        finger(v, down, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger dragged from right to left across the pager, in steps a few milliseconds apart. */
    private void drag(ViewPager pager) {
        // Starts at 90% of the width on the middle line and moves 7% of the width per step. On a
        // 1000 px pager, x runs 900, 830, … 200, and the finger lifts at 200.
        float y = pager.getHeight() / 2f;
        float x = pager.getWidth() * 0.9f;
        long down = SystemClock.uptimeMillis();
        int action = MotionEvent.ACTION_DOWN;
        // The first event is ACTION_DOWN; the loop's update turns the action into ACTION_MOVE for
        // steps 1 to 10.
        for (int step = 0; step <= 10; step++, action = MotionEvent.ACTION_MOVE) {
            finger(pager, down, action, x - step * pager.getWidth() * 0.07f, y);
            // idle(16) advances the clock by about a frame between events, so each event carries a
            // later time.
            AppSteps.idle(16);
        }
        finger(pager, down, MotionEvent.ACTION_UP, x - 10 * pager.getWidth() * 0.07f, y);
    }

    /** One event of a finger that went down at time down, at x,y on the view, delivered through its window. */
    private void finger(View v, long down, int action, float x, float y) {
        int[] at = new int[2];
        // Turns view-relative x,y into window coordinates, because the event goes to the root,
        // which routes it to whatever view lies under that point.
        v.getLocationInWindow(at);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
    }

    private ViewPager pager(View v) {
        // Depth-first; returns the first ViewPager found, or null. A swipe with no pager then
        // fails, and the loop prints the error.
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
            // Pages sit side by side. The page shown is the one whose left edge equals the pager's
            // scroll, so off-screen pages are skipped by both find and collect.
            if (!(g instanceof ViewPager) || c.getLeft() == g.getScrollX()) list.add(c);
        }
        return list;
    }

    /** The shown view named by id or text; NAME#N is the N-th shown match. */
    private View find(String what) {
        int n = 1;
        // A trailing "#N" picks the N-th match: "OK#2" is the second shown view named or reading
        // "OK". Without it, the first match is used.
        if (what.matches(".+#\\d+")) {
            n = Integer.parseInt(what.substring(what.lastIndexOf('#') + 1));
            what = what.substring(0, what.lastIndexOf('#'));
        }
        List<View> found = new ArrayList<>();
        find(root(), what, found);
        if (found.size() < n) throw new IllegalArgumentException("no view " + what + (n > 1 ? " #" + n : ""));
        return found.get(n - 1);
    }

    private void find(View v, String what, List<View> found) {
        // An INVISIBLE or GONE view hides itself and everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        boolean named = false;
        // Views with no id (0 or below) are not matched by name. An id whose name cannot be
        // resolved is skipped silently.
        if (v.getId() > 0) {
            try {
                named = v.getResources().getResourceEntryName(v.getId()).equals(what);
            } catch (Exception ignored) { }
        }
        // A matching view is taken whole and its children are not searched. A layout named by id
        // therefore counts once, not again for texts inside it.
        if (named || v instanceof TextView && ((TextView) v).getText().toString().trim().equals(what)) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (View c : shownChildren((ViewGroup) v)) find(c, what, found);
        }
    }

    private void back() {
        // An open popup is closed first, and no key is sent.
        if (popup() != null) {
            popup().dismiss();
            return;
        }
        // the key as the system delivers it: down, then (when the down started tracking) a tracked up
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = KeyEvent.changeFlags(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK), KeyEvent.FLAG_TRACKING);
        KeyEvent.Callback target = dialog() != null ? dialog() : top();
        target.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        // If onKeyDown did not start tracking the event, no up is sent, since the system would not
        // deliver it as a tracked up either.
        if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) == 0) return;
        target.onKeyUp(KeyEvent.KEYCODE_BACK, up);
        // the host's default Back does not finish an activity; a device's does, unless the app handles the key
        if (target instanceof Activity && !((Activity) target).isFinishing() && !handlesKeyUp(target.getClass())) {
            ((Activity) target).finish();
        }
    }

    private boolean handlesKeyUp(Class<?> c) {
        // Looks for onKeyUp declared on the class or any superclass below Activity or Dialog.
        // Their own onKeyUp does not count.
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
        // Runs up to 30 rounds of 100 ms of wall time plus 100 ms of looper time. Any started or
        // finished screen resets the count, so a chain of screens keeps settling until about 3 s
        // pass quietly.
        for (int round = 0; round < 30; round++) {
            Thread.sleep(100);
            AppSteps.idle(100);
            // every start is recorded for the application; one for a result also for the activity
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            ShadowActivity.IntentForResult forResult = Shadows.shadowOf(top()).getNextStartedActivityForResult();
            if (started != null) {
                // A start counts as for a result only if the activity's for-result record holds
                // the very same Intent object.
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
        // An intent with no component, such as an implicit camera action, has no screen here. It
        // is printed, and answered through outside if it asked for a result.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            System.out.println("(outside the app: " + intent.getAction() + ")");
            if (forResult) outside(intent);
            return;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        for (int i = 0; i < stack.size(); i++) {
            // An existing screen of the same class is reused when its class is singleTask or the
            // intent sets FLAG_ACTIVITY_CLEAR_TOP. Everything above it is destroyed, and it
            // receives the intent through onNewIntent.
            if (stack.get(i).get().getClass() == cls && !stack.get(i).get().isFinishing()
                    && (isSingleTask(cls) || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0)) {
                while (stack.size() > i + 1) stack.remove(stack.size() - 1).pause().stop().destroy();
                stack.get(i).newIntent(intent).restart().resume();
                return;
            }
        }
        // Otherwise the current screen is paused and stopped, unless it is already finishing, and
        // the new screen is set up on top.
        if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Stands in for the device's own screens: the camera takes a picture, the crop screen copies it, others are cancelled. */
    private void outside(Intent intent) throws Exception {
        // Any other outside screen answers with a cancel.
        int result = Activity.RESULT_CANCELED;
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()) && out != null) {
            // A 240×240 picture of one solid colour, saved as a JPEG at quality 90.
            Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
            picture.eraseColor(0xff3a7bd5);
            // A content URI maps back through MediaScanner: ".../file/2" gives files.get(1). A
            // file URI gives its path directly.
            String path = "content".equals(out.getScheme())
                    ? MediaScanner.files.get(Integer.parseInt(out.getLastPathSegment()) - 1) : out.getPath();
            try (FileOutputStream fos = new FileOutputStream(path)) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            }
            result = Activity.RESULT_OK;
        } else if ("com.android.camera.action.CROP".equals(intent.getAction()) && out != null && intent.getData() != null) {
            // The crop copies its input file unchanged to the output, so the app gets back the
            // same picture.
            java.nio.file.Files.copy(new File(intent.getData().getPath()).toPath(), new File(out.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            result = Activity.RESULT_OK;
        }
        // No data intent is returned, so the app must read the picture from the output it named.
        Shadows.shadowOf(top()).receiveResult(intent, result, null);
    }

    private boolean isSingleTask(Class<?> cls) throws Exception {
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
        // The launch mode comes from the manifest through the package manager.
        return info.launchMode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK;
    }

    private void print() throws Exception {
        View r = root();
        // A root that has not been laid out yet (width or height 0) gives no picture, but its
        // texts are still printed.
        Bitmap bmp = r.getWidth() > 0 && r.getHeight() > 0
                ? Bitmap.createBitmap(r.getWidth(), r.getHeight(), Bitmap.Config.ARGB_8888) : null;
        // drawing ends a pager's scroll to the page it turned to, so the texts are taken after it
        for (int i = 0; bmp != null && i < 2; i++) {
            bmp.eraseColor(0);
            r.draw(new Canvas(bmp));
            AppSteps.idle(16);
        }
        // The header names the top screen's class and marks when a dialog is over it.
        System.out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " (dialog)" : ""));
        List<String> texts = new ArrayList<>();
        collect(r, texts);
        System.out.println(String.join(" | ", texts));
        if (bmp != null) {
            // Files are numbered 00, 01, … in each run, under target/screens in the working
            // directory, overwriting files left by earlier runs.
            File out = new File(String.format("target/screens/%02d.png", shot++));
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("(screen: " + out.getPath() + ")");
        }
    }

    // Adds the view's id name in brackets. A view without a resolvable id adds nothing.
    private void name(View v, List<String> texts) {
        try {
            texts.add("[" + v.getResources().getResourceEntryName(v.getId()) + "]");
        } catch (Exception ignored) { }
    }

    private void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) return;
        // A text view adds its trimmed text, with line breaks turned into spaces. An empty one
        // shows its hint in parentheses, and an empty clickable one without a hint shows its id
        // name instead.
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().trim();
            if (s.isEmpty() && t.getHint() != null) s = "(" + t.getHint() + ")";
            if (!s.isEmpty()) texts.add(s.replace('\n', ' '));
            else if (t.isClickable()) name(t, texts);
        } else if (v.isClickable() && v.getId() > 0 && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
            // Other clickable views that have an id and no children, such as image buttons, are
            // listed by id name so they can be used in tap.
            name(v, texts);
        }
        // Unlike find, collect also descends into groups that matched, so every visible text is
        // listed.
        if (v instanceof ViewGroup) {
            for (View c : shownChildren((ViewGroup) v)) collect(c, texts);
        }
    }
}
