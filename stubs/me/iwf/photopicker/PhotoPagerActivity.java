// Stand-in for the unserved PhotoPicker library: shows the previewed photos one at a time (a tap
// goes to the next one) and returns them under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class PhotoPagerActivity extends Activity {

    private ArrayList<String> photos;
    private int current;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        current = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photos.isEmpty()) {
                    // A tap moves to the next photo and wraps from the last back to the first;
                    // PhotoPicker's own preview instead pages through the photos with a swipeable
                    // pager.
                    current = (current + 1) % photos.size();
                    show();
                }
            }
        });
        setContentView(imageView);
        show();
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }

    private void show() {
        if (current >= 0 && current < photos.size()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(photos.get(current)));
        }
    }
}
