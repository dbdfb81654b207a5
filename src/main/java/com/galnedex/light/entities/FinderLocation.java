/*
 * Holds one stored parking position as a database row and converts it to and from LastLocation,
 * the form the preferences and screens use. The LastLocation constructor copies the coordinates,
 * accuracy and address text and stamps the creation time from the current clock. getLastLocation
 * goes the other way and rebuilds a LastLocation. toJson serialises the row with Gson, and the
 * screens in this document pass that JSON as the finderlocation extra.
 */
package com.galnedex.light.entities;

import com.galnedex.light.i18n.Texte;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * One stored parking position, a row of the finderlocation table; synced with the server as JSON.
 */
public class FinderLocation extends SyncDB
{
	private long id;
	private double longitude;
	private double latitude;
	/**
	 * Starts as an empty string, not null, so a row built with the no-argument constructor has a
	 * text to show and store.
	 */
	private String comment = "";
	private String locationString = "";
	/**
	 * The epoch until a real creation time is set; the LastLocation constructor replaces it with
	 * now.
	 */
	private Date createDate = new Date(0);
	/**
	 * Milliseconds since the epoch; 0 when the source LastLocation had no park date.
	 */
	private long parkDate;
	private float accuracy;

	public FinderLocation()
	{
	}

	/**
	 * The row for a last location, created now.
	 */
	public FinderLocation(LastLocation lastLocation)
	{
		this.id = lastLocation.getId();
		this.longitude = lastLocation.getLongitude();
		this.latitude = lastLocation.getLatitude();
		this.accuracy = lastLocation.getAccuracy();
		this.locationString = lastLocation.getLocationString();
		this.createDate = Calendar.getInstance().getTime();
		// A null park date leaves parkDate at 0, which getLastLocation turns into new Date(0), not
		// null, so the null does not survive a round trip.
		if (lastLocation.getParkDate() != null)
		{
			this.parkDate = lastLocation.getParkDate().getTime();
		}
	}

	public LastLocation getLastLocation()
	{
		// newLocation is always true and status always AUTO here, whatever state the position had
		// before; the comment is not carried over.
		return new LastLocation(id, longitude, latitude, accuracy, createDate, true, LastLocation.Status.AUTO, locationString, new Date(parkDate));
	}

	public String getAccuracyAsMessage(Texte texte)
	{
		// Formats through a temporary LastLocation so both classes show accuracy alike; 1.0f gives
		// "Accuracy: 1 m" with the English texts.
		return getLastLocation().getAccuracyAsMessage(texte);
	}

	/**
	 * The photo of this row is stored as <imageId>.jpg.
	 */
	public long getImageId()
	{
		// The id is also the photo's file name, so a changed id points the row at a different
		// file.
		return id;
	}

	public String toJson()
	{
		// Date fields become text in this pattern with a numeric zone offset; parkDate is a long
		// and is written as plain milliseconds.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		return gson.toJson(this);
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

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getLocationString()
	{
		return locationString;
	}

	public void setLocationString(String locationString)
	{
		this.locationString = locationString;
	}

	public Date getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}

	public long getParkDate()
	{
		return parkDate;
	}

	public void setParkDate(long parkDate)
	{
		this.parkDate = parkDate;
	}

	public float getAccuracy()
	{
		return accuracy;
	}

	public void setAccuracy(float accuracy)
	{
		this.accuracy = accuracy;
	}
}
