/*
 * A binding for the splash layout that only looks up its progress bar. It passes 0 observed fields
 * to ViewDataBinding and has no variables, so each binding hook does nothing or reports false.
 */
package com.bralevo.sandboxgame.databinding

import android.view.View
import android.widget.ProgressBar
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.bralevo.sandboxgame.R

/** Written by hand in place of the data-binding build plugin's output for layout activity_splash. */
class ActivitySplashBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    /**
     * Looked up once, when the binding is built, on the root view passed in.
     */
    val loadingView: ProgressBar = root.findViewById(R.id.loading_view)

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun invalidateAll() {}

    override fun hasPendingBindings() = false
}
