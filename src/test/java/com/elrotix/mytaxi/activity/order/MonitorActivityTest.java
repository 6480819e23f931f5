/*
 * Drives MonitorActivity under Robolectric against the stub servers. Each test places an order on
 * the REST stub, saves that order's details in shared preferences, opens the monitor and waits on
 * its views. The first test moves the order's server status from 1 to 3 and then to 4, pressing
 * fab after each change. It checks the driver card, the dial intent and the return to
 * StartActivity. The other two tests check cancelling and the screen closing on a bad answer or
 * with no network.
 */
package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MonitorActivityTest extends StubTest {

    /**
     * Set by order(). text() and shown() read it, so they only work after order() has run.
     */
    private MonitorActivity monitor;

    /** Places an order of that kind as MapActivity does and opens MonitorActivity on it. */
    private int order(String typetrans) throws Exception {
        points();
        // Motorcycle orders go to upload_moto.php and all others to upload_car.php. On the REST
        // stub either path answers with idorder, the new order's 1-based position in its single
        // order list.
        int id = call(typetrans.equals("Мотоцикл") ? "upload_moto.php" : "upload_car.php", "city", "Пермь").get("idorder").getAsInt();
        // commit() writes synchronously, so every value is in place before the activity is created
        // on the next line and reads them.
        sp().edit().putString("TYPETRANS", typetrans).putInt("ID_ORDER", id).putString("WHEN_RIDE", "Прямо сейчас")
                .putString("BACK_NAME", "Поездка в одну сторону").putString("ZOO_NAME", "Поездка без животных")
                .putString("TURBO_NAME", "Обычная поездка").putString("GENDER", "Мужчина").putInt("WEIGHT", 70).putInt("HEIGHT", 180)
                .putString("HELMET", "Нет шлема").putFloat("KM", 12.5f).putInt("SUM", 350).commit();
        monitor = Robolectric.setupActivity(MonitorActivity.class);
        return id;
    }

    private String text(int id) {
        return ((TextView) monitor.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden.
     */
    private boolean shown(int id) {
        return monitor.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void followsTheOrderUntilTheDriverEndsIt() throws Exception {
        driver("ivan", "Автомобиль");
        int id = order("Автомобиль");
        // The screen fills its views after server answers arrive, hence the polling. The count of
        // 1 is the single car driver registered on the first line of this test.
        await(() -> shown(R.id.cancel) && text(R.id.info).equals("Водителей в вашем городе: 1"));
        settle(); // status 1 asks for the count once more
        // For the point at latitude 58.0 and longitude 56.2, the geocoder stub prints both to five
        // places. It picks Пермь (58.0105, 56.2502) as the nearest city, about 0.0105 degrees off
        // in latitude and 0.0502 × cos 58° ≈ 0.0266 in longitude.
        assertEquals("Отсюда: Россия, Пермь, точка 58.00000, 56.20000", text(R.id.fromname));
        assertEquals("Поездка без животных", text(R.id.zoo));
        assertEquals("12.5 км", text(R.id.km));
        assertEquals("~ 350 руб.", text(R.id.sum));
        // A car order still in status 1 shows neither the driver card nor the turbo line.
        assertTrue(!shown(R.id.card_driver) && !shown(R.id.turbo));

        // On the stub this sets the order to status 3 with driver 1 and 15 minutes. get_status.php
        // then adds that driver's name, phone, transport, colour and number. The stub numbers
        // drivers from 1, so driver 1 is the one registered above.
        call("take_car.php", "idorder", id, "status", 3, "iddriver", 1, "minutes", 15);
        monitor.findViewById(R.id.fab).performClick();
        await(() -> shown(R.id.card_driver));
        assertEquals("Примерное время ожидания: 15 мин.", text(R.id.info));
        assertEquals("Иван Лада белый а123вс 89007654321",
                text(R.id.name) + " " + text(R.id.transport) + " " + text(R.id.color) + " " + text(R.id.number) + " " + text(R.id.phone));
        // Once a driver holds the order, cancelling is no longer offered.
        assertTrue(!shown(R.id.cancel));
        monitor.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(monitor).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:89007654321", dial.getDataString());

        // After status 4 and the next fab click, the screen finishes, opens StartActivity and
        // writes ID_ORDER as 0.
        call("change_status.php", "typetrans", "Автомобиль", "id", id, "statuscode", 4);
        monitor.findViewById(R.id.fab).performClick();
        await(() -> monitor.isFinishing());
        assertEquals(StartActivity.class.getName(), started(monitor));
        // The default of -1 shows that the key was written as 0, not removed.
        assertEquals(0, sp().getInt("ID_ORDER", -1));
    }

    @Test
    public void cancelSetsStatusTwo() throws Exception {
        int id = order("Мотоцикл");
        await(() -> shown(R.id.cancel));
        assertEquals("Мужчина: 70 кг, 180 см", text(R.id.passenger));
        // For a motorcycle order the turbo and helmet lines are shown and the zoo line is hidden.
        assertTrue(shown(R.id.turbo) && shown(R.id.helmet) && !shown(R.id.zoo));
        monitor.findViewById(R.id.cancel).performClick();
        await(() -> monitor.isFinishing());
        assertEquals(StartActivity.class.getName(), started(monitor));
        // The status is read back from the REST stub itself, where the cancel left code 2 on the
        // order.
        assertEquals(2, call("get_status.php", "typetrans", "Мотоцикл", "id", id).get("statuscode").getAsInt());
        // The null default proves TYPETRANS was overwritten with "" rather than removed.
        assertEquals("", sp().getString("TYPETRANS", null));
    }

    @Test
    public void badAnswerOrNoNetworkClosesTheScreen() throws Exception {
        // With the app's server address pointed at the geocoder stub, every REST path gets null
        // from it. StubServer then replies 404 with {}, and the screen toasts and closes.
        System.setProperty("mytaxi.server", System.getProperty("mytaxi.geocoder"));
        order("Автомобиль");
        await(() -> monitor.isFinishing());
        assertEquals("Bad request", ShadowToast.getTextOfLatestToast());
        // No await follows: the toast and finishing already happen while setupActivity runs.
        offline();
        order("Автомобиль");
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(monitor.isFinishing());
    }
}
