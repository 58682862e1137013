class Statics {
	static String getBoundaryPropertyEllipsisName(int property) {
		// Property codes 0 to 4; any other code returns null.
		if (property == 0) return "Temp";
		else if (property == 1) return "Stress_x";
		else if (property == 2) return "Stress_z";
		else if (property == 3) return "Velocity_x";
		else if (property == 4) return "Velocity_z";
		else return null;
	}

	// Turn a string into a character by skipping tabs and spaces at the start of it
	static char string2Char(String string) {
		int index = 0;
		// Find next non-whitespace character
		while (index < string.length() && (
				string.charAt(index) == '\t' || string.charAt(index) == ' '
		))
			index++;
		// An empty or all-blank string makes charAt throw StringIndexOutOfBoundsException.
		return string.charAt(index);
	}

	/**
	 * Convert a boolean to "filled" or "unfilled"
	 */
	static String boolean2filledOrUnfilled(boolean filled) {
		if (filled)
			return "filled";
		else
			return "unfilled";
	}

	/// Convert "filled" or "unfilled" to a boolean
	static boolean filledOrUnfilled2Boolean(String filledOrUnfilled) {
		// Anything other than exactly "filled", including different case or padding, gives false.
		if (filledOrUnfilled.equals("filled"))
			return true;
		else
			return false;
	}

	// Output includes a trailing end-of-line
	static String boolean2OnOff(boolean theBool) {
		if (theBool)
			return "on\n";
		else return "off\n";
	}


	/**
	 * Get the nth item in the comma-separated list. If the list doesn't contain an nth element,
	 * because there are less than n items in the comma-separated list, an exception is thrown, indicating
	 * an incompatibility.
	 */
	static String nthItem(String list, int n) throws ParameterIncompatibilityException {
		// n counts from 1; n of 1 or less returns the first item. For example, nthItem("a, b ,c",
		// 2) returns "b".
		if (list.equals("")) throw new ParameterIncompatibilityException();
		int index = 0;
		int commasFound = 0;
		while (commasFound < n - 1) {
			if (index >= list.length()) throw new ParameterIncompatibilityException();
			while (list.charAt(index) != ',') {
				index++;
				if (index >= list.length()) throw new ParameterIncompatibilityException();
			}
			index++;
			commasFound++;
		}
		// A trailing comma with nothing after it throws. "a, " with n=2 returns an empty string,
		// which nthReal reports as a syntax error.
		if (index >= list.length()) throw new ParameterIncompatibilityException();
		// Slightly neater if we manually skip white-spaces here, to avoid leaving index at end of whitespace
		index = skipWhiteSpaceInString(list, index);
		return parseWordInString(list, index);
	}

	/**
	 * Any failure, whether a missing item or a bad number, returns 0, so callers cannot tell it
	 * from a real 0.
	 */
	static double safeNthReal(String list, int n) {
		try {
			return nthReal(list, n);
		} catch (Exception ex) {
			return 0;
		}
	}

	static double nthReal(String list, int n)
			throws ParameterIncompatibilityException, ParameterSyntaxErrorException {
		try {
			return Double.parseDouble(Statics.nthItem(list, n));
		} catch (NumberFormatException exception) {
			throw new ParameterSyntaxErrorException();
		}
	}

	static int nthInteger(String list, int n)
			throws ParameterIncompatibilityException, ParameterSyntaxErrorException {
		try {
			return Integer.parseInt(Statics.nthItem(list, n));
		} catch (NumberFormatException exception) {
			throw new ParameterSyntaxErrorException();
		}
	}

	// Responsabilities thrown to caller, there's nothing much to do here.
	static String parseWordInString(String string, int indexOfStartOfWord) {
		int indexOfEndOfWord = indexOfStartOfWord;
		// A word ends at a comma, space, tab or newline, so an item "1 2" yields "1".
		while (indexOfEndOfWord < string.length() &&
				string.charAt(indexOfEndOfWord) != ',' &&
				string.charAt(indexOfEndOfWord) != ' ' &&
				string.charAt(indexOfEndOfWord) != '\t' &&
				string.charAt(indexOfEndOfWord) != '\n')
			indexOfEndOfWord++;
		return string.substring(indexOfStartOfWord, indexOfEndOfWord);
	}

	// Responsabilities thrown to caller, there's nothing much to do here.
	static int skipWhiteSpaceInString(String string, int index) {
		// Skips only spaces and tabs, not newlines. The result may equal the string length.
		while (index < string.length() && (string.charAt(index) == ' ' || string.charAt(index) == '\t'))
			index++;
		return index;
	}

}
