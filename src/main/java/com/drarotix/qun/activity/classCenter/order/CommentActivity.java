/*
 * Screen where a user rates and reviews an order with a star rating, a length-limited text comment
 * and optional photos. The order arrives either as a Parcelable OrderBean extra or, when only an
 * order code is given, from the order-detail endpoint, after which bindOrderViews fills the
 * header. Selected photos live in the shared OrderedImageList, which the photo picker fills and
 * this screen reads, trims and clears on Back and on destroy. Submitting hands the comment to
 * CheckWriteSize, whose callback queues it through AutoSend.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.adapter.OrderCommentAdapter;
import com.drarotix.qun.activity.classCenter.common.ChartNumFilter;
import com.drarotix.qun.activity.classCenter.model.order.OrderBean;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.order.event.CommentEvent;
import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.activity.photo.model.OrderedImageList;
import com.drarotix.qun.activity.weibo.CheckWriteSize;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public final class CommentActivity extends BaseActivity {

    private Context context;
    private NestedScrollView scrollView;

    private AsyncImageView productImage;//商品图片
    private TextView productName;//商品名称
    private TextView classNameView;//班级名称
    private TextView ratingText;//评价*星
    private RatingBar ratingBar;//星级评分
    private EditText commentEdit;//评论内容
    private OrderCommentAdapter adapter;

    private OrderBean orderBean;
    private String orderCode;

    /**
     * Requires orderBean to be non-null. Activity orders hide the class-name row, while other
     * orders show the product brief in it.
     */
    private void bindOrderViews() {

        productImage.setPicture(orderBean.getPicture());
        productName.setText(orderBean.getProductName(false));

        if (orderBean.isActivity()) {
            classNameView.setVisibility(View.GONE);
        } else {
            classNameView.setVisibility(View.VISIBLE);
            classNameView.setText(orderBean.getProductBrief());
        }
    }

    /**
     * Each launcher sets only one of the two extras. onCreate then takes the direct-bind path or
     * the fetch path depending on whether orderBean arrived.
     */
    public static void launchWithOrder(Context context, OrderBean orderBean) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("orderBean", orderBean);
        context.startActivity(intent);
    }

    public static void launchWithOrderCode(Context context, String orderCode) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("order_code", orderCode);
        context.startActivity(intent);
    }

    /**
     * When launched through launchWithOrderCode, orderBean is null here, which makes onCreate
     * fetch the order detail instead.
     */
    private void readIntentData() {
        orderBean = getIntent().getParcelableExtra("orderBean");
        orderCode = getIntent().getStringExtra("order_code");
    }

    private void setupReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ORDER_COMMENT_ACTION);
    }

    private void initViews() {
        scrollView = findViewById(R.id.nestedscrollView);

        TextView submitTextView = findViewById(R.id.tv_submit);
        submitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitComment();
            }
        });

        productImage = findViewById(R.id.iv_product_img);
        productName = findViewById(R.id.tv_object_name);
        classNameView = findViewById(R.id.tv_class_name);

        ratingText = findViewById(R.id.tv_rating_text);
        // The screen starts at five stars with the positive label, the same state the listener
        // gives for any rating of 4 or more.
        ratingText.setText(getResources().getString(R.string.positive_comment));
        ratingBar = findViewById(R.id.rb_rating);
        ratingBar.setRating(5);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // at least one star is kept
                int stars = rating < 1.0f ? 1 : (int) rating;
                // Fractional ratings are cut to whole stars, but the label below is chosen from
                // the raw value. For example, 3.5 becomes 3 stars with the neutral label, and 0.5
                // becomes 1 star with the negative label because it is below 2.
                ratingBar.setRating(stars);
                if (rating >= 4.0f) {
                    ratingText.setText(getResources().getString(R.string.positive_comment));
                } else if (rating < 2.0f) {
                    ratingText.setText(getResources().getString(R.string.negative_comment));
                } else {
                    ratingText.setText(getResources().getString(R.string.neutral_comment));
                }
                Log.i("评价", "rating==" + rating + ",,getNumStars==" + ratingBar.getNumStars() + "，，getRating=" + ratingBar.getRating());
            }
        });

        commentEdit = findViewById(R.id.et_comment);
        // Input is limited by a ChartNumFilter built with 1000 as its cap.
        commentEdit.setFilters(new InputFilter[]{new ChartNumFilter(1000)});
        commentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a finger is down or moving on the comment box, the scroll view is told not
                // to intercept, so the text field can scroll its own content. On ACTION_UP
                // interception is allowed again. Returning false keeps the EditText's normal touch
                // handling.
                scrollView.requestDisallowInterceptTouchEvent(motionEvent.getAction() != MotionEvent.ACTION_UP);
                return false;
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_grid);
        // The photo grid uses four columns.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        recyclerView.setLayoutManager(manager);

        // The adapter starts with an empty list, and later lists are pushed to it with setItems.
        ArrayList<String> imageList = new ArrayList<>();
        adapter = new OrderCommentAdapter(context, imageList);
        recyclerView.setAdapter(adapter);
        adapter.setAddAction(new OrderCommentAdapter.OnAddAction() {
            @Override
            public void onAdd() {
                // 4096 is the request code that onActivityResult matches to refresh the grid.
                StartActivityUtils.openPhotoSelector(CommentActivity.this, 4096, 5);
            }
        });
        adapter.setDeleteAction(new OrderCommentAdapter.OnDeleteAction() {
            @Override
            public void onDelete(int position) {
                // The item is removed from the shared list first, then the adapter's strings are
                // rebuilt from it. This relies on the grid position matching the shared list's
                // order.
                OrderedImageList orderedImageList = OrderedImageList.getOrCreate();
                orderedImageList.removeAt(position);
                adapter.setItems(collectSelectedImages());
            }
        });
    }

    /**
     * Converts each ImageItem to its toValue string. If a conversion throws, the strings gathered
     * so far are returned and the remaining items are left out.
     */
    private ArrayList<String> collectSelectedImages() {
        OrderedImageList images = OrderedImageList.getOrCreate();
        ArrayList<ImageItem> imageList = images.getImages();

        ArrayList<String> imageStringList = new ArrayList<>();
        try {
            for (ImageItem item : imageList) {
                imageStringList.add(item.toValue());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return imageStringList;
    }

    /**
     * Runs only when orderCode is non-empty. Otherwise orderBean stays null, the header stays
     * unbound, and submitComment returns early.
     */
    private void loadOrderDetail() {
        if (ValueUtil.isNotEmpty(orderCode)) {
            ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/xcourse/get_order_detail");
            builder.addParam("order_code", orderCode);
            builder.addParam("type", "default");
            ApiWorkflow.request(this, builder, orderDetailListener, true);
        }
    }

    private final OnWorkflowListener orderDetailListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject jsonObject) {
            // Replaces orderBean with the order from the response before bindOrderViews reads it.
            OrderDetailResp resp = new Gson().fromJson(jsonObject.toString(), OrderDetailResp.class);
            orderBean = resp.order;
            bindOrderViews();
        }
    };

    /**
     * First hides the keyboard, then returns while the order is still unknown. A blank comment is
     * rejected with a toast. Otherwise the text length and image strings go to CheckWriteSize
     * along with sendCallback. context is this activity, so the cast holds.
     */
    public void submitComment() {
        BaseActivityUtils.hideSoftInputFromActivity((BaseActivity) context);
        if (orderBean == null) {
            return;
        }
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
            ToastUtil.show(getString(R.string.comment_content_cannot_be_empty), 0);
            return;
        }

        CheckWriteSize.checkAndSend(this, sendCallback, commentEdit.getText().toString().trim().length(), null, null, collectSelectedImages(), null);


        // CommentEvent listeners are notified and the screen finishes right after checkAndSend
        // returns.
        CommentEvent.getInstance().notifyChanged();
        finish();
    }

    /**
     * Reads the views at the moment it is called. It builds form pairs from the trimmed text, the
     * score as whole stars, the course and class ids, and the order code and type from orderBean.
     * These go to AutoSend with the photo strings and the position that CheckWriteSize passes
     * back.
     */
    private final CheckWriteSize.IDoSend sendCallback = new CheckWriteSize.IDoSend() {
        @Override
        public void onChoice(int position) {
            ArrayList<BasicStringPair> pairArrayList = new ArrayList<BasicStringPair>();
            pairArrayList.add(new BasicStringPair("contents", commentEdit.getText().toString().trim()));
            pairArrayList.add(new BasicStringPair("score", String.valueOf((int) ratingBar.getRating())));
            pairArrayList.add(new BasicStringPair("course_id", String.valueOf(orderBean.getCourse().id)));
            pairArrayList.add(new BasicStringPair("class_id", String.valueOf(orderBean.getCourseClass().id)));
            pairArrayList.add(new BasicStringPair("order_code", orderBean.getOrder_code()));
            pairArrayList.add(new BasicStringPair("type", orderBean.getType()));

            AutoSend.queueType20(0L, commentEdit.getText().toString().trim(), pairArrayList, collectSelectedImages(), position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context must be set before initViews, which uses it for the grid's layout manager and
        // adapter.
        this.context = this;

        setContentView(R.layout.activity_comment);
        readIntentData();
        setupReceiver();
        initViews();
        // With no OrderBean extra, the header is filled only after the detail request succeeds.
        if (orderBean == null) {
            loadOrderDetail();
        } else {
            bindOrderViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selection so later users of OrderedImageList do not see this screen's
        // photos.
        OrderedImageList imageList = OrderedImageList.getOrCreate();
        imageList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 4096 refreshes the grid from the shared list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 4096: {
                    OrderedImageList images = OrderedImageList.getOrCreate();
                    Log.i("orderBean", "" + images.getImages().size());
                    adapter.setItems(collectSelectedImages());
                }
                break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back clears the shared selection, as the screen is then leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            OrderedImageList orderedImageList = OrderedImageList.getOrCreate();
            orderedImageList.clear();
        }
        return super.onKeyDown(keyCode, event);
    }
}
