/*
 * Wraps each server call the app makes in its own method. Each one builds a list of form
 * name-value pairs, logs the endpoint, hands the URL and pairs to the shared JSONParser, then logs
 * the JSONObject it gets back and returns it. Callers receive the raw reply and read its fields
 * themselves; nothing here checks a success flag. Because each method calls toString on the reply
 * before returning, a null reply ends in a NullPointerException rather than a null return.
 */
package com.prinotia.turningpoint.Library;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserFunctions {

    /**
     * One parser per instance, shared by all the request methods.
     */
    JSONParser jsonParser = new JSONParser();
    JSONArray json_object = null;

    /**
     * The username is sent under the mobile_no key, the same key the other calls use for the
     * user's phone, and the password goes as given.
     */
    public JSONObject userLogin(String username, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, username));
        params.add(new BasicNameValuePair("password", password));
        Log.d("URL User Login", All_link.USER_LOGIN_URL);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.USER_LOGIN_URL, params);
        Log.d("--->JSON", json.toString());
        return json;
    }

    /**
     * Sends the new user's details to the temporary registration script; otp_verify later posts to
     * the registration script, keyed by the same mobile number sent here.
     */
    public JSONObject register_user(String fname, String lname, String Mobile, String email, String password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("fname", fname));
        params.add(new BasicNameValuePair("lname", lname));
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));
        params.add(new BasicNameValuePair("email_id", email));
        params.add(new BasicNameValuePair("password", password));

        Log.d("URL Specific Search", All_link.REGISTER_LOGIN_URL);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.REGISTER_LOGIN_URL, params);
        Log.d("--->JSON", "dev" + "register_user " + json.toString());
        return json;
    }

    /**
     * No fields are sent; the reply is the restaurant list exactly as the server returns it.
     */
    public JSONObject get_restaurants() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        Log.d("GET_RESTAURANT", All_link.GET_RESTAURANT);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_RESTAURANT, params);
        Log.d("--->JSON", "GET_RESTAURANT " + json.toString());
        return json;
    }

    /**
     * Identifies the cart by mobile number alone, with no restaurant id, unlike showBasket.
     */
    public JSONObject delete_whole_cart(String Mobile) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));

        Log.d("DELETE_WHOLE_CART", All_link.DELETE_WHOLE_CART);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.DELETE_WHOLE_CART, params);
        Log.d("--->JSON", "DELETE_WHOLE_CART " + json.toString());
        return json;
    }

    /**
     * The restaurant id goes under the key id here, while get_item uses rest_id and the basket,
     * order, slot and location calls use restaurant_id, so each endpoint gets its own name.
     */
    public JSONObject get_category(String restaurant_id, String main_cat_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("id", restaurant_id));
        params.add(new BasicNameValuePair(All_link.MAIN_CATEGORY_ID, main_cat_id));

        Log.d("GET_CATEGORY", All_link.GET_CATEGORY);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_CATEGORY, params);
        Log.d("--->JSON", "GET_CATEGORY " + json.toString());
        return json;
    }

    public JSONObject otp_verify(String mobile_no, String otp) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, mobile_no));
        params.add(new BasicNameValuePair("otp", otp));

        Log.d("OTP_VERIFY", All_link.OTP_VERIFY);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.OTP_VERIFY, params);
        Log.d("--->JSON", "OTP_VERIFY " + json.toString());
        return json;
    }

    /**
     * Needs the restaurant, category and menu type ids together, sent as rest_id, cat_id and
     * menu_type_id.
     */
    public JSONObject get_item(String restaurant_id, String category_id, String maincat_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("rest_id", restaurant_id));
        params.add(new BasicNameValuePair("cat_id", category_id));
        params.add(new BasicNameValuePair(All_link.MAIN_CATEGORY_ID, maincat_id));

        Log.d("GET_ITEM", All_link.GET_ITEM);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_ITEM, params);
        Log.d("--->JSON", "GET_ITEM " + json.toString());
        return json;
    }

    /**
     * Unit price, quantity and line total travel as separate strings, and nothing here derives or
     * checks the total, so for 2 at 150 the caller must pass 300 itself.
     */
    public JSONObject addToBasket(String Mobile, String item_id, String price, String quantity, String total_price) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));
        params.add(new BasicNameValuePair("item_id", item_id));
        params.add(new BasicNameValuePair("price", price));
        params.add(new BasicNameValuePair("quantity", quantity));
        params.add(new BasicNameValuePair("total", total_price));

        Log.d("ADD_BASKET", All_link.ADD_BASKET);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.ADD_BASKET, params);
        Log.d("--->JSON", "ADD_BASKET " + json.toString());
        return json;
    }

    /**
     * Reads the cart for one mobile number at one restaurant.
     */
    public JSONObject showBasket(String mobile, String res_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, mobile));
        params.add(new BasicNameValuePair("restaurant_id", res_id));

        Log.d("SHOW_BASKET", All_link.SHOW_BASKET);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.SHOW_BASKET, params);
        Log.d("--->JSON", "SHOW_BASKET " + json.toString());
        return json;
    }

    /**
     * Takes the basket row id, sent as basket_id, not the menu item id.
     */
    public JSONObject deleteItem(String itemId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("basket_id", itemId));

        Log.d("DELETE_ITEM", All_link.DELETE_ITEM);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.DELETE_ITEM, params);
        Log.d("--->JSON", "DELETE_ITEM " + json.toString());
        return json;
    }

    /**
     * The order total goes under final_total, unlike the total key used by the basket calls; every
     * value is passed through unchanged.
     */
    public JSONObject placeOrder(String Mobile, String rest_id, String time_slot, String delivery_type, String location, String total_price) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));
        params.add(new BasicNameValuePair("restaurant_id", rest_id));
        params.add(new BasicNameValuePair("time_slot", time_slot));
        params.add(new BasicNameValuePair("delivery_type", delivery_type));
        params.add(new BasicNameValuePair("location", location));
        params.add(new BasicNameValuePair("final_total", total_price));

        Log.d("PLACE_ORDER", All_link.PLACE_ORDER);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.PLACE_ORDER, params);
        Log.d("--->JSON", "PLACE_ORDER " + json.toString());
        return json;
    }


    /**
     * Keyed by mobile number alone, like forgotPassword and getStatus; the reply is passed back
     * untouched for the caller to read.
     */
    public JSONObject getCount(String Mobile) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));

        Log.d("GET_COUNT", All_link.GET_COUNT);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_COUNT, params);
        Log.d("--->JSON", "GET_COUNT " + json.toString());
        return json;
    }


    public JSONObject forgotPassword(String Mobile) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));

        Log.d("FORGOT_PASSWORD", All_link.FORGOT_PASSWORD);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.FORGOT_PASSWORD, params);
        Log.d("--->JSON", "FORGOT_PASSWORD" + json.toString());
        return json;
    }


    public JSONObject getStatus(String Mobile) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(All_link.SEARCH_MOBILE_NO, Mobile));

        Log.d("GET_STATUS", All_link.GET_STATUS);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_STATUS, params);
        Log.d("--->JSON", "GET_STATUS" + json.toString());
        return json;
    }


    /**
     * Changes a basket row's quantity and total by basket_id; as with addToBasket, the caller
     * supplies a total that matches the new quantity.
     */
    public JSONObject editItem(String basket_id,
                               String quantity,
                               String total) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("basket_id", basket_id));
        params.add(new BasicNameValuePair("quantity", quantity));
        params.add(new BasicNameValuePair("total", total));


        Log.d("EDIT_ITEM", All_link.EDIT_ITEM);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.EDIT_ITEM, params);
        Log.d("--->JSON", "EDIT_ITEM " + json.toString());
        return json;
    }

    /**
     * Time slots and locations are both fetched per restaurant under restaurant_id.
     */
    public JSONObject getTimeSlot(String restaurant_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("restaurant_id", restaurant_id));


        Log.d("GET_TIME_SLOT", All_link.GET_TIME_SLOT);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_TIME_SLOT, params);
        Log.d("--->JSON", "GET_TIME_SLOT " + json.toString());
        return json;
    }

    public JSONObject getLocation(String restaurant_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("restaurant_id", restaurant_id));


        Log.d("GET_LOCATION", All_link.GET_LOCATION);
        JSONObject json = jsonParser.getJSONFromUrl(All_link.GET_LOCATION, params);
        Log.d("--->JSON", "GET_LOCATION " + json.toString());
        return json;
    }


    /**
     * Sends one pair whose name and value are both empty strings instead of an empty list, and it
     * is the only call here that does not log its URL.
     */
    public JSONObject get_main_category() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("", ""));
        JSONObject json = jsonParser.getJSONFromUrl(All_link.MAIN_CATEGORY, params);
        Log.d("--->JSON", json.toString());
        return json;
    }
}
