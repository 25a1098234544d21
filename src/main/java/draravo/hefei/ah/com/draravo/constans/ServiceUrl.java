/*
 * Builds every server address from one host. Page URLs under the mobile path are completed by the
 * caller, who appends a user id, an item id or query parameters. API endpoints are formed by
 * appending a method name to BASE_API, and two helpers normalise image and banner links. Each
 * mobile page URL carries OS=app, the same marker getBannerUrl ensures on banner links.
 */
package draravo.hefei.ah.com.draravo.constans;

import draravo.hefei.ah.framework.utils.StringTools;

public class ServiceUrl {

    /**
     * Ends with api/, so each endpoint below is just BASE_API plus a method name; for example,
     * LOGIN is BASE_API plus pwlogin.
     */
    public static final String BASE_API = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/api/";

    /**
     * Ends with userid=, so the caller appends the user id directly, as with the other URLs here
     * that end in userid=.
     */
    public static final String HISTORY_ORDER_USER = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/hisorderUser&OS=app&userid=";

    /**
     * Ends with &, so the caller appends its own key=value pairs with no leading separator.
     */
    public static final String LOCATION_ROUTER = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/route&OS=app&";//地址位置路线

    public static final String FUND_RESERVE_CT = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/fund_center&OS=app&userid=";//装修基金列表

    public static final String FUND_RESERVE_LS = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/fund_ordcenter&OS=app&userid=";

    public static final String HISTORY_ORDER = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/hisorder&OS=app&userid=";

    public static final String DECORATE_RESERVE = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/decorate_reserve&OS=app&userid=";

    public static final String DECORATE_RESERVE_LS = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/decorate_ordcenter&OS=app&userid=";

    public static final String FUND_RESERVE = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/fund_reserve&OS=app&userid=";//基金的URL

    public static final String SCAN_URL = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/erweima&OS=app&userid=";//扫一扫

    /**
     * Ends with id=, so it takes an item id rather than a user id.
     */
    public static final String ZX_URL = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/decknow&OS=app&id=";//资讯的URL

    public static final String MANAGE_LEAVE_MESSAGE = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/evaluate&OS=app&userid=";//管理留言

    public static final String ORDER_CENTER = "http://www.service-host.example/index.php?s=/addon/Lseekhelper/mobile/ordcenter&OS=app&userid=";//用户订单列表

    public static final String MESSAGE_CODE = BASE_API + "registCode";

    public static final String REGISTER = BASE_API + "memberRegist";

    /**
     * Unlike its neighbours, this field is not final and ends with ?, ready for query parameters
     * to be appended; other code may reassign it at run time.
     */
    public static  String REGISTER_T = BASE_API + "memberRegist?";

    public static final String AUTO_LOGIN = BASE_API + "autologin";

    public static final String WORKER_REGISTER = BASE_API + "workerijoin";

    public static final String PLACE_ORDER = BASE_API + "reservedeal";

    public static final String HOME_MENU = BASE_API + "homeData";

    public static final String MINE_USER = BASE_API + "minepageData";

    public static final String MINE_WORKER = BASE_API + "workerpageData";

    public static final String LOGIN = BASE_API + "pwlogin";

    public static final String CODE_LOGIN = BASE_API + "codeAuthlogin";

    public static final String HOME_SECOND_BANNER = BASE_API + "bottombanner";

    public static final String KIND_OF_WORKERS_LIST = BASE_API + "classify";

    public static final String KIND_OF_DETAILS_WORKERS = BASE_API + "getcateMemb";

    public static final String SEARCH_KIND_WORKERS = BASE_API + "searchWorkkind";

    public static final String ZAN = BASE_API + "stardeal";

    public static final String CHANGE_PERSONAL_INFO = BASE_API + "saveuserInfo";

    public static final String LEAVE_MESSAGE = BASE_API + "getMessboard";

    public static final String PUSH_MESSAGE = BASE_API + "relnewsdeal";

    public static final String PUSH_EVALUATE = BASE_API + "relvaluatdeal";

    public static final String SHOP_MALL_BANNER_GV = BASE_API + "shopcomyHomeData";

    public static final String SHOP_MALL_YOU_LIKE = BASE_API + "shopCompany";

    public static final String SHOP_COMPANY = BASE_API + "decomyHomeData";

    public static final String WORKER_ACCEPT = BASE_API + "orderreceive";

    public static final String YOU_WILL_LIKE = BASE_API + "farvirate";

    public static final String SNATCH_ORDER = BASE_API + "snaOrderCenter";

    public static final String SHOP_MALL_SEARCH = BASE_API + "searchShopcompany";

    public static final String USER_ORDER = BASE_API + "myHistoryOrder";

    public static final String SHOP_COMPANY_SEARCH = BASE_API + "searchDecompany";

    public static final String SHOP_MALL_DETAIL = BASE_API + "shopList";

    public static final String KNOWLEDGE_ZX = BASE_API + "getKnow";




    // Relative image paths are prefixed with the site host.
    public static String getImageUrl(String url) {
        // Any value starting with http, https included, is returned unchanged. Otherwise the host
        // string is prepended with no slash added, so a relative path needs its own leading slash.
        // Input rejected by StringTools.isNotEmpty yields null.
        if (StringTools.isNotEmpty(url)) {
            return url.startsWith("http") ? url : "http://www.service-host.example" + url;
        }
        return null;
    }

    /**
     * Adds the OS=app parameter to a banner link unless the text OS=app already appears anywhere
     * in it. Returns null for input that StringTools.isNotEmpty rejects.
     */
    public static String getBannerUrl(String url) {
        if (StringTools.isNotEmpty(url)) {
            if (url.contains("OS=app")) {
                return url;
            }
            // Chooses the separator: a link that already has a query gets &OS=app, so page?id=3
            // becomes page?id=3&OS=app, while page becomes page?OS=app.
            if(url.contains("?")){
                return url + "&OS=app";
            }
            return url + "?OS=app";
        }
        return null;
    }
}
