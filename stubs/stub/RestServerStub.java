/*
 * Keeps drivers, orders and feedback in in-memory lists and answers each REST path from them.
 * StubServer calls answer() inside a synchronized block, so one request touches the lists at a
 * time. Drivers and orders are numbered by list position from 1 and never removed. A new order
 * starts at status 1 with driver 0, take_car.php and take_moto.php accept it only while it is
 * still 1, and the two list paths return only status-1 orders. get_status.php gives 0 for an
 * unknown order and adds driver details only for a signed-up driver. Missing fields read as "" or
 * 0.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's REST server (every path of RestService but 1.x), keeping drivers, orders
 * and feedback in memory. Bodies and answers use the keys of the app's req and res classes; every
 * refusal has code 100 and a Russian message. Start alone: main with a port (8080 by default).
 */
public class RestServerStub extends StubServer {

    static final String CAR = "Автомобиль", MOTO = "Мотоцикл";
    private static final int REFUSED = 100;

    private final List<JsonObject> drivers = new ArrayList<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    public static void main(String[] args) throws Exception {
        System.out.println(new RestServerStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    @Override
    public JsonObject answer(String path, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "check_driver.php":
                if (driver("login", str(b, "login")) != null) return reply(REFUSED, "Логин уже занят");
                if (driver("phone", str(b, "phone")) != null) return reply(REFUSED, "Телефон уже зарегистрирован");
                return reply(115, "Логин и телефон свободны");
            case "signup.php": {
                if (driver("login", str(b, "login")) != null) return reply(REFUSED, "Логин уже занят");
                JsonObject d = b.deepCopy();
                String password = String.format("%06d", random.nextInt(1000000));
                d.addProperty("password", password);
                d.addProperty("iddriver", drivers.size() + 1);
                drivers.add(d);
                return reply(111, "Регистрация завершена. Ваш пароль: " + password);
            }
            case "login.php": {
                JsonObject d = driver("login", str(b, "login"));
                if (d == null || !str(d, "password").equals(str(b, "password")))
                    return reply(REFUSED, "Неверный логин или пароль");
                JsonObject r = reply(105, "Добро пожаловать");
                for (String k : new String[]{"iddriver", "login", "name", "phone", "city", "typetrans", "transport", "color", "number"})
                    r.add(k, d.get(k));
                return r;
            }
            case "upload_car.php":
            case "upload_moto.php": {
                JsonObject o = b.deepCopy();
                o.addProperty("id", orders.size() + 1);
                o.addProperty("typetrans", path.equals("upload_car.php") ? CAR : MOTO);
                o.addProperty("status", 1);
                o.addProperty("iddriver", 0);
                o.addProperty("minutes", 0);
                orders.add(o);
                JsonObject r = reply(101, "Заказ принят");
                r.addProperty("idorder", orders.size());
                r.addProperty("statuscode", 1);
                return r;
            }
            case "get_car_list.php":
            case "get_moto_list.php": {
                String type = path.equals("get_car_list.php") ? CAR : MOTO;
                JsonArray list = new JsonArray();
                for (JsonObject o : orders)
                    if (str(o, "typetrans").equals(type) && str(o, "city").equals(q.get("city")) && num(o, "status") == 1)
                        list.add(o);
                JsonObject r = new JsonObject();
                if (list.size() > 0) r.add("orders", list);
                return r;
            }
            case "take_car.php":
            case "take_moto.php": {
                JsonObject o = order(path.equals("take_car.php") ? CAR : MOTO, num(b, "idorder"));
                if (o == null) return reply(REFUSED, "Заказ не найден");
                if (num(o, "status") != 1) return reply(REFUSED, "Заказ уже взят другим водителем");
                for (String k : new String[]{"status", "iddriver", "minutes"}) o.add(k, b.get(k));
                JsonObject r = o.deepCopy();
                r.addProperty("code", 113);
                r.addProperty("message", "Заказ ваш");
                r.add("cityorder", o.get("city"));
                r.add("phoneorder", o.get("phone"));
                r.add("idorder", o.get("id"));
                return r;
            }
            case "change_status.php": {
                JsonObject o = order(str(b, "typetrans"), num(b, "id"));
                if (o == null) return reply(REFUSED, "Заказ не найден");
                o.add("status", b.get("statuscode"));
                return reply(102, "Статус заказа изменен");
            }
            case "cancel_order.php": {
                JsonObject o = order(str(b, "typetrans"), num(b, "idorder"));
                if (o == null) return reply(REFUSED, "Заказ не найден");
                for (String k : new String[]{"status", "iddriver", "minutes"}) o.add(k, b.get(k));
                return reply(114, "Заказ снова открыт");
            }
            case "get_status.php": {
                JsonObject r = new JsonObject();
                JsonObject o = order(q.get("typetrans"), Integer.parseInt(q.get("id")));
                r.addProperty("statuscode", o == null ? 0 : num(o, "status"));
                JsonObject d = o == null ? null : driver("iddriver", str(o, "iddriver"));
                if (d != null) {
                    for (String k : new String[]{"name", "phone", "transport", "color", "number"}) r.add(k, d.get(k));
                    r.add("minutes", o.get("minutes"));
                }
                return r;
            }
            case "get_count_drivers.php": {
                int count = 0;
                for (JsonObject d : drivers)
                    if (str(d, "typetrans").equals(q.get("typetrans")) && str(d, "city").equals(q.get("city"))) count++;
                JsonObject r = new JsonObject();
                r.addProperty("count", count);
                return r;
            }
            case "feedback.php":
                feedback.add(b.deepCopy());
                return reply(117, "Спасибо, сообщение отправлено");
            default:
                return null;
        }
    }

    private JsonObject driver(String key, String value) {
        for (JsonObject d : drivers) if (str(d, key).equals(value)) return d;
        return null;
    }

    private JsonObject order(String typetrans, int id) {
        for (JsonObject o : orders) if (num(o, "id") == id && str(o, "typetrans").equals(typetrans)) return o;
        return null;
    }

    private static JsonObject reply(int code, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
