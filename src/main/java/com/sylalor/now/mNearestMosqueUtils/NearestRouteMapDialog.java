package com.sylalor.now.mNearestMosqueUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.sylalor.now.R;
import com.sylalor.now.activities.NeareastMosque;

/**
 * The route to the chosen mosque: its details, the two end points (from the search origin to the
 * mosque) and the straight distance between them in metres.
 */
public class NearestRouteMapDialog extends DialogFragment {
    public LatLng latLng;
    public String mosqueDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.nearest_route_dialog, container, false);
        LatLng from = NeareastMosque.currentposition;
        ((TextView) v.findViewById(R.id.txtMosqueDetails)).setText(mosqueDetails);
        ((TextView) v.findViewById(R.id.txtRoute)).setText(getString(R.string.routeFromTo,
                from.latitude, from.longitude, latLng.latitude, latLng.longitude,
                (int) SphericalUtil.computeDistanceBetween(from, latLng)));
        return v;
    }
}
