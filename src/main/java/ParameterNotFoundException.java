/**
 * This exception is thrown if a requested parameter cannot be found.
 */
class ParameterNotFoundException extends Exception {
}
