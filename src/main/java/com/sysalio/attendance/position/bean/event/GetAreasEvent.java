/*
 * Hands a list of AreaResponse records to whoever handles the event; the list is read through
 * getAreas and has no setter.
 */
package com.sysalio.attendance.position.bean.event;

import com.sysalio.attendance.position.bean.response.AreaResponse;

import java.util.List;

/**
 * Event carrying the areas that were loaded.
 */
public class GetAreasEvent {
    private List<AreaResponse> areas;

    public List<AreaResponse> getAreas() {
        return areas;
    }
}
