/*
 * Persists the User record in the app database through a lazily created singleton. setToAppDB
 * checks for existing rows and then either updates with the condition id=1 or saves a fresh
 * record. getDataFromAppDB returns the highest-id user or null. clearFromAppDB empties the User
 * table and then calls KApp's login-user clearing.
 */
package ren.data;

import android.os.Handler;

import com.koxv.db.DbHelper;

import java.util.List;

import ren.app.KApp;
import ren.model.User;

public class UserDM {
    private static UserDM     instance;
    private        Handler    handler;

    public static UserDM getInstanct(){
        if(null==instance){
            instance = new UserDM();
        }
        return instance;
    }

    private UserDM(){}

    public void setToAppDB(User user){
        List<User> list= this.getListFromAppDB();
        if(null!=list&&list.size()!=0){
            // Any existing row, whatever its id, sends the write to the id=1 update instead of a
            // save.
            DbHelper.getInstance().update(user,"id=1");
        }
        else{
            DbHelper.getInstance().save(user);
        }
    }

    public User getDataFromAppDB(){
        List<User> list= DbHelper.getInstance().findList(User.class," 1=1 ","id desc");
        return list.size()>0?list.get(0):null;
    }

    public List<User> getListFromAppDB(){
        return DbHelper.getInstance().findList(User.class," 1=1 ","id desc");
    }

    public void clearFromAppDB(){
        DbHelper.getInstance().deleteAll(User.class);
        // This runs after the delete, so one call to clearFromAppDB also reaches
        // KApp.clearLoginUser.
        KApp.clearLoginUser();
    }


}
