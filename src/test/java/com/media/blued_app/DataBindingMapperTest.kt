package com.media.blued_app

import android.app.Application
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.media.blued_app.databinding.ItemSelectorBodyBindingImpl
import com.media.blued_app.entity.BodyBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A data-binding row reaches its Impl through DataBindingUtil and shows its item (the rows BRV binds). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingMapperTest {
    @Test
    fun rowIsBoundByItsImpl() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(app),
            R.layout.item_selector_body, FrameLayout(app), false)
        assertTrue(binding is ItemSelectorBodyBindingImpl)
        // 2 is the BR id of "item", the variable BRV sets on every row
        assertTrue(binding.setVariable(2, BodyBean().apply { name = "侧卧" }))
        binding.executePendingBindings()
        assertEquals("侧卧", (binding as ItemSelectorBodyBindingImpl).tv.text.toString())
    }
}
