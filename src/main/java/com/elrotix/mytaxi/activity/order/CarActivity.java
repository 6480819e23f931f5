/*
 * Collects a ride order from the user and hands it to MapActivity. It shows the transport type,
 * ride time and saved phone from the shared "FILE_NAME" preferences, and it opens MapActivity to
 * pick the start and end points. The route button checks the phone and the stored points, then
 * saves the order options and opens MapActivity in route mode. The two activities share data only
 * through those preferences and the INTENT_POINT extra (1 start, 2 end, 3 route): MapActivity
 * writes coordinates and names, and this screen reads them back in onResume. Each button first
 * needs CheckNetwork.inNetwork to return true.
 */
package com.elrotix.mytaxi.activity.order;

import android.content.Context;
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
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.network.CheckNetwork;

import java.util.Calendar;

public class CarActivity extends AppCompatActivity implements View.OnClickListener {

    private Button route;
    private ImageButton getA, getB;
    private EditText pointA, pointB;
    private CheckBox back, zoo;
    private EditText phone;
    private TextView typetrans, whenride;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);

        // Opens the same preferences file that MapActivity reads and writes, so values saved here
        // are visible there.
        sp = this.getSharedPreferences("FILE_NAME",Context.MODE_PRIVATE);

        typetrans = findViewById(R.id.typetrans);
        // These three values are read once per creation, and an absent key shows as blank text.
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
        zoo = findViewById(R.id.zoo);

        route = findViewById(R.id.route);

        getA.setOnClickListener(this);
        getB.setOnClickListener(this);
        // Only these three views get click handlers, while the checkboxes are read only when the
        // route button is pressed.
        route.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because MapActivity stores the picked address names and then
        // finishes, which returns the user to this screen.
        pointA.setText(sp.getString("FROM_NAME",""));
        pointB.setText(sp.getString("TO_NAME",""));
    }

    @Override
    public void onClick(View v) {
        if (CheckNetwork.inNetwork(this)) {
            switch (v.getId()) {
                case R.id.choose_from:
                    Intent getA = new Intent(CarActivity.this, MapActivity.class);
                    getA.putExtra("INTENT_POINT", 1);
                    startActivity(getA);
                    break;
                case R.id.choose_to:
                    // The end point may be picked only after a start name is shown; otherwise a
                    // short message is shown and nothing opens.
                    if (!pointA.getText().toString().isEmpty()) {
                        Intent getB = new Intent(CarActivity.this, MapActivity.class);
                        getB.putExtra("INTENT_POINT", 2);
                        startActivity(getB);
                    } else {
                        Snackbar.make(route, "Сначала укажи откуда", Snackbar.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.route:

                    String phoneSt = phone.getText().toString();
                    String codeTown = "";
                    // codeTown takes the first two characters, so a phone shorter than two
                    // characters leaves it empty and fails the check below.
                    if (phoneSt.length()>1) {
                        char one = phoneSt.charAt(0);
                        char two = phoneSt.charAt(1);
                        codeTown += one + "" + two;
                    }

                    // A stored coordinate of exactly 0 counts as an unpicked point, so all four
                    // coordinates must be nonzero and both names non-empty.
                    if (sp.getFloat("FROM_X",0)!=0 &&
                        sp.getFloat("FROM_Y",0)!=0 &&
                        sp.getFloat("TO_X",0)!=0 &&
                        sp.getFloat("TO_Y",0)!=0 &&
                        !sp.getString("FROM_NAME","").isEmpty() &&
                        !sp.getString("TO_NAME","").isEmpty())
                    {
                        // Example: "89123456789" has length 11 and prefix "89" and passes, while
                        // "8912" or "79123456789" is rejected with a message.
                        if (phoneSt.length()==11 && (codeTown.equals("89"))) {
                            // get hour for day or night
                            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                            SharedPreferences.Editor ed = sp.edit();
                            ed.putString("PHONE_ORDER",phoneSt);
                            // Stores the current hour (0 to 23), which MapActivity returns through
                            // getDayNight and sends with the order.
                            ed.putInt("DAY_NIGHT", hour);
                            if (back.isChecked()) {
                                // Each option stores a 0/1 flag and a label, and the unchecked
                                // branch writes a fixed label so that the upload always has a
                                // name.
                                ed.putInt("BACK",1);
                                ed.putString("BACK_NAME",back.getText().toString());
                            } else {
                                ed.putInt("BACK",0);
                                ed.putString("BACK_NAME","Поездка в одну сторону");
                            }
                            if (zoo.isChecked()) {
                                ed.putInt("ZOO",1);
                                ed.putString("ZOO_NAME",zoo.getText().toString());
                            } else {
                                ed.putInt("ZOO",0);
                                ed.putString("ZOO_NAME","Поездка без животных");
                            }
                            // apply updates the in-memory preferences at once, so MapActivity,
                            // started next, already sees these values.
                            ed.apply();
                            Intent route = new Intent(CarActivity.this, MapActivity.class);
                            route.putExtra("INTENT_POINT", 3);
                            startActivity(route);
                        } else {
                            Snackbar.make(route, "Неправильный номер телефона", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(route, "Выбери точки", Snackbar.LENGTH_SHORT).show();
                    }

                    break;
            }
        } else {
            Snackbar.make(route, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }

}
