package c.b.b.c.i;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/**
 * Stand-in for Play services' location settings request: the location requests that the device's
 * settings must meet.
 */
public final class b_2 {
    public final List<LocationRequest> requests;

    public b_2(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object unused) {
        this.requests = requests;
    }
}
