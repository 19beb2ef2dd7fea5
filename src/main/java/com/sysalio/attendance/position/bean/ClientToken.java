/*
 * A database row for one sign-in token, written and read by xUtils through the @Column names and
 * keyed by the id inherited from EntityBase; being Serializable, a whole token can travel in an
 * Intent extra or a Bundle.
 */
package com.sysalio.attendance.position.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.Date;

/**
 * OAuth token as the server returns it, stored by xUtils in table "ClientToken". code is the HTTP
 * status of the token request: 200 on success.
 */
@Table(name = "ClientToken")
public class ClientToken extends EntityBase implements Serializable {
    @Column(name = "access_token")
    private String access_token;
    @Column(name = "token_type")
    private String token_type;
    @Column(name = "expires_in")
    private long expires_in;
    @Column(name = "refresh_token")
    private String refresh_token;
    @Column(name = "employeeId")
    private String employeeId;
    @Column(name = "updateTime")
    private Date updateTime;
    @Column(name = "code")
    private int code;

    /**
     * Builds an empty token, as xUtils needs when it reads rows back from the table.
     */
    public ClientToken() {
    }

    /**
     * Builds a token that carries only a status, its strings null and expires_in 0, e.g. new
     * ClientToken(401) for a refused request.
     */
    public ClientToken(int code) {
        this.code = code;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
