/*
 * Confirmation screen opened after a car is added. It sets up the title bar and closes itself when
 * its button is tapped. It makes no requests, so its result callbacks are empty.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;

public class ActivityCarSuccess extends BaseActivity {

    private AppUISimple title_master;
    private View action_bar_view;
    private Button post = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.car_success;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle("小宝收车");

        post = (Button) findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes only this screen and returns to the one that started it, which
                // here is the code form that stays on the back stack.
                finish();
            }
        });
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {

    }

    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
