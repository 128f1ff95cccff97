/*
 * Lists stock-out groups, one row per StockOutBean, each showing its car text above part rows that
 * are rebuilt on every bind. A part's button opens a dialog asking for a quantity and a phone
 * number. Valid input is posted as a form through OkHttpUtils. The shared callback then closes the
 * dialog, shows a toast and calls OnUpdate so the owner can reload. myDialog is a single field, so
 * the success callback closes only the most recently opened dialog.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.StockOut;
import com.caldevo.mobile.Bean.StockOutBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.CommonUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.MyDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/**
 * 登记操作
 */

public class AdapterRegisterList extends BaseAdapter {
    /**
     * Replaced by the caller's list in the constructor; getCount and getItem read that list
     * directly.
     */
    private List<StockOutBean> list = new ArrayList<StockOutBean>();
    private Context mContext;

    private MyDialog myDialog = null;
    /**
     * May be null; the success callback checks it before calling update.
     */
    private OnUpdate onUpdate = null;

    public AdapterRegisterList(Context mContext, List<StockOutBean> list, OnUpdate onUpdate) {
        this.mContext = mContext;
        this.list = list;
        this.onUpdate = onUpdate;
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

    public class ViewHolder {
        TextView type;
        LinearLayout allLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final StockOutBean bean = list.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.registerlist_item, parent, false);
            holder = new ViewHolder();
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.allLayout = (LinearLayout) convertView.findViewById(R.id.all_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.type.setText(bean.car);
        // Part rows are not recycled. The container is emptied and refilled for the current bean
        // on each bind, so a reused row never keeps parts from its previous position.
        holder.allLayout.removeAllViewsInLayout();
        for (int i = 0; i < bean.partList.size(); i++) {
            final StockOut childBean = bean.partList.get(i);
            // Inflated with no parent, so layout attributes on the item's root are not applied;
            // the view takes the container's default parameters when added.
            View view = LayoutInflater.from(mContext).inflate(R.layout.register_adapter_item, null);
            TextView categoryTv = (TextView) view.findViewById(R.id.one);
            TextView dateTv = (TextView) view.findViewById(R.id.two);
            TextView quantityTv = (TextView) view.findViewById(R.id.three);
            Button post = (Button) view.findViewById(R.id.post);
            categoryTv.setText(childBean.leiBie);
            // createTime must hold at least ten characters, because substring(0, 10) takes exactly
            // the first ten.
            dateTv.setText(childBean.createTime.substring(0, 10));
            quantityTv.setText(childBean.quantity);
            holder.allLayout.addView(view);

            // Each button's listener captures its own childBean, so the dialog opens with that
            // part's queHuo, leiBie and id.
            post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRegister(childBean.queHuo,childBean.leiBie,childBean.id);
                }
            });
        }
        return convertView;
    }


    /**
     * 登记
     * @param shortage
     * @param category
     * @param part_id 零件id
     */
    private void showRegister(String shortage, String category, final String part_id) {
        // The old reference is dropped and a new dialog is built, so myDialog points to the latest
        // one, which the success callback dismisses.
        if (myDialog != null) {
            myDialog = null;
        }
        myDialog = new MyDialog(mContext, R.layout.register_dialog);
        myDialog.show();
        myDialog.setCanceledOnTouchOutside(false);
        Window mWindow = myDialog.getWindow();
        // Clearing these flags lets the dialog's EditTexts take focus and the keyboard appear; the
        // soft input mode asks for the keyboard to open at once.
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The dialog's width is ConstValue.SCREEN_WIDTH less 40 dp, converted to pixels for this
        // context.
        lp.width = ConstValue.SCREEN_WIDTH- CommonUtils.dip2px(mContext,40);
        mWindow.setAttributes(lp);
        View view = myDialog.getContentView();
        TextView delete = (TextView) view.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        TextView shortageLabel = (TextView) view.findViewById(R.id.lable_one);
        shortageLabel.setText(shortage);
        TextView categoryLabel = (TextView) view.findViewById(R.id.lable_two);
        categoryLabel.setText(category);
        final EditText number = (EditText) view.findViewById(R.id.number);
        final EditText phone = (EditText) view.findViewById(R.id.phone);
        // The phone field is prefilled from UserInfoTools.getRegistMobile and stays editable.
        phone.setText(UserInfoTools.getRegistMobile());
        Button post = (Button) view.findViewById(R.id.post);
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String size = number.getText().toString().trim();
                String tel = phone.getText().toString().trim();
                //手机不能为空，长度是11，
                if (size.length()!=0&&tel.length()!=0) {
                    if (Integer.parseInt(size)>10){
                        MyToast.showText("数量不能大于10");
                    }else{
                        if (tel.length()!=11){
                            MyToast.showText("手机格式不正确");
                        }else{
                            post(part_id,size,tel);
                        }
                    }
                }else{
                    MyToast.showText("数量和手机不能为空");
                }
            }
        });
    }

    /**
     * 登记操作
     * @param part_id 配件id
     * @param size 配件数量
     * @param tel 手机号
     */
    private void post(String part_id,String size,String tel) {
        // Sends userId, the part id, the quantity string and contactPhone as form fields to the
        // QUANTITYSTOCK action; the reply arrives in asyncHttpCallBack.
        RequestBody body=new FormBody.Builder()
                .add("userId", UserInfoTools.getUserInfoBean().getUserId())
                .add("id",part_id)
                .add("quantity",size)
                .add("contactPhone",tel).build();
        new OkHttpUtils(asyncHttpCallBack,NetWorkAction.QUANTITYSTOCK,body).post();
    }

    /**
     * Shared by every post from this adapter. On success it dismisses the current dialog, toasts
     * and asks the owner to refresh. On failure it only toasts the returned text and leaves the
     * dialog open for another try.
     */
    AsyncHttpCallBack asyncHttpCallBack = new AsyncHttpCallBack() {
        @Override
        public void onSuccess(NetWorkAction action, String json) {

            if (myDialog != null) {
                myDialog.dismiss();
            }
            MyToast.showText("登记成功");
            if (onUpdate != null) {
                onUpdate.update();
            }
        }

        @Override
        public void onFail(NetWorkAction action, String json) {
            MyToast.showText(json);
        }
    };

    /**
     * Implemented by the owner to reload its data after a successful registration.
     */
    public interface OnUpdate {
        public void update();
    }
}
