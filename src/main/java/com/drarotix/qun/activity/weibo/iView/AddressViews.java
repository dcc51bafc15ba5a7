/*
 * Wraps an address row. The text shows the chosen address, or a default string resource when the
 * address is empty, and the delete icon is visible only while an address is set. The row is hidden
 * on construction, so other code must make it visible.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;
import com.drarotix.qun.utils.ValueUtil;

public final class AddressViews implements IContractWriteWeibo.IViewAddress, View.OnClickListener {

    private TextView addressText;
    private ImageView deleteButton;
    private IContractWriteWeibo.IViewAddress.OnClickListener clickListener;

    public AddressViews(View view) {
        initViews(view);
    }

    private void initViews(View view) {
        view.setVisibility(View.GONE);
        addressText = view.findViewById(R.id.tv_address_current);
        deleteButton = view.findViewById(R.id.iv_rizhi_address_delete);
    }


    @Override
    public void setAddress(String address) {
        boolean isNotEmpty = ValueUtil.isNotEmpty(address);
        addressText.setText(isNotEmpty ? address : ValueUtil.getStringById(R.string.XNW_AddQuickLogActivity_62));
        // INVISIBLE keeps the icon's space in the layout when no address is set.
        deleteButton.setVisibility(isNotEmpty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setClickListener2(IContractWriteWeibo.IViewAddress.OnClickListener listener) {
        // Both the text and the delete icon report to this object's own onClick; the given
        // listener is only stored here.
        clickListener = listener;
        addressText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }
}
