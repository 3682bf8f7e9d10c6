package androidx.databinding;

/** What the data-binding compiler generates: DataBindingUtil's entry to the app's binding classes. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garrilix.common.databinding.AppDataBinderMapper());
    }
}
