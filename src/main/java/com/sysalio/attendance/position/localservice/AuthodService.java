/*
 * Started service that keeps an OAuth token fresh by re-requesting it on a timer. A main-looper
 * Handler message with what 1 starts an AsyncTask that posts the application's AuthParam
 * credentials to the token endpoint. On success the task replaces the stored ClientToken,
 * broadcasts login state 1 and schedules the next refresh ten seconds before expiry. On failure it
 * broadcasts state 2 and retries after five seconds. onStartCommand triggers an immediate refresh,
 * and onDestroy stops the cycle.
 */
package com.sysalio.attendance.position.localservice;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.param.AuthParam;
import com.sysalio.attendance.position.util.Base64Utils;
import com.sysalio.attendance.position.util.JsonUtils;
import com.sysalio.attendance.position.util2.AppConstants;
import com.sysalio.attendance.position.util2.IntentKeys;

import java.io.IOException;
import java.util.Date;

import org.xutils.ex.DbException;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AuthodService extends Service {
    /**
     * Runs on the main thread, so scheduling and onPostExecute share one thread and never race on
     * refreshTask.
     */
    private Handler refreshHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message message) {
            if (message.what==1){
                refreshToken();
            }
        }
    };
    /**
     * Holds only the latest task so onDestroy can cancel it; a cancelled AsyncTask skips
     * onPostExecute and so does not reschedule.
     */
    private AsyncTask refreshTask;

    public AuthodService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(refreshHandler!=null){
            refreshHandler.removeMessages(1);
        }
        if(refreshTask!=null){
            refreshTask.cancel(false);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Dropping any pending refresh first keeps repeated starts from stacking timers.
        refreshHandler.removeMessages(1);
        refreshHandler.sendEmptyMessage(1);

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers in this process see it; state 1 means
     * a fresh token and 2 a failure.
     */
    private void broadcastLoginState(int state,ClientToken clientToken){
        Intent intent=new Intent(IntentKeys.ACTION_LOGIN_STATE);
        intent.putExtra(IntentKeys.EXTRA_TYPE,state);
        intent.putExtra(IntentKeys.EXTRA_DATA,clientToken);
        LocalBroadcastManager.getInstance(AuthodService.this).sendBroadcast(intent);
    }

    public void refreshToken(){
        refreshTask=new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The credentials are read on each refresh, so changes to the application's
                // AuthParam apply to the next request.
                AttendApplication application=(AttendApplication)getApplication();
                AuthParam authParam=application.getAuthParam();
              return requestToken(authParam);
            }

            @Override
            protected void onPostExecute(Object o) {
                 storeToken((ClientToken)o);
            }

            protected void storeToken(ClientToken token){
                long delayMillis=0;
                // Error tokens built from a status code are also treated as failure when their
                // expires_in is at most 10, as is a null result.
                if(token==null||token.getExpires_in()<=10L){
                    broadcastLoginState(2,token);
                    delayMillis=5000;
                }else{
                    token.setUpdateTime(new Date());
                    // Example: expires_in 3600 gives (3600-10)*1000 = 3,590,000 ms until the next
                    // refresh.
                    delayMillis=(token.getExpires_in()-10L)*1000L;//提前十秒钟读取
                    try {
                        // Deleting every row before saving keeps ApiClient's findFirst lookup
                        // pointed at this token.
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).delete(ClientToken.class);
                        x.getDb(AttendApplication.getInstance().getDaoConfig()).save(token);
                        broadcastLoginState(1,token);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }

                // Reached on every path, including a database failure that skips the state 1
                // broadcast, so the cycle keeps running until onDestroy.
                refreshHandler.sendEmptyMessageDelayed(1,delayMillis);
            }
        }.execute();
    }

    /**
     * Blocking POST; called from doInBackground. It returns a token coded 200 on success, the HTTP
     * status on HttpException, 500 on IOException, or null for other errors such as a JSON parse
     * failure.
     */
    public ClientToken requestToken(AuthParam authParam){
        RequestParams params=new RequestParams(getAuthUrl());
        params.setConnectTimeout(AppConstants.LONG_TIMEOUT_MS);
        // HTTP Basic credentials: clientId and clientSecret joined by ":" and Base64-encoded.
        params.addHeader("Authorization","Basic "+ Base64Utils.encode((authParam.getClientId() + ":" + authParam.getClientSecret()).getBytes()));
        params.addHeader("Content-Type","application/x-www-form-urlencoded");
        params.setBodyContent(buildTokenBody(authParam));

        try {
            String json=x.http().postSync(params,String.class);
            ClientToken clientToken= JsonUtils.fromJson(json, ClientToken.class);
            clientToken.setCode(200);
            return  clientToken;
        } catch (HttpException e) {
            e.printStackTrace();
            return new ClientToken(e.getCode());
        } catch (IOException e) {
            e.printStackTrace();
            return new ClientToken(500);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }

        return null;
    }

    /**
     * Token endpoint sits directly under the client service root, without ApiClient's "/api"
     * segment.
     */
    private String getAuthUrl(){
        AttendApplication application=(AttendApplication)getApplication();
        return application.getClientService()+"/OAuth/Token";
    }
    /**
     * Form body for the password-style grant; each value is encoded with Uri.encode, so a username
     * "a b" is sent as "a%20b".
     */
    public String buildTokenBody(AuthParam authParam){
        String format="grant_type=%s&username=%s&password=%s";
        return String.format(format,Uri.encode(authParam.getGrantType()),Uri.encode(authParam.getUserName()),Uri.encode(authParam.getPassword()));
    }
}
