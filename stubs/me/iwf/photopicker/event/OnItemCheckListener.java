// Stand-in for the unserved PhotoPicker library: asked before a photo is checked or unchecked.
package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.Photo;

public interface OnItemCheckListener {
    /**
     * @param selectedItemCount how many photos are selected once this change is made
     * @return false to refuse the change
     */
    boolean onItemCheck(int position, Photo photo, int selectedItemCount);
}
