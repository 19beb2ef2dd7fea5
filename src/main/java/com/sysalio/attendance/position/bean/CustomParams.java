/*
 * An xUtils RequestParams built from a URI that also carries a public uploadFile field.
 */
package com.sysalio.attendance.position.bean;

import java.io.File;

import org.xutils.http.RequestParams;

public class CustomParams extends RequestParams {
    public File uploadFile;

    public CustomParams(String uri) {
        super(uri);
    }
}
