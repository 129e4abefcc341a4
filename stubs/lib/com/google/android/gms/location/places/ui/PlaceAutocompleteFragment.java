// Stand-in for Google Play services' PlaceAutocompleteFragment (Google's place server, not
// reachable here): a platform Fragment with a text field. When the user submits a place name it is
// resolved with the platform's Geocoder and handed to the listener; onError when nothing is found.
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;

public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    public void setBoundsBias(LatLngBounds bounds) {
        // A bias only ranks the server's suggestions; the platform geocoder takes the first match.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EditText field = new EditText(inflater.getContext());
        field.setHint("Search a place");
        field.setSingleLine(true);
        field.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        field.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                submit(view.getText().toString().trim());
                return true;
            }
        });
        return field;
    }

    private void submit(final String name) {
        final Handler main = new Handler(Looper.getMainLooper());
        final android.content.Context context = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Place found = null;
                String error = "Nothing found for " + name;
                try {
                    found = name.isEmpty() ? null : Places.lookUp(context, name);
                } catch (IOException e) {
                    error = e.getMessage();
                }
                final Place place = found;
                final String message = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (place != null) {
                            listener.onPlaceSelected(place);
                        } else {
                            listener.onError(new Status(false, message));
                        }
                    }
                });
            }
        }).start();
    }
}
