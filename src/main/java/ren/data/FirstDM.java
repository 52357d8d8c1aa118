/*
 * Stores and reads First records in the app database through one lazily created shared instance
 * that getInstanct returns. setToAppDB reads the whole table first. If any row exists, it updates
 * with the condition id=1. Otherwise it saves the record as new. getDataFromAppDB and
 * getListFromAppDB use the same all-rows query sorted by id descending. clearFromAppDB deletes
 * every First row.
 */
package ren.data;

import android.os.Handler;

import com.koxv.db.DbHelper;

import java.util.List;

import ren.model.First;

public class FirstDM {
    private static FirstDM   instance;
    private        Handler   handler;

    public static FirstDM getInstanct(){
        if(null==instance){
            instance = new FirstDM();
        }
        return instance;
    }

    private FirstDM(){}

    public void setToAppDB(First first){
        List<First> list= this.getListFromAppDB();
        if(null!=list&&list.size()!=0){
            // With rows present, the write goes to the row matching id=1 and adds no new row.
            DbHelper.getInstance().update(first,"id=1");
        }
        else{
            DbHelper.getInstance().save(first);
        }
    }

    public First getDataFromAppDB(){
        List<First> list= DbHelper.getInstance().findList(First.class," 1=1 ","id desc");
        // The query is sorted by id descending, so the first element has the highest id. An empty
        // list gives null.
        return list.size()>0?list.get(0):null;
    }

    public List<First> getListFromAppDB(){
        return DbHelper.getInstance().findList(First.class," 1=1 ","id desc");
    }

    public void clearFromAppDB(){
        DbHelper.getInstance().deleteAll(First.class);
    }
}
