package androidx.databinding

/** Written by hand in place of the data-binding build plugin's output: this app has no binding adapters. */
interface DataBindingComponent
