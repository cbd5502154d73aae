/*
 * Checks that the mine tab shows a visible MapView and that its two location buttons write the
 * device's last known GPS fix into a text view. The fix is seeded through Robolectric's
 * LocationManager shadow, and because no permission dialog appears, the test grants the requested
 * permissions and calls onRequestPermissionsResult itself.
 */
package com.lh.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.lh.app.MainActivity;
import com.lh.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /** R5: the mine page shows its map view; the location button asks for the permission, then shows where the device is. */
    @Test
    public void locationButtonShowsLastKnownLocation() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_mine).performClick();
        // Lets the tab switch finish before the map view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View map = activity.findViewById(R.id.mapView);
        assertTrue(map instanceof MapView && map.isShown());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Seeds the shadow's last GPS fix; the expected text shows each coordinate with six
        // decimals, so 31.2304 reads 31.230400.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        activity.findViewById(R.id.btn_location).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Grants exactly what the button asked for; the result array that follows gives two
        // grants, matching the two permissions requested.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TextView text = activity.findViewById(R.id.text_location);
        assertEquals("纬度:31.230400  经度:121.473700", text.getText().toString());

        // Clears the text so that the second button's output can't be mistaken for the first
        // button's.
        text.setText("");
        activity.findViewById(R.id.btn_getLocation).performClick();
        assertEquals("纬度:31.230400  经度:121.473700", text.getText().toString());
    }
}
