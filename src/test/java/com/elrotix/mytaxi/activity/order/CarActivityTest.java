/*
 * Checks the car order form. Its buttons open MapActivity with INTENT_POINT 1 for the start, 2 for
 * the end and 3 for the route, and on resume the form shows the points MapActivity saved. The
 * route button goes on only with both points, a valid phone and a network connection, and it saves
 * the phone, the hour and the round-trip and animal options before opening the map.
 */
package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;

public class CarActivityTest extends StubTest {

    @Test
    public void goodFormSavesOptionsAndOpensRoute() {
        ActivityController<CarActivity> c = Robolectric.buildActivity(CarActivity.class).setup();
        CarActivity a = c.get();
        a.findViewById(R.id.choose_from).performClick();
        assertEquals(1, mapPoint(a));
        points();
        // Pausing and resuming makes the form read the points just saved.
        c.pause().resume();
        assertEquals("Россия, Пермь, точка 58.00000, 56.20000", ((EditText) a.findViewById(R.id.from_name)).getText().toString());
        a.findViewById(R.id.choose_to).performClick();
        assertEquals(2, mapPoint(a));
        ((EditText) a.findViewById(R.id.phone)).setText("89001234567");
        a.findViewById(R.id.back).performClick();
        a.findViewById(R.id.route).performClick();
        assertEquals(3, mapPoint(a));
        assertEquals("89001234567", sp().getString("PHONE_ORDER", ""));
        // DAY_NIGHT holds the hour of the order. The delta of 1 allows for the hour changing
        // during the test.
        assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), sp().getInt("DAY_NIGHT", -1), 1);
        // One click on back makes it a round trip (1). The animal option was not touched, so it
        // stays 0.
        assertEquals(1, sp().getInt("BACK", 0));
        assertEquals("Поездка туда и обратно", sp().getString("BACK_NAME", ""));
        assertEquals(0, sp().getInt("ZOO", 1));
        assertEquals("Поездка без животных", sp().getString("ZOO_NAME", ""));
        a.findViewById(R.id.zoo).performClick();
        a.findViewById(R.id.route).performClick();
        // Options are saved only when the route button is pressed, so the changed animal option
        // shows after the second click.
        assertEquals("Поездка с животными", sp().getString("ZOO_NAME", ""));
    }

    @Test
    public void pointsAndPhoneAreChecked() {
        CarActivity a = Robolectric.setupActivity(CarActivity.class);
        a.findViewById(R.id.choose_to).performClick();
        // The end point is refused until a start point exists.
        assertEquals("Сначала укажи откуда", snackbar(a));
        ((EditText) a.findViewById(R.id.phone)).setText("89001234567");
        a.findViewById(R.id.route).performClick();
        assertEquals("Выбери точки", snackbar(a));
        points();
        ((EditText) a.findViewById(R.id.phone)).setText("8900123456");
        a.findViewById(R.id.route).performClick();
        // A ten-digit number is refused.
        assertEquals("Неправильный номер телефона", snackbar(a));
        // No refused check opens the map.
        assertEquals(-1, mapPoint(a));
        offline();
        a.findViewById(R.id.route).performClick();
        assertEquals("No network connection", snackbar(a));
    }
}
