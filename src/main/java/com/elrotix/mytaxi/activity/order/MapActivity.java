/*
 * Shows an HTML map page in a WebView and links it to the app's shared preferences through a
 * JavaScript bridge. The INTENT_POINT extra picks the page: 3 loads route.html to confirm a route,
 * and any other value loads getpoint.html to pick a point. Page script calls the bridge getters to
 * read stored points and options. It calls chooseCoords to reverse-geocode a picked point through
 * restYa and save it, and confirmRoute to store distance and price and upload the order through
 * mRestService. A progress dialog covers the screen until the page calls hideProgress.
 */
package com.elrotix.mytaxi.activity.order;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.GeneratorYa;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.UploadCarReq;
import com.elrotix.mytaxi.network.req.UploadMotoReq;
import com.elrotix.mytaxi.network.res.GetAddressRes;
import com.elrotix.mytaxi.network.res.UploadCarRes;
import com.elrotix.mytaxi.network.res.UploadMotoRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapActivity extends AppCompatActivity {

    private WebView web;
    private SharedPreferences sp;
    private ProgressDialog mProgressDialog;
    /**
     * restYa, built by GeneratorYa, serves only the address lookup, while mRestService, built by
     * ServiceGenerator, serves the order uploads.
     */
    private RestService mRestService, restYa;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        mProgressDialog = new ProgressDialog(this, R.style.custom_dialog);
        // Not cancelable, so the dialog stays until the page script calls hideProgress.
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
        mProgressDialog.show();
        // The custom content view is set after show().
        mProgressDialog.setContentView(R.layout.progress_splash);

        sp = getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE);
        restYa = GeneratorYa.createService(RestService.class);
        mRestService = ServiceGenerator.createService(RestService.class);
        web = findViewById(R.id.web);
        web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        web.getSettings().setJavaScriptEnabled(true);
        // Exposes a WebAppInterface to page script as the object "Android", and only its
        // @JavascriptInterface methods are callable from the page.
        web.addJavascriptInterface(new WebAppInterface(), "Android");

        try {
            InputStream is;
            if (getIntent().getIntExtra("INTENT_POINT",0) == 3) {
                is = getAssets().open("route.html");
            } else {
                is = getAssets().open("getpoint.html");
            }
            // Sizes the buffer from available() and reads the whole asset in one read call before
            // turning it into text.
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String htmlText = new String(buffer);
            // Loads the HTML text with a base URL built from the package name, so the page runs
            // under that http origin.
            web.loadDataWithBaseURL("http://" + this.getPackageName() + ".ymapapp", htmlText, "text/html", "UTF-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Bridge that page script calls. Each getter returns the stored value, or 0 or an empty string
     * when the key is absent.
     */
    public class WebAppInterface {

        @JavascriptInterface
        public void showMessage(String toast) {
            Snackbar.make(web, toast, Snackbar.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public void hideProgress() {
            // Bridge calls arrive on a WebView background thread, so dismissing the dialog is
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss();
                }
            });
        }

        @JavascriptInterface
        public void chooseCoords(final float lon, final float lat) {
            // The page passes longitude first, but the query is built latitude first. Example: lon
            // 30.5 and lat 50.4 give "50.4,30.5".
            Call<GetAddressRes> call = restYa.getAddress("json", 1, lat + "," + lon);
            call.enqueue(new Callback<GetAddressRes>() {
                @Override
                public void onResponse(Call<GetAddressRes> call, Response<GetAddressRes> response) {
                    // A non-200 reply gives a null list, and that null flows through the next two
                    // lines to a null country.
                    List<GetAddressRes.FeatureMember> found = response.code()==200 ? response.body().response.geoObjectCollection.featureMember : null;
                    // Only the first geocoder result is used.
                    GetAddressRes.Country country = found == null || found.isEmpty() ? null : found.get(0).geoObject.metaDataProperty.geocoderMetaData.addressDetails.country;
                    GetAddressRes.AdministrativeArea area = country == null ? null : country.administrativeArea;
                    int point = getIntent().getIntExtra("INTENT_POINT",0);
                    // Point 2 needs only a country, while every other point also needs area,
                    // sub-area and locality, because cases 1 and 4 read the locality name.
                    // Example: point 1 with no administrativeArea shows "Bad request" and saves
                    // nothing.
                    if (country != null && (point == 2 || area != null && area.subAdministrativeArea != null && area.subAdministrativeArea.locality != null)) {
                        SharedPreferences.Editor ed = sp.edit();
                        switch (point) {
                            case 1:
                                ed.putString("CITY_ORDER", area.subAdministrativeArea.locality.localityName);
                                // LAST_X/LAST_Y are saved together with the point so that getLastX
                                // and getLastY return this spot next time.
                                ed.putFloat("LAST_X", lon);
                                ed.putFloat("LAST_Y", lat);
                                ed.putFloat("FROM_X", lon);
                                ed.putFloat("FROM_Y", lat);
                                ed.putString("FROM_NAME", country.addressLine);
                                break;
                            case 2:
                                ed.putFloat("LAST_X", lon);
                                ed.putFloat("LAST_Y", lat);
                                ed.putFloat("TO_X", lon);
                                ed.putFloat("TO_Y", lat);
                                ed.putString("TO_NAME", country.addressLine);
                                break;
                            case 4:
                                // Point 4 stores only the city name and no coordinates.
                                ed.putString("CITY_DRIVER", area.subAdministrativeArea.locality.localityName);
                                break;
                        }
                        ed.apply();
                        // Finishing returns to the screen that opened the map, and CarActivity
                        // reloads the names in onResume.
                        finish();
                    } else {
                        Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetAddressRes> call, Throwable t) {
                    Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void confirmRoute(float km, int sum) {
            SharedPreferences.Editor ed = sp.edit();
            // KM and SUM are saved first and then read back into the request below.
            ed.putFloat("KM",km);
            ed.putInt("SUM",sum);
            ed.apply();

            // The request type follows an exact match of TYPETRANS with a fixed string, and any
            // other value, including empty, goes the car way.
            if (sp.getString("TYPETRANS","").equals("Мотоцикл")) {
                Call<UploadMotoRes> call = mRestService.uploadMoto(new UploadMotoReq(
                        sp.getString("CITY_ORDER",""),
                        sp.getString("PHONE_ORDER",""),
                        sp.getString("FROM_NAME",""),
                        sp.getFloat("FROM_X",0),
                        sp.getFloat("FROM_Y",0),
                        sp.getString("TO_NAME",""),
                        sp.getFloat("TO_X",0),
                        sp.getFloat("TO_Y",0),
                        sp.getString("WHEN_RIDE",""),
                        sp.getInt("DAY_NIGHT",0),
                        sp.getInt("BACK",0),
                        sp.getString("BACK_NAME",""),
                        sp.getInt("TURBO",0),
                        sp.getString("TURBO_NAME",""),
                        sp.getString("GENDER",""),
                        sp.getInt("WEIGHT",0),
                        sp.getInt("HEIGHT",0),
                        sp.getString("HELMET",""),
                        sp.getFloat("KM",0),
                        sp.getInt("SUM",0)));
                call.enqueue(new Callback<UploadMotoRes>() {
                    @Override
                    public void onResponse(Call<UploadMotoRes> call, Response<UploadMotoRes> response) {
                        if (response.code()==200) {
                            // Beyond HTTP 200, the body code must be 101 for success, and only
                            // then are the order id and status saved.
                            if (response.body().code == 101) {
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putInt("ID_ORDER",response.body().idorder);
                                ed.putInt("STATUS",response.body().statuscode);
                                ed.apply();
                                Intent refresh = new Intent(MapActivity.this, MonitorActivity.class);
                                // NEW_TASK together with CLEAR_TASK starts MonitorActivity in a
                                // fresh task, so Back no longer leads to the order screens.
                                refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(refresh);
                                finish();
                            } else {
                                // Any other body code shows the server's own message.
                                Snackbar.make(web, response.body().message, Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadMotoRes> call, Throwable t) {
                        Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                    }
                });
            } else { // car
                // The car request sends the ZOO flag and label where the motorcycle request sends
                // turbo and rider fields.
                Call<UploadCarRes> call = mRestService.uploadCar(new UploadCarReq(
                        sp.getString("CITY_ORDER",""),
                        sp.getString("PHONE_ORDER",""),
                        sp.getString("FROM_NAME",""),
                        sp.getFloat("FROM_X",0),
                        sp.getFloat("FROM_Y",0),
                        sp.getString("TO_NAME",""),
                        sp.getFloat("TO_X",0),
                        sp.getFloat("TO_Y",0),
                        sp.getString("WHEN_RIDE",""),
                        sp.getInt("DAY_NIGHT",0),
                        sp.getInt("BACK",0),
                        sp.getString("BACK_NAME",""),
                        sp.getInt("ZOO",0),
                        sp.getString("ZOO_NAME",""),
                        sp.getFloat("KM",0),
                        sp.getInt("SUM",0)));
                call.enqueue(new Callback<UploadCarRes>() {
                    @Override
                    public void onResponse(Call<UploadCarRes> call, Response<UploadCarRes> response) {
                        if (response.code()==200) {
                            if (response.body().code == 101) {
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putInt("ID_ORDER",response.body().idorder);
                                ed.putInt("STATUS",response.body().statuscode);
                                ed.apply();
                                Intent refresh = new Intent(MapActivity.this, MonitorActivity.class);
                                refresh.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(refresh);
                                finish();
                            } else {
                                Snackbar.make(web, response.body().message, Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadCarRes> call, Throwable t) {
                        Snackbar.make(web, "Bad request", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        }

        @JavascriptInterface
        public float getFromX() {
            return sp.getFloat("FROM_X",0);
        }

        @JavascriptInterface
        public float getFromY() {
            return sp.getFloat("FROM_Y",0);
        }

        @JavascriptInterface
        public float getToX() {
            return sp.getFloat("TO_X",0);
        }

        @JavascriptInterface
        public float getToY() {
            return sp.getFloat("TO_Y",0);
        }

        @JavascriptInterface
        public String getTypetrans() {
            return sp.getString("TYPETRANS","");
        }

        @JavascriptInterface
        public String getWhenRide() {
            return sp.getString("WHEN_RIDE","");
        }

        @JavascriptInterface
        public int getDayNight() {
            return sp.getInt("DAY_NIGHT",0);
        }

        @JavascriptInterface
        public int getBack() {
            return sp.getInt("BACK",0);
        }

        @JavascriptInterface
        public String getBackName() {
            return sp.getString("BACK_NAME","");
        }

        @JavascriptInterface
        public int getZoo() {
            return sp.getInt("ZOO",0);
        }

        @JavascriptInterface
        public String getZooName() {
            return sp.getString("ZOO_NAME","");
        }

        @JavascriptInterface
        public int getTurbo() {
            return sp.getInt("TURBO",0);
        }

        @JavascriptInterface
        public String getTurboName() {
            return sp.getString("TURBO_NAME","");
        }

        @JavascriptInterface
        public String getGender() {
            return sp.getString("GENDER","");
        }

        @JavascriptInterface
        public String getFromName() {
            return sp.getString("FROM_NAME", "");
        }

        @JavascriptInterface
        public String getToName() {
            return sp.getString("TO_NAME", "");
        }

        @JavascriptInterface
        public float getLastX() {
            // The stored LAST_X is used only when both LAST_X and LAST_Y are nonzero. Example:
            // LAST_X 0 with LAST_Y 5 returns the fixed constant instead.
            return (sp.getFloat("LAST_X", 0) != 0 && sp.getFloat("LAST_Y", 0) != 0) ? sp.getFloat("LAST_X",0) : 58.014442f;
        }

        @JavascriptInterface
        public float getLastY() {
            // Uses the same both-nonzero test as getLastX, so the two always come from one source.
            return (sp.getFloat("LAST_X", 0) != 0 && sp.getFloat("LAST_Y", 0) != 0) ? sp.getFloat("LAST_Y",0) : 56.222454f;
        }

    }

}
