/*
 * Lists the shopping cart grouped by seller: each row shows the seller's name, a nested swipe list
 * of that seller's goods driven by AdapterShoppingCartGoods, and the selected money and item
 * count. Selection is kept as the strings "0" and "1" on both sellers and goods and is synced both
 * ways. A seller icon click pushes its state down to every goods, and the goods adapter's
 * SelectionGroup callbacks push changes back up. Totals and the cart-wide select-all flag go to
 * SelectionAll. A delete is a SHOPPING_CART_DELETE POST, and only onSuccess removes the goods from
 * the in-memory bean.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldevo.mobile.Bean.ShoppingCartBean;
import com.caldevo.mobile.Bean.ShoppingCartBean.Data;
import com.caldevo.mobile.Bean.ShoppingCartBean.shopping;
import com.caldevo.mobile.R;
import com.caldevo.mobile.interfaces.SelectionAll;
import com.caldevo.mobile.interfaces.SelectionGroup;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.view.SwipeListViewNoPull;
import com.sjtu.baselib.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 购物车主要适配器--商家
 *
 */
public class AdapterShoppingCart extends BaseAdapter implements AsyncHttpCallBack {
    /**
     * One getData() entry per seller. getCount and every bound row read it directly, so a new cart
     * must come in through setNewDatas.
     */
    private ShoppingCartBean list = new ShoppingCartBean();
    private Context context;
    /**
     * Holder of the most recently bound row. getView reassigns it on each call, and
     * updateViewCount, showGroupMoney and the swipe listener write through it.
     */
    private ViewHolder h = null;
    private AdapterShoppingCartGoods adapterGoods = null;
    private SelectionAll mSelectionAll;
    /**
     * Cart id of the pending delete, stored before the POST so onSuccess can find which goods to
     * remove.
     */
    private String cartId = "";

    static class ViewHolder {
        private ImageView selectIv;
        private TextView sellerName;
        private SwipeListViewNoPull listView;
        private TextView money, count;
    }

    public AdapterShoppingCart(Context context, ShoppingCartBean list,
                               SelectionAll selectionAll) {
        this.context = context;
        this.list = list;
        this.mSelectionAll = selectionAll;
    }

    /**
     * Swaps the whole seller list; the nested goods adapters are rebuilt on the next bind.
     */
    public void setNewDatas(ShoppingCartBean list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.getData().size();
    }

    @Override
    public Object getItem(int position) {
        return list.getData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The same list object is handed to the goods adapter, so state and quantity changes made
        // there are visible here.
        final List<shopping> cList = list.getData().get(position).getShopping();
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_shopping_cart, parent, false);
            h.selectIv = (ImageView) convertView.findViewById(R.id.item_shopping_selectIv);
            h.sellerName = (TextView) convertView.findViewById(R.id.item_shopping_sellerName);
            h.listView = (SwipeListViewNoPull) convertView.findViewById(R.id.item_shopping_listView);
            h.count = (TextView) convertView.findViewById(R.id.item_shopping_count);
            h.money = (TextView) convertView.findViewById(R.id.item_shopping_money);

            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        h.sellerName.setText(list.getData().get(position).getName());
        //添加商品详情
        adapterGoods = new AdapterShoppingCartGoods(context, cList, mSelectionAll, new SelectionGroup() {

            @Override
            public void selectionGroup(int group, String cartId, String state) {
                // Every seller owning the given cart id takes the new state, and then select-all
                // is re-evaluated.
                for (int i = 0; i < list.getData().size(); i++) {
                    List<shopping> mShopping = list.getData().get(i).getShopping();
                    for (shopping s : mShopping) {
                        if (cartId.equals(s.getCartId())) {
                            list.getData().get(i).setState(state);
                        }
                    }
                }
                setShoppingSelect();
                notifyDataSetChanged();
            }

            @Override
            public void groupMonery() {
                showGroupMoney();
            }

            @Override
            public void groupAll() {
                getGroupAll();
                //设置购物车中选中总件数
                mSelectionAll.groupAllNum(getGroupAllNum());
                notifyDataSetChanged();
            }
        });
        h.listView.setAdapter(adapterGoods);
        // One status entry per goods row for the swipe list.
        updateViewCount(cList.size());

        //单店选中商品总金额
        h.money.setText(getGroupMoney(cList));
        //单店选中商品总件数
        getGroupAll();
        h.count.setText("已选择" + list.getData().get(position).getSelectedGoodsNum() + "件商品");

        // Only "0" shows the unselected icon; any other state shows the selected one.
        if (list.getData().get(position).getState().equals("0")) {
            h.selectIv.setImageResource(R.mipmap.icon_weixuanzhong);
        } else {
            h.selectIv.setImageResource(R.mipmap.icon_xunzhong);
        }
        h.selectIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the seller; clearing it also clears the cart-wide select-all.
                if (list.getData().get(position).getState().equals("0")) {
                    list.getData().get(position).setState("1");
                } else {
                    list.getData().get(position).setState("0");
                    mSelectionAll.selectionAll("0");
                }

                // 商家的选中状态同步到其下所有商品
                for (int z = 0; z < list.getData().get(position).getShopping().size(); z++) {
                    if (list.getData().get(position).getState().equals("0")) {
                        list.getData().get(position).getShopping().get(z).setState("0");
                    } else {
                        list.getData().get(position).getShopping().get(z).setState("1");
                        mSelectionAll.selectionAll("0");
                    }
                }

                // Order matters: money is refreshed first, then per-seller counts, then redraw.
                // setShoppingSelect can then raise select-all to "1" once every seller is
                // selected, and last the cart-wide count is sent.
                mSelectionAll.moneryAll();
                getGroupAll();
                notifyDataSetChanged();
                //监听商品选中状态 是否改变商家状态
                setShoppingSelect();
                //设置购物车中选中总件数
                mSelectionAll.groupAllNum(getGroupAllNum());
            }
        });

        //设置右侧item点击事件
        adapterGoods.setOnRightItemClickListener(
                new AdapterShoppingCartGoods.onRightItemClickListener() {

                    @Override
                    public void onRightItemClick(View v, int position, int leftOrRight) {
                        // The goods adapter's delete text passes 1; any other value only hides the
                        // swipe action.
                        if (leftOrRight == 1) {
                            // Here position is the goods row within this seller, not the seller
                            // row.
                            cartId = cList.get(position).getCartId();
                            RequestBody formBody = new FormBody.Builder()
                                    .add("cartId", cartId)
                                    .build();
                            new OkHttpUtils<>(AdapterShoppingCart.this,
                                    NetWorkAction.SHOPPING_CART_DELETE, formBody).post();
                        } else {
                            h.listView.hiddenRight();
                        }
                    }
                });

        return convertView;
    }

    //根据价格*数量==总价
    public String getGroupMoney(List<shopping> cList) {
        int num = 0;
        float selectedMoney = 0;
        // With a null or empty list the result is "0.0", select-all is cleared and the cart-wide
        // money is recomputed.
        if (cList != null && cList.size() > 0) {

            for (shopping s : cList) {
                // 当前是否选中商品
                if (s.getState().equals("1")) {

                    num = Integer.valueOf(s.getQuantity());
                    selectedMoney += Float.valueOf(s.getSalesPrice()) * num;
                }
            }

        } else {
            selectedMoney = 0;
            mSelectionAll.selectionAll("0");
            mSelectionAll.moneryAll();
        }
        return String.valueOf(selectedMoney);
    }

    /**
     * Builds count entries, each 1, and hands them to the current holder's swipe list.
     */
    public void updateViewCount(int count) {
        ArrayList<Integer> mStatusArr = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            mStatusArr.add(1);
        }
        h.listView.setStatusArry(mStatusArr);
    }

    //用于点击数量和删除按钮需要清空购物车组的钱   
    private void showGroupMoney() {
        List<Data> data = list.getData();
        List<shopping> mChildList = null;
        for (int i = 0; i < data.size(); i++) {
            mChildList = data.get(i).getShopping();
        }
        // 全部金额按选中的商品重算一次, 没有选中的商品时为 0
        mSelectionAll.moneryAll();
        h.money.setText(getGroupMoney(mChildList));
        notifyDataSetChanged();
    }

    /**
     * 改变商家全选
     */
    private void setShoppingSelect() {
        // Example: with 3 sellers all in state "1", select-all becomes "1"; with all "0" it
        // becomes "0"; a mix leaves it unchanged. An empty seller list matches the first branch
        // and clears it.
        int unselectedCount = 0;
        int selectedCount = 0;
        int sizeNum = list.getData().size();
        for (int i = 0; i < sizeNum; i++) {
            if (list.getData().get(i).getState().equals("0")) {
                unselectedCount++;
            } else {
                selectedCount++;
            }
        }
        if (unselectedCount == sizeNum) {
            mSelectionAll.selectionAll("0");
        } else if (selectedCount == sizeNum) {
            mSelectionAll.selectionAll("1");
        }
    }

    // 传递商家选中的总件数
    private void getGroupAll() {
        // The counter restarts for each seller, so each seller stores only its own selected
        // quantity. Example: goods qty "2" selected and qty "4" unselected gives "2".
        int selectedNum = 0;
        int sizeNum = list.getData().size();
        for (int i = 0; i < sizeNum; i++) {
            selectedNum = 0;
            List<shopping> goods = list.getData().get(i).getShopping();
            for (int z = 0; z < goods.size(); z++) {
                if (goods.get(z).getState().equals("1")) {
                    selectedNum += Integer.valueOf(goods.get(z).getQuantity());
                }
            }
            list.getData().get(i).setSelectedGoodsNum(String.valueOf(selectedNum));
        }
    }

    /**
     * Same sum as getGroupAll but across all sellers without resetting. Example: sellers with "2"
     * and "3" selected give "5".
     */
    public String getGroupAllNum() {
        int selectedNum = 0;
        int sizeNum = list.getData().size();
        for (int i = 0; i < sizeNum; i++) {
            List<shopping> goods = list.getData().get(i).getShopping();
            for (int z = 0; z < goods.size(); z++) {
                if (goods.get(z).getState().equals("1")) {
                    selectedNum += Integer.valueOf(goods.get(z).getQuantity());
                }
            }
        }
        return String.valueOf(selectedNum);
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        switch (action) {

            // Removes goods whose cart id matches the stored cartId, and drops a seller once its
            // goods list becomes empty.
            case SHOPPING_CART_DELETE:
                for (int i = 0; i < list.getData().size(); i++) {
                    List<shopping> goods = list.getData().get(i).getShopping();
                    for (int z = 0; z < goods.size(); z++) {
                        if (goods.get(z).getCartId().equals(cartId)) {
                            goods.remove(z);
                            // 判断商家是否还有商品如果没有删除这个商家
                            if (goods.size() == 0) {
                                list.getData().remove(i);
                            }
                        }
                    }
                }
                // After removal, money and the cart-wide count are recomputed from the updated
                // bean.
                showGroupMoney();
                mSelectionAll.groupAllNum(getGroupAllNum());
                MyToast.showText(JsonHelper.getJSONValueByKey(json,
                        "resultmess"));
                break;

            default:
                break;
        }
    }

    /**
     * The cart is left unchanged; only the response text is shown.
     */
    @Override
    public void onFail(NetWorkAction action, String json) {
        MyToast.showText(json);
    }

}
