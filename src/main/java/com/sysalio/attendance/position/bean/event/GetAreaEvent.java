package com.sysalio.attendance.position.bean.event;

import com.sysalio.attendance.position.bean.response.AreaResponse;

/**
 * Wraps an AreaResponse in one event object so it can be passed around as a single value. The
 * setter can replace the response after construction.
 */
public class GetAreaEvent {
    private AreaResponse areaResponse;

    public GetAreaEvent(AreaResponse areaResponse) {
        this.areaResponse = areaResponse;
    }

    public AreaResponse getAreaResponse() {
        return areaResponse;
    }

    public void setAreaResponse(AreaResponse areaResponse) {
        this.areaResponse = areaResponse;
    }
}
