/*
 * Keeps Notice records in the app database behind a single lazily built instance. setToAppDB first
 * lists every Notice row. If the list is non-empty, it updates with the condition id=1. If the
 * list is null or empty, it saves the notice. Reads use an always-true condition ordered by id
 * descending. clearFromAppDB removes every Notice row.
 */
package ren.data;

import android.os.Handler;

import com.koxv.db.DbHelper;

import java.util.List;

import ren.model.Notice;

public class NoticeDM {
    private static NoticeDM   instance;
    private        Handler   handler;

    public static NoticeDM getInstanct(){
        if(null==instance){
            instance = new NoticeDM();
        }
        return instance;
    }

    private NoticeDM(){}

    public void setToAppDB(Notice notice){
        List<Notice> list= this.getListFromAppDB();
        // A null list and an empty list both take the save branch below.
        if(null!=list&&list.size()!=0){
            DbHelper.getInstance().update(notice,"id=1");
        }
        else{
            DbHelper.getInstance().save(notice);
        }
    }

    public Notice getDataFromAppDB(){
        List<Notice> list= DbHelper.getInstance().findList(Notice.class," 1=1 ","id desc");
        // Returns the row with the largest id, or null when the table holds no notices.
        return list.size()>0?list.get(0):null;
    }

    public List<Notice> getListFromAppDB(){
        return DbHelper.getInstance().findList(Notice.class," 1=1 ","id desc");
    }

    public void clearFromAppDB(){
        DbHelper.getInstance().deleteAll(Notice.class);
    }
}
