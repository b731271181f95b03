/*
 * Declares a second bodiless @FormRecord class that also inherits everything from
 * ContactFormOptions.
 */
package expo.modules.contacts.next.records.form

import records.ContactFormOptions
import annotations.FormRecord

@FormRecord
class EditFormOptions : ContactFormOptions
