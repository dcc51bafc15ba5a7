/*
 * Binds a list of JSON objects to rows in one of two layouts, chosen by superMode. The flag is
 * read both when a row view is first inflated and on every bind, so setSuperMode should be set
 * before the list first asks for views; a recycled view from the other layout would carry a holder
 * whose fields for this mode are null. In super mode, item 0 fills the top section with its icon
 * and nickname. Later items fill an inspector section plus the icon and name of their nested "qun"
 * object, and only item 1 shows the section heading. In plain mode each item fills one inspector
 * row, with the label shown only on item 0.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONObject;

public final class QunInspectorAdapter extends XnwBaseAdapter {
    
    private final LayoutInflater inflater;
    /**
     * Holds the row data; getView casts each element to JSONObject.
     */
    private final List items;
    /**
     * Selects the layout and binding branch; false until setSuperMode is called.
     */
    private boolean superMode;

   
    /**
     * Caches child views found at inflation so a recycled row skips the lookups; only the fields
     * for the inflated layout are filled, the rest stay null.
     */
    private final class UserHolder  {
        TextView superNameText;
        AsyncImageView superIcon;
        RelativeLayout superTopLayout;
        TextView inspectorTopText;
        RelativeLayout inspectorLayout;
        
        AsyncImageView qunIcon;
        TextView qunNameText;
        RelativeLayout inspectorSubLayout;
        
        AsyncImageView inspectorIcon;
        TextView inspectorNameText;
        
        TextView inspectorLabel;
    }

    /**
     * The list is stored as given, not copied, so getCount follows later changes to it.
     */
    public QunInspectorAdapter(Context context, List items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }
    

    public void setSuperMode(boolean superMode){
        this.superMode = superMode;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the list element.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserHolder holder;
        
        // A new view gets a fresh holder stored in its tag; a recycled view reuses the holder
        // already in its tag.
        if (view==null) {
            holder = new UserHolder();
            
            if (superMode) {
                view = inflater.inflate(R.layout.item_qun_super_inspector, null);
                holder.superNameText = view.findViewById(R.id.tv_super_inspector_name);
                holder.superIcon = view.findViewById(R.id.aiv_icon_super_inspector);
                holder.superTopLayout = view.findViewById(R.id.rl_super_inspector_top);
                holder.inspectorTopText = view.findViewById(R.id.tv_inspector_top);
                holder.inspectorLayout = view.findViewById(R.id.rl_inspector);
                holder.qunIcon = view.findViewById(R.id.aiv_qun_icon);
                holder.qunNameText = view.findViewById(R.id.tv_qun_name);
                holder.inspectorSubLayout = view.findViewById(R.id.rl_inspector_sub);
                holder.inspectorIcon = view.findViewById(R.id.aiv_icon_inspector);
                holder.inspectorNameText = view.findViewById(R.id.tv_inspctor_name);
            } else {
                view = inflater.inflate(R.layout.item_qun_inspector, null);
                holder.inspectorLabel = view.findViewById(R.id.tv_inspector);
                holder.inspectorIcon = view.findViewById(R.id.aiv_icon_inspector);
                holder.inspectorNameText = view.findViewById(R.id.tv_inspector_name);
            }
            
            view.setTag(holder);
        } else {
            holder = (UserHolder) view.getTag();
        }
       
        JSONObject object;
        if (superMode) {
            
            // Item 0 is the top entry: its section is shown and the three inspector parts are
            // hidden, which also clears what a recycled row from a later position had visible.
            if(position==0){
                holder.superTopLayout.setVisibility(View.VISIBLE);
                holder.inspectorTopText.setVisibility(View.GONE);
                holder.inspectorLayout.setVisibility(View.GONE);
                holder.inspectorSubLayout.setVisibility(View.GONE);
                
                object = (JSONObject) items.get(position);
                String icon = null;
                try {
                    icon = SJ.getString(object, "icon");
                    holder.superIcon.setImageUrl(icon, R.drawable.user_default);
                    // A value accepted by PathUtil.isValidPath is loaded with setPicture; any
                    // other goes through setImageUrl with the default avatar as fallback.
                    if(PathUtil.isValidPath(icon)){
                        holder.superIcon.setPicture(icon);
                    }else{
                        holder.superIcon.setImageUrl(icon, R.drawable.user_default);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.superNameText.setText(SJ.getString(object, "nickname"));
            }else{
                // Each later item shows the inspector parts; visibilities are set on every bind
                // because the view may have been showing item 0 before.
                holder.superTopLayout.setVisibility(View.GONE);
                holder.inspectorLayout.setVisibility(View.VISIBLE);
                holder.inspectorSubLayout.setVisibility(View.VISIBLE);
                // Only item 1, the first inspector, shows the heading; the others use INVISIBLE so
                // they keep its space and their rows line up.
                if(position==1){
                    holder.inspectorTopText.setVisibility(View.VISIBLE);
                }else{
                    holder.inspectorTopText.setVisibility(View.INVISIBLE);
                }
                
                object = (JSONObject) items.get(position);
                String icon = null;
                try {
                    icon = SJ.getString(object, "icon");
                    holder.inspectorIcon.setImageUrl(icon, R.drawable.user_default);
                    if(PathUtil.isValidPath(icon)){
                        holder.inspectorIcon.setPicture(icon);
                    }else{
                        holder.inspectorIcon.setImageUrl(icon, R.drawable.user_default);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.inspectorNameText.setText(SJ.getString(object, "nickname"));
                
                JSONObject qun = null;
                try {
                    // getJSONObject throws when "qun" is missing or not an object; the catch logs
                    // it and skips the group icon.
                    qun = object.getJSONObject("qun");
                    icon = SJ.getString(qun, "icon");
                    holder.qunIcon.setImageUrl(icon, R.drawable.user_default);
                    if(PathUtil.isValidPath(icon)){
                        holder.qunIcon.setPicture(icon);
                    }else{
                        holder.qunIcon.setImageUrl(icon, R.drawable.user_default);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.qunNameText.setText(SJ.getString(qun, "name"));
            }
        } else {
            // The label shows only above the first row; INVISIBLE keeps the same spacing on the
            // other rows.
            if(position==0){
                holder.inspectorLabel.setVisibility(View.VISIBLE);
            }else{
                holder.inspectorLabel.setVisibility(View.INVISIBLE);
            }
            
            object = (JSONObject) items.get(position);
            String icon = null;
            try {
                icon = SJ.getString(object, "icon");
                holder.inspectorIcon.setImageUrl(icon, R.drawable.user_default);
                if(PathUtil.isValidPath(icon)){
                    holder.inspectorIcon.setPicture(icon);
                }else{
                    holder.inspectorIcon.setImageUrl(icon, R.drawable.user_default);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.inspectorNameText.setText(SJ.getString(object, "nickname"));
        }
        
        return view;
    }
}
