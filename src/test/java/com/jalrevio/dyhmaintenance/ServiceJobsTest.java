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
import com.jalrevio.dyhmaintenance.ui.care.ServiceCareActivity;
import com.jalrevio.dyhmaintenance.ui.care.commit.CommitCareActivity;
import com.jalrevio.dyhmaintenance.ui.care.detail.ServiceCareDetailActivity;
import com.jalrevio.dyhmaintenance.ui.cashier.CashierActivity;
import com.jalrevio.dyhmaintenance.ui.commitorder.success.CommitSuccessActivity;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;
import com.jalrevio.dyhmaintenance.ui.vipservice.VipServiceActivity;
import com.jalrevio.dyhmaintenance.utils.DeviceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Services: repair appointment (J19), care packages (J20, J21) and VIP packages (J39). */
public class ServiceJobsTest extends AppTest {
    private MainActivity main;

    /** Opens the main screen, taps the tab and its entry, and builds the screen that starts. */
    private <T extends Activity> ActivityController<T> open(int tabId, int entryId, Class<T> screen) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(tabId));
        click(main.findViewById(entryId));
        Intent intent = next(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * Taps viewId on the form, builds the list screen it starts and taps a row there while the form is
     * stopped; the intent the row starts (a singleTask return) reaches the form's onNewIntent.
     */
    @SuppressWarnings("unchecked")
    private Intent pick(ActivityController<? extends Activity> form, int viewId, int listId, int row) throws Exception {
        click(form.get().findViewById(viewId));
        Intent intent = next(form.get());
        form.pause().stop();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(cls, intent).setup().get();
        RecyclerView rv = list.findViewById(listId);
        waitUntil(() -> rv.getAdapter().getItemCount() > row);
        click(row(rv, row));
        Intent back = next(list);
        form.restart();
        if (back != null) form.newIntent(back);
        form.resume();
        shadowOf(getMainLooper()).idle();
        return back;
    }

    /** Sets the hour and minute on the time-picker stand-in and confirms; returns the text it gives. */
    private static String pickTime(int hour, int minute) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("hour")).setValue(hour);
        ((NumberPicker) dialog.getWindow().getDecorView().findViewWithTag("min")).setValue(minute);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + String.format(" %02d:%02d", hour, minute);
    }

    private void addAddress(String name, String province, String city, String area, String address) {
        Context app = RuntimeEnvironment.getApplication();
        BaseRes res = RetrofitClient.getInstance(app).addAddress(DeviceUtils.getDeviceId(app), name, "13900000000",
                province, city, area, address, "0").blockingFirst();
        assertTrue(res.getResultMsg(), res.isSuccess());
    }

    private JsonObject lastOrder() {
        List<JsonObject> orders = server.table("orders");
        return orders.get(orders.size() - 1);
    }

    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View v) {
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    @Test
    public void j19BookRepairAppointmentWithDefaultAddressAndPhotos() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            Files.write(new File(pictures, name).toPath(), new byte[]{1, 2, 3});
        }
        signIn();
        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        ActivityController<AppointmentActivity> form = open(R.id.tv_home, R.id.tv_appointment, AppointmentActivity.class);
        AppointmentActivity a = form.get();
        waitUntil(() -> "服务费：￥50.00".equals(text(a, R.id.appointment_money)) && !a.latitude.isEmpty());
        assertEquals("李四", text(a, R.id.rec_name));
        assertEquals("23.1323", a.latitude);

        pick(form, R.id.ll_choose_brand, R.id.rv_content, 1);
        assertEquals("雪川", text(a, R.id.product_brand));
        pick(form, R.id.ll_choose_error, R.id.rv_content, 0);
        assertEquals("不制冷", text(a, R.id.error_reason));
        assertEquals(View.GONE, a.findViewById(R.id.ll_error_description).getVisibility());
        click(a.findViewById(R.id.ll_choose_time));
        String time = pickTime(10, 30);
        click(a.findViewById(R.id.iv_upload));
        click(a.findViewById(R.id.iv_upload));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_photos)).getAdapter().getItemCount());

        click(a.findViewById(R.id.bt_appointment));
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
            waitUntil(() -> server.files.containsKey(key));
        }
        Intent cashier = next(a);
        assertEquals(CashierActivity.class.getName(), cashier.getComponent().getClassName());
        assertEquals("50.00", cashier.getStringExtra("orderMoney"));
        assertEquals(str(order, "orderId"), cashier.getStringExtra("orderId"));
        assertEquals("01", cashier.getStringExtra("scene"));
        assertEquals(1, cashier.getIntExtra("isAppoint", 0));
        assertEquals("支付成功，等待师傅接单", cashier.getStringExtra("waitInfo"));
    }

    /** Each missing choice toasts in the code's order; the address picked in AddressActivity is the one submitted. */
    @Test
    public void j19MissingChoicesInOrderAndPickedAddressIsSubmitted() throws Exception {
        signIn();
        ActivityController<AppointmentActivity> form = open(R.id.tv_home, R.id.tv_appointment, AppointmentActivity.class);
        AppointmentActivity a = form.get();
        waitUntil(() -> "服务费：￥50.00".equals(text(a, R.id.appointment_money)));
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请填写收货地址信息", ShadowToast.getTextOfLatestToast());

        addAddress("李四", "440000", "440100", "440106", "天河城东门");
        addAddress("王五", "440000", "440300", "440305", "世界之窗北门");
        Intent picked = pick(form, R.id.rl_choose_addr, R.id.rv_address, 1);
        assertEquals("王五", text(a, R.id.rec_name));
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择空调品牌", ShadowToast.getTextOfLatestToast());

        pick(form, R.id.ll_choose_brand, R.id.rv_content, 0);
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择故障描述", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.ll_choose_error, R.id.rv_content, 4);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_error_description).getVisibility());
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请选择服务时间", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.ll_choose_time));
        pickTime(9, 0);
        click(a.findViewById(R.id.bt_appointment));
        assertEquals("请填写其他故障描述", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("orders").isEmpty());

        ((EditText) a.findViewById(R.id.error_description)).setText("遥控器没反应");
        click(a.findViewById(R.id.bt_appointment));
        waitUntil(a::isFinishing);
        JsonObject order = lastOrder();
        assertEquals(picked.getStringExtra("recId"), str(order.getAsJsonObject("address"), "addressId"));
        assertEquals("遥控器没反应", str(order, "troubleIntro"));
        assertEquals("22.5362", str(order, "latitude"));
    }
}
