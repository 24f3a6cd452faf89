/*
 * Exercises the accessory tab, product page, spec sheet, cart and order settlement in Robolectric
 * by tapping views and reading back the rows the server object holds. Setup uses DYHApi calls made
 * blocking with blockingFirst, and some tests replace an endpoint through server.route to give a
 * screen an unusual reply. The click helper here settles after a tap and does not assert that the
 * tap was handled. List rows come from row, which lays a RecyclerView out at a fixed 1080 by 1920
 * so that its holders exist. Results from the address and coupon screens reach CommitOrderActivity
 * when the next started intent is passed to controller.newIntent.
 */
package com.jalrevio.dyhmaintenance;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrevio.dyhmaintenance.net.DYHApi;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.collection.CollectionActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.CommitOrderActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.PreviewListActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.coupon.CouponActivity;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.product.ProductActivity;
import com.jalrevio.dyhmaintenance.ui.shopping.ShoppingActivity;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accessories, product page, cart and settlement through the real screens against the backend replacement. */
public class ShopJobsTest extends AppTest {

    /** The accessory tab pages by 20, filters by brand and category and searches within them. */
    @Test
    public void browseAccessories() throws Exception {
        // Signing in before the main screen is built means the tab loads as a signed-in user.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The accessory tab's fragment view is found by its tag, and every control below is looked
        // up inside it.
        View tab = extraTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_content);
        TwinklingRefreshLayout refresh = tab.findViewById(R.id.twink_refresh);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        refresh.startLoadMore();
        // The second page adds 4 rows to the first 20, so the catalogue holds 24 accessories.
        waitUntil(() -> grid.getAdapter().getItemCount() == 24);
        refresh.startLoadMore();
        // A load past the last page adds no rows and shows the end-of-list toast instead.
        waitUntil(() -> "我是有底线的！".equals(ShadowToast.getTextOfLatestToast()));

        // brands 冷峰 and 雪川 (6 products each)
        View brands = popup(tab.findViewById(R.id.tv_brand));
        clickRow(brands.findViewById(R.id.rv_content), 0);
        clickRow(brands.findViewById(R.id.rv_content), 1);
        click(brands.findViewById(R.id.tv_sure));
        // Choosing both brands yields 12 rows, the 6 of each brand added together.
        waitUntil(() -> grid.getAdapter().getItemCount() == 12);

        // 遥控器 under 空调配件 and 制冷剂 under 耗材, within those brands
        View categories = popup(tab.findViewById(R.id.tv_type));
        clickRow(categories.findViewById(R.id.rv_category), 0);
        // In the category popup, one list holds the categories and the other their entries;
        // tapping category 0 again after picking entry 2 keeps both selections.
        clickRow(categories.findViewById(R.id.rv_index), 2);
        clickRow(categories.findViewById(R.id.rv_category), 0);
        click(categories.findViewById(R.id.tv_sure));
        // Both filters together narrow the 12 branded rows down to 4.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);

        search(main, tab, "遥控器");
        // The search keeps the brand and category filters, so only 2 of those 4 rows remain.
        waitUntil(() -> grid.getAdapter().getItemCount() == 2);
        clickRow(grid, 1);
        Intent product = next(main);
        // Class and productId are joined so that a single assertion reports both when either is
        // wrong.
        assertEquals(ProductActivity.class.getName() + " 113", product.getComponent().getClassName() + " " + product.getStringExtra("productId"));
    }

    /** Accessory list: after paging on, a new search or filter starts again from page 1; empty keyword; reset. */
    @Test
    public void newSearchOrFilterStartsFromPageOne() throws Exception {
        // No sign-in here; the accessory list loads without one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = extraTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_content);
        TwinklingRefreshLayout refresh = tab.findViewById(R.id.twink_refresh);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        refresh.startLoadMore();
        waitUntil(() -> grid.getAdapter().getItemCount() == 24);
        search(main, tab, "冷峰");
        // Six rows replace the 24 loaded before, which shows the search began again at page 1
        // instead of appending.
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);

        search(main, tab, "");
        // An empty keyword is refused with a toast and sends no search.
        assertEquals("搜索信息不能为空", ShadowToast.getTextOfLatestToast());
        refresh.startRefresh();
        // A pull-to-refresh returns the list to the first 20 rows.
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        refresh.startLoadMore();
        waitUntil(() -> grid.getAdapter().getItemCount() == 24);
        View brands = popup(tab.findViewById(R.id.tv_brand));
        clickRow(brands.findViewById(R.id.rv_content), 1);
        click(brands.findViewById(R.id.tv_sure));
        // A single brand filter also starts over from page 1 with its 6 rows.
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        brands = popup(tab.findViewById(R.id.tv_brand));
        click(brands.findViewById(R.id.tv_reset));
        click(brands.findViewById(R.id.tv_sure));
        // Reset clears the brand choice, so the next confirm brings back the unfiltered first
        // page.
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);

        refresh.startLoadMore();
        waitUntil(() -> grid.getAdapter().getItemCount() == 24);
        View categories = popup(tab.findViewById(R.id.tv_type));
        clickRow(categories.findViewById(R.id.rv_category), 0);
        click(categories.findViewById(R.id.tv_sure));
        // Category 0 alone gives 4 rows, again from page 1 instead of after the 24.
        waitUntil(() -> grid.getAdapter().getItemCount() == 4);
        categories = popup(tab.findViewById(R.id.tv_type));
        click(categories.findViewById(R.id.tv_reset));
        click(categories.findViewById(R.id.tv_sure));
        // Resetting the category filter returns the unfiltered 20.
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
    }

    /** Accessory list: a page that comes back without a product list keeps the rows loaded so far and ends the load. */
    @Test
    public void loadMoreWithoutProductsKeepsTheList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = extraTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_content);
        TwinklingRefreshLayout refresh = tab.findViewById(R.id.twink_refresh);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        // Each later search reply is an empty object with no product list.
        server.route("app/product/search", false, req -> new JsonObject());
        refresh.startLoadMore();
        waitUntil(() -> "暂无配件数据".equals(ShadowToast.getTextOfLatestToast()));
        // The 20 rows already shown stay in place after the empty reply.
        assertEquals(20, grid.getAdapter().getItemCount());
        // The private loadingMore flag is read to show the load-more state was ended and not left
        // running.
        assertFalse((boolean) ReflectionHelpers.getField(refresh, "loadingMore"));
    }

    /** Adding to the cart from the tab: pick a spec and a quantity in the sheet; the cart badge counts up. */
    @Test
    public void addToCartFromTab() throws Exception {
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = extraTab(main);
        RecyclerView grid = tab.findViewById(R.id.rv_content);
        waitUntil(() -> grid.getAdapter().getItemCount() == 20);
        View badge = tab.findViewById(R.id.extra_shopping);
        // The badge's private count starts at 0 for an empty cart.
        assertEquals(0, (int) ReflectionHelpers.getField(badge, "num"));

        // Row 0 of the grid is product 101, as the cart row checked below shows.
        Dialog sheet = openSheet(row(grid, 0).findViewById(R.id.add_shopping_car));
        // Spec row 1, value 1; 55.00 is the 35.00 base price plus the 20 for this value.
        tapSpec(sheet, 1, 1);                                       // 尺寸: 加大 (+20)
        RecyclerView specs = sheet.findViewById(R.id.rv_product);
        specs.getAdapter().notifyDataSetChanged();                  // rows bound again, as when the sheet scrolls
        // Rebinding spec row 1 must not lose the chosen value or change the price.
        row(specs, 1);
        assertEquals("￥55.00", ((TextView) sheet.findViewById(R.id.product_price)).getText().toString());
        EditText count = sheet.findViewById(R.id.goods_count);
        // An empty quantity is refused with a toast and adds nothing.
        count.setText("");
        click(sheet.findViewById(R.id.bt_sure));
        assertEquals("请输入正确的数量", ShadowToast.getTextOfLatestToast());
        count.setText("1");
        // From 1, the plus button makes 2, which the badge and buyNum then show.
        click(sheet.findViewById(R.id.count_plus));
        click(sheet.findViewById(R.id.bt_sure));
        waitUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> (int) ReflectionHelpers.getField(badge, "num") == 2);
        JsonObject item = server.table("cart").get(0);
        // The four fields are joined so a single assertion checks id, the spec combination,
        // quantity and unit price.
        assertEquals("101 11,22 2 55.00", item.get("productId").getAsString() + " " + item.get("combinationIds").getAsString()
                + " " + item.get("buyNum").getAsString() + " " + item.get("productPrice").getAsString());
        click(tab.findViewById(R.id.extra_shopping));
        // Tapping the badge opens the cart.
        assertEquals(ShoppingActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** Adding to the cart from the product page (which then closes) and from the collections. */
    @Test
    public void addToCartFromProductPageAndCollections() throws Exception {
        signIn();
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", "103")).setup().get();
        waitUntil(() -> "北辰冷媒压力表".equals(((TextView) product.findViewById(R.id.product_name)).getText().toString()));
        Dialog sheet = openSheet(product.findViewById(R.id.add_shopping));
        // Laying out spec row 0 binds the sheet before the confirm tap.
        row(sheet.findViewById(R.id.rv_product), 0);
        click(sheet.findViewById(R.id.bt_sure));
        waitUntil(() -> "添加购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful add from its own page, the product page finishes.
        assertTrue(product.isFinishing());

        // Collecting through the API lets the collection screen open with one row already present.
        api().collectProduct(deviceId(), "105").blockingFirst();
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView products = collection.findViewById(R.id.rv_product);
        waitUntil(() -> products.getAdapter().getItemCount() == 1);
        Dialog second = openSheet(row(products, 0).findViewById(R.id.add_shopping_car));
        row(second.findViewById(R.id.rv_product), 1);
        click(second.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("cart").size() == 2);
        // The sheet opened from a collection row closes once the add succeeds.
        waitUntil(() -> !second.isShowing());
        assertEquals("105", server.table("cart").get(1).get("productId").getAsString());
    }

    /** Adding to the cart is refused for an off-line combination, an incomplete spec, and a logged-out user. */
    @Test
    public void addToCartRefusals() throws Exception {
        // 103 gets a spec with no value on offer, so no choice can complete it
        JsonObject emptySpec = new JsonObject();
        emptySpec.addProperty("specId", "9");
        emptySpec.addProperty("specName", "套装");
        emptySpec.add("specValues", new JsonArray());
        // The extra spec is appended to the seeded product 103 in place, so every later load of
        // 103 in this test sees it.
        server.find("products", "productId", "103", "").getAsJsonArray("productSpecs").add(emptySpec);

        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        waitUntil(() -> "冷峰万能空调遥控器".equals(((TextView) product.findViewById(R.id.product_name)).getText().toString()));
        Dialog sheet = openSheet(product.findViewById(R.id.add_shopping));
        row(sheet.findViewById(R.id.rv_product), 1);
        // Not signed in yet, so the confirm starts the login screen and adds nothing.
        click(sheet.findViewById(R.id.bt_sure));
        assertEquals(LoginActivity.class.getName(), next(product).getComponent().getClassName());
        // The sheet stays open, so the same sheet is used again after sign-in.
        assertTrue(sheet.isShowing());

        signIn();
        // Both taps go to value 1, of spec 0 and of spec 1.
        tapSpec(sheet, 0, 1);                                       // 灰色 + 加大 is off line
        tapSpec(sheet, 1, 1);
        click(sheet.findViewById(R.id.bt_sure));
        assertEquals("该规格商品已下架", ShadowToast.getTextOfLatestToast());

        ProductActivity other = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", "103")).setup().get();
        waitUntil(() -> "北辰冷媒压力表".equals(((TextView) other.findViewById(R.id.product_name)).getText().toString()));
        sheet = openSheet(other.findViewById(R.id.add_shopping));
        row(sheet.findViewById(R.id.rv_product), 1);
        click(sheet.findViewById(R.id.bt_sure));
        // The spec with no values can never be chosen, so the confirm is refused as incomplete.
        assertEquals("请选择完整商品规格", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the three refusals left a cart row.
        assertTrue(server.table("cart").isEmpty());
    }

    /** The product page shows banner, name, price and the intro, attributes and comments tabs. */
    @Test
    public void productDetail() throws Exception {
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", "101")).setup().get();
        waitUntil(() -> "冷峰万能空调遥控器".equals(((TextView) product.findViewById(R.id.product_name)).getText().toString()));
        assertEquals("35.00", ((TextView) product.findViewById(R.id.tv_price)).getText().toString());
        // The banner's pager is taken as the first child of the banner view.
        ViewPager banner = (ViewPager) ((ViewGroup) product.findViewById(R.id.product_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // settle lets the intro HTML load into the WebView before its data is read.
        settle();
        WebView intro = product.findViewById(R.id.web_intro);
        // The shadow keeps the last loadDataWithBaseURL call, so the check reads the HTML that was
        // passed in.
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("适用于家用及商用空调"));

        click(product.findViewById(R.id.title_attr));
        RecyclerView attrs = product.findViewById(R.id.rv_attrs);
        // The attributes tab binds its rows at once, so no wait is needed.
        assertEquals(3, attrs.getAdapter().getItemCount());
        click(product.findViewById(R.id.title_comment));
        RecyclerView rows = product.findViewById(R.id.rv_content);
        // Comments load on demand when their tab is opened, so the test waits for both rows.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("质量不错，安装师傅说很好用。", ((TextView) row(rows, 0).findViewById(R.id.tv_comment)).getText().toString());
    }

    /** A product whose detail did not load ignores the collect tap; a detail without images opens the sheet. */
    @Test
    public void productPageWithoutDetailOrImages() throws Exception {
        signIn();
        ProductActivity missing = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", "999")).setup().get();
        // An unknown productId yields the not-found toast and leaves the detail empty.
        waitUntil(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        // With no detail loaded, the collect tap sends nothing, so the collections table stays
        // empty.
        click(missing.findViewById(R.id.iv_collect));
        assertTrue(server.table("collections").isEmpty());

        server.route("app/product/detail", false, req -> {
            // A deep copy is edited so the seeded product keeps its images for other reads.
            JsonObject p = server.find("products", "productId", req.get("productId"), "").deepCopy();
            p.remove("productImages");
            return p;
        });
        ProductActivity product = openProduct("104");
        Dialog sheet = openSheet(product.findViewById(R.id.add_shopping));
        // Without images the sheet still opens and shows the product name.
        assertEquals("恒温扩口器套装", ((TextView) sheet.findViewById(R.id.product_name)).getText().toString());
    }

    /** Collect a product from its page, see it collected on the next visit, and un-collect it. */
    @Test
    public void collectAndUncollect() throws Exception {
        signIn();
        ProductActivity product = openProduct("102");
        click(product.findViewById(R.id.iv_collect));
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // One collection row exists for 102 after the first tap.
        assertEquals(1, server.where("collections", "productId", "102").size());

        // A fresh page reads the collected state from the server, so the same icon now
        // un-collects.
        ProductActivity again = openProduct("102");
        click(again.findViewById(R.id.iv_collect));
        waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.table("collections").isEmpty());
    }

    /** Cart: select, select all with the total, change a quantity by the buttons and typed, delete one and the checked. */
    @Test
    public void cart() throws Exception {
        signIn();
        // "null" is sent as a literal string for products that have no specs.
        addToCart("102", "null", "2");                              // 28.00 x 2
        addToCart("104", "null", "1");                              // 89.00 x 1
        ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_content);
        TextView total = cart.findViewById(R.id.total_price);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        click(row(rows, 0).findViewById(R.id.iv_check));
        // Checking row 0 gives 28.00 x 2 = 56.00.
        assertEquals("56.00", total.getText().toString());
        click(cart.findViewById(R.id.check_all));
        // Check-all adds 89.00, giving 145.00.
        assertEquals("145.00", total.getText().toString());

        click(row(rows, 0).findViewById(R.id.count_plus));
        waitUntil(() -> "购物车修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server's row shows the plus tap raised 102 from 2 to 3.
        assertEquals("3", cartItem("102").get("buyNum").getAsString());
        row(rows, 0);
        // 173.00 is 28.00 x 3 + 89.00; the row is laid out again first so its new count is bound.
        assertEquals("173.00", total.getText().toString());
        // The reset clears the last toast, so the wait below does not match the identical toast
        // from the plus tap.
        ShadowToast.reset();
        click(row(rows, 0).findViewById(R.id.count_minus));
        waitUntil(() -> "购物车修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", cartItem("102").get("buyNum").getAsString());

        typeCount(row(rows, 0), "5");
        // A typed 5 is saved to the server.
        waitUntil(() -> "5".equals(cartItem("102").get("buyNum").getAsString()));
        typeCount(row(rows, 0), "0");
        assertEquals("请填写正确的数量", ShadowToast.getTextOfLatestToast());
        // A typed 0 is refused with a toast, and the server keeps 5.
        assertEquals("5", cartItem("102").get("buyNum").getAsString());

        // A long press on row 1 asks for confirmation before deleting.
        row(rows, 1).performLongClick();
        settle();
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "购物车删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Only the item in row 1 is gone from the server.
        assertEquals(1, server.table("cart").size());

        click(row(rows, 0).findViewById(R.id.iv_check));
        // Edit mode turns the settle button into delete, so the next tap removes the checked row.
        click(cart.findViewById(R.id.cart_edit));
        click(cart.findViewById(R.id.balance_or_dele));
        waitUntil(() -> cart.findViewById(R.id.rl_no_cart).getVisibility() == View.VISIBLE);
        // With no rows left the total falls to 0.00 and the empty view shows.
        assertEquals("0.00", total.getText().toString());
        assertTrue(server.table("cart").isEmpty());
    }

    /** Cart: after the cart reloads, a row shows no gifts or promotion of the item its view showed before. */
    @Test
    public void cartRowsShowOnlyTheirOwnGiftsAndPromotion() throws Exception {
        signIn();
        // The parser accepts unquoted keys and single quotes here, so the fixture stays short.
        JsonArray items = new JsonParser().parse("[{itemId:'1',productId:'102',productName:'雪川高效除尘滤网',buyNum:'1',productPrice:'28.00',"
                + "promotion:{promotionType:'满减',promotionIntro:'满50减5'},gifts:[{productId:'112',productName:'恒温保温扎带',buyNum:'1'}]},"
                + "{itemId:'2',productId:'104',productName:'恒温扩口器套装',buyNum:'1',productPrice:'89.00'}]").getAsJsonArray();
        server.route("app/shoppingcart/list", true, req -> {
            JsonObject o = new JsonObject();
            // Each request gets a copy, so removing from items later changes only the replies that
            // follow.
            o.add("cartItems", items.deepCopy());
            return o;
        });
        ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_content);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("满50减5", ((TextView) row(rows, 0).findViewById(R.id.promotion_intro)).getText().toString());

        // The item that had gifts and a promotion leaves the reply, and the one that had neither
        // moves up to row 0.
        items.remove(0);
        ((TwinklingRefreshLayout) cart.findViewById(R.id.twink_refresh)).startRefresh();
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        View row = row(rows, 0);
        // The trailing space after the name means the promotion text is empty in the reused row.
        assertEquals("恒温扩口器套装 ", ((TextView) row.findViewById(R.id.product_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.promotion_intro)).getText());
        RecyclerView gifts = row.findViewById(R.id.rv_gitfs);
        // A gifts list with no adapter counts as 0, as does one with an empty adapter.
        assertEquals(0, gifts.getAdapter() == null ? 0 : gifts.getAdapter().getItemCount());
    }

    /** Settle the checked items and commit with a picked address, coupon, invoice, deposit, appointment and remark. */
    @Test
    public void settleAndCommitOrder() throws Exception {
        signIn();
        addAddress("张三", "家里");
        addAddress("李四", "公司");
        // An appointment order is made first so its id can be checked later as the linked order.
        String appointment = api().commitAppointmentOrder(deviceId(), server.table("addresses").get(0).get("addressId").getAsString(),
                "1", "2030-01-01 10:00", "不制冷", "", "01", "", "", "").blockingFirst().orderId;
        ok(api().addTicket(deviceId(), "02", "张三", "", "", "", "", "", "1").blockingFirst());
        // The spec string is a JSON array of specId and specValueId pairs for product 101.
        addToCart("101", "[{\"specId\":\"1\",\"specValueId\":\"11\"},{\"specId\":\"2\",\"specValueId\":\"21\"}]", "1");
        addToCart("102", "null", "2");                              // 35 + 56 + 10 delivery = 101.00

        ShoppingActivity cart = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        RecyclerView rows = cart.findViewById(R.id.rv_content);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        click(cart.findViewById(R.id.check_all));
        click(cart.findViewById(R.id.balance_or_dele));
        // The controller is kept because the address and coupon results are passed back through
        // newIntent.
        ActivityController<CommitOrderActivity> controller = Robolectric.buildActivity(CommitOrderActivity.class, next(cart)).setup();
        CommitOrderActivity commit = controller.get();
        TextView payMoney = commit.findViewById(R.id.pay_money);
        waitUntil(() -> "应付款：￥101.00".equals(payMoney.getText().toString()));
        assertEquals("共2件", text(commit, R.id.goods_count));
        // The first address added is the default shown.
        assertEquals("张三", text(commit, R.id.rec_name));

        click(commit.findViewById(R.id.ll_preview));
        PreviewListActivity preview = Robolectric.buildActivity(PreviewListActivity.class, next(commit)).setup().get();
        // The preview lists both cart items.
        assertEquals(2, ((RecyclerView) preview.findViewById(R.id.rv_goods)).getAdapter().getItemCount());

        click(commit.findViewById(R.id.rl_choose_addr));
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class, next(commit)).setup().get();
        RecyclerView addresses = address.findViewById(R.id.rv_address);
        waitUntil(() -> addresses.getAdapter().getItemCount() == 2);
        // Row 1 is the second address added; its result intent goes to the form below.
        clickRow(addresses, 1);
        controller.newIntent(next(address));
        assertEquals("李四", text(commit, R.id.rec_name));

        click(commit.findViewById(R.id.coupon_type));
        CouponActivity coupon = Robolectric.buildActivity(CouponActivity.class, next(commit)).setup().get();
        RecyclerView coupons = coupon.findViewById(R.id.rv_coupon);
        // With 101.00 before the coupon, one coupon is offered, and using it takes the amount down
        // by 10.00 to 91.00.
        waitUntil(() -> coupons.getAdapter().getItemCount() == 1);       // 满200 is not usable on 91.00
        clickRow(coupons, 0);
        controller.newIntent(next(coupon));
        assertEquals("应付款：￥91.00", payMoney.getText().toString());

        click(commit.findViewById(R.id.ticket_type));
        Dialog tickets = ShadowDialog.getLatestDialog();
        click(tickets.findViewById(R.id.choose_tickets));
        clickRow(tickets.findViewById(R.id.rv_tickets), 0);
        click(tickets.findViewById(R.id.bt_sure));
        // Row 0 of the dialog's list is the ticket added through addTicket.
        assertEquals("普通发票", text(commit, R.id.ticket_type));

        click(commit.findViewById(R.id.pay_type));
        Dialog payTypes = ShadowDialog.getLatestDialog();
        clickRow(payTypes.findViewById(R.id.rv_pay_type), 1);      // 付定金
        click(payTypes.findViewById(R.id.bt_sure));
        // The deposit is 91.00 x 0.3 = 27.30.
        assertEquals("应付款：￥27.30", payMoney.getText().toString());

        click(commit.findViewById(R.id.subscribe_no));
        // The confirm on the alert dialog links the earlier appointment, as relaOrderId shows
        // below.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) commit.findViewById(R.id.et_extra)).setText("工作日送货");
        click(commit.findViewById(R.id.commit_order));
        waitUntil(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent cashier = next(commit);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("27.30", cashier.getStringExtra("orderMoney"));
        // After sending the order, the commit screen finishes.
        assertTrue(commit.isFinishing());

        JsonObject order = server.find("orders", "orderId", cashier.getStringExtra("orderId"), "");
        // All six order fields are joined so a single assertion checks pay model, receiver,
        // coupon, invoice, linked order and remark.
        assertEquals("01 李四 301 02 " + appointment + " 工作日送货", order.get("payModel").getAsString() + " "
                + order.getAsJsonObject("address").get("receiverName").getAsString() + " " + order.get("couponId").getAsString()
                + " " + order.get("invoiceType").getAsString() + " " + order.get("relaOrderId").getAsString()
                + " " + order.get("intro").getAsString());
        // The settled items are removed from the cart.
        assertTrue(server.table("cart").isEmpty());
    }

    /** Commit order: no address is refused; full pay goes to the cashier, cash on delivery to the success page. */
    @Test
    public void commitOrderByPayModel() throws Exception {
        signIn();
        addToCart("104", "null", "1");
        CommitOrderActivity commit = openCommit();
        click(commit.findViewById(R.id.commit_order));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        settle();
        // With no address the tap is refused and the orders table keeps only its seed rows.
        assertEquals(server.seed.getAsJsonArray("orders").size(), server.table("orders").size());

        addAddress("张三", "家里");
        // A new screen is opened because the address just added was not there when the previous
        // one loaded.
        commit = openCommit();
        click(commit.findViewById(R.id.commit_order));
        waitUntil(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent cashier = next(commit);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // 99.00 is 89.00 plus the 10.00 delivery fee.
        assertEquals("99.00", cashier.getStringExtra("orderMoney"));

        // Cleared so that the wait below needs a fresh success toast, not the one from the
        // previous order.
        ShadowToast.reset();
        // The cart is filled again because the previous order emptied it.
        addToCart("104", "null", "1");
        commit = openCommit();
        click(commit.findViewById(R.id.pay_type));
        Dialog payTypes = ShadowDialog.getLatestDialog();
        clickRow(payTypes.findViewById(R.id.rv_pay_type), 2);      // 货到付款
        click(payTypes.findViewById(R.id.bt_sure));
        click(commit.findViewById(R.id.commit_order));
        waitUntil(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent success = next(commit);
        assertEquals(CommitSuccessActivity.class.getName(), success.getComponent().getClassName());
        CommitSuccessActivity done = Robolectric.buildActivity(CommitSuccessActivity.class, success).setup().get();
        assertEquals("提交成功", text(done, R.id.act_title));
        List<JsonObject> orders = server.table("orders");
        // The success page shows the code of the newest order.
        assertEquals(orders.get(orders.size() - 1).get("orderCode").getAsString(), text(done, R.id.order_no));
    }

    /** Commit order: the deposit is rounded from the decimal amount: (90.05 + 10) x 0.3 = 30.015 gives 30.02. */
    @Test
    public void depositOfADecimalAmount() throws Exception {
        signIn();
        addAddress("张三", "家里");
        // The seeded product is edited in place, so this test's cart and settlement use 90.05.
        server.find("products", "productId", "104", "").addProperty("productPrice", "90.05");
        addToCart("104", "null", "1");
        CommitOrderActivity commit = openCommit();
        click(commit.findViewById(R.id.pay_type));
        Dialog payTypes = ShadowDialog.getLatestDialog();
        clickRow(payTypes.findViewById(R.id.rv_pay_type), 1);      // 付定金
        click(payTypes.findViewById(R.id.bt_sure));
        assertEquals("应付款：￥30.02", text(commit, R.id.pay_money));
        click(commit.findViewById(R.id.commit_order));
        waitUntil(() -> "订单提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The cashier receives the same rounded 30.02 that the form showed.
        assertEquals("30.02", next(commit).getStringExtra("orderMoney"));
    }

    /** Settlement data without invoice types still shows the order. */
    @Test
    public void settlementWithoutInvoiceTypes() throws Exception {
        signIn();
        addToCart("104", "null", "1");
        // The reply holds only the product list, with no invoice types or coupons.
        server.route("app/shoppingcart/settlement", true, req -> {
            JsonObject o = new JsonObject();
            JsonArray products = new JsonArray();
            products.add(server.find("products", "productId", "104", ""));
            o.add("products", products);
            return o;
        });
        CommitOrderActivity commit = openCommit();
        // The form still shows the count, and the coupon field keeps its prompt text.
        assertEquals("共1件 请选择使用优惠券", text(commit, R.id.goods_count) + " " + text(commit, R.id.coupon_type));
    }

    // ---------------------------------------------------------------- helpers

    private static View extraTab(MainActivity main) throws Exception {
        // The tap makes the accessory fragment current; its view is found by the tag "1".
        click(main.findViewById(R.id.tv_extra));
        return main.getSupportFragmentManager().findFragmentByTag("1").getView();
    }

    private static void search(MainActivity main, View tab, String keyword) throws Exception {
        EditText search = tab.findViewById(R.id.et_search);
        search.setText(keyword);
        search.requestFocus();
        // The shadow is told which view has focus, since requestFocus alone does not set the
        // activity's current focus here.
        shadowOf(main).setCurrentFocus(search);
        // The search runs through the editor-action listener, as it would from the keyboard's
        // search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
    }

    /** Taps a filter label and returns the popup it opens. */
    private static View popup(View label) throws Exception {
        click(label);
        // The shadow application returns the popup shown most recently, which the tap just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the add-to-cart button and waits for the spec sheet. */
    private static Dialog openSheet(View button) throws Exception {
        // The earlier dialog is recorded so an older sheet still on record is not returned.
        Dialog before = ShadowDialog.getLatestDialog();
        click(button);
        // The spec sheet opens only after the product's specs load, so the test waits for a new
        // bottom sheet.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the value at the position in the sheet's spec row. */
    private static void tapSpec(Dialog sheet, int spec, int value) throws Exception {
        // Each spec row holds its values as children of one flow layout, in display order.
        ViewGroup tags = row(sheet.findViewById(R.id.rv_product), spec).findViewById(R.id.flow_type);
        click(tags.getChildAt(value));
    }

    private static void typeCount(View row, String count) throws Exception {
        // Tapping the count opens an alert dialog to type in.
        click(row.findViewById(R.id.goods_count));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_count)).setText(count);
        click(dialog.findViewById(R.id.bt_sure));
    }

    private ProductActivity openProduct(String productId) throws Exception {
        ProductActivity product = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("productId", productId)).setup().get();
        // A non-empty name shows the detail has loaded.
        waitUntil(() -> !text(product, R.id.product_name).isEmpty());
        return product;
    }

    private CommitOrderActivity openCommit() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Joins the itemIds of every cart row with commas, such as "1,2", so the whole cart is
        // settled.
        for (JsonObject item : server.table("cart")) ids.append(ids.length() == 0 ? "" : ",").append(item.get("itemId").getAsString());
        CommitOrderActivity commit = Robolectric.buildActivity(CommitOrderActivity.class,
                new Intent().putExtra("cartItemIds", ids.toString())).setup().get();
        // The count text starts with 共 only after the settlement data loads.
        waitUntil(() -> text(commit, R.id.goods_count).startsWith("共"));
        return commit;
    }

    private JsonObject cartItem(String productId) {
        // Takes the first cart row for the product; it throws if there is none.
        return server.where("cart", "productId", productId).get(0);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DYHApi api() {
        // The client is obtained for the Robolectric application on each call.
        return RetrofitClient.getInstance(RuntimeEnvironment.getApplication());
    }

    private static String deviceId() {
        Context app = RuntimeEnvironment.getApplication();
        return DeviceUtils.getDeviceId(app);
    }

    private static void addToCart(String productId, String specs, String buyNum) {
        // The add is made blocking and must succeed before the caller goes on.
        ok(api().addProductShopping(deviceId(), productId, specs, buyNum).blockingFirst());
    }

    private static void addAddress(String name, String street) {
        // Every address gets the same phone and region codes; only the name and street vary.
        ok(api().addAddress(deviceId(), name, "13900000000", "440000", "440100", "440106", street, "0").blockingFirst());
    }

    private static void ok(BaseRes res) {
        // The server's result message becomes the failure text.
        assertTrue(res.getResultMsg(), res.isSuccess());
    }

    private static void click(View view) throws Exception {
        // The result of performClick is not checked here, unlike in the service tests.
        view.performClick();
        // settle runs the work the tap queued before the caller reads the screen.
        settle();
    }

    /** Lays the list out and taps the row at the position. */
    private static void clickRow(RecyclerView rv, int position) throws Exception {
        click(row(rv, position));
    }

    /** The row's view at the position, after laying the list out (which binds its rows). */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // A position outside the 1080 by 1920 layout has no holder, and this line then throws.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
