/*
 * Gives the row binding its static entry points in this package. The inflate and bind overloads
 * that take no component fill in DataBindingUtil's default component and forward to the deprecated
 * overloads. Those create the binding for R.layout.booking_product_list_adapter_item through
 * ViewDataBinding, so the object returned is the one the data-binding mapper builds for that
 * layout id, cast to this type.
 */
package com.syvovio.bajajconnect.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.bajajconnect.R;

/**
 * Binding for one booking_product_list_adapter_item row under this package's name. The layout is
 * the one of com.syvovio.bajajproduct.databinding.BookingProductListAdapterItemBinding, whose view
 * fields it inherits, so a binding of this row serves the adapters of both packages.
 */
public abstract class BookingProductListAdapterItemBinding extends com.syvovio.bajajproduct.databinding.BookingProductListAdapterItemBinding {

  /**
   * _localFieldCount counts observed fields. Subclasses pass the views in this order.
   */
  protected BookingProductListAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnModelBrochure, Button btnModelTestRide,
      Button btnModelWebsite, ImageView imgModel, TextView txtModelName) {
    // Nothing is kept here; the parent stores the five views.
    super(_bindingComponent, _root, _localFieldCount, btnModelBrochure, btnModelTestRide,
        btnModelWebsite, imgModel, txtModelName);
  }

  @NonNull
  public static BookingProductListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static BookingProductListAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BookingProductListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the row takes its layout params from root but is not added to it.
    return ViewDataBinding.<BookingProductListAdapterItemBinding>inflateInternal(inflater, R.layout.booking_product_list_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BookingProductListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the row gets no parent layout params, and the caller adds it to
    // a container itself.
    return ViewDataBinding.<BookingProductListAdapterItemBinding>inflateInternal(inflater, R.layout.booking_product_list_adapter_item, null, false, component);
  }

  public static BookingProductListAdapterItemBinding bind(@NonNull View view) {
    // view should be the root of a row already inflated from this layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BookingProductListAdapterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast works only while the mapper's binding for this layout is a subclass of this type,
    // as BookingProductListAdapterItemBindingImpl is; any other class fails with
    // ClassCastException.
    return (BookingProductListAdapterItemBinding)bind(component, view, R.layout.booking_product_list_adapter_item);
  }
}
