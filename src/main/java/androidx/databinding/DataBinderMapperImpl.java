package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name (normally generated): this app's layouts, then the libraries'.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melnolia.jsb.DataBinderMapperImpl());
  }
}
