/*
 * Holds app-wide setup for the process. onCreate reads client credentials from manifest meta-data,
 * initialises the xUtils framework, builds the shared database config and installs the crash
 * handler. Other classes reach it through the static getInstance, which returns null until
 * onCreate has assigned it. The web-service address and image options are built lazily on first
 * request. reloadConfig drops the cached address and reads the credentials again.
 */
package com.sysalio.attendance.position;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sysalio.attendance.position.bean.param.AuthParam;
import com.sysalio.attendance.position.service.SessionManager;
import com.sysalio.attendance.position.util.Base64Utils;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class AttendApplication extends Application {

    private ImageOptions imageOptions;
    //公用的类应该在onCreate()中初使化
    private static AttendApplication instance;
    /**
     * Stays null when the package lookup fails or the manifest has no meta-data block, so callers
     * of getAuthParam must handle null.
     */
    private AuthParam authParam;
    private String clientService; //服务web服务地址
    private DbManager.DaoConfig daoConfig;

    public static AttendApplication getInstance() {
        return instance;
    }

    protected void initAuthParam(){
        ApplicationInfo appInfo;
        try {
             appInfo = this.getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appInfo = null;
        }

        if(appInfo!=null && appInfo.metaData!=null) {
            authParam = new AuthParam();
            // Both values are stored Base64-encoded in the manifest. A missing key falls back to
            // empty input for the decoder rather than throwing.
            String clientId = appInfo.metaData.getString("com.sysalio.attendance.position.client.id", "");
            authParam.setClientId(new String(Base64Utils.decode(clientId)));
            String clientSecret = appInfo.metaData.getString("com.sysalio.attendance.position.client.secret", "");
            authParam.setClientSecret(new String(Base64Utils.decode(clientSecret)));
            authParam.setGrantType("password");
        }
        // Runs whether or not credentials were found, so the session manager is set up even
        // without meta-data.
        SessionManager.getInstance().init(getApplicationContext());
    }

    public AuthParam getAuthParam() {
        return authParam;
    }

    public String getClientService() {
        // An empty value as well as null triggers a read of the string resource. reloadConfig
        // clears the field, so the next call reads the resource again.
        if(TextUtils.isEmpty(clientService)){
            clientService = getString(R.string.clientService);
        }
        return clientService;
    }

    public void reloadConfig() {
        clientService = null;
        initAuthParam();
    }

    public DbManager.DaoConfig getDaoConfig(){
        return daoConfig;
    }

    /**
     * Builds the config once and returns the same instance afterwards. getDaoConfig returns null
     * until this has run, and onCreate makes that first call.
     */
    public DbManager.DaoConfig initDaoConfig() {
        if(daoConfig == null) {
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("com.sysalio.attendance.position")
                    .setDbVersion(1)
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                            // The listener only logs and makes no schema changes of its own.
                            LogUtil.e("数据库版本更新了！");
                        }
                    });
        }
        return daoConfig;
    }

    public ImageOptions getImageOptions() {
        if(imageOptions==null){
            imageOptions = new ImageOptions.Builder().setIgnoreGif(false).build();//不忽略gif图片
        }
        return imageOptions;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initAuthParam();
        //公用的类应该在onCreate()中初使化
        instance = this;

        // x.Ext.init must run before any x.getDb or x.view call, such as the view injection in
        // BaseActivity.
        x.Ext.init(this);
        x.Ext.setDebug(false); // 关闭debug日志

        initDaoConfig();

        // Installed last, so a crash during the earlier setup steps still goes to the previous
        // default handler.
        CrashHandler.getInstance().init(getApplicationContext());
    }
}
