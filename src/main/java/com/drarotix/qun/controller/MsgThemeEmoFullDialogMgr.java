/*
 * Shows one theme emoticon enlarged in a dialog. setPath stores the GIF path; show sizes the GIF
 * view to a square, loads the stored path into it and opens the dialog, so the path must be set
 * before show. Tapping the image or the layout around it dismisses the dialog, which stays
 * reusable until cancel drops it.
 */
package com.drarotix.qun.controller;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.gif.GifView;
import com.drarotix.qun.utils.DensityUtil;

public class MsgThemeEmoFullDialogMgr implements View.OnClickListener {
    private Context mContext;
    private String mPath;
    private Dialog msgFullDialog;
    private LinearLayout ll_theme_emo_dialog;
    private GifView gv_enlarge_theme_emo;

    public MsgThemeEmoFullDialogMgr ( Context context ) {
        mContext = context;
        initFullFialog();
    }

    // 获得状态栏的高度
    public static int getStatusBarHeight ( ) {
        // Reads the status bar height in pixels from the platform's own resources, not the app's.
        return Resources.getSystem().getDimensionPixelSize(
                Resources.getSystem().getIdentifier( "status_bar_height" ,
                        "dimen" , "android" ) );
    }

    @SuppressLint ( "InflateParams" )
    public final void initFullFialog ( ) {
        View view = LayoutInflater.from( mContext ).inflate(
                R.layout.msg_dialog_show_theme_emo , null );
        ll_theme_emo_dialog = ( LinearLayout ) view
                .findViewById( R.id.ll_theme_emo_dialog );
        gv_enlarge_theme_emo = ( GifView ) view
                .findViewById( R.id.gv_enlarge_theme_emo );
        // Both the image and its surrounding layout dismiss on tap, so a touch anywhere in the
        // dialog's content closes it.
        gv_enlarge_theme_emo.setOnClickListener( this );
        ll_theme_emo_dialog.setOnClickListener( this );
        msgFullDialog = new Dialog( mContext ,
                R.style.msg_show_dialog );
        msgFullDialog.setContentView( view );
    }

    public final void setPath ( String path ) {
        mPath = path;
    }

    public final void show ( ) {
        int showDimension;
        // Tablets get a 432dp square and other devices a 288dp square, so the emoticon is 1.5
        // times larger on tablets.
        if ( BaseActivity.isTablet() ) {
            showDimension = DensityUtil.dip2px( mContext , 432 );
        } else {
            showDimension = DensityUtil.dip2px( mContext , 288 );
        }
        gv_enlarge_theme_emo.setShowDimension( showDimension ,
                showDimension );
        // Uses whatever path setPath stored last; the same path is reloaded each time show is
        // called.
        gv_enlarge_theme_emo.setGifImage( mPath );
        msgFullDialog.show();
    }

    public final void dismiss ( ) {
        msgFullDialog.dismiss();
    }

    public final void cancel ( ) {
        msgFullDialog.cancel();
        // After this the manager holds no dialog, so it cannot be shown or dismissed again.
        msgFullDialog = null;
    }

    @Override
    public void onClick ( View v ) {
        dismiss();
    }
}
