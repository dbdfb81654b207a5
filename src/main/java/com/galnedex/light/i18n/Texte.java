/*
 * Holds one public, mutable String slot per piece of text, each read and written directly by field
 * name, with no logic of its own. The class declares only instance fields, so each object carries
 * its own independent set, and replacing one instance with another replaces every text at once. No
 * field has an initializer, so whatever code fills an instance must assign each slot before it is
 * read. Nothing here orders, groups, validates or synchronizes the fields.
 */
package com.galnedex.light.i18n;

/**
 * No constructor is declared, so the compiler supplies a public no-argument one that leaves all
 * fields null. For example, new Texte().TODAY.length() throws a NullPointerException because TODAY
 * has not been assigned yet.
 */
public class Texte
{
	/**
	 * The upper-case names read like constants, but no field is final or static. Any holder of a
	 * reference may reassign a field at any time, and another thread has no guarantee of seeing
	 * that change without outside synchronization.
	 */
	public String				TODAY;
	public String				YESTERDAY;
	public String				NEXT;
	public String				PREV;
	public String				COUNTRIES;
	public String				SEARCH;
	public String				ADVANCED_SEARCH;

	public String				SAVE_CONFIG_IN;
	public String				CONFIG_DIR;
	public String				START;
	public String				STOP;
	public String				END;
	public String				ACTION;
	public String				PLAY;
	public String				OK;
	public String				YES;
	public String				NO;
	public String				NEW;
	public String				SAVE;
	public String				ERROR;
	public String				GERMANY;
	public String				NETHERLANDS;
	public String				FRANCE;
	public String				SPAIN;
	public String				MEDIA_SEARCHVIEW;

	public String				CHINA;
	public String				USA;
	public String				CANADA;
	public String				GREAT_BRITAIN;

	public String				NOW;
	public String				RECENT_PLAYED;
	/**
	 * The two parts are separate fields, and nothing here joins them, so the code that shows the
	 * message decides how and in what order _1 and _2 are combined. If only one is assigned, the
	 * other stays null.
	 */
	public String				MESSAGE_BAD_STREAM_1;
	public String				MESSAGE_BAD_STREAM_2;
	public String				NONET;
	public String				KEYWORDS;
	public String				AMC;
	public String				DESCRIPTION;

	public String				FILENAME;
	public String				LOCATION;
	public String				TITLE;
	public String				CANCEL;
	public String				CONFIRM;

	public String				DIRECTORY;
	public String				MARK;
	public String				PLAYLISTS;
	public String				MESSAGE_ADD_TO_FAVORITS;
	public String				MESSAGE_ENTRY_REMOVED;

	public String				QUESTION_ENTRY_REMOVED;
	public String				NEW_FOLDER;
	public String				DEFAULT_PLAYLIST_NAME;
	public String				INACCURATE_POSITION;
	public String				LAST_LISTEN;
	public String				ACCURACY;
	public String				YEAR;
	public String				MESSAGE_PARK_ALERT;
	public String				QUICKLIST;
	public String				PLAY_QUICKLIST;

	public String				MESSAGE_NEW;
	public String				DAY;

	public String				PARK_ALARM;
	public String				LAST_POSITON;
	public String				AMS;

	public String				VALIDITY;

	public String				MESSAGE_PLEASE_WAIT;
	public String				PREFERENCES;
	public String				RADIOFOLDER;
	public String				EVENT;
	public String				QUANTITY;

	public String				MESSAGE_STOP_PLAYER;

	public String				DAYS;
	public String				LANGUAGE;
	public String				ACTIVATE;
	public String				DEACTIVATE;
	public String				ALL;
	public String				EDIT;
	public String				MESSAGE_TRIP_AS_MAIL;
	public String				FINISH;

	public String				MESSAGE_SEARCH;
	public String				MESSAGE_LOCATION_SEARCH;
	public String				MESSAGE_NETWORK_ERROR;
	public String				POSITIONS_FROM;
	public String				FROM;
	public String				TO;
	public String				VALID_UNTIL;
	public String				VALID_FROM;

	public String				TRY_AGAIN;
	public String				DELETE;
	public String				ACTIVE;
	public String				DEACTIVE;

	public String				MESSAGE_ADD_TO_PLAYLIST;
	public String				MESSAGE_ADD_TO_QUICKLIST;
	public String				MESSAGE_TO_PLAYLIST_ADDED_ENTRIES;
	public String				MESSAGE_EDIT_DELETE;
	public String				NEWPLAYLIST;
	public String				SHARE;
	public String				UPGRADE_FULLVERSION;
	public String				ONLY_IN_FULLVERSION;

	public String				QUESTION_ACCEPT_SYNC_REQUEST;
	public String				ANTROPIA_SERVER;
	public String				DELETE_ALL;

	public String				MESSAGE_PLAYLIST_REMOVED_ENTRIES_ALL;
	public String				QUESTION_PLAYLIST_REMOVED_ENTRIES_SELECTED;
	public String				MESSAGE_PLAYLIST_REMOVED_ENTRIES_SELECTED;
	public String				QUESTION_HISTORY_REMOVED_ENTRIES_ALL;
	public String				MESSAGE_REFRESH_FM;
	public String				MESSAGE_HELP;
	public String				MESSAGE_ACTIVATE_TIMER;
	public String				LOCAL_MEDIA;
	public String				HOME;
	public String				EXPIRED;
	public String				TIME;
	public String				HOURS;
	public String				SERVER_DIRS;
	public String				LOCAL_DIRPICKER_HEADER;
	public String				LOCAL_DIRPICKER_FOOTER;

	public String				CHOOSE_CONFIGDIR;
	public String				CHOOSE;
	public String				CONFIG_DIRPICKER_HEADER;
	public String				CONFIG_DIRPICKER_FOOTER;
	public String				MESSAGE_SPEAK_NOW;
	public String				REFRESH_LOCAL_MEDIA;
	public String				MESSAGE_REFRESH_LOCAL_MEDIA;
	public String				MESSAGE_NEW_ENTRY;

	public String				MESSAGE_RENAME_FILE;

	public String				MESSAGE_REFRESH_LOCAL_MEDIA_FINISHED;
	public String				LAST_PLAYED;
	public String				MESSAGE_DRAG_PIN;
	public String				OTHER;
	public String				BLACK;
	public String				GREEN;
	public String				BLUE;

	public String				REFRESH_ANTROPIA_FM;
	public String				TEXT_REFRESH_ANTROPIA;
	public String				ADVERTISING;
	public String				MESSAGE_PARKING_TIME;
	public String				SHOP_NAVIGATOR;
	public String				RENAME;
	public String				NO_POSITION;
	public String				RECOMMENDED_STATIONS;
	public String				MESSAGE_TO_PLAYLIST_MOVED_ENTRIES;
	public String				MOVETO;
	public String				MESSAGE_MOVEUP;
	public String				MESSAGE_MOVEDOWN;

	public String				TOPLAYLIST;
	public String				SHOP_NAVIGATOR_DETAIL;

	public String				SIMPLE_RADIO_DETAIL;
	public String				SIMPLE_RUN_DETAIL;
	public String				RECORDINGMODE_DISABLE;
	public String				RECORDINGMODE_ENABLE;

	public String				ANTROPIA_RESET;

	public String				UNLIMITED;

	public String				MESSAGE_TAG_WRITE;

	public String				MESSAGE_MY_LOCATION;
	public String				TEXT_DRAGPIN;
	public String				SYNC_OVERVIEW;
	public String				NEW_SYNC;
	public String				SYNCHRONIZE;
	public String				TEXT_SYNC_DURATION;
	public String				QUICK_SYNC;
	public String				MESSAGE_REMOVE_FROM_SDCARD;
	public String				MESSAGE_SYNCHRONIZE_OVER_DEVICES;
	public String				MESSAGE_ANTROPIASERVER_EMAIL;
	public String				TEXT_SHOPPING;

	public String				MESSAGE_SYNC_SERVER;

	public String				SYNC_REQUEST;

	public String				MESSAGE_TO_QUICKLIST_ADDED_ENTRIES;
	public String				CLEAR_QUICKLIST;

	public String				LAST_7_DAYS;

	public String				HELP;

	public String				MESSAGE_INPROGESS;

	public String				MESSAGE_CLICK_AUTO;

	public String				MESSAGE_UPDATE_FM;

	public String				TEXT_SIMPLE_RADIO;

	public String				TEXT_NOPREMIUM_HEADLINE;

	public String				TEXT_NOPREMIUM_INTRO;

	public String				TEXT_NOPREMIUM_END;

	public String				MESSAGE_BANNER_LEFT;

	/**
	 * To the compiler, TEXT_BANNER, TEXT_BANNER1, TEXT_BANNER2 and TEXT_BANNER3 (declared further
	 * down) are four unrelated fields. The numeric suffix creates no array or sequence, so code
	 * that wants them in order must list each one by name.
	 */
	public String				TEXT_BANNER1;

	public String				TEXT_BANNER2;

	public String				TEXT_FULL_VERSION;

	/**
	 * The seven TEXT_UPGRADE_FULL_VERSION slots likewise form no collection. Adding an eighth
	 * means declaring a new field here and updating each place that reads the series by name.
	 */
	public String				TEXT_UPGRADE_FULL_VERSION1;

	public String				TEXT_UPGRADE_FULL_VERSION2;

	public String				TEXT_UPGRADE_FULL_VERSION3;

	public String				TEXT_UPGRADE_FULL_VERSION4;

	public String				TEXT_UPGRADE_FULL_VERSION5;

	public String				TEXT_UPGRADE_FULL_VERSION6;
	public String				TEXT_UPGRADE_FULL_VERSION7;

	public String				HINT_FM_SEARCHTEXT;

	public String				HINT_LOCATION;
	public String				MORE_APPS;

	public String				MESSAGE_TO_PLAYLIST_ADDED;
	public String				MESSAGE_TO_QUICKLIST_ADDED;
	public String				TEXT_PARK_ALARM;

	public String				TEXT_HELP;

	public String				TEXT_HELP_MAIN;

	public String				MESSAGE_ALWAYS_SHOW_ON;
	public String				SAVE_NFC;
	public String				TEXT_NFC_HEADER;

	public String				TEXT_NFC;
	public String				MESSAGE_WRITE_NFC;
	public String				MESSAGE_WRITE_NFC_ERROR;

	public String				DATE;

	public String				MESSAGE_MAIL_INCL;

	public String				TEXT_HELP_TRIP;
	public String				TEXT_HELP_EVENT_DETAIL;
	public String				TEXT_HELP_PREF;

	public String				TEXT_FEEDBACK;
	public String				MESSAGE_FILL_FEEDBACK_FIELD;
	public String				TEXT_ERROR;

	public String				MESSAGE_ANTROPIA_FEEDBACK;
	public String				MESSAGE_FILL_EMAIL_FIELD;
	public String				MESSAGE_FILL_TITLE_FIELD;
	public String				TEXT_BANNER;
	public String				MESSAGE_FILL_URL_FIELD;
	public String				MESSAGE_FILE_SAVED;
	public String				MESSAGE_NO_RESULT;
	public String				MESSAGE_FILL_DIRECTORY_FIELD;
	public String				TEXT_BANNER3;

	public String				RADIO_DIRS;
	public String				MEDIA_DIRS;
	public String				MESSAGE_SELECT_ENTRIES;
	public String				MESSAGE_FILL_LOCATION;
	public String				MESSAGE_LOCATION_FOUND;
	public String				MESSAGE_TRIP_NAME;
	public String				MESSAGE_NEW_TRIP;
	public String				MESSAGE_NEW_FAVORIT_FOLDER;
	public String				MESSAGE_NAME_FAVORIT_FOLDER;
	public String				MESSAGE_ADD_FAVORIT_FOLDER;
	public String				TEXT_FIRSTRUN_VIEW;
	public String				TEXT_FIRSTUPDATE_VIEW;
	public String				TEXT_EXPIRED_VIEW;
	public String				TEXT_NOSDCARD_VIEW;

	public String				TEXT_CORRUPT_VIDEO_VIEW;
	public String				TEXT_SERVERINTRO_VIEW;
	public String				TEXT_RELEASE_NOTES_VIEW;
	public String				TEXT_NOTENOUGH_SPACE;

	public String				MY_SYNCS;
	/**
	 * Both language names sit side by side in every instance. The class records no notion of which
	 * one is current, so choosing between LANG_ENGLISH and LANG_GERMAN is left entirely to the
	 * reader.
	 */
	public String				LANG_ENGLISH;
	public String				LANG_GERMAN;

	public String				TEXT_ANTROPIA_UPDATE;

	public String				MESSAGE_ANTROPIA_RESET;

	public String				TEXT_TOKEN_HELP_INTRO;

	/**
	 * The three steps are ordered only by their suffixes. This class does not require STEP1
	 * through STEP3 to be set together, so a partly filled instance can hold steps 1 and 3 while
	 * step 2 is still null.
	 */
	public String				TEXT_TOKEN_HELP_STEP1;

	public String				TEXT_TOKEN_HELP_STEP2;

	public String				TEXT_TOKEN_HELP_STEP3;

	public String				ACCEPT;

	public String				TEXT_FM_ADDSTATION_VIEW;
	public String				TEXT_SIMPLERUN;
	public String				TEXT_FM_CORRUPT_STREAM;
	public String				TEXT_OPEN_WITH_TRACKER;
	public String				ADD_STATION;
	public String				TEXT_NONET;
	/**
	 * Because every field is public, renaming or removing any one of them, including this last
	 * slot, breaks compilation of each class that references it by name. Adding a new field leaves
	 * existing readers unaffected, but the new field stays null until something assigns it.
	 */
	public String				TEXT_NONET_SEARCH;
}
