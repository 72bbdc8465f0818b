/*
 * Gathers SDK utilities. It copies query parameters from the launching intent into setQuary and a
 * stored analytics flag, reads the haptic setting, opens system and notification settings,
 * restarts the app and replays a pending permission result. Icon switching runs in two steps.
 * switchIcon only checks a name against the alias table in the gsp_switch_icon.json asset and
 * saves it. setSwitchIcon later enables the saved alias and disables every other one. getIconMap
 * adds the default alias mapped to default, so that name is accepted whenever the asset parses.
 */
package com.misarel.hei.android.helper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.misarel.hei.android.HeSDKBuilder;
import com.misarel.hei.android.utils.AssetsUtils;
import com.misarel.hei.android.utils.HeLog;
import com.misarel.hei.android.utils.HeSharedPreferences;
import com.misarel.hei.android.utils.JsonUtils;
import com.misarel.hei.android.utils.SysUtils;
import com.misarel.hei.android.view.passport.utils.RRUtils;
import com.misarel.hei.common.SdkClient;
import com.misarel.hei.core.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：工具类相关方法
 *
 */
public class HeSDKUtilsHelper {

   
    private static final String TAG = "[HeSDKUtils] ";

    private static HeSDKUtilsHelper instance = null;

    private HeSDKUtilsHelper() {
        
    }

    public static HeSDKUtilsHelper getInstance() {
        if (instance == null) {
            instance = new HeSDKUtilsHelper();
        }
        return instance;
    }

    /**
     * 透传Url参数
     * @param activity activity
     */
    public void getDateFormIntent(Activity activity){
        // Only activities started with data are handled. The query from getQuery is already
        // decoded, and each pair is stored without further decoding.
        Intent intent = activity.getIntent();
        if(intent != null){
            Uri uri = intent.getData();
            if (uri != null) {
                String dataString = intent.getDataString();
                String scheme = uri.getScheme();
                String host = uri.getHost();
                String query = uri.getQuery();
                HeLog.d("dataString = " + dataString + " | scheme = " + scheme + " | host = " + host + " | query = " + query);

                try {
                    if (!TextUtils.isEmpty(query)) {
                        HashMap<String, String> paramMap = new HashMap<>();
                        // A pair splits at its first "=", so "a=1&b=x=y" gives a=1 and b="x=y". A
                        // pair with no "=" is skipped.
                        String[] params = query.split("&");
                        for (int i = 0; i < params.length; i++) {
                            int index = params[i].indexOf("=");
                            if (index < 0) {
                                continue;
                            }
                            String paramsKey = params[i].substring(0, index);
                            String paramsValue = params[i].substring(index + 1);
                            paramMap.put(paramsKey, paramsValue);
                        }

                        // All parsed pairs go to setQuary, even when none parsed and the map is
                        // empty.
                        HeSDKBuilder.getInstance().setQuary(paramMap);
                        // request_dc=1 stores he_request_dc as true. Any other value leaves the
                        // saved flag unchanged, so this method never clears it.
                        if (paramMap.containsKey("request_dc")) {
                            String requestDc = paramMap.get("request_dc");
                            if (!TextUtils.isEmpty(requestDc) && "1".equals(requestDc)) {
                                HeLog.d(TAG + "当前打点使用http请求");
                                HeSharedPreferences.put(activity, "he_request_dc", true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 检查系统触感反馈是否开启
     * @param activity activity
     * @return 布尔
     */
    public boolean isHapticFeedbackEnabled(Activity activity) {
        boolean enabled = false;
        try {
            // A nonzero setting means on; a missing setting throws and reads as off.
            enabled = (Settings.System.getInt(activity.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED) != 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enabled;
    }

    /**
     * systemSettings is an intent action, such as a Settings ACTION constant; an action with no
     * matching activity is not caught here.
     */
    public void openSystemSettings(Activity activity, String systemSettings) {
        if (activity == null || TextUtils.isEmpty(systemSettings)) {
            return;
        }
        activity.startActivity(new Intent(systemSettings));
    }

    public void openNotificationSetting(Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets a non-activity context start the screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // API 26 and up use the platform extras, and 21 to 25 use app_package and app_uid.
            // Older versions send the action with no extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
                //这种方案适用于 API21——25之间
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // If the notification screen cannot be started, this falls back to the app details
            // page; a failure there is swallowed.
            try {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                context.startActivity(intent);
            } catch (Exception e1) {

            }
        }
    }

    public boolean switchIcon(Activity activity, String name) {
        // start is recorded before the null check, so a null activity still logs start but no
        // result.
        HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name,"start");
        if (activity == null) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name,"iconName is empty");
            Toast.makeText(activity, String.format(RRUtils.stringTo(activity, R.string.he_switch_icon_toast), SysUtils.getAppName(activity), RRUtils.stringTo(activity, R.string.he_txt_failed)), Toast.LENGTH_SHORT).show();
            return false;
        }
        // Example: an asset {"pkg.IconRed":"red"} gives a map that also holds the default alias
        // mapped to default. Then red and default are accepted, and any other name reports
        // iconName not exist.
        Map<String, String> map = getIconMap(activity, name, "com.misarel.switchicon.IconAliaDefault", true);
        if (map == null) {
            HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name,"config parse error");
            Toast.makeText(activity, String.format(RRUtils.stringTo(activity, R.string.he_switch_icon_toast), SysUtils.getAppName(activity), RRUtils.stringTo(activity, R.string.he_txt_failed)), Toast.LENGTH_SHORT).show();
            return false;
        }
        // This only checks and saves the name; the launcher components change when setSwitchIcon
        // runs.
        if (map.containsValue(name)) {
            HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name,"success");
            HeSharedPreferences.put(activity, "gsp_switch_icon", name);
            Toast.makeText(activity, String.format(RRUtils.stringTo(activity, R.string.he_switch_icon_toast), SysUtils.getAppName(activity), RRUtils.stringTo(activity, R.string.he_txt_successfully)), Toast.LENGTH_SHORT).show();
            return true;
        } else {
            HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name,"iconName not exist");
            Toast.makeText(activity, String.format(RRUtils.stringTo(activity, R.string.he_switch_icon_toast), SysUtils.getAppName(activity), RRUtils.stringTo(activity, R.string.he_txt_failed)), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void setSwitchIcon(Activity activity) {
        if (activity == null) {
            return;
        }
        // Applies the name saved by switchIcon; an empty value means no switch was requested.
        String name = HeSharedPreferences.getString(activity, "gsp_switch_icon", "");
        if (TextUtils.isEmpty(name)) {
            HeLog.d(TAG + "setSwitchIcon iconName is empty");
            return;
        }
        // If the saved alias already resolves, the components are left untouched.
        if (checkIconAliasIsAlive(activity, name)) {
            HeLog.d(TAG + "setSwitchIcon iconName: " + name + " is already set");
            return;
        }
        try {
            boolean iconNameInMap = false;
            Map<String, String> map = getIconMap(activity, name, "com.misarel.switchicon.IconAliaDefault", false);
            if (map == null) {
                return;
            }
            // A saved name that the asset no longer lists falls back to the default alias.
            if (!map.containsValue(name)) {
                setDefaultIcon(activity);
                HeLog.e(TAG + "iconName:" + name + "not exist");
                return;
            }
            // Enables the alias whose value equals the name and disables every other one,
            // including the default alias unless the name is default.
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (value == null) {
                    continue;
                }
                int componentState;
                if (name.equals(value)) {
                    componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                    iconNameInMap = true;
                } else {
                    componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                }
                setComponentEnabledSetting(activity, key, componentState, name);

            }
            // containsValue guaranteed a matching entry, so reaching this line reports success.
            String switchReport = iconNameInMap ? "success" : "iconName not exist";
            HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name, switchReport);
        } catch (Exception e) {
            HeLog.e(TAG + "switchIcon error: " + name + " " + e.getMessage());
            // Any failure while toggling components restores the default alias.
            setDefaultIcon(activity);
            HeLog.e(TAG + "setSwitchIcon error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static Map<String, String> getIconMap(Activity activity, String name, String defaultName, boolean isDc) {
        // The asset is a flat JSON object mapping component class names to icon names.
        String gspChangeIconInfoJson = AssetsUtils.readText(activity, "gsp_switch_icon.json");
        if (TextUtils.isEmpty(gspChangeIconInfoJson)) {
            HeLog.d(TAG + "setSwitchIcon gspChangeIconInfoJson is empty");
            return null;
        }
        Map<String, String> iconMap = JsonUtils.fromJson(gspChangeIconInfoJson, new TypeToken<Map<String, String>>() {
        }.getType());
        if (iconMap == null || iconMap.isEmpty()) {
            // isDc lets switchIcon report a parse failure while other callers stay silent; name is
            // used only for that report.
            if (isDc) {
                HeSDKAnalyticHelper.getInstance().dcSwitchIcon(name, "config parse error");
            }
            HeLog.d(TAG + "setSwitchIcon iconMap is empty");
            return null;
        }
        // Added on every call, replacing any entry the asset gave for the default alias.
        iconMap.put(defaultName, "default");
        return iconMap;
    }

    private static void setDefaultIcon(Activity activity) {
        String defaultName = "default";
        Map<String, String> map = getIconMap(activity, defaultName, "com.misarel.switchicon.IconAliaDefault", false);
        if (map == null) {
            return;
        }
        for (String key : map.keySet()) {
            String value = map.get(key);
            if (value == null) {
                continue;
            }
            int componentState;
            // Enables the entry mapped to default and disables the others. It passes the value
            // along, so the name default ends up saved.
            if (value.equals(defaultName)) {
                componentState = PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
            } else {
                componentState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            }
            setComponentEnabledSetting(activity, key, componentState, value);
        }
    }

    public static void setComponentEnabledSetting(Activity activity, String key, int componentState, String value) {
        ComponentName componentName = new ComponentName(activity, key);
        // DONT_KILL_APP keeps the process running while the launcher alias changes.
        activity.getPackageManager().setComponentEnabledSetting(componentName,
                componentState, PackageManager.DONT_KILL_APP);
        if (componentState == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            // Only an enabled component saves its value, so the saved name follows the last alias
            // turned on.
            HeSharedPreferences.put(activity, "gsp_switch_icon", value);
        }
    }

    public boolean checkIconAliasIsAlive(Activity activity, String name) {
        if (activity == null || TextUtils.isEmpty(name)) {
            return false;
        }
        boolean aliveInActivityInfo = false;
        try {
            Map<String, String> map = getIconMap(activity, name, "com.misarel.switchicon.IconAliaDefault", false);
            if (map == null) {
                return false;
            }
            for (String key : map.keySet()) {
                String value = map.get(key);
                if (value == null) {
                    continue;
                }
                if (value.equals(name)) {
                    // 组件不存在时会抛出异常
                    activity.getPackageManager().getActivityInfo(new ComponentName(activity, key), PackageManager.GET_META_DATA);
                    aliveInActivityInfo = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aliveInActivityInfo;
    }

    /**
     * 重启APP
     *
     * @param activity activity
     */
    public void restartApplication(Activity activity) {
        // Starts the launch activity as a fresh task, then ends the process at once with
        // System.exit.
        final Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        System.exit(0);
    }

    /**
     * 延迟补发一次权限申请结果回调
     */
    public void replenishCallback() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 500 ms later. The flag is cleared before the callback,
                // so the result is delivered at most once, always as code 0 with an empty message.
                if (HeSDKBuilder.getInstance().isRequestPermission2() && SdkClient.sdkCallback != null) {
                    HeSDKBuilder.getInstance().setRequestPermission2(false);
                    SdkClient.sdkCallback.onRequestPermissionResult(0, "");
                }
            }
        }, 500);
    }
}
