package com.sysalio.attendance.position.service;

import android.content.Context;
import android.content.Intent;

import com.sysalio.attendance.position.localservice.AuthodService;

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

    public void logout() {
        context.stopService(new Intent(context, AuthodService.class));
    }
}
