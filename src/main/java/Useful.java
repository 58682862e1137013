/**
 * Formats a double as short decimal text rounded to five significant figures, using plain notation
 * when the decimal exponent is from -3 to 4 and a mantissa-E-exponent form otherwise.
 * double2String reads Double.toString's text and derives three separate pieces from it: the sign,
 * the rounded significant-digit string, and the decimal exponent of the first nonzero digit. It
 * then reassembles these pieces. The exponent comes from the unrounded text, so a rounding carry
 * has to be added to it afterwards. A separate helper removes one trailing comma from a string.
 */
class Useful {
	/**
	 * Number of leading digits that trim keeps before rounding.
	 */
	private static final int numberOfSignificantFigures = 5;

	static String double2String(double theDouble) {
		String doubleString = "" + theDouble;
		String mantissa = getMantissa(doubleString);
		int exponent = getExponent(doubleString);
		String sign = getSign(doubleString);
		// Rounding that carries out of the first digit ("99999.9" to "10000") moves the point.
		if (mantissa.startsWith("1") && doubleString.charAt(getIndexOfFirstSignificantDigit(doubleString)) == '9') {
			exponent++;
		}
		// For example, 0.001 (exponent -3) stays plain, but "1.0E-4" gives "1E-4". 99999.9 rounds
		// to mantissa "10000" with exponent 5, giving "1.0000E5", because zeros produced by
		// rounding are kept.
		if (exponent < -3 || exponent > 4) {
			if (mantissa.length() == 1) {
				return sign + mantissa + "E" + exponent;
			}
			return sign + mantissa.charAt(0) + "." + mantissa.substring(1) + "E" + exponent;
		}
		return sign + placePoint(mantissa, exponent);
	}

	/**
	 * Example: 123.456 gives mantissa "12346" and exponent 2, which becomes "123.46". The mantissa
	 * is empty only when the value is zero.
	 */
	private static String placePoint(String mantissa, int exponent) {
		if (mantissa.equals("")) {
			return "0";
		}
		// 1200.0 gives mantissa "12" and exponent 3, so it is padded to "1200" to fill the integer
		// part.
		if (mantissa.length() < exponent + 1) {
			mantissa = addTrailingZeros(mantissa, exponent + 1);
		}

		if (exponent >= 0) {
			if (mantissa.length() > exponent + 1) {
				return mantissa.substring(0, exponent + 1) + '.' + mantissa.substring(exponent + 1);
			}
			return mantissa;
		}

		// A negative exponent needs -exponent-1 zeros after the point, so 0.00123 (exponent -3)
		// becomes "0." + "00" + "123".
		return "0." + zeros(-exponent - 1) + mantissa;
	}

	private static String addTrailingZeros(String string, int desiredLength) {
		return string + zeros(desiredLength - string.length());
	}

	private static String zeros(int numberOfZeros) {
		String zeros = "";
		while (numberOfZeros > 0) {
			zeros = zeros + '0';
			numberOfZeros--;
		}
		return zeros;
	}

	private static String getSign(String doubleString) {
		if (doubleString.charAt(0) == '-') {
			return "-";
		}
		return "";
	}

	private static int getExponent(String doubleString) {
		int exponentLocation = doubleString.indexOf('E');
		int pointLocation = doubleString.indexOf('.');
		assert pointLocation != -1;

		int firstSignificantDigitLocation = getIndexOfFirstSignificantDigit(doubleString);
		if (firstSignificantDigitLocation == -1) {
			return 0;
		}

		int exponent;
		// A digit before the point gives, for "123.4", 3-0-1 = 2. A digit after the point gives,
		// for "0.05", 1-3 = -2. A leading '-' shifts both indices equally, so it has no effect.
		if (firstSignificantDigitLocation < pointLocation) {
			exponent = pointLocation - firstSignificantDigitLocation - 1;
		} else {
			exponent = pointLocation - firstSignificantDigitLocation;
		}

		if (exponentLocation != -1) {
			// Adds the E suffix, so "1.0E-5" gives 0 + -5.
			exponent = exponent + Integer.parseInt(doubleString.substring(exponentLocation + 1));
		}
		return exponent;
	}

	private static int getIndexOfFirstSignificantDigit(String doubleString) {
		int exponentLocation = doubleString.indexOf('E');
		if (exponentLocation == -1) {
			exponentLocation = doubleString.length();
		}
		// The scan stops before 'E' so that exponent digits are never taken. It returns -1 only
		// for zero, and double2String avoids charAt(-1) only because zero's mantissa is empty and
		// fails the startsWith("1") check first.
		for (int i = 0; i < exponentLocation; i++) {
			if (doubleString.charAt(i) >= '1' && doubleString.charAt(i) <= '9') {
				return i;
			}
		}
		assert doubleString.equals("0.0");
		return -1;
	}

	private static String getMantissa(String doubleString) {
		// By doing each of these steps in turn, we can reach a situation where
		// the string can be examined for significant digits in a very straight
		// forward manner. Then, it is round (or not) and non-significant
		// digits are dropped.
		doubleString = removeExponent(doubleString);
		// The leading strip removes the sign, zeros and point up to the first nonzero digit. The
		// trailing strip removes zeros and a point after the last one. Any point left inside is
		// dropped by getDigits, so "-0.012" becomes "12".
		doubleString = removeLeadingZeros(doubleString);
		doubleString = removeTrailingZeros(doubleString);
		String mantissaDigits = getDigits(doubleString);
		return trim(mantissaDigits);
	}

	private static String getDigits(String doubleString) {
		String mantissa = "";
		for (int i = 0; i < doubleString.length(); i++) {
			if (doubleString.charAt(i) >= '0' && doubleString.charAt(i) <= '9') {
				mantissa = mantissa + doubleString.charAt(i);
			}
		}
		return mantissa;
	}

	private static String removeExponent(String doubleString) {
		int exponentLocation = doubleString.indexOf('E');
		if (exponentLocation != -1) {
			return doubleString.substring(0, exponentLocation);
		}
		return doubleString;
	}

	private static String removeLeadingZeros(String string) {
		while (string.length() > 0) {
			if (string.charAt(0) >= '1' && string.charAt(0) <= '9') {
				return string;
			}
			string = string.substring(1);
		}
		return "";
	}

	private static String removeTrailingZeros(String string) {
		while (string.length() > 0) {
			if (string.charAt(string.length() - 1) >= '1' && string.charAt(string.length() - 1) <= '9') {
				return string;
			}
			string = string.substring(0, string.length() - 1);
		}
		return "";
	}

	private static String trim(String string) {
		if (string.length() <= numberOfSignificantFigures) {
			return string;
		}
		// The sixth digit alone decides rounding half up, so "123455" becomes "12346".
		char roundingChar = string.charAt(numberOfSignificantFigures);
		string = string.substring(0, numberOfSignificantFigures);
		if (roundingChar >= '5') {
			string = round(string, numberOfSignificantFigures - 1);
		}
		return string;
	}

	/**
	 * Increments the digit at index and carries left across 9s. If every digit is 9, the result is
	 * "1" followed by zeros of the same length, so "99999" becomes "10000".
	 */
	private static String round(String string, int index) {
		if (string.charAt(index) == '9') {
			string = string.substring(0, index) + "0" + string.substring(index + 1);
			if (index == 0) {
				string = "1" + string.substring(0, string.length() - 1);
				string = chopTrailingPoint(string);
			} else {
				string = round(string, index - 1);
			}
		} else {
			string = string.substring(0, index) + (char)(string.charAt(index) + 1)
					+ string.substring(index + 1);
		}
		return string;
	}

	private static String chopTrailingPoint(String string) {
		if (string.charAt(string.length() - 1) == '.') {
			return string.substring(0, string.length() - 1);
		}
		return string;
	}

	static String chopAnyTrailingComma(String string) {
		// An empty string is returned unchanged to avoid charAt(-1). At most one comma is removed.
		if (string.length() == 0) {
			return string;
		}
		if (string.charAt(string.length() - 1) == ',') {
			return string.substring(0, string.length() - 1);
		}
		return string;
	}

}
