package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

public class StartActivityTest extends StubTest {

    private StartActivity start() throws Exception {
        final StartActivity a = Robolectric.setupActivity(StartActivity.class);
        await(() -> a.isFinishing() || a.findViewById(R.id.ride_now).hasOnClickListeners());
        return a;
    }

    @Test
    public void routesBySavedOrder() throws Exception {
        sp().edit().putInt("ID_ORDER", 7).putString("FROM_NAME", "old").commit();
        StartActivity a = start();
        assertTrue(!a.isFinishing());
        assertEquals(0, sp().getInt("ID_ORDER", -1));
        assertEquals("", sp().getString("FROM_NAME", null));

        JsonObject order = new JsonObject();
        order.addProperty("city", "Пермь");
        int id = server.answer("upload_moto.php", new HashMap<String, String>(), order).get("idorder").getAsInt();
        sp().edit().putInt("ID_ORDER", id).putString("TYPETRANS", "Мотоцикл").commit();
        a = start();
        assertEquals(MonitorActivity.class.getName(), started(a));
        assertEquals(1, sp().getInt("STATUS", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void driverInAppOpensOrderList() {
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
}
