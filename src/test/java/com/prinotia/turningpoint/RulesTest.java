/*
 * Drives the real screens in Robolectric against a local backend and checks each rule they
 * enforce: empty or malformed input, server refusals, quantity and delivery limits, a full time
 * slot, and behaviour with the network off or the server stopped. ScreenTestBase helpers start
 * screens, type, click and wait for alerts and toasts. ShadowDialog and ShadowToast are reset
 * between steps so each wait must see a new message. The backend field is shared, so the
 * stopped-server test restarts it on the same port in a finally block.
 */
package com.prinotia.turningpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.prinotia.turningpoint.Library.JSONParser;
import com.prinotia.turningpoint.backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The rules, checks and error paths the screens rest on. */
public class RulesTest extends ScreenTestBase {

    /**
     * Each screen must refuse before any request or new screen: register with only a first name,
     * login without a password, and forgot-password with a five-digit number.
     */
    @Test
    public void emptyFieldsAndWrongLengthMobileAreStopped() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.first_name, "Ravi");
        click(register, R.id.btn_Register);
        assertEquals("Please Fill all the Fields.", ShadowToast.getTextOfLatestToast());
        // Both toasts have the same text, so without the reset the login check would pass on the
        // register toast.
        ShadowToast.reset();

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_mobile, "9876543210");
        click(login, R.id.btn_Login);
        assertEquals("Please Fill all the Fields.", ShadowToast.getTextOfLatestToast());

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.txt_mobile, "98765");
        click(forgot, R.id.btn_Send);
        waitForAlert("Invalid Mobile No.");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void serverRefusalsShowAnAlert() {
        String mobile = account();
        RegisterActivity register = start(RegisterActivity.class);
        for (int id : new int[] {R.id.first_name, R.id.last_name, R.id.email_id, R.id.password}) {
            type(register, id, "x");
        }
        type(register, R.id.contact_no, mobile);
        click(register, R.id.btn_Register);
        waitForAlert("Mobile No. already registered.");

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.txt_mobile, mobile);
        type(login, R.id.password, "wrong");
        click(login, R.id.btn_Login);
        waitForAlert("Invalid Mobile No. or Password.");

        OTPActivity otp = start(OTPActivity.class, new Intent().putExtra("mobile_no", mobile));
        type(otp, R.id.txt_otp, "0000");
        click(otp, R.id.btn_Verify);
        waitForAlert("Invalid Credentials.");

        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.txt_mobile, newMobile());
        click(forgot, R.id.btn_Send);
        waitForAlert("Mobile No. not registered.");
        // The forgot screen stays open on refusal, unlike the success case that finishes it.
        assertFalse(forgot.isFinishing());
    }

    /**
     * At quantity 1 the minus button alerts and leaves 1, and two plus clicks give 3 × 120 = 360;
     * on the edit screen quantity 2 of 160 drops to 1 and 160.
     */
    @Test
    public void quantityStaysAtLeastOneAndTotalFollowsIt() {
        ItemCartActivity cart = start(ItemCartActivity.class, new Intent().putExtra("id", "2")
                .putExtra("name", "Veg Spring Roll").putExtra("price", "120"));
        assertEquals("120", text(cart, R.id.txt_total));
        click(cart, R.id.minus);
        waitForAlert("Minimum Quantity should be 1.");
        assertEquals("1", text(cart, R.id.qty));
        click(cart, R.id.plus);
        click(cart, R.id.plus);
        assertEquals("360", text(cart, R.id.txt_total));

        EditItemActivity edit = start(EditItemActivity.class, new Intent().putExtra("id", "1")
                .putExtra("name", "Dal Makhani").putExtra("price", "160").putExtra("qty", "2"));
        click(edit, R.id.minus);
        assertEquals("1", text(edit, R.id.qty));
        assertEquals("160", text(edit, R.id.txt_total));
        // The first part already raised the same alert, so clearing dialogs makes the wait need a
        // new one.
        ShadowDialog.reset();
        click(edit, R.id.minus);
        waitForAlert("Minimum Quantity should be 1.");
        assertEquals("1", text(edit, R.id.qty));
    }

    /**
     * Submit asks first for a slot, then for an address; while either is missing, nothing opens.
     */
    @Test
    public void placeOrderChecksSlotAddressAndDeliveryMinimum() {
        String mobile = loggedIn(account());
        PlaceOrderActivity order = placeOrder(mobile, "360");
        Spinner slots = order.findViewById(R.id.spn_timeslot);
        click(order, R.id.btn_Submit);
        waitForAlert("Please select Time Slot");
        slots.setSelection(2);
        click(order, R.id.btn_Submit);
        waitForAlert("Please Enter Valid Location");
        assertNull(shadowOf(order).getNextStartedActivity());

        // A total of 250 is below the 300 delivery minimum, so choosing delivery toasts and pickup
        // stays checked.
        PlaceOrderActivity small = placeOrder(mobile, "250");
        assertTrue(((RadioButton) small.findViewById(R.id.rb_pickup)).isChecked());
        click(small, R.id.rb_deliever);
        assertEquals("Minimum Delivery Amount Should Be Atleast 300 Rs", ShadowToast.getTextOfLatestToast());
        assertTrue(((RadioButton) small.findViewById(R.id.rb_pickup)).isChecked());
    }

    /**
     * In this category the second row is the undeliverable item: tapping it alerts and opens
     * nothing, while the first opens the item cart.
     */
    @Test
    public void onlyTheDisabledItemCannotBeOrdered() {
        ItemActivity items = start(ItemActivity.class, new Intent()
                .putExtra("res_id", "1").putExtra("cat_id", "3").putExtra("menu_type_id", "2"));
        waitUntil(() -> rows(items) == 2);
        clickRow(items, 1);
        waitForAlert("This Particular Item Can't Be Delivered Please Choose Any Other Deliverable Item");
        assertNull(shadowOf(items).getNextStartedActivity());
        clickRow(items, 0);
        opens(items, ItemCartActivity.class);
    }

    /**
     * Both cart screens alert on load when the basket is empty, and submit on the cart alerts
     * again instead of opening the order screen.
     */
    @Test
    public void emptyBasketIsReported() {
        loggedIn(account());
        MyCartActivity cart = start(MyCartActivity.class);
        waitForAlert("No Items in Your Cart.");
        click(cart, R.id.btn_Submit);
        waitForAlert("No Items in your Basket.");
        assertNull(shadowOf(cart).getNextStartedActivity());

        ShadowDialog.reset();
        start(EditCartActivity.class, new Intent().putExtra("res_id", "1"));
        waitForAlert("No Items in Your Cart.");
    }

    /**
     * A stored live account goes from splash straight to the menu; a stored 9000000000 gets the
     * deactivation alert and stays on splash.
     */
    @Test
    public void launchChecksTheStoredAccount() {
        loggedIn(account());
        opens(start(SplashActivity.class), MenuActivity.class);

        loggedIn("9000000000");
        SplashActivity splash = start(SplashActivity.class);
        waitForAlert("You have been deactivated. Contact Orbit Apps .");
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * Three other users each place a pickup order in this slot first; the next order in it is
     * refused with a toast, and the user's basket keeps its one item.
     */
    @Test
    public void fullTimeSlotAsksForAnother() throws Exception {
        String slot = "07:30 PM - 08:00 PM";
        for (int i = 0; i < 3; i++) {
            String other = newMobile();
            addToBasket(other, "4", "40", "1");
            functions.placeOrder(other, "1", slot, "Pickup", "", "40");
        }
        String mobile = loggedIn(account());
        addToBasket(mobile, "1", "180", "1");
        PlaceOrderActivity order = placeOrder(mobile, "180");
        Spinner slots = order.findViewById(R.id.spn_timeslot);
        // Index 4 is the slot the other orders filled, as the next assert checks.
        slots.setSelection(4);
        assertEquals(slot, slots.getSelectedItem());
        click(order, R.id.rb_pickup);
        click(order, R.id.btn_Submit);
        waitForToast("Timeout, Please select another time");
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("1", count(mobile));
    }

    /**
     * Both forms are filled while online, then the active network is cleared so NetworkCheck
     * returns false and register and submit alert and open nothing. Restoring the saved network
     * info lets the same clicks go through, so the screens keep their input across the failure.
     */
    @Test
    public void noNetworkShowsAnAlertAndLaterTriesGoThrough() throws Exception {
        String mobile = loggedIn(account());
        addToBasket(mobile, "4", "40", "1");
        PlaceOrderActivity order = placeOrder(mobile, "40");
        ((Spinner) order.findViewById(R.id.spn_timeslot)).setSelection(3);
        RegisterActivity register = start(RegisterActivity.class);
        for (int id : new int[] {R.id.first_name, R.id.last_name, R.id.email_id, R.id.password}) {
            type(register, id, "x");
        }
        type(register, R.id.contact_no, newMobile());

        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before clearing, because it is the only way to restore the network later.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(register, R.id.btn_Register);
        waitForAlert("Network Not Available.");
        ShadowDialog.reset();
        click(order, R.id.btn_Submit);
        waitForAlert("Network Not Available.");
        assertNull(shadowOf(register).getNextStartedActivity());
        assertNull(shadowOf(order).getNextStartedActivity());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        click(register, R.id.btn_Register);
        opens(register, OTPActivity.class);
        click(order, R.id.btn_Submit);
        opens(order, OrderActivity.class);
    }

    /**
     * The network stays up but the backend is stopped, so each request fails and every screen must
     * report it and close its loading dialog without crashing.
     */
    @Test
    public void failedRequestsAreReportedWithoutACrash() throws Exception {
        String mobile = loggedIn(account());
        PlaceOrderActivity placing = placeOrder(mobile, "40");
        ((Spinner) placing.findViewById(R.id.spn_timeslot)).setSelection(1);
        backend.stop();
        try {
            click(placing, R.id.btn_Submit);
            reported("Network Not Available.");
            RegisterActivity register = start(RegisterActivity.class);
            for (int id : new int[] {R.id.first_name, R.id.last_name, R.id.contact_no, R.id.email_id, R.id.password}) {
                type(register, id, "9876543210");
            }
            click(register, R.id.btn_Register);
            reported("Network Not Available.");
            OTPActivity otp = start(OTPActivity.class, new Intent().putExtra("mobile_no", mobile));
            type(otp, R.id.txt_otp, "1234");
            click(otp, R.id.btn_Verify);
            reported("Network Not Available.");
            ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
            type(forgot, R.id.txt_mobile, mobile);
            click(forgot, R.id.btn_Send);
            reported("Network Not Available.");
            // putExtra returns the same intent, so later calls add extras to this one and each
            // screen gets all of them.
            Intent item = new Intent().putExtra("id", "1").putExtra("name", "Paneer Tikka").putExtra("price", "180")
                    .putExtra("qty", "1").putExtra("res_id", "1").putExtra("cat_id", "1").putExtra("menu_type_id", "1");
            click(start(ItemCartActivity.class, item), R.id.btn_addToBasket);
            reported("Network Not Available.");
            click(start(EditItemActivity.class, item), R.id.btn_addToBasket);
            reported("Network Not Available.");
            start(SplashActivity.class);
            reported("Network Not Available. Please check the connection and restart application.");
            start(MainActivity.class);
            reported("Network Not Available.");
            click(start(MenuActivity.class), R.id.jain_food);
            reported("Network Not Available.");
            start(ItemActivity.class, item);
            reported("Network Not Available.");
            PlaceOrderActivity order = start(PlaceOrderActivity.class, item.putExtra("Total", "360").putExtra("mobile_no", mobile));
            // Place order shows its own text for this failure, and submitting with no slot picked
            // then asks for one.
            reported("No Network Available");
            click(order, R.id.btn_Submit);
            reported("Please select Time Slot");
            start(MainCategory.class);
            start(MyCartActivity.class);
            start(EditCartActivity.class, item);
            // These screens raise no alert here, so only their loading dialogs are awaited.
            reported(null);
        } finally {
            // The restart reuses the port, so the URLs used by the app and later tests stay valid.
            backend = Backend.start(backend.port);
        }
    }

    /** Waits for the alert, if any, and for every loading dialog to close. */
    static void reported(String message) {
        if (message != null) {
            waitForAlert(message);
        }
        // The check covers every shown ProgressDialog, not only the latest dialog.
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        // Clearing dialogs makes the next call wait for a fresh alert.
        ShadowDialog.reset();
    }

    @Test
    public void leavingTheBasketWhileItLoadsClosesItsDialog() {
        loggedIn(account());
        // A no-op executor keeps background tasks from running, so the loading dialog stays up
        // until the screen is destroyed.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        for (Class<? extends Activity> screen : Arrays.asList(MyCartActivity.class, EditCartActivity.class)) {
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(screen, new Intent().putExtra("res_id", "1")).setup();
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            controller.destroy();
            assertFalse(loading.isShowing());
        }
    }

    /**
     * The stopped server leaves nothing listening, so the call fails and getJSONFromUrl must
     * return null; the empty list sends an empty body.
     */
    @Test
    public void stoppedBackendGivesNoReply() throws Exception {
        Backend stopped = Backend.start(0);
        stopped.stop();
        assertNull(new JSONParser().getJSONFromUrl("http://127.0.0.1:" + stopped.port + "/admin/app_restaurant.php",
                new ArrayList<>()));
    }
}
