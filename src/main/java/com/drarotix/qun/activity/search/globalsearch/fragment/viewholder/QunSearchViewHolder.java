/*
 * Shows one group result (icon, name, creator line and verified badge) and decides where a tap
 * leads. bindData records the position on the item view and fills the views from the
 * QunSearchData. onClick reads the position back and either opens the group directly through
 * JumpQunUtil or, for type 54 or 56 results on page type 16, starts SelectGradeActivity so a grade
 * is picked first. isNumericQid checks whether the current search keyword parses as a number; a
 * numeric keyword sends the click straight to the group.
 */
package com.drarotix.qun.activity.search.globalsearch.fragment.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.qun.util.jump.jumpqun.JumpQunUtil;
import com.drarotix.qun.activity.search.globalsearch.SelectGradeActivity;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentInputInteract;
import com.drarotix.qun.activity.search.globalsearch.fragment.interact.IFragmentOutputInteract;
import com.drarotix.qun.activity.search.globalsearch.model.SearchKey;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.BaseSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.holderdata.QunSearchData;
import com.drarotix.qun.activity.search.globalsearch.model.pageentity.SearchFragmentPageEntity;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.AsyncImageView;

public final class QunSearchViewHolder extends BaseSearchViewHolder implements View.OnClickListener {
    private AsyncImageView iconView;
    private TextView       nickView;
    private TextView       contentView;
    private ImageView      verifiedIcon;
    /**
     * Read once in the constructor; the display name is placed into it on each bind.
     */
    private final String creatorFormat;

    public QunSearchViewHolder(Context context, int resId, ViewGroup parent, IFragmentInputInteract inputInteract, IFragmentOutputInteract outputInteract) {
        super(context, resId, parent, inputInteract, outputInteract);
        creatorFormat = context.getString(R.string.format_creator);
    }

    /**
     * 获取数据
     *
     * @param pos 数据对应列表的坐标
     */
    private QunSearchData getQunData(int pos) {
        BaseSearchData searchData = inputInteract.getSearchData(pos);
        if (searchData instanceof QunSearchData) {
            return (QunSearchData) searchData;
        }
        return null;
    }

    /**
     * Returns true only when the page entity exists and its key text parses as a long. "12345"
     * gives true, while "abc" and "" give false. A value too large for a long, such as
     * "99999999999999999999", throws NumberFormatException and also gives false.
     */
    private boolean isNumericQid() {
        boolean isQid;
        SearchFragmentPageEntity pageEntity = inputInteract.getPageEntity();
        String qid;
        if (pageEntity != null) {
            SearchKey key = pageEntity.searchInfo.getKey();
            qid = key.text;
            if (T.isNotEmpty(qid)) {
                try {
                    Long aLong = Long.valueOf(qid);
                    isQid = aLong != null;
                } catch (NumberFormatException e) {
                    isQid = false;
                }
            } else {
                isQid = false;
            }
        } else {
            isQid = false;
        }
        return isQid;
    }

    @Override
    public void initViews() {
        iconView = itemView.findViewById(R.id.qun_icon);
        nickView = itemView.findViewById(R.id.qun_nick);
        contentView = itemView.findViewById(R.id.qun_content);
        verifiedIcon = itemView.findViewById(R.id.iv_qun_v);
        itemView.setOnClickListener(this);
    }


    /**
     * @param pos 数据对应列表的坐标
     */
    @Override
    public void bindData(int pos) {
        itemView.setTag(pos);
        QunSearchData searchData = getQunData(pos);
        if (searchData != null) {
            iconView.setImageUrl(searchData.qunInfo.icon, R.drawable.icon_lava1_blue);
            nickView.setText(searchData.qunInfo.name);
            //页面类型为 1 且数据类型为 52 时不显示创建者
            if (inputInteract != null && inputInteract.getPageEntity() != null && inputInteract.getPageEntity().searchInfo.pageType == 1 && searchData.type == 52) {
                contentView.setVisibility(View.GONE);
            } else {
                UserBean user = searchData.user;
                if (user != null) {
                    // DisplayNameUtil picks the name from remark, nickname, nick and account, and
                    // the result is placed into creatorFormat.
                    String content = String.format(creatorFormat, DisplayNameUtil.getDisplayName(user.getRemark(), searchData.user.getNickname(), searchData.user.getNick(), searchData.user.getAccount()));
                    contentView.setText(content);
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    contentView.setVisibility(View.GONE);
                }
            }

            // A src of -1 hides the badge; any other value is set as the image resource id.
            if (searchData.src != -1) {
                verifiedIcon.setVisibility(View.VISIBLE);
                verifiedIcon.setImageResource(searchData.src);
            } else {
                verifiedIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer) {
            int pos = (int) v.getTag();
            QunSearchData qunSearchData = getQunData(pos);
            if (qunSearchData != null) {
                if (qunSearchData.qunInfo != null) {
                    boolean isNumber = isNumericQid();
                    //类型 56 或 54 且关键字不是数字时，页面类型 16 下先选择年级
                    if ((qunSearchData.type == 56 && !Xnw.getInstance().getResources().getString(R.string.XNW_ClassQunMsgImproveActivity_3).equals(qunSearchData.qunInfo.label)) && !isNumber || qunSearchData.type == 54 && !isNumber) {
                        // Only page type 16 goes to grade selection; other pages jump to the group
                        // even when the condition above held.
                        if (inputInteract.getPageEntity().searchInfo.pageType == 16) {
                            if (T.isNotEmpty(qunSearchData.qunInfo.gradeList)) {
                                Bundle param = new Bundle();
                                param.putString("schoolName", qunSearchData.qunInfo.name);
                                param.putString("qid", qunSearchData.qunInfo.id);
                                if (Macro.isNotEmptyString(qunSearchData.qunInfo.gradeList)) {
                                    param.putString("gradeJsonArrStr", qunSearchData.qunInfo.gradeList);
                                }
                                // Started for a result, so the outcome returns to the starting
                                // activity under request code 5.
                                StartActivityUtils.startActivityForResultWithBundle(v.getContext(), param, SelectGradeActivity.class, 5);
                            } else {
                                // With no grade list the user only sees a toast, and nothing is
                                // opened.
                                ToastUtil.showToast(R.string.tip_no_grade,0);
                            }
                        } else {
                            JumpQunUtil.jumpToQunWithListener(v.getContext(), qunSearchData.qunInfo.id, false, null);
                        }
                    } else {
                        JumpQunUtil.jumpToQunWithListener(v.getContext(), qunSearchData.qunInfo.id, false, null);
                    }
                }
            }
        }
    }

}
