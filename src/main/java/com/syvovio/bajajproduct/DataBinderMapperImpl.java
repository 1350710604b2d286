/*
 * Resolves data-binding objects for this module's eight layouts. A static table turns framework
 * layout resource ids into local constants 1 to 8. getDataBinder switches on that constant and
 * checks the root view's tag before building the matching binding class. getLayoutId goes the
 * other way, from a tag string back to the resource id. Two nested holder classes keep the
 * property-id names and the tag-to-layout map, each filled once in a static initializer, and
 * collectDependencies gives the framework two more mappers to consult.
 */
package com.syvovio.bajajproduct;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.syvovio.bajajproduct.databinding.ActivityBooktestrideBindingImpl;
import com.syvovio.bajajproduct.databinding.ActivityProductBindingImpl;
import com.syvovio.bajajproduct.databinding.BookingProductListAdapterItemBindingImpl;
import com.syvovio.bajajproduct.databinding.BookingProductListAdapterItemProductRideBindingImpl;
import com.syvovio.bajajproduct.databinding.BookrideFragmentmainBindingImpl;
import com.syvovio.bajajproduct.databinding.FragmentProductInterestBindingImpl;
import com.syvovio.bajajproduct.databinding.FragmentProductInterestNewBindingImpl;
import com.syvovio.bajajproduct.databinding.ProductBookingProductListAdapterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the id is not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITYBOOKTESTRIDE = 1;

  private static final int LAYOUT_ACTIVITYPRODUCT = 2;

  private static final int LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM = 3;

  private static final int LAYOUT_BOOKINGPRODUCTLISTADAPTERITEMPRODUCTRIDE = 4;

  private static final int LAYOUT_BOOKRIDEFRAGMENTMAIN = 5;

  private static final int LAYOUT_FRAGMENTPRODUCTINTEREST = 6;

  private static final int LAYOUT_FRAGMENTPRODUCTINTERESTNEW = 7;

  private static final int LAYOUT_PRODUCTBOOKINGPRODUCTLISTADAPTERITEM = 8;

  /**
   * Maps R.layout ids to the constants above; the initial capacity of 8 equals the number of
   * entries put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.activity_booktestride, LAYOUT_ACTIVITYBOOKTESTRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.activity_product, LAYOUT_ACTIVITYPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.booking_product_list_adapter_item, LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.booking_product_list_adapter_item_product_ride, LAYOUT_BOOKINGPRODUCTLISTADAPTERITEMPRODUCTRIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.bookride_fragmentmain, LAYOUT_BOOKRIDEFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.fragment_product_interest, LAYOUT_FRAGMENTPRODUCTINTEREST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.fragment_product_interest_new, LAYOUT_FRAGMENTPRODUCTINTERESTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.syvovio.bajajproduct.R.layout.product_booking_product_list_adapter_item, LAYOUT_PRODUCTBOOKINGPRODUCTLISTADAPTERITEM);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Returns the base adapters library mapper and the com.syvovio.bajajfeedback mapper for the
    // framework to consult alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvovio.bajajfeedback.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id with no entry, for example 2.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.activity_product gives 2 here and reaches the activity_product case, while
    // an id this table lacks gives 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Each binding is matched by the root view's tag, so an untagged view cannot be resolved and
      // fails at once.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYBOOKTESTRIDE: {
          // The tag must be exactly layout/<name>_0 for this layout; any other tag throws
          // IllegalArgumentException naming the value received.
          if ("layout/activity_booktestride_0".equals(tag)) {
            return new ActivityBooktestrideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_booktestride is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPRODUCT: {
          if ("layout/activity_product_0".equals(tag)) {
            return new ActivityProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_product is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM: {
          if ("layout/booking_product_list_adapter_item_0".equals(tag)) {
            return new BookingProductListAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for booking_product_list_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKINGPRODUCTLISTADAPTERITEMPRODUCTRIDE: {
          if ("layout/booking_product_list_adapter_item_product_ride_0".equals(tag)) {
            return new BookingProductListAdapterItemProductRideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for booking_product_list_adapter_item_product_ride is invalid. Received: " + tag);
        }
        case  LAYOUT_BOOKRIDEFRAGMENTMAIN: {
          if ("layout/bookride_fragmentmain_0".equals(tag)) {
            return new BookrideFragmentmainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bookride_fragmentmain is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTINTEREST: {
          if ("layout/fragment_product_interest_0".equals(tag)) {
            return new FragmentProductInterestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_interest is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTINTERESTNEW: {
          if ("layout/fragment_product_interest_new_0".equals(tag)) {
            return new FragmentProductInterestNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_interest_new is invalid. Received: " + tag);
        }
        case  LAYOUT_PRODUCTBOOKINGPRODUCTLISTADAPTERITEM: {
          if ("layout/product_booking_product_list_adapter_item_0".equals(tag)) {
            return new ProductBookingProductListAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for product_booking_product_list_adapter_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for layouts whose root is several views; a null or empty array returns null before
    // any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a known id still reaches return null once its first view has a
      // tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0, the same not-found value used by the layout table above.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/bookride_fragmentmain_0" returns R.layout.bookride_fragmentmain; checking
    // for null before unboxing keeps an unknown tag from throwing.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerBrLookup {
    /**
     * Property names indexed by the ids in BR; the holder is initialized only when
     * convertBrIdToString first uses it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "name");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Tag string to R.layout id, the inverse of the tag checks in getDataBinder; initialized on
     * first use by getLayoutId.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(8);

    static {
      sKeys.put("layout/activity_booktestride_0", com.syvovio.bajajproduct.R.layout.activity_booktestride);
      sKeys.put("layout/activity_product_0", com.syvovio.bajajproduct.R.layout.activity_product);
      sKeys.put("layout/booking_product_list_adapter_item_0", com.syvovio.bajajproduct.R.layout.booking_product_list_adapter_item);
      sKeys.put("layout/booking_product_list_adapter_item_product_ride_0", com.syvovio.bajajproduct.R.layout.booking_product_list_adapter_item_product_ride);
      sKeys.put("layout/bookride_fragmentmain_0", com.syvovio.bajajproduct.R.layout.bookride_fragmentmain);
      sKeys.put("layout/fragment_product_interest_0", com.syvovio.bajajproduct.R.layout.fragment_product_interest);
      sKeys.put("layout/fragment_product_interest_new_0", com.syvovio.bajajproduct.R.layout.fragment_product_interest_new);
      sKeys.put("layout/product_booking_product_list_adapter_item_0", com.syvovio.bajajproduct.R.layout.product_booking_product_list_adapter_item);
    }
  }
}
