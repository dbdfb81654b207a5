/*
 * Supplies the English wording for the user interface by filling, in one constructor, the text
 * fields this class inherits from Texte. The texts range from one-word button and menu labels to
 * long help, upgrade and promotional texts. Some of those are joined from several pieces, and many
 * carry HTML markup such as <br/>, <b> and &nbsp;. The class has no other state and no other
 * methods, so a caller gets the English set by constructing it and reading the inherited fields.
 */
package com.galnedex.light.i18n;

/**
 * Declares no fields of its own. The set of available keys is therefore fixed by Texte, and a key
 * assigned here must already exist there.
 */
public class TexteEN extends Texte {

    /**
     * Java runs Texte's constructor before this body, so each assignment here replaces whatever
     * Texte put into the same field. Those fields must be visible and non-final for this to
     * compile. If Texte declares them static, constructing this object changes them for every
     * reader, not just for this instance.
     */
    public TexteEN() {

        MEDIA_DIRS = "Local Media Directories";
        SERVER_DIRS = "Antropia-Server Directories";
        RADIO_DIRS = "Internet Radios";
        LANGUAGE = "Language";
        LANG_ENGLISH = "English";
        LANG_GERMAN = "German";
        CONFIG_DIR = "Preferences-Directory";
        // The value ends in a space, so any text joined directly after it stays one space apart.
        ONLY_IN_FULLVERSION = "This function is only available in the full version ";
        ACTION = "Action";
        YES = "Yes";
        NO = "No";
        OK = "OK";
        CANCEL = "Cancel";
        SAVE = "Save";
        SEARCH = "Search";
        DELETE = "Delete";
        RENAME = "Rename";
        CHOOSE = "Choose";
        // FINISH holds the same English word as END further down. They are separate fields, so
        // editing one leaves the other unchanged.
        FINISH = "End";
        NEW = "New";
        START = "Start";
        STOP = "Stop";
        NEXT = "Next";
        PREV = "Previous";
        PLAY = "Play";
        EDIT = "Edit";
        MOVETO = "Move to";

        PREFERENCES = "Preferences";
        PLAYLISTS = "Playlist";
        NEWPLAYLIST = "New playlist";
        LOCAL_MEDIA = "Local";
        HELP = "Help";
        ANTROPIA_SERVER = "Antropia Server";
        CONFIRM = "Confirm";
        DIRECTORY = "Directory";

        SAVE_CONFIG_IN = "Save in";
        TOPLAYLIST = "To Playlist";
        DEFAULT_PLAYLIST_NAME = "Example Playlist";
        RECENT_PLAYED = "Recent Played";
        LAST_PLAYED = "Last Played";
        // LAST_LISTEN repeats the text of LAST_PLAYED on the previous line. Both must be edited if
        // the wording should change everywhere.
        LAST_LISTEN = "Last Played";
        QUICKLIST = "Quicklist";
        PLAY_QUICKLIST = "Play Quicklist";
        CLEAR_QUICKLIST = "Clear Quicklist";
        RADIOFOLDER = "Radio Recordings";
        CHOOSE_CONFIGDIR = "Choose Config-Dir";

        ADD_STATION = "Add Station";
        COUNTRIES = "Countries";

        DESCRIPTION = "Description";
        TITLE = "Title";
        KEYWORDS = "Keywords";
        FILENAME = "Filename";
        ANTROPIA_RESET = "Antropia reset";

        HOME = "Home";
        BLACK = "Black";
        BLUE = "Blue";
        GREEN = "Green";

        // These event and period words are written in lower case, unlike the capitalised labels
        // around them.
        EVENT = "event";
        FROM = "from";
        TO = "to";
        NOW = "now";
        DATE = "Date";
        TIME = "Time";
        END = "End";
        LOCATION = "Location";
        ACCURACY = "Accuracy";

        TRY_AGAIN = "try again";
        INACCURATE_POSITION = "inaccurate position";
        NO_POSITION = "no position found";
        NONET = "No Net";
        MORE_APPS = "more Apps";
        ERROR = "Error";

        UPGRADE_FULLVERSION = "upgrade to full version";
        ADVERTISING = "Advertising";
        SHARE = "Share";


        SHOP_NAVIGATOR = "Shop Navigator";
        SHOP_NAVIGATOR_DETAIL = "the shopping list with navigation assistance through the supermarket";
        SIMPLE_RADIO_DETAIL = "the internet-radio-player with mp3-recording and timeshift-functionality";
        SIMPLE_RUN_DETAIL = "a useful run and cycling trainer with integrated internet radio";

        ACTIVATE = "activate";
        DEACTIVATE = "deactivate";

        ACTIVE = "active";
        DEACTIVE = "deactive";

        // The name is kept exactly as Texte declares it. Correcting its spelling here alone would
        // no longer match the inherited field and would not compile.
        LAST_POSITON = "saved positions";
        PARK_ALARM = "alarm at parktime expiration";
        DELETE_ALL = "delete all";

        /* Sync */
        MESSAGE_SYNC_SERVER = "synchronizing with server";
        MESSAGE_NETWORK_ERROR = "error while connecting server. Please try again later ...";
        QUANTITY = "quantity";
        SYNCHRONIZE = "synchronize";
        SYNC_OVERVIEW = "sync overview";
        MY_SYNCS = "my sync's";

        VALID_UNTIL = "valid until";
        VALID_FROM = "valid from";
        POSITIONS_FROM = "all positions from";
        VALIDITY = "validity";

        HOURS = "hours";
        DAY = "day";
        DAYS = "days";
        UNLIMITED = "unlimited";
        YEAR = "year";
        TODAY = "today";
        YESTERDAY = "yesterday";
        LAST_7_DAYS = "last 7 days";

        /* New sync view */
        NEW_SYNC = "new sync";
        SYNC_REQUEST = "sync request";
        MESSAGE_SYNCHRONIZE_OVER_DEVICES = "Synchronize your parking position with other users or devices";
        // The six-hour figure also appears in TEXT_SYNC_DURATION and TEXT_UPGRADE_FULL_VERSION6.
        // If the sync duration changes, all three strings have to be edited together to stay
        // consistent.
        QUICK_SYNC = "new 6 hour sync";
        SAVE_NFC = "write to NFC-tag";
        // The quoted app name matches the 'Galnedex' wording used in the sync help and upgrade
        // texts.
        TEXT_OPEN_WITH_TRACKER = "Please open this link with 'Galnedex'";

        // The intro promises three steps, matching the STEP1 to STEP3 texts that follow. Adding or
        // removing a step means changing this count as well. Each step text opens with a bold
        // heading and ends with a <br/> tag.
        TEXT_TOKEN_HELP_INTRO = "You can synchronize your positions across multiple devices in 3 steps <br/>";
        TEXT_TOKEN_HELP_STEP1 = "<b>Step 1: Create a synchronization key </b><br/>This key has a fixed validity period and can be exchanged between different devices <br/>.";
        TEXT_TOKEN_HELP_STEP2 = "<b>Step 2: Key exchange </b><br/> The key you created in step 1 will now be found on the synchronization overview. With click on the key, you can send it via email,WhatsApp, etc. You can stop any synchronisation by simply deleting a key.  <br/>";
        TEXT_TOKEN_HELP_STEP3 = "<b>Step 3: accept key on target </b> <br/>On the target device, you can now simply open the message and click on the link. Make sure, that 'Galnedex' is installed on the target device. <br/>";

        QUESTION_ACCEPT_SYNC_REQUEST = "Do you accept this sync request?";

        TEXT_SYNC_DURATION = "please note: in the light version, the sync-token are valid for a maximum of 6 hours ";

        ACCEPT = "accept";

        // This pair gives the two labels of one recording switch, chosen according to whether
        // recording is currently off or on.
        RECORDINGMODE_ENABLE = "Activate radiorecording";
        RECORDINGMODE_DISABLE = "Deactivate radiorecording";

        GREAT_BRITAIN = "United Kingdom";
        FRANCE = "France";
        USA = "United States";
        GERMANY = "Germany";
        CANADA = "Canada";
        NETHERLANDS = "Netherlands";
        SPAIN = "Spain";
        CHINA = "China";
        AMS = "South-America";
        // AMS and AMC hold regions grouping several countries, unlike the single-country labels
        // above them.
        AMC = "Central-America, Caribbean";

        ALL = "All";
        OTHER = "Other";

        MARK = "remark";

        ADVANCED_SEARCH = "Advanced Search";

        REFRESH_ANTROPIA_FM = "Refresh Antropia FM";
        REFRESH_LOCAL_MEDIA = "Refresh local media";

        RECOMMENDED_STATIONS = "Recommended stations";

        NEW_FOLDER = "New folder";
        CONFIG_DIRPICKER_HEADER = "-+Configuration Directory";
        // Both picker footers end in a colon and a space, so anything appended right after them
        // reads as a separate word.
        CONFIG_DIRPICKER_FOOTER = "Save in: ";
        LOCAL_DIRPICKER_HEADER = "Choose Media Directory";
        LOCAL_DIRPICKER_FOOTER = "Dir.: ";


        TEXT_EXPIRED_VIEW = "The Antropia version 1.0 is an early  version. \n It's only valid until 1. january 2011   \n  Please install an actual version from the market. ";
        // These view texts break lines with \n and contain no HTML tags, unlike most of the help
        // texts further down that rely on <br/>.
        TEXT_SERVERINTRO_VIEW = "The Antropia-Server is a Media-Server, \nthat allows you, to share your Audio-/Video-Files on your home PC to an Antropia-Player on an android device. \nI'm still working on this project, but it will be out soon. \nYou can leave an e-mail-address below for getting a notification when there is a downloadable version for a first look. ";
        // The 100 MB recommendation here is repeated in TEXT_NOTENOUGH_SPACE and
        // TEXT_NOSDCARD_VIEW. All three should be changed together if the storage advice changes.
        TEXT_FIRSTRUN_VIEW = "Welcome to the Antropia Media-Player \nTo listen and to save Internet-Radio-Streams, you need some temporary space on your SD-Card. I recommend to leave about 100 MB free space on the SD-Card. ";
        TEXT_FM_ADDSTATION_VIEW = "<b>add station</b><br/><br/>You can add a new station at <br/>   <a href=\"http://media-player.example/radiostationlist.seam\">Antropia FM</a> <br/><br/>Because it's quite inconvenient <br/> to type in long station-url's <br/> on an android device, <br/> I recommend to do this on your home-pc.";
        // The pieces are joined with + into one string. Each piece carries its own spaces and
        // <br/> tags at its ends, so removing one merges words or lines across the join.
        TEXT_FM_CORRUPT_STREAM = "<b>An error occured ...</b> <br/><br/>"
                + "   This stream is currently not  <br/> available.   <br/>" + " Please try again later. <br/><br/> "
                + "More about streamproblems on  <br/>http://media-player.example/streamproblems.seam  <br/>"
                + "and at twitter <br/>http://twitter.com/example_player  <br/> for further information ";
        // The text is built from three joined pieces. The leading spaces inside them are the only
        // separators between the words on either side of each join.
        TEXT_FIRSTUPDATE_VIEW = "<b>Scan for local files</b> <br/><br/>"
                + " Antropia will now scan for <br/>" + "local media files. <br/>"
                + " This can take a few minutes <br/>on larger collections. <br/><br/>";
        // Names two figures: 50 MB as the minimum and 100 MB as the recommendation. Only the
        // recommended value is shared with the first-run and no-SD-card texts.
        TEXT_NOTENOUGH_SPACE = "<b>Not enough space</b> <br/><br/>Antropia needs at least 50 MB <br/>temporary space on the SD-Card. <br/> (Recommended are 100 MB). <br/><br/>Please delete some files from  <br/>your Card and start Antropia again. ";
        // Joins six pieces into one message. The padding spaces before several <br/> tags remain
        // part of the final text.
        TEXT_REFRESH_ANTROPIA = "<b>Refreshing Antropia-FM</b> <br/><br/>"
                + "Antropia-FM will now refreshing <br/>" + "the stationlist.             <br/>"
                + " Because this is the only way <br/>" + " to get new stations and <br/>"
                + " rid of not working streams,  <br/>" + " you should do a refresh from <br/>time to time. <br/><br/>";
        TEXT_NOSDCARD_VIEW = "Antropia needs some space for temporary files. \nPlease choose a media (for example a SDCARD) with about 100 MB free space ";
        TEXT_CORRUPT_VIDEO_VIEW = "This video doesn't work on Android  <br/>Probably you have to convert it  <br/>Have a look at this little <br/>converting tutorial <br/>http://www.youtube.com/watch?v=G7itfBXq6ns <br/>";
        TEXT_RELEASE_NOTES_VIEW = "The <b>Trip Tracker</b> is a simple tool <br/> to make quick notes on a trip. <br/><br/>Whether as a diary on holiday or <br/>as a journal on a business trip.<br/>By the automatic determination <br/>of location and time can be <br/>the Trip Tracker versatile use. <br/> <br/>Including<br/>- Subdivision of a journey into <br/>&nbsp;&nbsp;individual events<br/>- Automatic determination of period <br/>&nbsp;&nbsp;and location of an event<br/>- Sending all trip information <br/>&nbsp;&nbsp;as a mail<br/>- different themes<br/>";
        TEXT_FEEDBACK = "<b>     Feedback </b><br/>Here you can leave critics, <br/>suggestions, etc ...     <br/>You can find my answers <br/> to your comments at<br/>http://twitter.com/example_player  <br/>";
        TEXT_HELP = "<b>     Help </b><br/><br/>a short introduction <br/>http://www.youtube.com/watch?v=KkymeI-Pb3s <br/><br/>how to convert a video <br/>http://www.youtube.com/watch?v=G7itfBXq6ns <br/><br/>frequently asked questions <br/>http://media-player.example/faq.seam <br/><br/>Antropia on Twitter <br/> http://twitter.com/example_player <br/><br/>Or just send your questions / comments <br/>with the feedback button below  <br/>";
        // Headline, intro and end form one premium notice in three fields. The intro ends with two
        // <br/> tags, leaving a blank line before whatever is placed after it.
        TEXT_NOPREMIUM_HEADLINE = "Premium feature";
        TEXT_NOPREMIUM_INTRO = "Sorry, this is an Antropia-Premium feature .. <br/><br/> ";
        TEXT_NOPREMIUM_END = "More premium features are: <br/>  - unlimited radio recording";
        TEXT_ANTROPIA_UPDATE = "A new Antropia-Version is available on the market.<br/><br/>Please update now ...";
        TEXT_HELP_PREF = "<b>Language </b><br/>choose the prefered  <br/>language  <br/><br/><b>Theme </b><br/>choose between different  <br/>themes  <br/><br/><b>Reset </b><br/>reset the last <br/>car position  <br/><br/>";
        TEXT_HELP_EVENT_DETAIL = "<b>Location and Date </b><br/><br/>with a click on the headline   <br/>you can change the location and the     <br/>date of the trip event <br/><br/>";
        // The backslash-escaped quotes put literal double quote marks around the word inside the
        // string itself.
        TEXT_HELP_MAIN = "<b>\"Longclick\" </b><br/><br/>with a \"longclick\"   <br/>on a listentry, you can    <br/>rename, delete or sent   <br/>a trip   <br/><br/>";
        TEXT_HELP_TRIP = "<b>Rename </b><br/>with a click on the headline   <br/>you can rename the trip   <br/><br/><b>\"Long-Click\" </b><br/>with a \"longclick\"   <br/>on a listentry, you can    <br/>delete a tripentry<br/><br/>";
        // The figure of 5 banner clicks also appears in TEXT_BANNER2. The one-click-per-hour rule
        // appears both there and in MESSAGE_BANNER_LEFT, so these texts need to stay in step.
        TEXT_BANNER = "<b>Advertising </b><br/>Unfortunately, this app is   <br/>also funding on advertising.       <br/><br/>If this bothers, you can  <br/>deactivate it by clicking 5  <br/>banner.  <br/><br/>Please click only 1 banner   <br/>per hour <br/><br/>";
        TEXT_NONET = "can't get current position   <br/>or navigation with   <br/>maps/streetview failed ???   <br/><br/>The cause is probably a <br/>bad network   <br/> <br/>Help to make this    <br/>transparent and take   <br/>part in 'No Net'   <br/><br/>";
        TEXT_NONET_SEARCH = "a bad result on getting<br/>current position   <br/>looks like a network  <br/>problem.   <br/><br/>Help to make this    <br/>transparent and take   <br/>part in 'No Net'   <br/><br/>";
        TEXT_ERROR = "an unexcpected error<br/>occured during installation <br/><br/>Please uninstall this app  <br/>and do a complete new  <br/>install from the    <br/>market   <br/><br/>";
        TEXT_SHOPPING = "Are you also tired of running, crisscrossing the supermarket, because you just do not know anymore where is the milk, or just the shopping list is sorted incorrectly? <br/>This helps the Shop Navigator, a shopping list with integrated route planner for the supermarket.Integrate this app with a few clicks <br/><br/>";
        TEXT_SIMPLE_RADIO = "Simple Radio is an internet radio player with thousands of radio stations worldwide, including <br/><br/>- record internet radio stream<br/>&nbsp;&nbsp;&nbsp; to your SD Card for<br/>&nbsp;&nbsp;&nbsp; later listening.<br/>- cut functionality for<br/>&nbsp;&nbsp;&nbsp; recorded mp3's.<br/>- timeshift functionality <br/>- sleeptimer <br/>";

        // BANNER1 ends by announcing two options. BANNER2 and BANNER3 hold those two options, so
        // the three fields read as one message.
        TEXT_BANNER1 = "Unfortunately, this app is also funding on advertising.   <br/>If this bothers, you can do two things:";

        TEXT_BANNER2 = "after 5 banner-clicks advertising is automatically switched off Please click only 1 banner per hour";
        TEXT_BANNER3 = "upgrade to full version  ";

        // The first text announces a list of restrictions, which VERSION2 to VERSION6 supply as
        // five items. VERSION7 is the closing call to upgrade. Their figures of 3 days, 7 days and
        // 6 hours are repeated in other texts here.
        TEXT_UPGRADE_FULL_VERSION1 = "You are currently using 'Galnedex' light version. With this release, the following restrictions are associated:";
        TEXT_UPGRADE_FULL_VERSION2 = "after 3 days banner advertising appears";
        TEXT_UPGRADE_FULL_VERSION3 = "after 7 days dragging pin on map-view is deactivated";
        TEXT_UPGRADE_FULL_VERSION4 = "the notification when the park time expires is not available";
        TEXT_UPGRADE_FULL_VERSION5 = "there are no saved images on history function. ";
        TEXT_UPGRADE_FULL_VERSION6 = "sync's are valid for only 6 hours";
        TEXT_UPGRADE_FULL_VERSION7 = "Use all features of the full version with an upgrade";

        // Uses <br/> tags for its breaks, in the same markup style as the other HTML texts.
        TEXT_FULL_VERSION = "Congratulation, <br/>you are owning Galnedex's full version <br/>";

        // The ten-minute warning time stated to the user is fixed in this wording. A change to
        // that lead time needs this sentence updated too.
        TEXT_PARK_ALARM = "Activate 'Park-alarm' and let your phone vibrate 10 minutes before park time expires. <br/><br/>Please make sure, that the vibrate option is activated on system-properties.";
        TEXT_SIMPLERUN = "This app is a useful fitness helper for running or cycling. It tracks and stores your personal workouts.<br/>A live synchronization between multiple devices is possible.<br/>  You can see track-tipps of other 'Simple Run' users around your location <br/><br/>";
        TEXT_DRAGPIN = "<b>move pin-position</b> <br/>Press for about a second the pin-icon.  Now the pin should be detached and you can move it to  a new position. <br/>";

        TEXT_NFC_HEADER = "NFC locationsearch";
        // Built from six joined pieces, each ending in spaces or <br/> tags so that sentences do
        // not run together. The last piece quotes the exact label held in SAVE_NFC, so both texts
        // should change together.
        TEXT_NFC = "<b>How it works</b> <br/><br/>"
                + "if your phone supports NFC, Galnedex can automatically determine your position by touching a NFC-tag. <br/><br/>"
                + "NFC-Tags are cheap, small plastic peaces, you can pin everywhere. <br/>"
                + "https://www.amazon.com/s/ref=sr_st_price-asc-rank?keywords=nfc+tag <br/><br/>"
                + "If you always own a NFC-Tag, you can prepare it here for using it with Galnedex. <br/><br/>"
        + "Just click 'write to NFC-tag'.";

        /* question */
        QUESTION_PLAYLIST_REMOVED_ENTRIES_SELECTED = "delete selected entries?";
        // These confirmation questions each end with a question mark and carry no markup.
        QUESTION_HISTORY_REMOVED_ENTRIES_ALL = "delete all history-entries?";
        QUESTION_ENTRY_REMOVED = "really delete entry?";

        /* messages */
        MEDIA_SEARCHVIEW = "Searchview";
        // Instruction shown around tag writing. MESSAGE_WRITE_NFC and MESSAGE_WRITE_NFC_ERROR at
        // the end of the constructor hold the two possible outcomes.
        MESSAGE_TAG_WRITE = "touch the tag with your phone";
        MESSAGE_REMOVE_FROM_SDCARD = "Remove from SDCARD";
        MESSAGE_RENAME_FILE = "Rename file";
        MESSAGE_MOVEUP = "move up";
        MESSAGE_MOVEDOWN = "move down";
        MESSAGE_PLEASE_WAIT = "Please wait ...";
        MESSAGE_FILE_SAVED = "look at \"Local\"-Overview for saved file";
        MESSAGE_FILL_TITLE_FIELD = "Please fill title";
        MESSAGE_FILL_EMAIL_FIELD = "Please fill e-mail address";
        MESSAGE_FILL_URL_FIELD = "Please fill url";
        MESSAGE_FILL_DIRECTORY_FIELD = "Please choose directory";
        MESSAGE_FILL_FEEDBACK_FIELD = "Please fill feedback-text";

        // The three add-to labels end in a space, so text joined after them stays separated.
        MESSAGE_ADD_TO_PLAYLIST = "Add to playlist ";
        MESSAGE_ADD_TO_FAVORITS = "Add to favorits ";
        MESSAGE_ADD_TO_QUICKLIST = "Add to quicklist ";

        MESSAGE_ACTIVATE_TIMER = "Activate sleep timer";

        MESSAGE_ENTRY_REMOVED = "Entry has been removed";
        MESSAGE_PLAYLIST_REMOVED_ENTRIES_SELECTED = "Selected entries have been removed";
        MESSAGE_PLAYLIST_REMOVED_ENTRIES_ALL = "All entries of the playlist have been removed";

        // Differs from MESSAGE_ADD_TO_PLAYLIST above by its trailing " ... ", so the two fields
        // are not interchangeable.
        MESSAGE_TO_PLAYLIST_ADDED = "Add to playlist ... ";
        MESSAGE_TO_PLAYLIST_ADDED_ENTRIES = "Added entries to playlist ... ";
        MESSAGE_TO_PLAYLIST_MOVED_ENTRIES = "Entries have been removed ... ";

        MESSAGE_ADD_FAVORIT_FOLDER = "Add to favorits ...";
        // The creation prompt and the folder-name label are kept as separate fields.
        MESSAGE_NEW_FAVORIT_FOLDER = "Create new favorit folder ...";
        MESSAGE_NEW = "New ...";
        MESSAGE_NAME_FAVORIT_FOLDER = "Folder name";

        MESSAGE_TO_QUICKLIST_ADDED = "Added to Quicklist ... ";
        MESSAGE_TO_QUICKLIST_ADDED_ENTRIES = "Added entries to Quicklist ... ";

        // The progress text ends with four dots where its finished counterpart
        // MESSAGE_REFRESH_LOCAL_MEDIA_FINISHED ends with three. The two are independent fields.
        MESSAGE_REFRESH_LOCAL_MEDIA = "refreshing local media, please wait ....";
        MESSAGE_REFRESH_FM = "Synchronizing with Antropia FM ...";
        MESSAGE_UPDATE_FM = "Updating Antropia FM ...";
        MESSAGE_REFRESH_LOCAL_MEDIA_FINISHED = "local media files successfully refreshed ...";
        MESSAGE_ANTROPIASERVER_EMAIL = "You get a notification, when Antropia-Server is available";
        MESSAGE_ANTROPIA_FEEDBACK = "Sending feedback ...";
        // Ends with two spaces, so anything appended keeps that gap.
        MESSAGE_ALWAYS_SHOW_ON = "Always show on  ";
        MESSAGE_SELECT_ENTRIES = "Please select some entries from the list";
        MESSAGE_ANTROPIA_RESET = "Attention, all Playlist's will be reset ";
        MESSAGE_SPEAK_NOW = "Speak now";
        MESSAGE_FILL_LOCATION = "The videoplayer seems to die unexpectedly, please try again ,,, ";
        MESSAGE_STOP_PLAYER = "stopping player ...";
        // Starts with a space, so it reads correctly only when appended directly after another
        // word.
        MESSAGE_BAD_STREAM_1 = " recording";
        MESSAGE_BAD_STREAM_2 = "";
        // The single quotes are part of the text. Unlike the escaped double quotes in the help
        // texts, they need no backslash inside a Java string.
        MESSAGE_EDIT_DELETE = "you can edit / delete by an entry-'long-click' ";
        MESSAGE_TRIP_AS_MAIL = "sent as email";
        MESSAGE_NEW_ENTRY = "new entry";
        MESSAGE_NEW_TRIP = "new trip";
        // The default trip name is a fixed text, including the number 1.
        MESSAGE_TRIP_NAME = "Trip No. 1";
        MESSAGE_MAIL_INCL = "including images?";
        MESSAGE_LOCATION_SEARCH = "get location...";
        MESSAGE_LOCATION_FOUND = "position determined, no location name available";
        // The literal xxx stays in the text as assigned, and nothing in this constructor fills it
        // in.
        MESSAGE_BANNER_LEFT = "xxx Clicks left - only 1 click per hour counts ...";
        MESSAGE_CLICK_AUTO = "Click car symbol for new position ...";
        MESSAGE_PARKING_TIME = "parking time";
        MESSAGE_FILL_LOCATION = "missing street, location or zip-code";
        // Hint texts use lower case throughout.
        HINT_FM_SEARCHTEXT = "station / genre";
        HINT_LOCATION = "street, zip-code or location";
        MESSAGE_INPROGESS = "get position ...";
        MESSAGE_NO_RESULT = "no position found ...";
        // One message covers both the search state and the swipe instruction, joined by a dash.
        MESSAGE_SEARCH = "searching  - swipe left/right to map";
        MESSAGE_MY_LOCATION = "my current location";

        MESSAGE_PARKING_TIME = "Your parking time expires by xxx ";
        // Carries the same literal xxx placeholder, which this constructor leaves unreplaced.
        MESSAGE_PARK_ALERT = "Your parking time expires by xxx ";
        // The <u> tags underline the verb if the text is rendered as HTML.
        MESSAGE_DRAG_PIN = "Tip: <u>drag</u> pin to correct position";
        // Success and error texts for writing a tag sit together. Both relate to the SAVE_NFC
        // label and the TEXT_NFC help text.
        MESSAGE_WRITE_NFC = "saved NFC-tag successfully";
        MESSAGE_WRITE_NFC_ERROR = "error while saving tag";
    }
}
