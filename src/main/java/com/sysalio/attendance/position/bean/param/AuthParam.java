/*
 * Plain holder of the five values a token request needs, each null until its setter runs and read
 * back through the getters.
 */
package com.sysalio.attendance.position.bean.param;

/**
 * OAuth password grant: the client from the manifest and the user's account.
 */
public class AuthParam {
    private String clientId;
    private String clientSecret;
    /**
     * In the OAuth 2 password grant this is the string "password".
     */
    private String grantType;
    /**
     * Together with password, names the account whose token is asked for.
     */
    private String userName;
    private String password;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
