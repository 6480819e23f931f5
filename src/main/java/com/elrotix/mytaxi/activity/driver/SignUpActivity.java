/*
 * Collects the first part of a driver sign-up: login, name, phone and a city chosen on the map
 * screen. A tap on the sign-up button checks the fields locally in a fixed order. If all checks
 * pass, it asks the server through RestService whether the driver may register. On body code 115
 * the four values are saved under REG_* keys in the "FILE_NAME" preferences, where
 * SignUpTransActivity reads them to finish registration. The city field is filled only from the
 * CITY_DRIVER key, which is read on every resume and cleared when this screen is destroyed.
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
import android.widget.ImageButton;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.activity.order.MapActivity;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.CheckDriverReq;
import com.elrotix.mytaxi.network.res.CheckDriverRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {

    private RestService mRestService;

    private SharedPreferences sp;

    private EditText login, name, city, phone;
    private ImageButton chooseCity;
    private Button signup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        mRestService = ServiceGenerator.createService(RestService.class);

        sp = getSharedPreferences("FILE_NAME", Context.MODE_PRIVATE);

        login = findViewById(R.id.login);
        name = findViewById(R.id.name);
        city = findViewById(R.id.city);
        phone = findViewById(R.id.phone);

        chooseCity = findViewById(R.id.choose_city);
        signup = findViewById(R.id.signup);

        chooseCity.setOnClickListener(this);
        signup.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return, so a city stored under CITY_DRIVER while
        // another screen was in front shows up here.
        city.setText(sp.getString("CITY_DRIVER", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the key keeps a city chosen in this sign-up from appearing in a later one.
        SharedPreferences.Editor e = sp.edit();
        e.putString("CITY_DRIVER", "");
        e.apply();
    }

    @Override
    public void onClick(View v) {
        // With no connection the whole switch is skipped and no message is shown, even for
        // choosing a city.
        if (CheckNetwork.inNetwork(this))
            switch (v.getId()) {
                case R.id.signup:

                    // At least 2 Latin letters or digits.
                    Pattern p_login = Pattern.compile("^[A-Za-z0-9]{2,}$");
                    Matcher m_login = p_login.matcher(login.getText().toString());
                    boolean valid_login = m_login.matches();

                    // At least 2 characters, each a Russian letter (А-я, Ё, ё) or a space.
                    Pattern p_name = Pattern.compile("^[А-яЁё ]{2,}$");
                    Matcher m_name = p_name.matcher(name.getText().toString());
                    boolean valid_name = m_name.matches();

                    // Exactly 11 digits, with no plus sign, spaces or separators.
                    Pattern p_phone = Pattern.compile("^[0-9]{11}$");
                    Matcher m_phone = p_phone.matcher(phone.getText().toString());
                    boolean valid_phone = m_phone.matches();

                    // Checks run in this order and only the first failure is reported, so an
                    // invalid login hides an invalid phone.
                    if (!valid_login) {
                        Snackbar.make(signup, "Невалидный логин", Snackbar.LENGTH_SHORT).show();
                    } else if (!valid_name) {
                        Snackbar.make(signup, "Невалидное имя", Snackbar.LENGTH_SHORT).show();
                    } else if (!valid_phone) {
                        Snackbar.make(signup, "Невалидный телефон", Snackbar.LENGTH_SHORT).show();
                    } else if (city.getText().toString().isEmpty()) {
                        Snackbar.make(signup, "Выбери город", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The four values are sent exactly as typed, without trimming.
                        Call<CheckDriverRes> call = mRestService.checkDriver(new CheckDriverReq(
                                login.getText().toString(),
                                name.getText().toString(),
                                city.getText().toString(),
                                phone.getText().toString()));
                        call.enqueue(new Callback<CheckDriverRes>() {
                            @Override
                            public void onResponse(Call<CheckDriverRes> call, Response<CheckDriverRes> response) {
                                if (response.code() == 200) {
                                    if (response.body().code == 115) {
                                        SharedPreferences.Editor e = sp.edit();
                                        // The fields are read again when the response arrives, so
                                        // edits made while the request was in flight are what get
                                        // stored.
                                        e.putString("REG_LOGIN", login.getText().toString());
                                        e.putString("REG_NAME", name.getText().toString());
                                        e.putString("REG_CITY_DRIVER", city.getText().toString());
                                        e.putString("REG_PHONE_DRIVER", phone.getText().toString());
                                        e.apply();

                                        // This screen is not finished, so going back returns to
                                        // the filled-in form.
                                        startActivity(new Intent(SignUpActivity.this, SignUpTransActivity.class));
                                    } else {
                                        Snackbar.make(signup, response.body().message, Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(signup, "Bad request", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CheckDriverRes> call, Throwable t) {
                                Snackbar.make(signup, "Bad request", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }

                    break;
                case R.id.choose_city:
                    Intent getCity = new Intent(this, MapActivity.class);
                    // MapActivity receives the value 4 under the INTENT_POINT extra.
                    getCity.putExtra("INTENT_POINT", 4);
                    startActivity(getCity);
                    break;
            }
    }
}
