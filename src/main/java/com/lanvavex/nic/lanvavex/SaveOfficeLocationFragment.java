/*
 * Shows the device's location and posts it as the user's office location. onCreateView copies the
 * ids and token from the arguments. onViewCreated either starts location at once or asks for
 * fine-location permission, and onRequestPermissionsResult starts it once the permission is
 * granted. Fixes from startLocation and from the listener both go through showLocation, which
 * keeps the latest one in the location field. The save button posts only when that field is set;
 * SaveOfficeLocation sends it through ApiCaller and toasts the reply's apiMessage, and
 * onDestroyView unregisters the listener.
 */
package com.lanvavex.nic.lanvavex;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows the device's current location and saves it as the office location of the signed-in user,
 * with the district, block and local body that AfterLoginActivity hands over.
 */
public class SaveOfficeLocationFragment extends Fragment {
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult; the two must
     * agree or a grant never starts location.
     */
    public static final int REQUEST_CODE_LOCATION = 101;
    /**
     * Copied from the fragment's arguments in onCreateView and sent unchanged in the save request.
     */
    String userId, district, block, lbdCode, authToken;
    TextView locationView;
    Button saveButton;
    /**
     * Null until showLocation receives a non-null fix; the save button refuses to post while it is
     * null.
     */
    Location location;
    LocationManager locationManager;
    WebServiceCall webService = new WebServiceCall();

    /** Keeps the newest fix and shows it. */
    LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location fix) {
            showLocation(fix);
        }

        // Abstract before API 30, so written out for older devices.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
        }
    };

    /**
     * A null fix is ignored, so a missing last-known location leaves the earlier fix and text in
     * place.
     */
    private void showLocation(Location fix) {
        if (fix != null) {
            location = fix;
            locationView.setText("Latitude: " + fix.getLatitude() + "\nLongitude: " + fix.getLongitude());
        }
    }

    /** Shows the last known fix at once and asks the GPS for newer ones. */
    private void startLocation() {
        try {
            locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            Location fix = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // When GPS has no cached fix the network provider's is tried; if both are null nothing
            // is shown until the listener fires.
            showLocation(fix != null ? fix : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            // Asks for GPS updates at most every 10000 ms with no minimum distance, so every
            // reported fix replaces the shown one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 0, locationListener);
        } catch (Exception e) {
            String errorMessage = "Page:SaveOfficeLocationFragment Function:startLocation Error:" + e;
            // Any exception is only logged; the screen then shows no location and the save button
            // keeps refusing.
            webService.logError(0, errorMessage, e);
        }
    }

    public void SaveOfficeLocation() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        // String fields go through JSONObject.quote so quotes or backslashes in them stay inside
        // their JSON strings; the coordinates are written as quoted decimal strings, e.g.
        // "Latitude": "26.9124".
        String requestBody = "{" +
                "\"Password\": \"YOUR_API_PASSWORD\"," +
                "\"Salt\": \"YOUR_API_SALT\"," +
                "\"UserIdAPI\": " + JSONObject.quote(userId) + "," +
                "\"AuthToken\": " + JSONObject.quote(authToken) + "," +
                "\"DistrictId\": " + JSONObject.quote(district) + "," +
                "\"BlockId\": " + JSONObject.quote(block) + "," +
                "\"LBDCODE\": " + JSONObject.quote(lbdCode) + "," +
                "\"Latitude\": \"" + location.getLatitude() + "\"," +
                "\"Longitude\": \"" + location.getLongitude() + "\"," +
                "\"UserId\": \"mapp\"" +
                "}";
        new ApiCaller("/SaveOfficeLocation", "POST", headers, requestBody).execute(new ApiCaller.ApiCallback() {
            @Override
            public void onResponse(String result) {
                try {
                    // Null, empty, "0" or "1" are all taken as failure and only toast a retry
                    // message.
                    if (result == null || result.isEmpty() || result.equals("0") || result.equals("1")) {
                        Toast.makeText(getActivity(), "Please Try again later", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Unwraps a reply sent as one JSON string: the outer quotes are cut and each
                    // \" becomes ", so a quoted [{\"apiMessage\":\"Saved\"}] turns into
                    // [{"apiMessage":"Saved"}].
                    if (result.startsWith("\"") && result.endsWith("\"")) {
                        result = result.substring(1, result.length() - 1);
                        result = result.replace("\\\"", "\"");
                    }
                    // Only the first object of the array is read; an empty array or a reply that
                    // is not an array throws and lands in the catch.
                    JSONObject jsonObject = new JSONArray(result).getJSONObject(0);
                    Toast.makeText(getActivity(), jsonObject.optString("apiMessage", null), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    String errorMessage = "Page:SaveOfficeLocationFragment Function:SaveOfficeLocation Error:" + e;
                    webService.logError(0, errorMessage, e);
                    System.out.println(result);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userId = getArguments().getString("userid");
        district = getArguments().getString("district");
        block = getArguments().getString("strBlock");
        lbdCode = getArguments().getString("LBDCODE");
        authToken = getArguments().getString("AuthToken");
        return inflater.inflate(R.layout.save_office_location, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        locationView = view.findViewById(R.id.officeLocation);
        saveButton = view.findViewById(R.id.saveOfficeLocation);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        } else {
            // The fragment's own requestPermissions is used so the answer arrives in this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE_LOCATION);
        }
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (location == null) {
                    Toast.makeText(getActivity(), "Location not available", Toast.LENGTH_SHORT).show();
                } else {
                    SaveOfficeLocation();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers an interrupted request, which the system reports with empty
        // results; a denial leaves location unstarted.
        if (requestCode == REQUEST_CODE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationManager != null) {
            // Stops the GPS updates so the listener no longer writes into the TextView of a
            // destroyed view.
            locationManager.removeUpdates(locationListener);
        }
    }
}
