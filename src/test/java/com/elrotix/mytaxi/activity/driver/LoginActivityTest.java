/*
 * Drives the driver login screen under Robolectric. Length checks on login and password run
 * locally first. Only then are the credentials sent to the REST stub, and its answer becomes the
 * profile saved in shared preferences before OrderListActivity opens. Wrong credentials, no
 * connection and a reply reported as a bad request each leave the screen open with a Snackbar.
 */
package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginActivityTest extends StubTest {

    @Test
    public void validatesLoginThenPassword() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) a.findViewById(R.id.login)).setText("a");
        ((EditText) a.findViewById(R.id.password)).setText("secret");
        a.findViewById(R.id.signin).performClick();
        // A one-letter login with a good password shows that the login rule is checked before the
        // password rule.
        assertEquals("В логине нужно хотя бы 2 символа A-z 0-9", snackbar(a));
        ((EditText) a.findViewById(R.id.login)).setText("driver1");
        ((EditText) a.findViewById(R.id.password)).setText("abc");
        a.findViewById(R.id.signin).performClick();
        // "abc" is three characters, one short of the four the password needs.
        assertEquals("В пароле нужно хотя бы 4 символа", snackbar(a));
    }

    private LoginActivity login(String login, String password) {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) a.findViewById(R.id.login)).setText(login);
        ((EditText) a.findViewById(R.id.password)).setText(password);
        a.findViewById(R.id.signin).performClick();
        return a;
    }

    @Test
    public void signedUpDriverLogsIn() throws Exception {
        // driver() signs up "ivan" on the stub and returns the password it made up, so this is a
        // correct login.
        final LoginActivity a = login("ivan", driver("ivan", "Мотоцикл"));
        await(() -> a.isFinishing());
        assertEquals(OrderListActivity.class.getName(), started(a));
        assertTrue(sp().getBoolean("IN_APP", false));
        assertEquals(1, sp().getInt("ID_DRIVER", 0));
        // All eight profile fields are joined with spaces so that one assertion compares each
        // saved value with what driver() signed up.
        assertEquals("ivan Иван Пермь 89007654321 Мотоцикл Лада белый а123вс", sp().getString("LOGIN", "") + " "
                + sp().getString("NAME", "") + " " + sp().getString("CITY_DRIVER", "") + " " + sp().getString("PHONE_DRIVER", "") + " "
                + sp().getString("TYPETRANS", "") + " " + sp().getString("TRANSPORT", "") + " " + sp().getString("COLOR", "") + " "
                + sp().getString("NUMBER", ""));
    }

    @Test
    public void wrongPasswordOrNoNetworkIsRefused() throws Exception {
        driver("ivan", "Автомобиль");
        final LoginActivity a = login("ivan", "wrong-password");
        await(() -> "Неверный логин или пароль".equals(snackbar(a)));
        // A refused login starts no activity, so started() finds no intent.
        assertEquals(null, started(a));
        // Clearing the refusal Snackbar first lets the offline one show at once instead of queuing
        // behind it.
        snackbarGone();
        offline();
        a.findViewById(R.id.signin).performClick();
        assertEquals("No network connection", snackbar(a));
    }

    @Test
    public void answerOtherThan200IsABadRequest() throws Exception {
        // ServiceGenerator reads mytaxi.server at each call, so this click's request goes to the
        // geocoder stub, and the app reports that reply as "Bad request".
        System.setProperty("mytaxi.server", System.getProperty("mytaxi.geocoder"));
        final LoginActivity a = login("ivan", "secret");
        await(() -> "Bad request".equals(snackbar(a)));
        assertEquals(null, started(a));
    }
}
