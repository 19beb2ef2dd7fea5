/*
 * Wraps blocking xUtils HTTP calls against the application's client service and turns each JSON
 * reply into a caller-chosen result type. get, post and uploadFile all follow the same path: build
 * the URL from an ApiRequest, attach a Bearer header from the first stored ClientToken when the
 * request needs auth, send synchronously, then parse the body with JsonUtils. Failures do not
 * throw to the caller; they become a WSData-derived object whose code is the HTTP status or
 * WSDataState.RESULT_FAIL. The token row is read from the database on every call, so a token saved
 * by the refresh service is picked up on the next request.
 */
package com.sysalio.attendance.position.http;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sysalio.attendance.position.AttendApplication;
import com.sysalio.attendance.position.bean.ClientToken;
import com.sysalio.attendance.position.bean.manager.WSData;
import com.sysalio.attendance.position.bean.manager.WSDataState;
import com.sysalio.attendance.position.util.JsonUtils;
import com.sysalio.attendance.position.util2.AppConstants;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiClient {
    /**
     * Root address; buildFullUrl appends "/api" and the request's segments and query to it.
     */
    private String baseUrl;
    private final String prefix="";

    /**
     * Takes the root address from the application's client service setting, as AuthodService also
     * does for its token endpoint.
     */
    public ApiClient(){
        AttendApplication application= AttendApplication.getInstance();
        baseUrl=application.getClientService();
    }
    @Deprecated
    public ApiClient(Context context) {
        AttendApplication application= AttendApplication.getInstance();
        baseUrl=application.getClientService();
    }
    /**
     * Lets a caller target another server root; the same "/api" suffix is still added.
     */
    public ApiClient(String baseUrl){
        this.baseUrl=baseUrl;
    }
    /**
     * Performs a blocking GET, so it must run off the main thread; returnType must name a WSData
     * subclass for the error paths to build a result.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(ApiRequest request, TypeToken<T> returnType) {
        String url = buildUrl(request);
        RequestParams params=new RequestParams(url);
        String json=null;
        try {
            // The first ClientToken row is used; AuthodService deletes old rows before saving, so
            // at most one is expected.
            ClientToken clientToken= x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(ClientToken.class);
            // An auth-required request with no stored token returns RESULT_FAIL without touching
            // the network.
            if(request.isAuthRequired()&&clientToken==null)return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
            if(request.isAuthRequired()){
                params.addHeader("Authorization",String.format("Bearer %s", clientToken.getAccess_token()));
            }
            json = doGet(params);

            LogUtil.e("tag==WebLoadTemp==url=="+buildUrl(request));
            LogUtil.e("tag==WebLoadTemp==json=="+json);
            // A non-empty body is parsed straight into the requested type, whatever code the
            // server put in it.
            if (!json.matches("")) {
                return JsonUtils.fromJson(json, returnType);
            } else{
                buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,json);
                return null;
            }
        } catch (HttpException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), e.getCode(),"");
        } catch (IOException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        } catch (Throwable  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        }
    }
    /**
     * Shared GET setup: JSON content type, long connect timeout, and cache age 0 so each call
     * reaches the server.
     */
    private String doGet(RequestParams params) throws Throwable {
        params.addHeader("Content-Type", "application/json");
        params.setConnectTimeout(AppConstants.LONG_TIMEOUT_MS);
        params.setCacheMaxAge(0);

        return x.http().getSync(params, String.class);
    }

    /**
     * Same flow as get, but sends request.getBody() serialized as JSON in a blocking POST.
     */
    @SuppressWarnings("unchecked")
    public <T> T post(ApiRequest request, TypeToken<T> returnType) {
        String url = buildUrl(request);
        RequestParams params=new RequestParams(url);
        String json=null;
        try {
            ClientToken clientToken= x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(ClientToken.class);
            if(request.isAuthRequired()&&clientToken==null)return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
            if(request.isAuthRequired()){
                params.addHeader("Authorization",String.format("Bearer %s", clientToken.getAccess_token()));
            }
            json = doPost(params, request);
            LogUtil.e("tag==WebLoadTemp==url=="+buildUrl(request));
            LogUtil.e("tag==WebLoadTemp==json=="+json);
            if (!json.matches("")) {
                return JsonUtils.fromJson(json, returnType);
            } else{
                buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,json);
                return null;
            }

        } catch (HttpException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), e.getCode(),"");
        } catch (IOException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        } catch (Throwable  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        }
    }
    /**
     * The body is serialized here, after the auth header was set, so a serialization failure is
     * caught by post's Throwable branch.
     */
    private String doPost(RequestParams params,ApiRequest request) throws Throwable {
        params.addHeader("Content-Type", "application/json");
        String body = serializeRequest(request.getBody());
        params.setBodyContent(body);

        params.setConnectTimeout(AppConstants.LONG_TIMEOUT_MS);
        params.setCacheMaxAge(0);

        return x.http().postSync(params,String.class);
    }
    protected String buildFullUrl(String baseUrl, ApiRequest apiRequest) {
        StringBuffer urlBuffer=new StringBuffer();
        if(!TextUtils.isEmpty(baseUrl)&&apiRequest!=null){
            urlBuffer.append(baseUrl);
            urlBuffer.append("/api");
            // Segments are appended with String.valueOf-style concatenation and are not
            // URL-encoded, unlike query keys and values.
            if(apiRequest.getSegments()!=null&& !apiRequest.getSegments().isEmpty()){
                for(Object segment:apiRequest.getSegments()){
                    urlBuffer.append("/");
                    urlBuffer.append(segment);
                }
            }
            if(apiRequest.getParams()!=null&&!apiRequest.getParams().isEmpty()){
                // Query order follows the map's iteration order; with a HashMap, such as from
                // pageParams, that order is unspecified.
                Iterator<? extends Map.Entry<String, ?>> iterator=apiRequest.getParams().entrySet().iterator();
                urlBuffer.append("?");
                while (iterator.hasNext()){
                    Map.Entry<String, ?> param=iterator.next();
                    urlBuffer.append(Uri.encode(param.getKey())).append("=").append(Uri.encode(String.valueOf(param.getValue())));
                    urlBuffer.append("&");
                }
                // Removes the "&" left after the last pair; safe because the map was checked to be
                // non-empty.
                urlBuffer.deleteCharAt(urlBuffer.length()-1);
            }
        }
        return  urlBuffer.toString();
    }

    protected String buildUrl(ApiRequest request) {
        return buildFullUrl(baseUrl, request);
    }

    protected String serializeRequest(Object params) {
        String content=JsonUtils.toJson(params,false);
        LogUtil.e("tag==WebLoadTemp==request="+content);
        return content;
    }
    /**
     * Builds the failure object by reflection: raw class of type, no-arg constructor, then message
     * and code. Instantiation or access errors return null.
     */
    protected Object buildErrorResult(Type type, int errorCode, String message) {
        WSData baseResultInfo=null;
        try {
            // asSubclass throws if the raw type is not a WSData subclass, so every returnType used
            // here must extend WSData.
            baseResultInfo=TypeToken.get(type).getRawType()
                    .asSubclass(WSData.class).newInstance();
            baseResultInfo.setMessage(message);
            baseResultInfo.setCode(errorCode);
        } catch (InstantiationException  e) {
            e.printStackTrace();
        } catch (IllegalAccessException  e) {
            e.printStackTrace();
        }
        return baseResultInfo;
    }
    /**
     * Query map for paged endpoints; pass it to ApiRequest.setParams.
     */
    public Map<String,?> pageParams(int index,int count){
        Map<String,Object> params =new HashMap<>();
        params.put("pageIndex",index);
        params.put("pageSize",count);
        return params;
    }

    /**
     * Multipart POST sending an address field and one file; same auth, parse and error handling as
     * post.
     */
    @SuppressWarnings("unchecked")
    public <T> T uploadFile(ApiRequest request, TypeToken<T> returnType, String ... params) {
        String url = buildUrl(request);
        RequestParams requestParams=new RequestParams(url);
        String json=null;

        try {
            // params[1] is the Address value and params[2] a file path; fewer than three values
            // throw inside the try and yield RESULT_FAIL.
            requestParams.addBodyParameter("Address" ,params[1]);
            requestParams.addBodyParameter("file", new File(params[2]));
            requestParams.setMultipart(true);

            ClientToken clientToken= x.getDb(AttendApplication.getInstance().getDaoConfig()).findFirst(ClientToken.class);
            if(request.isAuthRequired()&&clientToken==null)return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
            if(request.isAuthRequired()){
                requestParams.addHeader("Authorization",String.format("Bearer %s", clientToken.getAccess_token()));
            }
            // Sets an image content type header on the multipart request.
            requestParams.addHeader("Content-Type", "image/jpeg");
            requestParams.setConnectTimeout(AppConstants.LONG_TIMEOUT_MS);
            requestParams.setCacheMaxAge(0);

            json = x.http().postSync(requestParams, String.class);
            LogUtil.e("tag==WebLoadTemp==url=="+buildUrl(request));
            LogUtil.e("tag==WebLoadTemp==json=="+json);
            if (!json.matches("")) {
                return JsonUtils.fromJson(json, returnType);
            } else{
                buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,json);
                return null;
            }

        } catch (HttpException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), e.getCode(),"");
        } catch (IOException  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        } catch (Throwable  e) {
            e.printStackTrace();
            return (T) buildErrorResult(returnType.getType(), WSDataState.RESULT_FAIL,"");
        }
    }
}
