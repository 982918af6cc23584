/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (not served; the real one needs
 * its native library, Baidu's servers and a key). A device, so a plain stand-in: once started it reports a
 * network fix (BDLocation) to its listeners on the main thread, again every scan span (1000 ms or more)
 * until stopped. The fix comes from the Java system properties baidu.location.latitude,
 * baidu.location.longitude, baidu.location.city and baidu.location.province, read at each report
 * (default: 杭州市, 浙江省, 30.287459, 120.153576).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            BDLocation location = new BDLocation(
                    Double.parseDouble(System.getProperty("baidu.location.latitude", "30.287459")),
                    Double.parseDouble(System.getProperty("baidu.location.longitude", "120.153576")),
                    System.getProperty("baidu.location.city", "杭州市"),
                    System.getProperty("baidu.location.province", "浙江省"));
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    /**
     * The context is ignored here; the real client keeps it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }
}
