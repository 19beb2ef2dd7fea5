/*
 * A serializable attendance picture entry that pairs a remote FileUrl with a localUrl, plus an Id,
 * a Description and a drawable resource id. resId starts as the camera icon for every instance,
 * whichever constructor is used, and stays that way until setResId replaces it.
 */
package com.sysalio.attendance.position.bean;

import com.sysalio.attendance.position.R;

import java.io.Serializable;

public class AttPicValue implements Serializable{
    private String Description;
    private String FileUrl;
    private String Id;
    private String localUrl;
    private int resId= R.mipmap.icon_camera;

    public AttPicValue() {
    }

    /**
     * Sets only the two URLs. Id and Description stay null, and resId keeps the camera icon from
     * the field initializer.
     */
    public AttPicValue(String fileUrl, String localUrl) {
        FileUrl = fileUrl;
        this.localUrl = localUrl;
    }

    public String getDescription() {
        return Description;
    }

    public String getFileUrl() {
        return FileUrl;
    }

    public String getId() {
        return Id;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getResId() {
        return resId;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setFileUrl(String fileUrl) {
        FileUrl = fileUrl;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
