/*
 * Checks the driver's order list. Orders are placed straight on the REST stub, and the activity
 * shows those of the driver's city and transport kind in a ListView. The floating button reloads
 * the list and the menu logs out. Tapping a row opens a dialog that takes the order for a given
 * wait. Each test saves a logged-in profile with loggedIn(), then opens the activity and waits
 * until the adapter holds the expected count, since the answers are handled on the main looper.
 */
package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.elrotix.mytaxi.activity.order.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivityTest extends StubTest {

    private OrderListActivity a;
    private ListView list;

    /**
     * Places a car order with every column a row shows. call() sends 12.5 and 350 as JSON numbers
     * because they are passed as Numbers.
     */
    private void carOrder(String city, String from) {
        call("upload_car.php", "city", city, "phone", "89001234567", "fromname", from, "toname", "ул. Мира, 2",
                "whenride", "Прямо сейчас", "backname", "Поездка в одну сторону", "zooname", "Поездка без животных", "km", 12.5, "sum", 350);
    }

    /**
     * The null check covers the time before any adapter is set. A count of 0 has to be awaited
     * like any other.
     */
    private void open(final int rows) throws Exception {
        a = Robolectric.setupActivity(OrderListActivity.class);
        list = a.findViewById(R.id.list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /**
     * Binds a row straight from the adapter with no view to recycle, so the row reflects only the
     * adapter's data.
     */
    private View row(int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void carDriverSeesCarOrdersOfTheCityAndLogsOut() throws Exception {
        loggedIn("Автомобиль");
        carOrder("Пермь", "ул. Ленина, 1");
        carOrder("Казань", "ул. Баумана, 3");
        call("upload_moto.php", "city", "Пермь");
        // One row is expected, because the Kazan order is in another city and the moto order is of
        // another transport kind.
        open(1);
        assertEquals("Заказы г. Пермь", a.getTitle().toString());
        View row = row(0);
        // The labels and units the adapter adds are compared too: the km value 12.5 becomes "12.5
        // км" and the sum 350 becomes "~ 350 руб.".
        assertEquals("Отсюда: ул. Ленина, 1|Сюда: ул. Мира, 2|Прямо сейчас|Поездка в одну сторону|Поездка без животных|12.5 км|~ 350 руб.",
                text(row, R.id.fromname) + "|" + text(row, R.id.toname) + "|" + text(row, R.id.whenride) + "|" + text(row, R.id.back)
                        + "|" + text(row, R.id.zoo) + "|" + text(row, R.id.km) + "|" + text(row, R.id.sum));

        // This order shows only after the floating button reloads, which the wait for a count of 2
        // proves.
        carOrder("Пермь", "ул. Мира, 5");
        a.findViewById(R.id.fab).performClick();
        await(() -> list.getAdapter().getCount() == 2);

        shadowOf(a).clickMenuItem(R.id.logout);
        assertEquals(StartActivity.class.getName(), started(a));
        assertTrue(!sp().getBoolean("IN_APP", true));
        // Each getString defaults to null, and joining a null gives the text "null". So the result
        // is "" only when all three keys were reset to empty strings.
        assertEquals("", sp().getString("LOGIN", null) + sp().getString("CITY_DRIVER", null) + sp().getString("TYPETRANS", null));
    }

    @Test
    public void motoDriverSeesNoneThenMotoRows() throws Exception {
        loggedIn("Мотоцикл");
        carOrder("Пермь", "ул. Ленина, 1");
        open(0);
        // With no moto orders in the city, the activity reports an empty list in a Snackbar.
        assertEquals("Сейчас заказов нет", snackbar(a));
        call("upload_moto.php", "city", "Пермь", "fromname", "ул. Мира, 7", "turboname", "Турбо поездка", "gender", "Женщина", "weight", 70, "height", 180, "helmet", "Есть шлем");
        a.findViewById(R.id.fab).performClick();
        await(() -> list.getAdapter().getCount() == 1);
        View row = row(0);
        // The passenger line is built from gender, weight in kg and height in cm: Женщина, 70 and
        // 180 become "Женщина: 70 кг, 180 см".
        assertEquals("Турбо поездка|Женщина: 70 кг, 180 см|Есть шлем",
                text(row, R.id.turbo) + "|" + text(row, R.id.passenger) + "|" + text(row, R.id.helmet));

        // A row still shown while a reload is on its way can be tapped.
        a.findViewById(R.id.fab).performClick();
        // The tapped row's pickup address goes into the dialog's title.
        assertEquals("Буду по адресу ул. Мира, 7 через:", ((TextView) tap(0).findViewById(R.id.title)).getText().toString());
    }

    private Dialog tap(int pos) {
        // Passes the row view, its position and an item id equal to the position, as a real tap on
        // that row would.
        list.performItemClick(row(pos), pos, pos);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void takenOrderOpensTheOperateScreen() throws Exception {
        loggedIn("Автомобиль");
        carOrder("Пермь", "ул. Ленина, 1");
        open(1);
        Dialog d = tap(0);
        // The dialog's title is built from the order's pickup address.
        assertEquals("Буду по адресу ул. Ленина, 1 через:", ((TextView) d.findViewById(R.id.title)).getText().toString());
        d.findViewById(R.id.time_take).performClick();
        // An empty wait time is refused locally, before any request is sent.
        assertEquals("Укажи время ожидания", snackbar(a));
        ((EditText) d.findViewById(R.id.time)).setText("15");
        d.findViewById(R.id.time_take).performClick();
        await(() -> a.isFinishing());
        assertEquals(OrderOperateActivity.class.getName(), started(a));
        assertTrue(sp().getBoolean("TAKE_ORDER", false));
        assertEquals(1, sp().getInt("ID_ORDER", 0));
        assertEquals("89001234567", sp().getString("PHONE_ORDER", ""));
        // A 15-minute wait saves TIME_CANCEL as now plus 900 seconds. The delta of 2 allows for
        // the time the request takes.
        assertEquals(System.currentTimeMillis() / 1000 + 900, sp().getLong("TIME_CANCEL", 0), 2);
        // The order taken at the server now has status code 3.
        assertEquals(3, call("get_status.php", "typetrans", "Автомобиль", "id", 1).get("statuscode").getAsInt());
    }

    @Test
    public void orderTakenByAnotherDriverIsRefusedAndListReloaded() throws Exception {
        loggedIn("Автомобиль");
        carOrder("Пермь", "ул. Ленина, 1");
        carOrder("Пермь", "ул. Мира, 5");
        open(2);
        // Clears the first load's Snackbar so that the refusal is the first one added after the
        // listener is set.
        snackbarGone();
        // The reload's Snackbar soon follows the refusal's, so each one shown is noted.
        final List<String> shown = new ArrayList<>();
        ((ViewGroup) a.findViewById(R.id.fab).getParent()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView t = child.findViewById(android.support.design.R.id.snackbar_text);
                if (t != null) shown.add(t.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        Dialog d = tap(0);
        // Driver 2 takes order 1 between the dialog opening and its confirm, so this driver's take
        // must fail.
        call("take_car.php", "idorder", 1, "status", 3, "iddriver", 2, "minutes", 5);
        ((EditText) d.findViewById(R.id.time)).setText("10");
        d.findViewById(R.id.time_take).performClick();
        // The reload after the refusal drops the taken order, taking the list from 2 rows to 1.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("Заказ уже взят другим водителем", shown.get(0));
        // After the refusal TAKE_ORDER stays unset, so the order is not held locally.
        assertTrue(!sp().getBoolean("TAKE_ORDER", false));
    }
}
