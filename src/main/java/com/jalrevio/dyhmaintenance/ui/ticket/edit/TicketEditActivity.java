/*
 * Lets the user create or edit an invoice entry in personal or company mode, and hands the form to
 * TicketEditP to submit. initData reads the launch intent. When the "isEdit" extra is true it
 * fills the fields from extras and sets the mode and the default switch from them, then paints the
 * mode tabs and the switch. Taps switch the mode, which hides or shows the five company-only rows,
 * and flip the default flag. Saving checks the required fields, then calls updateTicket with the
 * stored invoice id in edit mode, or addTicket otherwise. The presenter answers with addSuccess or
 * updateSuccess, and each shows a toast and closes the screen.
 */
package com.jalrevio.dyhmaintenance.ui.ticket.edit;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.base.BaseActivity;
import com.jalrevio.dyhmaintenance.utils.ToastUtils;

public class TicketEditActivity extends BaseActivity<TicketEditP> implements TicketEditContract.V {


    @BindView(R.id.ticket_personal)
    TextView ticketPersonal;
    @BindView(R.id.ticket_company)
    TextView ticketCompany;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.et_taxno)
    EditText etTaxno;
    @BindView(R.id.ll_taxno)
    LinearLayout llTaxno;
    @BindView(R.id.et_company_addr)
    EditText etCompanyAddr;
    @BindView(R.id.ll_addr)
    LinearLayout llAddr;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.et_open_bank)
    EditText etOpenBank;
    @BindView(R.id.ll_bank)
    LinearLayout llBank;
    @BindView(R.id.et_bankno)
    EditText etBankno;
    @BindView(R.id.ll_banno)
    LinearLayout llBanno;
    @BindView(R.id.iv_switch_default)
    ImageView ivSwitchDefault;

    /**
     * Set only from the launch intent; it decides whether a save updates an entry or adds one.
     */
    boolean isEdit = false;//是否是修改发票信息
    /**
     * Starts true, so a new entry opens in personal mode with the company rows hidden.
     */
    boolean isPersonal = true;//普通发票 个人 : 公司
    boolean isDefault = false;//是否默认
    /**
     * Read only when saving in edit mode. If an edit launch lacks the "invoiceId" extra,
     * getStringExtra returns null and that null is passed on to the update call.
     */
    String invoiceId = "";

    @Override
    public int getContentLayout() {
        return R.layout.activity_ticket_edit;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Defaults to false when the extra is absent, so a plain launch opens an empty add form.
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            invoiceId = intent.getStringExtra("invoiceId");
            // Any other type name, including a missing one, selects company mode.
            isPersonal = "普通发票".equals(intent.getStringExtra("invoiceTypeName"));
            etTitle.setText(intent.getStringExtra("titleName"));
            etTaxno.setText(intent.getStringExtra("taxNo"));
            etCompanyAddr.setText(intent.getStringExtra("registeAddress"));
            etPhone.setText(intent.getStringExtra("registePhone"));
            etOpenBank.setText(intent.getStringExtra("openBankName"));
            etBankno.setText(intent.getStringExtra("bankAccount"));
            // Only the exact string "1" turns the switch on; "0", null or any other value leaves
            // it off.
            isDefault = "1".equals(intent.getStringExtra("isDefault"));
        }

        // Paints the same state the tab click handlers set, so the screen matches the flags read
        // above. Personal mode hides the tax number, address, phone, bank and account rows.
        if (isPersonal) {
            ticketPersonal.setTextColor(Color.parseColor("#43A2FE"));
            ticketPersonal.setBackgroundResource(R.drawable.shape_rect_primary);

            ticketCompany.setTextColor(Color.parseColor("#CCCCCC"));
            ticketCompany.setBackgroundResource(R.drawable.shape_rect_gray);

            llTaxno.setVisibility(View.GONE);
            llAddr.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llBank.setVisibility(View.GONE);
            llBanno.setVisibility(View.GONE);

        } else {
            ticketCompany.setTextColor(Color.parseColor("#43A2FE"));
            ticketCompany.setBackgroundResource(R.drawable.shape_rect_primary);

            ticketPersonal.setTextColor(Color.parseColor("#CCCCCC"));
            ticketPersonal.setBackgroundResource(R.drawable.shape_rect_gray);

            llTaxno.setVisibility(View.VISIBLE);
            llAddr.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            llBank.setVisibility(View.VISIBLE);
            llBanno.setVisibility(View.VISIBLE);
        }

        if (isDefault) {
            ivSwitchDefault.setImageResource(R.drawable.icon_switch_open);
        } else {
            ivSwitchDefault.setImageResource(R.drawable.icon_switch_close);
        }

    }

    @Override
    public void setP() {
        // The presenter gets this activity as its view, so it can call addSuccess and
        // updateSuccess back and bind requests to the activity's lifetime.
        mP = new TicketEditP(this);
    }


    /**
     * Butter Knife sends taps on the five listed views here, and the view id picks the action.
     */
    @OnClick({R.id.bt_save, R.id.ticket_personal, R.id.ticket_company, R.id.iv_switch_default,R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ticket_personal:
                // Hiding the company rows keeps whatever text they hold. That text is not sent,
                // because a personal save passes empty strings for those fields.
                isPersonal = true;
                ticketPersonal.setTextColor(Color.parseColor("#43A2FE"));
                ticketPersonal.setBackgroundResource(R.drawable.shape_rect_primary);

                ticketCompany.setTextColor(Color.parseColor("#CCCCCC"));
                ticketCompany.setBackgroundResource(R.drawable.shape_rect_gray);

                llTaxno.setVisibility(View.GONE);
                llAddr.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                llBank.setVisibility(View.GONE);
                llBanno.setVisibility(View.GONE);
                break;

            case R.id.ticket_company:
                // Showing the rows again reveals any text typed or loaded earlier.
                isPersonal = false;
                ticketCompany.setTextColor(Color.parseColor("#43A2FE"));
                ticketCompany.setBackgroundResource(R.drawable.shape_rect_primary);

                ticketPersonal.setTextColor(Color.parseColor("#CCCCCC"));
                ticketPersonal.setBackgroundResource(R.drawable.shape_rect_gray);
                llTaxno.setVisibility(View.VISIBLE);
                llAddr.setVisibility(View.VISIBLE);
                llPhone.setVisibility(View.VISIBLE);
                llBank.setVisibility(View.VISIBLE);
                llBanno.setVisibility(View.VISIBLE);
                break;

            case R.id.iv_switch_default:
                // Toggling changes only local state; nothing is sent until save.
                isDefault = !isDefault;
                if (isDefault) {
                    ivSwitchDefault.setImageResource(R.drawable.icon_switch_open);
                } else {
                    ivSwitchDefault.setImageResource(R.drawable.icon_switch_close);
                }
                break;

            case R.id.bt_save:
                if (isEdit) {
                    if (isPersonal) {
                        // Personal mode needs only the title. TextUtils.isEmpty treats an empty
                        // field as missing, but a field holding only spaces passes.
                        if (TextUtils.isEmpty(etTitle.getText())) {
                            ToastUtils.showShort(this, "请填写名称");
                        } else {
                            // Sends type "02" with empty strings for the five company fields. The
                            // default flag goes as "1" or "0".
                            mP.updateTicket(invoiceId, "02", etTitle.getText().toString(), "", "", "", "", "", isDefault ? "1" : "0");
                        }
                    } else {
                        // Company mode needs all six fields. One empty field shows the toast and
                        // sends nothing.
                        if (TextUtils.isEmpty(etTitle.getText())
                                || TextUtils.isEmpty(etTaxno.getText())
                                || TextUtils.isEmpty(etCompanyAddr.getText())
                                || TextUtils.isEmpty(etPhone.getText())
                                || TextUtils.isEmpty(etOpenBank.getText())
                                || TextUtils.isEmpty(etBankno.getText())) {
                            ToastUtils.showShort(this, "请填写完整发票信息");
                        } else {
                            // Sends type "03" with each field's text, in the parameter order of
                            // TicketEditP.updateTicket.
                            mP.updateTicket(invoiceId, "03", etTitle.getText().toString(), etTaxno.getText().toString(), etCompanyAddr.getText().toString()
                                    , etPhone.getText().toString(), etOpenBank.getText().toString(), etBankno.getText().toString(), isDefault ? "1" : "0");
                        }
                    }
                } else {
                    // The add path runs the same checks as the edit path but sends no invoice id.
                    if (isPersonal) {
                        if (TextUtils.isEmpty(etTitle.getText())) {
                            ToastUtils.showShort(this, "请填写名称");
                        } else {
                            mP.addTicket("02", etTitle.getText().toString(), "", "", "", "", "", isDefault ? "1" : "0");
                        }
                    } else {
                        if (TextUtils.isEmpty(etTitle.getText())
                                || TextUtils.isEmpty(etTaxno.getText())
                                || TextUtils.isEmpty(etCompanyAddr.getText())
                                || TextUtils.isEmpty(etPhone.getText())
                                || TextUtils.isEmpty(etOpenBank.getText())
                                || TextUtils.isEmpty(etBankno.getText())) {
                            ToastUtils.showShort(this, "请填写完整发票信息");
                        } else {
                            mP.addTicket("03", etTitle.getText().toString(), etTaxno.getText().toString(), etCompanyAddr.getText().toString()
                                    , etPhone.getText().toString(), etOpenBank.getText().toString(), etBankno.getText().toString(), isDefault ? "1" : "0");
                        }
                    }
                }
                break;

            case R.id.iv_back:
                // Closes without saving; anything typed is dropped.
                finish();
                break;
        }
    }

    @Override
    public void addSuccess() {
        // Reached only when the presenter sees a successful add response. Finishing returns to the
        // previous screen.
        ToastUtils.showShort(this,"新增成功");
        finish();
    }

    @Override
    public void updateSuccess() {
        // Reached only after a successful update. It closes the screen the same way addSuccess
        // does.
        ToastUtils.showShort(this,"修改成功");
        finish();
    }
}
