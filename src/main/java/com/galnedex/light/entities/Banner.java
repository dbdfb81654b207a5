/*
 * Keeps the time-based state of a banner: when it first started, when it was last hidden and last
 * clicked, and a click counter capped at MAX_SHOW. The checks compare the current clock with a
 * stored millisecond timestamp plus a fixed duration. The state round-trips through toJSON and the
 * JSONObject constructor.
 */
package com.galnedex.light.entities;

import android.util.Log;

import java.util.Calendar;

import org.json.JSONObject;

public class Banner 
{
	public static long INITIAL_DURATION = 0;
	/**
	 * 1200 hours in milliseconds. The L keeps the product in long: 1200*3,600,000 = 4,320,000,000,
	 * which would overflow int.
	 */
	public static long HIDE_DURATION = 1200L*60*60*1000;
	public static long BLOCK_DURATION = 60*60*1000;
	public static int MAX_SHOW = 5;
	
	public enum BannerState
	{
		FIRSTCALL,INITIAL,SHOW,HIDE,SHOW_AGAIN
	}
		
	private BannerState bannerState;
	private long lastBannerClick;
	private long initialStart;
	private long lastHideBanner;
	private int bannerCounter;
	private boolean activated;
	
	
	public Banner()
	{
		bannerState = BannerState.FIRSTCALL;
		initialStart = Calendar.getInstance().getTimeInMillis();
		// Backdated by one block, so validClick turns true as soon as the clock moves past the
		// construction time.
		lastBannerClick = Calendar.getInstance().getTimeInMillis()-BLOCK_DURATION;
		lastHideBanner = Calendar.getInstance().getTimeInMillis();
		activated = true;
		bannerCounter = 0;
	}
	
	/**
	 * Missing keys read as 0, with activated defaulting to true and the state to INITIAL. An
	 * unknown state name makes valueOf throw, and the catch then resets every field to fresh
	 * defaults.
	 */
	public Banner(JSONObject jso)
	{
		try
		{
			lastBannerClick = jso.optLong("lastBannerClick");
			initialStart = jso.optLong("initialStart");
			lastHideBanner = jso.optLong("lastHideBanner");
			bannerCounter = jso.optInt("bannerCounter");
			activated = jso.optBoolean("activated", true);
			bannerState = BannerState.valueOf(jso.optString("bannerState", BannerState.INITIAL.name()));
		}
		catch(Exception e)
		{
			bannerState = BannerState.FIRSTCALL;
			initialStart = Calendar.getInstance().getTimeInMillis();
			lastBannerClick = Calendar.getInstance().getTimeInMillis()-BLOCK_DURATION;
			lastHideBanner = Calendar.getInstance().getTimeInMillis();
			bannerCounter = 0;
			activated = true;
		}
	}

	public BannerState getBannerState()
	{
		return bannerState;
	}

	public void setBannerState(BannerState bannerState)
	{
		this.bannerState = bannerState;
	}

	public long getLastBannerClick()
	{
		return lastBannerClick;
	}

	public void setLastBannerClick(long lastBannerClick)
	{
		this.lastBannerClick = lastBannerClick;
	}
	
	public long getInitialStart()
	{
		return initialStart;
	}

	public void setInitialStart(long initialStart)
	{
		this.initialStart = initialStart;
	}

	public long getLastHideBanner()
	{
		return lastHideBanner;
	}

	public void setLastHideBanner(long lastHideBanner)
	{
		this.lastHideBanner = lastHideBanner;
	}
	
	public int getBannerCounter()
	{
		return bannerCounter;
	}

	public void setBannerCounter(int bannerCounter)
	{
		this.bannerCounter = bannerCounter;
	}

	public boolean isActivated()
	{
		return activated;
	}

	public void setActivated(boolean activated)
	{
		this.activated = activated;
	}

	public boolean isInitial()
	{
		// With INITIAL_DURATION at 0, this is true only up to the exact millisecond of
		// initialStart.
		return Calendar.getInstance().getTimeInMillis() <= initialStart+INITIAL_DURATION;
	}
	
	public boolean isShow()
	{
		return Calendar.getInstance().getTimeInMillis() > lastHideBanner+HIDE_DURATION;
	}
	
	public boolean validClick()
	{
		return Calendar.getInstance().getTimeInMillis() > lastBannerClick+BLOCK_DURATION;
	}
	
	public void incrBannerCounter()
	{
		bannerCounter++;
	}
	
	public String clicksLeftString(String intext)
	{
		// replaceAll takes regex patterns. With bannerCounter 2, "xxx of yyy" becomes "3 of 5"; a
		// counter above MAX_SHOW gives a negative number.
		return intext.replaceAll("xxx", String.valueOf(MAX_SHOW-bannerCounter)).replaceAll("yyy", String.valueOf(MAX_SHOW));
	}
	
	public boolean maxCounterReached()
	{
		return bannerCounter >= MAX_SHOW;
	}
	
	public JSONObject toJSON()
	{
		JSONObject jso = new JSONObject();
		try
		{
			jso.put("lastBannerClick", lastBannerClick);
			jso.put("initialStart", initialStart);
			jso.put("lastHideBanner", lastHideBanner);
			jso.put("bannerCounter", bannerCounter);
			jso.put("activated", activated);
			jso.put("bannerState", bannerState.name());
			bannerState = BannerState.valueOf(jso.optString("bannerState", BannerState.INITIAL.name()));
		}
		catch(Exception e)
		{
    		Log.e("error", "Fehler", e);	
    		// On failure an empty object is returned, which the JSON constructor reads back as the
    		// default values.
    		jso = new JSONObject();
		}
		return jso;
	}
}
