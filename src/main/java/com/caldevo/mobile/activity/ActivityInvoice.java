/*
 * Lets the user choose an invoice type and title for an order and sends the choice back to
 * ActivitySettlement. The order settlement bean from the intent sets the initial title, either
 * personal or company; for a company order the company field is filled and the personal option
 * hidden. Two radio-group listeners keep radioType, radioHeadType and its text label in step with
 * the checked buttons. Saving posts the choice to ADD_INVOICE and returns the invoiceId from the
 * reply, or returns at once with an empty id when no invoice is wanted.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 发票界面
 */
public class ActivityInvoice extends BaseActivity implements View.OnClickListener {
    private AppUISimple title_master;
    private View action_bar_view;
    private TextView rightTitle, id_invoiceType, id_invoicePersonage;
    private RadioGroup id_radioType, id_radioHead;
    private RadioButton id_invoiceRadio1, id_invoiceRadio2, id_invoiceRadio3, id_invoiceRadioPersonage, id_invoiceRadioCompany;
    private EditText id_companyEdit;
    //界面的选择类型，是个人发票还是公司发票
    private String radioType = "10", radioHeadType = "", radioHeadTypeStr = "", companyStr = "";
    /**
     * Passed in as the "beanOrderSettlement" extra. initData reads it, so it must be present.
     */
    private BeanOrderSettlement beanOrderSettlement;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_invoice;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        getIntentData();
        initView();
        initData();
    }

    public void getIntentData() {
        if (getIntent().hasExtra("beanOrderSettlement")) {
            beanOrderSettlement = (BeanOrderSettlement) getIntent().getSerializableExtra("beanOrderSettlement");
        }
    }

    private void initView() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setRightTitleHideRightImage(R.string.sava);
        title_master.setTopTitle(R.string.invoice);
        rightTitle = title_master.getRightTitle();
        id_invoiceType = (TextView) findViewById(R.id.id_invoiceType);
        id_invoicePersonage = (TextView) findViewById(R.id.id_invoicePersonage);
        id_radioType = (RadioGroup) findViewById(R.id.id_radioType);
        id_radioHead = (RadioGroup) findViewById(R.id.id_radioHead);
        id_invoiceRadio1 = (RadioButton) findViewById(R.id.id_invoiceRadio1);
        id_invoiceRadio2 = (RadioButton) findViewById(R.id.id_invoiceRadio2);
        id_invoiceRadio3 = (RadioButton) findViewById(R.id.id_invoiceRadio3);
        id_invoiceRadioPersonage = (RadioButton) findViewById(R.id.id_invoiceRadioPersonage);
        id_invoiceRadioCompany = (RadioButton) findViewById(R.id.id_invoiceRadioCompany);
        id_companyEdit = (EditText) findViewById(R.id.id_companyEdit);
        rightTitle.setOnClickListener(this);
        id_radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Type codes are "10" for an ordinary VAT invoice, "20" for a special VAT invoice
                // and "0" for none, and the label in id_invoiceType changes with them.
                if (id_invoiceRadio1.getId() == checkedId) {
                    radioType = "10";
                    id_invoiceType.setText("增值税普通发票");
                } else if (id_invoiceRadio2.getId() == checkedId) {
                    radioType = "20";
                    id_invoiceType.setText("增值税专用发票");
                } else if (id_invoiceRadio3.getId() == checkedId) {
                    radioType = "0";
                    id_invoiceType.setText("不需要发票");
                }
            }
        });
        id_radioHead.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Title codes are "0" for personal, with the company field locked, and "1" for
                // company, with it editable. radioHeadTypeStr keeps the text label sent back to
                // the settlement screen.
                if (id_invoiceRadioPersonage.getId() == checkedId) {
                    radioHeadType = "0";
                    radioHeadTypeStr = "个人";
                    id_companyEdit.setEnabled(false);
                } else if (id_invoiceRadioCompany.getId() == checkedId) {
                    radioHeadType = "1";
                    radioHeadTypeStr = "公司";
                    id_companyEdit.setEnabled(true);
                }
            }
        });
    }

    private void initData() {
        //1:个人，2，公司
        String typeStr = beanOrderSettlement.getUserTypeOfOrder();
        String companyName = "都发生大幅度放大";
        if (typeStr.equals("1")) {
            radioHeadType = "0";
            id_invoicePersonage.setText("个人");
            radioHeadTypeStr = "个人";
            id_companyEdit.setEnabled(false);
            id_invoiceRadioPersonage.setChecked(true);
            id_invoiceRadioCompany.setChecked(false);
        } else if (typeStr.equals("2")) {
            radioHeadType = "1";
            id_invoicePersonage.setText("公司");
            radioHeadTypeStr = "公司";
            // The company field gets a fixed text and the personal option is hidden, so a company
            // order cannot switch to a personal title here.
            id_companyEdit.setText(companyName);
            id_companyEdit.setEnabled(false);
            id_invoiceRadioPersonage.setChecked(false);
            id_invoiceRadioCompany.setChecked(true);
            id_invoiceRadioPersonage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // The company name is read at save time, so any edits made after initData are what
                // gets sent.
                companyStr = id_companyEdit.getText().toString().trim();
                // Every type but "0" (no invoice) is sent to the server. "0" goes straight back
                // with an empty invoiceId.
                if (!radioType.equals("0")) {
                    // The request carries codes rather than labels: radioType, radioHeadType and
                    // the trimmed company name, which may be empty.
                    RequestBody formBody = new FormBody.Builder()
                            .add("userId", UserInfoTools.getUserId())
                            .add("companyName", companyStr)
                            .add("invoiceType", radioType)
                            .add("invoiceTitleType", radioHeadType)
                            .build();
                    new OkHttpUtils(this, NetWorkAction.ADD_INVOICE, formBody).post();
                } else {
                    returnToSettlement("");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 返回数据给提交订单界面
     */
    private void returnToSettlement(String invoiceId) {
        Intent in = new Intent(this, ActivitySettlement.class);
        // With CLEAR_TOP, if ActivitySettlement is already in this task, the activities above it
        // are closed. The intent then goes to it, or to a fresh instance in its place, instead of
        // stacking a new screen on the old one.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A marker extra naming this screen. The other extras carry the invoice id, the title
        // label, the type code and the company name.
        in.putExtra("ActivityInvoice", "ActivityInvoice");
        in.putExtra("invoiceId", invoiceId);
        in.putExtra("radioHeadType", radioHeadTypeStr);
        in.putExtra("radioType", radioType);
        in.putExtra("companyName", companyStr);
        startActivity(in);
        // finish closes this screen, so pressing back from settlement does not return here.
        finish();
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        Log.e("发票信息", "发票信息====" + json);
        switch (action) {
            case ADD_INVOICE:
                // The invoiceId field of the reply is handed back, so a save leaves this screen
                // only after the server answers.
                String invoiceId = JsonHelper.getJSONValueByKey(json, "invoiceId");
                returnToSettlement(invoiceId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // A failed save shows the message and stays on this screen, so the user can try again.
        MyToast.showText(json);
    }
}
