/*
 * Wraps the map view built by SupportMapFragment in a MapWrapperLayout and returns the wrapper as
 * the fragment's view, so each touch reaches a drag listener before the map.
 */
package com.privozo.sabthing2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment of N_MapsActivity; its map view sits in a MapWrapperLayout that reports drags.
 */
public class CustomMapFragment extends SupportMapFragment {

    private MapWrapperLayout mMapWrapperLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        mMapWrapperLayout = new MapWrapperLayout(getActivity());
        mMapWrapperLayout.addView(mapView);
        return mMapWrapperLayout;
    }

    /**
     * Needs onCreateView to have run first; until then the wrapper field is still null.
     */
    public void setOnDragListener(MapWrapperLayout.OnDragListener onDragListener) {
        mMapWrapperLayout.setOnDragListener(onDragListener);
    }
}
