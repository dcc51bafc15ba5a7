/*
 * Shows one chat message's text enlarged in a full-screen dialog, with HTML markup and GIF
 * emoticons rendered. The constructor inflates the layout and builds the dialog once; setText
 * stores the text and picks the alignment, and show renders that stored text and opens the dialog.
 * Call setText before show, or show renders the previous text, or nothing if none was set. A tap
 * on the text view dismisses the dialog.
 */
package com.drarotix.qun.activity.chat;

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
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

public final class MsgFullDialogMgr implements View.OnClickListener {

    private Dialog dialog;
    private GifTextView textView;
    public Context context;
    private int textSize;
    private int gifSize;
    private Paint paint;
    private String text;
    private final ArrayList textViews = new ArrayList();

    public MsgFullDialogMgr(Context context) {
        this.context = context;
        initView();
    }

    public static int getStatusBarHeight() {
        return Resources.getSystem().getDimensionPixelSize(Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android"));
    }

    public final void dismiss(){
        this.dialog.dismiss();
    }

    public final void initView() {

        textSize = context.getResources().getDimensionPixelSize(R.dimen.size_24);
        // Emoticons are drawn at one and a half times the text size, so a text size of 48 px gives
        // 72 px GIFs.
        gifSize = (int) (textSize * 1.5);

        View view = LayoutInflater.from(this.context).inflate(R.layout.msg_dialog_show_text, null);
        textView = view.findViewById(R.id.tv_show_text);
        textView.setOnClickListener(this);
        this.textViews.add(this.textView);
        this.dialog = new Dialog(context, R.style.msg_show_dialog);
        this.dialog.setContentView(view);
    }

    public final void setText(String text) {
        this.text = text;
        // Non-empty text is measured with a Paint at the dialog's text size. If DensityUtil.dip2px
        // gives 162 px for 54 on a 1080 px wide screen, text up to 918 px wide is centred, and
        // wider text is left-aligned. When the text is empty, the previous gravity is kept.
        if (T.isNotEmpty(this.text)) {
            if (this.paint == null) {
                this.paint = new Paint();
            }
            this.paint.setTextSize(this.textSize);

            float width = this.paint.measureText(this.text);
            int screenWidth = ScreenUtils.getScreenWidth(this.context);
            if (screenWidth - DensityUtil.dip2px(this.context, 54.0F) >= width)
                textView.setGravity(Gravity.CENTER);
            else
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    public final void show() {
        int screenHeight = ScreenUtils.getScreenHeight(this.context);

        // The minimum height is the screen height less the system status bar height, so the text
        // view fills the area below the status bar.
        this.textView.setMinHeight(screenHeight - getStatusBarHeight());
        try {
            if (this.text != null) {
                // The space is appended to the stored field, so a later show call sees text ending
                // in a space and does not add another.
                if (this.text.endsWith("]"))
                    this.text += " ";

                Spanned spanable = Html.fromHtml(this.text, null, null);
                if (this.gifSize > 0) {
                    textView.setGifText(spanable, gifSize, true);
                } else {
                    textView.setGifText(spanable);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        this.dialog.show();
    }

    @Override
    public void onClick(View view) {
        this.dismiss();
    }
}
