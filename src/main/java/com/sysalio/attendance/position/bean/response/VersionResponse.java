/*
 * Describes a version check result and maps it to the xUtils table VersionResponse, with columns
 * for install and upload URLs, an update flag, an update log and the version string. It extends
 * EntityBase, and DataStore.checkVersion returns it when the reply passes checkResult.
 */
package com.sysalio.attendance.position.bean.response;

import com.sysalio.attendance.position.bean.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VersionResponse")
public class VersionResponse extends EntityBase{

    @Column(name = "InstallUrl")
    public String InstallUrl;
    /**
     * NeedUpdate is an int flag that reads as 0 when absent; this class does not define what its
     * non-zero values mean.
     */
    @Column(name = "NeedUpdate")
    public int NeedUpdate;
    @Column(name = "UpdateLog")
    public String UpdateLog;
    @Column(name = "UploadUrl")
    public String UploadUrl;
    @Column(name = "Version")
    public String Version;

    public VersionResponse() {

    }

    public String getInstallUrl() {
        return InstallUrl;
    }

    public int getNeedUpdate() {
        return NeedUpdate;
    }

    public String getUpdateLog() {
        return UpdateLog;
    }

    public String getUploadUrl() {
        return UploadUrl;
    }

    public String getVersion() {
        return Version;
    }

    public void setInstallUrl(String InstallUrl) {
        this.InstallUrl = InstallUrl;
    }

    public void setNeedUpdate(int NeedUpdate) {
        this.NeedUpdate = NeedUpdate;
    }

    public void setUpdateLog(String UpdateLog) {
        this.UpdateLog = UpdateLog;
    }

    public void setUploadUrl(String UploadUrl) {
        this.UploadUrl = UploadUrl;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

}
