/*
 * Static helpers shared by the edit screens. Two of them pick the title text and the state or
 * send-button text from the post kind reported by a WeiboEditViewHelper. Two others turn a
 * bracketed, comma-separated id string from a server response into list entries. The setup and
 * parseList methods at the end only forward to these, and nothing is stored between calls.
 */
package com.drarotix.qun.weiboviewholder;

import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.weibo.WeiboEditViewHelper;
import com.drarotix.qun.utils.T;

import java.util.List;

/**
 * 功能描述：编辑页面公用的静态方法
 */
public final class WeiboEditUtils {

    /**
     * 设置标题栏上面的文字
     *
     * @param tvTitle
     * @param helper
     */
    public static void applyTitleText(TextView tvTitle, WeiboEditViewHelper helper) {
        // The default title stays only when no branch below matches. Branches are tried in order
        // and the first true one wins, so a non-empty send title from the helper beats every
        // post-type rule, and isActivityEnabled is checked before isForward.
        String titleText = T.getStringById(R.string.XNW_WeiboEditUtils_1);
        if (T.isNotEmpty(helper.getSendTitle())) {
            titleText = helper.getSendTitle();
        } else if (helper.isWeiboType14Operation2()) {
            titleText = T.getStringById(R.string.XNW_AddQuickLogActivity_3);
        } else if (helper.isActivityEnabled()) {
            // For activity posts, the edit title is used when isModify also holds; otherwise they
            // get the same title that a plain type 17 post gets further down.
            titleText = helper.isModify()
                    ? T.getStringById(R.string.XNW_WeiboEditUtils_2)
                    : T.getStringById(R.string.XNW_GroupGameDetail_6);
        } else if (helper.isForward()) {
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_3);
        } else if(helper.isAlbumCard()){
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_4);
        }else if (helper.isNotify()) { //通知
            titleText = T.getStringById(R.string.XNW_JournalDetailActivity_53);
        } else if (helper.isWeiboType14Operation1()) {
            titleText = Xnw.getInstance().getResources().getString(R.string.modify_homework);
        } else if (helper.isHomework()) { //作业
            titleText = Xnw.getInstance().getResources().getString(R.string.send_zuoye_str);
        } else if (helper.isIdea()) {
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_5);
        } else if (helper.isDraft()) {
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_6);
        } else if(helper.isWeiboType13()){
            titleText = T.getStringById(R.string.material);
        } else if (helper.isWeiboTypeOther()) { //其他
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_7);
        } else if(helper.getWriteType() == WeiboEditViewHelper.WEIBO_TYPE_EVALUATE_HOMEWORK){
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_14);
        }else if(helper.isComment()){
            titleText = T.getStringById(R.string.XNW_JournalDetailActivity_52);
        }  else if(helper.isWeiboType17() && helper.isModify()){
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_2);
        } else if(helper.isModify()){
            titleText = "";
        }else if (helper.isHomework()) {  //作业
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_8);
        } else if(helper.isWeiboType14Operation0()){
            titleText = T.getStringById(R.string.commit_homerork);
        }else if (helper.isCommentHomework()) {
            titleText = T.getStringById(R.string.XNW_WeiboEditUtils_12);
        } else if(helper.isWeiboType17()){
            titleText = T.getStringById(R.string.XNW_GroupGameDetail_6);
        }else if(helper.getContentType() != -1){
            titleText = T.getStringById(R.string.XNW_AddQuickLogActivity_1);
        }
        tvTitle.setText(titleText);
    }

    /**
     * 设置状态栏的文字
     *
     * @param tvState
     * @param helper
     */
    public static void applyStateText(TextView tvState, WeiboEditViewHelper helper, boolean hasQunId) {
        // The same order rule as the title applies: the first match wins. Only the final branch
        // depends on isOwnQun and hasQunId. For example, a post matching no earlier branch, in a
        // group the user does not own and with no group id, shows XNW_AddQuickLogActivity_37; with
        // a group id it shows the default text.
        String text = T.getStringById(R.string.XNW_WeiboEditUtils_10);
        if (helper.isWeiboType14Operation2()) {
            tvState.setText(text);
        } else if (helper.isAlbumCard() || helper.isForward()) {
            tvState.setText(T.getStringById(R.string.XNW_WeiboEditUtils_3));
        } else if (helper.isHomework() || helper.isNotify()){
            text = T.getStringById(R.string.XNW_WeiboEditUtils_11);
            tvState.setText(text);
        } else {
            if (helper.isOwnQun()) {
                tvState.setText(T.getStringById(R.string.XNW_WeiboEditUtils_10));
            } else {
                if (!hasQunId) {
                    text = T.getStringById(R.string.XNW_AddQuickLogActivity_37);
                }
                tvState.setText(text);
            }
        }
    }

    //网络数据返回后 分割截取出来
    public static void parseStringList(String teacherIds, List<String> teacherList) {

        if (T.isNotEmpty(teacherIds)) {
            // Drops the first and last characters, taken to be the enclosing brackets. So "[a, b]"
            // becomes "a, b", then the entries "a" and "b" after trimming. Quotes inside are kept.
            // A one-character input makes substring throw, because the end index falls below the
            // start.
            String subString = teacherIds.substring(1, teacherIds.length() - 1); //去掉前后括号
            if (T.isNotEmpty(subString)) {

                String[] singles = subString.split(",");

                for (String single : singles) {
                    if (T.isNotEmpty(single)) {
                        teacherList.add(single.trim());
                    }
                }
            }
        }
    }

    public static void parseLongList(String idlist, List<Long> teacherIdList) {
        try {
            if (T.isNotEmpty(idlist)) {
                // Uses the same bracket stripping as parseStringList, but each entry goes through
                // Long.parseLong. Any exception, such as a non-numeric entry, ends parsing in the
                // catch below while keeping the ids already added: "[3, x, 5]" adds 3 and stops
                // before 5.
                String substring = idlist.substring(1, idlist.length() - 1);
                String[] studentId = substring.split(",");
                if (studentId != null && studentId.length != 0) {
                    for (String id : studentId) {
                        if (T.isNotEmpty(id)) {
                            teacherIdList.add(Long.parseLong(id.trim()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** Same as applyTitleText. */
    public static void setupTitle(TextView tvTitle, WeiboEditViewHelper helper) {
        applyTitleText(tvTitle, helper);
    }

    /** Same as applyStateText: the send button's text. */
    public static void setupSendButton(TextView sendButton, WeiboEditViewHelper helper, boolean hasQunId) {
        applyStateText(sendButton, helper, hasQunId);
    }

    /** Same as parseStringList. */
    public static void parseList(String ids, List<String> list) {
        parseStringList(ids, list);
    }
}
