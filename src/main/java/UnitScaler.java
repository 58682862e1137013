/**
 * Scales a single value.
 */
interface UnitScaler {
  /**
   * Returns the converted value; callers pass one number per call.
   */
  double scale(double value);
}
