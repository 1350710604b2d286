/*
 * Gives typed access to the views of the activity_booktestride layout: a back button, a toolbar, a
 * tab layout with two tab items, and a view pager. Every inflate overload ends in inflateInternal
 * with that layout id. The bind overloads attach to a view already inflated from the same layout.
 * Both use the default binding component unless one is passed. ActivityBooktestrideBindingImpl
 * fills the final fields from the view tree in its constructor.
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

public abstract class ActivityBooktestrideBinding extends ViewDataBinding {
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
   * Each field is assigned once here and is final, so it points to the same view of the inflated
   * tree for the binding's whole life.
   */
  protected ActivityBooktestrideBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @NonNull
  public static ActivityBooktestrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent, the layout is inflated detached, and its root is not attached to any view
   * group.
   */
  @NonNull
  public static ActivityBooktestrideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBooktestrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityBooktestrideBinding>inflateInternal(inflater, R.layout.activity_booktestride, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ActivityBooktestrideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityBooktestrideBinding>inflateInternal(inflater, R.layout.activity_booktestride, null, false, component);
  }

  public static ActivityBooktestrideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the base bind result to this type, so the view passed in must be the root of an
   * activity_booktestride tree.
   */
  @Deprecated
  public static ActivityBooktestrideBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBooktestrideBinding)bind(component, view, R.layout.activity_booktestride);
  }
}
