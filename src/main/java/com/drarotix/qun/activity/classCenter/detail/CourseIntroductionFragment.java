/*
 * Shows a course's introduction tab from the fragment's arguments: an organisation card, a list of
 * guessed courses drawn by GuessMgr, and an introduction page loaded into a WebView. loadData runs
 * after the view is created and again through refreshData, each time rebuilding the guess list and
 * reading the organisation and URL afresh. The organisation read from the arguments is kept in a
 * field so that the enter button can open that organisation's detail page.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.classCenter.model.guess.GuessMgr;
import com.drarotix.qun.activity.classCenter.model.org.Organization;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseIntroductionFragment extends BaseFragment {
    private View rootView;
    AsyncImageView logoImage;
    TextView orgNameText;
    TextView courseCountText;
    WebView webView;
    TextView enterButton;

    private RelativeLayout orgLayout;
    private LinearLayout guessTitleLayout;
    private LinearLayout guessLayout;

    private Organization organization;
    private boolean hasOrganization;

    public CourseIntroductionFragment() {
        // Starts with an empty bundle so that loadData finds arguments even when none were
        // supplied.
        setArguments(new Bundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // rootView must be set before initViews, which looks every view up inside it.
        rootView = inflater.inflate(R.layout.fragment_course_introduction, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Data is bound here, after initViews has cached the views that loadData writes to.
        loadData();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            // Releases the WebView before the view hierarchy is torn down.
            webView.destroy();
        }
        super.onDestroyView();
    }

    private void initViews() {
        logoImage = rootView.findViewById(R.id.async_img);
        orgNameText = rootView.findViewById(R.id.tv_org_name);
        courseCountText = rootView.findViewById(R.id.tv_course_count);
        webView = rootView.findViewById(R.id.webview);
        WebViewUtil.applyCacheSettings(webView);
        // Keeps the WebView out of saved view state; loadData loads the URL from the arguments
        // instead.
        webView.setSaveEnabled(false);
        enterButton = rootView.findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing opens when no organisation is loaded or its id is 0.
                if (organization != null && organization.getId() != 0) {
                    ClassCenterUtils.openOrgDetail(getActivity(), String.valueOf(organization.getId()));
                }
            }
        });
        orgLayout = rootView.findViewById(R.id.ll_org);
        guessTitleLayout = rootView.findViewById(R.id.ll_guess_title);
        guessLayout = rootView.findViewById(R.id.ll_guess);
    }

    /** Shows the arguments again after the detail screen merged new values into them. */
    public void refreshData() {
        loadData();
    }

    private void loadData() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            // Cleared first so that a refresh starts from an empty guess container.
            guessLayout.removeAllViews();
            // Reset before reading, so arguments that no longer carry an organisation hide the
            // card.
            hasOrganization = false;
            loadOrganization(bundle);
            loadGuesses(bundle);
            loadIntroUrl(bundle);
            // Organisation views are shown only while the arguments carry one.
            if (hasOrganization) {
                showContent();
            } else {
                hideContent();
            }
        }
    }

    private void loadIntroUrl(Bundle bundle) {
        // A missing or empty URL hides the WebView.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("introduce_url"))) {
            webView.loadUrl(bundle.getString("introduce_url"));
            webView.setVisibility(View.VISIBLE);
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    private void loadGuesses(Bundle bundle) {
        final String extra = bundle.getString("guesses");
        if (ValueUtil.isNotEmpty(extra)) {
            try {
                JSONArray jsonArray = new JSONArray(extra);
                List<JSONObject> guesses = new ArrayList<>();
                // optJSONObject returns null for entries that are not objects, so the list passed
                // on may hold nulls.
                for (int i = 0; i < jsonArray.length(); i++) {
                    guesses.add(jsonArray.optJSONObject(i));
                }
                new GuessMgr(getActivity(), guessLayout, guessTitleLayout)
                        .setGuessList(guesses);
            } catch (JSONException e) {
                e.printStackTrace();
                new GuessMgr(getActivity(), guessLayout, guessTitleLayout)
                        .setGuessList(null);
            }
        } else {
            new GuessMgr(getActivity(), guessLayout, guessTitleLayout)
                    .setGuessList(null);
        }
    }

    private void loadOrganization(Bundle bundle) {
        organization = bundle.getParcelable("org");
        if (organization != null) {
            hasOrganization = true;
            final int courseNum = organization.getCourseNum();
            final String orgName = organization.getName();
            final String orgLogo = organization.getLogo();
            if (!TextUtils.isEmpty(orgLogo)) {
                logoImage.setPicture(orgLogo);
            }
            orgNameText.setText(orgName);
            courseCountText.setText(String.format(getString(R.string.str_course_total), courseNum));
        }
    }

    private void showContent() {
        // The tinted background is set only here; the card's views are hidden individually by
        // hideContent.
        orgLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.yellow_fffbf4));
        logoImage.setVisibility(View.VISIBLE);
        orgNameText.setVisibility(View.VISIBLE);
        courseCountText.setVisibility(View.VISIBLE);
        enterButton.setVisibility(View.VISIBLE);
    }

    private void hideContent() {
        logoImage.setVisibility(View.GONE);
        orgNameText.setVisibility(View.GONE);
        courseCountText.setVisibility(View.GONE);
        enterButton.setVisibility(View.GONE);
    }
}
