/*
 * Checks MapActivity, which loads an HTML page into a WebView and gives it a WebAppInterface named
 * "Android". open() starts the activity with an INTENT_POINT and checks the page title.
 * chooseCoords asks the geocoder for the place and saves the name, city and coordinates under keys
 * set by the point: 1 for the start, 2 for the end, 4 for the driver's city. Point 3 shows the
 * route, and confirmRoute places an order of the saved TYPETRANS kind on the REST stub and opens
 * MonitorActivity.
 */
package com.elrotix.mytaxi.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stub.StubServer;

public class MapActivityTest extends StubTest {

    private MapActivity map;

    /** Opens MapActivity and returns the object the page sees as "Android". */
    private MapActivity.WebAppInterface open(int point, String page) {
        // The point number goes in as the INTENT_POINT extra, which the activity reads to choose
        // the page and the keys.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("INTENT_POINT", point);
        map = Robolectric.buildActivity(MapActivity.class, i).setup().get();
        WebView web = map.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<title>" + page + "</title>"));
        // The interface object is taken from the WebView's shadow, so tests call it as the page
        // would.
        return (MapActivity.WebAppInterface) shadowOf(web).getJavascriptInterface("Android");
    }

    @Test
    public void pickedPointsAreGeocodedAndSaved() throws Exception {
        MapActivity.WebAppInterface android = open(1, "Точка");
        // The loaded page hides the progress dialog from the bridge's own thread.
        final Throwable[] thrown = new Throwable[1];
        // Calling hideProgress off the main thread must not throw, and the dialog must still close
        // once the main looper runs.
        Thread bridge = new Thread(android::hideProgress);
        bridge.setUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, thrown[0]);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        assertEquals(58.014442f, android.getLastX(), 0);
        // Point 1 saves CITY_ORDER, FROM_NAME and FROM_X/Y, and also LAST_X/Y for the next map
        // opening.
        android.chooseCoords(58.0f, 56.3f);
        await(() -> map.isFinishing());
        assertEquals("Пермь", sp().getString("CITY_ORDER", ""));
        assertTrue(sp().getString("FROM_NAME", "").startsWith("Россия, Пермь, точка 58.00000, 56.30000"));
        assertEquals(58.0f, sp().getFloat("FROM_X", 0), 0);
        assertEquals(56.3f, sp().getFloat("FROM_Y", 0), 0);
        assertEquals(58.0f, sp().getFloat("LAST_X", 0), 0);
        assertEquals(56.3f, sp().getFloat("LAST_Y", 0), 0);

        android = open(4, "Точка");
        // Point 4 saves only the driver's city.
        android.chooseCoords(55.8f, 49.1f);
        await(() -> map.isFinishing());
        assertEquals("Казань", sp().getString("CITY_DRIVER", ""));
    }

    /**
     * Read by the custom geocoder at each request, so the test can change the reply between picks.
     */
    private String reply;

    @Test
    public void pointWithoutCityIsRefused() throws Exception {
        // Answers every path with reply. GeneratorYa reads mytaxi.geocoder at each call, so the
        // maps opened below use this server.
        StubServer geocoder = new StubServer() {
            @Override
            public JsonObject answer(String path, Map<String, String> query, JsonObject body) {
                return new JsonParser().parse(reply).getAsJsonObject();
            }
        };
        System.setProperty("mytaxi.geocoder", geocoder.start(0));
        // A city with no sub-administrative level, as a federal city is given.
        reply = "{\"response\":{\"GeoObjectCollection\":{\"featureMember\":[{\"GeoObject\":{\"metaDataProperty\":{\"GeocoderMetaData\":"
                + "{\"AddressDetails\":{\"Country\":{\"AddressLine\":\"Россия, Москва\",\"AdministrativeArea\":"
                + "{\"AdministrativeAreaName\":\"Москва\",\"Locality\":{\"LocalityName\":\"Москва\"}}}}}}}}]}}}";
        // Point 4 needs a city below the administrative area, so this reply is refused and
        // CITY_DRIVER stays empty.
        open(4, "Точка").chooseCoords(55.75f, 37.62f);
        await(() -> "Bad request".equals(snackbar(map)));
        assertTrue(!map.isFinishing());
        assertEquals("", sp().getString("CITY_DRIVER", ""));
        // Point 2 accepts the same reply and saves its AddressLine as TO_NAME.
        open(2, "Точка").chooseCoords(55.75f, 37.62f);
        await(() -> map.isFinishing());
        assertEquals("Россия, Москва", sp().getString("TO_NAME", ""));

        reply = "{\"response\":{\"GeoObjectCollection\":{\"featureMember\":[]}}}";
        // A reply with no featureMember entries is refused for point 1 as well.
        open(1, "Точка").chooseCoords(40f, -30f);
        await(() -> "Bad request".equals(snackbar(map)));
        assertTrue(!map.isFinishing());
        // StubTest stops only its own servers, so this one is stopped here.
        geocoder.stop();
    }

    /**
     * Saves a complete order as CarActivity and MapActivity would. confirmRoute then passes the km
     * and the sum.
     */
    private void confirm(String typetrans) throws Exception {
        sp().edit().putString("TYPETRANS", typetrans).putString("CITY_ORDER", "Пермь").putString("PHONE_ORDER", "89001234567")
                .putString("FROM_NAME", "A").putFloat("FROM_X", 58f).putFloat("FROM_Y", 56.2f)
                .putString("TO_NAME", "B").putFloat("TO_X", 58.1f).putFloat("TO_Y", 56.3f).commit();
        open(3, "Маршрут").confirmRoute(12.5f, 350);
        await(() -> map.isFinishing());
        assertEquals(MonitorActivity.class.getName(), started(map));
        // The new order is saved with STATUS 1, and SUM holds confirmRoute's second argument, 350.
        assertEquals(1, sp().getInt("STATUS", 0));
        assertEquals(350, sp().getInt("SUM", 0));
    }

    @Test
    public void confirmedRoutePlacesCarOrder() throws Exception {
        confirm("Автомобиль");
        // A car order goes to the car list as order 1, with the saved city.
        assertEquals(1, sp().getInt("ID_ORDER", 0));
        assertEquals("Пермь", call("get_car_list.php", "city", "Пермь")
                .getAsJsonArray("orders").get(0).getAsJsonObject().get("city").getAsString());
    }

    @Test
    public void confirmedRoutePlacesMotoOrder() throws Exception {
        confirm("Мотоцикл");
        // The same confirm with Мотоцикл places the order in the moto list instead.
        assertEquals(1, call("get_moto_list.php", "city", "Пермь")
                .getAsJsonArray("orders").size());
    }
}
