/**
 * Checked exception with no fields or message, whose meaning is carried only by its type.
 */
class DuplicateParameterException extends Exception {
}
