/*
 * Result envelope carrying a code, message, error text, a main payload, two reserve payloads and
 * pager data. It is filled either through setters or by convert2Obj, which copies keys from an
 * org.json JSONObject.
 */
package ren.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果集实体
 */
public class JsonModel {
	
	private Integer resultCode;
	private String message;
	private String error;
	
	private Object data;
	private Object dataReserve1;
	private Object dataReserve2;
	private Object pager;

	public JsonModel() {
		
	}
	public Integer getResultCode() {
		return resultCode;
	}
	public void setResultCode(Integer resultCode) {
		this.resultCode = resultCode;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	public Object getData() {
		// A null payload reads as an empty string, so callers and serializers see "" instead of
		// null.
		return data == null ? "" : data;
	}
	public void setData(Object data) {
		this.data = data;
	}
	public Object getDataReserve1() {
		return dataReserve1;
	}
	public void setDataReserve1(Object dataReserve1) {
		this.dataReserve1 = dataReserve1;
	}
	public Object getDataReserve2() {
		return dataReserve2;
	}
	public void setDataReserve2(Object dataReserve2) {
		this.dataReserve2 = dataReserve2;
	}
	
	public Object getPager() {
		return pager;
	}
	public void setPager(Object pager) {
		this.pager = pager;
	}
	/**
	 * A key is copied only when it is present and not JSON null, so absent keys leave the field
	 * unchanged. getInt throws JSONException if resultCode is not numeric. Payloads keep org.json
	 * types such as JSONObject or JSONArray.
	 */
	public void convert2Obj(JSONObject result) throws JSONException {
		if (result.isNull("resultCode")==false) {
			setResultCode(result.getInt("resultCode"));
		}
		if (result.isNull("message")==false) {
			setMessage(result.getString("message"));
		}
		if (result.isNull("error")==false) {
			setError(result.getString("error"));
		}
		if (result.isNull("data")==false) {
			setData(result.get("data"));
		}
		if (result.isNull("dataReserve1")==false) {
			setDataReserve1(result.get("dataReserve1"));
		}
		if (result.isNull("dataReserve2")==false) {
			setDataReserve2(result.get("dataReserve2"));
		}
		if (result.isNull("pager")==false) {
			setPager(result.get("pager"));
		}
	}
}
