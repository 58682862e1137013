import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Static helpers that pop up warning and error dialogs.
 */

class MessageBoxes {
    /**
     * Warn that a badly formed double has been input, and that the parameter has been left unchanged.
     * This is for use inside parameter boxes.
     */
    public static void warnAboutBadDouble(Component parentWindow) {
        // Modal: returns only after the user dismisses it. A null parent centres the dialog on the
        // screen.
        JOptionPane.showMessageDialog(parentWindow,
                "The text you have entered does not conform to a valid number." +
                        " The parameter has not been changed.", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that a badly formed integer has been input, and that the parameter has been left unchanged.
     * This is for use inside parameter boxes.
     */
    static void warnAboutBadInteger(Component parentWindow) {
        // Package-private, unlike the matching double warning.
        JOptionPane.showMessageDialog(parentWindow,
                "The text you have entered does not conform to a valid integer." +
                        " The parameter has not been changed.", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that a badly formed double has been input, and that the parameter has been set to zero.
     * This is for use inside parameter boxes.
     */
    public static void warnAboutDoubleSetToZero(Component parentWindow) {
        // Only reports the change; setting the value to zero is left to the caller.
        JOptionPane.showMessageDialog(parentWindow,
                "The text you have entered does not conform to a valid number." +
                        " The parameter has been set to zero.", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that the input value cannot be set to zero, and that
     * the parameter has not been changed (still non-zero). This is for use inside
     * parameter input boxes.
     */
    public static void warnAboutZero(Component parentWindow) {
        // The caller must keep the old value so that the message holds.
        JOptionPane.showMessageDialog(parentWindow, "This parameter cannot be set to zero. It has not been changed.",
                "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that a badly formed integer has been input, and that the parameter has been set to zero.
     * This is for use inside parameter boxes.
     */
    public static void warnAboutIntegerSetToZero(Component parentWindow) {
        // Only reports the change; setting the value to zero is left to the caller.
        JOptionPane.showMessageDialog(parentWindow,
                "The value you have entered does not conform to a valid integer." +
                        " The parameter has been ser to zero.", "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that a prarameter is set twice in the input file.
     */
    public static void warnAboutDuplicateParameter(Component parentWindow, String parameterName) {
        // A warning rather than an error. Removing the later occurrences is done by the caller.
        JOptionPane.showMessageDialog(parentWindow,
                "The input file contains more than one setting for the parameter \"" +
                        parameterName + "\".\nAll occurences of this parameter other than " +
                        "the first one have been removed.", "Warning", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Warn that the input value cannot be set negative, and that the parameter has not been changed.
     */
    static void warnAboutNegative(Component parentWindow) {
        // The caller must keep the old value so that the message holds.
        JOptionPane.showMessageDialog(parentWindow,
                "This parameter cannot be set to a negative value. It has not been changed.",
                "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that the appropriate minimum value of a parameter has been violated,
     * and that it has not therefore been set, but remains unchanged.
     */
    static void warnAboutDoubleBelowMinimum(double minimumDoubleValue, Component parentWindow) {
        // The bound is formatted with Useful.double2String. Integer bounds arrive widened to
        // double.
        JOptionPane.showMessageDialog(parentWindow,
                "The minimum value for this parameter is " +
                        Useful.double2String(minimumDoubleValue) + ". The parameter's value has therefore not been changed.",
                "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn that the appropriate maximum value of a parameter has been violated,
     * and that it has not therefore been set, but remains unchanged.
     */
    static void warnAboutDoubleAboveMaximum(double maximumDoubleValue, Component parentWindow) {
        // The bound is formatted with Useful.double2String. Integer bounds arrive widened to
        // double.
        JOptionPane.showMessageDialog(parentWindow,
                "The maximum value for this parameter is " +
                        Useful.double2String(maximumDoubleValue) + ". The parameter's value has therefore not been changed.",
                "Error", JOptionPane.ERROR_MESSAGE);
    }
}
