/*
 * Formats a token's validity window for display and protects its fields with a checksum. The two
 * date getters return the short date plus hour and zero-padded minute, or the localized unlimited
 * text when a bound lies past its sentinel. setCheckSum stores the digest from getTokenCrypt in
 * cs, and isValidToken recomputes that digest and compares it, so setCheckSum has to run after the
 * fields are final.
 */
package com.galnedex.light.token.entities;

import android.util.Log;

import com.galnedex.light.crypt.MDCrypt;
import com.galnedex.light.i18n.Texte;

import java.security.DigestException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Basisobjekt mit allen relevanten Daten
 */
public class Token extends TokenDB {

    /**
     * The end is treated as open unless the max date is before the far-future cutoff built in c.
     */
    public String getMaxDateAsString(Texte ltext) {
        Calendar c = Calendar.getInstance();
        c.set(2998, 1, 1);
        Calendar f = Calendar.getInstance();
        f.setTime(this.getMaxDate());
        String result;
        if (this.getMaxDate().before(c.getTime())) {
            DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
            result = sdf.format(this.getMaxDate()) + " - " + f.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", f.get(Calendar.MINUTE));
        } else {
            result = ltext.UNLIMITED;
        }
        return result;
    }

    /**
     * A start date at or before the epoch, Date(0), counts as having no start.
     */
    public String getStartDateAsString(Texte ltext) {
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(0));
        Calendar f = Calendar.getInstance();
        f.setTime(this.getStartDate());
        String result;
        if (this.getStartDate().after(c.getTime())) {
            DateFormat sdf = DateFormat.getDateInstance(DateFormat.SHORT);
            result = sdf.format(this.getStartDate()) + " - " + f.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", f.get(Calendar.MINUTE));
        } else {
            result = ltext.UNLIMITED;
        }
        return result;
    }

    /**
     * Prüfsumme erstellen
     */
    public void setCheckSum() {
        this.setCs(this.getTokenCrypt());
    }

    /**
     * Prüfsumme über die Tokendaten, abhängig vom Minutenintervall
     */
    public String getTokenCrypt() {
        // The digest input joins key, name, syncid and the three dates formatted by sdf, and
        // lastupdate also supplies the calendar passed to crypt together with the 15-minute
        // interval.
        String param = "CHECKSUM_KEY_PLACEHOLDER";
        MDCrypt mdcrypt = new MDCrypt(param);
        mdcrypt.setMinutenIntervall(15);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMDDHHmm");

        String pass = "";

        // If either digest exception occurs, it is logged and pass keeps its empty initial value.
        try {
	          String fullpass = this.getKey() + this.getName() + this.getSyncid()
	                    + sdf.format(this.getLastupdate()) + sdf.format(this.getMaxDate())
	                    + sdf.format(this.getStartDate());
	            Calendar c = Calendar.getInstance();
	            c.setTime(this.getLastupdate());
	            pass =mdcrypt.crypt(c, fullpass);

        } catch (NoSuchAlgorithmException ex) {
           
            Log.e("error", "Fehler", ex);
        } catch (DigestException ex) {
           
            Log.e("error", "Fehler", ex);
        }

        return pass;

    }

    public boolean isValidToken() {

        // Changing any hashed field after setCheckSum, including lastupdate, makes this comparison
        // fail.
        if (this.getTokenCrypt().equals(this.getCs())) {
            return true;
        }
        return false;
    }

}
