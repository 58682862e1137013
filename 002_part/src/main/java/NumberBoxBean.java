/*
 * A text field that holds one validated number, either a double or an int depending on
 * fractionalNumbersAreAllowed. Whenever the field loses focus or setText is called, the text is
 * parsed and checked against the zero, negative, minimum and maximum rules. An accepted number is
 * stored; a rejected one puts the last accepted value back in the field and shows a warning placed
 * relative to parentWindow. The rule setters only change the rules and do not recheck the current
 * value, which happens on the next focus loss or setText call.
 */
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.io.Serializable;

import javax.swing.JTextField;

public class NumberBoxBean extends JTextField implements Serializable {
	private Component parentWindow;	// containing frame, for appropriate positioning of warning messages.

	private boolean zeroIsAllowed = true,
			negativeNumbersAreAllowed = true,
			fractionalNumbersAreAllowed = true,
			minimumValueIsSpecified = false,
			maximumValueIsSpecified = false;

	/**
	 * Bound and stored value for integer mode; the double fields below serve fractional mode. The
	 * two stored values are kept apart, so switching modes leaves the other value as it was last
	 * accepted.
	 */
	private int minimumIntegerValue,
			maximumIntegerValue,
			integerValue;
	
	private double minimumDoubleValue,
			maximumDoubleValue,
			doubleValue;
	

	/**
	 * Checks run in order and the first failure wins, so with zero disallowed and a minimum of 1,
	 * entering 0 gives the zero warning. Each rejection restores the text through super.setText,
	 * which skips the overridden setText and so does not run validation again.
	 */
	private void parseCheckAndSetDouble() {
		double newValue;
		try {				// parse the entered string into a double.
			newValue = Double.parseDouble( getText() );
		}
		catch(NumberFormatException ex) {
			super.setText( "" + doubleValue );	// replace the entered string with the previous valid value.
			MessageBoxes.warnAboutBadDouble(parentWindow);
			return;
		}

		// Check to see if the entered number is acceptable.
		if( !zeroIsAllowed && newValue == 0.0 ) {
			super.setText( Useful.double2String(doubleValue) );
			MessageBoxes.warnAboutZero(parentWindow);
			return;
		}

		// Double.parseDouble accepts "NaN", and NaN fails every comparison, so it is rejected
		// explicitly here and in the bound checks; with none of these rules active it is stored.
		if( !negativeNumbersAreAllowed && (newValue < 0.0 || Double.isNaN(newValue)) ) {
			super.setText( Useful.double2String(doubleValue) );
			MessageBoxes.warnAboutNegative(parentWindow);
			return;
		}

		if( minimumValueIsSpecified && (newValue < minimumDoubleValue || Double.isNaN(newValue)) ) {
			super.setText( Useful.double2String(doubleValue) );
			MessageBoxes.warnAboutDoubleBelowMinimum(minimumDoubleValue, parentWindow);
			return;
		}

		if( maximumValueIsSpecified && (newValue > maximumDoubleValue || Double.isNaN(newValue)) ) {
			super.setText( Useful.double2String(doubleValue) );
			MessageBoxes.warnAboutDoubleAboveMaximum(maximumDoubleValue, parentWindow);
			return;
		}

		// The parsed text represents a legitimate value.
		doubleValue = newValue;
	}


	/**
	 * Example: with a minimum of 1, a maximum of 10 and integerValue 5, entering "12" fails the
	 * maximum test, the text returns to "5" and integerValue stays 5; entering "3.5" makes
	 * Integer.parseInt throw and gives the bad-integer warning.
	 */
	private void parseCheckAndSetInteger() {
		int newValue;
		try {   // parse the entered string into an integer.
			newValue = Integer.parseInt( getText() );
		}
		catch(NumberFormatException ex) {
			super.setText( "" + integerValue);
			MessageBoxes.warnAboutBadInteger(parentWindow);
			return;
		}

		// Check to see if the entered number is acceptable.
		if( !zeroIsAllowed && newValue == 0 ) {
			super.setText( "" + integerValue);
			MessageBoxes.warnAboutZero(parentWindow);
			return;
		}
		
		if( !negativeNumbersAreAllowed && newValue < 0 ) {
			super.setText( "" + integerValue);
			MessageBoxes.warnAboutNegative(parentWindow);
			return;
		}
		
		if( minimumValueIsSpecified && newValue < minimumIntegerValue ) {
			super.setText( "" + integerValue);
			MessageBoxes.warnAboutDoubleBelowMinimum(minimumIntegerValue, parentWindow);
			return;
		}
		
		if( maximumValueIsSpecified && newValue > maximumIntegerValue ) {
			super.setText( "" + integerValue );
			MessageBoxes.warnAboutDoubleAboveMaximum(maximumIntegerValue, parentWindow);
			return;
		}
		
		// The parsed text represents a legitimate value.
		integerValue = newValue;
	}



	public NumberBoxBean() {
		// super.setText skips validation here; both stored values keep their field default of 0,
		// which matches this text.
		super.setText("0");
		// Attach a listener to this JTextField to respond to when it loses focus.
		addFocusListener(
			new java.awt.event.FocusAdapter() {
				public void focusLost(FocusEvent e) {
					numberBoxBeanFocusLost(e);
				}
			}
		);
	}


	// PRIVATE METHODS

	private void numberBoxBeanFocusLost(FocusEvent e) {
		parseCheckAndSetNewValue();
	}


	private void parseCheckAndSetNewValue() {

	// The mode decides which stored value and which pair of bounds is checked; the minimum and
	// maximum flags apply to whichever pair that is.
	if(fractionalNumbersAreAllowed)
			parseCheckAndSetDouble();
		else
			parseCheckAndSetInteger();
	}


	// PUBLIC METHODS

	public void setMaximumIntegerValue(int newMaximumValue) {
		maximumIntegerValue = newMaximumValue;
	}


	public int getMaximumIntegerValue() {
		return maximumIntegerValue;
	}


	public void setMinimumIntegerValue(int newMinimumValue) {
		minimumIntegerValue = newMinimumValue;
	}


	public int getMinimumIntegerValue() {
		return minimumIntegerValue;
	}


	public void setMaximumDoubleValue(double newMaximumValue) {
    	maximumDoubleValue = newMaximumValue;
	  }


	public double getMaximumDoubleValue() {
		return maximumDoubleValue;
	}


	public void setMinimumDoubleValue(double newMinimumValue)
	{
	minimumDoubleValue = newMinimumValue;
	}


	public double getMinimumDoubleValue() {
		return minimumDoubleValue;
	}


	public void setZeroIsAllowed(boolean newZeroIsAllowed) {
		zeroIsAllowed = newZeroIsAllowed;
	}


	public boolean getZeroIsAllowed() {
		return zeroIsAllowed;
	}


	public void setNegativeNumbersAreAllowed(boolean newNegativeNumbersAreAllowed) {
		negativeNumbersAreAllowed = newNegativeNumbersAreAllowed;
	}


	public boolean getNegativeNumbersAreAllowed() {
		return negativeNumbersAreAllowed;
	}


	public void setFractionalNumbersAreAllowed( boolean newFractionalNumbersAreAllowed ) {

		fractionalNumbersAreAllowed = newFractionalNumbersAreAllowed;
	}


	public boolean getFractionalNumbersAreAllowed() {
		return fractionalNumbersAreAllowed;
	}


	public void setMinimumValueIsSpecified(boolean newMinimumValueIsSpecified) {
		minimumValueIsSpecified = newMinimumValueIsSpecified;
	}


	public boolean getMinimumValueIsSpecified() {
		return minimumValueIsSpecified;
	}


	public void setMaximumValueIsSpecified(boolean newMaximumValueIsSpecified) {
		maximumValueIsSpecified = newMaximumValueIsSpecified;
	}


	public boolean getMaximumValueIsSpecified() {
		return maximumValueIsSpecified;
	}


	/**
	 * Text set from code goes through the same checks as typed text, so an invalid string is
	 * replaced by the last accepted value and a warning is shown.
	 */
	public void setText(String newText) {
      super.setText(newText);
      parseCheckAndSetNewValue();
    }

}// NumberBoxBean
