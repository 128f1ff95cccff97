/*
 * Root activity for the app's screens. onCreate hides the title bar, records the activity as
 * current top, adds it to the Utils stack, sets the layout from getLayoutId, calls initBindView
 * and then registers with EventBus. onResume records it as top again, and onDestroy unregisters
 * it.
 */
package com.caldevo.mobile.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.caldevo.mobile.utils.Utils;

import de.greenrobot.event.EventBus;

public abstract class AddActivity extends FragmentActivity {

	public abstract int getLayoutId();

	public abstract void initBindView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Utils.currentTopActivity = this;
		Utils.addToStack(this);
		setContentView(getLayoutId());
		initBindView();

		// Registration comes after initBindView, so subclass views exist before any event handler
		// can run.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When this activity comes back to the front it becomes currentTopActivity again.
		Utils.currentTopActivity = this;
	}

	/**
	 * This gives every subclass an EventBus subscriber method, so register does not fail on
	 * classes that define none. Because it takes Object, it receives any posted event unless a
	 * subclass overrides it.
	 */
	public void onEvent(Object event) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg,
				Toast.LENGTH_SHORT).show();
	}

	public void showToast(int msg) {
		Toast.makeText(this, msg,
				Toast.LENGTH_SHORT).show();
	}
}
