package annotations

/**
 * Marks a class that carries the options of a contact form.
 */
@Target(AnnotationTarget.CLASS)
annotation class FormRecord
