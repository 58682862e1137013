/**
 * This exception is thrown if supposedly numerical data cannot be parsed as numbers.
 */
class ParameterSyntaxErrorException extends Exception {
}
