package com.drarotix.qun.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.drarotix.qun.datadefine.NotifyData;
import com.drarotix.qun.engine.push.PushStatusMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes incoming push notifications by type and tracks which chat is currently open, so that chat
 * raises no alert.
 */
public class PushDataMgr {
    public static final int SUBTYPE_PERSON_CHAT = 1;
    public static final int SUBTYPE_MULTI_CHAT = 2;
    public static final int SUBTYPE_GROUP_CHAT = 3;
    public static final int FRIEND_REQUEST = 11;

    private static int sType = 0;
    private static int sSubType;
    private static long sTargetID;

    private static Handler sPushHandler;

    /**
     * A chat counts as current only while type 2 is set and the app is in the foreground;
     * clearCurrent resets only the type, which is enough to make this false.
     */
    public static boolean isCurrentChat ( int subtype , long id ) {
        return sType == 2 && sSubType == subtype && sTargetID == id
                && lava.isAppOnForeground();
    }

    public static void setCurrentChat ( int subtype , long id ) {
        sType = 2;
        sSubType = subtype;
        sTargetID = id;
    }

    public static void clearCurrent ( ) {
        sType = 0;
    }

    public static void setPushHandler ( Handler handler ) {
        sPushHandler = handler;
    }

    private static boolean isMySent ( NotifyData ndata ) {
        boolean isSent = false;
        try {
            // A missing or non-numeric sender counts as not sent by me.
            long from = Long.parseLong( ndata.getFrom() );
            if ( from == lava.GetMyGid() ) {
                isSent = true;
            }
        } catch ( NullPointerException e ) {
        } catch ( NumberFormatException e ) {
        }
        return isSent;
    }

    private static void alertNotify ( String msg , NotifyData ndata ) {
        // 收到自己给自己发的消息就不提示声音
        if ( !isMySent( ndata ) ) {
            if ( lava.GetMyGid() > 0 ) { // 用户已经登陆
                lava.getApp().lavadata
                        .sound_alert( Constants.ACTION_ALERT_SM );
                OsNotifyMgr.firePushMsg( lava.getApp() , msg , ndata );
            }
        }
    }

    /**
     * Returns true for every recognised type, even when its handler failed to parse the payload;
     * unknown types and null data return false.
     */
    public static boolean deliver ( lava app , NotifyData ndata ) {
        boolean handled = false;
        if ( ndata != null ) {
            String type = ndata.getMsgType();
            if ( "message".equals( type ) ) { // 个人消息
                pushChat( app , ndata );
                handled = true;
            } else if ( "group_chat".equals( type ) ) { // 群聊消息
                pushGroupChat( app , ndata );
                handled = true;
            } else if ( "weibo_reminder".equals( type ) ) { // 群日志消息
                pushGroupRizhi( app , ndata );
                handled = true;
            } else if ( "at_weibo".equals( type ) || "at_comment".equals( type ) ) { // 评论@
                pushAtMe( app , ndata );
                handled = true;
            } else if ( "system_notify".equals( type ) ) { // 系统通知
                pushSysMsg( app , ndata );
                handled = true;
            } else if ( "new_fans".equals( type ) ) {
                pushNewFans( app , ndata );
                handled = true;
            } else if ( "sub_location".equals( type ) ) {
                String content = ndata.getMsgContent();
                try {
                    JSONObject json = new JSONObject( content );
                    String sub_type = json.optString( "type" );
                    if ( "accept_code_invite".equals( sub_type ) ) {
                        pushSecretSignal( app , ndata );
                    } else {
                        // Any sub_location payload other than an accepted code invite goes to the
                        // nearby manager.
                        app.mNearerManager.handlePush( app , content );
                    }
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
                handled = true;
            }
        }

        return handled;
    }

    // forwards an accepted code invite to the push handler
    private static void pushSecretSignal ( lava app , NotifyData ndata ) {
        // This requires setPushHandler to have been called first; with no handler set, this
        // throws.
        Message msg = sPushHandler.obtainMessage();
        String data = ndata.getMsgContent();
        try {
            JSONObject json = new JSONObject( data );
            String type = json.optString( "type" );
            if ( "accept_code_invite".equals( type ) ) {
                msg.obj = json;
                // What 0 marks the accepted invite; obj holds the parsed JSON payload.
                msg.what = 0;
                sPushHandler.sendMessage( msg );
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    private static void pushNewFans ( final lava app ,
            NotifyData ndata ) {
        // The chat list is refreshed right away, while the user info update and friend broadcast
        // run on a separate thread.
        app.mChatListManager.start( app , app.getMyGid() , false );
        new Thread( new Runnable() {
            @Override
            public void run ( ) {
                app.updateUserInfo( true );
                app.sendBroadcast( new Intent(
                        Constants.ACTION_REFRESH_FRIEND ) );
            }
        } ).start();
    }

    private static void pushChat ( Context context , NotifyData ndata ) {
        // This parse is outside the try, so a non-numeric sender throws out of deliver before the
        // unread count changes.
        long uid = Long.parseLong( ndata.getFrom() );
        UnreadMgr.add1Chat( context , uid );
        UnreadMgr.sendBroadcast( context , false );

        String msg = null;
        String content = "";
        try {
            JSONObject json = new JSONObject( ndata.getMsgContent() );
            JSONObject jdata = json.getJSONObject( "data" );
            String account = jdata.getString( "account" );
            JSONObject jmessage = jdata.getJSONObject( "message" );
            content = jmessage.getString( "content" );
            msg = "[私聊]" + account + ":" + content;
        } catch ( NullPointerException e ) {
        } catch ( NumberFormatException e ) {
        } catch ( JSONException e ) {
        }

        if ( T.valid( msg ) ) {
            if ( !isCurrentChat( 1 , uid )
                    && PushStatusMgr.isPush( context , 1 , uid ) ) {
                alertNotify( msg , ndata );
            }
            // The chat list is refreshed in the foreground, or for a score card message even in
            // the background.
            if ( lava.isAppOnForeground() || content.contains( "成绩卡片" ) ) {// 如果是成绩卡片也需要刷新
                lava.getApp().mChatListManager.start( context , lava.getApp()
                        .getMyGid() , null , false );
            }
        }
    }

    private static void pushGroupChat ( Context context , NotifyData ndata ) {
        long qunid = Long.parseLong( ndata.getTo() );
        if ( "multi_session_chat".equals( ndata.getChatType() ) ) {
            UnreadMgr.add1MultiChat( context , qunid );
        } else {
            UnreadMgr.add1QunChat( context , qunid );
        }
        UnreadMgr.sendBroadcast( context , false );

        String msg = null;
        // The alert check below always uses the group subtype for the push setting, while the
        // current-chat check uses 2 for a multi-session chat.
        int subtype = SUBTYPE_GROUP_CHAT;
        try {
            JSONObject json = new JSONObject( ndata.getMsgContent() );
            String content = json.optString( "content" );
            JSONObject jcuser = json.getJSONObject( "cuser" );
            String username;
            if ( T.valid( jcuser ) ) {
                username = jcuser.getString( "nickname" );
            } else {
                username = json.optString( "user_name" );
            }

            String qunname = json.optString( "qun_name" );
            if ( "multi_session_chat".equals( ndata.getChatType() ) ) {
                if ( !T.valid( qunname ) ) {
                    // If the payload lacks a name, it falls back to cached chat info, type 2 for
                    // multi-session and 0 for a group, and reads full_name from it.
                    qunname = ChatListManager.getInfo( context ,
                            lava.GetMyGid() , 2 , qunid );
                    JSONObject jdata = new JSONObject( qunname );
                    qunname = jdata.optString( "full_name" );
                }
                msg = "[多人聊天]" + username + "@@" + qunname + ":" + content;
                subtype = 2;
            } else {
                if ( !T.valid( qunname ) ) {
                    qunname = ChatListManager.getInfo( context ,
                            lava.GetMyGid() , 0 , qunid );
                    JSONObject jdata = new JSONObject( qunname );
                    qunname = jdata.optString( "full_name" );
                }
                msg = "[群聊]" + username + "@@" + qunname + ":" + content;
            }
        } catch ( NullPointerException e ) {
        } catch ( NumberFormatException e ) {
        } catch ( JSONException e ) {
        }

        if ( T.valid( msg ) ) {
            if ( !isCurrentChat( subtype , qunid )
                    && PushStatusMgr.isPush( context ,
                            SUBTYPE_GROUP_CHAT , qunid ) ) {
                alertNotify( msg , ndata );
            }
            if ( lava.isAppOnForeground() ) {
                lava.getApp().mChatListManager.start( context , lava.getApp()
                        .getMyGid() , null , false );
            }
        }
    }

    private static void pushGroupRizhi ( Context context , NotifyData ndata ) {
        long qunid = Long.parseLong( ndata.getTo() );

        if ( qunid > 0 ) {
            UnreadMgr.add1QunLog( context , qunid );
        }

        String channel = ndata.getChannel();
        if ( T.valid( channel ) && channel.equals( "notify" ) ) {
            UnreadMgr.add1Notify( context );
        } else if ( T.valid( channel ) && channel.equals( "work" ) ) {
            UnreadMgr.add1Work( context );
        }

        UnreadMgr.sendBroadcast( context , false );

        long last = lava.getApp().mHomeDataManager.getLastQueryTime();
        // If the home data was queried within the last 500 ms, this waits one second first; it
        // blocks the calling thread.
        if ( last > 1000 && last + 500 > System.currentTimeMillis() ) {
            try {
                Thread.sleep( 1000 );
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
        }

        lava.getApp().mHomeDataManager.start( context , lava.getApp()
                .getMyGid() , null , false );
    }

    private static void pushAtMe ( Context context , NotifyData data ) {
        UnreadMgr.add1AtMe( context );
        UnreadMgr.sendBroadcast( context , false );
        lava.getApp().mChatListManager
                .start( context , lava.GetMyGid() , false );
    }

    private static void pushSysMsg ( Context context , NotifyData ndata ) {
        UnreadMgr.add1SystemMsgs( context );
        UnreadMgr.sendBroadcast( context , false );
        lava.getApp().mChatListManager
                .start( context , lava.GetMyGid() , false );

        try {
            JSONObject json = new JSONObject( ndata.getMsgContent() );
            String content = json.getString( "content" );
            if ( T.valid( content ) ) {
                // A system notice containing "accept" also refreshes the friend list.
                if ( content.contains( "接受" ) ) {
                    FriendsManager.getInstance().start( context , lava.getApp()
                            .getMyGid() , false );
                }
            }
        } catch ( NullPointerException e ) {
        } catch ( JSONException e ) {
        }
    }
}
