/*
 * Driver sign-in screen. onCreate builds the REST client and opens the private preferences file,
 * then routes both buttons to onClick. Sign-in first checks connectivity and validates the login
 * and password locally, then sends them asynchronously. A 200 response whose body code is 105
 * stores the driver's profile in preferences and replaces the task with OrderListActivity. Every
 * other outcome shows a Snackbar, and the sign-up button opens SignUpActivity.
 */
package com.elrotix.mytaxi.activity.driver;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elrotix.mytaxi.Const;
import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.LoginReq;
import com.elrotix.mytaxi.network.res.LoginRes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText login, password;
    private Button signin;
    private TextView signup;
    private SharedPreferences sp;
    private RestService mRestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mRestService = ServiceGenerator.createService(RestService.class);
        sp = getSharedPreferences(Const.FILE_NAME, MODE_PRIVATE);

        login = findViewById(R.id.login);
        password = findViewById(R.id.password);
        signin = findViewById(R.id.signin);
        signup = findViewById(R.id.signup);

        signin.setOnClickListener(this);
        signup.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The connectivity check wraps the whole switch, so while offline even the sign-up button
        // only shows the offline message.
        if (CheckNetwork.inNetwork(this)) {
            switch (v.getId()) {

                case R.id.signin:
                    // matches() tests the whole text, so "ab1" passes, while "a" (too short) and
                    // "ab c" (contains a space) fail.
                    Pattern patternLogin = Pattern.compile("^[A-z0-9]{2,}$"); //символы из диапазона A-z (латиница и несколько знаков между Z и a) и цифры, минимум два
                    Matcher matcherLogin = patternLogin.matcher(login.getText().toString());

                    boolean loginValid = matcherLogin.matches();

                    if (!loginValid) {
                        Snackbar.make(signin, "В логине нужно хотя бы 2 символа A-z 0-9", Snackbar.LENGTH_SHORT).show();
                    } else if (password.getText().toString().length() < 4) {
                        Snackbar.make(signin, "В пароле нужно хотя бы 4 символа", Snackbar.LENGTH_SHORT).show();
                    } else {

                        // enqueue sends the request off the main thread. Retrofit on Android
                        // delivers onResponse and onFailure back on the main thread, which lets
                        // them touch views and start activities.
                        Call<LoginRes> call = mRestService.login(new LoginReq(login.getText().toString(),password.getText().toString()));
                        call.enqueue(new Callback<LoginRes>() {
                            @Override
                            public void onResponse(Call<LoginRes> call, Response<LoginRes> response) {

                                // Only HTTP 200 reaches the body. Any other status, such as 401 or
                                // 500, shows "Bad request" without reading the body at all.
                                if (response.code() == 200) {
                                    // Success is signalled by 105 in the body's own code field.
                                    // Any other value shows the server-supplied message instead.
                                    if (response.body().code == 105) {
                                        SharedPreferences.Editor editor = sp.edit();
                                        // The IN_APP flag is written together with the profile
                                        // fields, so they land in the same apply() call.
                                        editor.putBoolean(Const.IN_APP, true);
                                        editor.putInt(Const.ID_DRIVER, response.body().iddriver);
                                        editor.putString(Const.LOGIN, response.body().login);
                                        editor.putString(Const.NAME, response.body().name);
                                        editor.putString(Const.CITY_DRIVER, response.body().city);
                                        editor.putString(Const.PHONE_DRIVER, response.body().phone);
                                        editor.putString(Const.TYPETRANS, response.body().typetrans);
                                        editor.putString(Const.TRANSPORT, response.body().transport);
                                        editor.putString(Const.COLOR, response.body().color);
                                        editor.putString(Const.NUMBER, response.body().number);
                                        // apply() updates the in-memory preferences at once and
                                        // writes to disk in the background. The values are
                                        // therefore visible to the next activity before the write
                                        // finishes.
                                        editor.apply();

                                        Intent intent = new Intent(LoginActivity.this, OrderListActivity.class);
                                        // These flags clear the existing task, so
                                        // OrderListActivity becomes its root and Back cannot
                                        // return to the login screen. finish() then ends this
                                        // instance.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Snackbar.make(signin, response.body().message, Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(signin, "Bad request", Snackbar.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginRes> call, Throwable t) {
                                // A transport error or an unparseable body lands here and shows
                                // the same text as a non-200 status.
                                Snackbar.make(signin, "Bad request", Snackbar.LENGTH_SHORT).show();
                            }
                        });
                    }
                    break;

                case R.id.signup:
                    // This activity is not finished here, so Back from sign-up returns to the
                    // login screen.
                    startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            // The Snackbar is anchored to the sign-in button whichever button was tapped.
            Snackbar.make(signin, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }
}
