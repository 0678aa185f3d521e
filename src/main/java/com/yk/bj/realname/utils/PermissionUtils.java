package com.yk.bj.realname.utils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查。参数可以是权限名，也可以是权限组名（CAMERA、STORAGE、RECORD_AUDIO/MICROPHONE 等）。
 */
public class PermissionUtils {

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            for (String p : expand(permission)) {
                if (ContextCompat.checkSelfPermission(YkAppUtils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private static List<String> expand(String permission) {
        List<String> list = new ArrayList<>();
        switch (permission) {
            case "CAMERA":
                list.add(Manifest.permission.CAMERA);
                break;
            case "STORAGE":
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case "RECORD_AUDIO":
            case "MICROPHONE":
                list.add(Manifest.permission.RECORD_AUDIO);
                break;
            case "LOCATION":
                list.add(Manifest.permission.ACCESS_FINE_LOCATION);
                list.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                break;
            case "PHONE":
                list.add(Manifest.permission.READ_PHONE_STATE);
                break;
            default:
                list.add(permission);
                break;
        }
        return list;
    }
}
