package com.example.deruimuexam.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class Tools {

    // 打开过的界面
    public static List<Context> contexts = new ArrayList<Context>();

    private static ProgressDialog progressDialog;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        sp(context).edit().putString(key, value).commit();
    }

    public static String getUsername(Context context) {
        return get(context, "username");
    }

    public static void setUsername(Context context, String username) {
        set(context, "username", username);
    }

    public static String getPwd(Context context) {
        return get(context, "pwd");
    }

    public static void setPwd(Context context, String pwd) {
        set(context, "pwd", pwd);
    }

    public static void setUserHeadUrl(Context context, String url) {
        set(context, "head", url);
    }

    /**
     * 当前等级: 2 沪考二级, 3 沪考三级, 4 国考二级, 5 国考三级; 未选择时为 ""
     */
    public static String getLevel(Context context) {
        return get(context, "level");
    }

    public static void setLevel(Context context, String level) {
        set(context, "level", level);
    }

    /**
     * MD5 加密, 返回32位小写十六进制
     */
    public static String md5(String str) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 读取清单文件中的渠道号
     */
    public static String getMetaDataMsg(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void showProgressFor(Context context, String msg) {
        cancelProgress(context);
        progressDialog = ProgressDialog.show(context, null, msg);
    }

    public static void cancelProgress(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void ShowToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 网络状态: 0 无网络, 2 移动网络, 3 WIFI
     */
    public static int checkNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 3 : 2;
    }
}
