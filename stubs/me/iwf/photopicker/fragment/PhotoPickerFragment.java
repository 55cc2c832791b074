// Stand-in for the unserved PhotoPicker library: the grid of the device's photos (from the media
// store), newest first; the camera cell takes a new picture, which is added and checked.
package me.iwf.photopicker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.adapter.PhotoGridAdapter;
import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.utils.ImageCaptureManager;

public class PhotoPickerFragment extends Fragment {

    private static final String ARG_CAMERA = "camera";
    private static final String ARG_COLUMN = "column";
    private static final String ARG_ORIGIN = "origin";

    private PhotoGridAdapter photoGridAdapter;
    private ImageCaptureManager captureManager;
    private int column = 4;

    public static PhotoPickerFragment newInstance(boolean showCamera, int column, ArrayList<String> originalPhotos) {
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CAMERA, showCamera);
        args.putInt(ARG_COLUMN, column);
        args.putStringArrayList(ARG_ORIGIN, originalPhotos);
        fragment.setArguments(args);
        fragment.createAdapter(args);
        return fragment;
    }

    private void createAdapter(Bundle args) {
        column = args.getInt(ARG_COLUMN, 4);
        photoGridAdapter = new PhotoGridAdapter(args.getBoolean(ARG_CAMERA, true), args.getStringArrayList(ARG_ORIGIN));
        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (photoGridAdapter == null) {
            createAdapter(getArguments() != null ? getArguments() : new Bundle());
        }
        captureManager = new ImageCaptureManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), column));
        recyclerView.setAdapter(photoGridAdapter);
        // The media store is queried right here, on the main thread, when the view is created.
        // PhotoPicker's own fragment loads the photos through a loader in the background.
        photoGridAdapter.setPhotos(loadPhotos());
        return recyclerView;
    }

    private List<Photo> loadPhotos() {
        List<Photo> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path != null && new File(path).isFile()) {
                    photos.add(new Photo(cursor.getInt(0), path));
                }
            }
        } catch (RuntimeException noAccess) {
            // no permission to read the media store: an empty grid
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return photos;
    }

    private void openCamera() {
        try {
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            String path = captureManager.getCurrentPhotoPath();
            if (path != null && new File(path).isFile()) {
                Photo photo = new Photo(path.hashCode(), path);
                photoGridAdapter.addPhotoFirst(photo);
                photoGridAdapter.toggle(0, photo);
            }
        }
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }
}
