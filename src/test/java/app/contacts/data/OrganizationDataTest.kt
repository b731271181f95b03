/*
 * Checks that an anonymous subclass of OrganizationData turns its four strings into a contacts
 * Data row: the organization MIME type plus company, department, title and phonetic name.
 */
package app.contacts.data

import android.provider.ContactsContract.CommonDataKinds.Organization
import android.provider.ContactsContract.Data
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrganizationDataTest {
    @Test
    fun aSubclassGivesTheOrganizationRowValues() {
        val values = object : OrganizationData("Acme", "Research", "Engineer", "Akumi") {}.toContentValues()
        assertEquals(Organization.CONTENT_ITEM_TYPE, values.getAsString(Data.MIMETYPE))
        assertEquals("Acme", values.getAsString(Organization.COMPANY))
        assertEquals("Research", values.getAsString(Organization.DEPARTMENT))
        assertEquals("Engineer", values.getAsString(Organization.TITLE))
        assertEquals("Akumi", values.getAsString(Organization.PHONETIC_NAME))
        // Five keys, the MIME type and the four fields, so no other column is set.
        assertEquals(5, values.size())
    }
}
