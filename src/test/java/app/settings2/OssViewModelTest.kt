package app.settings2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class OssViewModelTest {
    @Test
    fun licenceListLoadsFromTheShippedFile() {
        val context = RuntimeEnvironment.getApplication()
        val items = OssViewModel(context).getRepository().value!!
        assertTrue(items.any { it.name == "OkHttp" })
        assertTrue(items.all { it.body.contains("License") || it.body.contains("CC0") })

        // The list shows a header, then a name row and a body row for each library.
        val adapter = OssAdapter(context)
        adapter.updateItems(items)
        assertEquals(1 + 2 * items.size, adapter.itemCount)
    }
}
