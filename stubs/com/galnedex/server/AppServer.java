/*
 * Stand-in for the app's own server (apps/controller/finder.jsp and token.jsp), which cannot be
 * had here. A small working replacement on the JDK's HTTP server for the tests and the start, on
 * 127.0.0.1 with a free port: it takes the POSTed JSON of JSONBaseAdapter, checks its crypt,
 * stores what it is sent and answers from that, as a ZIP whose first entry is the JSON text.
 * finder.jsp: 83 location sync, 84 banner check (adallow is a setting here: the ad service is not
 * rebuilt), 81 banner click (answered; the ad service is not rebuilt) and
 * 82 error report (recorded). token.jsp: 10 new tokens, 11 token
 * details. It never answers a "preference" object.
 */
package com.galnedex.server;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnedex.light.entities.FinderLocation;
import com.galnedex.light.entities.SyncDB;
import com.galnedex.light.entities.SyncPreference;
import com.galnedex.light.json.JSONBaseAdapter;
import com.galnedex.light.token.entities.Token;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppServer {

    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
    private final HttpServer server;
    private final Map<String, Token> tokens = new HashMap<String, Token>();
    private final Map<Long, FinderLocation> locations = new LinkedHashMap<Long, FinderLocation>();
    private final Map<String, Set<Long>> locationsByKey = new HashMap<String, Set<Long>>();
    private final List<JSONObject> errorReports = new ArrayList<JSONObject>();
    private long lastSyncid = 0;
    private boolean adallow = true;

    private AppServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
    }

    public static AppServer start() throws IOException {
        AppServer appServer = new AppServer();
        appServer.server.start();
        return appServer;
    }

    public void stop() {
        server.stop(0);
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Points both server settings of the app at this server, in the app's stored preferences. */
    public void pointAppAt(Context context) {
        SharedPreferences settings = context.getSharedPreferences("triptracker.cfg", 0);
        String stored = settings.getString("SYNCPREFERENCE", null);
        SyncPreference syncPreference = stored == null ? new SyncPreference() : gson.fromJson(stored, SyncPreference.class);
        syncPreference.setServername(getUrl());
        syncPreference.setServername1(getUrl());
        settings.edit().putString("SYNCPREFERENCE", syncPreference.toJson()).commit();
    }

    public synchronized void setAdallow(boolean adallow) {
        this.adallow = adallow;
    }

    public synchronized List<JSONObject> getErrorReports() {
        return new ArrayList<JSONObject>(errorReports);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONBaseAdapter request = new JSONBaseAdapter(body);
            String path = exchange.getRequestURI().getPath();
            JSONObject reply;
            if (!request.isValidCrypt()) {
                reply = null;
            } else if (path.endsWith("/apps/controller/finder.jsp")) {
                reply = finder(request);
            } else if (path.endsWith("/apps/controller/token.jsp")) {
                reply = token(request);
            } else {
                reply = null;
            }
            if (reply == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] zip = zip(reply.toString());
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, zip.length);
                exchange.getResponseBody().write(zip);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(400, -1);
        } finally {
            exchange.close();
        }
    }

    private synchronized JSONObject finder(JSONBaseAdapter request) throws JSONException {
        JSONObject reply = new JSONObject();
        switch (request.getActionId()) {
            case 83:
                List<String> keys = keys(request.optJSONArray("tokenlist"));
                JSONArray saved = new JSONArray();
                JSONArray sent = request.optJSONArray("finderlocationlist");
                for (int i = 0; sent != null && i < sent.length(); i++) {
                    FinderLocation location = gson.fromJson(sent.getJSONObject(i).toString(), FinderLocation.class);
                    if (location.getSyncid() == 0) {
                        location.setSyncid(++lastSyncid);
                    }
                    location.setLastupdate(new Date());
                    locations.put(location.getSyncid(), gson.fromJson(gson.toJson(location), FinderLocation.class));
                    for (String key : keys) {
                        locationsByKey.get(key).add(location.getSyncid());
                    }
                    saved.put(new JSONObject(gson.toJson(location)));
                }
                long synchronizeDate = request.optLong("synchronizedate");
                Set<Long> changed = new LinkedHashSet<Long>();
                for (String key : keys) {
                    for (Long syncid : locationsByKey.get(key)) {
                        if (locations.get(syncid).getLastupdate().getTime() > synchronizeDate) {
                            changed.add(syncid);
                        }
                    }
                }
                JSONArray changedArray = new JSONArray();
                for (Long syncid : changed) {
                    changedArray.put(new JSONObject(gson.toJson(locations.get(syncid))));
                }
                reply.put("savedfinderlocationlist", saved);
                reply.put("finderlocationlist", changedArray);
                return reply;
            case 84:
                reply.put("adallow", adallow);
                return reply;
            case 81:
                return reply;
            case 82:
                errorReports.add(request);
                return reply;
            default:
                return null;
        }
    }

    private synchronized JSONObject token(JSONBaseAdapter request) throws JSONException {
        JSONArray sent = request.optJSONArray("tokenlist");
        JSONArray saved = new JSONArray();
        for (int i = 0; sent != null && i < sent.length(); i++) {
            Token token = gson.fromJson(sent.getJSONObject(i).toString(), Token.class);
            switch (request.getActionId()) {
                case 10:
                    token.setKey(UUID.randomUUID().toString());
                    token.setSyncid(++lastSyncid);
                    token.setLastupdate(new Date());
                    token.setSyncState(SyncDB.SyncState.ACTIVE);
                    token.setCheckSum();
                    tokens.put(token.getKey(), gson.fromJson(gson.toJson(token), Token.class));
                    locationsByKey.put(token.getKey(), new LinkedHashSet<Long>());
                    saved.put(new JSONObject(gson.toJson(token)));
                    break;
                case 11:
                    Token stored = tokens.get(token.getKey());
                    if (stored != null) {
                        Token answer = gson.fromJson(gson.toJson(stored), Token.class);
                        answer.setId(token.getId());
                        saved.put(new JSONObject(gson.toJson(answer)));
                    }
                    break;
                default:
                    return null;
            }
        }
        return new JSONObject().put("savedtokenlist", saved);
    }

    /** The keys of the sent tokens that this server gave out. */
    private List<String> keys(JSONArray tokenList) throws JSONException {
        List<String> keys = new ArrayList<String>();
        for (int i = 0; tokenList != null && i < tokenList.length(); i++) {
            String key = tokenList.getJSONObject(i).optString("key");
            if (tokens.containsKey(key)) {
                keys.add(key);
            }
        }
        return keys;
    }

    private static byte[] zip(String json) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry("reply.json"));
        zip.write(json.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }
}
