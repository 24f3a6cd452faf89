/*
 * Drives the app's order screens under Robolectric against the in-memory `server` from the base
 * test class, seeding its `orders` and `comments` tables and reading them back after each UI step.
 * A test signs in, seeds rows with `order` or `comment`, and builds an activity, either directly
 * or from the intent a previous screen started, fetched with `next`. It then taps views with
 * `click`, which drains the main looper, and waits for network results with `waitUntil`.
 * Assertions cover both on-screen text and the server's JSON rows and stored upload files, so the
 * visible outcome and the server state must agree. Rows are inspected through the adapter, so no
 * layout pass is needed.
 */
package com.jalrevio.dyhmaintenance;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalrevio.dyhmaintenance.net.RetrofitClient;
import com.jalrevio.dyhmaintenance.ui.care.order.ServiceCareOrderActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.comment.CommentActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.mycomment.MyCommentActivity;
import com.jalrevio.dyhmaintenance.ui.order.appointdetail.AppointDetailActivity;
import com.jalrevio.dyhmaintenance.ui.order.detail.OrderDetailActivity;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cashier and success page, my orders, order details, cancel, pay from the list, comments. */
public class OrderJobsTest extends AppTest {

    /**
     * Transfer payment with proof photos, from the cashier through to the success screen that
     * `CommitSuccessActivity` shows.
     */
    @Test
    public void payByTransferWithProofPhotosThenSuccessPageLeadsToTabs() throws Exception {
        signIn();
        JsonObject o = order("2", "04", "01");
        // Four pictures are written, yet the photo list below settles at three, so the extra file
        // shows that the screen stops at three photos.
        pictures(4);
        CashierActivity c = cashier(o, "120.00");
        RecyclerView accounts = c.findViewById(R.id.rv_companys);
        // Company accounts load asynchronously, so the test waits for both rows before reading the
        // first account number.
        waitUntil(() -> accounts.getAdapter().getItemCount() == 2);
        assertEquals("6222 0200 0000 0001", text(row(accounts, 0), R.id.bank_no));
        // The amount shown is the `orderMoney` extra that `cashier` passed, with a currency sign
        // in front.
        assertEquals("￥120.00", text(c.getWindow().getDecorView(), R.id.pay_money));

        click(c.findViewById(R.id.ll_transfer));
        assertEquals(View.VISIBLE, c.findViewById(R.id.ll_transfer_info).getVisibility());
        RecyclerView photos = c.findViewById(R.id.rv_photos);
        // The first upload tap picks photos until the list holds three. The second tap, checked
        // after `settle`, leaves the count at three.
        click(c.findViewById(R.id.iv_upload));
        waitUntil(() -> photos.getAdapter().getItemCount() == 3);
        click(c.findViewById(R.id.iv_upload));
        settle();
        assertEquals(3, photos.getAdapter().getItemCount());

        click(c.findViewById(R.id.bt_pay));
        // Uploads and the payment call finish asynchronously, so the wait needs both the screen
        // closing and all three files stored.
        waitUntil(() -> c.isFinishing() && server.files.size() == 3);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // `o` is the very object held in the orders table, so the server's in-place update is
        // visible through it.
        assertEquals("04", o.get("payStatus").getAsString());
        assertEquals("03", o.get("payType").getAsString());
        HashSet<String> keys = new HashSet<>();
        // Collected into a set so that upload order does not matter. The saved proof keys must be
        // exactly the keys of the stored files.
        for (int i = 0; i < 3; i++) keys.add(o.getAsJsonArray("proofImages").get(i).getAsString());
        assertEquals(server.files.keySet(), keys);

        Intent toSuccess = next(c);
        assertEquals(CommitSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        CommitSuccessActivity s = Robolectric.buildActivity(CommitSuccessActivity.class, toSuccess).setup().get();
        assertEquals("支付成功", text(s.getWindow().getDecorView(), R.id.titile_hint));
        // This text comes from the `waitInfo` extra that `cashier` puts on the intent.
        assertEquals("等待发货", text(s.getWindow().getDecorView(), R.id.wait_info));
    }

    /**
     * A proof photo whose file vanishes after picking must stop the whole payment.
     */
    @Test
    public void transferIsNotSentWhenAProofPhotoFailsToUpload() throws Exception {
        signIn();
        JsonObject o = order("2", "04", "01");
        CashierActivity c = cashier(o, "120.00");
        click(c.findViewById(R.id.ll_transfer));
        losePickedPhoto(c);
        click(c.findViewById(R.id.bt_pay));
        waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // Lets any queued work run, so a late finish or request would show up before the checks
        // below.
        settle();
        assertFalse(c.isFinishing());
        // The pay status is still the seeded value and no file was stored, so the payment request
        // never went out.
        assertEquals("01", o.get("payStatus").getAsString());
        assertTrue(server.files.isEmpty());
    }

    /**
     * Pressing pay with no method chosen is refused with a toast. The two online methods end with
     * the order still unpaid.
     */
    @Test
    public void onlinePaymentsEndUnpaidAndNoMethodIsRefused() throws Exception {
        signIn();
        JsonObject o = order("2", "04", "01");
        CashierActivity c = cashier(o, "120.00");
        click(c.findViewById(R.id.bt_pay));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // WeChat: the pre-pay order goes to the WeChat SDK, which refuses it with no WeChat app; no result comes back.
        click(c.findViewById(R.id.ll_wechat));
        click(c.findViewById(R.id.bt_pay));
        waitUntil(() -> ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream().anyMatch(l -> l.msg.startsWith("sendReq failed")));
        settle();
        // The toast is still the one from the first tap, showing that the WeChat path raised no
        // new message.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // Alipay: the SDK answers no "9000" without the Alipay app, so the code's failure branch runs.
        click(c.findViewById(R.id.ll_alipay));
        click(c.findViewById(R.id.bt_pay));
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // `next` returns null here because no activity was started.
        assertNull(next(c));
        assertFalse(c.isFinishing());
        assertEquals("01", o.get("payStatus").getAsString());
    }

    @Test
    public void myOrdersShowStatusAndPayTextsPageAndFilter() throws Exception {
        signIn();
        // Rows come back newest first: row 0 is the last seeded order (type 1), row 1 the type 4
        // order with status 06, row 2 the type 2 order with pay status 04, and row 3 one of the
        // thirteen.
        for (int i = 0; i < 13; i++) order("2", "07", "02").addProperty("appriaseStatus", "02");   // 5 seeded + 16 = 21
        order("2", "04", "04");
        order("4", "06", "01");
        order("1", "02", "01");
        MainActivity main = openOrders();
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        // A page holds 20 rows, so the first load shows 20 of the 21 orders.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        View appoint = row(rv, 0);
        assertEquals("待服务", text(appoint, R.id.service_status));
        assertEquals("去支付", text(appoint, R.id.pay_status));
        View cancelled = row(rv, 1);
        assertEquals("维保订单", text(cancelled, R.id.hint_order_type));
        assertEquals("已取消", text(cancelled, R.id.service_status));
        assertEquals(View.GONE, cancelled.findViewById(R.id.pay_status).getVisibility());
        View confirming = row(rv, 2);
        assertEquals("商品订单", text(confirming, R.id.hint_order_type));
        assertEquals("待发货", text(confirming, R.id.service_status));
        assertEquals("付款确认中", text(confirming, R.id.pay_info));
        View done = row(rv, 3);
        assertEquals("已完成", text(done, R.id.service_status));
        assertEquals("已支付", text(done, R.id.pay_info));

        TwinklingRefreshLayout refresh = main.findViewById(R.id.twink_refresh);
        // The first load-more brings in the 21st row. The second finds nothing, shows the
        // end-of-list toast and leaves the count alone.
        refresh.startLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        refresh.startLoadMore();
        waitUntil(() -> "我是有底线的！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rv.getAdapter().getItemCount());
        // Leaving the tab and coming back reloads from the first page, which drops the count from
        // 21 back to 20.
        click(main.findViewById(R.id.tv_mine));
        click(main.findViewById(R.id.tv_order));
        waitUntil(() -> rv.getAdapter().getItemCount() != 21);
        assertEquals(20, rv.getAdapter().getItemCount());

        // No order seeded in this test carries the 91.00 part payment, so this row comes from the
        // orders seeded by the base class.
        click(main.findViewById(R.id.type_service));
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        View balance = row(rv, 2);
        assertEquals("支付尾款", text(balance, R.id.pay_status));
        assertEquals("部分付款（91.00）", text(balance, R.id.pay_info));
        click(main.findViewById(R.id.type_servicing));
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("已发货", text(row(rv, 0), R.id.service_status));
        assertEquals("服务中", text(row(rv, 1), R.id.service_status));
        // The count may already be 2 from the previous filter, so the wait checks the row text,
        // which only the new result sets.
        click(main.findViewById(R.id.type_assess));
        waitUntil(() -> "待评价".equals(text(row(rv, 0), R.id.service_status)));
        assertEquals(2, rv.getAdapter().getItemCount());
    }

    /**
     * Twenty orders fill exactly one page, so load-more asks for a second page that comes back
     * empty.
     */
    @Test
    public void loadMoreOnAnEmptyNextPageKeepsTheList() throws Exception {
        signIn();
        for (int i = 0; i < 15; i++) order("2", "07", "02");   // 5 seeded + 15 = 20
        MainActivity main = openOrders();
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        TwinklingRefreshLayout refresh = main.findViewById(R.id.twink_refresh);
        // The footer is the last child of the refresh layout. Its going hidden marks the end of
        // the load-more.
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        refresh.startLoadMore();
        waitUntil(() -> footer.getVisibility() == View.GONE);
        // An empty next page must neither switch to the no-order view nor clear the rows already
        // shown.
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_no_order).getVisibility());
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    /**
     * Rows bind newest first, so positions 0 and 2 hold pay status 01 and positions 1 and 3 hold
     * an empty one.
     */
    @Test
    public void recycledRowShowsNoPayButtonForAnEmptyPayStatus() throws Exception {
        signIn();
        order("2", "04", "");
        order("2", "04", "01");
        order("1", "02", "");
        order("1", "02", "01");
        RecyclerView rv = openOrders().findViewById(R.id.rv_orders);
        for (int unpaid : new int[]{0, 2}) {
            // One holder is bound twice to mimic recycling. The binder must hide the pay button
            // again after a row that showed it.
            RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(unpaid));
            rv.getAdapter().bindViewHolder(h, unpaid);
            assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.pay_status).getVisibility());
            rv.getAdapter().bindViewHolder(h, unpaid + 1);
            assertEquals(View.GONE, h.itemView.findViewById(R.id.pay_status).getVisibility());
        }
    }

    /**
     * Row 0 is the only order seeded here, since rows come newest first.
     */
    @Test
    public void goodsOrderDetailShowsStatusAndCancelsWithReason() throws Exception {
        signIn();
        JsonObject o = order("2", "04", "01");
        MainActivity main = openOrders();
        Intent in = openRow(main, 0);
        assertEquals(OrderDetailActivity.class.getName(), in.getComponent().getClassName());
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, in).setup().get();
        View v = d.getWindow().getDecorView();
        // Details load asynchronously. `contains` is used because the label may add text around
        // the code.
        waitUntil(() -> text(v, R.id.order_no).contains(o.get("orderCode").getAsString()));
        assertEquals("待发货", text(v, R.id.order_status));
        assertEquals("张三", text(v, R.id.rec_name));
        assertEquals("￥120.00", text(v, R.id.price_orders));

        // Confirming with an empty reason only raises a toast and leaves the order status
        // untouched.
        click(d.findViewById(R.id.bt_cancle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.bt_sure));
        assertEquals("请输入取消原因", ShadowToast.getTextOfLatestToast());
        assertEquals("04", o.get("orderStatus").getAsString());

        cancelWithReason(d, "不想要了");
        assertEquals("不想要了", o.get("cancelReason").getAsString());
    }

    /**
     * Type 1 orders open `AppointDetailActivity`, and the fields added here must appear there.
     */
    @Test
    public void repairOrderDetailAndCancel() throws Exception {
        signIn();
        JsonObject o = order("1", "02", "01");
        o.addProperty("troubleIntro", "不制冷");
        o.addProperty("servicePayMoney", "50.00");
        MainActivity main = openOrders();
        Intent in = openRow(main, 0);
        assertEquals(AppointDetailActivity.class.getName(), in.getComponent().getClassName());
        AppointDetailActivity d = Robolectric.buildActivity(AppointDetailActivity.class, in).setup().get();
        View v = d.getWindow().getDecorView();
        waitUntil(() -> o.get("orderCode").getAsString().equals(text(v, R.id.order_no)));
        assertEquals("不制冷", text(v, R.id.desc_error));
        assertEquals("未支付", text(v, R.id.pay_type));
        assertEquals("￥50.00", text(v, R.id.service_money));
        // No discount or coupon fields are set on this order, so the discount shows zero.
        assertEquals("￥0.00", text(v, R.id.discount_money));
        assertEquals(View.GONE, d.findViewById(R.id.rl_worker_info).getVisibility());
        // A fresh order lights only the first of the four stage areas.
        assertStage(d, R.id.area_1);

        cancelWithReason(d, "时间有变");
    }

    /**
     * Uses the finished orders seeded by the base class. The complete filter returns two of them.
     */
    @Test
    public void finishedRepairOrderShowsMaintainerAndResult() throws Exception {
        signIn();
        MainActivity main = openOrders();
        click(main.findViewById(R.id.type_complete));
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        AppointDetailActivity d = Robolectric.buildActivity(AppointDetailActivity.class, openRow(main, 0)).setup().get();
        View v = d.getWindow().getDecorView();
        waitUntil(() -> "李师傅".equals(text(v, R.id.worker_name)));
        // A finished order lights only the last stage area and offers no cancel button.
        assertStage(d, R.id.area_4);
        assertEquals("2024-03-05 14:05", text(v, R.id.arrival_time));
        assertEquals("2024-03-05 15:35", text(v, R.id.leave_time));
        assertEquals("已解决", text(v, R.id.work_result));
        assertEquals(View.GONE, d.findViewById(R.id.bt_cancle).getVisibility());
    }

    @Test
    public void careOrderDetailCallsServiceAndCancels() throws Exception {
        signIn();
        JsonObject o = order("4", "02", "01");
        o.addProperty("discountMoney", "5.00");
        o.addProperty("couponMoney", "10.00");
        MainActivity main = openOrders();
        Intent in = openRow(main, 0);
        assertEquals(ServiceCareOrderActivity.class.getName(), in.getComponent().getClassName());
        ServiceCareOrderActivity d = Robolectric.buildActivity(ServiceCareOrderActivity.class, in).setup().get();
        View v = d.getWindow().getDecorView();
        waitUntil(() -> o.get("orderCode").getAsString().equals(text(v, R.id.order_no)));
        // The discount shown is the sum of both fields: 5.00 + 10.00 = 15.00.
        assertEquals("￥15.00", text(v, R.id.discount_money));

        // The phone number is read from the same endpoint the screen uses, so the test does not
        // fix it in advance.
        String tel = RetrofitClient.getInstance(d).getCareOrderData(DeviceUtils.getDeviceId(d), o.get("orderId").getAsString())
                .blockingFirst().serviceTel;
        click(d.findViewById(R.id.service_call));
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否拨打 " + tel, ((TextView) call.findViewById(android.R.id.message)).getText().toString());
        // Without the permission, the positive button asks for CALL_PHONE, and Robolectric records
        // that request as a started intent.
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next(d).getAction());
        shadowOf(d.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Once the permission is granted, the same steps start `ACTION_CALL` with a `tel:` URI for
        // that number.
        click(d.findViewById(R.id.service_call));
        click(call.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent dial = next(d);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + tel, dial.getDataString());

        cancelWithReason(d, "不需要了");
    }

    /**
     * Five seeded orders plus the one added here make six rows.
     */
    @Test
    public void payAndPayTheBalanceFromTheOrderList() throws Exception {
        signIn();
        order("2", "04", "01");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        click(main.findViewById(R.id.tv_order));
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 6);

        // Row 0 is the new order, and its pay button passes its full 120.00.
        click(row(rv, 0).findViewById(R.id.pay_status));
        assertEquals("120.00", next(main).getStringExtra("orderMoney"));
        // Row 1 is a seeded order whose button opens the cashier for the 91.00 balance, with scene
        // 01.
        click(row(rv, 1).findViewById(R.id.pay_status));
        Intent in = next(main);
        assertEquals(CashierActivity.class.getName(), in.getComponent().getClassName());
        assertEquals("91.00", in.getStringExtra("orderMoney"));
        assertEquals("01", in.getStringExtra("scene"));

        CashierActivity c = Robolectric.buildActivity(CashierActivity.class, in).setup().get();
        assertEquals("￥91.00", text(c.getWindow().getDecorView(), R.id.pay_money));
        click(c.findViewById(R.id.ll_transfer));
        // Transfer without any proof photos still submits and closes the cashier.
        click(c.findViewById(R.id.bt_pay));
        waitUntil(c::isFinishing);
        assertEquals("04", server.find("orders", "orderId", in.getStringExtra("orderId"), "").get("payStatus").getAsString());

        // Pausing and resuming reloads the list through `onResume`, so row 1 picks up the new pay
        // status.
        mc.pause().resume();
        waitUntil(() -> "付款确认中".equals(text(row(rv, 1), R.id.pay_info)));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.pay_status).getVisibility());
    }

    @Test
    public void commentFinishedOrders() throws Exception {
        signIn();
        // Two pictures are written, and both end up picked on the comment screen.
        pictures(2);
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        click(main.findViewById(R.id.tv_order));
        // Lets both initial list loads finish before the filter tap, so the filtered result is the
        // last one applied.
        settle();
        click(main.findViewById(R.id.type_assess));
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2 && "待评价".equals(text(row(rv, 0), R.id.service_status)));

        // Tapping the status text of a row waiting for a comment opens the comment screen for that
        // order's type.
        click(row(rv, 0).findViewById(R.id.service_status));
        Intent in = next(main);
        assertEquals(1, in.getIntExtra("orderType", 0));
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, in).setup().get();
        // A comment on a service order hides the product rating.
        assertEquals(View.GONE, c.findViewById(R.id.ll_product_rate).getVisibility());
        ((RatingBar) c.findViewById(R.id.speed_rate)).setRating(5);
        ((RatingBar) c.findViewById(R.id.attitude_rate)).setRating(4);
        ((RatingBar) c.findViewById(R.id.quality_rate)).setRating(3);
        ((EditText) c.findViewById(R.id.et_comment)).setText("师傅很专业");
        // The counter shows characters typed over the 100 limit, so the five-character text gives
        // 5/100.
        assertEquals("5/100", text(c.getWindow().getDecorView(), R.id.charcter_limit));
        click(c.findViewById(R.id.iv_upload));
        waitUntil(() -> ((RecyclerView) c.findViewById(R.id.rv_photos)).getAdapter().getItemCount() == 2);
        click(c.findViewById(R.id.bt_submit));
        waitUntil(() -> c.isFinishing() && server.files.size() == 2);
        assertEquals("评价提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject comment = server.table("comments").get(0);
        // Each rating bar is stored under its own score field, and the photo keys must match
        // stored files.
        assertEquals("5", comment.get("speedStarNum").getAsString());
        assertEquals("4", comment.get("attitudeScore").getAsString());
        assertEquals("3", comment.get("qualityScore").getAsString());
        assertEquals(2, comment.getAsJsonArray("commentImages").size());
        assertTrue(server.files.containsKey(comment.getAsJsonArray("commentImages").get(0).getAsString()));

        click(row(rv, 1).findViewById(R.id.service_status));
        in = next(main);
        assertEquals(2, in.getIntExtra("orderType", 0));
        CommentActivity g = Robolectric.buildActivity(CommentActivity.class, in).setup().get();
        assertEquals(View.GONE, g.findViewById(R.id.ll_speed_rate).getVisibility());
        // Submitting with no rating or text is refused with a toast.
        click(g.findViewById(R.id.bt_submit));
        assertEquals("请填写您的评价", ShadowToast.getTextOfLatestToast());
        ((RatingBar) g.findViewById(R.id.product_rate)).setRating(4);
        ((EditText) g.findViewById(R.id.et_comment)).setText("质量不错");
        click(g.findViewById(R.id.bt_submit));
        waitUntil(g::isFinishing);
        // The goods product rating is saved under `statisfactionScore`.
        assertEquals("4", server.table("comments").get(1).get("statisfactionScore").getAsString());

        // With both orders commented, the filter is empty: the no-order view shows and the refresh
        // layout hides.
        mc.pause().resume();
        waitUntil(() -> main.findViewById(R.id.rl_no_order).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.twink_refresh).getVisibility());
        click(main.findViewById(R.id.type_complete));
        waitUntil(() -> "已完成".equals(text(row(rv, 0), R.id.service_status)) && "已完成".equals(text(row(rv, 1), R.id.service_status)));
    }

    /**
     * Opens the comment screen directly with the intent extras the list would pass.
     */
    @Test
    public void commentIsNotSentWhenAPhotoFailsToUpload() throws Exception {
        signIn();
        JsonObject o = order("1", "07", "02");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("orderId", o.get("orderId").getAsString()).putExtra("orderType", 1);
        CommentActivity c = Robolectric.buildActivity(CommentActivity.class, in).setup().get();
        ((EditText) c.findViewById(R.id.et_comment)).setText("师傅很专业");
        losePickedPhoto(c);
        click(c.findViewById(R.id.bt_submit));
        waitUntil(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertFalse(c.isFinishing());
        // A failed photo upload leaves no comment row and no stored file.
        assertTrue(server.table("comments").isEmpty());
        assertTrue(server.files.isEmpty());
    }

    @Test
    public void myCommentsWithPaging() throws Exception {
        signIn();
        // Twenty goods comments and then one service comment. Newest come first, so row 0 is the
        // service comment.
        for (int i = 0; i < 20; i++) comment("2", "statisfactionScore", "4");
        comment("1", "speedStarNum", "5");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_mine));
        click(main.findViewById(R.id.ll_mine_comment));
        Intent in = next(main);
        assertEquals(MyCommentActivity.class.getName(), in.getComponent().getClassName());
        MyCommentActivity m = Robolectric.buildActivity(MyCommentActivity.class, in).setup().get();
        RecyclerView rv = m.findViewById(R.id.rv_comment);
        // The first page holds 20 of the 21 comments, and load-more fetches the last one.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);

        View service = row(rv, 0);
        assertEquals("张三", text(service, R.id.tv_name));
        assertEquals(View.GONE, service.findViewById(R.id.ll_product_rate).getVisibility());
        assertEquals(5f, ((RatingBar) service.findViewById(R.id.speed_rate)).getRating(), 0);
        View goods = row(rv, 1);
        assertEquals(View.GONE, goods.findViewById(R.id.ll_speed_rate).getVisibility());
        assertEquals(4f, ((RatingBar) goods.findViewById(R.id.product_rate)).getRating(), 0);

        TwinklingRefreshLayout refresh = m.findViewById(R.id.twink_refresh);
        refresh.startLoadMore();
        waitUntil(() -> rv.getAdapter().getItemCount() == 21);
        refresh.startLoadMore();
        waitUntil(() -> "我是有底线的！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- helpers

    /** An order of the demo user in the replacement, as its commit endpoints leave one. */
    private JsonObject order(String orderType, String orderStatus, String payStatus) {
        // Returns the very object stored in the orders table, so later edits by a test or by the
        // server show on both sides.
        JsonObject o = new JsonObject();
        String id = server.newId();
        o.addProperty("orderId", id);
        // The code is a fixed prefix plus the fresh id, so each order gets its own code.
        o.addProperty("orderCode", "20240101100000" + id);
        o.addProperty("orderType", orderType);
        o.addProperty("owner", DEMO_PHONE);
        o.addProperty("orderStatus", orderStatus);
        o.addProperty("payStatus", payStatus);
        // Appraise status 01 by default. One test overrides it to 02 after creation.
        o.addProperty("appriaseStatus", "01");
        o.addProperty("orderTime", "2024-01-01 10:00:00");
        // Both amounts are 120.00, which the cashier, list and details show as ￥120.00.
        o.addProperty("realPayMoney", "120.00");
        o.addProperty("notpayMoney", "120.00");
        JsonObject a = new JsonObject();
        a.addProperty("receiverName", "张三");
        a.addProperty("receiverPhone", DEMO_PHONE);
        a.addProperty("address", "广东省广州市天河区体育西路1号");
        o.add("address", a);
        JsonObject p = new JsonObject();
        p.addProperty("productId", "101");
        p.addProperty("productName", "空调滤网");
        p.addProperty("productPrice", "110.00");
        p.addProperty("buyNum", "1");
        JsonArray products = new JsonArray();
        products.add(p);
        o.add("products", products);
        server.table("orders").add(o);
        return o;
    }

    /**
     * Each comment gets a fresh order id linked to no order row. The score goes under the field
     * name given, so service and goods comments differ by which score field they carry.
     */
    private void comment(String orderType, String scoreField, String score) {
        JsonObject c = new JsonObject();
        c.addProperty("owner", DEMO_PHONE);
        c.addProperty("orderId", server.newId());
        c.addProperty("orderType", orderType);
        c.addProperty("content", "很好");
        c.addProperty("commentDate", "2024-01-02 10:00:00");
        c.add("commentImages", new JsonArray());
        c.addProperty(scoreField, score);
        server.table("comments").add(c);
    }

    /**
     * Builds the cashier intent with the extras the list's pay button sends, plus `waitInfo`,
     * which the success screen shows.
     */
    private CashierActivity cashier(JsonObject o, String money) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), CashierActivity.class)
                .putExtra("orderId", o.get("orderId").getAsString())
                .putExtra("orderMoney", money)
                .putExtra("scene", "01")
                .putExtra("waitInfo", "等待发货");
        return Robolectric.buildActivity(CashierActivity.class, in).setup().get();
    }

    /**
     * Waits for the first non-empty list, then settles, so callers see the list after every
     * initial load.
     */
    private MainActivity openOrders() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tv_order));
        RecyclerView rv = main.findViewById(R.id.rv_orders);
        waitUntil(() -> rv.getAdapter().getItemCount() > 0);
        settle();                                   // initData and onResume both load the list
        return main;
    }

    /** Taps the order row and returns the detail screen it starts. */
    private static Intent openRow(MainActivity main, int position) {
        // `row` builds a detached view. Clicking it runs the row's listener, whose started intent
        // `next` returns.
        click(row(main.findViewById(R.id.rv_orders), position));
        return next(main);
    }

    /**
     * Works for all three detail screens, since each uses the ids `bt_cancle`, `et_reason` and
     * `bt_sure`.
     */
    private void cancelWithReason(android.app.Activity detail, String reason) throws Exception {
        click(detail.findViewById(R.id.bt_cancle));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_reason)).setText(reason);
        click(dialog.findViewById(R.id.bt_sure));
        waitUntil(detail::isFinishing);
        assertEquals("订单取消成功", ShadowToast.getTextOfLatestToast());
        // The order id is read back from the intent that started the detail screen, and the server
        // row must end with status 06.
        String id = detail.getIntent().getStringExtra("orderId");
        assertEquals("06", server.find("orders", "orderId", id, "").get("orderStatus").getAsString());
    }

    /** The picture folder the gallery stand-in offers, with n pictures. */
    private static void pictures(int n) throws Exception {
        // `mkdirs` may return false when the folder already exists. The files written afterwards
        // are what matter.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // Files are named proof0, proof1, and so on, each with four bytes whose last byte is its
        // index.
        for (int i = 0; i < n; i++) Files.write(new File(dir, "proof" + i + ".jpg").toPath(), new byte[]{1, 2, 3, (byte) i});
    }

    /** Picks one photo on the screen, then deletes its file, so that its upload fails. */
    private static void losePickedPhoto(android.app.Activity a) throws Exception {
        // `pictures(1)` creates proof0.jpg. Asserting the delete result checks that the picked
        // file really existed.
        pictures(1);
        click(a.findViewById(R.id.iv_upload));
        waitUntil(() -> ((RecyclerView) a.findViewById(R.id.rv_photos)).getAdapter().getItemCount() == 1);
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "proof0.jpg").delete());
    }

    /** The row view at position, as the list's adapter creates and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        // Makes a fresh holder on each call, so no layout pass is needed and views are never
        // shared between calls. The raw adapter type is why the unchecked warning is suppressed.
        RecyclerView.Adapter a = rv.getAdapter();
        RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Exactly this one of the four stage areas is lit. */
    private static void assertStage(AppointDetailActivity d, int lit) {
        // Green means a `ColorDrawable` of exactly that colour. Comparing `id == lit` with green
        // checks that the lit area is green and the other three are not.
        for (int id : new int[]{R.id.area_1, R.id.area_2, R.id.area_3, R.id.area_4}) {
            android.graphics.drawable.Drawable bg = d.findViewById(id).getBackground();
            boolean green = bg instanceof android.graphics.drawable.ColorDrawable
                    && ((android.graphics.drawable.ColorDrawable) bg).getColor() == android.graphics.Color.parseColor("#4BBC4A");
            assertEquals(id == lit, green);
        }
    }

    /**
     * Idling the main looper runs work posted by the click before returning. Network results still
     * need `waitUntil`.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(getMainLooper()).idle();
    }
}
