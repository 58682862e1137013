/*
 * A Swing dialog for one material's thermal values (expansion, diffusivity, Cp, Qt) and melt
 * values (a depletion model choice, a density change, and four solidus and four liquidus
 * coefficients). getEllipsisFileSettings turns the widgets into prefixed key=value lines. It
 * passes the four thermal values and depl_exp through scaling.toFile with a factor from elus.
 * parseAndRemoveRheologySettings reads the same keys back through files with the same factors,
 * then chains into the melt parser, so writing and reading stay symmetric. All widgets are created
 * in initComponents, which the constructor runs, so the getters and parsers depend on construction
 * having finished.
 */
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Dialog to edit thermodynamic and melt parameters
 */
public class ThermodynamicAndMeltPropertiesDialog extends JDialog {

  /** Creates new form ThermodynamicAndMeltPropertiesDialog */
  public ThermodynamicAndMeltPropertiesDialog(Frame parent, boolean modal) {
    super(parent, modal);
    // Every widget field is null until this returns, so nothing may read or parse settings before
    // construction completes.
    initComponents();
  }
  
  /**
   * Emits a comment header, then therm_exp, therm_diff, Cp and Qt in that order, each as
   * prefix+key=scaled text. For example, prefix "m0_" gives a line "m0_Cp=<scaled Cp>". The Qt
   * line ends with a blank line before the melt block.
   */
  String getEllipsisFileSettings(String materialParameterPrefix, MainWindow.ScalingUI scaling, 
      EllipsisUnitScaler elus) {
    String settings="\n# Thermodynamic and Melt Properties Parameters\n\n";
    settings+=
        materialParameterPrefix+"therm_exp="+
            scaling.toFile(thermodynamicExpansionTextField.getText(), 
                elus.sThermalExpansionCoefficient())+"\n";
    settings+=
        materialParameterPrefix+"therm_diff="+
            scaling.toFile(thermalDiffusivityTextField.getText(), 
                elus.sThermalDiffusity())+"\n";
    settings+=
        materialParameterPrefix+"Cp="+
            scaling.toFile(cpTextBox.getText(), elus.sSpecificHeat())+"\n";
    settings+=
        materialParameterPrefix+"Qt="+
            scaling.toFile(qtTextBox.getText(), elus.sHeatGeneration())+"\n\n";
    // Appending the melt block here means one call returns the whole material section; callers
    // need not call the melt writer separately.
    settings += getMeltPropertiesFileSettings(materialParameterPrefix, scaling, elus);
    return settings;
  }
  
  /**
   * Builds only the melt lines: depl_T_type, depl_exp, then sp0..sp3 and lp0..lp3. The result is
   * empty-prefixed if materialParameterPrefix is "".
   */
  String getMeltPropertiesFileSettings(String materialParameterPrefix, 
      MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
    String settings="";
    // depl_T_type is 1 for the pressure model and 2 otherwise. The two radio buttons share a
    // ButtonGroup and pressure starts selected, so "otherwise" is the depth button.
    if (pressureDepletionModelRadioButton.isSelected()) {
      settings += materialParameterPrefix+"depl_T_type=1\n";
    } else {
      settings += materialParameterPrefix+"depl_T_type=2\n";
    }
    // Only depl_exp of the melt values goes through scaling.toFile, using the density factor.
    settings += materialParameterPrefix+"depl_exp="+
        scaling.toFile(densityChangeNumberBoxBean.getText(), 
            elus.sDensity())+"\n";
    // The solidus and liquidus coefficients are written as the raw box text with no scale factor,
    // matching the reader, which also passes none.
    settings += materialParameterPrefix+"sp0="+
        sp0NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"sp1="+
        sp1NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"sp2="+
        sp2NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"sp3="+
        sp3NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"lp0="+
        lp0NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"lp1="+
        lp1NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"lp2="+
        lp2NumberBoxBean.getText()+
        "\n";
    settings += materialParameterPrefix+"lp3="+
        lp3NumberBoxBean.getText()+
        "\n";
    return settings;
  }

  /**
   * Restores the melt widgets from files under the given prefix, using the same keys and factors
   * as getMeltPropertiesFileSettings.
   */
  void parseAndRemoveMeltPropertySettings(String materialParameterPrefix, MainWindow.Files files, 
      MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
    try {
      // A value of 1 selects the pressure model and any other integer selects depth. A missing key
      // or bad syntax is swallowed by the empty catches, leaving the current selection untouched.
      int depletionModel=files.parseInteger(materialParameterPrefix+"depl_T_type");
      if (depletionModel==1) {
        pressureDepletionModelRadioButton.setSelected(true); 
      } else {
        depthDepletionModelRadioButton.setSelected(true);
      }
    } catch (ParameterNotFoundException e) {
    } catch (ParameterSyntaxErrorException e) {}
    // depl_exp is read with the density factor so that a value written by the writer and read back
    // here round-trips through the same scaling.
    files.parseAndSetReal(materialParameterPrefix+"depl_exp", densityChangeNumberBoxBean, elus.sDensity());
    // The eight coefficients are read without a factor, mirroring how they are written.
    files.parseAndSetReal(materialParameterPrefix+"sp0", sp0NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"sp1", sp1NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"sp2", sp2NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"sp3", sp3NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"lp0", lp0NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"lp1", lp1NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"lp2", lp2NumberBoxBean);
    files.parseAndSetReal(materialParameterPrefix+"lp3", lp3NumberBoxBean);
  }
  
  /**
   * Reads the four thermal keys using the same elus factors the writer used, then delegates to the
   * melt parser. The thermal and melt keys under one prefix are therefore all handled by this
   * single call.
   */
  void parseAndRemoveRheologySettings(String materialParameterPrefix, MainWindow.Files files, 
      MainWindow.ScalingUI scaling, EllipsisUnitScaler elus) {
    files.parseAndSetReal(materialParameterPrefix+"therm_exp", thermodynamicExpansionTextField,
        elus.sThermalExpansionCoefficient());
    files.parseAndSetReal(materialParameterPrefix+"therm_diff", thermalDiffusivityTextField, 
        elus.sThermalDiffusity());
    files.parseAndSetReal(materialParameterPrefix+"Cp", cpTextBox, elus.sSpecificHeat());
    files.parseAndSetReal(materialParameterPrefix+"Qt", qtTextBox, elus.sHeatGeneration());
    parseAndRemoveMeltPropertySettings(materialParameterPrefix, files, scaling, elus);
  }

  /**
   * Builds the widget tree. The content pane and the thermodynamics panel use null layouts with
   * explicit setBounds, and the melt panel uses AbsoluteLayout constraints. Positions are
   * hand-placed, so resizing or adding a row means adjusting the coordinates below it.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    depletionModelButtonGroup = new ButtonGroup();
    jPanel10 = new JPanel();
    thermodynamicExpansionLabel = new JLabel();
    thermalDiffusivityLabel = new JLabel();
    jLabel41 = new JLabel();
    jLabel42 = new JLabel();
    thermodynamicExpansionTextField = new JTextField();
    thermalDiffusivityTextField = new JTextField();
    qtTextBox = new JTextField();
    cpTextBox = new JTextField();
    jPanel11 = new JPanel();
    pressureDepletionModelRadioButton = new JRadioButton();
    // Putting both radio buttons in one group makes their selection exclusive, which the writer's
    // if/else and the reader's two branches rely on.
    depletionModelButtonGroup.add(pressureDepletionModelRadioButton);
    depthDepletionModelRadioButton = new JRadioButton();
    depletionModelButtonGroup.add(depthDepletionModelRadioButton);
    solidusJPanel = new JPanel();
    jLabel1 = new JLabel();
    sp0NumberBoxBean = new NumberBoxBean();
    jLabel2 = new JLabel();
    sp1NumberBoxBean = new NumberBoxBean();
    jLabel3 = new JLabel();
    sp2NumberBoxBean = new NumberBoxBean();
    jLabel4 = new JLabel();
    sp3NumberBoxBean = new NumberBoxBean();
    liquidusJPanel = new JPanel();
    jLabel5 = new JLabel();
    lp0NumberBoxBean = new NumberBoxBean();
    jLabel6 = new JLabel();
    lp1NumberBoxBean = new NumberBoxBean();
    jLabel7 = new JLabel();
    lp2NumberBoxBean = new NumberBoxBean();
    jLabel8 = new JLabel();
    lp3NumberBoxBean = new NumberBoxBean();
    jLabel9 = new JLabel();
    densityChangeNumberBoxBean = new NumberBoxBean();
    thermodynamicAndMeltPropertiesDialogCloseButton = new JButton();
    materialNameLabel = new JLabel();

    // With a null layout nothing is sized automatically; a component added without setBounds would
    // have zero size and not appear.
    getContentPane().setLayout(null);

    setTitle("Thermodynamic and Melt Properties");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    }
    );

    jPanel10.setLayout(null);

    jPanel10.setBorder(new TitledBorder("Thermodynamics"));
    thermodynamicExpansionLabel.setText("Thermal Expansion (\u03b1):");
    thermodynamicExpansionLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    thermodynamicExpansionLabel.setMaximumSize(new Dimension(170, 15));
    thermodynamicExpansionLabel.setMinimumSize(new Dimension(170, 15));
    jPanel10.add(thermodynamicExpansionLabel);
    thermodynamicExpansionLabel.setBounds(10, 20, 170, 15);

    thermalDiffusivityLabel.setText("Thermal Diffusivivity (\u03ba):");
    thermalDiffusivityLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    thermalDiffusivityLabel.setMaximumSize(new Dimension(170, 15));
    thermalDiffusivityLabel.setMinimumSize(new Dimension(170, 15));
    jPanel10.add(thermalDiffusivityLabel);
    thermalDiffusivityLabel.setBounds(10, 40, 170, 15);

    jLabel41.setText("Qt:");
    jLabel41.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    jPanel10.add(jLabel41);
    jLabel41.setBounds(10, 60, 170, 15);

    jLabel42.setText("Cp:");
    jLabel42.setToolTipText("Set this to -1 to obtain an infinite viscosity");
    jPanel10.add(jLabel42);
    jLabel42.setBounds(10, 80, 170, 15);

    // The thermal fields start as "0", except Cp, which starts as "1".
    thermodynamicExpansionTextField.setText("0");
    // Validation happens only on focus loss; text set by the parsers is not checked here.
    thermodynamicExpansionTextField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        thermodynamicExpansionTextFieldFocusLost(evt);
      }
    }
    );

    jPanel10.add(thermodynamicExpansionTextField);
    thermodynamicExpansionTextField.setBounds(190, 20, 60, 19);

    thermalDiffusivityTextField.setText("0");
    thermalDiffusivityTextField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        thermalDiffusivityTextFieldFocusLost(evt);
      }
    }
    );

    jPanel10.add(thermalDiffusivityTextField);
    thermalDiffusivityTextField.setBounds(190, 40, 60, 19);

    qtTextBox.setText("0");
    qtTextBox.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        qtTextBoxFocusLost(evt);
      }
    }
    );

    jPanel10.add(qtTextBox);
    qtTextBox.setBounds(190, 60, 60, 19);

    // Cp starts at "1", while an unparsable Cp entry is reset to "0" by its focus handler.
    cpTextBox.setText("1");
    cpTextBox.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent evt) {
        cpTextBoxFocusLost(evt);
      }
    }
    );

    jPanel10.add(cpTextBox);
    cpTextBox.setBounds(190, 80, 60, 19);

    getContentPane().add(jPanel10);
    jPanel10.setBounds(0, 40, 260, 110);

    jPanel11.setLayout(new AbsoluteLayout());

    jPanel11.setBorder(new TitledBorder("Melt Properties"));
    pressureDepletionModelRadioButton.setSelected(true);
    pressureDepletionModelRadioButton.setText("Pressure depletion model");
    jPanel11.add(pressureDepletionModelRadioButton, new AbsoluteConstraints(10, 20, -1, -1));
    depthDepletionModelRadioButton.setText("Depth depletion model");
    jPanel11.add(depthDepletionModelRadioButton, new AbsoluteConstraints(10, 40, -1, -1));
    // With a 4x2 GridLayout, cells fill row by row, so each label/box pair added in sequence lands
    // on one row; changing the add order would mispair labels and boxes.
    solidusJPanel.setLayout(new GridLayout(4, 2, 0, 2));
    solidusJPanel.setBorder(new TitledBorder("Solidus"));
    jLabel1.setText("sp0");
    solidusJPanel.add(jLabel1);
    solidusJPanel.add(sp0NumberBoxBean);
    jLabel2.setText("sp1");
    solidusJPanel.add(jLabel2);
    solidusJPanel.add(sp1NumberBoxBean);
    jLabel3.setText("sp2");
    solidusJPanel.add(jLabel3);
    solidusJPanel.add(sp2NumberBoxBean);
    jLabel4.setText("sp3");
    solidusJPanel.add(jLabel4);
    solidusJPanel.add(sp3NumberBoxBean);
    jPanel11.add(solidusJPanel, new AbsoluteConstraints(10, 100, 130, 120));
    // Same 4x2 label/box pairing as the solidus panel.
    liquidusJPanel.setLayout(new GridLayout(4, 2, 0, 2));
    liquidusJPanel.setBorder(new TitledBorder("Liquidus"));
    jLabel5.setText("lp0");
    liquidusJPanel.add(jLabel5);
    liquidusJPanel.add(lp0NumberBoxBean);
    jLabel6.setText("lp1");
    liquidusJPanel.add(jLabel6);
    liquidusJPanel.add(lp1NumberBoxBean);
    jLabel7.setText("lp2");
    liquidusJPanel.add(jLabel7);
    liquidusJPanel.add(lp2NumberBoxBean);
    jLabel8.setText("lp3");
    liquidusJPanel.add(jLabel8);
    liquidusJPanel.add(lp3NumberBoxBean);
    jPanel11.add(liquidusJPanel, new AbsoluteConstraints(150, 100, 130, 120));
    jLabel9.setText("Density change of depleted material:");
    jPanel11.add(jLabel9, new AbsoluteConstraints(10, 70, -1, -1));
    // In AbsoluteConstraints, -1 means the component's preferred size; the density box gets a
    // fixed width of 60 and its preferred height.
    jPanel11.add(densityChangeNumberBoxBean, new AbsoluteConstraints(250, 70, 60, -1));
    getContentPane().add(jPanel11);
    jPanel11.setBounds(0, 150, 320, 230);

    thermodynamicAndMeltPropertiesDialogCloseButton.setText("Close");
    thermodynamicAndMeltPropertiesDialogCloseButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed(evt);
      }
    }
    );

    getContentPane().add(thermodynamicAndMeltPropertiesDialogCloseButton);
    thermodynamicAndMeltPropertiesDialogCloseButton.setBounds(140, 390, 69, 25);

    materialNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
    getContentPane().add(materialNameLabel);
    materialNameLabel.setBounds(30, 10, 210, 15);

      // Centres the 332x452 dialog on screen. For example, on a 1280x1024 screen,
      // x=(1280-332)/2=474 and y=(1024-452)/2=286.
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      setBounds((screenSize.width-332)/2, (screenSize.height-452)/2, 332, 452);
  }//GEN-END:initComponents

  /**
   * Parses the text only as a check and discards the result. Input such as "1e-5" or " 3 " passes,
   * since parseDouble trims spaces. Input such as "abc" or an empty field throws, so the text
   * becomes "0" and the user is warned.
   */
  private void thermodynamicExpansionTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_thermodynamicExpansionTextFieldFocusLost
    try {
      Double.parseDouble(thermodynamicExpansionTextField.getText());
    } catch (NumberFormatException ex) {
      thermodynamicExpansionTextField.setText("0");
        MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_thermodynamicExpansionTextFieldFocusLost

  /**
   * Same check-and-reset rule as for thermal expansion, applied to the diffusivity field.
   */
  private void thermalDiffusivityTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_thermalDiffusivityTextFieldFocusLost
    try {
      Double.parseDouble(thermalDiffusivityTextField.getText());
    } catch (NumberFormatException ex) {
      thermalDiffusivityTextField.setText("0");
        MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_thermalDiffusivityTextFieldFocusLost

  /**
   * Same check-and-reset rule, applied to Cp; the reset value is "0", not Cp's initial "1".
   */
  private void cpTextBoxFocusLost(FocusEvent evt) {//GEN-FIRST:event_cpTextBoxFocusLost
    try {
      Double.parseDouble(cpTextBox.getText());
    } catch (NumberFormatException ex) {
      cpTextBox.setText("0");
        MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_cpTextBoxFocusLost

  /**
   * Same check-and-reset rule, applied to Qt.
   */
  private void qtTextBoxFocusLost(FocusEvent evt) {//GEN-FIRST:event_qtTextBoxFocusLost
    try {
      Double.parseDouble(qtTextBox.getText());
    } catch (NumberFormatException ex) {
      qtTextBox.setText("0");
        MessageBoxes.warnAboutDoubleSetToZero(this);
    }
  }//GEN-LAST:event_qtTextBoxFocusLost

  private void thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed
    // Hides the dialog without disposing it, so the entered values persist for the next showing
    // and for later calls to the settings writer.
    hide();
  }//GEN-LAST:event_thermodynamicAndMeltPropertiesDialogCloseButtonActionPerformed

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // Closing the window hides and then disposes the dialog, which releases its native resources.
    // The Java field values are still held and can be read afterwards.
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog
  
  /**
   * @param args the command line arguments
   */
  public static void main(String args[]) {
    // Shows the dialog on its own with a throwaway parent frame. Because it is modal, show blocks
    // until the dialog is hidden.
    new ThermodynamicAndMeltPropertiesDialog(new JFrame(), true).show();
  }
  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private NumberBoxBean densityChangeNumberBoxBean;
  /**
   * Groups the two depletion radio buttons so that exactly one model is selected once the pressure
   * button is set at startup.
   */
  private ButtonGroup depletionModelButtonGroup;
  private JRadioButton depthDepletionModelRadioButton;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JLabel jLabel4;
  private JLabel jLabel41;
  private JLabel jLabel42;
  private JLabel jLabel5;
  private JLabel jLabel6;
  private JLabel jLabel7;
  private JLabel jLabel8;
  private JLabel jLabel9;
  private JPanel jPanel10;
  private JPanel jPanel11;
  private JPanel liquidusJPanel;
  private NumberBoxBean lp0NumberBoxBean;
  private NumberBoxBean lp1NumberBoxBean;
  private NumberBoxBean lp2NumberBoxBean;
  private NumberBoxBean lp3NumberBoxBean;
  /**
   * Left package-visible, unlike the other widgets, so code in the same package can set the
   * material name shown above the panels.
   */
  JLabel materialNameLabel;
  private JRadioButton pressureDepletionModelRadioButton;
  private JTextField qtTextBox;
  private JPanel solidusJPanel;
  private NumberBoxBean sp0NumberBoxBean;
  private NumberBoxBean sp1NumberBoxBean;
  private NumberBoxBean sp2NumberBoxBean;
  private NumberBoxBean sp3NumberBoxBean;
  private JLabel thermalDiffusivityLabel;
  private JTextField thermalDiffusivityTextField;
  private JButton thermodynamicAndMeltPropertiesDialogCloseButton;
  private JLabel thermodynamicExpansionLabel;
  private JTextField thermodynamicExpansionTextField;
  private JTextField cpTextBox;
  // End of variables declaration//GEN-END:variables
  
}
