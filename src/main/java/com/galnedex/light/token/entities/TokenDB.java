/*
 * A token row synced through SyncDB, with a name, a type and a validity window from startDate to
 * maxDate. All three dates are read from the clock when the object is built, in field order. A new
 * token therefore has maxDate, startDate and createDate at about the same instant until they are
 * set. toJson serialises it with Gson in the same date pattern as the location classes.
 */
package com.galnedex.light.token.entities;

import com.galnedex.light.entities.SyncDB;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * A row of the token table: the key under which positions are shared, and its validity window.
 */
public class TokenDB extends SyncDB
{
	public enum TokenType
	{
		/**
		 * The only type, and the default for every new token.
		 */
		FINDER
	}

	private long id;
	private String key;
	private String name;
	private Date maxDate = Calendar.getInstance().getTime();
	private Date startDate = Calendar.getInstance().getTime();
	private Date createDate = Calendar.getInstance().getTime();
	private TokenType type = TokenType.FINDER;
	private String cs;

	public String toJson()
	{
		// Dates become text with a numeric zone offset, matching FinderLocation and LastLocation.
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

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public Date getMaxDate()
	{
		return maxDate;
	}

	public void setMaxDate(Date maxDate)
	{
		this.maxDate = maxDate;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getCreateDate()
	{
		return createDate;
	}

	public void setCreateDate(Date createDate)
	{
		this.createDate = createDate;
	}

	public TokenType getType()
	{
		return type;
	}

	public void setType(TokenType type)
	{
		this.type = type;
	}

	public String getCs()
	{
		return cs;
	}

	public void setCs(String cs)
	{
		this.cs = cs;
	}
}
