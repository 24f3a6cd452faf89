/*
 * Drives the repair-appointment, care-package and VIP screens in Robolectric by tapping real
 * views, then checks what the screens show and the orders, files and collections that the server
 * object records. Most tests sign in, add addresses or tickets through blocking RetrofitClient
 * calls, and open a screen either from MainActivity through open or directly with an Intent. A
 * choice made on a list screen goes through pick, which stops the form, taps a row on the screen
 * it started and passes that screen's result back through onNewIntent. After each tap the main
 * looper is idled, and waitUntil awaits asynchronous results before anything is asserted.
 */
package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.net.bean.BaseRes;
import com.jalrevio.dyhmaintenance.ui.appointment.AppointmentActivity;
import com.jalrevio.dyhmaintenance.ui.appointment.brand.BrandActivity;
import com.jalrevio.dyhmaintenance.ui.appointment.trouble.TroubleActivity;
import com.jalrevio.dyhmaintenance.ui.care.ServiceCareActivity;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.ui.care.detail.ServiceCareDetailActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.vipservice.VipServiceActivity;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services: repair appointment, care packages and VIP packages. */
public class ServiceJobsTest extends AppTest {
    /**
     * Holds the MainActivity built by the latest open call; the VIP test taps it again after the
     * cashier flow, so that test must call open first.
     */
    private MainActivity main;

    /** Opens the main screen, taps the tab and its entry, and builds the screen that starts. */
    private <T extends Activity> ActivityController<T> open(int tabId, int entryId, Class<T> screen) {
        // A fresh MainActivity is built on every call and replaces the field, so an earlier main
        // screen is not reused.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(tabId));
        click(main.findViewById(entryId));
        // next returns the intent the main screen started after the two taps; the class check
        // makes the test fail here if the entry opens some other screen.
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The started screen is built from the captured intent, so it sees the same extras the app
        // put there.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Taps viewId on the form, builds the list screen it starts and taps a row there while the form is
     * stopped; the intent the row starts (a singleTask return) reaches the form's onNewIntent.
     */
    @SuppressWarnings("unchecked")
    private Intent pick(ActivityController<? extends Activity> form, int viewId, int listId, int row) throws Exception {
        click(form.get().findViewById(viewId));
        // Captured before the form stops, because the tap on viewId is what starts the list
        // screen.
        Intent intent = next(form.get());
        // The form passes through pause and stop while the list screen is in front, which matches
        // the lifecycle it gets on a device before onNewIntent arrives.
        form.pause().stop();
        // The class to build is read from the intent itself, so one helper serves the brand,
        // fault, address and coupon lists.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(cls, intent).setup().get();
        RecyclerView rv = list.findViewById(listId);
        // Rows load asynchronously; waiting until the count exceeds row keeps row() from asking
        // for a position that is not there yet.
        waitUntil(() -> rv.getAdapter().getItemCount() > row);
        click(row(rv, row));
        Intent back = next(list);
        form.restart();
        // A row that starts nothing gives a null back, and then only restart and resume run, so
        // the form's fields stay as they were.
        if (back != null) form.newIntent(back);
        form.resume();
        // Idling lets work posted during onNewIntent and onResume run before the caller reads the
        // form.
        shadowOf(getMainLooper()).idle();
        return back;
    }

    /** Sets the hour and minute on the time-picker stand-in and confirms; returns the text it gives. */
    private static String pickTime(int hour, int minute) {
        // Relies on the time dialog being the most recent dialog shown; any dialog opened after
        // the time tap would be cast here instead.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("hour")).setValue(hour);
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("min")).setValue(minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The expected text uses today's date, yyyy-MM-dd, plus the zero-padded time, so
        // pickTime(9, 0) gives "<today> 09:00".
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + String.format(" %02d:%02d", hour, minute);
    }

    private void addAddress(String name, String province, String city, String area, String address) {
        Context app = RuntimeEnvironment.getApplication();
        // The call is made blocking, so the address already exists on the server before any screen
        // loads its addresses; the fixed phone number and the trailing "0" are the same for every
        // address added here.
        BaseRes res = RetrofitClient.getInstance(app).addAddress(DeviceUtils.getDeviceId(app), name, "13900000000",
                province, city, area, address, "0").blockingFirst();
        // The server's result message becomes the failure text when the add is refused.
        assertTrue(res.getResultMsg(), res.isSuccess());
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = server.table("orders");
        // Takes the newest order as the one just submitted; it throws on an empty table.
        return orders.get(orders.size() - 1);
    }

    private static View row(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView create and bind
        // holders; without a layout pass findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // A position that is not laid out inside that area gives a null holder, and this line then
        // throws a NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View v) {
        // performClick is true only when a click listener ran, so a view that ignores taps fails
        // the test here instead of passing silently.
        assertTrue(v.performClick());
        // Runs the handlers and posted work the click queued on the main looper.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(JsonObject o, String key) {
        // A missing key makes get return null and this throws, so a field the order lacks fails
        // the test.
        return o.get(key).getAsString();
    }

    @Test
    public void bookRepairAppointmentWithDefaultAddressAndPhotos() throws Exception {
        // The four small files give the photo picker something to offer; their bytes do not
        // matter.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            Files.write(new File(pictures, name).toPath(), new byte[]{1, 2, 3});
        }
        signIn();
        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        ActivityController<AppointmentActivity> form = open(R.id.tv_home, R.id.tv_appointment, AppointmentActivity.class);
        AppointmentActivity a = form.get();
        // Waiting for latitude as well keeps the submit from running before the location is set,
        // since the order's longitude is asserted later.
        waitUntil(() -> "服务费：￥50.00".equals(text(a, R.id.appointment_money)) && !a.latitude.isEmpty());
        assertEquals("李四", text(a, R.id.rec_name));

        // Row 1 of the brand list is expected to be the brand with id "2", as the order assertions
        // below show.
        pick(form, R.id.ll_choose_brand, R.id.rv_content, 1);
        assertEquals("雪川", text(a, R.id.product_brand));
        pick(form, R.id.ll_choose_error, R.id.rv_content, 0);
        assertEquals("不制冷", text(a, R.id.error_reason));
        // The first fault row keeps the free-text description hidden, and the submit then sends
        // the fault name as troubleIntro.
        assertEquals(View.GONE, a.findViewById(R.id.ll_error_description).getVisibility());
        click(a.findViewById(R.id.ll_choose_time));
        String time = pickTime(10, 30);
        click(a.findViewById(R.id.iv_upload));
        click(a.findViewById(R.id.iv_upload));
        // The photo list is expected to hold three items after the two upload taps.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_photos)).getAdapter().getItemCount());

        click(a.findViewById(R.id.bt_appointment));
        // The form finishes once the order is accepted, so isFinishing marks the point where
        // lastOrder holds the new order.
        waitUntil(a::isFinishing);
        JsonObject order = lastOrder();
        assertEquals("1", str(order, "orderType"));
        assertEquals("2", str(order, "brandId"));
        assertEquals("不制冷", str(order, "troubleIntro"));
        assertEquals(time, str(order, "predictServiceTime"));
        assertEquals("113.3221", str(order, "longitude"));
        assertEquals(3, order.getAsJsonArray("troubleImages").size());
        for (int i = 0; i < 3; i++) {
            String key = order.getAsJsonArray("troubleImages").get(i).getAsString();
            // Each image key named in the order must also show up in server.files, and each one is
            // awaited separately.
            waitUntil(() -> server.files.containsKey(key));
        }
        Intent cashier = next(a);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        // The service fee shown earlier (50.00) is what reaches the cashier as orderMoney, while
        // scene "01" and isAppoint 1 mark the appointment flow.
        assertEquals("50.00", cashier.getStringExtra("orderMoney"));
        assertEquals(str(order, "orderId"), cashier.getStringExtra("orderId"));
        assertEquals("01", cashier.getStringExtra("scene"));
        assertEquals(1, cashier.getIntExtra("isAppoint", 0));
        assertEquals("支付成功，等待师傅接单", cashier.getStringExtra("waitInfo"));
        // Destroying the form clears the brand and fault it took over from the list screens
        // (static fields), so the next test's form starts without them.
        form.destroy();
    }

    /** Pulling the brand and trouble lists down reloads them, and the header goes away once they arrive. */
    @Test
    public void brandAndTroubleListsFinishTheirRefresh() throws Exception {
        signIn();
        for (Class<? extends Activity> cls : Arrays.asList(BrandActivity.class, TroubleActivity.class)) {
            // Each list screen is built without an intent, so it loads its default rows.
            Activity list = Robolectric.buildActivity(cls).setup().get();
            TwinklingRefreshLayout refresh = list.findViewById(R.id.twink_refresh);
            // The first load has to finish before the pull, or startRefresh would overlap the
            // initial request.
            waitUntil(() -> ((RecyclerView) list.findViewById(R.id.rv_content)).getAdapter().getItemCount() > 0);
            refresh.startRefresh();
            // Child 0 of the refresh layout is taken as the header; it becomes GONE only after the
            // reload ends.
            waitUntil(() -> refresh.getChildAt(0).getVisibility() == View.GONE);
        }
    }

    /** A photo whose upload fails (its file is gone by submit) toasts and sends no order. */
    @Test
    public void appointmentFailedPhotoUploadSendsNoOrder() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "a.jpg");
        photo.getParentFile().mkdirs();
        // Only one photo is written, so one failed upload is the only failure in this test.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        signIn();
        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        ActivityController<AppointmentActivity> form = open(R.id.tv_home, R.id.tv_appointment, AppointmentActivity.class);
        AppointmentActivity a = form.get();
        waitUntil(() -> "李四".equals(text(a, R.id.rec_name)));
        pick(form, R.id.ll_choose_brand, R.id.rv_content, 1);
        pick(form, R.id.ll_choose_error, R.id.rv_content, 0);
        click(a.findViewById(R.id.ll_choose_time));
        pickTime(10, 30);
        click(a.findViewById(R.id.iv_upload));
        // The file is removed after it was picked, so the upload at submit time fails.
        assertTrue(photo.delete());
        click(a.findViewById(R.id.bt_appointment));
        waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // settle gives any late request time to arrive before the count is compared.
        settle();
        // The orders table still holds only its seed rows, so the failed upload stopped the order
        // from being sent.
        assertEquals(server.seed.getAsJsonArray("orders").size(), server.table("orders").size());
        form.destroy();
    }

    /** Each missing choice toasts in the code's order; the address picked in AddressActivity is the one submitted. */
    @Test
    public void appointmentMissingChoicesInOrderAndPickedAddressIsSubmitted() throws Exception {
        signIn();
        ActivityController<AppointmentActivity> form = open(R.id.tv_home, R.id.tv_appointment, AppointmentActivity.class);
        AppointmentActivity a = form.get();
        // The fee shows only after the screen's first load, so the first submit runs with no
        // address added yet.
        waitUntil(() -> "服务费：￥50.00".equals(text(a, R.id.appointment_money)));
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请填写收货地址信息", ShadowToast.getTextOfLatestToast());

        // Two addresses are added so that row 1 of the address list differs from a default choice.
        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        addAddress("王五", "440000", "440300", "440305", "世界之窗北门");
        // The returned intent is kept, because its recId is later checked against the submitted
        // address.
        Intent picked = pick(form, R.id.rl_choose_addr, R.id.rv_address, 1);
        assertEquals("王五", text(a, R.id.rec_name));
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择空调品牌", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.ll_choose_brand, R.id.rv_content, 0);
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择故障描述", ShadowToast.getTextOfLatestToast());
        // Row 4 of the fault list shows the description field, which makes an extra text check the
        // last one before submitting.
        pick(form, R.id.ll_choose_error, R.id.rv_content, 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error_description).getVisibility());
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ll_choose_time));
        pickTime(9, 0);
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请填写其他故障描述", ShadowToast.getTextOfLatestToast());
        // None of the five refused submits produced an order; the table still matches the seed.
        assertEquals(server.seed.getAsJsonArray("orders").size(), server.table("orders").size());

        ((EditText) a.findViewById(R.id.error_description)).setText("遥控器没反应");
        click(a.findViewById(R.id.bt_appointment));
        waitUntil(a::isFinishing);
        JsonObject order = lastOrder();
        // The submitted address id matches the recId that the address list handed back through
        // pick, not the first address added.
        assertEquals(picked.getStringExtra("recId"), str(order.getAsJsonObject("address"), "addressId"));
        assertEquals("遥控器没反应", str(order, "troubleIntro"));
        // Only latitude is checked here; the first test checks longitude.
        assertEquals("22.5362", str(order, "latitude"));
        form.destroy();
    }

    @Test
    public void browseCarePackagesCheckThemAndOpenDetail() throws Exception {
        signIn();
        // Only the built activity is kept; nothing later needs its controller.
        ServiceCareActivity list = open(R.id.tv_home, R.id.tv_care, ServiceCareActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.rv_content);
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Row 1 is the package that the checkout below sends as productId 202.
        assertEquals("已售：86", text(row(rv, 1), R.id.sale_count));
        click(list.findViewById(R.id.goto_balance));
        // Checkout with nothing checked is refused with a toast and starts no screen.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        click(row(rv, 1).findViewById(R.id.iv_check));
        // Checking row 1 and tapping add once takes the quantity from 1 to 2, and 398.00 is then
        // that package at 199.00 times 2.
        click(row(rv, 1).findViewById(R.id.count_add));
        // Lays the list out again so the changed row is bound before the total is read.
        row(rv, 1);
        assertEquals("398.00", text(list, R.id.total_price));
        click(list.findViewById(R.id.goto_balance));
        Intent checkout = next(list);
        assertEquals(CommitCareActivity.class.getName(), checkout.getComponent().getClassName());
        // The checkout receives its items as a JSON string extra, one object per checked package
        // with string ids and counts.
        assertEquals("[{\"productId\":\"202\",\"buyNum\":\"2\"}]", checkout.getStringExtra("productIds"));

        // Tapping the row itself, rather than its check box, opens the detail screen.
        click(row(rv, 0));
        ServiceCareDetailActivity detail = Robolectric.buildActivity(ServiceCareDetailActivity.class, next(list)).setup().get();
        waitUntil(() -> "空调基础清洗".equals(text(detail, R.id.product_name)));
        assertEquals("99.00", text(detail, R.id.tv_price));
        // Starting from 1, two adds and one minus leave 2, which is the buyNum the cart intent
        // carries at the end.
        click(detail.findViewById(R.id.count_add));
        click(detail.findViewById(R.id.count_add));
        click(detail.findViewById(R.id.count_minus));
        click(detail.findViewById(R.id.add_collect));
        waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one collection row exists for product 201 after the first collect.
        assertEquals(1, server.where("collections", "productId", "201").size());
        click(detail.findViewById(R.id.add_collect));
        // The second tap is refused locally with a toast, and no second collection row appears.
        assertEquals("当前商品已添加至收藏", ShadowToast.getTextOfLatestToast());
        click(detail.findViewById(R.id.add_shopping));
        assertEquals("[{\"productId\":\"201\",\"buyNum\":\"2\"}]", next(detail).getStringExtra("productIds"));
    }

    /** Default address, invoice, coupon, pay model "02" with its discount, visit time, then the cashier. */
    @Test
    public void orderCarePackageWithInvoiceCouponAndDiscount() throws Exception {
        signIn();
        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        Context app = RuntimeEnvironment.getApplication();
        // Adds an invoice entry of type "02" so the ticket dialog has a row to pick.
        assertTrue(RetrofitClient.getInstance(app).addTicket(DeviceUtils.getDeviceId(app), "02", "李四", "", "", "", "", "", "1")
                .blockingFirst().isSuccess());
        Intent intent = new Intent(app, CommitCareActivity.class).putExtra("productIds", "[{\"productId\":\"202\",\"buyNum\":\"2\"}]");
        ActivityController<CommitCareActivity> form = Robolectric.buildActivity(CommitCareActivity.class, intent).setup();
        CommitCareActivity c = form.get();
        // Both the amount and the default address must be loaded before the form is used.
        waitUntil(() -> "应付款：￥398.00".equals(text(c, R.id.pay_money)) && "李四".equals(text(c, R.id.rec_name)));

        // settle lets remaining startup requests finish before the dialogs open.
        settle();
        click(c.findViewById(R.id.ticket_type));
        Dialog tickets = ShadowDialog.getLatestDialog();
        click(tickets.findViewById(R.id.choose_tickets));
        // The ticket list sits inside the dialog, and row lays it out just as it would an activity
        // list.
        click(row(tickets.findViewById(R.id.rv_tickets), 0));
        click(tickets.findViewById(R.id.bt_sure));
        assertEquals("普通发票", text(c, R.id.ticket_type));

        // Row 1 of the coupon list is expected to have couponId 302, as the order assertions below
        // show.
        pick(form, R.id.coupon_type, R.id.rv_coupon, 1);
        assertEquals("满减券", text(c, R.id.coupon_type));

        click(c.findViewById(R.id.pay_type));
        Dialog pay = ShadowDialog.getLatestDialog();
        RecyclerView models = pay.findViewById(R.id.rv_pay_type);
        // Row 0 is the only pay model with a discount label; row 1 hides the label.
        assertEquals("9折", text(row(models, 0), R.id.tv_discount));
        assertEquals(View.GONE, row(models, 1).findViewById(R.id.tv_discount).getVisibility());
        click(row(models, 0));
        click(pay.findViewById(R.id.bt_sure));
        assertEquals("全款支付", text(c, R.id.pay_type));
        // 331.20 is 0.9 of 368.00, and 36.80 is 368.00 minus 331.20, so the discount line shows
        // what the rate took off that amount.
        assertEquals("应付款：￥331.20", text(c, R.id.pay_money));
        assertEquals("-￥36.80", text(c, R.id.discount_price));

        click(c.findViewById(R.id.care_time));
        String time = pickTime(14, 0);
        click(c.findViewById(R.id.commit_order));
        waitUntil(c::isFinishing);
        JsonObject order = lastOrder();
        // orderType "4" marks a care order, against "1" for the repair appointment above.
        assertEquals("4", str(order, "orderType"));
        assertEquals("02", str(order, "invoiceType"));
        assertEquals("302", str(order, "couponId"));
        assertEquals(time, str(order, "predictServiceTime"));
        // realPayMoney holds the discounted 331.20, not the listed 398.00.
        assertEquals("331.20", str(order, "realPayMoney"));
        Intent cashier = next(c);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("331.20", cashier.getStringExtra("orderMoney"));
        // The cashier receives the same 331.20 as orderMoney.
        assertEquals("恭喜你购买维保服务成功", cashier.getStringExtra("waitInfo"));
    }

    /** Each missing choice toasts in the code's order; pay model "03" goes to the success page. */
    @Test
    public void careOrderMissingChoicesInOrderAndPayOnVisitGoesToSuccessPage() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitCareActivity.class)
                .putExtra("productIds", "[{\"productId\":\"201\",\"buyNum\":\"1\"}]");
        ActivityController<CommitCareActivity> form = Robolectric.buildActivity(CommitCareActivity.class, intent).setup();
        CommitCareActivity c = form.get();
        // The amount shows only after the product loads, so the first submit runs with no address.
        waitUntil(() -> "应付款：￥99.00".equals(text(c, R.id.pay_money)));
        click(c.findViewById(R.id.commit_order));
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        addAddress("王五", "440000", "440300", "440305", "世界之窗北门");
        // Only one address exists, so row 0 is the one added just before.
        pick(form, R.id.rl_choose_addr, R.id.rv_address, 0);
        assertEquals("王五", text(c, R.id.rec_name));
        click(c.findViewById(R.id.commit_order));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        click(c.findViewById(R.id.pay_type));
        Dialog pay = ShadowDialog.getLatestDialog();
        // Row 2 of the pay models is the one that skips the cashier.
        click(row(pay.findViewById(R.id.rv_pay_type), 2));
        click(pay.findViewById(R.id.bt_sure));
        click(c.findViewById(R.id.commit_order));
        assertEquals("请选择上门时间", ShadowToast.getTextOfLatestToast());
        click(c.findViewById(R.id.care_time));
        pickTime(9, 30);
        click(c.findViewById(R.id.commit_order));
        waitUntil(c::isFinishing);
        // With this pay model the success page starts instead of the cashier.
        Intent success = next(c);
        assertEquals(CommitSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(str(lastOrder(), "orderCode"), success.getStringExtra("order"));
        // The default of -1 tells a missing extra apart from the 0 the code is expected to send.
        assertEquals(0, success.getIntExtra("isPay", -1));
    }

    @Test
    public void vipPackagesBuyATermThroughTheCashier() throws Exception {
        signIn();
        // Reached through the mine tab; main is kept in the field for the second visit below.
        VipServiceActivity vip = open(R.id.tv_mine, R.id.ll_vip_service, VipServiceActivity.class).get();
        waitUntil(() -> "张三".equals(text(vip, R.id.tv_name)));
        assertEquals("普通会员", text(vip, R.id.tv_level));
        click(vip.findViewById(R.id.title_more_rights));
        RecyclerView packages = vip.findViewById(R.id.rv_more_rights);
        waitUntil(() -> packages.getAdapter().getItemCount() == 3);
        assertEquals("金卡会员", text(row(packages, 1), R.id.right_level));
        click(row(packages, 1).findViewById(R.id.buy_vip));
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(sheet.findViewById(R.id.bt_buy));
        // Buying before a term is chosen starts nothing, so next returns null.
        assertNull(next(vip));
        click(sheet.findViewById(R.id.vip_year_2));
        // The price for the second term loads asynchronously, and the test waits for 1899.00
        // before buying.
        waitUntil(() -> "1899.00".equals(((TextView) sheet.findViewById(R.id.vip_price)).getText().toString()));
        click(sheet.findViewById(R.id.bt_buy));
        waitUntil(vip::isFinishing);
        Intent intent = next(vip);
        assertEquals("1899.00", intent.getStringExtra("orderMoney"));
        assertEquals("02", intent.getStringExtra("scene"));
        CashierActivity cashier = Robolectric.buildActivity(CashierActivity.class, intent).setup().get();
        // With scene "02" the online payment row is hidden, so the transfer option is the one
        // used.
        assertEquals(View.GONE, cashier.findViewById(R.id.ll_online_pay).getVisibility());
        click(cashier.findViewById(R.id.ll_transfer));
        click(cashier.findViewById(R.id.bt_pay));
        waitUntil(() -> "会员服务购买成功".equals(ShadowToast.getTextOfLatestToast()));

        // Reuses the main screen that open built; it is still present after the cashier flow.
        click(main.findViewById(R.id.ll_vip_service));
        VipServiceActivity again = Robolectric.buildActivity(VipServiceActivity.class, next(main)).setup().get();
        waitUntil(() -> "金卡会员".equals(text(again, R.id.tv_level)));
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.YEAR, 2);
        // The expiry is expected to be today plus two years, the term chosen above, written as
        // yyyy-MM-dd.
        assertEquals("服务有效期至：" + new SimpleDateFormat("yyyy-MM-dd").format(expiry.getTime()), text(again, R.id.servce_time));
        assertEquals(3, ((RecyclerView) again.findViewById(R.id.rv_rights)).getAdapter().getItemCount());
    }
}
