package stub;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrotix.mytaxi.R;
import com.elrotix.mytaxi.StubTest;
import com.elrotix.mytaxi.activity.order.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app here: the stand-ins of stubs/ on this machine, then StartActivity, the manifest's
 * launcher, under Robolectric as its host, and prints the texts of its first screen.
 * Run: mvn -B test -Dtest=Launcher (not part of the default test run).
 */
public class Launcher extends StubTest {

    @Test
    public void launch() throws Exception {
        final Activity a = Robolectric.setupActivity(StartActivity.class);
        // The order screen is wired once the stand-in has answered the status check.
        await(() -> a.isFinishing() || a.findViewById(R.id.ride_now).hasOnClickListeners());
        print(a.getWindow().getDecorView());
    }

    private static void print(View v) {
        if (v instanceof TextView && v.isShown()) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
