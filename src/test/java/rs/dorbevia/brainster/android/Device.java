package rs.dorbevia.brainster.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rs.dorbevia.brainster.android.gui.lobby.LobbyActivity;
import rs.dorbevia.brainster.android.notification.BrainsterFirebaseMessagingService;

/**
 * Plays the host's part for the app on a Robolectric device: launches the launcher activity,
 * follows the activities the app starts, finishes and returns results as Android would, and
 * keeps the main looper running in real time.
 */
public class Device {

    /** An activity on the back stack, with the request code it was started for. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    /**
     * The head of the deque is the top of the back stack, which is the activity in front.
     */
    private final Deque<Entry> stack = new ArrayDeque<>();
    private Activity shown;
    private Toast lastToast;
    /** The notifications already printed. */
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<>());
    /** Where screen changes and toasts are written; null keeps a test quiet. */
    public PrintStream out;

    public ApplicationService app() {
        return (ApplicationService) RuntimeEnvironment.getApplication();
    }

    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // -1 marks a start that is not for a result. Results are delivered only for request codes
        // of 0 or more.
        start(intent, -1);
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().controller.get();
    }

    /** True once the launched app has no activity left. */
    public boolean isEnded() {
        // Before launch(), shown is null, so an unlaunched device never counts as ended.
        return shown != null && stack.isEmpty();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            // The intent must name a component. Implicit intents are not resolved here.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Entry previous = stack.peek();
        // As on Android, the previous activity is paused before the new one is created and stopped
        // afterwards. It is destroyed and dropped only if it has already called finish().
        if (previous != null)
            previous.controller.pause();
        // setup() takes the new activity through create, start and resume.
        stack.push(new Entry(Robolectric.buildActivity(cls, intent).setup(), requestCode));
        if (previous != null) {
            previous.controller.stop();
            if (previous.controller.get().isFinishing()) {
                previous.controller.destroy();
                stack.remove(previous);
            }
        }
    }

    private boolean isAppActivity(Intent intent) {
        return intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(app().getPackageName());
    }

    /** Follows one thing the app asked of the host; false when there was nothing to follow. */
    @SuppressWarnings("unchecked")
    private boolean follow() {
        // Started services are handled first. Each one gets a new instance, which is created and
        // then given one start command with flags 0 and start id 1.
        Intent service = shadowOf(app()).getNextStartedService();
        if (service != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(service.getComponent().getClassName()),
                        service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            return true;
        }
        Activity activity = current();
        ShadowActivity.IntentForResult next = shadowOf(app()).getNextStartedActivityForResult();
        if (next != null) {
            // Activities outside the app are not run. A caller that asked for a result gets
            // RESULT_OK immediately, with the request intent as its data.
            if (isAppActivity(next.intent)) {
                start(next.intent, next.requestCode);
            } else {
                print("external: " + next.intent);
                if (next.requestCode >= 0)
                    shadowOf(activity).receiveResult(next.intent, Activity.RESULT_OK, next.intent);
            }
            return true;
        }
        if (activity == null)
            return false;
        // A finishing top activity is torn down completely. The one below it restarts and resumes,
        // and then receives the result if it started the finished one for a result.
        if (activity.isFinishing()) {
            Entry finished = stack.pop();
            finished.controller.pause().stop().destroy();
            Entry previous = stack.peek();
            if (previous != null) {
                previous.controller.restart().resume();
                if (finished.requestCode >= 0)
                    shadowOf(previous.controller.get()).receiveResult(finished.controller.getIntent(),
                            shadowOf(finished.controller.get()).getResultCode(),
                            shadowOf(finished.controller.get()).getResultIntent());
            }
            return true;
        }
        return false;
    }

    /** Lets ms of real time pass with the main looper running. */
    public void idle(long ms) {
        // The condition never holds, so this runs the full ms unless the app ends first.
        waitFor(() -> false, ms);
    }

    /** Runs in real time until the condition holds or ms have passed; tells whether it held. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            // Each round advances the looper clock by 10 ms and also sleeps 10 ms of real time, so
            // looper time never runs ahead of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Host requests are followed until none are left. Each one is followed by running the
            // tasks it queued, without advancing the clock.
            while (follow())
                shadowOf(Looper.getMainLooper()).idle();
            reportChanges();
            // The condition is checked before the timeout, so a condition that becomes true in the
            // last round still counts.
            if (condition.getAsBoolean())
                return true;
            // Waiting stops early once the app has no activity left.
            if (System.currentTimeMillis() >= end || isEnded())
                return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * Taps the loading screen's Facebook login once it shows and waits until the lobby shows and
     * ready holds; tells whether both happened in time.
     */
    public boolean loginToLobby(BooleanSupplier ready, long ms) {
        // The login button gets its own 10 s wait; ms applies only to reaching the lobby.
        if (!waitFor(() -> find("login_facebook_btn") != null, 10000))
            return false;
        tap("login_facebook_btn");
        return waitFor(() -> current() instanceof LobbyActivity && ready.getAsBoolean(), ms);
    }

    private void reportChanges() {
        // The screen is printed once for each newly shown activity.
        if (current() != null && current() != shown) {
            shown = current();
            print(screen());
        }
        Toast toast = ShadowToast.getLatestToast();
        // Toasts are compared by identity, so a new toast with the same text is printed again.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            print("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (StatusBarNotification posted : app().getSystemService(NotificationManager.class).getActiveNotifications()) {
            Notification notification = posted.getNotification();
            // The identity set prints each notification object once. Reposting as a new object
            // prints again.
            if (notified.add(notification))
                print("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + " - "
                        + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    private void print(String text) {
        if (out != null)
            out.println(text);
    }

    private int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        // getIdentifier returns 0 for an unknown name. Throwing makes a misspelt name fail loudly
        // instead of finding nothing.
        if (id == 0)
            throw new IllegalArgumentException("no id named " + name);
        return id;
    }

    /** A showing popup window's content, or null. */
    private View popup() {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private View[] roots() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // This needs a current activity.
        View decor = current().getWindow().getDecorView();
        List<View> roots = new ArrayList<>();
        // Roots are ordered topmost first (popup, dialog, activity), so a search prefers whatever
        // covers the activity.
        if (popup() != null)
            roots.add(popup());
        if (dialog != null && dialog.isShowing())
            roots.add(dialog.getWindow().getDecorView());
        roots.add(decor);
        return roots.toArray(new View[0]);
    }

    /** The shown view with that id name (or PARENT/NAME), searching a showing dialog first; null if none. */
    public View find(String name) {
        // For "a/b/c", the search finds "a/b" first and then looks for c only inside it.
        int slash = name.lastIndexOf('/');
        if (slash > 0) {
            View parent = find(name.substring(0, slash));
            return parent == null ? null : find(parent, id(name.substring(slash + 1)));
        }
        int id = id(name);
        for (View root : roots()) {
            View view = find(root, id);
            if (view != null)
                return view;
        }
        return null;
    }

    private static View find(View view, int id) {
        // A view that is not shown hides its whole subtree from the search.
        if (!view.isShown())
            return null;
        if (view.getId() == id)
            return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are searched last to first, so of overlapping siblings the one drawn on top
            // wins.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), id);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private View require(String name) {
        View view = find(name);
        if (view == null)
            throw new IllegalStateException("no shown view " + name);
        return view;
    }

    /**
     * Taps a shown view (or "popup", a showing popup window): a click where it listens for clicks,
     * else a touch down and up; a disabled view is not clicked, as on a phone.
     */
    public void tap(String name) {
        // "popup" names the popup only while one is showing; otherwise it is looked up as an id
        // name.
        View view = "popup".equals(name) && popup() != null ? popup() : require(name);
        if (!view.isEnabled()) {
            print("disabled: " + name);
        } else if (view.hasOnClickListeners()) {
            view.performClick();
        } else {
            // A row of a list is touched through the list, which picks the row under the touch.
            View target = view;
            // The climb stops at the nearest AdapterView ancestor. Without one, the touch goes to
            // the view itself.
            while (!(target instanceof AdapterView) && target.getParent() instanceof View)
                target = (View) target.getParent();
            if (!(target instanceof AdapterView))
                target = view;
            int[] at = new int[2], in = new int[2];
            view.getLocationInWindow(at);
            target.getLocationInWindow(in);
            long now = SystemClock.uptimeMillis();
            // The touch lands at the view's centre in the target's coordinates. For a 40 x 20 view
            // at (120, 300) inside a list at (100, 200), that is (40, 110).
            float x = at[0] - in[0] + view.getWidth() / 2f, y = at[1] - in[1] + view.getHeight() / 2f;
            // Down and up arrive 50 ms apart at the same point, well under the long-press timeout.
            target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            target.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        // The effects of the tap run before this returns.
        idle(50);
    }

    /** The text of the shown text view with that id name, or null. */
    public String text(String name) {
        View view = find(name);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    /** Whether a shown view reads this text. */
    public boolean shows(String text) {
        // This matches a whole label in quotes, as screen() writes it, so "OK" does not match "OK
        // then". Newlines in labels appear as spaces.
        return current() != null && screen().contains("\"" + text + "\"");
    }

    /** Ends the app's connection and timers, as leaving the app does. */
    public void close() {
        app().releaseResources();
    }

    /**
     * This sets the text directly, without key events.
     */
    public void type(String name, String text) {
        ((TextView) require(name)).setText(text);
        idle(50);
    }

    public void back() {
        // Any finish this causes is followed during the idle.
        current().onBackPressed();
        idle(50);
    }

    /** The current activity and its shown views with their ids and texts, a showing dialog first. */
    public String screen() {
        StringBuilder text = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        if (popup() != null)
            text.append("  popup\n");
        for (View root : roots())
            describe(root, 1, text);
        return text.toString();
    }

    private void describe(View view, int depth, StringBuilder text) {
        if (!view.isShown())
            return;
        // getId() > 0 excludes NO_ID. Ids that are not resources yield null from idName.
        String name = view.getId() > 0 && view.getResources() != null ? idName(view) : null;
        CharSequence label = view instanceof TextView ? ((TextView) view).getText() : null;
        // Only views with an id name or text are listed, and unlisted views do not indent their
        // children.
        boolean listed = name != null || (label != null && label.length() > 0);
        if (listed) {
            text.append("  ".repeat(depth)).append(name != null ? name : "-").append(' ')
                    .append(view.getClass().getSimpleName());
            if (label != null && label.length() > 0)
                text.append(" \"").append(label.toString().replace('\n', ' ')).append('"');
            text.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                describe(group.getChildAt(i), listed ? depth + 1 : depth, text);
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Views draw their animations at the frame's drawing time, which the display sets before each
     * frame; a screenshot is such a frame.
     */
    private static void setDrawingTime(View decor) {
        try {
            // These are private framework fields, read by reflection. If they are missing, this
            // throws IllegalStateException.
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(decor);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            drawingTime.setLong(info, SystemClock.uptimeMillis());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A view removed while it animates is drawn until a frame sees its animation end; here animations
     * end outside drawing, so views whose animation has ended or been cleared are let go before a
     * frame is drawn, as a phone's next frame lets them go.
     */
    private static void endDisappearing(View view) {
        if (!(view instanceof ViewGroup))
            return;
        try {
            Field field = ViewGroup.class.getDeclaredField("mDisappearingChildren");
            field.setAccessible(true);
            List<?> disappearing = (List<?>) field.get(view);
            if (disappearing != null)
                disappearing.removeIf(child -> ((View) child).getAnimation() == null || ((View) child).getAnimation().hasEnded());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            endDisappearing(((ViewGroup) view).getChildAt(i));
    }

    public void screenshot(File png) throws IOException {
        View decor = current().getWindow().getDecorView();
        setDrawingTime(decor);
        endDisappearing(decor);
        // At least 1 x 1, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (popup() != null) {
            int[] at = new int[2];
            popup().getLocationOnScreen(at);
            // The popup is drawn on top at its screen position. This assumes the decor starts at
            // the origin.
            canvas.translate(at[0], at[1]);
            popup().draw(canvas);
        }
        try (OutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        print("screenshot: " + png);
    }

    /** The push service delivers a data message: ADM on an Amazon install, else FCM. */
    public void push(Map<String, String> data) {
        // On Amazon, the ADM receive action is broadcast within the app's package. Otherwise the
        // FCM event goes to the messaging service class.
        Intent intent = app().getStore() == ApplicationService.AMAZON_STORE
                ? new Intent("com.amazon.device.messaging.intent.RECEIVE").setPackage(app().getPackageName())
                : new Intent("com.google.firebase.MESSAGING_EVENT").setClass(app(), BrainsterFirebaseMessagingService.class);
        // Each entry becomes a string extra on the intent.
        data.forEach(intent::putExtra);
        if (app().getStore() == ApplicationService.AMAZON_STORE)
            app().sendBroadcast(intent);
        else
            app().startService(intent);
        idle(50);
    }

    /** Opens the newest notification, as tapping it in the notification shade does. */
    public void openNotification() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);
        StatusBarNotification[] shown = manager.getActiveNotifications();
        if (shown.length == 0)
            throw new IllegalStateException("no notification");
        // The last active notification is taken as the newest.
        Notification notification = shown[shown.length - 1].getNotification();
        // An auto-cancel notification is removed first, as the notification shade does when it is
        // tapped.
        if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
            manager.cancel(shown[shown.length - 1].getTag(), shown[shown.length - 1].getId());
        try {
            // Whatever the intent starts is picked up by follow() during the idle.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException("the notification's intent was used up", e);
        }
        idle(50);
    }
}
