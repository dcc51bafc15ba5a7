/*
 * Holder for an editable name row: it fills the edit box with the item's name, puts the cursor
 * after it, and sends the full text to the adapter listener after every change.
 */
package com.drarotix.qun.create.schoolnode.holder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.create.schoolnode.data.CreateClassItem;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.XnwEditText;

public final class CreateClassClassEditItemHolder extends BaseCreateClassViewHolder {

    private final XnwEditText nameEdit;

    public CreateClassClassEditItemHolder(final View itemView) {
        super(itemView);

        nameEdit = itemView.findViewById(R.id.et_name);

        if (null != nameEdit) {
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    if (null != adapterListener) {
                        adapterListener.onTextSelected(text);
                    }
                }
            });
        }
    }

    /**
     * Empty, so taps on the name text are not reported as item clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void bind(CreateClassItem item, int position) {
        super.bind(item, position);

        if (null != nameEdit) {
            nameEdit.setText(item.name);
            // Empty or missing names leave the cursor where setText put it.
            if (ValueUtil.isNotEmpty(item.name)) {
                nameEdit.setSelection(item.name.length());
            }
        }
    }
}
