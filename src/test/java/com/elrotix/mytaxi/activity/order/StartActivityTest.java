/*
 * Exercises StartActivity under Robolectric. It covers routing on launch from saved preferences:
 * an unknown order id is cleared, a live order opens MonitorActivity, IN_APP opens the driver's
 * order list, and no network toasts and closes. It also covers the feedback dialog's checks in
 * order, and how ride now and ride later open the car or motorcycle form. start() waits until the
 * activity has either finished or wired ride_now, so later clicks reach real listeners.
 */
package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

public class StartActivityTest extends StubTest {

    private StartActivity start() throws Exception {
        final StartActivity a = Robolectric.setupActivity(StartActivity.class);
        // Waiting for either condition covers both outcomes: the screen finishes when it routes
        // elsewhere and wires ride_now when it stays.
        await(() -> a.isFinishing() || a.findViewById(R.id.ride_now).hasOnClickListeners());
        return a;
    }

    @Test
    public void routesBySavedOrder() throws Exception {
        // No TYPETRANS is saved, and every stub order has a car or motorcycle type, so no order
        // can match. get_status.php answers statuscode 0, and the screen stays and resets ID_ORDER
        // to 0 and FROM_NAME to "".
        sp().edit().putInt("ID_ORDER", 7).putString("FROM_NAME", "old").commit();
        StartActivity a = start();
        assertTrue(!a.isFinishing());
        assertEquals(0, sp().getInt("ID_ORDER", -1));
        assertEquals("", sp().getString("FROM_NAME", null));

        // A fresh motorcycle order has status 1 on the stub, so the screen saves STATUS 1, opens
        // MonitorActivity and finishes.
        int id = call("upload_moto.php", "city", "Пермь").get("idorder").getAsInt();
        sp().edit().putInt("ID_ORDER", id).putString("TYPETRANS", "Мотоцикл").commit();
        a = start();
        assertEquals(MonitorActivity.class.getName(), started(a));
        assertEquals(1, sp().getInt("STATUS", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void driverInAppOpensOrderList() {
        // No await here: the driver's list is opened during creation, before any server answer.
        sp().edit().putBoolean("IN_APP", true).commit();
        StartActivity a = Robolectric.setupActivity(StartActivity.class);
        assertEquals("com.elrotix.mytaxi.activity.driver.OrderListActivity", started(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void offlineToastsAndFinishes() {
        offline();
        StartActivity a = Robolectric.setupActivity(StartActivity.class);
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        // The saved PHONE_ORDER prefills the dialog's phone field, as the next assertion shows.
        sp().edit().putString("PHONE_ORDER", "89001234567").commit();
        StartActivity a = start();
        a.findViewById(R.id.feedback).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        EditText phone = d.findViewById(R.id.phone);
        assertEquals("89001234567", phone.getText().toString());
        // The empty message is reported before the phone is looked at. A number starting with 79
        // is refused and one starting with 89 is accepted.
        d.findViewById(R.id.send).performClick();
        assertEquals("Введите сообщение", snackbar(a));
        ((EditText) d.findViewById(R.id.feedback_txt)).setText("Всё хорошо");
        phone.setText("79001234567");
        d.findViewById(R.id.send).performClick();
        assertEquals("Неправильный номер телефона", snackbar(a));
        phone.setText("89001234567");
        d.findViewById(R.id.send).performClick();
        // Sending goes over the network, so the dialog closes only after the REST stub answers.
        // Its feedback.php message is the text the snackbar then shows.
        await(() -> !d.isShowing());
        assertEquals("Спасибо, сообщение отправлено", snackbar(a));
    }

    @Test
    public void rideNowOpensTheFormOfTheChosenTransport() throws Exception {
        StartActivity a = start();
        // With no radio button touched, ride now opens the car form.
        a.findViewById(R.id.ride_now).performClick();
        assertEquals(CarActivity.class.getName(), started(a));
        assertEquals("Автомобиль", sp().getString("TYPETRANS", ""));
        assertEquals("Прямо сейчас", sp().getString("WHEN_RIDE", ""));
        a.findViewById(R.id.rb_moto).performClick();
        a.findViewById(R.id.ride_now).performClick();
        assertEquals(MotoActivity.class.getName(), started(a));
        assertEquals("Мотоцикл", sp().getString("TYPETRANS", ""));
    }

    /**
     * Ride later shows a date dialog and, once that is confirmed, a time dialog. Idling the main
     * looper after each confirm runs the posted work, so the time dialog exists and the chosen
     * time is applied before the caller asserts.
     */
    private void pick(StartActivity a, Calendar c, int hour, int minute) {
        a.findViewById(R.id.ride_later).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rideLaterRejectsAPastTime() throws Exception {
        StartActivity a = start();
        Calendar c = Calendar.getInstance();
        // Yesterday at 12:00 is always in the past, whatever the current time.
        c.add(Calendar.DAY_OF_MONTH, -1);
        pick(a, c, 12, 0);
        assertEquals("Неправильное время", snackbar(a));
        // Nothing was started after the refusal; started() gives null in that case.
        assertEquals(null, started(a));

        // Adding two days to yesterday gives tomorrow, so 9:05 is in the future.
        c.add(Calendar.DAY_OF_MONTH, 2);
        pick(a, c, 9, 5);
        assertEquals(CarActivity.class.getName(), started(a));
        // Calendar months count from 0, hence the +1; a month index of 2 is stored as 3. Hour and
        // minute are not zero-padded, so 9:05 is stored as "9:5".
        assertEquals(c.get(Calendar.DAY_OF_MONTH) + "." + (c.get(Calendar.MONTH) + 1) + "." + c.get(Calendar.YEAR) + " в 9:5",
                sp().getString("WHEN_RIDE", ""));
    }
}
