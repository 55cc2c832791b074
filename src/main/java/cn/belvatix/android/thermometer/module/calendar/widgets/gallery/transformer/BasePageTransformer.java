/*
 * Abstract base for ViewPager page transformers that adds no members of its own.
 */
package cn.belvatix.android.thermometer.module.calendar.widgets.gallery.transformer;

import android.support.v4.view.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
}
