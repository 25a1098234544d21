/*
 * Checks the decoration-company screen: its top banner and company list for the current city,
 * keyword search within that city, the call action, and reloading after a city change. It borrows
 * answered, bannerTitle and call from MallTest, so those helpers shape what these assertions read.
 * A city change is simulated by setting Config.cityName and posting the "Location_Change" string
 * on the default EventBus, which resetApp rebuilds for each test.
 */
package draravo.hefei.ah.com.draravo;

import static draravo.hefei.ah.com.draravo.MallTest.answered;
import static draravo.hefei.ah.com.draravo.MallTest.bannerTitle;
import static draravo.hefei.ah.com.draravo.MallTest.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import draravo.hefei.ah.com.draravo.activity.HomeShoppingCompanyActivity;
import draravo.hefei.ah.com.draravo.activity.LBSCityActivity;
import draravo.hefei.ah.com.draravo.constans.Config;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 21: decoration companies (banner, the city's list, search, call, change city). */
public class CompanyTest extends AppTestBase {
    /**
     * Id of a company's name view, read the same way from the main list and from the search list.
     */
    private static final int TITLE = R.id.adapter_home_shopping_company_title;

    /**
     * Builds the screen, then waits with answered and settle so its first requests are handled
     * before views are read.
     */
    private static HomeShoppingCompanyActivity open() throws Exception {
        HomeShoppingCompanyActivity a = Robolectric.buildActivity(HomeShoppingCompanyActivity.class).setup().get();
        answered();
        settle();
        return a;
    }

    @Test
    public void companiesOfCitySearchAndCall() throws Exception {
        HomeShoppingCompanyActivity a = open();
        ListView lv = a.findViewById(R.id.activity_home_shop_company_lv);
        // resetApp sets 南京, so the screen starts on that city's banner and its two companies.
        assertEquals("南京", ((TextView) a.findViewById(R.id.activity_home_shop_company_city_name)).getText());
        assertEquals("南京装修公司", bannerTitle(a, R.id.activity_home_shop_company_top_banner));
        assertEquals(Arrays.asList("金陵装饰", "钟山家装"), column(lv, TITLE));
        // Row 1's visible texts in layout order: name, the hotline with its label, then the
        // address.
        assertEquals(Arrays.asList("钟山家装", "咨询热线:025-81000002", "栖霞区仙林大道2号"),
                texts(lv.getAdapter().getView(1, null, lv)));
        // call is expected to give the tel: URI for row 1's hotline.
        assertEquals("tel:025-81000002", call(a, lv, 1, "025-81000002"));

        ((EditText) a.findViewById(R.id.activity_home_shop_company_ed)).setText("家装");
        ListView found = a.findViewById(R.id.company_search_lv);
        // The search panel becomes visible and lists results once the typed keyword's request is
        // answered.
        answered();
        assertEquals(View.VISIBLE, a.findViewById(R.id.company_search_lin).getVisibility());
        assertEquals(Arrays.asList("钟山家装"), column(found, TITLE));     // not 巢湖家装 or 海派家装 of other cities
        assertEquals("tel:025-81000002", call(a, found, 0, "025-81000002"));
    }

    @Test
    public void changingCityReloadsCompanies() throws Exception {
        HomeShoppingCompanyActivity a = open();
        ListView lv = a.findViewById(R.id.activity_home_shop_company_lv);
        a.findViewById(R.id.activity_home_shop_company_location).performClick();
        assertEquals(LBSCityActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());

        Config.cityName = "上海";       // as LBSCityActivity does on a choice
        // Posting the event is enough for the screen to reload its label, banner and list from
        // Config.
        EventBus.getDefault().post("Location_Change");
        answered();
        settle();
        assertEquals("上海", ((TextView) a.findViewById(R.id.activity_home_shop_company_city_name)).getText());
        assertEquals("上海装修公司", bannerTitle(a, R.id.activity_home_shop_company_top_banner));
        assertEquals(Arrays.asList("申城装饰", "海派家装"), column(lv, TITLE));

        Config.cityName = "北京";       // a city without companies shows none
        EventBus.getDefault().post("Location_Change");
        answered();
        // An empty list, not the previous city's rows, shows that each reload replaces the data.
        assertEquals(Collections.emptyList(), column(lv, TITLE));
    }
}
