/*
 * Shows a course's introduction: an organization card, a list of guessed courses and a web view of
 * the introduction page, all taken from the arguments bundle under the keys "org", "guesses" and
 * "introduce_url". onCreateView inflates and wires the views, then onViewCreated calls
 * loadContent. loadContent clears the guess list, binds the organization, rebuilds the guesses
 * from a JSON array string and loads the url. bindOrganization sets hasOrganization, which is read
 * afterwards to show or hide the organization views, so it must run before that check.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.smtt.sdk.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.guess.GuessMgr;
import com.drarotix.qun.activity.classCenter.model.org.Organization;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程介绍页面
 */

public class CourseIntroductionFragment extends BaseFragment {
    private View rootView;
    AsyncImageView orgLogo;
    TextView orgName;
    TextView courseCount;
    WebView webView;
    private Organization organization;
    TextView enterButton;
    private RelativeLayout orgLayout;
    private LinearLayout guessTitleLayout;
    private LinearLayout guessLayout;
    /**
     * True only when the arguments hold a non-null "org" parcelable during the latest loadContent
     * call.
     */
    private boolean hasOrganization = false;

    public CourseIntroductionFragment() {
        // Starts with an empty bundle so that getArguments() is non-null and can be filled before
        // loadContent runs.
        setArguments(new Bundle());
    }

    private void initViews() {
        orgLogo = rootView.findViewById(R.id.async_img);
        orgName = rootView.findViewById(R.id.tv_org_name);
        courseCount = rootView.findViewById(R.id.tv_course_count);
        webView = rootView.findViewById(R.id.webview);
        WebViewUtil.applyCacheSettings(webView);
        // Stops the view hierarchy from saving and restoring the web view's state; the page is
        // reloaded from the arguments instead.
        webView.setSaveEnabled(false);
        if (PathUtil.isJsVerifyEnabled())
            webView.loadUrl("javascript:window.android.showimg(-99,'verify');");
        enterButton = rootView.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An organization with id 0 counts as absent, so the click does nothing.
                if(organization != null && organization.getId() != 0){
                    ClassCenterUtils.openOrgDetailPage(getActivity(), String.valueOf(organization.getId()));
                }
            }
        });
        orgLayout = rootView.findViewById(R.id.ll_org);
        guessTitleLayout = rootView.findViewById(R.id.ll_guess_title);
        guessLayout = rootView.findViewById(R.id.ll_guess);
    }

    private void showOrgViews() {
        // Only this method sets the highlight background; hideOrgViews hides the views but leaves
        // the background as it was.
        orgLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_fffbf4));
        orgLogo.setVisibility(View.VISIBLE);
        orgName.setVisibility(View.VISIBLE);
        courseCount.setVisibility(View.VISIBLE);
        enterButton.setVisibility(View.VISIBLE);
    }

    private void hideOrgViews() {
        orgLogo.setVisibility(View.GONE);
        orgName.setVisibility(View.GONE);
        courseCount.setVisibility(View.GONE);
        enterButton.setVisibility(View.GONE);
    }

    private void bindOrganization(Bundle data) {
        // A missing "org" entry returns early, leaving hasOrganization false and the organization
        // text views unchanged.
        organization = data.getParcelable("org");
        if (organization == null) {
            return;
        }

        hasOrganization = true;
        int count = organization.getCourseNum();
        String name = organization.getName();
        String logo = organization.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            orgLogo.setPicture(logo);
        }
        orgName.setText(name);
        // The course count is converted to a string and inserted into the str_course_total
        // template.
        courseCount.setText(String.format(getString(R.string.str_course_total), String.valueOf(count)));
    }

    private void loadIntroduction(Bundle data) {
        // A missing or empty url hides the web view instead of loading a blank page.
        if(data != null && !TextUtils.isEmpty(data.getString("introduce_url"))){
            webView.loadUrl(data.getString("introduce_url"));
            webView.setVisibility(View.VISIBLE);
        }
        else
            webView.setVisibility(View.GONE);

    }

    /**
     * Can be called again to refresh. The guess list is cleared first so entries do not pile up,
     * and hasOrganization is reset so the organization views follow the current arguments.
     */
    public void loadContent() {
        Bundle data = getArguments();
        if(data == null)
            return;
        guessLayout.removeAllViews();
        hasOrganization = false;

        bindOrganization(data);
        bindGuesses(data);
        loadIntroduction(data);
        if (hasOrganization)
            showOrgViews();
        else
            hideOrgViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_introduction, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadContent();
    }

    @Override
    public void onDestroyView() {
        // Destroys the web view together with the fragment's view, since it is looked up again
        // when the view is recreated.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }


    private void bindGuesses(Bundle data) {
        // A value that fails T.isValid, or JSON that cannot be parsed, passes a null list to
        // GuessMgr. Each call builds a fresh GuessMgr over guessLayout, which loadContent has
        // already cleared.
        String guessesStr = data.getString("guesses");

        if(!T.isValid(guessesStr)){
            new GuessMgr(getActivity(), guessLayout, guessTitleLayout).setGuessList(null);
            return;
        }

        try {
            JSONArray array = new JSONArray(guessesStr);
            List<JSONObject> guesses = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject returns null for an entry that is not an object, so the list keeps
                // one slot per array element, null ones included.
                guesses.add(array.optJSONObject(i));
            }
            new GuessMgr(getActivity(), guessLayout, guessTitleLayout).setGuessList(guesses);
        } catch (JSONException e) {
            e.printStackTrace();
            new GuessMgr(getActivity(), guessLayout, guessTitleLayout).setGuessList(null);
        }
    }
}
