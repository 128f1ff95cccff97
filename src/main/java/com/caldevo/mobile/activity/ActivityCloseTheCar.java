/*
 * Two-tab form that checks the signed-in user's phone with an SMS code, then either adds a car or
 * views cars. XbSelectLayout reports the chosen tab, which swaps the visible input block and the
 * button text and is kept in shownTab. Tapping a code button stores the tab that asked in
 * codeIndex and requests a code with that tab's template. When the request succeeds, that button
 * turns into a 60 second countdown driven by the Handler. Submitting sends the trimmed code from
 * the shown tab's field under BAOCAR_ADDCAR or BAOCAR_SEECAR, and success opens the matching next
 * screen.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.XbSelectLayout;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityCloseTheCar extends BaseActivity implements View.OnClickListener {

    private AppUISimple title_master;
    private View action_bar_view;
    private ImageView topView = null;
    private TextView phoneText, codeOneText;
    private TextView codeTwoText;
    private RelativeLayout layoutOne, layoutTwo;
    private XbSelectLayout xbSelectLayout = null;
    /**
     * Seconds left on each code button; the Handler lowers them once a second, and the button
     * becomes clickable again at zero.
     */
    private int codeOneTime, codeTwoTime;
    private EditText inputOne;
    private EditText inputTwo;
    /**
     * This is the tab shown, as reported by XbSelectLayout. It picks which input and request are
     * used.
     */
    private int shownTab;
    /** The tab whose code button asked for the code last. */
    private int codeIndex;
    private Button post = null;

    @Override
    public int getContentLayoutId() {
        return R.layout.closethecar_layout;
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
        topView = (ImageView) findViewById(R.id.top_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        // The header image is 64% as tall as the screen is wide, e.g. 691 px on a screen 1080 px
        // wide.
        layoutParams.height = (int) (ConstValue.SCREEN_WIDTH * 0.64f);
        topView.setLayoutParams(layoutParams);

        phoneText = (TextView) findViewById(R.id.phone_one);
        // The regex keeps the first three and the last four digits of an eleven-digit run and
        // masks the middle four, e.g. 12345678901 shows as 123****8901; a number that doesn't
        // match is shown unchanged.
        phoneText.setText(UserInfoTools.getUserInfoBean().getRegistMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        codeOneText = (TextView) findViewById(R.id.code_one);
        codeTwoText = (TextView) findViewById(R.id.code_two);
        inputOne = (EditText) findViewById(R.id.input_one);
        inputTwo = (EditText) findViewById(R.id.input_two);
        post = (Button) findViewById(R.id.post);


        codeOneText.setOnClickListener(this);
        codeTwoText.setOnClickListener(this);
        post.setOnClickListener(this);

        layoutOne = (RelativeLayout) findViewById(R.id.layout_one);
        layoutTwo = (RelativeLayout) findViewById(R.id.layout_two);
        xbSelectLayout = (XbSelectLayout) findViewById(R.id.select);
        // Only the shown block and the button label change here; codes already typed stay in their
        // fields when the user switches tabs.
        xbSelectLayout.setOnChange(new XbSelectLayout.OnChange() {
            @Override
            public void change(int index) {
                shownTab = index;
                if (index == 0) {
                    layoutOne.setVisibility(View.VISIBLE);
                    layoutTwo.setVisibility(View.GONE);
                    post.setText("提交");
                } else {
                    layoutOne.setVisibility(View.GONE);
                    layoutTwo.setVisibility(View.VISIBLE);
                    post.setText("确认查询");
                }
            }
        });
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {
            case REGISTEREDGETCODE:
                // The countdown starts on the button that was tapped, whichever tab shows now.
                if (codeIndex == 0) {
                    // The button shows "60s", and the message sent at once lowers it straight to
                    // 59, so the count reaches 0 after 59 seconds and the button unlocks one tick
                    // later.
                    codeOneTime = 60;
                    codeOneText.setText(codeOneTime + "s");
                    codeOneText.setClickable(false);
                    handler.sendEmptyMessage(1);
                } else {
                    codeTwoTime = 60;
                    codeTwoText.setText(codeTwoTime + "s");
                    codeTwoText.setClickable(false);
                    handler.sendEmptyMessage(2);
                }
                break;
            // Both result screens open on top of this one, and this form is not closed.
            case BAOCAR_ADDCAR:
                startActivity(new Intent(this, ActivityCarSuccess.class));
                break;
            case BAOCAR_SEECAR:
                startActivity(new Intent(this, ActivityCarSelect.class));
                break;
        }
    }

    /**
     * Created during the activity's construction, so it runs on the main thread and may touch the
     * views; message what 1 drives the first button and 2 the second.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (codeOneTime > 0) {
                        codeOneTime = codeOneTime - 1;
                        codeOneText.setText(codeOneTime + "s");
                        // Each tick posts the next one a second later; the chain ends on the tick
                        // that finds zero.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        codeOneText.setClickable(true);
                        codeOneText.setText("获取验证码");
                    }
                    break;
                case 2:
                    if (codeTwoTime > 0) {
                        codeTwoTime = codeTwoTime - 1;
                        codeTwoText.setText(codeTwoTime + "s");
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        codeTwoText.setClickable(true);
                        codeTwoText.setText("获取验证码");
                    }
                    break;
            }
        }
    };

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure text is shown as it came for every action, and no countdown starts when a
        // code request fails.
        MyToast.showText(json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code_one:
                codeIndex = 0;
                // The two code buttons differ only in the message template they send and in which
                // countdown codeIndex later picks.
                getCode("closedcar");
                break;
            case R.id.code_two:
                codeIndex = 1;
                getCode("seecar");
                break;
            case R.id.post:
                // The shown tab, not the tab whose button asked for the code, picks the field and
                // the action. A code that is empty after trimming is refused before any request is
                // made.
                if (shownTab == 0) {
                    String codeOne = inputOne.getText().toString().trim();
                    if (codeOne.length() > 0) {
                        postCode(codeOne, NetWorkAction.BAOCAR_ADDCAR);
                    } else {
                        MyToast.showText("验证码不能为空");
                    }
                } else {
                    String codeTwo = inputTwo.getText().toString().trim();
                    if (codeTwo.length() > 0) {
                        postCode(codeTwo, NetWorkAction.BAOCAR_SEECAR);
                    } else {
                        MyToast.showText("验证码不能为空");
                    }
                }
                break;
        }
    }

    private void getCode(String codeType) {
        RequestBody requestBody = new FormBody.Builder()
                .add("mobile", UserInfoTools.getUserInfoBean().getRegistMobile())
                .add("msgTemplate", codeType)
                .build();
        OkHttpUtils<String> okHttpUtils = new OkHttpUtils<String>(this, NetWorkAction.REGISTEREDGETCODE, requestBody);
        okHttpUtils.post();
    }

    /**
     * Sends the user id, phone and code together; the action passed in decides which request is
     * made and which onSuccess case handles the reply.
     */
    private void postCode(String code, NetWorkAction action) {
        RequestBody requestBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getUserInfoBean().getUserId())
                .add("mobile", UserInfoTools.getUserInfoBean().getRegistMobile())
                .add("code", code)
                .build();
        OkHttpUtils<String> okHttpUtils = new OkHttpUtils<String>(this, action, requestBody);
        okHttpUtils.post();
    }

}
