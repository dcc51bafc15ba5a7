/*
 * Lists the user's phone contacts from FriendListModel, with each row labelled add, added or
 * invite according to its flag. Text in the search box filters the model locally. When a non-empty
 * query matches no contact for 2000 ms, a timer posts to SearchHandler, which switches the list to
 * FriendFollowAdapter and runs SearchUserTask against the server. Its results fill followList.
 * Emptying the box switches back to the contacts adapter and its click listener. StatusReceiver
 * reacts to friend, contacts and invite broadcasts: it dismisses the refresh dialog, refreshes
 * rows and records successfully invited mobiles in invitedMobiles, which both the click handler
 * and the row rendering consult.
 */
package com.drarotix.qun.activity.friends;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.userinfo.UserMessageActivity;
import com.drarotix.qun.api.ApiRequest;
import com.drarotix.qun.datadefine.FriendItem;
import com.drarotix.qun.domain.FriendListModel;
import com.drarotix.qun.task.base.BaseAsyncTask;
import com.drarotix.qun.task.base.ListAsyncTask;
import com.drarotix.qun.util.BroadcastActions;
import com.drarotix.qun.util.JsonUtils;
import com.drarotix.qun.util.LoadingDialog;
import com.drarotix.qun.util.StringUtil;
import com.drarotix.qun.util.ViewUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsofFriendActivity extends BaseActivity {
  private Xnw app = null;
  private EditText searchText = null;
  private ListView listView = null;
  private ContactsAdapter contactsAdapter = null;
  private FriendListModel friendModel = null;
  private StatusReceiver statusReceiver = null;
  private Button refreshButton = null;
  private TextView titleView;
  private LoadingDialog loadingDialog;
  /**
   * True only while the list shows remote search results. SearchHandler sets it, and
   * afterTextChanged clears it when the box is emptied.
   */
  private boolean searching = false;
  /**
   * Remote search results. SearchUserTask writes them and FriendFollowAdapter reads them.
   */
  private final List<JSONObject> followList = new ArrayList<>();
  /**
   * At most one remote search is pending at a time; every text change cancels the current timer
   * before possibly scheduling a new one.
   */
  private Timer searchTimer;

  /**
   * Mobiles for which INVITE_RESULT reported err 0. They are kept only for the life of this
   * activity instance.
   */
  private ArrayList<String> invitedMobiles = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contacts_of_friend);
    titleView = (TextView) findViewById(R.id.tv_title);
    titleView.setText(getString(R.string.XNW_ContactsofFriendActivity_1));
    // This call replaces the first layout, so the views looked up in initViews come from
    // activity_add_friend.
    this.setContentView(R.layout.activity_add_friend);
    app = (Xnw) getApplication();
    app.addActivity(this);
    /*
		 * Initialize
		 */
    app = (Xnw) this.getApplication();
    loadingDialog = new LoadingDialog(this, "");
    invitedMobiles = new ArrayList<>();
    invitedMobiles.clear();

    if (statusReceiver == null) {
      statusReceiver = new StatusReceiver();
    }
    IntentFilter filter = new IntentFilter();
    filter.addAction(BroadcastActions.FRIEND_CHANGED);
    filter.addAction(BroadcastActions.INVITE_RESULT);
    filter.addAction(BroadcastActions.CONTACTS_CHANGED);
    // Registered here and unregistered in onDestroy, so broadcasts are handled for the activity's
    // whole lifetime, including while it is paused.
    registerReceiver(statusReceiver, filter);
    friendModel = new FriendListModel(app);

    /*
		 * Call
		 */
    this.initViews();

    // friendAdapter is created after initViews. It is only attached by SearchHandler, which runs
    // no earlier than 2000 ms after a keystroke, so the field is set by then.
    friendAdapter = new FriendFollowAdapter(this);
  }

  private void initViews() {
    listView = (ListView) this.findViewById(R.id.lvp_qunItemList);

    this.contactsAdapter = new ContactsAdapter(this);
    this.listView.setAdapter(this.contactsAdapter);
    listView.setOnItemClickListener(this.itemClickListener);

    refreshButton = (Button) this.findViewById(R.id.btn_refresh);
    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!Xnw.isNetworkAvailable(ContactsofFriendActivity.this)) {
          Xnw.showToast(ContactsofFriendActivity.this, ContactsofFriendActivity.this.getString(
              R.string.XNW_ContactsofFriendActivity_4), false);
        } else {
          if (loadingDialog != null) {
            // The dialog is dismissed by StatusReceiver when any of its broadcasts arrives, not by
            // the refresh call itself.
            loadingDialog.show();
          }
          friendModel.refresh();
        }
      }
    });

    searchText = (EditText) this.findViewById(R.id.et_search_text);
    searchText.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String str = s.toString().trim();
        // Emptying the box while remote results are shown resets the local filter and puts the
        // contacts adapter and its click listener back on the list.
        if (!StringUtil.hasText(str) && searching) {
          searching = false;
          friendModel.filter(str);
          listView.setAdapter(contactsAdapter);
          listView.setOnItemClickListener(itemClickListener);
          contactsAdapter.notifyDataSetChanged();
        } else {
          friendModel.filter(str);
          contactsAdapter.notifyDataSetChanged();
          if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer = null;
          }
          // For example, typing "ab" with no matching contact schedules a search, and typing "abc"
          // within 2000 ms cancels it and schedules again. The remote search therefore fires 2000
          // ms after the last change that leaves zero local matches, and never if the text matches
          // a contact.
          if (contactsAdapter.getCount() == 0 && StringUtil.hasText(str)) {
            final Timer timer = new Timer();
            searchTimer = timer;

            searchTimer.schedule(new TimerTask() {
              @Override
              public void run() {
                // The TimerTask runs on the timer's own thread. It posts to searchHandler, which
                // was created with the activity on the main thread, so the list changes happen on
                // the UI thread.
                searchHandler.sendEmptyMessage(0);
                // Cancelling after the single run ends this Timer's background thread.
                timer.cancel();
              }
            }, 2000);
          }
        }
      }
    });

    Button clearButton = (Button) this.findViewById(R.id.btn_qun_close);
    clearButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ContactsofFriendActivity.this.searchText.setText("");
      }
    });
    ViewUtils.initClearButton(this, clearButton);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!Xnw.isNetworkAvailable(this)) {
      Xnw.showToast(this, this.getString(R.string.XNW_ContactsofFriendActivity_4), false);
    } else {
      friendModel.refresh();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled;

    // Back with text in the box clears the text instead of leaving the screen; the clear goes
    // through afterTextChanged, which restores the contacts list.
    if (keyCode == KeyEvent.KEYCODE_BACK && !TextUtils.isEmpty(searchText.getText().toString())) {
      searchText.setText("");
      handled = true;
    } else {
      handled = super.onKeyDown(keyCode, event);
    }

    return handled;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(statusReceiver);
  }

  /**
   * When item click
   */
  private AdapterView.OnItemClickListener itemClickListener =
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          FriendItem item = friendModel.getItem(position);

          int flag = item.flag;
          long userId = item.userId;

          // The flag values match the row labels in ContactsAdapter: 0 is add, 1 is added and 2 is
          // invite. Flags 0 and 1 open the same profile screen, differing only in the friendAdded
          // extra.
          switch (flag) {
            case 0:
              Intent addIntent = new Intent();
              addIntent.putExtra("isFromAddFriend", true);
              addIntent.putExtra("friendAdded", false);
              addIntent.putExtra("userId", Long.toString(userId));
              addIntent.setClass(ContactsofFriendActivity.this, UserMessageActivity.class);
              startActivity(addIntent);
              break;

            case 1:
              Intent infoIntent = new Intent();
              infoIntent.putExtra("isFromAddFriend", true);
              infoIntent.putExtra("friendAdded", true);
              infoIntent.putExtra("userId", Long.toString(userId));
              infoIntent.setClass(ContactsofFriendActivity.this, UserMessageActivity.class);
              startActivity(infoIntent);
              break;

            case 2:
              if (!app.canInvite()) {
                Xnw.showToast(ContactsofFriendActivity.this, ContactsofFriendActivity.this.getString(
                    R.string.XNW_ContactsofFriendActivity_3), false);
              } else {
                // A mobile is skipped only after its INVITE_RESULT has been recorded, so a second
                // tap before that broadcast arrives invites again.
                if (!invitedMobiles.contains(item.mobile)) {
                  friendModel.invite(item.mobile);
                }
              }
              break;
          }
        }
      };

  private AdapterView.OnItemClickListener followItemClickListener =
      new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          // Remote rows are JSON objects from followList, and the profile is opened with their
          // "id" field as a string.
          JSONObject object = (JSONObject) friendAdapter.getItem(position);
          if (object != null) {
            try {
              String userId = object.optString("id");
              Intent intent = new Intent(ContactsofFriendActivity.this, UserMessageActivity.class);
              intent.putExtra("userId", userId);
              startActivity(intent);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      };

  private static class SearchHandler extends Handler {
    /**
     * The weak reference keeps a pending message from holding a finished activity; handleMessage
     * returns if it has been collected.
     */
    WeakReference<ContactsofFriendActivity> activityRef;

    SearchHandler(ContactsofFriendActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      final ContactsofFriendActivity activity = activityRef.get();
      if (activity == null) return;

      switch (msg.what) {
        case 0:
          String keyword = activity.searchText.getText().toString();
          // The box is read again when the message arrives, so if it was emptied during the delay,
          // no search starts.
          if (StringUtil.hasText(keyword)) {
            activity.searching = true;
            activity.listView.setAdapter(activity.friendAdapter);
            activity.listView.setOnItemClickListener(activity.followItemClickListener);
            activity.new SearchUserTask(activity, keyword).execute();
          }
          break;
      }
    }
  }

  private ContactsofFriendActivity.FriendFollowAdapter friendAdapter;
  private ContactsofFriendActivity.SearchHandler searchHandler = new SearchHandler(this);

  private static class AddFriendViewHolder {
    TextView nameView;
    TextView descriptionView;
    ImageView plusIcon;
    ImageView arrowIcon;
    LinearLayout addLayout;
  }

  private class SearchUserTask extends ListAsyncTask {

    private String keyword;

    public SearchUserTask(Context context, String elem) {
      super(context, null);
      this.keyword = elem;
    }

    @Override
    protected JSONArray doInBackground(Void... arg0) {
      return searchUsers(arg0);
    }

    @Override
    protected void onPostExecute(JSONArray arr) {
      this.handleResult(arr);
    }

    protected JSONArray searchUsers(Void... arg0) {
      String str = Long.toString(Xnw.getCurrentUserId());
      String method = "/api/get_search_user";
      JSONObject json = ApiRequest.searchUser(str, method, keyword);
      // parseList pulls out the "data_list" array and sets the base class's errorCode, which
      // handleResult checks.
      JSONArray arr = parseList(json, "data_list");
      return arr;
    }

    @Override
    protected void handleResult(JSONArray arr) {
      super.handleResult(arr);

      if (errorCode == 0) {
        // An empty result shows a toast, but the list is still cleared, so earlier results
        // disappear.
        if (arr.length() == 0) {
          Xnw.showToast(ContactsofFriendActivity.this, getString(R.string.XNW_ContactsofFriendActivity_5),
              true);
        }
        followList.clear();
        JsonUtils.addTo(followList, arr);
        friendAdapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Contact Adapter
   */
  private class ContactsAdapter extends BaseAdapter {

    private Context context;

    public ContactsAdapter(Context ctx) {
      this.context = ctx;
    }

    @Override
    public int getCount() {
      return friendModel.getCount();
    }

    @Override
    public Object getItem(int position) {
      return friendModel.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      AddFriendViewHolder viewHolder = null;
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.add_friend_item, null);
        viewHolder = new AddFriendViewHolder();
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        viewHolder.plusIcon = (ImageView) convertView.findViewById(R.id.iv_flag_plus);
        viewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
        viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);
        viewHolder.addLayout = (LinearLayout) convertView.findViewById(R.id.llayout_add);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (AddFriendViewHolder) convertView.getTag();
      }

      FriendItem item = (FriendItem) getItem(position);

      viewHolder.nameView.setText(item.name);
      int flag = item.flag;
      switch (flag) {
        case 0:
          viewHolder.plusIcon.setVisibility(View.VISIBLE);
          viewHolder.descriptionView.setText(R.string.add);
          viewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_friend_add_text));
          viewHolder.arrowIcon.setVisibility(View.VISIBLE);
          break;

        case 1:
          viewHolder.plusIcon.setVisibility(View.INVISIBLE);
          // invisible
          viewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_friend_added));
          viewHolder.descriptionView.setText(R.string.added);
          viewHolder.arrowIcon.setVisibility(View.VISIBLE);

          break;

        case 2:
          viewHolder.plusIcon.setVisibility(View.INVISIBLE);
          viewHolder.arrowIcon.setVisibility(View.INVISIBLE);
          // An invited mobile gets a disabled "invited" label. All other flag 2 rows show an
          // enabled "invite" label.
          if (invitedMobiles.contains(item.mobile)) {
            viewHolder.descriptionView.setText(R.string.invited);
            viewHolder.descriptionView.setEnabled(false);
            viewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_friend_added));
          } else {
            viewHolder.descriptionView.setTextColor(getResources().getColor(R.color.color_friend_invite_text));
            viewHolder.descriptionView.setText(R.string.invite);
            viewHolder.descriptionView.setEnabled(true);
          }
          break;
      }

      // Only flag 0 rows get a listener; other rows drop any earlier one.
      if (flag != 0) {
        viewHolder.addLayout.setOnClickListener(null);
        viewHolder.addLayout.setClickable(false);
      }
      if (flag == 0) {
        viewHolder.addLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The position is captured when the row is bound, and the model is read again only
            // when the click happens.
            long userId = friendModel.getItem(position).userId;
            new AddFollowTask(ContactsofFriendActivity.this, "", String.valueOf(userId), "").execute();
          }
        });
      }
      return convertView;
    }
  }

  /**
   * Broadcast receiver that accepts broadcasts for receiving messages.
   */
  private class StatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Any of the three actions ends the refresh dialog started by the refresh button.
      if (loadingDialog != null && loadingDialog.isShowing()) {
        loadingDialog.dismiss();
      }
      if (BroadcastActions.CONTACTS_CHANGED.equals(action)) {
        // Refreshing the model and notifying the adapter right away redraws the rows from whatever
        // the model holds at this point.
        friendModel.refresh();
        contactsAdapter.notifyDataSetChanged();
      }
      if (BroadcastActions.FRIEND_CHANGED.equals(action)) {
        contactsAdapter.notifyDataSetChanged();
      }
      /**
       * Invite friend
       */
      if (BroadcastActions.INVITE_RESULT.equals(action)) {
        // A missing extra reads as -1 and counts as failure. The rows are refreshed either way, so
        // a failed invite keeps its "invite" label.
        int err = intent.getIntExtra("err", -1);
        if (err == 0) {
          String mobile = intent.getStringExtra("mobile");
          invitedMobiles.add(mobile);

          Xnw.showToast(ContactsofFriendActivity.this,
              ContactsofFriendActivity.this.getString(R.string.XNW_ContactsofFriendActivity_2),
              false);
        }
        contactsAdapter.notifyDataSetChanged();
      }
    }
  }

  private class AddFollowTask extends BaseAsyncTask<Void, Void, Integer> {
    private String targetUserId;

    public AddFollowTask(Context context, String title, String targetUserId, String targetUserName) {
      super(context, "", true);
      this.targetUserId = targetUserId;
    }

    @Override
    protected Integer doInBackground(Void... params) {
      return addFollow(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
      this.handleResult(result);
    }

    protected Integer addFollow(Void... arg0) {
      String userId = Long.toString(Xnw.getCurrentUserId());
      String method = "/api/add_follow";
      JSONObject json =
          ApiRequest.addFollow(userId, method, targetUserId, "", "");
      int err = parseResult(json);
      return err;
    }

    @Override
    protected void handleResult(Integer result) {
      super.handleResult(result);

      // Only a result of -1 opens the verification screen, which receives the target as the
      // "userid" extra, in lowercase, unlike the "userId" key used elsewhere.
      if (result != 0 && -1 == result) { // need verify
        Intent intent = new Intent();
        intent.setClass(ContactsofFriendActivity.this, FriendVerifyActivity.class);
        intent.putExtra("isFromAddFriend", true);
        intent.putExtra("userid", targetUserId);
        ContactsofFriendActivity.this.startActivity(intent);
      }
    }
  }

  private class FriendFollowAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public FriendFollowAdapter(Context context) {
      inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      return followList.size();
    }

    @Override
    public Object getItem(int position) {
      return followList.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The position doubles as the row id.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // A new view is inflated on every call and convertView is never reused. A missing "icon" or
      // "nickname" key throws; the catch leaves that field and the ones after it unset.
      convertView = inflater.inflate(R.layout.user_followfan_item, null);
      try {
        JSONObject jsonObject = followList.get(position);
        AsyncImageView userIcon = (AsyncImageView) convertView.findViewById(R.id.user_follow_icon);
        userIcon.setPicture(jsonObject.getString("icon"), R.drawable.user_default);
        TextView userName = (TextView) convertView.findViewById(R.id.user_follow_nick);
        userName.setText(jsonObject.getString("nickname"));
        TextView userDescription =
            (TextView) convertView.findViewById(R.id.user_follow_content);
        userDescription.setText(jsonObject.optString("description"));
      } catch (Exception e) {
        e.printStackTrace();
      }
      return convertView;
    }
  }
}
