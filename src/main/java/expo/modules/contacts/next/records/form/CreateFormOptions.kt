/*
 * Declares a bodiless @FormRecord class that adds no members of its own to ContactFormOptions.
 */
package expo.modules.contacts.next.records.form

import records.ContactFormOptions
import annotations.FormRecord

@FormRecord
class CreateFormOptions : ContactFormOptions
