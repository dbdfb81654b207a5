package com.galnedex.light.crypt;

import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * MDCrypt bietet die Method, verschiedene Objekte mit Message Digest Algorithmen zu verschlüsseln.
 * Gleichzeitig kann damit eine Überprüfung dieser Verschlüsselungen vorgenommen werden
 */
public class MDCrypt {
	/** statische Variable für hex Verschlüsselung **/
	public static final int HEX = 1;
	/** statische Variable für int Verschlüsselung **/
	public static final int INT = 2;
	/** das Passwort bzw. der Vorspann **/
	private String keyString = "dummykey";
	
	/** Verschlüsselungsalgorithmus, walche aus java.security.MessageDigest, default MD5 **/
	private String algorithm = "MD5";
	/** Minuten, walche zusätzlich noch bei der Überprüfung des Verschlüsselung, default 30 **/
	private int minutenIntervall = 30;
	/** das Datumsformat welches zur Verschlüsselung von Calendar Objekten verwendet wird, default yyyy.MM.dd-HH:mm **/
	private String datumsformat = "yyyy.MM.dd-HH:mm";
	/** encoding type default ist HEX**/
	private int encoding = HEX;
	
	/** Der Standardkonstruktor **/
	public MDCrypt() {
		
	}
	
	/** Konstruktor **/
	public MDCrypt(int encode) {
		encoding = encode;
	}
	
	/** Konstruktor **/
	public MDCrypt(String key) {
		keyString = key;
	}
	
	/** Konstruktor, walche auch noch ein Verschlüsselungstyp übernimmt (INT oder HEX) **/
	public MDCrypt(String key, int encode) {
		this.keyString = key;
		encoding = encode;
	}
	
	/** Setzt den zu verwendenden Veschlüsselungs Algorithmus **/
	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;		
	}
	
	/** Setzt das Intervall, walches zur Überprüfung des Datums verwendet wird **/
	public void setMinutenIntervall(int minutenIntervall) {
		this.minutenIntervall = minutenIntervall;		
	}
	
	/** Die Methode macht eine einfache Verschlüsselung, ohne Aufbereitung des Strings **/
	@SuppressWarnings("unused")
	private String crypt() throws NoSuchAlgorithmException, DigestException {
		return crypt(keyString);
	}
	
	/** Die Methode macht eine Verschlüsselung des Strings, und setzt ihn vorher aus dem key und dem String, walches übergeben wurde, zusammen
	 * @throws NoSuchAlgorithmException 
	 * @throws DigestException 
	 */
	public String crypt(String addString) throws NoSuchAlgorithmException, DigestException {
		String cryptString = keyString + addString;
		// Digest berechnen
		MessageDigest md = MessageDigest.getInstance(algorithm);
		byte keyArray[] = cryptString.getBytes();
		md.update(keyArray);
		byte cryptArray[] = md.digest();
		
		// und umwandeln
		return encoding == HEX ? hexEncode(cryptArray): intEncode(cryptArray);
	}
	
	/** Verschlüsselt ein Calendarobjekt nach dem Datumsformat und der set Dauer */
	/** Standardmäßig wird ein 30 Minutenzyklus vorgesehen **/
	public String crypt(Calendar inDatum) throws NoSuchAlgorithmException, DigestException{
		// erst mal das Datum nach meinem Intervall 
		Calendar datum = (Calendar)inDatum.clone();
		int min = datum.get(Calendar.MINUTE);
		min = min - (min % minutenIntervall);
		datum.set(Calendar.MINUTE, min);
		SimpleDateFormat formatter = new SimpleDateFormat (datumsformat);
		return crypt(formatter.format(datum.getTime()));
		
	}
	
	/** Verschlüsselt ein Calendarobjekt nach dem Datumsformat und der set Dauer und einen zusätzlichen String*/
	/** Standardmäßig wird ein 30 Minutenzyklus vorgesehen **/
	public String crypt(Calendar inDatum, String addString) throws NoSuchAlgorithmException, DigestException {
		// erst mal das Datum nach meinem Intervall 
		Calendar datum = (Calendar)inDatum.clone();
		int min = datum.get(Calendar.MINUTE);
		min = min - (min % minutenIntervall);
		datum.set(Calendar.MINUTE, min);
		SimpleDateFormat formatter = new SimpleDateFormat (datumsformat);
		String cryptString = addString + formatter.format(datum.getTime());
		return crypt(cryptString);		
	}
	
	/** Überprüft, ob die übergebene Verschlüsselung mit dem zur Zeit richtigen übereinstimmt, bzw. es zum
	 * vorherigen oder nachherigen Datum passt*/
	public boolean isValidCrypt(String cryptString, TimeZone tz) throws Exception{
		boolean returnValue = false;
		// mal einen Kalender holen
		Calendar datum = Calendar.getInstance();
		if(tz != null) {
			datum.setTimeZone(tz);
		}
		if(cryptString != null && !cryptString.equals("")) {
			// erst mal das Datum nach meinem Intervall
			int min = datum.get(Calendar.MINUTE);
			min = min - (min % minutenIntervall);
			datum.set(Calendar.MINUTE, min);
			String compareCrypt = crypt(datum);
			if(isEqualCrypt(cryptString, compareCrypt)) {
				returnValue = true;
			} else {
				// ein Intervall zurück
				datum.add(Calendar.MINUTE, -minutenIntervall);
				compareCrypt = crypt(datum);
				if(isEqualCrypt(cryptString, compareCrypt)) {
					returnValue = true;
				} else {
					// ein Intervall wieder vor
					datum.add(Calendar.MINUTE, minutenIntervall);
					// jetzt ein Intervall vorwärts
					datum.add(Calendar.MINUTE, minutenIntervall);
					compareCrypt = crypt(datum);
					if(isEqualCrypt(cryptString, compareCrypt)) {
						returnValue = true;
					} 
				}
			} 
		}
		return returnValue;
	}
	
	/** Überprüft, ob die übergebene Verschlüsselung mit dem zur Zeit richtigen übereinstimmt, bzw. es zum
	 * vorherigen oder nachherigen Datum passt*/
	public boolean isValidCrypt(String cryptString, String addString, TimeZone tz) throws Exception{
		boolean returnValue = false;
		// mal einen Kalender holen
		Calendar datum = Calendar.getInstance();
		if(tz != null) {
			datum.setTimeZone(tz);
		}
		SimpleDateFormat formatter = new SimpleDateFormat (datumsformat);
		if(cryptString != null && !cryptString.equals("")
			&& addString != null && !addString.equals("")) {
			// erst mal das Datum nach meinem Intervall
			int min = datum.get(Calendar.MINUTE);
			min = min - (min % minutenIntervall);
			datum.set(Calendar.MINUTE, min);
			String compareCrypt = crypt(datum, addString);
			if(isEqualCrypt(cryptString, compareCrypt)) {
				returnValue = true;
			} else {
				// ein Intervall zurück
				datum.add(Calendar.MINUTE, -minutenIntervall);
				compareCrypt = crypt(datum, addString);
				if(isEqualCrypt(cryptString, compareCrypt)) {
					returnValue = true;
				} else {
					// ein Intervall wieder vor
					datum.add(Calendar.MINUTE, minutenIntervall);
					// jetzt ein Intervall vorwärts
					datum.add(Calendar.MINUTE, minutenIntervall);
					compareCrypt = crypt(datum, addString);
					if(isEqualCrypt(cryptString, compareCrypt)) {
						returnValue = true;
					} 
				}
			} 
		}
		return returnValue;
	}
	
	/** Vergleicht zwei Verschlüsselungen in gleichbleibender Zeit */
	private static boolean isEqualCrypt(String a, String b) {
		return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
	}
	
	/** diese Methode wandelt ein byte Array in eine Zahlenreihe um */
	public final String intEncode(byte[] bytes) {
		StringBuffer outString = new StringBuffer();
		for(int i = 0; i < bytes.length; i++) {
			outString.append(Byte.toString(bytes[i]));
		}
		return outString.toString();
	}
	
	/** Hex-Ziffern für hexEncode */
	final char[] digits = { 
	         '0' , '1' , '2' , '3' , '4' , '5' ,
	         '6' , '7' , '8' , '9' , 'a' , 'b' ,
	         'c' , 'd' , 'e' , 'f' };
	/** diese Methode wandelt ein byte Array in eine Hex Sting um */
	public final String hexEncode(byte[] bytes) {
		StringBuffer outString = new StringBuffer(bytes.length*2);
		for(int i = 0; i < bytes.length; i++) {
			byte b = bytes[i] ;
			outString.append(digits[(b&0xf0) >> 4 ]);
			outString.append(digits[ b&0x0f ]);
		}
		return outString.toString();
	}
}
