/*
 * Static helpers that put a price into a TextView. A positive price goes through bindPrice,
 * formatted in red and right-aligned. A price of zero or less shows the open label instead.
 * bindPriceText parses a string before choosing. bindPriceWithUnit defers to it when there is no
 * unit; otherwise it applies its own white styling and money-unit format.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.utils.TextStringUtil;
import com.drarotix.qun.utils.AppUtils;

public final class PriceFreeUtil {
    public static void bindPrice(final Context context, final TextView tv, final double price) {
        // Clears any background that the free styling in bindPriceWithUnit may have left on a
        // reused view.
        tv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        tv.setTextColor(ContextCompat.getColor(context, R.color.red_ff5500));
        // 11 and 14 are passed to TextStringUtil.formatPrice; the text size is not set here, so
        // the view keeps whatever size it already had.
        CharSequence strPrice = TextStringUtil.formatPrice(price, 11, 14);
        tv.setText(strPrice);
        tv.setGravity(Gravity.RIGHT);
    }

    public static void bindPriceText(final Context context, final TextView tv, final String priceText) {
        // fallback shown when the price text can't be parsed
        double price = 999999999.0;
        try {
            price = Double.parseDouble(priceText);
        } catch (NumberFormatException ignored) {
            AppUtils.logError(PriceFreeUtil.class.getSimpleName(),
                    "price that can't be parsed:" + priceText);
        }
        // Zero or negative prices, for example "0" or "-1", show the open label, centred at 14dp.
        if (price <= 0.00) {
            tv.setText(R.string.open);
            tv.setTextColor(ContextCompat.getColor(context, R.color.red_ff5500));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        } else {
            PriceFreeUtil.bindPrice(context, tv, price);
        }
    }

    public static void bindPriceWithUnit(final Context context, final TextView tv, final String price, boolean existUnit) {
        if (!existUnit) {
            bindPriceText(context, tv, price);
            return;
        }
        // Unlike bindPriceText, this parse is not caught, so a non-numeric string throws
        // NumberFormatException out of this method.
        double tmpPrice = Double.parseDouble(price);
        if (tmpPrice <= 0.00) {
            tv.setText(R.string.open);
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv.setBackgroundResource(R.drawable.bg_radiius2_4bc882);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            tv.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            // The original string, not the parsed double, fills the unit format, so "12.50" is
            // shown as written.
            String strRMB = String.format(context.getString(R.string.str_money_unit), String.valueOf(price));
            tv.setText(strRMB);
            tv.setGravity(Gravity.RIGHT);
        }
    }
}
