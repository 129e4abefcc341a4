// Stand-in for Google Play services' SupportMapFragment: a support Fragment whose view is a plain
// blank map area. Dragging the area pans the GoogleMap, and getMap() is never null.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext()) {
            private float lastX, lastY;

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                map.width = w;
                map.height = h;
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    map.panBy(event.getX() - lastX, event.getY() - lastY);
                }
                lastX = event.getX();
                lastY = event.getY();
                return true;
            }
        };
        area.setBackgroundColor(Color.rgb(0xE0, 0xE8, 0xD8));
        return area;
    }
}
