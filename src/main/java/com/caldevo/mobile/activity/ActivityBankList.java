/*
 * Shows the user's saved bank cards in a list and lets them unbind a card or open the add-card
 * screen. On start it posts the user id for the bank list, and the response fills cards and binds
 * an adapter. Tapping a row opens a full-screen confirm popup, and confirming opens a password
 * dialog naming the card. The entered password is encrypted and posted with the card id. onSuccess
 * and onFail route each response by its NetWorkAction, and a successful unbind drops the
 * remembered row.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldevo.mobile.Bean.UserBankCard;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterBankList;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.AESOperator;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.MyPopupDialog;
import com.caldevo.mobile.view.PassWordEdit;
import com.caldevo.mobile.view.PassWordEdit.GetPwdListener;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 银行卡管理
 */
public class ActivityBankList extends BaseActivity implements View.OnClickListener{

    /**
     * Shared title-bar helper bound to this screen's action bar view in initBindView.
     */
    private AppUISimple title_master;
    private View action_bar_view;
    private TextView rightView;

    private ListView bankListView;
    private UserBankCard selectedCard = null;
    private int index = 0;
    /**
     * Backing list for the adapter: bank-list responses append to it and a successful unbind
     * removes one entry from it.
     */
    private List<UserBankCard> cards = new ArrayList<UserBankCard>();
    private AdapterBankList cardAdapter;

    /**
     * Set only in showDialog; onClick, onSuccess and onFail dismiss it, so those paths assume
     * showDialog has already run.
     */
    private MyPopupDialog dialog;
    /**
     * Nulled after each dismiss so the isShowing checks in onClick skip a popup that is already
     * gone.
     */
    private PopupWindow popWindow;

    private ImageView dialog_cancle;
    private PassWordEdit passWordEdit;
    private TextView tailNo;

    private LinearLayout dismissLayout;
    private Button confirm, cancle;

    private ImageView title_left;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_bank_list;
    }

    @Override
    public void initBindView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // Bar height is 8% of screen height, truncated: for a 1920 px screen, 1920 * 0.08 = 153.6
        // becomes 153.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.myBackCadeTitle);
        // The returned right-hand title view is wired to onClick at the end of initBindView.
        rightView = (TextView) title_master.setRightTitleHideRightImage(R.string.addStr);
        title_left= (ImageView) findViewById(R.id.title_left);
        bankListView = (ListView) findViewById(R.id.listBank);
        bankListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                showPopWindow();
                // selectedCard and index record the tapped card. showDialog, unbindCard and the
                // unbind success path all read them later, so they must still describe the card
                // being removed.
                selectedCard = cards.get(position);
                index = position;
            }
        });

        // Only starts the request; the list is filled later in onSuccess under BANKLIST.
        getData();

        rightView.setOnClickListener(this);
    }

    private void showDialog() {
        // The dialog helper is a shared instance, so its layout view is read back after
        // showPopupDialog to find this dialog's widgets.
        dialog = MyPopupDialog.getInstance();
        dialog.showPopupDialog(this, R.layout.dialog_password_input, R.style.Dialog);
        View view = MyPopupDialog.getInstance().getLayoutView();
        // Sized to 90% width and 25% height; on a 1080 x 1920 screen that is 972 x 480.
        dialog.setDlgParams(R.anim.push_up_in, (int) (ConstValue.SCREEN_WIDTH * 0.9),
                (int) (ConstValue.SCREEN_HEIGHT * 0.25), Gravity.CENTER);
        dialog.showDlg();

        dialog_cancle = (ImageView) view.findViewById(R.id.cancle_id);
        passWordEdit = (PassWordEdit) view.findViewById(R.id.pwd_layout);
        tailNo = (TextView) view.findViewById(R.id.id_tailNo);

        dialog_cancle.setOnClickListener(this);

        // Reads selectedCard, which the row tap stored before the confirm button could be pressed.
        tailNo.setText("删除尾号" + selectedCard.getCardNo() + "的银行卡");

        // Once a password is entered it goes straight to unbindCard; the reply arrives in
        // onSuccess or onFail, and both close this dialog.
        passWordEdit.setOnGetPwdListener(new GetPwdListener() {

            @Override
            public void getPwd(final String password) {
                unbindCard(password);
            }
        });
    }

    private void showPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_unbind_card, null);
        // Fills the whole screen, and the 0x44000000 background tints everything behind the
        // popup's content.
        popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x44000000);
        popWindow.setBackgroundDrawable(dw);
        // Anchored to the root layout and placed at the bottom centre of the screen.
        popWindow.showAtLocation((View) findViewById(R.id.layout),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        dismissLayout = (LinearLayout) view.findViewById(R.id.dismiss_layout);
        confirm = (Button) view.findViewById(R.id.id_confirm);
        cancle = (Button) view.findViewById(R.id.id_cancle);

        // Both the dimmed area and the cancel button only close the popup; confirm closes it and
        // moves on to the password dialog.
        dismissLayout.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancle.setOnClickListener(this);
    }

    private void unbindCard(String password) {

        String pwdsStr = "";
        try {
            // The password is sent encrypted; if encryption throws, the trace is printed and
            // pwdsStr keeps its initial value.
            pwdsStr = AESOperator.getInstance().encrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The form carries the user id, the tapped card's id and the encrypted trade password.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .add("userBankCardId", selectedCard.getId())
                .add("tradePass",pwdsStr)
                .build();
        // The response comes back to this activity under UNBINDBANKCARD.
        new OkHttpUtils<UserBankCard>(this, NetWorkAction.UNBINDBANKCARD, formBody).post();
    }

    private void getData() {
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserId())
                .build();
        new OkHttpUtils<UserBankCard>(this, NetWorkAction.BANKLIST, formBody).post();
    }

    @Override
    public void onClick(View v) {
        // Only the add-card case sets an intent; the other cases just close a popup or dialog.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.cancle_id:
                dialog.dismiss();
                break;

            case R.id.dismiss_layout:
            case R.id.id_cancle:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                }
                break;

            // The popup is closed first so that the password dialog opens in its place.
            case R.id.id_confirm:
                if (popWindow != null && popWindow.isShowing()) {
                    popWindow.dismiss();
                    popWindow = null;
                }
                showDialog();
                break;

            case R.id.title_right:
                // Built from the application context held in MyApplication rather than from this
                // activity.
                intent = new Intent(MyApplication.mContext, ActivityAddBank.class);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(NetWorkAction action, String result) {
        switch (action) {
            case BANKLIST:// 返回银行卡集合
                // The TypeToken keeps the generic ArrayList<UserBankCard> type so the JSON array
                // parses into card objects.
                Type typeOfT = new TypeToken<ArrayList<UserBankCard>>() {
                }.getType();

                List<UserBankCard> list = JsonHelper.parserJson2List(result, typeOfT);
                // A null parse leaves cards and the list view unchanged.
                if (list != null) {
                    Log.e("--list--", list.size() + "");
                    // Appends to whatever cards already holds; the list is not cleared first.
                    cards.addAll(list);
                    // A new adapter is bound on each load. The unbind path calls cardAdapter
                    // directly, which is only reached after rows exist, so cardAdapter is set by
                    // then.
                    cardAdapter = new AdapterBankList(this, cards);
                    bankListView.setAdapter(cardAdapter);
                }
                break;
            case UNBINDBANKCARD:// 解绑
                Log.e("==fail==", result);
                // Closes the password dialog before updating the list.
                dialog.dismiss();
                // Removes by the index saved at tap time. This relies on cards not changing
                // between the tap and this response, or the wrong row disappears.
                cards.remove(index);
                // Refreshes the rows from cards after the removal.
                cardAdapter.notifyDataSetChanged();

                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String result) {
        // Every failure, whatever the action, is logged and shown to the user as a toast.
        Log.e("--fail--", result);
        MyToast.showText(result);
        switch (action) {
            // Only the unbind request has a dialog open to close; a failed bank-list load leaves
            // the screen as it is.
            case UNBINDBANKCARD:// 解绑
                dialog.dismiss();
                break;
        }
    }

}
