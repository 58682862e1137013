/*
 * Shows a Swing colour chooser and an OK button, placed at absolute pixel positions in a dialog
 * centred on the screen. OK only hides the dialog, leaving it and theColourChooser able to be
 * shown again. Closing the window also disposes it. main opens one instance on its own.
 */
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;

/**
 * A wrapper for the core functionality of a JColorChooser.
 */

public class GenericColourChooser extends JDialog {
    private JButton genericColourChooserOKButton;
    /**
     * The embedded colour chooser.
     */
    JColorChooser theColourChooser;

    /**
     * Creates new form GenericColourChooser.
     */
    public GenericColourChooser() {
        initComponents();
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        genericColourChooserOKButton = new JButton();
        theColourChooser = new JColorChooser();
        // With a null layout, every component needs an explicit setBounds, and resizing the window
        // will not move or stretch them.
        getContentPane().setLayout(null);

        setTitle("Choose a colour");
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        genericColourChooserOKButton.setText("OK");
        genericColourChooserOKButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                genericColourChooserOKButtonActionPerformed(evt);
            }
        });

        getContentPane().add(genericColourChooserOKButton);
        genericColourChooserOKButton.setBounds(190, 350, 53, 25);

        getContentPane().add(theColourChooser);
        theColourChooser.setBounds(0, 0, 409, 337);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres a 446×413 window. On a 1920×1080 screen it lands at (737, 333), since integer
        // division drops the half pixel.
        setBounds((screenSize.width - 446) / 2, (screenSize.height - 413) / 2, 446, 413);
    }//GEN-END:initComponents

    private void genericColourChooserOKButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_genericColourChooserOKButtonActionPerformed
        // Only hides the dialog; nothing is disposed, so the same instance can be shown again with
        // its chooser state intact.
        hide();
    }//GEN-LAST:event_genericColourChooserOKButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
        setVisible(false);
        // Disposing after hiding releases the window's native resources when the user closes it
        // from the title bar.
        dispose();
    }//GEN-LAST:event_closeDialog

    /**
     * A method for creating an instance of the form
     */
    public static void main(String args[]) {
        new GenericColourChooser().show();
    }
}
