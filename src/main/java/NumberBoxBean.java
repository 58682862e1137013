import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.Serializable;

import javax.swing.JTextField;

/**
 * Designed to be used as a JTextField, but will be guaranteed to read and write
 * either doubles or integers. Illegal values are not accepted: the text is reverted
 * to the last valid value and a warning message is shown. The bean keeps all standard
 * JTextField functionality, and enforces correctness when the entered value is parsed.
 * <p>
 * Holds onto current valid value internally
 */

public class NumberBoxBean extends JTextField implements Serializable {
    private Component parentWindow;
    private boolean zeroIsAllowed = true;
    private boolean negativeNumbersAreAllowed = true;
    private boolean fractionalNumbersAreAllowed = true;
    private boolean minimumValueIsSpecified = false;
    private int minimumIntegerValue;
    private double minimumDoubleValue;
    private boolean maximumValueIsSpecified = false;
    private int maximumIntegerValue;
    private double maximumDoubleValue;
    /**
     * Last accepted values; rejected text is reverted to these. Only the field for the current
     * mode is updated.
     */
    private int integerValue;
    private double doubleValue;

    /**
     * Attempts to parse the value in the text field as a double.
     * If successful, the new value is stored if the value passes all checks (default: passes always).
     * If the parsing is not successful (i.e. the text is not a well-formed number), then an error
     * message is produced.
     */
    private void parseCheckAndSetDouble() {
        double newValue;
        try {
            // parseDouble also accepts surrounding whitespace, exponents and "Infinity".
            newValue = Double.parseDouble(this.getText());
        }
        // If the value entered in the text box is not a valid number, set its text to be
        // the old value (don't accept the illegal value)
        catch (NumberFormatException ex) {
            // super.setText skips this class's setText, so reverting does not re-parse or warn
            // again.
            super.setText("" + doubleValue); // then prompt user with warning msg
            MessageBoxes.warnAboutBadDouble(parentWindow);
            return;
        }

        // Check that the value is legal according to bounds, positivity conditions
        if (!zeroIsAllowed && newValue == 0) {
            super.setText(Useful.double2String(doubleValue));
            MessageBoxes.warnAboutZero(parentWindow);
            return;
        } else if (!negativeNumbersAreAllowed && (newValue < 0 || Double.isNaN(newValue))) {
            super.setText(Useful.double2String(doubleValue));
            MessageBoxes.warnAboutNegative(parentWindow);
            return;
        } else if (minimumValueIsSpecified && (newValue < minimumDoubleValue || Double.isNaN(newValue))) {
            super.setText(Useful.double2String(doubleValue));
            MessageBoxes.warnAboutDoubleBelowMinimum(minimumDoubleValue, parentWindow);
            return;
        } else if (maximumValueIsSpecified && (newValue > maximumDoubleValue || Double.isNaN(newValue))) {
            super.setText(Useful.double2String(doubleValue));
            MessageBoxes.warnAboutDoubleAboveMaximum(maximumDoubleValue, parentWindow);
            return;
        }
        // If the value has passed all checks, store it!
        doubleValue = newValue;
    }

    /**
     * Same routine as for set double value; difference is in internals.
     * If the value passes all checks (default: always), then store it.
     */
    private void parseCheckAndSetInteger() {
        int newValue;
        try {
            // parseInt rejects "3.0" and surrounding spaces, so these count as malformed.
            newValue = Integer.parseInt(this.getText());
        }
        // If the value entered in the text box is not a valid number...
        // revert back to old value (don't accept illegal value)
        // ...and prompt user with warning msg
        catch (NumberFormatException ex) {
            super.setText("" + integerValue);
            MessageBoxes.warnAboutBadInteger(parentWindow);
            return;
        }
        // Check that the value is legal according to bounds, positivity conditions
        if (!zeroIsAllowed && newValue == 0) {
            super.setText("" + integerValue);
            MessageBoxes.warnAboutZero(parentWindow);
            return;
        } else if (!negativeNumbersAreAllowed && newValue < 0) {
            super.setText("" + integerValue);
            MessageBoxes.warnAboutNegative(parentWindow);
            return;
        } else if (minimumValueIsSpecified && newValue < minimumIntegerValue) {
            super.setText("" + integerValue);
            // Integer bounds are shown through the double warnings, widened to double.
            MessageBoxes.warnAboutDoubleBelowMinimum(minimumIntegerValue, parentWindow);
            return;
        } else if (maximumValueIsSpecified && newValue > maximumIntegerValue) {
            super.setText("" + integerValue);
            MessageBoxes.warnAboutDoubleAboveMaximum(maximumIntegerValue, parentWindow);
            return;
        }
        // If the value has passed all checks, store it!
        integerValue = newValue;
    }

    /**
     * Simply adds a listener to itself so that it can check and process its value
     * when the focus has left.
     */
    public NumberBoxBean() {
        // Matches the default stored values of 0 and 0.0, so the first revert shows the same text.
        super.setText("0");
        // Text is validated only on focus loss or setText; typing is not checked.
        addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                numberBoxBeanFocusLost(evt);
            }
        });
    }

    /**
     * On loss of focus, attempts to parse text value as a valid number with current settings, providing
     * relevant warning messages, and either storing the new value or reverting back to the old value as appropriate.
     */
    private void numberBoxBeanFocusLost(FocusEvent event) {
        parseCheckAndSetNewValue();
    }

    /**
     * According to whether integer or double values are allowed,
     * parses, checks, and possibly stores the text value.
     * If operation was not successful, sets the text value back to the old value and
     * prompts user with a warning message describing the problem.
     */
    private void parseCheckAndSetNewValue() {
        // Exactly one of doubleValue or integerValue is updated per call, depending on the mode.
        if (fractionalNumbersAreAllowed)
            parseCheckAndSetDouble();
        else
            parseCheckAndSetInteger();
    }

    /**
     * Bean access methods: do not guarantee settings or bounds are consistent.
     */

    public void setMaximumIntegerValue(int newMaximumValue) {
        this.maximumIntegerValue = newMaximumValue;
    }

    public int getMaximumIntegerValue() {
        return this.maximumIntegerValue;
    }

    public void setMinimumIntegerValue(int newMinimumValue) {
        this.minimumIntegerValue = newMinimumValue;
    }

    public int getMinimumIntegerValue() {
        return this.minimumIntegerValue;
    }

    public void setMaximumDoubleValue(double newMaximumValue) {
        this.maximumDoubleValue = newMaximumValue;
    }

    public double getMaximumDoubleValue() {
        return this.maximumDoubleValue;
    }

    public void setMinimumDoubleValue(double newMinimumValue) {
        this.minimumDoubleValue = newMinimumValue;
    }

    public double getMinimumDoubleValue() {
        return this.minimumDoubleValue;
    }

    public void setZeroIsAllowed(boolean newZeroIsAllowed) {
        this.zeroIsAllowed = newZeroIsAllowed;
    }

    public boolean getZeroIsAllowed() {
        return this.zeroIsAllowed;
    }

    public void setNegativeNumbersAreAllowed(boolean newNegativeNumbersAreAllowed) {
        this.negativeNumbersAreAllowed = newNegativeNumbersAreAllowed;
    }

    public boolean getNegativeNumbersAreAllowed() {
        return this.negativeNumbersAreAllowed;
    }

    public void setFractionalNumbersAreAllowed(boolean newFractionalNumbersAreAllowed) {
        this.fractionalNumbersAreAllowed = newFractionalNumbersAreAllowed;
        // Dangerous! Just in case someone had setText() before setting whether fractionals are allowed, do this
        parseCheckAndSetNewValue();
    }

    public boolean getFractionalNumbersAreAllowed() {
        return this.fractionalNumbersAreAllowed;
    }

    public void setMinimumValueIsSpecified(boolean newMinimumValueIsSpecified) {
        this.minimumValueIsSpecified = newMinimumValueIsSpecified;
    }

    public boolean getMinimumValueIsSpecified() {
        return this.minimumValueIsSpecified;
    }

    public void setMaximumValueIsSpecified(boolean newMaximumValueIsSpecified) {
        this.maximumValueIsSpecified = newMaximumValueIsSpecified;
    }

    public boolean getMaximumValueIsSpecified() {
        return this.maximumValueIsSpecified;
    }

    // Settext accessing method: you won't get an exception thrown: invalid values are ignored!
    public void setText(String newText) {
        // The text is set first and then validated. Invalid text is replaced by the last accepted
        // value with a warning, and no exception is thrown.
        super.setText(newText);
        parseCheckAndSetNewValue();
    }

}
