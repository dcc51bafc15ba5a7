package com.drarotix.qun.activity.chat.emotion.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.EmoticonsAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmojiBean;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonPageEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.data.EmoticonPageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.filter.EmojiFilter;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonDisplayListener;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.PageViewInstantiateListener;
import com.drarotix.qun.activity.chat.emotion.emoji.maps.XnwEmoticons;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.ShopToEmojiUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The chat keyboards' emoticon helpers: the default faces set, "[name]" text shown as face
 * pictures, and the pages of emoticon grids.
 */
public final class SimpleCommonUtils {

    private static final Pattern FACE_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

    public static void initEmoticonsEditText(EmoticonsEditText editText) {
        editText.addEmoticonFilter(new EmojiFilter());
    }

    /** The default faces (3 rows of 7 with a delete button) and the enabled big emoticon sets. */
    public static PageSetAdapter getCommonAdapter(Context context, EmoticonClickListener emoticonClickListener) {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        pageSetAdapter.add(new EmoticonPageSetEntity.Builder<EmojiBean>()
                .setLine(3)
                .setRow(7)
                .setEmoticonList(new ArrayList<>(Arrays.asList(DefEmoticons.sEmojiArray)))
                .setIPageViewInstantiateItem(getDefaultEmojiPageViewInstantiateItem(emoticonClickListener))
                .setShowDelBtn(true)
                .setIconRes(R.drawable.lava001)
                .setPageSetId("default")
                .build());
        ShopToEmojiUtils.addAllBigEmoPageSetEntity(pageSetAdapter, context, emoticonClickListener);
        return pageSetAdapter;
    }

    private static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmojiPageViewInstantiateItem(
            final EmoticonClickListener emoticonClickListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                if (pageEntity.getRootView() == null) {
                    GridView gridView = inflateGrid(container, pageEntity);
                    EmoticonsAdapter<EmojiBean> adapter = new EmoticonsAdapter<>(container.getContext(), pageEntity, emoticonClickListener);
                    adapter.setOnDisPlayListener(new EmoticonDisplayListener<EmojiBean>() {
                        @Override
                        public void onBindView(EmoticonsAdapter.ViewHolder viewHolder, EmojiBean model, boolean isDelBtn) {
                            if (isDelBtn) {
                                viewHolder.iv_emoticon.setImageResource(R.drawable.chat_delete_bg);
                            } else if (model != null) {
                                viewHolder.iv_emoticon.setImageResource(model.icon);
                            } else {
                                viewHolder.iv_emoticon.setImageDrawable(null);
                            }
                        }
                    });
                    gridView.setAdapter(adapter);
                }
                return pageEntity.getRootView();
            }
        };
    }

    /**
     * Pages whose grid adapter is made from the given class, which needs a constructor
     * (Context, EmoticonPageEntity, EmoticonClickListener).
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(
            final Class<? extends EmoticonsAdapter> adapterClass, final EmoticonClickListener emoticonClickListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                if (pageEntity.getRootView() == null) {
                    GridView gridView = inflateGrid(container, pageEntity);
                    try {
                        Constructor<? extends EmoticonsAdapter> constructor = adapterClass.getConstructor(
                                Context.class, EmoticonPageEntity.class, EmoticonClickListener.class);
                        gridView.setAdapter(constructor.newInstance(container.getContext(), pageEntity, emoticonClickListener));
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException(adapterClass.getName() + " cannot be made", e);
                    }
                }
                return pageEntity.getRootView();
            }
        };
    }

    private static GridView inflateGrid(ViewGroup container, EmoticonPageEntity pageEntity) {
        View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_emoticonpage, container, false);
        GridView gridView = rootView.findViewById(R.id.gv_emotion);
        gridView.setNumColumns(pageEntity.getRow());
        pageEntity.setRootView(rootView);
        return gridView;
    }

    /** Deletes the character (or face) before the cursor, as the delete key does. */
    public static void delClick(EditText editText) {
        int action = KeyEvent.ACTION_DOWN;
        int code = KeyEvent.KEYCODE_DEL;
        KeyEvent event = new KeyEvent(action, code);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /** Puts the face's "[name]" at the cursor, shown as its picture. */
    public static void emojiIconClick(Context context, EditText editText, EmojiBean emojiBean) {
        if (emojiBean == null) {
            return;
        }
        String content = "[" + emojiBean.emoji + "]";
        SpannableStringBuilder face = new SpannableStringBuilder(content);
        setFaceSpan(context, face, 0, content.length(), emojiBean.icon, EmoticonsKeyboardUtils.getFontHeight(editText));
        int index = Math.max(editText.getSelectionStart(), 0);
        editText.getText().insert(index, face);
    }

    /** Sets the text with every "[name]" of a known face shown as its picture. */
    public static void formatEmoji(Context context, EditText editText, String text) {
        if (text == null) {
            editText.setText("");
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        HashMap<String, Integer> faces = XnwEmoticons.getfaces(context);
        int size = EmoticonsKeyboardUtils.getFontHeight(editText);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            String name = matcher.group();
            Integer resId = faces.get(name);
            if (resId == null) {
                resId = faces.get(name.substring(1, name.length() - 1));
            }
            if (resId != null) {
                setFaceSpan(context, builder, matcher.start(), matcher.end(), resId, size);
            }
        }
        editText.setText(builder);
        editText.setSelection(editText.getText().length());
    }

    private static void setFaceSpan(Context context, Spannable spannable, int start, int end, int resId, int size) {
        Drawable drawable = context.getResources().getDrawable(resId, context.getTheme());
        if (drawable == null) {
            return;
        }
        drawable.setBounds(0, 0, size, size);
        spannable.setSpan(new EmojiSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
