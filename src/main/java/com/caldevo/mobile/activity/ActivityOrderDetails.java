/*
 * Shows the details of one order, fetched by the id passed in the "id" intent extra. initBindView
 * binds the views and the title bar, then posts the id to the server with getData. The parsed
 * reply goes through onSuccess to setPageViewData, which fills the header text views and adds one
 * inflated row per ordered item to allLayout, with separators between rows. Tapping the service
 * area places a phone call, or first asks for the call permission.
 */
package com.caldevo.mobile.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.Bean.OrderDetails;
import com.caldevo.mobile.Bean.SupOrderDetails;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class ActivityOrderDetails extends BaseActivity {

    private View action_bar_view;
    private AppUISimple title_master;
    private LinearLayout allLayout;
    private LinearLayout serviceLayout;
    private TextView orderNo, orderType, name, phone, address, payType, time, date, taitou, info, oldMoney, newMoney, publicTime;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;

    @Override
    public int getContentLayoutId() {
        return R.layout.orderdetails_layout;
    }

    @Override
    public void initBindView() {
        super.initBindView();
        // The loader is shared through MyApplication. The options show the app icon when a URL is
        // empty or a load fails, and cache images in memory and on disk.
        imageLoader = MyApplication.imageLoader;
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.icon)
                .showImageOnFail(R.mipmap.icon).cacheInMemory().cacheOnDisc().build();
        allLayout = (LinearLayout) findViewById(R.id.all_layout);
        serviceLayout = (LinearLayout) findViewById(R.id.service);
        orderNo = (TextView) findViewById(R.id.order_no);
        orderType = (TextView) findViewById(R.id.order_type);
        name = (TextView) findViewById(R.id.name);
        phone = (TextView) findViewById(R.id.phone);
        address = (TextView) findViewById(R.id.address);
        payType = (TextView) findViewById(R.id.pay_type);
        time = (TextView) findViewById(R.id.time);
        date = (TextView) findViewById(R.id.date);
        taitou = (TextView) findViewById(R.id.taitou);
        info = (TextView) findViewById(R.id.info);
        oldMoney = (TextView) findViewById(R.id.money_number);
        newMoney = (TextView) findViewById(R.id.money_new);
        publicTime = (TextView) findViewById(R.id.post_date);

        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);
        // The title bar is 8% of screen height. With SCREEN_HEIGHT 1920 that is (int) 153.6 = 153
        // px.
        title_master.setView(action_bar_view, ViewGroup.LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle("\u8ba2\u5355\u8be6\u60c5");

        // With no id, or an empty one, no request is sent and the views keep their layout
        // defaults.
        String id = getIntent().getStringExtra("id");
        if (id != null && id.length() > 0) {
            getData(id);
        }


        serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-00000000"));
                // The call starts only when CALL_PHONE is already granted. Otherwise permission is
                // requested with request code 2, and doCallPhone places the call once granted.
                if (hasPermission(Manifest.permission.CALL_PHONE)) {
                    startActivity(intent);
                } else {
                    requestPermission(2, Manifest.permission.CALL_PHONE);
                }
            }
        });
    }

    /**
     * The permission is checked again, so nothing happens if the user refused it.
     */
    @Override
    public void doCallPhone() {
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "000-00000000")));
        }
    }

    /**
     * The form has the single field orderSubId. Its response is parsed by onSuccess below as a
     * SupOrderDetails.
     */
    public void getData(String id) {
        RequestBody formBody = new FormBody.Builder()
                .add("orderSubId", id)
                .build();
        OkHttpUtils<SupOrderDetails> okHttpUtils = new OkHttpUtils<SupOrderDetails>(this, NetWorkAction.SHOWDETAIL, formBody);
        okHttpUtils.post();
    }

    /**
     * A null bean leaves every view unchanged. All header values come from bean.getOther().
     */
    public void setPageViewData(SupOrderDetails bean) {
        if (bean != null) {
            orderNo.setText("\u8ba2\u5355\u53f7\uff1a" + bean.getOther().getOrderId());
            orderType.setText(bean.getOther().getOrderStatus());
            name.setText(bean.getOther().getContactName());
            phone.setText(bean.getOther().getContactPhone());
            address.setText(bean.getOther().getAddress());
            payType.setText(getPayType(bean.getOther().getPayType()));
            // time and date are always cleared to empty text, whatever the order holds.
            time.setText("");
            date.setText("");
            taitou.setText("\u53d1\u7968\u62ac\u5934\uff1a" + bean.getOther().getInvoiceDetail());
            info.setText("\u53d1\u7968\u7c7b\u578b\uff1a" + getType(bean.getOther().getInvoiceType()));
            // Both the old and the new amount show the same getTotalPrice value.
            oldMoney.setText("\uffe5" + bean.getOther().getTotalPrice());
            newMoney.setText("\uffe5" + bean.getOther().getTotalPrice());

            publicTime.setText("\u4e0b\u5355\u65f6\u95f4\uff1a" + bean.getOther().getCreateTime());

            // Rows are appended to allLayout. Existing children are never removed, so each call
            // adds to what is already there.
            List<OrderDetails> orderDetails = bean.getOrderDetailList();
            for (int i = 0; i < orderDetails.size(); i++) {
                OrderDetails beanInfo = orderDetails.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.order_tem, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                // The thumbnail is a square 12% of the screen width. For example, a width of 1080
                // gives (int) 129.6 = 129 px on each side.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                lp.width = (int) (ConstValue.SCREEN_WIDTH * 0.12);
                lp.height = (int) (ConstValue.SCREEN_WIDTH * 0.12);
                img.setLayoutParams(lp);
                imageLoader.displayImage(beanInfo.getProductImage(), img, options);
                TextView name = (TextView) view.findViewById(R.id.name);
                name.setText(beanInfo.getProductName());
                TextView size = (TextView) view.findViewById(R.id.size);
                size.setText("x" + beanInfo.getQuantity());
                TextView money = (TextView) view.findViewById(R.id.money);
                money.setText("\uffe5" + beanInfo.getSaleAmount());
                TextView trans_type = (TextView) view.findViewById(R.id.trans_type);
                // A transType of "1" selects the first label, and any other value selects the
                // second.
                trans_type.setText(beanInfo.getTransType().equals("1") ? "\u81ea\u63d0" : "\u5feb\u9012");
                allLayout.addView(view);
                // A separator follows every row but the last, so three items give two lines. Each
                // line is 1 dp high, converted to px by dip2px.
                if (i != orderDetails.size() - 1) {
                    View line = new View(this);
                    line.setBackgroundColor(getResources().getColor(R.color.white));
                    ViewGroup.LayoutParams lps = new ViewGroup.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 1.0F));
                    line.setLayoutParams(lps);
                    allLayout.addView(line);
                }
            }
        }
    }

    /**
     * "10" and "20" each map to their own label. Any other value, null included, gets the fallback
     * label, because the constant is the receiver of equals.
     */
    public String getType(String invoiceType) {
        return "10".equals(invoiceType) ? "\u666e\u901a\u53d1\u7968" : "20".equals(invoiceType) ? "\u589e\u7968\u7a0e\u53d1\u7968" : "\u65e0";
    }

    /**
     * null and any code outside "0" to "4" give the fallback label. Each of "0" to "4" maps to its
     * own label.
     */
    public String getPayType(String payType) {
        return payType == null ? "\u65e0" : payType.equals("0") ? "\u5fae\u4fe1\u652f\u4ed8"
                : payType.equals("1") ? "\u652f\u4ed8\u5b9d\u652f\u4ed8" : payType.equals("2") ? "\u4e1c\u65b9\u4ed8\u901a\u652f\u4ed8"
                : payType.equals("3") ? "\u94f6\u8054\u652f\u4ed8" : payType.equals("4") ? "\u4f59\u989d\u652f\u4ed8"
                : "\u65e0";
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // If parsing yields null, setPageViewData does nothing and the page stays as laid out.
        SupOrderDetails bean = JsonHelper.parserJson2Object(json, SupOrderDetails.class);
        setPageViewData(bean);
    }

    /**
     * Failures are ignored, so the page simply stays unfilled.
     */
    @Override
    public void onFail(NetWorkAction action, String json) {

    }
}
