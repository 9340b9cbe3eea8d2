package ly.rrnjnx.com.module_basic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start under Robolectric (Android's host here), not a test: run it with
 * {@code mvn -B test -Dtest=AppStart -Dsteps="..."}. It starts the stand-in server, launches the
 * manifest's launcher activity, follows each activity the app starts, and applies the steps
 * (separated by ';'):
 * <pre>
 *   text:ID=VALUE   type into the EditText with R id name ID (text:@HINT=VALUE: the shown one with that hint or text)
 *   tap:ID          click the view with R id name ID (in the activity, the dialog or the popup)
 *   tap:@TEXT       click the shown view (or dialog button) whose text is TEXT (@TEXT#N: the Nth, from 1)
 *   touch:ID        a finger's tap at the view's centre, through its window (touch:@TEXT: the shown view with that text)
 *   drag:ID=X1,Y1,X2,Y2  a finger's stroke across the view, in its own pixels
 *   item:ID=N       click row N of the list (AdapterView or RecyclerView) with id ID
 *   wait:MS         let MS milliseconds pass (network answers, delayed messages)
 *   ime:ID          press the keyboard's action key (search, done...) in the text field with id ID
 *   grant:NAME      grant the permission android.permission.NAME (as the user would in the system's dialog)
 *   back            press the back key (down and up)
 *   route:PATH?K=V&K=V  open an ARouter route with text extras (where nothing in the build leads to it);
 *                   K:long=V, K:int=V, K:boolean=V give an extra its type (here and in intent:)
 *   intent:CLASS?K=V    open an activity by its class name with text extras (a screen nothing starts)
 *   pick:PATH       the next picker or camera request (ACTION_PICK, GET_CONTENT, IMAGE_CAPTURE) gets this file
 *   link:URI        open a link (a VIEW intent with that data), resolved as the intents the app starts
 *   call:CLASS.METHOD=ARG  run a static method of a test-tree helper with a text argument (another
 *                   person's device, e.g. the live room's teacher)
 * </pre>
 * After the launch and after each step it writes target/screens/NN-Activity.png and .txt and
 * prints the activity, its visible texts, the showing dialog and the last toast. The screen is
 * {@code -Dqualifiers=} (the phone by default); it turns as the top activity asks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestSupport {
    /** The system's picker and camera, which answer with the file of the last pick: step. */
    private static final List<String> PICKERS = Arrays.asList(Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE);
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File screens = new File("target/screens");
    private int shot = 0;
    private int natural;
    private File picked;

    @Test
    public void run() throws Exception {
        screens.mkdirs();
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
        natural = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        // the person at the device allows what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            System.out.println("[AppStart] the manifest has no launcher activity in the build yet");
        } else {
            launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
            open(launch);
            settle(300);
            report("start");
        }
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            apply(step);
            settle(300);
            report(step);
        }
    }

    private void apply(String step) throws ClassNotFoundException, IOException {
        Activity activity = stack.isEmpty() ? null : current();
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (verb) {
            case "text": {
                String[] kv = arg.split("=", 2);
                String shows = kv[0].substring(1);
                View field = kv[0].startsWith("@") ? shown(v -> v instanceof EditText
                        && (shows.equals(String.valueOf(((EditText) v).getHint())) || shows.contentEquals(((EditText) v).getText())), 1) : view(activity, kv[0]);
                if (field == null) throw new IllegalArgumentException("no text field shows " + shows);
                ((EditText) field).setText(kv.length > 1 ? kv[1] : "");
                break;
            }
            case "tap":
                if (arg.startsWith("@")) {
                    View v = byText(arg.substring(1));
                    if (v == null) throw new IllegalArgumentException("no view shows " + arg.substring(1));
                    if (v.hasOnClickListeners() || !rowClick(v)) clickable(v).performClick();
                } else {
                    view(activity, arg).performClick();
                }
                break;
            case "touch": {
                View v = arg.startsWith("@") ? byText(arg.substring(1)) : view(activity, arg);
                if (v == null) throw new IllegalArgumentException("no view shows " + arg.substring(1));
                stroke(v, v.getWidth() / 2f, v.getHeight() / 2f, v.getWidth() / 2f, v.getHeight() / 2f);
                break;
            }
            case "drag": {
                String[] kv = arg.split("=", 2);
                String[] at = kv[1].split(",");
                stroke(view(activity, kv[0]), Float.parseFloat(at[0]), Float.parseFloat(at[1]), Float.parseFloat(at[2]), Float.parseFloat(at[3]));
                break;
            }
            case "item": {
                String[] kv = arg.split("=", 2);
                View list = view(activity, kv[0]);
                int position = Integer.parseInt(kv[1]);
                if (list instanceof AdapterView) {
                    AdapterView<?> adapterView = (AdapterView<?>) list;
                    int first = adapterView instanceof AbsListView ? adapterView.getFirstVisiblePosition() : 0;
                    View row = adapterView.getChildAt(position - first);
                    // a row with its own click listener takes the tap itself, as on a device
                    if (row != null && row.hasOnClickListeners()) row.performClick();
                    else adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                } else {
                    ((ViewGroup) list).getChildAt(position).performClick();
                }
                break;
            }
            case "route": {
                String[] pathAndQuery = arg.split("\\?", 2);
                ARouter.getInstance().build(pathAndQuery[0]).with(extras(pathAndQuery)).navigation();
                break;
            }
            case "intent": {
                // a screen nothing in the app starts, opened by its intent (class name, text extras)
                String[] nameAndQuery = arg.split("\\?", 2);
                open(new Intent().setClassName(RuntimeEnvironment.getApplication(), nameAndQuery[0]).putExtras(extras(nameAndQuery)));
                break;
            }
            case "pick":
                picked = new File(arg).getAbsoluteFile();
                break;
            case "link":
                // a link opened elsewhere (a browser, a message): followed as any intent the app starts
                RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arg)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "call": {
                String[] kv = arg.split("=", 2);
                int dot = kv[0].lastIndexOf('.');
                try {
                    Class.forName(kv[0].substring(0, dot)).getMethod(kv[0].substring(dot + 1), String.class)
                            .invoke(null, kv.length > 1 ? kv[1] : "");
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("cannot call " + kv[0], e);
                }
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "ime": {
                TextView field = (TextView) view(activity, arg);
                field.onEditorAction(field.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "grant":
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission." + arg);
                break;
            case "back":
                // the key goes down and up to the showing dialog, else to the activity, as on a device
                Dialog dialog = ShadowDialog.getLatestDialog();
                for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    if (dialog != null && dialog.isShowing()) dialog.dispatchKeyEvent(key);
                    else activity.dispatchKeyEvent(key);
                }
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** The extras after the '?': K=V is text, K:long=V, K:int=V and K:boolean=V carry their type. */
    private static Bundle extras(String[] nameAndQuery) {
        Bundle extras = new Bundle();
        for (String kv : nameAndQuery.length > 1 ? nameAndQuery[1].split("&") : new String[0]) {
            String[] p = kv.split("=", 2);
            String[] key = p[0].split(":", 2);
            String value = p.length > 1 ? p[1] : "";
            switch (key.length > 1 ? key[1] : "") {
                case "long":
                    extras.putLong(key[0], Long.parseLong(value));
                    break;
                case "int":
                    extras.putInt(key[0], Integer.parseInt(value));
                    break;
                case "boolean":
                    extras.putBoolean(key[0], Boolean.parseBoolean(value));
                    break;
                default:
                    extras.putString(key[0], value);
            }
        }
        return extras;
    }

    private Activity current() {
        return stack.peek().get();
    }

    private void open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (reuse(type, intent)) return;
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (!stack.isEmpty()) stack.peek().pause();
        stack.push(controller);
        orient(controller);
        controller.setup();
    }

    /** A singleTask activity already open is brought back: the ones above it close, it gets the intent. */
    private boolean reuse(Class<? extends Activity> type, Intent intent) {
        ActivityController<? extends Activity> open = null;
        for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == type && !c.get().isFinishing()) open = c;
        if (open == null) return false;
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
            if (info.launchMode != ActivityInfo.LAUNCH_SINGLE_TASK) return false;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
        while (stack.peek() != open) stack.pop().pause().stop().destroy();
        open.newIntent(intent).resume();
        return true;
    }

    /** Lets time pass on the main looper, then follows the activities started and finished meanwhile. */
    private void settle(long millis) throws ClassNotFoundException, IOException {
        long end = System.currentTimeMillis() + millis;
        do {
            pass(50);
            follow();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        follow();
    }

    private void follow() throws ClassNotFoundException, IOException {
        for (List<Intent> started = started(); !started.isEmpty(); started = started()) {
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                    if (target == null) {
                        if (picked != null && PICKERS.contains(next.getAction())) answer(next);
                        else System.out.println("[AppStart] leaves the app: " + next);
                        continue;
                    }
                    next = new Intent(next).setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);
                }
                open(next);
            }
        }
        // a finishing screen under the top one is destroyed, never resumed
        for (Iterator<ActivityController<? extends Activity>> i = stack.iterator(); i.hasNext(); ) {
            ActivityController<? extends Activity> c = i.next();
            if (c != stack.peek() && c.get().isFinishing()) {
                i.remove();
                c.stop().destroy();
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            Activity done = stack.pop().pause().stop().destroy().get();
            if (!stack.isEmpty()) {
                try { // the result goes back to the screen that asked for it
                    shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                } catch (RuntimeException notAskedFor) {
                    // started without a request code
                }
            }
            if (stack.isEmpty()) {
                System.out.println("[AppStart] the last activity finished: the app is closed");
                return;
            }
            if (!stack.peek().get().isFinishing()) stack.peek().resume();
        }
        if (!stack.isEmpty()) orient(stack.peek());
    }

    /** The picker or camera answers as the system does: RESULT_OK with the file's Uri, or the camera's shot written to the request's output Uri. */
    private void answer(Intent request) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(picked.toPath(), out);
            }
        }
        shadowOf(current()).receiveResult(request, Activity.RESULT_OK, output != null ? null : new Intent().setData(Uri.fromFile(picked)));
        picked = null;
    }

    /** The activities started since the last look, in the order they were started (the shadow hands back the newest first). */
    private static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, next);
        return started;
    }

    /** The screen turns to the orientation the activity asks for (at run time, else in the manifest), as a device does. */
    private void orient(ActivityController<? extends Activity> c) {
        int asked = c.get().getRequestedOrientation();
        try {
            if (asked == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) asked = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c.get().getClass()), 0).screenOrientation;
        } catch (android.content.pm.PackageManager.NameNotFoundException notInTheManifest) {
            // declares nothing
        }
        int wanted = ActivityInfo.isFixedOrientationLandscape(asked) ? Configuration.ORIENTATION_LANDSCAPE
                : ActivityInfo.isFixedOrientationPortrait(asked) ? Configuration.ORIENTATION_PORTRAIT : natural;
        if (RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation == wanted) return;
        RuntimeEnvironment.setQualifiers(wanted == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        if (c.get().getWindow() != null) c.configurationChange();
    }

    private void report(String step) throws IOException {
        if (stack.isEmpty()) return;
        Activity activity = current();
        shot++;
        String name = String.format("%02d-%s", shot, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        text.append("step: ").append(step).append('\n');
        text.append("activity: ").append(activity.getClass().getName()).append('\n');
        List<String> shown = new ArrayList<>();
        texts(root, shown);
        text.append("texts: ").append(shown).append('\n');
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog.getWindow().getDecorView(), dialogTexts);
            text.append("dialog: ").append(dialogTexts).append('\n');
        }
        View popup = popup();
        if (popup != null) {
            List<String> popupTexts = new ArrayList<>();
            texts(popup, popupTexts);
            text.append("popup: ").append(popupTexts).append('\n');
        }
        if (ShadowToast.getLatestToast() != null) {
            text.append("last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        System.out.print("[AppStart] " + name + "\n" + text);
        Files.write(new File(screens, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (popup != null) {
                // placed as the window manager would: by its gravity (the host doesn't move windows)
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getLayoutParams();
                boolean right = (at.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
                canvas.translate(right ? root.getWidth() - popup.getWidth() - at.x : at.x, at.y);
                popup.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
            else if (((TextView) view).getHint() != null) out.add("(" + ((TextView) view).getHint() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) texts(group.getChildAt(i), out);
        }
    }

    /** A finger on the view from (x1, y1) to (x2, y2) in its own pixels: down, moves between, up, through its window. */
    private static void stroke(View v, float x1, float y1, float x2, float y2) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, 0));
        int moves = x1 == x2 && y1 == y2 ? 0 : 10;
        for (int i = 1; i <= moves; i++) {
            pass(16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + x1 + (x2 - x1) * i / moves, at[1] + y1 + (y2 - y1) * i / moves, 0));
        }
        pass(50);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
    }

    /** What a finger on the view taps: the view, or the nearest clickable view holding it. */
    private static View clickable(View v) {
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.isClickable()) return c;
        }
        return v;
    }

    /** A shown text inside a list row, unless it takes clicks itself, is tapped as that row (e.g. a dialog's list item). */
    private static boolean rowClick(View v) {
        for (View child = v; child.getParent() instanceof View; child = (View) child.getParent()) {
            // the nearest view that takes clicks gets the tap, as on a device
            if (child.hasOnClickListeners()) return child.performClick();
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                return list.performItemClick(child, position, list.getItemIdAtPosition(position));
            }
        }
        return false;
    }

    /** The shown view with this text (TEXT#N: the Nth of them, from 1). */
    private View byText(String wanted) {
        Matcher nth = Pattern.compile("(.*)#(\\d+)").matcher(wanted);
        String text = nth.matches() ? nth.group(1) : wanted;
        return shown(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), nth.matches() ? Integer.parseInt(nth.group(2)) : 1);
    }

    /** The Nth (from 1) shown view that matches: in the popup, the dialog, then the activity. */
    private View shown(Predicate<View> match, int n) {
        List<View> found = new ArrayList<>();
        View popup = popup();
        if (popup != null) collect(popup, match, found);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) collect(dialog.getWindow().getDecorView(), match, found);
        collect(current().getWindow().getDecorView(), match, found);
        return found.size() < n ? null : found.get(n - 1);
    }

    private static void collect(View view, Predicate<View> match, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (match.test(view)) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, out);
        }
    }

    /** The root of the popup window the current activity shows, if any. */
    private View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == current()
                ? popup.getContentView().getRootView() : null;
    }

    private View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View v = id == 0 ? null : activity.findViewById(id);
        if (v == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (id != 0 && dialog != null && dialog.isShowing()) v = dialog.findViewById(id);
        }
        if (v == null && id != 0 && popup() != null) v = popup().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view with id " + idName + " on " + activity.getClass().getSimpleName());
        return v;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
