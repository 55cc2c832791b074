/*
 * Finds the views PersonInfoActivity uses by id inside the given root view and stores them in the
 * activity's fields. It also routes clicks on the avatar row and on the nickname, target and
 * birthday items to the activity's single onClick(View), which has to tell them apart by the view
 * it is passed. unbind undoes all of this: it clears the fields, detaches the four listeners and
 * drops the activity. It may run only once per binding.
 */
package com.bm.android.thermometer.module.me.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import com.bm.android.thermometer.R;
import com.bm.android.thermometer.module.me.widgets.CommonItemView;

/**
 * Binds the views and listeners of PersonInfoActivity (ButterKnife, looked up by reflection as PersonInfoActivity_ViewBinding).
 */
public class PersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. Once it is null the binding counts as released,
   * and a second unbind throws.
   */
  private PersonInfoActivity target;

  /**
   * Kept only so unbind can detach the listener. The ll_avatar row itself is never stored on the
   * activity.
   */
  private View view_ll_avatar;

  private View view_cv_nickname;

  private View view_cv_target;

  private View view_cv_birthday;

  @UiThread
  public PersonInfoActivity_ViewBinding(final PersonInfoActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if source lacks the id or the view is not of the
    // given class. The quoted text names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.cvNickName = Utils.findRequiredViewAsType(source, R.id.cv_nickname, "field 'cvNickName'", CommonItemView.class);
    target.cvBirthday = Utils.findRequiredViewAsType(source, R.id.cv_birthday, "field 'cvBirthday'", CommonItemView.class);
    target.cvTarget = Utils.findRequiredViewAsType(source, R.id.cv_target, "field 'cvTarget'", CommonItemView.class);
    view = Utils.findRequiredView(source, R.id.ll_avatar, "method 'onClick'");
    view_ll_avatar = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cv_nickname is looked up again as a plain View. It is the same view as cvNickName, so one
    // view both fills the field and carries the click.
    view = Utils.findRequiredView(source, R.id.cv_nickname, "method 'onClick'");
    view_cv_nickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_target, "method 'onClick'");
    view_cv_target = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_birthday, "method 'onClick'");
    view_cv_birthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.cvNickName = null;
    target.cvBirthday = null;
    target.cvTarget = null;
    // Listeners are removed before the references are dropped, so views that outlive this binding
    // stop calling into the activity.
    view_ll_avatar.setOnClickListener(null);
    view_ll_avatar = null;
    view_cv_nickname.setOnClickListener(null);
    view_cv_nickname = null;
    view_cv_target.setOnClickListener(null);
    view_cv_target = null;
    view_cv_birthday.setOnClickListener(null);
    view_cv_birthday = null;
  }
}
