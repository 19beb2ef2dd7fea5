/*
 * Holds a position check result: the matched area, a state code and a distance. Unlike most
 * sibling responses it is not Serializable, and its fields are public, so they can be read and set
 * without the accessors.
 */
package com.sysalio.attendance.position.bean.response;

public class CheckPositionResponse {

    public AreaResponse Area;
    public int AttState;
    public double Distance;

    public AreaResponse getArea() {
        return Area;
    }

    public int getAttState() {
        return AttState;
    }

    public double getDistance() {
        return Distance;
    }

    public void setArea(AreaResponse Area) {
        this.Area = Area;
    }

    public void setAttState(int AttState) {
        this.AttState = AttState;
    }

    public void setDistance(double Distance) {
        this.Distance = Distance;
    }

}
