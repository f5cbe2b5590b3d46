package androidx.databinding

/** Written by hand in place of the data-binding build plugin's output: DataBindingUtil's entry to the app's mapper. */
class DataBinderMapperImpl : MergedDataBinderMapper() {
    init {
        addMapper(com.bralevo.sandboxgame.DataBinderMapperImpl())
    }
}
