/*
 * Robolectric tests that drive the home tab, the location chooser, the update prompt, the
 * knowledge list and the document pages. They check both what the screens show and the rows kept
 * in `server`. Each test signs in and builds its activities with Robolectric. A tap goes through
 * click, which calls performClick and then idles the main looper, so posted work has run before
 * the next check. A screen started by a tap is not launched by the framework: the test takes the
 * intent from next and builds the activity from it. Lists are measured and laid out at a fixed
 * 1080 by 1920 so that view holders exist before rows are read.
 */
package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jalrevio.dyhmaintenance.ui.chooselocation.ChooseLocationActivity;
import com.jalrevio.dyhmaintenance.ui.knowledge.KnowledgeActivity;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.register.RegisterActivity;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, choose location, update check, knowledge articles and info pages. */
public class HomeJobsTest extends AppTest {

    /**
     * Follows the banner ad, then a place chosen from the home city label, through to the
     * maintainer list. The address expected afterwards joins city, district and place name, as 广州市
     * + 海珠区 + 广州塔.
     */
    @Test
    public void homeShowsAdAndMaintainersNearTheChosenPlace() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // The banner's first child is taken as its ViewPager, and an adapter count of 1 means
        // exactly one ad.
        ViewPager pager = (ViewPager) ((android.view.ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        assertEquals(1, pager.getAdapter().getCount());
        // ViewPager creates its page views only once it is measured, so layout runs before
        // getChildAt(0) is tapped.
        layout(pager);
        click(pager.getChildAt(0));
        Intent ad = next(main);
        assertEquals(DYHWebActivity.class.getName(), ad.getComponent().getClassName());
        // The ad's address travels in the "url" extra. It is the same service document that the
        // mine tab's 服务保障 row opens.
        assertEquals("https://admin.maintenance.example/app/document/toService?id=7", ad.getStringExtra("url"));

        ChooseLocationActivity choose = openChooser(main, R.id.tv_city, "广州市");
        pick(choose, "广州塔", 0);
        assertTrue(choose.isFinishing());
        assertEquals("广州市海珠区广州塔", text(main, R.id.tv_address));
        RecyclerView rv = main.findViewById(R.id.rv_maintainers);
        // The maintainer list fills after the address changes, not at once, so the test waits for
        // any row before laying the list out and reading rows 0 and 1.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        layout(rv);
        assertEquals("李师傅", text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_maintainer_name));
        assertEquals("王师傅", text(rv.findViewHolderForAdapterPosition(1).itemView, R.id.tv_maintainer_name));
    }

    /**
     * Changes the province in the area picker, searches in the new city and sends the place back
     * to the home tab.
     */
    @Test
    public void chooseLocationPicksCitySearchesAndSendsThePlaceHome() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        ChooseLocationActivity choose = openChooser(main, R.id.tv_address, "广州市");
        settle();
        click(choose.findViewById(R.id.ll_choose_area));
        // The area picker is a framework android.app.AlertDialog, not the support one used for the
        // update prompt, so the cast names that class. Its wheels carry the tags options1 and
        // options2.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("options1")).setValue(1);
        NumberPicker cities = dialog.getWindow().getDecorView().findViewWithTag("options2");
        // Setting options1 to 1 reloads options2, whose first entry must then be 杭州市. city_name
        // later joins the two wheels, as 浙江省 + 杭州市.
        assertEquals("杭州市", cities.getDisplayedValues()[0]);
        // Both dialog classes take BUTTON_POSITIVE from DialogInterface, so the support constant
        // names the same button here.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("浙江省杭州市", text(choose, R.id.city_name));

        pick(choose, "西湖", 0);
        // With the city switched, picking 西湖 gives 杭州市西湖区西湖 on the home tab rather than a 广州市
        // address.
        assertEquals("杭州市西湖区西湖", text(main, R.id.tv_address));
        RecyclerView rv = main.findViewById(R.id.rv_maintainers);
        // The wait is the last check: maintainers must load for the new place.
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
    }

    /** Opened without a city, the screen searches in the city picked in its picker. */
    @Test
    public void chooseLocationWithoutACitySearchesThePickedCity() throws Exception {
        signIn();
        // Built without an intent, the chooser gets no locationCity extra, so only the picker's
        // choice sets the city. Finishing after the pick shows that the search returned a result
        // there.
        ChooseLocationActivity choose = Robolectric.buildActivity(ChooseLocationActivity.class).setup().get();
        settle();
        click(choose.findViewById(R.id.ll_choose_area));
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("options1")).setValue(1);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        pick(choose, "西湖", 0);
        assertTrue(choose.isFinishing());
    }

    /**
     * The update prompt must stay hidden while the server's version row matches the build. Once
     * versionApp becomes v2 it must appear, show modifyExplain and open downloadLink.
     */
    @Test
    public void updateCheckOffersOnlyANewerVersion() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();    // the seed's v1 is this build's
        settle();
        // Robolectric resets its shadows between tests, so null means no dialog at all was shown
        // during this setup.
        assertNull(ShadowDialog.getLatestDialog());

        // The first version row is edited in place, and a second MainActivity is built so the
        // check runs again against the edited row.
        server.table("version").get(0).addProperty("versionApp", "v2");
        server.table("version").get(0).addProperty("modifyExplain", "修复已知问题");
        server.table("version").get(0).addProperty("downloadLink", "http://127.0.0.1/dyh.apk");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt is a support AlertDialog, and its android.R.id.message view holds the
        // modifyExplain text.
        assertEquals("修复已知问题", text(dialog.getWindow().getDecorView(), android.R.id.message));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        Intent download = next(main);
        // The positive button hands the link to ACTION_VIEW as the intent's data, not as an extra.
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/dyh.apk", download.getDataString());
    }

    /**
     * Pages through the knowledge list, opens the top article and collects it twice. The count
     * goes to 20 on the first page and 25 after one more load; a further load only shows the
     * end-of-list toast.
     */
    @Test
    public void knowledgePagesAndCollectsAnArticle() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main.findViewById(R.id.tv_knowledge));
        KnowledgeActivity list = Robolectric.buildActivity(KnowledgeActivity.class, next(main)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_content);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        TwinklingRefreshLayout refresh = list.findViewById(R.id.twink_refresh);
        // startLoadMore is called on the refresh layout directly, without a swipe gesture.
        refresh.startLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 25);
        refresh.startLoadMore();
        // The third load brings no rows, and idling the looper once lets the end-of-list toast
        // show.
        shadowOf(getMainLooper()).idle();
        assertEquals("我是有底线的！", ShadowToast.getTextOfLatestToast());

        layout(rv);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = next(list);
        // The top row carries knowId "25", passed on as a string extra.
        assertEquals("25", intent.getStringExtra("knowId"));
        DYHWebActivity web = Robolectric.buildActivity(DYHWebActivity.class, intent).setup().get();
        assertEquals("知识详情", text(web, R.id.web_title));
        View collect = web.findViewById(R.id.knowledge_collect);
        // The collect button shows only on knowledge pages; assertPage checks that document pages
        // hide it.
        assertEquals(View.VISIBLE, collect.getVisibility());
        click(collect);
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The first tap leaves one collected row on the server, and the second tap answers 已收藏.
        assertEquals(1, server.table("knowledgeCollections").size());
        click(collect);
        waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Each of five mine rows must open DYHWebActivity with its own title and address. The register
     * screen's privacy link must open the protocol page on another host.
     */
    @Test
    public void infoPagesShowTheirTitleAndLoadTheirAddress() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        settle();
        String host = "https://admin.maintenance.example/app/document/";
        int[] rows = {R.id.ll_mine_progress, R.id.ll_mine_money, R.id.ll_mine_ensure, R.id.ll_mine_privacy, R.id.ll_mine_about};
        String[][] pages = {{"服务流程", "toWorkflow?id=8"}, {"收费标准", "toRates?id=10"}, {"服务保障", "toService?id=7"},
                {"隐私条款", "toPrivacy?id=9"}, {"关于我们", "toAboutus?id=5"}};
        // rows[i] pairs with pages[i], so both arrays must keep the same order. For i = 2,
        // ll_mine_ensure must give 服务保障 and host + "toService?id=7".
        for (int i = 0; i < rows.length; i++) {
            click(main.findViewById(rows[i]));
            assertPage(next(main), pages[i][0], host + pages[i][1]);
        }

        // LoginActivity is built on its own, and the register screen is then built from the intent
        // that its tv_register tap started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_register));
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login)).setup().get();
        click(register.findViewById(R.id.tv_privacy));
        assertPage(next(register), "注册协议及隐私政策", "https://admin.portal.example/document/toProtocol?id=1");
    }

    /**
     * Builds the page from the intent, then checks the title, the address the WebView loaded and
     * that the collect button is GONE.
     */
    private static void assertPage(Intent intent, String title, String url) {
        DYHWebActivity web = Robolectric.buildActivity(DYHWebActivity.class, intent).setup().get();
        assertEquals(title, text(web, R.id.web_title));
        // Robolectric's WebView shadow records loadUrl calls, and the last one must be the page
        // address.
        assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.knowledge_collect).getVisibility());
    }

    /** Taps the home tab's city or address and opens the choose screen it starts. */
    private static ChooseLocationActivity openChooser(MainActivity main, int id, String city) {
        click(main.findViewById(id));
        Intent intent = next(main);
        // The chooser receives the home tab's current city as locationCity, which must be 广州市
        // before any choice is made.
        assertEquals(city, intent.getStringExtra("locationCity"));
        return Robolectric.buildActivity(ChooseLocationActivity.class, intent).setup().get();
    }

    /** Types the keyword and taps the suggestion at the position. */
    private static void pick(ChooseLocationActivity choose, String keyword, int position) throws Exception {
        ((EditText) choose.findViewById(R.id.et_addr)).setText(keyword);
        RecyclerView rv = choose.findViewById(R.id.rv_locations);
        // The condition needs both enough rows and the row at position showing exactly the
        // keyword, so a list that is not yet this search's result does not pass. layout runs
        // inside the check so that the holder exists.
        waitUntil(() -> rv.getAdapter().getItemCount() > position
                && keyword.equals(text(layout(rv).findViewHolderForAdapterPosition(position).itemView, R.id.location_name)));
        click(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void click(View v) {
        // Unlike the mine tests' click, this one does not check the result of performClick.
        v.performClick();
        // Idling the main looper runs whatever the click posted before the caller's next step.
        shadowOf(getMainLooper()).idle();
    }

    private static <V extends View> V layout(V v) {
        // Both specs are EXACTLY, so the view takes 1080 by 1920 whatever its layout params say.
        // The view is returned so a call can chain, as pick does.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static String text(Activity a, int id) {
        // Searches the whole decor view, so ids inside fragments attached to the activity are
        // found too.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // A missing id throws NullPointerException, and a view that is not a TextView throws
        // ClassCastException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
