// Stand-in for Google Maps' MapFragment (Play services maps, not served by a public registry): a framework fragment
// whose view is the stand-in map of GoogleMap.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {
    private GoogleMap map;

    /** Ready as soon as the fragment is attached, so the screens may call it right after setContentView. */
    public GoogleMap getMap() {
        // Never null here, whereas the real getMap gives null until the fragment's view has been
        // created.
        if (map == null) {
            map = new GoogleMap(getActivity());
        }
        return map;
    }

    /** The callback runs later on the main looper, never inside this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onMapReady(getMap());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getMap().view;
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
