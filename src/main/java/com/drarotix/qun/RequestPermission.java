/*
 * Centralizes Android runtime-permission handling for storage, camera, microphone, contacts,
 * phone, location and unknown-source installs. Most request methods first check the grant with
 * ContextCompat. They then either call ActivityCompat.requestPermissions with a fixed request
 * code, or, when isPermissionPermanentlyDenied says the system will no longer prompt, show a
 * dialog that points to system settings. Results arrive later in the activity's
 * onRequestPermissionsResult, so a false or 0 return usually means a prompt is pending rather than
 * a final refusal. Several denial paths report a caught exception to the crash reporter. The only
 * shared state is the sdkInitialized flag and the permission_state preferences file that remembers
 * seen rationales.
 */
package com.drarotix.qun;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.SDKInitializer;
import com.netease.lava.nertc.base.device.HarmonyUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.drarotix.qun.utils.DevMountUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.common.MyAlertDialog;

import org.jetbrains.annotations.NotNull;

public final class RequestPermission {
    /**
     * Set by initMap and never reset, so the map SDK is initialized at most once per process
     * through that method.
     */
    private static boolean sdkInitialized;
    /**
     * Requested together under request code 1 on the legacy storage paths, though only
     * WRITE_EXTERNAL_STORAGE decides whether storage counts as granted.
     */
    private static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Finishes the activity first and then picks a reason. Storage is checked before mic, and
     * camera is the default. Example: storage granted, mic and camera denied gives
     * mic_camera_permission; storage and mic granted falls through to camera_permission. The
     * reason is wrapped in format_speaker_permission and posted on the event bus as
     * InteractErrorInfo, so a subscriber shows it, not this activity. Once finish() has run,
     * isFinishing is true, so a second call posts nothing.
     */
    public static void showPermissionError(@NotNull Activity activity) {
        if (!activity.isFinishing()) {
            activity.finish();
            String reason = activity.getString(R.string.camera_permission);
            if (!hasStoragePermission(activity)) {
                reason = activity.getString(R.string.store_permission);
            } else if (!hasMicPermission(activity)) {
                reason = hasCameraPermission(activity) ?
                        activity.getString(R.string.mic_permission) : activity.getString(R.string.mic_camera_permission);
            }
            reason = String.format(activity.getString(R.string.format_speaker_permission), reason);
            EventBusUtils.post(new InteractErrorInfo(reason));
        }
    }

    /**
     * The store URI is built from the application context's package name, not the passed context.
     * When no app handles the market scheme, the exception is only printed and nothing else
     * happens.
     */
    public static void openMarketPage(@NonNull Context context) {
        try {
            Intent view = new Intent(Intent.ACTION_VIEW);
            view.setData(Uri.parse("market://details?id=" + Xnw.getAppContext().getPackageName()));
            context.startActivity(view);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求文件存储权限
     *
     * @return 是否有权限
     */
    public static boolean canUseStorage(@NonNull Activity context) {
        // True only for result 1; a pending prompt (0) and a suppressed prompt (-1) both read as
        // false.
        return requestStoragePermission(context) == 1;
    }

    /**
     * 请求文件存储权限
     *
     * @return 1有权限, 0没有权限, -1拒绝显示权限对话框
     */
    public static int requestStoragePermission(@NonNull Activity activity) {
        // When isDevMountEnabled is true, storage counts as granted with no check or prompt.
        if (isDevMountEnabled()) {
            return 1;
        }
        // On the scoped path, access depends on all-files access instead of the runtime grant.
        // checkAllFilesAccess opens settings when it is missing, so this path returns only 1 or 0,
        // never -1.
        if (isScopedStorageRequired()) {
            return checkAllFilesAccess(activity) ? 1 : 0;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        // The prompt is sent before the return value is decided; the user's answer comes back
        // later to the activity under request code 1.
        ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A permission that is not permanently denied may still be asked, so 0 is returned;
            // otherwise further prompts are suppressed and only the settings hint remains.
            if (!isPermissionPermanentlyDenied(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE 0 >=API 23"));
                return 0;
            } else {
                // 这里表示不再提示, 无权限
                showStorageHint(activity);
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE -1"));
                return -1;
            }
        }
        // Below API 23 isPermissionPermanentlyDenied is never consulted, so a missing grant here
        // always yields 0 and never shows the hint.
        CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE 0 < API 23"));
        return 0;
    }

    /**
     * 사용가능한 File 영역권한확인
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    private static boolean checkAllFilesAccess(@NonNull Activity activity) {
        // Returns false right after launching the all-files settings screen. The grant only
        // applies once the user comes back, so callers must check again afterwards. Callers reach
        // this only when isScopedStorageRequired is true, which meets the API 30 requirement.
        if (!Environment.isExternalStorageManager()) {
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            return false;
        }
        return true;
    }

    /**
     * 현시 저장소권한확인 Dialog
     */
    private static void showStorageHintDialog(@NonNull Activity context) {
        // Reuses the settings-redirect dialog from buildStorageDialog and adds a Continue button
        // that only dismisses it, so the user can stay on the current screen. The positive button
        // still finishes the activity.
        MyAlertDialog.Builder builder = buildStorageDialog(context);
        builder.setNeutralButton(R.string.str_continue, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * 거절여부체크
     *
     * @return true: 거절
     */
    public static boolean isStorageRejected(@Nullable Activity activity) {
        if (isDevMountEnabled()) {
            return false;
        }
        // Index 0 of storagePermissionState is the grant flag. The call is not a pure check: it
        // may prompt, open settings or show the hint dialog. A null activity reads as not
        // rejected.
        return activity != null && !storagePermissionState(activity)[0];
    }

    public static void requestContactsPermission(Activity activity) {
        if (activity == null) {
            return;
        }
        int permission = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS);
        // When the permission is permanently denied, the system would show no dialog, so this
        // app's details page in settings is opened under request code 4 instead. Otherwise the
        // three contact-related permissions are asked for in one prompt.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (isPermissionPermanentlyDenied(activity, Manifest.permission.READ_CONTACTS)) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, 4);
                return;
            }
            String[] perms = {Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.GET_ACCOUNTS};
            ActivityCompat.requestPermissions(activity, perms, 4);
        }
    }

    /**
     * 열기 unknown 권원설정화면
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void openUnknownSourcesSettings(@NonNull Activity activity) {
        // The package URI scopes the unknown-sources screen to this app; the result returns under
        // request code 20017.
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent sourcesIntent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        activity.startActivityForResult(sourcesIntent, 20017);
    }

    /**
     * Returns 1 when granted, or -1 when permanently denied, after showing a settings dialog. In
     * every other case it returns 0. With showCallDialog false, the 0 case sends no prompt, so
     * callers can test the state without a system dialog.
     */
    public static int requestCallPhonePermission(@NonNull Activity activity,
                                                 boolean showCallDialog) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (isPermissionPermanentlyDenied(activity, Manifest.permission.CALL_PHONE)) {
                // Reuses the shared settings dialog with the call-specific message; its positive
                // button finishes the activity.
                RequestPermission.showStorageDialog(activity, R.string.quest_call_detail);
                return -1;
            }
            if (showCallDialog) {
                String[] perms = {Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS,
                        Manifest.permission.READ_PHONE_STATE};
                ActivityCompat.requestPermissions(activity, perms, 5);
            }
            return 0;
        }
        return 1;
    }

    /**
     * 카메라권한확인
     *
     * @return true: 승인
     */
    public static boolean checkCameraPermission(@Nullable Activity activity) {
        // Not read-only: delegates to requestCameraPermission, so a missing grant triggers either
        // a prompt or the settings dialog.
        return requestCameraPermission(activity);
    }

    public static boolean requestCameraPermission(@Nullable Activity activity) {
        if (activity == null) {
            // A null activity is treated as granted, so callers go ahead without any prompt.
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // Both the never-asked and the declined-but-still-askable cases prompt under request
            // code 2. A false return here means the answer is still pending.
            if (!isPermissionPermanentlyDenied(activity, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA ask"));
                return false;
            }
            showCameraDialog(activity);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA always reject"));
            return false;
        }
        return true;
    }

    /**
     * 카메라권한확인
     *
     * @return [0] 已授权, [1] 已被永久拒绝并显示提示
     */
    public static boolean[] checkCameraPermissionState(@Nullable Activity activity) {
        // Example: granted gives {true,false}; prompt sent gives {false,false}; permanently denied
        // gives {false,true} after the dialog is shown. Index 1 lets callers tell a pending prompt
        // from a dead end.
        boolean[] results = new boolean[2];
        if (activity == null) {
            results[0] = true;
            return results;
        }
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (!isPermissionPermanentlyDenied(activity, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 2);
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA request 02"));
                return results;
            }
            showCameraDialog(activity);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA reject 02"));
            results[1] = true;
            return results;
        }
        results[0] = true;
        return results;
    }

    public static boolean checkContactsPermission(@NonNull Activity activity) {
        int permission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS);
        // Shows an explanatory dialog before any system prompt. Only its OK button leads to
        // requestContactsPermission, so dismissing the dialog asks for nothing. Returns false at
        // once, before the user answers.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
            builder.setTitle(R.string.message_prompt);
            builder.setMessage(R.string.request_contact_permission);
            builder.setPositiveButton(R.string.str_ok, (dialog, which) -> requestContactsPermission(activity));
            builder.create().show();
            return false;
        }
        return true;
    }

    /**
     * 카메라&마이크권한확인. 없는경우 권한을 요청한다.
     *
     * @param checkState 永久拒绝时是否检查并提示权限错误
     */
    public static void requestCameraAndMicPermission(@NonNull Activity activity, boolean checkState) {
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int voicePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        // A permanently denied camera ends the method even if the mic could still be asked for.
        // With checkState, ensureCameraAndMicPermission then finishes the activity and posts an
        // error.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            if (isPermissionPermanentlyDenied(activity, Manifest.permission.CAMERA)) {
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid CAMERA reject"));
                if (checkState) {
                    ensureCameraAndMicPermission(activity);
                }
                return;
            }
            // If only the camera is missing, requestCameraPermission asks for it alone under
            // request code 2 instead of the combined code 3.
            if (voicePermission == PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission(activity);
                return;
            }
            // Both are missing, so camera, mic and MODIFY_AUDIO_SETTINGS are asked for in one
            // prompt under request code 3.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS},
                    3);
        } else if (voicePermission != PackageManager.PERMISSION_GRANTED) {
            // The camera is granted and only the mic is missing; this is handled with the same
            // checkState flag.
            requestAudioPermission(activity, checkState);
        }
    }

    /**
     * Only FINE location decides the result. On a grant the map SDK is initialized here, so a true
     * return from a non-null activity means initMap has run. The prompt uses request code 4.
     */
    public static boolean requestLocationPermission(Activity activity) {
        if (activity == null) {
            return true;
        }
        int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION},
                    4);
            return false;
        }
        initMap();
        return true;
    }

    /**
     * checkState is a boxed Boolean that is unboxed only when the mic is permanently denied, so it
     * must be non-null on that path. With checkState the activity is finished through
     * ensureCameraAndMicPermission; without it the mic settings dialog is shown. Every non-granted
     * case returns false.
     */
    public static boolean requestAudioPermission(@NonNull Activity activity, Boolean checkState) {
        int voicePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);
        if (voicePermission != PackageManager.PERMISSION_GRANTED) {
            if (isPermissionPermanentlyDenied(activity, Manifest.permission.RECORD_AUDIO)) {
                if (checkState) {
                    ensureCameraAndMicPermission(activity);
                } else {
                    showMicDialog(activity);
                }
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.MODIFY_AUDIO_SETTINGS}, 3);
            }
            return false;
        }
        return true;
    }

    /**
     * A null activity counts as granted. The prompt uses request code 5, the same code
     * requestCallPhonePermission uses.
     */
    public static boolean requestPhoneStatePermission(Activity activity) {
        if (activity == null) {
            return true;
        }
        int locationPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);
        if (locationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 5);
            return false;
        }
        return true;
    }

    /**
     * 检查存储权限, 没有时发起请求
     *
     * @return true表明有权限
     */
    public static boolean checkStoragePermission(@Nullable Activity activity) {
        // Unlike requestStoragePermission, this method never shows the settings hint and ignores
        // permanent denial. On the legacy path it prompts whenever WRITE_EXTERNAL_STORAGE is
        // missing. A null activity counts as granted, checked after the dev-mount case.
        if (isDevMountEnabled()) {
            return true;
        }
        if (activity == null) {
            return true;
        }
        if (isScopedStorageRequired()) {
            return checkAllFilesAccess(activity);
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE"));
            return false;
        }
        return true;
    }

    /**
     * Uses the same {granted, permanently-denied} layout as checkCameraPermissionState. Permanent
     * denial counts only when both storage permissions qualify; if just one does, the prompt is
     * sent again. On the scoped path index 1 stays false, because checkAllFilesAccess opens
     * settings rather than reporting a dead end.
     */
    private static boolean[] storagePermissionState(@Nullable Activity activity) {
        boolean[] results = new boolean[2];
        if (activity == null) {
            results[0] = true;
            return results;
        }
        if (isScopedStorageRequired()) {
            if (checkAllFilesAccess(activity)) {
                results[0] = true;
            }
            return results;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            if (isPermissionPermanentlyDenied(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && isPermissionPermanentlyDenied(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showStorageHint(activity);
                CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE reject"));
                results[1] = true;
                return results;
            }
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
            CrashReport.postCatchedException(new IllegalAccessException("Permission forbid WRITE_EXTERNAL_STORAGE allow"));
            return results;
        }
        results[0] = true;
        return results;
    }

    /**
     * The message is a format string filled with the unknown-source label. Confirm opens the
     * app-specific install-sources screen; cancel only dismisses.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void showUnknownSourcesDialog(@NonNull Activity activity) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        String message = activity.getResources().getString(R.string.message_permission_always_failed);
        String application = activity.getResources().getString(R.string.permission_unknown_source);
        builder.setMessage(String.format(message, application));
        builder.setPositiveButton(R.string.do_write_storage, (dialog, which) -> {
            dialog.dismiss();
            openUnknownSourcesSettings(activity);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Both grants are required. ensureCameraAndMicPermission uses this to decide whether to abort.
     */
    public static boolean hasCameraAndMicPermission(@NotNull Activity context) {
        return hasCameraPermission(context) && hasMicPermission(context);
    }

    public static boolean hasCameraPermission(@NonNull Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * When either grant is missing, this calls showPermissionError, which finishes the activity;
     * it never prompts.
     */
    public static void ensureCameraAndMicPermission(@NotNull Activity context) {
        if (!hasCameraAndMicPermission(context)) {
            RequestPermission.showPermissionError(context);
        }
    }

    /**
     * 확인 Install package 권한
     *
     * @return false 는 권한이 없는 경우, 안내 Dialog 를 현시한다.
     */
    public static boolean ensureInstallPermission(@NonNull Activity activity) {
        // Below API 26, unknown-source installs are governed by a system-wide setting rather than
        // a per-app grant, so the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When PathUtil.isInstallDialogForced() is true the dialog is shown and false is
            // returned without consulting the package manager.
            if (PathUtil.isInstallDialogForced()) {
                showUnknownSourcesDialog(activity);
                return false;
            }
            // canRequestPackageInstalls reflects the per-app unknown-sources toggle. On false the
            // dialog is shown and false is returned at once, before the user acts.
            boolean hasInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!hasInstallPermission) {
                showUnknownSourcesDialog(activity);
            }
            return hasInstallPermission;
        } else {
            return true;
        }
    }

    /**
     * A null activity counts as granted. Only FINE location is tested, and nothing is ever
     * requested.
     */
    public static boolean hasLocationPermission(Activity activity) {
        if (activity == null) {
            return true;
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasMicPermission(@NonNull Activity context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Follows the same order as requestStoragePermission but only reads state: it never prompts or
     * opens settings. It accepts any Context, so callers without an activity can use it.
     */
    public static boolean hasStoragePermission(@NonNull Context context) {
        if (isDevMountEnabled()) {
            return true;
        }
        if (isScopedStorageRequired()) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads through the application context, so it needs no activity. For a non-null activity it
     * matches !hasLocationPermission.
     */
    public static boolean isLocationDenied() {
        if (ContextCompat.checkSelfPermission(Xnw.getAppContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @NonNull
    public static MyAlertDialog.Builder buildStorageDialog(@NonNull Activity activity) {
        // The message depends on the storage model: the scoped path and the legacy path each get
        // their own text.
        int messageId = isScopedStorageRequired() ? R.string.quest_when_first : R.string.quest_write_storage_detail;
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.quest_write_storage);
        builder.setMessage(messageId);
        // The positive button opens the matching settings screen: all-files access on the scoped
        // path, or this app's details page on the legacy path. It then finishes the activity, so
        // the caller's screen closes whatever the user does in settings.
        builder.setPositiveButton(R.string.do_write_storage, (dialog, which) -> {
            dialog.dismiss();
            if (RequestPermission.isScopedStorageRequired()) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            } else {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
            activity.finish();
        });
        // Not cancelable, so the dialog closes only through its buttons. The caller adds any
        // further button and shows the dialog.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        return builder;
    }

    /**
     * Shared by the camera, mic and call paths with different messages. The positive button opens
     * the general application-settings list and finishes the activity; Continue only dismisses.
     */
    private static void showStorageDialog(@NonNull Activity activity, int messageId) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setTitle(R.string.quest_write_storage);
        builder.setMessage(messageId);
        builder.setPositiveButton(R.string.do_write_storage, (dialog, which) -> {
            dialog.dismiss();
            activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
            activity.finish();
        });
        builder.setNeutralButton(R.string.str_continue, (dialog, which) -> dialog.dismiss());
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    public static void showCameraDialog(@NonNull Activity activity) {
        RequestPermission.showStorageDialog(activity, R.string.quest_camera_detail);
    }

    public static void showMicDialog(@NonNull Activity activity) {
        RequestPermission.showStorageDialog(activity, R.string.quest_mic_detail);
    }

    /**
     * Public entry point for the storage hint dialog, used by the permanent-denial paths of
     * requestStoragePermission and storagePermissionState.
     */
    public static void showStorageHint(@NonNull Activity activity) {
        showStorageHintDialog(activity);
    }

    /**
     * Guarded by sdkInitialized, so repeated calls from requestLocationPermission skip the SDK;
     * the flag is set before the SDK call.
     */
    public static void initMap() {
        if (!isMapInitialized()) {
            sdkInitialized = true;
            SDKInitializer.initialize(Xnw.getAppContext());
        }
    }

    private static boolean isPermissionPermanentlyDenied(@NonNull Activity activity,
                                                         @NonNull String permission) {
        // Before API 23, permissions are granted at install time, so nothing is ever reported as
        // permanently denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean shouldShowRequestPermissionRationale =
                    activity.shouldShowRequestPermissionRationale(permission);
            // The per-permission flag is written only while a rationale is showing and is never
            // cleared, so it persists across launches. Example: first request has rationale false
            // and flag unset, giving false; one decline makes rationale true and sets the flag;
            // after never-ask-again, rationale false with the flag set gives true.
            SharedPreferences prefs = activity.getSharedPreferences("permission_state", Context.MODE_PRIVATE);
            if (shouldShowRequestPermissionRationale) {
                prefs.edit().putBoolean(permission, true).apply();
            }
            boolean hasPermissionInManifest = ContextCompat.checkSelfPermission(activity, permission) !=
                    PackageManager.PERMISSION_GRANTED;
            // A false rationale alone is also what a never-asked permission reports, so it counts
            // only after a rationale has been seen once; the grant check excludes already-granted
            // permissions.
            return !shouldShowRequestPermissionRationale && hasPermissionInManifest
                    && prefs.getBoolean(permission, false);
        }
        return false;
    }

    /**
     * Read-only counterpart of ensureInstallPermission: it shows no dialog and ignores PathUtil's
     * forced-dialog switch.
     */
    public static boolean isInstallAllowed(@NonNull Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return activity.getPackageManager().canRequestPackageInstalls();
        }
        return true;
    }

    private static boolean isMapInitialized() {
        return sdkInitialized;
    }

    /**
     * Uses the application context, so it works without an activity. Unlike
     * requestPhoneStatePermission, it never prompts.
     */
    public static boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(Xnw.getAppContext(),
                Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private static boolean isDevMountEnabled() {
        // Each public storage check consults this first and treats true as granted.
        return DevMountUtils.isMounted(false);
    }

    // Android 11 及以上且非 HarmonyOS 时使用分区存储
    private static boolean isScopedStorageRequired() {
        // Callers of checkAllFilesAccess and Environment.isExternalStorageManager rely on this
        // being false below API 30, where those calls are unavailable.
        return !HarmonyUtils.isHarmonyOs() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
