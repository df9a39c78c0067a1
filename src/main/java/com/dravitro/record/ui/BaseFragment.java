package com.dravitro.record.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dravitro.record.step.utils.SharedPreferencesUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab pages: inflates the layout, binds the views, then runs initData and
 * initListener. The bindings live until onDetach, so subclasses can still use their views in
 * onDestroy.
 */
public abstract class BaseFragment extends Fragment {
    protected SharedPreferencesUtils sp;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sp = SharedPreferencesUtils.getInstance(getActivity());
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initData(savedInstanceState);
        initListener();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
    }
}
