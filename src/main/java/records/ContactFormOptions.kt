package records

/**
 * Marks the options a contact form is opened with; each kind of form has its own type.
 */
interface ContactFormOptions
