/*
 * Builds a paged emoticon picker inside the host activity's scroll layout and reports taps back to
 * a handler the caller supplies. Construction creates a handler on the calling thread and starts a
 * worker that waits three seconds, then posts a message to that handler. When the message arrives,
 * the handler counts the emoticons in a raw resource and adds one four-column grid per page to the
 * scroll layout. It then binds the page indicator and a screen-change listener to the filled
 * layout. Each cell tap sends message code 53 to the select handler, carrying the emoticon's
 * overall index.
 */
package com.drarotix.qun.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.MessageListActivity;
import com.drarotix.qun.adapter.EmoThemeAdapter;
import com.drarotix.qun.utils.EmoThemeUtil;
import com.drarotix.qun.view.EmotionPageControlView;
import com.drarotix.qun.view.EmotionScrollLayout;

import java.util.List;

public class EmoThemeControl {
    public int n = 0;
    /**
     * Number of emoticons per page used to turn a grid position into an overall index, so page i
     * starts at i * 8.
     */
    private static final int APP_PAGE_SIZE = 8;
    private Context mContext;
    private Handler mSelectHandler;
    private DataLoading dataLoad;
    private EmotionScrollLayout mScrollLayout;
    public MyHandler myHandler;
    private EmotionPageControlView pageControl;
    private List<String> emoFileids;

    /**
     * The context must be a MessageListActivity, because it is cast to that type to find views;
     * construction schedules page building straight away.
     */
    public EmoThemeControl ( Context context , Handler selectHandler ,
            List<String> emoFileids ) {
        mContext = context;
        mSelectHandler = selectHandler;
        this.emoFileids = emoFileids;
        initview();
    }

    @SuppressWarnings ( "unused" )
    private void initview ( ) {
        dataLoad = new DataLoading();
        mScrollLayout = ( EmotionScrollLayout ) ( ( MessageListActivity ) mContext )
                .findViewById( R.id.msl_emotion_to_gridview_layout2 );
        // The handler is stored before the worker starts because the worker's run posts to
        // myHandler. A Handler binds to the looper of the thread that creates it, so the grids are
        // built on that thread.
        myHandler = new MyHandler( mContext , emoFileids , 1 , mSelectHandler );
        MyThread m = new MyThread();
        new Thread( m ).start();
    }

    /**
     * Does the page building when the worker's message arrives, so all view work runs on the
     * handler's thread and not on the worker.
     */
    class MyHandler extends Handler {
        private MessageListActivity mContext;
        private List<String> emoFileids;
        private Handler mSelectHandler;
        @SuppressLint ( "HandlerLeak" )
        public MyHandler ( Context conn , List<String> emoFileids ,
                int type , Handler mSelectHandler ) {
            mContext = ( MessageListActivity ) conn;
            this.emoFileids = emoFileids;
            this.mSelectHandler = mSelectHandler;
        }

        @Override
        public void handleMessage ( Message msg ) {
            super.handleMessage( msg );
            String rmsg = msg.getData().getString( "rmsg" );
            // Only a message whose "rmsg" value is "1" triggers building; any other message is
            // ignored.
            if ( "1".equals( rmsg ) ) {
                int emoSize = EmoThemeUtil.getEmoCount( mContext ,
                        R.raw.emotheme );
                // The division is integer division, so for 20 emoticons (20 + 1) / 7 gives 3, and
                // the result is 4 pages.
                int pageNo = ( int ) ( Math.ceil( ( emoSize + 1 ) / 7 ) ) + 1;
                for ( int i = 0; i < pageNo; i++ ) {
                    GridView appPage = new GridView( mContext );
                    appPage.setSelector( mContext.getResources().getDrawable(
                            R.drawable.selector_emo_item_bg ) );
                    // 自定义一个页面的控件，让这一页包含一些图标
                    appPage.setAdapter( new EmoThemeAdapter( mContext ,
                            emoFileids , i ) );
                    appPage.setBackgroundColor( Color.WHITE );
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT ,
                            AbsListView.LayoutParams.WRAP_CONTENT );
                    appPage.setLayoutParams( lp );
                    appPage.setNumColumns( 4 );
                    // Copied into final locals so that each page's click listener keeps its own
                    // page offset.
                    final int currentPageNo = i;
                    final int startIndexOfPage = currentPageNo * APP_PAGE_SIZE;
                    appPage.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick ( AdapterView<?> parent ,
                                View view , int position , long id ) {
                            Message msg = Message.obtain();
                            // emotion selected
                            msg.what = 53;
                            // The overall index is the page offset plus the cell position, so
                            // position 3 on page 2 sends 2 * 8 + 3 = 19.
                            msg.obj = startIndexOfPage + position;
                            mSelectHandler.sendMessage( msg );
                        }
                    } );
                    mScrollLayout.addView( appPage );
                }
                // The indicator is bound only after every page has been added, so it sees the full
                // page count.
                pageControl = ( EmotionPageControlView ) mContext
                        .findViewById( R.id.emotion_pagecontrol_to_gridview2 );
                pageControl.bindScrollLayout( mScrollLayout );
                dataLoad.bindScrollViewGroup( mScrollLayout );
            }
        }
    }

    /**
     * Waits three seconds and then posts the build request; if the wait is interrupted, the
     * interrupt is logged and the message is still sent.
     */
    class MyThread implements Runnable {
        @Override
        public void run ( ) {
            try {
                Thread.sleep( 3000 );
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
            String msglist = "1";
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString( "rmsg" , msglist );
            msg.setData( b );
            myHandler.sendMessage( msg );
        }
    }

    class DataLoading {
        private int count;

        public void bindScrollViewGroup ( EmotionScrollLayout scrollViewGroup ) {
            // Records how many pages the layout holds at the moment of binding.
            this.count = scrollViewGroup.getChildCount();
            scrollViewGroup
                    .setOnScreenChangeListenerDataLoad( new EmotionScrollLayout.OnScreenChangeListenerDataLoad() {
                        @Override
                        public void onDataLoad(int currentIndex) {
                        }
                    } );
        }

        private void generatePageControl ( int currentIndex ) {
            if ( count == currentIndex + 1 ) {
                MyThread m = new MyThread();
                new Thread( m ).start();
            }
        }
    }
}
