/*
 * Sync bookkeeping carried by synchronized records: a server id, a SyncState and a last-update
 * time. A new instance starts as LOCAL with id 0 and a date at the epoch, until a sync step
 * changes its state.
 */
package com.galnedex.light.entities;

import java.util.Date;

public class SyncDB
{
	public enum SyncState
	{
		ACTIVE,
		DELETED,
		LOCAL,
		LOCAL_INVALID,
		LOCAL_UPDATED,
		LOCAL_DELETED,
		DBSYNCHRONIZED,
		SYNCHRONIZED;
	};
	
	private long syncid = 0;
	private SyncState syncState = SyncState.LOCAL;
	private Date lastupdate = new Date(0);

	public SyncDB()
	{
	}
	
	public long getSyncid()
	{
		return syncid;
	}
	
	public void setSyncid(long syncid)
	{
		this.syncid = syncid;
	}
	
	public SyncState getSyncState()
	{
		return syncState;
	}
	
	public void setSyncState(SyncState syncState)
	{
		this.syncState = syncState;
	}
	
	public Date getLastupdate()
	{
		return lastupdate;
	}
	
	public void setLastupdate(Date lastupdate)
	{
		this.lastupdate = lastupdate;
	}
}
