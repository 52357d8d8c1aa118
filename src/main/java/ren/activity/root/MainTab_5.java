/*
 * Tab fragment that only inflates fm_main_tab_5 and calls initBase; all four hooks are empty, so
 * it shows a static layout with no lookups, data or listeners.
 */
package ren.activity.root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bian.ninety.R;

import ren.app.KFm;

public class MainTab_5 extends KFm {
    private View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_main_tab_5,null);
        // ctx is set before initBase, matching the other tabs, though nothing here uses it.
        ctx = getActivity();
        initBase();
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
