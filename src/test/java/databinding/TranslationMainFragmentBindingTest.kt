package databinding

import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import jp.telnovik.smpapp.translation.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TranslationMainFragmentBindingTest {

    /** `query` reaches the input field, and what the user types there comes back into `query`. */
    @Test
    fun queryIsBoundBothWays() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = TranslationMainFragmentBinding.inflate(LayoutInflater.from(context), null, false)
        binding.executePendingBindings()
        assertFalse(binding.clearButton.isEnabled)

        binding.setQuery("猫")
        binding.executePendingBindings()
        assertEquals("猫", binding.inputText.text.toString())
        assertTrue(binding.clearButton.isEnabled)

        binding.inputText.setText("dog")
        assertEquals("dog", binding.getQuery())
    }
}
