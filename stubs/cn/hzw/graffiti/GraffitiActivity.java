// Stand-in for the unserved Graffiti image-annotation library: shows the image, lets the user draw
// on it with a red brush, and on "Save" writes the drawn image as a JPEG and returns its path under
// KEY_IMAGE_PATH. Back returns RESULT_CANCELED.
package cn.hzw.graffiti;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GraffitiActivity extends Activity {

    public static final String KEY_PARAMS = "key_graffiti_params";
    public static final String KEY_IMAGE_PATH = "key_image_path";
    public static final int RESULT_ERROR = -111;

    private GraffitiParams params;
    private DrawView drawView;

    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        Intent intent = new Intent(activity, GraffitiActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = getIntent().getParcelableExtra(KEY_PARAMS);
        Bitmap image = params == null || params.mImagePath == null ? null : BitmapFactory.decodeFile(params.mImagePath);
        if (image == null) {
            setResult(RESULT_ERROR);
            finish();
            return;
        }
        drawView = new DrawView(this, image, params.mPaintSize > 0 ? params.mPaintSize : 10f);
        Button save = new Button(this);
        save.setText(android.R.string.ok);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(drawView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(save, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    void save() {
        File target = params.mSavePath != null ? new File(params.mSavePath)
                : new File(getCacheDir(), "graffiti_" + System.currentTimeMillis() + ".jpg");
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                drawView.result().compress(Bitmap.CompressFormat.JPEG, 95, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(KEY_IMAGE_PATH, target.getAbsolutePath()));
        } catch (IOException e) {
            setResult(RESULT_ERROR);
        }
        finish();
    }

    /** The image fitted into the view, with the strokes drawn on a copy of it in image pixels. */
    static class DrawView extends View {
        private final Bitmap drawn;
        private final Canvas canvas;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Matrix toView = new Matrix();
        private final Matrix toImage = new Matrix();
        private final Path path = new Path();
        private final float[] point = new float[2];

        DrawView(Context context, Bitmap image, float paintSize) {
            super(context);
            drawn = image.copy(Bitmap.Config.ARGB_8888, true);
            canvas = new Canvas(drawn);
            // The brush is fixed to red with one round stroke and there is no undo, while the
            // Graffiti library's own activity lets the user pick the colour and pen and undo
            // strokes.
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(paintSize);
        }

        Bitmap result() {
            return drawn;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min((float) w / drawn.getWidth(), (float) h / drawn.getHeight());
            toView.setScale(scale, scale);
            toView.postTranslate((w - drawn.getWidth() * scale) / 2f, (h - drawn.getHeight() * scale) / 2f);
            toView.invert(toImage);
        }

        @Override
        protected void onDraw(Canvas c) {
            c.drawBitmap(drawn, toView, null);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            point[0] = event.getX();
            point[1] = event.getY();
            toImage.mapPoints(point);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    path.reset();
                    path.moveTo(point[0], point[1]);
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    path.lineTo(point[0], point[1]);
                    canvas.drawPath(path, paint);
                    path.reset();
                    path.moveTo(point[0], point[1]);
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
