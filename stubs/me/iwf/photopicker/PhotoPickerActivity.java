// Stand-in for the unserved PhotoPicker library: the picker screen. It shows PhotoPickerFragment
// and a "done" action; done returns the checked paths under PhotoPicker.KEY_SELECTED_PHOTOS.
package me.iwf.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import me.iwf.photopicker.fragment.PhotoPickerFragment;

public class PhotoPickerActivity extends AppCompatActivity {

    private PhotoPickerFragment pickerFragment;
    private MenuItem menuDoneItem;
    private int maxCount = PhotoPicker.DEFAULT_MAX_COUNT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // maxCount is read here but never used. No limit is put on how many photos can be checked,
        // unlike PhotoPicker's own activity, which refuses to check a photo past the maximum
        // count.
        maxCount = intent.getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, PhotoPicker.DEFAULT_MAX_COUNT);
        boolean showCamera = intent.getBooleanExtra(PhotoPicker.EXTRA_SHOW_CAMERA, true);
        int column = intent.getIntExtra(PhotoPicker.EXTRA_GRID_COLUMN, PhotoPicker.DEFAULT_COLUMN_NUMBER);
        ArrayList<String> original = intent.getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        pickerFragment = PhotoPickerFragment.newInstance(showCamera, column, original);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), pickerFragment, "picker").commitNow();
    }

    public PhotoPickerActivity getActivity() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int doneId = getResources().getIdentifier("done", "id", getPackageName());
        menuDoneItem = menu.add(Menu.NONE, doneId != 0 ? doneId : View.generateViewId(), Menu.NONE, android.R.string.ok);
        menuDoneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuDoneItem.setEnabled(pickerFragment.getPhotoGridAdapter().getSelectedItemCount() > 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (item == menuDoneItem) {
            Intent result = new Intent();
            result.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS,
                    new ArrayList<>(pickerFragment.getPhotoGridAdapter().getSelectedPhotos()));
            setResult(RESULT_OK, result);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
