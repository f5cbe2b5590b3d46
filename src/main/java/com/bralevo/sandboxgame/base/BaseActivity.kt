/*
 * Base activity that inflates a data-binding layout from layoutId() and then calls initViews, so
 * subclasses can use mBinding there.
 */
package com.bralevo.sandboxgame.base

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity() {

    lateinit var mBinding: T

    abstract fun layoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layoutId of zero or less skips binding and leaves mBinding uninitialised, so reading
        // it then throws.
        if (layoutId() > 0) {
            mBinding = DataBindingUtil.setContentView(this, layoutId())
        }
        initViews()
    }

    abstract fun initViews()

    fun startActivity(activityClass: Class<*>) {
        val intent = Intent(this, activityClass)
        startActivity(intent)
    }

}
