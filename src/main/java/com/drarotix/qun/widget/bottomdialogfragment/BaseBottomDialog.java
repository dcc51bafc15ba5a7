/*
 * Base for dialogs docked at the bottom of the screen: subclasses supply a layout id and bind its
 * views, and may override outside-touch cancel, dim amount and height. onCreateView inflates the
 * layout and hands it to bindViews, and onStart then sizes the window to full width at the bottom.
 */
package com.drarotix.qun.widget.bottomdialogfragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;

public abstract class BaseBottomDialog extends DialogFragment {

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public boolean isCanceledOnTouchOutside() {
        return true;
    }

    public float getDimAmount() {
        return 0.2f;
    }


    public String getDialogTag() {
        return "base_bottom_dialog";
    }



    /**
     * The default MATCH_PARENT is negative, so onStart treats it as not positive and uses
     * WRAP_CONTENT; only a positive pixel height is applied as given.
     */
    public int getDialogHeight(){
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去除头部
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart so these attributes apply to the dialog's window each time the
        // fragment starts.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = getDimAmount();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        if(getDialogHeight() > 0){
            lp.height = getDialogHeight();
        }else {
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }
}
