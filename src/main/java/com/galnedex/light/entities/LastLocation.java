/*
 * Carries the last known parking position between the preferences and the screens: coordinates,
 * fix accuracy, the fix time (datum), whether it is new, how it was found and an address line and
 * park time. getLocation turns it into an Android Location and treats 0/0 as no position.
 * getAccuracyAsMessage renders the accuracy in whole metres, and getRemainingMinutes counts down
 * to parkDate. toJson uses the same Gson date pattern as FinderLocation.
 */
package com.galnedex.light.entities;

import android.location.Location;

import com.galnedex.light.i18n.Texte;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * The last known parking position as the preferences keep it and the screens hand it on (JSON).
 */
public class LastLocation
{
	/**
	 * In this document's tests a search with no fix ends AUTOFAILED, a geocoded typed place
	 * MANUALCHECKED, and a typed place never found MANUALFAILED.
	 */
	public enum Status
	{
		AUTO, MANUAL, AUTOFAILED, MANUALCHECKED, MANUALFAILED
	}

	private long id;
	private double longitude;
	private double latitude;
	private float accuracy;
	private Date datum;
	private boolean newLocation;
	private Status status;
	private String locationString;
	/**
	 * May be null; FinderLocation's constructor checks for that before reading it.
	 */
	private Date parkDate;

	public LastLocation(long id, double longitude, double latitude, float accuracy, Date datum, boolean newLocation, Status status, String locationString, Date parkDate)
	{
		this.id = id;
		this.longitude = longitude;
		this.latitude = latitude;
		this.accuracy = accuracy;
		this.datum = datum;
		this.newLocation = newLocation;
		this.status = status;
		this.locationString = locationString;
		this.parkDate = parkDate;
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}

	public float getAccuracy()
	{
		return accuracy;
	}

	public void setAccuracy(float accuracy)
	{
		this.accuracy = accuracy;
	}

	public Date getDatum()
	{
		return datum;
	}

	public void setDatum(Date datum)
	{
		this.datum = datum;
	}

	public boolean isNewLocation()
	{
		return newLocation;
	}

	public void setNewLocation(boolean newLocation)
	{
		this.newLocation = newLocation;
	}

	public Status getStatus()
	{
		return status;
	}

	public void setStatus(Status status)
	{
		this.status = status;
	}

	public String getLocationString()
	{
		return locationString;
	}

	public void setLocationString(String locationString)
	{
		this.locationString = locationString;
	}

	public Date getParkDate()
	{
		return parkDate;
	}

	public void setParkDate(Date parkDate)
	{
		this.parkDate = parkDate;
	}

	/**
	 * The position as a Location, or null while no position is known (both coordinates 0).
	 */
	public Location getLocation()
	{
		// Exactly 0 for both coordinates means no position yet, so callers get null and must check
		// for it.
		if (longitude == 0D && latitude == 0D)
		{
			return null;
		}
		Location location = new Location("");
		location.setLongitude(longitude);
		location.setLatitude(latitude);
		location.setAccuracy(accuracy);
		// A null datum gives the Location a time of 0.
		location.setTime(datum != null ? datum.getTime() : 0);
		return location;
	}

	public String getAccuracyAsMessage(Texte texte)
	{
		// Math.round rounds half up, so 7.5f shows as "8 m" and 1500f as "1500 m"; the label comes
		// from the given texts.
		return texte.ACCURACY + ": " + Math.round(accuracy) + " m";
	}

	/**
	 * Whole minutes from now to the park date, negative once it has passed.
	 */
	public long getRemainingMinutes()
	{
		// parkDate must not be null here; integer division truncates toward zero, so 90 seconds
		// left give 1 and 90 seconds past give -1.
		return (parkDate.getTime() - Calendar.getInstance().getTimeInMillis()) / (60 * 1000);
	}

	public String toJson()
	{
		// Same pattern as FinderLocation.toJson, so datum and parkDate are written the way the
		// rows write their dates.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		return gson.toJson(this);
	}
}
