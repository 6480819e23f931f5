package com.elrotix.mytaxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.GeocoderStub;
import stub.RestServerStub;

/**
 * Runs the app's screens under Robolectric against the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected final RestServerStub server = new RestServerStub();
    private final GeocoderStub geocoder = new GeocoderStub();

    @Before
    public void startStubs() throws Exception {
        System.setProperty("mytaxi.server", server.start(0));
        System.setProperty("mytaxi.geocoder", geocoder.start(0));
    }

    @After
    public void stopStubs() {
        server.stop();
        geocoder.stop();
    }

    protected SharedPreferences sp() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE);
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Sends a request straight to the REST stand-in, to set the scene as another user would. */
    protected JsonObject call(String path, Object... keysAndValues) {
        JsonObject body = new JsonObject();
        Map<String, String> query = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Number) body.addProperty((String) keysAndValues[i], (Number) v);
            else body.addProperty((String) keysAndValues[i], (String) v);
            query.put((String) keysAndValues[i], String.valueOf(v));
        }
        return server.answer(path, query, body);
    }

    /** Registers a driver in Perm and returns the password the stand-in made up. */
    protected String driver(String login, String typetrans) {
        String message = call("signup.php", "login", login, "name", "Иван", "city", "Пермь", "phone", "89007654321",
                "typetrans", typetrans, "transport", "Лада", "color", "белый", "number", "а123вс").get("message").getAsString();
        return message.substring(message.lastIndexOf(' ') + 1);
    }

    /** Registers a driver of that kind in Perm and saves the profile, as a login does. */
    protected void loggedIn(String typetrans) {
        driver("ivan", typetrans);
        sp().edit().putBoolean("IN_APP", true).putInt("ID_DRIVER", 1).putString("LOGIN", "ivan")
                .putString("CITY_DRIVER", "Пермь").putString("TYPETRANS", typetrans).commit();
    }

    /** Saves two chosen points in Perm, as MapActivity does. */
    protected void points() {
        sp().edit().putString("CITY_ORDER", "Пермь")
                .putString("FROM_NAME", "Россия, Пермь, точка 58.00000, 56.20000").putFloat("FROM_X", 58f).putFloat("FROM_Y", 56.2f)
                .putString("TO_NAME", "Россия, Пермь, точка 58.10000, 56.30000").putFloat("TO_X", 58.1f).putFloat("TO_Y", 56.3f).commit();
    }

    /** The INTENT_POINT of the MapActivity that a started last (consumed), or -1. */
    protected static int mapPoint(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? -1 : i.getIntExtra("INTENT_POINT", 0);
    }

    /** Runs the main looper until the condition holds, as answers arrive from the stand-ins. */
    protected static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Lets the clock run too, so that a Snackbar waiting for another to go can show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** The class name of the activity started last since the previous call, or null. */
    protected static String started(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        String last = null;
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            last = i.getComponent().getClassName();
        return last;
    }

    /** Runs the main looper for half a second, so that answers still on their way are handled. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets the clock run until a shown Snackbar has gone, so that the next one shows at once. */
    protected static void snackbarGone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** The text of the Snackbar shown in the activity, or null. */
    protected static String snackbar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        TextView t = find(a.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return t == null ? null : t.getText().toString();
    }

    private static TextView find(View v, int id) {
        if (v.getId() == id) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id);
                if (t != null) return t;
            }
        }
        return null;
    }
}
