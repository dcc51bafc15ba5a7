/*
 * Groups the signed-in user's group chats (rows of type 1 in the quns table) into teams for
 * display and remembers which teams are collapsed. getList builds school teams from
 * QunBySchoolManager and user teams from QunTeamManager, keeping only teams with at least one
 * chat, then adds a pinned team when any chat is pinned. Each team's chats come from a
 * ContentResolver query chosen by getQunList(Context, QunTeamInfo), and every row is turned into a
 * QunShowInfo. The singleton holds the mode flags that choose which kinds of team are built.
 * Collapsed flags live in a SharedPreferences file of their own for each gid.
 */
package com.drarotix.qun.activity.main.store;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.controller.QunBySchoolManager;
import com.drarotix.qun.datadefine.QunGroupInfo;
import com.drarotix.qun.datadefine.QunShowInfo;
import com.drarotix.qun.datadefine.QunTeamInfo;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Qun 按家庭学校组划分  的 结合类
 */
public class QunsByFamilyMgr {
    /**
     * Pinned rows come first, because (top>'') is 1 for a non-empty top value and 0 for an empty
     * one; rows within each half are sorted by lasttime, newest first.
     */
    public static final String ORDERBY = " (top>'') DESC,lasttime DESC" ;

    /**
     * The projection used by every list query here; getQunList(Cursor) looks up exactly these five
     * columns by name.
     */
    private static final String[] columns = new String [] {
            "_id"
            , "json"
            , "top_time"
            , "belong"
            , "qunid"
    } ;
    /**
     * User-team and school keys share one preferences file, so each kind gets its own prefix:
     * belong "abc" is stored as "closed.abc" and school id "12" as "schoolClosed.12".
     */
    private static final String  KEY_PRE       ="closed."       ;
    private static final String  KEY_SCHOOL    ="schoolClosed." ;

    /**
     * Created lazily by getInstance, which reads the mode flags once at that point; later changes
     * are picked up only through updateMode.
     */
    private static QunsByFamilyMgr sMgr;
    // bit 1: school mode, bit 2: user mode
    private int mMode=3;

    public static String teamOther() {
        return T.getString(R.string.str_other);
    }

    public static QunsByFamilyMgr getInstance() {
        if (sMgr == null) {
            sMgr = new QunsByFamilyMgr();
            sMgr.updateMode();
        }
        return sMgr;
    }

    /**
     * Call this after the signed-in uid or its settings change; otherwise the instance keeps the
     * flags it read first.
     */
    public void updateMode(){
        // The same per-user flags controller.QunsByFamilyMgr reads: bit 1 school groups, bit 2 family.
        mMode = SettingHelper.getQunSystemFlags(Xnw.getAppContext(), OnlineData.getUid());
    }

    /**
     * With mode 1 only school teams are built, with 2 only user teams, with 3 both, and with 0
     * getList can return at most the pinned team.
     */
    public boolean hasSchoolMode(){
        return (mMode&1)!=0;
    }

    public boolean hasUserMode(){
        return (mMode&2)!=0;
    }

    /**
     * The file name carries the gid, so the collapsed flags of one gid never show up under
     * another.
     */
    private static String keyName(){
        return "qun_type_list."+Xnw.getGid();
    }

    /**
     * When there is no gid (zero or less) every team reads as open, and the setters write nothing.
     */
    public static boolean isClosed(Context context, String key){
        if (Xnw.getGid()<=0){
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(keyName(), Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_PRE+key,false);
    }

    public static void setClosed(Context context, String key, boolean closed) {
        if (Xnw.getGid()<=0){
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences(keyName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_PRE+key, closed);
        editor.apply();
    }

    private static boolean isClosedSchool(Context context, String key){
        if (Xnw.getGid()<=0){
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences(keyName(), Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_SCHOOL+key,false);
    }

    private static void setClosedSchool(Context context, String key, boolean closed) {
        if (Xnw.getGid()<=0){
            return ;
        }
        SharedPreferences sp = context.getSharedPreferences(keyName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(KEY_SCHOOL+key, closed);
        editor.apply();
    }

    /**
     * The pinned team is always open and a hidden team is always closed; any other team uses its
     * belong key when it is a user team and its school id otherwise.
     */
    public static boolean isClosed(Context context, @NonNull QunTeamInfo item){
        if (Xnw.getGid()<=0){
            return false;
        }
        if (item.isTop()){
            return  false;
        }else if (item.isHidden()) {
            return  true;
        }else if (item.isUserTeam()) {
            return  isClosed(context, item.getBelong());
        }else {
            return  isClosedSchool(context, item.getSchoolId());
        }
    }

    /**
     * Pinned and hidden teams have fixed states, so nothing is written for them.
     */
    public static void setClosed(Context context, @NonNull QunTeamInfo item, boolean closed) {
        if (Xnw.getGid()<=0){
            return ;
        }
        if (item.isTop()){
        }else if (item.isHidden()){
        }else if (item.isUserTeam()){
            setClosed(context, item.getBelong(), closed);
        }else {
            setClosedSchool(context, item.getSchoolId(), closed);
        }
    }

    /**
     *  得到 Qun（群聊）分组的 具体 Qun（群聊） 列表
     */
    @NonNull
    private static List<QunShowInfo> getQunList( @NonNull Cursor cursor,boolean school) {
        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        if (cursor.getCount() > 0) {
            int columnIndex_id= cursor.getColumnIndex("_id");
            int columnIndex_json= cursor.getColumnIndex("json");
            int columnIndex_top_time=cursor.getColumnIndex("top_time");
            int columnIndex_belong=cursor.getColumnIndex("belong");
            int columnIndex_qunid=cursor.getColumnIndex("qunid");

            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                QunShowInfo item=new QunShowInfo();

                item.school= school;
                item.id =cursor.getLong(columnIndex_id);
                item.json =cursor.getString(columnIndex_json);
                item.isTop =cursor.getLong(columnIndex_top_time)>0;
                item.belong =cursor.getString(columnIndex_belong);
                item.qunId =cursor.getLong(columnIndex_qunid);

                dataList.add(item);
            }
        }
        return dataList;
    }

    /**
     * Written from its caller (flat Home2Activity's pinned list): the user's groups (type 1) as
     * rows of the quns table with all its columns, pinned first, then newest (ORDERBY).
     */
    public static Cursor getCursor(Context context) {
        ContentResolver cr = context.getContentResolver();
        return cr.query(Uri.parse(QunsContentProvider.URI_QUNS), null,
                "gid=" + Xnw.getGid() + " AND type=1", null, ORDERBY);
    }

    @NonNull
    public static List<QunShowInfo> getTopQunList(Context context) {
        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        final Cursor cursor;
        {
            ContentResolver cr = context.getContentResolver();
            final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);

            String sqlWhere="gid="+Xnw.getGid()+" AND type=1";
            sqlWhere+=" AND top>'' ";

            String order=ORDERBY;
            cursor = cr.query(uri, columns, sqlWhere, null, order);
        }

        if (cursor == null) {
            return dataList;
        }

        try {
            dataList.addAll( QunsByFamilyMgr.getQunList(cursor,true));
        } finally {
            cursor.close();
        }
        return dataList;
    }

    @NonNull
    public static List<QunShowInfo> getQunListWithoutSchool(Context context) {

        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        final Cursor cursor;
        {
            ContentResolver cr = context.getContentResolver();
            final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);

            String sqlWhere="gid="+ Xnw.getGid()+" AND type=1";
            sqlWhere+=" AND  (schoolId='0' )" ;
            sqlWhere+=" AND NOT top>'' ";

            String order=ORDERBY;

            cursor = cr.query(uri, columns, sqlWhere, null, order);
        }

        if (cursor == null) {
            return dataList;
        }

        try {
            dataList.addAll(getQunList( cursor,  true));
        } finally {
            cursor.close();
        }
        return dataList;
    }

    @NonNull
    public static List<QunShowInfo> getQunListWithSchool(Context context, @NonNull String schoolId) {

        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        final Cursor cursor;
        {
            ContentResolver cr = context.getContentResolver();
            final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);

            String sqlWhere="gid="+ Xnw.getGid()+" AND type=1";
            sqlWhere+=" AND schoolId=?" ;
            sqlWhere+=" AND NOT top>'' ";

            String[] selectionValues = new String[]{schoolId};
            String order=ORDERBY;

            cursor = cr.query(uri, columns, sqlWhere, selectionValues, order);
        }

        if (cursor == null) {
            return dataList;
        }

        try {
            dataList.addAll(getQunList(cursor, true));
        } finally {
            cursor.close();
        }
        return dataList;
    }

    @NonNull
    public static List<QunShowInfo> getQunListUserUndefined(Context context) {
        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        final Cursor cursor;
        {
            ContentResolver cr = context.getContentResolver();
            final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);

            String sqlWhere="gid="+ Xnw.getGid()+" AND type=1" ;
            sqlWhere +=" AND  (belong IS NULL OR belong='' )" ;

            String order=ORDERBY;
            cursor = cr.query(uri, columns, sqlWhere, null, order);
        }

        if (cursor == null) {
            return dataList;
        }

        try {
            dataList.addAll( QunsByFamilyMgr.getQunList(cursor,false));
        } finally {
            cursor.close();
        }
        return dataList;
    }

    @NonNull
    public static List<QunShowInfo> getQunListUserDefined(Context context, @NonNull String belong) {
        List<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        final Cursor cursor;
        {
            ContentResolver cr = context.getContentResolver();
            final Uri uri = Uri.parse(QunsContentProvider.URI_QUNS);

            String sqlWhere="gid="+ Xnw.getGid()+" AND type=1";
            sqlWhere += " AND belong=?";

            String[] selectionValues = new String[]{belong};
            String order=ORDERBY;
            cursor = cr.query(uri, columns, sqlWhere, selectionValues, order);
        }

        if (cursor == null) {
            return dataList;
        }

        try {
            dataList.addAll( QunsByFamilyMgr.getQunList(cursor,false));
        } finally {
            cursor.close();
        }
        return dataList;
    }

    @NonNull
    public static List<QunShowInfo> getQunList(@NonNull Context context, @NonNull QunTeamInfo item) {
        ArrayList<QunShowInfo> dataList = new ArrayList<QunShowInfo>();
        if (item.isHidden()){
        }else if (item.isTop()) {
            return getTopQunList(context);
        }else if (item.isWithoutSchool()){
            return getQunListWithoutSchool(context);
        }else if (item.isUserUndefined()) {
            return getQunListUserUndefined(context);
        }else if (item.isUserDefined()){
            return getQunListUserDefined(context, item.getBelong());
        }else {
            return getQunListWithSchool(context, item.getSchoolId());
        }
        return dataList;
    }

    /**
     * *  得到 Qun（群聊）分组
     */
    public static List<QunTeamInfo> getList(Context context) {
        List<QunTeamInfo> dataList = new ArrayList<QunTeamInfo>();
        // 根据学校划分
        ArrayList<QunGroupInfo> myGroups = new ArrayList<QunGroupInfo>();
        // The school manager is fetched even when school mode is off, but it is used only inside
        // the check below.
        QunBySchoolManager mgr= QunBySchoolManager.getInstance();
        if (QunsByFamilyMgr.getInstance().hasSchoolMode()) {
            myGroups.addAll(mgr.getGroupList());

            int len = myGroups != null ? myGroups.size() : 0;
            for (int i = 0; i < len; i++) {
                QunGroupInfo item = myGroups.get(i);
                QunTeamInfo group = new QunTeamInfo(item);
                List<QunShowInfo> qunList = getQunList(context, group);
                if (qunList.isEmpty()) {
                    continue;
                }
                group.setQunList(qunList);
                dataList.add(group);
            }
        }

        // 根据 家庭/班级划分
        if (QunsByFamilyMgr.getInstance().hasUserMode()) {
            QunTeamManager mgrTeams = QunTeamManager.INSTANCE;
            // The same list is reused for the user teams, so it is cleared to drop the school
            // groups added above.
            myGroups.clear();
            myGroups.addAll(mgrTeams.getList());

            int len = myGroups != null ? myGroups.size() : 0;
            for (int i = 0; i < len; i++) {
                QunGroupInfo item = myGroups.get(i);
                QunTeamInfo group = new QunTeamInfo(item);
                List<QunShowInfo> qunList = getQunList(context, group);
                if (qunList.isEmpty()) {
                    continue;
                }
                group.setQunList(qunList);
                dataList.add(group);
            }
        }

        // The top team (pinned quns) is added last, and only when some qun is pinned. It is added
        // with no qun list; its members are loaded later through getQunList(Context, QunTeamInfo).
        QunTeamInfo topGroup = new QunTeamInfo();
        topGroup.setTop(true);
        // The pinned chats are queried here only to test whether any exist; the list itself is
        // discarded.
        if (!getQunList(context, topGroup).isEmpty()) {
            dataList.add(topGroup);
        }

        return dataList;
    }
}
