/*
 * Shows a qun's friend quns in a list and its parent/child qun structure in a horizontally
 * scrolling grid below that list, with search, a follow-only filter and a bottom bar for entering
 * the chosen qun. onCreate reads the qun id, builds the views and starts GetQunTreeWorkflow. That
 * workflow fills the friend list and calls locate. LocateTask builds a RelationMap off the UI
 * thread and copies it into relationMap, which structAdapter draws. It then scrolls the grid
 * sideways to the target and can scroll the list down to it through CbHandler. currentQid records
 * the latest requested qun, so older LocateTask results are dropped.
 */
package com.drarotix.qun.activity.qun.others;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.WithSearchActivity;
import com.drarotix.qun.adapter.QunFriendAdapter;
import com.drarotix.qun.adapter.QunFriendAdapter.PinViewHolder;
import com.drarotix.qun.adapter.QunRelationAdapter;
import com.drarotix.qun.adapter.QunStructAdapter;
import com.drarotix.qun.common.CommonTasks.AsyncQueryTask;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.QunRelativeMgr;
import com.drarotix.qun.controller.QunRelativeMgr.Relation;
import com.drarotix.qun.controller.QunRelativeMgr.RelationMap;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.datadefine.AdviceGroup;
import com.drarotix.qun.datadefine.QunTree;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.MyGridView;
import com.drarotix.qun.view.listviewpin.PinnedHeaderListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提供某个班级群上下级班级及子群好友的关系展示，
 * 并提供该群好友的展示。
 *
 */
@SuppressLint("InflateParams")
public final class QunRelation2Activity extends WithSearchActivity
implements OnClickListener, OnItemClickListener {
	/**
	 * Holds the activity through a WeakReference, so a queued message does not keep a finished
	 * activity alive and is ignored once it is gone.
	 */
	private static class CbHandler extends Handler {
		WeakReference activityRef;
		
		CbHandler(QunRelation2Activity activity) {
            activityRef = new WeakReference(activity);
		}
		
        public void handleMessage(Message message) {
        	QunRelation2Activity activity = (QunRelation2Activity) activityRef.get();
        	
        	if (null != activity) {
        		super.handleMessage(message);
        		int y = message.what;
        		
        		// message.what carries the negated pixel offset of the target row, so zero and
        		// negative values scroll; a zero offset is row 0.
        		if (y <= 0) {
        			// friendAdapter.getCount() plus the header count is the list position of the
        			// structure footer, so a negative offset pulls the footer up; row 2 with 100px
        			// rows arrives as -200 and puts that row at the top.
        			activity.listView.setSelectionFromTop(activity.friendAdapter.getCount() + activity.listView.getHeaderViewsCount(), y);
        		}
        	}
        }
	}
	
	/**
	 * 查找某个群的所有子群的ID和群的名字
	 */
    private final class GetQunTreeWorkflow extends ApiWorkflow {
    	private final long qid;
    	
        public GetQunTreeWorkflow(String cookie, long qid) {
        	super(cookie, false, QunRelation2Activity.this);
        	this.qid = qid;
        }

        @Override
        public void execute() {
            super.execute();
            
            // Queues the qun tree request on mCallback, whose results reach the two onSuccess
            // methods below.
            pushCall(ApiEnqueue.getQunTree(mCallback, Long.toString(qid)));
        }
        
        @Override
        protected void onSuccessInBackground(JSONObject json) {
        	super.onSuccessInBackground(json);
        	
        	// Parses into relativeMgr on the background thread so onSuccessInUiThread only reads
        	// friendQunList.
        	relativeMgr.loadData(json, qid);
        }
        
        @Override
        protected void onSuccessInUiThread(JSONObject response) {
            super.onSuccessInUiThread(response);
            // Clears and refills in place because friendAdapter was built on this same list
            // object.
            friends.clear();
            
            if (null != relativeMgr.friendQunList) {
            	friends.addAll(relativeMgr.friendQunList);
            }
            
            friendAdapter.notifyDataSetChanged();
            ((View) showIcon.getParent()).setVisibility(friends.isEmpty() ? View.GONE : View.VISIBLE);
            locate(qid, false);
        }
    }
    
    /**
     * 定位到qid所指定的群
     */
    private final class LocateTask extends AsyncQueryTask {
    	private final long qid;
    	private final boolean jumpToHeader;
    	private RelationMap result;
    	
		public LocateTask(Context context, long qid, boolean jumpToHeader) {
			super(context, "");
			this.qid = qid;
			this.jumpToHeader = jumpToHeader;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if (relativeMgr.isEmptyQun(qid)) {
				// Hits the network only when relativeMgr has nothing for qid; a nonzero result
				// from get is returned at once and no map is built.
				int ret = get(WeiBoData.queryQunById(
						Long.toString(AppUtils.getLoginUid()),
						"/v1/weibo/get_sub_qun_list", qid + ""));
				
				if (ret != 0) return ret;
		    	
				relativeMgr.setQunList(mJson, qid);
			}
			
        	// followOnly is read at run time, so a filter change followed by a new locate yields
        	// the filtered map.
        	result = relativeMgr.buildMap(qid, followOnly);
        	return 0;
		}
		
	    @Override
        protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Drops the result when the task failed or when locate has since been called for
			// another qun.
			if (result == 0 && currentQid == qid) {
				try {
		        	// Copies into the existing relationMap rather than replacing it, since
		        	// structAdapter was constructed with that instance.
		        	relationMap.copyFrom(this.result);
		        	refreshStruct(qid);
	        		qunNameView.setText(this.result.anchor.node.name);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
	        	
	        	// Posted so the scroll runs after the grid has been laid out with its new column
	        	// count.
	        	structScroll.post(new Runnable() {
	        		public void run() {
                          // Scans column by column and stops at the first cell holding qid.
                          for (int i = 0; i < LocateTask.this.result.maxCol; i++) {
		                      for (int k = 0; k < LocateTask.this.result.maxRow; k++) {
		                    	int x = i;
			                    Relation r = LocateTask.this.result.getRelation(k, i);
		
			                    if (null != r && r.node.id == qid) {
			                        // Steps back one column so the target is not flush with the
			                        // left edge: found at column 3 with 360px columns, x = 2 * 360
			                        // = 720 and the target is the second visible column; column 0
			                        // stays at 0.
			                        if (x > 0) {
                                        x--;
			                        }

			                        x *= columnWidth;
			                        structScroll.scrollTo(x, 0);
			                        // Without jumpToHeader only the horizontal scroll is done and
			                        // the list keeps its position.
			                        if (!jumpToHeader) return;
			                        
			                        // For the activity's own qun the footer is simply pinned to
			                        // the top with no offset.
			                        if (QunRelation2Activity.this.qid == qid) {
			                        	listView.setSelectionFromTop(listView.getHeaderViewsCount() + friendAdapter.getCount(), 0);
			                        	return;
			                        }
			                        
			                        try {
			                            if (structGrid.getChildCount() > 0) {
			                            	// Row k's offset assumes every grid row is as tall as
			                            	// the first child.
			                            	int y = k * structGrid.getChildAt(0).getHeight();
			                            	// Sent negated, because CbHandler only acts on
			                            	// zero or negative values.
			                            	handler.sendEmptyMessage(-y);
			                            }
			                        } catch (NullPointerException e) {
										e.printStackTrace();
									}

			                        return;
			                    }
		                     }
                          }
	        		}
	        	});
			}
		}
    }
    
    /**
     * Backing list of friendAdapter; GetQunTreeWorkflow replaces its contents.
     */
    private final List<QunTree> friends = new ArrayList<QunTree>();
    /**
     * Shared with structAdapter and overwritten by each accepted LocateTask through copyFrom.
     */
    private final RelationMap relationMap = new RelationMap();
    /**
     * One third of the screen width, so three columns fill the screen.
     */
    private int columnWidth;
    private QunStructAdapter structAdapter;
    private QunFriendAdapter friendAdapter;
    private QunRelationAdapter relationAdapter;
    /**
     * The qun this page was opened for; a value of zero or less makes onCreate finish.
     */
    private long qid;
    /**
     * The qun last requested through locate or picked in the friend list, and the one tv_enter
     * opens.
     */
    protected long currentQid;
    /**
     * Time of the last accepted grid click, used for the 500ms debounce in onItemClick.
     */
    private long lastItemClickTime;
    /**
     * Search results shown by relationAdapter, rebuilt by setFilter.
     */
    private final List<AdviceGroup> groups = new ArrayList<AdviceGroup>();

    /**
     * When true, buildMap, countDescendants and searchQun are asked for the follow-only set.
     */
    private boolean followOnly;
    private boolean fromQun;
    private TextView qunNameView;
    private final CbHandler handler = new CbHandler(this);
    private PopupWindow filterPopup;
    private PinnedHeaderListView listView;
    private HorizontalScrollView structScroll;
    private MyGridView structGrid;
    private TextView subNumberView;
    private TextView enterView;
    private TextView filterView;
    private ImageView filterIcon;
    private ImageView showIcon;
    private ImageView locateButton;
    private RelativeLayout bottomLayout;
    private TextView tvAllFilter;
    private TextView tvFollowFilter;
    private QunRelativeMgr relativeMgr;
    
    /**
     * Sizes the grid so every column keeps columnWidth and the HorizontalScrollView can scroll
     * past the screen: 5 columns of 360px make a 1800px grid.
     */
    private void applyColumnCount(int newVal) {
    	structGrid.setNumColumns(newVal);
    	
        if (null != structAdapter) {
        	structAdapter.setColumns(newVal);
        }

        LayoutParams params = (LayoutParams) structGrid.getLayoutParams();

        // Sets the layout params only when the width changes, so an unchanged width does not
        // trigger another layout request.
        if (params.width != columnWidth * newVal) {
	    	params.width = columnWidth * newVal;
	    	structGrid.setLayoutParams(params);
        }
    }
    
    /**
     * Header and footer views are added before setAdapter, which older Android versions require of
     * ListView.
     */
    private void initViews2() {
        listView = findViewById(R.id.lv_friend);
    	LayoutInflater inflater = LayoutInflater.from(this);
    	// The first copy is the pinned header: its filter row is hidden, its prompt row is shown,
    	// and its arrow toggles the list like showIcon.
    	LinearLayout view = (LinearLayout) inflater.inflate(R.layout.qun_relation_header, listView, false);
    	
    	{
    		View layout = (View) view.findViewById(R.id.tv_filter).getParent();
    		
    		layout.setVisibility(View.GONE);
    	}

        PinViewHolder holder = new PinViewHolder();

        holder.title = (TextView) view.findViewById(R.id.tv_prompt);
        View parent = (View) holder.title.getParent();
        
        parent.setVisibility(View.VISIBLE);
    	
        holder.indicator = (ImageView) view.findViewById(R.id.iv_show);
        holder.indicator.setOnClickListener(this);
        view.setTag(holder);
    	listView.setPinnedHeaderView(view);
    	
        // The second copy is the scrolling header with the filter text, filter icon and show
        // arrow.
        view = (LinearLayout) inflater.inflate(R.layout.qun_relation_header, null);
    	filterView = view.findViewById(R.id.tv_filter);
    	filterView.setOnClickListener(this);
    	filterIcon = view.findViewById(R.id.iv_filter);
    	filterIcon.setOnClickListener(this);
    	showIcon = view.findViewById(R.id.iv_show);
    	showIcon.setOnClickListener(this);
    	listView.addHeaderView(view, null, false);

    	RelativeLayout struct = (RelativeLayout) inflater.inflate(R.layout.quns_struct, null);
    	
    	structScroll = struct.findViewById(R.id.hsv_quns);
    	structGrid = struct.findViewById(R.id.gv_members);
    	structGrid.setOnItemClickListener(this);
        structGrid.setDrawingCacheEnabled(false);
        columnWidth = ScreenUtils.getScreenWidth(this) / 3;
    	structGrid.setColumnWidth(columnWidth);
    	listView.addFooterView(struct, null, false);
    	// Choosing a friend qun only retargets the bottom bar without relocating, so the
    	// descendant count, which belongs to the previous qun, is hidden.
    	friendAdapter = new QunFriendAdapter(this, friends, new OnClickListener() {
    		public void onClick(View v) {
				QunTree qt = (QunTree) v.getTag();
				
				try {
					currentQid = qt.id;
					qunNameView.setText(qt.name);
					subNumberView.setVisibility(View.INVISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
    		}
    	});
    	
    	listView.setAdapter(friendAdapter);
    	locateButton = findViewById(R.id.iv_locate);
    	locateButton.setOnClickListener(this);
    	bottomLayout = findViewById(R.id.rl_bottom);
    	qunNameView = findViewById(R.id.tv_qun_name);
    	enterView = findViewById(R.id.tv_enter);
    	enterView.setOnClickListener(this);
    	subNumberView = findViewById(R.id.tv_sub_number);
    	
    	// Posted so the top compound drawable has bounds; they shrink to two thirds (90x90 becomes
    	// 60x60), and the enter icon reuses them so both icons match.
    	subNumberView.post(new Runnable() {
    		public void run() {
            	Drawable[] drawables = subNumberView.getCompoundDrawables();
            	Rect bounds = drawables[1].getBounds();
            	
            	bounds.bottom *= 2;
            	bounds.bottom /= 3;
            	bounds.right *= 2;
            	bounds.right /= 3;
            	drawables[1].setBounds(bounds);
            	subNumberView.setCompoundDrawables(null, drawables[1], null, null);
            	
        		Drawable drawable = getResources().getDrawable(R.drawable.selector_qun_enter);
        		
        		drawable.setBounds(bounds);
    			enterView.setCompoundDrawables(null, drawable, null, null);
    		}
    	});
    	
    	initViews();
    	keyTextView.setVisibility(View.GONE);
    	relationAdapter = new QunRelationAdapter(this, groups);
    	resultList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				try {
					// The search hit's string id is parsed back to a long; any failure is printed
					// and the click is ignored.
					AdviceGroup group = groups.get(index);
					long qid = Long.parseLong(group.id);
					
					locate(qid, true);
					onSearchCancled();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
    		
    	});
    	
    	resultList.setAdapter(relationAdapter);
    }
    
    /**
     * Enforces at least three columns so a small tree still spans the screen, and reapplies the
     * count only when it differs from the adapter's.
     */
    private void refreshStruct(long qid) {
    	int columns = relationMap.maxCol;
    	
    	if (columns < 3) {
    		columns = 3;
    	}
    	
    	if (columns != structAdapter.getColumns()) {
    		applyColumnCount(columns);
    	}
    	
    	structAdapter.setSelectedQunId(qid);
    	structGrid.recordLayoutTime();
        structAdapter.notifyDataSetChanged();
	
		String text = getString(R.string.XNW_QunRelation2Activity_1);
		// Counts under the current followOnly setting, so the number matches the filter shown.
		int count = relativeMgr.countDescendants(qid, followOnly);
		
		subNumberView.setText(text + count + ")");
		subNumberView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the popup once and, on every show, moves the check mark to the active filter.
     */
    private void showFilterPopup() {
    	if (null == filterPopup) {
    		View view = View.inflate(QunRelation2Activity.this, R.layout.qunrelation_pop_menu, null);
    		
    		tvAllFilter = view.findViewById(R.id.tv_all);
    		view.findViewById(R.id.ll_all).setOnClickListener(this);
    		tvFollowFilter = view.findViewById(R.id.tv_follow_only);
    		view.findViewById(R.id.ll_follow_only).setOnClickListener(this);
    		filterPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		filterPopup.setAnimationStyle(R.style.mypopwindow_anim_style);
    		filterPopup.setBackgroundDrawable(new ColorDrawable());
    		filterPopup.setFocusable(true);
    		filterPopup.setOutsideTouchable(false);
    	}
    	
    	tvAllFilter.setCompoundDrawablesWithIntrinsicBounds(followOnly ? R.drawable.icon_null:R.drawable.selector_pop_selected,0,0,0);
    	tvFollowFilter.setCompoundDrawablesWithIntrinsicBounds(!followOnly ? R.drawable.icon_null:R.drawable.selector_pop_selected,0,0,0);
    	filterPopup.showAsDropDown(filterIcon);
    }
    
    /**
     * Flips the adapter's showing flag, redraws, and points the arrow right when collapsed or down
     * when expanded.
     */
    private void toggleFriendList() {
    	QunFriendAdapter fa = friendAdapter;
    	
    	if (fa.showing) {
    		fa.showing = false;
    		fa.notifyDataSetChanged();
    		showIcon.setImageResource(R.drawable.icon_arrow_right);
    	} else {
    		fa.showing = true;
    		fa.notifyDataSetChanged();
    		showIcon.setImageResource(R.drawable.icon_arrow_down);
    	}
    }
    
    /**
     * currentQid is set before the task starts so any task still running for another qun fails its
     * check in onPostExecute.
     */
    private void locate(long qid, boolean jumpToHeader) {
    	currentQid = qid;
        new LocateTask(this, qid, jumpToHeader).execute();
    }
    
    /**
     * Seeds relationMap with the page's own qun from the intent's name and icon, so the grid has a
     * cell before any network data arrives.
     */
    private void loadIntentInfo() {
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String icon = intent.getStringExtra("icon");
    	
        relationMap.initWithQun(qid, name, icon);
    }
    
    @Override
    protected void refreshResults() {
    	relationAdapter.notifyDataSetChanged();
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_locate:
			// Returns the view to the page's own qun and scrolls the list down to it.
			locate(qid, true);
			bottomLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_show:
			toggleFriendList();
			break;
		case R.id.iv_filter:
			showFilterPopup();
			break;
		case R.id.tv_filter:
			searchLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_enter:
			// When opened from this qun's page and the target is that same qun, it returns
			// RESULT_OK instead of opening the qun again.
			if (fromQun && qid == currentQid) {
				setResult(Activity.RESULT_OK, new Intent());
				finish();
			} else {
				try {
					StartActivityUtils.enterQunByNameWithFlag(this, "" + currentQid, false);
				} catch (NullPointerException e) {
				}
			}
			
			break;
		// Both filter choices rebuild the map from the page's own qun, since the displayed
		// structure depends on followOnly.
		case R.id.ll_all:
			filterPopup.dismiss();
			followOnly = false;
			locate(qid, true);
			break;
		case R.id.ll_follow_only:
			filterPopup.dismiss();
			followOnly = true;
			locate(qid, true);
			break;
		default:
			break;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setMobileFixOrientation();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qun_relation_page);
        
        // A missing or non-numeric extra leaves qid at 0, which the check below turns into finish.
        try {
        	qid = Long.parseLong(getIntent().getStringExtra("qid"));
        	fromQun = getIntent().getBooleanExtra("fromqun",false);
        } catch (NullPointerException e) {
        } catch (NumberFormatException e) {
		}
        
        if(qid <= 0) {
        	finish();
        	return;
        }
        
        initViews2();
        loadIntentInfo();
        followOnly = false;
        // Created before refreshStruct, which calls countDescendants on it.
        relativeMgr = new QunRelativeMgr();
        
        if (null == structAdapter) {
        	structAdapter = new QunStructAdapter(this, relationMap, qid);
        }
        
        structGrid.setAdapter(structAdapter);
        refreshStruct(qid);
        
        // 获取子群
        new GetQunTreeWorkflow("", qid).execute();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		long now = System.currentTimeMillis();
		
		// Ignores clicks within 500ms: last at 1000, now 1400 gives 1500 > 1400, so the click is
		// dropped.
		if (lastItemClickTime + 500 > now) { // to prevent user clicks continuously
			return;
		}
		
		lastItemClickTime = now;
		
		Relation r = (Relation) structAdapter.getItem(position);
		
		// An empty cell returns no Relation and hides the bottom bar.
		if (r == null) {
			bottomLayout.setVisibility(View.GONE);
			return;
		}
		
		try {
			locate(r.node.id, false);
			bottomLayout.setVisibility(View.VISIBLE);
		} catch (NullPointerException e) {
		}
	}

	@Override
	protected void setFilter(String filter) {
		// Clears the old results even when the search finds nothing; refreshResults redraws the
		// list afterwards.
		List<QunTree> qunTreeList = relativeMgr.searchQun(filter, followOnly);
		
		groups.clear();
		if (ValueUtil.isNonEmptyList(qunTreeList)) {
			for (QunTree qunTree : qunTreeList) {
				AdviceGroup group = new AdviceGroup();
				
				group.id = qunTree.id + "";
				group.icon = qunTree.icon;
				group.pinyin = qunTree.pinyin;
				group.name = qunTree.name;
				groups.add(group);
			}
		}
	}
}
