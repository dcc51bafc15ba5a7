/*
 * Shows one chat message's text full screen in a dialog, with inline GIF emoticons. Construction
 * inflates the layout and creates the dialog. setText stores the content and picks centered or
 * left alignment from its measured width. show sizes the view, converts the stored content from
 * HTML, renders it with emoticons and opens the dialog. Tapping the text dismisses the dialog,
 * which can be shown again until cancel is called.
 */
package com.drarotix.qun.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

/**
 * 聊天页面详情弹窗
 */
public class MsgFullDialogMgr implements View.OnClickListener {
    public Context mContext;
    private String content;
    private Dialog msgFullDialog;
    private GifTextView tv_show_text;
    private ArrayList<GifTextView> mGifTextViews = new ArrayList<GifTextView>();
    private int mMullDrableheight;
    /**
     * Created once and reused; it is set to the dialog's text size on each call so the measurement
     * matches the displayed text.
     */
    private Paint mPaint;
    private int mTextSize;

    public MsgFullDialogMgr ( Context context ) {
        mContext = context;
        initFullFialog();
    }

    // 获得状态栏的高度
    public static int getStatusBarHeight ( ) {
        // Reads the "status_bar_height" dimension in pixels from the platform's own resources, not
        // the app's.
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier( "status_bar_height" ,
                        "dimen" , "android" ) );
    }

    @SuppressLint ( "InflateParams" )
    public final void initFullFialog ( ) {
        mTextSize = mContext.getResources().getDimensionPixelSize(
                R.dimen.size_24 );
        // Emoticon images are drawn at 1.5 times the text size, so a 24-pixel text size gives
        // 36-pixel images.
        mMullDrableheight = ( int ) ( mTextSize * 1.5 );
        View view = LayoutInflater.from( mContext ).inflate(
                R.layout.msg_dialog_show_text , null );
        tv_show_text = view.findViewById( R.id.tv_show_text );
        tv_show_text.setOnClickListener( this );
        mGifTextViews.add( tv_show_text );
        msgFullDialog = new Dialog( mContext , R.style.msg_show_dialog );
        msgFullDialog.setContentView( view );
    }

    public final void setText ( String content ) {
        this.content = content;
        if ( T.valid( this.content ) ) {
            if ( mPaint == null ) {
                mPaint = new Paint();
            }
            mPaint.setTextSize( mTextSize );
            // Width of the raw content string in pixels, measured before HTML conversion, so
            // markup characters count toward it.
            float textLength = mPaint.measureText( this.content );

            int screenW = mContext.getResources().getDisplayMetrics().widthPixels;
            int paddingW = DensityUtil.dip2px( mContext , 54 );
            // Text no wider than the screen width minus 54dp is centered, and longer text is
            // left-aligned so wrapped lines start at the edge. For example, on a 1080-pixel screen
            // where 54dp converts to 162 pixels, the limit is 918 pixels.
            if ( ( screenW - paddingW ) >= textLength ) {
                tv_show_text.setGravity( Gravity.CENTER );
            } else {
                tv_show_text.setGravity( Gravity.LEFT | Gravity.CENTER_VERTICAL );
            }
        }
    }

    public final void show ( ) {
        int screenH = mContext.getResources().getDisplayMetrics().heightPixels;
        // A minimum height of screen height minus the status bar makes the view fill the visible
        // area, so vertical centering applies and a tap anywhere lands on the text view.
        tv_show_text.setMinHeight( screenH - getStatusBarHeight() );
        try {
            if ( content != null ) {
                // pad text that ends with an emoticon tag
                if ( content.endsWith( "]" ) ) {
                    content += " ";
                }
                // The tag handler and image getter are both null, so only the markup's styling
                // becomes spans; images are left to setGifText.
                Spanned spanned = android.text.Html.fromHtml( content , null ,
                        null );
                // A positive height passes the 1.5× size to setGifText; a zero height falls back
                // to the one-argument form.
                if ( mMullDrableheight > 0 ) {
                    tv_show_text.setGifText( spanned , mMullDrableheight ,
                            true );
                } else {
                    tv_show_text.setGifText( spanned );
                }
            }
        } catch ( NumberFormatException e ) {
            e.printStackTrace();
        } catch ( SecurityException e ) {
            e.printStackTrace();
        } catch ( IllegalArgumentException e ) {
            e.printStackTrace();
        } catch ( NoSuchFieldException e ) {
            e.printStackTrace();
        } catch ( IllegalAccessException e ) {
            e.printStackTrace();
        }
        msgFullDialog.show();
    }

    public final void dismiss ( ) {
        msgFullDialog.dismiss();
    }

    public final void cancel ( ) {
        msgFullDialog.cancel();
        // Drops the dialog reference, so cancel ends this instance's use; show and dismiss
        // afterwards have no dialog to act on.
        msgFullDialog = null;
    }

    @Override
    public void onClick ( View v ) {
        dismiss();
    }
}
