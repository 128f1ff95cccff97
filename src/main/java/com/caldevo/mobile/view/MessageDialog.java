/*
 * Builds a no-title dialog from message_dialog in the constructor and routes both buttons to this
 * dialog's onClick. setTextData fills the title, content and button labels. onCreate widens the
 * window to CommonUtils.getWidth of the context. The DialogButton passed in must be non-null,
 * because a confirm tap calls it directly.
 */
package com.caldevo.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.utils.CommonUtils;

/**
 * Dialog with a title, optional content and two buttons. Cancel dismisses it, but confirm only
 * calls DialogButton.onConfirm and leaves dismissing to the callback.
 */
public class MessageDialog extends Dialog implements android.view.View.OnClickListener {
    private TextView id_title;
    private TextView id_content;
    private Button id_cancelBut;
    private Button id_determineBut;

    private View contentView;
    private Context mContext;
    private DialogButton mDialogButton;

    public interface DialogButton {
        //删除按钮
        void onConfirm();
    }


    /**
     * 解析布局文件，获取控件，设置默认参数
     */
    public MessageDialog(Context context, DialogButton mButton) {
        super(context);
        mContext = context;
        mDialogButton = mButton;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.message_dialog, null);
        id_title = (TextView) contentView.findViewById(R.id.id_title);
        id_content = (TextView) contentView.findViewById(R.id.id_content);
        id_cancelBut = (Button) contentView.findViewById(R.id.id_cancelBut);
        id_determineBut = (Button) contentView.findViewById(R.id.id_determineBut);

        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);

        id_cancelBut.setOnClickListener(this);
        id_determineBut.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取Dialog布局
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // onCreate runs once, on the first show, so the width is applied once and then kept for
        // later shows of the same dialog.
        p.width = CommonUtils.getWidth(mContext);
        getWindow().setAttributes(p);     //设置生效
    }

    /**
     * 设置标题
     *
     * @param title         标题
     * @param content       内容
     * @param cancelBut     取消按钮
     * @param determineBut  确定按钮
     */
    public void setTextData(String title, String content, String cancelBut, String determineBut) {
        id_title.setText(title);
        // content must be non-null, and an empty string hides the content view. Nothing here makes
        // that view visible again, so a later call with non-empty content still leaves it hidden.
        if(content.equals("")){
            id_content.setVisibility(View.GONE);
        }else{
            id_content.setText(content);
        }
        id_cancelBut.setText(cancelBut);
        id_determineBut.setText(determineBut);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id. Only the two buttons registered in the constructor send clicks
        // here.
        switch (view.getId()) {
            case R.id.id_cancelBut:
                dismiss();
                break;
            case R.id.id_determineBut:
                mDialogButton.onConfirm();
                break;
        }
    }
}
