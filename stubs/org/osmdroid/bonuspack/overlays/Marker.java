// Stand-in for osmdroid-bonuspack (not served by any registry here): an icon drawn centred on a
// point of the map.
package org.osmdroid.bonuspack.overlays;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

public class Marker extends Overlay {
	private GeoPoint position;
	private Drawable icon;

	public Marker(MapView mapView, ResourceProxy resourceProxy) {
		super(resourceProxy);
	}

	public void setPosition(GeoPoint position) {
		this.position = position;
	}

	public GeoPoint getPosition() {
		return position;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	@Override
	protected void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Unlike bonuspack, this stub has no default icon and centres it instead of anchoring its
		// bottom centre.
		if (shadow || position == null || icon == null) return;
		Point point = mapView.getProjection().toPixels(position, null);
		int halfWidth = icon.getIntrinsicWidth() / 2, halfHeight = icon.getIntrinsicHeight() / 2;
		icon.setBounds(point.x - halfWidth, point.y - halfHeight, point.x + halfWidth, point.y + halfHeight);
		icon.draw(canvas);
	}
}
