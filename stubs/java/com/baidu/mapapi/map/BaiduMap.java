// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers and the map status it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Stored at once with no animation, unlike the real map.
        mapStatus = update.status;
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }

    /** The last status animated to, or null. */
    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
