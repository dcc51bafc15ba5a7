/*
 * Shows a three-page guide pager and then moves on to the main or login screen. enter is reached
 * from the button on the last page or from onPageScrolled. It records, in the userguide
 * preferences, that the guide was seen for this version code. It then opens MainActivity if
 * mApp.isWorking() is true, otherwise LoginActivity, and finishes.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.ViewPagerAdapter;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class UserGuideActivity extends BaseActivity implements View.OnClickListener{
	private ViewPager viewPager;
	private List<View> views ;
	private String versionCode = "";
	private lava mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userguidepage);

		mApp = (lava)getApplication();
		mApp.activityRegister(this);
		
		// 初始化页面
		views = new ArrayList<View>(); 
		
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			// The version code becomes the preference key written by enter; if the lookup throws,
			// the key keeps its initial value.
			versionCode = ""+pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		SettingHelper.setPicQuality(this, 0);
		viewPager = findViewById(R.id.guide_viewPager);
		
		InitViewPager();
	}  
	
	private void InitViewPager(){   
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

		View view1 = inflater.inflate(R.layout.userguidepage01, null);
		View view2 = inflater.inflate(R.layout.userguidepage02, null);
		View view3 = inflater.inflate(R.layout.userguidepage04, null);
		views.add(view1); 
		views.add(view2); 
		views.add(view3);   
		// Only the last page carries the button that calls enter.
		Button btn_userguide = view3.findViewById(R.id.btn_userguide);
		btn_userguide.setOnClickListener(this);
		
		viewPager.setAdapter(new ViewPagerAdapter(views));  
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// mlast is 0 until the pager first reports position 3, then holds that time. The first
			// scroll more than 1000 ms later sets it to -1 and calls enter, and -1 blocks every
			// later check, so enter runs at most once from here.
			private long mlast = 0;
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(mlast >= 0){
					if(position == 3){
						if(mlast == 0){
							mlast = System.currentTimeMillis();
						}
					}
					if(position >= 3 && mlast != 0 && mlast + 1000 < System.currentTimeMillis()){
						mlast = -1;
						enter();
					}
				}
			}
			
			@Override
			public void onPageSelected(int position) {
			}
		});
		viewPager.setCurrentItem(0);//设置打开首页
    } 

	
	private void enter(){
		SharedPreferences pre = getSharedPreferences("userguide", MODE_PRIVATE);
		SharedPreferences.Editor editor = pre.edit();
		editor.putBoolean(versionCode, true);
		// commit writes synchronously, so the flag is stored before the next activity starts.
		editor.commit();

		if(mApp.isWorking()){
			startActivity(new Intent(this,MainActivity.class));
			finish();
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_userguide:
			enter();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
	}
}
