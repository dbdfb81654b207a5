package com.galnedex.light.json;

/**
 * This enum contains the actionIds for the JSONs.
 * The actionId 0 is "return self" and means the same json should be returned instead of a json from web
 **/
public enum JSONAction {
	
	/**
	 * Ids are not sequential (84 precedes 81), so ordinal() cannot stand in for getAction().
	 */
	RETURN_SELF(0),
	
	TOKEN_DBSYNC(10), TOKEN_DETAIL(11),
	
	FINDER_CHECKUPDATE(84),
	FINDER_BANNERCLICK(81), 
	FINDER_ERROR(82),
	FINDER_LOCATION_DBSYNC(83);
	
	private int action;
	
	private JSONAction(int action) {
		this.action = action;
	}
	
	/**
	 * @return actionId
	 */
	public int getAction() {
		return action;
	}
	
}
