/*
 * Customizes the library photo picker screen through reflection. onCreate reads the superclass's
 * private fragment and max count. It replaces the grid's item-check listener so the done menu item
 * is greyed, enabled and titled by the selection count, and it schedules a delayed message that
 * greys the done item. A background thread then waits for the grid's camera-click listener to be
 * set. It swaps in one that requests camera and storage permissions before calling the fragment's
 * private openCamera, or shows a dialog pointing to the app settings when they are refused.
 */
package com.bm.android.thermometer.sys.widgets.photopicker;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.bm.android.thermometer.sys.widgets.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import me.iwf.photopicker.PhotoPickerActivity;
import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;
import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class BelvaTixPhotoPickerActivity extends PhotoPickerActivity {

    /**
     * Request code 0x2c (44), used when opening the app settings screen.
     */
    public static final int REQUEST_SETTING = 0x2c;

    private MenuItem menuDoneItem;
    private PhotoPickerFragment photoPickerFragment;
    private int maxCount;

    private int colorEnable;   //可用的颜色
    private int colorUnEnable; //不可用的颜色

    /**
     * Bound to the looper of the thread that creates the activity, so messages are handled there;
     * any message greys the done item.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (BelvaTixPhotoPickerActivity.this == null) {
                return;
            }
            setMeunItemDoneColor(false);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(CommonUtil.getColorPrimary(this)));
        }

        colorEnable = getResources().getColor(R.color.white);
        // Same RGB as the enabled color with alpha 76 of 255, about 30% opacity.
        colorUnEnable = Color.argb(76, Color.red(colorEnable), Color.green(colorEnable), Color.blue(colorEnable));

        try {
            // Both fields are private in PhotoPickerActivity, so they are read reflectively from
            // the instance getActivity returns.
            Field field = PhotoPickerActivity.class.getDeclaredField("pickerFragment");
            field.setAccessible(true);
            photoPickerFragment = (PhotoPickerFragment) field.get(getActivity());

            Field maxCountField = PhotoPickerActivity.class.getDeclaredField("maxCount");
            maxCountField.setAccessible(true);
            maxCount = (Integer) maxCountField.get(getActivity());

            // Needs photoPickerFragment from the step above; any failure in this block skips the
            // remaining setup and only prints the trace.
            setPickFragmentClick();
            field.setAccessible(false);

            // The done item is greyed 100 ms later through the handler rather than right away.
            handler.sendEmptyMessageDelayed(1, 100);
            hookOpenCameraPermissionCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新打开相机，加入权限检测
     *
     * 通过反射该吧原来的OnClickListener替换掉
     */
    private void hookOpenCameraPermissionCheck() {
        // Runs off the UI thread because the method it calls polls in a loop until the adapter's
        // listener is set.
        new Thread(new Runnable() {  //异步操作
            @Override
            public void run() {
                setPhotoGridAdapterOnCameraClick(photoPickerFragment.getPhotoGridAdapter());
            }
        }).start();
    }


    private void setPhotoGridAdapterOnCameraClick(PhotoGridAdapter photoGridAdapter) {
        try {
            // getDeclaredField on the runtime class finds only fields declared by that exact
            // class.
            Field field = photoGridAdapter.getClass().getDeclaredField("onCameraClickListener");
            boolean accessible = field.isAccessible();
            field.setAccessible(true);

            if (field != null) {
                View.OnClickListener onClickListener;
                // Waiting until the adapter holds its own listener means that assignment cannot
                // overwrite the replacement set below; the thread polls with no pause or time
                // limit.
                do {
                    onClickListener = (View.OnClickListener) field.get(photoGridAdapter);
                } while (onClickListener == null);
                field.set(photoGridAdapter, getNewOnClickListener());
            }

            // Restores the accessibility flag read before the change.
            field.setAccessible(accessible);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 该方法设置的OnClickListener 增加了权限验证
     */
    private View.OnClickListener getNewOnClickListener() {
        return new View.OnClickListener() {   //权限检查
            @Override
            public void onClick(View v) {
                try {
                    // getDeclaredMethod looks only at the fragment's own class; if openCamera is
                    // not declared there, the exception is printed and the click does nothing.
                    final Method methodOpenCamera = photoPickerFragment.getClass().getDeclaredMethod("openCamera"); //openCamera方法是私有的

                    // When the callback gets false, the tip dialog is shown instead of the camera.
                    PermissionRequestManager.getInstance().checkAndRequestPermissions(BelvaTixPhotoPickerActivity.this, new Callback() {
                        @Override
                        public void doCallback(Boolean flag, Object in) {
                            if (flag) {
                                invokeOpenCamera(methodOpenCamera);
                            } else {
                                showOpenCameraPermissionTip();
                            }
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 回调固定方法，再恢复原方法状态
     *
     * @param methodOpenCamera
     */
    private void invokeOpenCamera(Method methodOpenCamera) {
        // The flag is saved here and restored in finally, so it is reset even if the call throws.
        boolean accessible = methodOpenCamera.isAccessible();

        methodOpenCamera.setAccessible(true);
        try {
            methodOpenCamera.invoke(photoPickerFragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            methodOpenCamera.setAccessible(accessible);
        }
    }


    private void showOpenCameraPermissionTip() {
        // The negative button has an empty listener, so it only closes the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.common_camera_access_none)
                        .setNegativeButton(R.string.common_button_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(R.string.common_go_to_allow, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                // The settings page is opened for a fixed package name, not the
                                // one getPackageName would return.
                                Uri uri = Uri.fromParts("package", "com.bm.android.thermometer", null);
                                intent.setData(uri);
                                startActivityForResult(intent, REQUEST_SETTING);
                            }
                        }).create();

        // Dialog buttons exist only once the dialog is shown, so the negative button's color is
        // set in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button button = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                button.setTextColor(getResources().getColor(R.color.app_primary_color));
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates to the superclass.
        super.onPostCreate(savedInstanceState);
    }

    //重新设置OnItemCheckListener
    private void setPickFragmentClick() {


        photoPickerFragment.getPhotoGridAdapter().setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, final Photo photo, final int selectedItemCount) {

                // Read reflectively from the superclass's private field on the first check and
                // then cached.
                if (menuDoneItem == null) {
                    try {
                        Field field = PhotoPickerActivity.class.getDeclaredField("menuDoneItem");
                        field.setAccessible(true);
                        menuDoneItem = (MenuItem) field.get(getActivity());
                        field.setAccessible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Greyed with no selection and white otherwise, matching the enabled state set
                // next.
                if (selectedItemCount == 0) {
                    setMeunItemDoneColor(false);
                } else {
                    setMeunItemDoneColor(true);
                }

                menuDoneItem.setEnabled(selectedItemCount > 0);

                // Single-choice mode: tapping a photo that is not already selected clears the
                // current selection first. With A selected, tapping B empties the list and returns
                // true, while tapping A keeps the list as it is.
                if (maxCount <= 1) {
                    List<String> photos = photoPickerFragment.getPhotoGridAdapter().getSelectedPhotos();
                    if (!photos.contains(photo.getPath())) {
                        photos.clear();
                        photoPickerFragment.getPhotoGridAdapter().notifyDataSetChanged();
                    }
                    return true;
                }

                // Over the limit the check is refused with a toast; this limit is never reached in
                // single-choice mode, which returned above.
                if (selectedItemCount > maxCount) {
                    Toast.makeText(getActivity(), getString(R.string.__picker_over_max_count_tips, maxCount), Toast.LENGTH_LONG).show();
                    return false;
                }
                // Title shows the selected and maximum counts, for example 2 and 9.
                menuDoneItem.setTitle(getString(R.string.__picker_done_with_count, selectedItemCount, maxCount));
                return true;
            }
        });
    }

    /**
     * 设置对应的颜色
     *
     * @param enable
     */
    private void setMeunItemDoneColor(boolean enable) {
        // Looks up the done view across the whole window; if it is missing or is not a TextView,
        // nothing changes.
        View view = getWindow().getDecorView();
        view = view.findViewById(R.id.done);

        if (view != null && view instanceof TextView) {
            if (enable) {
                ((TextView) view).setTextColor(colorEnable);
            } else {
                ((TextView) view).setTextColor(colorUnEnable);
            }
        }
    }
}
