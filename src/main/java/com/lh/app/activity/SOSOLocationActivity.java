/*
 * Displays a location message's place name and its latitude and longitude as text, with no map.
 */
package com.lh.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lh.app.R;

import io.rong.message.LocationMessage;

/**
 * Description: 查看聊天中的位置消息: 地点名称和经纬度。extra "location": LocationMessage
 */
public class SOSOLocationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.soso_location_activity);
        // The "location" extra must be present, since the text views below read every value from
        // it.
        LocationMessage location = getIntent().getParcelableExtra("location");
        ((TextView) findViewById(R.id.location_poi)).setText(location.getPoi());
        ((TextView) findViewById(R.id.location_coordinate)).setText(
                "纬度 " + location.getLat() + "，经度 " + location.getLng());
    }
}
