package com.galnedex.light;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's geocoder for the tests: every Geocoder the app creates answers from the addresses
 * set here, for a position or for a typed name (Robolectric's own shadow answers per instance
 * only, and not for the synchronous name lookup).
 */
@Implements(Geocoder.class)
public class GeocoderShadow {

    private static final List<Address> atPosition = new ArrayList<Address>();
    private static final Map<String, List<Address>> byName = new HashMap<String, List<Address>>();

    /** An address whose lines are the given ones, at the given position. */
    public static Address address(double latitude, double longitude, String... lines) {
        Address address = new Address(Locale.GERMANY);
        for (int i = 0; i < lines.length; i++) {
            address.setAddressLine(i, lines[i]);
        }
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return address;
    }

    public static void atPosition(Address address) {
        atPosition.clear();
        atPosition.add(address);
    }

    public static void forName(String name, Address address) {
        byName.put(name, List.of(address));
    }

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return new ArrayList<Address>(atPosition);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults, double lowerLeftLatitude,
            double lowerLeftLongitude, double upperRightLatitude, double upperRightLongitude) {
        return new ArrayList<Address>(byName.getOrDefault(locationName, List.of()));
    }

    public static void reset() {
        atPosition.clear();
        byName.clear();
    }
}
