/*
 * Centralizes Android runtime-permission checks for camera, microphone, storage, media, contacts,
 * location, phone calls, notifications and installing from unknown sources. Each check either
 * reports a grant, starts a system request, or shows a dialog that leads to settings. Every
 * request goes through requestPermissions, which first records each permission as asked in the
 * private "sp_permission" preferences. hasPermission combines that record with the absence of a
 * rationale and a missing grant, and the check methods branch on its answer: a system request with
 * a RequestPermissionDescriptionMgr description view keyed by request code, or a settings dialog.
 * Dialogs tag their window when the positive button is pressed, so onDialogDismissed can tell a
 * handled dismissal from a plain one.
 */
package com.drarotix.qun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.qun.InteractErrorInfo;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.OsNotifyMgr;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

public final class RequestPermission {
    /**
     * Legacy storage pair, requested together under request code 1 by checkStorageFlags and
     * getStorageStatus.
     */
    private static final String[] storagePermissions = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };
    /**
     * Set to true by setPermissionChecked once fine location is found granted; nothing here resets
     * it, so it stays true for the life of the process.
     */
    private static boolean permissionChecked;

    /**
     * Every storage and media check returns granted at once when this is true; the argument false
     * is passed to DevMountUtils.isDevMount as it stands.
     */
    private static boolean isDevMountEnabled() {
        return DevMountUtils.isDevMount(false);
    }

    /**
     * Android 11 (API 30) and later; storage is then judged by all-files access rather than by
     * WRITE_EXTERNAL_STORAGE.
     */
    private static boolean isAndroid11OrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;
    }

    /**
     * Reads the flag that markPermissionRequested writes, so a key never written reads as false.
     * Keys are permission names, or other strings such as the per-user notification key.
     */
    private static boolean isPermissionRequested(Context context, final String perm) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_permission", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(perm, false);
    }

    public static boolean hasMicPermission(Activity context) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasCameraPermission(Activity context) {
        return PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    }

    /**
     * Both must be granted; this only reads the state and never requests.
     */
    public static boolean hasCameraAndMic(Activity context) {
        return hasCameraPermission(context) && hasMicPermission(context);
    }

    /**
     * Finishes the activity and posts an InteractErrorInfo on the event bus naming what is
     * missing. With the mic granted the message names the camera, with only the camera granted it
     * names the mic, otherwise both. The isFinishing guard keeps a second call from posting a
     * duplicate error.
     */
    public static void finishWithPermissionError(Activity context) {
        if (!context.isFinishing()) {
            context.finish();
            String permission;
            if (hasMicPermission(context)) {
                permission = context.getString(R.string.camera_permission);
            } else if (hasCameraPermission(context)) {
                permission = context.getString(R.string.mic_permission);
            } else {
                permission = context.getString(R.string.mic_camera_permission);
            }
            String errorMsg = String.format(context.getString(R.string.format_speaker_permission), permission);
            EventBusUtils.post(new InteractErrorInfo(errorMsg));
        }
    }

    /**
     * Used where a permission has been refused for good: if either camera or mic is missing, the
     * activity ends.
     */
    public static void ensureCameraAndMic(Activity context) {
        if (!hasCameraAndMic(context)) {
            finishWithPermissionError(context);
        }
    }

    /**
     * Below Android 8 (API 26) there is no per-app install permission, so the result stays true.
     * From 8 on, a false result also opens the unknown-source dialog.
     */
    public static boolean canInstallPackages(Activity activity) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            result = activity.getPackageManager().canRequestPackageInstalls();
            if (!result) {
                showUnknownSourceDialog(activity);
            }
        }
        return result;
    }

    public static boolean checkCameraState(Activity activity) {
        // Only the grant flag is returned; the dialog-shown flag at index 1 is dropped.
        return checkCameraStates(activity)[0];
    }

    /**
     * Support New Permission
     *
     * @param activity
     * @return 0:{PERMISSION_GRANTED}
     */
    public static boolean[] checkCameraStates(Activity activity) {
        // Index 0 is true when the camera is granted or there is no activity; index 1 is true when
        // the refusal dialog was shown. Example: camera refused with "don't ask again" gives
        // {false, true}, while a never-asked camera gives {false, false} and a system request with
        // code 2.
        boolean[] ret = new boolean[2];
        if (null == activity) {
            ret[0] = true;
        } else {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA)) {
                ret[0] = true;
            } else {
                if (!hasPermission(activity, Manifest.permission.CAMERA)) {
                    requestPermissions(activity,
                            new String[]{Manifest.permission.CAMERA}, 2);
                    // The outcome is reported to Bugly as a caught exception; nothing is thrown
                    // here.
                    CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA request 02"));
                } else {
                    showCameraDialog(activity);
                    CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA reject 02"));
                    ret[1] = true;
                }
            }
        }
        return ret;
    }

    /**
     * Never requests directly: a prompt dialog is shown and its OK button calls
     * requestContactPermission. OK tags the dialog first, so the dismiss listener (fromListener
     * false) leaves in place any description view that the request has just shown; any other
     * dismissal removes it.
     */
    public static boolean checkContactPermission(final Activity activity) {
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity
                , Manifest.permission.READ_CONTACTS)) {
            new MyAlertDialog.Builder(activity)
                    .setTitle(R.string.message_prompt)
                    .setMessage(R.string.request_contact_permission)
                    .setPositiveButton(R.string.str_ok, (dialog, id) -> {
                        markDialogHandled(dialog);
                        requestContactPermission(activity);
                    }).setOnDismissListener((d) ->
                            onDialogDismissed(activity, d, false)
                    )
                    .create().show();
            // Description code 5 matches the request code that requestContactPermission later
            // uses.
            RequestPermissionDescriptionMgr.Companion.showDescView(activity, 5);
            return false;
        }
        return true;
    }

    /** The permission the TV search of casting needs (the phone state); requests it when missing. */
    public static boolean checkCastPermission(Activity activity) {
        return checkPhoneStatePermission(activity);
    }

    /**
     * A null activity counts as granted. There is no refusal dialog here: a missing grant always
     * goes to requestPermissions with code 6, the same code as the call-phone request.
     */
    public static boolean checkPhoneStatePermission(Activity activity) {
        if (null == activity) {
            return true;
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity
                , Manifest.permission.READ_PHONE_STATE)) {
            return true;
        } else {
            requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 6);
            return false;
        }
    }

    /**
     * check Record Audio Permission and request permissions when not allowed
     *
     * @param activity
     * @return true<P>Permission Confirmed</P><p>false is not allowed</p>
     */
    public static boolean checkMicPermission(Activity activity, Boolean checkCamera) {
        // Three outcomes. Granted returns true. Not refused for good requests RECORD_AUDIO with
        // MODIFY_AUDIO_SETTINGS under code 3. Refused for good either ends the activity through
        // ensureCameraAndMic, when checkCamera is true, or shows the mic settings dialog.
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)) {
            return true;
        } else if (!hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3);
            return false;
        } else {
            if (checkCamera) {
                ensureCameraAndMic(activity);
            } else {
                showMicDialog(activity);
            }
            return false;
        }
    }

    /**
     * Camera missing and not refused for good, with the mic also missing, asks for camera, mic and
     * audio settings in one code-3 request; with the mic granted it falls to checkCameraState
     * (code 2). A camera refused for good is reported and, when showPermissionDialog is set, ends
     * the activity. A granted camera with a missing mic defers to checkMicPermission, passing the
     * flag as its checkCamera.
     */
    public static void checkCameraAndMic(Activity context, boolean showPermissionDialog) {
        int cp = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int ap = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        if (PackageManager.PERMISSION_GRANTED != cp) {
            if (!hasPermission(context, Manifest.permission.CAMERA)) {
                if (PackageManager.PERMISSION_GRANTED != ap) {
                    requestPermissions(context,
                            new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.RECORD_AUDIO,
                                    Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3);
                } else {
                    checkCameraState(context);
                }
            } else {
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA reject"));
                if (showPermissionDialog) {
                    ensureCameraAndMic(context);
                }
            }
        } else {
            if (PackageManager.PERMISSION_GRANTED != ap) {
                checkMicPermission(context, showPermissionDialog);
            }
        }
    }

    /**
     * Below Android 13 (API 33) album access means storage access. From 13 on, READ_MEDIA_IMAGES
     * and READ_MEDIA_VIDEO must both be granted. If neither is refused for good, both are
     * requested under code 7; otherwise the album settings dialog shows. Example: images refused
     * for good and video never asked leads to the dialog, not to a request.
     */
    public static boolean checkAlbumPermission(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return checkStoragePermission(activity);
        }
        if (hasMediaAccess(activity)) {
            return true;
        } else if (!hasPermission(activity, Manifest.permission.READ_MEDIA_IMAGES)
                && !hasPermission(activity, Manifest.permission.READ_MEDIA_VIDEO)) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(activity,
                        new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 7);
                return false;
            } else {
                return checkStoragePermission(activity);
            }
        } else {
            showPermissionDialog(activity, R.string.quest_album_detail);
            return false;
        }
    }

    /**
     * Compares with !=, so the result is true when fine location is not granted. It checks against
     * the application instance from Xnw.getInstance(), not an activity.
     */
    public static boolean hasLocationPermission() {
        return PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(Xnw.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * A null activity yields true with no request. On a grant it sets the permissionChecked flag;
     * otherwise fine and coarse location are requested together under code 4 and false is
     * returned, with no refusal dialog.
     */
    public static boolean checkLocationPermission(Activity activity) {
        boolean ret = true;
        if (null == activity) {
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            setPermissionChecked();
        } else {
            ret = false;
            requestPermissions(activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION
                            , Manifest.permission.ACCESS_COARSE_LOCATION}, 4);
        }
        return ret;
    }

    /**
     * Uses the application instance, so it needs no activity and never requests.
     */
    public static boolean hasPhoneStatePermission() {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(Xnw.getInstance(), Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Returns 1 when granted and -1 after showing the call settings dialog when refused for good.
     * It returns 0 when not refused for good, requesting CALL_PHONE, PROCESS_OUTGOING_CALLS and
     * READ_PHONE_STATE under code 6 only if request is true.
     */
    public static int checkCallPhonePermission(Activity activity, boolean request) {
        if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)) {
            return 1;
        } else if (!hasPermission(activity, Manifest.permission.CALL_PHONE)) {
            if (request) {
                requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE,
                        Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.READ_PHONE_STATE}, 6);
            }
            return 0;
        } else {
            showPermissionDialog(activity, R.string.quest_call_detail);
            return -1;
        }
    }

    /**
     * Asks once per user for the system notification permission.
     */
    public static void checkOsNotifyPermission(Context context) {
        // The key includes the user id, so each login is asked once. The key is marked and the
        // call repeated with true only when the key is unset and the first
        // OsNotifyMgr.checkPermission call (with false) returns false. The mark comes first, so
        // later calls skip this whatever the second call does.
        String key = "OsNotify_" + Xnw.getUid();
        if (!isPermissionRequested(context, key) && !OsNotifyMgr.checkPermission(context, false)) {
            markPermissionRequested(context, key);
            OsNotifyMgr.checkPermission(context, true);
        }
    }

    public static boolean checkStoragePermission(Activity activity) {
        return checkStorageFlags(activity)[0];
    }

    /**
     * Returns {granted, refusalDialogShown}. Dev-mount or a null activity means granted. On
     * Android 11+ the result is granted only with all-files access, and otherwise the settings
     * screen opens. Below 11, a granted WRITE_EXTERNAL_STORAGE means granted. If either storage
     * permission is not refused for good, a code-1 request starts; only when both are refused for
     * good does the storage dialog show and index 1 get set.
     */
    private static boolean[] checkStorageFlags(Activity activity) {
        boolean[] ret = new boolean[2];
        if (isDevMountEnabled()) {
            ret[0] = true;
            return ret;
        }
        if (null == activity) {
            ret[0] = true;
        } else if (isAndroid11OrLater()) {
            if (requestManageAllFiles(activity)) {
                ret[0] = true;
            }
        } else if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ret[0] = true;
        } else if (!hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                !hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            requestPermissions(activity, storagePermissions, 1);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE allow"));
        } else {
            showStoragePrompt(activity);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE reject"));
            ret[1] = true;
        }
        return ret;
    }

    /**
     * Whenever all-files access is missing, this opens its settings screen and returns false, so
     * every call that finds no access launches the screen again. A grant made there is only seen
     * on a later call.
     */
    private static boolean requestManageAllFiles(Activity activity) {
        // Reached only after an isAndroid11OrLater check, which this Environment call needs.
        if (!Environment.isExternalStorageManager()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            activity.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when storage is still missing; dev-mount or a null activity counts as not needed.
     * Through checkStorageFlags, a call can start a request, a settings screen or a dialog.
     */
    public static boolean needsStoragePermission(Activity activity) {
        if (isDevMountEnabled()) {
            return false;
        }
        if (null == activity) {
            return false;
        } else {
            return !checkStorageFlags(activity)[0];
        }
    }

    /**
     * Check whether stored files can be accessed
     *
     * @param context Context
     * @return
     */
    public static boolean hasFileAccess(Context context) {
        // Only reads state and never requests or opens settings. Android 10 (API 29) and later go
        // by media read access; older versions go by WRITE_EXTERNAL_STORAGE through
        // checkStorageLegacy.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return hasMediaAccess(context);
        } else {
            return checkStorageLegacy(context);
        }
    }

    private static boolean hasMediaAccess(Context context) {
        if (isDevMountEnabled()) {
            return true;
        }
        // From Android 13, media image and video read must both be granted; before that,
        // READ_EXTERNAL_STORAGE alone decides.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_MEDIA_VIDEO)) {
                return true;
            }
        } else {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads state only, unlike getStorageStatus, which can open the all-files access screen.
     */
    private static boolean checkStorageLegacy(Context context) {
        if (isDevMountEnabled()) {
            return true;
        }
        if (isAndroid11OrLater()) {
            return Environment.isExternalStorageManager();
        } else {
            return PackageManager.PERMISSION_GRANTED
                    == ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Show Permission Dailog which open Permission Management
     *
     * @param activity
     */
    private static void showPermissionDialog(Activity activity, @StringRes final int FormatMessage) {
        // Neither back nor an outside touch cancels this dialog, so only its buttons close it.
        // Positive opens the app-management settings list and finishes the activity; continue just
        // dismisses. Either way the listener calls onDialogDismissed with fromListener true, which
        // removes the description view.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.quest_write_storage);
        builder.setMessage(FormatMessage);
        builder
                .setPositiveButton(R.string.do_write_storage, (dialog, id) -> {
                    markDialogHandled(dialog);
                    dialog.dismiss();
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    activity.startActivity(intent);
                    activity.finish();
                });
        builder.setNeutralButton(R.string.str_continue, (dialog, id) -> dialog.dismiss());
        builder.setOnDismissListener((d) ->
                onDialogDismissed(activity, d, true));
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        builder.create().show();
        // The description view follows the message: mic 3, camera 2, call 6, and anything else,
        // such as the album text, 1. It is added after the dialog is shown.
        switch (FormatMessage) {
            case R.string.quest_mic_detail:
                RequestPermissionDescriptionMgr.Companion.showDescView(activity, 3);
                break;
            case R.string.quest_camera_detail:
                RequestPermissionDescriptionMgr.Companion.showDescView(activity, 2);
                break;
            case R.string.quest_call_detail:
                RequestPermissionDescriptionMgr.Companion.showDescView(activity, 6);
                break;
            default:
                RequestPermissionDescriptionMgr.Companion.showDescView(activity, 1);
        }
    }

    public static void showCameraDialog(Activity activity) {
        showPermissionDialog(activity, R.string.quest_camera_detail);
    }

    public static void showMicDialog(Activity activity) {
        showPermissionDialog(activity, R.string.quest_mic_detail);
    }

    /**
     * True means refused for good. On Android 6 (API 23) and later, the permission was asked
     * before (per the stored flag), the system offers no rationale, and it is still not granted.
     * Example: a first check gives false because no flag is stored; after a "don't ask again"
     * refusal all three conditions hold and it gives true. Below Android 6 it is always false.
     */
    public static boolean hasPermission(final Activity activity
            , final String permission) {
        boolean ret = false;
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                && isPermissionRequested(activity, permission)
                && !activity.shouldShowRequestPermissionRationale
                (permission)
                && (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity, permission))) {
            ret = true;
        }
        return ret;
    }

    /**
     * Removes any description view first. A permission refused for good opens this app's details
     * settings for result code 5; otherwise the three contact-related permissions are requested
     * under code 5.
     */
    public static void requestContactPermission(final Activity activity) {
        if (null != activity) {
            RequestPermissionDescriptionMgr.Companion.removeDescView(activity);
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(activity
                    , Manifest.permission.READ_CONTACTS)) {
                if (hasPermission(activity, Manifest.permission.READ_CONTACTS)) {
                    Intent intent = new Intent(
                            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, 5);
                } else {
                    requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS,
                            // request  2 permissions  READ_CONTACTS and WRITE_CONTACTS
                            Manifest.permission.WRITE_CONTACTS,
                            // request  3 permissions  READ_CONTACTS WRITE_CONTACTS and GET_ACCOUNTS
                            Manifest.permission.GET_ACCOUNTS}, 5);
                }
            }
        }
    }

    /**
     * The request code selects the description view and comes back with the system's answer in the
     * activity's onRequestPermissionsResult.
     */
    private static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        // Marking comes first, so the hasPermission calls below see the flag set even on a
        // first-ever request.
        for (int i = 0; i < permissions.length; i++) {
            markPermissionRequested(activity, permissions[i]);
        }
        // True here covers two cases hasPermission cannot tell apart: a first-ever request (flag
        // just set, no rationale yet) and a refusal for good. Only a request the system would
        // explain, where the rationale is true, reads false.
        boolean isPermissionReject = true;
        // Request codes match the codes given to RequestPermissionDescriptionMgr.showDescView.
        // For each known code, only one representative permission decides the branch.
        switch (requestCode) {
            case 1:// READ_EXTERNAL_STORAGE WRITE_EXTERNAL_STORAGE
                isPermissionReject = hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case 2: // CAMERA
                isPermissionReject = hasPermission(activity, Manifest.permission.CAMERA);
                break;
            case 3: // CAMERA AUDIO_RECORD MODIFY_AUDIO_SETTINGS
                isPermissionReject = hasPermission(activity, Manifest.permission.RECORD_AUDIO);
                break;
            case 4: //LOCATION 定位 ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION
                isPermissionReject = hasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                break;
            case 5: // CONTACT READ_CONTACTS, WRITE_CONTACTS, GET_ACCOUNTS
                isPermissionReject = hasPermission(activity, Manifest.permission.READ_CONTACTS);
                break;
            case 6://读取手机:拨打电话 CALL_PHONE PROCESS_OUTGOING_CALLS READ_PHONE_STATE
                isPermissionReject = hasPermission(activity, Manifest.permission.CALL_PHONE);
                break;
            default:
                // For other codes, such as 7, the first permission that reads as refused decides.
                // If none does, the result ends false; an empty array leaves it true.
                isPermissionReject = true;
                for (int i = 0; i < permissions.length; i++) {
                    isPermissionReject = hasPermission(activity, permissions[i]);
                    if (isPermissionReject) {
                        break;
                    }
                }
                break;
        }
        // Example: a camera refused once, without "don't ask again", has a rationale, so the
        // description is shown at once, before the system prompt.
        if (!isPermissionReject) {
            RequestPermissionDescriptionMgr.Companion.showDescView(activity, requestCode);
        }
        // The system request is made in every case, even after a refusal for good, when the system
        // simply answers with a denial.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        if (isPermissionReject) {
            // The ambiguous case is settled by whether the system prompt took over. If the
            // BaseActivity is paused 100 ms later, a prompt is showing and the description view is
            // added; a refusal for good returns without pausing and adds nothing. Activities not
            // extending BaseActivity get no description on this path.
            activity.getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity instanceof BaseActivity) {
                        if (((BaseActivity) activity).isPaused()) {
                            RequestPermissionDescriptionMgr.Companion.showDescView(activity, requestCode);
                        }
                    }
                }
            }, 100);
        }
    }

    /**
     * Sets a true Boolean tag on the dialog's decor view under id_permission_request0_desc, which
     * onDialogDismissed reads when fromListener is false. A non-Dialog, or a dialog without a
     * window, is left untagged.
     */
    public static void markDialogHandled(DialogInterface dialog) {
        if (dialog instanceof Dialog) {
            Window window = ((Dialog) dialog).getWindow();
            if (null != window) {
                final View decorView = window.getDecorView();
                decorView.setTag(R.id.id_permission_request0_desc, true);
            }
        }
    }

    /**
     * With fromListener true, the description view is removed whenever there is an activity. With
     * false, it is removed only if the window is untagged, so a dialog closed through its handled
     * button keeps the view that the following request may have shown. A non-Dialog or a missing
     * window does nothing.
     */
    public static void onDialogDismissed(Activity activity, DialogInterface dialog, boolean fromListener) {
        boolean isHandled = false;
        if (fromListener) {
            if (null != activity) {
                RequestPermissionDescriptionMgr.Companion.removeDescView(activity);
            }
        } else if (dialog instanceof Dialog) {
            Window window = ((Dialog) dialog).getWindow();
            if (null != window) {
                final View decorView = window.getDecorView();
                Object tmp = decorView.getTag(R.id.id_permission_request0_desc);
                if (tmp instanceof Boolean) {
                    isHandled = (boolean) tmp;
                }
                if (!isHandled && null != activity) {
                    RequestPermissionDescriptionMgr.Companion.removeDescView(activity);
                }
            }
        }
    }

    /**
     * On Android 11+ the text and the positive action lead to the all-files access screen; older
     * versions lead to this app's details settings. In both cases the activity finishes after the
     * settings screen is launched. Description code 1 matches the storage request code.
     */
    private static void buildStorageDialog(final Activity activity) {
        int msgId;
        if (isAndroid11OrLater()) {
            msgId = R.string.quest_when_first;
        } else {
            msgId = R.string.quest_write_storage_detail;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.quest_write_storage);
        builder.setMessage(msgId);
        builder
                .setPositiveButton(R.string.do_write_storage, (dialog, id) -> {
                    markDialogHandled(dialog);
                    dialog.dismiss();
                    if (isAndroid11OrLater()) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                    activity.finish();
                });

        builder.setNeutralButton(R.string.str_continue, (dialog, id) -> dialog.dismiss());
        builder.setOnDismissListener((d) ->
                onDialogDismissed(activity, d, true));
        builder.setCancelable(false).setCanceledOnTouchOutside(false);
        builder.create().show();
        RequestPermissionDescriptionMgr.Companion.showDescView(activity, 1);
    }

    /**
     * apply writes to disk later, but the in-memory preferences hold the value at once, so the
     * hasPermission check right after it in requestPermissions reads true.
     */
    static private void markPermissionRequested(Context context, final String permission) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sp_permission", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(permission, true);
        editor.apply();
    }

    /**
     * Shows the dialog that leads to the storage permission settings
     *
     * @param activity Activity
     */
    public static void showStoragePrompt(Activity activity) {
        buildStorageDialog(activity);
    }

    public static boolean hasWriteStorage(Activity activity) {
        // True only for status 1. A false result may already have opened the all-files settings
        // screen, started a request, or shown the storage dialog.
        return getStorageStatus(activity) == 1;
    }

    private static void openUnknownSourcesSettings(Activity activity) {
        // The result code 20017 lets the calling activity notice the return from the
        // unknown-sources settings screen.
        String packageURI = "package:" + activity.getPackageName();
        Uri uri = Uri.parse(packageURI);
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri);
        activity.startActivityForResult(intent, 20017);
    }

    private static void showUnknownSourceDialog(Activity activity) {
        // Unlike the other dialogs, this one keeps the default cancel behaviour, sets no dismiss
        // listener and shows no description view. The positive button opens this app's
        // unknown-sources settings.
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder
                .setMessage(String.format(activity.getResources().getString(R.string.message_permission_always_failed),
                        activity.getResources().getString(R.string.permission_unknown_source)))
                .setPositiveButton(R.string.do_write_storage, (dialog, id) -> {
                    dialog.dismiss();
                    openUnknownSourcesSettings(activity);
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss())
                .build().show();
    }

    /**
     * Returns 1 when granted, 0 when a system request or the settings screen was started, and -1
     * when the storage dialog was shown. On Android 11+, a missing access opens the settings
     * screen and gives 0.
     */
    private static int getStorageStatus(Activity activity) {
        if (isDevMountEnabled()) {
            return 1;
        }
        // Android 11 and later rely on all-files access granted in settings
        if (isAndroid11OrLater()) {
            if (requestManageAllFiles(activity)) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                return 1;
            }
            // The request flag is read before the request stores it: a permission never asked for
            // has no rationale yet and still gets the system prompt.
            boolean asked = isPermissionRequested(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requestPermissions(activity, storagePermissions, 1);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Example: on the first call no flag is stored beforehand, so asked is false and
                // the result is 0. After a "don't ask again" refusal, asked is true and there is
                // no rationale, giving the dialog and -1. After a plain refusal the rationale is
                // true, giving 0.
                if (!asked || activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE 0 >=API 23"));
                    return 0;
                } else {
                    showStoragePrompt(activity);
                    CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE -1"));
                    return -1;
                }
            } else {
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE 0 < API 23"));
                return 0;
            }
        }
    }

    /**
     * Below Android 13 this follows needsStoragePermission. From 13 on it is the inverse of
     * checkAlbumPermission, so a call can start a media request or open the album dialog.
     * Dev-mount or a null activity reports no lack.
     */
    public static boolean lacksStorageAccess(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return needsStoragePermission(activity);
        } else {
            if (isDevMountEnabled()) {
                return false;
            }
            if (activity != null) {
                return !checkAlbumPermission(activity);
            } else {
                return false;
            }
        }
    }

    public static void setPermissionChecked() {
        // One-way latch: once true, later calls change nothing.
        if (!isPermissionChecked()) {
            permissionChecked = true;
        }
    }

    private static boolean isPermissionChecked() {
        return permissionChecked;
    }

    public static boolean hasStoragePermission(Activity activity) {
        // Same path as checkStoragePermission, so it too may start a request, a dialog or a
        // settings screen.
        return checkStoragePermission(activity);
    }
}
