/*
 * Drives the whole app interactively inside one Robolectric test. run() starts the content server
 * and points ApiClient at it. It then launches the activity that the launcher intent resolves to
 * and loops: read a command, act on the top screen, settle the looper and the screen stack, and
 * print what is visible. screens is the back stack of activity controllers, top first; only open()
 * and settle() change it, and the loop ends when it empties. permissionsAnswered and lastToast
 * remember what was already handled, so each permission question and toast is shown once.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import com.ixdera.api.ApiClient;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app under Robolectric as a device would: the content stand-in runs on loopback with
 * the sample data, the launcher activity is started, and each screen is printed with its visible
 * texts. Read from standard input, one a line: a visible text to tap, "scroll" (the list shown),
 * "back", "allow" or "deny" (answers to the system's permission question), or "quit".
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The top of the deque is the current screen; every command and every print acts only on it.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Compared by identity, so the same request is never answered or announced twice, while a new
     * request object from the app is offered again.
     */
    private ShadowActivity.PermissionsRequest permissionsAnswered;
    private Toast lastToast;
    /**
     * An off-screen 480 by 800 bitmap that every settle round draws into; nothing in this class
     * reads the pixels back.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    @Test
    public void run() throws Exception {
        // The system property data selects another sample file; without it the default sample path
        // is used.
        ContentServer server = ContentServer.start(new File(System.getProperty("data", "stubs/data/content.json")), 0);
        // Both the Base64 and the plain form of the same base URL are set, as AppTest.point does.
        ApiClient.encodedBaseUrl = Base64.encodeToString(server.baseUrl().getBytes("UTF-8"), Base64.NO_WRAP);
        ApiClient.clientBaseUrl = server.baseUrl();
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        // The start screen comes from resolving the launcher intent inside the app's own package,
        // so no activity class is hard-coded here.
        open(application.getPackageManager().resolveActivity(launcher, 0)
                .activityInfo.name, launcher);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // The first pass uses an empty line, which act() ignores, so the opening screen is settled
        // and printed before any prompt. The loop stops at end of input, on quit in any letter
        // case, or once the last screen has closed.
        for (String line = ""; line != null && !line.trim().equalsIgnoreCase("quit") && !screens.isEmpty();
             line = prompt(in)) {
            act(line.trim());
            settle();
            print();
        }
        server.stop();
    }

    private String prompt(BufferedReader in) throws Exception {
        System.out.print("tap <text> | scroll | back | allow | deny | quit > ");
        System.out.flush();
        String line = in.readLine();
        if (line != null) {
            // Echoes the line so that a transcript fed from a file reads like an interactive
            // session.
            System.out.println(line);
        }
        return line;
    }

    private Activity current() {
        // Fails when screens is empty, so callers rely on the loop and on settle() stopping as
        // soon as the stack empties.
        return screens.peek().get();
    }

    private void open(String className, Intent intent) throws Exception {
        if (!screens.isEmpty()) {
            // The covered screen is paused and stopped but kept, so settle() can restart it when
            // the new top closes.
            screens.peek().pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        // setup() takes the activity through create, start and resume, and the new controller
        // becomes the top.
        screens.push(Robolectric.buildActivity(type, intent).setup());
    }

    private void act(String command) {
        if (command.isEmpty()) {
            return;
        }
        // Null until the current activity asks for a permission.
        ShadowActivity.PermissionsRequest request = shadowOf(current()).getLastRequestedPermission();
        // allow or deny only counts while a request is unanswered; otherwise the word falls
        // through and is looked up as a visible text to tap.
        if ((command.equalsIgnoreCase("allow") || command.equalsIgnoreCase("deny")) && request != null
                && request != permissionsAnswered) {
            permissionsAnswered = request;
            // A new int array is all zeros, which is PERMISSION_GRANTED, so allow only has to
            // grant the permissions while deny fills every slot with PERMISSION_DENIED.
            int[] results = new int[request.requestedPermissions.length];
            if (command.equalsIgnoreCase("allow")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            }
            // The answer goes straight to the activity, with the request code and permissions it
            // asked with.
            current().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        } else if (command.equalsIgnoreCase("back")) {
            current().onBackPressed();
        } else if (command.equalsIgnoreCase("scroll")) {
            RecyclerView list = firstList(current().getWindow().getDecorView());
            if (list != null) {
                // Scrolls by half the list's height per command; nothing happens when no list is
                // visible.
                list.scrollBy(0, list.getHeight() / 2);
            }
        } else {
            View root = current().getWindow().getDecorView();
            View view = find(root, command);
            // The command is first matched whole, so a text that itself begins with "tap " still
            // works; only then is the prefix stripped. Example: "tap Rock" finds Rock when no view
            // shows "tap Rock".
            if (view == null && command.toLowerCase().startsWith("tap ")) {
                view = find(root, command.substring(4).trim());
            }
            if (view == null) {
                System.out.println("No visible \"" + command + "\" to tap.");
            } else {
                tap(view);
            }
        }
    }

    /**
     * A tap: a tab title selects its page, a clickable view (or its clickable parent) is clicked,
     * anything else gets a touch at its centre.
     */
    private void tap(View view) {
        if (view.getParent() instanceof PagerTitleStrip) {
            // The title strip sits inside its ViewPager, so the parent of its parent is the pager.
            ViewPager pager = (ViewPager) ((View) view.getParent()).getParent();
            // Every page whose title equals the tapped text is selected in turn, so with duplicate
            // titles the last one wins.
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                if (pager.getAdapter().getPageTitle(i).toString().contentEquals(((TextView) view).getText())) {
                    pager.setCurrentItem(i);
                }
            }
            return;
        }
        // Walks up from the view itself to the first clickable ancestor, so tapping a label inside
        // a clickable card clicks the card.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                v.performClick();
                return;
            }
        }
        Rect rect = new Rect();
        // The centre of the visible part, in window coordinates, so a partly scrolled view is
        // touched where it shows.
        view.getGlobalVisibleRect(rect);
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Down and up 50 ms apart make a short press, sent through the root so that normal touch
        // dispatch finds the target.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
    }

    /**
     * The visible text that equals the given one, in that case if there is one.
     */
    private View find(View view, String text) {
        View found = null;
        // Depth-first order, so among equal texts the first in layout order wins, and an exact
        // match anywhere beats an earlier case-insensitive one. Example: with Jazz shown before
        // jazz, the text jazz returns the second view.
        for (View v : visibleTexts(view)) {
            String shown = ((TextView) v).getText().toString().trim();
            if (shown.equals(text)) {
                return v;
            } else if (found == null && shown.equalsIgnoreCase(text)) {
                found = v;
            }
        }
        return found;
    }

    private RecyclerView firstList(View view) {
        // Only a shown list with some area on screen counts, so lists on hidden pages are skipped.
        if (view instanceof RecyclerView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private List<View> visibleTexts(View view) {
        List<View> found = new ArrayList<>();
        // A hidden or fully off-screen view prunes its whole subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return found;
        }
        // Empty text views are left out, so they can be neither tapped nor printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    /**
     * Lets the main thread and the network run for a second, then follows the screen changes
     * the app asked for: a started activity opens, a finished one closes.
     */
    private void settle() throws Exception {
        // 20 rounds of 50 ms of looper time make one simulated second; the real 20 ms sleep at the
        // end of each round gives network threads time to post their answers.
        for (int round = 0; round < 20; round++) {
            // A frame: time moves on and the window is drawn, which runs the views' animations.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            current().getWindow().getDecorView().draw(frame);
            Intent next = shadowOf(current()).getNextStartedActivity();
            // An explicit intent opens the named screen; if the screen that started it is also
            // finishing, that screen is removed from the stack and destroyed.
            if (next != null && next.getComponent() != null) {
                boolean finishing = current().isFinishing();
                ActivityController<? extends Activity> from = screens.peek();
                open(next.getComponent().getClassName(), next);
                if (finishing) {
                    screens.remove(from);
                    from.destroy();
                }
            } else if (next != null && !next.getAction().endsWith("REQUEST_PERMISSIONS")) {
                System.out.println("Hands on to another app: " + next.getAction() + " " + next.getData());
            }
            // A finishing top screen is closed and the one below is brought back through restart,
            // start and resume; closing the last one ends settle() and, through the empty stack,
            // the run loop.
            if (current().isFinishing()) {
                screens.pop().pause().stop().destroy();
                if (screens.isEmpty()) {
                    return;
                }
                screens.peek().restart().start().resume();
            }
            Thread.sleep(20);
        }
    }

    private void print() {
        if (screens.isEmpty()) {
            System.out.println("The app has closed.");
            return;
        }
        Activity activity = current();
        StringBuilder texts = new StringBuilder();
        for (View view : visibleTexts(activity.getWindow().getDecorView())) {
            // Newlines are flattened so that each text stays on one printed line.
            texts.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        System.out.println("\n== Screen: " + activity.getClass().getSimpleName() + " ==");
        System.out.print(texts);
        Toast toast = ShadowToast.getLatestToast();
        // Only a toast not printed before is shown, compared by identity.
        if (toast != null && toast != lastToast) {
            System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            lastToast = toast;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The question is repeated after every command until allow or deny answers this very
        // request.
        if (request != null && request != permissionsAnswered) {
            System.out.println("  [system] Allow access to " + String.join(", ", request.requestedPermissions) + "? (allow / deny)");
        }
    }
}
