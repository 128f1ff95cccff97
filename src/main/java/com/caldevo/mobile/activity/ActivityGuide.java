/*
 * Runs a first-run guide in which a ViewPager pages through four full-screen images. The last page
 * also carries an enter button. Pressing that button stores "1" under "guideStr" in shared
 * preferences, opens MainActivity and closes the guide. The page-change callbacks only write log
 * lines.
 */
package com.caldevo.mobile.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caldevo.mobile.R;
import com.caldevo.mobile.adapter.GuideAdapter;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.utils.CommonUtils;
import com.sjtu.baselib.util.SharePreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivityGuide extends BaseActivity implements ViewPager.OnPageChangeListener {

	private List<View> views;
	private ViewPager vp;
	private GuideAdapter vpAdapter;

	/**
	 * Page images in display order; the loop builds one page for each entry.
	 */
	private static final int[] pics = { R.mipmap.guide_1,
			R.mipmap.guide_2, R.mipmap.guide_3, R.mipmap.guide_4 };

	private int currentIndex;

	@Override
	public int getContentLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void initBindView() {
		super.initBindView();

		views = new ArrayList<View>();

		// Page images fill their parent and are stretched with FIT_XY, so their aspect ratio is
		// not kept.
		LayoutParams mParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// The button is 220 by 44 dp, centred horizontally and placed 130 dp above the bottom
		// edge; dip2px converts these sizes to pixels for the device.
		RelativeLayout.LayoutParams mButParams = new RelativeLayout.LayoutParams(
				CommonUtils.dip2px(this, 220), CommonUtils.dip2px(this, 44));
		mButParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mButParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mButParams.setMargins(0, 0, 0, CommonUtils.dip2px(this, 130));
		
		
		for (int i = 0; i < pics.length; i++) {
			// Index 3 is the last of the four images, so only that page is wrapped in a
			// RelativeLayout with the button.
			if (i != 3) {
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setImageResource(pics[i]);
				views.add(iv);
			} else {
				// 最后一页叠加进入按钮
				RelativeLayout rLayout = new RelativeLayout(this);
	
				
				ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setScaleType(ScaleType.FIT_XY);
				iv.setImageResource(pics[i]);
				
				ImageView ivBut = new ImageView(this);
				ivBut.setLayoutParams(mButParams);
				ivBut.setScaleType(ScaleType.FIT_XY);
				ivBut.setImageResource(R.mipmap.guide_but);
				ivBut.setOnClickListener(ivButOnClick);

				
				// The image is added before the button so that the button draws on top of it.
				rLayout.addView(iv);
				rLayout.addView(ivBut);

				views.add(rLayout);
			}

		}

		// The adapter gets the finished list of pages, and this screen registers for page changes.
		vp = (ViewPager) findViewById(R.id.viewpager);
		vpAdapter = new GuideAdapter(views);
		vp.setAdapter(vpAdapter);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onSuccess(NetWorkAction action, String json) {

	}

	@Override
	public void onFail(NetWorkAction action, String json) {

	}

	/**
	 * Stores the flag first, then replaces the guide with MainActivity; finish removes the guide
	 * from the back stack.
	 */
	private View.OnClickListener ivButOnClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SharePreferenceHelper.saveString(MyApplication.mContext,
					"guideStr", "1");
			startActivity(new Intent(ActivityGuide.this, MainActivity.class));
			finish();
		}
	};

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.e("aaaaaaaaaaa", "aaa===" + state);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.e("bbbbbbbbb", "bbbb===" + position + "==" + positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {

		Log.e("cccccccccc", "cccc===" + position + "==");

	}
}
