/*
 * Shows the banks passed in under the intent extra "list" and returns the tapped one to the caller
 * as the activity result. The search field is only looked up, and both network callbacks are
 * empty.
 */
package com.caldevo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.caldevo.mobile.Bean.BankNameBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.AdapterSelectBank;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡
 */
public class ActivitySelectBank extends BaseActivity {
    private View action_bar_view;
    private AppUISimple title_master;
    private ListView listView = null;
    /**
     * Rows shown and returned; filled once from the intent in initBindView.
     */
    private List<BankNameBean> list = new ArrayList<BankNameBean>();
    private AdapterSelectBank adapterSelectBank = null ;
    private EditText putSearch = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.selectbank_layout;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        //绑定View
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int)(ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle("选择银行卡");
        listView = (ListView) findViewById(R.id.listview);
        // The extra must be a serializable List of BankNameBean; when it is absent the list stays
        // empty and no rows appear.
        List<BankNameBean> banks = (List<BankNameBean>) getIntent().getSerializableExtra("list");
        if(banks != null)
            list.addAll(banks);
        // The adapter shares list, so a row position indexes list directly in the click handler.
        adapterSelectBank = new AdapterSelectBank(ActivitySelectBank.this, list);
        listView.setAdapter(adapterSelectBank);
        putSearch = (EditText) findViewById(R.id.search);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped bank goes back to the caller under "bean" with RESULT_OK.
                intent.putExtra("bean",list.get(position));
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Both callbacks are empty, so any reply that reaches this screen is ignored.
     */
    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
