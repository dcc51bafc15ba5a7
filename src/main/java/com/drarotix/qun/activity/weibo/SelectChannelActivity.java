/*
 * Lets the user pick one writable channel of the given quns and returns it to the caller. onCreate
 * loads channels from QunsContentProvider, builds one radio button per channel plus a divider, and
 * pre-checks those whose ids came in the intent. Checking a button returns at once with the
 * launching intent plus a "selChannel" map of id to name. The OK button instead returns a fresh
 * intent holding the preselected map. ignoreNextCheck swallows the check callback raised while the
 * preselection is made.
 */
package com.drarotix.qun.activity.weibo;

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
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.SerializableMap;
import com.drarotix.qun.utils.TouchUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("InflateParams")
public class SelectChannelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    private Xnw app;
    private Button okButton;
    private List<ChannelData> channels;
    private Intent intent;
    private RadioGroup channelGroup;
    private Map<String, String> selectedChannels;
    private List<String> selectedIds;
    /**
     * Set in initView and cleared in onCreate after loadChannels, so only the first check during
     * loading is ignored.
     */
    private boolean ignoreNextCheck = false;

    private void initView() {
        okButton = findViewById(R.id.btn_channel_ok);
        okButton.setOnClickListener(this);
        okButton.setVisibility(View.VISIBLE);
        TouchUtil.addTouchEffect(this, okButton);

        channelGroup = findViewById(R.id.radiogroup);
        channelGroup.setOnCheckedChangeListener(this);
        ignoreNextCheck = true;
    }

    @SuppressLint("ResourceAsColor")
    private void loadChannels() {
        intent = getIntent();
        long[] quns = intent.getLongArrayExtra("sel_channel_qunids");
        selectedIds = new ArrayList<String>();
        selectedIds = Arrays.asList(intent.getStringArrayExtra("sel_channel_ids"));

        channels = new ArrayList<ChannelData>();
        channels = QunsContentProvider.getWritedChannelsByQuns(this, app.getUid(), quns);

        // When the first qun is the user's own and no writable channel came back, a single "weibo"
        // channel is offered instead.
        if (quns[0] == app.getUserQunId() && channels.size() == 0) {
            ChannelData data = new ChannelData();
            data.id = "weibo";
            data.name = getString(R.string.XNW_AddQuickLogActivity_1);
            channels.add(data);
        }


        List<String> names = new ArrayList<String>();
        // The fixed ids weibo, notify and work get local names, matched without regard to case;
        // other channels keep their stored names.
        for (ChannelData data : channels) {
            if ("weibo".equalsIgnoreCase(data.id)) {
                data.name = getString(R.string.XNW_AddQuickLogActivity_1);
            }
            if ("notify".equalsIgnoreCase(data.id)) {
                data.name = getString(R.string.XNW_JournalDetailActivity_53);
            }
            if ("work".equalsIgnoreCase(data.id)) {
                data.name = getString(R.string.XNW_JournalDetailActivity_54);
            }
            names.add(data.getName());
        }

        // Only the first incoming id is put in selectedChannels, so the OK button returns at most
        // one preselected channel. The map stays empty if that id matches no loaded channel.
        for (ChannelData data : channels){
            if (selectedIds != null && selectedIds.size() > 0){
                try {
                    if (selectedIds.get(0).equals(data.id))
                        selectedChannels.put(data.id, data.getName());
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < names.size(); i++) {
            RadioButton rb = new RadioButton(this);
            // Button ids are list indexes from 0; the channel id travels in the tag, which
            // onCheckedChanged reads.
            rb.setId(i);
            rb.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            rb.setButtonDrawable(R.drawable.checkbox_selector);
            rb.setText(names.get(i));
            ChannelData cd = channels.get(i);
            String id = cd.id;
            rb.setTag(id);
            rb.setTextColor(getResources().getColor(R.color.black));
            rb.setSingleLine(true);
            rb.setEllipsize(TextUtils.TruncateAt.END);
            rb.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.qun_home_rizhi, 0, 0, 0);
            rb.setPadding(50, 10, 0, 10);
            rb.setBackgroundResource(0);

            fitFontSize(rb, null);


            channelGroup.addView(rb);
            ImageView line = new ImageView(this);
            ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            line.setLayoutParams(lp1);
            line.setBackgroundResource(R.drawable.listview_line_2);

            // Checking here fires onCheckedChanged through the group, and ignoreNextCheck makes
            // that first call return without finishing.
            if (selectedIds.contains(id)) {
                rb.setChecked(true);
            }
            Log.i("SelectChannelActivity", "name=" + cd.getName() + "#id=" + cd.id + "#parent_id=" + cd.parentId
                    + "#sel_channel_ids=" + selectedIds.toString());
            // Tapping an already checked radio button raises no change, so a lone button also
            // returns its channel on click.
            if (channels.size() == 1)
                rb.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCheckedChanged(channelGroup, 0);
                    }
                });
            // Each button is followed by a divider, so the group's children alternate between
            // button and line.
            channelGroup.addView(line);

        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        try {
            //跳过初始化时选中按钮触发的回调
            if (ignoreNextCheck){
                ignoreNextCheck = false;
                return;
            }
            ignoreNextCheck = false;

            // The checked button is found through the group rather than through checkedId, and its
            // tag gives the channel id.
            RadioButton rb = group.findViewById(group.getCheckedRadioButtonId());
            String t = rb.getText().toString();
            String id = rb.getTag().toString();
            Log.i("SelectChannelActivity", "id=" + id + "#text=" + t);
            // The map is cleared so the result holds only the one channel picked.
            selectedChannels.clear();
            selectedChannels.put(id, t);

            SerializableMap seriMap = new SerializableMap();
            seriMap.setMap(selectedChannels);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selChannel", seriMap);
            // The result reuses the launching intent, so the caller also gets back the extras it
            // sent.
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Returns selectedChannels as built in loadChannels: the preselected channel, or an empty
        // map.
        if (v.getId() == R.id.btn_channel_ok) {
            Intent intent = new Intent();
            SerializableMap seriMap = new SerializableMap();
            seriMap.setMap(selectedChannels);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selChannel", seriMap);
            intent.putExtras(bundle);

            setResult(RESULT_OK, intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_channel);
        app = (Xnw) getApplication();
        app.addActivity(this);

        // Must exist before loadChannels fills it.
        selectedChannels = new HashMap<String, String>();
        initView();
        loadChannels();
        // Clears the flag in case no preselection consumed it, so the first real tap is handled.
        ignoreNextCheck = false;
        disableAutoFit();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
