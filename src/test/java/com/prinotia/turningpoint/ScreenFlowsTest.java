/*
 * Walks each user action through the real screens against the local backend, checking which screen
 * opens, which extras it carries and what the backend and stored preferences hold afterwards.
 * Setup uses ScreenTestBase helpers: account() for a registered user, loggedIn for a stored login,
 * addToBasket for basket rows, and functions for direct backend calls. Sent messages are read back
 * with lastSent, and SMS arrive through deliverSms, which broadcasts them as the phone does so the
 * receiver and OTP screen run as in use.
 */
package com.prinotia.turningpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Telephony;
import android.view.View;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One test for each thing a user does in the app, through its screens as they join. */
public class ScreenFlowsTest extends ScreenTestBase {

    /**
     * With nothing stored, splash sends the user to the home screen.
     */
    @Test
    public void launchSendsNewUserHome() {
        opens(start(SplashActivity.class), HomeActivity.class);
    }

    @Test
    public void homeOpensLoginRegisterAndMenu() {
        HomeActivity home = start(HomeActivity.class);
        click(home, R.id.btn_Login);
        opens(home, LoginActivity.class);
        click(home, R.id.btn_Register);
        opens(home, RegisterActivity.class);
        click(home, R.id.menu_btn);
        opens(home, MainCategory.class);
    }

    /**
     * The account's password is "secret"; after login both mobile keys hold the number, the stored
     * password is set but never the plain text, and the login screen finishes.
     */
    @Test
    public void loginStoresUserAndOpensRestaurants() {
        String mobile = account();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.txt_forgot);
        opens(login, ForgotPasswordActivity.class);
        type(login, R.id.txt_mobile, mobile);
        type(login, R.id.password, "secret");
        click(login, R.id.btn_Login);
        opens(login, MainActivity.class);
        SharedPreferences prefs = login.getSharedPreferences("myPref", 0);
        assertEquals(mobile, prefs.getString("UserName", ""));
        assertEquals(mobile, prefs.getString("mobile_no", ""));
        String password = prefs.getString("Password", "");
        assertFalse(password.isEmpty() || password.contains("secret"));
        assertEquals("Patel", prefs.getString("lname", ""));
        assertEquals(mobile + "@example.com", prefs.getString("email", ""));
        assertTrue(login.isFinishing());
    }

    /**
     * A valid form opens the OTP screen with the number as an extra and sends an OTP text to that
     * number.
     */
    @Test
    public void registerSendsOtpAndOpensOtpScreen() {
        String mobile = newMobile();
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.terms_text);
        opens(register, TermsConditionsActivity.class);
        type(register, R.id.first_name, "Ravi");
        type(register, R.id.last_name, "Shah");
        type(register, R.id.contact_no, mobile);
        type(register, R.id.email_id, "ravi@example.com");
        type(register, R.id.password, "pass1");
        click(register, R.id.btn_Register);
        assertEquals(mobile, opens(register, OTPActivity.class).getStringExtra("mobile_no"));
        assertTrue(lastSent().startsWith("SMS to " + mobile + ": Your OTP is "));
    }

    @Test
    public void termsShowTheText() {
        assertTrue(text(start(TermsConditionsActivity.class), R.id.terms).startsWith("Please read the terms"));
    }

    @Test
    public void otpFromSmsVerifiesAndOpensLogin() {
        String mobile = newMobile();
        functions.register_user("Ravi", "Shah", mobile, "ravi@example.com", "pass1");
        // Keeps only the message text after the "SMS to <mobile>: " prefix.
        String sms = lastSent().substring(lastSent().indexOf(": ") + 2);
        OTPActivity otp = start(OTPActivity.class, new Intent().putExtra("mobile_no", mobile));
        // A message without an OTP must leave the field empty, so only the OTP text fills it.
        deliverSms(otp, "Welcome to Turning Point");
        assertEquals("", text(otp, R.id.txt_otp));
        deliverSms(otp, sms);
        // The field fills asynchronously; its four digits must be the end of the sent text.
        waitUntil(() -> text(otp, R.id.txt_otp).length() == 4);
        assertTrue(sms.endsWith(" " + text(otp, R.id.txt_otp)));

        click(otp, R.id.btn_Verify);
        opens(otp, LoginActivity.class);
    }

    /** Broadcasts an SMS-DELIVER PDU from 5554 with a UCS-2 body, as the phone hands it in. */
    static void deliverSms(Context context, String sms) {
        // UTF-16BE gives the UCS-2 bytes; the last header byte is the body length, so a body of up
        // to 255 bytes, 127 characters, fits.
        byte[] body = sms.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0, 4, 4, (byte) 0x81, 0x55, 0x45, 0, 8, 0x62, 0x21, 0x71, 0x21, 0, 0, 0, (byte) body.length}, 0, 16);
        pdu.write(body, 0, body.length);
        // The "3gpp" format lets getMessagesFromIntent parse the PDU as GSM.
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp"));
        // Idling the main looper runs the receiver and its listener before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Success toasts, finishes the screen and mails the stored password to the account's address.
     */
    @Test
    public void forgotPasswordMailsItAndCloses() {
        String mobile = account();
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class);
        type(forgot, R.id.txt_mobile, mobile);
        click(forgot, R.id.btn_Send);
        waitForToast("Password has been sent to your Email Id.");
        assertTrue(forgot.isFinishing());
        assertEquals("Mail to " + mobile + "@example.com: Your password is secret", lastSent());
    }

    /**
     * Opening the restaurant list empties the basket. Its first row opens the menu with id 1 and
     * minimum price 300, confirming logout clears UserName and opens login, and the first back
     * press only toasts while the second finishes.
     */
    @Test
    public void restaurantsEmptyTheCartOpenMenuAndLogOut() throws Exception {
        String mobile = loggedIn(account());
        addToBasket(mobile, "1", "180", "1");
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> rows(main) == 2);
        assertEquals("0", count(mobile));
        assertEquals("Turning Point", rowText(main, 0, R.id.txt_name_value));
        clickRow(main, 0);
        Intent menu = opens(main, MenuActivity.class);
        assertEquals("1", menu.getStringExtra("id"));
        assertEquals("300", menu.getStringExtra("minimum_price"));

        click(main, R.id.logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        opens(main, LoginActivity.class);
        assertEquals("", main.getSharedPreferences("myPref", 0).getString("UserName", ""));

        main.onBackPressed();
        assertEquals("Tap back button to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The second row, Jain, opens the menu with menu_id 2; info opens the info screen.
     */
    @Test
    public void menuTypesOpenTheMenu() {
        MainCategory types = start(MainCategory.class);
        waitUntil(() -> rows(types) == 2);
        assertEquals("Jain", rowText(types, 1, R.id.txt_category_name));
        clickRow(types, 1);
        assertEquals("2", opens(types, MenuActivity.class).getStringExtra("menu_id"));
        click(types, R.id.info);
        opens(types, Info.class);
    }

    /**
     * The badge counts basket rows, not units: one row of 1 and one of 2 give 2. The Jain toggle
     * swaps the categories, and its second row carries cat_id 4 and menu_type_id 2.
     */
    @Test
    public void menuShowsBadgeAndCategoriesOfTheCheckedType() throws Exception {
        String mobile = loggedIn(account());
        addToBasket(mobile, "1", "180", "1");
        addToBasket(mobile, "3", "160", "2");
        MenuActivity menu = start(MenuActivity.class);
        waitUntil(() -> rows(menu) == 2);
        assertEquals("Starters", rowText(menu, 0, R.id.txt_category_name));
        assertEquals("2", menu.badge.getText().toString());
        assertEquals(View.VISIBLE, menu.badge.getVisibility());

        click(menu, R.id.jain_food);
        waitUntil(() -> "Jain Starters".equals(rowText(menu, 0, R.id.txt_category_name)));
        clickRow(menu, 1);
        Intent items = opens(menu, ItemActivity.class);
        assertEquals("4", items.getStringExtra("cat_id"));
        assertEquals("2", items.getStringExtra("menu_type_id"));
        click(menu, R.id.checkout);
        opens(menu, MyCartActivity.class);
        click(menu, R.id.info);
        opens(menu, Info.class);

        menu.onBackPressed();
        // Confirming back clears mobile_no as well as closing the menu.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_yes).performClick();
        assertEquals("", menu.getSharedPreferences("myPref", 0).getString("mobile_no", ""));
        assertTrue(menu.isFinishing());
    }

    /**
     * Collects all text on the screen and needs the restaurant name and the 300 Rs. minimum.
     */
    @Test
    public void infoShowsRestaurantAndMinimumOrder() {
        String shown = screenText(start(Info.class).getWindow().getDecorView());
        assertTrue(shown, shown.contains("Turning Point") && shown.contains("300 Rs."));
    }

    /**
     * The first item row passes its own id, name and price to the item cart.
     */
    @Test
    public void itemsOpenTheItemCartAndCheckout() {
        loggedIn(account());
        ItemActivity items = start(ItemActivity.class, new Intent()
                .putExtra("res_id", "1").putExtra("cat_id", "1").putExtra("menu_type_id", "1"));
        waitUntil(() -> rows(items) == 2);
        clickRow(items, 0);
        Intent cart = opens(items, ItemCartActivity.class);
        assertEquals("1", cart.getStringExtra("id"));
        assertEquals("Paneer Tikka", cart.getStringExtra("name"));
        assertEquals("180", cart.getStringExtra("price"));
        click(items, R.id.checkout);
        opens(items, MyCartActivity.class);
    }

    /**
     * One plus from 1 gives 2 × 120 = 240. Adding returns an intent for the item list, started
     * here to check the badge of 1 and the stored row of quantity 2 and total 240.
     */
    @Test
    public void addToBasketReturnsToItemsWithGrownBadge() throws Exception {
        String mobile = loggedIn(account());
        ItemCartActivity cart = start(ItemCartActivity.class, new Intent().putExtra("id", "2")
                .putExtra("name", "Veg Spring Roll").putExtra("price", "120")
                .putExtra("res_id", "1").putExtra("cat_id", "1").putExtra("menu_type_id", "1"));
        click(cart, R.id.plus);
        assertEquals("240", text(cart, R.id.txt_total));
        click(cart, R.id.btn_addToBasket);
        ItemActivity items = start(ItemActivity.class, opens(cart, ItemActivity.class));
        waitUntil(() -> rows(items) == 2);
        assertEquals("1", items.badge.getText().toString());
        JSONObject row = functions.showBasket(mobile, "1").getJSONArray("result").getJSONObject(0);
        assertEquals("2", row.getString("quantity"));
        assertEquals("240", row.getString("total"));
    }

    /**
     * The cart total is 180 × 1 + 160 × 2 = 500, passed on to place order with the service-charge
     * tag and the number.
     */
    @Test
    public void myCartShowsBasketAndLeadsOn() throws Exception {
        String mobile = loggedIn(account());
        addToBasket(mobile, "1", "180", "1");
        addToBasket(mobile, "3", "160", "2");
        MyCartActivity cart = start(MyCartActivity.class);
        waitUntil(() -> rows(cart) == 2);
        assertEquals("500", text(cart, R.id.total_value));
        assertEquals("Dal Makhani", rowText(cart, 1, R.id.txt_item));
        assertEquals("2", rowText(cart, 1, R.id.txt_quantity));
        click(cart, R.id.btn_Submit);
        Intent order = opens(cart, PlaceOrderActivity.class);
        assertEquals("500", order.getStringExtra("Total"));
        assertEquals("Service Charge", order.getStringExtra("TagName"));
        assertEquals(mobile, order.getStringExtra("mobile_no"));
        click(cart, R.id.menu_btn);
        opens(cart, MenuActivity.class);
        click(cart, R.id.btn_Edit);
        opens(cart, EditCartActivity.class);
    }

    /**
     * The edit row passes the basket row id that addToBasket returned, with name, price and stored
     * quantity.
     */
    @Test
    public void editCartOpensTheTappedItem() throws Exception {
        String mobile = loggedIn(account());
        String basketId = addToBasket(mobile, "3", "160", "2");
        EditCartActivity edit = start(EditCartActivity.class, new Intent().putExtra("res_id", "1"));
        waitUntil(() -> rows(edit) == 1);
        clickRow(edit, 0);
        Intent item = opens(edit, EditItemActivity.class);
        assertEquals(basketId, item.getStringExtra("id"));
        assertEquals("Dal Makhani", item.getStringExtra("name"));
        assertEquals("160", item.getStringExtra("price"));
        assertEquals("2", item.getStringExtra("qty"));
    }

    /**
     * Quantity 2 of 160 shows 320; plus makes 3 × 160 = 480, and the update writes both to the
     * basket.
     */
    @Test
    public void editItemUpdatesTheBasket() throws Exception {
        String mobile = loggedIn(account());
        String basketId = addToBasket(mobile, "3", "160", "2");
        EditItemActivity edit = start(EditItemActivity.class, new Intent().putExtra("id", basketId)
                .putExtra("name", "Dal Makhani").putExtra("price", "160").putExtra("qty", "2"));
        assertEquals("320", text(edit, R.id.txt_total));
        click(edit, R.id.plus);
        assertEquals("480", text(edit, R.id.txt_total));
        click(edit, R.id.btn_addToBasket);
        waitForToast("Item successfully Updated.");
        JSONObject row = functions.showBasket(mobile, "1").getJSONArray("result").getJSONObject(0);
        assertEquals("3", row.getString("quantity"));
        assertEquals("480", row.getString("total"));
    }

    /**
     * Two of 180 make 360, enough for delivery. The spinner holds five entries and entry 1 is an
     * accepted slot. A placed order empties the basket, and the next place order screen fills in
     * the same address.
     */
    @Test
    public void placeOrderDeliversAndRemembersTheAddress() throws Exception {
        String mobile = loggedIn(account());
        addToBasket(mobile, "1", "180", "2");
        PlaceOrderActivity order = placeOrder(mobile, "360");
        Spinner slots = order.findViewById(R.id.spn_timeslot);
        assertEquals(5, slots.getAdapter().getCount());
        slots.setSelection(1);
        type(order, R.id.delivery_address, "12 MG Road");
        click(order, R.id.btn_Submit);
        assertFalse(opens(order, OrderActivity.class).getStringExtra("order_id").isEmpty());
        assertEquals("0", count(mobile));
        assertEquals("12 MG Road", text(placeOrder(mobile, "360"), R.id.delivery_address));
    }

    /**
     * The order number from the extra appears in the confirmation, and its button opens the menu.
     */
    @Test
    public void orderScreenShowsNumberAndReturnsToMenu() {
        OrderActivity order = start(OrderActivity.class, new Intent().putExtra("order_id", "1007"));
        assertTrue(text(order, R.id.txt_order_id).contains("1007"));
        click(order, R.id.menu_btn);
        opens(order, MenuActivity.class);
    }

    /**
     * Deleting a basket row succeeds once; a second delete of the same id returns error 1.
     * Location 1 has two entries, Navrangpura first.
     */
    @Test
    public void deleteItemAndLocationsWorkAgainstTheBackend() throws Exception {
        String mobile = newMobile();
        String basketId = addToBasket(mobile, "1", "180", "1");
        assertEquals("0", functions.deleteItem(basketId).getString("error"));
        assertEquals("0", count(mobile));
        assertEquals("1", functions.deleteItem(basketId).getString("error"));
        JSONArray locations = functions.getLocation("1").getJSONArray("result");
        assertEquals(2, locations.length());
        assertEquals("Navrangpura", locations.getJSONObject(0).getString("location"));
    }
}
