/*
 * Shows the ac_search2 layout as a bare screen whose only behaviour is a back control that closes
 * it. initView must run before initListener, since the click handler is set on rlBack, which
 * initView assigns.
 */
package ren.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import app.bian.ninety.R;

import ren.app.KAc;
import ren.common.LogTM;

public class Search1Ac extends KAc {
    @Override
    protected void initBase() {
        setContentView(R.layout.ac_search2);
        ctx = this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.rl_head_left);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    RelativeLayout rlBack;

    @Override
    protected void initData() {

    }

    @Override
    protected void initHead() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is logged; the returned Intent is ignored.
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

}
