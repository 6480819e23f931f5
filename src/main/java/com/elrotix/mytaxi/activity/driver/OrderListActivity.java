/*
 * Shows a driver the open orders for their city and lets them claim one, with the
 * SharedPreferences file "FILE_NAME" as the state shared with the other screens. onCreate first
 * checks whether an order is already taken and, if so, jumps straight to OrderOperateActivity;
 * otherwise it builds the screen. onResume and the floating button both call list(), which picks
 * the motorcycle or car endpoint from the stored transport type and turns the response into rows
 * of a SimpleAdapter. Tapping a row opens a dialog asking for a wait time, then takeOrder sends
 * the claim. A successful claim copies the order into the preferences and moves to
 * OrderOperateActivity; a refused one reloads the list.
 */
package com.elrotix.mytaxi.activity.driver;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.activity.order.StartActivity;
import com.elrotix.mytaxi.network.CheckNetwork;
import com.elrotix.mytaxi.network.RestService;
import com.elrotix.mytaxi.network.ServiceGenerator;
import com.elrotix.mytaxi.network.req.TakeCarReq;
import com.elrotix.mytaxi.network.req.TakeMotoReq;
import com.elrotix.mytaxi.network.res.GetCarListRes;
import com.elrotix.mytaxi.network.res.GetMotoListRes;
import com.elrotix.mytaxi.network.res.TakeCarRes;
import com.elrotix.mytaxi.network.res.TakeMotoRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Besides triggering a refresh, the floating button is the anchor view for every Snackbar on
     * this screen.
     */
    private FloatingActionButton fab;
    /**
     * Holds both the driver's login data and, after a successful claim, the taken order's details
     * read by other screens.
     */
    private SharedPreferences sp;
    private ListView mListView;
    /**
     * Created only in the non-redirect branch of onCreate, so list() and takeOrder depend on that
     * branch having run.
     */
    private RestService mRestService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getSharedPreferences("FILE_NAME", MODE_PRIVATE);
        // TAKE_ORDER is written true by takeOrder on success, so while an order is in progress
        // this screen is skipped; finish() keeps it off the back stack.
        if (sp.getBoolean("TAKE_ORDER", false)) {
            startActivity(new Intent(this, OrderOperateActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_order_list);
            // An unset CITY_DRIVER falls back to an empty string, so the title then ends right
            // after "г. ".
            setTitle("Заказы г. " + sp.getString("CITY_DRIVER", ""));
            mRestService = ServiceGenerator.createService(RestService.class);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            fab = findViewById(R.id.fab);
            fab.setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so coming back to
        // this screen always refetches the orders.
        list();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        // Returning true is what makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.logout:
                // Preferences are reset before StartActivity opens, so that screen already sees
                // IN_APP as false; finish() stops Back from returning here.
                clearSP();
                startActivity(new Intent(this, StartActivity.class));
                finish();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab:
                list();

                break;
        }
    }

    /**
     * Overwrites the driver fields with false, 0 or empty strings rather than removing the keys,
     * and leaves order keys such as TAKE_ORDER untouched; apply() writes asynchronously.
     */
    private void clearSP() {
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("IN_APP", false);
        editor.putInt("ID_DRIVER", 0);
        editor.putString("LOGIN", "");
        editor.putString("NAME", "");
        editor.putString("CITY_DRIVER", "");
        editor.putString("PHONE_DRIVER", "");
        editor.putString("TYPETRANS", "");
        editor.putString("TRANSPORT", "");
        editor.putString("COLOR", "");
        editor.putString("NUMBER", "");
        editor.apply();
    }

    private void list() {
        // Without a network only a Snackbar is shown and whatever list is on screen stays as it
        // was.
        if (CheckNetwork.inNetwork(this)) {
            mListView = findViewById(R.id.list);
            // Zero divider height removes the lines between rows.
            mListView.setDividerHeight(0);
            // Filled later by the response callback, and the new adapter is built from it.
            final ArrayList<Map<String, Object>> array = new ArrayList<>();
            // The stored transport type picks the endpoint, the row layout and the column set;
            // takeOrder repeats the same test, so a listed order is claimed through the matching
            // endpoint.
            if (sp.getString("TYPETRANS", "").equals("Мотоцикл")) {
                // The driver's city is the only filter; enqueue runs the request in the background
                // and Retrofit delivers the callback on the main thread, where the views can be
                // touched.
                final Call<GetMotoListRes> call = mRestService.getMotoList(sp.getString("CITY_DRIVER", ""));
                call.enqueue(new Callback<GetMotoListRes>() {
                    @Override
                    public void onResponse(Call<GetMotoListRes> call, Response<GetMotoListRes> response) {
                        // Only HTTP 200 is treated as success; any other status shows the failure
                        // Snackbar and keeps the previous adapter.
                        if (response.code() == 200) {

                            List<GetMotoListRes.Order> res = response.body().orders;
                            // A null order list means there are no orders, but the adapter below
                            // is still replaced with the empty array, which clears the old rows.
                            if (res == null) {
                                Snackbar.make(fab, "Сейчас заказов нет", Snackbar.LENGTH_SHORT).show();
                            } else {
                                for (int i = 0; i < res.size(); i++) {
                                    Map<String, Object> m = new HashMap<>();
                                    // "idorder" and "address" are not among the keys bound to
                                    // views, so they are not shown; the click listener reads them
                                    // to claim the order and to title the dialog.
                                    m.put("idorder", response.body().orders.get(i).id);
                                    m.put("address", response.body().orders.get(i).fromname);
                                    m.put("fromname", "Отсюда: " + response.body().orders.get(i).fromname);
                                    m.put("toname", "Сюда: " + response.body().orders.get(i).toname);
                                    m.put("whenride", response.body().orders.get(i).whenride);
                                    m.put("backname", response.body().orders.get(i).backname);
                                    m.put("turboname", response.body().orders.get(i).turboname);
                                    // For example weight 70 and height 180 become "<gender>: 70
                                    // кг, 180 см".
                                    m.put("passenger", response.body().orders.get(i).gender + ": " + response.body().orders.get(i).weight + " кг, " + response.body().orders.get(i).height + " см");
                                    m.put("helmet", response.body().orders.get(i).helmet);
                                    // Distance and price are preformatted strings, e.g. km 12.5
                                    // gives "12.5 км" and sum 350 gives "~ 350 руб.".
                                    m.put("km", response.body().orders.get(i).km + " км");
                                    m.put("sum", "~ " + response.body().orders.get(i).sum + " руб.");
                                    // Since i always equals the current size, this insert is an
                                    // append.
                                    array.add(i, m);
                                }
                                Snackbar.make(fab, "Список заказов обновлен", Snackbar.LENGTH_SHORT).show();
                            }
                            // The key array and view id array pair up by position, so both must
                            // keep the same length and order; here nine keys fill nine views, with
                            // "backname" going to R.id.back and "turboname" to R.id.turbo.
                            mListView.setAdapter(new SimpleAdapter(
                                    OrderListActivity.this,
                                    array,
                                    R.layout.list_item_moto,
                                    new String[]{"fromname", "toname", "whenride", "backname", "turboname", "passenger", "helmet", "km", "sum"},
                                    new int[]{R.id.fromname, R.id.toname, R.id.whenride, R.id.back, R.id.turbo, R.id.passenger, R.id.helmet, R.id.km, R.id.sum}
                            ));
                        } else {
                            Snackbar.make(fab, "Список заказов не получен", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetMotoListRes> call, Throwable t) {
                        // Runs on transport or conversion failure and leaves the current list
                        // unchanged.
                        Snackbar.make(fab, "Список заказов не получен", Snackbar.LENGTH_SHORT).show();
                    }
                });
            } else {
                final Call<GetCarListRes> call = mRestService.getCarList(sp.getString("CITY_DRIVER", ""));
                call.enqueue(new Callback<GetCarListRes>() {
                    @Override
                    public void onResponse(Call<GetCarListRes> call, Response<GetCarListRes> response) {
                        if (response.code() == 200) {
                            // Same handling as the motorcycle branch, but each row carries a zoo
                            // field instead of the turbo, passenger and helmet fields.
                            List<GetCarListRes.Order> res = response.body().orders;
                            if (res == null) {
                                Snackbar.make(fab, "Сейчас заказов нет", Snackbar.LENGTH_SHORT).show();
                            } else {
                                for (int i = 0; i < res.size(); i++) {
                                    Map<String, Object> m = new HashMap<>();
                                    m.put("idorder", response.body().orders.get(i).id);
                                    m.put("address", response.body().orders.get(i).fromname);
                                    m.put("fromname", "Отсюда: " + response.body().orders.get(i).fromname);
                                    m.put("toname", "Сюда: " + response.body().orders.get(i).toname);
                                    m.put("whenride", response.body().orders.get(i).whenride);
                                    m.put("backname", response.body().orders.get(i).backname);
                                    m.put("zooname", response.body().orders.get(i).zooname);
                                    m.put("km", response.body().orders.get(i).km + " км");
                                    m.put("sum", "~ " + response.body().orders.get(i).sum + " руб.");
                                    array.add(i, m);
                                }
                                Snackbar.make(fab, "Список заказов обновлен", Snackbar.LENGTH_SHORT).show();
                            }
                            // Seven keys map by position onto seven views of the car row layout.
                            mListView.setAdapter(new SimpleAdapter(
                                    OrderListActivity.this,
                                    array,
                                    R.layout.list_item_car,
                                    new String[]{"fromname", "toname", "whenride", "backname", "zooname", "km", "sum"},
                                    new int[]{R.id.fromname, R.id.toname, R.id.whenride, R.id.back, R.id.zoo, R.id.km, R.id.sum}
                            ));
                        } else {
                            Snackbar.make(fab, "Список заказов не получен", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetCarListRes> call, Throwable t) {
                        Snackbar.make(fab, "Список заказов не получен", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
            // Set before any response arrives. It reads the row from the adapter that shows it, so
            // a row of the previous list can still be taken while a reload is on its way.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int pos, long id) {
                    // The item is the Map built in the response callback, since SimpleAdapter
                    // returns its data entries as items.
                    final Map<?, ?> row = (Map<?, ?>) parent.getItemAtPosition(pos);
                    final Dialog dialog = new Dialog(OrderListActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Touching outside does not close the dialog, so it is left only through the
                    // two buttons.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.dialog_pick_time);
                    TextView title = dialog.findViewById(R.id.title);
                    // Uses the raw pickup address, without the "Отсюда: " prefix the list row
                    // shows.
                    title.setText("Буду по адресу " + row.get("address").toString() + " через:");
                    final EditText time = dialog.findViewById(R.id.time);
                    Button cancel = dialog.findViewById(R.id.time_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    Button take = dialog.findViewById(R.id.time_take);
                    take.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On empty input the dialog stays open so the driver can fill in the
                            // value.
                            if (time.getText().toString().isEmpty()) {
                                Snackbar.make(fab, "Укажи время ожидания", Snackbar.LENGTH_SHORT).show();
                            } else {
                                // The order id is unboxed from the row map and the typed value is
                                // parsed to an int; the dialog closes as soon as the request is
                                // started, not when it answers.
                                takeOrder((Integer) row.get("idorder"), Integer.parseInt(time.getText().toString()));
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            });
        } else {
            Snackbar.make(fab, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Claims an order for the logged-in driver; the result comes back asynchronously and either
     * hands over to OrderOperateActivity or refreshes this list.
     */
    private void takeOrder(int idorder, int time) {
        if (CheckNetwork.inNetwork(this)) {
            if (sp.getString("TYPETRANS", "").equals("Мотоцикл")) {
                // The driver id comes from the preferences, 0 if it was never stored; the second
                // argument is the fixed value 3.
                final Call<TakeMotoRes> call = mRestService.takeMoto(new TakeMotoReq(idorder, 3, sp.getInt("ID_DRIVER", 0), time));
                call.enqueue(new Callback<TakeMotoRes>() {
                    @Override
                    public void onResponse(Call<TakeMotoRes> call, Response<TakeMotoRes> response) {
                        if (response.code() == 200) {
                            // Only body code 113 counts as a successful claim; any other code
                            // shows the server's message and reloads the list.
                            if (response.body().code == 113) {
                                // Everything written here is what a later onCreate (via
                                // TAKE_ORDER) and OrderOperateActivity read to carry on with the
                                // order.
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("TAKE_ORDER", true);
                                editor.putInt("ID_ORDER", response.body().idorder);
                                editor.putInt("STATUS", response.body().status);
                                editor.putString("CITY_ORDER", response.body().cityorder);
                                editor.putString("PHONE_ORDER", response.body().phoneorder);
                                editor.putString("FROM_NAME", response.body().fromname);
                                editor.putFloat("FROM_X", response.body().fromx);
                                editor.putFloat("FROM_Y", response.body().fromy);
                                editor.putString("TO_NAME", response.body().toname);
                                editor.putFloat("TO_X", response.body().tox);
                                editor.putFloat("TO_Y", response.body().toy);
                                editor.putString("WHEN_RIDE", response.body().whenride);
                                editor.putInt("DAY_NIGHT", response.body().daynight);
                                editor.putInt("BACK", response.body().back);
                                editor.putString("BACK_NAME", response.body().backname);
                                editor.putInt("TURBO", response.body().turbo);
                                editor.putString("TURBO_NAME", response.body().turboname);
                                editor.putString("GENDER", response.body().gender);
                                editor.putInt("WEIGHT", response.body().weight);
                                editor.putInt("HEIGHT", response.body().height);
                                editor.putString("HELMET", response.body().helmet);
                                editor.putFloat("KM", response.body().km);
                                editor.putInt("SUM", response.body().sum);
                                editor.putInt("ID_DRIVER_IN_ORDER", response.body().iddriver);
                                editor.putInt("MINUTES", response.body().minutes);
                                // Stored as epoch seconds: now plus minutes converted to seconds,
                                // e.g. now 1,000,000 s and minutes 15 give 1,000,900.
                                editor.putLong("TIME_CANCEL", System.currentTimeMillis() / 1000 + (response.body().minutes * 60));
                                editor.apply();
                                // finish() drops this list screen so Back does not lead to it
                                // while an order is active.
                                startActivity(new Intent(OrderListActivity.this, OrderOperateActivity.class));
                                finish();
                            } else {
                                Snackbar.make(fab, response.body().message, Snackbar.LENGTH_SHORT).show();
                                // Refetching shows the server's current list after the refused
                                // claim.
                                list();
                            }
                        } else {
                            // A non-200 status gives a generic Snackbar and leaves the list as it
                            // is.
                            Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TakeMotoRes> call, Throwable t) {
                        Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();
                    }
                });
            } else {
                // The car claim has the same shape as the motorcycle claim, with the same fixed
                // value 3 and the stored driver id.
                final Call<TakeCarRes> call = mRestService.takeCar(new TakeCarReq(idorder, 3, sp.getInt("ID_DRIVER", 0), time));
                call.enqueue(new Callback<TakeCarRes>() {
                    @Override
                    public void onResponse(Call<TakeCarRes> call, Response<TakeCarRes> response) {
                        if (response.code() == 200) {
                            if (response.body().code == 113) {
                                final SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("TAKE_ORDER", true);
                                editor.putInt("ID_ORDER", response.body().idorder);
                                editor.putInt("STATUS", response.body().status);
                                editor.putString("CITY_ORDER", response.body().cityorder);
                                editor.putString("PHONE_ORDER", response.body().phoneorder);
                                editor.putString("FROM_NAME", response.body().fromname);
                                editor.putFloat("FROM_X", response.body().fromx);
                                editor.putFloat("FROM_Y", response.body().fromy);
                                editor.putString("TO_NAME", response.body().toname);
                                editor.putFloat("TO_X", response.body().tox);
                                editor.putFloat("TO_Y", response.body().toy);
                                editor.putString("WHEN_RIDE", response.body().whenride);
                                editor.putInt("DAY_NIGHT", response.body().daynight);
                                editor.putInt("BACK", response.body().back);
                                editor.putString("BACK_NAME", response.body().backname);
                                // The car order stores the zoo fields where the motorcycle order
                                // stores the turbo, passenger and helmet fields.
                                editor.putInt("ZOO", response.body().zoo);
                                editor.putString("ZOO_NAME", response.body().zooname);
                                editor.putFloat("KM", response.body().km);
                                editor.putInt("SUM", response.body().sum);
                                editor.putInt("ID_DRIVER_IN_ORDER", response.body().iddriver);
                                editor.putInt("MINUTES", response.body().minutes);
                                // Same deadline formula as the motorcycle branch: current epoch
                                // seconds plus minutes times 60.
                                editor.putLong("TIME_CANCEL", System.currentTimeMillis() / 1000 + (response.body().minutes * 60));
                                editor.apply();
                                startActivity(new Intent(OrderListActivity.this, OrderOperateActivity.class));
                                finish();
                            } else {
                                Snackbar.make(fab, response.body().message, Snackbar.LENGTH_SHORT).show();
                                // Like the motorcycle branch, a refused car claim shows the server
                                // message and refetches the list.
                                list();
                            }
                        } else {
                            Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<TakeCarRes> call, Throwable t) {
                        // Network or conversion failures of the claim get the same message as a
                        // non-200 status.
                        Snackbar.make(fab, "Bad request", Snackbar.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            // Without a network the claim is not sent and the dialog has already been dismissed,
            // so the driver must pick the row again.
            Snackbar.make(fab, "No network connection", Snackbar.LENGTH_SHORT).show();
        }
    }

}
