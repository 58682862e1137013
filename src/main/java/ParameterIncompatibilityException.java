/**
 * This exception is thrown if data is found in a file that cannot be entered
 * into the current set of parameters because of incompatibility with the parameters.
 */
class ParameterIncompatibilityException extends Exception {
}
