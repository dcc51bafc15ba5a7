/*
 * Shows one organization's detail page: a header with cover, logo, name and address, and three
 * tabs (introduction, courses, activities) whose fragments share one container. onCreate builds
 * the header with blank values and the tab listener, then starts a detail request with the
 * intent's "bundle" extra. When that succeeds, showDetail fills the header, keeps the raw reply
 * and a few fields, and shows the introduction tab. Each tab's fragment is created once, found by
 * tag afterwards, and takes its arguments from the same activity fields through setFragmentArgs.
 */
package com.drarotix.qun.activity.classCenter.organization;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.organization.apitask.GetOrganizationBaseDetailWorkFlow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.StatusBarUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.Locale;

import org.json.JSONObject;

public final class OrganizationDetails3TabActivity extends BaseActivity {
	private OrgDetailTabLayout mTab;
	/**
	 * The whole detail reply as text, passed to each newly created fragment as json_str; null
	 * until the request succeeds.
	 */
	private String json;
	private String introduceUrl;
	/**
	 * The video object from org_detail as text; stays null when the reply has none.
	 */
	private String videoJson;

	/**
	 * Phone number for the call dialog; null before the reply arrives.
	 */
	private String delegateMobile;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		StatusBarUtil.setTransparentStatusBar(this);
		setContentView(R.layout.activity_organization_detail);
		// Tabs and click listeners are set up before the request, so the header exists when
		// showDetail fills it.
		initTabs();
		requestDetail();
	}

	private void requestDetail() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// The intent's bundle extra is passed on as is. setFragmentArgs later reads org_id from
		// the same extra, so the caller must supply it.
		new GetOrganizationBaseDetailWorkFlow(this, bundle, workflowListener).execute();
	}

	private void initTabs() {
		mTab = findViewById(R.id.orgdetailtablayout);

		// Placeholders keep the header blank until showDetail supplies real values.
		mTab.setTitle("").setCover("")
				.setInfo("","","").setTabs(
				getString(R.string.org_introduce),
				getString(R.string.org_course),
				getString(R.string.org_activity),
				new TabLayout.OnTabSelectedListener() {
					@Override
					public void onTabSelected(TabLayout.Tab tab) {
						// Positions match the order of the three titles given to setTabs.
						switch (tab.getPosition()) {
							case 0:
								showIntroductionTab();
								break;
							case 1:
								showCourseTab();
								break;
							case 2:
								showActivityTab();
								break;
						}
					}

					@Override
					public void onTabUnselected(TabLayout.Tab tab) {
					}

					@Override
					public void onTabReselected(TabLayout.Tab tab) {
					}
				})
				.setOnCallClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Before the detail arrives, or when it has no number, the dialog shows an
						// empty message.
						String text = T.isNotEmpty(delegateMobile) ? delegateMobile : "";
						new MyAlertDialog.Builder(OrganizationDetails3TabActivity.this).setMessage(text)
								.setPositiveButton(R.string.org_call, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										StartActivityUtils.callPhone(OrganizationDetails3TabActivity.this, delegateMobile);
										dialog.dismiss();
									}
								})
								.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								})
								.show();
					}
				});
	}


	private OnWorkflowListener workflowListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(@NonNull JSONObject json) {
			showDetail(json);
		}

		@Override
		public void onFailedInUiThread(JSONObject json, int code, String msg) {
			super.onFailedInUiThread(json, code, msg);
		}
	};

	public void showDetail(JSONObject json) {
		String jsonStr = json.toString();
		// Stored before any parsing, so the fragments receive the full reply even when org_detail
		// is missing.
		this.json = jsonStr;
		JSONObject object = json.optJSONObject("org_detail");
		if (T.isNotEmpty(object)) {
			String name = object.optString("name");
			String address = object.optString("address");
			// The address label from resources is joined directly in front of the address, with no
			// separator added.
			String addressText = String.format(Locale.getDefault(), "%s%s",
					getString(R.string.str_address), address);

			String logo = object.optString("logo");
			String url = object.optString("cover");
			delegateMobile = object.optString("delegate_mobile");
			introduceUrl = object.optString("introduce_url");

			//视频
			JSONObject video = object.optJSONObject("video");
			// Only a non-empty video object sets videoJson; a reply without one leaves the earlier
			// value.
			if (T.isNotEmpty(video)) {
				videoJson = video.toString();
			}

			mTab.setCover(url).setInfo(
					logo,
					name,
					addressText);
			mTab.setTitle(""+name);

			//设置定位
			String latitude= SJ.getString(object,"latitude");
			String longitude=SJ.getString(object,"longitude");
			mTab.setOnLocationClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StartActivityUtils.jumpNavigateMainActivity(OrganizationDetails3TabActivity.this, latitude, longitude, address);
				}
			});
		}

		// Runs even when org_detail is absent, so the introduction tab is shown once the request
		// succeeds.
		showIntroductionTab();
	}

	private void setFragmentArgs(Fragment fragment, boolean isNew) {
		// Reuses the fragment's existing Bundle when there is one, so keys already in it are kept
		// and these five are overwritten.
		Bundle args = fragment.getArguments();
		if (args == null) {
			args = new Bundle();
		}
		args.putBoolean("is_new", isNew);
		args.putString("json_str", json);
		args.putString("introduce_url", introduceUrl);
		args.putString("video", videoJson);
		// org_id always comes from the intent's bundle extra, not from the reply.
		args.putString("org_id", getIntent().getBundleExtra("bundle").getString("org_id"));
		fragment.setArguments(args);
	}

	private void showIntroductionTab() {
		// Without the permission, selecting this tab adds and shows nothing. The permission is the
		// storage one that the introduction's pictures and video are cached with.
		if (RequestPermission.hasStoragePermission(this)) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			// The tag lookup means a fragment is made once and then only shown again. Arguments
			// are set only when it is created, so a fragment that already exists keeps the values
			// it was first given.
			OrganizationIntroductionFragment fragment = (OrganizationIntroductionFragment) fm.findFragmentByTag("introduce");
			if (fragment == null) {
				Bundle args = new Bundle();
				fragment = OrganizationIntroductionFragment.newInstance();
				transaction.add(R.id.frame_main, fragment, "introduce");
				// Arguments are set after add but before commit, so they are in place before the
				// fragment's lifecycle begins.
				setFragmentArgs(fragment, true);
			}
			// showFragment works on the open transaction; the change takes effect only when commit
			// runs.
			showFragment(transaction, fragment);
			transaction.commit();
		}
	}

	private void showCourseTab() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Same create-once pattern as the introduction tab under the tag "course". newInstance
		// gets an empty bundle, which setFragmentArgs then fills.
		OrganizationCourseFragment fragment = (OrganizationCourseFragment) fm.findFragmentByTag("course");
		if (fragment == null) {
			Bundle args = new Bundle();
			fragment = OrganizationCourseFragment.newInstance(args);
			transaction.add(R.id.frame_main, fragment, "course");
			setFragmentArgs(fragment, true);
		}
		showFragment(transaction, fragment);
		transaction.commit();
	}

	private void showActivityTab() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// Same create-once pattern under the tag "activity". The fragment starts loading only
		// because setFragmentArgs puts is_new as true.
		OrganizationActivityFragment fragment = (OrganizationActivityFragment) fm.findFragmentByTag("activity");
		if (fragment == null) {
			Bundle args = new Bundle();
			fragment = OrganizationActivityFragment.newInstance(args);
			transaction.add(R.id.frame_main, fragment, "activity");
			setFragmentArgs(fragment, true);
		}
		showFragment(transaction, fragment);
		transaction.commit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
