/*
 * Base for fragments that place their own layout inside a shared frame. When bindView receives the
 * root view, it inflates getContentLayoutId() into the R.id.main_frame container. It then takes
 * the application-wide image loader and builds display options that show R.mipmap.icon for an
 * empty or failed URI. Last it calls initBindView, the hook that subclasses override to find their
 * own views.
 */
package com.caldevo.mobile.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caldevo.mobile.R;
import com.caldevo.mobile.activity.MyApplication;
import com.caldevo.mobile.net.AsyncHttpCallBack;

public abstract class BaseFragment extends AddFragment implements AsyncHttpCallBack {

    protected View mRootView;

    @Override
    public abstract int getContentLayoutId();

    public DisplayImageOptions options;
    public ImageLoader imageLoader;

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void bindView(View mRootView) {
        this.mRootView = mRootView;
        FrameLayout frameLayout = (FrameLayout) this.mRootView.findViewById(R.id.main_frame);
        LayoutInflater.from(getActivity()).inflate(getContentLayoutId(), frameLayout);
        imageLoader = MyApplication.imageLoader;
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.icon).showImageOnFail(R.mipmap.icon)
                .cacheInMemory().cacheOnDisc().build();
        initBindView(mRootView);
    }

    public void initBindView(View vRoot) {

    }
}
