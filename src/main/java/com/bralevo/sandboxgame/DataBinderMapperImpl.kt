/*
 * Tells the data-binding runtime which binding class belongs to a layout. Only activity_splash
 * gets one, an ActivitySplashBinding over its root view. Every other layout, tag or BR id gives
 * null or 0.
 */
package com.bralevo.sandboxgame

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bralevo.sandboxgame.databinding.ActivitySplashBinding

/** Written by hand in place of the data-binding build plugin's output: the app's bound layouts. */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        if (layoutId == R.layout.activity_splash) ActivitySplashBinding(component, view) else null

    /**
     * A layout made of several root views is never bound here, whatever its id.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
