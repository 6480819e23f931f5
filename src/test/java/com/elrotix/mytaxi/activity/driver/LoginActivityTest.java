package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;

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
        assertEquals("В логине нужно хотя бы 2 символа A-z 0-9", snackbar(a));
        ((EditText) a.findViewById(R.id.login)).setText("driver1");
        ((EditText) a.findViewById(R.id.password)).setText("abc");
        a.findViewById(R.id.signin).performClick();
        assertEquals("В пароле нужно хотя бы 4 символа", snackbar(a));
    }
}
