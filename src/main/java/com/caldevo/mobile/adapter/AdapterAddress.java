/*
 * Shows the user's shipping addresses as list rows and sends each row's actions to the server.
 * Tapping the select area posts the address as the default. Tapping edit opens the edit screen
 * with the address bean. Tapping delete asks for confirmation before posting a delete. The adapter
 * is its own network callback: on success it replaces its whole list with the address list parsed
 * from the response, hands that list to the EditAddress listener and redraws, so the server reply,
 * not a local edit, decides what is shown.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.Bean.AddressBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivityAddressEdit;
import com.caldevo.mobile.interfaces.EditAddress;
import com.caldevo.mobile.net.AsyncHttpCallBack;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.MyToast;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.MessageDialog;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class AdapterAddress extends BaseAdapter implements AsyncHttpCallBack {

    /**
     * Backing list read by getCount, getItem and getView; setUpdata and onSuccess swap it
     * wholesale rather than editing it in place.
     */
    private List<AddressBean> aBeans = new ArrayList<>();
    private Context mContext;
    /**
     * Kept as a field so onSuccess can dismiss the confirmation dialog once the delete request
     * succeeds; each delete tap replaces it with a new dialog.
     */
    private MessageDialog mDialog;
    /**
     * One holder field reassigned on every getView call; the listeners read aBeans by their
     * captured position rather than through this field.
     */
    private ViewHolder holder;

    private EditAddress mEditAddress;

    public AdapterAddress(Context context, List<AddressBean> aList, EditAddress editAddress) {
        this.mContext = context;
        this.aBeans = aList;
        this.mEditAddress = editAddress;
    }

    /**
     * Stores the caller's list reference directly and redraws, so later changes to that list
     * appear on the next redraw.
     */
    public void setUpdata(List<AddressBean> aList) {
        this.aBeans = aList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return aBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return aBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // View recycling: the child views are inflated and looked up once, stored in the tag, and
        // reused when Android hands back a row that scrolled off screen.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_address, parent, false);

            holder.id_name = (TextView) convertView.findViewById(R.id.id_name);
            holder.id_phone = (TextView) convertView.findViewById(R.id.id_phone);
            holder.id_selectRelative = (RelativeLayout) convertView.findViewById(R.id.id_selectRelative);
            holder.id_address = (TextView) convertView.findViewById(R.id.id_address);
            holder.id_select = (ImageView) convertView.findViewById(R.id.id_select);
            holder.id_edit = (TextView) convertView.findViewById(R.id.id_edit);
            holder.id_delete = (TextView) convertView.findViewById(R.id.id_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.id_name.setText(aBeans.get(position).getConsigneeName());
        holder.id_phone.setText(aBeans.get(position).getConsigneeMobile());
        // The full address is the province, city, area and street strings joined with no
        // separators.
        holder.id_address.setText(aBeans.get(position).getProvinceName()
                + aBeans.get(position).getCityName() + aBeans.get(position).getAreaName()
                + aBeans.get(position).getConsigneeAddress());

        // A check flag of Y shows the selected icon and N the unselected one.
        if (aBeans.get(position).getCheckFlag().equals("Y")) {
            holder.id_select.setImageResource(R.mipmap.select);
        } else if (aBeans.get(position).getCheckFlag().equals("N")) {
            holder.id_select.setImageResource(R.mipmap.select_not);
        }

        // Listeners are set again on every bind, so a recycled row acts on its current position
        // and not the one it was first built for.
        holder.id_selectRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts userId, the address id and checkFlag Y under FALG_ADDRESS; onSuccess then
                // shows the default-address toast.
                RequestBody formBody = new FormBody.Builder()
                        .add("userId", UserInfoTools.getUserId())
                        .add("addressId", aBeans.get(position).getId() + "")
                        .add("checkFlag", "Y")
                        .build();
                new OkHttpUtils<>(AdapterAddress.this, NetWorkAction.FALG_ADDRESS, formBody).post();
            }
        });

        holder.id_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ActivityAddressEdit.class);
                Bundle b = new Bundle();
                // The bean is cast to Serializable so the edit screen can read it back from the
                // "address" extra.
                b.putSerializable("address", (Serializable) aBeans.get(position));
                intent.putExtras(b);
                mContext.startActivity(intent);
            }
        });

        holder.id_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new confirmation dialog is built for each tap; only its confirm callback sends
                // the DELETE_ADDRESS request with the user id and the address id.
                mDialog = new MessageDialog(mContext,
                        new MessageDialog.DialogButton() {
                            @Override
                            public void onConfirm() {
                                RequestBody formBody = new FormBody.Builder()
                                        .add("userId", UserInfoTools.getUserId())
                                        .add("id", aBeans.get(position).getId() + "")
                                        .build();
                                new OkHttpUtils<>(
                                        AdapterAddress.this,
                                        NetWorkAction.DELETE_ADDRESS,
                                        formBody).post();
                            }

                        });

                mDialog.setTextData("确认删除地址？", "", "取消", "确定");
                mDialog.show();

            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView id_name;
        private TextView id_phone;
        private RelativeLayout id_selectRelative;
        private TextView id_address;
        private ImageView id_select;
        private TextView id_edit;
        private TextView id_delete;
    }

    @Override
    public void onSuccess(NetWorkAction action, String json) {
        // Both actions answer with the full address list, parsed through a Gson TypeToken so that
        // the generic element type survives.
        Type type = new TypeToken<ArrayList<AddressBean>>() {}.getType();
        aBeans = JsonHelper.parserJson2List(json, type);
        // The listener gets the new list before the redraw, so the hosting screen sees the same
        // data as the rows.
        mEditAddress.setEditAddress(aBeans);
        notifyDataSetChanged();
        switch (action) {
            case DELETE_ADDRESS:
                // The dismiss relies on mDialog still holding the dialog whose confirm button
                // started this request.
                mDialog.dismiss();
                MyToast.showText("删除成功");
                break;
            case FALG_ADDRESS:
                //将该地址作为默认地址
                MyToast.showText("默认地址设置成功");
                break;
            default:
                break;
        }
    }

    @Override
    public void onFail(NetWorkAction action, String json) {
        // The failure body is shown to the user as a toast exactly as received.
        MyToast.showText(json);
    }
}
