/*
 * Lists message categories, one row per MessageBean, showing its type, its latest title, its time
 * and its unread count. A null text field is shown as an empty string, and the unread badge is
 * shown only when the count text is present and not "0". Rows are recycled through a ViewHolder in
 * the view's tag, so each bind resets every field.
 */
package com.caldevo.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldevo.mobile.Bean.MessageBean;
import com.caldevo.mobile.R;

import java.util.List;

/**
 * 消息类型列表：类型名、最新一条标题、时间和未读数
 */
public class NoticeAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean> list;

    public NoticeAdapter(Context context, List<MessageBean> list) {
        this.context = context;
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder h;
        if (convertView == null) {
            h = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.row_notice, parent, false);
            h.typeTv = (TextView) convertView.findViewById(R.id.notice_type);
            h.titleTv = (TextView) convertView.findViewById(R.id.notice_title);
            h.timeTv = (TextView) convertView.findViewById(R.id.notice_time);
            h.countTv = (TextView) convertView.findViewById(R.id.notice_count);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        MessageBean bean = list.get(position);
        // Every field is written on each bind, with null shown as "", so a recycled row never
        // keeps text from an earlier message type.
        h.typeTv.setText(bean.msgType == null ? "" : bean.msgType);
        h.titleTv.setText(bean.msgTitle == null ? "" : bean.msgTitle);
        h.timeTv.setText(bean.lastMsgTime == null ? "" : bean.lastMsgTime);
        // 没有未读时不显示角标
        if (TextUtils.isEmpty(bean.notReadCount) || "0".equals(bean.notReadCount)) {
            h.countTv.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may arrive with the badge
            // hidden. The check is on the text itself: null, "" and exactly "0" hide the badge,
            // and any other string, such as "3", is shown as it is.
            h.countTv.setVisibility(View.VISIBLE);
            h.countTv.setText(bean.notReadCount);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView typeTv;
        private TextView titleTv;
        private TextView timeTv;
        private TextView countTv;
    }
}
