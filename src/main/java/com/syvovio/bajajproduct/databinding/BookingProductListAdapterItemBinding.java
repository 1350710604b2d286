/*
 * Holds typed references to the views of the booking_product_list_adapter_item layout: a model
 * image, a model name label, and three buttons for brochure, test ride and website. The inflate
 * overloads build the layout from its id through inflateInternal. The bind overloads wrap a view
 * already inflated from it, and the short forms fall back to the default component from
 * DataBindingUtil. Instances come from a subclass through the protected constructor, which stores
 * the views in final fields.
 */
package com.syvovio.bajajproduct.databinding;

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

import com.syvovio.bajajproduct.R;

public abstract class BookingProductListAdapterItemBinding extends ViewDataBinding {
  @NonNull
  public final Button btnModelBrochure;

  @NonNull
  public final Button btnModelTestRide;

  @NonNull
  public final Button btnModelWebsite;

  @NonNull
  public final ImageView imgModel;

  @NonNull
  public final TextView txtModelName;

  /**
   * The parameter order must match the field list: the brochure, test ride and website buttons,
   * then the image and the name.
   */
  protected BookingProductListAdapterItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnModelBrochure, Button btnModelTestRide,
      Button btnModelWebsite, ImageView imgModel, TextView txtModelName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnModelBrochure = btnModelBrochure;
    this.btnModelTestRide = btnModelTestRide;
    this.btnModelWebsite = btnModelWebsite;
    this.imgModel = imgModel;
    this.txtModelName = txtModelName;
  }

  /**
   * For a list row, pass the row's parent with attachToRoot false, so layout params come from the
   * parent while the RecyclerView attaches the view itself.
   */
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
    return ViewDataBinding.<BookingProductListAdapterItemBinding>inflateInternal(inflater, R.layout.booking_product_list_adapter_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static BookingProductListAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BookingProductListAdapterItemBinding>inflateInternal(inflater, R.layout.booking_product_list_adapter_item, null, false, component);
  }

  public static BookingProductListAdapterItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of a booking_product_list_adapter_item tree, because the result is
   * cast to this type.
   */
  @Deprecated
  public static BookingProductListAdapterItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (BookingProductListAdapterItemBinding)bind(component, view, R.layout.booking_product_list_adapter_item);
  }
}
