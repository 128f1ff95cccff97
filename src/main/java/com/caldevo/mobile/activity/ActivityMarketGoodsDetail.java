/*
 * Shows one market goods item looked up by the "goodsNo" extra, and lets the user pick a quantity,
 * collect the item, add it to the cart or buy it at once. initBindView reads goodsNo, binds the
 * views and posts the detail request. Every request goes through OkHttpUtils, whose replies come
 * back to onSuccess or onFail and are told apart by NetWorkAction. The detail reply fills the page
 * and sets the ifCollect and stock fields, which onClick then reads to gate the collect and "+"
 * buttons. The buy reply opens the settlement screen, and coming back from login or with a "pay"
 * intent fetches the detail again.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.Bean.BeanOrderSettlement;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.caldevo.mobile.view.GradeBar;
import com.sjtu.baselib.util.JsonHelper;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * All five clickable views share this activity as their listener, so onClick tells them apart by
 * view id.
 */
public class ActivityMarketGoodsDetail extends BaseActivity implements View.OnClickListener {
    private TextView id_name,shopping_cart_quantity, shopping_cart_minus, shopping_cart_add, id_moneyText, id_brand, id_year,
            id_carModels, id_discharge, id_stock, id_company,id_salerCompany, id_addressAndPhone;
    private LinearLayout collected, id_share, add2shoppingcart, buyNow;
    private ImageView id_collection_img,id_iconImage,id_company_icon;
    private GradeBar goodsGradeLL, creditGradeLL;
    private View action_bar_view;
    private AppUISimple title_master;

    /**
     * Chosen count, kept from 1 up to the stock value by onClick and sent as buysNum for the cart
     * or salesNum for a purchase; a reload of the detail does not reset it.
     */
    private int quantity = 1;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both the goods image and the company logo use these options, cached in memory and on disc.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).build();
    /**
     * Sent with every request this screen makes: the detail, cart, collect and buy calls.
     */
    private String goodsNo = "";

    /**
     * Empty until the detail reply arrives, then the server's flag; a successful collect sets it
     * to "1" locally.
     */
    private String ifCollect = "";
    /**
     * Stock count as text, taken from the detail reply's "quantity" key; empty until that reply
     * arrives.
     */
    private String stock="";


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("pay")) {
            getData();
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_goods_detail;
    }


    @Override
    public void initBindView() {
        super.initBindView();
        goodsNo = getIntent().getStringExtra("goodsNo");
        initViews();
        getData();

    }

    private void initViews() {
        title_master = AppUISimple.getInstance();
        action_bar_view = findViewById(R.id.action_bar_view);
        title_master.bindTopView(action_bar_view);

        // Bar height is 8% of ConstValue.SCREEN_HEIGHT, cast down to int, e.g. a height of 1920
        // gives 153.6, so 153.
        title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));
        title_master.setLeftView(this);
        title_master.setTopTitle(R.string.goodsDetailTitle);

        id_name= (TextView) findViewById(R.id.id_name);
        id_moneyText = (TextView) findViewById(R.id.id_moneyText);
        id_brand = (TextView) findViewById(R.id.id_brand);
        id_year = (TextView) findViewById(R.id.id_year);
        id_carModels = (TextView) findViewById(R.id.id_carModels);
        id_discharge = (TextView) findViewById(R.id.id_discharge);
        shopping_cart_minus = (TextView) findViewById(R.id.shopping_cart_minus);

        shopping_cart_quantity = (TextView) findViewById(R.id.shopping_cart_quantity);
        // Starts the display at "1" so it matches the initial quantity field.
        shopping_cart_quantity.setText("1");
        shopping_cart_add = (TextView) findViewById(R.id.shopping_cart_add);
        id_stock = (TextView) findViewById(R.id.id_stock);
        id_company = (TextView) findViewById(R.id.id_company);
        id_salerCompany = (TextView) findViewById(R.id.id_salerCompany);
        id_addressAndPhone = (TextView) findViewById(R.id.id_addressAndPhone);
        id_iconImage = (ImageView) findViewById(R.id.id_iconImage);
        id_company_icon = (ImageView) findViewById(R.id.id_company_icon);
        id_share = (LinearLayout) findViewById(R.id.id_share);

        goodsGradeLL = (GradeBar) findViewById(R.id.goodsGradeLL);
        creditGradeLL = (GradeBar) findViewById(R.id.creditGradeLL);

        add2shoppingcart = (LinearLayout) findViewById(R.id.id_add_cart);
        buyNow = (LinearLayout) findViewById(R.id.id_buy);
        collected = (LinearLayout) findViewById(R.id.id_collected);
        id_collection_img = (ImageView) findViewById(R.id.id_collection_img);

        add2shoppingcart.setOnClickListener(this);
        buyNow.setOnClickListener(this);
        shopping_cart_add.setOnClickListener(this);
        shopping_cart_minus.setOnClickListener(this);
        collected.setOnClickListener(this);
    }

    private void getData() {
        // A guest sends an empty userId, so the detail still loads; once logged in, the reply's
        // ifCollect reflects that user.
        RequestBody formBody = new FormBody.Builder()
                .add("userId", UserInfoTools.getIsLogin() ? UserInfoTools.getUserId() : "")
                .add("goodsNo", goodsNo)
                .build();
        new OkHttpUtils<>(this, NetWorkAction.MARKETGOODSDETAIL, formBody).post();
    }

    private void add2shoppingcart() {
        // Posts the current quantity as buysNum; the reply only shows a success toast and does not
        // change quantity or stock.
        RequestBody formBody = new FormBody.Builder()
                .add("goodsNo", goodsNo)
                .add("userId", UserInfoTools.getUserId())
                .add("transType", "2")
                .add("buysNum", "" + quantity)
                .build();
        new OkHttpUtils<>(this, NetWorkAction.ADD2SHOPPINGCART, formBody).post();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shopping_cart_minus:
                // The count never drops below 1: at 1 the tap only shows a toast. The label is
                // rewritten on both paths.
                if (quantity <= 1) {
                    MyToast.showText("不能在减了！！！");
                } else {
                    quantity--;
                }
                shopping_cart_quantity.setText(quantity + "");
                break;
            case R.id.shopping_cart_add:
                // The count stops at the stock value, e.g. stock "3" caps "+" at 3; before the
                // detail has given a stock, there is none to add to.
                if (stock.isEmpty() || quantity >= Integer.parseInt(stock)) {
                    MyToast.showText("已超出库存，不能在加了！！！");
                } else {
                    quantity++;
                }
                shopping_cart_quantity.setText(quantity + "");
                break;
            case R.id.id_collected:
                // Collecting needs a user id, so a guest is sent to login instead. The detail is
                // fetched again on return.
                if (!UserInfoTools.getIsLogin()) {
                    gotoLoginActivity();
                    return;
                }
                // "1" only shows the already-collected toast; before the detail has given the
                // flag, the tap does nothing.
                if (ifCollect.equals("0")) {
                    RequestBody formBody = new FormBody.Builder()
                            .add("userId", UserInfoTools.getUserId())
                            .add("goodsType", "1")
                            .add("goodsId", goodsNo)
                            .build();
                    new OkHttpUtils<>(this, NetWorkAction.GOODSCOLLECT, formBody).post();
                } else if (ifCollect.equals("1")) {
                    MyToast.showText("已加入收藏");
                }
                break;
            case R.id.id_add_cart:
                if (!UserInfoTools.getIsLogin()) {
                    gotoLoginActivity();
                    return;
                }
                add2shoppingcart();
                break;
            case R.id.id_buy:
                // Buying needs a login as well. The AWAY_SHOP reply, not this tap, opens the
                // settlement screen.
                if (!UserInfoTools.getIsLogin()) {
                    gotoLoginActivity();
                    return;
                }
                RequestBody formBody = new FormBody.Builder()
                        .add("userId", UserInfoTools.getUserId())
                        .add("goodsNo", goodsNo)
                        .add("salesNum", "" + quantity)
                        .build();
                new OkHttpUtils<>(this, NetWorkAction.AWAY_SHOP, formBody).post();
                break;
        }
    }

    private void gotoLoginActivity() {
        // The "result" extra is set to "0" for the login screen. The request code 200 is not
        // checked when the result comes back.
        Intent intent = new Intent(this, ActivityLogin.class);
        intent.putExtra("result", "0");
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data reloads the detail, so after a login the page is fetched with the
        // new userId and the collect icon follows that user.
        if (data != null) {
            getData();
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // Every successful reply body, of any action, is logged at error level.
        Log.e("--汽配超时详情--", "--汽配超时详情--" + json);
        switch (action) {
            case MARKETGOODSDETAIL:
                {
                JsonHelper.getJSONValueByKey(json, "goodsNo");
                JsonHelper.getJSONValueByKey(json, "description");
                JsonHelper.getJSONValueByKey(json, "goodsServiceInfo");
                JsonHelper.getJSONValueByKey(json, "companyLevel");
                JsonHelper.getJSONValueByKey(json, "companyCredit");
                JsonHelper.getJSONValueByKey(json, "companyAddress");

                JsonHelper.getJSONValueByKey(json, "goodsUrl");
                // Only "0" or "1" changes the collect icon; any other value leaves the current
                // image in place.
                ifCollect = JsonHelper.getJSONValueByKey(json, "ifCollect");

                if (ifCollect.equals("0")) {
                    id_collection_img.setImageResource(R.mipmap.icon_not_collected);
                } else if (ifCollect.equals("1")) {
                    id_collection_img.setImageResource(R.mipmap.icon_collected);
                }
                // This value also bounds the "+" button in onClick, and a fresh reply replaces it.
                stock=JsonHelper.getJSONValueByKey(json, "quantity");

                id_brand.setText(JsonHelper.getJSONValueByKey(json, "brandName"));
                id_name.setText(JsonHelper.getJSONValueByKey(json, "goodsName"));
                // The price is shown with a "￥" prefix.
                id_moneyText.setText("￥"+JsonHelper.getJSONValueByKey(json, "salesPrice"));
                id_carModels.setText(JsonHelper.getJSONValueByKey(json, "modelName"));
                id_year.setText(JsonHelper.getJSONValueByKey(json, "madeDate"));
                id_discharge.setText(JsonHelper.getJSONValueByKey(json, "carCc"));
                id_stock.setText("(库存" + stock + "件)");
                id_company.setText(JsonHelper.getJSONValueByKey(json, "companyName"));
                id_salerCompany.setText(JsonHelper.getJSONValueByKey(json, "companyName"));
                goodsGradeLL.setGrade(JsonHelper.getJSONValueByKey(json, "companyLevel"));
                creditGradeLL.setGrade(JsonHelper.getJSONValueByKey(json, "companyCredit"));
                // Address and contact number are joined with a newline, so they show on two lines.
                id_addressAndPhone.setText(JsonHelper.getJSONValueByKey(json, "companyAddress") + "\n" + JsonHelper.getJSONValueByKey(json, "contactNum"));

                imageLoader.displayImage(JsonHelper.getJSONValueByKey(json, "goodsUrl"), id_iconImage, options);
                imageLoader.displayImage(JsonHelper.getJSONValueByKey(json, "companyLogo"), id_company_icon, options);

                break;
            }
            // The collect reply marks the item collected locally without a reload, so a further
            // tap only shows the toast.
            case GOODSCOLLECT:
                id_collection_img.setImageResource(R.mipmap.icon_collected);
                MyToast.showText("已加入收藏");
                ifCollect = "1";
                break;
            case ADD2SHOPPINGCART:
                MyToast.showText("加入成功");
                break;
            case AWAY_SHOP: {
                // Records 2 in the shared ConstValue.PAY_PATH before the settlement screen opens.
                ConstValue.PAY_PATH = 2;

                // The whole reply is parsed into the settlement bean and passed on as an intent
                // extra.
                BeanOrderSettlement beanOrderSettlement = JsonHelper.parserJson2Object(json,
                        BeanOrderSettlement.class);
                Intent intent = new Intent(this, ActivitySettlement.class);
                intent.putExtra("beanOrderSettlement", beanOrderSettlement);
                startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // Whatever text the failure hands back is shown as a toast, for every action alike.
        MyToast.showText(json);
    }
}
