/*
 * Holds the sync and licence settings: server names, the finder-location lock window, the last
 * sync time, trial data and usage counters. toJson serializes the whole object with Gson. The
 * counters live in statList, one slot per FinderStatistik position, and incrStat grows the list
 * when it is too short.
 */
package com.galnedex.light.entities;

import android.content.Context;
import android.util.Log;

import com.galnedex.light.helper.Helper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SyncPreference
{
	public enum Market
	{
		GOOGLE,ANDROIDPIT,AMAZON,HOMEPLACE
	};
	
	public Market market = Market.GOOGLE;  

	private String servername = "http://server.example/";
	private String servername1 = "http://server1.example/";

	private int minVersion = 0;
	private List<String> errors;
	private boolean alert;
	private boolean fv;
	private long finderLocationLockMinutes;
	private Date lastFinderLocationSync;
	private List<Integer> statList;
	private Date firstInstall;
	private int trialDays;
	private boolean mapTip;
	private boolean bnstop;
	
	public SyncPreference()
	{
		market = Market.GOOGLE;;
		errors = new ArrayList<String>();
		alert = false;
		fv = false;
		finderLocationLockMinutes = 1;
		lastFinderLocationSync = new Date(0);
		statList = new ArrayList<Integer>();
		// One zero counter is added for each FinderStatistik value, so that incrStat normally
		// finds its slot.
		for(int i = 0;i < FinderStatistik.values().length ; i++)
		{
			statList.add(0);
		}
		firstInstall = Calendar.getInstance().getTime();
		trialDays  = 7;
		mapTip = true;
		bnstop = true;
	}
	
	public List<String> getErrors()
	{
		return errors;
	}

	public void setErrors(List<String> errors)
	{
		this.errors = errors;
	}

	public void addError(String error)
	{
		// Keeps at most 10 errors; later ones are dropped, and nothing is added when the list is
		// null.
		if(errors != null && errors.size() < 10)
		{
			errors.add(error);
		}
	}
	
	public int getMinVersion()
	{
		return minVersion;
	}

	public void setMinVersion(int minVersion)
	{
		this.minVersion = minVersion;
	}
	
	public void setMarket(Market market)
	{
		this.market = market;
	}

	public Market getMarket()
	{
		return market;
	}
	
	public boolean isAlert()
	{
		return alert;
	}

	public void setAlert(boolean alert)
	{
		this.alert = alert;
	}

	public boolean isFv()
	{
		return fv;
	}

	public void setFv(boolean fv)
	{
		this.fv = fv;
	}
	
	public long getFinderLocationLockMinutes()
	{
		return finderLocationLockMinutes;
	}

	public void setFinderLocationLockMinutes(long finderLocationLockMinutes)
	{
		this.finderLocationLockMinutes = finderLocationLockMinutes;
	}

	public String getServername()
	{
		return servername;
	}

	public void setServername(String servername)
	{
		this.servername = servername;
	}
	
	public String getServername1()
	{
		return servername1;
	}

	public void setServername1(String servername1)
	{
		this.servername1 = servername1;
	}

	public List<Integer> getStatList()
	{
		return statList;
	}

	public void setStatList(List<Integer> statList)
	{
		this.statList = statList;
	}
	
	public String toJson()
	{
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
		return gson.toJson(this);
	}

	public Date getLastFinderLocationSync()
	{
		return lastFinderLocationSync;
	}

	public void setLastFinderLocationSync(Date lastFinderLocationSync)
	{
		this.lastFinderLocationSync = lastFinderLocationSync;
	}

	public Date getFirstInstall()
	{
		return firstInstall;
	}

	public void setFirstInstall(Date firstInstall)
	{
		this.firstInstall = firstInstall;
	}

	public int getTrialDays()
	{
		return trialDays;
	}

	public void setTrialDays(int trialDays)
	{
		this.trialDays = trialDays;
	}

	public boolean isMapTip() 
	{
		return mapTip;
	}

	public void setMapTip(boolean mapTip) 
	{
		this.mapTip = mapTip;
	}

	public boolean isBnstop() 
	{
		return bnstop;
	}

	public void setBnstop(boolean bnstop) 
	{
		this.bnstop = bnstop;
	}

	/**
	 * Allowed during the trial period. For example, trialDays 7 gives 604,800,000 ms after
	 * firstInstall; after that, only a full version is allowed. Any exception, such as a null
	 * firstInstall, falls back to allowing.
	 */
	public boolean isAllowed(Context context)
	{
		boolean show = true;
		
		try
		{
			long ms = 24L*60*60*1000 * trialDays;
			if(Calendar.getInstance().getTimeInMillis() > firstInstall.getTime()+ms)
			{
				if(!Helper.isFullVersion(context))
				{
					show = false;
				}
			}
		}
		catch(Exception e)
		{
    		Log.e("error", "Fehler", e);
			show = true;
		}
		
		return show;
	}
	
	public boolean isFinderLocationLocked()
	{
		// Locked while the last sync is within the window. With finderLocationLockMinutes 1, a
		// sync less than 60,000 ms ago locks. A null date never locks.
		return (lastFinderLocationSync != null && Calendar.getInstance().getTimeInMillis()-lastFinderLocationSync.getTime() <= 60*1000*finderLocationLockMinutes);
	}
	
	public void incrStat(FinderStatistik statistik)
	{
		try
		{
			// If the list is shorter than the position, the catch pads it with zeros up to the
			// number of statistics and sets this counter to 1.
			Integer anzahl = statList.get(statistik.getPosition());
			anzahl += 1;
			statList.set(statistik.getPosition(), anzahl);	
		}
		catch(Exception e)
		{
			//Wenn Arraysize nicht ausreicht
			for(int i=statList.size();i<FinderStatistik.values().length;i++)
			{
				statList.add(0);
			}
			statList.set(statistik.getPosition(), 1);
		}
	}
}
