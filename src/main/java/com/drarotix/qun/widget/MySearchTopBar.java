/*
 * A horizontal search bar that inflates its own layout holding an edit field, a search/cancel
 * button and a clear button. A TextWatcher keeps the trimmed text in keyword and switches the
 * button between its cancel and search labels, showing the clear button only while there is text.
 * The button and the keyboard's action keys report through MySearchBarListener: onSearch with a
 * non-empty keyword, and onCancel when the button is pressed with none.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;

/**
 * <pre>
 *     <com.drarotix.qun.widget.MySearchTopBar
 *         android:id="@+id/msb_search"
 *              android:layout_width="match_parent"
 *              android:layout_height="wrap_content"
 *              android:background="@android:color/holo_blue_dark"  />
 * </pre>
 */

public class MySearchTopBar extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {


    private Button clearButton;
    private Button searchButton;
    private EditText editText;

    /**
     * Trimmed text, set only by afterTextChanged; it is null until the first edit, which
     * TextUtils.isEmpty treats like an empty string.
     */
    private String keyword;
    /**
     * 搜索/取消的回调
     */
    private MySearchBarListener listener;

    public MySearchTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);

        // Attaches the layout's children to this view, so the findViewById calls below must come
        // after it.
        View.inflate(getContext(), R.layout.my_search_top_bar, this);

        editText = findViewById(R.id.edit_text);
        // textWatcher is a field initializer, which runs before the constructor body calls init,
        // so it is already non-null here.
        editText.addTextChangedListener(textWatcher);
        editText.setOnEditorActionListener(this);

        searchButton = findViewById(R.id.search_btn);
        searchButton.setOnClickListener(this);

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);
    }

    /**
     * 监听键盘搜索键 的点击事件
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_ACTION_GO through IME_ACTION_DONE is a contiguous range covering go, search, send,
        // next and done, and IME_NULL covers the hardware Enter key.
        if ((actionId >= EditorInfo.IME_ACTION_GO && actionId <= EditorInfo.IME_ACTION_DONE) || actionId == EditorInfo.IME_NULL) {

            if (!TextUtils.isEmpty(keyword) && listener != null) {
                listener.onSearch(keyword);
            }
        }

        // Returning false leaves the event unconsumed, so the framework's default handling for the
        // action still runs.
        return false;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.clear_btn:

                // Clearing fires afterTextChanged, which empties keyword, relabels the button as
                // cancel and hides this clear button.
                editText.setText("");

                break;

            case R.id.search_btn:

                // With no keyword the button shows its cancel label, so a press is reported as a
                // cancellation.
                if (TextUtils.isEmpty(keyword)) {

                    if (listener != null) {
                        listener.onCancel();
                    }

                } else {

                    if (listener != null) {
                        listener.onSearch(keyword);
                    }
                }

                break;
        }
    }

    public void setListener(MySearchBarListener listener) {
        this.listener = listener;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            keyword = editText.getText().toString().trim();

            if (TextUtils.isEmpty(keyword)) {

                searchButton.setText(R.string.cancel);
                clearButton.setVisibility(GONE);

            } else {

                searchButton.setText(R.string.search_str);
                clearButton.setVisibility(VISIBLE);
            }
        }
    };

    public interface MySearchBarListener {
        void onCancel();

        void onSearch(String keyword);

    }
}
