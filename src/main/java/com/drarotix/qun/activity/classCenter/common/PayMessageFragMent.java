/*
 * Fragment that shows the item being paid for: its image, a type-specific message, its name and
 * its price. onCreate reads type, img, name and money from the arguments, onCreateView inflates
 * the layout and finds the views, and onViewCreated fills them, so the fields are set before any
 * view is bound. The price label and the type message are both chosen from the type string, and
 * the price text is formatted by PriceFreeUtil.
 */
package com.drarotix.qun.activity.classCenter.common;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.view.AsyncImageView;

/**
 * 支付页面的消息框
 */
public class PayMessageFragMent extends BaseFragment {

    private AsyncImageView mAsyncImg;
    private TextView mTvTypeMsg;
    private TextView mTvTypeName;
    private TextView mTvTypeMoney;
    private TextView mTvPriceTips;

    private String type;
    private String imgUrl;
    private String name;
    private float money;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field keeps its default, so the strings stay null and money
        // stays 0.
        if (getArguments() != null) {
            type = getArguments().getString("type");
            imgUrl = getArguments().getString("img");
            name = getArguments().getString("name");
            money = getArguments().getFloat("money");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_message, container, false);

        mAsyncImg = view.findViewById(R.id.async_img);
        mTvTypeMsg = view.findViewById(R.id.tv_type_msg);
        mTvTypeName = view.findViewById(R.id.tv_type_name);
        mTvTypeMoney = view.findViewById(R.id.tv_type_money);
        mTvPriceTips = view.findViewById(R.id.tv_price_tips);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAsyncImg.setPicture(imgUrl);

        // TextUtils.equals tolerates a null type.
        if (TextUtils.equals(type, "live_course")) {
            mTvPriceTips.setText(R.string.pay_price);
        } else {
            mTvPriceTips.setText(R.string.pay_need);
        }
        mTvTypeMsg.setText(resolveTypeMessage(type));
        mTvTypeName.setText(name);

        // money is turned into its decimal string first, so 12.5f is passed as "12.5" and 0 as
        // "0.0".
        PriceFreeUtil.bindPriceText(getActivity(), mTvTypeMoney, String.valueOf(money));
    }

    /**
     * Falls back to the activity message for any unlisted or null type.
     */
    private String resolveTypeMessage(String type) {
        // The default message is loaded before the switch so that the default branch can leave it
        // unchanged.
        String message = getResources().getString(R.string.activity_msg);
        // A null type is mapped to the empty string because switching on a null String throws
        // NullPointerException; the empty string matches no case.
        switch (type == null ? "" : type) {
            case "activity":
                message = getResources().getString(R.string.activity_msg);
                break;
            // course, xcourse and trial all share the course message.
            case "course":
            case "xcourse":
            case "trial":
                message = getResources().getString(R.string.course_msg);
                break;
            case "record_course":
                // The fragment's getString reads from the same resources as
                // getResources().getString.
                message = getString(R.string.spk_str);
                break;
            case "live_course":
                message = getResources().getString(R.string.str_live_course);
                break;
            case "school_sms":
                message = getString(R.string.str_info_reminder_service);
                break;
            default:
                break;
        }
        return message;
    }
}
