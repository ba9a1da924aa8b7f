/*
 * Gives each subclass a typed binding that exists from onCreate on. Subclasses supply the layout
 * id and build their views in setupViews.
 */
package jp.tallevel.core.ui.kotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import jp.tallevel.core.ui.ApiErrorReceiver

/**
 * Inflates viewResourceId through data binding, then calls setupViews.
 */
abstract class ActivityBase<B : ViewDataBinding> : AppCompatActivity(), ApiErrorReceiver {
    abstract val viewResourceId: Int

    /**
     * lateinit: reading it before onCreate reaches the assignment throws, so setupViews is the
     * earliest point where it can be read.
     */
    lateinit var binding: B

    abstract fun setupViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, viewResourceId)
        setupViews()
    }
}
