/*
 * Collects the details of a motorcycle ride and hands off to MapActivity. The two pick buttons
 * open MapActivity with INTENT_POINT 1 or 2. onResume reloads FROM_NAME and TO_NAME from the
 * shared "FILE_NAME" preferences, so the point fields refresh each time this screen returns. The
 * route button checks the stored points, the phone, the weight and the height, then saves the
 * rider options and opens MapActivity with INTENT_POINT 3. No button does anything without a
 * network connection.
 */
package com.elrotix.mytaxi.activity.order;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.CheckNetwork;

import java.util.Calendar;

public class MotoActivity extends AppCompatActivity
        implements View.OnClickListener{

    /**
     * Both are display-only and show TYPETRANS and WHEN_RIDE as stored when the screen is created.
     */
    private TextView typetrans,
            whenride;

    private EditText
            phone,
            pointA,
            pointB;

    private CheckBox
            back,
            turbo;

    private RadioButton
            male,
            famale,
            noHelmet,
            haveHelmet;

    private EditText
            weight,
            height;

    private ImageButton
            getA,
            getB;

    private Button
            route;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moto);

        sp = getSharedPreferences("FILE_NAME",MODE_PRIVATE);

        typetrans = findViewById(R.id.typetrans);
        typetrans.setText(sp.getString("TYPETRANS",""));

        whenride = findViewById(R.id.whenride);
        whenride.setText(sp.getString("WHEN_RIDE",""));

        phone = findViewById(R.id.phone);
        phone.setText(sp.getString("PHONE_ORDER",""));

        pointA = findViewById(R.id.from_name);
        pointB = findViewById(R.id.to_name);

        getA = findViewById(R.id.choose_from);
        getB = findViewById(R.id.choose_to);

        back = findViewById(R.id.back);
        turbo = findViewById(R.id.turbo);

        male = findViewById(R.id.male);
        famale = findViewById(R.id.famale);
        noHelmet = findViewById(R.id.no_helmet);
        haveHelmet = findViewById(R.id.have_helmet);

        weight = findViewById(R.id.weight);
        height = findViewById(R.id.height);

        route = findViewById(R.id.route);

        getA.setOnClickListener(this);
        getB.setOnClickListener(this);
        route.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading here rather than in onCreate makes point names stored while another screen was
        // in front appear on return.
        pointA.setText(sp.getString("FROM_NAME",""));
        pointB.setText(sp.getString("TO_NAME",""));

    }

    @Override
    public void onClick(View v) {
        // The network check covers all three buttons, so offline only the Snackbar appears.
        if(CheckNetwork.inNetwork(this)) {
            switch (v.getId()) {

                case R.id.choose_from: {

                    Intent getA = new Intent(this, MapActivity.class);
                    getA.putExtra("INTENT_POINT", 1);//флаг для MapActivity
                    startActivity(getA);
                }
                break;

                case R.id.choose_to: {
                    // The gate reads the visible pointA text, not the stored coordinates, so the
                    // origin must have a name before the destination can be picked.
                    if (!pointA.getText().toString().isEmpty()) {

                        Intent getB = new Intent(this, MapActivity.class);
                        getB.putExtra("INTENT_POINT", 2); //флаг для MapActivity
                        startActivity(getB);

                    } else Snackbar.make(route, "Сначала укажи откуда", Snackbar.LENGTH_SHORT).show();
                }
                break;

                case R.id.route: {

                    // number holds the first two characters of the phone. "89123456789" gives "89"
                    // with length 11 and passes, while "+79123456789" fails both checks.
                    String spPhone = phone.getText().toString();
                    String number = "";
                    if (spPhone.length() > 1) {

                        number = "" + spPhone.charAt(0) + spPhone.charAt(1);
                    }

                    // Each stored coordinate must be nonzero and both names non-empty, so a point
                    // with exactly 0 in either coordinate counts as not chosen.
                    if (sp.getFloat("FROM_X", 0f) != 0f && sp.getFloat("FROM_Y", 0f) != 0f
                            && sp.getFloat("TO_X", 0f) != 0f && sp.getFloat("TO_Y", 0f) != 0f
                            && !sp.getString("FROM_NAME", "").isEmpty() && !sp.getString("TO_NAME", "").isEmpty()) {

                        if (spPhone.length() == 11 && number.equals("89")) {

                            // Weight needs at least two characters, so "8" is rejected and "80"
                            // passes. Height needs exactly three, so "175" passes and "99" is
                            // rejected. Each break leaves the switch before anything is saved.
                            if (weight.getText().toString().length() < 2) {
                                Snackbar.make(route, "Вес указан неверно", Snackbar.LENGTH_SHORT).show();
                                break;
                            }

                            if (height.getText().toString().length() != 3) {
                                Snackbar.make(route, "Рост указан неверно", Snackbar.LENGTH_SHORT).show();
                                break;
                            }


                            // HOUR_OF_DAY runs from 0 to 23, so at 10 pm the value saved as
                            // DAY_NIGHT is 22.
                            Calendar calendar = Calendar.getInstance();
                            int day_night = calendar.get(Calendar.HOUR_OF_DAY);


                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("PHONE_ORDER", spPhone); //записываю телефона

                            editor.putInt("WEIGHT", Integer.parseInt(weight.getText().toString()));
                            editor.putInt("HEIGHT", Integer.parseInt(height.getText().toString()));
                            editor.putInt("DAY_NIGHT", day_night);

                            // back
                            if (back.isChecked()) {
                                // The flag goes with a display label. The checkbox text is saved
                                // when the box is checked, and a fixed one-way label otherwise.
                                // BACK_NAME is what MonitorActivity later shows.
                                editor.putInt("BACK", 1);
                                editor.putString("BACK_NAME", back.getText().toString());
                            } else {
                                editor.putInt("BACK", 0);
                                editor.putString("BACK_NAME", "Поездка в одну сторону");
                            }
                            //turbo
                            if (turbo.isChecked()) {
                                // TURBO_NAME follows the same pattern, and MonitorActivity shows
                                // it in its motorcycle rows.
                                editor.putInt("TURBO", 1);
                                editor.putString("TURBO_NAME", turbo.getText().toString());
                            } else {
                                editor.putInt("TURBO", 0);
                                editor.putString("TURBO_NAME", "Обычная поездка");
                            }

                            //male famale
                            if (famale.isChecked()) {
                                // Anything other than a checked famale, including neither button
                                // checked, is stored as male. The helmet choice below defaults to
                                // "Нет шлема" in the same way.
                                editor.putString("GENDER", "Женщина");
                            } else {
                                editor.putString("GENDER", "Мужчина");
                            }

                            //noHelmet haveHelmet
                            if (haveHelmet.isChecked()) {
                                editor.putString("HELMET", "Есть шлем");
                            } else {
                                editor.putString("HELMET", "Нет шлема");
                            }
                            // apply updates the in-memory preferences at once, so the next screen
                            // reading this file sees the new values even before the disk write
                            // ends.
                            editor.apply();

                            Intent route = new Intent(this, MapActivity.class);
                            // The value 3 tells MapActivity this launch is for the route, as
                            // opposed to the 1 and 2 used for picking points.
                            route.putExtra("INTENT_POINT", 3);
                            startActivity(route);

                        } else {

                            Snackbar.make(route, "Телефон указан неверно", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {

                        Snackbar.make(route, "Выбери точки", Snackbar.LENGTH_SHORT).show();

                    }
                }
                break;
            }
        }else {
            Snackbar.make(route, "No network connection", Snackbar.LENGTH_SHORT).show();

        }
    }
}
