/*
 * Holds the helpers that the UI tests share. server starts one test backend per JVM and points the
 * app at it. signUp and the waits drive the real app code, pumping the main looper until replies
 * have been handled. The rest build data, click through screens, and read or fill views.
 */
package com.braneza.m_plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.braneza.m_plus.activity.GymListActivity;
import com.braneza.m_plus.model.UserModel;
import com.braneza.m_plus.protocol.MEASURED_DATA;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import mplusserver.MPlusServer;

/** Shared test plumbing: the backend replacement, and waiting for the app's asynchronous replies. */
public class TestSupport {

    /**
     * Shared by every test in the JVM once started, so later calls reuse it instead of starting
     * another.
     */
    public static MPlusServer server;

    /** Starts stubs/server on a free port of this machine and points the app at it. */
    public static MPlusServer server() {
        if (server == null) {
            server = MPlusServer.start(0);
        }
        // Set on every call, not only the first, so the app still finds the server if the property
        // was cleared between tests.
        System.setProperty("mplus.server", server.url());
        return server;
    }

    /** Registers a user (man, 170 cm, born 1990-01-01) through the app's UserModel; returns the uid. */
    public static int signUp(String phone, String password) throws Exception {
        server();
        // Reset first so that the wait below sees the uid the new sign-up stores, not one left
        // over from an earlier test.
        SESSION.getInstance().uid = 0;
        new UserModel(RuntimeEnvironment.getApplication()).signup(phone, password, 0, "1990-01-01", 170);
        waitFor(() -> SESSION.getInstance().uid != 0);
        return SESSION.getInstance().uid;
    }

    /** A measurement at that time and weight (BMI for 170 cm) with that M+ exponent; other values 0. */
    public static MEASURED_DATA measured(String time, double weight, int exponent) {
        MEASURED_DATA d = new MEASURED_DATA();
        d.time = time;
        d.weight = weight;
        // Divides the weight by 2.89, the square of 1.70 m, and rounds to one decimal: 70 kg gives
        // 70 / 0.289 = 242.2, rounded to 242, then 24.2.
        d.BMI = Math.round(weight / 0.289) / 10.0;
        d.mplus_exponent = exponent;
        return d;
    }

    /** Runs the main looper until the condition holds (the app's HTTP replies arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idling runs the posted replies before each check, and the short sleep lets the
            // request threads make progress; after ten seconds the test fails.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Waits until the app's HTTP requests in flight are answered and their replies handled. */
    public static void settle() throws Exception {
        // A reply posted after the last idle, which may ask for more, is waited for as well.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.BeeFramework.model.BeeQuery"))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The intent of the next activity the given one started, or null. */
    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the plan list and taps today's exercise, the plan's first day; returns the screen it starts. */
    public static Intent today() throws Exception {
        Activity list = Robolectric.buildActivity(GymListActivity.class).setup().get();
        // Waits for the list's requests so the grid's adapter is filled before it is read.
        settle();
        GridView grid = list.findViewById(R.id.gym_list_gridview);
        // getView builds a fresh view for position 0 instead of using one on screen, so the click
        // works only if getView itself attaches the listener.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.gym_item_view).performClick();
        return next(list);
    }

    /** Types each text into the activity's EditText with the id before it. */
    public static void type(Activity activity, Object... idsAndTexts) {
        // Pairs are read as id then text. An odd count throws ArrayIndexOutOfBoundsException on
        // the last id, and a value of the wrong type throws ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** The text of the activity's TextView with that id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children, so text in collapsed
        // sections never shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their text is included; empty ones add no
        // blank line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
