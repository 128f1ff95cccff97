/*
 * Loads the user's message notices. initBindView attaches a NoticeAdapter to an empty list and
 * then calls getData, which posts the stored userId as a MESSAGE request. onSuccess parses the
 * JSON reply into MessageBean items, adds them to the list the adapter reads and refreshes the
 * view.
 */
package com.caldevo.mobile.activity;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;

import com.caldevo.mobile.Bean.MessageBean;
import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.NoticeAdapter;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.utils.ConstValue;
import com.caldevo.mobile.utils.UserInfoTools;
import com.caldevo.mobile.view.AppUISimple;
import com.sjtu.baselib.util.JsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

//消息通知
public class ActivityMyNotice extends BaseActivity {

	private AppUISimple title_master;
	private View action_bar_view;
	private ListView listView;
	private NoticeAdapter noticeAdapter;
	/**
	 * Shared with noticeAdapter, so changes here appear only after notifyDataSetChanged is called.
	 */
	private List<MessageBean> list = new ArrayList<MessageBean>();

	@Override
	public int getContentLayoutId() {
		return R.layout.notice_activity;
	}

	@Override
	public void initBindView() {
		super.initBindView();

		title_master = AppUISimple.getInstance();
		action_bar_view = findViewById(R.id.action_bar_view);
		title_master.bindTopView(action_bar_view);
		title_master.setView(action_bar_view, LayoutParams.MATCH_PARENT, (int) (ConstValue.SCREEN_HEIGHT * 0.08));

		title_master.setLeftView(this);
		title_master.setTopTitle("消息通知");

		listView = (ListView) findViewById(R.id.listview);
		noticeAdapter = new NoticeAdapter(this,list);
		// The adapter is attached before getData, so the list shows empty until the reply arrives.
		listView.setAdapter(noticeAdapter);
		getData();
	}

	public void getData(){
		RequestBody formBody = new FormBody.Builder()
				.add("userId",UserInfoTools.getUserId())
				.build();
		new OkHttpUtils<BaseActivity>(this, NetWorkAction.MESSAGE, formBody).post();
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {
		// The anonymous TypeToken subclass keeps ArrayList<MessageBean> as the generic type at run
		// time, so the JSON array parses into MessageBean objects.
		Type listType = new TypeToken<ArrayList<MessageBean>>(){}.getType();
		List<MessageBean> messageBeans = JsonHelper.parserJson2List(json,listType);
		// A null or empty parse result leaves the list and view unchanged. The action is not
		// checked because MESSAGE is the only request this screen sends.
		if(messageBeans != null && messageBeans.size() > 0){
			// Appends without clearing, so calling getData again would add the same messages a
			// second time.
			list.addAll(messageBeans);
			noticeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Failures are ignored, and the list keeps whatever it already shows.
	 */
	@Override
	public void onFail(NetWorkAction action, String json) {

	}
}
