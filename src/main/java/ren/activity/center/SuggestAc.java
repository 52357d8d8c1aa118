/*
 * Shows a screen with a fixed layout and a titled header. Its back button finishes the activity,
 * and the status bar is coloured white. The view, listener, data and event hooks are left empty.
 */
package ren.activity.center;

import android.os.Bundle;
import android.view.View;

import app.bian.ninety.R;

import com.githang.statusbar.StatusBarCompat;

import ren.app.KAc;

public class SuggestAc extends KAc
{
    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_suggest);
        ctx = this;
    }

    @Override
    protected void initHead() {
        showHeadCenter("意见反馈", null);
        // The left header button has no text and only ends this activity when tapped.
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
