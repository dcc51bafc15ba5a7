/*
 * Handles fullscreen HTML5 video and camera or microphone permission requests for an X5 web view.
 * For fullscreen, the page's custom view is added to the web view's parent, every other child is
 * hidden after its visibility is saved in a view tag, and the window switches to fullscreen.
 * onHideCustomView reads those tags back and reverses the window flags. Permission requests from
 * the page are mapped to Android runtime permissions through RxPermissions and answered
 * asynchronously with a grant or a deny.
 */
package com.drarotix.qun.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.WebViewUtil;

import java.util.Arrays;

/***处理 video的全屏 播放WebChromeClient类*/
public class H5VideoChromeClient extends WebChromeClient {
    private final  XnwWebView webView;
    private  final ViewGroup frameLayout;
    public H5VideoChromeClient(XnwWebView webView) {
        this.webView=webView;
        // The parent is captured once here, so the web view must be attached before this client is
        // built; the RelativeLayout check throws only in debuggable builds.
        frameLayout=(ViewGroup)  webView.getParent() ;
        if(!(frameLayout instanceof RelativeLayout) ){
            if( PathUtil.isDebuggableApp()) {
                throw new IllegalArgumentException("parent view must be RelativeLayout");
            }
        }

        WebViewUtil.applyBasicSettings(  webView);
    }
    /**
     * Non-null exactly while a fullscreen view is shown; its callback is kept so onHideCustomView
     * can report the hide.
     */
    private View customView;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

        super.onShowCustomView(view, callback);
        // Only one custom view is shown at a time: a second request is dismissed at once through
        // its own callback, and the first stays on screen.
        if (customView != null) {//已有全屏视图
            callback.onCustomViewHidden();
            logMessage(" onShowCustomView return mCustomView="+customView.toString());
            return;
        }
        logMessage(" onShowCustomView view="+view.toString() +" mFrameLayout="+
                frameLayout.toString());

        customView = view;
        frameLayout.addView(customView);
        frameLayout.setBackgroundResource(R.color.black);
        // This cast relies on the parent being a RelativeLayout.
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) customView.getLayoutParams();
        lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
        customView.setLayoutParams(lp);

        customViewCallback = callback;
        for(int i=0; i < frameLayout.getChildCount();++ i) {
            final View child=frameLayout.getChildAt(i);
             if(!child.equals(customView)) {
                // Each other child's current visibility is saved under the R.id.ll_show tag key
                // before the child is hidden; onHideCustomView restores from that key.
                child.setTag(R.id.ll_show, child.getVisibility());
                logMessage(" onShowCustomView child="+child);
                child.setVisibility(View.GONE);
             }
        }
        //应该全屏播放
        final Activity activity= (Activity) frameLayout.getContext();
        // The orientation set here is not restored on hide.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && (ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE != activity.getRequestedOrientation())) {
            // Requests full-sensor orientation unless the activity is already set to landscape or
            // sensor landscape, so the video can rotate with the device.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        }

        Window window = activity.getWindow();
        // Swapping the two flags hides the status bar; onHideCustomView swaps them back.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onHideCustomView() {
        // Visibilities are restored before the null check, so this also runs when no custom view
        // is active; the saved tags stay on the children until the next show overwrites them.
        for(int i=0; i < frameLayout.getChildCount();++ i) {
            final View child=frameLayout.getChildAt(i);
            if(!child.equals(customView)) {
                Object tag= child.getTag(R.id.ll_show);
                if(tag instanceof  Integer){
                    logMessage(" onHideCustomView child="+child+" visible="+tag);
                    int visible=(Integer)tag;
                    child.setVisibility(visible);
                }
            }
        }

        if (customView == null) {
            return;
        }
        // The custom view is hidden and removed before the callback is told, and the field is
        // cleared so the next onShowCustomView is accepted.
        customView.setVisibility(View.GONE);
        frameLayout.removeView(customView);
        customViewCallback.onCustomViewHidden();
        customView = null;

        Activity activity=(Activity)frameLayout.getContext();
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onHideCustomView();
    }


    private  void grantCamera(PermissionRequest request){
        logMessage("grantCamera");
        // Grants the video capture resource alone; this is used for camera-only requests.
        String[] RESOURCE_VIDEO_AUDIO = {"android.webkit.resource.VIDEO_CAPTURE"};
        request.grant(RESOURCE_VIDEO_AUDIO);
    }
    private  void handleCameraResult(PermissionRequest request,Boolean succeed){
        logMessage(Manifest.permission.CAMERA+" result:"+succeed);
        if(succeed){
            grantCamera(request);
        } else {
            request.deny();
        }
    }
    private   static void logMessage(String str){
        WebViewUtil.logDebug(" H5VideoChromeClient "+ str);
    }
    private  void requestCamera(PermissionRequest request) {
        logMessage( Manifest.permission.CAMERA
                +" check and request");
        RxPermissions permissions = RxPermissions.getInstance(webView.getContext());
        // The result is asynchronous; access is granted on success, and on denial the request
        // is denied.
        permissions.request(Manifest.permission.CAMERA).subscribe(succeed ->
                handleCameraResult(request,succeed) );
    }
    private  void requestAndGrant(final PermissionRequest request, final String[] resources, String ...permissions) {
        logMessage("requestEx " + Arrays.toString(permissions));
        RxPermissions rxPermissions = RxPermissions.getInstance(webView.getContext());
        // One boolean decides the whole request: true grants every listed resource, and false
        // denies it.
        rxPermissions.request(permissions).subscribe(succeed->{
            logMessage(Manifest.permission.CAMERA+" result:"+succeed);
            if(succeed){
                request.grant(resources);
            } else {
                request.deny();
            }
        });
    }

    /**
     * Notify the host application that web content is requesting permission to
     * access the specified resources and the permission currently isn't granted
     * or denied.
     *
     * @param request the PermissionRequest from current web content.
     */
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        String[] resources=request.getResources();
        logMessage("onPermissionRequest "+ Arrays.toString(resources));
        // Resources are matched against the standard WebView capture identifiers. A page asking
        // for both, as for a video call, gets one combined runtime request for CAMERA and
        // RECORD_AUDIO.
        boolean camera = Arrays.asList(resources)
                .contains("android.webkit.resource.VIDEO_CAPTURE");
        boolean audio = Arrays.asList(resources)
                .contains("android.webkit.resource.AUDIO_CAPTURE");
        if(audio && camera){
            requestAndGrant(request,
                    new String[]{"android.webkit.resource.VIDEO_CAPTURE",
                            "android.webkit.resource.AUDIO_CAPTURE"},
                    Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO
                    );
            return;
        }
        if(camera ){
            requestCamera(request);
            return;
        }

        // A request naming neither capture resource is logged but is neither granted nor denied
        // here.
        if(audio) {
            requestAndGrant(request,
                    new String[]{"android.webkit.resource.AUDIO_CAPTURE"},
                    Manifest.permission.RECORD_AUDIO);
        }

    }

    /**
     * Notify the host application that a request to grant permission to
     * access the specified resorces has been canceled and the permission
     * request is no longer valid.
     *
     * @param request the PermissionRequest from current web content.
     */
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        super.onPermissionRequestCanceled(request);
        logMessage("onPermissionRequestCanceled "+ request.getOrigin());
    }

}
