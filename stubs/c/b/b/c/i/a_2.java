package c.b.b.c.i;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;

/**
 * Stand-in for Play services' location services, which are a host program not on this host.
 * a(activity) gives the settings client; d checks a settings request against the device's own
 * location providers.
 */
public class a_2 {
    public static final SettingsApi d = new SettingsApi();

    public static c.b.b.c.d.m.d a(Activity activity) {
        return new c.b.b.c.d.m.d(activity);
    }

    public static final class SettingsApi {
        /**
         * A high-accuracy request needs the GPS provider, any other one GPS or network. When a
         * request is not met, the status carries a resolution that opens the location settings.
         */
        public Status a(Context context, b_2 request) {
            LocationManager locations =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locations.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            for (LocationRequest each : request.requests) {
                if (!(gps || (network && each.b != LocationRequest.PRIORITY_HIGH_ACCURACY))) {
                    Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    return new Status(Status.RESOLUTION_REQUIRED, PendingIntent.getActivity(
                            context, 0, settings, PendingIntent.FLAG_IMMUTABLE));
                }
            }
            return new Status(Status.SUCCESS, null);
        }
    }
}
