/*
 * An alarm record stored through the xUtils database annotations. Each field maps to a column in
 * the AlarmInfo table, and the class extends EntityBase. The alarm time of day is kept as separate
 * hour and minute ints, next to a sound path and name, an on/off flag, an interval, a type, a
 * remark and a Date. The report entries are stored as one comma-joined string. getReport and
 * setReport convert that string to and from a List of Integer, while getReports and setReports
 * read and write the raw column value.
 */
package com.sysalio.attendance.position.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AlarmInfo")
public class AlarmInfo extends EntityBase implements Serializable {
    @Column(name = "desc")
    private String desc;
    @Column(name = "hour")
    private int hour;
    @Column(name = "minute")
    private int minute;
    @Column(name = "music")
    private String music;
    @Column(name = "musicName")
    private String musicName;
    @Column(name = "isOpen")
    private boolean isOpen;
    @Column(name = "reports")
    private String reports;
    @Column(name = "interval")
    private int interval;
    @Column(name = "type")
    private int type;
    @Column(name = "remark")
    private String remark;
    @Column(name = "time")
    private Date time;

    public String getDesc() {
        return desc;
    }
    public int getHour() {
        return hour;
    }
    public int getInterval() {
        return interval;
    }
    public int getMinute() {
        return minute;
    }

    public String getMusic() {
        return music;
    }

    public String getMusicName() {
        return musicName;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Splits reports on commas and parses each part, so "1,3,5" gives [1, 3, 5]. Returns null, not
     * an empty list, when reports is null or empty. A part that is not a plain integer, such as "
     * 3" or the empty first part of ",3", throws NumberFormatException. A trailing comma is
     * dropped by split, so "1,3," gives [1, 3].
     */
    public List<Integer> getReport() {
        List<Integer> list = null;
        if (!TextUtils.isEmpty(reports)) {
            String[] ss = reports.split(",");
            list = new ArrayList<>();
            for (String s : ss) {
                list.add(Integer.parseInt(s));
            }

        }
        return list;
    }

    public String getReports() {
        return reports;
    }

    public Date getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
    public void setHour(int hour) {
        this.hour = hour;
    }
    public void setInterval(int interval) {
        this.interval = interval;
    }
    public void setMinute(int minute) {
        this.minute = minute;
    }
    public void setMusic(String music) {
        this.music = music;
    }
    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }
    /**
     * Writes each entry followed by a comma and then removes the last comma, so [1, 3, 5] becomes
     * "1,3,5". A null or empty list stores null, which getReport reads back as null. A null
     * element is written as "null", and getReport then fails to parse it.
     */
    public void setReport(List<Integer> list) {
        if (list == null || list.isEmpty()) {
            reports = null;
            return;
        }

        StringBuffer sb = new StringBuffer();
        for (Integer i : list) {
            sb.append(i).append(",");
        }
        // The buffer holds at least one entry and its comma here, because the empty-list case
        // returned above.
        sb.deleteCharAt(sb.length() - 1);
        reports = sb.toString();
    }
    public void setReports(String reports) {
        this.reports = reports;
    }
    public void setTime(Date time) {
        this.time = time;
    }
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints the raw reports string rather than the parsed list, and appends super.toString().
        return "AlarmInfo [desc=" + desc + ", hour=" + hour + ", minute="
                + minute + ", isOpen=" + isOpen + ", music=" + music
                + ", report=" + reports + ", interval=" + interval + ", type="
                + type + ", remark=" + remark + ", time=" + time
                + ", toString()=" + super.toString() + "]";
    }
}
