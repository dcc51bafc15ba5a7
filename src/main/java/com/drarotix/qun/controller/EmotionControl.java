package com.drarotix.qun.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.adapter.EmotionAdapter2;
import com.drarotix.qun.datadefine.LavaData;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.view.EmotionGridView;
import com.drarotix.qun.view.EmotionPageControlView;
import com.drarotix.qun.view.EmotionScrollLayout;

/*
 * 封装自定义表情的控制
 */
public final class EmotionControl {
    private final Context context;
    private EmotionScrollLayout scrollLayout;
    private EmotionPageControlView pageControl;
    private DataLoading dataLoading;
    public MyHandler handler;
    private EditText editText;
    private final LavaData lavaData;
    /*
     * 屏幕高度和宽度
     */
    private int screenWidth;
    private int screenHeight;

    /*
     * 控制整体表情部分控件是否是可操作的
     */
    private final boolean isEnabled = true;

    /**
     * This constructor skips initViews. handler, scrollLayout and dataLoading stay null, so only
     * createEmotionSpan and stripEmotionTags are usable.
     */
    public EmotionControl(Context context, LavaData lavaData) {
        this.context = context;
        this.lavaData = lavaData;
        this.initScreenSize();
    }

    /**
     * 在对应的Activity中 使用表情需要实例化(实例化对象自动调用initViews方法)
     * @param context Activity上下文
     * @param lavaData
     * @param editText EditText是放入文本的输入控件
     */
    public EmotionControl(Context context,LavaData lavaData,EditText editText) {
        this.context = context;
        this.lavaData = lavaData;
        this.editText = editText;
        this.initViews();
        this.initScreenSize();
    }

    static EditText getEditText(EmotionControl emotionControl) {
        return emotionControl.editText;
    }

    static Context getContext(EmotionControl emotionControl) {
        return emotionControl.context;
    }

    static EmotionScrollLayout getScrollLayout(EmotionControl emotionControl) {
        return emotionControl.scrollLayout;
    }

    static EmotionPageControlView getPageControl(EmotionControl emotionControl) {
        return emotionControl.pageControl;
    }

    static void setPageControl(EmotionControl emotionControl, EmotionPageControlView emotionPageControlView) {
        emotionControl.pageControl = emotionPageControlView;
    }

    static DataLoading getDataLoading(EmotionControl emotionControl) {
        return emotionControl.dataLoading;
    }

    /**
     * 转换表情，可以将 "[:)]"转化成表情图片
     * @param editText EditText是放入文本的输入控件
     * @param context Activity上下文
     */
    public static void convertEmotionTags(EditText editText, Context context) {
        String content = editText.getText().toString();

        if (!TextUtils.isEmpty(content)) {
            // "." matches any single character, so "{.emofac}:" and "{xemofac}:" are both removed.
            // The text is then re-linkified. Empty text is left untouched.
            String regex = "[{].emofac[}]:";
            content = content.replaceAll(regex, "");

            editText.setText(TextUtil.linkifyDefault(content,context));
        }
    }

    //删除表情
    /**
     * 删除表情
     * @param editText EditText是放入文本的输入控件
     */
    public static void deleteEmotionBeforeCursor(EditText editText) {
        String content = editText.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            int index = editText.getSelectionStart();
            if(index > 0){
                content = content.substring(0, index);
                String regex = "";
                int lastindex = 0;
                if(content.lastIndexOf("{.emofac}:")!=-1){
                    regex = "{.emofac}:";
                    lastindex = content.lastIndexOf(regex);
                    index = content.indexOf("]", lastindex);
                    if(index != -1){
                        if(index == editText.getSelectionStart()-1){
                            editText.getEditableText().delete(lastindex,editText.getSelectionStart());
                        }else if(index < editText.getSelectionStart()-1){
                            // content was cut at the cursor, so content.length()-1 is the
                            // character just before the cursor.
                            editText.getEditableText().delete(content.length()-1,editText.getSelectionStart());
                        }
                    }
                } else{
                    if (content.lastIndexOf("[") != -1) {
                        lastindex = content.lastIndexOf("[");
                        index = content.indexOf("]", lastindex);
                        if (index != -1) {
                            if (index == editText.getSelectionStart() - 1) {
                                editText.getEditableText().delete(lastindex, editText.getSelectionStart());
                            } else if (index < editText.getSelectionStart() - 1) {
                                editText.getEditableText().delete(
                                        content.length() - 1, editText.getSelectionStart());
                            }
                        }
                    } else {
                        editText.getEditableText().delete(
                                content.length() - 1, editText.getSelectionStart());
                    }


                }
            }

        }
    }
    //得到屏幕宽高
    /*
    * 得到屏幕宽高
    */
    private void initScreenSize(){
        Rect rect = ScreenUtils.getAppWindowBounds(context);
        screenWidth = rect.width();
        screenHeight = rect.height();
    }
    //初始化控件 在当前页面启动调用 Handler延时加载放到数据线程中
    private void initViews() {
        dataLoading = new DataLoading();
        String name = context.getClass().getSimpleName();
        // The handler is built only for these two activity class names. For any other context it
        // stays null, MyThread's send throws NullPointerException, that exception is caught, and
        // no emotion pages are built.
        if ("ChatActivity".equals(name)) {
            scrollLayout = (EmotionScrollLayout) ((ChatActivity)context).findViewById(R.id.msl_emotion_to_gridview_layout1);
            handler = new MyHandler((ChatActivity)context, lavaData);
        } else if ("ImageOfRizhiActivity".equals(name)) {
            scrollLayout = (EmotionScrollLayout) ((Activity)context).findViewById(R.id.msl_emotion_to_gridview_layout1);
            handler = new MyHandler((Activity)context, lavaData);
        }

        //点击方法执行延时加载 一般情况下给数据稍微等待时间 延时3秒
        MyThread thread = new MyThread();
        Thread mThread = new Thread(thread);
        mThread.start();
    }

    //线程延时
    class MyThread implements Runnable {
        @Override
        public void run() {
            try {
                Thread.sleep(3000);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("rmsg", "1");
                msg.setData(data);
                handler.sendMessage(msg); //发送消息
            } catch (NullPointerException e) {
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //包含延时加载 和 页面选择
    class MyHandler extends Handler {
        private Activity activity;
        private LavaData lavaData;

        public MyHandler(Activity context, LavaData lavaData) {
            this.activity = context;
            this.lavaData = lavaData;
        }

        // Handler接收到消息后调用方法
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String str = msg.getData().getString("rmsg");
            // 加载数据
            if ("1".equals(str)) {
                int emotionCount = lavaData.getEmotionCount(activity);
                int pageCount = (int) Math.ceil(emotionCount / 20.0);
                for (int i = 0; i < pageCount; i++) {
                    final int page = i;

                    final EmotionGridView view = new EmotionGridView(activity);
                    view.setSelector(getContext(EmotionControl.this).getResources()
                            .getDrawable(R.drawable.selector_emo_item_bg));
                    view.setBackgroundColor(Color.WHITE);
                    EmotionAdapter2 adapter = new EmotionAdapter2(activity,lavaData,page);
                    view.setAdapter(adapter);
                    view.setLayoutParams(new AbsListView.LayoutParams(
                            AbsListView.LayoutParams.MATCH_PARENT,
                            AbsListView.LayoutParams.MATCH_PARENT));
                    // Each page is 7 columns by 3 rows, 21 cells. Cell 21 (position 20) is the
                    // delete key and the other 20 hold emotions.
                    view.setNumColumns(7);
                    final int pageStart = i*21;
                    view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v,
                                                int position, long id) {
                            int selection = getEditText(EmotionControl.this).getSelectionStart();
                            int num = position+1;
                            // Unlike deleteEmotionBeforeCursor, this searches the whole text for
                            // the last "[", not just the part before the cursor. If "]" comes
                            // after the cursor, one character is deleted. A "[" with no "]"
                            // deletes nothing. Cursor 0 deletes nothing.
                            if (num%21 == 0) {
                                // delete emotion delete: last emotion tag or last character
                                if(selection != 0){
                                    String text = getEditText(EmotionControl.this).getText().toString();
                                    int start = text.lastIndexOf("[");

                                    if (start == -1) {
                                        getEditText(EmotionControl.this).getEditableText().delete(selection-1,selection);
                                        return;
                                    }
                                    int end = text.indexOf("]", start);
                                    if(end != -1){
                                        if(end == selection-1){
                                            getEditText(EmotionControl.this).getEditableText().delete(start,selection);
                                        }else{
                                            getEditText(EmotionControl.this).getEditableText().delete(selection-1,selection);
                                        }
                                    }
                                }
                            }else{
                                //insert emotion
                                int count = pageStart + position - page;
                                // Cells past the last emotion on the final page insert nothing.
                                if (count < emotionCount) {
                                    String key = lavaData.getEmotionKey(count);
                                    getEditText(EmotionControl.this).getText().insert(selection, key);
                                }
                            }
                        }
                    });

                    view.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent,
                                                       View view, int position, long id) {
                            int num = position+1;
                            // A long press on the delete cell clears everything before the cursor.
                            if (num%21 == 0) {
                                int selection = getEditText(EmotionControl.this).getSelectionStart();
                                getEditText(EmotionControl.this).getEditableText().delete(0, selection);
                            }
                            return true;
                        }
                    });

                    getScrollLayout(EmotionControl.this).addView(view);
                }

                setPageControl(EmotionControl.this, (EmotionPageControlView) activity.findViewById(R.id.emotion_pagecontrol_to_gridview1));
                getPageControl(EmotionControl.this).bindScrollLayout(getScrollLayout(EmotionControl.this));
                // 页面加载时 显示小圆点
                getDataLoading(EmotionControl.this).bindLayout(getScrollLayout(EmotionControl.this));
            }

        }

    }

    // 内部类 数据加载时绑定页面滚动监听
    class DataLoading {
        private int childCount;

        public DataLoading() {

        }

        public void bindLayout(EmotionScrollLayout scrollLayout) {
            childCount = scrollLayout.getChildCount();
            // 设置监听 当页面滚动时监听
            scrollLayout
                    .setOnScreenChangeListenerDataLoad(new EmotionScrollLayout.OnScreenChangeListenerDataLoad() {
                        @Override
                        public void onDataLoad(int currentIndex) {
                        }
                    });
        }

    }

    /**
     * 得到一个SpannableString对象，显示指定表情的图片
     * @param emotionId
     * @return
     */
    public SpannableString createEmotionSpan(int emotionId) {
        // The icon is squared to 75% of its intrinsic width times the font scale. Each compound
        // step truncates to int. For example, 48 becomes 36, then 43 at scale 1.2. A width of 0 or
        // less leaves the bounds unset.
        float scale = FontSizeMgr.getFontScale();
        int res = lavaData.getEmotionResId(emotionId);
        String key = lavaData.getEmotionKey(emotionId);

        Drawable drawable = context.getResources().getDrawable(res);
        int size = drawable.getIntrinsicWidth();
        if (size > 0) {
            size *= 0.75;
            size *= scale;
            drawable.setBounds(0, 0, size, size);
        }
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        SpannableString emotionSpan;

        // The span covers the key itself, so the underlying text stays the key and copies out as
        // text.
        emotionSpan = new SpannableString(key);
        emotionSpan.setSpan(imgSpan, 0, emotionSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return emotionSpan;
    }

    /**
     * 表情转换
     * @param content 需要转换的文本
     * @return 返回被修改后的文本
     */
    public String stripEmotionTags(String content) {
        String regex = "[{].emofac[}]:";
        content = content.replaceAll(regex, "");

        return content;
    }

    // ---- the same work under the names the writing screens use

    /** Same as createEmotionSpan. */
    public SpannableString getEmotionSpan(int emotionId) {
        return createEmotionSpan(emotionId);
    }

    /** Same as createEmotionSpan. */
    public SpannableString getEmotion(int emotionId) {
        return createEmotionSpan(emotionId);
    }

    /** Same as createEmotionSpan. */
    public SpannableString getSpannableStrById(int emotionId) {
        return createEmotionSpan(emotionId);
    }

    /** Same as stripEmotionTags: the text as it is sent. */
    public String getSendText(String content) {
        return stripEmotionTags(content);
    }

    /** Same as stripEmotionTags. */
    public String getContentText(String content) {
        return stripEmotionTags(content);
    }

    /** Same as stripEmotionTags. */
    public String convertText(String content) {
        return stripEmotionTags(content);
    }

    /** Same as deleteEmotionBeforeCursor. */
    public static void deleteEmotion(EditText editText) {
        deleteEmotionBeforeCursor(editText);
    }

    /** Same as deleteEmotionBeforeCursor. */
    public static void deleteExpressionOrStr(EditText editText) {
        deleteEmotionBeforeCursor(editText);
    }
}
