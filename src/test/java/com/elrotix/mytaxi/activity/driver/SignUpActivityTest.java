/*
 * Checks the first sign-up step. Fields are validated locally in a fixed order. Then the REST stub
 * is asked whether the login and phone are free, and on success the form is saved under REG_ keys
 * for SignUpTransActivity. The city comes from MapActivity opened with point 4, and the activity
 * reads it back from preferences on resume.
 */
package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignUpActivityTest extends StubTest {

    /**
     * Fills the three text fields and submits. The city field is left as it is.
     */
    private void fill(SignUpActivity a, String login, String name, String phone) {
        ((EditText) a.findViewById(R.id.login)).setText(login);
        ((EditText) a.findViewById(R.id.name)).setText(name);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        a.findViewById(R.id.signup).performClick();
    }

    @Test
    public void checkedDriverGoesOnToTransport() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.signup).performClick();
        // The login screen's sign-up button opens this activity.
        assertEquals(SignUpActivity.class.getName(), started(login));

        ActivityController<SignUpActivity> c = Robolectric.buildActivity(SignUpActivity.class).setup();
        final SignUpActivity a = c.get();
        a.findViewById(R.id.choose_city).performClick();
        // Choosing a city opens MapActivity with INTENT_POINT 4.
        assertEquals(4, mapPoint(a));
        sp().edit().putString("CITY_DRIVER", "Пермь").commit();
        // Pausing and resuming makes the activity show the CITY_DRIVER just written, as
        // MapActivity writes it.
        c.pause().resume();
        fill(a, "petr", "Пётр Петров", "89001112233");
        // The REG_ keys are written only after the server accepts, so the wait is on REG_LOGIN.
        await(() -> !sp().getString("REG_LOGIN", "").isEmpty());
        assertEquals(SignUpTransActivity.class.getName(), started(a));
        assertEquals("petr Пётр Петров Пермь 89001112233", sp().getString("REG_LOGIN", "") + " " + sp().getString("REG_NAME", "")
                + " " + sp().getString("REG_CITY_DRIVER", "") + " " + sp().getString("REG_PHONE_DRIVER", ""));
    }

    @Test
    public void fieldsAreCheckedInOrderAndTakenLoginIsRefused() throws Exception {
        final SignUpActivity a = Robolectric.setupActivity(SignUpActivity.class);
        // Each call fixes the field the previous one failed on: login, then a Latin name, then a
        // +7 phone, then the missing city.
        fill(a, "a", "Иван", "89001112233");
        assertEquals("Невалидный логин", snackbar(a));
        fill(a, "ivan", "Ivan", "89001112233");
        assertEquals("Невалидное имя", snackbar(a));
        fill(a, "ivan", "Иван", "+79001112233");
        assertEquals("Невалидный телефон", snackbar(a));
        fill(a, "ivan", "Иван", "89001112233");
        assertEquals("Выбери город", snackbar(a));

        // The driver() sign-up takes the login "ivan" and the phone 89007654321 on the stub.
        driver("ivan", "Автомобиль");
        ((EditText) a.findViewById(R.id.city)).setText("Пермь");
        fill(a, "ivan", "Иван", "89001112233");
        await(() -> "Логин уже занят".equals(snackbar(a)));
        // A free login with that already registered phone is refused on the phone instead.
        fill(a, "ivan2", "Иван", "89007654321");
        await(() -> "Телефон уже зарегистрирован".equals(snackbar(a)));
        // No refusal starts SignUpTransActivity.
        assertEquals(null, started(a));
    }
}
