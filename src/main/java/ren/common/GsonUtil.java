/*
 * Parses JSON strings into the element type given to the constructor using Gson, either as one
 * object or as a list from a JSON array.
 */
package ren.common;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON转换
 */

public class GsonUtil<T> {

    /**
     * The list is kept for the life of the instance, so each analyzeObjects call adds to earlier
     * results instead of starting empty.
     */
    List<T> lcs = new ArrayList<>();
    Type tClass;


    public GsonUtil(Class<T> classs) {
        tClass = classs;

    }

    /**
     * 获取JsonArray
     * @param JsonStr
     * @return
     */
    public List<T> analyzeObjects(String JsonStr) {

        try{
            Gson gson = new  Gson();
            JsonParser parser = new JsonParser();
            // The input must be a JSON array; Gson throws when it is not, and the exception is
            // rethrown to the caller.
            JsonArray Jarray = parser.parse(JsonStr).getAsJsonArray();

            for(JsonElement obj : Jarray )
            {
                T cse = gson.fromJson( obj , tClass);
                lcs.add(cse);
            }
        }
        catch (Exception e)
        {
            throw e;
        }
       return lcs;
    }

    /**
     * 获取指定实体Json
     * @param JsonStr
     * @return
     */
    public T analyzeObject(String JsonStr) {
        Gson gson = new  Gson();
        return gson.fromJson(JsonStr, tClass);
    }
}
