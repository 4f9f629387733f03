/*
 * Checks the generated data binding mapper by reading its private layout table through reflection.
 * Each layout in the table is inflated twice: plainly, to read its root tag, and through
 * DataBindingUtil, to get its binding.
 */
package jp.telnovik.smpapp.translation

import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {

    /**
     * Every layout in the mapper's table carries the root tag the mapper checks (getLayoutId maps it
     * back), and inflates through DataBindingUtil to a binding that binds without error.
     */
    @Test
    fun everyLayoutInflatesToItsBinding() {
        // Themed so layouts that use theme attributes inflate.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val parent = FrameLayout(context)
        val mapper = DataBinderMapperImpl()
        val table = DataBinderMapperImpl::class.java.getDeclaredField("INTERNAL_LAYOUT_ID_LOOKUP")
            .apply { isAccessible = true }.get(null) as SparseIntArray
        // Pins the table at 43 layouts, so adding or removing a binding layout fails here until
        // the count is changed.
        assertEquals(43, table.size())
        for (i in 0 until table.size()) {
            val layoutId = table.keyAt(i)
            val name = context.resources.getResourceEntryName(layoutId)
            val tag = inflater.inflate(layoutId, parent, false).tag as String
            // The layout's entry name is the assertion message, naming the layout that fails.
            assertEquals(name, layoutId, mapper.getLayoutId(tag))

            val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
            assertNotNull(name, binding)
            assertSame(name, binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
            // Runs the pending bindings once, with no variables set.
            binding.executePendingBindings()
        }
    }
}
