/*
 * Static helpers for the AI attendance feature: they pack and read intent extras, pick a device
 * series by the signed-in user's role, check device numbers, parse device JSON and launch the
 * feature's screens. startAiAttendFlow is the main entry. When the user administers exactly one
 * group, it starts attendance on that group with the user's device series, or sends the user to
 * bind a device when there is none. Otherwise it hands off to openAiAttend, which lets only
 * teachers through. Teachers are tied to device type 1 and children of the user to type 0.
 */
package com.drarotix.qun.activity.qun.aiattend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.FamilyItem;
import com.drarotix.qun.activity.punch.PunchEditActivity;
import com.drarotix.qun.activity.punch.PunchListActivity;
import com.drarotix.qun.activity.punch.SwipeCardListActivity;
import com.drarotix.qun.activity.qun.aiattend.api.StartAiAttendWorkflow;
import com.drarotix.qun.activity.qun.aiattend.param.AiBundleBuilder;
import com.drarotix.qun.activity.qun.attendance.punch.QunPunchDetailListActivity;
import com.drarotix.qun.activity.qun.join.TeacherSelectActivity;
import com.drarotix.qun.activity.weibo.QunItem;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.pojo.AiDevice;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AiAttendUtils {

    /**
     * Packs a uid and an origin tag; the flows below pass FROM_AI_ATTENDANCE_LIST as the tag.
     */
    public static Bundle buildUidBundle(long uid, String from) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("from", from);
        return bundle;
    }

    /**
     * Teacher status comes from the cached account's teacher relations for the signed-in user, not
     * from a role in any one group.
     */
    public static boolean isTeacher() {
        return CacheMyAccountInfo.hasAnyTeacherRelation(Xnw.getAppContext(), OnlineData.getUserId());
    }

    /**
     * Always false: the account cache has no assistant role.
     */
    public static boolean isAssistant() {
        // No assistant flag is cached for the account (CacheMyAccountInfo keeps the teacher,
        // parent and student group lists only), so nobody counts as an assistant: non-teachers
        // get device type -1.
        return false;
    }

    /**
     * Linear scan that stops at the first type 1 device, the type getDeviceSeries pairs with
     * teachers; an empty list gives false.
     */
    public static boolean hasDeviceOfType1(@NonNull List<AiDevice> list) {
        boolean has = false;
        for (AiDevice device : list) {
            if (device.getType() == 1) {
                has = true;
                break;
            }
        }

        return has;
    }

    /**
     * The uid decides the device type. Another uid is treated as a child of the signed-in user,
     * found in the cached family list, and looks for type 0. The user's own uid looks for type 1
     * as a teacher and -1 otherwise. The first device of that type wins: a teacher holding devices
     * of types 0 and 1 gets the type 1 series. No list, no match or an unknown child gives the
     * empty string.
     */
    @NonNull
    public static String getDeviceSeries(@NonNull Context context, long uid) {
        List<AiDevice> list;
        int type;
        if (uid != OnlineData.getUserId()) {
            list = getListFromFamily(context, uid);
            type = 0;
        } else {
            list = CacheMyAccountInfo.getAiDeviceList(context, uid);
            type = isTeacher() ? 1 : (isAssistant() ? 0 : -1);
        }
        if (T.isValid(list)) {
            for (AiDevice device : list) {
                if (type == device.getType()) {
                    return device.getSeries();
                }
            }
        }
        return "";
    }

    /**
     * Compares the uid's decimal string with each item's id and skips null items. The first
     * match's device list is returned; null means the uid is not among the cached children.
     */
    private static List<AiDevice> getListFromFamily(@NonNull Context context, long uid) {
        List<FamilyItem> families = CacheMyAccountInfo.getChildList(context, OnlineData.getUserId());
        String str = String.valueOf(uid);
        for (Iterator<FamilyItem> iterator = families.iterator(); iterator.hasNext(); ) {
            FamilyItem item = iterator.next();
            if (item != null && str.equals(item.getId()))
                return item.getAiDeviceList();

        }
        return null;
    }

    /**
     * Returns the series of the first type 0 device. A list that fails T.isValid, or one with no
     * type 0 device, gives the empty string, so callers never see null.
     */
    @NonNull
    public static String getDefaultSeries(@Nullable List<AiDevice> list) {
        String text = null;
        if (T.isValid(list)) {
            for (AiDevice device : list) {
                int type = device.getType();
                if (0 == type) {
                    text = device.getSeries();
                    break;
                }
            }
        }

        return text == null ? "" : text;
    }

    /**
     * Yields 0 when the intent has no extras or no qunId long, so 0 stands for no group passed.
     */
    public static long getQunId(@NonNull Intent intent) {
        long qunId = 0;
        if (intent.getExtras() != null) {
            qunId = intent.getLongExtra("qunId", qunId);
        }
        return qunId;
    }

    /**
     * False unless the intent has extras that hold a true binded flag.
     */
    public static boolean isBinded(@NonNull Intent intent) {
        boolean useDefaultFlag = false;
        return intent.getExtras() != null && intent.getBooleanExtra("binded", useDefaultFlag);
    }

    @NonNull
    public static String getQunName(@NonNull Intent intent) {
        String name = "";
        if (intent.getExtras() != null) {
            name = intent.getExtras().getString("name", name);
        }
        return name;
    }

    /**
     * Like getQunName, reads with an empty-string default, which Bundle.getString also returns for
     * a null value, so the result is never null.
     */
    @NonNull
    public static String getSeries(@NonNull Intent intent) {
        String series = "";
        if (intent.getExtras() != null) {
            series = intent.getExtras().getString("series", series);
        }
        return series;
    }

    /**
     * The uid extra is written before the extras are copied, so a uid inside extras replaces
     * chatId.
     */
    public static void startInputDevice(BaseActivity activity, int requestCode,
                                        long chatId, @Nullable Bundle extras) {
        Intent intent = new Intent(activity, InputDeviceActivity.class);
        intent.putExtra("uid", chatId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns without launching when isFastClick reports true. As in startInputDevice, a uid
     * inside extras overrides chatId.
     */
    public static void startMyDevice(@NonNull Activity activity, int requestCode,
                                     long chatId, @NonNull Bundle extras) {
        if (StartActivityUtils.isFastClick()) {
            return;
        }
        Intent intent = new Intent(activity, MyDeviceActivity.class);
        intent.putExtra("uid", chatId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAttending(Context context,
                                      @Nullable Bundle extras, int requestCode) {
        StartActivityUtils.startActivityForResultWithBundle(context, extras, AttendingActivity.class, requestCode);
    }

    public static void startAttendanceRecordList(Activity context,
                                                 int requestCode) {
        startAttendanceRecordList(context, null, requestCode);
    }

    public static void startAttendanceRecordList(Activity context,
                                                 @Nullable Bundle bundle, int requestCode) {
        StartActivityUtils.startActivityForResultWithBundle(context, bundle, AiAttendanceRecordListActivity.class, requestCode);
    }

    /**
     * A teacher with a type 1 device goes straight to AttendingActivity with request code 2. A
     * teacher without one is sent to MyDeviceActivity with request code 0 to bind one first.
     * Anyone else only sees an alert.
     */
    public static void openAiAttend(BaseActivity activity, Bundle bundle) {
        if (isTeacher()) {
            List<AiDevice> list = CacheMyAccountInfo.getAiDeviceList(activity, OnlineData.getUserId());

            if (hasDeviceOfType1(list)) {
                // A null bundle is replaced with an empty one before the launch.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                AiAttendUtils.startAttending(activity, bundle, 2);
            } else {
                Bundle bundle1 = AiAttendUtils.buildUidBundle(OnlineData.getUserId(), AiAttendUtils.FROM_AI_ATTENDANCE_LIST);
                // The device screen is told to finish after binding and is titled with the AI
                // attendance string.
                AiBundleBuilder builder = new AiBundleBuilder(bundle1);
                builder.setFinishAfterBind();
                builder.setName(activity.getString(R.string.ai_attend));
                AiAttendUtils.startMyDevice(activity, 0, OnlineData.getUserId(), builder.create());
            }
        } else {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
            builder.setMessage(R.string.only_teacher_open_device);
            builder.setPositiveButton(R.string.str_ok, null);
            builder.create().showDialog();
        }
    }

    public static final String FROM_AI_ATTENDANCE_LIST ="from_ai_attendance_list";

    /**
     * The role extra is passed as the string "1", not as an int.
     */
    static void startTeacherSelect(@NonNull BaseActivity activity, int requestCode) {
        Intent intent = new Intent(activity, TeacherSelectActivity.class);
        intent.putExtra("role", "1");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The user's own uid, as a teacher, needs a nine-digit number. Any other uid, or the own uid
     * when isAssistant is true, needs ten digits. A non-teacher's own uid always fails. For
     * example "123456789" passes for a teacher's own device but fails for a child's.
     */
    public static boolean isValidDeviceNoForUser(long chatId,
                                                 String deviceNo) {
        if (isSelfTeacher(chatId)) {
            return isNineDigitNo(deviceNo);
        } else if (canManageUser(chatId)) {
            return isTenDigitNo(deviceNo);
        }
        return false;
    }

    /**
     * Besides the length, the whole string must be ASCII-range digits, so spaces or a sign fail;
     * isNineDigitNo applies the same rule with nine.
     */
    public static boolean isTenDigitNo(String deviceNo) {
        return T.isValid(deviceNo)
                && deviceNo.length() == 10
                && deviceNo.matches("^\\d{10}$");
    }

    public static boolean isNineDigitNo(String deviceNo) {
        return T.isValid(deviceNo)
                && deviceNo.length() == 9
                && deviceNo.matches("^\\d{9}$");
    }

    public static boolean isSelfTeacher(long chatId) {
        return chatId == OnlineData.getUserId() && isTeacher();
    }

    /**
     * Any uid other than the signed-in user's counts as manageable; the own uid counts only when
     * isAssistant returns true.
     */
    public static boolean canManageUser(long chatId) {
        return chatId != OnlineData.getUserId() || isAssistant();
    }

    /**
     * The series argument is set through AiBundleBuilder on top of extras before they are copied
     * into the intent; startUnbind does the same for UnbindActivity.
     */
    public static void startCheckDevice(BaseActivity activity, int requestCode,
                                        long chatId, @NonNull String series, @Nullable Bundle extras) {
        Intent intent = new Intent(activity, CheckDeviceActivity.class);
        intent.putExtra("uid", chatId);
        AiBundleBuilder builder = new AiBundleBuilder(extras);
        builder.setSeries(series);
        intent.putExtras(builder.create());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns an intent with no target component that carries the uid plus the builder's binded
     * flag and series.
     */
    @NonNull
    public static Intent buildCheckIntent(long chatId, String series) {
        Intent intent = new Intent();
        AiBundleBuilder builder = new AiBundleBuilder();
        intent.putExtra("uid", chatId);
        builder.setBinded().setSeries(series);
        intent.putExtras(builder.create());
        return intent;
    }

    @NonNull
    public static List<AiDevice> parseAiDevices(JSONArray array) {
        List<AiDevice> list = new ArrayList<>();
        if (T.isValid(array)) {
            JSONObject obj;
            for (int i = 0; i < array.length(); i++) {
                obj = array.optJSONObject(i);
                if (T.isValid(obj)) {
                    AiDevice device = new AiDevice();
                    device.setSeries(SJ.getString(obj, "device_no"));
                    device.setType(SJ.getInt(obj, "device_type"));
                    list.add(device);
                }
            }
        }
        return list;
    }

    @NonNull
    public static List<AiDevice> parseAiDevices(String response) {
        if (T.isValid(response)) {
            try {
                JSONArray array = new JSONArray(response);
                return AiAttendUtils.parseAiDevices(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }

    public static void startUnbind(BaseActivity activity, int requestCode,
                                   long chatId, @NonNull String series, @Nullable Bundle extras) {
        Intent intent = new Intent(activity, UnbindActivity.class);
        intent.putExtra("uid", chatId);
        AiBundleBuilder builder = new AiBundleBuilder(extras);
        builder.setSeries(series);
        intent.putExtras(builder.create());
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFeedback(BaseActivity activity) {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The exit flag defaults to false when absent; setExitRequested writes true under the same
     * key.
     */
    public static boolean isExitRequested(@NonNull Intent intent) {
        return intent.getBooleanExtra("exit", false);
    }

    public static void setExitRequested(@NonNull Intent intent) {
        intent.putExtra("exit", true);
    }

    public static boolean hasAdminPermission(@NonNull QunPermission permission) {
        return permission.isOwner || permission.isAdmin;
    }

    /**
     * An intent with no extras at all counts as finish-after-bind. Otherwise the finishAfterBind
     * flag decides, defaulting to false.
     */
    public static boolean isFinishAfterBind(@NonNull Intent intent) {
        return intent.getExtras() == null
                || intent.getBooleanExtra("finishAfterBind", false);
    }

    /**
     * With exactly one group the user administers, attendance starts on that group through
     * StartAiAttendWorkflow if the user's device series is known. Without a series it opens
     * MyDeviceActivity to bind one. Zero or several such groups fall back to openAiAttend with
     * extras; extras are not used on the single-group path.
     */
    public static void startAiAttendFlow(BaseActivity activity,
                                         OnWorkflowListener listener, @Nullable Bundle extras) {
        List<JSONObject> list = QunsContentProvider.getListAmAdmin(activity);
        if (T.isValid(list) && list.size() == 1) {
            Bundle bundle1 = AiAttendUtils.buildUidBundle(OnlineData.getUserId(), AiAttendUtils.FROM_AI_ATTENDANCE_LIST);
            // The QunItem is built from the single JSON row only to read its qunId, which the
            // workflow receives as a string.
            QunItem item = new QunItem(0, list.get(0));
            String series = AiAttendUtils.getDeviceSeries(activity, OnlineData.getUserId());
            if (T.isValid(series)) {
                StartAiAttendWorkflow starter = new StartAiAttendWorkflow(String.valueOf(item.qunId), series, activity,
                        listener);
                starter.execute();
            } else {
                AiAttendUtils.startMyDevice(activity, 0, OnlineData.getUserId(), bundle1);
            }
        } else {
            AiAttendUtils.openAiAttend(activity, extras);
        }
    }

    /**
     * 签到设置列表
     */
    public static void startPunchList(BaseActivity activity, @Nullable Bundle bundle) {
        StartActivityUtils.startActivity(activity, bundle, PunchListActivity.class);
    }

    /**
     * 签到创建&编辑
     */
    public static void startPunchEdit(BaseActivity activity, @Nullable Bundle bundle, int requestCode) {
        StartActivityUtils.startActivityForResultWithBundle(activity, bundle, PunchEditActivity.class, requestCode);
    }

    /**
     * 签到
     */
    public static void startSwipeCardList (BaseActivity activity, @Nullable Bundle bundle, int requestCode){
        StartActivityUtils.startActivityForResultWithBundle(activity, bundle, SwipeCardListActivity.class, requestCode);
    }

    /**
     * 考勤明细
     */
    public static void startPunchDetailList(BaseActivity activity, @Nullable Bundle bundle, int requestCode) {
        StartActivityUtils.startActivityForResultWithBundle(activity, bundle, QunPunchDetailListActivity.class, requestCode);
    }

}
