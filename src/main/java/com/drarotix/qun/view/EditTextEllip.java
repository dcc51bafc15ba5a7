/*
 * Blocks typing while the field is disabled. The key listener captured at construction is removed
 * on disable and restored on enable, and enabling also sets the text again from its own string.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.text.method.KeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

public final class EditTextEllip extends EditText {

	private KeyListener keyListener;

	public EditTextEllip(Context context) {
		super(context);
		saveKeyListener();
	}

	public EditTextEllip(Context context, AttributeSet attrs) {
		super(context, attrs);
		saveKeyListener();
	}

	public EditTextEllip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		saveKeyListener();
	}

	private void saveKeyListener() {
		keyListener = getKeyListener();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		// Exceptions from either step are printed and ignored.
		try {
			setKeyListener(enabled ? keyListener : null);
			if (enabled) {
				setText(getText().toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
