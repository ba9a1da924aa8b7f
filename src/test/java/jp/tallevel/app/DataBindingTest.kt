/*
 * Checks that every layout known to the app's or core's data-binding mapper inflates to a binding
 * class named after the layout.
 */
package jp.tallevel.app

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Test

class DataBindingTest : AppTest() {
    @Test
    fun everyRegisteredLayoutInflatesToItsBinding() {
        val mappers = listOf(DataBinderMapperImpl(), jp.tallevel.core.DataBinderMapperImpl())
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.AppTheme))
        // A layout counts when either mapper knows the tag layout/<name>_0.
        val inflated = R.layout::class.java.fields.filter { field ->
            mappers.any { it.getLayoutId("layout/${field.name}_0") != 0 }
        }.map { field ->
            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, field.getInt(null), null, false)
            // Snake case becomes Pascal case, e.g. foo_bar is expected as FooBarBindingImpl.
            val name = field.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) }
            assertEquals(name + "BindingImpl", binding.javaClass.simpleName)
        }
        // Pins the count, so adding or removing a binding layout means changing this number.
        assertEquals(33, inflated.size)
    }
}
