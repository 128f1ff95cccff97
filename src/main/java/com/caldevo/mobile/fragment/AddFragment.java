package com.caldevo.mobile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caldevo.mobile.R;

import de.greenrobot.event.EventBus;

/**
 * Root of all fragments. Inflates fragment_root (a FrameLayout main_frame for the content), hands it
 * to bindView, then subscribes to EventBus; unsubscribes when the view is destroyed.
 */
public abstract class AddFragment extends Fragment {

    public abstract int getContentLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_root, container, false);
        bindView(root);
        // Registered after bindView, as in AddActivity, so no event arrives before the views exist.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    public void bindView(View root) {

    }

    /**
     * EventBus 2 refuses to register a subscriber that has no onEvent method; this empty catch-all
     * lets every subclass register.
     */
    public void onEvent(Object event) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
