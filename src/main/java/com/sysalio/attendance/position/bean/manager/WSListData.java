package com.sysalio.attendance.position.bean.manager;

import com.sysalio.attendance.position.util.StringResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

/**
 * A WSData whose payload is a List of T and which uses the same parser annotation, so getData()
 * returns the list directly.
 */
@HttpResponse(parser = StringResponseParser.class)
public class WSListData<T> extends WSData<List<T>> {
    public WSListData() {
        super();
    }

    /**
     * Data stays null here, not an empty list.
     */
    public WSListData(int code, String message) {
        super(code, message);
    }
}
