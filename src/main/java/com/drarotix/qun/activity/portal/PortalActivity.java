/*
 * Shows the user's portal entries as a grid that can be tapped to open or long-pressed to reorder.
 * A background task reads the entries from PortalManager, attaches stored qun data where an entry
 * maps to one, and appends an "add" entry. The result then replaces the contents of the shared
 * portals list that the adapter renders. A long press enters edit mode, which hides the parent's
 * tabs, shows the ok button and starts a drag; ok leaves edit mode and saves the order. Broadcasts
 * refresh the grid, reload the list, or close the loading dialog shown during a version check.
 */
package com.drarotix.qun.activity.portal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.portal.model.Portal;
import com.drarotix.qun.activity.portal.model.PortalRes;
import com.drarotix.qun.activity.portal.model.PortalUtil;
import com.drarotix.qun.d.AppBroadcasts;
import com.drarotix.qun.d.UserAccount;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.VersionUpdater;
import com.drarotix.qun.j.PageRouter;
import com.drarotix.qun.j.VersionUtil;
import com.drarotix.qun.j.LoadingDialog;
import com.drarotix.qun.j.AppConstants;
import com.drarotix.qun.j.ScreenUtil;
import com.drarotix.qun.j.ProfileUtil;
import com.drarotix.qun.j.LoginUtil;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.widget.drag.MyDragRecycleView;
import com.drarotix.qun.widget.recycle.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class PortalActivity extends BaseActivity implements View.OnClickListener,
        BaseRecycleAdapter.OnItemClickListener, BaseRecycleAdapter.OnItemLongClickListener {

    private TextView titleView;
    private FontSizeTextView okView;
    private MyDragRecycleView dragView;

    private GridLayoutManager layoutManager;
    private com.drarotix.qun.activity.portal.PortalAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * The same instance is handed to the adapter, so the grid changes only by refilling this list
     * and notifying. When edit mode saves, its last element is taken to be the "add" entry.
     */
    private final List<Portal> portals = new ArrayList<Portal>();

    private ActionReceiver receiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_portal);

        titleView = (TextView) findViewById(R.id.top_title);
        findViewById(R.id.top_right).setOnClickListener(this);

        okView = (FontSizeTextView) findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);


        // The span lookup below reads getSpanCount on every call, so the full-width row follows
        // any later span change.
        layoutManager = new GridLayoutManager(this, calculateSpanCount());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the item after the last portal fills the whole row
                return position == portals.size() ? layoutManager.getSpanCount() : 1;
            }
        });
        dragView = (MyDragRecycleView) findViewById(R.id.my_drag_view);
        dragView.setLayoutManager(layoutManager);
        adapter = new com.drarotix.qun.activity.portal.PortalAdapter(this, portals);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        // The drag view reports its drag events to the adapter, which also holds the list being
        // reordered.
        dragView.setDragViewListener(adapter);
        dragView.setAdapter(adapter);

        // The load runs asynchronously, so the grid starts empty and fills when the task finishes.
        loadPortals();
        registerActionReceiver();
    }

    private void loadPortals() {
        new PortalLoadTask().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is re-read on every resume so profile changes made elsewhere show up; a null
        // title is shown as empty text.
        String title = ProfileUtil.getTitle(this, mLava.getUid());
        titleView.setText(title == null ? "" : title);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps are ignored in edit mode so that touching an item during reordering does not open
        // it.
        if (!adapter.isEditMode()) {
            Portal portal = adapter.getItem(position);
            // Only a result of exactly 1 blocks opening the portal and shows the new-version
            // prompt; any other result falls through to the portal's jump.
            if (VersionUtil.compareVersion(portal.version,
                    VersionUtil.getVersion(this)) == 1) {
                PortalUtil.showNewVersion(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is kept in a field so the receiver can dismiss it when
                        // ACTION_VERSION_CHECKED arrives; until then it stays on screen.
                        loadingDialog = new LoadingDialog(PortalActivity.this);
                        loadingDialog.setMessage(getString(R.string.fun_new_version_request));
                        loadingDialog.show();
                        VersionUpdater.getInstance().checkUpdate(PortalActivity.this);
                    }
                });
            } else if (portal.jump != null) {
                // An entry without a jump does nothing when tapped.
                portal.jump.jump(this);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // the last item is the "add" entry and cannot be dragged
        if (position < portals.size() - 1) {
            enterEditMode(view, position);
        }
    }

    /**
     * This cast requires the activity to be hosted with MainActivity as its parent; any other
     * parent throws ClassCastException.
     */
    private void enterEditMode(View view, int position) {
        ((MainActivity) getParent()).showTabs(false);
        okView.setVisibility(View.VISIBLE);
        adapter.setEditMode(true);
        // A full rebind redraws every item in its edit-mode appearance, not just the pressed one.
        adapter.notifyDataSetChanged();
        dragView.startDrag(view, position);
    }

    private void exitEditMode() {
        okView.setVisibility(View.GONE);
        ((MainActivity) getParent()).showTabs(true);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        // save the new order without the trailing "add" entry
        List<Portal> newPortals = new ArrayList<Portal>(portals);
        newPortals.remove(portals.size() - 1);
        PortalManager.getInstance().save(this, newPortals);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                exitEditMode();
                break;
            case R.id.top_right:
                // The top-right button acts only when no one is logged in, by opening the login
                // page.
                if (!LoginUtil.isLogin()) {
                    PageRouter.openLogin((Context) this, (Bundle) null);
                }
                break;
        }
    }

    class PortalLoadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            // This list is local to the task and is built off the main thread. It reaches the
            // activity's list only in onPostExecute.
            List<Portal> portals = PortalManager.getInstance().getPortals();

            for (int i = 0; i < portals.size(); i++) {
                Portal portal = portals.get(i);
                long qid = PortalRes.getQunId(portal.func);
                // A qun id of -1 means the entry has no linked qun; any other id loads that qun's
                // stored JSON for the logged-in uid.
                if (qid != -1) {
                    portal.qunItem = QunsContentProvider.parseQunJSON(
                            QunsContentProvider.getQunJSON(mLava,
                                    Xnw.getLoginUid(),
                                    qid));
                }
            }

            boolean hasLocalAccount = UserAccount.getInstance().hasUser();
            int mClassCount = QunsContentProvider.getQunCount(mLava, mLava.getUid(), 1);
            // The "add" entry is appended when the user has at least one qun counted with type 1
            // or a local account exists. Otherwise the list is emptied and the grid shows nothing.
            if (mClassCount > 0 || hasLocalAccount) {
                Portal portal = new Portal();
                portal.titleId = R.string.add;
                portal.iconResId = R.drawable.portal_icon_add;
                portal.jump = new PortalManager.PortalJump() {

                    @Override
                    public void jump(Context context) {
                        PageRouter.openCreateQun(PortalActivity.this);
                    }
                };
                portals.add(portal);
            } else {
                portals.clear();
            }
            return portals;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Only a List result replaces the shown entries, but the adapter is notified either
            // way.
            if (o != null && o instanceof List) {
                PortalActivity.this.portals.clear();
                PortalActivity.this.portals.addAll((List) o);
            }
            adapter.notifyDataSetChanged();
        }
    }


    private int calculateSpanCount() {
        int cellWidth = (int) getResources()
                .getDimensionPixelSize(R.dimen.label_width);
        int screenWidth = ScreenUtil.getScreenWidth(PortalActivity.this);
        // Integer division drops the remainder. A 1080 px screen with 300 px cells gives 3; a 720
        // px screen gives 2, which is raised to the minimum of 3.
        int spanCount = (int) screenWidth / cellWidth;
        return spanCount >= 3 ? spanCount : 3;
    }

    private void registerActionReceiver() {
        receiver = new ActionReceiver();
        IntentFilter filter = new IntentFilter(AppConstants.ACTION_LIST_CHANGED);
        filter.addAction(AppConstants.ACTION_PORTAL_CHANGED);
        filter.addAction(AppConstants.ACTION_ITEM_CHANGED);
        filter.addAction(AppConstants.ACTION_VERSION_CHECKED);
        AppBroadcasts.register(this, receiver);
        // The filter subscribes the receiver to four actions; it is also passed to
        // AppBroadcasts.register.
        this.registerReceiver(receiver, filter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                // Rotation changes the screen width, so the span count is recomputed for both
                // orientations.
                layoutManager.setSpanCount(calculateSpanCount());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if registration created it.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
        }
    }

    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            System.out.println("PortalActivity.onReceive:" + action);
            // A positive update count is checked before the action, so such an intent only
            // refreshes the grid, whatever its action.
            if (AppBroadcasts.getUpdateCount(intent) > 0) {
                adapter.notifyDataSetChanged();
            } else if (AppConstants.ACTION_LIST_CHANGED.equals(action)) {
                adapter.notifyDataSetChanged();
            } else if (AppConstants.ACTION_PORTAL_CHANGED.equals(action)) {
                // A portal change reruns the full background load instead of just redrawing.
                loadPortals();
            } else if (AppConstants.ACTION_ITEM_CHANGED.equals(action)) {
                adapter.notifyDataSetChanged();
            } else if (AppConstants.ACTION_VERSION_CHECKED.equals(action)) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    // Clearing the field keeps a later version broadcast from acting on a dialog
                    // that is already closed.
                    loadingDialog = null;
                }
            }
        }
    }
}
