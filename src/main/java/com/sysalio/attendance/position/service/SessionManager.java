/*
 * Process-wide singleton that needs init with a Context before login or logout, since both start
 * or stop AuthodService through it. login only starts the service; logout stops it first and then
 * deletes every ClientToken and CloudUser row, printing a DbException instead of throwing it.
 */
package com.sysalio.attendance.position.service;

import android.content.Context;
import android.content.Intent;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.response.CloudUser;
import com.sysalio.attendance.position.localservice.AuthodService;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The signed-in session: AuthodService asks for the token, keeps it fresh and broadcasts the login
 * state while it runs.
 */
public class SessionManager {
    private static SessionManager instance;
    private Context context;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void login() {
        context.startService(new Intent(context, AuthodService.class));
    }

    /**
     * Ends the session whole: the service stops and the stored token and user are deleted, so the
     * next sign-in stores its own.
     */
    public void logout() {
        // Stopping the service first ends its token refreshing before the stored token is deleted.
        context.stopService(new Intent(context, AuthodService.class));
        try {
            DbManager db = x.getDb(AttendApplication.getInstance().getDaoConfig());
            db.delete(ClientToken.class);
            db.delete(CloudUser.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
