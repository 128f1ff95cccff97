/*
 * Lists one seller's goods as swipe rows, each with a select icon, minus and plus buttons and a
 * right-side delete text. It edits the same goods list the seller adapter holds and reports every
 * change up through SelectionGroup and SelectionAll. Quantity changes are sent as an
 * UPDATE_QUANTITY POST, and the new value is written locally only in onSuccess using clickPosition
 * and num, which the click handlers set before posting. Delete is not sent from here: the
 * right-side text calls the registered onRightItemClickListener with 1.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.ShoppingCartBean.shopping;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.interfaces.SelectionAll;
import com.caldevo.mobile.interfaces.SelectionGroup;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 购物车商品 适配器  --出现侧滑
 */
public class AdapterShoppingCartGoods extends BaseAdapter implements
        AsyncHttpCallBack {

    private Context context;
    /**
     * Shared with the seller's getShopping(), so edits here change the parent's bean.
     */
    private List<shopping> list = new ArrayList<>();
    private onRightItemClickListener mListener = null;
    private SelectionAll mSelectionAll;
    private SelectionGroup mSelectionGroup;
    private shopping shopping;
    /**
     * Row and target quantity of the pending quantity request, read by onSuccess; another click
     * before the reply overwrites both.
     */
    private int clickPosition, num;

    public AdapterShoppingCartGoods(Context context, List<shopping> list, SelectionAll selectionAll, SelectionGroup selectionGroup) {
        this.context = context;
        this.list = list;
        this.mSelectionAll = selectionAll;
        this.mSelectionGroup = selectionGroup;
    }

    /**
     * Replaces the goods list and the context used for inflating rows.
     */
    public void setNewDatas(Context context, List<shopping> list) {
        this.context = context;
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shopping_cart_goods, parent, false);
            holder = new ViewHolder();
            holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            holder.item_right = (LinearLayout) convertView.findViewById(R.id.item_right);
            holder.item_shopping_selectIv = (ImageView) convertView.findViewById(R.id.item_shopping_selectIv);

            holder.shopping_cart_item_iv = (ImageView) convertView
                    .findViewById(R.id.shopping_cart_item_iv);
            holder.shopping_cart_name = (TextView) convertView
                    .findViewById(R.id.shopping_cart_name);
            holder.shopping_cart_price = (TextView) convertView
                    .findViewById(R.id.shopping_cart_price);
            holder.shopping_cart_minus = (TextView) convertView
                    .findViewById(R.id.shopping_cart_minus);
            holder.shopping_cart_quantity = (TextView) convertView
                    .findViewById(R.id.shopping_cart_quantity);
            holder.shopping_cart_add = (TextView) convertView.findViewById(R.id.shopping_cart_add);

            holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);
            holder.id_stockQuantity = (TextView) convertView.findViewById(R.id.id_stockQuantity);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyApplication.imageLoader.displayImage(list.get(position).getImageUrl(), holder.shopping_cart_item_iv,
                MyApplication.options);
        holder.shopping_cart_name.setText(list.get(position).getGoodsName());
        holder.shopping_cart_price.setText(list.get(position).getSalesPrice() + "");
        holder.shopping_cart_quantity.setText(list.get(position).getQuantity() + "");
        holder.id_stockQuantity.setText("(库存" + list.get(position).getStockQuantity() + "件）");

        // Only "0" shows the unselected icon; any other state shows the selected one.
        if (list.get(position).getState().equals("0")) {
            holder.item_shopping_selectIv.setImageResource(R.mipmap.icon_weixuanzhong);
        } else {
            holder.item_shopping_selectIv.setImageResource(R.mipmap.icon_xunzhong);
        }

        holder.item_shopping_selectIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting a goods informs the seller only when all its goods become selected,
                // via setShoppingSelect. Clearing one always sets the seller to "0" and clears the
                // cart-wide select-all.
                if (list.get(position).getState().equals("0")) {
                    list.get(position).setState("1");
                    setShoppingSelect(position);
                } else {
                    list.get(position).setState("0");
                    setShoppingSelect(position);
                    mSelectionAll.selectionAll("0");
                    mSelectionGroup.selectionGroup(position, list.get(position).getCartId(), "0");
                }

                // After any toggle the cart-wide money and the per-seller counts are recomputed
                // before redraw.
                mSelectionAll.moneryAll();
                mSelectionGroup.groupAll();
                notifyDataSetChanged();
            }
        });

        /** 设置内容布局的宽为屏幕宽 */
        LayoutParams contentParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(contentParams);
        LayoutParams actionParams = new LayoutParams(120,
                LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(actionParams);


        holder.item_right_txt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends 1 so the seller adapter treats it as a delete; nothing happens if no
                // listener is registered.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position, 1);
                }
            }
        });

        /** 数量减 */
        holder.shopping_cart_minus.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: quantity "3" sends goodsNum "2"; at "1" only a toast is shown and no
                // request is made, so quantity never drops below 1.
                int quantity = Integer.valueOf(list.get(position).getQuantity());
                if (quantity > 1) {
                    clickPosition = position;
                    num = quantity;
                    num--;
                    changeQuantity(String.valueOf(list.get(position)
                            .getCartId()), num + "");
                } else {
                    MyToast.showText("购买数量不能为0件！");
                }
            }
        });

        /** 数量增 */
        holder.shopping_cart_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: quantity "4" with stock "5" sends goodsNum "5"; at "5" a toast is shown
                // instead, so quantity never exceeds stock.
                clickPosition = position;
                num = Integer.valueOf(list.get(position).getQuantity());
                if (num < Integer.valueOf(list.get(position).getStockQuantity())) {
                    num++;
                    changeQuantity(String.valueOf(list.get(position)
                            .getCartId()), num + "");
                } else {
                    MyToast.showText("库存仅" + list.get(position).getStockQuantity() + "件，不要在加了！");
                }
            }
        });


        return convertView;
    }

    /**
     * 修改商品数量
     *
     * @param cartId
     * @param goodsNum 更改后数量
     */
    private void changeQuantity(String cartId, String goodsNum) {
        RequestBody formBody = new FormBody.Builder()
                .add("cartId", cartId)
                .add("goodsNum", goodsNum)
                .build();
        new OkHttpUtils<>(this, NetWorkAction.UPDATE_QUANTITY, formBody).post();
    }

    class ViewHolder {
        private ImageView shopping_cart_item_iv, item_shopping_selectIv;
        private TextView shopping_cart_name;
        private TextView shopping_cart_price;
        private TextView shopping_cart_minus;
        private TextView shopping_cart_quantity;
        private TextView shopping_cart_add;
        private RelativeLayout item_left;
        private LinearLayout item_right;
        private TextView item_right_txt;

        private TextView id_stockQuantity;
    }

    /**
     * 点击item右边button的接口
     *
     */
    public static interface onRightItemClickListener {
        void onRightItemClick(View v, int position, int leftOrRight);
    }

    /**
     * 注册item右边按钮的点击事件
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 改变商品全选
     *
     * @param position
     */
    private void setShoppingSelect(int position) {
        int unselectedCount = 0;
        int selectedCount = 0;
        int sizeNum = list.size();
        for (int i = 0; i < sizeNum; i++) {
            if (list.get(i).getState().equals("0")) {
                unselectedCount++;
            } else {
                selectedCount++;
            }
        }

        if (unselectedCount == sizeNum) {
            mSelectionGroup.selectionGroup(position, list.get(position).getCartId(), "0");

        } else if (selectedCount == sizeNum) {
            mSelectionGroup.selectionGroup(position, list.get(position).getCartId(), "1");
        }

    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {

            case UPDATE_QUANTITY:
                // Applies the confirmed quantity to the clicked row, then refreshes money and
                // redraws. Per-seller counts are recomputed only when that row is selected, since
                // unselected quantities do not count.
                list.get(clickPosition).setQuantity(String.valueOf(num));
                mSelectionGroup.groupMonery();
                notifyDataSetChanged();
                if (list.get(clickPosition).getState().equals("1")) {
                    mSelectionGroup.groupAll();
                }
                MyToast.showText(JsonHelper.getJSONValueByKey(json,
                        "resultmess"));
                break;

            default:
                break;
        }
    }

    /**
     * On failure the local quantity stays as it was; only the response text is shown.
     */
    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText(json);
    }

}
