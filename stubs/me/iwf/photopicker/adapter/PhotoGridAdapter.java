// Stand-in for the unserved PhotoPicker library: the grid of photos, with an optional camera cell
// first; tapping a photo checks or unchecks it (after asking the OnItemCheckListener).
package me.iwf.photopicker.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;

public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMERA = 100;
    private static final int TYPE_PHOTO = 101;

    private final List<Photo> photos = new ArrayList<>();
    private final List<String> selectedPhotos = new ArrayList<>();
    private final boolean showCamera;
    private OnItemCheckListener onItemCheckListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(boolean showCamera, List<String> originalPhotos) {
        this.showCamera = showCamera;
        if (originalPhotos != null) {
            selectedPhotos.addAll(originalPhotos);
        }
    }

    public void setPhotos(List<Photo> list) {
        photos.clear();
        photos.addAll(list);
        notifyDataSetChanged();
    }

    public void addPhotoFirst(Photo photo) {
        photos.add(0, photo);
        notifyDataSetChanged();
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /** The paths of the checked photos; the list itself, so callers may change it. */
    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        onItemCheckListener = listener;
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        onCameraClickListener = listener;
    }

    private boolean hasCamera() {
        return showCamera;
    }

    @Override
    public int getItemViewType(int position) {
        return hasCamera() && position == 0 ? TYPE_CAMERA : TYPE_PHOTO;
    }

    @Override
    public int getItemCount() {
        return photos.size() + (hasCamera() ? 1 : 0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout cell = new FrameLayout(parent.getContext());
        // Each cell is a quarter of the grid's width, whatever column count was asked for.
        // PhotoPicker's own adapter instead sizes cells from the column count.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : ViewGroup.LayoutParams.WRAP_CONTENT;
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(parent.getContext());
            camera.setText("\u25CE");
            camera.setGravity(Gravity.CENTER);
            camera.setBackgroundColor(Color.DKGRAY);
            camera.setTextColor(Color.WHITE);
            cell.addView(camera, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(cell) {
            };
        }
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        CheckBox check = new CheckBox(parent.getContext());
        check.setClickable(false);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return new PhotoHolder(cell, image, check);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCameraClickListener != null) {
                        onCameraClickListener.onClick(v);
                    }
                }
            });
            return;
        }
        final PhotoHolder photoHolder = (PhotoHolder) holder;
        final Photo photo = photos.get(hasCamera() ? position - 1 : position);
        Glide.with(photoHolder.image.getContext()).load(new File(photo.getPath())).into(photoHolder.image);
        photoHolder.check.setChecked(selectedPhotos.contains(photo.getPath()));
        photoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(photoHolder.getAdapterPosition(), photo);
            }
        });
    }

    /** Checks or unchecks a photo, unless the listener refuses. */
    public void toggle(int position, Photo photo) {
        boolean selected = selectedPhotos.contains(photo.getPath());
        int countAfter = selectedPhotos.size() + (selected ? -1 : 1);
        if (onItemCheckListener != null && !onItemCheckListener.onItemCheck(position, photo, countAfter)) {
            return;
        }
        // the listener may have changed the selection (e.g. cleared it for a single pick)
        if (selectedPhotos.contains(photo.getPath())) {
            selectedPhotos.remove(photo.getPath());
        } else {
            selectedPhotos.add(photo.getPath());
        }
        notifyDataSetChanged();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final CheckBox check;

        PhotoHolder(View itemView, ImageView image, CheckBox check) {
            super(itemView);
            this.image = image;
            this.check = check;
        }
    }
}
