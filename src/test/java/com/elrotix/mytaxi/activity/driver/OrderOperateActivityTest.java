/*
 * Exercises the screen a driver sees while holding an order. operate() saves the profile and the
 * taken order as the list screen saves them, with TIME_CANCEL set secondsLeft ahead, then opens
 * the activity. Completing is refused until TIME_CANCEL has passed. Completing or cancelling sends
 * the order to the REST stub and returns to the list, and the tests then read the server's state
 * back through call().
 */
package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.elrotix.mytaxi.activity.order.MonitorActivity;
import com.elrotix.mytaxi.activity.order.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OrderOperateActivityTest extends StubTest {

    private OrderOperateActivity a;

    /** A driver of that kind holds order id, taken as OrderListActivity saves it, with secondsLeft to wait. */
    private void operate(String typetrans, int id, long secondsLeft) {
        // loggedIn() also registers the driver, so the driver gets id 1 on the stub.
        loggedIn(typetrans);
        sp().edit().putBoolean("TAKE_ORDER", true).putInt("ID_ORDER", id).putString("PHONE_ORDER", "89001234567")
                .putString("FROM_NAME", "ул. Ленина, 1").putString("GENDER", "Мужчина").putInt("WEIGHT", 80).putInt("HEIGHT", 175)
                .putLong("TIME_CANCEL", System.currentTimeMillis() / 1000 + secondsLeft).commit();
        a = Robolectric.setupActivity(OrderOperateActivity.class);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void completedAfterTheWaitEndsTheOrderForBoth() throws Exception {
        // Order 1 is placed and taken by driver 1 on the stub before the screen opens, so
        // completing has a matching order.
        call("upload_car.php", "city", "Пермь");
        call("take_car.php", "idorder", 1, "status", 3, "iddriver", 1, "minutes", 10);
        operate("Автомобиль", 1, 570);
        assertEquals("Отсюда: ул. Ленина, 1", text(R.id.fromname));
        // The passenger line is hidden for a car order.
        assertEquals(View.GONE, a.findViewById(R.id.passenger).getVisibility());
        a.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The call button opens the dialer with the order's saved phone number as a tel: URI.
        assertEquals("tel:89001234567", dial.getDataString());
        a.findViewById(R.id.complete).performClick();
        // 570 seconds left is shown as 10 min, so the minutes are not truncated, which would give
        // 9.
        assertEquals("Завершить заказ можно через 10 мин.", snackbar(a));

        // Moving TIME_CANCEL one second into the past lets the next complete go through.
        sp().edit().putLong("TIME_CANCEL", System.currentTimeMillis() / 1000 - 1).commit();
        a.findViewById(R.id.complete).performClick();
        await(() -> a.isFinishing());
        assertEquals(OrderListActivity.class.getName(), started(a));
        assertTrue(!sp().getBoolean("TAKE_ORDER", true));
        // Completing resets the held order: TAKE_ORDER becomes false and ID_ORDER becomes 0.
        assertEquals(0, sp().getInt("ID_ORDER", -1));

        // The customer's monitor screen for car order 1 sees that it is completed and goes back to
        // StartActivity.
        sp().edit().putString("TYPETRANS", "Автомобиль").putInt("ID_ORDER", 1).commit();
        final MonitorActivity customer = Robolectric.setupActivity(MonitorActivity.class);
        await(() -> customer.isFinishing());
        assertEquals(StartActivity.class.getName(), started(customer));
    }

    @Test
    public void cancelledOrderIsOpenAgain() throws Exception {
        call("upload_moto.php", "city", "Пермь");
        call("take_moto.php", "idorder", 1, "status", 3, "iddriver", 1, "minutes", 10);
        operate("Мотоцикл", 1, 600);
        assertEquals("Мужчина: 80 кг, 175 см", text(R.id.passenger));
        // The animal-option line is hidden for a moto order.
        assertEquals(View.GONE, a.findViewById(R.id.zoo).getVisibility());
        a.findViewById(R.id.cancel).performClick();
        await(() -> a.isFinishing());
        assertEquals(OrderListActivity.class.getName(), started(a));
        // A cancelled order is open again, so it is listed for the city once more.
        assertEquals(1, call("get_moto_list.php", "city", "Пермь").getAsJsonArray("orders").size());
    }

    @Test
    public void unknownOrderOrNoNetworkIsReported() throws Exception {
        // Order 9 was never placed. A secondsLeft of -1 passes the wait check, so the request
        // reaches the server.
        operate("Автомобиль", 9, -1);
        a.findViewById(R.id.complete).performClick();
        await(() -> "Заказ не найден".equals(snackbar(a)));
        // Clears each Snackbar so that the next one shows at once for the await.
        snackbarGone();
        a.findViewById(R.id.cancel).performClick();
        await(() -> "Заказ не найден".equals(snackbar(a)));
        snackbarGone();
        offline();
        a.findViewById(R.id.cancel).performClick();
        await(() -> "No network connection".equals(snackbar(a)));
        // With no network the screen stays open.
        assertTrue(!a.isFinishing());
    }
}
