/*
 * Lets the user pick WeChat Pay or Alipay, asks the server for payment details for an order,
 * passes them to the matching payment SDK and reports the outcome to a registered listener. pay()
 * sends the request with the current method, and the workflow listener routes the reply by the
 * method recorded at send time. WeChat is started through its app, and Alipay runs on a worker
 * thread. The handler is the single path back: message 1 carries an Alipay result map, and message
 * 2 carries an integer code that arrives through onEventUpdate. Each success also calls
 * notifyChanged on PayEvent.
 */
package com.drarotix.qun.activity.classCenter.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.model.pay.AliPayResult;
import com.drarotix.qun.activity.classCenter.model.pay.ThirdPayInfo;
import com.drarotix.qun.activity.classCenter.order.contract.OrderContract;
import com.drarotix.qun.activity.classCenter.order.event.PayEvent;
import com.drarotix.qun.activity.classCenter.pay.presenter.PayPresenter;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ToastUtil;

import java.util.Map;
import java.util.Observable;

import org.json.JSONObject;

public class PayFragment extends BaseFragment implements View.OnClickListener, OrderContract.View {
    private static final String TAG = "PayFragment";
    // 1: wechat pay, 2: alipay
    private int payMethod = 2;
    // Method sent with the latest pay-info request.
    private int requestedPayMethod = 2;
    private onPayListener payListener;
    private Activity activity;
    private LinearLayout wechatLayout;
    private CheckBox wechatCheckBox;
    private LinearLayout alipayLayout;
    private CheckBox alipayCheckBox;
    private OrderContract.Presenter presenter;
    /**
     * Uses the looper of the thread that constructs the fragment, so results posted from the
     * Alipay worker thread are handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    handleAliPayResult(msg);
                    break;
                case 2:
                    handleResultCode(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(@NonNull JSONObject response) {
            // The method sent with the request picks the SDK, so switching methods while a request
            // is in flight does not change where the response goes.
            switch (requestedPayMethod) {
                case 1:
                    // WeChat needs the whole reply parsed into ThirdPayInfo, while Alipay reads
                    // only its order string from the JSON.
                    ThirdPayInfo thirdPayInfo = new Gson().fromJson(response.toString(), ThirdPayInfo.class);
                    payWithWechat(thirdPayInfo);
                    break;
                case 2:
                    payWithAlipay(response);
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here, because the SDK calls and the result texts use it later, including
        // from the Alipay worker thread.
        activity = getActivity();
        presenter = new PayPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // The presenter was built with this fragment as its view; it is released and cleared
            // here.
            presenter.onDestroy();
            presenter = null;
        }
    }

    private void initViews(View view) {
        wechatCheckBox = view.findViewById(R.id.cb_wechatpay);
        wechatLayout = view.findViewById(R.id.ll_wechatpay);
        // A click on the whole row, not only the checkbox, switches the method in onClick.
        wechatLayout.setOnClickListener(this);
        alipayCheckBox = view.findViewById(R.id.cb_alipay);
        alipayLayout = view.findViewById(R.id.ll_alipay);
        alipayLayout.setOnClickListener(this);
    }

    /**
     * Without a listener the result is dropped. The message is passed on only for failures.
     */
    private void notifyPayResult(boolean isSuccess,@Nullable String msg) {
        if (payListener != null) {
            if (isSuccess) {
                payListener.onPaySuccess();
            } else {
                payListener.onPayFailed(msg);
            }
        }
    }

    private void handleResultCode(Message msg) {
        if (msg.obj != null) {
            // The cast needs an Integer. 0 gives the success text and a PayEvent change, -2 gives
            // the cancel text, and any other code, such as 1, gives the general failure text.
            int resultCode = (int) msg.obj;
            if (resultCode == 0) {
                notifyPayResult(true, getString(R.string.alipay_result_msg_9000));
                PayEvent.getInstance().notifyChanged();
            } else if (resultCode == -2) {
                notifyPayResult(false, getString(R.string.alipay_result_msg_6001));
            } else {
                notifyPayResult(false, getString(R.string.alipay_result_msg_4000));
            }
        }
    }

    private void handleAliPayResult(Message msg) {
        // msg.obj is the map that payV2 returned on the worker thread.
        AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);

        /**
         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
         */
        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
        String resultStatus = payResult.getResultStatus();

        String memo = payResult.getMemo();
        // The SDK's result message is toasted for every status before the listener is told.
        ToastUtil.show(payResult.getResultMsg(activity),0);
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
            notifyPayResult(true, payResult.getResultMsg(activity));
            // Only status 9000 notifies PayEvent; both failure branches pass the same SDK message
            // to the listener.
            PayEvent.getInstance().notifyChanged();
        } else {
            // 判断resultStatus 为非"9000"则代表可能支付失败
            if (TextUtils.equals(resultStatus, "6001")) {
                // 用户中途取消
                notifyPayResult(false, payResult.getResultMsg(activity));
            } else {
                // 其他值就可以判断为支付失败，包含系统错误的情况
                notifyPayResult(false, payResult.getResultMsg(activity));
            }
        }
    }

    /**
     * orderId is sent as out_trade_no and buyType as buy_type; the method is the row chosen last,
     * or Alipay if no row was clicked.
     */
    public void pay(@NonNull String orderId, @NonNull String buyType) {
        requestPayInfo(orderId, buyType);
    }

    private void requestPayInfo(String orderId, String buyType) {
        // No request is sent when isFastDoubleClick reports true.
        if (StartActivityUtils.isFastDoubleClick()) {
            return;
        }
        // Recorded at send time; onSuccessInUiThread reads this value, not payMethod.
        requestedPayMethod = payMethod;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v2/get_pay_info", true);
        builder.put("pay_method", payMethod);
        // Only WeChat requests carry the app id.
        if (payMethod == 1) {
            builder.put("appid", Constants.WX_APP_ID);
        }
        builder.put("buy_type", buyType);
        builder.put("out_trade_no", orderId);
        ApiWorkflow.request(getActivity(), builder, workflowListener);
    }

    private void payWithWechat(ThirdPayInfo payInfo) {
        // The reply must contain a wechat object. Its fields map one to one onto PayReq, with
        // packageX filling packageValue.
        ThirdPayInfo.WechatBean wechatBean = payInfo.wechat;
        IWXAPI wxapi = WXAPIFactory.createWXAPI(activity, wechatBean.appid);
        // If the WeChat app is missing, only a toast is shown and the listener is not told.
        if (!wxapi.isWXAppInstalled()) {
            ToastUtil.show(getString(R.string.dot_have_weichat_client), 0);
        } else {
            PayReq req = new PayReq();
            req.appId = wechatBean.appid;
            req.partnerId = wechatBean.partner_id;
            req.prepayId = wechatBean.prepay_id;
            req.nonceStr = wechatBean.nonce_str;
            req.timeStamp = wechatBean.timestamp;
            req.packageValue = wechatBean.packageX;
            req.sign = wechatBean.sign;
            // If sendReq returns false, the request never reached WeChat, and only a toast
            // follows.
            if (!wxapi.sendReq(req)) {
                ToastUtil.show(getString(R.string.wechat_payment_failure), 0);
            }
        }
    }
    /**
     * payV2 is called on a new thread. Its result map is posted as message 1 so that
     * handleAliPayResult runs on the handler's thread.
     */
    private void payWithAlipay(@NonNull JSONObject response) {
        final JSONObject orderJson = response;
        Runnable payRun = new Runnable() {
            @Override
            public void run() {
                // A missing order_str gives optString's empty default rather than an exception.
                String orderStr = orderJson.optString("order_str");
                PayTask payTask = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = payTask.payV2(orderStr, true);
                Log.i("msp", result.toString());
                Message message = new Message();
                message.what = 1;
                message.obj = result;
                handler.sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRun);
        payThread.start();
    }

    /**
     * A change of method affects only the next pay() call; a request already sent keeps the method
     * recorded for it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_wechatpay:
                payMethod = 1;
                wechatCheckBox.setChecked(true);
                alipayCheckBox.setChecked(false);
                break;
            case R.id.ll_alipay:
                payMethod = 2;
                wechatCheckBox.setChecked(false);
                alipayCheckBox.setChecked(true);
                break;
            default:
                break;
        }

    }

    /**
     * Nothing is posted when o is null. Otherwise arg, the result code, goes out as message 2 so
     * that handleResultCode runs on the handler's thread.
     */
    @Override
    public void onEventUpdate(Observable o, Object arg) {
        if (o != null) {
            Message message = new Message();
            message.what = 2;
            message.obj = arg;
            handler.sendMessage(message);
        }
    }


    /**
     * The host implements this to learn the outcome; onPayFailed receives a user-facing text for a
     * cancel or a failure.
     */
    public interface onPayListener {
        void onPaySuccess();

        void onPayFailed(String msg);
    }

    /**
     * The listener is read each time a result is handled, so it only needs to be set before a
     * result arrives.
     */
    public void setPayListener(onPayListener payListener) {
        this.payListener = payListener;
    }

}
