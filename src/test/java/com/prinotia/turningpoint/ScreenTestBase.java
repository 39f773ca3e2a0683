package com.prinotia.turningpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prinotia.turningpoint.Library.UserFunctions;
import com.prinotia.turningpoint.backend.Backend;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in once and drives the screens the way a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestBase {
    static Backend backend;
    static long lastMobile = 9100000000L;
    final UserFunctions functions = new UserFunctions();

    @Before
    public void startBackend() throws Exception {
        if (backend == null) {
            backend = Backend.start(0);
            System.setProperty("turningpoint.domain", "http://127.0.0.1:" + backend.port + "/");
        }
    }

    static String newMobile() {
        return String.valueOf(++lastMobile);
    }

    static String lastSent() {
        return backend.sent.get(backend.sent.size() - 1);
    }

    /** A registered account (password "secret"), made through the backend's OTP check. */
    String account() {
        String mobile = newMobile();
        functions.register_user("Asha", "Patel", mobile, mobile + "@example.com", "secret");
        functions.otp_verify(mobile, lastSent().substring(lastSent().length() - 4));
        return mobile;
    }

    /** Stores the user as the login screen does. */
    static String loggedIn(String mobile) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myPref", 0).edit()
                .putString("mobile_no", mobile).putString("UserName", mobile).putString("Password", "secret").commit();
        return mobile;
    }

    String addToBasket(String mobile, String itemId, String price, String quantity) throws Exception {
        String total = String.valueOf(Integer.parseInt(price) * Integer.parseInt(quantity));
        functions.addToBasket(mobile, itemId, price, quantity, total);
        JSONObject basket = functions.showBasket(mobile, "1");
        return basket.getJSONArray("result").getJSONObject(basket.getJSONArray("result").length() - 1).getString("basket_id");
    }

    String count(String mobile) throws Exception {
        return functions.getCount(mobile).getString("result");
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the order screen as the cart does, once its time slots have loaded. */
    static PlaceOrderActivity placeOrder(String mobile, String total) {
        PlaceOrderActivity order = start(PlaceOrderActivity.class, new Intent().putExtra("res_id", "1")
                .putExtra("Total", total).putExtra("mobile_no", mobile).putExtra("TagName", "Service Charge"));
        waitUntil(() -> ((Spinner) order.findViewById(R.id.spn_timeslot)).getAdapter() != null);
        return order;
    }

    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("waited 10 s", condition.getAsBoolean());
    }

    /** Waits for the screen to start another one and checks which. */
    static Intent opens(Activity from, Class<?> screen) {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int rows(Activity a) {
        ListView list = a.findViewById(R.id.listView);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    static String rowText(Activity a, int position, int id) {
        return ((TextView) row(a, position).findViewById(id)).getText().toString();
    }

    static void clickRow(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView);
        list.performItemClick(row(a, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All the text a screen shows. */
    static String screenText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    static void waitForAlert(String message) {
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView shown = dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && shown != null && message.equals(shown.getText().toString())) {
                    return true;
                }
            }
            return false;
        });
    }

    static void waitForToast(String message) {
        waitUntil(() -> message.equals(ShadowToast.getTextOfLatestToast()));
    }
}
