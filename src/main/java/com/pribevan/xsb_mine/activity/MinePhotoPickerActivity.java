/*
 * Base class for photo-picker activities, bound to a PhotoPickerPresenter. It runs a runtime
 * permission request and reports the result to a single stored listener. It also judges whether an
 * added media file is usable and shows add failures as a top toast.
 */
package com.pribevan.xsb_mine.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.pribevan.mvp.BaseActivity;
import com.pribevan.utils.ToastUtils;
import com.pribevan.xsb_mine.bean.MediaBean;
import com.pribevan.xsb_mine.i.IPhotoPickerView;
import com.pribevan.xsb_mine.i.PermissionRequestListener;
import com.pribevan.xsb_mine.presenter.PhotoPickerPresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MinePhotoPickerActivity<P extends PhotoPickerPresenter> extends BaseActivity<P> implements IPhotoPickerView {

    /**
     * Holds one listener at a time, replaced by every call to requestPermissions.
     */
    private PermissionRequestListener mPermissionRequestListener;

    /**
     * 请求权限
     *
     * @param permissionRequestListener 回调接口
     * @param permission                请求权限
     */
    public void requestPermissions(PermissionRequestListener permissionRequestListener, String... permission) {

        this.mPermissionRequestListener = permissionRequestListener;

        List<String> permissionList = new ArrayList<>();
        for (String per : permission) {
            permissionList.add(per);
        }
        // Goes backwards so that removing an entry does not shift the ones still to be checked.
        for (int i = permissionList.size() - 1; i >= 0; i--) {
            if (ActivityCompat.checkSelfPermission(this, permissionList.get(i)) == PackageManager.PERMISSION_GRANTED) {
                permissionList.remove(i);
            }
        }

        // When nothing is missing, the callback fires at once with the full original array, and no
        // request is made.
        if (permissionList.size() == 0) {
            if (mPermissionRequestListener != null) {
                mPermissionRequestListener.onPermissionsGranted(permission);
            }
        } else {
            // Only the missing permissions are requested, with request code 0, which the result
            // handler checks for.
            ActivityCompat.requestPermissions(MinePhotoPickerActivity.this,
                    permissionList.toArray(new String[permissionList.size()]), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            // An empty result array, as when the request is cancelled, reaches neither callback.
            if (grantResults != null && grantResults.length > 0) {
                List<String> denyList = new ArrayList<>();
                boolean isOK = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        denyList.add(permissions[i]);
                        isOK = false;
                    }
                }
                if (mPermissionRequestListener != null) {
                    if (isOK) {
                        // Here permissions holds only what was requested, not any that were
                        // already granted.
                        mPermissionRequestListener.onPermissionsGranted(permissions);
                    } else {
                        mPermissionRequestListener.onPermissionsDenied(denyList.toArray(new String[denyList.size()]));
                    }
                }
            }
        }
    }

    @Override
    public boolean onAddMediaSuccess(int index, MediaBean mediaBean) {
        File file = new File(mediaBean.getFile());
        // A media item counts as added only if its file exists and is not empty.
        return file.exists() && file.length() > 0;
    }

    @Override
    public void onAddMediaFailed(String errorMsg) {
        ToastUtils.showTopToast(this, errorMsg);
    }

}
