package androidx.databinding;

/**
 * The mapper DataBindingUtil looks up by this name; the data-binding build generates it for the app
 * module. It hands every layout on to the app's mapper, which adds its libraries' mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.media.blued_app.DataBinderMapperImpl());
  }
}
