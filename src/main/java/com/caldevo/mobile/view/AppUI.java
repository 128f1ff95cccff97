/*
 * Keeps one shared top-bar view and sets up its child views: the title text and icon, search and
 * cart buttons that open other screens, a message badge, and size changes. bindTopView must run
 * before any method that reads action_bar_top, because each of those calls findViewById on it
 * directly. The instance is process-wide, so a later bind replaces the bar for every caller.
 */
package com.caldevo.mobile.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.ActivitySearch;
import com.caldevo.mobile.activity.ActivityShoppingCart;

public class AppUI {

    private static AppUI mInstance = null;

    /**
     * Creates the instance on the first call; every later call returns that same object, so all
     * screens share the bar state.
     */
    public static AppUI getInstance() {
        if (mInstance == null) {
            mInstance = new AppUI();
        }
        return mInstance;
    }

    /**
     * Set by bindTopView and null until then; methods that look up children on it would throw a
     * NullPointerException before that call.
     */
    private View action_bar_top = null;

    private AppUI() {
    }

    public void bindTopView(View view) {
        this.action_bar_top = view;
    }

    /**
     * Returns the bound bar, or null when none has been bound; both branches give the field's
     * value.
     */
    public View getBarView() {
        if ( action_bar_top!=null){
            return action_bar_top;
        }
        return null;
    }

    /**
     * Visibility depends on the text. Empty text hides both the title and the icon. Text
     * containing the fixed marker shows both. Any other text shows the title alone. For example,
     * "" gives GONE and GONE. A null title throws at equals.
     */
    public void setTopTitle(String title) {
        TextView topTitle = (TextView) action_bar_top.findViewById(R.id.title_name);
        ImageView title_iv = (ImageView) action_bar_top
                .findViewById(R.id.title_iv);
        topTitle.setText(title);
        if (title.equals("")) {
            topTitle.setVisibility(View.GONE);
            title_iv.setVisibility(View.GONE);
        } else if (title.contains("汽配超市")) {
            topTitle.setVisibility(View.VISIBLE);
            title_iv.setVisibility(View.VISIBLE);
        } else {
            topTitle.setVisibility(View.VISIBLE);
            title_iv.setVisibility(View.GONE);
        }
        // Focus is requested only after the text and visibility are set.
        topTitle.setFocusable(true);
        topTitle.requestFocus();
    }

    public View getTopTextView(Activity activity) {
        return action_bar_top.findViewById(R.id.title_name);
    }

    public View getTopView(Activity activity) {
        return action_bar_top.findViewById(R.id.title_layout);

    }

    public View setLeftView(final Activity activity, int left, String name) {
        View btn_title_left = action_bar_top
                .findViewById(R.id.title_left_image);
        btn_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        return btn_title_left;
    }

    /**
     * visibility goes straight to setVisibility, so callers pass View.VISIBLE, INVISIBLE or GONE.
     * Each call replaces the click listener, which starts the search screen from the given
     * activity.
     */
    public View setSearchView(final Activity activity, int visibility) {
        RelativeLayout searchButton = (RelativeLayout) action_bar_top
                .findViewById(R.id.title_search_iv);
        searchButton.setVisibility(visibility);

        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ActivitySearch.class);
                activity.startActivity(intent);
            }
        });
        return searchButton;
    }

    public View setCartView(final Activity activity, String text) {

        RelativeLayout cartButton = (RelativeLayout) action_bar_top
                .findViewById(R.id.title_shopping_cart);
        // Looks up the same view as cartButton a second time; this is the value the method
        // returns.
        View cartView = action_bar_top
                .findViewById(R.id.title_shopping_cart);
        // A count text of exactly "0" hides the whole cart button; any other text, including "" or
        // "00", shows it. The text itself is not displayed here.
        if (text.equals("0")) {
            cartButton.setVisibility(View.GONE);
        } else {
            cartButton.setVisibility(View.VISIBLE);
        }

        cartButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, ActivityShoppingCart.class));
            }
        });
        return cartView;
    }

    public void setCartNum() {
        ImageView shopping_cart = (ImageView) action_bar_top
                .findViewById(R.id.shopping_cart_iv);
    }

    public View setMessageView(final Activity activity, String text) {

        ImageView messageIcon = (ImageView) action_bar_top
                .findViewById(R.id.message_iv);
        RelativeLayout messageButton = (RelativeLayout) action_bar_top
                .findViewById(R.id.title_message);

        // Unlike setCartView, "0" hides only the badge icon; the message button itself stays
        // visible.
        if (text.equals("0")) {
            messageIcon.setVisibility(View.GONE);
        } else {
            messageIcon.setVisibility(View.VISIBLE);
        }

        messageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        return messageButton;
    }

    /**
     * Writes the width and height, in pixels or ViewGroup.LayoutParams constants, into the view's
     * existing params. The view must already have params, otherwise getLayoutParams returns null
     * and this throws.
     */
    public void setView(View view, int width, int height) {
        ViewGroup.LayoutParams rl = view.getLayoutParams();
        rl.width = width;
        rl.height = height;
        view.setLayoutParams(rl);
    }
}
