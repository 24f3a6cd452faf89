/*
 * Confirmation screen shown after an order is submitted or paid. onCreate reads the order code,
 * order id, wait text and isPay flag from the starting intent, then fills the title, hint and
 * order number. The two navigation buttons reopen MainActivity with a "success" extra of 0 or 2.
 */
package com.jalrevio.dyhmaintenance.ui.commitorder.success;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrevio.dyhmaintenance.R;
import com.jalrevio.dyhmaintenance.ui.main.MainActivity;

public class CommitSuccessActivity extends AppCompatActivity {

    @BindView(R.id.titile_hint)
    TextView titleHint;
    @BindView(R.id.order_no)
    TextView orderNo;
    @BindView(R.id.wait_info)
    TextView waitInfo;
    @BindView(R.id.act_title)
    TextView actTitle;
    String orderId="";
    String waithint="";
    int isPay=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_success);
        ButterKnife.bind(this);
        String orderCode = getIntent().getStringExtra("order");
        orderId = getIntent().getStringExtra("orderId");
        waithint = getIntent().getStringExtra("waitInfo");
        // isPay defaults to 0 when the extra is absent, so only an explicit 1 selects the "支付成功"
        // wording.
        isPay = getIntent().getIntExtra("isPay", 0);
        orderNo.setText(orderCode);
        // An absent or empty waitInfo extra hides the line instead of showing blank text.
        if (!TextUtils.isEmpty(waithint)) {
            waitInfo.setText(waithint);
        } else {
            waitInfo.setVisibility(View.GONE);
        }
        if (isPay == 1) {
            actTitle.setText("支付成功");
            titleHint.setText("支付成功");
        } else {
            actTitle.setText("提交成功");
            titleHint.setText("提交成功");
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_back, R.id.order_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_back:
                // Starts MainActivity with success 0. Unlike iv_back, this branch does not finish
                // this activity.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("success", 0);
                startActivity(intent);
                break;
            case R.id.order_detail:
                Intent intent1 = new Intent(this, MainActivity.class);
                // The order-detail button differs from tv_back only in passing success 2.
                intent1.putExtra("success", 2);
                startActivity(intent1);
                break;
        }
    }
}
