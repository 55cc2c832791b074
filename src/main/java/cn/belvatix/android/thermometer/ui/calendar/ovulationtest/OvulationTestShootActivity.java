/*
 * Shows a portrait camera preview between two shadow views and lets the user tap inside the band
 * between them to focus. On capture, it cuts that band out of the photo and hands it to
 * OvulationTestEditActivity. Camera permission is requested in init, and only a granted result
 * lets initPreview open the camera, attach a CameraPreview and wire the touch-focus and capture
 * listeners. onPause releases the camera and sets a flag so onResume rebuilds the preview, while
 * onDestroy releases any camera still held. The picture callback rotates the JPEG by 90 degrees,
 * scales it to the screen size, cuts a 48 dp strip around the band's midpoint and sends it as PNG
 * bytes with the start date.
 */
package cn.belvatix.android.thermometer.ui.calendar.ovulationtest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.belvatix.android.thermometer.R;
import cn.belvatix.android.thermometer.statistics.BelvatixStatistics;
import cn.belvatix.android.thermometer.sys.widgets.buttons.ImageViewButton;
import cn.belvatix.android.thermometer.sys.widgets.dialog.BelvatixProgressDialog;

import com.basic.controller.PermissionRequestManager;
import com.basic.util.Callback;
import com.basic.util.CommonUtil;
import com.basic.util.TimeUtil;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OvulationTestShootActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key under which the cropped PNG bytes are passed to the edit screen.
     */
    public static final String SHOT_IMAGE = "SHOT_IMAGE";
    /**
     * Static handle to the live activity, set in init and cleared in onDestroy; while set, it
     * keeps this activity referenced from a public static field.
     */
    public static Activity instance;

    /**
     * Open camera; null before permission is granted, after onPause or onDestroy releases it, or
     * when opening fails.
     */
    private Camera camera;
    /**
     * The shadows' inner edges (bottom of upper, top of lower) bound the band used both for
     * tap-to-focus and for cropping.
     */
    private View upperView, lowerView;
    private CameraPreview cameraPreview;
    private BelvatixProgressDialog progressDialog;
    /**
     * Date passed through from the START_DATE extra; stays 0 when the extra is missing.
     */
    private int startDate;
    /**
     * Set by onPause only when it released a camera, so onResume reopens the preview once; it
     * stays false on first start, where the permission callback opens the camera instead.
     */
    private boolean reopenCameraOnResume;
    /**
     * Side of the focus square in the camera's -1000..1000 coordinate units.
     */
    private static final int FOCUS_AREA_SIZE = 300;

    /**
     * Type codes accepted by getOutputMediaFile; any other value makes it return null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_ovulation_test_shoot );
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BelvatixStatistics.onPage( "PageOvulationTestPhoto",TimeUtil.getTimestamp( System.currentTimeMillis() ) );
        // Only reopens a camera that onPause released; the first open goes through the permission
        // callback in init.
        if ( reopenCameraOnResume ) {
            reopenCameraOnResume = false;
            initPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera while paused and detaches the preview view, since initPreview adds a
        // fresh CameraPreview on resume and would otherwise stack a second one; the progress
        // dialog is dismissed in case a capture was still running.
        if ( camera != null ) {
            progressDialog.dismiss();
            camera.setPreviewCallback( null );
            cameraPreview.getHolder().removeCallback( cameraPreview );
            ( (FrameLayout) findViewById( R.id.camera_preview ) ).removeView( cameraPreview );
            cameraPreview = null;
            camera.release();
            camera = null;
            reopenCameraOnResume = true;
        }
    }

    private void init() {
        instance = this;
        try {
            // A missing extras bundle throws here; the catch leaves startDate at 0.
            startDate = getIntent().getExtras().getInt( "START_DATE" );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        progressDialog = new BelvatixProgressDialog(this);
        // Not cancelable, so it stays up during a capture until onPictureTaken or onPause
        // dismisses it.
        progressDialog.setCancelable( false );

        upperView = findViewById( R.id.upperHalfShadow );
        lowerView = findViewById( R.id.lowerHalfShadow );
        ViewGroup viewGroup = (ViewGroup) findViewById( R.id.ovulationShootSkipContainer );
        viewGroup.setOnClickListener( this );
        // The callback gets true when camera permission is granted; otherwise a toast is shown, no
        // preview is created and the capture button keeps no listener.
        PermissionRequestManager.getInstance().checkAndRequestPermissions( this, new Callback() {
            @Override
            public void doCallback( Boolean result, Object param ) {
                if ( result ){
                    initPreview();
                }else {
                    Toast.makeText( getApplicationContext(),R.string.permission_camera_denied,Toast.LENGTH_SHORT ).show();
                }
            }
        }, Manifest.permission.CAMERA );
    }

    /**
     * Opens the camera and builds the preview and its listeners; reached from the permission
     * callback in init and again from onResume after onPause.
     */
    private void initPreview() {
        // Create an instance of Camera
        camera = checkCameraHardware( this );
        // No camera feature or a failed open closes the screen.
        if ( camera == null ) {
            Logger.i( "can not get camera" );
            Toast.makeText( OvulationTestShootActivity.this, R.string.can_not_find_camera, Toast.LENGTH_SHORT ).show();
            finish();
        }
        else {
            // Portrait preview rotation; both the touch-to-sensor mapping in calculateFocusArea
            // and the 90 degree picture rotation in the callback follow it.
            camera.setDisplayOrientation( 90 );
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is the idle mode; a tap switches to auto focus and the autofocus
            // callback switches back.
            parameters.setFocusMode( Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE );
            camera.setParameters( parameters );
            // Create our Preview view and set it as the content of our activity.
            cameraPreview = new CameraPreview( this, camera );
            final FrameLayout preview = (FrameLayout) findViewById( R.id.camera_preview );
            preview.addView( cameraPreview );
            ViewGroup outerLayout = (ViewGroup)findViewById( R.id.ovulationEditOuterLayout );
            Logger.d( "preview width and height is: " + outerLayout.getWidth() + "|" + outerLayout.getHeight() );


            preview.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch( View v, MotionEvent event ) {
                    // Rapid repeated touches are consumed without focusing.
                    if ( CommonUtil.isFastDoubleClick() )
                        return true;

                    // Accepts touches from 40 dp above the upper shadow's bottom edge to 40 dp
                    // below the lower shadow's top edge, i.e. the gap widened by 40 dp on each
                    // side; the rest is ignored.
                    if ( event.getY() < upperView.getBottom() - CommonUtil.dpToPx( 40 ) || event.getY() > lowerView.getTop() + CommonUtil.dpToPx( 40 ) ) {
                        Logger.d( "not in focus area" );
                    }
                    else {

                        camera.cancelAutoFocus();
                        Camera.Parameters params = camera.getParameters();
                        // The tap switches the camera to auto focus for a single focus pass; the
                        // callback below restores continuous focus.
                        if (!params.getFocusMode().equals(Camera.Parameters.FOCUS_MODE_AUTO))
                            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                        Rect focusRect = calculateFocusArea(event.getX(), event.getY());
                        Logger.d("focus rect: " + focusRect.top + "|" + focusRect.bottom + "|" + focusRect.left + "|" + focusRect.right + "|" );
                        // Devices reporting no focus-area support still get the auto focus pass,
                        // only without the area.
                        if (params.getMaxNumFocusAreas() > 0) {
                            List<Camera.Area> focusAreas = new ArrayList<>(1);
                            // 750 is the area's weight within the 1..1000 range that Camera.Area
                            // accepts.
                            focusAreas.add(new Camera.Area(focusRect, 750));
                            params.setFocusAreas(focusAreas);
                        }

                        // Parameter or focus failures are only printed, so a rejected tap leaves
                        // the preview running.
                        try {
                            camera.cancelAutoFocus();
                            camera.setParameters(params);
                            camera.startPreview();
                            camera.autoFocus(new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus( boolean success, Camera camera ) {
                                    Logger.d( "inner auto focus: " + success );
                                    // After each tap-focus pass, successful or not, restores
                                    // continuous focus and clears the focus areas.
                                    if (!camera.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) ) {
                                        Camera.Parameters p = camera.getParameters();
                                        p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                                        if (p.getMaxNumFocusAreas() > 0) {
                                            p.setFocusAreas(null);
                                        }
                                        camera.setParameters(p);
                                        camera.startPreview();
                                    }
                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });

            ImageViewButton captureButton = (ImageViewButton) findViewById( R.id.button_capture );
            captureButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            // Ignores double taps so takePicture isn't called again mid-capture;
                            // only the JPEG callback myPicture is supplied, and the dialog stays
                            // up until it runs.
                            if ( !CommonUtil.isFastDoubleClick() ){
                                BelvatixStatistics.onEvent( "PageOvulationTestPic_ButtonTaken_Click" );
                                progressDialog.show();
                                // 这行代码实现拍照功能
                                camera.takePicture( null, null, myPicture );
                            }
                        }
                    }
            );
        }
    }

    private Rect calculateFocusArea(float x, float y) {
        // Maps view pixels onto the camera's -1000..1000 range, turned back by the 90 degrees of
        // the portrait preview: view y gives sensor x, and reversed view x gives sensor y.
        // Example: y = 960 on a 1920-tall preview gives 0, and clamp turns that into
        // left = -150, so the rect is -150..150.
        int left = clamp(Float.valueOf(( y / cameraPreview.getHeight() ) * 2000 - 1000 ).intValue(), FOCUS_AREA_SIZE);
        int top = clamp(Float.valueOf(1000 - ( x / cameraPreview.getWidth() ) * 2000 ).intValue(), FOCUS_AREA_SIZE);
        return new Rect(left, top, left + FOCUS_AREA_SIZE, top + FOCUS_AREA_SIZE);
    }

    /**
     * Returns the near edge of a square centred on the touch, e.g. 200 gives 50. When the touch is
     * within half a square of ±1000, the edge is pinned to 700 or -850, keeping the square in range.
     */
    private int clamp(int touchCoordinateInCameraReper, int focusAreaSize) {
        int result;
        // Example: 900 + 150 > 1000, so 900 gives 700 and the square ends exactly at 1000.
        if (Math.abs(touchCoordinateInCameraReper) + focusAreaSize/2 > 1000){
            if (touchCoordinateInCameraReper > 0){
                result = 1000 - focusAreaSize;
            } else {
                result = -1000 + focusAreaSize/2;
            }
        } else {
            result = touchCoordinateInCameraReper - focusAreaSize/2;
        }
        return result;
    }



    /** Check if this device has a camera */
    private Camera checkCameraHardware( Context context) {
        Camera camera = null;
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // this device has a camera
            Logger.i( "camera found" );
            camera = getCameraInstance();
        } else {
            // no camera on this device
            Logger.i( "no camera found" );
        }
        return camera;
    }

    /** A safe way to get an instance of the Camera object. */
    private static Camera getCameraInstance(){
        Camera c = null;
        try {
            // Camera.open() opens the first back-facing camera; any exception leaves c null, which
            // callers treat as no camera.
            c = Camera.open(); // attempt to get a Camera instance
        }
        catch (Exception e){
            // Camera is not available (in use or does not exist)
        }
        return c; // returns null if camera is unavailable
    }

    @Override
    public void onClick( View v ) {
        if ( !CommonUtil.isFastDoubleClick() ) {
            switch ( v.getId() ) {
                case R.id.ovulationShootSkipContainer:
                    Intent intent = new Intent( this, OvulationTestEditActivity.class );
                    intent.putExtra( "START_DATE", startDate );
                    startActivity( intent );
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera if onPause has not already done so; instance is cleared so the
        // static field stops holding this activity.
        if ( camera != null ) {
            camera.setPreviewCallback( null );
            cameraPreview.getHolder().removeCallback( cameraPreview );
            cameraPreview = null;
            camera.release();
        }
        camera = null;
        instance = null;
    }

    /** Create a file Uri for saving an image or video */
    private static Uri getOutputMediaFileUri( int type){
        return Uri.fromFile(getOutputMediaFile(type));
    }

    /** Create a File for saving an image or video */
    private static File getOutputMediaFile( int type ) {
        // Builds a timestamped path in a MyCameraApp folder under the public Pictures directory
        // and creates the folder if needed; returns null when the folder can't be made or the type
        // is unknown. The file itself is not created.
        File mediaFile = null;
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.

        File mediaStorageDir = new File( Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "MyCameraApp");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            if (! mediaStorageDir.mkdirs()){
                Logger.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
                    "VID_"+ timeStamp + ".mp4");
        } else {
            return null;
        }

        return mediaFile;
    }

    /**
     * Receives the JPEG bytes from takePicture and turns them into the cropped strip sent to the
     * edit screen.
     */
    private Camera.PictureCallback myPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken( byte[] data, Camera camera ) {
            progressDialog.dismiss();
            Bitmap bitMapImage = BitmapFactory.decodeByteArray( data, 0, data.length );
            int topPosTem = upperView.getBottom();
            int bottomPosTem = lowerView.getTop();
            // The crop is 48 dp tall, centred midway between the shadows in view pixels; e.g.
            // edges at 800 and 1100 px with 3 px per dp give middle 950 and rows 878..1022.
            int middle = ( topPosTem + bottomPosTem ) / 2;
            topPosTem = middle - CommonUtil.dpToPx( 24 );
            bottomPosTem = middle + CommonUtil.dpToPx( 24 );
            Logger.d("top pos: " + topPosTem + "|bottomPos :" +  bottomPosTem + "|bitmap width: " + bitMapImage.getWidth() +  "|bitmap height: " + bitMapImage.getHeight() );
            // 重新构造一个要进行裁剪图片的宽和高
            int w = bitMapImage.getWidth();
            int h = bitMapImage.getHeight();
            Matrix m = new Matrix();
            // 设置要旋转的角度
            m.postRotate( 90 );
            Bitmap newBitmap = Bitmap.createBitmap( bitMapImage, 0, 0, w, h, m, true );

            int screenWidth = 0,screenHeight = 0;
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            screenWidth=metric.widthPixels;     // 屏幕宽度（像素）
            screenHeight=metric.heightPixels;   // 屏幕高度（像素）
            // Width and height are scaled separately to the screen's pixel size so the shadow
            // positions, measured in view pixels, are applied as bitmap rows; e.g. a 1080x1920
            // screen and a 3000x4000 rotated image give 0.36 and 0.48.
            float wScale=(float)screenWidth/newBitmap.getWidth();
            float hScale=(float)screenHeight/newBitmap.getHeight();
            Logger.d( "screen,scale width and height is: " + screenWidth +  "|" + screenHeight + wScale + "|" + hScale );
            Matrix matrixScale = new Matrix();
            matrixScale.postScale( wScale,hScale );//长和宽放大缩小的比例
            Bitmap resizeBitmap = Bitmap.createBitmap( newBitmap,0,0,newBitmap.getWidth(),newBitmap.getHeight(),matrixScale,true );

            // Keeps the full width and only the rows from topPosTem to bottomPosTem.
            Bitmap scaledBitmap = Bitmap.createBitmap( resizeBitmap, 0, topPosTem, resizeBitmap.getWidth(), bottomPosTem - topPosTem );

            Intent intent = new Intent( OvulationTestShootActivity.this, OvulationTestEditActivity.class );
            intent.putExtra( "START_DATE", startDate );
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality 100 has no effect; the bytes travel as an intent
            // extra.
            scaledBitmap.compress( Bitmap.CompressFormat.PNG, 100, stream );
            byte[] byteArray = stream.toByteArray();
            intent.putExtra( SHOT_IMAGE, byteArray );
            startActivity( intent );
        }
    };
}
