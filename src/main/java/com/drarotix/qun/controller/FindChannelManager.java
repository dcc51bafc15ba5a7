/*
 * Keeps one process-wide list of discovery channels as JSON objects, filled from a per-group cache
 * file and refreshed from the server. start loads the cache into the list when T.valid rejects the
 * list, then starts a background fetch if the cache file is more than a day old. A successful
 * fetch replaces the list's contents and rewrites the cache with the raw response. Every write to
 * the list, and the lookup by position, locks on the list itself.
 */
package com.drarotix.qun.controller;

import android.app.AlarmManager;

import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindChannelManager {
    private static final String CACHE_FILE_NAME = "find_channels.json";
    /**
     * Shared by all callers and the fetch thread; the reference never changes, only its contents.
     */
    private static final List<JSONObject> mChannelList = new ArrayList<JSONObject>();

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run ( ) {
            String jsonData = WeiBoData
                    .getDiscoveryChannel( "/api/get_discovery_channel_list" );
            try {
                if ( T.valid( jsonData ) ) {
                    JSONObject json = new JSONObject( jsonData );
                    // Only a response with errcode 0 replaces the list and the cache; with any
                    // other code the current list stays as it is.
                    if ( json.getInt( "errcode" ) == 0 ) {
                        synchronized ( mChannelList ) {
                            mChannelList.clear();
                            CqObjectUtils.AddToList( mChannelList ,
                                    json.optJSONArray( "channel_list" ) );
                        }
                        CacheData.writeCache( lava.GetMyGid(), CACHE_FILE_NAME ,
                                jsonData );
                    }
                }
            } catch ( NullPointerException e ) {
            } catch ( JSONException e ) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Returns the live list, not a copy, so later fetches or loads change what the caller holds.
     */
    public static List<JSONObject> getChannelList ( ) {
        return mChannelList;
    }

    public static void start ( ) {
        if ( !T.valid( mChannelList ) ) {
            load();
        }
        String filePath = CacheData.getPathFile( lava.GetMyGid(),
                CACHE_FILE_NAME );
        File cacheFile = new File( filePath );
        // A missing cache file reports lastModified as 0, so it always counts as older than a day
        // and triggers a fetch.
        if ( cacheFile.lastModified()
                + ( AlarmManager.INTERVAL_DAY * 1 ) < System.currentTimeMillis() ) {
            new Thread( mRunnable ).start();
        }
    }

    private static void load ( ) {
        String channelData = CacheData.readCache( lava.GetMyGid(),
                CACHE_FILE_NAME );
        if ( T.valid( channelData ) ) {
            synchronized ( mChannelList ) {
                mChannelList.clear();
                CqObjectUtils.AddToList( mChannelList , channelData ,
                        "channel_list" );
            }
        }
    }

    public static String getItemName ( int position ) {
        String name = "";
        try {
            synchronized ( mChannelList ) {
                // A position outside the list gives an empty name instead of an exception.
                name = position >= 0 && position < mChannelList.size()
                        ? mChannelList.get( position ).optString( "name" ) : "";
            }
        } catch ( NullPointerException e ) {
        }
        return name;
    }
}
