/*
 * Orders screen with six tabs, each a fragment in one container, switched by showing one fragment
 * and hiding the rest. initBase finds or creates the six fragments, adds any that are missing and
 * lists them in a fixed order; an index in the fragments list is the tab index used everywhere
 * else. initView looks up the six tab rows, their labels and their underlines. Row clicks and the
 * "index" Intent extra both go through switchFragment, which needs fragmentManager from initBase
 * and the views from initView.
 */
package ren.activity.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bian.ninety.R;

import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

import ren.app.KAc;
import ren.common.LogTM;

public class SoAc extends KAc {
    RelativeLayout rlBack;

    RelativeLayout rl_so_01;
    RelativeLayout rl_so_02;
    RelativeLayout rl_so_03;
    RelativeLayout rl_so_04;
    RelativeLayout rl_so_05;
    RelativeLayout rl_so_06;

    TextView txt_so_01;
    TextView txt_so_02;
    TextView txt_so_03;
    TextView txt_so_04;
    TextView txt_so_05;
    TextView txt_so_06;

    TextView txt_so_line_01;
    TextView txt_so_line_02;
    TextView txt_so_line_03;
    TextView txt_so_line_04;
    TextView txt_so_line_05;
    TextView txt_so_line_06;

    /**
     * Each tag names one tab in the fragment manager, used both when adding the tab and when
     * finding it again after a recreate.
     */
    String tagA = "A";
    String tagB = "B";
    String tagC = "C";
    String tagD = "D";
    String tagE = "E";
    String tagF = "F";

    SoTab_1 tab01;
    SoTab_2 tab02;
    SoTab_3 tab03;
    SoTab_4 tab04;
    SoTab_5 tab05;
    SoTab_6 tab06;
    /**
     * Tabs in index order 0 to 5, filled by initBase; switchFragment and initMenuStyle use the
     * same numbering.
     */
    List<Fragment> fragments = new ArrayList<>();
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    //页面跳转处理返回
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //页面返回处理
        //requestCode标示请求的标示   resultCode表示有数据
        LogTM.I("soask", "有点数据返回:" + resultCode);
    }

    @Override
    protected void initBase() {
        setContentView(R.layout.ac_center_so);

        // After a recreate the restored tabs are taken back by tag; a fresh start finds none, so
        // the first call here creates all six tabs.
        tab01 = (SoTab_1) getSupportFragmentManager().findFragmentByTag(tagA);
        tab02 = (SoTab_2) getSupportFragmentManager().findFragmentByTag(tagB);
        tab03 = (SoTab_3) getSupportFragmentManager().findFragmentByTag(tagC);
        tab04 = (SoTab_4) getSupportFragmentManager().findFragmentByTag(tagD);
        tab05 = (SoTab_5) getSupportFragmentManager().findFragmentByTag(tagE);
        tab06 = (SoTab_6) getSupportFragmentManager().findFragmentByTag(tagF);
        if (tab01 == null) {
            tab01 = new SoTab_1();
        }
        if (tab02 == null) {
            tab02 = new SoTab_2();
        }
        if (tab03 == null) {
            tab03 = new SoTab_3();
        }
        if (tab04 == null) {
            tab04 = new SoTab_4();
        }
        if (tab05 == null) {
            tab05 = new SoTab_5();
        }
        if (tab06 == null) {
            tab06 = new SoTab_6();
        }

        fragments.add(tab01);
        fragments.add(tab02);
        fragments.add(tab03);
        fragments.add(tab04);
        fragments.add(tab05);
        fragments.add(tab06);


        fragmentManager = getSupportFragmentManager();
        // All six tabs go into one container in one transaction (restored ones are there already),
        // and all but the first are hidden. Switching tabs then only toggles visibility, so each
        // tab keeps its own view state.
        fragmentTransaction = fragmentManager.beginTransaction();
        // isAdded keeps a restored fragment from being added a second time under the same tag.
        if (!tab01.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab01, tagA);
        if (!tab02.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab02, tagB);
        if (!tab03.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab03, tagC);
        if (!tab04.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab04, tagD);
        if (!tab05.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab05, tagE);
        if (!tab06.isAdded()) fragmentTransaction.add(R.id.fragment_container, tab06, tagF);
        // Visibility is set for restored tabs as well, so the first tab shows until initData
        // selects the requested one.
        fragmentTransaction.show(tab01).hide(tab02).hide(tab03).hide(tab04).hide(tab05).hide(tab06);
        // Unlike commit, commitAllowingStateLoss does not throw if the activity's state has
        // already been saved.
        fragmentTransaction.commitAllowingStateLoss();

        ctx = this;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.rl_head_left);
        rl_so_01 = (RelativeLayout) findViewById(R.id.rl_so_01);
        rl_so_02 = (RelativeLayout) findViewById(R.id.rl_so_02);
        rl_so_03 = (RelativeLayout) findViewById(R.id.rl_so_03);
        rl_so_04 = (RelativeLayout) findViewById(R.id.rl_so_04);
        rl_so_05 = (RelativeLayout) findViewById(R.id.rl_so_05);
        rl_so_06 = (RelativeLayout) findViewById(R.id.rl_so_06);

        txt_so_01 = (TextView) findViewById(R.id.txt_so_01);
        txt_so_02 = (TextView) findViewById(R.id.txt_so_02);
        txt_so_03 = (TextView) findViewById(R.id.txt_so_03);
        txt_so_04 = (TextView) findViewById(R.id.txt_so_04);
        txt_so_05 = (TextView) findViewById(R.id.txt_so_05);
        txt_so_06 = (TextView) findViewById(R.id.txt_so_06);

        txt_so_line_01 = (TextView) findViewById(R.id.txt_so_line_01);
        txt_so_line_02 = (TextView) findViewById(R.id.txt_so_line_02);
        txt_so_line_03 = (TextView) findViewById(R.id.txt_so_line_03);
        txt_so_line_04 = (TextView) findViewById(R.id.txt_so_line_04);
        txt_so_line_05 = (TextView) findViewById(R.id.txt_so_line_05);
        txt_so_line_06 = (TextView) findViewById(R.id.txt_so_line_06);

    }

    @Override
    protected void initEvent() {
    }


    @Override
    protected void initListener() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rl_so_01.setOnClickListener(menuOnClick);
        rl_so_02.setOnClickListener(menuOnClick);
        rl_so_03.setOnClickListener(menuOnClick);
        rl_so_04.setOnClickListener(menuOnClick);
        rl_so_05.setOnClickListener(menuOnClick);
        rl_so_06.setOnClickListener(menuOnClick);
    }

    @Override
    protected void initData() {
        // With no "index" extra the first tab opens. The extra is used as given, so a value
        // outside 0 to 5 hides every tab and highlights none.
        int index = 0;
        if (getIntent().hasExtra("index")) {
            index = getIntent().getIntExtra("index", 0);
        }

        switchFragment(index);

    }

    @Override
    protected void initHead() {
        showHeadLeft(null, R.mipmap.ic_back2, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showHeadCenter("我的订单", null);

        //设置状态栏颜色
        StatusBarCompat.setStatusBarColor(this, getColor(R.color.white));
    }

    /**
     * Maps a clicked row to its tab index by comparing view ids; a view that matches no row is
     * ignored. It receives clicks only from rows it was attached to, so the rl_so fields are set
     * by the time it reads them.
     */
    View.OnClickListener menuOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == rl_so_01.getId()) {
                switchFragment(0);
            } else if (view.getId() == rl_so_02.getId()) {
                switchFragment(1);
            } else if (view.getId() == rl_so_03.getId()) {
                switchFragment(2);
            } else if (view.getId() == rl_so_04.getId()) {
                switchFragment(3);
            } else if (view.getId() == rl_so_05.getId()) {
                switchFragment(4);
            } else if (view.getId() == rl_so_06.getId()) {
                switchFragment(5);
            }
        }
    };

    /**
     * Resets all six labels to the assist colour and all underlines to GONE, then marks only the
     * chosen tab. For example, index 2 gives txt_so_03 the title colour and shows txt_so_line_03.
     */
    void initMenuStyle(int index) {
        int checkedColor = getColor(R.color.colorTextTitle);
        int unCheckedColor = getColor(R.color.colorTextAssist);
        txt_so_01.setTextColor(unCheckedColor);
        txt_so_02.setTextColor(unCheckedColor);
        txt_so_03.setTextColor(unCheckedColor);
        txt_so_04.setTextColor(unCheckedColor);
        txt_so_05.setTextColor(unCheckedColor);
        txt_so_06.setTextColor(unCheckedColor);

        txt_so_line_01.setVisibility(View.GONE);
        txt_so_line_02.setVisibility(View.GONE);
        txt_so_line_03.setVisibility(View.GONE);
        txt_so_line_04.setVisibility(View.GONE);
        txt_so_line_05.setVisibility(View.GONE);
        txt_so_line_06.setVisibility(View.GONE);

        if (index == 0) {
            txt_so_line_01.setVisibility(View.VISIBLE);
            txt_so_01.setTextColor(checkedColor);
        } else if (index == 1) {
            txt_so_line_02.setVisibility(View.VISIBLE);
            txt_so_02.setTextColor(checkedColor);
        } else if (index == 2) {
            txt_so_line_03.setVisibility(View.VISIBLE);
            txt_so_03.setTextColor(checkedColor);
        } else if (index == 3) {
            txt_so_line_04.setVisibility(View.VISIBLE);
            txt_so_04.setTextColor(checkedColor);
        } else if (index == 4) {
            txt_so_line_05.setVisibility(View.VISIBLE);
            txt_so_05.setTextColor(checkedColor);
        } else if (index == 5) {
            txt_so_line_06.setVisibility(View.VISIBLE);
            txt_so_06.setTextColor(checkedColor);
        }

    }

    public void switchFragment(int goIndex) {
        // Starts a new transaction for each switch; the one from initBase or from an earlier
        // switch has already been committed.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Example: goIndex 3 shows fragments.get(3), the SoTab_4 instance, and hides indexes 0, 1,
        // 2, 4 and 5 in one faded transition.
        for (int index = 0; index < fragments.size(); index++) {
            if (goIndex == index) {
                fragmentTransaction.show(fragments.get(goIndex));
            } else {
                fragmentTransaction.hide(fragments.get(index));
            }
        }
        initMenuStyle(goIndex);
        // The tab bar is restyled before the commit, so its colours change at once, while the
        // fragment change happens when the transaction executes.
        fragmentTransaction.commit();
    }
}
