import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;

public class MainWindow extends JFrame {
  JFileChooser fileChooser = new JFileChooser();
  GenericColourChooser generalColourChooser = new GenericColourChooser();
  GeneralColourChooserChangeListener generalColourChooserChangeListener = new GeneralColourChooserChangeListener();

  BackgroundImagePanel backgroundImagePanel;
  EllipsisUnitScaler elus = new NoScaling();
  /**
   * Shared by all windows; exitWindow ends the program when it reaches 0.
   */
  static int numberOfOpenWindows = 0;
  double windowDimensionX = 20000.0;
  double windowDimensionY = 10000.0;

  private JCheckBox YIELDCheckBox;
  private JDialog aboutEllipsisGuiDialogWindow;
  private JCheckBox beginnerCheckBox;
  private JTextField circleRadiusTextField;
  private JTextField circleXTextField;
  private JTextField circleZTextField;
  private JTextField lineX1TextField;
  private JTextField lineX2TextField;
  private JTextField lineZ1TextField;
  private JTextField lineZ2TextField;
  private JComboBox materialChooser;
  private JLabel maximumViscosityLabel;
  private JPanel maximumViscosityPanel;
  private JTextField maximumViscosityTextField;
  private JLabel minimumViscosityLabel;
  private JPanel minimumViscosityPanel;
  private JTextField minimumViscosityTextField;
  private JTextField rectangleX1TextField;
  private JTextField rectangleX2TextField;
  private JTextField rectangleY1TextField;
  private JTextField rectangleY2TextField;
  private JComboBox shapeChooser;
  private JButton tracerChangeColourButton;
  private JTextField tracerDensityTextField;
  private JButton tracerRegionBackButton;
  private JButton tracerRegionDeleteButton;
  private JButton tracerRegionForwardButton;
  private JList tracerRegionList;
  private JScrollPane tracerRegionListScrollPane;
  private JPanel tracerRegionsPanel;
  private JDialog universalMaterialPropertiesDialogWindow;
  private JTextField windowDimensionXTextField;
  private JTextField windowDimensionYTextField;
  // End of variables declaration//GEN-END:variables



  private void boundaryConditionsPanelComponentShown(ComponentEvent evt) {//GEN-FIRST:event_boundaryConditionsPanelComponentShown
    // The list is cleared before it is refilled, so showing the panel again does not add duplicate
    // entries.
    shapeChooser.removeAllItems();
    shapeChooser.addItem("Rectangle");
    shapeChooser.addItem("Circle");
    shapeChooser.addItem("Harmonic");
    shapeChooser.addItem("Polynomial");
  }//GEN-LAST:event_boundaryConditionsPanelComponentShown

  /**
   * The text is parsed only to check it, and the number itself is not used here. Empty text, or a
   * value outside int range such as 3000000000, fails to parse and is replaced by "0". Negative
   * values pass.
   */
  private void tracerDensityTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_tracerDensityTextFieldFocusLost
    try {
      Integer.parseInt(tracerDensityTextField.getText());
    }
    catch (NumberFormatException ex) {
      tracerDensityTextField.setText("0");
      MessageBoxes.warnAboutIntegerSetToZero(MainWindow.this);
    }
  }//GEN-LAST:event_tracerDensityTextFieldFocusLost

  private void tracerChangeColourButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tracerChangeColourButtonActionPerformed
    // 1 selects the tracer colours as the target of the colour chooser
    generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = 1;
    generalColourChooser.show();
  }//GEN-LAST:event_tracerChangeColourButtonActionPerformed

  private void tracerRegionForwardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tracerRegionForwardButtonActionPerformed
    backgroundImagePanel.tracerRegionContainer.
              moveSelectedRegionForward();
  }//GEN-LAST:event_tracerRegionForwardButtonActionPerformed

  private void tracerRegionBackButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tracerRegionBackButtonActionPerformed
    backgroundImagePanel.tracerRegionContainer.
              moveSelectedRegionBackward();
  }//GEN-LAST:event_tracerRegionBackButtonActionPerformed

  private void tracerRegionDeleteButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_tracerRegionDeleteButtonActionPerformed
    backgroundImagePanel.tracerRegionContainer.deleteSelectedRegion();
  }//GEN-LAST:event_tracerRegionDeleteButtonActionPerformed

  private void tracerRegionListValueChanged(ListSelectionEvent evt) {//GEN-FIRST:event_tracerRegionListValueChanged
    // An index of -1 means nothing is selected. The previous region then stays selected, but the
    // panel is still repainted.
    int theSelectedRegionIndex = tracerRegionList.getSelectedIndex();
    if (theSelectedRegionIndex != -1) {
      backgroundImagePanel.tracerRegionContainer.setSelectedRegion(theSelectedRegionIndex);
    }
    backgroundImagePanel.repaint();
  }//GEN-LAST:event_tracerRegionListValueChanged

  private void useDefaultTracerSetupItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_useDefaultTracerSetupItemStateChanged
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      tracerChangeColourButton.setEnabled(false);
      tracerRegionsPanel.setEnabled(false);
      tracerRegionForwardButton.setEnabled(false);
      tracerRegionBackButton.setEnabled(false);
      tracerRegionDeleteButton.setEnabled(false);
      tracerRegionListScrollPane.setEnabled(false);
      tracerRegionList.setEnabled(false);
      // Editing is switched off, so the selected region is cleared as well. Unticking the box does
      // not select a region again.
      backgroundImagePanel.tracerRegionContainer.deselectRegion();
    }
    else {
      tracerChangeColourButton.setEnabled(true);
      tracerRegionsPanel.setEnabled(true);
      tracerRegionForwardButton.setEnabled(true);
      tracerRegionBackButton.setEnabled(true);
      tracerRegionDeleteButton.setEnabled(true);
      tracerRegionListScrollPane.setEnabled(true);
      tracerRegionList.setEnabled(true);
    }
  }//GEN-LAST:event_useDefaultTracerSetupItemStateChanged

  private void tracersPanelComponentShown(ComponentEvent evt) {//GEN-FIRST:event_tracersPanelComponentShown
    // Only rectangles are offered while the tracers panel is shown.
    shapeChooser.removeAllItems();
    shapeChooser.addItem("Rectangle");
  }//GEN-LAST:event_tracersPanelComponentShown

  private void windowDimensionXTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_windowDimensionXTextFieldFocusLost
    updateWindowDimensionXTextField();
  }//GEN-LAST:event_windowDimensionXTextFieldFocusLost

  private void windowDimensionYTextFieldFocusLost(FocusEvent evt) {//GEN-FIRST:event_windowDimensionYTextFieldFocusLost
    updateWindowDimensionYTextField();
  }//GEN-LAST:event_windowDimensionYTextFieldFocusLost

  private void visualEditorPanelComponentHidden(ComponentEvent evt) {//GEN-FIRST:event_visualEditorPanelComponentHidden
    // The timer can still be null when the panel is hidden, so it is checked before stopping. The
    // timer runs only while the visual editor is visible.
    if (timer != null) timer.stop();
  }//GEN-LAST:event_visualEditorPanelComponentHidden

  private void visualEditorPanelComponentShown(ComponentEvent evt) {//GEN-FIRST:event_visualEditorPanelComponentShown
    timer.start();
  }//GEN-LAST:event_visualEditorPanelComponentShown

  private void verboseInputValuesCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_verboseInputValuesCheckBoxItemStateChanged
    // The beginner option is available only while verbose input values are on.
    if (evt.getStateChange() == ItemEvent.DESELECTED) {
      beginnerCheckBox.setEnabled(false);
    }
    else {
      beginnerCheckBox.setEnabled(true);
    }
  }//GEN-LAST:event_verboseInputValuesCheckBoxItemStateChanged

  private void inputFileEditorTextAreaComponentShown(ComponentEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaComponentShown
    // Showing the editor and giving it focus run the same handler.
    files.inputFileEditorPaneBecomesVisibleOrFocusGained();
  }//GEN-LAST:event_inputFileEditorTextAreaComponentShown

  private void inputFileEditorTextAreaFocusGained(FocusEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaFocusGained
    files.inputFileEditorPaneBecomesVisibleOrFocusGained();
  }//GEN-LAST:event_inputFileEditorTextAreaFocusGained

  private void inputFileEditorTextAreaFocusLost(FocusEvent evt) {//GEN-FIRST:event_inputFileEditorTextAreaFocusLost
    files.inputFileEditorPaneFocusLost();
  }//GEN-LAST:event_inputFileEditorTextAreaFocusLost

  private void inputFileEditorScrollPaneComponentShown(ComponentEvent evt) {//GEN-FIRST:event_inputFileEditorScrollPaneComponentShown
    files.inputFileEditorPaneBecomesVisibleOrFocusGained();
  }//GEN-LAST:event_inputFileEditorScrollPaneComponentShown

  private void YIELDCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_YIELDCheckBoxItemStateChanged
    // Selecting the box enables every yield stress control; deselecting it disables them.
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      enableAllYieldStressWindowObjects();
    }
    else {
      disableAllYieldStressWindowObjects();
    }
  }//GEN-LAST:event_YIELDCheckBoxItemStateChanged

  private void saveInputFileAsMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveInputFileAsMenuItemActionPerformed
    files.menuSaveAs();
  }//GEN-LAST:event_saveInputFileAsMenuItemActionPerformed

  private void saveInputFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_saveInputFileMenuItemActionPerformed
    files.menuSave();
  }//GEN-LAST:event_saveInputFileMenuItemActionPerformed

  private void openInputFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openInputFileMenuItemActionPerformed
    files.menuLoad();
  }//GEN-LAST:event_openInputFileMenuItemActionPerformed

  class RectangleCoordinates {
    double x1,x2,z1,z2;

    /**
     * Checks run in this order: parsing, then ordering, then sign. If a later field fails to
     * parse, the earlier fields already hold their new values. Equal pairs are allowed, so the
     * rectangle can have zero width or height.
     */
    boolean getCoordinates() {
      try {
        x1 = Double.parseDouble(rectangleX1TextField.getText());
        x2 = Double.parseDouble(rectangleX2TextField.getText());
        // The Y text fields hold the z coordinates.
        z1 = Double.parseDouble(rectangleY1TextField.getText());
        z2 = Double.parseDouble(rectangleY2TextField.getText());
      }
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(MainWindow.this,
                                      "One or more of the coordinates is not "+
                                      "a valid number. Please enter the "+
                                      "coordinates again.",
                                      "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if ((x1>x2)||(z1>z2)) {
        JOptionPane.showMessageDialog(MainWindow.this,
              "x1 must be less than or equal to x2,"+
              " and z1 must be less than or equal to z2."+
              " Please enter the coordinates again.",
              "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if ((x1<0)||(x2<0)||(z1<0)||(z2<0)) {
        JOptionPane.showMessageDialog(MainWindow.this,
              "Rectangle coordinates cannot be negative."+
              " Please enter the coordinates again.",
              "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
  }

  class LineCoordinates {
    double x1,x2,z1,z2;

    /**
     * Same checks as for a rectangle. Equal end points are allowed, so x1=x2=3 is accepted.
     */
    boolean getCoordinates() {
      try {
        x1 = Double.parseDouble(lineX1TextField.getText());
        x2 = Double.parseDouble(lineX2TextField.getText());
        z1 = Double.parseDouble(lineZ1TextField.getText());
        z2 = Double.parseDouble(lineZ2TextField.getText());
      }
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(MainWindow.this,
                                      "One or more of the coordinates is not "+
                                      "a valid number. Please enter the "+
                                      "coordinates again.",
                                      "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if ((x1>x2)||(z1>z2)) {
        JOptionPane.showMessageDialog(MainWindow.this,
              "x1 must be less than or equal to x2,"+
              " and z1 must be less than or equal to z2."+
              " Please enter the coordinates again.",
              "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if ((x1<0)||(x2<0)||(z1<0)||(z2<0)) {
        JOptionPane.showMessageDialog(MainWindow.this,
              "Line coordinates cannot be negative."+
              " Please enter the coordinates again.",
              "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
  }

  class CircleCoordinates {
    double x,z,radius;

    /**
     * No ordering check applies here. A radius of 0 is accepted; only negative values are
     * rejected.
     */
    boolean getCoordinates() {
      try {
        x = Double.parseDouble(circleXTextField.getText());
        z = Double.parseDouble(circleZTextField.getText());
        radius = Double.parseDouble(circleRadiusTextField.getText());
      }
      catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(MainWindow.this,
                                      "Either one or more of the coordinates "+
                                      "or the radius is not a valid number. "+
                                      "Please enter these values again.",
                                      "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }

      if ((x<0)||(z<0)||(radius<0)) {
        JOptionPane.showMessageDialog(MainWindow.this,
              "Neither the coordinates of the centre of the circle"+
              " nor its radius can be negative."+
              " Please enter the parameters again.",
              "Error",JOptionPane.ERROR_MESSAGE);
        return false;
      }
      return true;
    }
  }

  /**
   * Zero and unparseable text are rejected. The field is then reset to the last accepted value,
   * for example "10000.0" after typing "abc". Negative values are accepted.
   */
  void updateWindowDimensionYTextField() {
    try {
      double newValue = Double.parseDouble(windowDimensionYTextField.getText());
      if (newValue != 0.0) {
        windowDimensionY = newValue;
        updateVisualEditorCentralPanel();
        backgroundImagePanel.repaint();
        return;
      }
      else {
        MessageBoxes.warnAboutZero(MainWindow.this);
      }
    }
    catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(MainWindow.this);
    }
    windowDimensionYTextField.setText(""+windowDimensionY);
  }

  /**
   * Same rules as the Y dimension. A rejected entry puts back the previous value, for example
   * "20000.0".
   */
  void updateWindowDimensionXTextField() {
    try {
      double newValue = Double.parseDouble(windowDimensionXTextField.getText());
      if (newValue != 0.0) {
        windowDimensionX = newValue;
        updateVisualEditorCentralPanel();
        backgroundImagePanel.repaint();
        return;
      }
      else {
        MessageBoxes.warnAboutZero(MainWindow.this);
      }
    }
    catch (NumberFormatException ex) {
      MessageBoxes.warnAboutBadDouble(MainWindow.this);
    }
    windowDimensionXTextField.setText(""+windowDimensionX);
  }

  class ImageFilter extends FileFilter {
    public boolean accept(File f) {
      // Directories are always accepted so the user can move through folders in the chooser.
      if (f.isDirectory()) {
        return true;
      }

      // Files with no extension are rejected. Extensions are matched exactly as written in the
      // list.
      String extension = Utils.getExtension(f);
      if (extension != null) {
        if (!extension.equals("tiff") &&
            !extension.equals("tif") &&
            !extension.equals("gif") &&
            !extension.equals("jpeg") &&
            !extension.equals("jpg") &&
            !extension.equals("png")) {
          return false;
        }
        return true;
      }
      return false;
    }

    public String getDescription() {
        return "Image Files";
    }
  }

  class EllipsisFileFilter extends FileFilter {
    public boolean accept(File f) {
      if (f.isDirectory()) {
        return true;
      }

      String extension = Utils.getExtension(f);
      if (extension != null) {
        // Only the extension "input" is accepted.
        if (extension.equals("input")) {
          return true;
        }
        return false;
      }
      return false;
    }

    public String getDescription() {
        return "Ellipsis Input Files";
    }
  }

  private void openPictureFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openPictureFileMenuItemActionPerformed
    // The chooser is shared across actions, so filters left over from an earlier use are cleared
    // first.
    fileChooser.resetChoosableFileFilters();
    fileChooser.addChoosableFileFilter(new ImageFilter());

    int result = fileChooser.showOpenDialog(this);
    if (result == JFileChooser.APPROVE_OPTION) {
      File filename = fileChooser.getSelectedFile();
      // The user can type the name of a file that is not there, so its existence is checked before
      // loading.
      if (filename.exists()) {
        backgroundImagePanel.setImage(filename);
      }
      else JOptionPane.showMessageDialog(this,"The file does not exist.","Error",JOptionPane.ERROR_MESSAGE);
    }
  }//GEN-LAST:event_openPictureFileMenuItemActionPerformed

  private void aboutEllipsisGUIDialogWindowCloseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutEllipsisGUIDialogWindowCloseButtonActionPerformed
    aboutEllipsisGuiDialogWindow.hide();
  }//GEN-LAST:event_aboutEllipsisGUIDialogWindowCloseButtonActionPerformed

  private void aboutEllipsisGuiMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_aboutEllipsisGuiMenuItemActionPerformed
    aboutEllipsisGuiDialogWindow.show();
  }//GEN-LAST:event_aboutEllipsisGuiMenuItemActionPerformed

  private void jMenuItem8ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jMenuItem8ActionPerformed
    MainWindow newWindow = new MainWindow();
    String[] empty = new String[0];
    newWindow.show();
  }//GEN-LAST:event_jMenuItem8ActionPerformed

  private void universalMaterialPropertiesDialogWindowCloseButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_universalMaterialPropertiesDialogWindowCloseButtonActionPerformed
    universalMaterialPropertiesDialogWindow.hide();
  }//GEN-LAST:event_universalMaterialPropertiesDialogWindowCloseButtonActionPerformed

  private void useMinimumViscosityCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_useMinimumViscosityCheckBoxItemStateChanged
    if (evt.getStateChange() == ItemEvent.DESELECTED) {
      minimumViscosityPanel.setEnabled(false);
      minimumViscosityTextField.setEnabled(false);
      minimumViscosityLabel.setEnabled(false);
    }
    else {
      minimumViscosityPanel.setEnabled(true);
      minimumViscosityTextField.setEnabled(true);
      minimumViscosityLabel.setEnabled(true);
    }
  }//GEN-LAST:event_useMinimumViscosityCheckBoxItemStateChanged

  private void useMaximumViscosityCheckBoxItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_useMaximumViscosityCheckBoxItemStateChanged
    if (evt.getStateChange() == ItemEvent.DESELECTED) {
      maximumViscosityPanel.setEnabled(false);
      maximumViscosityTextField.setEnabled(false);
      maximumViscosityLabel.setEnabled(false);
    }
    else {
      maximumViscosityPanel.setEnabled(true);
      maximumViscosityTextField.setEnabled(true);
      maximumViscosityLabel.setEnabled(true);
    }
  }//GEN-LAST:event_useMaximumViscosityCheckBoxItemStateChanged

  private void exitForm(WindowEvent evt) {//GEN-FIRST:event_exitForm
    exitWindow();
  }//GEN-LAST:event_exitForm

  private void exitWindow() {
    // Only Cancel keeps the window open. No, and closing the dialog without choosing, both let the
    // window close without saving. Yes saves first, then the window closes.
    if (files.inputFileChanged()) {
      int optionChosen = JOptionPane.showConfirmDialog(this,"Changes have been made.\nDo you want to save the input file before you exit?");
      if (optionChosen == JOptionPane.CANCEL_OPTION) return;
      if (optionChosen == JOptionPane.YES_OPTION) files.menuSave();
    }
    // The counter is static and shared by every window, so only closing the last open window ends
    // the program; any other window is just disposed.
    numberOfOpenWindows--;
    if (numberOfOpenWindows == 0)
      System.exit(0);
    else {
      dispose();
    }
  }


  /**
  * @param args the command line arguments
  */
  public static void main(String args[]) {
    new MainWindow().show();
  }

  class Material {
    private MaterialRheologyWindow materialRheologyWindow;
    private ThermodynamicAndMeltPropertiesDialog thermodynamicAndMeltPropertiesDialog;

    void setYieldStressWindowObjects(boolean set) {
      materialRheologyWindow.setYieldStressWindowObjects(set);
    }

    String getEllipsisFileSettings() {
      String settings = "";
      // The prefix follows the current list position, so the second material writes keys starting
      // "Material_1_".
      String materialParameterPrefix = "Material_"+numberOfThisMaterial()+"_";
      settings += materialRheologyWindow.getEllipsisFileSettings(materialParameterPrefix,scaling,elus);
      settings += thermodynamicAndMeltPropertiesDialog.getEllipsisFileSettings(materialParameterPrefix,scaling,elus);
      return settings;
    }

    void parseAndRemoveRheologySettings() {
      // Uses the same prefix rule as getEllipsisFileSettings, so a material reads back the keys it
      // wrote only if it still has the same list position.
      String materialParameterPrefix = "Material_"+numberOfThisMaterial()+"_";
      materialRheologyWindow.parseAndRemoveRheologySettings(materialParameterPrefix,files,scaling,elus);
      thermodynamicAndMeltPropertiesDialog.parseAndRemoveRheologySettings(materialParameterPrefix,files,scaling,elus);
    }

    /**
     * Gives this material's current position in materials, found by identity, not by name. It
     * shifts when an earlier material is removed, and it is -1 if the material is not in the list.
     * It is not the same as numberOfNextMaterial.
     */
    int numberOfThisMaterial() {
      Iterator currentMaterial = materials.iterator();
      int numberOfCurrentMaterial = 0;
      while (currentMaterial.hasNext()) {
        if (currentMaterial.next() == this) return numberOfCurrentMaterial;
        numberOfCurrentMaterial++;
      }
      return -1;
    }

    String getName() {
      return materialRheologyWindow.materialNameTextBox.getText();
    }

    void showRheologyWindow() {
      materialRheologyWindow.show();
    }

    /**
     * Both of the material's dialogs and the rheology window's sub-windows are disposed of
     * together.
     */
    void disposeOfWindows() {
      materialRheologyWindow.dispose();
      materialRheologyWindow.disposeOfSubWindows();
      thermodynamicAndMeltPropertiesDialog.dispose();
    }

    Material() {
      thermodynamicAndMeltPropertiesDialog = new ThermodynamicAndMeltPropertiesDialog(MainWindow.this,false);
      // YIELDCheckBox can still be null if a Material is built before the form components exist;
      // yield stress then starts off.
      if (YIELDCheckBox != null)
        materialRheologyWindow = new MaterialRheologyWindow(YIELDCheckBox.isSelected(),numberOfNextMaterial);
      else materialRheologyWindow = new MaterialRheologyWindow(false,numberOfNextMaterial);
      // Increases once for every Material constructed, starting from the default 0.
      numberOfNextMaterial++;
      materialRheologyWindow.materialNameTextBox.addFocusListener(
        new FocusAdapter() {
          public void focusLost(FocusEvent evt) {
            materialNameTextBoxFocusLost(evt);
          }
        }
      );
      materialRheologyWindow.thermodynamicAndMeltPropertiesButton.addActionListener(
        new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
            thermodynamicAndMeltPropertiesButtonActionPerformed(evt);
          }
        }
      );
      materialRheologyWindow.materialColourButton.
          addPropertyChangeListener(
          new PropertyChangeListener() {
            // Any property change on the colour button triggers a recolour, not only a colour
            // change.
            public void propertyChange(PropertyChangeEvent evt) {
              recolourMaterialChooser();
            }
          }
        );
    }

    private void materialNameTextBoxFocusLost(FocusEvent evt) {
      updateMaterialChooserAndMaterialName();
    }

    /**
     * The combo box is rebuilt from materials so that a renamed material shows its new name. The
     * old selected index is put back afterwards. If nothing was selected, -1 is restored, which
     * leaves no selection.
     */
    void updateMaterialChooserAndMaterialName() {
      int selectedIndex = materialChooser.getSelectedIndex();
      materialChooser.removeAllItems();
      for (int i=0; i<materials.size(); i++) {
        materialChooser.addItem(((Material)(materials.get(i))).getName());
      }
      materialChooser.setSelectedIndex(selectedIndex);
      thermodynamicAndMeltPropertiesDialog.materialNameLabel.setText(getName());

      backgroundImagePanel.
          materialRegionContainer.
          updateMaterialRegionList();
    }

    private void thermodynamicAndMeltPropertiesButtonActionPerformed(ActionEvent evt) {
      thermodynamicAndMeltPropertiesDialog.show();
    }
  }
  int numberOfNextMaterial;
  /**
   * Holds Material objects. A material's position in this list sets its number in the file keys.
   */
  ArrayList materials = new ArrayList();

  class Files {
    String lastSavedVersion;
    String inputFile;
    String inputFileAsLoadedOrEnteredInTextArea;
    String unrecognisedParameters = "";
    boolean unrecognisedParametersFoundLastTime = false;
    String linesWithErrors = "";
    File filename;
    /**
     * Marks lines that hold parameters used only by the GUI.
     */
    public static final String ellipsisGUIParameterPrefix = "# Ellipsis GUI parameter:";

    /**
     * getParameterSettings reads backgroundImagePanel, scaling and their containers, so a Files
     * object must only be built after those exist. The copy is the starting point that later edits
     * are compared against.
     */
    Files() {
      updateInputFile();
      lastSavedVersion = new String(inputFile);
    }

    /**
     * Calendar months count from 0 (January is 0), hence the +1.
     */
    String startOfFileMessage() {
      GregorianCalendar timeNow = new GregorianCalendar();

      return "# Ellipsis Input File\n#\n"+
             "# Created by the Ellipsis GUI V1.1 on "+
             timeNow.get(GregorianCalendar.DAY_OF_MONTH)+
             "/"+(timeNow.get(GregorianCalendar.MONTH)+1)+
             "/"+timeNow.get(GregorianCalendar.YEAR)+
             "\n#\n\n";

    }

    /**
     * A null stored text means nothing has been loaded or typed yet, so the file is built from
     * scratch. Otherwise the edits are applied to the stored text.
     */
    void updateInputFile() {
      if (inputFileAsLoadedOrEnteredInTextArea == null) {
        createInputFile();
      }
      else {
        makeEditsToStoredInputFile();
      }
    }

    /**
     * Erroneous lines and unrecognised parameters go right after the header, ahead of the
     * settings, so they are carried into the new file and not dropped.
     */
    void createInputFile() {
      inputFile = startOfFileMessage();
      inputFile += getErroneousLines();
      inputFile += unrecognisedParameters;
      inputFile += getParameterSettings();
    }

    /**
     * The order of these sections is the order they appear in the written file.
     */
    String getParameterSettings() {
      String parameters = "";
      parameters += getGeneralFileSettings();
      parameters += backgroundImagePanel.boundaryRegionContainer.getFileSettings();
      parameters += getInitialConditionsFileSettings();
      parameters += backgroundImagePanel.tracerRegionContainer.getFileSettings();
      parameters += getMaterialFileSettings();
      parameters += backgroundImagePanel.
          materialRegionContainer.
          getFileSettings();
      parameters += backgroundImagePanel.
          thermalRegionContainer.
          getFileSettings();
      parameters += getOutputFileSettings();
      parameters += getScalingParameters();
      return parameters;
    }

  }
  Files files;
  ScalingUI scaling;
}
