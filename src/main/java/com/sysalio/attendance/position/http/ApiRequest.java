/*
 * Describes one call for ApiClient: ordered path segments joined with "/", query parameters, an
 * optional body serialized to JSON for POST, and whether a Bearer token must be attached, which
 * defaults to true.
 */
package com.sysalio.attendance.position.http;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiRequest {

    private boolean authRequired=true;
    /**
     * Created lazily by the add methods; null means no path after "/api".
     */
    private List<Object> segments;

    private Map<String,?> params;

    private Object body;

    public List<Object> getSegments() {
        return segments;
    }

    /**
     * Appends in call order; ApiClient writes segments in list order.
     */
    public void addSegment(Object segment){
        if(segments==null){
            segments=new ArrayList<>();
        }
        segments.add(segment);
    }
    /**
     * Splits on "/" and drops empty pieces, so "/Users//5/" adds "Users" and "5"; null or empty
     * input adds nothing.
     */
    public void addSegmentPath(String path){
        if (!TextUtils.isEmpty(path)){
            String [] fragments=path.split("/");
            if(segments==null){
                segments=new ArrayList<>();
            }
            for (String segment:fragments){
                if(!TextUtils.isEmpty(segment)){
                    segments.add(segment);
                }
            }
        }
    }
    /**
     * Keeps the given list itself, so later addSegment calls append to the caller's list.
     */
    public void setSegments(List<Object> segments) {
        this.segments = segments;
    }

    public void setParams(Map<String, ?> params) {
        this.params = params;
    }

    public void setAuthRequired(boolean authRequired) {
        this.authRequired = authRequired;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public boolean isAuthRequired() {
        return authRequired;
    }

    public Object getBody() {
        return body;
    }

    public Map<String,?> getParams() {
        return params;
    }
}
