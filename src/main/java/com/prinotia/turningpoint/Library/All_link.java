/*
 * Gathers the server endpoints and the field keys the app shares. Each endpoint is DOMAIN, then
 * the admin/ prefix, then a script name, and these are joined once when the class is first loaded.
 * The keys are the names that UserFunctions sends and that the adapters read from their row maps.
 */
package com.prinotia.turningpoint.Library;

public class All_link {

    /**
     * Comes from the turningpoint.domain system property when it is set, otherwise from the
     * built-in default. It is read only at class initialisation, so the property must be set
     * before any field here is touched. It must end in a slash because PREFIX is appended
     * directly.
     */
    final static String DOMAIN = System.getProperty("turningpoint.domain", "https://restaurant-backend.example/");
    private final static String PREFIX = "admin/";
    public final static String USER_LOGIN_URL = DOMAIN + PREFIX + "app_login.php";
    public final static String OTP_VERIFY = DOMAIN + PREFIX + "registration.php";

    public final static String REGISTER_LOGIN_URL = DOMAIN + PREFIX + "temp_registration.php";
    //Rest
    public final static String GET_RESTAURANT = DOMAIN + PREFIX + "app_restaurant.php";

    public final static String DELETE_WHOLE_CART = DOMAIN + PREFIX + "app_delete_cart.php";


    public final static String MAIN_CATEGORY = DOMAIN + PREFIX + "app_menu_type.php";
    public final static String GET_CATEGORY = DOMAIN + PREFIX + "app_category.php";
    public final static String GET_ITEM = DOMAIN + PREFIX + "app_item.php";
    public final static String ADD_BASKET = DOMAIN + PREFIX + "app_add_basket.php";
    public final static String SHOW_BASKET = DOMAIN + PREFIX + "app_show_basket.php";
    public final static String DELETE_ITEM = DOMAIN + PREFIX + "app_delete_item.php";
    public final static String PLACE_ORDER = DOMAIN + PREFIX + "app_place_order.php";
    public final static String GET_COUNT = DOMAIN + PREFIX + "app_count.php";
    public final static String FORGOT_PASSWORD = DOMAIN + PREFIX + "app_fpass.php";
    public final static String GET_STATUS = DOMAIN + PREFIX + "app_status.php";
    public final static String EDIT_ITEM = DOMAIN + PREFIX + "app_edit_item.php";
    public final static String GET_TIME_SLOT = DOMAIN + PREFIX + "app_time_slot.php";
    public final static String GET_LOCATION = DOMAIN + PREFIX + "app_location.php";


    /**
     * Keys of one restaurant map, as read by RestaurantAdapter; mobile_no also names the phone
     * field in every UserFunctions request that sends one.
     */
    public final static String SEARCH_ID = "id";
    public final static String SEARCH_MOBILE_NO = "mobile_no";
    public final static String SEARCH_IMAGE = "image";
    public final static String SEARCH_NAME = "name";
    public final static String SEARCH_TYPE = "type";
    public final static String SEARCH_DELIVERY = "delivery";
    public final static String SEARCH_MINIMUM_PRICE = "minimum_price";
    public final static String SEARCH_CONTAINER_CHARGES = "container_charges";
    public final static String SEARCH_SERVICE_CHARGES = "service_charges";


    public final static String CATEGORY_ID = "category_id";

    public final static String CATEGORY_NAME = "category_name";

    /**
     * Keys of item and cart line maps, used by ItemAdapter and EditCartAdapter; MAIN_CATEGORY_ID
     * is also sent as a request field.
     */
    public final static String ITEM_NAME = "item_name";
    public final static String ITEM_PRICE = "item_price";
    public final static String ITEM_PRICE_VALUE = "item_price_value";
    public final static String ITEM_ID = "item_id";
    public final static String ITEM_QTY = "item_quantity";
    public final static String MAIN_CATEGORY_ID = "menu_type_id";
    public final static String MAIN_CATEGORY_NAME = "menu_type";

    /**
     * These are plain statics, not final, so any code can reassign them at runtime. CONTAINER,
     * SERVICE, MOBILE, NAME and IMAGE hold the same strings as their SEARCH_ counterparts, while
     * DELIVERY is deliver and MINIMUM_PRICE is minimum.
     */
    static public String CONTAINER = "container_charges";

    static public String SERVICE = "service_charges";


    static public String MOBILE = "mobile_no";
    static public String NAME = "name";
    static public String IMAGE = "image";
    static public String DELIVERY = "deliver";

    static public String MINIMUM_PRICE = "minimum";
}
