/*
 * Draws a flat linear projection; the real map uses Web Mercator.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (see SupportMapFragment): keeps the camera and the polygons and draws
 * the polygons' outlines, projected around the camera's target at its zoom, on a blank ground.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<PolygonOptions> polygons = new ArrayList<>();
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(Context context) {
        Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        stroke.setStyle(Paint.Style.STROKE);
        stroke.setStrokeWidth(4);
        view = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                canvas.drawColor(Color.rgb(235, 240, 228));
                for (PolygonOptions polygon : polygons) {
                    Path path = new Path();
                    for (LatLng point : polygon.getPoints()) {
                        float x = getWidth() / 2f + (float) ((point.longitude - target.longitude) / degreesPerPixel());
                        float y = getHeight() / 2f - (float) ((point.latitude - target.latitude) / degreesPerPixel());
                        if (path.isEmpty()) path.moveTo(x, y); else path.lineTo(x, y);
                    }
                    path.close();
                    stroke.setColor(polygon.getStrokeColor());
                    canvas.drawPath(path, stroke);
                }
            }
        };
    }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, zoom));
    }

    /**
     * The map type is ignored here.
     */
    public void setMapType(int type) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    /**
     * Jumps at once, where the real map animates.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * Returns nothing here; the real call returns a Polygon.
     */
    public void addPolygon(PolygonOptions options) {
        polygons.add(options);
        view.invalidate();
    }

    public Projection getProjection() {
        return new Projection();
    }

    /** Screen points to places, the inverse of the drawing's projection. */
    public final class Projection {
        public LatLng fromScreenLocation(Point point) {
            return new LatLng(target.latitude - (point.y - view.getHeight() / 2.0) * degreesPerPixel(),
                    target.longitude + (point.x - view.getWidth() / 2.0) * degreesPerPixel());
        }
    }
}
