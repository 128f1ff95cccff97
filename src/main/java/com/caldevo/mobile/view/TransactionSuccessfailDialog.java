/*
 * Shows a one-button payment result dialog, replacing any earlier one, and continues the flow in
 * goOn whenever a success dialog closes. goOn either calls back the PayResult given to the
 * constructor or, for source "pay", starts the screen chosen by ConstValue.PAY_PATH. If no path
 * matches, it finishes the host activity.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityBiddingGoodsDetail;
import com.caldevo.mobile.activity.ActivityMarketOrders;
import com.caldevo.mobile.activity.ActivityShoppingCart;
import com.caldevo.mobile.activity.MainActivity;
import com.caldevo.mobile.interfaces.PayResult;
import com.caldevo.mobile.utils.ConstValue;

/**
 * 支付结果对话框。显示 dialog_success 或 dialog_failed; 布局里的 id_confirm 为确认按钮。
 * 成功后关闭时: 有 PayResult 就回调它(充值), 否则 source 为 "pay" 时像 ActivityPay.payFinish 那样
 * 按 ConstValue.PAY_PATH 回到下单前的页面。失败时只关闭, 留在当前页可重试。
 */
public class TransactionSuccessfailDialog {
    private final Context context;
    private final String source;
    private final PayResult payResult;
    private Dialog dialog;

    public TransactionSuccessfailDialog(Context context, String source, PayResult payResult) {
        this.context = context;
        this.source = source;
        this.payResult = payResult;
    }

    public void showTransactionSuccessfailDialog(int layoutId) {
        // Nothing is shown once the host activity is finishing, because a dialog needs a live
        // window to attach to.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // Dismissing an earlier success dialog here still runs its dismiss listener, so goOn runs
        // for that dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Any layout other than dialog_success counts as a failure.
        final boolean success = layoutId == R.layout.dialog_success;
        View content = LayoutInflater.from(context).inflate(layoutId, null);
        Button button = (Button) content.findViewById(R.id.id_confirm);
        final Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(content);
        d.setCanceledOnTouchOutside(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        // The dismiss listener, not the button, triggers goOn, so closing the dialog with the back
        // key also continues after a success.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface di) {
                if (success) {
                    goOn();
                }
            }
        });
        dialog = d;
        d.show();
    }

    /** 支付成功后继续: 同 ActivityPay.payFinish */
    private void goOn() {
        if (payResult != null) {
            payResult.payResultSta();
            return;
        }
        if (!"pay".equals(source)) {
            return;
        }
        Class<?> target = null;
        if (ConstValue.PAY_PATH == 1) {
            target = ActivityShoppingCart.class;
        } else if (ConstValue.PAY_PATH == 2) {
            target = MainActivity.class;
        } else if (ConstValue.PAY_PATH == 3) {
            target = ActivityMarketOrders.class;
        } else if (ConstValue.PAY_PATH == 4) {
            target = ActivityBiddingGoodsDetail.class;
        }
        if (target == null) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
            return;
        }
        Intent intent = new Intent(context, target);
        intent.putExtra("pay", "pay");
        // CLEAR_TOP brings back an existing instance of the target by removing the activities
        // above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Starting an activity from a context that is not an Activity requires NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
