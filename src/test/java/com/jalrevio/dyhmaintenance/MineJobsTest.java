/*
 * Robolectric tests for the mine tab and the screens its rows open, with the shared helpers in
 * MineScreens. openMine signs in, builds MainActivity, switches to the mine tab and waits for the
 * profile. It stores the controller, activity and fragment in fields that openRow relies on, as do
 * tests that pause and resume the main screen, so openMine must run first. A row tap is followed
 * by open, which checks the class of the started intent and builds that screen from it. Outcomes
 * are checked on screen through toasts and dialogs, and on the server through its tables, files,
 * sessions and sent codes. Images come from pictures: deleting them before a save makes the upload
 * fail, and writing them again restores it.
 */
package com.jalrevio.dyhmaintenance;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.google.gson.JsonObject;
import com.jalrevio.dyhmaintenance.constant.AppConstant;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.ui.collection.CollectionActivity;
import com.jalrevio.dyhmaintenance.ui.coupon.CouponActivity;
import com.jalrevio.dyhmaintenance.ui.login.LoginActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.mine.MineFragment;
import com.jalrevio.dyhmaintenance.ui.modifymobile.ModifyMobileActivity;
import com.jalrevio.dyhmaintenance.ui.modifypwd.ModifyPwdActivity;
import com.jalrevio.dyhmaintenance.ui.product.ProductActivity;
import com.jalrevio.dyhmaintenance.ui.setting.SettingActivity;
import com.jalrevio.dyhmaintenance.ui.suggestion.SuggestionActivity;
import com.jalrevio.dyhmaintenance.ui.user.UserInfoActivity;
import com.jalrevio.dyhmaintenance.ui.web.DYHWebActivity;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import dyhserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens: profile, personal info, settings, password, mobile, coupons, collections, feedback. */
public class MineJobsTest extends MineScreens {

    /**
     * Checks the profile labels and that a name changed on the server shows after a pause and
     * resume. It also checks that the service row asks before calling and first requests
     * CALL_PHONE.
     */
    @Test
    public void profileShowsUserRefreshesOnResumeAndCallsService() throws Exception {
        openMine();
        assertEquals("普通会员", text(mine.getView(), R.id.tv_level));
        assertEquals(DEMO_PHONE, AppConstant.phoneNumber);
        server.table("users").get(0).addProperty("customerName", "张小三");
        mainScreen.pause().resume();
        waitUntil(() -> "张小三".equals(text(mine.getView(), R.id.tv_name)));

        // The expected number is read from the same profile endpoint, and blockingFirst waits on
        // this thread for the first emission.
        String phone = RetrofitClient.getInstance(main).getMineData(DeviceUtils.getDeviceId(main)).blockingFirst().servicePhoneNumber;
        click(mine.getView().findViewById(R.id.ll_mine_service));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否拨打 " + phone, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Without the permission, confirming only requests CALL_PHONE.
        confirm();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Activity.requestPermissions starts an activity with the request-permissions action, so
        // that intent is what next returns.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(main).getAction());
        // Once the permission is granted, the second confirm starts the call.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(mine.getView().findViewById(R.id.ll_mine_service));
        confirm();
        Intent call = next(main);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
    }

    /**
     * Changes avatar, gender and birthday twice. The first save runs with the picked image gone,
     * so the upload fails and nothing is saved; the second runs with the image back, so the save
     * goes through.
     */
    @Test
    public void personalInfoSavesAvatarGenderAndBirthday() throws Exception {
        File picture = pictures("head.png").get(0);
        openMine();
        UserInfoActivity info = openRow(R.id.ll_mine_info, UserInfoActivity.class).get();
        assertEquals("男", text(info, R.id.tv_gender));
        assertEquals("1990-01-01", text(info, R.id.tv_birthday));

        click(info.findViewById(R.id.rl_head));
        click(info.findViewById(R.id.rl_gender));
        // Gender wheel index 1 shows 女 and is saved as "2".
        wheel("options1").setValue(1);
        confirm();
        assertEquals("女", text(info, R.id.tv_gender));
        click(info.findViewById(R.id.rl_birthday));
        // Year 1995, month 6 and day 15 are saved as 1995-06-15, with month and day padded to two
        // digits.
        wheel("year").setValue(1995);
        wheel("month").setValue(6);
        wheel("day").setValue(15);
        confirm();
        // Deleting the image after it was picked makes the save fail at the upload, so the
        // server's birthday still reads 1990-01-01.
        assertTrue(picture.delete());
        expectToast(info.findViewById(R.id.bt_save), "图片上传失败");
        assertEquals("1990-01-01", server.table("users").get(0).get("birthday").getAsString());
        // Writes the same bytes back at the same path, so the retry uploads what was picked.
        pictures("head.png");
        expectToast(info.findViewById(R.id.bt_save), "修改成功");
        assertTrue(info.isFinishing());

        JsonObject user = server.table("users").get(0);
        assertEquals("2", user.get("gender").getAsString());
        assertEquals("1995-06-15", user.get("birthday").getAsString());
        // headImage holds the key of the uploaded file, and that file's bytes must match the
        // picture.
        String key = user.get("headImage").getAsString();
        waitUntil(() -> server.files.containsKey(key));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), server.files.get(key));
        mainScreen.pause().resume();
        // After resume, the session values in AppConstant carry the new key and gender.
        waitUntil(() -> key.equals(AppConstant.headImage) && "2".equals(AppConstant.gender));
    }

    /**
     * Logout must finish settings and open a login screen that stays open. It must also clear the
     * login state and, after a wait, leave no session on the server.
     */
    @Test
    public void logoutDropsSessionAndOpensLogin() throws Exception {
        openMine();
        SettingActivity setting = openRow(R.id.ll_mine_setting, SettingActivity.class).get();
        click(setting.findViewById(R.id.bt_logout));
        LoginActivity login = open(setting, LoginActivity.class).get();
        assertTrue(setting.isFinishing());
        assertFalse(AppConstant.isLogin());
        assertFalse(login.isFinishing());
        waitUntil(() -> server.sessions.isEmpty());
    }

    /**
     * The save checks the code, then the password, then that both passwords match, so each toast
     * appears only once the earlier fields are filled. After the change by SMS code, the main
     * screen closes, the old password fails and the new one signs in.
     */
    @Test
    public void modifyPasswordWithCodeForcesNewLogin() throws Exception {
        openMine();
        SettingActivity setting = openRow(R.id.ll_mine_setting, SettingActivity.class).get();
        click(setting.findViewById(R.id.rl_modify_pwd));
        ModifyPwdActivity pwd = open(setting, ModifyPwdActivity.class).get();
        assertEquals("已验证手机号码:" + DEMO_PHONE, text(pwd, R.id.title_mobile));
        View save = pwd.findViewById(R.id.bt_save);
        expectToast(save, "请输入验证码");
        type(pwd, R.id.et_code, "1");
        expectToast(save, "请输入密码");
        type(pwd, R.id.et_pwd, "654321");
        type(pwd, R.id.et_pwd_again, "654320");
        expectToast(save, "密码输入不一致");

        click(pwd.findViewById(R.id.send_code));
        // send_code makes the server record a code for this phone under "3". The test waits for
        // that code and types it back.
        waitUntil(() -> server.lastCode(DEMO_PHONE, "3") != null);
        type(pwd, R.id.et_code, server.lastCode(DEMO_PHONE, "3"));
        type(pwd, R.id.et_pwd_again, "654321");
        expectToast(save, "密码修改成功，请重新登录");
        // The whole main screen finishes, not only the password screen.
        assertTrue(main.isFinishing());
        assertFalse(AppConstant.isLogin());

        // The password screen is the one that starts the login screen.
        LoginActivity login = open(pwd, LoginActivity.class).get();
        assertEquals("账号或密码错误", logIn(login, DEMO_PHONE, DEMO_PASSWORD));
        assertEquals(MainActivity.class.getName(), logIn(login, DEMO_PHONE, "654321"));
    }

    /**
     * The number is checked before the code. 1390000 has seven digits and is rejected; an
     * eleven-digit number then gets the request for a code. Afterwards the old number fails and
     * the new one signs in with the old password.
     */
    @Test
    public void modifyMobileWithCodeForcesLoginWithNewNumber() throws Exception {
        String newPhone = "13900000009";
        openMine();
        SettingActivity setting = openRow(R.id.ll_mine_setting, SettingActivity.class).get();
        click(setting.findViewById(R.id.rl_modify_mobile));
        ModifyMobileActivity mobile = open(setting, ModifyMobileActivity.class).get();
        assertTrue(text(mobile, R.id.tv_mobile).endsWith("现手机号：" + DEMO_PHONE));
        View submit = mobile.findViewById(R.id.bt_submit);
        type(mobile, R.id.et_phone, "1390000");
        expectToast(submit, "请输入正确的手机号码");
        type(mobile, R.id.et_phone, newPhone);
        expectToast(submit, "请输入短信验证码");

        click(mobile.findViewById(R.id.send_code));
        // The code sent to the new number is recorded under "5".
        waitUntil(() -> server.lastCode(newPhone, "5") != null);
        type(mobile, R.id.et_code, server.lastCode(newPhone, "5"));
        expectToast(submit, "手机号码修改成功，请重新登录");
        assertFalse(AppConstant.isLogin());

        LoginActivity login = open(mobile, LoginActivity.class).get();
        assertEquals("账号或密码错误", logIn(login, DEMO_PHONE, DEMO_PASSWORD));
        assertEquals(MainActivity.class.getName(), logIn(login, newPhone, DEMO_PASSWORD));
    }

    /**
     * Checks the masked phone and the version label. It also checks that clearing the cache
     * empties both the size label and the cache folder.
     */
    @Test
    public void settingsShowMaskedPhoneVersionAndClearImageCache() throws Exception {
        // Glide and its disk cache are process-wide singletons: start them afresh on this test's cache folder.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The static field "wrapper" holds the disk cache from earlier tests, and set(null, null)
        // clears it.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        setUpGlide();
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        cache.mkdirs();
        File cached = new File(cache, "cached.0");
        // 2048 zero bytes make the cache folder non-empty, so the size label cannot read 0KB.
        Files.write(cached.toPath(), new byte[2048]);
        openMine();
        SettingActivity setting = openRow(R.id.ll_mine_setting, SettingActivity.class).get();
        // The mask keeps the first three and last four digits, as 138****0000.
        assertEquals("138****0000", text(setting, R.id.tv_mobile));
        assertEquals("v1", text(setting, R.id.tv_version));
        assertNotEquals("0KB", text(setting, R.id.tv_cache));      // the file above, and the seed images shown so far

        click(setting.findViewById(R.id.rl_clear_cache));
        // Advances the main looper's clock by 1.5 s, so work posted with a delay within that span
        // runs before the toast and label are read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(setting, R.id.tv_cache));
        // The file may be deleted later than the label changes, so the test waits for it.
        waitUntil(() -> !cached.exists());
    }

    /**
     * Each of the three tabs lists its own coupons: two unused, one used with price 20 and one
     * overdue 节日券.
     */
    @Test
    public void couponsByStatus() throws Exception {
        openMine();
        CouponActivity coupons = openRow(R.id.ll_mine_coupon, CouponActivity.class).get();
        RecyclerView rv = coupons.findViewById(R.id.rv_coupon);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("新人立减券", text(row(rv, 0), R.id.coupon_type));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_unused).getVisibility());

        click(coupons.findViewById(R.id.title_used));
        // The used and overdue tabs each hold one coupon, so the wait also checks the content; a
        // count alone could match the previous tab's list.
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && "20".equals(text(row(rv, 0), R.id.tv_price)));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_used).getVisibility());
        click(coupons.findViewById(R.id.title_overdue));
        waitUntil(() -> rv.getAdapter().getItemCount() == 1 && "节日券".equals(text(row(rv, 0), R.id.coupon_type)));
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.iv_overdue).getVisibility());
    }

    @Test
    public void collectedProductsPageEditAndCancel() throws Exception {
        List<JsonObject> products = server.table("products");
        // Adds one collection per product, walking the product table from its end. The list then
        // shows 20 rows and 24 after a load, as the waits below expect.
        for (int i = products.size() - 1; i >= 0; i--) collect("collections", "productId", products.get(i).get("productId").getAsString());
        openMine();
        CollectionActivity collection = openRow(R.id.ll_mine_collect, CollectionActivity.class).get();
        RecyclerView rv = collection.findViewById(R.id.rv_product);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        TwinklingRefreshLayout refresh = collection.findViewById(R.id.refresh_product);
        refresh.startLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 24);
        // Counting toasts shows that the extra load adds exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        refresh.startLoadMore();
        settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("我是有底线的！", ShadowToast.getTextOfLatestToast());

        click(row(rv, 0));
        Intent product = next(collection);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("productId"));

        click(collection.findViewById(R.id.product_edit));
        click(row(rv, 0).findViewById(R.id.iv_check));
        click(row(rv, 1).findViewById(R.id.iv_check));
        expectToast(collection.findViewById(R.id.product_cancle), "取消收藏成功");
        // Cancelling rows 0 and 1 leaves 24 − 2 = 22 rows, and the two removed are products 101
        // and 102.
        waitUntil(() -> server.table("collections").size() == 22);
        assertTrue(server.where("collections", "productId", "101").isEmpty());
        assertTrue(server.where("collections", "productId", "102").isEmpty());
        // The list reloads from its first page, showing 20 of the 22 and now starting at 103.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20 && "103".equals(firstProductOf(rv)));

        click(collection.findViewById(R.id.product_check_all));
        expectToast(collection.findViewById(R.id.product_cancle), "取消收藏成功");
        // Check all marks only the 20 loaded rows, so 22 − 20 = 2 stay on the server and in the
        // list.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals(2, server.table("collections").size());
    }

    /**
     * The spec chosen in the add-to-cart sheet must survive a rebind of its row and reach the cart
     * as combinationIds "32".
     */
    @Test
    public void collectedProductToCartKeepsPickedSpec() throws Exception {
        collect("collections", "productId", "103");
        openMine();
        CollectionActivity collection = openRow(R.id.ll_mine_collect, CollectionActivity.class).get();
        RecyclerView rv = collection.findViewById(R.id.rv_product);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        click(row(rv, 0).findViewById(R.id.add_shopping_car));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView specs = sheet.findViewById(R.id.rv_product);
        click(((ViewGroup) row(specs, 0).findViewById(R.id.flow_type)).getChildAt(1));   // 套装版
        specs.getAdapter().notifyItemChanged(0);   // the row is bound again, as when it scrolls back into view
        // Laying the list out again runs the rebind before bt_sure is tapped; the returned row is
        // not needed.
        row(specs, 0);
        click(sheet.findViewById(R.id.bt_sure));
        waitUntil(() -> server.table("cart").size() == 1);
        assertEquals("32", server.table("cart").get(0).get("combinationIds").getAsString());
    }

    /**
     * The product tab is empty and the knowledge tab pages 20 then 25. The top row opens knowId
     * "1" on DYHWebActivity, and cancelling all clears every collected article.
     */
    @Test
    public void collectedKnowledgePageOpenAndCancelAll() throws Exception {
        for (JsonObject k : server.table("knowledge")) collect("knowledgeCollections", "knowId", k.get("knowId").getAsString());
        openMine();
        CollectionActivity collection = openRow(R.id.ll_mine_collect, CollectionActivity.class).get();
        RecyclerView rv = collection.findViewById(R.id.rv_knowledge);
        waitUntil(() -> collection.findViewById(R.id.rl_no_collect).getVisibility() == View.VISIBLE);   // no product collected
        click(collection.findViewById(R.id.title_knowledge));
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        ((TwinklingRefreshLayout) collection.findViewById(R.id.refresh_knowledge)).startLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 25);

        click(row(rv, 0));
        Intent web = next(collection);
        assertEquals(DYHWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("知识详情", web.getStringExtra("title"));
        assertEquals("1", web.getStringExtra("knowId"));

        click(collection.findViewById(R.id.knowledge_edit));
        click(collection.findViewById(R.id.know_check_all));
        expectToast(collection.findViewById(R.id.know_cancle), "取消收藏成功");
        // All 25 rows were loaded, so check all covers the whole table, which is empty once the
        // toast has shown; the list empties later.
        assertTrue(server.table("knowledgeCollections").isEmpty());
        waitUntil(() -> rv.getAdapter().getItemCount() == 0);
    }

    /**
     * Validation toasts come in order: type first, then text. Two upload taps give three items in
     * the photo list, and failed uploads save nothing. Once the pictures are back, the opinion is
     * saved with type "2", the text and three image keys.
     */
    @Test
    public void feedbackWithTypeTextAndThreePhotos() throws Exception {
        // Four pictures are made, though only three end up in the opinion.
        List<File> files = pictures("a.png", "b.png", "c.png", "d.png");
        openMine();
        SuggestionActivity suggestion = openRow(R.id.ll_mine_suggestion, SuggestionActivity.class).get();
        RecyclerView types = suggestion.findViewById(R.id.rv_types);
        waitUntil(() -> types.getAdapter().getItemCount() == 3);
        View submit = suggestion.findViewById(R.id.bt_submit);
        expectToast(submit, "请选择意见类型");
        click(row(types, 1));
        expectToast(submit, "请填写反馈意见");
        type(suggestion, R.id.et_suggestion, "希望增加夜间上门服务");
        RecyclerView photos = suggestion.findViewById(R.id.rv_photos);
        click(suggestion.findViewById(R.id.iv_upload));
        click(suggestion.findViewById(R.id.iv_upload));
        assertEquals(3, photos.getAdapter().getItemCount());
        // Deleting the pictures makes the upload fail. settle lets any late request finish before
        // the check that no opinion was stored.
        for (File f : files) assertTrue(f.delete());
        expectToast(submit, "图片上传失败");
        settle();
        assertTrue(server.table("opinions").isEmpty());
        pictures("a.png", "b.png", "c.png", "d.png");

        expectToast(submit, "意见反馈成功");
        assertTrue(suggestion.isFinishing());
        JsonObject opinion = server.table("opinions").get(0);
        assertEquals("2", opinion.get("opinionType").getAsString());
        assertEquals("希望增加夜间上门服务", opinion.get("opinionIntro").getAsString());
        // Image keys are joined with commas, and each must name a file the server received.
        String[] keys = opinion.get("opinionImages").getAsString().split(",");
        assertEquals(3, keys.length);
        waitUntil(() -> server.files.keySet().containsAll(Arrays.asList(keys)));
    }

    /**
     * When the profile request fails, tapping the service row must show no dialog.
     */
    @Test
    public void serviceRowWaitsForProfile() throws Exception {
        signIn();
        // Every call to this path now fails with 系统繁忙.
        server.route("app/cust/user/my", true, req -> {
            throw new StubServer.Fail("系统繁忙");
        });
        // main is set directly because openMine would wait for a name that never loads.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        waitUntil(() -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        click(main.findViewById(R.id.ll_mine_service));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * All 20 usable coupons fit on the first page, so loading more must add nothing and only show
     * the end-of-list toast.
     */
    @Test
    public void couponsUsableOnProductsLoadOnce() throws Exception {
        for (int i = 0; i < 19; i++) server.table("coupons").add(server.table("coupons").get(0).deepCopy());   // 20 usable, no minimum
        signIn();
        // Opens the screen with "from" set to 2 and one product, 201, bought once, in the
        // productIds JSON.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CouponActivity.class).putExtra("from", 2).putExtra("productIds", "[{\"productId\":\"201\",\"buyNum\":\"1\"}]");
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, in).setup().get();
        RecyclerView rv = coupons.findViewById(R.id.rv_coupon);
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        ((TwinklingRefreshLayout) coupons.findViewById(R.id.twink_refresh)).startLoadMore();
        waitUntil(() -> "我是有底线的！".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // The count is still 20 after the settle, so no page was appended twice.
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    private void collect(String table, String idField, String id) {
        // Adds a collected row owned by the demo user. Product rows also get virtual "1", and
        // every row has the same collectDate.
        JsonObject c = new JsonObject();
        c.addProperty("owner", DEMO_PHONE);
        c.addProperty(idField, id);
        if (table.equals("collections")) c.addProperty("virtual", "1");
        c.addProperty("collectDate", "2024-05-01 10:00:00");
        server.table(table).add(c);
    }

    /** The product id of the first collected row, as the server lists them (newest first). */
    private String firstProductOf(RecyclerView rv) {
        // Rows show names, not ids, so row 0's extra_name is matched back to a productName. The
        // first match wins, and null means no match.
        String name = text(row(rv, 0), R.id.extra_name);
        for (JsonObject p : server.table("products")) if (p.get("productName").getAsString().equals(name)) return p.get("productId").getAsString();
        return null;
    }

    /** Signs in on the login screen; returns the screen it went on to, or the toast it showed. */
    private static String logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        // Counting toasts before the tap keeps an older toast from ending the wait.
        int toasts = ShadowToast.shownToastCount();
        click(login.findViewById(R.id.bt_login));
        waitUntil(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // A finished login screen means the sign-in went through, and the result is the class it
        // started, such as MainActivity.
        return login.isFinishing() ? next(login).getComponent().getClassName() : ShadowToast.getTextOfLatestToast();
    }

    private static NumberPicker wheel(String tag) {
        // Used for the tags options1, year, month and day in the latest dialog.
        return (NumberPicker) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(tag);
    }
}

/** Helpers for the tests of the mine tab's screens (this class and CompanyJobsTest). */
abstract class MineScreens extends AppTest {
    /**
     * The fixed bytes written into every picture; the upload check compares against them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Set by openMine and null until it runs.
     */
    protected ActivityController<MainActivity> mainScreen;
    protected MainActivity main;
    protected MineFragment mine;

    /** Signs in, opens the main screen on the mine tab and waits for the profile. */
    protected void openMine() throws Exception {
        signIn();
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        click(main.findViewById(R.id.tv_mine));
        // The mine tab's fragment is found under tag "3".
        mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("3");
        // Waiting for the expected name 张三 means the profile has loaded before the test goes on.
        waitUntil(() -> "张三".equals(text(mine.getView(), R.id.tv_name)));
    }

    /** Taps a row of the mine tab and builds the screen it starts. */
    protected <T extends Activity> ActivityController<T> openRow(int rowId, Class<T> screen) {
        click(mine.getView().findViewById(rowId));
        // Needs openMine first, since it uses mine and main.
        return open(main, screen);
    }

    /** Builds the screen the given one started last, which must be of this class. */
    protected static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent intent = next(from);
        // A tap that started nothing fails here rather than later.
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    protected static void click(View v) {
        // performClick returns false when no click listener ran, so a tap on a view that ignores
        // clicks fails here.
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    /** Clicks the view and waits for the next toast, which must be this one. */
    protected static void expectToast(View v, String toast) throws Exception {
        // Counting toasts first keeps an earlier toast with the same text from passing.
        int before = ShadowToast.shownToastCount();
        click(v);
        try {
            waitUntil(() -> ShadowToast.shownToastCount() > before && toast.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // If the wait fails, this reports the toast that did show. If that toast has the
            // expected text but is not a new one, the wait's error is rethrown.
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            throw e;
        }
    }

    /** The positive button of the dialog shown last. */
    protected static View okButton() {
        // button1 is the id of the positive button in framework dialog layouts.
        return ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
    }

    protected static void confirm() {
        click(okButton());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }

    /** Lays the list out and returns the view of row i. */
    protected static View row(RecyclerView rv, int i) {
        // Lays the list out first so holder i exists. A row beyond 1920 px gets no holder and
        // fails with "row i".
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    /** Taps the row of the list that shows this text, once it is there. */
    protected static void tapRow(RecyclerView rv, String label) throws Exception {
        waitUntil(() -> rowWith(rv, label) != null);
        // Looks the row up again for the tap, since the list may have rebound between the check
        // and the click.
        click(rowWith(rv, label));
    }

    private static View rowWith(RecyclerView rv, String label) {
        layout(rv);
        // Only laid-out children are searched, and the first match is returned.
        for (int i = 0; i < rv.getChildCount(); i++) if (shows(rv.getChildAt(i), label)) return rv.getChildAt(i);
        return null;
    }

    private static boolean shows(View v, String label) {
        // Searches depth-first. contentEquals compares against the CharSequence, so styled text
        // still matches.
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    private static void layout(RecyclerView rv) {
        // Uses the same fixed 1080 by 1920 size as the home tests.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /** Puts these images into the picture folder the gallery stand-in offers. */
    protected static List<File> pictures(String... names) throws Exception {
        // Files are overwritten on each call, so calling again after a delete restores the same
        // bytes at the same path.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<File> files = new ArrayList<>();
        for (String name : names) {
            File f = new File(dir, name);
            Files.write(f.toPath(), PNG);
            files.add(f);
        }
        return files;
    }
}
