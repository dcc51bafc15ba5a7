package com.drarotix.qun.activity.classCenter.order;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.shown;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.center.CenterHomeActivity;
import com.drarotix.qun.activity.classCenter.course.PrePurchaseActivity;
import com.drarotix.qun.activity.classCenter.courseDetail.TaCourseActivity;
import com.drarotix.qun.activity.classCenter.detail.CourseDetails3TabActivity;
import com.drarotix.qun.activity.classCenter.pay.PayActivity;
import com.drarotix.qun.activity.main.HomeSquareFragment;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.engine.online.CharacterLiveData;
import com.drarotix.qun.view.XnwWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J13 courses and orders: the main screen's Discover page links to the course centre, which lists the stand-in's
 * courses; the sign-up page shows the class's dates; a paid course is ordered, the pay screen shows its class's price, and
 * it is paid through the payment SDK, which does not pay, so the orders list shows it still to be paid.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @Test
    public void orderedCourseThatThePaymentSdkDoesNotPayStaysToBePaidInTheOrdersList() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000013", "secret", "nick", "Lily", "group_role", 30);
        JSONObject org = new JSONObject().put("id", 61).put("name", "Sunny school");
        JSONObject algebra = server.put("course", "name", "Algebra", "category", 0, "hot", 1, "org", org);
        JSONObject poems = server.put("course", "name", "Poems", "category", 0, "hot", 1, "org", org);
        algebra.put("class_id", server.put("class", "name", "Algebra class A", "price", "30", "status", 1, "reg_max", 20,
                "course_id", algebra.get("id"), "start_time", 1803902400L, "end_time", 1811851200L).get("id")); // 1 March - 1 June 2027, noon UTC
        poems.put("class_id", server.put("class", "name", "Poems class", "price", "0", "status", 1, "reg_max", 20,
                "course_id", poems.get("id")).get("id"));
        server.page("/h5v3/app/index", "<html><body><a href=\"https://www.drarotix.com/course/home\">Courses</a></body></html>");
        ServerRun.logIn("13800000013", "secret");

        ServerRun.waitFor("the teacher's role", () -> Integer.valueOf(0).equals(CharacterLiveData.INSTANCE.getRoleLiveData().getValue()));
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = screen.get();
        tap(home.findViewById(R.id.rl_class)); // the Discover tab: the school's web page
        Fragment square = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            square = tab instanceof HomeSquareFragment ? tab : square;
        }
        WebView page = (WebView) ((XnwWebView) square.getView()).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(server.url() + "/h5v3/app/index"));
        // the page's course-centre link, tapped: the web engine asks the page's client before it loads a link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://www.drarotix.com/course/home");
        CenterHomeActivity centre = next(home, CenterHomeActivity.class);
        ServerRun.waitFor("the course list", () -> find(centre.getWindow().getDecorView(), "Poems") != null);
        RecyclerView courses = centre.findViewById(R.id.recycler_view); // it ends above Select city: a finger scrolls Algebra's row into it
        courses.scrollBy(0, Math.max(0, ScreenRun.bounds(find(courses, "¥30.00")).bottom - ScreenRun.bounds(courses).bottom));
        assertNotNull(ScreenRun.shown(centre.getWindow().getDecorView(), "¥30.00")); // Algebra's row: its class's price
        Thread.sleep(1100);
        tap(ScreenRun.shown(centre.getWindow().getDecorView(), "Algebra"));

        CourseDetails3TabActivity detail = next(centre, CourseDetails3TabActivity.class);
        ServerRun.waitFor("the course detail", () -> find(detail.getWindow().getDecorView(), "Algebra class A") != null);
        TextView buy = detail.findViewById(R.id.tv_buy_course);
        assertTrue(buy.isEnabled());
        tap(buy);
        PrePurchaseActivity sign = next(detail, PrePurchaseActivity.class);
        assertTrue(find(sign.getWindow().getDecorView(), "2027.03.01-2027.06.01").isShown()); // the class's dates
        Thread.sleep(1100);
        tap(sign.findViewById(R.id.tv_ok));
        ServerRun.waitFor("the order", () -> shadowOf(sign).peekNextStartedActivity() != null);
        PayActivity pay = next(sign, PayActivity.class);
        assertEquals("Pay 30.00 yuan", ((TextView) pay.findViewById(R.id.tv_money_num)).getText().toString());
        assertTrue(find(pay.getWindow().getDecorView(), "Price：¥30.00").isShown()); // the course's row: its class's price

        tap(find(pay.findViewById(R.id.group_alipay), "Alipay"));
        tap(pay.findViewById(R.id.tv_money_num)); // not yet agreed to the purchase terms
        assertEquals(pay.getString(R.string.str_10_qxgxaaaaa), ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());
        View terms = pay.findViewById(R.id.ll_agreement);
        ((View) terms.getParent().getParent()).scrollBy(0, terms.getBottom()); // a finger scrolls the screen down to its terms
        assertNotNull(ScreenRun.shown(pay.getWindow().getDecorView(), pay.getString(R.string.pay_terms_read)));
        CheckBox agree = (CheckBox) ScreenRun.shown(pay.getWindow().getDecorView(), pay.getString(R.string.pay_terms_agree));
        tap(agree); // a checkbox takes its tap itself, with no click listener
        assertTrue(agree.isChecked());
        Thread.sleep(1100);
        tap(pay.findViewById(R.id.tv_money_num));
        ServerRun.waitFor("the payment SDK's answer", pay::isFinishing);
        assertEquals(0, server.items("order").get(0).getInt("status"));

        Thread.sleep(1100);
        // the orders list's only entry on a screen a user reaches is the failed payment of a message service
        // (BuyPresenter); the course centre's is ClassCenterUtils.startMyOrder, whose row is in no screen's list
        ClassCenterUtils.startMyOrder(home);
        MyOrderActivity orders = next(home, MyOrderActivity.class);
        ServerRun.waitFor("the orders list", () -> find(orders.getWindow().getDecorView(), "Algebra") != null);
        assertNotNull(shown(orders.getWindow().getDecorView(), "Algebra"));
        assertNotNull(shown(orders.getWindow().getDecorView(), orders.getString(R.string.goto_pay)));
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** A teacher's class list shows each class's ages. */
    @Test
    public void teachersClassListShowsTheClassAges() throws Exception {
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000014", "secret", "nick", "Lily", "group_role", 30);
        server.put("class", "name", "Algebra class B", "teachers", new JSONArray().put("77"), "suitable_type", 1,
                "suitable_min", 6, "suitable_max", 9, "reg_max", 20);
        ServerRun.logIn("13800000014", "secret");
        ActivityController<TaCourseActivity> list = Robolectric.buildActivity(TaCourseActivity.class,
                new Intent().putExtra("org_id", "61").putExtra("teacher_uid", "77")).setup();
        View rows = list.get().findViewById(R.id.recyclerView);
        ServerRun.waitFor("the class", () -> ScreenRun.showing(rows, "Algebra class B") != null);
        assertNotNull(ScreenRun.showing(rows, String.format(list.get().getString(R.string.str_suitable_age), 6, 9)));
        list.pause().stop().destroy();
    }
}
