/*
 * Sends one asynchronous GET through the xUtils http module to a fixed address. The body, cast to
 * String, goes to an empty handler, and the error, cancel and finish callbacks do nothing.
 */
package com.sysalio.attendance.position.demo;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BaiduRequester {

    public void requestBaidu(){
        RequestParams params = new RequestParams("http://www.baidu.com");
        // get returns at once, and the callbacks run later, after requestBaidu has already
        // returned.
        x.http().get(params, new Callback.CommonCallback() {
            @Override
            public void onSuccess(Object o) {
                // If the delivered result is not a String, this cast throws ClassCastException.
                handleResponse((String) o);
            }

            public void handleResponse(String res){

            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
