package ren.icallBack;

import ren.model.JsonModel;

/**
 * describe：请求回调接口
 */

public interface INetCallBack {
    /** 用于数据正确的回调
     * @param jsonModel   正确的返回信息 JsonModel
     */
    void postExec(JsonModel jsonModel);
    /** 用于错误的回调
     * @param errorModel  错误信息 JsonModel
     */
    void postError(JsonModel errorModel);
}
