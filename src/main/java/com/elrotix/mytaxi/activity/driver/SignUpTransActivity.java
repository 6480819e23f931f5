/*
 * Collects the vehicle details for driver sign-up and sends them together with the personal
 * details that SignUpActivity stored under the REG_* keys. A tap on the sign-up button validates
 * transport, color and plate in that order and takes the transport type from the radio buttons. It
 * then posts everything in one RestService request. On body code 111 the REG_* keys are cleared,
 * the server message is shown as a toast and StartActivity opens in a fresh task, so no sign-up
 * screen remains on the back stack.
 */
package com.elrotix.mytaxi.activity.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.activity.order.StartActivity;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.SignUpReq;
import com.elrotix.mytaxi.network.res.SignUpRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpTransActivity extends AppCompatActivity implements View.OnClickListener {

    private RestService mRestService;

    private SharedPreferences sp;

    /**
     * Only moto is ever read; car needs no check because the type defaults to the car string.
     */
    private RadioButton car, moto;
    private EditText transport, color, number;
    private Button signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_trans);

        mRestService = ServiceGenerator.createService(RestService.class);

        sp = getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE);

        car = findViewById(R.id.rb_car);
        moto = findViewById(R.id.rb_moto);

        transport = findViewById(R.id.transport);
        color = findViewById(R.id.color);
        number = findViewById(R.id.number);

        signup = findViewById(R.id.signup);

        signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a connection the tap does nothing and no message is shown.
        if (CheckNetwork.inNetwork(this))
            switch (v.getId()) {
                case R.id.signup:

                    // At least 2 characters drawn from Latin or Cyrillic letters, digits, space,
                    // dot or hyphen, e.g. "Lada 2107" or "ВАЗ-2107".
                    Pattern p_transport = Pattern.compile("^[A-Za-zА-яЁё0-9 .-]{2,}$");
                    Matcher m_transport = p_transport.matcher(transport.getText().toString());
                    boolean valid_transport = m_transport.matches();

                    // At least 3 Russian letters (А-я, Ё, ё), with no spaces.
                    Pattern p_color = Pattern.compile("^[А-яЁё]{3,}$");
                    Matcher m_color = p_color.matcher(color.getText().toString());
                    boolean valid_color = m_color.matches();

                    // One lowercase Cyrillic letter, three digits and two lowercase Cyrillic
                    // letters, e.g. "а123вс"; capitals, spaces or an added region code fail.
                    Pattern p_number = Pattern.compile("^[а-я]{1}[0-9]{3}[а-я]{2}$");
                    Matcher m_number = p_number.matcher(number.getText().toString());
                    boolean valid_number = m_number.matches();

                    // Only the first failing field is reported, in the order transport, color,
                    // plate.
                    if (!valid_transport) {
                        Snackbar.make(signup, "Невалидный транспорт", Snackbar.LENGTH_SHORT).show();
                    } else if (!valid_color) {
                        Snackbar.make(signup, "Невалидный цвет", Snackbar.LENGTH_SHORT).show();
                    } else if (!valid_number) {
                        Snackbar.make(signup, "Невалидный гос. номер", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Any state other than moto checked sends the car string, including when
                        // neither button is checked.
                        String typetrans = "Автомобиль";
                        if (moto.isChecked())
                            typetrans = "Мотоцикл";
                        // The personal fields come from preferences, not from this screen; if they
                        // were never stored, their empty-string defaults are sent.
                        Call<SignUpRes> call = mRestService.signUp(new SignUpReq(
                                sp.getString("REG_LOGIN", ""),
                                sp.getString("REG_NAME", ""),
                                sp.getString("REG_CITY_DRIVER", ""),
                                sp.getString("REG_PHONE_DRIVER", ""),
                                typetrans,
                                transport.getText().toString(),
                                color.getText().toString(),
                                number.getText().toString()));
                        call.enqueue(new Callback<SignUpRes>() {
                            @Override
                            public void onResponse(Call<SignUpRes> call, Response<SignUpRes> response) {
                                if (response.code() == 200) {
                                    if (response.body().code == 111) {
                                        SharedPreferences.Editor e = sp.edit();
                                        // The REG_* keys are cleared only on success, so a failed
                                        // attempt can be retried without re-entering the first
                                        // screen's data.
                                        e.putString("REG_LOGIN", "");
                                        e.putString("REG_NAME", "");
                                        e.putString("REG_CITY_DRIVER", "");
                                        e.putString("REG_PHONE_DRIVER", "");
                                        e.apply();

                                        Toast.makeText(SignUpTransActivity.this, response.body().message, Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(SignUpTransActivity.this, StartActivity.class);
                                        // CLEAR_TASK together with NEW_TASK drops every activity
                                        // in the task, SignUpActivity included, before
                                        // StartActivity starts.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        // This activity is finished explicitly as well as being
                                        // dropped by the clear-task flags.
                                        finish();
                                    } else {
                                        Snackbar.make(signup, response.body().message, Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(signup, "Bad request", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<SignUpRes> call, Throwable t) {
                                Snackbar.make(signup, "Bad request", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
            }
    }
}
