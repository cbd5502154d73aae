// Stand-in for the IM SDK: the "+" panel's location; asks the registered RongIM.LocationProvider
// and sends the place it answers.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

public class LocationInputProvider extends InputProvider.ExtendProvider {
	public LocationInputProvider(RongContext context) {
		super(context);
	}

	@Override
	public Drawable obtainPluginDrawable(Context context) {
		// A plain orange square stands in for the SDK's location icon.
		return new ColorDrawable(0xFFFB8C00);
	}

	@Override
	public CharSequence obtainPluginTitle(Context context) {
		return "位置";
	}

	@Override
	public void onPluginClick(View view) {
		RongIM.LocationProvider provider = getContext().getLocationProvider();
		if (provider == null) {
			return;
		}
		provider.onStartLocation(view.getContext(), new RongIM.LocationProvider.LocationCallback() {
			@Override
			public void onSuccess(LocationMessage message) {
				sendMessage(message);
			}

			@Override
			public void onFailure(String message) {
			}
		});
	}
}
