package android.databinding;

/**
 * The mapper DataBindingUtil loads by this name: it holds the app's mapper, and through that
 * mapper's collectDependencies the mappers of the other modules and of the base adapters. A layout
 * is bound by the first mapper that knows it, the app's own first.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.syvovio.bajajconnect.DataBinderMapperImpl());
  }
}
