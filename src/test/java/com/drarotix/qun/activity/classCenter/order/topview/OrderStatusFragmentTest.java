package com.drarotix.qun.activity.classCenter.order.topview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.utils.xson.Xson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J13 orders: the order detail's banner says what the server's order status means. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class OrderStatusFragmentTest {

    @Test
    public void paidOrderShowsTheBuySuccessAndAnUnpaidOneItsPaymentCountdown() {
        View paid = banner("{\"ts\":1700000000,\"order\":{\"status\":1,\"type\":\"course\",\"order_code\":\"A1\"}}");
        assertEquals(paid.getContext().getString(R.string.str_buy_success),
                ((TextView) paid.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tvNotice).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.layoutTime).getVisibility());

        View unpaid = banner("{\"ts\":1700000000,\"order\":{\"status\":0,\"type\":\"course\",\"order_code\":\"A2\"}}");
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.layoutTime).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tvNotice).getVisibility());
    }

    /** As the order detail screen reads the server's answer and adds its first section. */
    private static View banner(String answer) {
        OrderDetailResp resp = new Xson().fromJsonClass(answer, OrderDetailResp.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderStatusFragment fragment = OrderStatusFragment.newInstance(resp.order);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.requireView();
    }
}
