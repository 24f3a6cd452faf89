/*
 * Exercises the mine tab's company, work-address, contact, delivery-address and invoice screens
 * against the stub server, using the screen helpers of MineScreens. Each test seeds stub tables
 * directly, with obj building a row from alternating keys and values, then drives fields, the
 * region popup and dialogs, and checks both the toasts and the stored rows. Rows taken from
 * server.table are read again after later actions without being fetched anew, so the tests rely on
 * the stub changing those same JsonObjects in place. pickRegion and pickProvinceAndClose walk the
 * region popup, which they find as the application's latest PopupWindow.
 */
package com.jalrevio.dyhmaintenance;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.jalrevio.dyhmaintenance.ui.address.AddressActivity;
import com.jalrevio.dyhmaintenance.ui.address.edit.EditAddressActivity;
import com.jalrevio.dyhmaintenance.ui.company.CompanyActivity;
import com.jalrevio.dyhmaintenance.ui.company.linkman.LinkManActivity;
import com.jalrevio.dyhmaintenance.ui.company.workaddr.WorkAddrActivity;
import com.jalrevio.dyhmaintenance.ui.ticket.TicketInfoActivity;
import com.jalrevio.dyhmaintenance.ui.ticket.edit.TicketEditActivity;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's company screens (info, work address, contacts) and the delivery addresses and invoices. */
public class CompanyJobsTest extends MineScreens {

    @Test
    public void companyInfoSavedWithLicencePhoto() throws Exception {
        // Keeps the licence image's File so the uploaded bytes can be compared with it later; the
        // test deletes it to make an upload fail and calls pictures again to put it back.
        File licence = pictures("licence.png").get(0);
        addCompany();
        openMine();
        CompanyActivity company = openRow(R.id.ll_mine_company, CompanyActivity.class).get();
        // The fields fill only after the company request replies.
        waitUntil(() -> "冷峰工程有限公司".equals(text(company, R.id.company_name)));
        assertEquals("广东省广州市天河区体育西路1号", text(company, R.id.work_addr));
        assertEquals("020-88880000", text(company, R.id.company_tel));

        click(company.findViewById(R.id.rl_choose_img));
        type(company, R.id.company_name, "冷峰空调工程有限公司");
        type(company, R.id.register_addr, "广州市天河区天河路2号");
        type(company, R.id.company_tel, "020-88881111");
        // With the file deleted, the image upload fails, so the save stops at the upload with a
        // toast and the stored name stays unchanged.
        assertTrue(licence.delete());
        expectToast(company.findViewById(R.id.bt_save), "图片上传失败");
        settle();
        assertEquals("冷峰工程有限公司", server.table("companies").get(0).get("companyName").getAsString());
        pictures("licence.png");
        // A successful save finishes the company screen.
        expectToast(company.findViewById(R.id.bt_save), "成功修改公司信息");
        assertTrue(company.isFinishing());

        JsonObject row = server.table("companies").get(0);
        assertEquals("冷峰空调工程有限公司", row.get("companyName").getAsString());
        assertEquals("广州市天河区天河路2号", row.get("registeAddress").getAsString());
        assertEquals("020-88881111", row.get("companyTel").getAsString());
        // The work address was not touched, so the stored full address stays as it was seeded.
        assertEquals("广东省广州市天河区体育西路1号", row.get("address").getAsString());
        String key = row.get("businessImage").getAsString();
        assertTrue(key.endsWith(".jpg"));
        // The row may be written before the stub finishes storing the uploaded file, so the test
        // waits for the key.
        waitUntil(() -> server.files.containsKey(key));
        assertArrayEquals(Files.readAllBytes(licence.toPath()), server.files.get(key));
    }

    @Test
    public void workAddressPickedWithRegionPicker() throws Exception {
        addCompany();
        openMine();
        ActivityController<CompanyActivity> companyScreen = openRow(R.id.ll_mine_company, CompanyActivity.class);
        CompanyActivity company = companyScreen.get();
        waitUntil(() -> "冷峰工程有限公司".equals(text(company, R.id.company_name)));
        click(company.findViewById(R.id.rl_choose_work_addr));
        WorkAddrActivity work = open(company, WorkAddrActivity.class).get();
        View save = work.findViewById(R.id.bt_save);
        expectToast(save, "请填写完整办公地址信息");

        click(work.findViewById(R.id.ll_choose_addr));
        pickRegion("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(work, R.id.work_addr));
        // A picked region alone is not enough; the street detail is also required.
        expectToast(save, "请填写完整办公地址信息");
        type(work, R.id.et_detail, "文三路99号");
        click(work.findViewById(R.id.ll_choose_addr));
        // Picking only a province and then leaving with back makes the address incomplete again,
        // even though a full region and a detail had both been set before.
        pickProvinceAndClose(work, "广东省");
        expectToast(save, "请填写完整办公地址信息");
        click(work.findViewById(R.id.ll_choose_addr));
        pickRegion("浙江省", "杭州市", "西湖区");
        click(save);
        assertTrue(work.isFinishing());

        // Pausing and resuming lets CompanyActivity show the address that WorkAddrActivity saved;
        // the company row changes only when the company screen is saved.
        companyScreen.pause().resume();
        assertEquals("浙江省杭州市西湖区文三路99号", text(company, R.id.work_addr));
        expectToast(company.findViewById(R.id.bt_save), "成功修改公司信息");
        JsonObject row = server.table("companies").get(0);
        // The stored codes are the province, city and area codes of the picked region.
        assertEquals("330000", row.get("provinceCode").getAsString());
        assertEquals("330100", row.get("cityCode").getAsString());
        assertEquals("330106", row.get("areaCode").getAsString());
        assertEquals("浙江省杭州市西湖区文三路99号", row.get("address").getAsString());
    }

    @Test
    public void contactsListDeleteAndAdd() throws Exception {
        addCompany();
        addContact("951", "王经理", "13911110001");
        addContact("952", "赵会计", "13911110002");
        openMine();
        CompanyActivity company = openRow(R.id.ll_mine_company, CompanyActivity.class).get();
        waitUntil(() -> "冷峰工程有限公司".equals(text(company, R.id.company_name)));
        click(company.findViewById(R.id.rl_link_man));
        LinkManActivity contacts = open(company, LinkManActivity.class).get();
        RecyclerView rv = contacts.findViewById(R.id.rv_content);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("王经理", text(row(rv, 0), R.id.name));

        // A long press asks for confirmation, and confirm accepts it, which deletes the contact on
        // the server.
        assertTrue(row(rv, 0).performLongClick());
        confirm();
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, server.table("contacts").size());
        assertEquals("赵会计", server.table("contacts").get(0).get("contactName").getAsString());

        click(contacts.findViewById(R.id.bt_add));
        // The add dialog's EditTexts are collected in view order, name first and phone second.
        List<EditText> fields = editTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
        fields.get(0).setText("孙主管");
        fields.get(1).setText("13911110003");
        expectToast(okButton(), "添加成功");
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        JsonObject added = server.table("contacts").get(1);
        // The new contact is tied to company 900, the demo user's company seeded by addCompany.
        assertEquals("900", added.get("companyId").getAsString());
        assertEquals("孙主管", added.get("contactName").getAsString());
        assertEquals("13911110003", added.get("contactPhone").getAsString());
        assertEquals("孙主管", text(row(rv, 1), R.id.name));
    }

    @Test
    public void deliveryAddressesAddEditDefaultDelete() throws Exception {
        // The address table starts empty, so the first address added becomes the default ("1").
        openMine();
        ActivityController<AddressActivity> listScreen = openRow(R.id.ll_mine_addr, AddressActivity.class);
        AddressActivity list = listScreen.get();
        click(list.findViewById(R.id.bt_add));
        EditAddressActivity add = open(list, EditAddressActivity.class).get();
        View save = add.findViewById(R.id.bt_save);
        expectToast(save, "请填写收货人信息");
        type(add, R.id.et_name, "张三");
        expectToast(save, "请填写联系电话");
        type(add, R.id.et_tel, DEMO_PHONE);
        expectToast(save, "请选择所在地区");
        click(add.findViewById(R.id.choose_addr));
        pickRegion("广东省", "广州市", "天河区");
        assertEquals("广东省广州市天河区", text(add, R.id.choose_addr));
        expectToast(save, "请填写详细地址");
        type(add, R.id.et_detail, "体育西路1号");
        expectToast(save, "添加成功");
        assertTrue(add.isFinishing());
        JsonObject first = server.table("addresses").get(0);
        assertEquals("440106", first.get("areaCode").getAsString());
        assertEquals("1", first.get("isDefault").getAsString());

        JsonObject second = obj("addressId", "801", "owner", DEMO_PHONE, "receiverName", "李四", "receiverPhone", "13900000002",
                "provinceCode", "330000", "provinceName", "浙江省", "cityCode", "330100", "cityName", "杭州市",
                "areaCode", "330106", "areaName", "西湖区", "address", "文三路99号", "isDefault", "0");
        server.table("addresses").add(second);
        // The second address was written straight into the stub, so pausing and resuming is what
        // makes the list reload.
        listScreen.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rv_address);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("浙江省杭州市西湖区文三路99号", text(row(rv, 1), R.id.receiver_address));

        expectToast(row(rv, 1).findViewById(R.id.iv_default_address), "成功设为默认地址");
        // Setting the second address as default clears the flag on the first one.
        assertEquals("1", second.get("isDefault").getAsString());
        assertEquals("0", first.get("isDefault").getAsString());

        // The icon changes only after the reply arrives.
        waitUntil(() -> shadowOf(((ImageView) row(rv, 1).findViewById(R.id.iv_default_address)).getDrawable())
                .getCreatedFromResId() == R.drawable.address_selected);
        click(row(rv, 0).findViewById(R.id.iv_edit_address));
        EditAddressActivity edit = open(list, EditAddressActivity.class).get();
        assertEquals("广东省广州市天河区", text(edit, R.id.choose_addr));
        click(edit.findViewById(R.id.choose_addr));
        PopupWindow popup = shownPopup();
        // Tapping the field while the popup shows opens a new popup and closes the old one.
        click(edit.findViewById(R.id.choose_addr));
        waitUntil(() -> latestPopup() != popup && latestPopup().isShowing());
        assertFalse(popup.isShowing());
        pickProvinceAndClose(edit, "浙江省");
        // Leaving the popup after picking only a province clears the region the address had, so
        // saving is refused.
        expectToast(edit.findViewById(R.id.bt_save), "请选择所在地区");
        click(edit.findViewById(R.id.choose_addr));
        pickRegion("广东省", "广州市", "天河区");
        type(edit, R.id.et_detail, "体育西路2号");
        expectToast(edit.findViewById(R.id.bt_save), "修改成功");
        assertEquals("体育西路2号", first.get("address").getAsString());
        // Editing the address leaves it non-default.
        assertEquals("0", first.get("isDefault").getAsString());

        expectToast(row(rv, 1).findViewById(R.id.iv_dele_address), "删除成功");
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, server.table("addresses").size());
        // Deleting the default address makes the one that remains the default.
        assertEquals("1", first.get("isDefault").getAsString());
    }

    @Test
    public void addressesKeptWhenLaterPageHasNoList() throws Exception {
        // Seeds 20 rows for the demo user.
        for (int i = 0; i < 20; i++) server.table("addresses").add(obj("addressId", "81" + i, "owner", DEMO_PHONE, "receiverName", "李四"));
        // The list route is replaced so that only the request with offset "1" gets an addresses
        // list; later pages reply without one.
        server.route("app/delivery/address/my/list", true, req -> {
            JsonObject page = new JsonObject();
            if ("1".equals(req.get("offset"))) page.add("addresses", server.page(server.table("addresses"), req));
            return page;
        });
        openMine();
        AddressActivity list = openRow(R.id.ll_mine_addr, AddressActivity.class).get();
        RecyclerView rv = list.findViewById(R.id.rv_address);
        // The first load fills all 20 rows.
        waitUntil(() -> rv.getAdapter().getItemCount() == 20);
        TwinklingRefreshLayout refresh = list.findViewById(R.id.twink_refresh);
        refresh.startLoadMore();
        View footer = refresh.getChildAt(refresh.getChildCount() - 1);
        // The hidden footer marks the end of the load-more attempt, and the row count shows that a
        // reply without a list leaves the earlier rows in place.
        waitUntil(() -> footer.getVisibility() == View.GONE);
        assertEquals(20, rv.getAdapter().getItemCount());
    }

    @Test
    public void invoicesAddPersonalAndCompanyEditDefaultDelete() throws Exception {
        openMine();
        ActivityController<TicketInfoActivity> listScreen = openRow(R.id.ll_mine_ticket, TicketInfoActivity.class);
        TicketInfoActivity list = listScreen.get();
        click(list.findViewById(R.id.bt_add));
        TicketEditActivity personal = open(list, TicketEditActivity.class).get();
        // A new invoice starts as the personal type, which needs only a title.
        expectToast(personal.findViewById(R.id.bt_save), "请填写名称");
        type(personal, R.id.et_title, "张三");
        expectToast(personal.findViewById(R.id.bt_save), "新增成功");

        click(list.findViewById(R.id.bt_add));
        TicketEditActivity company = open(list, TicketEditActivity.class).get();
        // The company type also needs the tax number, address, phone, bank and account before it
        // can be saved.
        click(company.findViewById(R.id.ticket_company));
        type(company, R.id.et_title, "冷峰工程有限公司");
        expectToast(company.findViewById(R.id.bt_save), "请填写完整发票信息");
        type(company, R.id.et_taxno, "91440101MA5CXXXX1X");
        type(company, R.id.et_company_addr, "广州市天河区体育西路1号");
        type(company, R.id.et_phone, "020-88880000");
        type(company, R.id.et_open_bank, "中国工商银行广州天河支行");
        type(company, R.id.et_bankno, "6222020000000001");
        click(company.findViewById(R.id.iv_switch_default));
        expectToast(company.findViewById(R.id.bt_save), "新增成功");

        List<JsonObject> invoices = server.table("invoices");
        assertEquals(2, invoices.size());
        // The personal invoice is stored with type "02" and the company one with "03".
        assertEquals("02", invoices.get(0).get("invoiceType").getAsString());
        assertEquals("03", invoices.get(1).get("invoiceType").getAsString());
        assertEquals("6222020000000001", invoices.get(1).get("bankAccount").getAsString());
        assertEquals("1", invoices.get(1).get("isDefault").getAsString());

        listScreen.pause().resume();
        RecyclerView rv = list.findViewById(R.id.rv_ticket);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        click(row(rv, 0));
        TicketEditActivity edit = open(list, TicketEditActivity.class).get();
        assertEquals("张三", text(edit, R.id.et_title));
        // The personal type hides the tax-number row.
        assertEquals(View.GONE, edit.findViewById(R.id.ll_taxno).getVisibility());
        type(edit, R.id.et_title, "张三丰");
        click(edit.findViewById(R.id.iv_switch_default));
        expectToast(edit.findViewById(R.id.bt_save), "修改成功");
        assertEquals("张三丰", invoices.get(0).get("titleName").getAsString());
        // Making the first invoice the default clears the flag on the second.
        assertEquals("1", invoices.get(0).get("isDefault").getAsString());
        assertEquals("0", invoices.get(1).get("isDefault").getAsString());

        assertTrue(row(rv, 1).performLongClick());
        // A long press opens a confirm dialog, and its OK button deletes the invoice.
        expectToast(okButton(), "删除成功");
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, server.table("invoices").size());
        assertEquals("张三丰", server.table("invoices").get(0).get("titleName").getAsString());
    }

    /** Walks the region popup: province, city, then area, and confirms. */
    private static void pickRegion(String province, String city, String area) throws Exception {
        View popup = shownPopup().getContentView();
        RecyclerView rv = popup.findViewById(R.id.rv_content);
        // Each level's rows load after a reply, so every tap waits for the next level's title
        // before the next tap.
        tapRow(rv, province);
        waitUntil(() -> "请选择城市".equals(text(popup, R.id.title_area)));
        tapRow(rv, city);
        waitUntil(() -> "请选择区域".equals(text(popup, R.id.title_area)));
        tapRow(rv, area);
        click(popup.findViewById(R.id.tv_sure));
    }

    /** Taps a province in the region popup, waits for its cities and closes the popup with back. */
    private static void pickProvinceAndClose(Activity screen, String province) throws Exception {
        View popup = shownPopup().getContentView();
        tapRow(popup.findViewById(R.id.rv_content), province);
        waitUntil(() -> "请选择城市".equals(text(popup, R.id.title_area)));
        // Back closes the popup without confirming the pick.
        screen.onBackPressed();
    }

    /** The region popup once it shows. */
    private static PopupWindow shownPopup() throws Exception {
        // The popup must be showing, not only exist, because a closed popup can remain the latest
        // one.
        waitUntil(() -> latestPopup() != null && latestPopup().isShowing());
        return latestPopup();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void addCompany() {
        // The street detail and the full address text are stored separately; the full text is the
        // region followed by the detail.
        server.table("companies").add(obj("companyId", "900", "owner", DEMO_PHONE, "companyName", "冷峰工程有限公司",
                "companyTel", "020-88880000", "registeAddress", "广州市天河区体育西路1号", "provinceCode", "440000",
                "cityCode", "440100", "areaCode", "440106", "addressDetail", "体育西路1号",
                "address", "广东省广州市天河区体育西路1号", "businessImage", ""));
    }

    private void addContact(String id, String name, String phone) {
        server.table("contacts").add(obj("contactId", id, "companyId", "900", "owner", DEMO_PHONE,
                "contactName", name, "contactPhone", phone));
    }

    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        // The arguments are read as key and value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    private static List<EditText> editTexts(View v, List<EditText> found) {
        if (v instanceof EditText) found.add((EditText) v);
        // The search is depth-first in child order, so the fields come back in layout order.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) editTexts(((ViewGroup) v).getChildAt(i), found);
        return found;
    }
}
