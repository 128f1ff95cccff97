/*
 * Keeps app-wide UI state in static fields: a list of live activities, one shared progress dialog
 * with a reference count, the network actions shown under it, and two countdown timers. Activities
 * register through addToStack and popFromStack, and getCurrentActivity and getCurrentContext pick
 * the newest one to host dialogs. Each showProgress call raises the count and restarts a 30-second
 * timer; dismissProgress lowers it and closes the dialog only at zero, while the back key or the
 * timer closes it at once. Actions pending when back is pressed move to a cancel list that
 * validateCancelActionStack checks.
 */
package com.caldevo.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.net.NetWorkAction;
import com.caldevo.mobile.net.OkHttpUtils;
import com.caldevo.mobile.view.CustomDialog;

import java.util.ArrayList;

public class Utils {
	static final String LOG_TAG = "PullToRefresh";
	private static CustomProgressDialog progressDialog = null;
	/**
	 * Ordered oldest to newest, so the last element is treated as the current activity.
	 */
	private static ArrayList<Activity> activityStack = null;
    public static Activity currentTopActivity = null;
	private static CountDownTimer appExitTimer = null;
	private static CountDownTimer progressExitTimer = null;
	/**
	 * Filled only by the back key; each entry is removed the first time validateCancelActionStack
	 * matches it.
	 */
	private static ArrayList<NetWorkAction> actionCancelStack = null;
	private static ArrayList<NetWorkAction> actionStack = null;
	/**
	 * Number of showProgress calls not yet matched by dismissProgress; it is clamped so it never
	 * stays below zero.
	 */
	private static int progressNum = 0;

	// Back key on the progress dialog moves pending actions to the cancel stack and hides the dialog
	private static DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
							 KeyEvent event) {
			boolean result = false;
			// Other keys return false and get default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (actionCancelStack == null) {
					actionCancelStack = new ArrayList<NetWorkAction>();
				} else {
					actionCancelStack.clear();
				}
				if (actionStack != null && actionStack.size() > 0) {
					// Copies the pending actions before clearing, so callers can still recognise
					// them as cancelled.
					actionCancelStack.addAll(actionStack);
					actionStack.clear();
				}
				// Resets the count first, so the dismissProgress call below drops it to -1, clamps
				// it to 0 and closes the dialog even if several requests were open.
				progressNum = 0;
				actionStack = null;
				dismissProgress();
				result = true;
			}
			return result;
		}

	};

	public static boolean validateCancelActionStack(OkHttpUtils action) {
		boolean validate = false;
		if (actionCancelStack != null && actionCancelStack.size() > 0) {
			// Removes a match so the same action reports cancelled only once; a second check
			// returns false.
			if (actionCancelStack.contains(action)) {
				validate = true;
				actionCancelStack.remove(action);
			}
		}
		return validate;
	}

    public static void clearHomeStack() {
        if (activityStack != null) {
			if (activityStack.size() <= 1) {
				return;
			}
			while (activityStack != null && activityStack.size() > 1) {
				// Removes from the front, so only the most recently added activity survives; with
				// three stacked, the first two are finished.
				Activity act = activityStack.remove(0);
				if (act != null) {
					act.finish();
				}
			}
		}
    }

	public static Context getCurrentContext() {
		Context mContext;
		if (activityStack != null && activityStack.size() > 0) {
			mContext = activityStack.get(activityStack.size() - 1);
		} else {
			// Falls back to the application context when no activity is registered.
			mContext = MyApplication.mContext;
		}
		return mContext;
	}

	public static Activity getCurrentActivity() {
		Activity activity = null;
		// Prefers currentTopActivity when set and not finishing; otherwise the newest stacked
		// activity, or null if none.
		if (currentTopActivity != null && !currentTopActivity.isFinishing()) {
			activity = currentTopActivity;
		} else if (activityStack != null && activityStack.size() > 0) {
			activity = activityStack.get(activityStack.size() - 1);
		}
		return activity;
	}

	public static void addToStack(Activity act) {
		if (activityStack == null) {
			activityStack = new ArrayList<Activity>();
		}
		activityStack.add(act);
	}

	public static void popFromStack(Activity act) {
		if (activityStack == null) {
			activityStack = new ArrayList<Activity>();
		}
		activityStack.remove(act);
	}


    public static void exitApp(Context context) {
    	if (activityStack != null) {
    		// Finishes each activity but leaves it in the list.
    		for (Activity act : activityStack) {
    			if (act != null) {
    				act.finish();
    			}
    		}
    	}

    }
	public static void startExitAppTimer(){
	      if(appExitTimer != null){
	          appExitTimer.cancel();
	          appExitTimer = null;
	      }
	      // 15 minutes, 900,000 ms; the interval equals the duration, so only onFinish does any
	      // work.
	      final long appTimer = 1000*60*15;
	      appExitTimer = new CountDownTimer(appTimer,appTimer){
	          @Override
	          public void onTick(long millisUntilFinished) {
	          }

	          @Override
	          public void onFinish() {
	              stopExitAppTimer();
	              // Stops the timer before finishing the activities.
	              exitApp(getCurrentContext());
	          }
	      };
	      appExitTimer.start();
	  }

	public static void showProgress(NetWorkAction action) {

        Activity activity = getCurrentActivity();

		if (activity != null && !activity.isFinishing()) {
			// Climbs to the top-level parent so the dialog is built on the outermost activity's
			// window.
			while (activity.getParent() != null) {
			    activity = activity.getParent();
			}
			// Recorded only when an activity can host the dialog, so an action is never listed
			// without a visible progress dialog.
			setAction(action);
			addProgress();
			// Created once and reused until dismissProgress sets it back to null; later calls only
			// raise the count.
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(activity);
				// Back does not cancel the dialog; the key goes to onKeyListener, which also moves
				// pending actions to the cancel list.
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(onKeyListener);
			}
			
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public static void showProgress(Activity activity, int unused) {
		if (activity != null && !activity.isFinishing()) {
			while (activity.getParent() != null) {
			    activity = activity.getParent();
			}
			addProgress();
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(onKeyListener);
			}
			
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	public static void showProgress() {

        Activity activity = getCurrentActivity();

		if (activity != null && !activity.isFinishing()) {
			while (activity.getParent() != null) {
			    activity = activity.getParent();
			}
			addProgress();
			if (progressDialog == null) {
				progressDialog = CustomProgressDialog.createDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setOnKeyListener(onKeyListener);
			}

			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}

	public static void setAction(NetWorkAction action) {
		if (actionStack == null) {
			actionStack = new ArrayList<NetWorkAction>();
		}
		if (action != null) {
			actionStack.add(action);
		}
	}

	public static void startProgressExitTimer(){
	      if(progressExitTimer != null){
	    	  progressExitTimer.cancel();
	    	  progressExitTimer = null;
	      }
	      // 30,000 ms; since each addProgress restarts it, it fires 30 seconds after the latest
	      // showProgress.
	      final long appTimer = 1000*30;
	      progressExitTimer = new CountDownTimer(appTimer,appTimer){
	          @Override
	          public void onTick(long millisUntilFinished) {
	          }
	          @Override
	          public void onFinish() {
				  // Zeroes the count first so that dismissProgress closes the dialog whatever
				  // calls are still outstanding.
				  progressNum = 0;
				  dismissProgress();
			}
	      };
	      progressExitTimer.start();
	  }
	
	private static void addProgress() {
		startProgressExitTimer();
		// The timer is restarted before counting, so the dialog is force-closed 30 seconds after
		// the most recent request.
		progressNum++;
	}
	
	private static void desProgress() {
		progressNum--;
	}

	public static void dismissProgress() {
		desProgress();
		// Example: two showProgress calls give 2; the first dismissProgress leaves 1 and the
		// dialog stays, the second reaches 0 and closes it.
		if (progressNum <= 0) {
			progressNum = 0;
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Cleared so the next showProgress creates a new dialog on whatever activity is then
			// current.
			progressDialog = null;
		}
	}

	public static void setInputMethod(Activity context) {
		// peekDecorView returns null before the window's decor exists, and then there is no window
		// token to hide the keyboard from.
		View view = context.getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}



	public static void warnDeprecation(String deprecated, String replacement) {
	}

	public static void stopExitAppTimer(){
	      if(appExitTimer != null){
	          appExitTimer.cancel();
	          appExitTimer = null;
	      }
	      
	  }


    public static void updateApp(String type,String url){
        // DIALOG_NUM acts as a flag so only one update dialog is open at a time; both buttons
        // reset it to 0.
        if(ConstValue.DIALOG_NUM == 0) {
            ConstValue.DIALOG_NUM = 1;
            final CustomDialog customDialog = new CustomDialog(getCurrentActivity(), R.style.CustomerDialog);
            customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(getCurrentActivity()).inflate(R.layout.dialog_app_checkupdate, null);
            customDialog.setContentView(view);
            View titleDivider = view.findViewById(R.id.view2);
            TextView id_title = (TextView) view.findViewById(R.id.id_title);
            TextView tvContent = (TextView) view.findViewById(R.id.updateContents);
            Button okBut = (Button) view.findViewById(R.id.dialog_update_confirm);
            Button cancleBut = (Button) view.findViewById(R.id.dialog_update_cancle);

            titleDivider.setVisibility(View.GONE);
            id_title.setVisibility(View.GONE);
            tvContent.setText("APP版本需要更新");
            tvContent.setGravity(Gravity.CENTER);
            tvContent.setVisibility(View.VISIBLE);
            cancleBut.setVisibility(View.VISIBLE);
            cancleBut.setTextColor(getCurrentActivity().getResources().getColor(R.color.blue_circle_color));
            okBut.setText("确认");
            okBut.setTextColor(getCurrentActivity().getResources().getColor(R.color.blue_circle_color));

            okBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The confirm button only resets the flag and closes, the same as cancel.
                    ConstValue.DIALOG_NUM = 0;
                    customDialog.dismiss();

                }
            });
            cancleBut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConstValue.DIALOG_NUM = 0;
                    customDialog.dismiss();
                }
            });
            cancleBut.setText("取消");
            customDialog.show();
            // Not cancelable, so the flag can be reset only through one of the two buttons.
            customDialog.setCancelable(false);
        }
    }

}
