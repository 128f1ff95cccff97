/*
 * Password entry view that inflates password_input and shows the length of the text in the
 * pwd_edit EditText on six TextViews, one asterisk per character. On every edit the TextWatcher
 * records the new length and setPwdView redraws the boxes from it. When the length reaches exactly
 * six, setPwd stores the text and passes it to the GetPwdListener. Every constructor casts the
 * Context to Activity, so an Activity context is required.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.R;

public class PassWordEdit extends RelativeLayout {
    private TextView pwd01, pwd02, pwd03, pwd04, pwd05, pwd06;
    private EditText pwdEdit;
    private Context context;
    /**
     * Holds the text only once six characters have been entered; until then it is empty.
     */
    private String pwd = "";
    /**
     * Current character count of pwdEdit, written before setPwdView reads it.
     */
    private int textLength = 0;
    private GetPwdListener listener;

    public PassWordEdit(Context context) {
        super(context);
        initView((Activity) context);
    }

    public PassWordEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView((Activity) context);
    }

    public PassWordEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView((Activity) context);
    }

    public interface GetPwdListener {
        void getPwd(String pwd);
    }

    /**
     * set监听
     */
    public void setOnGetPwdListener(GetPwdListener listener) {
        this.listener = listener;
    }

    private void initView(Activity context) {
        this.context = context;

        View layout = LayoutInflater.from(context).inflate(R.layout.password_input, this);
        pwdEdit = (EditText) layout.findViewById(R.id.pwd_edit);
        // This runs before any text exists, so textLength is 0 and the cursor goes to the start.
        pwdEdit.setSelection(textLength);

        pwd01 = (TextView) layout.findViewById(R.id.pwd01);
        pwd02 = (TextView) layout.findViewById(R.id.pwd02);
        pwd03 = (TextView) layout.findViewById(R.id.pwd03);
        pwd04 = (TextView) layout.findViewById(R.id.pwd04);
        pwd05 = (TextView) layout.findViewById(R.id.pwd05);
        pwd06 = (TextView) layout.findViewById(R.id.pwd06);

        pwdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged fires after every edit, deletions included, so removing a
                // character redraws one asterisk fewer.
                textLength = s.length();
                setPwdView(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置 输入6位密码之前
     */
    private void setPwdView(String s) {
        // A length above six matches no case, so the boxes keep six asterisks and the listener is
        // not called again. For example, typing a seventh character changes nothing visible.
        switch (textLength) {
            case 0:
                pwd01.setText("");
                pwd02.setText("");
                pwd03.setText("");
                pwd04.setText("");
                pwd05.setText("");
                pwd06.setText("");
                break;
            case 1:
                pwd01.setText("*");
                pwd02.setText("");
                pwd03.setText("");
                pwd04.setText("");
                pwd05.setText("");
                pwd06.setText("");
                break;
            case 2:
                pwd01.setText("*");
                pwd02.setText("*");
                pwd03.setText("");
                pwd04.setText("");
                pwd05.setText("");
                pwd06.setText("");
                break;
            case 3:
                pwd01.setText("*");
                pwd02.setText("*");
                pwd03.setText("*");
                pwd04.setText("");
                pwd05.setText("");
                pwd06.setText("");
                break;
            case 4:
                pwd01.setText("*");
                pwd02.setText("*");
                pwd03.setText("*");
                pwd04.setText("*");
                pwd05.setText("");
                pwd06.setText("");
                break;
            case 5:
                pwd01.setText("*");
                pwd02.setText("*");
                pwd03.setText("*");
                pwd04.setText("*");
                pwd05.setText("*");
                pwd06.setText("");
                break;
            case 6:
                pwd01.setText("*");
                pwd02.setText("*");
                pwd03.setText("*");
                pwd04.setText("*");
                pwd05.setText("*");
                pwd06.setText("*");
                // The listener fires each time the length reaches six, so deleting one character
                // and typing it again reports the password a second time.
                setPwd(s);
                break;
        }
    }

    /**
     * 输入6位密码之后
     */
    private void setPwd(String s) {
        pwd = s;
        if (null != listener) {
            // The listener may be null, in which case the value is only kept in pwd.
            listener.getPwd(s);
        }
    }

    public View getView(){
        // Returns the inner EditText, not this layout.
        return pwdEdit;
    }
}
