/*
 * Shows the order the driver has taken and lets the driver dial the customer, complete the order
 * or cancel it, reading every detail from the "FILE_NAME" shared preferences. onCreate fills the
 * views from stored keys and wires one click handler. onClick sends the complete and cancel
 * actions, after a network check, to completeOrder or cancelOrder, and each of these sends one
 * asynchronous RestService request. On its expected success code each path calls clearSP to reset
 * the stored order keys, then opens OrderListActivity and finishes this screen, so the preferences
 * are the state this screen shares with the others.
 */
package com.elrotix.mytaxi.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.CancelOrderReq;
import com.elrotix.mytaxi.network.req.ChangeStatusReq;
import com.elrotix.mytaxi.network.res.CancelOrderRes;
import com.elrotix.mytaxi.network.res.ChangeStatusRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderOperateActivity extends AppCompatActivity implements View.OnClickListener {

    private SharedPreferences sp;

    private RestService mRestService;

    /**
     * turbo, passenger and helmet are looked up only for motorcycle orders in onCreate, so they
     * stay null for any other transport type and must not be touched outside that branch.
     */
    private TextView whenride, fromname, toname, back, zoo, turbo, passenger, helmet, km, sum, phone;
    private RelativeLayout call;
    private TextView cancel;
    private Button complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_operate);

        sp = getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE);

        mRestService = ServiceGenerator.createService(RestService.class);

        whenride = findViewById(R.id.whenride);
        fromname = findViewById(R.id.fromname);
        toname = findViewById(R.id.toname);
        back = findViewById(R.id.back);
        zoo = findViewById(R.id.zoo);
        km = findViewById(R.id.km);
        sum = findViewById(R.id.sum);
        phone = findViewById(R.id.phone);

        call = findViewById(R.id.call);
        cancel = findViewById(R.id.cancel);
        complete = findViewById(R.id.complete);

        whenride.setText(sp.getString("WHEN_RIDE", ""));
        fromname.setText("Отсюда: " + sp.getString("FROM_NAME", ""));
        toname.setText("Сюда: " + sp.getString("TO_NAME", ""));
        back.setText(sp.getString("BACK_NAME", ""));
        zoo.setText(sp.getString("ZOO_NAME", ""));
        // The float is concatenated as is, so a stored 12.5 shows as "12.5 км"; the int sum below
        // shows, for example, as "~ 350 руб.".
        km.setText(sp.getFloat("KM", 0) + " км");
        sum.setText("~ " + sp.getInt("SUM", 0) + " руб.");
        phone.setText(sp.getString("PHONE_ORDER", ""));

        // For the motorcycle type the zoo line is hidden and the three motorcycle-only lines are
        // filled and shown; every other type keeps the layout's default visibility.
        if (sp.getString("TYPETRANS", "").equals("Мотоцикл")) {
            turbo = findViewById(R.id.turbo);
            passenger = findViewById(R.id.passenger);
            helmet = findViewById(R.id.helmet);

            turbo.setText(sp.getString("TURBO_NAME", ""));
            // With weight 60 and height 170 this shows the stored gender text followed by ": 60
            // кг, 170 см".
            passenger.setText(sp.getString("GENDER", "") + ": " + sp.getInt("WEIGHT", 0) + " кг, " + sp.getInt("HEIGHT", 0) + " см");
            helmet.setText(sp.getString("HELMET", ""));

            zoo.setVisibility(View.GONE);
            turbo.setVisibility(View.VISIBLE);
            passenger.setVisibility(View.VISIBLE);
            helmet.setVisibility(View.VISIBLE);
        }

        call.setOnClickListener(this);
        cancel.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Dialing only opens the dialer with the displayed number, so it has no network check,
            // unlike the two order actions below.
            case R.id.call:
                Intent call = new Intent(Intent.ACTION_DIAL);
                call.setData(Uri.parse("tel:" + phone.getText().toString()));
                startActivity(call);
                break;
            case R.id.complete:
                // Without a connection no request is made; this message, like every message on
                // this screen, is anchored to the complete button.
                if (CheckNetwork.inNetwork(this)) completeOrder();
                else Snackbar.make(complete, "No network connection", Snackbar.LENGTH_SHORT).show();
                break;
            case R.id.cancel:
                if (CheckNetwork.inNetwork(this)) cancelOrder();
                else Snackbar.make(complete, "No network connection", Snackbar.LENGTH_SHORT).show();
                break;
        }
    }

    private void completeOrder() {
        // TIME_CANCEL is compared in seconds, hence the millisecond clock divided by 1000;
        // completion is allowed only once the current second is past it, and a missing key
        // (default 0) lets it through at once.
        if (System.currentTimeMillis() / 1000L > sp.getLong("TIME_CANCEL", 0)) {
            // Asks the server to set the stored order, with the stored transport type, to status
            // value 4.
            Call<ChangeStatusRes> call = mRestService.changeStatus(new ChangeStatusReq(
                    sp.getString("TYPETRANS", ""),
                    sp.getInt("ID_ORDER", 0),
                    4
            ));
            call.enqueue(new Callback<ChangeStatusRes>() {
                @Override
                public void onResponse(Call<ChangeStatusRes> call, Response<ChangeStatusRes> response) {
                    if (response.code() == 200) {
                        // Only body code 102 counts as completed; any other body code is reported
                        // as order not found.
                        if (response.body().code == 102) {
                            // Preferences are reset before the list opens, so the next screen
                            // already sees no taken order.
                            clearSP();
                            startActivity(new Intent(OrderOperateActivity.this, OrderListActivity.class));
                            finish();
                        } else
                            Snackbar.make(complete, "Заказ не найден", Snackbar.LENGTH_SHORT).show();
                    } else
                        Snackbar.make(complete, "Bad request", Snackbar.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ChangeStatusRes> call, Throwable t) {
                    Snackbar.make(complete, "Bad request", Snackbar.LENGTH_SHORT).show();
                }
            });

        } else {
            // Remaining whole minutes, rounded up by the +1: with 90 s left, 90/60 = 1 and the
            // message shows 2; with exactly 120 s left, 120/60 = 2 and it shows 3.
            long min = (sp.getLong("TIME_CANCEL", 0) - System.currentTimeMillis() / 1000L) / 60;
            Snackbar.make(complete, "Завершить заказ можно через " + (min + 1) + " мин.", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void cancelOrder() {
        // Sends the stored type and order id with the fixed values 1, 0 and 0; unlike
        // completeOrder, no waiting time is checked here.
        Call<CancelOrderRes> call = mRestService.cancelOrder(new CancelOrderReq(
                sp.getString("TYPETRANS", ""),
                sp.getInt("ID_ORDER", 0),
                1,
                0, 0
        ));
        call.enqueue(new Callback<CancelOrderRes>() {
            @Override
            public void onResponse(Call<CancelOrderRes> call, Response<CancelOrderRes> response) {
                if (response.code() == 200) {
                    // Body code 114 is the success case; for any other code the server's own
                    // message is shown.
                    if (response.body().code == 114) {
                        clearSP();
                        startActivity(new Intent(OrderOperateActivity.this, OrderListActivity.class));
                        finish();
                    } else {
                        Snackbar.make(complete, response.body().message, Snackbar.LENGTH_SHORT).show();
                    }
                } else
                    Snackbar.make(complete, "Bad request", Snackbar.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CancelOrderRes> call, Throwable t) {
                Snackbar.make(complete, "Bad request", Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resets every order key to the same default the getters in onCreate fall back to and sets
     * TAKE_ORDER to false; TIME_CANCEL goes back to 0, so the waiting check in completeOrder
     * starts fresh for a later order.
     */
    private void clearSP() {
        SharedPreferences.Editor e = sp.edit();

        e.putBoolean("TAKE_ORDER", false);

        e.putInt("ID_ORDER", 0);
        e.putInt("STATUS", 0);
        e.putString("CITY_ORDER", "");
        e.putString("PHONE_ORDER", "");
        e.putString("FROM_NAME", "");
        e.putFloat("FROM_X", 0);
        e.putFloat("FROM_Y", 0);
        e.putString("TO_NAME", "");
        e.putFloat("TO_X", 0);
        e.putFloat("TO_Y", 0);
        e.putString("WHEN_RIDE", "");
        e.putInt("DAY_NIGHT", 0);

        e.putInt("BACK", 0);
        e.putString("BACK_NAME", "");
        e.putInt("ZOO", 0);
        e.putString("ZOO_NAME", "");

        e.putInt("TURBO", 0);
        e.putString("TURBO_NAME", "");
        e.putString("GENDER", "");
        e.putInt("WEIGHT", 0);
        e.putInt("HEIGHT", 0);
        e.putString("HELMET", "");
        e.putFloat("KM", 0);
        e.putInt("SUM", 0);
        e.putInt("ID_DRIVER_IN_ORDER", 0);

        e.putInt("MINUTES", 0);
        e.putLong("TIME_CANCEL", 0);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the activity started right after this call already reads the cleared values.
        e.apply();
    }
}
