/*
 * Checks the second sign-up step, which adds transport, color and number to the REG_ fields saved
 * by the first step. form() seeds those keys and fills the three fields. A valid submit registers
 * the driver on the REST stub, shows the generated password in a Toast, clears the REG_ keys and
 * returns to StartActivity. Invalid fields or a taken login keep the screen and the saved keys.
 */
package com.elrotix.mytaxi.activity.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.elrotix.mytaxi.activity.order.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTransActivityTest extends StubTest {

    private SignUpTransActivity form(String transport, String color, String number) {
        sp().edit().putString("REG_LOGIN", "petr").putString("REG_NAME", "Петр").putString("REG_CITY_DRIVER", "Пермь")
                .putString("REG_PHONE_DRIVER", "89001112233").commit();
        SignUpTransActivity a = Robolectric.setupActivity(SignUpTransActivity.class);
        ((EditText) a.findViewById(R.id.transport)).setText(transport);
        ((EditText) a.findViewById(R.id.color)).setText(color);
        ((EditText) a.findViewById(R.id.number)).setText(number);
        return a;
    }

    @Test
    public void registersTheDriverAndTellsThePassword() throws Exception {
        final SignUpTransActivity a = form("Honda CB-500", "красный", "м777оо");
        // Chooses the motorcycle kind, which is later checked through the stub's driver count.
        a.findViewById(R.id.rb_moto).performClick();
        a.findViewById(R.id.signup).performClick();
        await(() -> a.isFinishing());
        assertEquals(StartActivity.class.getName(), started(a));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Регистрация завершена. Ваш пароль: "));
        // The four getString calls default to null, so the joined text is "" only when each REG_
        // key was reset to an empty string.
        assertEquals("", sp().getString("REG_LOGIN", null) + sp().getString("REG_NAME", null)
                + sp().getString("REG_CITY_DRIVER", null) + sp().getString("REG_PHONE_DRIVER", null));
        // One motorcycle driver is now counted in the city, so the chosen kind and city reached
        // the server.
        assertEquals(1, call("get_count_drivers.php", "typetrans", "Мотоцикл", "city", "Пермь").get("count").getAsInt());
    }

    @Test
    public void fieldsAreCheckedAndATakenLoginIsRefused() throws Exception {
        final SignUpTransActivity a = form("Л", "белый", "а123вс");
        a.findViewById(R.id.signup).performClick();
        // A one-letter transport name is refused first.
        assertEquals("Невалидный транспорт", snackbar(a));
        ((EditText) a.findViewById(R.id.transport)).setText("Лада");
        ((EditText) a.findViewById(R.id.color)).setText("white");
        a.findViewById(R.id.signup).performClick();
        // A Latin color is refused, and an upper-case number is refused after it.
        assertEquals("Невалидный цвет", snackbar(a));
        ((EditText) a.findViewById(R.id.color)).setText("белый");
        ((EditText) a.findViewById(R.id.number)).setText("А123ВС");
        a.findViewById(R.id.signup).performClick();
        assertEquals("Невалидный гос. номер", snackbar(a));

        // "petr" is registered before the valid submit, so the server refuses the login.
        driver("petr", "Автомобиль");
        ((EditText) a.findViewById(R.id.number)).setText("а123вс");
        a.findViewById(R.id.signup).performClick();
        await(() -> "Логин уже занят".equals(snackbar(a)));
        // After the refusal REG_LOGIN is kept, so the user can retry without the first step.
        assertEquals("petr", sp().getString("REG_LOGIN", ""));
    }
}
