/*
 * Shows the channels the user may write to in the chosen quns as a single-choice list and returns
 * the picked channel to the caller. onCreate wires up the OK button and the radio group. initData
 * then reads the qun ids and preselected channel ids from the launching intent, loads the writable
 * channels, adds one radio button and one divider image per channel, and checks the preselected
 * one. A later check change, or the OK button, puts the id-to-label map into a SerializableMap
 * under "selChannel" and finishes with RESULT_OK. The isinit flag, shared by initView, onCreate
 * and onCheckedChanged, keeps the check made during setup from closing the screen.
 */
package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SelectChannelActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

	private Button btn_channel_ok;
	
	private RadioGroup radiogroup;
	

	/**
	 * Maps the selected channel id to its displayed label. After initData it holds at most the
	 * first preselected channel; after a check change it holds exactly the checked one.
	 */
	private Map<String,String> mSelChannelMap;

	private lava mApp;

	/**
	 * The launching intent, kept so onCheckedChanged can return its result on it with the caller's
	 * own extras still attached.
	 */
	private Intent intent;

	private List<String> sel_channel_ids;
	
	private List<ChannelData> enableChannels;

	private final static String TAG = "SelectChannelActivity";

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.public_channel);

		mApp = (lava) getApplication();
		mApp.activityRegister(this);
		
		mSelChannelMap=new HashMap<String, String>();
		
		initView();
		
		initData();
		// Cleared here as well, so that when no button was preselected and no event consumed the
		// flag, the user's first pick is handled.
		isinit=false;
		
		disableAutoFit();
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		intent = getIntent();
		// Must hold at least one element, because the home-qun check below reads index 0.
		final long[] sel_channel_qunids=intent.getLongArrayExtra("sel_channel_qunids");
		sel_channel_ids=new ArrayList<String>();

		String[] channelIdsArr=intent.getStringArrayExtra("sel_channel_ids");
		// The caller must supply this extra; the resulting list is fixed-size and is only read
		// here.
		sel_channel_ids=Arrays.asList(channelIdsArr);

        enableChannels=new ArrayList<ChannelData>();
        
        enableChannels = QunsContentProvider.getWritedChannelsByQuns(this,mApp.getMyGid(),sel_channel_qunids);

        // When the first qun is the user's home and it offers no writable channel, a single
        // "weibo" entry is added so that case still shows one choice.
        if(sel_channel_qunids[0]==mApp.getMyHomeId() && enableChannels.size()==0){
 			ChannelData channelData=new ChannelData();
        	channelData.id="weibo";
        	channelData.name="日志";
        	enableChannels.add(channelData);
        }
        
        List<String> strList = new ArrayList<String>();

        for (Iterator<ChannelData> iterator = enableChannels.iterator(); iterator.hasNext();) {
        	 
        	ChannelData channelData = (ChannelData) iterator.next();
        	
        	// Three channel ids, matched without regard to case, get fixed display labels that
        	// replace the name the provider returned, before getFullname is read.
        	if("weibo".equalsIgnoreCase(channelData.id)){
    			channelData.name="日志";

        	}
        	if("notify".equalsIgnoreCase(channelData.id)){
    			channelData.name="通知";
        	}
        	if("work".equalsIgnoreCase(channelData.id)){
    			channelData.name="作业";
        	}
        	
        	strList.add(channelData.getFullname());
		}
        
        // Only the first preselected id seeds mSelChannelMap, so the OK button returns that
        // channel if the user taps nothing; e.g. with ids ["work","notify"] only "work" is stored.
        for (Iterator<ChannelData> iterator = enableChannels.iterator(); iterator.hasNext();) {
       	ChannelData channel=(ChannelData) iterator.next();
        	if(sel_channel_ids != null && sel_channel_ids.size()>0 ){
        		try {
					if(sel_channel_ids.get(0).equals(channel.id)){
	            		mSelChannelMap.put(channel.id, channel.getFullname());
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
        	}
        }

        for (int i = 0; i < strList.size(); i++) {
			RadioButton radioButton = new RadioButton(this);
			// Button ids run 0..n-1 and the channel id rides in the tag, which onCheckedChanged
			// reads back; the divider images added between the buttons get no id.
			radioButton.setId(i);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(R.drawable.checkbox_selector);
			radioButton.setText(strList.get(i));
			
			// strList was filled in the same order as enableChannels, so index i names this
			// channel.
			ChannelData ch_data=enableChannels.get(i);
			String channel_id=ch_data.id;
			radioButton.setTag(channel_id);
			
			radioButton.setTextColor(getResources().getColor(R.color.black));
			radioButton.setSingleLine(true);
			radioButton.setEllipsize(TextUtils.TruncateAt.END);
			radioButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qun_home_rizhi ,0, 0, 0); 
			radioButton.setPadding(50, 10, 0, 10);
			radioButton.setBackgroundResource(0);
			
			BaseActivity.fitFontSize(radioButton, null);
			radiogroup.addView(radioButton);

			ImageView imageView=new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams
					(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setBackgroundResource(R.drawable.listview_line_2);
			
			// Checking here fires onCheckedChanged while isinit is still true, which consumes the
			// flag instead of finishing; if several buttons match, the RadioGroup keeps only the
			// last one checked.
			if(sel_channel_ids.contains(channel_id)){
				radioButton.setChecked(true);
			}
			
			 Log.i(TAG, "name="+ch_data.getFullname()+"#id="+ch_data.id+"#parent_id="+ch_data.parent_id+"#sel_channel_ids="+sel_channel_ids.toString());
			 
			 // with a single channel a click on the already checked button fires no check change
			 if(enableChannels.size()==1){
				 radioButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Passes 0, but the handler reads the group's checked button, which the
						// click has just set.
						onCheckedChanged(radiogroup, 0);
					}
				});
			 }
			 
			radiogroup.addView(imageView);
		}
	}

	private void initView() {
		// Must run before initData, which adds buttons to radiogroup and relies on the isinit
		// value set at the end of this method.
		btn_channel_ok = findViewById(R.id.btn_channel_ok);
		btn_channel_ok.setOnClickListener(this);
		btn_channel_ok.setVisibility(View.VISIBLE);
		TouchUtil.setDelegate(this, btn_channel_ok);

		radiogroup = ((RadioGroup) findViewById(R.id.radiogroup));
		radiogroup.setOnCheckedChangeListener(this);
		
		isinit=true;
	}

    // the first check change comes from restoring the preselected channel and is ignored
    private boolean isinit=false;
	/**
	 * The event from checking a preselected button during setup is skipped; any later check change returns the checked button's
	 * tag and text and closes the screen.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try {
			if(isinit){
				isinit=false;
			}else{
				isinit=false;
				// The checkedId argument is not consulted; the label and channel id come from the
				// checked button's text and tag.
				int childId = group.getCheckedRadioButtonId();
		 		String text=((RadioButton)group.findViewById(childId)).getText().toString();
		        String id=((RadioButton)group.findViewById(childId)).getTag().toString();
		        Log.i(TAG, "id="+id+"#text="+text);
		 		
		        // Cleared so the result carries exactly one channel.
		        mSelChannelMap.clear();
		        mSelChannelMap.put(id, text);
		        
				SerializableMap tmpmap=new SerializableMap();
				tmpmap.setStrMap(mSelChannelMap);
				Bundle bundle = new Bundle();
				bundle.putSerializable("selChannel", tmpmap);
				intent.putExtras(bundle);
				
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_channel_ok:
			// Returns a fresh intent holding only the current map, which is empty when nothing was
			// preselected and no pick was made.
			Intent intent = new Intent();
			
			SerializableMap tmpmap=new SerializableMap();
			tmpmap.setStrMap(mSelChannelMap);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selChannel", tmpmap);
			intent.putExtras(bundle);
			
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
