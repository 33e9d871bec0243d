/*
 * Builds one merged mapper that also asks the app package's generated mapper, which the
 * constructor adds.
 */
package androidx.databinding;

/**
 * The mapper DataBindingUtil loads: the app's layouts on top of the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new pt.fenbevio.grid.DataBinderMapperImpl());
    }
}
