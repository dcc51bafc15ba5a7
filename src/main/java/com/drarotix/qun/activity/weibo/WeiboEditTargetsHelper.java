/*
 * Tracks which quns and members a weibo being composed is sent to, and turns that choice into
 * request parameters, display text and saved drafts. The constructor seeds this state from the
 * view helper. For a qun target it loads the qun's info and selects that qun with an empty member
 * list; for notices or homework it also recounts members and roles from the local member table.
 * selectedIds and the receivers JSON array are the shared state: joinMemberNames rebuilds them
 * from a selector's result, saveToPrefs and restoreFromPrefs persist them under the key from
 * buildPrefsKey, and appendTargetParams reads them when posting. getTargetDesc formats the current
 * receiver type and counts for display.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.datadefine.QunWithSelectedMember;
import com.drarotix.qun.datadefine.QunWithSelectedType;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.domain.UserSelector;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SafeJson;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.weiboviewholder.WeiboEditUtils;

import java.util.ArrayList;
import java.util.List;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeiboEditTargetsHelper {
    /**
     * 从目标选择回调结果
     */
    public interface OnGetReceivers {
        void onReceivers( Intent data );
    }

    private final WeiboEditViewHelper viewHelper;
    private final Context context;

    /**
     * Raw list of chosen qun ids. joinSelectedIds casts each element to Long, so only Long values
     * may be added. The first id added while the list is empty also becomes targetQid.
     */
    private final ArrayList selectedIds = new ArrayList();
    /** 缓存的qunType */
    private int cachedTargetType = -2;

    /**
     * Current receiver type code. It is set in initTarget and, in dispatchReceivers, from the
     * first receiver entry or the saved "receiver_type". getTargetDesc and the param builders read
     * it.
     */
    private int receiverType;
    private long targetQid;
    /**
     * Array of objects, each with "qid" and "uid_list". restoreFromPrefs checks the whole qun when
     * an entry's uid_list is empty, and the listed members otherwise.
     */
    private JSONArray receivers;
    private JSONObject qunInfo;

    /** 班级的学生总数 */
    private int studentCount;
    /** 班级的班干总数 */
    private int assistantCount;
    /** 群成员总数 */
    private int memberCount;
    /**
     * Number of members picked in the last receiver entry processed, read by getTargetDesc.
     */
    private int receiverCount;
    /**
     * Set from the saved "count_all" or from setTotalCount. When positive, it is saved, and for
     * homework it is sent as count_all instead of member_count.
     */
    private int totalCount;
    private boolean guardianVisible;
    /**
     * Latched by setGuardianFixedOnce and read only for portal posts by isGuardianFixed.
     */
    private boolean guardianSet;

    public WeiboEditTargetsHelper( Context context,
            WeiboEditViewHelper viewHelper ) {
        this.context = context;
        this.viewHelper = viewHelper;

        initTarget();
    }

    /**
     * Qun info comes from the qun table and falls back to the stored qun data when that is empty.
     * A parse failure is only logged and leaves qunInfo null.
     */
    private void initTarget() {
        if ( isQunTarget() ) {
            targetQid = viewHelper.getQunId();

            String str = QunsContentProvider.getQunInfo(
                    context, AppUtils.getLoginUid(), targetQid );
            if ( !ValueUtil.isNotEmpty( str ) ) {
                str = QunsContentProvider.getData( context,
                        AppUtils.getLoginUid(),
                        targetQid );
            }

            if ( ValueUtil.isNotEmpty( str ) ) {
                try {
                    qunInfo = new JSONObject( str );
                } catch ( JSONException e ) {
                    e.printStackTrace();
                }
            }

            // addQunId resets receivers to an empty array, so it must run before setReceivers
            // below installs the one-entry list for this qun.
            addQunId( targetQid );

            setReceiverType( 1 );

            // For targetQid 123 this builds [{"qid":"123","uid_list":[]}]: the qun with no members
            // listed.
            String _receivers = "[{\"qid\":\"" + targetQid
                    + "\",\"uid_list\":[]}]";

            try {
                setReceivers( new JSONArray( _receivers ) );
            } catch ( JSONException e ) {
                e.printStackTrace();
            }

            memberCount = SafeJson.getInt( qunInfo, "member_count" );
            studentCount = SafeJson.getInt( qunInfo, "student_count" );

            // For notices and homework, local member rows replace the counts from qun info, but
            // only when the counts are non-zero. For example, 30 rows with 2 of role 3 and 25 of
            // role 2 give memberCount 30, assistantCount 2 and studentCount 25. With no role-2
            // rows, the studentCount from qun info stays.
            if ( viewHelper.isNotify() || viewHelper.isHomework() ) {
                final List<JSONObject> members = DbQunMember.getMemberList(
                        context, AppUtils.getLoginUid(),
                        targetQid, null );
                final int len = members.size();
                if ( len > 0 ) {
                    memberCount = len;
                }

                assistantCount = 0;
                int count2 = 0;
                for ( int i = 0; i < len; i++ ) {
                    final int role = SafeJson.getInt( members.get( i ),
                            "role" );
                    if ( role == 3 ) {
                        assistantCount++;
                    }
                    if ( role == 2 ) {
                        count2++;
                    }
                }
                if ( count2 > 0 ) {
                    studentCount = count2;
                }

                // Both branches give type 5 for a qun classified as a class; any other qun gets
                // type 1.
                if ( viewHelper.isNotify() && isPartialQun() ) {
                    setReceiverType( 5 );
                } else if ( viewHelper.isHomework() && isPartialQun() ) {
                    setReceiverType( 5 );
                } else {
                    setReceiverType( 1 );
                }
            }
        } else {
            // With no qun target, the qun type decides. Any type other than 2 gives type 0. Type 2
            // gives 3 for notices, 5 for homework, and otherwise leaves the field at its default
            // of 0.
            if ( viewHelper.getQunType() != 2 ) {
                setReceiverType( 0 );
            } else if ( viewHelper.isNotify() ) {
                setReceiverType( 3 );
            } else if ( viewHelper.isHomework() ) {
                setReceiverType( 5 );
            }
        }

    }

    /**
     * Guardian selection counts as fixed only for portal posts, and only after
     * setGuardianFixedOnce latched it.
     */
    private boolean isGuardianFixed() {
        if ( viewHelper.isFromPortal() ) {
            return guardianSet;
        }
        return false;
    }

    /**
     * True for a qun target whose loaded info QunSrcUtil classifies as a class.
     */
    private boolean isPartialQun() {
        return viewHelper.hasQunTarget() && QunSrcUtil.isClass( qunInfo );
    }

    private boolean isQunTarget() {
        return viewHelper.hasQunTarget();
    }

    private void setReceivers( final JSONArray receivers ) {
        this.receivers = receivers;
    }

    /**
     * Turns the receivers array into QunWithSelectedMember items and hands them to the callback
     * inside an Intent. The receiver type is taken from the first entry and then overridden by a
     * non-negative saved "receiver_type"; both values pass through normalizeReceiverType. Nothing
     * is dispatched when receivers are empty.
     */
    private void dispatchReceivers(final OnGetReceivers onGetReceivers,
            final SharedPreferences sp) throws JSONException {
        if ( ValueUtil.isNonEmptyJsonArray( getReceivers() ) ) {
            final ArrayList<QunWithSelectedMember> selectedList = new ArrayList<QunWithSelectedMember>();
            QunWithSelectedMember qun = null;

            for ( int i = 0, len = getReceivers().length(); i < len; i++ ) {
                final JSONObject json = getReceivers().getJSONObject( i );

                if(i==0){
                    setReceiverType( ClassQunReceiverType.normalizeReceiverType(SafeJson.getInt( json, "receiver_type" ) )) ;
                }

                final JSONArray uid_list = json.optJSONArray( "uid_list" );
                final long qid = json.getLong( "qid" );

                // Each entry overwrites receiverCount, so after the loop it holds the last entry's
                // member count.
                final int cntSelected = uid_list.length();

                receiverCount = cntSelected;

                long[] uids = new long[cntSelected];
                for ( int j = 0; j < cntSelected; j++ ) {
                    uids[j] = uid_list.getLong( j );
                }

                // The qun name stays "" when reading or parsing the cached qun info fails; the
                // exception is only logged.
                String qunName = "";
                try {
                    final String json_qun = QunsContentProvider.getQunInfo( context,
                            AppUtils.getLoginUid(), qid );
                    final JSONObject jsonObject = new JSONObject( json_qun );
                    qunName = SafeJson.getString( jsonObject, "full_name" );
                } catch ( Exception e ) {
                    e.printStackTrace();
                }

                // An entry with no members is passed with a null uid array rather than an empty
                // one.
                if ( cntSelected <= 0 ) {
                    uids = null;
                }
                qun = new QunWithSelectedMember( qid, qunName, uids );
                selectedList.add( qun );
            }

            int val = sp.getInt( "receiver_type", -1 );
            if ( val >= 0 ) {
                setReceiverType( ClassQunReceiverType.normalizeReceiverType(val ));
            }

            if ( onGetReceivers != null ) {
                final Intent data = new Intent();
                // The count extras and the receiver type are added only for a single entry; with
                // several quns, only "selected" is sent. count_all prefers totalCount for homework
                // and otherwise uses the qun's member_count. count_selected comes from the last
                // item built, which is the only one here.
                if ( getReceivers().length() == 1 ) {
                    if ( viewHelper.isHomework() && totalCount > 0 ) {
                        data.putExtra( "count_all", String.valueOf( totalCount ) );
                    } else if ( qunInfo != null ) {
                        data.putExtra( "count_all",
                                SafeJson.getString( qunInfo, "member_count" ) );
                    }
                    if(qun!=null&&qun.uidList!=null){
                        data.putExtra( "count_selected", String.valueOf( qun.uidList.length ));
                    }
                    data.putExtra( "receiver_type", ClassQunReceiverType.fromValue( getReceiverType() ) );
                }
                data.putParcelableArrayListExtra( "selected", selectedList );
                onGetReceivers.onReceivers( data );
            }
        }
    }

    /**
     * Portal only. The qun type is read from the view helper once and cached; the initial -2 marks
     * it unread, so a negative type is re-read on every call. Returns true when the type is 1.
     */
    public boolean isPartialMembers() {
        if ( viewHelper.isFromPortal() ) {
            if ( cachedTargetType < 0 ) {
                cachedTargetType = viewHelper.getQunType();
            }
            return cachedTargetType == 1;
        }
        return false;
    }

    /**
     * Shares the cache with isPartialMembers; returns true only for qun type 2 on portal posts.
     */
    public boolean isTeacherOnly() {
        if ( viewHelper.isFromPortal() ) {
            if ( cachedTargetType < 0 ) {
                cachedTargetType = viewHelper.getQunType();
            }
            return cachedTargetType == 2;
        }
        return false;
    }

    /**
     * Joins positive ids with commas and skips zero or negative ones: [12, 0, 34] gives "12,34",
     * and an empty list gives "".
     */
    private String joinSelectedIds() {
        String ret = "";
        if ( getSelectedIds().size() > 0 ) {
            for ( final Object value : getSelectedIds() ) {
                final long id = (Long) value;
                if ( id <= 0 ) {
                    continue;
                }
                ret = ret + ( ValueUtil.isNotEmpty( ret ) ? "," : "" ) + id;
            }
        }
        return ret;
    }

    /**
     * Clears the receivers array on every call. Duplicates are not checked, so adding the same qid
     * twice lists it twice.
     */
    public void addQunId( final long qid ) {
        setReceivers( new JSONArray() );
        if ( getSelectedIds().isEmpty() ) {
            targetQid = qid;
        }
        selectedIds.add( qid );
    }

    /**
     * Restores a draft's targets only when the draft has "contentText". target_list is parsed into
     * selectedIds first, but when receiver_json is present the ids are rebuilt from it and
     * UserSelector is cleared and refilled. Homework also restores guardian visibility (default
     * true) and the total count. Notices and homework then dispatch the result to the callback.
     * Any failure is logged and keeps whatever was restored up to that point.
     */
    public void restoreFromPrefs( final String kWeiboEdit,
            final OnGetReceivers onGetReceivers ) {
        try {
            final String key = buildPrefsKey( kWeiboEdit );
            final SharedPreferences sp = context.getSharedPreferences( key, 0 );

            if ( sp.contains( "contentText" ) ) {
                WeiboEditUtils.parseLongList( sp.getString( "target_list", "" ), getSelectedIds() );

                final String json = sp.getString( "receiver_json", "" );
                if ( ValueUtil.isNotEmpty( json ) ) {
                    try {
                        setReceivers( new JSONArray( json ) );

                        getSelectedIds().clear();
                        UserSelector.getInstance().clearAll();

                        if ( ValueUtil.isNonEmptyJsonArray( getReceivers() ) ) {
                            for ( int i = 0, len = getReceivers().length(); i < len; i++ ) {
                                final JSONObject json2 = getReceivers().getJSONObject(
                                        i );
                                final long qid = SafeJson.getLong( json2, "qid" );
                                // Entries with a negative qid are skipped; qid 0 is accepted.
                                if ( qid >= 0 ) {
                                    getSelectedIds().add( qid );
                                    final JSONArray uids = json2.optJSONArray( "uid_list" );
                                    if ( ValueUtil.isNonEmptyJsonArray( uids ) ) {
                                        for ( int j = 0; j < uids.length(); j++ ) {
                                            UserSelector.getInstance().checkMember( qid,
                                                    uids.getLong( j ) );
                                        }
                                        // As in dispatchReceivers, this keeps the count of the
                                        // last entry that lists members.
                                        receiverCount = uids.length();
                                    } else {
                                        UserSelector.getInstance().checkQun( qid );
                                    }
                                }
                            }
                        }

                        if ( viewHelper.isHomework() ) {
                            setGuardianVisible( sp.getBoolean( "guardian_visible", true ) );
                            setTotalCount( sp.getInt( "count_all", 0 ) );
                        }
                        if ( viewHelper.isNotify() || viewHelper.isHomework() ) {
                            dispatchReceivers( onGetReceivers, sp );
                        }
                    } catch ( JSONException e ) {
                        e.printStackTrace();
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds selectedIds and receivers from the selector's list. It returns qun names with
     * counts joined by "/", and fills names only when there is no fixed qun target. The count is
     * the item's selectedCount for a QunWithSelectedType, or its uid array length when uids exist,
     * or else selectedFlag. A non-positive count is replaced by UserSelector's checked count for
     * that qun.
     */
    public String joinMemberNames( final List<QunWithSelectedMember> list, final List<String> names ) {
        setReceivers( new JSONArray() );
        getSelectedIds().clear();

        names.clear();
        StringBuilder sb = new StringBuilder( "" );
        if ( list != null && list.size() > 0 ) {
            for ( final QunWithSelectedMember item : list ) {
                try {
                    final String qunName = item.qunName;
                    long cnt = item.selectedFlag;

                    long[] selectedIds = item.uidList;
                    if(selectedIds!=null){
                        if(item instanceof QunWithSelectedType) {
                            QunWithSelectedType item2 = (QunWithSelectedType)item;
                            cnt = item2.selectedCount;
                        }else{
                            cnt = selectedIds.length;
                        }
                    }

                    if(cnt<=0) {
                        cnt = UserSelector.getInstance().getCheckedCount( item.qunId );
                    }

                    if ( !isQunTarget() ) {
                        names.add(cnt > 0 ? qunName + "(" + cnt + ")"
                                : qunName);
                    }
                    getSelectedIds().add( item.qunId );
                    final JSONObject json = new JSONObject();
                    json.put( "qid", item.qunId );

                    final JSONArray uid_list = new JSONArray();
                    // With receiver type 1, member ids are dropped and uid_list stays empty.
                    if ( getReceiverType() != 1 ) {
                        if ( item.uidList != null ) {
                            for ( final long uid : item.uidList ) {
                                uid_list.put( uid );
                            }
                        }
                    }
                    json.put( "uid_list", uid_list );
                    getReceivers().put( getReceivers().length(), json );

                    // A name is appended only while the text is under 100 chars, so the last name
                    // can push it past 100. For example, "A(3)" then "B" with no count gives
                    // "A(3)/B".
                    if ( sb.length() < 100 ) {
                        final String qun_name = cnt > 0 ? qunName + "(" + cnt + ")"
                                : qunName;
                        sb.append( ( sb.length() != 0 ? "/" + qun_name : qun_name ) );
                    }
                } catch ( final Exception e ) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    /**
     * Adds the target, receiver and notice parameters for a post and returns needAppendRuid. On
     * the portal or forward path the flag starts false. It becomes true for partial members, or
     * when a non-empty target_list is added. The direct path leaves it true but can throw
     * IllegalAccessException from addTargetParams.
     */
    public boolean appendTargetParams( final ArrayList<BasicStringPair> params, final int num ) throws IllegalAccessException {
        final JSONArray receivers = getReceivers();
        boolean needAppendRuid = true;
        final boolean isPub = viewHelper.isFromPortal();
        final boolean isPartial = isPartialMembers();
        final int receiverType = getReceiverType();

        if ( viewHelper.isFromPortal()
                || viewHelper.isForward() ) {
            if (viewHelper.isHomework()) {
                // For homework with partial members, receiver type name 2 is always sent.
                // Otherwise the current type is sent unless the guardian setting is fixed.
                if (isPartialMembers()) {
                    params.add(new BasicStringPair("receiver_type", ClassQunReceiverType.getReceiverTypeName( 2 )));
                }else if ( ! isGuardianFixed ()) {
                    params.add(new BasicStringPair("receiver_type", ClassQunReceiverType.getReceiverTypeName( getReceiverType() )));
                }
            }
            needAppendRuid = false;

            if ( isPartial ) {
                if ( getSelectedIds().size() < 1 ) { //没有选择，不发布
                    return false;
                } else if ( getSelectedIds().size() == 1 ) {//单个圈发布
                    params.add( new BasicStringPair( "qid", getSelectedIds().get( 0 ).toString() ) );
                } else {
                    final String tid2 = joinSelectedIds();
                    if ( ValueUtil.isNotEmpty( tid2 ) ) {
                        params.add( new BasicStringPair( "target_list", tid2 ) );
                    }
                }
                needAppendRuid = true;
            } else {
                final String tid2 = joinSelectedIds();
                if ( ValueUtil.isNotEmpty( tid2 ) ) {
                    params.add( new BasicStringPair( "target_list", tid2 ) );
                    needAppendRuid = true;
                }

            }
            // The full receivers JSON is sent only when num is 1.
            if ( num == 1 && ValueUtil.isNonEmptyJsonArray( receivers ) ) {
                params.add( new BasicStringPair( "receiver", receivers.toString() ) );
            }
        } else {
            addTargetParams( params, num, receivers );
        }

        // guardian_visible goes out as "1" or "0" only for homework or notices to a type-2 qun.
        if ( viewHelper.isHomework() || viewHelper.isNotify() ) {
            if ( viewHelper.getQunType() == 2 ) {
                params.add( new BasicStringPair( "guardian_visible", isGuardianVisible() ? "1" : "0" ) );
            }
        }

        // target_type is 1 by default, 2 for a portal post with partial members, and 3 whenever
        // the qun type is 2; the type-2 check runs last, so it wins. receiver_type is "all" from
        // the portal; elsewhere it is "part" only when the current type's name is "part".
        if ( viewHelper.isNotify() ) {
            int v = 1;
            if (isPartialMembers() && isPub ) {
                v = 2;
            }
            if ( viewHelper.getQunType() == 2 ) {
                v = 3;
            }
            params.add( new BasicStringPair( "target_type", String.valueOf( v ) ) );
            if(isPub){
                params.add( new BasicStringPair( "receiver_type", "all" ) );
            }else if(TextUtils.equals( "part", ClassQunReceiverType.getReceiverTypeName( receiverType ) )){
                params.add( new BasicStringPair( "receiver_type", "part" ) );
            }else{
                params.add( new BasicStringPair( "receiver_type", "all" ) );
            }
        }


        return needAppendRuid;
    }

    /**
     * With no target qun, this throws IllegalAccessException, which appendTargetParams passes on.
     */
    private void addTargetParams( final ArrayList<BasicStringPair> params, final int num,
                                  final JSONArray receivers ) throws IllegalAccessException {
        // Targets the known qun through target_list when its queried type is 0, when it is the
        // home qun, or for a draft; otherwise through qid.
        if ( isQunTarget() || targetQid > 0 ) {
            if ( WeiboEditViewHelper.queryQunType( context, targetQid ) == 0
                    || targetQid == AppUtils.getHomeId()
                    || viewHelper.isDraft()) {
                params.add( new BasicStringPair( "target_list", "" + targetQid ) );
            } else {
                params.add( new BasicStringPair( "qid", "" + targetQid ) );
            }

            if (viewHelper.isHomework() && (viewHelper.isHomework() || viewHelper.isNotify())) {
                params.add(new BasicStringPair("receiver_type", ClassQunReceiverType.getReceiverTypeName( getReceiverType() )));
            }

            // When num is 0, the first entry's uid_list text "[11,22]" is sent as receiver
            // "11,22". "[]" leaves nothing, so no receiver is added.
            if ( ValueUtil.isNonEmptyJsonArray( receivers ) ) {
                if ( num == 0 ) {
                    final String uidList = SafeJson.getString( receivers.optJSONObject( 0 ), "uid_list" );
                    if ( ValueUtil.isNotEmpty( uidList ) ) {
                        // 去掉 uid_list 两端的方括号
                        final String uids = uidList.substring( 1, uidList.length() - 1 );
                        if ( ValueUtil.isNotEmpty( uids ) ) {
                            params.add( new BasicStringPair( "receiver", uids ) );
                        }
                    }
                }
            }
        } else {
            throw new IllegalAccessException( ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_1 ) );
        }

    }

    /**
     * Writes the draft's targets under the key from buildPrefsKey. Portal drafts save none of
     * them, so apply() commits an empty edit. For a single receiver entry, the current type is
     * stamped into that entry and saved as "receiver_type" for restore. target_list is the list's
     * toString, such as "[12, 34]", which restore passes to WeiboEditUtils.parseLongList.
     */
    public void saveToPrefs( final String kWeiboEdit ) {
        final String key = buildPrefsKey( kWeiboEdit );
        final boolean isPortal = viewHelper.isFromPortal();
        final SharedPreferences sp2 = context.getSharedPreferences( key, 0 );
        final SharedPreferences.Editor pEditor = sp2.edit();

        if ( ! isPortal ) {
            try {
                if ( getReceivers() != null ) {
                    if ( getReceivers().length() == 1 && ! viewHelper.isFromPortal() ) {
                        final int type = getReceiverType();
                        getReceivers().getJSONObject( 0 ).put( "receiver_type",
                                type );
                        pEditor.putInt( "receiver_type", type );
                    }
                }
            } catch ( NullPointerException e ) {
                e.printStackTrace();
            } catch ( JSONException e ) {
                e.printStackTrace();
            }

            pEditor.putString( "receiver_json", getReceivers() != null ? getReceivers().toString() : "" );
            pEditor.putString( "target_list", getSelectedIds().toString() );
            if ( viewHelper.isHomework() ) {
                pEditor.putBoolean( "guardian_visible", isGuardianVisible() );
                if ( totalCount > 0 ) {
                    pEditor.putInt( "count_all", totalCount );
                } else {
                    // Removing a non-positive total keeps an earlier saved count_all from being
                    // restored.
                    pEditor.remove( "count_all" );
                }
            }

        }

        pEditor.apply();
    }

    /**
     * The string resources supply a label prefix, and the code closes it with ")". Type 1 shows
     * memberCount. Type 3 shows assistants, and type 4 shows assistants plus students. Type 5
     * shows students, or the picked user count for a non-class target where that count differs.
     * Type 0 shows receiverCount for a class or partial members, and "" otherwise. Any other type
     * shows the qun name with memberCount.
     */
    public String getTargetDesc() {
        final String qun_name = viewHelper.getQunName();
        final int userCount = UserSelector.getInstance().getSelectedUserCount();

        switch ( receiverType ) {
            case 1:
                if ( isPartialMembers() || viewHelper.isQunOnlyOne() ) {
                    return qun_name + "(" + memberCount + ")";
                }
                return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_3 ) + memberCount
                        + ")";
            case 2:
                return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_4 );
            case 3:
                return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_2 ) + assistantCount
                        + ")";
            case 0:
                if ( isPartialQun() ) {
                    return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_7 ) + receiverCount + ")";
                }
                if ( isPartialMembers() ) {
                    return ValueUtil.getStringById( R.string.partial_members ) + "(" + receiverCount + ")";
                }
                return "";
            case 5:
                if ( viewHelper.isQunOnlyOne() && viewHelper.isFromPortal() ) {
                    return qun_name + "(" + studentCount + ")";
                }
                if ( userCount > 0 && receiverCount != studentCount && !isPartialQun() ) {
                    return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_7 ) + userCount + ")";
                } else {
                    return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_5 ) + studentCount
                            + ")";
                }
            case 4:
                return ValueUtil.getStringById( R.string.XNW_WeiboEditTargetsHelper_6 )
                        + (assistantCount + studentCount)
                        + ")";
            default:
                return qun_name + "(" + memberCount + ")";
        }
    }

    private JSONArray getReceivers() {
        return receivers;
    }

    /** The total receiver count handed back by a selector ("count_all"). */
    public int getAllCount() {
        return totalCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public ArrayList getSelectedIds() {
        return selectedIds;
    }

    public boolean isGuardianVisible() {
        return guardianVisible;
    }

    public void setTotalCount( final int totalCount ) {
        this.totalCount = totalCount;
    }

    public void setReceiverCount( final int receiverCount ) {
        this.receiverCount = receiverCount;
    }

    public void setGuardianVisible( final boolean guardianVisible ) {
        this.guardianVisible = guardianVisible;
    }

    /**
     * Once true, the flag cannot be cleared by later calls.
     */
    public void setGuardianFixedOnce( final boolean guardianFixed ) {
        if ( ! guardianSet ) {
            guardianSet = guardianFixed;
        }
    }

    public void setReceiverType( final int receiverType ) {
        this.receiverType = receiverType;
    }

    public int getReceiverType() {
        return receiverType;
    }

    /**
     * Appends a tagged part for each positive id, so each compose context gets its own prefs file.
     * Portal posts add "_" plus the qun type; others add "&" plus the qid. For example, base "k"
     * with qid 5 and weibo id 9 gives "k&5w9".
     */
    public String buildPrefsKey( final String key ) {
        String ret = key;

        if ( viewHelper.isFromPortal() ) {
            ret += "_" + viewHelper.getQunType();
        } else {
            final long qid = viewHelper.getQunId();
            if ( qid > 0 ) {
                ret += "&" + qid;
            }
        }
        final long wid = viewHelper.getWeiboId();
        if ( wid > 0 ) {
            ret += "w" + wid;
        }
        final long commentId = viewHelper.getCommentId();
        if ( commentId > 0 ) {
            ret += "c" + commentId;
        }
        final long commentCid = viewHelper.getComment_cid();
        if ( commentCid > 0 ) {
            ret += "cc" + commentCid;
        }
        final long activityWid = viewHelper.getActivityWid();
        if ( activityWid > 0 ) {
            ret += "a" + activityWid;
        }
        final long ruid = viewHelper.getToUserId();
        if ( ruid > 0 ) {
            ret += "r" + ruid;
        }
        final long localId = viewHelper.getLocalId();
        if ( localId > 0 ) {
            ret += "l" + localId;
        }
        return ret;
    }
}
