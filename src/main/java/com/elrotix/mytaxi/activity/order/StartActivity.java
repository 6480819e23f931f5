/*
 * Entry screen for placing an order. On creation it either forwards to the order list, when the
 * stored IN_APP flag is true, or asks the server for the status of the order saved in preferences.
 * Depending on the status code, it either clears the saved order and shows the ordering buttons,
 * or records the status and opens the monitor screen. Once the buttons are shown, the user can
 * pick a ride time through chained date and time pickers, send feedback through a dialog, or open
 * the driver login. The chosen ride time and transport type are saved to the same preferences file
 * before the next order screen starts.
 */
package com.elrotix.mytaxi.activity.order;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.activity.driver.LoginActivity;
import com.elrotix.mytaxi.activity.driver.OrderListActivity;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.FeedbackReq;
import com.elrotix.mytaxi.network.res.FeedbackRes;
import com.elrotix.mytaxi.network.res.GetStatusRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single click listener for the main buttons and for the buttons inside the feedback dialog,
 * dispatched by view id.
 */
public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Preferences file "FILE_NAME". It holds the order keys written here and read by the other
     * order screens.
     */
    private SharedPreferences sp;
    private RadioButton car, moto;
    private Button now, later, cancel, send;
    private TextView feedback, driver;
    private EditText phone, txtFeedback;
    private Dialog dialog;

    /**
     * Ride time text, built as "d.M.yyyy" by the date picker and extended with " в H:m" by the
     * time picker.
     */
    private String when;
    /**
     * Seed values for the pickers. Between the two pickers they also briefly hold the picked date
     * and time.
     */
    private int day, month, year, hour, minute;

    /**
     * Created only in checkOrderStatus. Listeners are attached only in loadUI, which runs after a
     * response from this service, so the service exists before the send button can be clicked.
     */
    private RestService mRestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        sp = getSharedPreferences("FILE_NAME", MODE_PRIVATE);
        // A true IN_APP flag skips the status check and replaces this screen with the order list.
        if (sp.getBoolean("IN_APP", false)) {
            startActivity(new Intent(StartActivity.this, OrderListActivity.class));
            finish();
        } else {
            checkOrderStatus();
        }
    }

    @Override
    public void onClick(View view) {
        // The network check runs before every button, including cancel, so without a connection
        // even the feedback dialog cannot be closed.
        if (CheckNetwork.inNetwork(StartActivity.this)) {
            switch (view.getId()) {
                case R.id.cancel:
                    dialog.dismiss();
                    break;
                case R.id.ride_now:
                    nextActivity("Прямо сейчас");
                    break;
                case R.id.ride_later:
                    // The date picker opens on today's date.
                    setToday();
                    showDialog(0);
                    break;
                case R.id.feedback:

                    // A new dialog is built on each click, and the dialog, phone and txtFeedback
                    // fields are rebound to it, so send and cancel act on the latest dialog.
                    dialog = new Dialog(this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.dialog_feedback);

                    phone = dialog.findViewById(R.id.phone);
                    txtFeedback = dialog.findViewById(R.id.feedback_txt);
                    cancel = dialog.findViewById(R.id.cancel);
                    send = dialog.findViewById(R.id.send);

                    // Prefills the phone number with the one saved for the order, or leaves it
                    // empty.
                    phone.setText(sp.getString("PHONE_ORDER", ""));

                    // Both dialog buttons come back to this same onClick, matched by R.id.cancel
                    // and R.id.send.
                    cancel.setOnClickListener(this);
                    send.setOnClickListener(this);

                    dialog.show();
                    break;
                case R.id.driver:
                    startActivity(new Intent(StartActivity.this, LoginActivity.class));
                    break;
                case R.id.send:

                    String feedbackStr = txtFeedback.getText().toString();
                    String phoneStr = phone.getText().toString();

                    // Holds the first two characters of the phone. They are read only when there
                    // are at least two, so charAt cannot go out of range.
                    String pref = "";

                    if (phoneStr.length() > 1) {
                        pref = pref + phoneStr.charAt(0) + phoneStr.charAt(1);
                    }

                    if(feedbackStr.isEmpty()) {
                        Snackbar.make(feedback, "Введите сообщение", Snackbar.LENGTH_SHORT).show();
                    }
                    else if(phoneStr.length() != 11 || !pref.equals("89")) {
                        Snackbar.make(feedback, "Неправильный номер телефона", Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        Call<FeedbackRes> call = mRestService.feedback(new FeedbackReq(phoneStr, feedbackStr));
                        call.enqueue(new Callback<FeedbackRes>() {
                            @Override
                            public void onResponse(Call<FeedbackRes> call, Response<FeedbackRes> resp) {
                                if (resp.code() == 200) {
                                    // Only server code 117 closes the dialog. The server's message
                                    // is shown either way, so on other codes the user can correct
                                    // the text and send again.
                                    if(resp.body().code == 117) {
                                        dialog.dismiss();
                                    }
                                    Snackbar.make(feedback, resp.body().message, Snackbar.LENGTH_SHORT).show();
                                } else {
                                    Snackbar.make(feedback, "Сообщение не отправлено", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<FeedbackRes> call, Throwable t) {
                                Snackbar.make(feedback, "Сообщение не отправлено", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;
            }
        } else {
            // The "now" button serves only as the Snackbar anchor. It is bound only after loadUI.
            Snackbar.make(now, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    private void checkOrderStatus() {
        if (CheckNetwork.inNetwork(StartActivity.this)) {

            mRestService = ServiceGenerator.createService(RestService.class);

            // If nothing is stored, the query uses "Автомобиль" and order id 0.
            Call<GetStatusRes> call = mRestService.getStatus(
                    sp.getString("TYPETRANS", "Автомобиль"),
                    sp.getInt("ID_ORDER", 0));

            call.enqueue(new Callback<GetStatusRes>() {
                @Override
                public void onResponse(Call<GetStatusRes> call, Response<GetStatusRes> response) {
                    if (response.code() == 200) {

                        // Statuses 0, 2 and 4 clear the saved order and show the ordering UI.
                        // Statuses 1 and 3 go to the monitor. Any other value, a non-200 reply or
                        // a failure closes the screen with a toast.
                        if (response.body().statuscode == 0 || response.body().statuscode == 2 || response.body().statuscode == 4) {
                            clearSP();
                            loadUI();

                        } else if (response.body().statuscode == 1 || response.body().statuscode == 3) {

                            // The status is saved before the monitor screen starts so that screen
                            // can read it from preferences.
                            SharedPreferences.Editor e = sp.edit();
                            e.putInt("STATUS", response.body().statuscode);
                            e.apply();
                            startActivity(new Intent(StartActivity.this, MonitorActivity.class));
                            finish();

                        } else {
                            Toast.makeText(StartActivity.this, "Check status error", Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        Toast.makeText(StartActivity.this, "Status not checked", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<GetStatusRes> call, Throwable t) {
                    Toast.makeText(StartActivity.this, "Fail status", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        } else {
            Toast.makeText(StartActivity.this, "No network connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Resets every order-related key to an empty or zero value, so a new order starts from a blank
     * state. apply writes the values asynchronously.
     */
    private void clearSP() {

        SharedPreferences.Editor e = sp.edit();
        e.putString("TYPETRANS", "");
        e.putInt("ID_ORDER", 0);
        e.putInt("STATUS", 0);
        e.putString("CITY_ORDER", "");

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

        e.apply();
    }

    private void loadUI() {
        // Inflates the layout again and binds the views. Until this runs, the buttons shown by
        // onCreate have no listeners and clicks do nothing.
        setContentView(R.layout.activity_start);

        car = findViewById(R.id.rb_car);
        moto = findViewById(R.id.rb_moto);
        now = findViewById(R.id.ride_now);
        later = findViewById(R.id.ride_later);
        feedback = findViewById(R.id.feedback);
        driver = findViewById(R.id.driver);

        now.setOnClickListener(this);
        later.setOnClickListener(this);
        feedback.setOnClickListener(this);
        driver.setOnClickListener(this);
    }

    /**
     * Loads the current date and time into the picker fields. The month is 0-based, as Calendar
     * returns it.
     */
    private void setToday() {

        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        day = today.get(Calendar.DAY_OF_MONTH);
        hour = today.get(Calendar.HOUR_OF_DAY);
        minute = today.get(Calendar.MINUTE);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 creates the date picker. Any other id creates a 24-hour time picker seeded from the
        // current fields.
        if (id == 0)
            return new DatePickerDialog(this, R.style.DatePicker, dateSetListener, year, month, day);
        else
            return new TimePickerDialog(this, R.style.DatePicker, timeSetListener, hour, minute, true);
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int d) {
            year = y;
            // DatePicker months are 0-based, but the "d.M.yyyy" pattern in checkTime reads 1-based
            // months. So picking 5 March gives m = 2 and when = "5.3.2024"-style text with month
            // 3.
            month = m + 1;
            day = d;
            when = day + "." + month + "." + year;
            // Resets the fields to now, so the time picker opens at the current time. The picked
            // date is already kept in when.
            setToday();
            showDialog(1);
        }
    };

    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int h, int m) {
            hour = h;
            minute = m;

            // The ride must be strictly later than the current minute. For example, when "5.3.yyyy
            // 14:30" checked at 14:30 gives 0 and is rejected, while 14:31 gives 60000 and is
            // accepted.
            if (checkTime(when + " " + hour + ":" + minute) > 0) {
                when = when + " в " + hour + ":" + minute;
                setToday();
                // The fields are reset to now before leaving, so the next use of the pickers
                // starts from the current time.
                nextActivity(when);
            } else {
                Snackbar.make(now, "Неправильное время", Snackbar.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Returns the event time minus the current time in milliseconds. The current time is formatted
     * with the same pattern first, so seconds are dropped and both values are compared at minute
     * precision. If parsing fails, it returns 0, which the caller treats as an invalid time.
     */
    private long checkTime(String time_event) {

        long dif = 0;
        // Single-letter fields accept values without zero padding, such as "5.3.yyyy 9:5", which
        // matches how when is built from plain ints.
        SimpleDateFormat sdf = new SimpleDateFormat("d.M.yyyy H:m", Locale.getDefault());
        String cur = sdf.format(System.currentTimeMillis());

        try {
            Date eventDate = sdf.parse(time_event);
            Date curDate = sdf.parse(cur);
            dif = eventDate.getTime() - curDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dif;
    }

    /**
     * Saves the ride time and transport type, then opens the car or motorcycle screen. This screen
     * is not finished, so going back returns here.
     */
    private void nextActivity(String when) {

        SharedPreferences.Editor e = sp.edit();
        e.putString("WHEN_RIDE", when);
        Intent intent;

        if (moto.isChecked()) {
            e.putString("TYPETRANS", "Мотоцикл");
            intent = new Intent(StartActivity.this, MotoActivity.class);
        } else {
            e.putString("TYPETRANS", "Автомобиль");
            intent = new Intent(StartActivity.this, CarActivity.class);
        }
        e.apply();
        startActivity(intent);

    }

}
