/*
 * Shows the category grid: after inflating and binding the layout, the fragment requests the
 * category list over the network. On success it parses the data into CategoryMain objects and
 * hands them to a CategoryMainAdapter on the bound grid. initData is the hook that starts this
 * request, and the other init hooks are empty.
 */
package ren.activity.root;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.bian.ninety.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.HashMap;
import java.util.List;

import ren.adapter.CategoryMainAdapter;
import ren.app.KFm;
import ren.common.GsonUtil;
import ren.common.LogTM;
import ren.common.NetUtil;
import ren.common.StringUtils;
import ren.icallBack.INetCallBack;
import ren.model.CategoryMain;
import ren.model.JsonModel;
import ren.view.MyGridLineView;

public class MainTab_2 extends KFm {
    private View view;
    @BindView(R.id.mList_category) MyGridLineView mList_category;
    private CategoryMainAdapter mAdapter_category;
    private List<CategoryMain> mDatas_category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_main_tab_2, null);
        ctx = getActivity();
        // Fills mList_category from the layout; the field stays null until this runs.
        ButterKnife.bind(this, view);
        initBase();
        return view;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        doLoadCategory();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }


    // region 分类数据

    void doLoadCategory(){
        HashMap<String, Object> map = new HashMap<>();
        NetUtil ht = new NetUtil();
        String url = ht.spellUrl(ctx, false, R.string.json_root, R.string.json_category_cate, map);
        LogTM.L("soask","json_category_cate="+url);
        ht.setCallBack(new INetCallBack() {
            @Override
            public void postExec(JsonModel resultModel) {
                // Only result code 1000 counts as success; any other code shows the server's error
                // text.
                if(resultModel.getResultCode()==1000){
                    // When the data string is empty the previous list is kept, which is null on
                    // the first load, so the grid is left untouched.
                    if(!StringUtils.isEmpty(resultModel.getData().toString())) {
                        GsonUtil<CategoryMain> bs = new GsonUtil<CategoryMain>(CategoryMain.class);
                        mDatas_category = bs.analyzeObjects(resultModel.getData().toString());
                    }
                    // Each successful load builds a new adapter rather than refreshing the old
                    // one.
                    if(mDatas_category!=null) {
                        mAdapter_category = new CategoryMainAdapter(ctx, mDatas_category);
                        mList_category.setAdapter(mAdapter_category);
                    }
                }else{
                    MessageShow(resultModel.getError());
                }
            }

            @Override
            public void postError(JsonModel resultModel) {
                MessageShow(resultModel.getError());
                // Transport failures also dismiss the progress dialog, which the success path does
                // not do.
                dismissRoundProcessDialog();
            }
        });
        ht.TransferData_Get(ctx, url);
    }

    // endregion

}
