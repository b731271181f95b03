/*
 * Builds one contact organization data row. The constructor keeps the company, department, title
 * and phonetic name, fixes the MIME type to the Organization item type, and copies all five into a
 * single ContentValues map. toContentValues hands back that same map on every call, so any change
 * a caller makes to it shows up later.
 */
package app.contacts.data;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Organization;

/**
 * A basic structure with the data for a contact's organization row.
 */
public abstract class OrganizationData {

  private final String company;
  private final String department;
  private final String title;
  private final String phoneticName;
  private final String mimeType;
  private final ContentValues values;

  public OrganizationData(String company, String department, String title, String phoneticName) {
    this.company = company;
    this.department = department;
    this.title = title;
    this.phoneticName = phoneticName;

    this.mimeType = Organization.CONTENT_ITEM_TYPE;
    ContentValues values = new ContentValues();
    // The MIMETYPE column marks the row as an organization entry in the Data table. A null field
    // is stored as a null column value.
    values.put(ContactsContract.Data.MIMETYPE, mimeType);
    values.put(Organization.COMPANY, company);
    values.put(Organization.DEPARTMENT, department);
    values.put(Organization.TITLE, title);
    values.put(Organization.PHONETIC_NAME, phoneticName);
    this.values = values;
  }

  public ContentValues toContentValues() {
    return values;
  }

  public final String getMimeType() {
    return mimeType;
  }

  public final String getCompany() {
    return company;
  }

  public final String getDepartment() {
    return department;
  }

  public final String getTitle() {
    return title;
  }

  public final String getPhoneticName() {
    return phoneticName;
  }
}
