/*
 * Fills MotoActivity's phone, weight and height fields under Robolectric and presses route. A
 * valid form stores the passenger's choices in shared preferences and leaves mapPoint at 3. Each
 * bad field in turn shows its own snackbar and stores nothing.
 */
package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MotoActivityTest extends StubTest {

    /**
     * points() runs before the activity is created, and the fields are filled before any click.
     */
    private MotoActivity form(String phone, String weight, String height) {
        points();
        MotoActivity a = Robolectric.setupActivity(MotoActivity.class);
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.weight)).setText(weight);
        ((EditText) a.findViewById(R.id.height)).setText(height);
        return a;
    }

    @Test
    public void goodFormSavesPassengerAndOpensRoute() {
        MotoActivity a = form("89001234567", "70", "180");
        a.findViewById(R.id.turbo).performClick();
        a.findViewById(R.id.famale).performClick();
        a.findViewById(R.id.have_helmet).performClick();
        a.findViewById(R.id.route).performClick();
        assertEquals(3, mapPoint(a));
        assertEquals(70, sp().getInt("WEIGHT", 0));
        assertEquals(180, sp().getInt("HEIGHT", 0));
        assertEquals(1, sp().getInt("TURBO", 0));
        assertEquals("Турбо поездка", sp().getString("TURBO_NAME", ""));
        assertEquals("Женщина", sp().getString("GENDER", ""));
        assertEquals("Есть шлем", sp().getString("HELMET", ""));
        // The back option is never clicked, so this is the form's default value.
        assertEquals("Поездка в одну сторону", sp().getString("BACK_NAME", ""));
    }

    @Test
    public void phoneWeightAndHeightAreChecked() {
        // 88… is refused while 89… passes, so the phone check looks at more than the length. Each
        // later step fixes the previous field before breaking the next one, so every message is
        // reached alone.
        MotoActivity a = form("88001234567", "70", "180");
        a.findViewById(R.id.route).performClick();
        assertEquals("Телефон указан неверно", snackbar(a));
        ((EditText) a.findViewById(R.id.phone)).setText("89001234567");
        ((EditText) a.findViewById(R.id.weight)).setText("7");
        a.findViewById(R.id.route).performClick();
        assertEquals("Вес указан неверно", snackbar(a));
        ((EditText) a.findViewById(R.id.weight)).setText("70");
        ((EditText) a.findViewById(R.id.height)).setText("18");
        a.findViewById(R.id.route).performClick();
        assertEquals("Рост указан неверно", snackbar(a));
        // After three refusals no route was opened and WEIGHT was never written, so it reads as
        // the default 0.
        assertEquals(-1, mapPoint(a));
        assertEquals(0, sp().getInt("WEIGHT", 0));
    }
}
