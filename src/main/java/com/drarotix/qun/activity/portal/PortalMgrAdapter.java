/*
 * Binds a list of Portal entries to rows that show a title, an icon and either an add button or an
 * added button, and lets the user put each entry into or take it out of the selected list held by
 * PortalManager. getView reuses a recycled row only when it was built under the current locale,
 * then fills the title, icon and button state from the entry. Tapping add can first offer an app
 * upgrade; otherwise it appends the entry to the selected list and saves it. Tapping added removes
 * the entry and saves. Both handlers cast the adapter's context to Activity, so the adapter must
 * be built with an Activity.
 */
package com.drarotix.qun.activity.portal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.UpgradeManager;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.portal.model.Portal;
import com.drarotix.qun.activity.portal.model.PortalUtil;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.VersionUtil;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;
import java.util.Locale;

public class PortalMgrAdapter extends XnwBaseAdapter {

    private Context context;
    /**
     * Stored as passed, not copied; getView also changes the Portal objects in it, clearing
     * isDownloading once the app is installed.
     */
    private List<Portal> portals;

    public PortalMgrAdapter(Context context, List<Portal> portals) {
        this.context = context;
        this.portals = portals;
    }

    @Override
    public int getCount() {
        return portals.size();
    }

    @Override
    public Object getItem(int position) {
        return portals.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever the list is reordered or items are
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Read on every bind so a row inflated under another language is not reused with stale
        // layout text.
        Locale locale = parent.getResources().getConfiguration().locale;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // A holder with no locale or a different locale is dropped, which forces the fresh
            // inflate below.
            if (holder.locale == null || !holder.locale.equals(locale)) {
                holder = null;
            }
        }
        if (holder == null) {
            convertView = BaseActivity.inflate(context, R.layout.layout_portal_mgr_item, null);
            holder = new ViewHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.title = convertView.findViewById(R.id.title_txt);
            holder.addButton = convertView.findViewById(R.id.tv_add);
            holder.addedButton = convertView.findViewById(R.id.tv_added);
            holder.locale = locale;

            convertView.setTag(holder);
        }

        final Portal portal = portals.get(position);
        // A titleId of 0 means there is no local string resource, so the plain title text is shown
        // instead.
        if (portal.titleId == 0) {
            holder.title.setText(portal.title);
        } else {
            holder.title.setText(parent.getResources().getString(portal.titleId));
        }
        // Icon priority is image URL, then a drawable id above 0, then a placeholder; for example
        // an empty icon with iconResId 0 shows weibo_no_image.
        if (T.isNotEmpty(portal.icon)) {
            holder.icon.setPicture(portal.icon);
        } else if (portal.iconResId > 0) {
            holder.icon.setImageResource(portal.iconResId);
        } else {
            holder.icon.setImageResource(R.drawable.weibo_no_image);
        }

        // Exactly one of the two buttons is visible, chosen by isSelect.
        holder.addedButton.setVisibility(portal.isSelect ? View.VISIBLE : View.GONE);
        holder.addButton.setVisibility(!portal.isSelect ? View.VISIBLE : View.GONE);

        // Clears the flag on the shared Portal once its package shows as installed, so this bind
        // and later ones show the normal add label.
        if (portal.isDownloading) {
            if (PortalUtil.isAppInstalled(parent.getContext(), portal.package_name)) {
                portal.isDownloading = false;
            }
        }

        if (portal.isDownloading) {
            holder.addButton.setText(T.getString(R.string.XNW_EntryMgrAdapter_1));
        } else {
            holder.addButton.setText(R.string.add);
        }

        // A final copy for the listeners below; both listeners are set again on every bind so they
        // always act on the entry now shown in this row.
        final ViewHolder holder1 = holder;
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While downloading, a tap is ignored until the package is installed; after that,
                // the flag is cleared and the tap goes on.
                if (portal.isDownloading) {
                    if (!PortalUtil.isAppInstalled(context, portal.package_name)) {
                        return;
                    }
                    portal.isDownloading = false;
                }

                // Only a compare result of 1 opens the upgrade prompt; any other result falls
                // through to adding the entry.
                int result = VersionUtil.compareVersions(portal.version, VersionUtil.getAppVersionName(context));
                if (result == 1) {
                    PortalUtil.showNewVersion(context,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Runs only when the user confirms the prompt: shows a
                                    // progress message and starts the upgrade through the
                                    // application instance.
                                    XnwProgressDialog dialog1 = new XnwProgressDialog(context);
                                    dialog1.setMessage(context.getString(R.string.fun_new_version_request));
                                    dialog1.show();
                                    UpgradeManager.getInstance().startUpgrade(Xnw.getInstance(), context);
                                }
                            }
                    );
                } else {
                    // When isNeedInstall reports true, the tap changes nothing here.
                    if (!PortalUtil.isNeedInstall(portal)) {
                        PortalManager portalManager = PortalManager.getInstance();
                        // Appends to the manager's list and saves it through the Activity, then
                        // swaps the two buttons on this row directly instead of rebinding.
                        List<Portal> list = portalManager.getSelectedList();
                        list.add(portal);
                        portalManager.saveSelectedList((Activity) context, list);
                        holder1.addButton.setVisibility(View.GONE);
                        holder1.addedButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        holder.addedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PortalManager portalManager = PortalManager.getInstance();
                List<Portal> list = portalManager.getSelectedList();
                // remove uses Portal.equals, which compares func, so the first saved entry with
                // the same func is removed even if it is a different object.
                list.remove(portal);
                portalManager.saveSelectedList((Activity) context, list);
                holder1.addButton.setVisibility(View.VISIBLE);
                holder1.addedButton.setVisibility(View.GONE);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views plus the locale the row was inflated under, which getView checks
     * before reusing the row.
     */
    private class ViewHolder {
        AsyncImageView icon;
        TextView title;
        Button addButton;
        Button addedButton;
        Locale locale;
    }

}
