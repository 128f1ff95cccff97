/*
 * Process-wide singleton that holds at most one Dialog and the view inflated into it. Callers run
 * showPopupDialog to create or reuse the Dialog and set a layout, then setDlgParams to size, place
 * and animate the window, then showDlg. dismiss closes the dialog and drops it, so the next
 * showPopupDialog creates a new one. setDlgParams and getLayoutView depend on an earlier
 * showPopupDialog, because popupDialog and layoutView start as null.
 */
package com.caldevo.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class MyPopupDialog {
    private Dialog popupDialog = null;
    private View layoutView;
    private static MyPopupDialog myPopupDialog;
    private MyPopupDialog() {
        super();

    }

    public static interface PopupDlgLintener {
        //确定按钮
        void confirmDlg(View view);
        //取消按钮
        void cancleDlg(View view);

    }
    public void setOnPopupDlgLintener(PopupDlgLintener listener) {

    }

    /**
     * Lazy creation without synchronisation, so calls are expected on a single thread, the UI
     * thread.
     */
    public static MyPopupDialog getInstance(){
        if (myPopupDialog == null) {
            myPopupDialog = new MyPopupDialog();
        }
        return myPopupDialog;
    }
    public void showPopupDialog(Context context,int layoutID,int styleID){
        // A Dialog still showing keeps its original context and style, and only its content view is
        // replaced. One closed by Back or an outside touch is replaced by a new one on this context.
        if (popupDialog == null || !popupDialog.isShowing()) {
            popupDialog=new Dialog(context, styleID);
        }
        layoutView= LayoutInflater.from(context).inflate(layoutID, null);
        popupDialog.setContentView(layoutView);
    }
    public View getLayoutView(){
        return layoutView;
    }
    public void setDlgParams(int animations,int width,int height,int gravity){
        popupDialog.getWindow().setWindowAnimations(animations);
        WindowManager.LayoutParams wmlp = popupDialog.getWindow().getAttributes();
        wmlp.width = width;
        wmlp.height = height;
        wmlp.gravity =gravity;
        popupDialog.getWindow().setAttributes(wmlp);
    }
    public void showDlg(){
        if (popupDialog != null && !popupDialog.isShowing()) {
            popupDialog.show();
        }
    }
    public void dismiss(){
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            // Clearing the field makes the next showPopupDialog build a new Dialog, and leaves
            // setDlgParams with no dialog until then.
            popupDialog = null;

        }
    }
}
