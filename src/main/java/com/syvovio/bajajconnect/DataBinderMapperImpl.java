/*
 * Maps layout resources to their generated data-binding classes for this module. getDataBinder
 * translates a layout resource id through INTERNAL_LAYOUT_ID_LOOKUP into a local code from 1 to 4.
 * It then checks the root view's tag against the expected "layout/<name>_0" string before building
 * the matching binding, and unknown layouts return null. getLayoutId maps a tag string back to its
 * resource id, convertBrIdToString maps BR ids to property names, and collectDependencies lists
 * the other modules' mappers.
 */
package com.syvovio.bajajconnect;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.syvovio.bajajconnect.databinding.BookingProductListAdapterItemBindingImpl;
import com.syvovio.bajajconnect.databinding.FragmentProductInterestBindingImpl;
import com.syvovio.bajajconnect.databinding.NewSelfHelpDocumentCardBindingImpl;
import com.syvovio.bajajconnect.databinding.SamplerecycleAdapterItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM = 1;

  private static final int LAYOUT_FRAGMENTPRODUCTINTEREST = 2;

  private static final int LAYOUT_NEWSELFHELPDOCUMENTCARD = 3;

  private static final int LAYOUT_SAMPLERECYCLEADAPTERITEM = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, which is why the local codes start at 1 and
   * callers test for a value above 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.booking_product_list_adapter_item, LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_product_interest, LAYOUT_FRAGMENTPRODUCTINTEREST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.new_self_help_document_card, LAYOUT_NEWSELFHELPDOCUMENTCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.samplerecycle_adapter_item, LAYOUT_SAMPLERECYCLEADAPTERITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The binding tag is required, so a view of a mapped layout inflated without it fails here
      // instead of binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOOKINGPRODUCTLISTADAPTERITEM: {
          // Example: R.layout.booking_product_list_adapter_item maps to code 1, and a root tag of
          // "layout/booking_product_list_adapter_item_0" builds its binding. Any other tag throws
          // rather than returning null.
          if ("layout/booking_product_list_adapter_item_0".equals(tag)) {
            return new BookingProductListAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for booking_product_list_adapter_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTINTEREST: {
          if ("layout/fragment_product_interest_0".equals(tag)) {
            return new FragmentProductInterestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_interest is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSELFHELPDOCUMENTCARD: {
          if ("layout/new_self_help_document_card_0".equals(tag)) {
            return new NewSelfHelpDocumentCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for new_self_help_document_card is invalid. Received: " + tag);
        }
        case  LAYOUT_SAMPLERECYCLEADAPTERITEM: {
          if ("layout/samplerecycle_adapter_item_0".equals(tag)) {
            return new SamplerecycleAdapterItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for samplerecycle_adapter_item is invalid. Received: " + tag);
        }
      }
    }
    // Null means the layout is not one of this module's, so the data-binding framework can try the
    // dependency mappers.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No layout of this module is mapped for several root views, so after the tag check the empty
    // switch falls through and null is returned.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, the value for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id that has no property name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 5 matches the five dependency mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.syvovio.bajajdealer.DataBinderMapperImpl());
    result.add(new com.syvovio.bajajfeedback_mc.DataBinderMapperImpl());
    result.add(new com.syvovio.bajajproduct.DataBinderMapperImpl());
    result.add(new com.syvovio.bajajservice.DataBinderMapperImpl());
    return result;
  }

  /**
   * The nested holder classes build their tables on first use rather than when this class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "name");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/booking_product_list_adapter_item_0", R.layout.booking_product_list_adapter_item);
      sKeys.put("layout/fragment_product_interest_0", R.layout.fragment_product_interest);
      sKeys.put("layout/new_self_help_document_card_0", R.layout.new_self_help_document_card);
      sKeys.put("layout/samplerecycle_adapter_item_0", R.layout.samplerecycle_adapter_item);
    }
  }
}
