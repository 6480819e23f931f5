/*
 * Shows an order stored in the "FILE_NAME" preferences, checks its status on the server and lets
 * the user refresh, call the assigned driver or cancel. onCreate fills the order details from
 * those preferences and starts a driver count. onResume, the fab and the cancel button all go
 * through getOrderStatus, and only its flags differ. Cancelling is two steps: a status check
 * first, and changeOrderStatus only if the server still reports status 1. Status codes 0, 2 and 4
 * from the check, or code 102 after a cancel, wipe the order keys through clearSP and return to
 * StartActivity.
 */
package com.elrotix.mytaxi.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.ChangeStatusReq;
import com.elrotix.mytaxi.network.res.ChangeStatusRes;
import com.elrotix.mytaxi.network.res.CountDriversRes;
import com.elrotix.mytaxi.network.res.GetStatusRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MonitorActivity extends AppCompatActivity implements View.OnClickListener {

    private RestService mRestService;

    private SharedPreferences sp;

    private CardView driver;
    private TextView
            name,
            transport,
            color,
            number,
            phone;
    private RelativeLayout
            rl_call;

    private TextView// статус и инфо
            whenride,
            fromname,
            toname,
            back,
            zoo,
            km,
            sum,
            turbo,
            passenger,
            helmet,
            info,
            wait;
    private TextView
            typetrans;

    private Button
            cancel;

    private FloatingActionButton fab;

    /**
     * Last statuscode received in getOrderStatus; it is saved to preferences under STATUS only
     * when it equals 1.
     */
    private int status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor);

        sp = getSharedPreferences("FILE_NAME", MODE_PRIVATE);

        mRestService = ServiceGenerator.createService(RestService.class);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(this);

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        // инфо о выбранном заказе
        typetrans = findViewById(R.id.typetrans);

        whenride = findViewById(R.id.whenride);

        fromname = findViewById(R.id.fromname);
        toname = findViewById(R.id.toname);

        back = findViewById(R.id.back);
        zoo = findViewById(R.id.zoo);
        km = findViewById(R.id.km);
        sum = findViewById(R.id.sum);

        // Missing keys show empty text, and SUM falls back to -1, so an order with no stored sum
        // reads "~ -1 руб.".
        typetrans.setText(sp.getString("TYPETRANS",""));

        whenride.setText(sp.getString("WHEN_RIDE",""));

        fromname.setText("Отсюда: " + sp.getString("FROM_NAME",""));
        toname.setText("Сюда: " + sp.getString("TO_NAME",""));

        back.setText(sp.getString("BACK_NAME",""));
        zoo.setText(sp.getString("ZOO_NAME",""));
        // The float is printed as Java formats it, so a stored 12.5 becomes "12.5 км" and a
        // missing value "0.0 км".
        km.setText(sp.getFloat("KM",0) + " км");
        sum.setText("~ " + sp.getInt("SUM",-1) + " руб.");
        // если заказ для мотоцикла
        if(sp.getString("TYPETRANS","").equals("Мотоцикл")) {

            turbo = findViewById(R.id.turbo);
            passenger = findViewById(R.id.passenger);
            helmet = findViewById(R.id.helmet);

            turbo.setText(sp.getString("TURBO_NAME",""));
            // With GENDER "Мужчина", WEIGHT 80 and HEIGHT 180 this reads "Мужчина: 80 кг, 180 см".
            passenger.setText(sp.getString("GENDER","")+ ": " + sp.getInt("WEIGHT",0) + " кг, "
                    + sp.getInt("HEIGHT",0) + " см");
            helmet.setText(sp.getString("HELMET",""));

            // Motorcycle orders hide the zoo row and show the turbo, passenger and helmet rows in
            // its place.
            zoo.setVisibility(View.GONE);
            turbo.setVisibility(View.VISIBLE);
            passenger.setVisibility(View.VISIBLE);
            helmet.setVisibility(View.VISIBLE);
        }


        info = findViewById(R.id.info);
        wait = findViewById(R.id.wait);

        // The count callback writes to info and wait, so both must be looked up before this
        // request is sent.
        countDrivers();

        driver = findViewById(R.id.card_driver);
        name = findViewById(R.id.name);
        transport = findViewById(R.id.transport);
        color = findViewById(R.id.color);
        number = findViewById(R.id.number);
        phone = findViewById(R.id.phone);
        rl_call = findViewById(R.id.call);
        rl_call.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing finishIntent true makes a missing network, a non-200 reply, a failed call or an
        // unknown status close this screen, while the fab and cancel calls leave it open.
        getOrderStatus(true,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fab : {
                getOrderStatus(false,false);
            }break;

            case R.id.call : {
                // позвонить водителю
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                // The number comes from the phone field, which only the status-3 branch fills, and
                // that is also the only branch that shows rl_call.
                callIntent.setData(Uri.parse("tel:" + phone.getText().toString()));
                startActivity(callIntent);
            } break;

            case R.id.cancel : {

                // Cancelling starts with a status check, and the change request goes out only if
                // that check returns status 1.
                getOrderStatus(false, true);
            } break;
        }
    }

    /**
     * Asks for the number of drivers matching the stored TYPETRANS and CITY_ORDER. A non-200 reply
     * or a failed call changes nothing on screen.
     */
    private void countDrivers(){
        Call<CountDriversRes> call = mRestService.countDrivers(
                sp.getString("TYPETRANS",""),
                sp.getString("CITY_ORDER",""));
        call.enqueue(new Callback<CountDriversRes>() {
            @Override
            public void onResponse(Call<CountDriversRes> call, Response<CountDriversRes> response) {
                if(response.code() == 200){
                    int count = response.body().count;

                    info.setText("Водителей в вашем городе: " + count);

                    // A count of zero leaves wait's visibility as it was, and nothing here hides
                    // it.
                    if (count > 0) {
                        wait.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<CountDriversRes> call, Throwable t) {

            }
        });
    }

    /**
     * finishIntent closes the activity on any error path, and cancelIntent triggers
     * changeOrderStatus, but only from the status-1 branch. Without a network, no request is sent.
     */
    private void getOrderStatus(final boolean finishIntent, final boolean cancelIntent){

        if(CheckNetwork.inNetwork(this)) {

            Call<GetStatusRes> call = mRestService.getStatus(
                    sp.getString("TYPETRANS", ""),
                    sp.getInt("ID_ORDER", 0));
            call.enqueue(new Callback<GetStatusRes>() {
                @Override
                public void onResponse(Call<GetStatusRes> call, Response<GetStatusRes> response) {

                    if (response.code() == 200) {

                        Snackbar.make(fab, "Информация о заказе обновлена", Snackbar.LENGTH_SHORT).show();

                        status = response.body().statuscode;

                        // These three codes end the order. The stored order keys are reset,
                        // StartActivity is opened and this screen is finished, whatever the flags
                        // are.
                        if (status == 0 || status == 2 || status == 4) {

                            clearSP();
                            startActivity(new Intent(MonitorActivity.this, StartActivity.class));
                            finish();

                        } else if (status == 1) {

                            // Status 1 saves the status, refreshes the driver count, shows cancel
                            // and hides the driver card and call row.
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putInt("STATUS", status);
                            editor.apply();

                            countDrivers();

                            cancel.setVisibility(View.VISIBLE);
                            driver.setVisibility(View.GONE);
                            rl_call.setVisibility(View.GONE);

                            // This is the only place cancelIntent has an effect, so pressing
                            // cancel under any other status just applies that status's branch.
                            if (cancelIntent)
                                changeOrderStatus();

                        } else if(status == 3) {

                            Snackbar.make(fab, "Отмена заказа по телефону", Snackbar.LENGTH_SHORT).show();
                            // Status 3 shows the reply's minutes, hides wait and cancel, and fills
                            // the driver card from the same reply.
                            info.setText("Примерное время ожидания: " + response.body().minutes + " мин.");
                            wait.setVisibility(View.GONE);
                            cancel.setVisibility(View.GONE);

                            driver.setVisibility(View.VISIBLE);
                            rl_call.setVisibility(View.VISIBLE);

                            name.setText(response.body().name);
                            transport.setText(response.body().transport);
                            color.setText(response.body().color);
                            number.setText(response.body().number);
                            phone.setText(response.body().phone);

                        } else {
                            // Any other status code ends here, and the screen closes only on the
                            // onResume path.
                            Toast.makeText(MonitorActivity.this, "Error", Toast.LENGTH_SHORT).show();

                            if (finishIntent) finish();
                        }
                    } else {
                        Toast.makeText(MonitorActivity.this, "Bad request", Toast.LENGTH_SHORT).show();

                        if (finishIntent) finish();
                    }

                }

                @Override
                public void onFailure(Call<GetStatusRes> call, Throwable t) {
                    Toast.makeText(MonitorActivity.this, "Bad request", Toast.LENGTH_SHORT).show();
                    if(finishIntent) finish();
                }
            });

        }else{
            Toast.makeText(this,"No network connection", Toast.LENGTH_SHORT).show();
            if(finishIntent) finish();
        }
    }

    /**
     * Sends the stored type and order id with the value 2. Only a 200 reply whose body code is 102
     * clears the order and leaves for StartActivity. Every other outcome, including no network,
     * only shows a Snackbar and keeps this screen open.
     */
    private void changeOrderStatus(){
        if(CheckNetwork.inNetwork(this)) {
            Call<ChangeStatusRes> call = mRestService.changeStatus(new ChangeStatusReq(
                    sp.getString("TYPETRANS", ""),
                    sp.getInt("ID_ORDER", 0),
                    2));
            call.enqueue(new Callback<ChangeStatusRes>() {
                @Override
                public void onResponse(Call<ChangeStatusRes> call, Response<ChangeStatusRes> response) {


                    if (response.code() == 200) {

                        if (response.body().code == 102) {

                            clearSP();
                            cancel.setVisibility(View.VISIBLE);
                            startActivity(new Intent(MonitorActivity.this, StartActivity.class));
                            finish();

                        } else {

                            Snackbar.make(fab, "Заказ не найден", Snackbar.LENGTH_SHORT).show();

                        }
                    } else {

                        Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();

                    }

                }

                @Override
                public void onFailure(Call<ChangeStatusRes> call, Throwable t) {
                    Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();
                }
            });
        }else{
            Snackbar.make(fab, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Overwrites each order key with an empty string or zero rather than removing it, so later
     * reads get these values instead of their defaults. PHONE_ORDER is not among them, so a phone
     * number entered earlier is still stored.
     */
    private void clearSP(){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("TYPETRANS","");
        editor.putInt("ID_ORDER",0);
        editor.putInt("STATUS",0);
        editor.putString("CITY_ORDER","");
        editor.putString("FROM_NAME", "");
        editor.putFloat("FROM_X",0f);
        editor.putFloat("FROM_Y",0f);
        editor.putString("TO_NAME", "");
        editor.putFloat("TO_X",0f);
        editor.putFloat("TO_Y",0f);
        editor.putString("WHEN_RIDE","");
        editor.putInt("DAY_NIGHT",0);
        editor.putInt("BACK",0);
        editor.putString("BACK_NAME","");
        editor.putInt("ZOO",0);
        editor.putString("ZOO_NAME","");
        editor.putInt("TURBO",0);
        editor.putString("TURBO_NAME","");
        editor.putString("GENDER","");
        editor.putInt("WEIGHT",0);
        editor.putInt("HEIGHT",0);
        editor.putString("HELMET","");
        editor.putFloat("KM",0f);
        editor.putInt("SUM",0);
        editor.putInt("ID_DRIVER_IN_ORDER",0);
        editor.putInt("MINUTES",0);
        editor.apply();
    }
}
