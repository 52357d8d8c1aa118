/*
 * Hand-builds flat string forms of maps: JSON objects with quoted string values, JSON-like objects
 * with Long keys, and key=value query strings, plus a parser for the flat JSON string format. An
 * empty or null map gives the literal text "null" in all three builders.
 */
package ren.common;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 字符转换
 */

public class ToStringUtils {
    /**
     * map转化json
     * @param map
     * @return
     */
    public static String simpleMapToJsonStr(Map<String,Object> map){
        // Every value is written as a JSON string, and backslashes and double quotes in values are
        // escaped. For example, a=1 and b=null give {"a":"1","b":""}, with keys in the map's
        // iteration order.
        String data_Str = null;
        if(map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            String temp = "{";
            for (String key :keys){
                String value = "";
                if(map.get(key) != null){
                    //引号和反斜杠转义，其余原样
                    value = map.get(key).toString().replace("\\", "\\\\").replace("\"", "\\\"");
                }
                temp += "\"" + key +"" +"\"" + ":" +"\"" + value +"\""+",";
            }
            //将最后一个逗号去除
            temp = temp.substring(0, temp.length() - 1)+"}";
            data_Str = temp;
        }else {
            data_Str="null";
        }
        return data_Str;
    }

    /**
     * map转化json
     * @param map
     * @return
     */
    public static String simpleMapLongToJsonStr(Map<Long,Integer> map){
        String data_Str = null;
        if(map != null && !map.isEmpty()) {
            Set<Long> keys = map.keySet();
            String temp = "{";
            for (Long key :keys){
                String value = "";
                if(map.get(key) != null){
                    value = map.get(key).toString();
                }
                // Keys and values are written unquoted. For example, 5L mapped to 2 gives {5:2},
                // and a null value gives {5:}.
                temp += key +"" +":" + value +","  ;
            }
            //将最后一个逗号去除
            temp = temp.substring(0, temp.length() - 1)+"}";
            data_Str = temp;
        }else {
            data_Str="null";
        }
        return data_Str;
    }

    /**
     * 将Map转换成 url拼装字符串
     * @param map
     * @return
     */
    public static String simpleMapToURLStr(Map<String,Object> map){
        String data_Str = null ;
        if(map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            String temp = "";
            for (String key : keys) {
                String value = "";
                if (map.get(key) != null) {
                    value = map.get(key).toString();
                }
                // Keys and values are joined without URL encoding. For example, a=1 and b=2 give
                // a=1&b=2 after the trailing '&' is cut.
                temp += key + "=" + value + "&" ;
            }
            //将最后一个&去除
            if (temp.length() > 1) {
                temp = temp.substring(0, temp.length() - 1);
            }
            data_Str = temp;

        }else{
            data_Str = "null";
        }
        return data_Str;
    }
    /**
     * json转Map
     * @param data
     * @return
     */
    public Map getData(String data){
        //去掉前两个字符和最后两个字符
        data=data.substring(2,(data.length()-2));
        //按照","符号分割
        String[] split = data.split("\\\",\\\"");
        //新建map
        Map datas=new HashMap();
        //遍历并将分割的数据放入map中
        for(int i=0;i<split.length;i++){
            // Input must look like {"k":"v",...}: two characters are cut from each end, the rest
            // is split on "," and each pair on ":". For example, {"a":"1","b":""} gives a=1 and
            // b="" because limit -1 keeps the empty last piece. A pair without ":" throws
            // ArrayIndexOutOfBoundsException.
            String[] inSplit = split[i].split("\\\":\\\"", -1);
            datas.put(inSplit[0], inSplit[1]);
        }
        return datas;
    }

}
