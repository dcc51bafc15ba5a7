/*
 * Lets a debug build choose which API server the app talks to, persisting the choice and the list
 * of offered servers as one-line files under a data directory. showSiteDialog builds its items
 * from getApiSiteList, and picking, adding or clearing entries goes through selectSite, addApiSite
 * or clearApiSites, which write settings and hand the site to its CurrentSite. loadSite restores
 * the saved choice without saving it again. Setting paths are built from the data directory, so
 * with none set every path begins at "/".
 */
package com.drarotix.productlibrary.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdFileUtils;

public class DebugEnv {

    private CurrentSite currentSite;
    private String dataDir;

    public DebugEnv() {
        currentSite = new CurrentSite();
    }

    /**
     * Appends to the semicolon-separated list, or starts a new list when nothing was read.
     */
    private void addApiSite(String site) {
        String sites = readSetting("api_site_list");
        if (sites != null) {
            sites = sites + ";" + site;
        } else {
            sites = site;
        }
        writeSetting("api_site_list", sites);
    }

    private void clearApiSites() {
        writeSetting("api_site_list", "");
    }

    /**
     * A stored list is used only if its first entry equals the first built-in API address;
     * otherwise, for example after Clear has emptied it, the built-in list is written back and
     * returned.
     */
    private String[] getApiSiteList() {
        String sites = readSetting("api_site_list");
        if (sites != null) {
            final String[] ss = sites.split(";");
            if (ss != null && ss.length > 0
                    && ss[0].equals(getCurrentSite().getApiSites()[0])) return ss;
        }
        sites = "";
        final String[] ss = getCurrentSite().getApiSites();
        for (String s: ss) {
            if (sites.length() > 0) {
                sites = sites + ";";
            }
            sites = sites + s;
        }
        writeSetting("api_site_list", sites);
        return getCurrentSite().getApiSites();
    }

    public void showSiteDialog(final Context context, final ISiteChanged listener) {
        final String[] ss = getApiSiteList();

        final EditText siteEdit = new EditText(context);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,
                android.R.style.Theme_Material_Light_Dialog_Alert);
        alertDialog.setTitle("<" + getCurrentSite().getSite() + ">");
        alertDialog.setItems(ss, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener fires only after the choice has been applied and saved.
                DebugEnv.this.selectSite(ss[which]);
                listener.onSiteChanged();
            }
        });
        alertDialog.setView(siteEdit);
        alertDialog.setPositiveButton("Add",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String site = siteEdit.getText().toString().trim();
                if (!Macro.isNotEmptyString(site)) {
                    return;
                }
                if (!site.startsWith("http://") && !site.startsWith("https://")) {
                    site = "http://" + site;
                }
                DebugEnv.this.addApiSite(site);
                // Reopening the dialog rereads the list so the new entry shows up; Clear does the
                // same so the rebuilt built-in list appears.
                DebugEnv.this.showSiteDialog(context, listener);
            }
        });
        alertDialog.setNeutralButton("Clear",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DebugEnv.this.clearApiSites();
                DebugEnv.this.showSiteDialog(context, listener);
            }
        });
        alertDialog.setNegativeButton("Cancel", null);
        // Not cancelable, so only an item or one of the three buttons closes it.
        alertDialog.setCancelable(false);
        alertDialog.create().show();
    }

    protected CurrentSite getCurrentSite() {
        return currentSite;
    }

    /**
     * Never returns null, so setting paths can always be built, though with no directory set they
     * start at "/".
     */
    public String getDataDir() {
        return (dataDir == null) ? "" : dataDir;
    }

    public String getSite() {
        return getCurrentSite().getSite();
    }

    /**
     * Unlike selectSite, this applies the site without writing it back; a saved value that fails
     * the form check below is ignored, leaving CurrentSite as it was.
     */
    protected void loadSite() {
        String site = readSetting("api_site");
        CurrentSite.logSite("load : " + site);
        if (Macro.isNotEmptyString(site)) {
            // only apply a stored site that is already in normalized URI form
            if (site.equals(Uri.parse(site).toString())) {
                applySite(site);
            }
        } else {
            site = CurrentSite.getDefaultApi();
            applySite(site);
        }
    }

    public String readSetting(String name) {
        String filePath = getDataDir() + "/" + name;
        return SdFileUtils.readFirstLine(filePath);
    }

    /**
     * Saves the address exactly as given, not the resolved API address, so loadSite maps it again
     * on the next start.
     */
    public void selectSite(String site) {
        CurrentSite.logSite("save : " + site);
        getCurrentSite().setSite(site);
        writeSetting("api_site", site);
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Changes only the in-memory site; nothing is persisted here.
     */
    protected void applySite(String site) {
        CurrentSite.logSite("DebugEnv#setSite : " + site);
        getCurrentSite().setSite(site);
    }

    public void writeSetting(String name, String value) {
        String filePath = getDataDir() + "/" + name;
        SdFileUtils.writeFile(filePath, value);
    }

    public interface ISiteChanged {
        public void onSiteChanged();
    }
}
