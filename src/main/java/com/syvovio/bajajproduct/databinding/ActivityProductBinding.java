/*
 * Exposes the views of the activity_product layout as final fields: back button, toolbar, tab
 * layout, two tab items and a view pager, the same set the booking test-ride layout uses. The
 * static inflate overloads create a new tree from the layout id, while the bind overloads wrap an
 * existing view of that layout. Overloads without a component pass the default one from
 * DataBindingUtil. ActivityProductBindingImpl supplies the views to the constructor.
 */
package com.syvovio.bajajproduct.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabItem;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.syvovio.bajajproduct.R;

public abstract class ActivityProductBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBack;

  @NonNull
  public final TabItem tabChats;

  @NonNull
  public final TabItem tabStatus;

  @NonNull
  public final TabLayout tablayout;

  @NonNull
  public final Toolbar toolbarLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The subclass passes 0 for _localFieldCount and the views in this parameter order, which must
   * match the field assignments below.
   */
  protected ActivityProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnBack, TabItem tabChats, TabItem tabStatus, TabLayout tablayout,
      Toolbar toolbarLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.tabChats = tabChats;
    this.tabStatus = tabStatus;
    this.tablayout = tablayout;
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  /**
   * This form lets the caller supply a parent for layout params and choose whether the root is
   * attached to that parent.
   */
  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityProductBinding>inflateInternal(inflater, R.layout.activity_product, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityProductBinding>inflateInternal(inflater, R.layout.activity_product, null, false, component);
  }

  public static ActivityProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an activity_product tree, since the result is cast to this type.
   */
  @Deprecated
  public static ActivityProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityProductBinding)bind(component, view, R.layout.activity_product);
  }
}
