/*
 * Shows the profile page with a map view and two buttons that both write the device's last known
 * position into a text view. The map view gets the fragment's lifecycle forwarded by hand: created
 * in onCreateView, resumed and paused with the fragment, given saved state and low-memory calls,
 * and destroyed in onDestroyView before the binding is dropped. Reading the location asks for
 * permission first and is retried from onRequestPermissionsResult when the answer is granted.
 */
package com.lh.app.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lh.app.databinding.FragmentMineBinding;

import java.util.Locale;

/**
 * 我的页面：个人资料卡、地图和定位按钮。地图的生命周期跟随本页面的视图。
 */
public class MineFragment extends Fragment {
    /**
     * Ties the permission answer back to this page so onRequestPermissionsResult only reacts to
     * its own request.
     */
    private static final int REQUEST_CODE_LOCATION = 101;
    /**
     * Non-null only from onCreateView until onDestroyView; callbacks that can run outside that
     * span check it first.
     */
    private FragmentMineBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentMineBinding.inflate(inflater, container, false);
        // Passing the saved bundle lets the map restore what onSaveInstanceState below stored.
        binding.mapView.onCreate(savedInstanceState);
        binding.btnLocation.setOnClickListener(v -> showLocation());
        binding.btnGetLocation.setOnClickListener(v -> showLocation());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onPause() {
        // The map pauses before the fragment and resumes after it, so it only runs while the
        // fragment is resumed.
        binding.mapView.onPause();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // ViewPager 销毁离屏页面的视图后，页面本身仍可能保存状态
        if (binding != null) {
            binding.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (binding != null) {
            binding.mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed while the binding still refers to it; clearing the binding
        // afterwards lets the destroyed views be released.
        binding.mapView.onDestroy();
        binding = null;
        super.onDestroyView();
    }

    /**
     * 把设备最近一次的位置（各定位源中最新的一个）写到 text_location；没有权限时先申请。
     */
    private void showLocation() {
        Context context = requireContext();
        // Only coarse permission is checked, and coarse is also the last item in the request
        // below, which onRequestPermissionsResult inspects.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_LOCATION);
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Only enabled providers are asked. With fixes timed 1000 ms and 2000 ms the loop keeps
        // the 2000 ms one; a null fix from a provider is skipped.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        // last is null when no enabled provider has a cached fix. Locale.CHINA fixes the decimal
        // point as '.', and six decimals are shown.
        binding.textLocation.setText(last == null ? "暂无位置信息"
                : String.format(Locale.CHINA, "纬度:%.6f  经度:%.6f", last.getLatitude(), last.getLongitude()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The last grant result belongs to coarse location, matching the check in showLocation;
        // binding must be non-null because the view may be gone when the answer arrives.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0
                && grantResults[grantResults.length - 1] == PackageManager.PERMISSION_GRANTED && binding != null) {
            showLocation();
        }
    }
}
