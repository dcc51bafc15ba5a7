/*
 * Lets the user choose who a course purchase is for, then creates the order. On start it reads the
 * product id, product type and the isNoFree flag from the intent, fetches the child and address
 * lists for the product, and fills an adapter that shares childList with this screen. Adapter
 * clicks and text changes fill studentInfo, which createOrder sends with the optional recommend
 * code and, for live courses, the chosen address. When isNoFree is set, the created order opens
 * the payment screen and waits for its result under request code 8192; otherwise, or after a
 * successful payment, a success screen opens and this one closes.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.adapter.StudentInCourseAdapter;
import com.drarotix.qun.activity.classCenter.model.course.AddressBean;
import com.drarotix.qun.activity.classCenter.model.course.ChilAndAddressListResp;
import com.drarotix.qun.activity.classCenter.model.course.ChildBean;
import com.drarotix.qun.activity.classCenter.model.course.SetCourseStudent;
import com.drarotix.qun.activity.classCenter.model.order.OrderDetailResp;
import com.drarotix.qun.activity.classCenter.order.CacheActivity;
import com.drarotix.qun.activity.classCenter.utils.SimpLeUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuyClass;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StudentInCourseActivity extends BaseActivity {
  private StudentInCourseActivity activity;
  private Button btnNextStep;
  private RecyclerView recyclerView;
  private StudentInCourseAdapter adapter;
  private String productId;
  private String productType;
  /**
   * Selection sent with the order: id is 0 after a reset or a click on the first row, 1 for a
   * middle row, and 2 for the last row, which first needs a buy-status check on the entered
   * mobile.
   */
  private SetCourseStudent studentInfo = new SetCourseStudent();
  /**
   * Same list instance the adapter renders, so appending to it and notifying the adapter refreshes
   * the rows.
   */
  private List<ChildBean> childList = new ArrayList<>();

  private View addressLayout;
  /**
   * Starts as an empty bean and is replaced only by a non-null pick from the address screen; its
   * id is sent only when non-empty.
   */
  private AddressBean selectedAddress = new AddressBean();
  /**
   * Assigned from the child list response, so it stays null until that response arrives; it is
   * handed to the address picker.
   */
  private ArrayList<AddressBean> addressList;
  private TextView addressText;
  private long orderCtime;
  private String orderCode;
  private String orgId;
  private EditText recommendCodeInput;
  /**
   * From the isNoFree extra, default false; when true the button reads as pay and a created order
   * goes to the payment screen instead of straight to the success screen.
   */
  private boolean isNoFree;

  private OnWorkflowListener childListListener = new OnWorkflowListener() {
    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
      // Parses the whole response with Gson, keeps the address list, then appends the children,
      // which also resets the selection.
      ChilAndAddressListResp chilAndAddressListResp = new Gson().fromJson(json.toString(), ChilAndAddressListResp.class);
      addressList = chilAndAddressListResp.address_list;
      appendChildren(chilAndAddressListResp.child_list);
    }
  };
  private OnWorkflowListener buyStatusListener = new OnWorkflowListener() {
    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
      // Status 0 lets the order be created; any other value only shows the already-purchased
      // message.
      int buy_status = SJ.getInt(json, "buy_status");
      if (buy_status == 0) {
        createOrder();
      } else {
        ToastUtil.show(getString(R.string.user_has_purchased_this_course), 0);
      }
    }
  };

  OnWorkflowListener orderListener = new OnWorkflowListener() {
    @Override
    public void onSuccessInUiThread(@NonNull JSONObject json) {
      // Keeps the order's creation time, code and org id for the success screen and reports the
      // class id and code to PopupBuyClass before branching on isNoFree.
      JSONObject order = SJ.getJSONObject(json, "order");
      orderCtime = SJ.getLong(order, "ctime");
      orderCode = SJ.getString(order, "order_code");
      PopupBuyClass.handleOrder(SJ.getString(order, "class_id"), orderCode);

      JSONObject org = SJ.getJSONObject(order, "org");
      if (T.isValid(org)) {
        orgId = SJ.getString(org, "id");
      }

      if (isNoFree) {
        openOrderDetail(json);
      } else {
        navigateAfterPay();
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_student_in_course);
    activity = this;
    readIntentParams();
    initViews();
    loadChildBuyList();
    bindListeners();

    CacheActivity.getInstance().addActivity(this);
  }

  private void resetStudentSelection() {
    // Default after the list loads: the logged-in uid as student, id 0, and the button enabled
    // regardless of any typed input.
    studentInfo.student_id = String.valueOf(Xnw.getInstance().getUid());
    studentInfo.id = 0;
    btnNextStep.setEnabled(true);
  }

  private void loadChildBuyList() {
    ApiEnqueue.Builder buyListBuilder = new ApiEnqueue.Builder("/v3/course/get_child_buy_list");
    buyListBuilder.addParam("product_id", productId);
    ApiWorkflow.request(this, buyListBuilder, childListListener, true);
  }

  private void appendChildren(List<ChildBean> children) {
    childList.addAll(children);
    adapter.notifyDataSetChanged();
    resetStudentSelection();
  }

  private void readIntentParams() {
    Intent intent = getIntent();
    productId = intent.getStringExtra("product_id");
    productType = intent.getStringExtra("product_type");
    isNoFree = intent.getBooleanExtra("isNoFree", false);
    // Both product id and type are needed by the requests below; without either the screen shows a
    // message and closes.
    if (!T.isNotEmpty(productId) || !T.isNotEmpty(productType)) {
      Xnw.showMessage(this, "params is null", false);
      finish();
    }
  }

  private void bindListeners() {
    btnNextStep.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // For live courses the address text must be non-empty before anything is sent; other types
        // skip this check.
        if (T.isNotEmpty(productType)
            && TextUtils.equals(productType, "live_course")
            && !T.isNotEmpty(addressText.getText().toString().trim())) {
          ToastUtil.showToastRes(R.string.select_class_address, 0);
          return;
        }
        // canProceed returns false for id 2 after starting the buy-status request, whose listener
        // creates the order later; for ids 0 and 1 the order is created here at once.
        if (canProceed()) {
          createOrder();
        }
      }
    });

    // Typing in the adapter's name and mobile fields updates studentInfo and lets the adapter's
    // validity flag drive the button.
    adapter.setOnTextChangeListener(new StudentInCourseAdapter.OnTextChangeListener() {
      @Override
      public void onInputChanged(boolean isLegal, String name, String mobile) {
        btnNextStep.setEnabled(isLegal);
        studentInfo.student_name = name;
        studentInfo.student_mobile = mobile;
      }
    });

    adapter.setOnItemClickListener(new StudentInCourseAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(int option, String studentId) {
        studentInfo.student_id = studentId;
        // Option is the clicked position: with five rows, 0 gives id 0, 4 gives id 2 with the
        // button enabled only if adapter.inputMobile passes SimpLeUtils.isPhoneNumber, and 1 to 3
        // give id 1.
        if (option == 0) {
          studentInfo.id = 0;
          btnNextStep.setEnabled(true);
        } else if (option == adapter.getItemCount() - 1) {
          studentInfo.id = 2;
          btnNextStep.setEnabled(T.isNotEmpty(adapter.inputMobile) && SimpLeUtils.isPhoneNumber(adapter.inputMobile));
        } else {
          studentInfo.id = 1;
          btnNextStep.setEnabled(true);
        }
      }
    });
    addressLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (selectedAddress != null) {
          // Opens the picker with request code 4096 and the current address name; the pick comes
          // back through onActivityResult.
          SelectClassAddressListActivity.startForResult(activity, addressList,
              4096,
              selectedAddress.name);
        }
      }
    });
  }

  private boolean canProceed() {
    // Has a side effect: for id 2 it starts the asynchronous buy-status request and returns false
    // so the caller does not create the order itself.
    if (studentInfo.id == 2) { //代买
      requestBuyStatus();
    }
    return studentInfo.id != 2;
  }

  private void requestBuyStatus() {
    ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v3/course/get_buy_status");
    b.addParam("mobile", studentInfo.student_mobile);
    b.addParam("product_id", productId);
    ApiWorkflow.request(this, b, buyStatusListener, true);
  }

  private void initViews() {
    TextView titleTv = findViewById(R.id.viewTitle);

    recyclerView = findViewById(R.id.recyclerview);
    btnNextStep = findViewById(R.id.btn_next_step);
    // The label depends on isNoFree, so readIntentParams must run before this.
    if (isNoFree) {
      btnNextStep.setText(R.string.goto_pay);
    } else {
      btnNextStep.setText(R.string.safe_xnw_buy_positive);
    }

    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    adapter = new StudentInCourseAdapter(activity, childList);
    recyclerView.setAdapter(adapter);
    addressLayout = findViewById(R.id.ll_address);
    addressText = findViewById(R.id.tv_address);
    // The address row is shown only for live_course, matching the check on the next-step click.
    if (T.isNotEmpty(productType)
        && TextUtils.equals(productType, "live_course")) {
      addressLayout.setVisibility(View.VISIBLE);
    } else {
      addressLayout.setVisibility(View.GONE);
    }
    recommendCodeInput = findViewById(R.id.et_input_recommend_code);
  }

  // 点击空白输入框,键盘消失
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // On a finger-down, hide the keyboard when the focused view is an EditText and the touch falls
    // outside it, then dispatch normally; other actions go to the window first and fall back to
    // onTouchEvent.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isTouchOutsideEditText(v, ev)) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      return super.dispatchTouchEvent(ev);
    }
    if (getWindow().superDispatchTouchEvent(ev)) {
      return true;
    }
    return onTouchEvent(ev);
  }

  /**
   * Compares the event's coordinates with the view's window location using strict bounds, so a
   * point on the edge counts as outside. Example: a 200 by 50 field at (10, 100) contains x in
   * (10, 210) and y in (100, 150); a tap at (10, 120) returns true. A null or non-EditText focus
   * returns false, so the keyboard stays.
   */
  public boolean isTouchOutsideEditText(View v, MotionEvent event) {
    if ((v != null) && (v instanceof EditText)) {
      int[] l = {0, 0};
      v.getLocationInWindow(l);
      int left = l[0];
      int top = l[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom))
        return false;
      else
        return true;
    }
    return false;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result code of 0 from any request other than the address picker closes this screen.
    if (0 == resultCode && requestCode != 4096) {
      finish();
    } else if (Activity.RESULT_OK == resultCode) {
      // A success without data is ignored.
      if (data == null) return;

      if (requestCode == 4096) {
        AddressBean addressBean = data.getParcelableExtra("addressBean");
        // A null extra leaves the previous address and its text unchanged.
        if (addressBean != null) {
          this.selectedAddress = addressBean;
          addressText.setText(selectedAddress.name);
        }
      } else if (requestCode == 8192) {
        // Result of the payment screen opened by openOrderDetail; a missing payState counts as
        // failure and only shows the order code.
        boolean payState = data.getBooleanExtra("payState", false);
        if (payState) {
          navigateAfterPay();
        } else {
          showPayFailed();
        }
      }
    }
  }

  private void navigateAfterPay() {
    // Live and recorded courses use the live success screen, which also gets the selection id;
    // other types get the general one with org id, product id and whether the order was free.
    // Either way this screen closes.
    if (TextUtils.equals(productType, "live_course")
        || TextUtils.equals(productType, "record_course")) {
      ClassCenterUtils.startLivePaySuccess(this, orderCtime,
          orderCode, studentInfo.id, productType);
    } else {
      ClassCenterUtils.startPaySuccess(this, orderCtime,
          orderCode, productType, orgId, productId, !isNoFree);
    }
    finish();
  }

  private void showPayFailed() {
    Xnw.showMessage(this, orderCode, false);
  }

  private void createOrder() {
    ApiEnqueue.Builder b = new ApiEnqueue.Builder("/v3/order/create");
    b.addParam("product_id", productId);
    b.addParam("product_type", productType);
    // Student id is always sent; mobile, name and the trimmed recommend code only when non-empty.
    b.addParam("student_id", studentInfo.student_id);
    if (T.isNotEmpty(studentInfo.student_mobile))
      b.addParam("student_mobile", studentInfo.student_mobile);
    if (T.isNotEmpty(studentInfo.student_name))
      b.addParam("student_name", studentInfo.student_name);
    if (T.isNotEmpty(recommendCodeInput.getText().toString().trim()))
      b.addParam("recommend_code", recommendCodeInput.getText().toString().trim());
    if (TextUtils.equals(productType, "live_course")
        && selectedAddress != null
        && T.isNotEmpty(selectedAddress.id)) {
      b.addParam("address_id", selectedAddress.id);
    }
    // The built request is handed to BehaviorReporter before it is sent.
    BehaviorReporter.INSTANCE.triggerBehavior(PopupBuyClass.class.getName(), productId, b);

    ApiWorkflow.request(this, b, orderListener, true);
  }

  private void openOrderDetail(JSONObject object) {
    try {
      Gson gson = new Gson();
      // Re-parses the order response and starts payment with request code 8192, answered in
      // onActivityResult; any exception here is swallowed, leaving the user on this screen.
      OrderDetailResp orderDetailResp = gson.fromJson(object.toString(), OrderDetailResp.class);
      ClassCenterUtils.startPay(this, orderDetailResp.order, false,
          8192);
    } catch (Exception e) {}
  }
}
