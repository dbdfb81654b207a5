package com.galnedex.light.entities;

/**
 * The counted actions; each one's position is its index in SyncPreference's statistics list.
 */
public enum FinderStatistik
{
	SWIPE, IMAGE, HISTORY, DRAG_PIN, ACCEPT_SYNC, FULLSYNC, QUICKSYNC_OVERVIEW;

	public int getPosition()
	{
		return ordinal();
	}
}
