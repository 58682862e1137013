import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputAdapter;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Main frame of the form. initComponents builds every tab, dialog and menu, and each listener
 * forwards its event to a handler method on this class through MainWindow.this. Swing calls all of
 * these handlers on the event dispatch thread.
 * Main frame holding the input file editor, the input file text handling and the drawing panel.
 * The inner Files class reads this window's widgets directly, so every widget field must be set
 * before any Files method runs, or the getText and isSelected calls fail.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class MainWindow extends javax.swing.JFrame {

    GenericColourChooser generalColourChooser = new GenericColourChooser();      

  // The panel that draws and holds all of the regions that are drawn on top
  // of the image in the background.

  BackgroundImagePanel backgroundImagePanel;


	/**
	 * Holds Material objects in the same order as the items of materialChooser. Chooser index i
	 * and list index i must always name the same material.
	 */
	ArrayList materials = new ArrayList();
    LinkedList PPMFiles = new LinkedList();
    LinkedList samplingTracers = new LinkedList();
    
    private javax.swing.JComboBox PPMFilesComboBox;
    private javax.swing.JButton boundaryChangeColourButton;
    private javax.swing.JTextField circleRadiusTextField;
    private javax.swing.JTextField circleXTextField;
    private javax.swing.JTextField circleZTextField;
    private javax.swing.JButton drawingChangeColourButton;
    private javax.swing.JTextField lineX1TextField;
    private javax.swing.JTextField lineX2TextField;
    private javax.swing.JTextField lineZ1TextField;
    private javax.swing.JTextField lineZ2TextField;
    private javax.swing.JComboBox materialChooser;
    private javax.swing.JButton profileColourButton;
    private javax.swing.JTextField rectangleX1TextField;
    private javax.swing.JTextField rectangleX2TextField;
    private javax.swing.JTextField rectangleY1TextField;
    private javax.swing.JTextField rectangleY2TextField;
    private javax.swing.JComboBox samplingTracersComboBox;
    private javax.swing.JDialog samplingTracersDialog;
    private javax.swing.JButton tracerChangeColourButton;
    private javax.swing.JTextField triangleX1TextField;
    private javax.swing.JTextField triangleX2TextField;
    private javax.swing.JTextField triangleX3TextField;
    private javax.swing.JTextField triangleY1TextField;
    private javax.swing.JTextField triangleY2TextField;
    private javax.swing.JTextField triangleY3TextField;
    private javax.swing.JLabel currentNextTracerLabel;
    private javax.swing.JButton deleteMaterialButton;
    private javax.swing.JButton deletePPMFileButton;
    private javax.swing.JButton deleteSamplingTracerButton;
    private javax.swing.JButton drawingRegionBackButton;
    private javax.swing.JButton drawingRegionDeleteButton;
    private javax.swing.JButton drawingRegionForwardButton;
    private javax.swing.JScrollPane drawingRegionListScrollPane;
    private javax.swing.ButtonGroup drawingShapesButtonGroup;
    private javax.swing.JButton editRheologyButton;
    private javax.swing.JEditorPane ellipsisManualDimensionalisationEditorPane;
    private javax.swing.JEditorPane ellipsisManualEditorPane;
    private javax.swing.JMenuItem ellipsisManualMenuItem;
    private javax.swing.JPanel environmentPanel;
    private javax.swing.JMenuItem exitMenuItem;
    private javax.swing.JMenu fileMenu;
    private javax.swing.JPanel generalSettingsPanel;
    private javax.swing.ButtonGroup grainSizeModelButtonGroup;
    private javax.swing.JLabel gzipLabel;
    private javax.swing.JLabel halfWidthLabel;
    private javax.swing.JLabel temperatureLabel;
    private javax.swing.JPanel harmonicControls;
    private javax.swing.JMenu helpMenu;
    private javax.swing.JPanel initialConditionsPanel;
    private javax.swing.JScrollPane inputFileEditorScrollPane;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel20;
    private javax.swing.JLabel jLabel21;
    private javax.swing.JLabel jLabel22;
    private javax.swing.JLabel jLabel23;
    private javax.swing.JLabel jLabel24;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel26;
    private javax.swing.JLabel jLabel27;
    private javax.swing.JLabel jLabel28;
    private javax.swing.JLabel jLabel29;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel30;
    private javax.swing.JLabel jLabel31;
    private javax.swing.JLabel jLabel32;
    private javax.swing.JLabel jLabel36;
    private javax.swing.JLabel jLabel37;
    private javax.swing.JLabel jLabel38;
    private javax.swing.JLabel jLabel39;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel40;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel42;
    private javax.swing.JLabel jLabel47;
    private javax.swing.JLabel jLabel48;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JMenu jMenu3;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuItem8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JScrollPane jScrollPane5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JTextArea jTextArea1;
    private javax.swing.JTextArea jTextArea10;
    private javax.swing.JTextArea jTextArea11;
    private javax.swing.JTextArea jTextArea12;
    private javax.swing.JTextArea jTextArea13;
    private javax.swing.JTextArea jTextArea14;
    private javax.swing.JTextArea jTextArea15;
    private javax.swing.JTextArea jTextArea16;
    private javax.swing.JTextArea jTextArea17;
    private javax.swing.JTextArea jTextArea2;
    private javax.swing.JTextArea jTextArea3;
    private javax.swing.JTextArea jTextArea4;
    private javax.swing.JTextArea jTextArea5;
    private javax.swing.JTextArea jTextArea6;
    private javax.swing.JTextArea jTextArea7;
    private javax.swing.JTextArea jTextArea8;
    private javax.swing.JTextArea jTextArea9;
    private javax.swing.JButton lineUpdateButton;
    private javax.swing.JTabbedPane mainPanes;
    private javax.swing.JButton materialRegionBackButton;
    private javax.swing.JButton materialRegionDeleteButton;
    private javax.swing.JButton materialRegionForwardButton;
    private javax.swing.JScrollPane materialRegionListScrollPane;
    private javax.swing.JTabbedPane materialsDrawingBoundaryTracersPanel;
    private javax.swing.JPanel materialsDrawingsBoundaryTracersPanel;
    private javax.swing.JButton materialSettingsButton;
    private javax.swing.JPanel multigridPanel;
    private javax.swing.JButton newMaterialButton;
    private javax.swing.JButton newPPMFileButton;
    private javax.swing.JButton newSamplingTracerButton;
    private javax.swing.JButton nonDimensionalizationDialogCloseButton;
    private javax.swing.JMenuItem nonDimensionaliztionMenuItem;
    private javax.swing.JMenuItem openInputFileMenuItem;
    private javax.swing.JMenuItem openPictureFileMenuItem;
    private javax.swing.JPanel outputSettingsPanel;
    private javax.swing.JRadioButton piecewiseBoundaryRadioButton;
    private javax.swing.JPanel polynomialControls;
    private javax.swing.JButton rectangleUpdateButton;
    private javax.swing.JLabel regionsDensityLabel;
    private javax.swing.JPanel samplingTracerPropertiesJPanel;
    private javax.swing.JButton samplingTracersButton;
    private javax.swing.JMenuItem saveInputFileAsMenuItem;
    private javax.swing.JMenuItem saveInputFileMenuItem;
    private javax.swing.JPanel scalingDetailsPanel;
    private javax.swing.ButtonGroup scalingOptionsButtonGroup;
    private javax.swing.JMenuItem showUnrecognisedParameters;
    private javax.swing.JButton thermalRegionBackButton;
    private javax.swing.JButton thermalRegionDeleteButton;
    private javax.swing.JButton thermalRegionForwardButton;
    private javax.swing.ButtonGroup thermalZonesButtonGroup;
    private javax.swing.JPanel timePanel;
    private javax.swing.ButtonGroup tracerTypeButtonGroup;
    private javax.swing.JButton triangleUpdateButton;
    private javax.swing.JButton unitsAndScalingDialogCloseButton;
    private javax.swing.JMenuItem unitsAndScalingMenuItem;
    private javax.swing.JTextArea unitsAndScalingTextArea;
    private javax.swing.JButton universalMaterialPropertiesDialogWindowCloseButton;
    private javax.swing.JButton unrecognisedParametersDialogCloseButton;
    private javax.swing.JLabel usimsLogoLabel;
    private javax.swing.JPanel verbosityPanel;
    private javax.swing.JPanel visualControlsPanel;
    private javax.swing.JPanel visualEditorPanel;

    void addNewSamplingTracer(int initialSampling_lagrangian, int initialSampling_plot_num,
            double initialSampling_x, double initialSampling_z, int initialSampling_field,
            int initialSampling_dirn, int initialSampling_normalize,
            double initialSampling_R, double initialSampling_G, double initialSampling_B) {
                
        // The name is built before the add, so size()+1 is the new tracer's 1-based position. With
        // 2 tracers it gives "Sampling tracer 3".
        String newSamplingTracerName = "Sampling tracer " + (samplingTracers.size()+1);
        // replace the "No tracers defined" placeholder when adding the first tracer
        if(samplingTracers.size()==0) {
            samplingTracersComboBox.removeAllItems();            
        }
        samplingTracers.add(new SamplingTracer(     initialSampling_lagrangian,
                                                    initialSampling_plot_num,
                                                    initialSampling_x,
                                                    initialSampling_z,
                                                    initialSampling_field,
                                                    initialSampling_dirn,
                                                    initialSampling_normalize,
                                                    initialSampling_R,
                                                    initialSampling_G,
                                                    initialSampling_B)
                                                );
        samplingTracersComboBox.addItem(newSamplingTracerName);
        // This runs after the add, so size()-1 is the index of the tracer just appended.
        samplingTracersComboBox.setSelectedIndex(samplingTracers.size()-1);
        updateSelectedSamplingTracersWindowObjects();
    }
    
    void addNewSamplingTracer() {
        SamplingTracer t = new SamplingTracer();
        addNewSamplingTracer(t.Sampling_lagrangian, t.Sampling_plot_num, t.Sampling_x, t.Sampling_z, t.Sampling_field,
                t.Sampling_dirn, t.Sampling_normalize, Colours.javaFormat2R(t.profileColour),
                Colours.javaFormat2G(t.profileColour), Colours.javaFormat2B(t.profileColour));
    }

    void addNewPPMFile() {
        PPM_file fromTheControls = new PPM_file();
        addNewPPMFile(fromTheControls.height, fromTheControls.coloring);
    }

    void addNewPPMFile(int height
                       , int coloring) {
        String newPPMName = "PPM file " + (PPMFiles.size()+1);
        
        // updatePPMColours runs after the new file is selected and its window objects are
        // refreshed.
        PPMFiles.add(new PPM_file(height                        , coloring));
        PPMFilesComboBox.addItem(newPPMName);
        PPMFilesComboBox.setSelectedIndex(PPMFiles.size()-1);
        updateSelectedPPMFilesWindowObjects();
        updatePPMColours();
    }
    
    void deleteSamplingTracer() {
        // Deleting the only tracer empties the list and restores the placeholder item.
        // addNewSamplingTracer relies on the empty list to know the placeholder must be cleared
        // first.
        if(samplingTracers.size()<=1) {
            samplingTracers = new LinkedList();
            samplingTracersComboBox.removeAllItems();
            samplingTracersComboBox.addItem("No tracers defined");
            return;
        }
        samplingTracers.remove(samplingTracersComboBox.getSelectedIndex());
        // Labels are numbered by position ("Sampling tracer 1..n"), so dropping the last label
        // keeps each remaining label matching its list index. Removing the selected label instead
        // would leave a gap in the numbering.
        samplingTracersComboBox.removeItemAt(samplingTracersComboBox.getItemCount()-1);
        updateSelectedSamplingTracersWindowObjects();
    }

    void deletePPMFile() {
        if(PPMFiles.size()<=1) {
            JOptionPane.showMessageDialog(this, "Only one PPM file is defined. You cannot delete the only PPM file.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // At least one PPM file is always kept. The selected file leaves the list and the last
        // label leaves the combo box, which keeps the positional "PPM file N" names in order.
        // Each material's PPM colours for the selected file leave with it.
        for (Iterator m = materials.iterator(); m.hasNext();)
            ((Material) m.next()).materialRheologyWindow.ppmColoursList.remove(PPMFilesComboBox.getSelectedIndex());
        PPMFiles.remove(PPMFilesComboBox.getSelectedIndex());
        PPMFilesComboBox.removeItemAt(PPMFilesComboBox.getItemCount()-1);
        // If the removed label was selected, the selection may now be -1. The update call falls
        // back to index 0.
        updateSelectedPPMFilesWindowObjects();
        updatePPMColours();
    }
    
    void updateSelectedSamplingTracersWindowObjects() {
        // if all sampling tracers have been deleted, don't update anything
        if(samplingTracers.size()==0) { return; }
        //stop calling method if the tracer dialog is not open
        if(!samplingTracersDialog.isShowing()) { return; }
        //don't update if there are no sampling tracers defined
        if(samplingTracersComboBox.getItemCount()==0) { return; }
        //check that a sampling tracer selected
        if(samplingTracersComboBox.getSelectedIndex()==-1) { samplingTracersComboBox.setSelectedIndex(0); }
        
        ((SamplingTracer)samplingTracers.get(samplingTracersComboBox.getSelectedIndex())).updateWindowObjects();
    }
    
    void updateSelectedPPMFilesWindowObjects() {
        // don't update if there are no PPM files defined
        if(PPMFilesComboBox.getItemCount()==0) { return; }
        //check that a PPM file selected
        if(PPMFilesComboBox.getSelectedIndex()==-1) { PPMFilesComboBox.setSelectedIndex(0); }
        
        ((PPM_file) PPMFiles.get(PPMFilesComboBox.getSelectedIndex())).updateWindowObjects();
    }

    // One chooser is shared by all colour buttons. The mode field picks which button follows the
    // chosen colour. It defaults to 0 (drawing), and any value outside 0..3 changes nothing.
    class GeneralColourChooserChangeListener implements ChangeListener {
        int whatColourChooserIsBeingUsedFor; //0 = drawing, 1 = tracer, 2 = boundary, 3 = sampling tracer
        

        final int drawing = 0;
        final int tracer = 1;
        final int boundary = 2;
        final int samplingTracer = 3;

        public void stateChanged(ChangeEvent evt) {
            if(whatColourChooserIsBeingUsedFor==drawing) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                drawingChangeColourButton.setBackground(chosenColour);
                // A channel sum above 382.5 counts as light. For example, (200,200,0) sums to 400
                // and gets black text, and (127,127,127) sums to 381 and gets white.
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    drawingChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    drawingChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==boundary) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                boundaryChangeColourButton.setBackground(chosenColour);
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==tracer) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                tracerChangeColourButton.setBackground(chosenColour);
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    tracerChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    tracerChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==samplingTracer) {
                // Unlike the other modes, sampling tracers take their text colour from
                // Colours.contrast rather than the brightness threshold.
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                profileColourButton.setBackground(chosenColour);
                profileColourButton.setForeground(Colours.contrast(chosenColour));
            }
        }
    }

    private void recolourMaterialChooser() {
        int selectedIndex = materialChooser.getSelectedIndex();
        // A selection of -1 or an index past the list leaves the chooser's colours as they were.
        // The repaint still happens.
        if(selectedIndex != -1 && selectedIndex < materials.size()) {
            Color selectedMaterialColour = ((Material) materials.get(selectedIndex)).materialRheologyWindow.materialColourButton.getBackground();
        
            materialChooser.setBackground(selectedMaterialColour);

            if(selectedMaterialColour.getRed()+selectedMaterialColour.getBlue()+selectedMaterialColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                materialChooser.setForeground(Color.black);
        } else {   //want white text in the dark colours 
                materialChooser.setForeground(Color.white);
            }
        }
        backgroundImagePanel.repaint();
    }

    // Needs a current selection within the list. An index of -1 makes get throw.
    private Material getSelectedMaterial() {
        return (Material) materials.get(materialChooser.getSelectedIndex());
    }

    // The windows are disposed of, but the materials stay in the list.
    void disposeOfAllMaterialWindows() {
        Iterator currentMaterial = materials.iterator();
        while(currentMaterial.hasNext()) {
            ((Material) currentMaterial.next()).disposeOfWindows();
        }
    }

    void blankRectangleControls()
    {
    	rectangleX1TextField.setText("");
    	rectangleX2TextField.setText("");
    	rectangleY1TextField.setText("");
    	rectangleY2TextField.setText("");
    }
    void blankTriangleControls()
    {
    	triangleX1TextField.setText("");
    	triangleX2TextField.setText("");
    	triangleX3TextField.setText("");
    	
    	triangleY1TextField.setText("");
    	triangleY2TextField.setText("");
    	triangleY3TextField.setText("");
    }
    void blankLineControls()
    {
    	lineX1TextField.setText("");
    	lineX2TextField.setText("");
    	lineZ1TextField.setText("");
    	lineZ2TextField.setText("");
    }
    void blankCircleControls()
    {
    	circleXTextField.setText("");
    	circleZTextField.setText("");
    	circleRadiusTextField.setText("");
    }
    void startTimer() {
        timer = new javax.swing.Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                backgroundImagePanel.repaint();
            }
        });
        timer.start();
    }
    javax.swing.Timer timer;

    public MainWindow() {
        numberOfOpenWindows++;
        initComponents();
        backgroundImagePanel = new BackgroundImagePanel();
        scaling = new ScalingUI();
        generalColourChooser.theColourChooser.getSelectionModel().addChangeListener(generalColourChooserChangeListener);
        generalColourChooser.setModalExclusionType(java.awt.Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        numberOfNextMaterial = 1;
        Material onlyMaterial = new Material();
        materials.add(onlyMaterial);
        materialChooser.addItem(onlyMaterial.getName());
        onlyMaterial.updateMaterialChooserAndMaterialName();
        addNewPPMFile(256, PPM_file.TEMPERATURE);
        startTimer();
        files = new Files();
    }

    void updatePPMColours() {
        Iterator currentMaterial = materials.iterator();
        while(currentMaterial.hasNext()) {
            MaterialRheologyWindow materialRheologyWindow = ((Material) currentMaterial.next()).materialRheologyWindow;
            copyAllItems(PPMFilesComboBox, materialRheologyWindow.ppmColoursComboBox);
            materialRheologyWindow.makeCorrectNumberOfPPMColours();
            materialRheologyWindow.getCurrentlySelectedPPMColours().updateWindowObjects();
        }
    }

    void copyAllItems(JComboBox from, JComboBox to) {
        to.removeAllItems();
        for(int i=0; i<from.getItemCount(); i++) {
            to.addItem(from.getItemAt(i));
        }
    }
    
    void enableAllYieldStressWindowObjects()
    {
        setAllYieldStressWindowObjects(true);
    }

    void disableAllYieldStressWindowObjects()
    {
        setAllYieldStressWindowObjects(false);
    }

    // Applies the same enabled state to the yield stress controls of every material, in list
    // order.
    void setAllYieldStressWindowObjects(boolean set)
    {
        Iterator i = materials.iterator();
        while(i.hasNext())
        {
            ((Material) i.next()).setYieldStressWindowObjects(set);
        }
    }
	/**
	 * This starts as NoScaling; values pass through scaling.toFile with a unit taken from elus
	 * before being written.
	 */
	EllipsisUnitScaler elus = new NoScaling();
    /**
     * Field initialisers run in declaration order, before the constructor body. elus must
     * therefore already hold its value when this line builds the table model. jTable1 on the
     * scaling tab shows this same model instance, so replacing the field later would not change
     * what that table displays.
     */
    ScalingParametersTableModel elus_tableModel = new ScalingParametersTableModel(elus);
    private JTextField BCmoveX0v1TextField;
    private JTextField BCmoveX0vTextField;
    private JTextField BCmoveX1vTextField;
    private JCheckBox BhflCheckBox;
    private JCheckBox BvavCheckBox;
    private JCheckBox COMPRESSCheckBox;
    private JCheckBox EdotCheckBox;
    private JCheckBox GRDEPVCheckBox;
    private JCheckBox GebkCheckBox;
    private JCheckBox GebxCheckBox;
    private JCheckBox GeokCheckBox;
    private JCheckBox GeoxCheckBox;
    private JCheckBox GetkCheckBox;
    private JCheckBox GetxCheckBox;
    private JCheckBox GrbkCheckBox;
    private JCheckBox GrbxCheckBox;
    private JCheckBox GrszCheckBox;
    private JCheckBox GrtkCheckBox;
    private JCheckBox GrtxCheckBox;
    private JCheckBox GrvkCheckBox;
    private JCheckBox GrvxCheckBox;
    private JCheckBox NussCheckBox;

    /* *******************************************************************
     * Controls:
     * ****************************************************************** */
    private JComboBox PPMColoringComboBox;
    private JPanel PPMFilesJPanel;
    private NumberBoxBean PPM_heightNumberBoxBean;
    private JCheckBox PbdyCheckBox;
    private JCheckBox PresCheckBox;
    private JCheckBox PstnCheckBox;
    private JCheckBox SDEPVCheckBox;
    private JComboBox Sampling_dirnComboBox;
    private JComboBox Sampling_fieldComboBox;
    private JCheckBox Sampling_normalizeCheckBox;
    private NumberBoxBean Sampling_xNumberBoxBean;
    private NumberBoxBean Sampling_zNumberBoxBean;
    private JCheckBox ShflCheckBox;
    private JTextField SolverTextField;
    private JCheckBox StmxCheckBox;
    private JCheckBox StrDCheckBox;
    private JCheckBox StrPCheckBox;
    private JCheckBox StrSCheckBox;
    private JCheckBox StrTCheckBox;
    private JCheckBox StrfCheckBox;
    private JCheckBox SvavCheckBox;
    private JCheckBox TempCheckBox;
    private JCheckBox TpbkCheckBox;
    private JCheckBox TpbxCheckBox;
    private JCheckBox TpgkCheckBox;
    private JCheckBox TpgxCheckBox;
    private JScrollPane boundaryRegionListScrollPane;
    private JScrollPane thermalRegionListScrollPane;
    private JCheckBox UrmsCheckBox;
    private JCheckBox VeloCheckBox;
    private JCheckBox VelxCheckBox;
    private JCheckBox VelzCheckBox;
    private JCheckBox ViscCheckBox;
    private JCheckBox VrmsCheckBox;
    private JCheckBox VxrmCheckBox;
    private JCheckBox VxsfCheckBox;
    private JCheckBox VzrmCheckBox;
    private JCheckBox VzsfCheckBox;
    private JCheckBox WrmsCheckBox;
    private JCheckBox YIELDCheckBox;
    private JButton aboutEllipsisGUIDialogWindowCloseButton;
    private JDialog aboutEllipsisGuiDialogWindow;
    private JMenuItem aboutEllipsisGuiMenuItem;
    private JButton addNewLineButton;
    private JButton addNewRectangleButton;
    private JButton addNewTriangleButton;
    private JRadioButton addRadioButton;
    private JCheckBox animateSelectedRegionsCheckBox;
    private JCheckBox averagesTempCheckBox;
    private JCheckBox averagesViscCheckBox;
    private JCheckBox backgroundPictureCheckBox;
    private JCheckBox beginnerCheckBox;
    private ButtonGroup boundaryAxisButtonGroup;
    private JPanel boundaryConditionsPanel;
    private JButton boundaryConditionsSettingsButton;
    private JTextField boundaryHalfWidthTextField;
    private NumberBoxBean boundaryInterceptNumberBoxBean;
    private ButtonGroup boundaryMotionButtonGroup;
    private JComboBox boundaryPropertyComboBox;
    private JButton boundaryRegionBackButton;
    private JButton boundaryRegionDeleteButton;
    private JButton boundaryRegionForwardButton;
    private JList boundaryRegionList;
    private JPanel boundaryRegionPropertiesJPanel;
    private JDialog boundarySettingsDialog;
    private JButton boundarySettingsDialogCloseButton;
    private JTextField boundaryValueTextField;
    private JRadioButton boundaryXAxisRadioButton;
    private JRadioButton boundaryYAxisRadioButton;
    private JRadioButton boundaryZAxisRadioButton;
    private NumberBoxBean checkpt_timesteps;
    private JButton circleAddButton;
    private JPanel circleControls;
    private JButton circleUpdateButton;

    /**
     * Builds the whole window in two passes. The first creates every component, and the second
     * configures each one, adds it to its parent and attaches its listener. Creating everything
     * first means any later step can refer to any component. Swing components should be created on
     * the event dispatch thread.
     */
    private void initComponents() {
        drawingShapesButtonGroup = new ButtonGroup();
        grainSizeModelButtonGroup = new ButtonGroup();
        universalMaterialPropertiesDialogWindow = new JDialog();
        jLabel14 = new JLabel();
        growthNucleationButton = new JRadioButton();
        // The button joins the group before it is selected, and that order keeps it as the group's
        // selection. If a button that is already selected is added to a group that already has a
        // selection, the group deselects it.
        grainSizeModelButtonGroup.add(growthNucleationButton);
        growthNucleationButton.setSelected(true);
        empiricalButton = new JRadioButton();
        grainSizeModelButtonGroup.add(empiricalButton);
        useMaximumViscosityCheckBox = new JCheckBox();
        useMinimumViscosityCheckBox = new JCheckBox();
        temperatureDependentRheologicalParametersCheckBox = new JCheckBox();
        temperatureDependentRheologicalParametersCheckBox.setSelected(true);
        SDEPVCheckBox = new JCheckBox();
        YIELDCheckBox = new JCheckBox();
        GRDEPVCheckBox = new JCheckBox();
        maximumViscosityPanel = new JPanel();
        maximumViscosityLabel = new JLabel();
        maximumViscosityTextField = new JTextField();
        minimumViscosityPanel = new JPanel();
        minimumViscosityLabel = new JLabel();
        minimumViscosityTextField = new JTextField();
        universalMaterialPropertiesDialogWindowCloseButton = new JButton();
        aboutEllipsisGuiDialogWindow = new JDialog();
        jPanel1 = new JPanel();
        jTextArea5 = new JTextArea();
        usimsLogoLabel = new JLabel();
        aboutEllipsisGUIDialogWindowCloseButton = new JButton();
        boundaryAxisButtonGroup = new ButtonGroup();
        boundarySettingsDialog = new JDialog();
        periodicxCheckBox = new JCheckBox();
        periodic_rm_vxCheckBox = new JCheckBox();
        simpleBoundaryRadioButton = new JRadioButton();
        piecewiseBoundaryRadioButton = new JRadioButton();
        jPanel18 = new JPanel();
        jLabel22 = new JLabel();
        BCmoveX0vTextField = new JTextField();
        jLabel30 = new JLabel();
        BCmoveX1vTextField = new JTextField();
        jLabel31 = new JLabel();
        BCmoveX0v1TextField = new JTextField();
        jPanel19 = new JPanel();
        jLabel2 = new JLabel();
        jLabel48 = new JLabel();
        boundarySettingsDialogCloseButton = new JButton();
        scalingOptionsButtonGroup = new ButtonGroup();
        boundaryMotionButtonGroup = new ButtonGroup();
        tracerTypeButtonGroup = new ButtonGroup();
        samplingTracersDialog = new JDialog();
        // 550x400 leaves room for the 350x280 properties panel placed at (10, 40) and the close
        // button at y=330.
        samplingTracersDialog.setBounds(100, 100, 550, 400);
        samplingTracersComboBox = new JComboBox<>();
        newSamplingTracerButton = new JButton();
        deleteSamplingTracerButton = new JButton();
        samplingTracerPropertiesJPanel = new JPanel();
        jPanel3 = new JPanel();
        eulerianRadioButton = new JRadioButton();
        lagrangianRadioButton = new JRadioButton();
        tracerTypeButtonGroup.add(lagrangianRadioButton);
        jLabel36 = new JLabel();
        samplingPPMComboBox = new JComboBox<>();
        jLabel37 = new JLabel();
        jLabel38 = new JLabel();
        Sampling_xNumberBoxBean = new NumberBoxBean();
        Sampling_zNumberBoxBean = new NumberBoxBean();
        Sampling_fieldComboBox = new JComboBox<>();
        jLabel39 = new JLabel();
        jLabel40 = new JLabel();
        Sampling_dirnComboBox = new JComboBox<>();
        Sampling_normalizeCheckBox = new JCheckBox();
        profileColourButton = new JButton();
        jButton2 = new JButton();
        unrecognisedParametersDialog = new JDialog();
        jScrollPane1 = new JScrollPane();
        unrecognisedParametersDialogTextArea = new JTextArea();
        jPanel20 = new JPanel();
        unrecognisedParametersDialogCloseButton = new JButton();
        unrecognisedParametersDialog.setBounds(100, 100, 200, 200);
        unitsAndScalingDialog = new JDialog();
        unitsAndScalingDialog.setBounds(100, 100, 300, 300);
        jScrollPane2 = new JScrollPane();
        unitsAndScalingTextArea = new JTextArea();
        jPanel21 = new JPanel();
        unitsAndScalingDialogCloseButton = new JButton();
        unrecognisedParametersDialog.setBounds(100, 100, 200, 200);
        ellipsisManualDialog = new JDialog();
        ellipsisManualDialog.setBounds(60, 60, 400, 500);
        jScrollPane3 = new JScrollPane();
        ellipsisManualEditorPane = new JEditorPane();
        jPanel22 = new JPanel();
        jButton1 = new JButton();
        thermalZonesButtonGroup = new ButtonGroup();
        ellipsisManualDimensionalisationDialog = new JDialog();
        ellipsisManualDimensionalisationDialog.setBounds(60, 60, 400, 500);
        jScrollPane4 = new JScrollPane();
        ellipsisManualDimensionalisationEditorPane = new JEditorPane();
        jPanel25 = new JPanel();
        nonDimensionalizationDialogCloseButton = new JButton();
        mainPanes = new JTabbedPane();
        visualEditorPanel = new JPanel();
        visualControlsPanel = new JPanel();
        shapeChooser = new JComboBox<>();
        jPanel12 = new JPanel();
        drawMaterialsCheckBox = new JCheckBox();
        drawBoundariesCheckBox = new JCheckBox();
        drawTracersCheckBox = new JCheckBox();
        backgroundPictureCheckBox = new JCheckBox();
        drawThermalZonesCheckBox = new JCheckBox();
        drawDrawingCheckBox = new JCheckBox();
        controlsCardHolder = new JPanel();
        rectangleControls = new JPanel();
        rectangleX1TextField = new JTextField();
        rectangleX2TextField = new JTextField();
        rectangleY1TextField = new JTextField();
        rectangleY2TextField = new JTextField();
        jTextArea3 = new JTextArea();
        jTextArea4 = new JTextArea();
        jTextArea2 = new JTextArea();
        jTextArea1 = new JTextArea();
        addNewRectangleButton = new JButton();
        rectangleUpdateButton = new JButton();
        circleControls = new JPanel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel20 = new JLabel();
        circleAddButton = new JButton();
        circleUpdateButton = new JButton();
        jLabel21 = new JLabel();
        circleRadiusTextField = new JTextField();
        circleXTextField = new JTextField();
        circleZTextField = new JTextField();
        lineControls = new JPanel();
        lineX2TextField = new JTextField();
        lineX1TextField = new JTextField();
        lineZ1TextField = new JTextField();
        lineZ2TextField = new JTextField();
        jTextArea6 = new JTextArea();
        jTextArea7 = new JTextArea();
        jTextArea8 = new JTextArea();
        jTextArea9 = new JTextArea();
        addNewLineButton = new JButton();
        lineUpdateButton = new JButton();
        harmonicControls = new JPanel();
        jTextArea10 = new JTextArea();
        polynomialControls = new JPanel();
        jTextArea11 = new JTextArea();
        triangleControls = new JPanel();
        triangleY2TextField = new JTextField();
        triangleY1TextField = new JTextField();
        triangleX1TextField = new JTextField();
        triangleX2TextField = new JTextField();
        jTextArea12 = new JTextArea();
        jTextArea13 = new JTextArea();
        jTextArea14 = new JTextArea();
        jTextArea15 = new JTextArea();
        addNewTriangleButton = new JButton();
        triangleUpdateButton = new JButton();
        jTextArea16 = new JTextArea();
        triangleY3TextField = new JTextField();
        triangleX3TextField = new JTextField();
        jTextArea17 = new JTextArea();
        drawSolidShapesCheckBox = new JCheckBox();
        animateSelectedRegionsCheckBox = new JCheckBox();
        // Outer holder for the tabbed pane created next; the two names differ by a single letter.
        materialsDrawingsBoundaryTracersPanel = new JPanel();
        materialsDrawingBoundaryTracersPanel = new JTabbedPane();
        materialsPanel = new JPanel();
        materialSettingsButton = new JButton();
        jPanel13 = new JPanel();
        materialChooser = new JComboBox<>();
        newMaterialButton = new JButton();
        deleteMaterialButton = new JButton();
        editRheologyButton = new JButton();
        jPanel14 = new JPanel();
        materialRegionForwardButton = new JButton();
        materialRegionBackButton = new JButton();
        materialRegionDeleteButton = new JButton();
        materialRegionListScrollPane = new JScrollPane();
        materialRegionList = new JList<>();
        // The list gets a DefaultListModel so regions can be added and removed at run time. Code
        // that casts getModel() to DefaultListModel relies on this assignment.
        materialRegionList.setModel(new DefaultListModel<>());
        drawingsPanel = new JPanel();
        drawingChangeColourButton = new JButton();
        jPanel15 = new JPanel();
        drawingRegionForwardButton = new JButton();
        drawingRegionBackButton = new JButton();
        drawingRegionDeleteButton = new JButton();
        drawingRegionListScrollPane = new JScrollPane();
        drawingRegionList = new JList<>();
        // The drawing list also uses a mutable DefaultListModel, starting empty.
        drawingRegionList.setModel(new DefaultListModel<>());
        boundaryConditionsPanel = new JPanel();
        boundaryConditionsSettingsButton = new JButton();
        boundaryRegionPropertiesJPanel = new JPanel();
        boundaryPropertyComboBox = new JComboBox<>();
        boundaryXAxisRadioButton = new JRadioButton();
        boundaryAxisButtonGroup.add(boundaryXAxisRadioButton);
        boundaryYAxisRadioButton = new JRadioButton();
        boundaryAxisButtonGroup.add(boundaryYAxisRadioButton);
        boundaryZAxisRadioButton = new JRadioButton();
        boundaryAxisButtonGroup.add(boundaryZAxisRadioButton);
        jLabel24 = new JLabel();
        jLabel25 = new JLabel();
        boundaryHalfWidthTextField = new JTextField();
        jLabel26 = new JLabel();
        jLabel27 = new JLabel();
        boundaryValueTextField = new JTextField();
        boundaryChangeColourButton = new JButton();
        jLabel1 = new JLabel();
        boundaryInterceptNumberBoxBean = new NumberBoxBean();
        jPanel17 = new JPanel();
        boundaryRegionForwardButton = new JButton();
        boundaryRegionBackButton = new JButton();
        boundaryRegionDeleteButton = new JButton();
        boundaryRegionListScrollPane = new JScrollPane();
        boundaryRegionList = new JList<>();
        // The boundary list starts empty, using a mutable DefaultListModel.
        boundaryRegionList.setModel(new DefaultListModel<>());
        tracersPanel = new JPanel();
        currentNextTracerLabel = new JLabel();
        regionsDensityLabel = new JLabel();
        tracerDensityTextField = new JTextField();
        tracerChangeColourButton = new JButton();
        tracerRegionsPanel = new JPanel();
        tracerRegionForwardButton = new JButton();
        tracerRegionBackButton = new JButton();
        tracerRegionDeleteButton = new JButton();
        tracerRegionListScrollPane = new JScrollPane();
        tracerRegionList = new JList<>();
        tracerRegionList.setModel(new DefaultListModel<>());
        useDefaultTracerSetup = new JCheckBox();
        thermalZonesPanel = new JPanel();
        halfWidthNumberBoxBean = new NumberBoxBean();
        temperatureNumberBoxBean = new NumberBoxBean();
        halfWidthLabel = new JLabel();
        jLabel47 = new JLabel();
        temperatureLabel = new JLabel();
        addRadioButton = new JRadioButton();
        thermalZonesButtonGroup.add(addRadioButton);
        multiplyRadioButton = new JRadioButton();
        thermalZonesButtonGroup.add(multiplyRadioButton);
        replaceRadioButton = new JRadioButton();
        thermalZonesButtonGroup.add(replaceRadioButton);
        jPanel24 = new JPanel();
        thermalRegionForwardButton = new JButton();
        thermalRegionBackButton = new JButton();
        thermalRegionDeleteButton = new JButton();
        thermalRegionListScrollPane = new JScrollPane();
        thermalRegionList = new JList<>();
        thermalRegionList.setModel(new DefaultListModel<>());
        jPanel2 = new JPanel();
        jLabel15 = new JLabel();
        windowDimensionXTextField = new JTextField();
        jLabel16 = new JLabel();
        windowDimensionYTextField = new JTextField();
        jLabel17 = new JLabel();
        fixAspectRatioCheckBox = new JCheckBox();
        visualEditorCentralPanel = new JPanel();
        generalSettingsPanel = new JPanel();
        verbosityPanel = new JPanel();
        describeCheckBox = new JCheckBox();
        verboseInputValuesCheckBox = new JCheckBox();
        beginnerCheckBox = new JCheckBox();
        verboseCodeBehaviourCheckBox = new JCheckBox();
        multigridPanel = new JPanel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jSeparator1 = new JSeparator();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        mgunitxNumberBoxBean = new NumberBoxBean();
        mgunitzNumberBoxBean = new NumberBoxBean();
        levelsNumberBoxBean = new NumberBoxBean();
        pmg_levelsNumberBoxBean = new NumberBoxBean();
        timePanel = new JPanel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        maxadvtimeNumberBoxBean = new NumberBoxBean();
        minstepNumberBoxBean = new NumberBoxBean();
        maxstepNumberBoxBean = new NumberBoxBean();
        jLabel42 = new JLabel();
        SolverTextField = new JTextField();
        initialConditionsPanel = new JPanel();
        environmentPanel = new JPanel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        gravityNumberBoxBean = new NumberBoxBean();
        gravityAngleNumberBoxBean = new NumberBoxBean();
        outputSettingsPanel = new JPanel();
        jPanel4 = new JPanel();
        jLabel13 = new JLabel();
        datafileTextField = new JTextField();
        COMPRESSCheckBox = new JCheckBox();
        gzipLabel = new JLabel();
        gzipTextField = new JTextField();
        jPanel5 = new JPanel();
        jLabel23 = new JLabel();
        jLabel28 = new JLabel();
        storage_timestepsTextField = new NumberBoxBean();
        checkpt_timesteps = new NumberBoxBean();
        jPanel6 = new JPanel();
        VelxCheckBox = new JCheckBox();
        PstnCheckBox = new JCheckBox();
        PbdyCheckBox = new JCheckBox();
        StrfCheckBox = new JCheckBox();
        TempCheckBox = new JCheckBox();
        PresCheckBox = new JCheckBox();
        VelzCheckBox = new JCheckBox();
        jPanel7 = new JPanel();
        particleDataTempCheckBox = new JCheckBox();
        StrDCheckBox = new JCheckBox();
        StrTCheckBox = new JCheckBox();
        StrPCheckBox = new JCheckBox();
        EdotCheckBox = new JCheckBox();
        ViscCheckBox = new JCheckBox();
        particleDataPresCheckBox = new JCheckBox();
        GrszCheckBox = new JCheckBox();
        StrSCheckBox = new JCheckBox();
        jPanel10 = new JPanel();
        TpgxCheckBox = new JCheckBox();
        GrtxCheckBox = new JCheckBox();
        GrbxCheckBox = new JCheckBox();
        GrvxCheckBox = new JCheckBox();
        TpbkCheckBox = new JCheckBox();
        TpbxCheckBox = new JCheckBox();
        TpgkCheckBox = new JCheckBox();
        GrbkCheckBox = new JCheckBox();
        GrvkCheckBox = new JCheckBox();
        VzsfCheckBox = new JCheckBox();
        VxsfCheckBox = new JCheckBox();
        observablesBhflCheckBox = new JCheckBox();
        observablesShflCheckBox = new JCheckBox();
        GetkCheckBox = new JCheckBox();
        GebkCheckBox = new JCheckBox();
        GeokCheckBox = new JCheckBox();
        GetxCheckBox = new JCheckBox();
        GebxCheckBox = new JCheckBox();
        GeoxCheckBox = new JCheckBox();
        GrtkCheckBox = new JCheckBox();
        samplingTracersButton = new JButton();
        PPMFilesJPanel = new JPanel();
        PPMFilesComboBox = new JComboBox<>();
        jLabel29 = new JLabel();
        newPPMFileButton = new JButton();
        deletePPMFileButton = new JButton();
        PPMColoringComboBox = new JComboBox<>();
        PPM_heightNumberBoxBean = new NumberBoxBean();
        jPanel8 = new JPanel();
        averagesTempCheckBox = new JCheckBox();
        WrmsCheckBox = new JCheckBox();
        VeloCheckBox = new JCheckBox();
        averagesViscCheckBox = new JCheckBox();
        UrmsCheckBox = new JCheckBox();
        jPanel9 = new JPanel();
        NussCheckBox = new JCheckBox();
        SvavCheckBox = new JCheckBox();
        StmxCheckBox = new JCheckBox();
        BhflCheckBox = new JCheckBox();
        ShflCheckBox = new JCheckBox();
        VzrmCheckBox = new JCheckBox();
        VxrmCheckBox = new JCheckBox();
        BvavCheckBox = new JCheckBox();
        VrmsCheckBox = new JCheckBox();
        scalingDetailsPanel = new JPanel();
        jPanel26 = new JPanel();
        jScrollPane5 = new JScrollPane();
        jTable1 = new JTable();
        scalingStatusLabel = new JLabel();
        jLabel41 = new JLabel();
        scalingModelComboBox = new JComboBox<>();
        jLabel32 = new JLabel();
        inputFileEditorScrollPane = new JScrollPane();
        inputFileEditorTextArea = new JTextArea();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        jMenuItem8 = new JMenuItem();
        openInputFileMenuItem = new JMenuItem();
        openPictureFileMenuItem = new JMenuItem();
        saveInputFileMenuItem = new JMenuItem();
        saveInputFileAsMenuItem = new JMenuItem();
        exitMenuItem = new JMenuItem();
        jMenu3 = new JMenu();
        showUnrecognisedParameters = new JMenuItem();
        helpMenu = new JMenu();
        ellipsisManualMenuItem = new JMenuItem();
        unitsAndScalingMenuItem = new JMenuItem();
        nonDimensionaliztionMenuItem = new JMenuItem();
        aboutEllipsisGuiMenuItem = new JMenuItem();
        // With a null layout nothing places the children. Every component added below needs its
        // own setBounds call, or it stays at zero size and is not seen. The 430x285 dialog must
        // enclose the lowest child, the close button ending at y=245 (220 + 25).
        universalMaterialPropertiesDialogWindow.getContentPane().setLayout(null);
        universalMaterialPropertiesDialogWindow.setTitle("Material Properties");
        universalMaterialPropertiesDialogWindow.setBounds(100, 100, 430, 285);
        jLabel14.setText("Grain size model:");
        jLabel14.setFocusable(false);
        universalMaterialPropertiesDialogWindow.getContentPane().add(jLabel14);
        jLabel14.setBounds(10, 10, 110, 15);
        growthNucleationButton.setText("Growth/nucleation");
        universalMaterialPropertiesDialogWindow.getContentPane().add(growthNucleationButton);
        growthNucleationButton.setBounds(120, 10, 150, 23);
        empiricalButton.setText("Empirical");
        universalMaterialPropertiesDialogWindow.getContentPane().add(empiricalButton);
        empiricalButton.setBounds(270, 10, 114, 23);
        useMaximumViscosityCheckBox.setText("Use maximum viscosity cut-off");
        // Attached while the box is unticked, so no event fires at startup and the cut-off fields
        // stay disabled.
        useMaximumViscosityCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.useMaximumViscosityCheckBoxItemStateChanged(evt);
            }
        });
        universalMaterialPropertiesDialogWindow.getContentPane().add(useMaximumViscosityCheckBox);
        useMaximumViscosityCheckBox.setBounds(10, 40, 240, 23);
        useMinimumViscosityCheckBox.setText("Use minimum viscosity cut-off");
        useMinimumViscosityCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.useMinimumViscosityCheckBoxItemStateChanged(evt);
            }
        });
        universalMaterialPropertiesDialogWindow.getContentPane().add(useMinimumViscosityCheckBox);
        useMinimumViscosityCheckBox.setBounds(10, 70, 240, 23);
        temperatureDependentRheologicalParametersCheckBox.setText("Use temperature dependent rheological parameters");
        universalMaterialPropertiesDialogWindow.getContentPane().add(temperatureDependentRheologicalParametersCheckBox);
        temperatureDependentRheologicalParametersCheckBox.setBounds(10, 100, 370, 23);
        SDEPVCheckBox.setText("Use stress dependence of viscosity");
        universalMaterialPropertiesDialogWindow.getContentPane().add(SDEPVCheckBox);
        SDEPVCheckBox.setBounds(10, 130, 340, 23);
        YIELDCheckBox.setText("Use yield stress parameters");
        YIELDCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.YIELDCheckBoxItemStateChanged(evt);
            }
        });
        universalMaterialPropertiesDialogWindow.getContentPane().add(YIELDCheckBox);
        YIELDCheckBox.setBounds(10, 160, 330, 23);
        GRDEPVCheckBox.setText("Track grain growth");
        universalMaterialPropertiesDialogWindow.getContentPane().add(GRDEPVCheckBox);
        GRDEPVCheckBox.setBounds(10, 190, 330, 23);
        // The label and the field sit side by side within the 130 px panel.
        maximumViscosityPanel.setLayout(new BoxLayout(maximumViscosityPanel, BoxLayout.X_AXIS));
        maximumViscosityLabel.setText("Cut-off: ");
        maximumViscosityLabel.setToolTipText("The maximum viscosity cut-off");
        // The label and the field start disabled, while the cut-off box starts unticked.
        maximumViscosityLabel.setEnabled(false);
        maximumViscosityPanel.add(maximumViscosityLabel);
        // Cut-off values start at 0 and stay disabled until their box is ticked.
        maximumViscosityTextField.setText("0");
        maximumViscosityTextField.setToolTipText("The maximum viscosity cut-off");
        maximumViscosityTextField.setEnabled(false);
        maximumViscosityPanel.add(maximumViscosityTextField);
        universalMaterialPropertiesDialogWindow.getContentPane().add(maximumViscosityPanel);
        maximumViscosityPanel.setBounds(260, 40, 130, 19);
        minimumViscosityPanel.setLayout(new BoxLayout(minimumViscosityPanel, BoxLayout.X_AXIS));
        minimumViscosityLabel.setText("Cut-off: ");
        minimumViscosityLabel.setToolTipText("The minimum viscosity cut-off");
        minimumViscosityLabel.setEnabled(false);
        minimumViscosityPanel.add(minimumViscosityLabel);
        minimumViscosityTextField.setText("0");
        minimumViscosityTextField.setToolTipText("The minimum viscosity cut-off");
        minimumViscosityTextField.setEnabled(false);
        minimumViscosityPanel.add(minimumViscosityTextField);
        universalMaterialPropertiesDialogWindow.getContentPane().add(minimumViscosityPanel);
        minimumViscosityPanel.setBounds(260, 70, 130, 20);
        universalMaterialPropertiesDialogWindowCloseButton.setText("Close");
        universalMaterialPropertiesDialogWindowCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.universalMaterialPropertiesDialogWindowCloseButtonActionPerformed(evt);
            }
        });
        universalMaterialPropertiesDialogWindow.getContentPane().add(universalMaterialPropertiesDialogWindowCloseButton);
        universalMaterialPropertiesDialogWindowCloseButton.setBounds(160, 220, 69, 25);
        aboutEllipsisGuiDialogWindow.setTitle("About Ellipsis GUI");
        aboutEllipsisGuiDialogWindow.setBackground(new Color(255, 255, 255));
        aboutEllipsisGuiDialogWindow.setFont(new Font("Dialog", Font.BOLD, 12));
        aboutEllipsisGuiDialogWindow.setResizable(false);
        aboutEllipsisGuiDialogWindow.setBounds(60, 60, 450, 450);
        jPanel1.setLayout(new AbsoluteLayout());
        jPanel1.setBackground(new Color(255, 255, 255));
        jTextArea5.setEditable(false);
        jTextArea5.setText("Northfield Coastal Lab Ellipsis GUI\nby Alex Brandt and Jordan Pell\nBased partly on the Ellipsis Layer Editor by Robin Hale, and containg\nextracts from 'The ELLIPSIS Input Format', also by Robin Hale.\nUpdated scaling system  by Casey Moran\nCopyright (C) 2005 Northfield Coastal Lab\n \nThis program is free software; you can redistribute it and/or\nmodify it under the terms of the GNU General Public License,\nversion 2, as published by the Free Software Foundation.\n\nThis program is distributed in the hope that it will be useful,\nbut WITHOUT ANY WARRANTY; without even the implied warranty of\nMERCHANTABILITY or FITNESS FOR A PARTICULAR PURPOSE.  See the\nGNU General Public License for more details.\n");
        // Under AbsoluteLayout a size of -1 means the component's preferred size. The text takes
        // its preferred width and a fixed 210 px height, so the logo at y=220 sits 10 px below it.
        jPanel1.add(jTextArea5, new AbsoluteConstraints(0, 0, -1, 210));
        // getResource looks the name up relative to this class's package, and inside a jar the
        // match is case-sensitive, so the extension must stay exactly as written. If the image is
        // missing, getResource returns null, the ImageIcon constructor throws, and the whole
        // window fails to build.
        usimsLogoLabel.setIcon(new ImageIcon(getClass().getResource("usimsLogo.GIF")));
        usimsLogoLabel.setBorder(new LineBorder(new Color(0, 0, 0)));
        usimsLogoLabel.setFocusable(false);
        jPanel1.add(usimsLogoLabel, new AbsoluteConstraints(100, 220, -1, -1));
        aboutEllipsisGUIDialogWindowCloseButton.setText("Close");
        aboutEllipsisGUIDialogWindowCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.aboutEllipsisGUIDialogWindowCloseButtonActionPerformed(evt);
            }
        });
        jPanel1.add(aboutEllipsisGUIDialogWindowCloseButton, new AbsoluteConstraints(160, 380, -1, -1));
        aboutEllipsisGuiDialogWindow.getContentPane().add(jPanel1, "Center");
        boundarySettingsDialog.getContentPane().setLayout(new AbsoluteLayout());
        boundarySettingsDialog.setTitle("Boundary Condition Settings");
        boundarySettingsDialog.setBounds(100, 100, 420, 395);
        periodicxCheckBox.setText("Wrap-around boundary conditions");
        periodicxCheckBox.setToolTipText("Selecte whether or not boundary conditions should be wrapped around at the left and right borders");
        boundarySettingsDialog.getContentPane().add(periodicxCheckBox, new AbsoluteConstraints(10, 10, -1, -1));
        periodic_rm_vxCheckBox.setText("Remove periodic boundary conditions up to a constant");
        boundarySettingsDialog.getContentPane().add(periodic_rm_vxCheckBox, new AbsoluteConstraints(10, 30, -1, -1));
        // Selected before joining a group that is still empty, so it becomes the group's selection
        // and the piecewise button, added next, starts unselected.
        simpleBoundaryRadioButton.setSelected(true);
        simpleBoundaryRadioButton.setText("Simple boundary condition motion");
        boundaryMotionButtonGroup.add(simpleBoundaryRadioButton);
        boundarySettingsDialog.getContentPane().add(simpleBoundaryRadioButton, new AbsoluteConstraints(10, 60, -1, -1));
        piecewiseBoundaryRadioButton.setText("Piecewise continuous boundary condition motion");
        boundaryMotionButtonGroup.add(piecewiseBoundaryRadioButton);
        boundarySettingsDialog.getContentPane()
                .add(piecewiseBoundaryRadioButton, new AbsoluteConstraints(10, 80, -1, -1));
        jPanel18.setLayout(new AbsoluteLayout());
        jPanel18.setBorder(new TitledBorder("Simple boundary condition motion"));
        jPanel18.setFocusable(false);
        jLabel22.setText("Moving boundary velocity for left face:");
        jLabel22.setFocusable(false);
        jPanel18.add(jLabel22, new AbsoluteConstraints(10, 25, -1, 20));
        // The boundary velocities are in m/s, per the units help text, and start at 0.
        BCmoveX0vTextField.setText("0");
        BCmoveX0vTextField.setPreferredSize(new Dimension(60, 19));
        jPanel18.add(BCmoveX0vTextField, new AbsoluteConstraints(270, 30, -1, -1));
        jLabel30.setText("Moving boundary velocity for right face:");
        jLabel30.setFocusable(false);
        jPanel18.add(jLabel30, new AbsoluteConstraints(10, 60, -1, -1));
        BCmoveX1vTextField.setText("0");
        BCmoveX1vTextField.setPreferredSize(new Dimension(60, 19));
        jPanel18.add(BCmoveX1vTextField, new AbsoluteConstraints(270, 60, -1, -1));
        jLabel31.setText("BCmoveX0v1:");
        jLabel31.setFocusable(false);
        jPanel18.add(jLabel31, new AbsoluteConstraints(10, 90, -1, -1));
        BCmoveX0v1TextField.setText("0");
        BCmoveX0v1TextField.setPreferredSize(new Dimension(60, 19));
        jPanel18.add(BCmoveX0v1TextField, new AbsoluteConstraints(270, 90, -1, -1));
        boundarySettingsDialog.getContentPane().add(jPanel18, new AbsoluteConstraints(10, 110, 340, 120));
        jPanel19.setLayout(new AbsoluteLayout());
        jPanel19.setBorder(new TitledBorder("Piecewise boundary condition motion"));
        jPanel19.setFocusable(false);
        // Piecewise motion parameters cannot be edited in this dialog. These two labels direct the
        // user to the text editor tab.
        jLabel2.setText("Please enter these parameters using the input file editor.");
        jLabel2.setFocusable(false);
        jPanel19.add(jLabel2, new AbsoluteConstraints(10, 30, -1, -1));
        jLabel48.setText("They are not supported by the GUI");
        jLabel48.setFocusable(false);
        jPanel19.add(jLabel48, new AbsoluteConstraints(10, 50, -1, -1));
        boundarySettingsDialog.getContentPane().add(jPanel19, new AbsoluteConstraints(10, 240, 380, 80));
        boundarySettingsDialogCloseButton.setText("Close");
        boundarySettingsDialogCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundarySettingsDialogCloseButtonActionPerformed(evt);
            }
        });
        boundarySettingsDialog.getContentPane()
                .add(boundarySettingsDialogCloseButton, new AbsoluteConstraints(170, 330, -1, -1));
        samplingTracersDialog.getContentPane().setLayout(new AbsoluteLayout());
        samplingTracersDialog.setTitle("Sampling Tracers");
        // Being modal, setVisible(true) on this dialog blocks the caller's code until the dialog
        // closes. The shown handler runs on each opening, while that caller is still waiting.
        samplingTracersDialog.setModal(true);
        samplingTracersDialog.setResizable(false);
        samplingTracersDialog.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.samplingTracersDialogComponentShown(evt);
            }
        });
        // The single placeholder entry stands in for an empty list. Anything that counts entries
        // or reads the selected item must allow for it.
        samplingTracersComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"No tracers defined"}));
        // This listener receives two item events per change. Until a tracer exists, the only entry
        // is the placeholder string set above, so code reading the selection can get that text
        // instead of a tracer.
        samplingTracersComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.samplingTracersComboBoxItemStateChanged(evt);
            }
        });
        samplingTracersDialog.getContentPane().add(samplingTracersComboBox, new AbsoluteConstraints(10, 10, 160, -1));
        newSamplingTracerButton.setText("New Sampling Tracer");
        newSamplingTracerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.newSamplingTracerButtonActionPerformed(evt);
            }
        });
        samplingTracersDialog.getContentPane().add(newSamplingTracerButton, new AbsoluteConstraints(180, 10, -1, -1));
        deleteSamplingTracerButton.setText("Delete Sampling Tracer");
        deleteSamplingTracerButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.deleteSamplingTracerButtonActionPerformed(evt);
            }
        });
        samplingTracersDialog.getContentPane().add(deleteSamplingTracerButton, new AbsoluteConstraints(350, 10, -1, -1));
        samplingTracerPropertiesJPanel.setLayout(new AbsoluteLayout());
        samplingTracerPropertiesJPanel.setBorder(new TitledBorder("Sampling Tracer  Properties"));
        samplingTracerPropertiesJPanel.setFocusable(false);
        jPanel3.setLayout(new AbsoluteLayout());
        jPanel3.setBorder(new TitledBorder("Tracer type"));
        jPanel3.setFocusable(false);
        // The Eulerian button is ticked before it joins the group. The group still takes it as its
        // selection because the Lagrangian button, added earlier, is unticked. Ticking Lagrangian
        // by default as well would leave Eulerian deselected once it is added.
        eulerianRadioButton.setSelected(true);
        eulerianRadioButton.setText("Eularian");
        tracerTypeButtonGroup.add(eulerianRadioButton);
        jPanel3.add(eulerianRadioButton, new AbsoluteConstraints(10, 20, -1, -1));
        lagrangianRadioButton.setText("Lagrangian");
        jPanel3.add(lagrangianRadioButton, new AbsoluteConstraints(10, 40, -1, -1));
        samplingTracerPropertiesJPanel.add(jPanel3, new AbsoluteConstraints(10, 20, 110, 70));
        jLabel36.setText("PPM file to store profile in:");
        jLabel36.setFocusable(false);
        samplingTracerPropertiesJPanel.add(jLabel36, new AbsoluteConstraints(10, 100, -1, -1));
        samplingTracerPropertiesJPanel.add(samplingPPMComboBox, new AbsoluteConstraints(180, 100, 100, -1));
        jLabel37.setText("Initial x location of tracer");
        jLabel37.setFocusable(false);
        samplingTracerPropertiesJPanel.add(jLabel37, new AbsoluteConstraints(10, 140, -1, -1));
        jLabel38.setText("Initial z location of tracer");
        jLabel38.setFocusable(false);
        samplingTracerPropertiesJPanel.add(jLabel38, new AbsoluteConstraints(10, 160, -1, -1));
        // Both starting coordinates must be non-negative.
        Sampling_xNumberBoxBean.setNegativeNumbersAreAllowed(false);
        samplingTracerPropertiesJPanel.add(Sampling_xNumberBoxBean, new AbsoluteConstraints(170, 140, 60, -1));
        Sampling_zNumberBoxBean.setNegativeNumbersAreAllowed(false);
        samplingTracerPropertiesJPanel.add(Sampling_zNumberBoxBean, new AbsoluteConstraints(170, 160, 60, -1));
        // The last entry is a label for values outside this list rather than a field. If the
        // selection is mapped by index, new fields must go before it and the existing order must
        // stay fixed.
        Sampling_fieldComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Temperature", "X velocity",
                "Z velocity", "Nodal pressure", "Strain rate", "Stress", "Total stress", "Depletion", "Unrecognised"}));
        samplingTracerPropertiesJPanel.add(Sampling_fieldComboBox, new AbsoluteConstraints(120, 190, -1, -1));
        jLabel39.setText("Field to sample:");
        jLabel39.setFocusable(false);
        samplingTracerPropertiesJPanel.add(jLabel39, new AbsoluteConstraints(10, 190, -1, -1));
        jLabel40.setText("Direction in which to profile:");
        jLabel40.setFocusable(false);
        samplingTracerPropertiesJPanel.add(jLabel40, new AbsoluteConstraints(10, 220, -1, -1));
        // The order here is X, Z, Y, not axis order. If the selection is read by index, index 1
        // means Z and index 2 means Y.
        Sampling_dirnComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Parallel to X axis",
                "Parallel to Z axis", "Parallel to Y axis"}));
        samplingTracerPropertiesJPanel.add(Sampling_dirnComboBox, new AbsoluteConstraints(200, 220, -1, -1));
        Sampling_normalizeCheckBox.setText("Normalise data values");
        samplingTracerPropertiesJPanel.add(Sampling_normalizeCheckBox, new AbsoluteConstraints(10, 250, -1, -1));
        profileColourButton.setBackground(new Color(0, 0, 0));
        profileColourButton.setForeground(new Color(255, 255, 255));
        profileColourButton.setText("Profile Colour");
        profileColourButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.profileColourButtonActionPerformed(evt);
            }
        });
        samplingTracerPropertiesJPanel.add(profileColourButton, new AbsoluteConstraints(180, 40, -1, -1));
        samplingTracersDialog.getContentPane()
                .add(samplingTracerPropertiesJPanel, new AbsoluteConstraints(10, 40, 350, 280));
        jButton2.setText("Close");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.jButton2ActionPerformed(evt);
            }
        });
        samplingTracersDialog.getContentPane().add(jButton2, new AbsoluteConstraints(250, 330, -1, -1));
        unrecognisedParametersDialog.setTitle("Unrecognised Parameters");
        unrecognisedParametersDialogTextArea.setEditable(false);
        jScrollPane1.setViewportView(unrecognisedParametersDialogTextArea);
        unrecognisedParametersDialog.getContentPane().add(jScrollPane1, "Center");
        unrecognisedParametersDialogCloseButton.setText("Close");
        unrecognisedParametersDialogCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.unrecognisedParametersDialogCloseButtonActionPerformed(evt);
            }
        });
        jPanel20.add(unrecognisedParametersDialogCloseButton);
        unrecognisedParametersDialog.getContentPane().add(jPanel20, "South");
        unitsAndScalingDialog.setTitle("Units and Scaling");
        unitsAndScalingTextArea.setEditable(false);
        // Line wrap with word wrapping (set below) lets the long help text fit the 300 px dialog
        // without horizontal scrolling.
        unitsAndScalingTextArea.setLineWrap(true);
        // This text lists the unit each parameter is entered in and whether the form scales it.
        // Nothing ties it to the fields, so when a field's unit or scaling changes this list must
        // be edited with it.
        unitsAndScalingTextArea.setText("In the GUI, parameter values must always be entered in SI units. Gravitational angle (gravacc) is entered in units such that when the value is multiplied by PI it will be a radian angle, measured anticlockwise from down.\n\nIf scaling factors have been entered in the scaling details pane, then these will be used to automatically scale the values written to, or read from, input files. This scaling is completely automatic, and should be invisible to the user. However, if editing input files manually, either with the text editor pane, or an external text editor, users must ensure that they scale all parameters correctly, so that their values are consistent with all the other parameters.\n\nThe list below specifies the units for all the ellipsis parameters recognised by the GUI. (Integer parameters do not appear in this list, because they are, without exception, dimensionless.) For an explanation of each parameter, see the 'The Ellipsis Input Format' by Robin Hale.\n(20050624: This list may now be inaccurate)\n\nAbreviations used:\nm metre\ns second\nkg kilogram\nK kelvin\nPa pascals\nJ joule\n\ndimenx=km\ndimenz=km\nmaxadvtime=s\n\nBCmoveX0v=ms-1\nBCmoveX1v=ms-1\nBCmoveX0v1=ms-1\n\nBoundary conditions settings:\nicpt=km\naa1=km\naa2=km\nbb1=km\nbb2=km\naa=km\nbb=km\nrad=km\nhw=km\nmag is:-\n    K if Temp\n    Pa if Stress_x or Stress_z\n    ms-1 if Velocity_x or Velocity_z\n\ngravacc=ms-2 \ngravtheta=dimensionless (see above)\n\nTracer_rect_x1=km\nTracer_rect_x2=km\nTracer_rect_z1=km\nTracer_rect_z2=km\n\nvisc_max=kgm-1s-1\nvisc_min=kgm-1s-1\nT_block=K\nviscN0=kgm-1s-1\nviscT1=K\nviscT0=K                    This parameter is not scaled by the GUI\nviscZ=Jmole-1K-1    This parameter is not scaled by the GUI\nviscE=Jmole-1           This parameter is not scaled by the GUI\ndensity=kgm-3\nBulk_visc=dimensionless\n\ntherm_exp=K-1\ntherm_diff=m2s-1\nCp=m2s-2k-1\nQt=m2s-3\n\nminimum=kgs-2m-1\nmaximum=kgs-2m-1\nB0=Pa                           This parameter is not scaled by the GUI\nBz=Pam-1                    This parameter is not scaled by the GUI\nBp=dimensionless\nBc=Pa                           This parameter is not scaled by the GUI\nE0=dimensionless\nEdot0=s-1                   This parameter is not scaled by the GUI\nEa=dimensionless\nEdota=dimensionless\nEn=dimensionless\nEdotn=dimensionless\nET=K                            This parameter is not scaled by the GUI\nE0dt=s-1                    This parameter is not scaled by the GUI\n\ndepl_exp=kgm-3\nsp0=dimensionless\nsp1=dimensionless\nsp2=dimensionless\nsp3=dimensionless\nlp0=dimensionless\nlp1=dimensionless\nlp2=dimensionless\nlp3=dimensionless\n\nMaterial_rect_x1=km\nMaterial_rect_x2=km\nMaterial_rect_z1=km\nMaterial_rect_z2=km\n\nMaterial_circ_x1=km\nMaterial_circ_z1=km\nMaterial_circ_rad=km\n\nSampling_x=km\nSampling_z=km\n");
        unitsAndScalingTextArea.setWrapStyleWord(true);
        jScrollPane2.setViewportView(unitsAndScalingTextArea);
        unitsAndScalingDialog.getContentPane().add(jScrollPane2, "Center");
        unitsAndScalingDialogCloseButton.setText("Close");
        unitsAndScalingDialogCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.unitsAndScalingDialogCloseButtonActionPerformed(evt);
            }
        });
        jPanel21.add(unitsAndScalingDialogCloseButton);
        unitsAndScalingDialog.getContentPane().add(jPanel21, "South");
        ellipsisManualDialog.setTitle("Ellipsis Manual");
        ellipsisManualEditorPane.setEditable(false);
        // The content type has to be set before content is loaded, or HTML would be shown as plain
        // source text.
        ellipsisManualEditorPane.setContentType("text/html");
        jScrollPane3.setViewportView(ellipsisManualEditorPane);
        ellipsisManualDialog.getContentPane().add(jScrollPane3, "Center");
        jButton1.setText("Close");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.jButton1ActionPerformed(evt);
            }
        });
        jPanel22.add(jButton1);
        ellipsisManualDialog.getContentPane().add(jPanel22, "South");
        ellipsisManualDimensionalisationDialog.setTitle("Ellipsis Manual");
        // No content type is set here. The pane starts as plain text, and setPage, if used, takes
        // the type from the loaded document.
        ellipsisManualDimensionalisationEditorPane.setEditable(false);
        jScrollPane4.setViewportView(ellipsisManualDimensionalisationEditorPane);
        ellipsisManualDimensionalisationDialog.getContentPane().add(jScrollPane4, "Center");
        nonDimensionalizationDialogCloseButton.setText("Close");
        nonDimensionalizationDialogCloseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.nonDimensionalizationDialogCloseButtonActionPerformed(evt);
            }
        });
        jPanel25.add(nonDimensionalizationDialogCloseButton);
        ellipsisManualDimensionalisationDialog.getContentPane().add(jPanel25, "South");
        // The title-bar close button does not hide or dispose the frame by itself. Closing goes
        // through exitForm in the windowClosing listener below. JFrame applies its default close
        // operation after the listeners have run, so a hiding or exiting operation here would close
        // the frame even when exitForm decides to keep it open.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Ellipsis GUI V1.1");
        setBackground(new Color(255, 255, 255));
        // If the named family is not installed, AWT substitutes a default font instead of failing.
        setFont(new Font("Bitstream Charter", Font.BOLD, 12));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                MainWindow.this.exitForm(evt);
            }
        });
        mainPanes.setToolTipText("");
        mainPanes.setPreferredSize(new Dimension(32767, 32767));
        visualEditorPanel.setLayout(new BorderLayout());
        visualEditorPanel.setMinimumSize(new Dimension(600, 300));
        visualEditorPanel.setPreferredSize(new Dimension(32767, 32767));
        // The two handlers bracket every visit to the visual editor tab. Shown fires on entering
        // the tab and hidden on leaving it, because JTabbedPane toggles the visibility of tab
        // components.
        visualEditorPanel.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                MainWindow.this.visualEditorPanelComponentHidden(evt);
            }

            public void componentShown(ComponentEvent evt) {
                MainWindow.this.visualEditorPanelComponentShown(evt);
            }
        });
        visualControlsPanel.setLayout(new AbsoluteLayout());
        shapeChooser.setToolTipText("");
        // A combo box sends two item events for each change of selection: DESELECTED for the old
        // entry and SELECTED for the new one. The handler therefore sees every change twice unless
        // it checks getStateChange().
        shapeChooser.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.shapeChooserItemStateChanged(evt);
            }
        });
        visualControlsPanel.add(shapeChooser, new AbsoluteConstraints(40, 10, 100, -1));
        jPanel12.setLayout(null);
        jPanel12.setBorder(new TitledBorder("Show"));
        jPanel12.setFocusable(false);
        // The box is ticked before its item listener is attached, so the handler does not run for
        // this starting state during construction. If the listener were attached first, the
        // handler would fire here, while most of the form further down this method is not yet
        // configured or added.
        drawMaterialsCheckBox.setSelected(true);
        drawMaterialsCheckBox.setText("All Material Regions");
        drawMaterialsCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.drawMaterialsCheckBoxItemStateChanged(evt);
            }
        });
        jPanel12.add(drawMaterialsCheckBox);
        drawMaterialsCheckBox.setBounds(10, 40, 180, 23);
        drawBoundariesCheckBox.setSelected(true);
        drawBoundariesCheckBox.setText("All Boundary Conditions");
        drawBoundariesCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.drawBoundariesCheckBoxItemStateChanged(evt);
            }
        });
        jPanel12.add(drawBoundariesCheckBox);
        drawBoundariesCheckBox.setBounds(10, 60, 178, 23);
        drawTracersCheckBox.setText("All Tracers");
        drawTracersCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.drawTracersCheckBoxItemStateChanged(evt);
            }
        });
        jPanel12.add(drawTracersCheckBox);
        drawTracersCheckBox.setBounds(10, 80, 91, 23);
        backgroundPictureCheckBox.setText("Background Picture");
        backgroundPictureCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.backgroundPictureCheckBoxItemStateChanged(evt);
            }
        });
        jPanel12.add(backgroundPictureCheckBox);
        backgroundPictureCheckBox.setBounds(10, 20, 145, 23);
        drawThermalZonesCheckBox.setSelected(true);
        drawThermalZonesCheckBox.setText("All Thermal Zones");
        // This box has no listener, unlike the other visibility boxes, so its state takes effect
        // only where it is read.
        jPanel12.add(drawThermalZonesCheckBox);
        drawThermalZonesCheckBox.setBounds(10, 100, 180, 23);
        drawDrawingCheckBox.setSelected(true);
        drawDrawingCheckBox.setText("Drawings");
        drawDrawingCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.drawDrawingCheckBoxItemStateChanged(evt);
            }
        });
        jPanel12.add(drawDrawingCheckBox);
        drawDrawingCheckBox.setBounds(10, 120, 140, 23);
        visualControlsPanel.add(jPanel12, new AbsoluteConstraints(0, 320, 200, 150));
        // CardLayout shows the first card added, the rectangle controls, until show() is called.
        // The names passed to add() below are the keys that show() must be given.
        controlsCardHolder.setLayout(new CardLayout());
        rectangleControls.setLayout(null);
        rectangleControls.setBorder(new EtchedBorder());
        rectangleControls.setFocusable(false);
        // Fires when the card layout switches to another card, because CardLayout hides the card
        // that was showing.
        rectangleControls.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                MainWindow.this.rectangleControlsComponentHidden(evt);
            }
        });
        rectangleX1TextField.setPreferredSize(new Dimension(60, 19));
        rectangleControls.add(rectangleX1TextField);
        rectangleX1TextField.setBounds(20, 60, 60, 19);
        rectangleX2TextField.setPreferredSize(new Dimension(60, 19));
        rectangleControls.add(rectangleX2TextField);
        rectangleX2TextField.setBounds(110, 60, 60, 19);
        rectangleY1TextField.setPreferredSize(new Dimension(60, 19));
        rectangleControls.add(rectangleY1TextField);
        rectangleY1TextField.setBounds(20, 100, 60, 19);
        rectangleY2TextField.setPreferredSize(new Dimension(60, 19));
        rectangleControls.add(rectangleY2TextField);
        rectangleY2TextField.setBounds(110, 100, 60, 19);
        // The grey background and read-only setting make these text areas pass for labels against
        // the panel.
        jTextArea3.setBackground(new Color(204, 204, 204));
        jTextArea3.setEditable(false);
        jTextArea3.setText("z1 (m)");
        jTextArea3.setFocusable(false);
        rectangleControls.add(jTextArea3);
        jTextArea3.setBounds(20, 80, 50, 15);
        jTextArea4.setBackground(new Color(204, 204, 204));
        jTextArea4.setEditable(false);
        jTextArea4.setText("z2 (m)");
        jTextArea4.setFocusable(false);
        rectangleControls.add(jTextArea4);
        jTextArea4.setBounds(110, 80, 50, 15);
        jTextArea2.setBackground(new Color(204, 204, 204));
        jTextArea2.setEditable(false);
        jTextArea2.setText("x2 (m)");
        jTextArea2.setFocusable(false);
        rectangleControls.add(jTextArea2);
        jTextArea2.setBounds(110, 40, 38, 15);
        jTextArea1.setBackground(new Color(204, 204, 204));
        jTextArea1.setEditable(false);
        jTextArea1.setText("x1 (m)");
        jTextArea1.setFocusable(false);
        rectangleControls.add(jTextArea1);
        jTextArea1.setBounds(25, 40, 50, 15);
        addNewRectangleButton.setText("Add new rectangle");
        addNewRectangleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.addNewRectangleButtonActionPerformed(evt);
            }
        });
        rectangleControls.add(addNewRectangleButton);
        addNewRectangleButton.setBounds(8, 180, 170, 25);
        rectangleUpdateButton.setText("Update");
        rectangleUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.rectangleUpdateButtonActionPerformed(evt);
            }
        });
        rectangleControls.add(rectangleUpdateButton);
        rectangleUpdateButton.setBounds(10, 140, 170, 25);
        // "Rectangle" is this card's key for CardLayout.show(). Whatever string selects a card
        // must match these names exactly, including case.
        controlsCardHolder.add(rectangleControls, "Rectangle");
        circleControls.setLayout(new AbsoluteLayout());
        circleControls.setBorder(new EtchedBorder());
        // Fires when another card replaces the circle controls, just as for the rectangle card.
        circleControls.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                MainWindow.this.circleControlsComponentHidden(evt);
            }
        });
        jLabel18.setText("Centre:");
        circleControls.add(jLabel18, new AbsoluteConstraints(70, 10, -1, -1));
        jLabel19.setText("x (km)");
        circleControls.add(jLabel19, new AbsoluteConstraints(30, 30, -1, -1));
        jLabel20.setText("z (km)");
        jLabel20.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.jLabel20ComponentShown(evt);
            }
        });
        circleControls.add(jLabel20, new AbsoluteConstraints(120, 30, -1, -1));
        circleAddButton.setText("Add new circle");
        circleAddButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.circleAddButtonActionPerformed(evt);
            }
        });
        circleControls.add(circleAddButton, new AbsoluteConstraints(10, 180, -1, -1));
        circleUpdateButton.setText("Update");
        circleUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.circleUpdateButtonActionPerformed(evt);
            }
        });
        circleControls.add(circleUpdateButton, new AbsoluteConstraints(10, 140, -1, -1));
        jLabel21.setText("Radius (km)");
        circleControls.add(jLabel21, new AbsoluteConstraints(20, 80, -1, -1));
        circleControls.add(circleRadiusTextField, new AbsoluteConstraints(100, 80, 60, -1));
        circleControls.add(circleXTextField, new AbsoluteConstraints(20, 50, 60, -1));
        circleControls.add(circleZTextField, new AbsoluteConstraints(110, 50, 60, -1));
        controlsCardHolder.add(circleControls, "Circle");
        lineControls.setLayout(new AbsoluteLayout());
        lineControls.setBorder(new EtchedBorder());
        lineX2TextField.setPreferredSize(new Dimension(60, 19));
        lineControls.add(lineX2TextField, new AbsoluteConstraints(100, 30, -1, -1));
        lineX1TextField.setPreferredSize(new Dimension(60, 19));
        lineControls.add(lineX1TextField, new AbsoluteConstraints(20, 30, -1, -1));
        lineZ1TextField.setPreferredSize(new Dimension(60, 19));
        lineControls.add(lineZ1TextField, new AbsoluteConstraints(20, 80, -1, -1));
        lineZ2TextField.setPreferredSize(new Dimension(60, 19));
        lineControls.add(lineZ2TextField, new AbsoluteConstraints(100, 80, -1, -1));
        jTextArea6.setBackground(new Color(204, 204, 204));
        jTextArea6.setEditable(false);
        jTextArea6.setText("z1 (km)");
        lineControls.add(jTextArea6, new AbsoluteConstraints(30, 60, -1, -1));
        jTextArea7.setBackground(new Color(204, 204, 204));
        jTextArea7.setEditable(false);
        jTextArea7.setText("z2 (km)");
        lineControls.add(jTextArea7, new AbsoluteConstraints(110, 60, -1, -1));
        jTextArea8.setBackground(new Color(204, 204, 204));
        jTextArea8.setEditable(false);
        jTextArea8.setText("x2 (km)");
        lineControls.add(jTextArea8, new AbsoluteConstraints(110, 10, -1, -1));
        jTextArea9.setBackground(new Color(204, 204, 204));
        jTextArea9.setEditable(false);
        jTextArea9.setText("x1 (km)");
        lineControls.add(jTextArea9, new AbsoluteConstraints(30, 10, -1, -1));
        addNewLineButton.setText("Add new line");
        addNewLineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.addNewLineButtonActionPerformed(evt);
            }
        });
        lineControls.add(addNewLineButton, new AbsoluteConstraints(10, 180, -1, -1));
        lineUpdateButton.setText("Update");
        lineUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.lineUpdateButtonActionPerformed(evt);
            }
        });
        lineControls.add(lineUpdateButton, new AbsoluteConstraints(10, 140, -1, -1));
        controlsCardHolder.add(lineControls, "Line");
        // No layout is set, so the card keeps FlowLayout and shows only its explanatory text.
        harmonicControls.setBorder(new EtchedBorder());
        jTextArea10.setBackground(new Color(204, 204, 204));
        jTextArea10.setEditable(false);
        jTextArea10.setText("Ellipsis GUI does not yet \nsupport harmonics. Please \ncreate harmonic shapes by \nediting the input file directly.");
        harmonicControls.add(jTextArea10);
        controlsCardHolder.add(harmonicControls, "Harmonic");
        polynomialControls.setBorder(new EtchedBorder());
        jTextArea11.setBackground(new Color(204, 204, 204));
        jTextArea11.setEditable(false);
        jTextArea11.setText("Ellipsis GUI does not yet \nsupport polynomials. Please \ncreate polynomial shapes by \nediting the input file directly.");
        polynomialControls.add(jTextArea11);
        controlsCardHolder.add(polynomialControls, "Polynomial");
        triangleControls.setLayout(new AbsoluteLayout());
        triangleControls.setBorder(new EtchedBorder());
        // Fires when another card replaces the triangle controls.
        triangleControls.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent evt) {
                MainWindow.this.triangleControlsComponentHidden(evt);
            }
        });
        triangleY2TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleY2TextField, new AbsoluteConstraints(110, 70, -1, -1));
        triangleY1TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleY1TextField, new AbsoluteConstraints(110, 30, -1, -1));
        triangleX1TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleX1TextField, new AbsoluteConstraints(20, 30, -1, -1));
        triangleX2TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleX2TextField, new AbsoluteConstraints(20, 70, -1, -1));
        jTextArea12.setBackground(new Color(204, 204, 204));
        jTextArea12.setEditable(false);
        jTextArea12.setText("z2 (km)");
        triangleControls.add(jTextArea12, new AbsoluteConstraints(120, 50, -1, -1));
        jTextArea13.setBackground(new Color(204, 204, 204));
        jTextArea13.setEditable(false);
        jTextArea13.setText("z1 (km)");
        triangleControls.add(jTextArea13, new AbsoluteConstraints(120, 10, -1, -1));
        jTextArea14.setBackground(new Color(204, 204, 204));
        jTextArea14.setEditable(false);
        jTextArea14.setText("x2 (km)");
        triangleControls.add(jTextArea14, new AbsoluteConstraints(30, 50, -1, -1));
        jTextArea15.setBackground(new Color(204, 204, 204));
        jTextArea15.setEditable(false);
        jTextArea15.setText("x1 (km)");
        triangleControls.add(jTextArea15, new AbsoluteConstraints(30, 10, -1, -1));
        addNewTriangleButton.setText("Add new triangle");
        addNewTriangleButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.addNewTriangleButtonActionPerformed(evt);
            }
        });
        triangleControls.add(addNewTriangleButton, new AbsoluteConstraints(20, 180, 150, -1));
        triangleUpdateButton.setText("Update");
        triangleUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.triangleUpdateButtonActionPerformed(evt);
            }
        });
        triangleControls.add(triangleUpdateButton, new AbsoluteConstraints(20, 140, 150, -1));
        jTextArea16.setBackground(new Color(204, 204, 204));
        jTextArea16.setEditable(false);
        jTextArea16.setText("x3 (km)");
        triangleControls.add(jTextArea16, new AbsoluteConstraints(30, 90, -1, -1));
        triangleY3TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleY3TextField, new AbsoluteConstraints(110, 110, -1, -1));
        triangleX3TextField.setPreferredSize(new Dimension(60, 19));
        triangleControls.add(triangleX3TextField, new AbsoluteConstraints(20, 110, -1, -1));
        jTextArea17.setBackground(new Color(204, 204, 204));
        jTextArea17.setEditable(false);
        jTextArea17.setText("z3 (km)");
        triangleControls.add(jTextArea17, new AbsoluteConstraints(120, 90, -1, -1));
        controlsCardHolder.add(triangleControls, "Triangle");
        visualControlsPanel.add(controlsCardHolder, new AbsoluteConstraints(0, 50, 190, 220));
        // No listener is attached, so toggling this box does nothing by itself. Code that draws
        // shapes must read isSelected().
        drawSolidShapesCheckBox.setSelected(true);
        drawSolidShapesCheckBox.setText("Draw solid shapes");
        drawSolidShapesCheckBox.setToolTipText("Select whether to draw solid or outline shapes");
        visualControlsPanel.add(drawSolidShapesCheckBox, new AbsoluteConstraints(10, 280, -1, -1));
        animateSelectedRegionsCheckBox.setText("Animate Selected Regions");
        visualControlsPanel.add(animateSelectedRegionsCheckBox, new AbsoluteConstraints(10, 480, -1, -1));
        visualEditorPanel.add(visualControlsPanel, "West");
        materialsDrawingsBoundaryTracersPanel.setLayout(new AbsoluteLayout());
        materialsPanel.setLayout(new AbsoluteLayout());
        // JTabbedPane hides the components of unselected tabs, so this runs each time the
        // Materials tab becomes the selected one, not just once.
        materialsPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.materialsPanelComponentShown(evt);
            }
        });
        materialSettingsButton.setText("Material Settings");
        materialSettingsButton.setToolTipText("Change the general settings affecting all materials");
        materialSettingsButton.setAlignmentX(0.5F);
        materialSettingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.materialSettingsButtonActionPerformed(evt);
            }
        });
        materialsPanel.add(materialSettingsButton, new AbsoluteConstraints(50, 10, -1, -1));
        jPanel13.setLayout(null);
        jPanel13.setBorder(new TitledBorder("Materials"));
        jPanel13.setFocusable(false);
        // Added below with AbsoluteConstraints(0, 40, 180, -1), the panel gets its width from the
        // constraint (180) and only its height from this preferred size (180).
        jPanel13.setPreferredSize(new Dimension(100, 180));
        materialChooser.setToolTipText("");
        // Like every combo box item listener, this one receives a DESELECTED and a SELECTED event
        // for each change of material.
        materialChooser.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.materialChooserItemStateChanged(evt);
            }
        });
        jPanel13.add(materialChooser);
        materialChooser.setBounds(10, 20, 130, 30);
        newMaterialButton.setText("New Material");
        newMaterialButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.newMaterialButtonActionPerformed(evt);
            }
        });
        jPanel13.add(newMaterialButton);
        newMaterialButton.setBounds(10, 60, 130, 25);
        deleteMaterialButton.setText("Delete Material");
        deleteMaterialButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.deleteMaterialButtonActionPerformed(evt);
            }
        });
        jPanel13.add(deleteMaterialButton);
        deleteMaterialButton.setBounds(10, 90, 130, 25);
        editRheologyButton.setText("Edit Rheology");
        editRheologyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.editRheologyButtonActionPerformed(evt);
            }
        });
        jPanel13.add(editRheologyButton);
        editRheologyButton.setBounds(10, 120, 130, 25);
        materialsPanel.add(jPanel13, new AbsoluteConstraints(0, 40, 180, -1));
        jPanel14.setLayout(null);
        jPanel14.setBorder(new TitledBorder("Material Regions"));
        jPanel14.setFocusable(false);
        // The 210x200 constraints used when this panel is added decide its size under
        // AbsoluteLayout. Resize it there rather than here.
        jPanel14.setPreferredSize(new Dimension(200, 300));
        materialRegionForwardButton.setText("Bring Forward");
        materialRegionForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.materialRegionForwardButtonActionPerformed(evt);
            }
        });
        jPanel14.add(materialRegionForwardButton);
        materialRegionForwardButton.setBounds(10, 130, 130, 25);
        materialRegionBackButton.setText("Put Back");
        materialRegionBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.materialRegionBackButtonActionPerformed(evt);
            }
        });
        jPanel14.add(materialRegionBackButton);
        materialRegionBackButton.setBounds(10, 160, 87, 25);
        materialRegionDeleteButton.setText("Delete");
        materialRegionDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.materialRegionDeleteButtonActionPerformed(evt);
            }
        });
        jPanel14.add(materialRegionDeleteButton);
        materialRegionDeleteButton.setBounds(110, 160, 74, 25);
        materialRegionList.setBorder(new LineBorder(new Color(0, 0, 0)));
        // At most one region is selected at a time. A single mouse action can send several
        // selection events while getValueIsAdjusting() is true.
        materialRegionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        materialRegionList.setToolTipText("Choose the region to edit or display");
        materialRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.materialRegionListValueChanged(evt);
            }
        });
        materialRegionListScrollPane.setViewportView(materialRegionList);
        jPanel14.add(materialRegionListScrollPane);
        materialRegionListScrollPane.setBounds(10, 20, 190, 100);
        materialsPanel.add(jPanel14, new AbsoluteConstraints(0, 230, 210, 200));
        materialsDrawingBoundaryTracersPanel.addTab("Materials", materialsPanel);
        // This tab keeps JPanel's default FlowLayout, unlike its sibling tabs. The colour button
        // and the region panel flow in a row and wrap when the tab is too narrow.
        drawingsPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.drawingsPanelComponentShown(evt);
            }
        });
        drawingChangeColourButton.setText("Change Colour");
        drawingChangeColourButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.drawingChangeColourButtonActionPerformed(evt);
            }
        });
        drawingsPanel.add(drawingChangeColourButton);
        jPanel15.setLayout(null);
        jPanel15.setBorder(new TitledBorder("Drawing Regions"));
        // Under the FlowLayout of drawingsPanel this preferred size is honoured, so 210x300 is the
        // panel's actual size.
        jPanel15.setPreferredSize(new Dimension(210, 300));
        drawingRegionForwardButton.setText("Bring Forward");
        drawingRegionForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.drawingRegionForwardButtonActionPerformed(evt);
            }
        });
        jPanel15.add(drawingRegionForwardButton);
        drawingRegionForwardButton.setBounds(10, 130, 130, 25);
        drawingRegionBackButton.setText("Put Back");
        drawingRegionBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.drawingRegionBackButtonActionPerformed(evt);
            }
        });
        jPanel15.add(drawingRegionBackButton);
        drawingRegionBackButton.setBounds(10, 160, 87, 25);
        drawingRegionDeleteButton.setText("Delete");
        drawingRegionDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.drawingRegionDeleteButtonActionPerformed(evt);
            }
        });
        jPanel15.add(drawingRegionDeleteButton);
        drawingRegionDeleteButton.setBounds(110, 160, 74, 25);
        drawingRegionList.setBorder(new LineBorder(new Color(0, 0, 0)));
        drawingRegionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        drawingRegionList.setToolTipText("Choose the region to edit or display");
        drawingRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.drawingRegionListValueChanged(evt);
            }
        });
        drawingRegionListScrollPane.setViewportView(drawingRegionList);
        jPanel15.add(drawingRegionListScrollPane);
        drawingRegionListScrollPane.setBounds(10, 20, 190, 100);
        drawingsPanel.add(jPanel15);
        materialsDrawingBoundaryTracersPanel.addTab("Drawings", drawingsPanel);
        boundaryConditionsPanel.setLayout(new AbsoluteLayout());
        boundaryConditionsPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.boundaryConditionsPanelComponentShown(evt);
            }
        });
        boundaryConditionsSettingsButton.setText("Boundary Settings");
        boundaryConditionsSettingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundaryConditionsSettingsButtonActionPerformed(evt);
            }
        });
        boundaryConditionsPanel.add(boundaryConditionsSettingsButton, new AbsoluteConstraints(40, 10, -1, -1));
        boundaryRegionPropertiesJPanel.setLayout(new AbsoluteLayout());
        boundaryRegionPropertiesJPanel.setBorder(new TitledBorder("Current/Next Region"));
        // The unit of the value field below follows this choice, as the units help text lists: K
        // for temperature, Pa for either stress and m/s for either velocity.
        boundaryPropertyComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Temperature", "Stress (x axis)",
                "Stess (z axis)", "Velocity (x axis)", "Velocity (z axis)"}));
        boundaryRegionPropertiesJPanel.add(boundaryPropertyComboBox, new AbsoluteConstraints(51, 25, -1, -1));
        boundaryXAxisRadioButton.setText("x axis");
        boundaryXAxisRadioButton.setToolTipText("Select the axis which is normal to the plane of the boundary condition. When using Ellipsis 2D, the Y axis should normally be selected, and only regions normal to this axis are displayed by the GUI.");
        boundaryRegionPropertiesJPanel.add(boundaryXAxisRadioButton, new AbsoluteConstraints(10, 60, -1, -1));
        // Y is the starting axis because, as the tooltips state, 2D runs normally use the Y axis
        // and only regions normal to it are drawn by the visual editor.
        boundaryYAxisRadioButton.setSelected(true);
        boundaryYAxisRadioButton.setText("y axis");
        boundaryYAxisRadioButton.setToolTipText("Select the axis which is normal to the plane of the boundary condition. When using Ellipsis 2D, the Y axis should normally be selected, and only regions normal to this axis are displayed by the GUI.");
        boundaryRegionPropertiesJPanel.add(boundaryYAxisRadioButton, new AbsoluteConstraints(70, 60, -1, -1));
        boundaryZAxisRadioButton.setText("z axis");
        boundaryZAxisRadioButton.setToolTipText("Select the axis which is normal to the plane of the boundary condition. When using Ellipsis 2D, the Y axis should normally be selected, and only regions normal to this axis are displayed by the GUI.");
        boundaryRegionPropertiesJPanel.add(boundaryZAxisRadioButton, new AbsoluteConstraints(130, 60, -1, -1));
        jLabel24.setText("Half width of");
        boundaryRegionPropertiesJPanel.add(jLabel24, new AbsoluteConstraints(10, 110, -1, -1));
        jLabel25.setText("smoothing edge");
        boundaryRegionPropertiesJPanel.add(jLabel25, new AbsoluteConstraints(10, 130, -1, -1));
        boundaryHalfWidthTextField.setText("0");
        boundaryHalfWidthTextField.setPreferredSize(new Dimension(60, 19));
        // The value is picked up only when keyboard focus leaves the field. Pressing Enter alone
        // does not trigger it.
        boundaryHalfWidthTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                MainWindow.this.boundaryHalfWidthTextFieldFocusLost(evt);
            }
        });
        boundaryRegionPropertiesJPanel.add(boundaryHalfWidthTextField, new AbsoluteConstraints(130, 120, -1, -1));
        jLabel26.setText("Value of boundary");
        boundaryRegionPropertiesJPanel.add(jLabel26, new AbsoluteConstraints(10, 150, -1, -1));
        jLabel27.setText("condition");
        boundaryRegionPropertiesJPanel.add(jLabel27, new AbsoluteConstraints(10, 170, -1, -1));
        boundaryValueTextField.setText("0");
        boundaryValueTextField.setPreferredSize(new Dimension(60, 19));
        // Like the half-width field, the value is picked up on focus loss only.
        boundaryValueTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                MainWindow.this.boundaryValueTextFieldFocusLost(evt);
            }
        });
        boundaryRegionPropertiesJPanel.add(boundaryValueTextField, new AbsoluteConstraints(130, 160, -1, -1));
        boundaryChangeColourButton.setText("Change Colour");
        boundaryChangeColourButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundaryChangeColourButtonActionPerformed(evt);
            }
        });
        boundaryRegionPropertiesJPanel.add(boundaryChangeColourButton, new AbsoluteConstraints(50, 190, -1, -1));
        jLabel1.setText("Intercept");
        jLabel1.setToolTipText("The normal-axis intercept of the boundary condition plane");
        boundaryRegionPropertiesJPanel.add(jLabel1, new AbsoluteConstraints(10, 90, -1, -1));
        boundaryRegionPropertiesJPanel.add(boundaryInterceptNumberBoxBean, new AbsoluteConstraints(130, 90, 60, -1));
        boundaryConditionsPanel.add(boundaryRegionPropertiesJPanel, new AbsoluteConstraints(10, 40, 210, 230));
        jPanel17.setLayout(null);
        jPanel17.setBorder(new TitledBorder("Boundary Condition Regions"));
        // Sizing is taken from the 210x200 constraints used when the panel is added to the
        // boundary tab.
        jPanel17.setPreferredSize(new Dimension(200, 300));
        boundaryRegionForwardButton.setText("Bring Forward");
        boundaryRegionForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundaryRegionForwardButtonActionPerformed(evt);
            }
        });
        jPanel17.add(boundaryRegionForwardButton);
        boundaryRegionForwardButton.setBounds(10, 130, 130, 25);
        boundaryRegionBackButton.setText("Put Back");
        boundaryRegionBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundaryRegionBackButtonActionPerformed(evt);
            }
        });
        jPanel17.add(boundaryRegionBackButton);
        boundaryRegionBackButton.setBounds(10, 160, 87, 25);
        boundaryRegionDeleteButton.setText("Delete");
        boundaryRegionDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.boundaryRegionDeleteButtonActionPerformed(evt);
            }
        });
        jPanel17.add(boundaryRegionDeleteButton);
        boundaryRegionDeleteButton.setBounds(110, 160, 74, 25);
        boundaryRegionList.setBorder(new LineBorder(new Color(0, 0, 0)));
        boundaryRegionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        boundaryRegionList.setToolTipText("Choose the region to edit or display");
        boundaryRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.boundaryRegionListValueChanged(evt);
            }
        });
        boundaryRegionListScrollPane.setViewportView(boundaryRegionList);
        jPanel17.add(boundaryRegionListScrollPane);
        boundaryRegionListScrollPane.setBounds(10, 20, 190, 100);
        boundaryConditionsPanel.add(jPanel17, new AbsoluteConstraints(10, 280, 210, 200));
        materialsDrawingBoundaryTracersPanel.addTab("Boundary Conditions", boundaryConditionsPanel);
        tracersPanel.setLayout(new AbsoluteLayout());
        tracersPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.tracersPanelComponentShown(evt);
            }
        });
        // The label and the density field beside it describe whichever tracer region is current or
        // about to be added.
        currentNextTracerLabel.setText("Current/Next Tracer \n");
        currentNextTracerLabel.setToolTipText("The number of tracers per unit area");
        tracersPanel.add(currentNextTracerLabel, new AbsoluteConstraints(10, 40, -1, -1));
        regionsDensityLabel.setText("Region's Density");
        tracersPanel.add(regionsDensityLabel, new AbsoluteConstraints(10, 60, -1, -1));
        tracerDensityTextField.setText("4");
        tracerDensityTextField.setPreferredSize(new Dimension(60, 19));
        // Picked up on focus loss only. The starting density of 4 is, per the label tooltip,
        // tracers per unit area.
        tracerDensityTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                MainWindow.this.tracerDensityTextFieldFocusLost(evt);
            }
        });
        tracersPanel.add(tracerDensityTextField, new AbsoluteConstraints(150, 50, -1, -1));
        tracerChangeColourButton.setText("Change Colour");
        // The button starts disabled, as do all the tracer region controls, while the default
        // tracer setup box starts ticked.
        tracerChangeColourButton.setEnabled(false);
        tracerChangeColourButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.tracerChangeColourButtonActionPerformed(evt);
            }
        });
        tracersPanel.add(tracerChangeColourButton, new AbsoluteConstraints(50, 90, -1, -1));
        tracerRegionsPanel.setLayout(null);
        tracerRegionsPanel.setBorder(new TitledBorder("Tracer Regions"));
        tracerRegionsPanel.setPreferredSize(new Dimension(200, 300));
        // setEnabled on a JPanel does not reach its children. Each button and the list below is
        // disabled individually, and re-enabling the tracer regions must also touch each one
        // individually.
        tracerRegionsPanel.setEnabled(false);
        tracerRegionForwardButton.setText("Bring Forward");
        tracerRegionForwardButton.setEnabled(false);
        tracerRegionForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.tracerRegionForwardButtonActionPerformed(evt);
            }
        });
        tracerRegionsPanel.add(tracerRegionForwardButton);
        tracerRegionForwardButton.setBounds(10, 130, 130, 25);
        tracerRegionBackButton.setText("Put Back");
        tracerRegionBackButton.setEnabled(false);
        tracerRegionBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.tracerRegionBackButtonActionPerformed(evt);
            }
        });
        tracerRegionsPanel.add(tracerRegionBackButton);
        tracerRegionBackButton.setBounds(10, 160, 87, 25);
        tracerRegionDeleteButton.setText("Delete");
        tracerRegionDeleteButton.setEnabled(false);
        tracerRegionDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.tracerRegionDeleteButtonActionPerformed(evt);
            }
        });
        tracerRegionsPanel.add(tracerRegionDeleteButton);
        tracerRegionDeleteButton.setBounds(110, 160, 74, 25);
        // Disabling the scroll pane leaves the list inside it enabled; the list is disabled
        // separately below.
        tracerRegionListScrollPane.setEnabled(false);
        tracerRegionList.setBorder(new LineBorder(new Color(0, 0, 0)));
        tracerRegionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tracerRegionList.setToolTipText("Choose the region to edit or display");
        tracerRegionList.setEnabled(false);
        tracerRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.tracerRegionListValueChanged(evt);
            }
        });
        tracerRegionListScrollPane.setViewportView(tracerRegionList);
        tracerRegionsPanel.add(tracerRegionListScrollPane);
        tracerRegionListScrollPane.setBounds(10, 20, 190, 100);
        tracersPanel.add(tracerRegionsPanel, new AbsoluteConstraints(10, 130, 210, 200));
        // Ticked before the listener is attached, so its handler does not run at startup. The
        // tracer region controls above were disabled to match this starting state. If the order is
        // changed, the handler will run mid-construction, before this tab is added to its tabbed
        // pane.
        useDefaultTracerSetup.setSelected(true);
        useDefaultTracerSetup.setText("Use default tracer setup");
        useDefaultTracerSetup.setToolTipText("Use only a single tracer, covering the whole simulation area, and with a density as specified in the box below.");
        useDefaultTracerSetup.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.useDefaultTracerSetupItemStateChanged(evt);
            }
        });
        tracersPanel.add(useDefaultTracerSetup, new AbsoluteConstraints(10, 10, -1, -1));
        materialsDrawingBoundaryTracersPanel.addTab("Tracers", tracersPanel);
        thermalZonesPanel.setLayout(new AbsoluteLayout());
        thermalZonesPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.thermalZonesPanelComponentShown(evt);
            }
        });
        thermalZonesPanel.add(halfWidthNumberBoxBean, new AbsoluteConstraints(140, 20, 60, -1));
        // Negatives are rejected, in line with temperatures being entered in kelvin per the units
        // help text.
        temperatureNumberBoxBean.setNegativeNumbersAreAllowed(false);
        thermalZonesPanel.add(temperatureNumberBoxBean, new AbsoluteConstraints(140, 70, 60, -1));
        halfWidthLabel.setText("Half width of ");
        thermalZonesPanel.add(halfWidthLabel, new AbsoluteConstraints(10, 10, -1, -1));
        jLabel47.setText("of smoothed edge");
        thermalZonesPanel.add(jLabel47, new AbsoluteConstraints(10, 30, -1, -1));
        temperatureLabel.setText("Temperature");
        thermalZonesPanel.add(temperatureLabel, new AbsoluteConstraints(10, 70, -1, -1));
        addRadioButton.setSelected(true);
        addRadioButton.setText("Add");
        thermalZonesPanel.add(addRadioButton, new AbsoluteConstraints(10, 100, -1, -1));
        multiplyRadioButton.setText("Multiply");
        thermalZonesPanel.add(multiplyRadioButton, new AbsoluteConstraints(10, 120, -1, -1));
        replaceRadioButton.setText("Replace");
        thermalZonesPanel.add(replaceRadioButton, new AbsoluteConstraints(10, 140, -1, -1));
        jPanel24.setLayout(null);
        jPanel24.setBorder(new TitledBorder("Thermal Zone Regions"));
        jPanel24.setPreferredSize(new Dimension(200, 300));
        thermalRegionForwardButton.setText("Bring Forward");
        thermalRegionForwardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.thermalRegionForwardButtonActionPerformed(evt);
            }
        });
        jPanel24.add(thermalRegionForwardButton);
        thermalRegionForwardButton.setBounds(10, 130, 130, 25);
        thermalRegionBackButton.setText("Put Back");
        thermalRegionBackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.thermalRegionBackButtonActionPerformed(evt);
            }
        });
        jPanel24.add(thermalRegionBackButton);
        thermalRegionBackButton.setBounds(10, 160, 87, 25);
        thermalRegionDeleteButton.setText("Delete");
        thermalRegionDeleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.thermalRegionDeleteButtonActionPerformed(evt);
            }
        });
        jPanel24.add(thermalRegionDeleteButton);
        thermalRegionDeleteButton.setBounds(110, 160, 74, 25);
        thermalRegionList.setBorder(new LineBorder(new Color(0, 0, 0)));
        thermalRegionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        thermalRegionList.setToolTipText("Choose the region to edit or display");
        thermalRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.thermalRegionListValueChanged(evt);
            }
        });
        thermalRegionListScrollPane.setViewportView(thermalRegionList);
        jPanel24.add(thermalRegionListScrollPane);
        thermalRegionListScrollPane.setBounds(10, 20, 190, 100);
        thermalZonesPanel.add(jPanel24, new AbsoluteConstraints(10, 170, 210, 200));
        materialsDrawingBoundaryTracersPanel.addTab("Thermal Zones", thermalZonesPanel);
        // The outer panel's name differs from the tabbed pane it holds only by the "s" in
        // "Drawings". Check which of the two is meant before editing either.
        materialsDrawingsBoundaryTracersPanel.add(materialsDrawingBoundaryTracersPanel,
                new AbsoluteConstraints(0, 0, 230, 550));
        visualEditorPanel.add(materialsDrawingsBoundaryTracersPanel, "East");
        jPanel2.setToolTipText("Enter the real size of the area displayed in the window in kilometres.");
        jPanel2.setFocusable(false);
        jLabel15.setText("Window dimensions: x=");
        jLabel15.setFocusable(false);
        jPanel2.add(jLabel15);
        // The starting width and height are 20000 and 10000, a 2:1 ratio.
        windowDimensionXTextField.setText("20000");
        windowDimensionXTextField.setPreferredSize(new Dimension(60, 19));
        // Only the x field reacts to Enter. The z field below is picked up only when it loses
        // focus.
        windowDimensionXTextField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.windowDimensionXTextFieldActionPerformed(evt);
            }
        });
        // Focus loss is the second route for the x value, covering edits left by clicking
        // elsewhere instead of pressing Enter.
        windowDimensionXTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                MainWindow.this.windowDimensionXTextFieldFocusLost(evt);
            }
        });
        jPanel2.add(windowDimensionXTextField);
        jLabel16.setText("m   z=");
        jLabel16.setFocusable(false);
        jPanel2.add(jLabel16);
        windowDimensionYTextField.setText("10000");
        windowDimensionYTextField.setPreferredSize(new Dimension(60, 19));
        windowDimensionYTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                MainWindow.this.windowDimensionYTextFieldFocusLost(evt);
            }
        });
        jPanel2.add(windowDimensionYTextField);
        jLabel17.setText("m");
        jLabel17.setFocusable(false);
        jPanel2.add(jLabel17);
        // Ticked before the listener is attached, so the aspect-ratio handler does not run while
        // the window is being built. The starting dimensions 20000 by 10000 give a 2:1 width to
        // height ratio.
        fixAspectRatioCheckBox.setSelected(true);
        fixAspectRatioCheckBox.setText("Fix aspect ratio");
        fixAspectRatioCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.fixAspectRatioCheckBoxItemStateChanged(evt);
            }
        });
        jPanel2.add(fixAspectRatioCheckBox);
        visualEditorPanel.add(jPanel2, "South");
        // With no layout manager, nothing moves or resizes the children when the panel changes
        // size. The resize handler below is the only hook for that.
        visualEditorCentralPanel.setLayout(null);
        visualEditorCentralPanel.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                MainWindow.this.visualEditorCentralPanelComponentResized(evt);
            }
        });
        visualEditorPanel.add(visualEditorCentralPanel, "Center");
        mainPanes.addTab("Visual Editor", visualEditorPanel);
        generalSettingsPanel.setLayout(new AbsoluteLayout());
        generalSettingsPanel.setFocusable(false);
        verbosityPanel.setLayout(null);
        verbosityPanel.setBorder(new TitledBorder("Verbosity"));
        verbosityPanel.setToolTipText("");
        verbosityPanel.setFocusable(false);
        // Mnemonics let Alt plus the letter toggle each verbosity box from the keyboard.
        describeCheckBox.setMnemonic('d');
        describeCheckBox.setText("Describe");
        describeCheckBox.setToolTipText("Controls whether Ellipsis will describe the search for parameters");
        verbosityPanel.add(describeCheckBox);
        describeCheckBox.setBounds(10, 20, 79, 23);
        verboseInputValuesCheckBox.setMnemonic('v');
        verboseInputValuesCheckBox.setText("Verbose (input values)");
        verboseInputValuesCheckBox.setToolTipText("Controls whether Ellipsis will print out the input parameters as they are read in");
        verboseInputValuesCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.verboseInputValuesCheckBoxItemStateChanged(evt);
            }
        });
        verbosityPanel.add(verboseInputValuesCheckBox);
        verboseInputValuesCheckBox.setBounds(10, 50, 170, 23);
        beginnerCheckBox.setMnemonic('b');
        beginnerCheckBox.setText("Beginner");
        beginnerCheckBox.setToolTipText("Controls whether to be verbose when parameters are missing");
        // The box starts disabled, so users cannot change its unticked default.
        beginnerCheckBox.setEnabled(false);
        verbosityPanel.add(beginnerCheckBox);
        beginnerCheckBox.setBounds(10, 80, 80, 23);
        verboseCodeBehaviourCheckBox.setMnemonic('c');
        verboseCodeBehaviourCheckBox.setText("Verbose (code behaviour)");
        verboseCodeBehaviourCheckBox.setToolTipText("Controls whether the code should be verbose about its behaviour");
        verbosityPanel.add(verboseCodeBehaviourCheckBox);
        verboseCodeBehaviourCheckBox.setBounds(10, 110, 190, 23);
        generalSettingsPanel.add(verbosityPanel, new AbsoluteConstraints(5, 5, 220, 150));
        multigridPanel.setLayout(null);
        multigridPanel.setBorder(new TitledBorder("Multigrid"));
        multigridPanel.setToolTipText("");
        multigridPanel.setFocusable(false);
        jLabel3.setText("Number of Multrigrid Elements, at multigrid level two:");
        jLabel3.setFocusable(false);
        multigridPanel.add(jLabel3);
        jLabel3.setBounds(10, 20, 360, 20);
        jLabel4.setText("along x axis");
        jLabel4.setFocusable(false);
        multigridPanel.add(jLabel4);
        jLabel4.setBounds(10, 50, 90, 20);
        jLabel5.setText("along z axis");
        jLabel5.setFocusable(false);
        multigridPanel.add(jLabel5);
        jLabel5.setBounds(10, 80, 80, 20);
        multigridPanel.add(jSeparator1);
        jSeparator1.setBounds(10, 110, 340, 10);
        jLabel6.setText("Number of multigrid levels (1-12)");
        jLabel6.setFocusable(false);
        multigridPanel.add(jLabel6);
        jLabel6.setBounds(10, 120, 220, 20);
        jLabel7.setText("Number of pressure multigrid levels");
        jLabel7.setFocusable(false);
        multigridPanel.add(jLabel7);
        jLabel7.setBounds(10, 150, 230, 20);
        // Both element counts are whole numbers of at least one: fractions, negatives and zero are
        // all rejected.
        mgunitxNumberBoxBean.setText("2");
        mgunitxNumberBoxBean.setFractionalNumbersAreAllowed(false);
        mgunitxNumberBoxBean.setNegativeNumbersAreAllowed(false);
        mgunitxNumberBoxBean.setZeroIsAllowed(false);
        multigridPanel.add(mgunitxNumberBoxBean);
        mgunitxNumberBoxBean.setBounds(90, 50, 60, 19);
        mgunitzNumberBoxBean.setText("2");
        mgunitzNumberBoxBean.setFractionalNumbersAreAllowed(false);
        mgunitzNumberBoxBean.setNegativeNumbersAreAllowed(false);
        mgunitzNumberBoxBean.setZeroIsAllowed(false);
        multigridPanel.add(mgunitzNumberBoxBean);
        mgunitzNumberBoxBean.setBounds(90, 80, 60, 19);
        levelsNumberBoxBean.setText("1");
        levelsNumberBoxBean.setFractionalNumbersAreAllowed(false);
        // The limits 1 and 12 must stay in step with the "(1-12)" range given in the label above.
        levelsNumberBoxBean.setMaximumIntegerValue(12);
        levelsNumberBoxBean.setMaximumValueIsSpecified(true);
        levelsNumberBoxBean.setMinimumIntegerValue(1);
        levelsNumberBoxBean.setMinimumValueIsSpecified(true);
        levelsNumberBoxBean.setNegativeNumbersAreAllowed(false);
        multigridPanel.add(levelsNumberBoxBean);
        levelsNumberBoxBean.setBounds(240, 120, 60, 19);
        // A whole, non-negative number. Unlike the element counts, zero is not explicitly rejected
        // here.
        pmg_levelsNumberBoxBean.setText("1");
        pmg_levelsNumberBoxBean.setFractionalNumbersAreAllowed(false);
        pmg_levelsNumberBoxBean.setNegativeNumbersAreAllowed(false);
        multigridPanel.add(pmg_levelsNumberBoxBean);
        pmg_levelsNumberBoxBean.setBounds(240, 150, 60, 19);
        generalSettingsPanel.add(multigridPanel, new AbsoluteConstraints(230, 5, 360, 180));
        timePanel.setLayout(null);
        timePanel.setBorder(new TitledBorder("Time"));
        timePanel.setToolTipText("");
        timePanel.setFocusable(false);
        jLabel8.setText("Maximum elapsed time to simulate");
        jLabel8.setFocusable(false);
        timePanel.add(jLabel8);
        jLabel8.setBounds(10, 20, 220, 20);
        jLabel9.setText("Minimum number of advection-diffusion time steps");
        jLabel9.setFocusable(false);
        timePanel.add(jLabel9);
        jLabel9.setBounds(10, 50, 330, 20);
        jLabel10.setText("Maximum number of advection-diffusion time steps");
        jLabel10.setFocusable(false);
        timePanel.add(jLabel10);
        jLabel10.setBounds(10, 80, 330, 20);
        // Elapsed time in seconds, per the units help text. Fractions are allowed, but zero and
        // negatives are not.
        maxadvtimeNumberBoxBean.setText("1e18");
        maxadvtimeNumberBoxBean.setNegativeNumbersAreAllowed(false);
        maxadvtimeNumberBoxBean.setZeroIsAllowed(false);
        timePanel.add(maxadvtimeNumberBoxBean);
        maxadvtimeNumberBoxBean.setBounds(350, 20, 60, 19);
        // Both step counts are non-negative whole numbers. The defaults are 1 and 1000.
        minstepNumberBoxBean.setText("1");
        minstepNumberBoxBean.setFractionalNumbersAreAllowed(false);
        minstepNumberBoxBean.setNegativeNumbersAreAllowed(false);
        timePanel.add(minstepNumberBoxBean);
        minstepNumberBoxBean.setBounds(350, 50, 60, 19);
        maxstepNumberBoxBean.setText("1000");
        maxstepNumberBoxBean.setFractionalNumbersAreAllowed(false);
        maxstepNumberBoxBean.setNegativeNumbersAreAllowed(false);
        timePanel.add(maxstepNumberBoxBean);
        maxstepNumberBoxBean.setBounds(350, 80, 60, 19);
        generalSettingsPanel.add(timePanel, new AbsoluteConstraints(10, 200, 420, 130));
        jLabel42.setText("Solver:");
        jLabel42.setFocusable(false);
        generalSettingsPanel.add(jLabel42, new AbsoluteConstraints(10, 340, -1, -1));
        SolverTextField.setText("multigrid");
        generalSettingsPanel.add(SolverTextField, new AbsoluteConstraints(60, 340, 60, -1));
        mainPanes.addTab("General Settings", generalSettingsPanel);
        initialConditionsPanel.setLayout(new AbsoluteLayout());
        environmentPanel.setLayout(new AbsoluteLayout());
        environmentPanel.setBorder(new TitledBorder("Environment"));
        environmentPanel.setFocusable(false);
        jLabel11.setText("Gravitational accleration");
        jLabel11.setFocusable(false);
        environmentPanel.add(jLabel11, new AbsoluteConstraints(10, 20, -1, -1));
        jLabel12.setText("Gravitational angle");
        // Worked example of the tooltip rule: 0.5 gives 0.5 times PI, which is PI/2 rad or 90
        // degrees, and 1.0 gives PI rad. Measured anticlockwise from down, 1.0 therefore points
        // gravity straight up.
        jLabel12.setToolTipText("The angle between the gravitational vector and the z axis. This parameter is multiplied by PI and then treated as a radian angle.");
        jLabel12.setFocusable(false);
        environmentPanel.add(jLabel12, new AbsoluteConstraints(10, 40, -1, -1));
        // Default 9.81 in m/s², as listed in the units help text. Negative values are rejected by
        // the box.
        gravityNumberBoxBean.setText("9.81");
        gravityNumberBoxBean.setNegativeNumbersAreAllowed(false);
        environmentPanel.add(gravityNumberBoxBean, new AbsoluteConstraints(170, 20, 60, -1));
        environmentPanel.add(gravityAngleNumberBoxBean, new AbsoluteConstraints(170, 40, 60, -1));
        initialConditionsPanel.add(environmentPanel, new AbsoluteConstraints(5, 0, 240, 70));
        mainPanes.addTab("Initial Conditions", initialConditionsPanel);
        outputSettingsPanel.setLayout(new AbsoluteLayout());
        jPanel4.setLayout(new AbsoluteLayout());
        jPanel4.setBorder(new TitledBorder("File settings"));
        jPanel4.setFocusable(false);
        jLabel13.setText("Root name of output files:");
        jLabel13.setFocusable(false);
        jPanel4.add(jLabel13, new AbsoluteConstraints(10, 20, -1, -1));
        datafileTextField.setText("initialize");
        jPanel4.add(datafileTextField, new AbsoluteConstraints(180, 20, 100, -1));
        // Compression starts on. The command path in the field below is stored separately and is
        // not greyed out when this box is cleared.
        COMPRESSCheckBox.setSelected(true);
        COMPRESSCheckBox.setText("Compress output files");
        jPanel4.add(COMPRESSCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        gzipLabel.setText("Path to file compression command");
        gzipLabel.setFocusable(false);
        jPanel4.add(gzipLabel, new AbsoluteConstraints(10, 70, -1, -1));
        gzipTextField.setText("/usr/local/bin/gzip");
        jPanel4.add(gzipTextField, new AbsoluteConstraints(230, 70, 100, -1));
        outputSettingsPanel.add(jPanel4, new AbsoluteConstraints(0, 0, 340, 100));
        jPanel5.setLayout(new AbsoluteLayout());
        jPanel5.setBorder(new TitledBorder("Frequency of Output"));
        jPanel5.setFocusable(false);
        jLabel23.setText("Timesteps between numerical data output");
        jLabel23.setToolTipText("Controls the number of timesteps between successive outputs of numerical data files (*.particles etc.).");
        jLabel23.setFocusable(false);
        jPanel5.add(jLabel23, new AbsoluteConstraints(10, 20, -1, -1));
        jLabel28.setText("Timesteps between PPM output");
        jLabel28.setToolTipText("Controls the number of timesteps between successive outputs of PPM files.");
        jLabel28.setFocusable(false);
        jPanel5.add(jLabel28, new AbsoluteConstraints(10, 40, -1, -1));
        // A positive whole number of steps. Worked example: a run reaching 1000 steps writes
        // numerical data 20 times at 50 steps apart, and PPM files 100 times at the 10-step
        // spacing set below.
        storage_timestepsTextField.setText("50");
        storage_timestepsTextField.setFractionalNumbersAreAllowed(false);
        storage_timestepsTextField.setNegativeNumbersAreAllowed(false);
        storage_timestepsTextField.setZeroIsAllowed(false);
        jPanel5.add(storage_timestepsTextField, new AbsoluteConstraints(280, 20, 80, -1));
        // Despite its name, this box sits beside the PPM output label, so it sets the spacing
        // between PPM outputs. It must be a positive whole number.
        checkpt_timesteps.setText("10");
        checkpt_timesteps.setFractionalNumbersAreAllowed(false);
        checkpt_timesteps.setNegativeNumbersAreAllowed(false);
        checkpt_timesteps.setZeroIsAllowed(false);
        jPanel5.add(checkpt_timesteps, new AbsoluteConstraints(280, 40, 80, -1));
        outputSettingsPanel.add(jPanel5, new AbsoluteConstraints(0, 100, 370, 70));
        jPanel6.setLayout(new AbsoluteLayout());
        jPanel6.setBorder(new TitledBorder("Nodal output variables"));
        jPanel6.setFocusable(false);
        // None of the output boxes has a listener. Ticking one changes nothing until code reads
        // its state back with isSelected().
        VelxCheckBox.setText("Output velocity along the x axis");
        jPanel6.add(VelxCheckBox, new AbsoluteConstraints(10, 20, -1, -1));
        PstnCheckBox.setSelected(true);
        PstnCheckBox.setText("Output plastic strain");
        jPanel6.add(PstnCheckBox, new AbsoluteConstraints(10, 140, -1, -1));
        PbdyCheckBox.setText("Output phase boundary");
        jPanel6.add(PbdyCheckBox, new AbsoluteConstraints(10, 120, -1, -1));
        StrfCheckBox.setText("Output stream function");
        jPanel6.add(StrfCheckBox, new AbsoluteConstraints(10, 100, -1, -1));
        TempCheckBox.setSelected(true);
        TempCheckBox.setText("Output temperature");
        jPanel6.add(TempCheckBox, new AbsoluteConstraints(10, 80, -1, -1));
        PresCheckBox.setText("Output nodal pressure");
        jPanel6.add(PresCheckBox, new AbsoluteConstraints(10, 60, -1, -1));
        VelzCheckBox.setText("Output velocity along the z axis");
        jPanel6.add(VelzCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        outputSettingsPanel.add(jPanel6, new AbsoluteConstraints(0, 170, 240, 170));
        jPanel7.setLayout(new AbsoluteLayout());
        jPanel7.setBorder(new TitledBorder("Particle output variables"));
        jPanel7.setFocusable(false);
        // Separate from TempCheckBox among the nodal outputs. Both read "Output temperature", so
        // only the field distinguishes them.
        particleDataTempCheckBox.setText("Output temperature");
        jPanel7.add(particleDataTempCheckBox, new AbsoluteConstraints(10, 20, -1, -1));
        StrDCheckBox.setText("Output deviatory stress");
        jPanel7.add(StrDCheckBox, new AbsoluteConstraints(10, 140, -1, -1));
        StrTCheckBox.setText("Output accumulated total strain");
        jPanel7.add(StrTCheckBox, new AbsoluteConstraints(10, 120, -1, -1));
        StrPCheckBox.setText("Output accumulated plastic strain");
        jPanel7.add(StrPCheckBox, new AbsoluteConstraints(10, 100, -1, -1));
        EdotCheckBox.setText("Output strain rate");
        jPanel7.add(EdotCheckBox, new AbsoluteConstraints(10, 80, -1, -1));
        ViscCheckBox.setText("Output viscosity");
        jPanel7.add(ViscCheckBox, new AbsoluteConstraints(10, 60, -1, -1));
        particleDataPresCheckBox.setText("Output pressure");
        jPanel7.add(particleDataPresCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        GrszCheckBox.setText("Output grain size");
        jPanel7.add(GrszCheckBox, new AbsoluteConstraints(10, 180, -1, -1));
        StrSCheckBox.setText("Output total stress");
        jPanel7.add(StrSCheckBox, new AbsoluteConstraints(10, 160, -1, -1));
        outputSettingsPanel.add(jPanel7, new AbsoluteConstraints(0, 350, 250, 210));
        jPanel10.setLayout(new AbsoluteLayout());
        jPanel10.setBorder(new TitledBorder("Surface observables at z=0"));
        jPanel10.setFocusable(false);
        TpgxCheckBox.setText("Surface topography along x axis");
        jPanel10.add(TpgxCheckBox, new AbsoluteConstraints(10, 20, -1, -1));
        GrtxCheckBox.setText("Grtx");
        jPanel10.add(GrtxCheckBox, new AbsoluteConstraints(10, 140, -1, -1));
        GrbxCheckBox.setText("Grbx");
        jPanel10.add(GrbxCheckBox, new AbsoluteConstraints(10, 120, -1, -1));
        GrvxCheckBox.setText("Gravity along x axis");
        jPanel10.add(GrvxCheckBox, new AbsoluteConstraints(10, 100, -1, -1));
        TpbkCheckBox.setText("Tpbk");
        jPanel10.add(TpbkCheckBox, new AbsoluteConstraints(10, 80, -1, -1));
        TpbxCheckBox.setText("Tpbx");
        jPanel10.add(TpbxCheckBox, new AbsoluteConstraints(10, 60, -1, -1));
        TpgkCheckBox.setText("Surface topography wave number");
        jPanel10.add(TpgkCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        GrbkCheckBox.setText("Gravity basal wave number");
        jPanel10.add(GrbkCheckBox, new AbsoluteConstraints(10, 180, -1, -1));
        GrvkCheckBox.setText("Grvk");
        jPanel10.add(GrvkCheckBox, new AbsoluteConstraints(10, 160, -1, -1));
        VzsfCheckBox.setText("Vzsf");
        jPanel10.add(VzsfCheckBox, new AbsoluteConstraints(10, 400, -1, -1));
        VxsfCheckBox.setText("Vxsf");
        jPanel10.add(VxsfCheckBox, new AbsoluteConstraints(10, 380, -1, -1));
        // This is a separate box from BhflCheckBox in the time-record panel, although both carry
        // the same label. Keep the two apart when reading their state back.
        observablesBhflCheckBox.setText("Bottom heat flux");
        jPanel10.add(observablesBhflCheckBox, new AbsoluteConstraints(10, 360, -1, -1));
        // Separate from ShflCheckBox in the time-record panel despite the shared label.
        observablesShflCheckBox.setText("Surface heat flux");
        jPanel10.add(observablesShflCheckBox, new AbsoluteConstraints(10, 340, -1, -1));
        GetkCheckBox.setText("Getk");
        jPanel10.add(GetkCheckBox, new AbsoluteConstraints(10, 320, -1, -1));
        GebkCheckBox.setText("Geoid basal wave number");
        jPanel10.add(GebkCheckBox, new AbsoluteConstraints(10, 300, -1, -1));
        GeokCheckBox.setText("Geoid wave number");
        jPanel10.add(GeokCheckBox, new AbsoluteConstraints(10, 280, -1, -1));
        GetxCheckBox.setText("Getx");
        jPanel10.add(GetxCheckBox, new AbsoluteConstraints(10, 260, -1, -1));
        GebxCheckBox.setText("Gebx");
        jPanel10.add(GebxCheckBox, new AbsoluteConstraints(10, 240, -1, -1));
        GeoxCheckBox.setText("Geoid along x axis");
        jPanel10.add(GeoxCheckBox, new AbsoluteConstraints(10, 220, -1, -1));
        GrtkCheckBox.setText("Gravity topographic wave number");
        jPanel10.add(GrtkCheckBox, new AbsoluteConstraints(10, 200, -1, -1));
        // Rows run 20 px apart from y=20 to y=400, and the panel is 430 px tall, so a new row
        // needs a taller panel.
        outputSettingsPanel.add(jPanel10, new AbsoluteConstraints(510, 0, 250, 430));
        samplingTracersButton.setText("Sampling Tracers");
        samplingTracersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.samplingTracersButtonActionPerformed(evt);
            }
        });
        outputSettingsPanel.add(samplingTracersButton, new AbsoluteConstraints(300, 530, -1, -1));
        PPMFilesJPanel.setLayout(new AbsoluteLayout());
        PPMFilesJPanel.setBorder(new TitledBorder("PPM files"));
        PPMFilesJPanel.setFocusable(false);
        // No model is set here, so the box starts empty and reports no selection until files are
        // added. Each later change of selection sends a DESELECTED and a SELECTED item event.
        PPMFilesComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                MainWindow.this.PPMFilesComboBoxItemStateChanged(evt);
            }
        });
        PPMFilesJPanel.add(PPMFilesComboBox, new AbsoluteConstraints(10, 20, 90, -1));
        jLabel29.setText("Height of PPM file (in pixels)");
        jLabel29.setFocusable(false);
        PPMFilesJPanel.add(jLabel29, new AbsoluteConstraints(10, 50, -1, -1));
        newPPMFileButton.setText("New PPM file");
        newPPMFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.newPPMFileButtonActionPerformed(evt);
            }
        });
        PPMFilesJPanel.add(newPPMFileButton, new AbsoluteConstraints(110, 20, -1, -1));
        deletePPMFileButton.setText("Delete PPM file");
        deletePPMFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.deletePPMFileButtonActionPerformed(evt);
            }
        });
        PPMFilesJPanel.add(deletePPMFileButton, new AbsoluteConstraints(240, 20, -1, -1));
        // As with the sampling fields, the final entry marks an unrecognised option. If this is
        // read by index, additions go before it.
        PPMColoringComboBox.setModel(new DefaultComboBoxModel<>(new String[]{"Temperature", "Tracer weight",
                "Deviatoric stress", "Pressure", "Accumulated plastic strain", "Depletion", "Unrecognised option"}));
        PPMFilesJPanel.add(PPMColoringComboBox, new AbsoluteConstraints(10, 80, -1, -1));
        // Height in pixels, as the label says: a positive whole number, 256 by default.
        PPM_heightNumberBoxBean.setText("256");
        PPM_heightNumberBoxBean.setFractionalNumbersAreAllowed(false);
        PPM_heightNumberBoxBean.setNegativeNumbersAreAllowed(false);
        PPM_heightNumberBoxBean.setZeroIsAllowed(false);
        PPMFilesJPanel.add(PPM_heightNumberBoxBean, new AbsoluteConstraints(190, 50, 80, -1));
        outputSettingsPanel.add(PPMFilesJPanel, new AbsoluteConstraints(510, 450, 380, 120));
        jPanel8.setLayout(new AbsoluteLayout());
        jPanel8.setBorder(new TitledBorder("Horizontally averaged values"));
        jPanel8.setFocusable(false);
        // A third "Output temperature" box, independent of the nodal and particle ones.
        averagesTempCheckBox.setText("Output temperature");
        jPanel8.add(averagesTempCheckBox, new AbsoluteConstraints(10, 20, -1, -1));
        WrmsCheckBox.setText("Output RMS velocity along z axis");
        WrmsCheckBox.setToolTipText("Output the root mean square velocity along the z axis");
        jPanel8.add(WrmsCheckBox, new AbsoluteConstraints(10, 100, -1, -1));
        VeloCheckBox.setText("Output velocity");
        jPanel8.add(VeloCheckBox, new AbsoluteConstraints(10, 60, -1, -1));
        // Independent of ViscCheckBox in the particle panel, which carries the same label.
        averagesViscCheckBox.setText("Output viscosity");
        jPanel8.add(averagesViscCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        UrmsCheckBox.setText("Output RMS velocity along x axis");
        UrmsCheckBox.setToolTipText("Output the root mean square velocity along the x axis");
        jPanel8.add(UrmsCheckBox, new AbsoluteConstraints(10, 80, -1, -1));
        outputSettingsPanel.add(jPanel8, new AbsoluteConstraints(260, 180, 250, 130));
        jPanel9.setLayout(new AbsoluteLayout());
        jPanel9.setBorder(new TitledBorder("Large scale averages to time record"));
        jPanel9.setFocusable(false);
        NussCheckBox.setText("Nusselt number");
        jPanel9.add(NussCheckBox, new AbsoluteConstraints(10, 20, -1, -1));
        SvavCheckBox.setText("Surface average velocity");
        jPanel9.add(SvavCheckBox, new AbsoluteConstraints(10, 160, -1, -1));
        StmxCheckBox.setText("Sigma maximum");
        jPanel9.add(StmxCheckBox, new AbsoluteConstraints(10, 140, -1, -1));
        BhflCheckBox.setText("Bottom heat flux");
        jPanel9.add(BhflCheckBox, new AbsoluteConstraints(10, 120, -1, -1));
        ShflCheckBox.setText("Surface heat flux");
        jPanel9.add(ShflCheckBox, new AbsoluteConstraints(10, 100, -1, -1));
        VzrmCheckBox.setText("Linear RMS velocity along z axis");
        VzrmCheckBox.setToolTipText("Record the linear root mean square velocity along the z axis");
        jPanel9.add(VzrmCheckBox, new AbsoluteConstraints(10, 80, -1, -1));
        VxrmCheckBox.setText("Linear RMS velocity along x axis");
        VxrmCheckBox.setToolTipText("Record the linear root mean square velocity along the x axis");
        jPanel9.add(VxrmCheckBox, new AbsoluteConstraints(10, 60, -1, -1));
        BvavCheckBox.setText("Bottom average velocity");
        jPanel9.add(BvavCheckBox, new AbsoluteConstraints(10, 180, -1, -1));
        VrmsCheckBox.setText("Linear RMS velocity");
        VrmsCheckBox.setToolTipText("Record the linear root mean square velocity along the x axis");
        jPanel9.add(VrmsCheckBox, new AbsoluteConstraints(10, 40, -1, -1));
        outputSettingsPanel.add(jPanel9, new AbsoluteConstraints(260, 310, 250, 210));
        mainPanes.addTab("Output Settings", outputSettingsPanel);
        scalingDetailsPanel.setLayout(new AbsoluteLayout());
        scalingDetailsPanel.setToolTipText("");
        // Runs each time the scaling tab is selected, so whatever the handler shows is refreshed
        // on every visit.
        scalingDetailsPanel.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.scalingDetailsPanelComponentShown(evt);
            }
        });
        jPanel26.setLayout(new AbsoluteLayout());
        jPanel26.setBorder(new TitledBorder("Scaling Parameters"));
        jPanel26.setFocusable(false);
        jPanel26.setFont(new Font("Dialog", Font.BOLD, 14));
        // A fixed-width font keeps the table's figures aligned in columns.
        jTable1.setFont(new Font("Monospaced", Font.PLAIN, 12));
        jTable1.setModel(elus_tableModel);
        jScrollPane5.setViewportView(jTable1);
        jPanel26.add(jScrollPane5, new AbsoluteConstraints(20, 60, 540, 150));
        // This is only the starting text. It reflects a loaded file only after code sets it again.
        scalingStatusLabel.setText("The file contains scaling information.");
        jPanel26.add(scalingStatusLabel, new AbsoluteConstraints(70, 220, -1, -1));
        jLabel41.setText("Status:");
        jPanel26.add(jLabel41, new AbsoluteConstraints(20, 220, -1, -1));
        // Unlike the item listeners on the other combo boxes, an action listener gets one event
        // per selection. That includes selections made from code with setSelectedItem, so setting
        // this box programmatically also runs the handler.
        scalingModelComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.scalingModelComboBoxActionPerformed(evt);
            }
        });
        jPanel26.add(scalingModelComboBox, new AbsoluteConstraints(130, 20, 430, -1));
        jLabel32.setText("Scaling Model : ");
        jPanel26.add(jLabel32, new AbsoluteConstraints(20, 30, -1, -1));
        scalingDetailsPanel.add(jPanel26, new AbsoluteConstraints(0, 0, 580, 250));
        mainPanes.addTab("Scaling Details", scalingDetailsPanel);
        // The scroll pane is this tab's component, so it is what JTabbedPane shows and hides when
        // the editor tab is selected or left.
        inputFileEditorScrollPane.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.inputFileEditorScrollPaneComponentShown(evt);
            }
        });
        inputFileEditorTextArea.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                MainWindow.this.inputFileEditorTextAreaComponentShown(evt);
            }
        });
        // Paired focus handlers bracket each editing session in the text area: one runs as typing
        // begins and the other as focus moves elsewhere, including to another tab.
        inputFileEditorTextArea.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                MainWindow.this.inputFileEditorTextAreaFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                MainWindow.this.inputFileEditorTextAreaFocusLost(evt);
            }
        });
        inputFileEditorScrollPane.setViewportView(inputFileEditorTextArea);
        mainPanes.addTab("Input File Editor", inputFileEditorScrollPane);
        getContentPane().add(mainPanes, "Center");
        fileMenu.setMnemonic('f');
        fileMenu.setText("File");
        jMenuItem8.setText("New window");
        jMenuItem8.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.jMenuItem8ActionPerformed(evt);
            }
        });
        fileMenu.add(jMenuItem8);
        openInputFileMenuItem.setMnemonic('o');
        openInputFileMenuItem.setText("Open input file...");
        openInputFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.openInputFileMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openInputFileMenuItem);
        openPictureFileMenuItem.setMnemonic('p');
        openPictureFileMenuItem.setText("Open picture file...");
        openPictureFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.openPictureFileMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(openPictureFileMenuItem);
        saveInputFileMenuItem.setMnemonic('s');
        saveInputFileMenuItem.setText("Save input file");
        saveInputFileMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.saveInputFileMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveInputFileMenuItem);
        saveInputFileAsMenuItem.setMnemonic('a');
        saveInputFileAsMenuItem.setText("Save input file as...");
        saveInputFileAsMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.saveInputFileAsMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(saveInputFileAsMenuItem);
        exitMenuItem.setMnemonic('e');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.exitMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(exitMenuItem);
        jMenuBar1.add(fileMenu);
        // Alt+E opens this menu. The same letter on the exit item only acts once the File menu is
        // open, so the two do not clash.
        jMenu3.setMnemonic('e');
        jMenu3.setText("Edit");
        showUnrecognisedParameters.setText("Unrecognised parameters...");
        showUnrecognisedParameters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.showUnrecognisedParametersActionPerformed(evt);
            }
        });
        jMenu3.add(showUnrecognisedParameters);
        jMenuBar1.add(jMenu3);
        helpMenu.setMnemonic('h');
        helpMenu.setText("Help");
        ellipsisManualMenuItem.setText("Ellipsis Manual...");
        ellipsisManualMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.ellipsisManualMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(ellipsisManualMenuItem);
        unitsAndScalingMenuItem.setText("Units and scaling...");
        unitsAndScalingMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.unitsAndScalingMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(unitsAndScalingMenuItem);
        nonDimensionaliztionMenuItem.setMnemonic('N');
        nonDimensionaliztionMenuItem.setText("About non-dimensionalization...");
        nonDimensionaliztionMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.nonDimensionaliztionMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(nonDimensionaliztionMenuItem);
        aboutEllipsisGuiMenuItem.setText("About Ellipsis Gui...");
        aboutEllipsisGuiMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainWindow.this.aboutEllipsisGuiMenuItemActionPerformed(evt);
            }
        });
        helpMenu.add(aboutEllipsisGuiMenuItem);
        jMenuBar1.add(helpMenu);
        // setJMenuBar puts the bar above the content pane rather than inside it, so it does not
        // take space from the tabs.
        setJMenuBar(jMenuBar1);
        // Centre the window on the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Worked example: on a 1920x1080 screen the frame goes to x = (1920 - 917) / 2 = 501 and y
        // = (1080 - 655) / 2 = 212. On a screen narrower than 917 px the offset turns negative and
        // the left edge lies off-screen.
        setBounds((screenSize.width - 917) / 2, (screenSize.height - 655) / 2, 917, 655);
    }
	ScalingUI scaling;
    /**
     * The panel is stretched to whatever size it has, so km per pixel differ between the axes
     * unless the panel keeps this 2:1 ratio.
     */
    double windowDimensionX = 20000.; // x and y dimensions of the domain, in km.
	double windowDimensionY   = 10000.0;

	/**
	 * With the aspect ratio fixed, the background panel is the largest rectangle with the ratio
	 * windowDimensionX:windowDimensionY that fits inside the central panel. Otherwise it fills the
	 * central panel. Math.floor keeps it from ever being a pixel larger than the panel.
	 */
	void updateVisualEditorCentralPanel() {

		int newWidthForBackgroundImagePanel,
		    newHeightForBackgroundImagePanel;

		if (fixAspectRatioCheckBox.isSelected()) {

					// If the window is relatively wider than the panel, width is the limit;
					// otherwise height is. A zero panel height makes the right side Infinity, and
					// a 0x0 panel makes it NaN; both compare false and take the height branch,
					// which then yields 0x0.
					if ((windowDimensionX) / (windowDimensionY)
					    > ((double) visualEditorCentralPanel.getWidth()) / ((double) visualEditorCentralPanel.getHeight()))
					{

				newWidthForBackgroundImagePanel = visualEditorCentralPanel.getWidth();
				// Window 20000x10000 in an 800x600 panel: 2.0 > 1.33, so the result is 800 wide
				// and floor(0.5 * 800) = 400 high.
				newHeightForBackgroundImagePanel = (int) Math.floor( ((windowDimensionY) / (windowDimensionX)) *
				                                                    visualEditorCentralPanel.getWidth());

			}
			else {

				newHeightForBackgroundImagePanel = visualEditorCentralPanel.getHeight();
				// Window 20000x10000 in a 1000x300 panel: 2.0 <= 3.33, so the result is 300 high
				// and floor(2.0 * 300) = 600 wide.
				newWidthForBackgroundImagePanel = (int) Math.floor( ((windowDimensionX) / (windowDimensionY)) *
				                                                   visualEditorCentralPanel.getHeight());

			}

		}
		else {

			newWidthForBackgroundImagePanel = visualEditorCentralPanel.getWidth();
			newHeightForBackgroundImagePanel = visualEditorCentralPanel.getHeight();

		}

		// Anchored at the origin, so any unused space is left at the right or bottom of the
		// central panel.
		backgroundImagePanel.setBounds(0, 0, newWidthForBackgroundImagePanel,
		                               newHeightForBackgroundImagePanel);


	}
	GeneralColourChooserChangeListener generalColourChooserChangeListener =
	        new GeneralColourChooserChangeListener();

	/**
	 * Holds the last parsed circle values. They are meaningful only after getCoordinates has
	 * returned true.
	 */
	class CircleCoordinates
	{
		double x,z,radius;

		//	Reads the circle text fields; shows an error dialog and
		//	returns false if the values are not valid non-negative
		//	numbers.
		boolean getCoordinates()
		{
			try
			{
				x      = Double.parseDouble(circleXTextField.getText());
				z      = Double.parseDouble(circleZTextField.getText());
				radius = Double.parseDouble(circleRadiusTextField.getText());
			}	//	END of try: parsing doubles
			catch(NumberFormatException exc)
			{
				JOptionPane.showMessageDialog
				(
					MainWindow.this,
					"Either one or more of the coordinates or the radius is not a valid number. Please enter these values again.",
					"Error",
					JOptionPane.ERROR_MESSAGE
				);
				return false;
			}	//	END of catch: parsing doubles
			// Zero is accepted for x, z and radius; only values below zero are rejected.
			if
			(
				x < 0 || z < 0 || radius < 0
			)
			{
				JOptionPane.showMessageDialog
				(
					MainWindow.this,
					"Neither the coordinates of the centre of the circle nor its radius can be negative. Please enter the parameters again.",
					"Error",
					JOptionPane.ERROR_MESSAGE
				);
				return false;
			}	//	END of if: negative data
			return true;
		}	//	END of CircleCoordinates.getCoordinates()
	}	//	END of class CircleCoordinates

	/**
	 * Reads three vertices. The z values come from the Y text fields, and any negative coordinate
	 * is rejected.
	 */
	class TriangleCoordinates {

		double x1;
		double x2;
		double x3;
		double z1;
		double z2;
		double z3;

		boolean getCoordinates() {

			try {

				x1 = Double.parseDouble(triangleX1TextField.getText());
				x2 = Double.parseDouble(triangleX2TextField.getText());
				x3 = Double.parseDouble(triangleX3TextField.getText());
				z1 = Double.parseDouble(triangleY1TextField.getText());
				z2 = Double.parseDouble(triangleY2TextField.getText());
				z3 = Double.parseDouble(triangleY3TextField.getText());

			}
			catch (NumberFormatException ex) {

				JOptionPane.showMessageDialog(MainWindow.this,
				                              "One or more of the coordinates is not a valid number. Please enter the coordinates again.",
				                              "Error", JOptionPane.ERROR_MESSAGE);
				return false;

			}

			if (!(x1 < 0.0) && !(x2 < 0.0) && !(x3 < 0.0) && !(z1 < 0.0) && !(z2 < 0.0) && !(z3 < 0.0)) {
				return true;
			}

			JOptionPane.showMessageDialog(MainWindow.this,
			                              "Triangle coordinates cannot be negative. Please enter the coordinates again.",
			                              "Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}
	}

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
		exitWindow();
	}
	private javax.swing.JPanel controlsCardHolder;
	private javax.swing.JList drawingRegionList;
	private javax.swing.JPanel drawingsPanel;
	private javax.swing.JDialog ellipsisManualDialog;
	private javax.swing.JDialog ellipsisManualDimensionalisationDialog;
	private javax.swing.JCheckBox fixAspectRatioCheckBox;
	private javax.swing.JList materialRegionList;
	private javax.swing.JPanel materialsPanel;
	private javax.swing.JComboBox samplingPPMComboBox;
	private javax.swing.JComboBox shapeChooser;
    
  /**
   * The model must be a DefaultListModel, because updateThermalRegionList casts to it. Rows mirror
   * thermalRegions in the same order, so a list index is a region index.
   */
  private JList thermalRegionList;
	private javax.swing.JPanel thermalZonesPanel;
	private javax.swing.JPanel tracersPanel;
	private javax.swing.JDialog unitsAndScalingDialog;
	private javax.swing.JDialog universalMaterialPropertiesDialogWindow;
	private javax.swing.JDialog unrecognisedParametersDialog;
	private javax.swing.JPanel visualEditorCentralPanel;

	private void nonDimensionaliztionMenuItemActionPerformed(ActionEvent evt) {

		ellipsisManualDimensionalisationDialog.show();

	}

	private void nonDimensionalizationDialogCloseButtonActionPerformed(ActionEvent evt) {

		ellipsisManualDimensionalisationDialog.hide();

	}

	private void thermalRegionDeleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
		backgroundImagePanel.thermalRegionContainer.deleteSelectedRegion();
	}

	private void thermalRegionBackButtonActionPerformed(java.awt.event.ActionEvent evt) {
		backgroundImagePanel.thermalRegionContainer.moveSelectedRegionBackward();
	}

	private void thermalRegionForwardButtonActionPerformed(java.awt.event.ActionEvent evt) {
		backgroundImagePanel.thermalRegionContainer.moveSelectedRegionForward();
	}

	private void thermalRegionListValueChanged(javax.swing.event.ListSelectionEvent evt) {

		int theSelectedRegionIndex = thermalRegionList.getSelectedIndex();

		// Handle de-selections!

		if (theSelectedRegionIndex != -1) {

			// Only a real index is passed on. On -1 the container keeps its previous selection,
			// but the panel is still repainted.
			backgroundImagePanel.thermalRegionContainer.setSelectedRegion(
			    theSelectedRegionIndex);

		}

		backgroundImagePanel.repaint();

	}

	private void thermalZonesPanelComponentShown(java.awt.event.ComponentEvent evt) {

		// The shape chooser is shared by every panel. Each panel refills it with the shapes it
		// supports when shown, and the container then sets the controls from its own selection.
		shapeChooser.removeAllItems();
		shapeChooser.addItem("Rectangle");
		shapeChooser.addItem("Circle");
		shapeChooser.addItem("Triangle");

		backgroundImagePanel.thermalRegionContainer.updateControlsForSelectedItem();
		backgroundImagePanel.repaint();

	}

	private void fixAspectRatioCheckBoxItemStateChanged(java.awt.event.ItemEvent evt) {

		updateVisualEditorCentralPanel();

	}

	/**
	 * The background panel is sized by hand with setBounds, so it must be recomputed on every
	 * resize of its parent.
	 */
	private void visualEditorCentralPanelComponentResized(java.awt.event.ComponentEvent evt) {

		updateVisualEditorCentralPanel();

	}

	private void boundarySettingsDialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {

		boundarySettingsDialog.hide();

	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

		ellipsisManualDialog.hide();

	}

	private void ellipsisManualMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		ellipsisManualDialog.show();

	}

	private void scalingModelComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

		// Scaling may not exist yet when the combo box first fires, so early events are ignored.
		if (scaling != null) {

			scaling.scalingModelComboBoxChanged();

		}

	}

	private void unitsAndScalingDialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt) {

		unitsAndScalingDialog.hide();

	}

	private void windowDimensionXTextFieldActionPerformed(java.awt.event.ActionEvent evt) {

		updateWindowDimensionXTextField();

	}

	private void unitsAndScalingMenuItemActionPerformed(java.awt.event.ActionEvent evt) {

		unitsAndScalingDialog.show();

	}

	private void showUnrecognisedParametersActionPerformed(ActionEvent evt) {

		unrecognisedParametersDialog.show();

	}

	private void unrecognisedParametersDialogCloseButtonActionPerformed(ActionEvent evt) {

		unrecognisedParametersDialog.hide();

	}

	/**
	 * Leaving the triangle card clears its fields, so stale values are not carried to the next
	 * shape or region.
	 */
	private void triangleControlsComponentHidden(ComponentEvent evt) {

		blankTriangleControls();

	}

	private void addNewTriangleButtonActionPerformed(ActionEvent evt) {

		TriangleCoordinates coordinates = new TriangleCoordinates();

		if (!coordinates.getCoordinates()) {
			return;
		}

		// Triangles are offered only on the materials and thermal zones panels.
		if (materialsPanel.isShowing()) {

			backgroundImagePanel.materialRegionContainer.addTriangle(coordinates.x1, coordinates.z1,
			                                                         coordinates.x2, coordinates.z2,
			                                                         coordinates.x3, coordinates.z3);

		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.addTriangle(coordinates.x1, coordinates.z1,
			                                                        coordinates.x2, coordinates.z2,
			                                                        coordinates.x3, coordinates.z3);
		}

	}

	private void triangleUpdateButtonActionPerformed(ActionEvent evt) {

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.updateSelectedTriangle();
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.updateSelectedTriangle();
		}

	}

	private void profileColourButtonActionPerformed(ActionEvent evt) {

		// The chooser sets the profile colour
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = generalColourChooserChangeListener.samplingTracer;
		// One listener serves every use of the shared colour chooser, so its mode must be set
		// before the chooser is shown.
		generalColourChooser.show();

	}

	private void samplingTracersComboBoxItemStateChanged(ItemEvent evt) {

		updateSelectedSamplingTracersWindowObjects();

	}

	private void deleteSamplingTracerButtonActionPerformed(ActionEvent evt) {

		deleteSamplingTracer();

	}

	private void newSamplingTracerButtonActionPerformed(ActionEvent evt) {

		addNewSamplingTracer();

	}

	private void samplingTracersDialogComponentShown(ComponentEvent evt) {

		// Refreshes the sampling combo box from the PPM file list each time the dialog opens,
		// before updating the selected tracer's controls.
		copyAllItems(PPMFilesComboBox, samplingPPMComboBox);
		updateSelectedSamplingTracersWindowObjects();

	}

	private void jButton2ActionPerformed(ActionEvent evt) {

		samplingTracersDialog.hide();

	}

	private void samplingTracersButtonActionPerformed(ActionEvent evt) {

		samplingTracersDialog.show();

	}

	private void PPMFilesComboBoxItemStateChanged(ItemEvent evt) {

		updateSelectedPPMFilesWindowObjects();

	}

	private void deletePPMFileButtonActionPerformed(ActionEvent evt) {

		deletePPMFile();

	}

	private void newPPMFileButtonActionPerformed(ActionEvent evt) {

		addNewPPMFile();

	}

	private void scalingDetailsPanelComponentShown(ComponentEvent evt) {

	}

	/**
	 * Changing shape clears the selection in the visible panel. Only the first showing panel in
	 * this order is acted on, the same order the add and update handlers use.
	 */
	private void shapeChooserItemStateChanged(ItemEvent evt) {

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.deselectRegion();
		}
		else if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.deselectRegion();
		}
		else if (tracersPanel.isShowing()) {
			backgroundImagePanel.tracerRegionContainer.deselectRegion();
		}
		else if (boundaryConditionsPanel.isShowing()) {
			backgroundImagePanel.boundaryRegionContainer.deselectRegion();
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.deselectRegion();
		}

		// The controls card for each shape is named after the shape
		String selectedShape = (String) shapeChooser.getSelectedItem();

		((CardLayout) controlsCardHolder.getLayout()).show(controlsCardHolder, selectedShape);

	}

	private void drawMaterialsCheckBoxItemStateChanged(ItemEvent evt) {

		backgroundImagePanel.repaint();

	}

	private void drawBoundariesCheckBoxItemStateChanged(ItemEvent evt) {

		backgroundImagePanel.repaint();

	}

	private void drawTracersCheckBoxItemStateChanged(ItemEvent evt) {

		backgroundImagePanel.repaint();

	}

	private void backgroundPictureCheckBoxItemStateChanged(ItemEvent evt) {

		backgroundImagePanel.repaint();

	}

	private void drawDrawingCheckBoxItemStateChanged(ItemEvent evt) {

		backgroundImagePanel.repaint();

	}

	private void addNewRectangleButtonActionPerformed(ActionEvent evt) {

		RectangleCoordinates coordinates = new RectangleCoordinates();

		if (!coordinates.getCoordinates()) {
			return;
		}

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.addRectangle(coordinates.x1, coordinates.z1,
			                                                          coordinates.x2, coordinates.z2);
		}
		else if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.addRectangle(coordinates.x1, coordinates.z1,
			                                                         coordinates.x2, coordinates.z2);
		}
		else if (tracersPanel.isShowing()) {
			backgroundImagePanel.tracerRegionContainer.addRectangle(coordinates.x1, coordinates.z1,
			                                                        coordinates.x2, coordinates.z2);
		}
		else if (boundaryConditionsPanel.isShowing()) {
			backgroundImagePanel.boundaryRegionContainer.addRectangle(coordinates.x1, coordinates.z1,
			                                                          coordinates.x2, coordinates.z2);
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.addRectangle(coordinates.x1, coordinates.z1,
			                                                         coordinates.x2, coordinates.z2);
		}

	}

	private void rectangleUpdateButtonActionPerformed(ActionEvent evt) {

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.updateSelectedRectangle();
		}
		else if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.updateSelectedRectangle();
		}
		else if (tracersPanel.isShowing()) {
			backgroundImagePanel.tracerRegionContainer.updateSelectedRectangle();
		}
		else if (boundaryConditionsPanel.isShowing()) {
			backgroundImagePanel.boundaryRegionContainer.updateSelectedRectangle();
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.updateSelectedRectangle();
		}

	}

	private void rectangleControlsComponentHidden(ComponentEvent evt) {

		blankRectangleControls();

	}

	private void jLabel20ComponentShown(ComponentEvent evt) {

	}

	/**
	 * The circle goes to the container of the first showing panel among these four.
	 */
	private void circleAddButtonActionPerformed(ActionEvent evt) {

		CircleCoordinates coordinates = new CircleCoordinates();

		if (!coordinates.getCoordinates()) {
			return;
		}

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.addCircle(coordinates.x, coordinates.z, coordinates.radius);
		}
		else if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.addCircle(coordinates.x, coordinates.z, coordinates.radius);
		}
		else if (boundaryConditionsPanel.isShowing()) {
			backgroundImagePanel.boundaryRegionContainer.addCircle(coordinates.x, coordinates.z, coordinates.radius);
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.addCircle(coordinates.x, coordinates.z, coordinates.radius);
		}

	}

	private void circleUpdateButtonActionPerformed(ActionEvent evt) {

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.updateSelectedCircle();
		}
		else if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.updateSelectedCircle();
		}
		else if (boundaryConditionsPanel.isShowing()) {
			backgroundImagePanel.boundaryRegionContainer.updateSelectedCircle();
		}
		else if (thermalZonesPanel.isShowing()) {
			backgroundImagePanel.thermalRegionContainer.updateSelectedCircle();
		}

	}

	private void circleControlsComponentHidden(ComponentEvent evt) {

		blankCircleControls();

	}

	private void addNewLineButtonActionPerformed(ActionEvent evt) {

		LineCoordinates coordinates = new LineCoordinates();

		if (!coordinates.getCoordinates()) {
			return;
		}

		if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.addLine(coordinates.x1, coordinates.z1, coordinates.x2, coordinates.z2);
		}

	}

	private void lineUpdateButtonActionPerformed(ActionEvent evt) {

		if (drawingsPanel.isShowing()) {
			backgroundImagePanel.drawingRegionContainer.updateSelectedLine();
		}

	}

	private void materialSettingsButtonActionPerformed(ActionEvent evt) {

		universalMaterialPropertiesDialogWindow.show();

	}

	private void materialChooserItemStateChanged(ItemEvent evt) {

		recolourMaterialChooser();

	}

	/**
	 * Adds to the chooser and the list together to keep their indices aligned. Selecting the last
	 * index then selects the new material.
	 */
	private void newMaterialButtonActionPerformed(ActionEvent evt) {

		Material newMaterial = new Material();

		materialChooser.addItem(newMaterial.getName());
		materials.add(newMaterial);

		materialChooser.setSelectedIndex(materialChooser.getItemCount() - 1);

		updatePPMColours();

	}

	/**
	 * Refused while any material region uses the material, and refused when it is the only one
	 * left.
	 */
	private void deleteMaterialButtonActionPerformed(ActionEvent evt) {

		int selectedMaterialIndex = materialChooser.getSelectedIndex();

		Material selectedMaterial = (Material) materials.get(selectedMaterialIndex);

		if (backgroundImagePanel.materialRegionContainer.materialInUse(selectedMaterial)) {

			JOptionPane.showMessageDialog(this,
			                              "You cannot delete this material because one or more regions using it currently exist.",
			                              "Error", JOptionPane.ERROR_MESSAGE);
			return;

		}

		if (materials.size() >= 2) {

			// Closes the material's windows before it is dropped from the list.
			selectedMaterial.disposeOfWindows();
			// The list and chooser removals use the same index and must stay paired so the indices
			// remain aligned.
			materials.remove(selectedMaterialIndex);
			materialChooser.removeItemAt(selectedMaterialIndex);

			recolourMaterialChooser();

		}
		else {

			JOptionPane.showMessageDialog(this,
			                              "You cannot delete the only material. Ellipsis requires at least one material to be defined.",
			                              "Error", JOptionPane.ERROR_MESSAGE);

		}

	}

	/**
	 * Relies on chooser and list indices being aligned.
	 */
	private void editRheologyButtonActionPerformed(ActionEvent evt) {

		((Material) materials.get(materialChooser.getSelectedIndex())).showRheologyWindow();

	}

	private void materialRegionForwardButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.materialRegionContainer.moveSelectedRegionForward();
	}

	private void materialRegionBackButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.materialRegionContainer.moveSelectedRegionBackward();
	}

	private void materialRegionDeleteButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.materialRegionContainer.deleteSelectedRegion();
	}

	private void materialRegionListValueChanged(ListSelectionEvent evt) {

		int theSelectedRegionIndex = materialRegionList.getSelectedIndex();

		if (theSelectedRegionIndex != -1) {

			// Same as the thermal list: -1 leaves the container's selection unchanged.
			backgroundImagePanel.materialRegionContainer.setSelectedRegion(
			    theSelectedRegionIndex);

		}

		backgroundImagePanel.repaint();

	}

	private void materialsPanelComponentShown(ComponentEvent evt) {

		shapeChooser.removeAllItems();
		shapeChooser.addItem("Rectangle");
		shapeChooser.addItem("Circle");
		shapeChooser.addItem("Triangle");

		backgroundImagePanel.materialRegionContainer.updateControlsForSelectedItem();
		backgroundImagePanel.repaint();

	}

	private void drawingChangeColourButtonActionPerformed(ActionEvent evt) {

		// The chooser sets the colour of the selected drawing
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = generalColourChooserChangeListener.drawing;
		generalColourChooser.show();

	}

	private void drawingRegionForwardButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.drawingRegionContainer.moveSelectedRegionForward();
	}

	private void drawingRegionBackButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.drawingRegionContainer.moveSelectedRegionBackward();
	}

	private void drawingRegionDeleteButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.drawingRegionContainer.deleteSelectedRegion();
	}

	private void drawingRegionListValueChanged(ListSelectionEvent evt) {

		int theSelectedRegionIndex = drawingRegionList.getSelectedIndex();

		if (theSelectedRegionIndex != -1) {

			// Same as the thermal list: -1 leaves the container's selection unchanged.
			backgroundImagePanel.drawingRegionContainer.setSelectedRegion(
			    theSelectedRegionIndex);

		}

		backgroundImagePanel.repaint();

	}

	private void drawingsPanelComponentShown(ComponentEvent evt) {

		// The drawings panel offers line, harmonic and polynomial shapes in place of triangles.
		// Each name must match a card in controlsCardHolder.
		shapeChooser.removeAllItems();
		shapeChooser.addItem("Rectangle");
		shapeChooser.addItem("Circle");
		shapeChooser.addItem("Line");
		shapeChooser.addItem("Harmonic");
		shapeChooser.addItem("Polynomial");

		backgroundImagePanel.repaint();

	}

	private void boundaryConditionsSettingsButtonActionPerformed(ActionEvent evt) {

		boundarySettingsDialog.show();

	}

	/**
	 * Only checks that the text parses as a double; the value itself is not kept. Invalid text is
	 * replaced with "0" and the user is warned.
	 */
	private void boundaryHalfWidthTextFieldFocusLost(FocusEvent evt) {

		try {
			Double.parseDouble(boundaryHalfWidthTextField.getText());
		}
		catch (NumberFormatException ex) {
			boundaryHalfWidthTextField.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}

	}

	/**
	 * Only checks that the text parses as a double. Invalid text is replaced with "0" and the user
	 * is warned.
	 */
	private void boundaryValueTextFieldFocusLost(FocusEvent evt) {

		try {
			Double.parseDouble(boundaryValueTextField.getText());
		}
		catch (NumberFormatException ex) {
			boundaryValueTextField.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}

	}

	private void boundaryChangeColourButtonActionPerformed(ActionEvent evt) {

		// The chooser sets the colour of the selected boundary
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = generalColourChooserChangeListener.boundary;
		generalColourChooser.show();

	}

	private void boundaryRegionForwardButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.boundaryRegionContainer.moveSelectedRegionForward();
	}

	private void boundaryRegionBackButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.boundaryRegionContainer.moveSelectedRegionBackward();
	}

	private void boundaryRegionDeleteButtonActionPerformed(ActionEvent evt) {
		backgroundImagePanel.boundaryRegionContainer.deleteSelectedRegion();
	}

	private void boundaryRegionListValueChanged(ListSelectionEvent evt) {

		int theSelectedRegionIndex = boundaryRegionList.getSelectedIndex();

		if (theSelectedRegionIndex != -1) {

			// Same as the thermal list: -1 leaves the container's selection unchanged.
			backgroundImagePanel.boundaryRegionContainer.setSelectedRegion(
			    theSelectedRegionIndex);

		}

		backgroundImagePanel.repaint();

	}
    /**
     * One chooser is kept so each dialog opens in the directory used last time.
     */
    JFileChooser fileChooser = new JFileChooser();
  /**
   * Shared by all windows; exitWindow ends the program when it reaches 0.
   */
  static int numberOfOpenWindows = 0;
  private JLabel maximumViscosityLabel;
  private JPanel maximumViscosityPanel;
  private JTextField maximumViscosityTextField;
  private JLabel minimumViscosityLabel;
  private JPanel minimumViscosityPanel;
  private JTextField minimumViscosityTextField;
  private JTextField tracerDensityTextField;
  private JButton tracerRegionBackButton;
  private JButton tracerRegionDeleteButton;
  private JButton tracerRegionForwardButton;
  private JList tracerRegionList;
  private JScrollPane tracerRegionListScrollPane;
  private JPanel tracerRegionsPanel;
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
    // Selects the tracer colours as the target of the colour chooser
    generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = generalColourChooserChangeListener.tracer;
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

    class EllipsisFileFilter extends FileFilter
    {
        public boolean accept(File f)
        {
           // Directories must be accepted or the user could not navigate into them.
           if (f.isDirectory())
                return true;
           String extension = Utils.getExtension(f);
           // Only an exact, case-sensitive "input" extension passes, and a file with no extension
           // is rejected.
           if (extension != null)
              if (extension.equals("input"))
                 return true;
              else
                 return false;

           return false;
        }

        // The description of this filter
        public String getDescription()
        {
           return "Ellipsis Input Files";
        }
     }

  private void openPictureFileMenuItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_openPictureFileMenuItemActionPerformed
    // The chooser is shared across actions, so filters left over from an earlier use are cleared
    // first.
    fileChooser.resetChoosableFileFilters();
    fileChooser.setFileFilter(new ImageFilter());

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
    // Built on the event thread, so the events that initComponents queues run after the constructor.
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new MainWindow().show();
      }
    });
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
      thermodynamicAndMeltPropertiesDialog.materialNameLabel.setText(getName());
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
      thermodynamicAndMeltPropertiesDialog.materialNameLabel.setText(getName());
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
	 * Reads settings from the loaded parameter file into the window's controls. Problems are not
	 * raised; the affected setting lines are collected in linesWithErrors, one per line, across
	 * all parse calls.
	 */
	class Files {
    String lastSavedVersion;
       /**
        * The parse methods consume this text. Each parameter read successfully has its line
        * removed, and each rejected line is moved to linesWithErrors, so reading the same
        * parameter again raises ParameterNotFoundException.
        */
       String inputFile;                          // the contents of the input file being worked on
    String inputFileAsLoadedOrEnteredInTextArea;
    String unrecognisedParameters = "";
    boolean unrecognisedParametersFoundLastTime = false;

		/**
		 * Only ever appended to, apart from the placeholder line that the syntax error handlers
		 * strip again.
		 */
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
		String getScalingParameters() {
			String settings = "\n# SCALING PARAMETERS (Don't edit! Editing scaling parameters here will not rescale the rest of the file!)\n";
			// Matching is on the exact label text, so if any of these messages is reworded
			// elsewhere, no scaling block is written and only the header is returned. Each
			// parameter goes out as a "#" line, e.g. "# Ellipsis GUI
			// parameter:ellipsisScaling_X=..." for a parameter named X.
			if (scalingStatusLabel.getText().equals("The file contains scaling information.") || scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
				System.out.println("## Storing scaling model information.");
				String [] paramNames = elus.getScalingParameters();
				settings += "# Ellipsis GUI parameter:ellipsisScalingModel=\""+elus.getName()+"\"\n";
				for (int i=0;i<paramNames.length;i++) {
					settings += "# Ellipsis GUI parameter:ellipsisScaling_"+paramNames[i]+"="+elus.getScalingParameter(paramNames[i])+"\n";
				}
				settings += "\n";
			} else if (scalingStatusLabel.getText().equals("The file has no usable scaling information; GUI will use raw values.")) {
				System.out.println("## File is raw; Not storing any scaling model information.");
			};

			return settings;
		}

		String getErroneousLines() {
			// When no errors have been collected, no warning header is written at all.
			if (linesWithErrors.equals("")) return "";
			return "# The following lines contain errors which must be corrected before the input file can be used with Ellipsis\n\n"+linesWithErrors+"\n";
		}

		String getOutputFileSettings() {
			String settings = "# OUTPUT\n\n";

			settings += "datafile=\""+datafileTextField.getText()+"\"\n";
			settings += "COMPRESS="+Statics.boolean2OnOff(COMPRESSCheckBox.isSelected());
			settings += "gzip=\""+gzipTextField.getText()+"\"\n\n";

			// This line has no newline of its own; the next line supplies it by starting with
			// "\n".
			settings += "storage_timesteps="+storage_timestepsTextField.getText();
			settings += "\ncheckpt_timesteps="+checkpt_timesteps.getText();
			// Each getRequired* value ends in its own newline, so these lines are joined with
			// nothing between them.
			settings += "\n\ndatatypes="+getRequiredDatatypes();
			settings += "particle_data="+getRequiredParticle_data();
			settings += "averages="+getRequiredAverages();
			settings += "timelog="+getRequiredTimelog();
			settings += "observables="+getRequiredObservables();

			// PPM settings always follow the observables line; sampling settings come last and
			// only when tracers exist.
			settings += getPPMFileSettings();
			settings += getSamplingTracersFileSettings();

			return settings;

		}

		String getSamplingTracersFileSettings() {
			// With no tracers the whole block, count line included, is left out.
			if (samplingTracers.size()==0) return "";
			// Each Sampling_* line lists one entry per tracer in list order, so the n-th entry of
			// every line belongs to the same tracer. With two tracers at x values a and b the line
			// is "Sampling_x=a,b".
			String settings = "\nSampling_tracers="+samplingTracers.size()+"\n";
			String Sampling_lagrangian="Sampling_lagrangian=";
			String Sampling_plot_num="Sampling_plot_num=";
			String Sampling_x="Sampling_x=";
			String Sampling_z="Sampling_z=";
			String Sampling_field="Sampling_field=";
			String Sampling_dirn="Sampling_dirn=";
			String Sampling_normalize="Sampling_normalize=";
			String Sampling_R="Sampling_R=";
			String Sampling_G="Sampling_G=";
			String Sampling_B="Sampling_B=";

			SamplingTracer currentSamplingTracer;
			Iterator nextSamplingTracer = samplingTracers.iterator();
			while (nextSamplingTracer.hasNext()) {
				currentSamplingTracer = (SamplingTracer)nextSamplingTracer.next();
				Sampling_lagrangian += currentSamplingTracer.Sampling_lagrangian+",";
				Sampling_plot_num += currentSamplingTracer.Sampling_plot_num+",";
				// Only positions are converted with the length unit; the other tracer fields are
				// written as stored.
				Sampling_x += scaling.toFile(currentSamplingTracer.Sampling_x,elus.sLength())+",";
				Sampling_z += scaling.toFile(currentSamplingTracer.Sampling_z,elus.sLength())+",";
				Sampling_field += currentSamplingTracer.Sampling_field+",";
				Sampling_dirn += currentSamplingTracer.Sampling_dirn+",";
				Sampling_normalize += currentSamplingTracer.Sampling_normalize+",";
				// One colour is split across three lines, with its R, G and B parts at the same
				// index.
				Sampling_R += Colours.javaFormat2R(currentSamplingTracer.profileColour)+",";
				Sampling_G += Colours.javaFormat2G(currentSamplingTracer.profileColour)+",";
				Sampling_B += Colours.javaFormat2B(currentSamplingTracer.profileColour)+",";
			}
			settings += Useful.chopAnyTrailingComma(Sampling_lagrangian)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_plot_num)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_x)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_z)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_field)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_dirn)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_normalize)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_R)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_G)+"\n";
			settings += Useful.chopAnyTrailingComma(Sampling_B)+"\n";


			return settings;
		}

		String getPPMFileSettings() {
			// This block is written even with no PPM files: PPM_files=0, followed by height and
			// coloring lines with no entries.
			String settings = "\nPPM_files="+PPMFiles.size()+"\n";
			PPM_file PPM;
			String PPM_height = "PPM_height=";
			String PPM_coloring = "PPM_coloring=";
			Iterator nextPPM = PPMFiles.iterator();
			while (nextPPM.hasNext()) {
				PPM = (PPM_file)nextPPM.next();
				PPM_height = PPM_height+PPM.height+",";
				PPM_coloring = PPM_coloring+PPM.coloring+",";
			}
			PPM_height = Useful.chopAnyTrailingComma(PPM_height);
			PPM_coloring = Useful.chopAnyTrailingComma(PPM_coloring);
			settings+=PPM_height+"\n";
			settings+=PPM_coloring+"\n";

			return settings;
		}

		String getRequiredObservables() {
			// Items follow checkbox order, each with a trailing comma except the last. The chop
			// removes the comma left over when the last box is off. Only Tpgx and Geox on gives
			// "\"Tpgx,Geox\"\n"; none on gives an empty quoted list.
			String list = "\"";

			if (TpgxCheckBox.isSelected()) {list+="Tpgx,";};
			if (TpgkCheckBox.isSelected()) {list+="Tpgk,";};
			if (TpbxCheckBox.isSelected()) {list+="Tpbx,";};
			if (TpbkCheckBox.isSelected()) {list+="Tpbk,";};
			if (GrvxCheckBox.isSelected()) {list+="Grvx,";};
			if (GrbxCheckBox.isSelected()) {list+="Grbx,";};
			if (GrtxCheckBox.isSelected()) {list+="Grtx,";};
			if (GrvkCheckBox.isSelected()) {list+="Grvk,";};
			if (GrbkCheckBox.isSelected()) {list+="Grbk,";};
			if (GrtkCheckBox.isSelected()) {list+="Grtk,";};
			if (GeoxCheckBox.isSelected()) {list+="Geox,";};
			if (GebxCheckBox.isSelected()) {list+="Gebx,";};
			if (GetxCheckBox.isSelected()) {list+="Getx,";};
			if (GeokCheckBox.isSelected()) {list+="Geok,";};
			if (GebkCheckBox.isSelected()) {list+="Gebk,";};
			if (GetkCheckBox.isSelected()) {list+="Getk,";};
			if (observablesShflCheckBox.isSelected()) {list+="Shfl,";};
			if (observablesBhflCheckBox.isSelected()) {list+="Bhfl,";};
			if (VxsfCheckBox.isSelected()) {list+="Vxsf,";};
			if (VzsfCheckBox.isSelected()) {list+="Vzsf";};

			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredTimelog() {
			String list = "\"";

			if (NussCheckBox.isSelected()) {list+="Nuss,";};
			if (VrmsCheckBox.isSelected()) {list+="Vrms,";};
			if (VxrmCheckBox.isSelected()) {list+="Vxrm,";};
			if (VzrmCheckBox.isSelected()) {list+="Vzrm,";};
			if (ShflCheckBox.isSelected()) {list+="Shfl,";};
			if (BhflCheckBox.isSelected()) {list+="Bhfl,";};
			if (StmxCheckBox.isSelected()) {list+="Stmx,";};
			if (SvavCheckBox.isSelected()) {list+="Svav,";};
			if (BvavCheckBox.isSelected()) {list+="Bvav";};

			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredAverages() {
			String list = "\"";
			if (averagesTempCheckBox.isSelected()) {list+="Temp,";};
			if (averagesViscCheckBox.isSelected()) {list+="Visc,";};
			if (VeloCheckBox.isSelected()) {list+="Velo,";};
			if (UrmsCheckBox.isSelected()) {list+="Urms,";};
			if (WrmsCheckBox.isSelected()) {list+="Wrms";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getRequiredParticle_data() {
  			String list = "\"";
			if (particleDataTempCheckBox.isSelected()) {list+="Temp,";};
			if (particleDataPresCheckBox.isSelected()) {list+="Pres,";};
			if (ViscCheckBox.isSelected()) {list+="Visc,";};
			if (EdotCheckBox.isSelected()) {list+="Edot,";};
			if (StrPCheckBox.isSelected()) {list+="StrP,";};
			if (StrTCheckBox.isSelected()) {list+="StrT,";};
			if (StrDCheckBox.isSelected()) {list+="StrD,";};
			if (StrSCheckBox.isSelected()) {list+="StrS,";};
			if (GrszCheckBox.isSelected()) {list+="Grsz";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;

		}

		/**
		 * Same pattern as the other lists: Velx and Temp selected gives "\"Velx,Temp\"\n", which
		 * the caller writes after "datatypes=".
		 */
		String getRequiredDatatypes() {
			String list = "\"";
			if (VelxCheckBox.isSelected()) {list+="Velx,";};
			if (VelzCheckBox.isSelected()) {list+="Velz,";};
			if (PresCheckBox.isSelected()) {list+="Pres,";};
			if (TempCheckBox.isSelected()) {list+="Temp,";};
			if (StrfCheckBox.isSelected()) {list+="Strf,";};
			if (PbdyCheckBox.isSelected()) {list+="Pbdy,";};
			if (PstnCheckBox.isSelected()) {list+="Pstn";};
			list = Useful.chopAnyTrailingComma(list);
			list+="\"\n";
			return list;
		}

		String getInitialConditionsFileSettings() {
			String settings = "# INITIAL CONDITIONS\n\n";
			settings += "# Environment\n";
			// Gravity magnitude is converted with the gravity unit, but the angle on the next line
			// is written as entered.
			settings += "gravacc="+scaling.toFile(gravityNumberBoxBean.getText(),elus.sGravity());
			settings += "\ngravtheta="+gravityAngleNumberBoxBean.getText()+"\n\n";
			return settings;
		}

		String getGeneralFileSettings() {
			String settings = "# GENERAL SETUP";
			settings += "\n\n# Verbosity";
			settings += "\nDESCRIBE=" + Statics.boolean2OnOff(describeCheckBox.isSelected());

			// No newline is added here. Each entry follows directly on the text boolean2OnOff
			// returns for the entry before.
			settings += "VERBOSE="
					+ Statics.boolean2OnOff(verboseInputValuesCheckBox.isSelected());
			if (verboseInputValuesCheckBox.isSelected())
				settings += "BEGINNER=" + Statics.boolean2OnOff(beginnerCheckBox.isSelected());
			settings += "verbose="
					+ Statics.boolean2OnOff(verboseCodeBehaviourCheckBox.isSelected());

			settings += "\n# Geomerty";
			settings += "\nGeometry=cart2d";
			//TODO: figure out the units of scaled dimenx & dimenz.
			settings += "\ndimenx=" +
				scaling.toFile(windowDimensionX, elus.sLength());
			settings += "\ndimenz=" +
				scaling.toFile(windowDimensionY, elus.sLength());
			settings += "\n\n# Multigrid";
			settings += "\nmgunitx=" + mgunitxNumberBoxBean.getText();
			settings += "\nmgunitz=" + mgunitzNumberBoxBean.getText();
			settings += "\nlevels=" + levelsNumberBoxBean.getText();
			settings += "\npmg_levels=" + pmg_levelsNumberBoxBean.getText();
			settings += "\n\n# Time";
			//TODO: figure out the units of scaled maxadvtime
			settings += "\nmaxadvtime=" +
				scaling.toFile(maxadvtimeNumberBoxBean.getText(), elus.sTime());
			settings += "\nminstep=" + minstepNumberBoxBean.getText();
			settings += "\nmaxstep=" + maxstepNumberBoxBean.getText();
			settings += "\nSolver=" + SolverTextField.getText() + "\n\n";
			return settings;
		}

		String getMaterialFileSettings() {
			String settings = "# MATERIALS\n";
			settings += getGeneralMaterialSettings();
			settings += getMaterialDefinitionFileSettings();
			return settings;
		}

		String getMaterialDefinitionFileSettings() {
			String settings = "\n# Material Definitions\n\n";
			for (Iterator currentMaterial = materials.iterator(); currentMaterial
					.hasNext();)
				settings += ((Material) currentMaterial.next()).getEllipsisFileSettings();
			return settings;
		}

		String getGeneralMaterialSettings() {
			String settings = "\n# General Material Properties\n";
			settings += "\nDifferent_materials=" + materials.size();

			// Must stay consistent with the reading in
			// parseAndRemoveUniversalMaterialParameterSettings.
			if (growthNucleationButton.isSelected()) settings += "\nGrain_size_model=1\n";
			else settings += "\nGrain_size_model=2\n";

			settings += "VMAX="
					+ Statics.boolean2OnOff(useMaximumViscosityCheckBox.isSelected());
			// visc_max is written only while VMAX is on; visc_min below follows the same rule.
			if (useMaximumViscosityCheckBox.isSelected()) settings += "visc_max="
					+ scaling.toFile(maximumViscosityTextField.getText(), elus.sViscosity()) + "\n";

			settings += "VMIN="
					+ Statics.boolean2OnOff(useMinimumViscosityCheckBox.isSelected());
			if (useMinimumViscosityCheckBox.isSelected()) settings += "visc_min="
					+ scaling.toFile(minimumViscosityTextField.getText(), elus.sViscosity()) + "\n";

			settings += "TDEPV="
					+ Statics.boolean2OnOff(temperatureDependentRheologicalParametersCheckBox.isSelected());
			settings += "SDEPV=" + Statics.boolean2OnOff(SDEPVCheckBox.isSelected());
			settings += "YIELD=" + Statics.boolean2OnOff(YIELDCheckBox.isSelected());
			settings += "GRDEPV=" + Statics.boolean2OnOff(GRDEPVCheckBox.isSelected());
			return settings;
		}

		void updateGUIetc() {
			inputFile = inputFileEditorTextArea.getText();
			// inputFile is consumed by the parsing below; the second copy keeps the full text for
			// makeEditsToStoredInputFile.
			inputFileAsLoadedOrEnteredInTextArea = inputFile;

			linesWithErrors = "";

			// Scaling is parsed first, because later steps read values through elus factors such
			// as sViscosity(). Each step removes what it recognises from inputFile, so whatever is
			// left at the end is treated as unrecognised.
			parseAndRemoveScalingParameters();
			parseAndRemoveGeneralFileSettings();
			parseAndRemoveBoundaryFileSettings();
			parseAndRemoveInitialConditionFileSettings();
			parseAndRemoveOutputFileSettings();

			parseAndRemoveMaterialFileSettings();
			parseAndRemoveThermalZoneFileSettings();
			backgroundImagePanel.repaint();

			// Must run before the unrecognised report, which removes every parameter named in
			// linesWithErrors; answering yes clears that list first.
			reportAndAskAboutErroneousParameters();
			reportIfUnrecognisedParameters();
		}

		void reportAndAskAboutErroneousParameters() {
			if (linesWithErrors.equals("")) return;
			// else
			int answer = JOptionPane.showConfirmDialog(MainWindow.this,
					"One or more of the lines in the input file contained errors."
					+ "\nDo you want to delete to delete those lines?", "",
					JOptionPane.YES_NO_OPTION);
			if (answer == JOptionPane.YES_OPTION) {
				// Skipped when no stored text exists; linesWithErrors is still cleared.
				if (inputFileAsLoadedOrEnteredInTextArea != null)
					inputFileAsLoadedOrEnteredInTextArea = deleteTheseLines(
							linesWithErrors, inputFileAsLoadedOrEnteredInTextArea);
				linesWithErrors = "";
			} else
				JOptionPane.showMessageDialog(MainWindow.this,
						"The lines containing errors have been placed near the top of the input file."
						+ "\nPlease edit them yourself using the input file editor.", "",
						JOptionPane.INFORMATION_MESSAGE);
		}

		void reportIfUnrecognisedParameters() {
			removeErroneousParametersFromInputFile();

			int index = 0;
			unrecognisedParameters = "";

			// whatever is still left in the input file was not recognised
			while (index < inputFile.length())
				if (everythingElseOnLineIsWhiteSpaceOrComment(index))
					index = startOfNextLine(index);
				else
					unrecognisedParameters += removeLine(index);

			if (unrecognisedParameters.equals("")) {
				unrecognisedParametersDialogTextArea.setText("");
				unrecognisedParametersFoundLastTime = false;
				return;
			}
			// else:
			unrecognisedParameters = "# The following parameters were not "
					+ "recognised by Ellipsis GUI." + "\n# Please edit them yourself."
					+ "\n\n" + unrecognisedParameters + "\n";
			unrecognisedParametersDialogTextArea.setText(unrecognisedParameters);
			// The question is asked only when the previous update found nothing unrecognised. The
			// dialog text is still refreshed every time.
			if (!unrecognisedParametersFoundLastTime) {
				int answer = JOptionPane.showConfirmDialog(MainWindow.this,
						"The input file contained one or more unrecognised parameters."
						+ " Please edit them yourself using the input file editor."
						+ "\nWould you like to see the unrecognised parameters now?",
						"Unrecognised Parameters", JOptionPane.YES_NO_OPTION);
				if (answer == JOptionPane.YES_OPTION) displayUnrecognisedParameters();
			}
			unrecognisedParametersFoundLastTime = true;
		}

		void displayUnrecognisedParameters() {
			unrecognisedParametersDialog.show();
		}

		void removeErroneousParametersFromInputFile() {
			String parameterName;
			int index = 0;
			for (;;) {
				index = findStartOfNextParameter(index, linesWithErrors);
				if (index == -1) return;
				// else:
				parameterName = parseParameterName(index, linesWithErrors);
				// Removes every occurrence of the named parameter; index++ moves past the current
				// one in linesWithErrors.
				removeAllOccurences(parameterName, 0);
				index++;
			}
		}

		/**
		 * Rebuilds inputFile from the stored original text. Parameters the GUI defines are
		 * overwritten in place, those listed as unrecognised are kept for manual editing, and any
		 * other parameter line is deleted. GUI settings not already in the file are appended, and
		 * erroneous lines go at the top, as the error dialog tells the user.
		 */
		void makeEditsToStoredInputFile() {
			String parameters = getParameterSettings();

			inputFile = inputFileAsLoadedOrEnteredInTextArea;
			int indexInInputFile = 0;
			indexInInputFile = findStartOfNextParameter(indexInInputFile, inputFile);
			while (indexInInputFile != -1) {
				String parameterName = parseParameterName(indexInInputFile, inputFile);
				if (parameterIsDefined(parameterName, parameters)) {
					parameters = replaceSettingAndDelete(parameterName,
							indexInInputFile, parameters);
					// +1 steps past the setting just written, so the same line is not matched
					// again.
					indexInInputFile = findStartOfNextParameter(indexInInputFile + 1,
							inputFile);
				} else if (parameterIsDefined(parameterName, unrecognisedParameters))
					indexInInputFile = findStartOfNextParameter(indexInInputFile + 1,
							inputFile); // don't delete it; allow manual edit instead
				else { // parameter unknown to Ellipsis GUI: delete it:
					// removeLine shifts the following text to this index, so the next search
					// starts here rather than one past it.
					removeLine(indexInInputFile);
					indexInInputFile = findStartOfNextParameter(indexInInputFile,
							inputFile);
				}
			}
			// Text typed with no newline after its last line would have the first added setting
			// joined onto that line.
			if (!inputFile.equals("") && !inputFile.endsWith("\n")) inputFile += "\n";
			inputFile += removeAllCommentsAndBlankLines(parameters);
			inputFile = getErroneousLines() + inputFile;
		}

		String replaceSettingAndDelete(String parameterName,
				int indexInInputFile, String parameters) {
			replaceSetting(parameterName, indexInInputFile, parameters);
			// Later duplicates of the same parameter are removed. The search restarts at the same
			// index after each removal because the text shifts.
			for (int indexOfSubsequentOccurenceOfParameter = findParameter(
					parameterName, indexInInputFile + 1); indexOfSubsequentOccurenceOfParameter != -1; indexOfSubsequentOccurenceOfParameter = findParameter(
					parameterName, indexOfSubsequentOccurenceOfParameter))
				removeLine(indexOfSubsequentOccurenceOfParameter);
			// drop the setting just copied into the input file from the parameters
			parameters = removeLine(findParameter(parameterName, 0, parameters),
					parameters)[0];
			return parameters;
		}

		void replaceSetting(String parameterName, int indexInInputFile,
				String parameters) {
			int indexOfEndOfSettingInInputFile = indexOfEndOfSetting(indexInInputFile,
					parameterName, inputFile);

			int indexOfStartOfParameterInParameters = findParameter(parameterName, 0,
					parameters);
			int indexOfEndOfSettingInParameters = indexOfEndOfSetting(
					indexOfStartOfParameterInParameters, parameterName, parameters);

			inputFile =
					inputFile.substring(0, indexInInputFile)
					+ parameters.substring(indexOfStartOfParameterInParameters,
					indexOfEndOfSettingInParameters)
					+ inputFile.substring(indexOfEndOfSettingInInputFile);
		}

		/**
		 * Returns the index just past the last non-blank character of the value, ignoring a
		 * trailing comment. For "levels=4   # x" starting at 0, the '#' is at 11, the backward
		 * skip stops on '4' at 7, and 8 is returned.
		 */
		int indexOfEndOfSetting(int indexOfStartOfParameterName,
				String parameterName, String string) {
			int index = indexOfStartOfParameterName;
			// The prefix of a GUI-style parameter begins with '#', so it is skipped; otherwise the
			// whole setting would be read as a comment.
			if (string.charAt(indexOfStartOfParameterName) == '#')
				index += "# Ellipsis GUI parameter:".length();
			index = skipToCommentOrEndOfLine(index, string);
			index = skipWhiteSpaceBackwards(index, string);
			return index + 1;
		}

		int skipWhiteSpaceBackwards(int index, String string) {
			// Only spaces and tabs count as blank. Returns -1 if everything before index is blank.
			index--;
			for (; index >= 0; index--)
				if (string.charAt(index) == '\t' || string.charAt(index) == ' ')  ;
				else return index;
			return index;
		}

		int skipToCommentOrEndOfLine(int index, String string) {
			// A '#' inside quotes does not start a comment.
			while (index < string.length())
				if (string.charAt(index) == '\'' || string.charAt(index) == '"')
					index = skipQuotedString(index, string);
				else if (string.charAt(index) == '\n' || string.charAt(index) == '#') return index;
				else index++;
			return index;
		}

		int skipQuotedString(int index, String stringToSearch) {
			// remember the opening quote and move to the character after it
			char quoteSymbol = stringToSearch.charAt(index++);
			while (index < stringToSearch.length()) {
				// An unclosed quote stops at the newline, so the caller still sees the end of the
				// line.
				if (stringToSearch.charAt(index) == quoteSymbol) return index + 1; // the character after the closing quote
				else if (stringToSearch.charAt(index) == '\n') return index; // the closing quote is missing
				index++;
			}
			return index;
		}

		/**
		 * Returns the first non-blank position of a line holding a plain parameter or a GUI-style
		 * parameter line, or -1 when none remains. Blank lines, comments and lines starting with
		 * '=' are skipped.
		 */
		int findStartOfNextParameter(int index, String string) {
			while (index < string.length()) {
				if (thisIsTheLocationOfTheFirstItemOnLine(index, string))
				{
					index = skipWhiteSpace(index, string);
					if (string.charAt(index) != '\n' && // <-- if there's no
							// parameter name
							string.charAt(index) != '=' && string.charAt(index) != '#')
						return index;
					// else: this is not the start of a plain parameter:
					if ((string.length() >= index
							+ "# Ellipsis GUI parameter:".length())
							&& string.substring(
							index,
							index
							+ "# Ellipsis GUI parameter:".length()).equals(
							"# Ellipsis GUI parameter:"))
					   	// but it is the start of an Ellipsis-GUI-style parameter:
						return index;
				}

				index++;
			}
			return -1;
		}

		String deleteTheseLines(String linesToDelete, String stringToDeleteFrom) {
			while (linesToDelete.length() > 0) {
				// Pops the first line of linesToDelete each pass: element 0 is the rest, element 1
				// the removed line.
				String[] newStringAndRemovedLine = removeLine(0, linesToDelete);
				linesToDelete = newStringAndRemovedLine[0];
				stringToDeleteFrom = removeThisLine(
						newStringAndRemovedLine[1], stringToDeleteFrom);
			}
			return stringToDeleteFrom;
		}

		// removes every line of stringToDeleteFrom that starts with line
		String removeThisLine(String line, String stringToDeleteFrom) {
			int index = stringToDeleteFrom.indexOf(line);
			while (index != -1) {
				// Matches count only at the start of a line.
				if (index == 0 || stringToDeleteFrom.charAt(index - 1) == '\n') {
					stringToDeleteFrom = removeLine(index, stringToDeleteFrom)[0];
					index = stringToDeleteFrom.indexOf(line, index);
				} else index = stringToDeleteFrom.indexOf(line, index + 1);
			}
			return stringToDeleteFrom;
		}

		int startOfNextLine(int index) {
			return startOfNextLine(index, inputFile);
		}

		int startOfNextLine(int index, String string) {
			// Returns the index after the next '\n', or the string length on the last line.
			for (; index < string.length(); index++)
				if (string.charAt(index) == '\n') return ++index;
			return index;
		}

		String removeAllCommentsAndBlankLines(String string) { // deletes
			// every
			// line
			// starting
			// with a
			// '#' or
			// '\n', except Ellipsis-GUI-style parameters
			int index = 0;
			while (index < string.length()) {
				// GUI-style parameter lines are kept even though they start with '#'. A removed
				// line is not stepped over, since the next line moves into its place.
				if ((index + "# Ellipsis GUI parameter:".length() <= string.length())
						&& string.substring(
						index,
						index
						+ "# Ellipsis GUI parameter:".length()).equals(
						"# Ellipsis GUI parameter:"))
					index = startOfNextLine(index, string);
				else if (string.charAt(index) == '#' || string.charAt(index) == '\n') {
					string = removeLine(index, string)[0];
				} else index = startOfNextLine(index, string);
			}
			return string;
		}

		void removeDuplicateComments() {
		}

		void parseAndRemoveMaterialFileSettings() {
			parseAndRemoveUniversalMaterialParameterSettings();
			parseAndRemoveEachMaterialsRheologySettings();
			backgroundImagePanel.materialRegionContainer.parseAndRemoveMaterialRegions();
		}

		void parseAndRemoveEachMaterialsRheologySettings() {
			// Reset before any Material is constructed.
			numberOfNextMaterial = 1;

			int numberOfMaterials;
			try {
				// A missing or unreadable count leaves one default material, and no per-material
				// rheology is parsed.
				numberOfMaterials = parseInteger("Different_materials");
			} catch (ParameterNotFoundException e) {
				createSingleMaterial();
				return;
			} catch (ParameterSyntaxErrorException e) {
				createSingleMaterial();
				return;
			}

			disposeOfAllMaterialWindows();
			materials = new ArrayList();
			Material newMaterial;
			// do-while always creates at least one material, even if Different_materials is 0 or
			// negative.
			do {
				newMaterial = new Material();
				materials.add(newMaterial);
				updatePPMColours();
				newMaterial.parseAndRemoveRheologySettings();
			} while (--numberOfMaterials > 0);

			// newMaterial is the last material created, while the chooser is set to the first.
			materialChooser.setSelectedIndex(0);
			newMaterial.updateMaterialChooserAndMaterialName();
		}

		void createSingleMaterial() {
			disposeOfAllMaterialWindows();
			materials = new ArrayList();
			Material onlyMaterial = new Material();
			materials.add(onlyMaterial);
			materialChooser.setSelectedIndex(0);
			onlyMaterial.updateMaterialChooserAndMaterialName();
			updatePPMColours();
		}

		void parseAndRemoveUniversalMaterialParameterSettings() {
			try {
				int grainSizeModel = parseInteger("Grain_size_model");
				// Only 2 selects the empirical model; any other number selects growth and
				// nucleation, matching the 1/2 written in getGeneralMaterialSettings.
				if (grainSizeModel == 2) empiricalButton.setSelected(true);
				else growthNucleationButton.setSelected(true);
			}
			catch (ParameterNotFoundException e) { // if the file doesn't set
				// 'Grain_size_model', fine, just
				// move on
			}
			catch (ParameterSyntaxErrorException e) {
				// the value can't be read, so the current setting
				// is kept. Not a big deal, just continue.
			}

			parseAndSetBoolean("VMAX", useMaximumViscosityCheckBox);
			parseAndSetReal("visc_max", maximumViscosityTextField, elus.sViscosity());
			parseAndSetBoolean("VMIN", useMinimumViscosityCheckBox);
			parseAndSetReal("visc_min", minimumViscosityTextField, elus.sViscosity());
			parseAndSetBoolean("TDEPV", temperatureDependentRheologicalParametersCheckBox);
			parseAndSetBoolean("SDEPV", SDEPVCheckBox);
			parseAndSetBoolean("YIELD", YIELDCheckBox);
			parseAndSetBoolean("GRDEPV", GRDEPVCheckBox);
		}

		void parseAndRemoveScalingParameters() {
			EllipsisUnitScaler new_elus = null;
			try {
				String model = parseString("# Ellipsis GUI parameter:" + "ellipsisScalingModel");
				EllipsisUnitScaler temp_elus = scaling.newScalingModel(model);
				if (temp_elus != null) {
					String[] paramNames = temp_elus.getScalingParameters();
					// Every parameter the model names must be present and readable. One failure
					// drops the whole model and falls back to NoScaling.
					for (int i = 0; i < paramNames.length; i++) {
						double paramValue =
								parseReal("# Ellipsis GUI parameter:" + 
									"ellipsisScaling_" + paramNames[i]);

						temp_elus.setScalingParameter(paramNames[i], paramValue);
					}

					new_elus = temp_elus;
				}

			} catch (ParameterNotFoundException pnfe) {
			} catch (ParameterSyntaxErrorException psee) {}


			// new_elus stays null if the model name is unknown to newScalingModel or any value
			// failed.
			if (new_elus != null) {
				//if we've gotten to this point, updating parameters hasn't 
				//thrown any errors.

				System.out.println("## Loaded scaling model information.");
				scaling.setScalingModel(new_elus);
				// Tests elus after setScalingModel, so a loaded NoScaling model gets its own
				// message.
				if (elus instanceof NoScaling) {
					scalingStatusLabel.setText("The file is using No Scaling; GUI will use raw values.");
				} else {
					scalingStatusLabel.setText("The file contains scaling information.");
				}

			} else {
				//if new_elus is null, it indicates that we couldn't grab 
				//file scaling information, so reset it to NoScaling
				System.out.println("## Could not load scaling model information; file is raw.");
				scaling.setScalingModel(new NoScaling());
				scalingStatusLabel.setText("The file has no usable scaling information; GUI will use raw values.");
			}

		}

		void parseAndRemoveOutputFileSettings() {
			parseAndRemoveFileSettings();
			parseAndRemoveFrequencyOfOutputSettings();
			parseAndRemoveDatatypes();
			parseAndRemoveParticle_data();
			parseAndRemoveAverages();
			parseAndRemoveTimelog();
			parseAndRemoveObservables();
			parseAndRemovePPMFiles();
			parseAndRemoveSamplingTracers();
		}

		void parseAndRemoveSamplingTracers() {
			samplingTracersComboBox.removeAllItems();
			samplingTracers = new LinkedList();	
			// Collected before any Sampling_ list is parsed, so the full original lines can be
			// added to linesWithErrors whichever step fails.
			String samplingSettings = files.getAllLinesForSettingsWithThisPrefix("Sampling_");

			try {
				int Sampling_tracers;
				try {
					Sampling_tracers = parseInteger("Sampling_tracers");
					// With zero tracers the lists are never parsed, so all Sampling_ lines go to
					// linesWithErrors unchanged and the combo box shows only the "No tracers
					// defined" entry.
					if (Sampling_tracers==0) {
						deleteAllSamplingTracers();
						linesWithErrors = linesWithErrors + samplingSettings;
						return;
						}
					}
				catch(ParameterNotFoundException e) { deleteAllSamplingTracers();
								  linesWithErrors = linesWithErrors + samplingSettings;
								  return; }

				String Sampling_lagrangian = parseAndRemoveList("Sampling_lagrangian");
				String Sampling_plot_num = parseAndRemoveList("Sampling_plot_num");
				String Sampling_x = parseAndRemoveList("Sampling_x");
				String Sampling_z = parseAndRemoveList("Sampling_z");
				String Sampling_field = parseAndRemoveList("Sampling_field");
				String Sampling_dirn = parseAndRemoveList("Sampling_dirn");
				String Sampling_normalize = parseAndRemoveList("Sampling_normalize");
				String Sampling_R = parseAndRemoveList("Sampling_R");
				String Sampling_G = parseAndRemoveList("Sampling_G");
				String Sampling_B = parseAndRemoveList("Sampling_B");

				try { /* Create one sampling tracer per configured entry */
					// Indices are 1-based, matching Statics.nthInteger and Statics.nthReal.
					// Positions are converted with the length scale, while the colour components
					// are used as read.
					for(int i=1;i<=Sampling_tracers;i++) {
						addNewSamplingTracer(Statics.nthInteger(Sampling_lagrangian, i),
								    Statics.nthInteger(Sampling_plot_num, i),
								    scaling.fromFile(Statics.nthReal(Sampling_x,i),elus.sLength()),
								    scaling.fromFile(Statics.nthReal( Sampling_z,i),elus.sLength()),
								    Statics.nthInteger(Sampling_field,i),
								    Statics.nthInteger(Sampling_dirn,i),
								    Statics.nthInteger(Sampling_normalize,i),
								    Statics.nthReal(Sampling_R,i),
								    Statics.nthReal(Sampling_G,i),
								    Statics.nthReal(Sampling_B,i) );
						
						}
					}
				catch (ParameterSyntaxErrorException e) { 
					// Placeholder line, stripped again by the outer syntax error handler
					linesWithErrors = linesWithErrors + "Temporary line which should never be seen" + "\n";
					throw e;
					}
		}
		catch (ParameterNotFoundException e) { deleteAllSamplingTracers();
						  linesWithErrors = linesWithErrors + samplingSettings;
						  return; }
		catch (ParameterSyntaxErrorException e) { deleteAllSamplingTracers();
						  // The placeholder line is dropped first, so only the collected Sampling_
						  // lines remain for this failure.
						  linesWithErrors = removeLastLineFromString(linesWithErrors) + samplingSettings;
						  return; }
		catch (ParameterIncompatibilityException e) { deleteAllSamplingTracers();
							  linesWithErrors = linesWithErrors + samplingSettings;
							  return; }

		}//parseAndRemoveSamplingTracers


		/**
		 * Replaces the list rather than clearing it, and leaves a single text entry in the combo
		 * box.
		 */
		void deleteAllSamplingTracers() {
			samplingTracersComboBox.removeAllItems();
			samplingTracers = new LinkedList();
			samplingTracersComboBox.addItem("No tracers defined");	
			}


		void parseAndRemovePPMFiles() {
			PPMFilesComboBox.removeAllItems();
			PPMFiles = new LinkedList();	
			String PPMSettings = files.getAllLinesForSettingsWithThisPrefix("PPM_files");
			// All three prefixes are gathered up front, so any failure reports every PPM setting
			// together.
			PPMSettings = PPMSettings + files.getAllLinesForSettingsWithThisPrefix("PPM_height");
			PPMSettings = PPMSettings + files.getAllLinesForSettingsWithThisPrefix("PPM_coloring");

			try {
				int PPM_files = parseInteger("PPM_files");
				// Unlike the sampling lists, these are read with PPM_files as the expected number
				// of entries.
				String PPM_height = parseAndRemoveList("PPM_height", PPM_files);
				String PPM_coloring = parseAndRemoveList("PPM_coloring", PPM_files);

				try {
				// Adds nothing when PPM_files is zero or negative.
				for(int i=1;i<=PPM_files;i++) {
					addNewPPMFile(Statics.nthInteger(PPM_height, i),Statics.nthInteger(PPM_coloring, i));
					}
				}
catch (ParameterSyntaxErrorException e) { 
						// Placeholder line, stripped again by the outer syntax error handler
						linesWithErrors = linesWithErrors + "Temporary line which should never be seen" + "\n";
						throw e;
						}
		}
		catch (ParameterNotFoundException e) { createSinglePPMFile(); 
						        linesWithErrors = linesWithErrors + PPMSettings;
						        return; }
		catch (ParameterSyntaxErrorException e) { linesWithErrors = removeLastLineFromString(linesWithErrors) + PPMSettings;
							  createSinglePPMFile(); 
							  return; }
		catch (ParameterIncompatibilityException e) { createSinglePPMFile(); 
						        linesWithErrors = linesWithErrors + PPMSettings;
						        return; }

		}//parseAndRemovePPMFiles

		void createSinglePPMFile() {
			PPMFilesComboBox.removeAllItems();
			PPMFiles = new LinkedList();	
			// Default entry: height 256, coloured by temperature.
			addNewPPMFile(256,PPM_file.TEMPERATURE);
			}

		void parseAndRemoveParticle_data() {
			// A missing or malformed list is not recorded in linesWithErrors. Every box below is
			// still set from the returned value.
			String particle_data = parseAndRemoveListCatchingExceptions("particle_data");
			setCheckBoxIfPresent(particle_data, "Temp", particleDataTempCheckBox);
			setCheckBoxIfPresent(particle_data, "Pres", particleDataPresCheckBox);
			setCheckBoxIfPresent(particle_data, "Visc", ViscCheckBox);
			setCheckBoxIfPresent(particle_data, "Edot", EdotCheckBox);
			setCheckBoxIfPresent(particle_data, "StrP", StrPCheckBox);
			setCheckBoxIfPresent(particle_data, "StrT", StrTCheckBox);
			setCheckBoxIfPresent(particle_data, "StrD", StrDCheckBox);
			setCheckBoxIfPresent(particle_data, "StrS", StrSCheckBox);
			setCheckBoxIfPresent(particle_data, "Grsz", GrszCheckBox);
			}//parseAndRemoveParticle_data()

		void parseAndRemoveAverages() {
			String averages = parseAndRemoveListCatchingExceptions("averages");
			setCheckBoxIfPresent(averages, "Temp", averagesTempCheckBox);
			setCheckBoxIfPresent(averages, "Visc", averagesViscCheckBox);
			setCheckBoxIfPresent(averages, "Velo", VeloCheckBox);
			setCheckBoxIfPresent(averages, "Urms", UrmsCheckBox);
			setCheckBoxIfPresent(averages, "Wrms", WrmsCheckBox);
			}//parseAndRemoveAverages()

		void parseAndRemoveTimelog() {
			String timelog = parseAndRemoveListCatchingExceptions("timelog");
			setCheckBoxIfPresent(timelog, "Nuss", NussCheckBox);
			setCheckBoxIfPresent(timelog, "Vrms", VrmsCheckBox);
			setCheckBoxIfPresent(timelog, "Vxrm", VxrmCheckBox);
			setCheckBoxIfPresent(timelog, "Vzrm", VzrmCheckBox);
			setCheckBoxIfPresent(timelog, "Shfl", ShflCheckBox);
			setCheckBoxIfPresent(timelog, "Bhfl", BhflCheckBox);
			setCheckBoxIfPresent(timelog, "Stmx", StmxCheckBox);
			setCheckBoxIfPresent(timelog, "Svav", SvavCheckBox);
			setCheckBoxIfPresent(timelog, "Bvav", BvavCheckBox);
			}//parseAndRemoveTimelog()

		void parseAndRemoveObservables() {
			String observables = parseAndRemoveListCatchingExceptions("observables");
			setCheckBoxIfPresent(observables, "Tpgx", TpgxCheckBox);
			setCheckBoxIfPresent(observables, "Tpgk", TpgkCheckBox);
			setCheckBoxIfPresent(observables, "Tpbx", TpbxCheckBox);
			setCheckBoxIfPresent(observables, "Tpbk", TpbkCheckBox);
			setCheckBoxIfPresent(observables, "Grvx", GrvxCheckBox);
			setCheckBoxIfPresent(observables, "Grbx", GrbxCheckBox);
			setCheckBoxIfPresent(observables, "Grtx", GrtxCheckBox);
			setCheckBoxIfPresent(observables, "Grvk", GrvkCheckBox);
			setCheckBoxIfPresent(observables, "Grbk", GrbkCheckBox);
			setCheckBoxIfPresent(observables, "Grtk", GrtkCheckBox);
			setCheckBoxIfPresent(observables, "Geox", GeoxCheckBox);
			setCheckBoxIfPresent(observables, "Gebx", GebxCheckBox);
			setCheckBoxIfPresent(observables, "Getx", GetxCheckBox);
			setCheckBoxIfPresent(observables, "Geok", GeokCheckBox);
			setCheckBoxIfPresent(observables, "Gebk", GebkCheckBox);
			setCheckBoxIfPresent(observables, "Getk", GetkCheckBox);
			setCheckBoxIfPresent(observables, "Shfl", observablesShflCheckBox);
			setCheckBoxIfPresent(observables, "Bhfl", observablesBhflCheckBox);
			setCheckBoxIfPresent(observables, "Vxsf", VxsfCheckBox);
			setCheckBoxIfPresent(observables, "Vzsf", VzsfCheckBox);
			}//parseAndRemoveObservables()

		void parseAndRemoveDatatypes() {
			String datatypes = parseAndRemoveListCatchingExceptions("datatypes");
			setCheckBoxIfPresent(datatypes, "Velx", VelxCheckBox);
			setCheckBoxIfPresent(datatypes, "Velz", VelzCheckBox);
			setCheckBoxIfPresent(datatypes, "Pres", PresCheckBox);
			setCheckBoxIfPresent(datatypes, "Temp", TempCheckBox);
			setCheckBoxIfPresent(datatypes, "Strf", StrfCheckBox);
			setCheckBoxIfPresent(datatypes, "Pbdy", PbdyCheckBox);
			setCheckBoxIfPresent(datatypes, "Pstn", PstnCheckBox);
			}//parseAndRemoveDatatypes()

		void setCheckBoxIfPresent(String list, String keyword, JCheckBox checkBox) {
			// Also clears the box when the keyword is absent, so a box never keeps its previous
			// state.
			checkBox.setSelected(contains(list,keyword));
			}


		/**
		 * Exact, case-sensitive match against each item of the list.
		 */
		boolean contains(String list, String keyword) {
			int i;
			String str;
			try {
				// Runs until the keyword is found or the list is exhausted
				for(i=1;;i++) {
					str = Statics.nthItem(list, i);
					if (str.equals(keyword)) {
						return true;
						}
					}
				}
			catch (ParameterIncompatibilityException e) { return false; }
			}//contains()

		void parseAndRemoveFileSettings() {
			parseAndSetString("datafile", datafileTextField);
			parseAndSetBoolean("COMPRESS", COMPRESSCheckBox);
			parseAndSetString("gzip", gzipTextField);
		
			}//parseAndRemoveFileSettings


		/**
		 * Swallows missing and malformed lists without recording them. An incompatibility still
		 * propagates to the caller.
		 */
		String parseAndRemoveListCatchingExceptions(String par) {
			try {
				return parseAndRemoveList(par);
			}
			catch (ParameterSyntaxErrorException e) { return ""; }
			catch (ParameterNotFoundException e) { return ""; }
		}

		String parseAndRemoveListCatchingExceptions(String par, int n) {
			try {
				return parseAndRemoveList(par, n);
				}
			catch (ParameterSyntaxErrorException e) { return ""; }
			catch (ParameterNotFoundException e) { return ""; }
			catch (ParameterIncompatibilityException e) { linesWithErrors = linesWithErrors + par + "\n";
								      return ""; }
			}

		void parseAndSetString(String par, JTextField tf) {

			try {
				// Read as a one-item list. On any failure the field keeps its current text.
				tf.setText(parseAndRemoveList(par,1));
				}
			catch (ParameterSyntaxErrorException e) {   }
			catch (ParameterNotFoundException e) {   }
			catch (ParameterIncompatibilityException e) { 
			}
			}



		void parseAndRemoveFrequencyOfOutputSettings() {
			// NumberBoxBean is passed where a JTextField is expected, so it must be a JTextField
			// subtype.
			parseAndSetInteger("storage_timesteps",storage_timestepsTextField);
			parseAndSetInteger("checkpt_timesteps",checkpt_timesteps);
			}

		void parseAndRemoveInitialConditionFileSettings() {
			// The file value is converted with the gravity scale factor, while the angle below is
			// used as read.
			parseAndSetReal("gravacc", gravityNumberBoxBean,    
				    elus.sGravity() );
			parseAndSetReal("gravtheta", gravityAngleNumberBoxBean);
			backgroundImagePanel.tracerRegionContainer.parseAndRemoveTracerRegions();
			}//parseAndRemoveInitialConditionFileSettings()

 		void parseAndRemoveThermalZoneFileSettings() {
			backgroundImagePanel.thermalRegionContainer.parseAndRemoveThermalRegions();
		}

		void parseAndRemoveBoundaryFileSettings() {
			parseAndSetBoolean("periodicx", periodicxCheckBox);
			parseAndSetBoolean("periodic_rm_vx", periodic_rm_vxCheckBox);

			// All three boundary velocities are converted with the velocity scale factor.
			parseAndSetReal("BCmoveX0v", BCmoveX0vTextField,
				elus.sVelocity() );

			parseAndSetReal("BCmoveX1v", BCmoveX1vTextField,
				elus.sVelocity() );

			parseAndSetReal("BCmoveX0v1", BCmoveX0v1TextField,
				elus.sVelocity() );

			backgroundImagePanel.boundaryRegionContainer.parseAndRemoveBoundaryRegions();

			}
			
			
			
		void parseAndRemoveGeneralFileSettings() {
			parseAndSetBoolean("DESCRIBE", describeCheckBox);
			parseAndSetBoolean("VERBOSE", verboseInputValuesCheckBox);
			parseAndSetBoolean("BEGINNER", beginnerCheckBox);
			parseAndSetBoolean("verbose", verboseCodeBehaviourCheckBox);

			// Only warns when the value differs. A missing or malformed Geometry setting is
			// ignored.
			parseStringAndConfirm("Geometry", "cart2d");

			
			parseAndSetReal("dimenx",windowDimensionXTextField, 
					elus.sLength() );
			// Called after the field is set, so it sees the value just read from the file.
			updateWindowDimensionXTextField();
			
			parseAndSetReal("dimenz",windowDimensionYTextField,
					elus.sLength() );
			updateWindowDimensionYTextField();
			
			parseAndSetInteger("mgunitx",mgunitxNumberBoxBean);
			parseAndSetInteger("mgunitz",mgunitzNumberBoxBean);
			parseAndSetInteger("levels",levelsNumberBoxBean);
			parseAndSetInteger("pmg_levels",pmg_levelsNumberBoxBean);
			// The maximum advection time is converted with the time scale factor.
			parseAndSetReal("maxadvtime",maxadvtimeNumberBoxBean,
	 			elus.sTime()  );
			
			parseAndSetInteger("minstep",minstepNumberBoxBean);
			parseAndSetInteger("maxstep",maxstepNumberBoxBean);
			parseAndSetString("Solver",SolverTextField);
			}//parseAndRemoveGeneralFileSettings()

		void parseStringAndConfirm(String par, String val) {
			try {
				String str = parseString(par);		
			
				if (!str.equals(val)) {
					JOptionPane.showMessageDialog(
						MainWindow.this, 
				 		"The parameter "+par+" must be set to \n\""+val+"\", but it was set to \""+str+"\".\n This parameter has been reset.",
				 		"Warning",
				 		JOptionPane.WARNING_MESSAGE);	
			 
					}
				}
			catch(ParameterNotFoundException e) {}
			  catch (ParameterSyntaxErrorException e) {}
	
			}//parseStringAndConfirm()

		void parseAndSetReal(String par, JTextField tf) {
			// Identity scaler, so the value is shown exactly as read.
			parseAndSetReal(par,tf,new UnitScaler() {
				public double scale(double d) { return d; }
				});
			}


		void parseAndSetInteger(String par, JTextField tf) {
			// A missing or malformed value leaves the field unchanged and is not recorded.
			int i;
			try {
				i = parseInteger(par);		
				tf.setText(""+i);	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}

		/**
		 * Scales with the supplied UnitScaler instead of the scaling object. Failures leave the
		 * field unchanged.
		 */
		void parseAndSetReal(String par, JTextField tf, UnitScaler usr) {
			double d;
			try {
				d = usr.scale(parseReal(par));		
				tf.setText(Useful.double2String(d));	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}
	
		void parseAndSetReal(String par, JTextField tf, double dimensionalScalingFactor) {
			double d;
			try {
				// Converts the file value with the given factor taken from elus, which is a
				// NoScaling instance unless replaced.
				d = scaling.fromFile(parseReal(par),dimensionalScalingFactor);		
				tf.setText(Useful.double2String(d));	
				}
			catch(ParameterNotFoundException e) {}
			catch (ParameterSyntaxErrorException e) {}
			}

       /**
        * Any failure leaves the check box as it was. Even so, a syntax error has moved the line to
        * linesWithErrors, and a successful read has removed the line.
        */
       void parseAndSetBoolean(String parameterName, JCheckBox checkBox)
      /* Reads in the boolean value for the parameter parameterName and sets the */
      /* check box (checkBox) accordingly. If the parameter is missing or has an */
      /* incorrect value, then nothing happens - we just keep the value that the */
      /* check box was initialized to.                                           */
      {
         try {
            boolean onOrOff = parseBoolean(parameterName);
            checkBox.setSelected(onOrOff);
         }
         catch(ParameterNotFoundException e) {}
         catch(ParameterSyntaxErrorException e) {}
      }


       String parseAndRemoveList(String parameterName, int numberOfItems)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException,
                               ParameterIncompatibilityException
      /* Reads a comma separated list of strings from the input file, and returns the list    */
      /* as a string.  Checks that it contains just numberOfItems items.                      */
      {
         String list = parseAndRemoveList(parameterName);

         // The line is already removed from inputFile here, so a wrong count raises
         // ParameterIncompatibilityException without the line going to linesWithErrors.
         verifyThisManyItems(list, numberOfItems);

         return list;
      }

       void verifyThisManyItems(String list, int numberOfItems)
                        throws ParameterIncompatibilityException
      /* Throws an exception if list does not contain exactly numberOfItems items. */
      {
         // Exactly n items means item n exists and item n + 1 does not. For example, n = 3 accepts
         // "1,2,3".
         Statics.nthItem(list, numberOfItems);    // Throws ParameterIncompatibilityException if there is no such item.
         try {
            Statics.nthItem(list, numberOfItems + 1);      // There should be no such item.
         }
         catch(ParameterIncompatibilityException e) { return; }
         // Reached only when item numberOfItems + 1 exists, that is, when there are too many
         // items.
         throw new ParameterIncompatibilityException();
      }


      String parseAndRemoveList(String parameterName)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException
     /* Reads a comma separated list of strings from the input file,               */
     /* and returns the list as a string.                                          */
     {
        int settingIndex = findStartOfValue(parameterName);
        return parseStringValueAt(settingIndex);
     }

       /**
        * Case is folded so callers only compare with 'X', 'Y' and 'Z'.
        */
       char checkThatCharacterIsXorYorZ(char character)
                        throws ParameterSyntaxErrorException
     /* Throws an exception if character is not either upper or lower case X, Y or Z.  */
     /* Converts lower case X, Y, or Z to the corresponding upper case letter.         */
     {
        if(character == 'x' || character == 'X') return 'X';
        if(character == 'z' || character == 'Z') return 'Z';
        else if(character == 'y' || character == 'Y') return 'Y';
        else throw new ParameterSyntaxErrorException();
     }

      String parseAndRemoveEllipsisGUIList(String parameterName, int numberOfItems)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException,
                               ParameterIncompatibilityException
      /* Reads a comma separated list of strings for an Ellipsis GUI-only parameter     */
      /* which is stored in the input file as an Ellipsis GUI comment "# Ellipsis GUI   */
      /* parameter:..." from the input file, and returns the list as a string.  Checks  */
      /* that it contains just numberOfItems items.                                     */
      {
         // GUI-only parameters are stored on comment lines. The prefix and name are searched for
         // together as one name, so the same matching, parsing and removal rules apply.
         return parseAndRemoveList("# Ellipsis GUI parameter:"+parameterName, numberOfItems);
      }

     String parseAndRemoveEllipsisGUIList(String parameterName)
                        throws ParameterSyntaxErrorException,
                               ParameterNotFoundException
     /* Reads a comma separated list of strings for an Ellipsis GUI-only parameter     */
     /* which is stored in the input file as an Ellipsis GUI comment "# Ellipsis GUI   */
     /* parameter:..." from the input file, and returns the list as a string.          */
     {
        return parseAndRemoveList("# Ellipsis GUI parameter:"+parameterName);
     }

   String parseString(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file as a string */
   /* and returns it in a string.                                                   */
   {
      int settingIndex = findStartOfValue(parameterName);
      return parseStringValueAt(settingIndex);
   }

   int parseInteger(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file as an   */
   /* integer and returns it in an integer.                                    */
   {
      int settingIndex = findStartOfValue(parameterName);
      return parseIntegerValueAt(settingIndex);
   }

   double parseReal(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is written in the input file    */
   /* as a real and returns it as a Java double.                           */
   {
      int settingIndex = findStartOfValue(parameterName);
      return parseRealValueAt(settingIndex);
   }

   boolean parseBoolean(String parameterName)
                       throws ParameterSyntaxErrorException,
                              ParameterNotFoundException
   /* Reads the value of a parameter which is either "on" or "off"    */
   /* from the input file, and returns it as a Java boolean.          */
   {
      int settingIndex = findStartOfValue(parameterName);
      return parseBooleanValueAt(settingIndex);
   }

   String parseStringValueAt(int indexOfStartOfValue)
                         throws ParameterSyntaxErrorException
   /* Reads the quoted or unquoted string which starts at indexOfStartOfValue.   */
   /* Returns the string value. Removes the entire line (incl. trailing comment, */
   /* if any, and the line feed character at the end) from the input file string.   */
   /* If the string is unquoted and the value read contains a space, then          */
   /* ParameterSyntaxErrorException is thrown.         */
   {
      // The first character picks the mode. An unquoted value stops at the first blank, so "title
      // = my run" reads "my", and the trailing check then finds "run" and rejects the line.
      if (inputFile.charAt(indexOfStartOfValue) == '\"')
         return parseQuotedStringValueAt(indexOfStartOfValue, '\"');
      else if (inputFile.charAt(indexOfStartOfValue) == '\'')
         return parseQuotedStringValueAt(indexOfStartOfValue, '\'');
      else
         return parseUnquotedStringValueAt(indexOfStartOfValue);
   }

   String parseUnquotedStringValueAt(int indexOfStartOfValue)
                         throws ParameterSyntaxErrorException
   /* As parseStringValueAt() but for the case of unquoted strings only. */
   {
      String value = parseWord(indexOfStartOfValue);

      // An empty word means the value position holds '\n', as in "title =\n".
      if (value.equals(""))    // then there is no valid unquoted value at this part of the line
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      // Check the rest of the line before removing it, because removal shifts everything after it
      // and indexOfStartOfValue would no longer point into this line. If the check fails, that
      // method has already moved the line to linesWithErrors and the removal below is not reached.
      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);                     // remove from inputFile
      return value;
   }

   String parseQuotedStringValueAt(int indexOfStartOfValue, char quoteSymbol)
                         throws ParameterSyntaxErrorException
   /* As parseStringValueAt() but for the case of quoted strings only.   */
   /* Here quoteSymbol is the delimiter - either " or ' normally.        */
   {
      indexOfStartOfValue++;    // skip over the initial quote
      String value = "";
      while (true)
      {
         // Only the matching quote ends the value. The other quote character is kept, so "it's"
         // works inside double quotes.
         if (inputFile.charAt(indexOfStartOfValue) == quoteSymbol) break;

         // A quoted value may not span lines, so reaching '\n' first rejects the line.
         if (inputFile.charAt(indexOfStartOfValue) == '\n')
         {
            linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
            throw new ParameterSyntaxErrorException();
         }

         value += inputFile.charAt(indexOfStartOfValue);
         indexOfStartOfValue++;
      }
      // Text after the closing quote must be blank or a comment.
      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(indexOfStartOfValue + 1);
      // index is on the closing quote, which is still on the value's line, so the right line is
      // removed.
      removeLine(indexOfStartOfValue);
      return value;
   }

   void checkThatEverythingElseOnLineIsWhiteSpaceOrComment(int index)
                         throws ParameterSyntaxErrorException
   /* Throws ParameterSyntaxErrorException
    * if the line following index is not entirely blank or is not a comment.
    */
   {
      if (everythingElseOnLineIsWhiteSpaceOrComment(index)) return;
      linesWithErrors += removeLine(index); // remove from inputFile and add to linesWithErrors
      throw new ParameterSyntaxErrorException();
   }

   boolean everythingElseOnLineIsWhiteSpaceOrComment(int index)
      /* If the line following index is not entirely blank or a comment then false is returned */
      /* otherwise true is returned. */
   {
      index = skipWhiteSpace(index);
      // Reaching the end of the text counts as a blank rest of line.
      if (index == inputFile.length()) return true;
      // '#' starts a trailing comment and '\n' ends the line.
      if (inputFile.charAt(index) == '#' || inputFile.charAt(index) == '\n') return true;
      return false;
   }

   double parseRealValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted real the starts at indexOfStartOfValue and ends at the next space.  */
   /* Converts it into a double and returns it.                                             */
   /* Removes the entire line (incl. trailing comment, if any)                              */
   /* from the input file string.                                                            */
   {
      String value = parseWord(indexOfStartOfValue);

      double valueInDoubleFormat;
      try
      {
         // Double.parseDouble also accepts forms such as "5" and "1e-3".
         valueInDoubleFormat = Double.parseDouble(value);
      }
      catch (java.lang.NumberFormatException e)
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return valueInDoubleFormat;
   }


   int parseIntegerValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted integer which starts at indexOfStartOfValue and ends at the next space.  */
   /* Converts it into a int and returns it.                                              */
   /* Removes the entire line (incl. trailing comment, if any) from the input file string. */
   {
      String value = parseWord(indexOfStartOfValue);

      int valueInIntegerFormat;
      try
      {
         // Integer.parseInt rejects "5.0" and values beyond int range such as "3000000000". Both
         // become syntax errors, with the line moved to linesWithErrors.
         valueInIntegerFormat = Integer.parseInt(value);
      }
      catch (java.lang.NumberFormatException e)
      {
         linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
         throw new ParameterSyntaxErrorException();
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return valueInIntegerFormat;
   }

   boolean parseBooleanValueAt(int indexOfStartOfValue) throws ParameterSyntaxErrorException
   /* Reads an unquoted word (on or off, or a number) from the file and returns the value it represents */
   /* (on -> true, off -> false, zero -> false, other numbers -> true).                                  */
   /* Removes the entire line (incl. trailing comment, if any) from the input file string.               */
   {
      boolean parsedValue;

      String value = parseWord(indexOfStartOfValue);

      // "on" and "off" are matched case-sensitively, so "On" falls through to the number parse and
      // is rejected.
      if (value.equals("on")) parsedValue = true;
      else if (value.equals("off")) parsedValue = false;
      else
      {
         double numericValue;
         try
         {
            numericValue = Double.parseDouble(value);
         }
         catch (java.lang.NumberFormatException e) // value is no double either
         {
            linesWithErrors += removeLine(indexOfStartOfValue); // remove from inputFile and add to linesWithErrors
            throw new ParameterSyntaxErrorException();
         }
         // "0", "0.0" and "-0" all compare equal to 0.0 and give false. Any other number, such as
         // "2" or "0.5", gives true.
         if (numericValue == 0.0) parsedValue = false;
         else parsedValue = true;
      }

      checkThatEverythingElseOnLineIsWhiteSpaceOrComment(skipWord(indexOfStartOfValue));
      removeLine(indexOfStartOfValue);          // Remove from inputFile
      return parsedValue;
   }


    /**
     * Stops at the same characters as parseWord, so skipWord(i) equals i plus the length of
     * parseWord(i).
     */
    int skipWord(int indexOfStartOfWord)
    {
       int indexOfEndOfWord = indexOfStartOfWord;
       while ((indexOfEndOfWord < inputFile.length()) &&
              (inputFile.charAt(indexOfEndOfWord) != ' ') &&
              (inputFile.charAt(indexOfEndOfWord) != '\t') &&
              (inputFile.charAt(indexOfEndOfWord) != '\n')) indexOfEndOfWord++;

       return indexOfEndOfWord;
    }

   String parseWord(int indexOfStartOfWord)
   {
      return parseWord(indexOfStartOfWord, inputFile);
   }

    String parseWord(int indexOfStartOfWord, String string)
    /* Returns the string that starts at indexOfStartOfWord and ends at   */
    /* the character before next space, tab or line-feed.                 */
    {
        int indexOfEndOfWord = indexOfStartOfWord;
        while ((indexOfEndOfWord < string.length()) &&
              (string.charAt(indexOfEndOfWord) != ' ') &&
              (string.charAt(indexOfEndOfWord) != '\t') &&
              (string.charAt(indexOfEndOfWord) != '\n')) indexOfEndOfWord++;

        // Starting on a blank or '\n' returns "".
        return string.substring(indexOfStartOfWord, indexOfEndOfWord);
    }

    String parseParameterName(int indexOfStartOfParameterName, String string)
    /* Returns the string that starts at indexOfStartOfParameterName       */
    /* and ends at the next space, tab, line-feed or equals symbol.        */
    {
        int indexOfEndOfParameterName = indexOfStartOfParameterName;
        // A GUI-only name contains spaces, so skip the whole "# Ellipsis GUI parameter:" prefix
        // before looking for the end. "# Ellipsis GUI parameter:foo=1" gives "# Ellipsis GUI
        // parameter:foo", and "nrays=5" gives "nrays".
        if (string.charAt(indexOfStartOfParameterName) == '#')
           indexOfEndOfParameterName += "# Ellipsis GUI parameter:".length();
        while ((indexOfEndOfParameterName < string.length()) &&
              (string.charAt(indexOfEndOfParameterName) != ' ') &&
              (string.charAt(indexOfEndOfParameterName) != '\t') &&
              (string.charAt(indexOfEndOfParameterName) != '\n') &&
              (string.charAt(indexOfEndOfParameterName) != '=')) indexOfEndOfParameterName++;

        return string.substring(indexOfStartOfParameterName, indexOfEndOfParameterName);
    }


    String removeLastLineFromString(String string)
    /* Returns the string without the last line.                         */
    /* Assumes that the last line in the string ends in '\n'.            */
    {
       if (string.equals("")) {}

       // Start at length - 2 to pass the '\n' ending the last line, then back up to the previous
       // '\n' and keep everything through it. "a\nb\n" gives "a\n", and a single line "abc\n"
       // gives "".
       int index = string.length() - 2;

       while( (index >= 0) && (string.charAt(index) != '\n') ) index--;

       return string.substring(0, index + 1);
    }



    String extractLine(int indexOfPointInLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginnings */
    /* of the line that contains indexOfPointInLine. Returns this line.                   */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, false);
    }

    String removeLine(int indexOfPointInLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginning  */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* Removes the line from the inputFile string and returns the removed line.          */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, true);
    }
    /**
     * Works on the caller's string and leaves inputFile unchanged.
     */
    String [] removeLine(int indexOfPointInLine, String string)
    /* As removeLine(indexOfPointInLine) but returns the String with the line removed */
    /* in index 0 and the removed line in index 1.                                     */
    {
       return findLineWithOptionalRemove(indexOfPointInLine, true, string);
    }

    String findLineWithOptionalRemove(int indexOfPointInLine, boolean removeLine)
    /* Searches forwards and backwards from to indexOfPointInLine to find the beginning  */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* If removeLine is true, then the line is removed from the inputFile string.        */
    /* Returns the line.                                                                 */
    {
       int indexOfStartOfLine = indexOfPointInLine;
       int indexOfEndOfLine = indexOfPointInLine;

       while ((indexOfStartOfLine >= 1) && (inputFile.charAt(indexOfStartOfLine - 1) != '\n')) indexOfStartOfLine--;
       while ((indexOfEndOfLine < inputFile.length() - 1) && (inputFile.charAt(indexOfEndOfLine) != '\n')) indexOfEndOfLine++;
       // The line includes its terminating '\n' when there is one, so removing it leaves no blank
       // line. For "a=1\nb=2\n" and a point at 2, start is 0, end is 3, the line is "a=1\n" and
       // "b=2\n" remains. On a last line without '\n' the scan stops at the final character, which
       // is then included.
       String lineToBeRemoved = inputFile.substring(indexOfStartOfLine, indexOfEndOfLine + 1);
       if (removeLine) inputFile = inputFile.substring(0, indexOfStartOfLine) +
                                         inputFile.substring(indexOfEndOfLine + 1);
       return lineToBeRemoved;
    }


    String [] findLineWithOptionalRemove(int indexOfPointInLine, boolean removeLine, String string)
    /* Searches forward and backwards from to indexOfPointInLine to find the beginning   */
    /* and end of the line that contains indexOfPointInLine.                             */
    /* If removeLine is true, then the line is removed from the string.                  */
    /* The first item in the returned array is the string with the line/contents removed */
    /* and the second item is the contents of the line which will be removed/extracted.  */
    {
       int indexOfStartOfLine = indexOfPointInLine;
       int indexOfEndOfLine = indexOfPointInLine;

       while ((indexOfStartOfLine >= 1) && (string.charAt(indexOfStartOfLine - 1) != '\n')) indexOfStartOfLine--;
       while ((indexOfEndOfLine < string.length() - 1) && (string.charAt(indexOfEndOfLine) != '\n')) indexOfEndOfLine++;
       String lineToBeRemoved = string.substring(indexOfStartOfLine, indexOfEndOfLine + 1);
       if (removeLine) string = string.substring(0, indexOfStartOfLine) +
                                         string.substring(indexOfEndOfLine + 1);
       return new String[] {string, lineToBeRemoved};
    }

    int findStartOfValue(String parameterName) throws ParameterNotFoundException, ParameterSyntaxErrorException
    /* Returns a pointer to the character in the value string where the value of parameterName starts.  */
    /* For example, if the string "nrays = 5000" is in the string, then                                  */
    /* findStartOfValue("nrays") returns a pointer to the '5' character.                                 */
    /* If the setting value cannot be found then ParameterNotFoundException is thrown.                   */
    /* If the setting is found again elsewhere in the string, then a warning is issued by calling        */
    /* warnAboutDuplicateParameter() and the later occurrences are removed.                              */
    {
       int index = 0;

       index = findParameter(parameterName, index);

       if (index == -1) throw new ParameterNotFoundException();

       // Move past the first name so the duplicate search starts after it. Only lines after the
       // first occurrence are removed, so index and everything before it keep their positions.
       index = index + parameterName.length();    // In case parameterName occurs again in the file for some reason.

       if (findParameter(parameterName, index) != -1)
       {
           MessageBoxes.warnAboutDuplicateParameter(MainWindow.this, parameterName);
           // A later match must be the first item on its own line, so every removed line starts
           // after index.
           removeAllOccurences(parameterName, index);
       }

       index = skipWhiteSpace(index);

       // A name followed by anything but '=', as in "nrays 5000", rejects the whole line.
       if (inputFile.charAt(index) != '=')
       {
          linesWithErrors += removeLine(index); // remove from inputFile and add to linesWithErrors
          throw new ParameterSyntaxErrorException();
       }

       // Step over '=' and any blanks. For "nrays = 5000" the name ends at 5, '=' is at 6, and 8
       // (the '5') is returned.
       index++;
       index = skipWhiteSpace(index);

       return index;
    }

    void removeAllOccurences(String parameterName, int indexToSearchFrom)
    /* Repeatedly searches for parameterName, beginning at indexToSearchFrom and   */
    /* removes all lines where it occurs.                                          */
    {
        // Each pass removes one later line. The loop ends when findParameter finds no further
        // match.
        while (true)
        {
           indexToSearchFrom = findParameter(parameterName, indexToSearchFrom);
           if (indexToSearchFrom == -1) return;
           removeLine(indexToSearchFrom);
        }
    }

    int skipWhiteSpace(int index)
    /* Returns a pointer to the first character after index that isn't white space. */
    {
       return skipWhiteSpace(index, inputFile);
    }

    int skipWhiteSpace(int index, String string)
    /* Returns a pointer to the first character after index that isn't white space. */
    {
       while ((index < string.length()) &&
              ((string.charAt(index) == ' ') ||
               (string.charAt(index) == '\t'))) index++;
       return index;
    }

    boolean parameterIsDefined(String parameterName, String stringToSearch)
    /* Searches for parameterName in stringToSearch.  Returns true if it finds parameterName    */
    /* anywhere else than inside a comment. For example, "nrays=500  #nrays" would return true. */
    /* Returns False otherwise.                                                                 */
    {
       if (findParameter(parameterName, 0, stringToSearch) == -1) return false;
       else return true;
    }

    boolean checkThatParameterIsDefined(String parameterName)
    /* Returns true if parameterName occurs in inputFile anywhere other than inside a comment. */
    /* For example, "nrays=500  #nrays" would return true.                                      */
    /* Returns False otherwise.                                                                */
    {
       return parameterIsDefined(parameterName, inputFile);
    }

    String getAllLinesForSettingsWithThisPrefix(String parameterPrefix)
    /* Returns all the lines that start with parameterPrefix (at the beginning of the lines) and also */
    /* all the lines that start with the Ellipsis GUI comment version of parameterPrefix.              */
    {
       // Plain settings come first, followed by the GUI comment lines.
       return getAllLinesForSettingsWithJustThisPrefix(parameterPrefix) +
              getAllLinesForSettingsWithJustThisPrefix("# Ellipsis GUI parameter:" + parameterPrefix);
    }

    String getAllLinesForSettingsWithJustThisPrefix(String parameterPrefix)
    /* Returns all the lines in the input file that start with parameterPrefix. The first item on */
    /* the line must be parameterPrefix, not just that part of it.                                */
    {
       String lines = "";
       // extractLine leaves the text unchanged, and the increment steps past each hit so the next
       // search starts beyond it. A line counts when the prefix begins at its first non-blank
       // character, so prefix "ray" picks "raytrace = 1" but not "x = ray".
       for(int index = 0; index < inputFile.length(); index++)
       {
          index = findNextOccurenceOfPrefix(parameterPrefix, index);
          if(index == -1) break;
          lines += extractLine(index);
       }
       return lines;
    }

    int findNextOccurenceOfPrefix(String parameterPrefix, int index)
    /* Returns the position of the next occurence of the prefix beginning at index. */
    {
       for(; index < inputFile.length(); index++)
       {
          index = inputFile.indexOf(parameterPrefix, index);
          if(index == -1) break;
          // Hits that are not the first item on their line are skipped by the loop's increment.
          if(thisIsTheLocationOfTheFirstItemOnLine(index)) break;
       }
       return index;
    }


    int findParameter(String parameterName, int index)
    /* Returns the index in the file where parameterName starts, searching from index.        */
    /* If the parameter is not found, then -1 is returned.                                    */
    {
       return findParameter(parameterName, index, inputFile);
    }

    int findParameter(String parameterName, int index, String stringToSearch)
    /* Returns the index in stringToSearch where parameterName starts, searching from index.   */
    /* If the parameter is not found, then -1 is returned.                                     */
    {
       // When a hit is rejected, the increment moves one past it so indexOf finds the next one.
       for(; index < stringToSearch.length(); index++)
       {
          index = stringToSearch.indexOf(parameterName, index);
          if(index == -1) break;
          // A hit only counts when the name is followed by '=', space, tab or '\n' and only blanks
          // precede it on its line. So "nrays" does not match "nrays2 = 1" or "x = 1 # nrays = 2".
          // A whole-line "# Ellipsis GUI parameter:" name matches because its '#' is the first
          // item.
          if( ((stringToSearch.charAt(index + parameterName.length()) == '=') ||
                    (stringToSearch.charAt(index + parameterName.length()) == ' ') ||
                    (stringToSearch.charAt(index + parameterName.length()) == '\n') ||
                    (stringToSearch.charAt(index + parameterName.length()) == '\t')) &&
                    (thisIsTheLocationOfTheFirstItemOnLine(index, stringToSearch)) ) return index;
       }
       return -1;
    }

   boolean thisIsTheLocationOfTheFirstItemOnLine(int index)
   /* Returns true if only white space (if any) is found on the line before index.  Returns  */
   /* false otherwise.                                                                       */
   {
      return thisIsTheLocationOfTheFirstItemOnLine(index, inputFile);
   }

   boolean thisIsTheLocationOfTheFirstItemOnLine(int index, String string)
   /* Returns true if only white space (if any) is found on the line before index.  Returns  */
   /* false otherwise.                                                                       */
   {
      // Start just before index. Reaching the start of the text or a '\n' having seen only spaces
      // and tabs means index begins the line, so index 0 is always first.
      index--;
      while((index >= 0) && (string.charAt(index) != '\n'))
      {
         if((string.charAt(index) != ' ') && (string.charAt(index) != '\t')) return false;
         index--;
      }
      return true;
   }

   String makeListOfIntegers(int integer, int lengthOfList)
   /* Creates a comma separated list with an integer value repeated lengthOfList times. */
   {
      return makeListOfStrings(""+integer, lengthOfList);
   }

   String makeListOfStrings(String string, int lengthOfList)
   /* Creates a comma separated list with an string value repeated lengthOfList times. */
   {
      String list = "";
      // makeListOfStrings("7", 3) builds "7,7,7," and the trailing comma is then chopped to give
      // "7,7,7".
      for(int i=1; i<=lengthOfList; i++) list = list + string + ",";
      list = Useful.chopAnyTrailingComma(list);
      return list;
   }

   /*-----------------------------------------------------------------*/
   /* Handling of Opening, Loading and Saving of Input Files in the   */
   /* Input file editor panel.                                        */
   /*-----------------------------------------------------------------*/

   boolean inputFileChanged()
   {
      // Refresh inputFile first so the comparison with lastSavedVersion uses the current text.
      updateInputFile();
      return !inputFile.equals(lastSavedVersion);
   }

   void menuLoad()
   /* Performed when the user clicks on the load file button or menu item.  */
   {
      int optionChosen;

      // Yes saves through menuSave, which may itself open Save As or be cancelled. No loads
      // without saving, and Cancel keeps the current file.
      if (inputFileChanged())
      {
         optionChosen = JOptionPane.showConfirmDialog(MainWindow.this,
         "Changes have been made which will be lost when you load a new file.\nDo you want to save the current input file before you load a new one?");
         if (optionChosen == JOptionPane.CANCEL_OPTION) return;
         if (optionChosen == JOptionPane.YES_OPTION) menuSave();
      }

      File newFilename = chooseEllipsisFile(OPEN);

      if(newFilename == null) // then the user pressed the CANCEL button in the ellipsisFileChooser window
                              // and we must abort any further action.
         return;
      // The chooser also returns typed names, so the file may not exist. filename changes only
      // after these checks, so cancelling keeps the current file.
      if (!newFilename.exists())
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                 "No such file.",
                 "Error",
                 JOptionPane.ERROR_MESSAGE);
           return;
      }
      filename = newFilename;

      doLoad();
   }

   void doLoad()
   /* Actually loads the input file called 'filename'. */
   {
      try
      {
         inputFile = "";
         unrecognisedParametersFoundLastTime = false;
         FileReader inFile = new FileReader(filename);
         BufferedReader bufferedInFile = new BufferedReader(inFile);
         while(bufferedInFile.ready()) inputFile += bufferedInFile.readLine() + "\n";
         bufferedInFile.close();
         inputFileEditorTextArea.setText(inputFile);
         updateGUIetc();
         // The baseline is taken after updateInputFile, as in Files() and doSave, so inputFileChanged
         // compares like with like.
         updateInputFile();
         lastSavedVersion = new String(inputFile);
         inputFileEditorTextArea.setText(inputFile);
      }
      catch(Exception ex)
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                 "Unexpected error when loading a file: " + ex.getMessage() + "\n"
                       + "Please try again.",
                 "Error",
                 JOptionPane.ERROR_MESSAGE);
      }

   }

   void doSave()
   /* Writes the inputFile to disk with the filename given by the variable filename. */
   {
      try
      {
         // Refresh before writing so the file holds the current text.
         updateInputFile();
         FileWriter outFile = new FileWriter(filename);
         outFile.write(inputFile);
         outFile.close();
         // Updated only after the write and close succeed, so a failed save still counts as
         // unsaved changes.
         lastSavedVersion = new String(inputFile);
      }
      catch(Exception ex)
      {
          JOptionPane.showMessageDialog(MainWindow.this,
              "Unexpected error when saving a file.",
              "Error",
              JOptionPane.ERROR_MESSAGE);
      }
   }

   int locationOfCaretInTextArea = 0;

   void inputFileEditorPaneBecomesVisibleOrFocusGained()
   {
      updateInputFile();
      inputFileEditorTextArea.setText(inputFile);
      // Clamp the remembered caret to the new text. For example, caret 120 with 100 characters
      // gives 99.
      inputFileEditorTextArea.setCaretPosition(Math.min(locationOfCaretInTextArea, inputFile.length() - 1));
   }


   void inputFileEditorPaneFocusLost()
   {
      // While the editor has focus the text area holds the text, so copy it back and remember the
      // caret for when the pane is shown again.
      inputFile = inputFileEditorTextArea.getText();
      locationOfCaretInTextArea = inputFileEditorTextArea.getCaretPosition();
      updateGUIetc();
   }


   /**
    * Passed to chooseEllipsisFile to pick the open or the save dialog.
    */
   static final boolean OPEN = true;
   static final boolean SAVE = false;

   boolean seeAndReportIfSaveNeeded()
   /* Returns true if a Save action is required. If there are no unsaved changes,  */
   /* pops up a message box saying so and returns false.                           */
   {
      // With no file yet, a save is always needed.
      if (filename == null) return true;

      if (!inputFileChanged())  // i.e. if there's no unsaved changes
      {
         JOptionPane.showMessageDialog(MainWindow.this,
                   "No changes need to be saved.",
                    "",
                     JOptionPane.INFORMATION_MESSAGE);
         return false;
      }
      return true;
   }

   void menuSave()
   /* Performed when the user clicks on the save file button or menu item.                   */
   {
      // Without a file name, a plain save becomes Save As.
      if (filename == null)
      {
         menuSaveAs();
         return;
      }

      if (!seeAndReportIfSaveNeeded()) return;

      if(fileHasErrorsAndUserChoosesNotToSave()) return;

      doSave();
   }

   File addEllipsisFileSuffixIfNecessary(File file)
   {
      String filename = file.getName();
      // 6 is the length of ".input". "run.input" is kept, "run" becomes "run.input" and "run.in"
      // becomes "run.in.input". The new File keeps the chosen directory.
      if (!((filename.length() >= 6) && filename.substring(filename.length() - 6).equals(".input")))
      {
         filename += ".input";
         file = new File(file.getParent(), filename);
      }
      return file;
   }

   boolean fileHasErrorsAndUserChoosesNotToSave()
   /* Pops up a warning to the user iff the input file contains lines with errors. */
   /* Returns false iff there are no errors or if the user chooses YES.            */
   /* Returns true iff the user chooses to cancel the requested save.              */
   {
      if(linesWithErrors.equals("")) return false;

      int answer = JOptionPane.showConfirmDialog(MainWindow.this,
             "One or more of the lines in the input file contains errors.\n" +
             "Ellipsis will not be able to load the file in its current state.\n" +
             "Do you want to save the file anyway?",
          "Warning", JOptionPane.YES_NO_OPTION);
      // Only Yes saves. No, or closing the dialog, cancels the save.
      if (answer == JOptionPane.YES_OPTION) return false;

      return true;
   }


   void menuSaveAs()
   /* Actually writes the inputFile to disk with a user specified filename. */
   {
      // Errors are raised before the chooser opens, so declining costs no file selection.
      if(fileHasErrorsAndUserChoosesNotToSave())
        return;

      File newFilename = chooseEllipsisFile(SAVE);

      if(newFilename == null) // then the user pressed the CANCEL button in the ellipsisFileChooser window
                              // and we must abort any further action.
         return;

      newFilename = addEllipsisFileSuffixIfNecessary(newFilename);

      if (newFilename.exists())
      {
         int option = JOptionPane.showConfirmDialog(MainWindow.this,
                "The selected file already exits. Do you want to overwrite it?", "Warning",
                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
         if (option == JOptionPane.NO_OPTION) return;
      }

      // filename changes only once a target has been chosen and accepted.
      filename = newFilename;
      doSave();
   }

   File chooseEllipsisFile(boolean open)
   /* Pops up a file chooser window and lets the user choose a file suitable for   */
   /* Ellipsis input or output.  "open = true" if opening, false for saving.  If   */
   /* action cancelled, returns null, else returns user chosen file.               */
   {
      int result;
      // Reset first so repeated calls do not add the filter again. The reset leaves only the
      // accept-all filter.
      fileChooser.resetChoosableFileFilters();
      fileChooser.addChoosableFileFilter(new EllipsisFileFilter());
      if(open)
      {
         result = fileChooser.showOpenDialog(MainWindow.this);
      } else {
         result = fileChooser.showSaveDialog(MainWindow.this);
      }
      if(result == JFileChooser.APPROVE_OPTION)
      {
         return fileChooser.getSelectedFile();
      } else
      {
         return null;
      }
   }
  }
  Files files;

	private JTextField datafileTextField;
	private JTextField gzipTextField;
	private NumberBoxBean storage_timestepsTextField;

	private JLabel scalingStatusLabel;
	private JCheckBox particleDataTempCheckBox;
	private JCheckBox particleDataPresCheckBox;
	private JCheckBox observablesShflCheckBox;
	private JCheckBox observablesBhflCheckBox;

	private NumberBoxBean gravityNumberBoxBean;
	private NumberBoxBean gravityAngleNumberBoxBean;
	private JCheckBox describeCheckBox;
	private JRadioButton empiricalButton;
	private JRadioButton growthNucleationButton;

    /*------------------------    Input file editor panel      -----------------------------*/

    private JTextArea inputFileEditorTextArea;
	private NumberBoxBean levelsNumberBoxBean;
	private NumberBoxBean maxadvtimeNumberBoxBean;
	private NumberBoxBean maxstepNumberBoxBean;
	private NumberBoxBean mgunitxNumberBoxBean;
	private NumberBoxBean mgunitzNumberBoxBean;
	private NumberBoxBean minstepNumberBoxBean;
	private NumberBoxBean pmg_levelsNumberBoxBean;
	private JCheckBox temperatureDependentRheologicalParametersCheckBox;
	private JTextArea unrecognisedParametersDialogTextArea;
	private JCheckBox useMaximumViscosityCheckBox;
	private JCheckBox useMinimumViscosityCheckBox;
	private JCheckBox verboseCodeBehaviourCheckBox;
	private JCheckBox verboseInputValuesCheckBox;
	private JCheckBox periodic_rm_vxCheckBox;
	private JCheckBox periodicxCheckBox;

    /**********************   Main Drawing Panel  ********************************/
    class BackgroundImagePanel extends JPanel
    /* Panel holding a background image, a drawing panel and containers for the  */
    /* material and drawing regions shown on top of the image.                   */
    {
        MaterialRegionContainer materialRegionContainer = new MaterialRegionContainer();
        DrawingRegionContainer drawingRegionContainer = new DrawingRegionContainer();

        private JPanel drawingPanel = new JPanel();

        private Image theBackgroundImage;
        MyMouseListener theMouseListener;
        TracerRegionContainer tracerRegionContainer = new TracerRegionContainer();
        BoundaryRegionContainer boundaryRegionContainer = new BoundaryRegionContainer();
        ThermalRegionContainer thermalRegionContainer = new ThermalRegionContainer();

        BackgroundImagePanel(){
            setLayout(new GridLayout(1,1));
            setBackground(Color.white);
            setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
            setMinimumSize(new Dimension(10,10));
            setToolTipText("Click and drag to draw a shape");
            // A null layout and no opaque fill let this panel's painting show through the overlay.
            // The overlay receives the mouse events and the XOR previews.
            drawingPanel.setLayout(null);
            drawingPanel.setOpaque(false);
            add(drawingPanel);
            theMouseListener = new MyMouseListener();
            drawingPanel.addMouseListener(theMouseListener);
            drawingPanel.addMouseMotionListener(theMouseListener);
            // visualEditorCentralPanel must already exist when this panel is constructed.
            visualEditorCentralPanel.add(this);
        }

        /**
         * Ticking the checkbox here is what makes paintComponent draw the new image.
         * Toolkit.getImage may load lazily; passing this panel as the ImageObserver in drawImage
         * lets it repaint once more of the image arrives.
         */
        void setImage(File imageFileName){
            backgroundPictureCheckBox.setSelected(true);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            theBackgroundImage = toolkit.getImage(imageFileName.getPath());
            paintComponent(this.getGraphics());
        }

        protected void paintComponent(Graphics graphics) {
            super.paintComponent(graphics);
            // Layer order matters here. The background is painted first, and each later container
            // paints over the earlier ones.
            if(theBackgroundImage !=null && backgroundPictureCheckBox.isSelected()){
                graphics.drawImage(theBackgroundImage, 0, 0,this.getWidth(),this.getHeight(),  this);
            }
            // Tracer regions are hidden while the default tracer setup is selected.
            if(drawTracersCheckBox.isSelected() && !useDefaultTracerSetup.isSelected()) tracerRegionContainer.paintAllRegions(graphics);
            if(drawMaterialsCheckBox.isSelected()) materialRegionContainer.paintAllRegions(graphics);
            if(drawDrawingCheckBox.isSelected()) drawingRegionContainer.paintAllRegions(graphics);
            if(drawBoundariesCheckBox.isSelected()) boundaryRegionContainer.paintAllRegions(graphics);
            if(drawThermalZonesCheckBox.isSelected()) thermalRegionContainer.paintAllRegions(graphics);
            // Only the first showing panel in this chain has its selected region drawn. It is
            // drawn last, so it sits on top of every layer.
            if(materialsPanel.isShowing()) materialRegionContainer.paintSelectedRegion(graphics);
            else if(drawingsPanel.isShowing()) drawingRegionContainer.paintSelectedRegion(graphics);
            else if(tracersPanel.isShowing()) tracerRegionContainer.paintSelectedRegion(graphics);
            else if(boundaryConditionsPanel.isShowing()) boundaryRegionContainer.paintSelectedRegion(graphics);
            else if(thermalZonesPanel.isShowing()) thermalRegionContainer.paintSelectedRegion(graphics);
        }

        /**
         * Maps a pixel to the km position of its centre, hence the +0.5. With a 1000-pixel-wide
         * panel, pixel 0 gives 10 km and pixel 999 gives 19990 km, so results stay strictly inside
         * (0, windowDimensionX).
         */
        double xPixel2km(int xCoordinate) {
            return windowDimensionX * (xCoordinate+0.5) / getWidth();
        }

        /**
         * Same half-pixel-centre rule as xPixel2km, along y.
         */
        double yPixel2km(int yCoordinate) {
            return windowDimensionY * (yCoordinate+0.5) / getHeight();
        }

        /**
         * Inverse of xPixel2km. The exact right edge is special-cased because the formula would
         * give one past the last pixel: with width 1000, 20000 km gives round(999.5) = 1000, so
         * 999 is returned instead. A pixel centre maps back to its pixel, e.g. 10 km gives
         * round(0.5 - 0.5) = 0.
         */
        int xKm2Pixel(double xCoordinate) {
            if(xCoordinate==windowDimensionX) return getWidth()-1;
            else return (int) Math.round(xCoordinate/windowDimensionX*getWidth()-0.5);
        }

        /**
         * Same rule as xKm2Pixel: the bottom edge maps to the last row, not one past it.
         */
        int yKm2Pixel(double yCoordinate) {
            if(yCoordinate==windowDimensionY) return getHeight()-1;
            else return (int) Math.round(yCoordinate/windowDimensionY*getHeight()-0.5);
        }

        class MyMouseListener extends MouseInputAdapter{

            boolean drawingInProgress = false;
            boolean triangleInProgress = false;
            Point pointWhereMouseWasPressed;
            Point pointWhereMouseWasReleased;
            Point lastPointWhereMouseWas;

            @Override
            public void mousePressed(MouseEvent mouseEvent) {

                // Triangles take three clicks. Press and release give the first two vertices,
                // mouseMoved previews the third, and this next press fixes it. Only the materials
                // and thermal zones panels receive the finished triangle.
                if(triangleInProgress && triangleControls.isShowing()){ // the triangle drawing was not finished, so this click is used to define the last vertex.
                    triangleInProgress = false;
                    Point finalMouseLocation = getCoordinatesInsideWindow(mouseEvent);
                    if(materialsPanel.isShowing()) {
                        materialRegionContainer.addTriangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasReleased.x), yPixel2km(pointWhereMouseWasReleased.y), xPixel2km(finalMouseLocation.x),yPixel2km(finalMouseLocation.y));
                    }else if(thermalZonesPanel.isShowing()){
                        thermalRegionContainer.addTriangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasReleased.x), yPixel2km(pointWhereMouseWasReleased.y), xPixel2km(finalMouseLocation.x),yPixel2km(finalMouseLocation.y));
                    }
                }else {
                    drawingInProgress = true;
                    triangleInProgress = false; // a triangle left at two vertices when the shape changed is dropped
                    pointWhereMouseWasPressed = new Point(mouseEvent.getX(), mouseEvent.getY());
                    lastPointWhereMouseWas = pointWhereMouseWasPressed;

                    if (rectangleControls.isShowing()) new MyRectangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), false).updateControls();
                    else if (circleControls.isShowing()) {
                        xorDrawCircle(); // draw the initial, smallest circle
                        new Circle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y),getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y,lastPointWhereMouseWas.x, lastPointWhereMouseWas.y), false).updateControls();
                    }
                    else if (triangleControls.isShowing()) {
                        // All three vertices start at the press point. Dragging then moves the
                        // second and third together until release.
                        new Triangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y),xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y),xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y),false).updateControls();
                        // Set here so that the next press completes the triangle instead of
                        // starting a new shape.
                        triangleInProgress = true;
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent mouseEvent) {
                Point newMouseLocation = getCoordinatesInsideWindow(mouseEvent);
                drawingInProgress = false;

                // Corners are ordered with min and max, so the container always receives the
                // top-left corner and then the bottom-right one, whatever the drag direction.
                if (rectangleControls.isShowing()) {
                    if (materialsPanel.isShowing()) {
                        materialRegionContainer.addRectangle(xPixel2km(Math.min(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.min(pointWhereMouseWasPressed.y, newMouseLocation.y)), xPixel2km(Math.max(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.max(pointWhereMouseWasPressed.y, newMouseLocation.y)));
                    } else if (drawingsPanel.isShowing()) {
                        drawingRegionContainer.addRectangle(xPixel2km(Math.min(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.min(pointWhereMouseWasPressed.y, newMouseLocation.y)), xPixel2km(Math.max(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.max(pointWhereMouseWasPressed.y, newMouseLocation.y)));
                    }else if(tracersPanel.isShowing()){
                        tracerRegionContainer.addRectangle(xPixel2km(Math.min(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.min(pointWhereMouseWasPressed.y, newMouseLocation.y)), xPixel2km(Math.max(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.max(pointWhereMouseWasPressed.y, newMouseLocation.y)));
                    }else if(boundaryConditionsPanel.isShowing()){
                        boundaryRegionContainer.addRectangle(xPixel2km(Math.min(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.min(pointWhereMouseWasPressed.y, newMouseLocation.y)), xPixel2km(Math.max(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.max(pointWhereMouseWasPressed.y, newMouseLocation.y)));
                    }else if(thermalZonesPanel.isShowing()) {
                        thermalRegionContainer.addRectangle(xPixel2km(Math.min(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.min(pointWhereMouseWasPressed.y, newMouseLocation.y)), xPixel2km(Math.max(pointWhereMouseWasPressed.x, newMouseLocation.x)), yPixel2km(Math.max(pointWhereMouseWasPressed.y, newMouseLocation.y)));
                    }
                }

                else if (circleControls.isShowing()) {
                    if (materialsPanel.isShowing()) {
                        materialRegionContainer.addCircle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, newMouseLocation.x, newMouseLocation.y));
                    } else if (drawingsPanel.isShowing()) {
                        drawingRegionContainer.addCircle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, newMouseLocation.x, newMouseLocation.y));
                    }else if(boundaryConditionsPanel.isShowing()){
                        boundaryRegionContainer.addCircle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, newMouseLocation.x, newMouseLocation.y));
                    }else if(thermalZonesPanel.isShowing()) {
                        thermalRegionContainer.addCircle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, newMouseLocation.x, newMouseLocation.y));
                    }
                }
                else if (lineControls.isShowing()) {
                    if (drawingsPanel.isShowing()) {
                        drawingRegionContainer.addLine(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(newMouseLocation.x), yPixel2km(newMouseLocation.y));
                    }
                } else if (triangleControls.isShowing() && triangleInProgress) {
                    // erase the dragged line and remember the second vertex; the release after
                    // the click that fixes the third vertex finds no triangle in progress
                    if(materialsPanel.isShowing()){
                        xorDrawLine();
                        // The second vertex is stored only for the materials and thermal zones
                        // panels, the same two that receive triangles in mousePressed.
                        pointWhereMouseWasReleased = newMouseLocation;
                    }
                    else if(thermalZonesPanel.isShowing()){
                        xorDrawLine();
                        pointWhereMouseWasReleased = newMouseLocation;
                    }
                }
            }

            /**
             * Clamps to the last valid pixel on each axis, so dragging outside the panel cannot
             * produce km values outside the domain.
             */
            Point getCoordinatesInsideWindow(MouseEvent mouseEvent){
                return new Point(Math.max(Math.min(mouseEvent.getX(),getWidth()-1),0), Math.max(Math.min(mouseEvent.getY(),getHeight()-1),0));
            }

            @Override
            public void mouseDragged(MouseEvent mouseEvent) {
                Point newMouseLocation = getCoordinatesInsideWindow(mouseEvent);
                if (rectangleControls.isShowing()) {
                    // XOR drawing is its own inverse: drawing the same outline twice restores the
                    // pixels. The erase must use the old lastPointWhereMouseWas, so it has to run
                    // before the field is updated. Swapping these steps leaves stale outlines on
                    // screen.
                    xorDrawRectangle(); // erase previous rectangle
                    lastPointWhereMouseWas = newMouseLocation;
                    xorDrawRectangle(); // draw current rectangle
                    new MyRectangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(lastPointWhereMouseWas.x), yPixel2km(lastPointWhereMouseWas.y), false).updateControls();
                } else if (circleControls.isShowing()) {
                    // Erase with the old radius, update, then redraw with the new one, following
                    // the same ordering rule as for rectangles.
                    xorDrawCircle();
                    lastPointWhereMouseWas = newMouseLocation;
                    xorDrawCircle();
                    new Circle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, lastPointWhereMouseWas.x, lastPointWhereMouseWas.y), false).updateControls();
                } else if (lineControls.isShowing() || triangleControls.isShowing()) {
                    xorDrawLine();
                    lastPointWhereMouseWas = newMouseLocation;
                    xorDrawLine();
                    if(triangleControls.isShowing()) new Triangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(lastPointWhereMouseWas.x), yPixel2km(lastPointWhereMouseWas.y), xPixel2km(lastPointWhereMouseWas.x), yPixel2km(lastPointWhereMouseWas.y), false).updateControls();
                }
            }

            @Override
            public void mouseMoved(MouseEvent mouseEvent) { // The mouse moves whether or not the button is pressed; this method will be called when it moves if the button is not pressed.
                Point newMouseLocation = getCoordinatesInsideWindow(mouseEvent);
                if(triangleInProgress) {
                    // The preview triangle is erased and redrawn by XOR around the update, as in
                    // mouseDragged.
                    xorDrawTriangle();
                    lastPointWhereMouseWas = newMouseLocation;
                    xorDrawTriangle();
                    new Triangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasReleased.x), yPixel2km(pointWhereMouseWasReleased.y), xPixel2km(lastPointWhereMouseWas.x), yPixel2km(lastPointWhereMouseWas.y), false).updateControls();
                }
            }

            private void xorDrawCircle(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                double radius = getRadiusInkm(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, lastPointWhereMouseWas.x, lastPointWhereMouseWas.y);
                // The km radius is converted separately along x and y. If km per pixel differ
                // between the axes, the outline is an ellipse on screen.
                graphicsContext.drawOval(pointWhereMouseWasPressed.x-xKm2Pixel(radius),pointWhereMouseWasPressed.y-yKm2Pixel(radius),xKm2Pixel(radius*2),yKm2Pixel(radius*2));
                graphicsContext.dispose();
            }

            private void xorDrawRectangle(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                graphicsContext.drawRect(Math.min(pointWhereMouseWasPressed.x,lastPointWhereMouseWas.x),Math.min(pointWhereMouseWasPressed.y,lastPointWhereMouseWas.y),Math.abs(pointWhereMouseWasPressed.x-lastPointWhereMouseWas.x),Math.abs(pointWhereMouseWasPressed.y-lastPointWhereMouseWas.y));
                graphicsContext.dispose();
            }

            private void xorDrawTriangle(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                int[] xCoordinates = new int[3];
                int[] yCoordinates = new int[3];
                xCoordinates[0] = pointWhereMouseWasPressed.x;
                xCoordinates[1] = pointWhereMouseWasReleased.x;
                xCoordinates[2] = lastPointWhereMouseWas.x;
                yCoordinates[0] = pointWhereMouseWasPressed.y;
                yCoordinates[1] = pointWhereMouseWasReleased.y;
                yCoordinates[2] = lastPointWhereMouseWas.y;
                graphicsContext.drawPolygon(xCoordinates,yCoordinates,3);
                graphicsContext.dispose();
            }

            private void xorDrawLine(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                graphicsContext.drawLine(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, lastPointWhereMouseWas.x, lastPointWhereMouseWas.y);
                graphicsContext.dispose();
            }

            /**
             * The pixel offsets also go through xPixel2km and yPixel2km, so the half-pixel shift
             * applies to them and a zero drag still yields a nonzero radius. On a 1000x500 panel
             * both terms are 10 km, giving about 14.1 km. The four clamps then cap the radius at
             * the distance from the centre to each domain edge, so the circle never extends past
             * the domain.
             */
            private double getRadiusInkm(int centreX, int centreY, int edgeX, int edgeY){
                double radius = Math.pow(Math.pow(xPixel2km(Math.abs(centreX-edgeX)),2)+Math.pow(yPixel2km(Math.abs(centreY-edgeY)),2),.5);
                radius = Math.min(xPixel2km(centreX), radius);
                radius = Math.min(windowDimensionX-xPixel2km(centreX), radius);
                radius = Math.min(yPixel2km(centreY), radius);
                radius = Math.min(windowDimensionY-yPixel2km(centreY), radius);
                return radius;
            }
        }
		class MaterialRegionContainer
		{
        /**
         * Regions are painted in list order, so later entries are drawn over earlier ones. The
         * list-box rows mirror this list one-to-one and in the same order.
         */
        private LinkedList materialRegions;
        /**
         * -1 means nothing is selected; otherwise this indexes both materialRegions and the
         * list-box rows.
         */
        private int selectedMaterialRegionIndex;
		    void parseAndRemoveMaterialRegions()
		    {			 
			    // Replacing the list discards every region parsed earlier. The selection is reset
			    // to -1 because old indices would point into the discarded list.
			    materialRegions=new LinkedList();
			    selectedMaterialRegionIndex=-1;		    
			    // Rectangles, triangles, then circles: this is also the order getFileSettings
			    // writes them. The list index of each region follows this order.
			    parseAndRemoveRectangles();
			    parseAndRemoveTriangles();
			    parseAndRemoveCircles();	    
		        updateMaterialRegionList();
			}
		    void parseAndRemoveTriangles()
		    {
			    final String parameterPrefix="Material_trgl";
			    // Any one of these keys is enough to treat the block as present. If the count key
			    // itself is missing, parseInteger throws ParameterNotFoundException and the whole
			    // block goes to linesWithErrors.
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x2")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z2"))
			    {
				   // Captured before any parseAndRemove call, so the error text holds the block as
				   // it stood in the file.
				   String triangleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        // If a later triangle fails, the triangles already added before it stay in
			        // materialRegions.
			        int numberOfTriangles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyTriangles(parameterPrefix,numberOfTriangles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=triangleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of triangle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+triangleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=triangleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyTriangles(String parameterPrefix,int numberOfTriangles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String x1s=files.parseAndRemoveList(parameterPrefix+"_x1");
			   final String x2s=files.parseAndRemoveList(parameterPrefix+"_x2");
			   final String x3s=files.parseAndRemoveList(parameterPrefix+"_x3");
			   final String z1s=files.parseAndRemoveList(parameterPrefix+"_z1");
			   final String z2s=files.parseAndRemoveList(parameterPrefix+"_z2");
			   final String z3s=files.parseAndRemoveList(parameterPrefix+"_z3");
			   String filledBooleans;
			   try
			   { 
			     filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			     // With no _filled list, triangles default to unfilled. Rectangles default to
			     // filled.
			     filledBooleans=files.makeListOfStrings("unfilled",numberOfTriangles);			      
			   }				     
               // Positions run from 1 to the count, so the nth-item helpers are passed 1-based
               // positions.
               for (i=1;i<=numberOfTriangles;i+=1)
			   {
				try
			    {
		     	  // Coordinates are converted from file units with scaling.fromFile.
		     	  // getTriangleFileSettings converts them back with scaling.toFile using the same
		     	  // elus.sLength().
		     	  materialRegions.add(new MaterialTriangle(scaling.fromFile(Statics.nthReal(x1s,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(z1s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(x2s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z2s,i),elus.sLength()),
                                      				   		     scaling.fromFile(Statics.nthReal(x3s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z3s,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveTriangles always strips the last line of
				  // linesWithErrors before appending the whole triangle block. This placeholder
				  // gives that strip a line to remove when a per-item parse fails inside the loop.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  								
		    }   
		    void parseAndRemoveRectangles()
		    {
			    final String parameterPrefix="Material_rect";
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x2")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z1")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z2"))
			    {
				   String rectangleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        int numberOfRectangles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyRectangles(parameterPrefix,numberOfRectangles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=rectangleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of rectangle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+rectangleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=rectangleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyRectangles(String parameterPrefix,int numberOfRectangles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String x1s=files.parseAndRemoveList(parameterPrefix+"_x1");
			   final String x2s=files.parseAndRemoveList(parameterPrefix+"_x2");
			   final String z1s=files.parseAndRemoveList(parameterPrefix+"_z1");
			   final String z2s=files.parseAndRemoveList(parameterPrefix+"_z2");
			   String filledBooleans;
			   try
			   { 
			      filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			      // Rectangles default to filled when no _filled list is given. Triangles and
			      // circles default to unfilled.
			      filledBooleans=files.makeListOfStrings("filled",numberOfRectangles);			      
			   }				     
			
               for (i=1;i<=numberOfRectangles;i+=1)
			   {
				try
			    {
		     	  materialRegions.add(new MaterialRectangle(scaling.fromFile(Statics.nthReal(x1s,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(z1s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(x2s,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(z2s,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveRectangles strips this line and replaces it
				  // with the full rectangle block. Each syntax error rethrown from the loop must
				  // add exactly one line here.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  				   
		    }   
		    void parseAndRemoveCircles()
		    {
			    final String parameterPrefix="Material_circ";
			    if (files.checkThatParameterIsDefined(parameterPrefix)
			     || files.checkThatParameterIsDefined(parameterPrefix+"_property")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_x")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_z")
			     || files.checkThatParameterIsDefined(parameterPrefix+"_rad"))
			    {
				   String circleSettings=files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);			   			   
			       try
			       {
			        int numberOfCircles=files.parseInteger(parameterPrefix);
				    parseAndRemoveThisManyCircles(parameterPrefix,numberOfCircles);
			       }
			       catch (ParameterNotFoundException pnfe)
		  	       {
				   files.linesWithErrors+=circleSettings;
		           }      		     
		           catch (ParameterSyntaxErrorException psee)
		  	       {
				   // Replace the placeholder error line with the whole block of circle settings
				   files.linesWithErrors=files.removeLastLineFromString(files.linesWithErrors)+circleSettings;
		           }      
			       catch (ParameterIncompatibilityException pie)
	               {
				   files.linesWithErrors+=circleSettings;
	               }	           	

		        }		   
		    }
		    void parseAndRemoveThisManyCircles(String parameterPrefix,int numberOfCircles)
		       throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
		    {
			   int i; 
			   final String materialNumbers=files.parseAndRemoveList(parameterPrefix+"_property");
			   final String xs=files.parseAndRemoveList(parameterPrefix+"_x");
			   final String zs=files.parseAndRemoveList(parameterPrefix+"_z");
			   final String radii=files.parseAndRemoveList(parameterPrefix+"_rad");
			   String filledBooleans;
			   try
			   { 
			     filledBooleans=files.parseAndRemoveEllipsisGUIList(parameterPrefix+"_filled");
			   }
			   catch (ParameterNotFoundException pnfe)
			   { 
			     // Circles default to unfilled when no _filled list is given.
			     filledBooleans=files.makeListOfStrings("unfilled",numberOfCircles);			      
			   }				     
			
               for (i=1;i<=numberOfCircles;i+=1)
			   {
				try
			    {
		     	  materialRegions.add(new MaterialCircle(scaling.fromFile(Statics.nthReal(xs,i),elus.sLength()),
                                                               scaling.fromFile(Statics.nthReal(zs,i),elus.sLength()),
				                                               scaling.fromFile(Statics.nthReal(radii,i),elus.sLength()),
                                                               Statics.filledOrUnfilled2Boolean(Statics.nthItem(filledBooleans,i)),
                                      			               materialWithThisNumber(Statics.nthInteger(materialNumbers,i))));
		     	} 
			    catch (ParameterSyntaxErrorException psee)
	     		{
				  // The outer catch in parseAndRemoveCircles strips this line and replaces it with
				  // the full circle block.
				  files.linesWithErrors+="Temporary line which should never be seen\n";
				  throw psee;      
		        }      
               }  				   				   	
		    }   
		    /**
		     * Material numbers are 0-based indices into materials; for example, 0 selects the
		     * first material. A negative or too-large number throws
		     * ParameterIncompatibilityException, so this never returns null.
		     */
		    Material materialWithThisNumber(int materialNumber)
		       throws ParameterIncompatibilityException
		    {
		       if (materialNumber<materials.size()&&materialNumber>=0)
		       {
			     return (Material)materials.get(materialNumber);
		       }
			   throw new ParameterIncompatibilityException();		   
		    }
			/**
			 * Writes rectangles, triangles, then circles, the same order
			 * parseAndRemoveMaterialRegions reads them back.
			 */
			String getFileSettings()
			{
				String result="\n# MATERIAL REGIONS\n\n";
				result+=getRectangleFileSettings();
				result+=getTriangleFileSettings();
				result+=getCircleFileSettings();
				return result;
			}
	        private String getTriangleFileSettings()
	        {
		       String result="# Material Triangles\n\n";
		       // With no triangles, only the section header is written and the Material_trgl keys
		       // are left out entirely.
		       if (numberOfTriangles()!=0)
	    	   {
		         result+="Material_trgl"+"="+numberOfTriangles()+"\n\n";
		         String x1="";
		         String x2="";
		         String x3="";
		         String z1="";
		         String z2="";
		         String z3="";
		         String filled="";
		         String materialSettings="";
		         Iterator currentRegion=materialRegions.iterator();
			     while (currentRegion.hasNext())
			     {
				   // Every element of materialRegions must be a Region, or this cast throws
				   // ClassCastException.
				   Object theRegion=(Region)currentRegion.next();
				   if (theRegion instanceof MaterialTriangle)
				   {
					  MaterialTriangle materialTriangle=(MaterialTriangle)theRegion;
					  // Each region appends its value plus a comma to every list, so all lists
					  // keep the same length and order. For example, two triangles give x1 as
					  // "1.0,2.0," before the trailing comma is chopped.
					  materialSettings+=materialTriangle.triangleMaterial.numberOfThisMaterial()+",";
					  x1+=scaling.toFile(materialTriangle.x1,elus.sLength())+",";
					  x2+=scaling.toFile(materialTriangle.x2,elus.sLength())+",";
					  x3+=scaling.toFile(materialTriangle.x3,elus.sLength())+",";
					  z1+=scaling.toFile(materialTriangle.z1,elus.sLength())+",";
					  z2+=scaling.toFile(materialTriangle.z2,elus.sLength())+",";
					  z3+=scaling.toFile(materialTriangle.z3,elus.sLength())+",";
					  filled+=Statics.boolean2filledOrUnfilled(materialTriangle.filled)+",";
				   }
			     }
		         result+="Material_trgl_property="+Useful.chopAnyTrailingComma(materialSettings)+"\n";
		         result+="Material_trgl_x1="+Useful.chopAnyTrailingComma(x1)+"\n";
		         result+="Material_trgl_x2="+Useful.chopAnyTrailingComma(x2)+"\n";
		         result+="Material_trgl_x3="+Useful.chopAnyTrailingComma(x3)+"\n";
		         result+="Material_trgl_z1="+Useful.chopAnyTrailingComma(z1)+"\n";
		         result+="Material_trgl_z2="+Useful.chopAnyTrailingComma(z2)+"\n";
		         result+="Material_trgl_z3="+Useful.chopAnyTrailingComma(z3)+"\n";
				 // The filled list is written after a "#" comment marker. On reading, it is
				 // fetched with parseAndRemoveEllipsisGUIList rather than parseAndRemoveList.
				 result+="# Ellipsis GUI parameter:"+"Material_trgl_filled="+Useful.chopAnyTrailingComma(filled)+"\n\n";
	    	   }
		       return result;
	        }
        
       MaterialRegionContainer()
       {
            materialRegions = new LinkedList();
            selectedMaterialRegionIndex = -1;
       }
       
       /**
        * Writes one count line, then one line per field whose comma-separated values are parallel:
        * the k-th entry of every list belongs to the same rectangle, in the order of
        * materialRegions. With no rectangles, only the header is returned.
        */
       private String getRectangleFileSettings()
       { /** Materials are written by their number, not by their name. */
           String rr =  "# Material Rectangles\n\n";
           if (numberOfRectangles() == 0) return rr;
           rr += "Material_rect" + "=" + numberOfRectangles() + "\n\n";
           Region nextRegion;
           String rp = "", rx1 = "", rx2 = "", rz1 = "", rz2 = "", rf = "";
           String prop = "Material_rect_property";
           String x1 = "Material_rect_x1";
           String x2 = "Material_rect_x2";
           String z1 = "Material_rect_z1";
           String z2 = "Material_rect_z2";
           // This key begins with '#', like the section header, so the filled flags are written on
           // a comment-style line.
           String fil = "# Ellipsis GUI parameter:Material_rect_filled";
           Iterator iRegion = materialRegions.iterator();
           while (iRegion.hasNext())
           {
               nextRegion = (Region) iRegion.next();
               if (nextRegion instanceof MaterialRectangle)
               {
                   MaterialRectangle rect = (MaterialRectangle) nextRegion;
                   rp += rect.rectangleMaterial.numberOfThisMaterial() + ",";
                   // Lengths go to the file through the scaling UI with the current unit scaler;
                   // elus starts as NoScaling.
                   rx1 += scaling.toFile(rect.x1, elus.sLength()) + ",";
                   rx2 += scaling.toFile(rect.x2, elus.sLength()) + ",";
                   rz1 += scaling.toFile(rect.z1, elus.sLength()) + ",";
                   rz2 += scaling.toFile(rect.z2, elus.sLength()) + ",";rf += Statics.boolean2filledOrUnfilled(rect.filled) + ",";
               }
           }
           // Every value ends with a comma, which is chopped here, so two rectangles give e.g.
           // "Material_rect_x1=a,b".
           rr += prop + "=" + Useful.chopAnyTrailingComma(rp) + '\n';
           rr += x1 + "=" + Useful.chopAnyTrailingComma(rx1) + '\n';
           rr += x2 + "=" + Useful.chopAnyTrailingComma(rx2) + '\n';
           rr += z1 + "=" + Useful.chopAnyTrailingComma(rz1) + '\n';
           rr += z2 + "=" + Useful.chopAnyTrailingComma(rz2) + '\n';
           rr += fil + "=" + Useful.chopAnyTrailingComma(rf) + "\n\n";
           return rr;
       }
       
       /**
        * Same layout as the rectangle section: a count, then parallel comma-separated lists in
        * region order, or just the header if there are no circles.
        */
       private String getCircleFileSettings()
       { /** Materials are written by their number, not by their name. */
           String rr = "# Material Circles\n\n";
           if (numberOfCircles() == 0) return rr;
           rr +=  "Material_circ" + "=" + numberOfCircles() + "\n\n";
           Region nextRegion;
           String cp = "", cx = "", cz = "", cr = "", cf = "";
           String prop = "Material_circ_property";
           String x = "Material_circ_x";
           String z = "Material_circ_z";
           String rad = "Material_circ_rad";
           String fil = "# Ellipsis GUI parameter:Material_circ_filled";
           Iterator iRegion = materialRegions.iterator();
           while (iRegion.hasNext())
           {
               nextRegion = (Region) iRegion.next();
               if (nextRegion instanceof MaterialCircle) 
               {
                   MaterialCircle circle = (MaterialCircle) nextRegion;
                   cp += circle.circleMaterial.numberOfThisMaterial() + ",";
                   cx += scaling.toFile(circle.x, elus.sLength()) + ",";
                   cz += scaling.toFile(circle.z, elus.sLength()) + ",";
                   cr += scaling.toFile(circle.radius, elus.sLength()) + ",";
                   cf += Statics.boolean2filledOrUnfilled(circle.filled) + ",";
               }
           }
           rr += prop + "=" + Useful.chopAnyTrailingComma(cp) + '\n';
           rr += x + "=" + Useful.chopAnyTrailingComma(cx) + '\n';
           rr += z + "=" + Useful.chopAnyTrailingComma(cz) + '\n';
           rr += rad + "=" + Useful.chopAnyTrailingComma(cr) + '\n';
           rr += fil + "=" + Useful.chopAnyTrailingComma(cf) + "\n\n";
           return rr;
       }
       
       /**
        * Position of the material in the materials list, matched by identity rather than equality;
        * -1 if the material is not in the list.
        */
       private int numberOfThisMaterial(Material material)
       {
            Iterator iM = materials.iterator();
            int counter = 0;
            while (iM.hasNext()) 
            {
                if (iM.next() == material) return counter;
                counter++;
            }
            return -1;
       }
       
       private int numberOfRectangles()
       {
           int numberOfRectangles = 0;
           Iterator i = materialRegions.iterator();
           while (i.hasNext())
           {
               Region r = (Region) i.next();
               if ( r instanceof MaterialRectangle)
                   numberOfRectangles++;
           }
           return numberOfRectangles;
       }
       
       private int numberOfTriangles()
       {
           int numberOfTriangles = 0;
           Iterator i = materialRegions.iterator();
           while (i.hasNext())
           {
               Region r = (Region) i.next();
               if ( r instanceof MaterialTriangle)
                   numberOfTriangles++;
           }
           return numberOfTriangles;
       }
       
       private int numberOfCircles()
       {
           int numberOfCircles = 0;
           Iterator i = materialRegions.iterator();
           while (i.hasNext())
           {
               Region r = (Region) i.next();
               if ( r instanceof MaterialCircle)
                   numberOfCircles++;
           }
           return numberOfCircles;
       }
        
        /**
         * Compared by identity, so a different material object with the same settings does not
         * count as in use.
         */
        boolean materialInUse(Material theMaterial)
        {
            Iterator iM = materialRegions.iterator();
            while (iM.hasNext()) 
            {
                if (((Region) iM.next()).getMaterial() == theMaterial)
                    return true;
            }
            return false;
        }
                
        /**
         * The selected region must be a MyRectangle, or the cast below throws. Nothing changes if
         * the text fields fail validation.
         */
        void updateSelectedRectangle()
        {
            if (selectedMaterialRegionIndex == -1) return;
            RectangleCoordinates theCoordinates = new RectangleCoordinates();
            if (!theCoordinates.getCoordinates()) return;
            ((MyRectangle) materialRegions.get(selectedMaterialRegionIndex)).update(theCoordinates.x1, theCoordinates.z1, theCoordinates.x2, theCoordinates.z2, drawSolidShapesCheckBox.isSelected());
            BackgroundImagePanel.this.repaint();
        }

        /**
         * The selected region must be a Triangle for the cast below.
         */
        void updateSelectedTriangle()
        {
            if (selectedMaterialRegionIndex == -1) return;
            TriangleCoordinates theCoordinates = new TriangleCoordinates();
            if (!theCoordinates.getCoordinates()) return;
            ((Triangle) materialRegions.get(selectedMaterialRegionIndex)).update(theCoordinates.x1, theCoordinates.z1, theCoordinates.x2, theCoordinates.z2, theCoordinates.x3, theCoordinates.z3,  drawSolidShapesCheckBox.isSelected());
            BackgroundImagePanel.this.repaint();
        }
        
        /**
         * The selected region must be a Circle for the cast below.
         */
        void updateSelectedCircle()
        {
            if (selectedMaterialRegionIndex == -1) return;
            CircleCoordinates theCoordinates = new CircleCoordinates();
            if (!theCoordinates.getCoordinates()) return;
            ((Circle) materialRegions.get(selectedMaterialRegionIndex)).update(theCoordinates.x, theCoordinates.z, theCoordinates.radius, drawSolidShapesCheckBox.isSelected());
            BackgroundImagePanel.this.repaint();
        }
        
        void deleteSelectedRegion()
        {
            if (selectedMaterialRegionIndex == -1) return;
            materialRegions.remove(selectedMaterialRegionIndex);
            // Later regions shift down one index after the removal, so the selection is cleared
            // rather than left pointing at a different region.
            selectedMaterialRegionIndex = -1;
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }
        
        /**
         * Moves the selection one step later in the list, which paints it above its neighbour. For
         * example, [A,B,C] with index 0 becomes [B,A,C] with index 1. Nothing happens at the last
         * index.
         */
        void moveSelectedRegionForward()
        {
            if (selectedMaterialRegionIndex == -1 || selectedMaterialRegionIndex == materialRegions.size() - 1) return;
            Region movedRegion = (Region) materialRegions.remove(selectedMaterialRegionIndex);
            materialRegions.add(selectedMaterialRegionIndex + 1, movedRegion);
            selectedMaterialRegionIndex++;
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }
        
        /**
         * Mirror of moveSelectedRegionForward: one step earlier in the list, so painted
         * underneath. Nothing happens at index 0.
         */
        void moveSelectedRegionBackward()
        {
            if (selectedMaterialRegionIndex == -1 || selectedMaterialRegionIndex == 0) return;
            Region movedRegion = (Region) materialRegions.remove(selectedMaterialRegionIndex);
            materialRegions.add(selectedMaterialRegionIndex - 1, movedRegion);
            selectedMaterialRegionIndex--;
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }
        
        void setSelectedRegion(int newSelectedRegionIndex)
        {
            selectedMaterialRegionIndex = newSelectedRegionIndex;
            updateControlsForSelectedItem();
            selectedMaterialRegionIndex = newSelectedRegionIndex;
            updateControlsForSelectedItem();
            materialRegionList.setSelectedIndex(newSelectedRegionIndex);
        }

        void updateMaterialRegionList()
        {
                DefaultListModel theListModel = (DefaultListModel) materialRegionList.getModel();
                // The index is restored after the model is rebuilt, so the same row is selected
                // again.
                int theSelectedMaterialRegionIndex = selectedMaterialRegionIndex; // to save selected index
                theListModel.removeAllElements();
                Region theRegion;
                Iterator iR = materialRegions.iterator();
                while (iR.hasNext())
                {
                    theRegion = (Region) iR.next();
                    // Name and colour are read live from the material's window, so renaming a
                    // material shows up here on the next rebuild.
                    String listItem = theRegion.getName() + " (" + theRegion.getShapeDescription() + ")";
                    theListModel.addElement(listItem);
                }
                selectedMaterialRegionIndex = theSelectedMaterialRegionIndex;
                if (selectedMaterialRegionIndex != -1)
                {
                    materialRegionList.setSelectedIndex(selectedMaterialRegionIndex);
                }
                // The rectangle lies below the list's own height, which scrolls to the bottom,
                // where new regions are appended.
                materialRegionList.scrollRectToVisible(new Rectangle(0, materialRegionList.getHeight() + 50, 1, 1));
        }

        void deselectRegion()
        {
            selectedMaterialRegionIndex = -1;
            materialRegionList.clearSelection();
        }

        /**
         * The new region goes to the end of the list, so it is painted on top and becomes the
         * selection.
         */
        void addRectangle(double x1, double y1, double x2, double y2)
        {
            materialRegions.add(new MaterialRectangle(x1, y1, x2, y2, drawSolidShapesCheckBox.isSelected(), getSelectedMaterial()));
            selectedMaterialRegionIndex = materialRegions.size() - 1; // the newly added region is always at the back
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }

        void addTriangle(double x1, double y1, double x2, double y2, double x3, double y3)
        {
            materialRegions.add(new MaterialTriangle(x1, y1, x2, y2, x3, y3, drawSolidShapesCheckBox.isSelected(), getSelectedMaterial()));
            selectedMaterialRegionIndex = materialRegions.size() - 1; // the newly added region is always at the back
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }

        void addCircle(double x, double z, double radius)
        {
            materialRegions.add(new MaterialCircle(x, z, radius, drawSolidShapesCheckBox.isSelected(), getSelectedMaterial()));
            selectedMaterialRegionIndex = materialRegions.size() - 1; // the newly added region is always at the back
            updateMaterialRegionList();
            backgroundImagePanel.repaint();
        }
 
        void paintAllRegions(Graphics theGraphicsContext)
        {
            Iterator i = materialRegions.iterator();
            Region nextRegion;
            while (i.hasNext())
            {
                nextRegion = (Region) i.next();
                nextRegion.draw(theGraphicsContext);
            }
        }
        
        boolean paintSelectedRegionNextTime = true;
        
        /**
         * With animation on, the highlight is drawn only on every other call, so the selected
         * region flashes. With animation off, it is drawn every time, while the flag still
         * toggles.
         */
        void paintSelectedRegion(Graphics graphicsContext)
        { 
            if (selectedMaterialRegionIndex == -1) return;
            if (paintSelectedRegionNextTime || !animateSelectedRegionsCheckBox.isSelected())
            {
                // XOR mode is set on a copy so the caller's Graphics stays in paint mode for
                // anything drawn afterwards.
                Graphics copyOfGraphicsContext = graphicsContext.create();
                copyOfGraphicsContext.setXORMode(Colours.brightPink);
                ((Region) materialRegions.get(selectedMaterialRegionIndex)).draw(copyOfGraphicsContext);
                copyOfGraphicsContext.dispose();
            }
            paintSelectedRegionNextTime = !paintSelectedRegionNextTime;
        }

        /**
         * With no selection, whichever control panel is showing is blanked. Otherwise the region
         * first brings up its own panel and then fills it in.
         */
        void updateControlsForSelectedItem() {
            if (materialRegions.size() == 0 || selectedMaterialRegionIndex == -1) {
                if (rectangleControls.isShowing()) {
                    blankRectangleControls();
                } else if (circleControls.isShowing()) {
                    blankCircleControls();
                }
                return;
            }
            Region theSelectedMaterialRegion = (Region) materialRegions.get(selectedMaterialRegionIndex);
            theSelectedMaterialRegion.showControls();
            theSelectedMaterialRegion.updateControls();
        }
        }

    abstract class Region {

      // Material getMaterial() method
      //
      // Description:
      //  Returns a reference to the Material object that gives the parameters for the
      // material in the region, or null if there is none.

      Material getMaterial() {
        // The base class always returns null here. Subclasses return their own material where they
        // have one.
        return null;
      }

      // String getName() method
      //
      // Description:
      //  Get the name of the region.

      abstract String getName();

      // protected abstract Color getColour() method
      //
      // Description:
      //  Get the colour of the region.

      protected abstract Color getColour();

      // String getShapeDescription() method
      //
      // Description:
      //  Get a string describing the shape of the region.

      abstract String getShapeDescription();

      // void showControls() method
      //
      // Description:
      //  Set the controls to the right one for the region (i.e. show the rectangle controls
      // or the circle controls). This is called before updateControls().

      abstract void showControls();

      // void updateControls() method
      //
      // Description:
      //  Update the controls on the screen to show the values for the selected region.

      abstract void updateControls();

      // void draw() method
      //
      // Description:
      //  Draw the region.

      abstract void draw(Graphics graphicsContext);

      /**
       * True when the region is drawn as a solid shape. It is set from the solid shapes check box.
       */
      boolean filled;
    }

    // Rectangle in the context of this program (as opposed to drawing regions)
    class MaterialRectangle extends MyRectangle {
      Material rectangleMaterial;

      MaterialRectangle(
          double x1, double z1, double x2, double z2, boolean isFilled, Material theMaterial) {
        super(x1, z1, x2, z2, isFilled);
        this.rectangleMaterial = theMaterial;
      }

      @Override
      Material getMaterial() {
        return rectangleMaterial;
      }

      @Override
      protected java.awt.Color getColour() {
        // Colour is read from the material's window on every call, so edits there show on the next
        // repaint without updating this region.
        return (rectangleMaterial.materialRheologyWindow.materialColourButton.getBackground());
      }

      @Override
      String getName() {
        // Name is read live from the material's window, like the colour.
        return (rectangleMaterial.materialRheologyWindow.materialNameTextBox.getText());
      }
    }

    // Triangle in the context of this program (as opposed to drawing regions)
    class MaterialTriangle extends Triangle {
      Material triangleMaterial;

      MaterialTriangle(
          double x1,
          double z1,
          double x2,
          double z2,
          double x3,
          double z3,
          boolean isFilled,
          Material theMaterial) {
        super(x1, z1, x2, z2, x3, z3, isFilled);
        this.triangleMaterial = theMaterial;
      }

      @Override
      Material getMaterial() {
        return triangleMaterial;
      }

      @Override
      protected java.awt.Color getColour() {
        return (triangleMaterial.materialRheologyWindow.materialColourButton.getBackground());
      }

      @Override
      String getName() {
        return (triangleMaterial.materialRheologyWindow.materialNameTextBox.getText());
      }
    }
    
class MaterialCircle extends Circle
{
    Material circleMaterial;
    
    MaterialCircle(double x, double z, double radius, boolean isFilled, Material theMaterial)
    {
        super(x, z, radius, isFilled);
        circleMaterial = theMaterial;
    }
    
    Material getMaterial()
    {
        return circleMaterial;
    }
    
    /**
     * The colour comes from the material's colour button at the time of painting, so recolouring a
     * material changes every region that uses it.
     */
    protected Color getColour()
    {
        return circleMaterial.materialRheologyWindow.materialColourButton.getBackground();
    }
    
    String getName()
    {
        return circleMaterial.materialRheologyWindow.materialNameTextBox.getText();
    }
    
}

		/**
		 * Owns the tracer regions in drawing and list order. The selected index is -1 for no
		 * selection and otherwise must stay a valid index into tracerRegions.
		 */
		class TracerRegionContainer
		{
			private LinkedList tracerRegions = new LinkedList();
			//	The selection (if any) is represented by an int storing its index.
			private int selectedTracerRegionIndex = -1;

			void parseAndRemoveTracerRegions()
			{
				// Loading replaces all regions, clears the selection and unticks the default box,
				// so the regions from the file are what getFileSettings writes back.
				tracerRegions = new LinkedList();
				selectedTracerRegionIndex = -1;
				useDefaultTracerSetup.setSelected(false);

				parseAndRemoveRectangles();
				updateTracerRegionList();
			}	//	END of TracerRegionContainer.parseAndRemoveTracerRegions

			void parseAndRemoveRectangles()
			{
				String theParameter = "Tracer_rect";
				String allRectangleSettings = "";
				// The block runs if the count or any single field is defined. A file with only
				// Tracer_rect_x1 still has that line reported, through the not-found error on the
				// count.
				if
				(
					files.checkThatParameterIsDefined(theParameter)
					||
					files.checkThatParameterIsDefined(theParameter+"_x1")
					||
					files.checkThatParameterIsDefined(theParameter+"_x2")
					||
					files.checkThatParameterIsDefined(theParameter+"_z1")
					||
					files.checkThatParameterIsDefined(theParameter+"_z2")
					||
					files.checkThatParameterIsDefined(theParameter+"_density")
				)
				{
					// This must be captured before any parseAndRemove call, because those calls
					// take the lines out of the file data. The original text is needed when
					// reporting errors.
					allRectangleSettings = files.getAllLinesForSettingsWithThisPrefix(theParameter);
					try
					{
						int numberOfTracerRectangles = files.parseInteger(theParameter);
						parseAndRemoveThisManyRectangles(theParameter, numberOfTracerRectangles);
					}	//	END of try
					catch (ParameterNotFoundException exc)
					{
						files.linesWithErrors+=allRectangleSettings;
					}	//	END of catch: PNF
					catch (ParameterSyntaxErrorException exc)
					{
						// The loop in parseAndRemoveThisManyRectangles appends one placeholder
						// line before rethrowing, so the last line of linesWithErrors is dropped
						// here and the whole original block for this prefix goes in its place.
						files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors)+allRectangleSettings;
					}	//	END of catch: PSE
					catch (ParameterIncompatibilityException exc)
					{
						files.linesWithErrors+=allRectangleSettings;
					}	//	END of catch: PIE
				}	//	END of if
			}	//	END of TracerRegionContainer.parseAndRemoveRectangles()

			void parseAndRemoveThisManyRectangles(String prefix, int numberOfRectangles)
				throws
					ParameterNotFoundException,
					ParameterSyntaxErrorException,
					ParameterIncompatibilityException
			{
				String densityList = files.parseAndRemoveList(prefix+"_density");
				String x1List = files.parseAndRemoveList(prefix+"_x1");
				String x2List = files.parseAndRemoveList(prefix+"_x2");
				String z1List = files.parseAndRemoveList(prefix+"_z1");
				String z2List = files.parseAndRemoveList(prefix+"_z2");

				String colourList;
				String flagList;
				try
				{
					// Colours and fill flags are GUI-only parameters, written as comment lines by
					// getTracerRegionFileSettings. If either is missing, both fall back to
					// defaults, so a file that has colours but no flags loses its colours.
					colourList = files.parseAndRemoveEllipsisGUIList(prefix+"_colours");
					flagList = files.parseAndRemoveEllipsisGUIList(prefix+"_filled");
				}	//	END of try
				catch (ParameterNotFoundException exc)
				{
					//	Make defaults
					colourList = files.makeListOfIntegers(Colours.GRAY.getRGB(), numberOfRectangles);
					flagList = files.makeListOfStrings("unfilled", numberOfRectangles);
				}	//	END of catch PNF

				// Items in the list strings are numbered from 1, so k runs from 1 to
				// numberOfRectangles inclusive.
				for(int k=1; k<=numberOfRectangles; k++)
				{
					try
					{
						tracerRegions.add
						(
							new TracerRectangle
							(
								scaling.fromFile
								(
									Statics.nthReal(x1List, k),
									elus.sLength()
								),
								scaling.fromFile
								(
									Statics.nthReal(z1List, k),
									elus.sLength()
								),
								scaling.fromFile
								(
									Statics.nthReal(x2List, k),
									elus.sLength()
								),
								scaling.fromFile
								(
									Statics.nthReal(z2List, k),
									elus.sLength()
								),
								Statics.filledOrUnfilled2Boolean(Statics.nthItem(flagList, k)),
								Color.decode(Statics.nthItem(colourList, k)),
								Statics.nthInteger(densityList, k)
							)	//	END of constructor
						);	//	END of add rectangle to list
					}	//	END of try
					catch (ParameterSyntaxErrorException psee)
					{
						// This placeholder exists only so the catch in parseAndRemoveRectangles
						// has a last line to strip. Without it, that catch would strip a real
						// error line instead.
						files.linesWithErrors+="Temporary line which should never be seen\n";
						throw (psee);
					}	//	END of catch: PSE

				}
			}	//	END of TracerRegionContainer.parseAndRemoveThisManyRectangles

			String getFileSettings()
			{
				String retval = "# TRACERS\n";
				if (useDefaultTracerSetup.isSelected())
				{
					retval+=getTracerFileSettingsForDefault();
				}	//	END of then: defaults are selected, only write 1 tracer rectangle
				else
				{
					retval+=getTracerRegionFileSettings();
				}	//	END of else: tracer regions are specified, write data for them
				return retval;
			}	//	END of TracerRegionContainer.getFileSettings()

			private String getTracerFileSettingsForDefault()
			{
				String fileSettings = "\n# This defines a single tracer which covers the whole simulation area.\n";
				fileSettings+="Tracer_rect=1\n";
				// The density is written exactly as typed, without checking.
				fileSettings+="Tracer_rect_density="+tracerDensityTextField.getText();
				fileSettings+="\nTracer_rect_x1=0\n";
				// The default tracer spans from 0 to the simulation area size, 20000 by 10000
				// before conversion by scaling.
				fileSettings+="Tracer_rect_x2="+scaling.toFile(windowDimensionX, elus.sLength());
				fileSettings+="\nTracer_rect_z1=0\n";
				fileSettings+="Tracer_rect_z2="+scaling.toFile(windowDimensionY, elus.sLength())+"\n\n";
				return fileSettings;
			}	//	END of TracerRegionContainer.getTracerFileSettingsForDefault()

			private String getTracerRegionFileSettings()
			{
				String thisSetting = "";
				String densities, x1s, x2s, z1s, z2s;
				String colourList;
				String flagList;
				densities = x1s = x2s = z1s = z2s = "";
				colourList = "";
				flagList = "";
				thisSetting+="\n# Tracer Regions\n\n";
				// With no regions, only the header comment is written and Tracer_rect is left out
				// entirely.
				if(tracerRegions.size() > 0)
				{
					thisSetting+="Tracer_rect="+tracerRegions.size()+"\n";
					for
					(
						Iterator currentRegion = tracerRegions.iterator();
						currentRegion.hasNext();
					)	//	END of parameters for for loop: tracerRegions.iterator
					{
						// Every element added in this container is a TracerRectangle, and this
						// cast relies on that.
						TracerRectangle rectangle = (TracerRectangle)currentRegion.next();

						densities+=rectangle.tracerDensity+",";
						x1s+=scaling.toFile(rectangle.x1, elus.sLength())+",";
						x2s+=scaling.toFile(rectangle.x2, elus.sLength())+",";
						z1s+=scaling.toFile(rectangle.z1, elus.sLength())+",";
						z2s+=scaling.toFile(rectangle.z2, elus.sLength())+",";
						colourList+=rectangle.rectangleColour.getRGB()+",";
						flagList+=Statics.boolean2filledOrUnfilled(rectangle.filled)+",";
					}	//	END of for loop: tracerRegions.iterator
					// Each value was followed by a comma in the loop, so the trailing one is
					// removed here.
					thisSetting+="Tracer_rect_density="+Useful.chopAnyTrailingComma(densities)+"\n";
					thisSetting+="Tracer_rect_x1="+Useful.chopAnyTrailingComma(x1s)+"\n";
					thisSetting+="Tracer_rect_x2="+Useful.chopAnyTrailingComma(x2s)+"\n";
					thisSetting+="Tracer_rect_z1="+Useful.chopAnyTrailingComma(z1s)+"\n";
					thisSetting+="Tracer_rect_z2="+Useful.chopAnyTrailingComma(z2s)+"\n";
					// The "# " prefix makes these comment lines in the file.
					// parseAndRemoveEllipsisGUIList reads them back on load.
					thisSetting+="# Ellipsis GUI parameter:"+"Tracer_rect_colours="+Useful.chopAnyTrailingComma(colourList)+"\n";
					thisSetting+="# Ellipsis GUI parameter:"+"Tracer_rect_filled="+Useful.chopAnyTrailingComma(flagList)+"\n\n";
				}	//	END of if to output stuff: tracerRegions.size() > 0
				return thisSetting;
			}	//	END of TracerRegionContainer.getTracerRegionFileSettings()

			void updateSelectedRectangle()
			{
				//	Bail out if nothing is selected
				if(selectedTracerRegionIndex == -1) return;
				if(useDefaultTracerSetup.isSelected()) return;
				RectangleCoordinates coordinates = new RectangleCoordinates();
				// A failed parse has already shown an error dialog, so the region is simply left
				// unchanged.
				if(!coordinates.getCoordinates()) return;
				MyRectangle theSelectedRectangle = (MyRectangle)tracerRegions.get(selectedTracerRegionIndex);
				theSelectedRectangle.update
				(
					coordinates.x1,
					coordinates.z1,
					coordinates.x2,
					coordinates.z2,
					drawSolidShapesCheckBox.isSelected()
				);
				//	Repaint the whole panel.
				repaint();
			}	//	END of TracerRegionContainer.updateSelectedRectangle()

			void updateSelectedCircle()
			{
				//	Bail out if nothing is selected
				if(selectedTracerRegionIndex == -1) return;
				if(useDefaultTracerSetup.isSelected()) return;
				CircleCoordinates coordinates = new CircleCoordinates();
				if(!coordinates.getCoordinates()) return;
				Circle theSelectedCircle = (Circle)tracerRegions.get(selectedTracerRegionIndex);
				theSelectedCircle.update
				(
					coordinates.x,
					coordinates.z,
					coordinates.radius,
					drawSolidShapesCheckBox.isSelected()
				);
				//	Repaint the whole panel.
				repaint();
			}	//	END of TracerRegionContainer.updateSelectedCircle()

			void deleteSelectedRegion()
			{
				if(selectedTracerRegionIndex == -1) return;
				// The index is cleared before updateTracerRegionList, which would otherwise try to
				// restore a stale index. After deleting the last item, that index would be out of
				// range.
				tracerRegions.remove(selectedTracerRegionIndex);
				//	Remove the selection in the list too
				selectedTracerRegionIndex = -1;
				updateTracerRegionList();
				backgroundImagePanel.repaint();
			}	//	END of TracerRegionContainer.deleteSelectedRegion()

			void moveSelectedRegionForward()
			{
				// Moving forward needs a following element; the last element stays where it is.
				if(selectedTracerRegionIndex == -1 || selectedTracerRegionIndex == tracerRegions.size()-1) return;
				Region theRegion = (Region)tracerRegions.remove(selectedTracerRegionIndex);
				tracerRegions.add(selectedTracerRegionIndex+1, theRegion);
				selectedTracerRegionIndex+=1;
				updateTracerRegionList();
				backgroundImagePanel.repaint();
			}	//	END of TracerRegionContainer.moveSelectedRegionForward

			void moveSelectedRegionBackward()
			{
				// Moving backward needs a preceding element; element 0 stays where it is.
				if(selectedTracerRegionIndex == -1 || selectedTracerRegionIndex == 0) return;
				Region theRegion = (Region)tracerRegions.remove(selectedTracerRegionIndex);
				tracerRegions.add(selectedTracerRegionIndex-1, theRegion);
				selectedTracerRegionIndex-=1;
				updateTracerRegionList();
				backgroundImagePanel.repaint();
			}	//	END of TracerRegionContainer.moveSelectedRegionBackward()

			void setSelectedRegion(int theNewSelectedRegionIndex)
			{
				selectedTracerRegionIndex = theNewSelectedRegionIndex;
				updateControlsForSelectedItem();
				selectedTracerRegionIndex = theNewSelectedRegionIndex;
				updateControlsForSelectedItem();
				tracerRegionList.setSelectedIndex(theNewSelectedRegionIndex);
			}	//	END of TracerRegionContainer.setSelectedRegion(int)

			void updateTracerRegionList()
			{
				DefaultListModel theListModel = (DefaultListModel)tracerRegionList.getModel();
				//	Keep the selected index, as clearing the list model may reset it,
				//	and restore it afterwards.
				int theSelectedTracerRegionIndex = selectedTracerRegionIndex;
				theListModel.removeAllElements();
				for
				(
					Iterator currentRegion = tracerRegions.iterator();
					currentRegion.hasNext();
				)	//	END of parameters for currentRegion iteration
				{
					Region theRegion = (Region)currentRegion.next();
					String listItem = theRegion.getShapeDescription();
					theListModel.addElement(listItem);
				}	//	END of area for currentRegion iteration
				selectedTracerRegionIndex = theSelectedTracerRegionIndex;
				if (selectedTracerRegionIndex != -1)
				{
					tracerRegionList.setSelectedIndex(selectedTracerRegionIndex);
				}	//	END of if: restore selected item
				// The target point lies 50 pixels below the list's current height, so the list
				// scrolls as far down as it can and the last entry shows.
				tracerRegionList.scrollRectToVisible
				(
					new Rectangle
					(
						0,
						tracerRegionList.getHeight()+50,
						1,
						1
					)	//	END of new Rectangle
				);	//	END of tracerRegionList.scrollRectToVisible(...)
			}	//	END of TracerRegionContainer.updateTracerRegionList()

			void deselectRegion()
			{
				selectedTracerRegionIndex = -1;
				tracerRegionList.clearSelection();
			}	//	END of TracerRegionContainer.deselectRegion()

			//	Adds a new tracer rectangle and selects it, unless the default
			//+ tracer setup is in use.
			void addRectangle(double x1, double y1, double x2, double y2)
			{
				// With the default setup ticked, drawing adds nothing. A density field that is not
				// an integer makes parseInt throw NumberFormatException out of this method.
				if(useDefaultTracerSetup.isSelected()) return;
				tracerRegions.add
				(
					new TracerRectangle
					(
						x1, y1, x2, y2,
						drawSolidShapesCheckBox.isSelected(),
						tracerChangeColourButton.getBackground(),
						Integer.parseInt(tracerDensityTextField.getText())
					)
				);
				// The new rectangle becomes the selection before the list is rebuilt, so
				// updateTracerRegionList restores it as selected.
				selectedTracerRegionIndex = tracerRegions.size()-1;
				updateTracerRegionList();
				backgroundImagePanel.repaint();
			}	//	END of TracerRegionContainer.addRectangle(double, double, double, double)

			//	Method: paintAllRegions
			//	Description: This paints all the tracer regions.
			void paintAllRegions(Graphics graphics)
			{
				for
				(
					Iterator currentRegion = tracerRegions.iterator();
					currentRegion.hasNext();
				)	//	END of parameters for for loop
				{
					Region theRegion = (Region)currentRegion.next();
					theRegion.draw(graphics);
				}	//	END of for loop
			}	//	END of TracerRegionContainer.paintAllRegions

			boolean paintSelectedRegionNextTime = true;
			void paintSelectedRegion(Graphics graphicsContext)
			{
				if(selectedTracerRegionIndex == -1) return;
				//	Prepare for XOR mode
				if(paintSelectedRegionNextTime || !animateSelectedRegionsCheckBox.isSelected())
				{
					// XOR drawing is done on a copy, so the caller's context keeps its normal
					// paint mode for anything drawn after this.
					Graphics copyOfGraphicsContext = graphicsContext.create();
					copyOfGraphicsContext.setXORMode(Colours.brightPink);
					Region theSelectedRegion = (Region)tracerRegions.get(selectedTracerRegionIndex);
					theSelectedRegion.draw(copyOfGraphicsContext);
					copyOfGraphicsContext.dispose();
				}
				// The flag flips on every call with a selection, whether or not anything was
				// drawn.
				paintSelectedRegionNextTime = !paintSelectedRegionNextTime;
			}	//	END of TracerRegionContainer.paintSelectedRegion

			//	This method informs the region filling in the controls for the particular
			//+ one selected in the menu.
			void updateControlsForSelectedItem()
			{
				// Both checks are needed: an index is meaningful only while the list is non-empty.
				if
				(
					tracerRegions.size() != 0
					&&
					selectedTracerRegionIndex != -1
				)	//	END of condition
				{
					Region selectedRegion = (Region)tracerRegions.get(selectedTracerRegionIndex);
					selectedRegion.showControls();
					selectedRegion.updateControls();
				}	//	END of if: an item has been selected from the list
				else
				{
					//	Blank whichever set of controls is showing.
					if(rectangleControls.isShowing())
					{
						blankRectangleControls();
					}	//	END of then: rectangle controls are showing, so blank them
					else
					{
						//	Circle controls might be the only ones showing
						if(circleControls.isShowing())
						{
							blankCircleControls();
						}	//	END of then: the circle controls are showing
					}	//	END of else: rectangle controls weren't showing
				}	//	END of else: no selection
			}	//	END of TracerRegionContainer.updateControlsForSelectedItem
		}	//	END of class TracerRegionContainer

		/*
		  Boundary regions
		 */
		class BoundaryRegionContainer {

			/** Contains all the boundary regions */
			private LinkedList boundaryRegions = new LinkedList();

			/**
			 * The index of the currently selected boundary region in boundaryRegions.
			 * Set to -1 if no region is currently selected.
			 */
			private int selectedBoundaryRegionIndex = -1;

			void parseAndRemoveBoundaryRegions()
			{
				boundaryRegions = new LinkedList();
				selectedBoundaryRegionIndex = -1;
				// Rectangles are loaded before circles, so they come first in the region list.
				parseAndRemoveRectangles();
				parseAndRemoveCircles();
				updateBoundaryRegionList();
			}	//	END of BoundaryRegionContainer.parseAndRemoveBoundaryRegions

			void parseAndRemoveRectangles()
			{
				// There are five boundary properties, 0 to 4, each with its own rectangle
				// parameter prefix.
				for (int property = 0; property <= 4; property++)
				{
					String theParameter = Statics.getBoundaryPropertyEllipsisName(property)+"_bc_rect";
					String allRectangleSettings = "";
					if
					(
						files.checkThatParameterIsDefined(theParameter)
						||
						files.checkThatParameterIsDefined(theParameter+"_norm")
						||
						files.checkThatParameterIsDefined(theParameter+"_icpt")
						||
						files.checkThatParameterIsDefined(theParameter+"_aa1")
						||
						files.checkThatParameterIsDefined(theParameter+"_aa2")
						||
						files.checkThatParameterIsDefined(theParameter+"_bb1")
						||
						files.checkThatParameterIsDefined(theParameter+"_bb2")
						||
						files.checkThatParameterIsDefined(theParameter+"_hw")
						||
						files.checkThatParameterIsDefined(theParameter+"_mag")
					)
					{
						allRectangleSettings = files.getAllLinesForSettingsWithThisPrefix(theParameter);
						try
						{
							int numberOfRectangles = files.parseInteger(theParameter);
							parseAndRemoveThisManyRectangles(theParameter, numberOfRectangles, property);
						}	//	END of try
						catch (ParameterNotFoundException exc)
						{
							files.linesWithErrors+=allRectangleSettings;
						}	//	END of catch: PNF
						catch (ParameterSyntaxErrorException exc)
						{
							// As in the tracer version, the last error line is replaced by the
							// whole original block for this prefix.
							files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors)+allRectangleSettings;
						}	//	END of catch: PSE
						catch (ParameterIncompatibilityException exc)
						{
							files.linesWithErrors+=allRectangleSettings;
						}	//	END of catch: PIE
					}	//	END of if
				}
			}	//	END of BoundaryRegionContainer.parseAndRemoveRectangles()

            void parseAndRemoveThisManyRectangles(final String parameterPrefix, final int numberOfRectangles, final int property)
                    throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
                final String norm = files.parseAndRemoveList(parameterPrefix + "_norm");
                final String icpt = files.parseAndRemoveList(parameterPrefix + "_icpt");
                final String aa1 = files.parseAndRemoveList(parameterPrefix + "_aa1");
                final String aa2 = files.parseAndRemoveList(parameterPrefix + "_aa2");
                final String hw = files.parseAndRemoveList(parameterPrefix + "_hw");
                final String mag = files.parseAndRemoveList(parameterPrefix + "_mag");

                String bb1;
                try {
                    // bb1 and bb2 are optional. When absent, each defaults to a list built from 0
                    // and numberOfRectangles, so every rectangle still has an entry.
                    bb1 = files.parseAndRemoveList(parameterPrefix + "_bb1");
                } catch (final ParameterNotFoundException e) {
                    bb1 = files.makeListOfIntegers(0, numberOfRectangles);
                }
                String bb2;
                try {
                    bb2 = files.parseAndRemoveList(parameterPrefix + "_bb2");
                } catch (final ParameterNotFoundException e) {
                    bb2 = files.makeListOfIntegers(0, numberOfRectangles);
                }

                String colours;
                String filled;
                try // Handle old settings files which have no colours and filled parameters gracefully
                {
                    // Both lists share one try, so if colours is present but filled is not, the
                    // colours just read are discarded too. Both then fall back to the defaults
                    // built from numberOfRectangles.
                    colours = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_colours");
                    filled = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_filled");
                } catch (final ParameterNotFoundException e) {
                    colours = files.makeListOfIntegers(Colours.GRAY.getRGB(), numberOfRectangles);
                    filled = files.makeListOfStrings("unfilled", numberOfRectangles); // makes filled default to false which is CORRECT for old settings.
                }

                // Items are addressed from 1 to numberOfRectangles. The nth entry of every list
                // belongs to the nth rectangle, and a short list fails on its first missing index.
                int index = 1;
                while (index <= numberOfRectangles) {
                    try {
                        // Only the first character of each norm item is used, and it must pass the
                        // x/y/z check. Coordinates use the length scale, but mag uses the scaling
                        // factor for this property.
                        final Boundary theBoundary = new Boundary(files.checkThatCharacterIsXorYorZ(Statics.nthItem(norm, index).charAt(0))
                                , scaling.fromFile(Statics.nthReal(icpt, index), elus.sLength()), property
                                , scaling.fromFile(Statics.nthReal(hw, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(mag, index), scaling.getBoundaryScalingFactor(property)));
                        boundaryRegions.add(new BoundaryRectangle(scaling.fromFile(Statics.nthReal(aa1, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb1, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(aa2, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb2, index), elus.sLength())
                                // Handle old settings files which have no colours and filled parameters gracefully
                                , Statics.filledOrUnfilled2Boolean(Statics.nthItem(filled, index))
                                , Color.decode(Statics.nthItem(colours, index))
                                , theBoundary));
                        // Advanced only after the rectangle has been added, so a thrown exception
                        // leaves the earlier rectangles in boundaryRegions.
                        ++index;
                    } catch (final ParameterSyntaxErrorException e) {
                        // The caller drops exactly one trailing line from linesWithErrors before
                        // appending every line with this prefix, so this placeholder must stay a
                        // single newline-terminated line.
                        files.linesWithErrors = files.linesWithErrors + "Temporary line which should never be seen\n";
                        throw e;
                    }
                }
            }

            void parseAndRemoveCircles() {
                // Property classes 0 to 4 are each read from their own prefix.
                for (int property = 0; property <= 4; ++property) {
                    final String parameterPrefix = Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ";
                    // Only parse when at least one circle setting for this property is present
                    if ((files.checkThatParameterIsDefined(parameterPrefix)) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_norm")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_icpt")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_aa")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_bb")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_rad")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_hw")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_mag"))) {
                        // Captured before parsing because the parseAndRemove calls take these
                        // settings out of files. Every error path below reports them from this
                        // copy.
                        final String propertySettings = files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);
                        try {
                            final int numberOfCircles = files.parseInteger(parameterPrefix);
                            parseAndRemoveThisManyCircles(parameterPrefix, numberOfCircles, property);
                        } catch (final ParameterNotFoundException e) {
                            files.linesWithErrors = files.linesWithErrors + propertySettings;
                        } catch (final ParameterSyntaxErrorException e) {
                            // Remove the most recently added line and then add all lines for this setting
                            files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors) + propertySettings;
                        } catch (final ParameterIncompatibilityException e) {
                            files.linesWithErrors = files.linesWithErrors + propertySettings;
                        }
                    }
                }
            }// parseAndRemoveCircles

            void parseAndRemoveThisManyCircles(final String parameterPrefix, final int numberOfCircles, final int property)  // PARSE AND REMOVE CIRCLES
                    throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
                final String norm = files.parseAndRemoveList(parameterPrefix + "_norm"); // The boundary plane orientation
                final String icpt = files.parseAndRemoveList(parameterPrefix + "_icpt"); // The boundary coordinate position

                final String aa = files.parseAndRemoveList(parameterPrefix + "_aa"); // The first in-plane centre coordinate
                final String bb = files.parseAndRemoveList(parameterPrefix + "_bb"); // The second in-plane centre coordinate
                final String rad = files.parseAndRemoveList(parameterPrefix + "_rad"); // The radius

                final String hw = files.parseAndRemoveList(parameterPrefix + "_hw"); // The half width
                final String mag = files.parseAndRemoveList(parameterPrefix + "_mag"); // The boundary value

                String colours;
                String filled;
                try // Handle old settings files which have no colours and filled parameters gracefully
                {
                    // Both lists share one try, so if colours is present but filled is not, the
                    // colours just read are discarded too. Both then fall back to the defaults
                    // built from numberOfCircles.
                    colours = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_colours");
                    filled = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_filled");
                } catch (final ParameterNotFoundException e) {
                    colours = files.makeListOfIntegers(Colours.GRAY.getRGB(), numberOfCircles);
                    filled = files.makeListOfStrings("unfilled", numberOfCircles); // makes filled default to false which is CORRECT for old settings.
                }

                // Items are addressed from 1 to numberOfCircles. The nth entry of every list
                // belongs to the nth circle.
                int index = 1;
                while (index <= numberOfCircles) {
                    try {
                        final Boundary theBoundary = new Boundary(files.checkThatCharacterIsXorYorZ(Statics.nthItem(norm, index).charAt(0))
                                , scaling.fromFile(Statics.nthReal(icpt, index), elus.sLength()), property
                                , scaling.fromFile(Statics.nthReal(hw, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(mag, index), scaling.getBoundaryScalingFactor(property)));
                        boundaryRegions.add(new BoundaryCircle(scaling.fromFile(Statics.nthReal(aa, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(rad, index), elus.sLength())
                                // Handle old settings files which have no colours and filled parameters gracefully
                                , Statics.filledOrUnfilled2Boolean(Statics.nthItem(filled, index))
                                , Color.decode(Statics.nthItem(colours, index))
                                , theBoundary));
                        ++index;
                    } catch (final ParameterSyntaxErrorException e) {
                        // The caller drops exactly one trailing line from linesWithErrors before
                        // appending every line with this prefix, so this placeholder must stay a
                        // single newline-terminated line.
                        files.linesWithErrors = files.linesWithErrors + "Temporary line which should never be seen\n";
                        throw e;
                    }
                }
            }

            String getFileSettings() {
                // Sections are written in this order: general, rectangles, circles.
                String settings = "# BOUNDARY CONDITIONS\n\n# General Boundary Settings\n\n";
                settings = settings + getGeneralBoundarySettings();
                settings = settings + getRectangleFileSettings();
                settings = settings + getCircleFileSettings();
                return settings;
            }

            String getGeneralBoundarySettings() {
                String settings = "periodicx=" + Statics.boolean2OnOff(periodicxCheckBox.isSelected()) + "\n";
                settings = settings + "periodic_rm_vx=" + Statics.boolean2OnOff(periodic_rm_vxCheckBox.isSelected()) + "\n";

                // The BCmove velocities are written only in simple-boundary mode. The last one
                // carries the newline that ends the block.
                if (simpleBoundaryRadioButton.isSelected()) {
                    settings = settings + "BCmoveX0v=" + scaling.toFile(BCmoveX0vTextField.getText(), elus.sVelocity());
                    settings = settings + "\nBCmoveX1v=" + scaling.toFile(BCmoveX1vTextField.getText(), elus.sVelocity());
                    settings = settings + "\nBCmoveX0v1=" + scaling.toFile(BCmoveX0v1TextField.getText(), elus.sVelocity()) + "\n";
                }

                return settings;
            }

            private String getRectangleFileSettings() {
                String settings = "\n# Boundary Rectangles\n\n";

                for (int property = 0; property <= 4; ++property) {
                    // A property with no rectangles writes nothing at all, not even a zero count,
                    // so reading it back finds no settings for that prefix.
                    if (numberOfRectangles(property) != 0) {
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect=" + numberOfRectangles(property) + "\n\n";
                        String norm = "";
                        String icpt = "";
                        String aa1 = "";
                        String aa2 = "";
                        String bb1 = "";
                        String bb2 = "";
                        String hw = "";
                        String mag = "";
                        String colours = "";
                        String filled = "";

                        // Every list is filled in boundaryRegions order. This keeps the nth item
                        // of each list on the same rectangle, which the parser relies on when it
                        // reads them by index.
                        final Iterator currentRegion = boundaryRegions.iterator();
                        while (currentRegion.hasNext()) {
                            final Region theRegion = (Region) (currentRegion.next());
                            if (theRegion instanceof BoundaryRectangle) {
                                final BoundaryRectangle rectangle = (BoundaryRectangle) theRegion;
                                if (rectangle.boundary.property == property) { // Select rectangles of the required type
                                    norm = norm + rectangle.boundary.axis + ",";
                                    icpt = icpt + scaling.toFile(rectangle.boundary.intercept, elus.sLength()) + ",";
                                    aa1 = aa1 + scaling.toFile(rectangle.x1, elus.sLength()) + ",";
                                    aa2 = aa2 + scaling.toFile(rectangle.x2, elus.sLength()) + ",";
                                    // bb1 and bb2 are written from z1 and z2, matching the order
                                    // in which the parser passes them to BoundaryRectangle.
                                    bb1 = bb1 + scaling.toFile(rectangle.z1, elus.sLength()) + ",";
                                    bb2 = bb2 + scaling.toFile(rectangle.z2, elus.sLength()) + ",";
                                    hw = hw + scaling.toFile(rectangle.boundary.halfWidth, elus.sLength()) + ",";
                                    // Scaled with the boundary's own factor rather than length,
                                    // mirroring the read side.
                                    mag = mag + scaling.toFile(rectangle.boundary.value, rectangle.boundary.getScalingFactor()) + ",";

                                    colours = colours + rectangle.rectangleColour.getRGB() + ",";
                                    filled = filled + Statics.boolean2filledOrUnfilled(rectangle.filled) + ",";
                                }// if this portion of boundary is of the required type
                            }// If this region is a boundary rectangle
                        }// for all boundary regions
                        // Key names are the property name plus "_bc_rect" plus a suffix, the same
                        // prefix the reader uses.
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_norm="
                                + Useful.chopAnyTrailingComma(norm) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_icpt="
                                + Useful.chopAnyTrailingComma(icpt) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_aa1="
                                + Useful.chopAnyTrailingComma(aa1) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_aa2="
                                + Useful.chopAnyTrailingComma(aa2) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_bb1="
                                + Useful.chopAnyTrailingComma(bb1) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_bb2="
                                + Useful.chopAnyTrailingComma(bb2) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_hw="
                                + Useful.chopAnyTrailingComma(hw) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_mag="
                                + Useful.chopAnyTrailingComma(mag) + "\n";

                        // colours and filled are written behind this comment marker, and the
                        // reader fetches them with parseAndRemoveEllipsisGUIList rather than
                        // parseAndRemoveList.
                        settings = settings + "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect_colours=" + Useful.chopAnyTrailingComma(colours) + "\n";
                        settings = settings + "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect_filled=" + Useful.chopAnyTrailingComma(filled) + "\n\n";
                    }// if number of regions of this property class is not zero
                }// for this property value
                return settings;
            }// getRectangleFileSettings

			/*
				Ellipsis GUI
				============
			 */

			/**
			 * Returns a string suitable for writing to an Ellipsis GUI geometry file
			 * which describes all the boundary circles that have been entered. Returns
			 * only the section header if no circles have been entered.
			 */
			private String getCircleFileSettings() {
				String settings = "# Boundary Circles\n\n";

				// Each property value from 0 to 4 gets its own block. A property with no circles
				// writes nothing beyond the section header.
				for (int property = 0; property <= 4; property++) {
					if (numberOfCircles(property) == 0) {
						continue; // no circles to add
					}

					// The count uses the same filter as the loop below, so it always equals the
					// number of entries in each list.
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ=" + numberOfCircles(property) + "\n\n";
					String
							norm = "",
							icpt = "",
							aa = "",
							bb = "",
							rad = "",
							hw = "",
							mag = "",
							colours = "",
							filled = "";

					// Every list is appended in the same pass and in list order, so the nth entry
					// of each key belongs to the same circle. For example, two property-1 circles
					// with radii scaled to 1.5 and 2.0 give "_bc_circ_rad=1.5,2.0".
					for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
						Region theRegion = (Region) currentRegion.next();
						if (theRegion instanceof BoundaryCircle) {
							BoundaryCircle circle = (BoundaryCircle) theRegion;
							if (circle.boundary.property == property) {
								norm += circle.boundary.axis + ",";
								icpt += scaling.toFile(circle.boundary.intercept,
										elus.sLength()) + ",";
								aa += scaling.toFile(circle.x, elus.sLength()) + ",";
								bb += scaling.toFile(circle.z, elus.sLength()) + ",";
								rad += scaling.toFile(circle.radius, elus.sLength()) + ",";
								hw += scaling.toFile(circle.boundary.halfWidth,
										elus.sLength()) + ",";
								// The magnitude is scaled by the boundary's own factor, not by the
								// length factor.
								mag += scaling.toFile(circle.boundary.value,
										circle.boundary.getScalingFactor()) + ",";
								// Ellipsis GUI-specific settings:
								colours += circle.circleColour.getRGB() + ",";
								filled += Statics.boolean2filledOrUnfilled(circle.filled) + ",";
							}
						}
					}

					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_norm=" + Useful.chopAnyTrailingComma(norm) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_icpt=" + Useful.chopAnyTrailingComma(icpt) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_aa=" + Useful.chopAnyTrailingComma(aa) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_bb=" + Useful.chopAnyTrailingComma(bb) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_rad=" + Useful.chopAnyTrailingComma(rad) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_hw=" + Useful.chopAnyTrailingComma(hw) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_mag=" + Useful.chopAnyTrailingComma(mag) + "\n";
					// Ellipsis GUI-specific settings:
					settings += "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_colours=" + Useful.chopAnyTrailingComma(colours) + "\n";
					settings += "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ_filled=" + Useful.chopAnyTrailingComma(filled) + "\n\n";
				}
				return settings;
			}

			private int numberOfRectangles(int property) {
				// Returns the number of boundary rectangles with the specified boundary property.
				int numberOfRectangles = 0;
				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
					Region theRegion = (Region) currentRegion.next();
					if (theRegion instanceof BoundaryRectangle) {
						BoundaryRectangle rectangle = (BoundaryRectangle) theRegion;
						if (rectangle.boundary.property == property) {
							numberOfRectangles++;
						}
					}
				}
				return numberOfRectangles;
			}

			private int numberOfCircles(int property) {
				// Returns the number of boundary circles with the specified boundary property.
				int numberOfCircles = 0;
				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
					Region theRegion = (Region) currentRegion.next();
					if (theRegion instanceof BoundaryCircle) {
						BoundaryCircle circle = (BoundaryCircle) theRegion;
						if (circle.boundary.property == property) {
							numberOfCircles++;
						}
					}
				}
				return numberOfCircles;
			}

			/*
			 Methods intended to be invoked from the user interface.
			 */

			void updateSelectedRectangle() {
				// Updates the dimensions of the selected rectangle from the rectangle controls.
				// Does nothing if no rectangle is currently selected.

				if (selectedBoundaryRegionIndex == -1) {
					return;
				}

				// The selected region is cast to MyRectangle below, so it must be one or a
				// ClassCastException is thrown. Invalid input has already shown its own dialog, so
				// this returns silently.
				RectangleCoordinates coordinates = new RectangleCoordinates();
				if (coordinates.getCoordinates() == false) {
					return;
				}

				((MyRectangle) boundaryRegions.get(selectedBoundaryRegionIndex)).update(coordinates.x1, coordinates.z1, coordinates.x2, coordinates.z2, drawSolidShapesCheckBox.isSelected());

				updateBoundaryRegionList();
				repaint();
			}

			void updateSelectedCircle() {
				// Updates the dimensions of the selected circle from the circle controls.
				// Does nothing if no circle is currently selected.

				if (selectedBoundaryRegionIndex == -1) {
					return;
				}

				// The selected region is cast to Circle below, so it must be one or a
				// ClassCastException is thrown.
				CircleCoordinates coordinates = new CircleCoordinates();
				if (coordinates.getCoordinates() == false) {
					return;
				}

				((Circle) boundaryRegions.get(selectedBoundaryRegionIndex)).update(coordinates.x, coordinates.z, coordinates.radius, drawSolidShapesCheckBox.isSelected());

				updateBoundaryRegionList();
				repaint();
			}

			void deleteSelectedRegion() {
				// If there is a selected region, deletes it

				if (selectedBoundaryRegionIndex == -1) {
					return;
				}

				// The index is cleared before the list is rebuilt, so updateBoundaryRegionList
				// does not reselect a removed position.
				boundaryRegions.remove(selectedBoundaryRegionIndex);
				selectedBoundaryRegionIndex = -1; // nothing is now selected
				updateBoundaryRegionList();
				backgroundImagePanel.repaint();
			}

			void moveSelectedRegionForward() {
				// If there is a selected region, swaps it with the item in front of it.
				// If there is no selected region or it is at the top of the stack then nothing happens.

				if (selectedBoundaryRegionIndex == -1 || selectedBoundaryRegionIndex == boundaryRegions.size() - 1) {
					return;
				}

				// With three regions and index 1, removing leaves two and adding at 2 puts the
				// region last. The last region is drawn last by paintAllRegions, so it appears in
				// front.
				Region theRegion = (Region) boundaryRegions.remove(selectedBoundaryRegionIndex);
				boundaryRegions.add(selectedBoundaryRegionIndex + 1, theRegion);

				selectedBoundaryRegionIndex++;
				updateBoundaryRegionList();
				backgroundImagePanel.repaint();
			}

			void moveSelectedRegionBackward() {
				// If there is a selected region, swaps it with the item behind it.
				// If there is no selected region or it is at the bottom of the stack then nothing happens.

				if (selectedBoundaryRegionIndex == -1 || selectedBoundaryRegionIndex == 0) {
					return;
				}

				// With index 1, removing and adding at 0 makes it the first region, which is drawn
				// first and so appears behind.
				Region theRegion = (Region) boundaryRegions.remove(selectedBoundaryRegionIndex);
				boundaryRegions.add(selectedBoundaryRegionIndex - 1, theRegion);

				selectedBoundaryRegionIndex--;
				updateBoundaryRegionList();
				backgroundImagePanel.repaint();
			}

			void setSelectedRegion(int newSelectedRegionIndex) {
				// Sets the region with the given index as the "current region"

				// The selected index is set and the controls updated twice.
				selectedBoundaryRegionIndex = newSelectedRegionIndex;
				updateControlsForSelectedItem();
				// Reassigning here means the second pass always uses newSelectedRegionIndex, even
				// if the first pass changed the field.
				selectedBoundaryRegionIndex = newSelectedRegionIndex;
				updateControlsForSelectedItem();
				boundaryRegionList.setSelectedIndex(newSelectedRegionIndex);
			}

			/*
			Methods to draw the boundaries.
			 */

			void updateBoundaryRegionList() {
				// Updates the boundary regions list to show the correct items in the correct order
				// and to show the selected item as the selected one.

				DefaultListModel theListModel = (DefaultListModel) boundaryRegionList.getModel();

				// The index is saved and written back, so the selection survives the model being
				// cleared and refilled.
				int theSelectedBoundaryRegionIndex = selectedBoundaryRegionIndex;
				theListModel.removeAllElements();

				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
					Region theRegion = (Region) currentRegion.next();
					String listItem = theRegion.getName() + " (" + theRegion.getShapeDescription() + ")";
					theListModel.addElement(listItem);
				}

				// Try to restore the selected index if possible:
				selectedBoundaryRegionIndex = theSelectedBoundaryRegionIndex;
				if (selectedBoundaryRegionIndex != -1) {
					boundaryRegionList.setSelectedIndex(selectedBoundaryRegionIndex);
				}
				// The rectangle lies 50 pixels below the list's height, so scrolling to it reaches
				// the bottom.
				boundaryRegionList.scrollRectToVisible(new Rectangle(0, boundaryRegionList.getHeight() + 50, 1, 1));
				// This makes sure the list is scrolled to the bottom if necessary.
			}

			void deselectRegion() {
				// Deselects the currently selected region
				selectedBoundaryRegionIndex = -1;
				boundaryRegionList.clearSelection();
			}

			void addRectangle(double x1, double y1, double x2, double y2) {
				// Adds a boundary rectangle with the given bounds to the list of regions.
				Region theRegion = new BoundaryRectangle(x1, y1, x2, y2, drawSolidShapesCheckBox.isSelected(), boundaryChangeColourButton.getBackground(), new Boundary());
				boundaryRegions.add(theRegion);
				// The new region becomes the selected one and sits at the front of the stack.
				selectedBoundaryRegionIndex = boundaryRegions.size() - 1;
				updateBoundaryRegionList();
				backgroundImagePanel.repaint();
			}

			void addCircle(double x, double z, double radius) {
				// Adds a boundary circle with the given bounds to the list of regions.
				Region theRegion = new BoundaryCircle(x, z, radius, drawSolidShapesCheckBox.isSelected(), boundaryChangeColourButton.getBackground(), new Boundary());
				boundaryRegions.add(theRegion);
				selectedBoundaryRegionIndex = boundaryRegions.size() - 1;
				updateBoundaryRegionList();
				backgroundImagePanel.repaint();
			}

			void paintAllRegions(Graphics graphics) {

				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext(); ) {
					Region theRegion = (Region) currentRegion.next();
					if (theRegion instanceof BoundaryCircle) {
						// Only regions whose boundary axis is 'Y' are drawn. Regions that are
						// neither a BoundaryCircle nor a BoundaryRectangle are never drawn.
						if (((BoundaryCircle) theRegion).boundary.axis == Boundary.YAXIS) {
							theRegion.draw(graphics);
						}
						continue;
					}

					if (theRegion instanceof BoundaryRectangle) {
						if (((BoundaryRectangle) theRegion).boundary.axis == Boundary.YAXIS) {
							theRegion.draw(graphics);
						}
						continue;
					}
				}

			}

			boolean paintSelectedRegionNextTime = true;

			void paintSelectedRegion(Graphics graphicsContext) {
				if (selectedBoundaryRegionIndex == -1) {
					return;
				}

				if (paintSelectedRegionNextTime || !animateSelectedRegionsCheckBox.isSelected()) {
					// Only paints the selected region every other time if "Animate Selected Regions" is checked
					Graphics copyOfGraphicsContext = graphicsContext.create();
					// XOR mode is set on a copy from create(), so the caller's Graphics keeps its
					// normal paint mode for later drawing.
					copyOfGraphicsContext.setXORMode(Colours.brightPink);

					Region theRegion = (Region) boundaryRegions.get(selectedBoundaryRegionIndex);
					if (theRegion instanceof BoundaryCircle) {
						if (((BoundaryCircle) theRegion).boundary.axis == Boundary.YAXIS) {
							theRegion.draw(copyOfGraphicsContext);
						}
					} else if (theRegion instanceof BoundaryRectangle) {
						if (((BoundaryRectangle) theRegion).boundary.axis == Boundary.YAXIS) {
							theRegion.draw(copyOfGraphicsContext);
						}
					}
					copyOfGraphicsContext.dispose();
				}
				// The flag flips on every call, even when the animation box is unchecked or
				// nothing was drawn.
				paintSelectedRegionNextTime = !paintSelectedRegionNextTime;
			}

			/*
			Miscellaneous methods
			 */

			void updateControlsForSelectedItem() {
				// If neither control panel is showing, nothing is blanked.
				if (boundaryRegions.size() == 0 || selectedBoundaryRegionIndex == -1) {
					if (rectangleControls.isShowing()) {
						blankRectangleControls();
					} else if (circleControls.isShowing()) {
						blankCircleControls();
					}
				} else {
					// Otherwise update the controls based on the selected region (note that this can switch the current control from rectangle to circle or vice versa)
					Region selectedRegion = (Region) boundaryRegions.get(selectedBoundaryRegionIndex);
					// The panel is shown before it is filled, so updateControls writes into the
					// controls now on screen.
					selectedRegion.showControls();
					selectedRegion.updateControls();
				}
			}
		}	//	END of inner class BoundaryRegionContainer

		/*
		 Thermal regions
		 */
		class ThermalRegionContainer {
    
      /**
       * Holds Region objects in drawing and file order.
       */
      private LinkedList thermalRegions          = new LinkedList();

			/**
			 * The index of the currently selected thermal region in thermalRegions.
			 * Set to -1 if no region is currently selected.
			 */
			private int selectedThermalRegionIndex = -1;

			/*
			 Ellipsis GUI
			 */

			/**
			 * Parses and removes all of the thermal shape settings and places them
			 * in the thermalRegions list.
			 */
			void parseAndRemoveThermalRegions() {
				// The list and the selection are reset together, so the index can never point into
				// the old list.
				thermalRegions = new LinkedList();
				selectedThermalRegionIndex = -1;
				parseAndRemoveRectangles();
				parseAndRemoveCircles();
				parseAndRemoveTriangles();

				updateThermalRegionList();
			}

			void parseAndRemoveRectangles() {
				String parameterPrefix = "Temp_rect";
				if (files.checkThatParameterIsDefined(parameterPrefix) == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_hw") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_mag") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_ovl") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_x1") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_x2") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_z1") == false &&
						files.checkThatParameterIsDefined(parameterPrefix + "_z2")) {
				}

				// The settings are read before any parse call removes them, so every error handler
				// below can still record the full block.
				String thermalSettings = files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);

				try {
					int numberOfRectangles = files.parseInteger(parameterPrefix);

					// Parse that many rectangles:
					parseAndRemoveThisManyRectangles(parameterPrefix, numberOfRectangles);

				} catch (ParameterNotFoundException exception) {
					files.linesWithErrors += thermalSettings;
				} catch (ParameterSyntaxErrorException exception) {
					// The line stripped here is the placeholder added just before the rethrow in
					// parseAndRemoveThisManyRectangles.
					files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors) + thermalSettings;
					// The last recorded error line is replaced by all of the thermal rectangle settings.
				} catch (ParameterIncompatibilityException exception) {
					files.linesWithErrors += thermalSettings;
				}
			}

			void parseAndRemoveThisManyRectangles(String parameterPrefix, int numberOfRectangles) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {

				// All seven lists are removed before any rectangle is built, so a missing list
				// throws before thermalRegions changes.
				String hw = files.parseAndRemoveList(parameterPrefix + "_hw");
				String mag = files.parseAndRemoveList(parameterPrefix + "_mag");
				String ovl = files.parseAndRemoveList(parameterPrefix + "_ovl");
				String x1 = files.parseAndRemoveList(parameterPrefix + "_x1");
				String x2 = files.parseAndRemoveList(parameterPrefix + "_x2");
				String z1 = files.parseAndRemoveList(parameterPrefix + "_z1");
				String z2 = files.parseAndRemoveList(parameterPrefix + "_z2");

				// Ellipsis GUI-specific parameters:
				String filled;

				try {
					// Without a _filled list, every rectangle is loaded as filled, with one
					// "filled" entry per rectangle.
					filled = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_filled");
				} catch (ParameterNotFoundException exception) {
					// Use all filled by default
					filled = files.makeListOfStrings("filled", numberOfRectangles);
				}

				// Items are numbered from 1 when passed to nthReal and nthItem. If a later
				// rectangle fails, the rectangles already added stay in thermalRegions.
				for (int rectNumber = 1; rectNumber <= numberOfRectangles; rectNumber++) {
					try {
						thermalRegions.add(new ThermalRectangle(scaling.fromFile(Statics.nthReal(x1, rectNumber), elus.sLength()),	// x1
								scaling.fromFile(Statics.nthReal(z1, rectNumber), elus.sLength()),    // z1
								scaling.fromFile(Statics.nthReal(x2, rectNumber), elus.sLength()),    // x2
								scaling.fromFile(Statics.nthReal(z2, rectNumber), elus.sLength()),    // z2
								Statics.filledOrUnfilled2Boolean(Statics.nthItem(filled, rectNumber)),
								scaling.fromFile(Statics.nthReal(hw, rectNumber), elus.sLength()), // half width
								scaling.fromFile(Statics.nthReal(mag, rectNumber), elus.sTemperature()),  // temperature
								Statics.string2Char(Statics.nthItem(ovl, rectNumber))));
					} catch (ParameterSyntaxErrorException exception) {
						// This placeholder must be the last line of linesWithErrors when the
						// exception is rethrown, because the ParameterSyntaxErrorException handler
						// in parseAndRemoveRectangles strips the last line with
						// removeLastLineFromString and appends all the thermal rectangle settings
						// in its place.
						files.linesWithErrors += "Temporary line which should never be seen\n";
						throw exception;
					}
				}
			}

			void parseAndRemoveTriangles()
			{

				String prefix = "Temp_trgl";

				//	The result of this check is not used.

				if ( files.checkThatParameterIsDefined( prefix ) ||
					files.checkThatParameterIsDefined( prefix + "_hw" ) ||
					files.checkThatParameterIsDefined( prefix + "_mag" ) ||
					files.checkThatParameterIsDefined( prefix + "_ovl" ) ||
					files.checkThatParameterIsDefined( prefix + "_x1" ) ||
					files.checkThatParameterIsDefined( prefix + "_x2" ) ||
					files.checkThatParameterIsDefined( prefix + "_x3" ) ||
					files.checkThatParameterIsDefined( prefix + "_z1" ) ||
					files.checkThatParameterIsDefined( prefix + "_z2" ) ||
					!files.checkThatParameterIsDefined( prefix + "_z3" ) );

				// Capture this setting's lines before parsing, because the parse calls below
				// remove them and the error handlers still need to flag them.
				String thisListOfTriangles = files.getAllLinesForSettingsWithThisPrefix( prefix );

				try
				{
					int numberOfTriangles = files.parseInteger( prefix );
					parseAndRemoveThisManyTriangles( prefix, numberOfTriangles );
				}
				catch ( ParameterNotFoundException e )
				{
					//	Flag all the lines of this setting as errors.
					files.linesWithErrors += thisListOfTriangles;
				}
				catch ( ParameterSyntaxErrorException e )
				{
					//	Replace the last error line with all the lines of this setting.
					files.linesWithErrors = files.removeLastLineFromString( files.linesWithErrors );
					// On this path the removed line is the one appended just before the rethrow
					// while the shapes are built, so it never stays in the error list.
					files.linesWithErrors += thisListOfTriangles;
				}
				catch ( ParameterIncompatibilityException e )
				{
					//	Flag all the lines of this setting as errors.
					files.linesWithErrors += thisListOfTriangles;
				}
			}

			/**
			 * Reads every Temp_trgl list, then builds one ThermalTriangle from the i-th item of
			 * each list for each i.
			 */
			void parseAndRemoveThisManyTriangles( String prefix, int numberOfTriangles ) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException
			{
				String x1,x2,x3,z1,z2,z3,hw,ovl,mag, filled;

				// Every list is removed before any triangle is built, so the lists are consumed
				// even when the count is zero or negative and the loop adds nothing.
				hw = files.parseAndRemoveList( prefix + "_hw" );

				mag = files.parseAndRemoveList( prefix + "_mag" );

				ovl = files.parseAndRemoveList( prefix + "_ovl" );

				x1 = files.parseAndRemoveList( prefix + "_x1" );

				x2 = files.parseAndRemoveList( prefix + "_x2" );

				z1 = files.parseAndRemoveList( prefix + "_z1" );

				z2 = files.parseAndRemoveList( prefix + "_z2" );

				x3 = files.parseAndRemoveList( prefix + "_x3" );

				z3 = files.parseAndRemoveList( prefix + "_z3" );

				//	The Ellipsis GUI parameter Temp_trgl_filled is optional;
				//	without it every triangle is filled.

				try
				{
					// The filled list goes through the Ellipsis GUI parser because the writers put
					// it behind a comment marker.
					filled = files.parseAndRemoveEllipsisGUIList( prefix + "_filled" );
				}
				catch( ParameterNotFoundException e )
				{
					// The default list is sized to the triangle count so that every index from 1
					// to numberOfTriangles finds an item.
					filled = files.makeListOfStrings( "filled", numberOfTriangles );
				}

				// List items are numbered from 1, so i runs from 1 up to and including the count.
				for ( int i = 1; i <= numberOfTriangles; i++ )
				{
					Triangle t;
					try
					{
						// All lengths are scaled with the length unit and the magnitude with the
						// temperature unit. The constructor takes the points as x1, z1, x2, z2,
						// x3, z3, which is not the order the lists were read in.
						t = new ThermalTriangle(
							scaling.fromFile( Statics.nthReal( x1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( x2, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z2, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( x3, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z3, i ), elus.sLength() ),
							Statics.filledOrUnfilled2Boolean( Statics.nthItem( filled, i ) ),
							scaling.fromFile( Statics.nthReal( hw, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( mag, i ), elus.sTemperature() ),
							Statics.string2Char( Statics.nthItem( ovl, i ) ) );
					}
					catch ( ParameterSyntaxErrorException e )
					{
						//	This should never trigger.
						files.linesWithErrors += "Temporary line which should never be seen\n";
						// The temporary line is added only so that the
						// ParameterSyntaxErrorException handler in the caller has a last line to
						// strip before it appends this setting's lines.
						throw e;
					}
					// Rectangles, triangles and circles share one list, and the writers filter it
					// by type.
					thermalRegions.add( t );
				}
			}

			void parseAndRemoveCircles()
			{

				String prefix = "Temp_circ";

				//	Make sure a circle parameter is present in the file.

				if ( files.checkThatParameterIsDefined( prefix ) ||
					files.checkThatParameterIsDefined( prefix + "_hw" ) ||
					files.checkThatParameterIsDefined( prefix + "_mag" ) ||
					files.checkThatParameterIsDefined( prefix + "_ovl" ) ||
					files.checkThatParameterIsDefined( prefix + "_x1" ) ||
					files.checkThatParameterIsDefined( prefix + "_z1" ) ||
					files.checkThatParameterIsDefined( prefix + "_rad" ) )
				{

					// This point is reached only when some Temp_circ setting is defined. A file
					// with none adds no circles and flags no errors.
					String thisListOfCircles = files.getAllLinesForSettingsWithThisPrefix( prefix );

					try
					{
						int numberOfCircles = files.parseInteger( prefix );
						parseAndRemoveThisManyCircles( prefix, numberOfCircles );
					}
					catch ( ParameterNotFoundException e )
					{
						//	Flag all the lines of this setting as errors.
						files.linesWithErrors += thisListOfCircles;
					}
					catch ( ParameterSyntaxErrorException e )
					{
						//	Replace the last error line with all the lines of this setting.
						files.linesWithErrors = files.removeLastLineFromString( files.linesWithErrors );
						files.linesWithErrors += thisListOfCircles;
					}
					catch ( ParameterIncompatibilityException e )
					{
						//	Flag all the lines of this setting as errors.
						files.linesWithErrors += thisListOfCircles;
					}
				}
			}

			/**
			 * Circle counterpart of parseAndRemoveThisManyTriangles: reads the six lists plus the
			 * optional filled list, then builds one ThermalCircle per index.
			 */
			void parseAndRemoveThisManyCircles( String prefix, int numberOfCircles ) throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException
			{
				String hw;
				String mag;
				String ovl;
				String x1;
				String z1;
				String rad;
				String filled;

				hw = files.parseAndRemoveList( prefix + "_hw" );

				mag = files.parseAndRemoveList( prefix + "_mag" );

				ovl = files.parseAndRemoveList( prefix + "_ovl" );

				x1 = files.parseAndRemoveList( prefix + "_x1" );

				z1 = files.parseAndRemoveList( prefix + "_z1" );

				rad = files.parseAndRemoveList( prefix + "_rad" );

				try
				{
					filled = files.parseAndRemoveEllipsisGUIList( prefix + "_filled" );
				}
				catch( ParameterNotFoundException e )
				{
					filled = files.makeListOfStrings( "filled", numberOfCircles );
				}

				for ( int i = 1; i <= numberOfCircles; i++ )
				{
					Circle c;
					try {
						c = new ThermalCircle(
							scaling.fromFile( Statics.nthReal( x1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( z1, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( rad, i ), elus.sLength() ),
							Statics.filledOrUnfilled2Boolean( Statics.nthItem( filled, i ) ),
							scaling.fromFile( Statics.nthReal( hw, i ), elus.sLength() ),
							scaling.fromFile( Statics.nthReal( mag, i ), elus.sTemperature() ),
							Statics.string2Char( Statics.nthItem( ovl, i ) ) );
					} catch ( ParameterSyntaxErrorException e )
					{
						//	This should never trigger.
						files.linesWithErrors += "Temporary line which should never be seen\n";
						throw e;
					}
					thermalRegions.add( c );
				}
			}

			/**
			 * Sections are written in a fixed order: rectangles, then triangles, then circles.
			 */
			String getFileSettings()
			{
				String returnMe = "# THERMAL REGIONS\n\n";

				returnMe += getRectangleFileSettings();
				returnMe += getTriangleFileSettings();
				returnMe += getCircleFileSettings();

				return returnMe;
			}

			private String getRectangleFileSettings()
			{
				String returnMe = "\n# Thermal Rectangles\n\n";

				// With no rectangles only the section header is written. There is no count line
				// and there are no lists.
				if ( numberOfRectangles() != 0 )
				{
					returnMe += "Temp_rect=" + numberOfRectangles() + "\n\n";
					String hw = "";
					String mag = "";
					String ovl = "";
					String x1 = "";
					String z1 = "";
					String x2 = "";
					String z2 = "";
					String filled = "";

					// Walking the list in order keeps the i-th item of every list on the same
					// rectangle, which is what the readers' nthItem lookups need.
					for ( Iterator iter = thermalRegions.iterator(); iter.hasNext(); ) {

						Region thermalRegion = ( Region )iter.next();

						if ( thermalRegion instanceof ThermalRectangle )
						{
							ThermalRectangle r = ( ThermalRectangle )thermalRegion;
							// Every value gets a trailing comma, so for two rectangles the list
							// reads "a,b," before it is chopped.
							hw += scaling.toFile( r.halfWidth, elus.sLength() ) + ",";
							mag += scaling.toFile( r.temperature, elus.sTemperature() ) + ",";
							ovl += r.overlaps + ",";
							x1 += scaling.toFile( r.x1, elus.sLength() ) + ",";
							x2 += scaling.toFile( r.x2, elus.sLength() ) + ",";
							z1 += scaling.toFile( r.z1, elus.sLength() ) + ",";
							z2 += scaling.toFile( r.z2, elus.sLength() ) + ",";
							filled += Statics.boolean2filledOrUnfilled( r.filled ) + ",";
						}
					}
					returnMe += "Temp_rect_hw=" + Useful.chopAnyTrailingComma( hw ) + "\n";
					returnMe += "Temp_rect_mag=" + Useful.chopAnyTrailingComma( mag ) + "\n";
					returnMe += "Temp_rect_ovl=" + Useful.chopAnyTrailingComma( ovl ) + "\n";
					returnMe += "Temp_rect_x1=" + Useful.chopAnyTrailingComma( x1 ) + "\n";
					returnMe += "Temp_rect_x2=" + Useful.chopAnyTrailingComma( x2 ) + "\n";
					returnMe += "Temp_rect_z1=" + Useful.chopAnyTrailingComma( z1 ) + "\n";
					returnMe += "Temp_rect_z2=" + Useful.chopAnyTrailingComma( z2 ) + "\n";
					//	The Ellipsis GUI parameter is written behind a comment marker.
					returnMe += "# Ellipsis GUI parameter:" +
						"Temp_rect_filled=" + Useful.chopAnyTrailingComma( filled ) + "\n\n";
				}

				return returnMe;
			}

			private String getCircleFileSettings()
			{
				String returnMe = "\n# Thermal Circles\n\n";
				if ( numberOfCircles() != 0 )
				{
					returnMe += "Temp_circ=" + numberOfCircles() + "\n\n";
					String hw = "";
					String mag = "";
					String ovl = "";
					String x1 = "";
					String z1 = "";
					String rad = "";
					String filled = "";

					// Only circles are collected here. The other shapes in the shared list are
					// skipped.
					for ( Iterator iter = thermalRegions.iterator(); iter.hasNext(); ) {

						Region thermalRegion = ( Region )iter.next();

						if ( thermalRegion instanceof ThermalCircle )
						{
							ThermalCircle r = ( ThermalCircle )thermalRegion;
							hw += scaling.toFile( r.halfWidth, elus.sLength() ) + ",";
							mag += scaling.toFile( r.temperature, elus.sTemperature() ) + ",";
							ovl += r.overlaps + ",";
							x1 += scaling.toFile( r.x, elus.sLength() ) + ",";
							z1 += scaling.toFile( r.z, elus.sLength() ) + ",";
							rad += scaling.toFile( r.radius, elus.sLength() ) + ",";
							filled += Statics.boolean2filledOrUnfilled( r.filled ) + ",";
						}
					}
					returnMe += "Temp_circ_hw=" + Useful.chopAnyTrailingComma( hw ) + "\n";
					returnMe += "Temp_circ_mag=" + Useful.chopAnyTrailingComma( mag ) + "\n";
					returnMe += "Temp_circ_ovl=" + Useful.chopAnyTrailingComma( ovl ) + "\n";
					returnMe += "Temp_circ_x1=" + Useful.chopAnyTrailingComma( x1 ) + "\n";
					returnMe += "Temp_circ_z1=" + Useful.chopAnyTrailingComma( z1 ) + "\n";
					returnMe += "Temp_circ_rad=" + Useful.chopAnyTrailingComma( rad ) + "\n";
					//	The Ellipsis GUI parameter is written behind a comment marker.
					returnMe += "# Ellipsis GUI parameter:" +
						"Temp_circ_filled=" + Useful.chopAnyTrailingComma( filled ) + "\n\n";
				}
				return returnMe;
			}
      
      /**
       * Gets information about the triangles suitable for the Ellipsis configuration
       * file.
       */
      private String getTriangleFileSettings() {
        
        // The header is always returned, even when there are no triangles.
        String fileIt = "\n# Thermal Triangles\n\n";
          
        if (numberOfTriangles() == 0) {
          // No need to add anything to the file if there are no thermal triangles.
          return fileIt;
        }
          
          // Say how many there are.
          
        fileIt = fileIt + "Temp_trgl="+numberOfTriangles()+"\n\n";
          
          // Iterate through building up the comma separated values.
          
        String hw       = "";
        // Each string collects one comma-separated column with one value per triangle, in list
        // order. The nth value of every Temp_trgl_ key therefore belongs to the same triangle.
        // With two triangles, hw ends up as "a,b," before the trailing comma is chopped.
        String mag      = "";
        String ovl      = "";
        String x1       = "";
        String z1       = "";
        String x2       = "";
        String z2       = "";
        String x3       = "";
        String z3       = "";
        String filled   = "";
          
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          Region theRegion = (Region)currentRegion.next();
          if (theRegion instanceof ThermalTriangle) {
            ThermalTriangle     triangle = (ThermalTriangle)theRegion;
            // Lengths and temperatures pass through scaling.toFile with the elus unit, while
            // overlaps and filled are written unconverted.
            hw    = hw    + scaling.toFile(triangle.halfWidth, elus.sLength()) + ",";
            mag   = mag   + scaling.toFile(triangle.temperature, elus.sTemperature()) + ",";
            ovl   = ovl   + triangle.overlaps      + ",";
            x1    = x1    + scaling.toFile(triangle.x1, elus.sLength())    + ",";
            x2    = x2    + scaling.toFile(triangle.x2, elus.sLength())    + ",";
            x3    = x3    + scaling.toFile(triangle.x3, elus.sLength())    + ",";
            z1    = z1    + scaling.toFile(triangle.z1, elus.sLength())    + ",";
            z2    = z2    + scaling.toFile(triangle.z2, elus.sLength())    + ",";
            z3    = z3    + scaling.toFile(triangle.z3, elus.sLength())    + ",";
            filled = filled + Statics.boolean2filledOrUnfilled(triangle.filled)     + ",";
          } 
        }
        
          // Now tack them onto the GUI configuration file string.
          
        fileIt = fileIt + "Temp_trgl_hw="      + Useful.chopAnyTrailingComma(hw)       + "\n";
        fileIt = fileIt + "Temp_trgl_mag="     + Useful.chopAnyTrailingComma(mag)      + "\n";
        fileIt = fileIt + "Temp_trgl_ovl="     + Useful.chopAnyTrailingComma(ovl)      + "\n";
        fileIt = fileIt + "Temp_trgl_x1="      + Useful.chopAnyTrailingComma(x1)       + "\n";
        fileIt = fileIt + "Temp_trgl_x2="      + Useful.chopAnyTrailingComma(x2)       + "\n";
        fileIt = fileIt + "Temp_trgl_z1="      + Useful.chopAnyTrailingComma(z1)       + "\n";
        fileIt = fileIt + "Temp_trgl_z2="      + Useful.chopAnyTrailingComma(z2)       + "\n";
        fileIt = fileIt + "Temp_trgl_x3="      + Useful.chopAnyTrailingComma(x3)       + "\n";
        fileIt = fileIt + "Temp_trgl_z3="      + Useful.chopAnyTrailingComma(z3)       + "\n";
        // This line starts with '#', the same marker the section header uses, so the filled flags
        // are written on a comment line rather than as a plain key.
        fileIt = fileIt + "# Ellipsis GUI parameter:" + "Temp_trgl_filled="+ Useful.chopAnyTrailingComma(filled) + "\n\n";
        
        return fileIt;
      }
      
      /**
       * Returns the number of rectangular regions that we can find in for the Ellipsis
       * run.
       */
      private int numberOfRectangles() {
        
        // The region list mixes shapes, so each kind is counted by its type.
        int numberOfRectangles = 0;
        
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          Region theRegion = (Region)currentRegion.next();
          if (theRegion instanceof ThermalRectangle) {
            numberOfRectangles ++;
          } 
        }
        
        return numberOfRectangles;
      }
      
      /**
       * Returns the number of circular regions that we can find in for
       * the Ellipsis run.
       */
      private int numberOfCircles() {
        
        int numberOfCircles = 0;
        
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          Region theRegion = (Region)currentRegion.next();
          if (theRegion instanceof ThermalCircle) {
            numberOfCircles ++;
          } 
        }
        
        return numberOfCircles;
      }
      
      /**
       * Returns the number of triangle regions that we can find in for
       * the Ellipsis run.
       */
      private int numberOfTriangles() {
        
        int numberOfTriangles = 0;
        
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          Region theRegion = (Region)currentRegion.next();
          if (theRegion instanceof ThermalTriangle) {
            numberOfTriangles ++;
          } 
        }
        
        return numberOfTriangles;
      }

      /**
       * Updates the selected rectangle using the values in the coordinate boxes
       * and the solid shapes option.
       */
      void updateSelectedRectangle()  {
        
        // Callers must only use this when the selected region is a MyRectangle, or the cast below
        // throws ClassCastException. With no selection (-1) nothing changes.
        if (selectedThermalRegionIndex == -1) {
          return;
        }
        
          // Get the new coordinates.
          
        RectangleCoordinates coordinates = new RectangleCoordinates();
        // getCoordinates shows its own error dialog and returns false on bad input. The region is
        // then left unchanged.
        if (!coordinates.getCoordinates()) {
          return;
        }
          
          // Update the rectangle using these coordinates and draw it in the
          // panel.
          
        ((MyRectangle)(thermalRegions.get(selectedThermalRegionIndex))).update(coordinates.x1,
                                                                               coordinates.z1,
                                                                               coordinates.x2,
                                                                               coordinates.z2,
                                                                               drawSolidShapesCheckBox.isSelected());
        
        // The list text is rebuilt because the shape description shown in each row depends on the
        // coordinates.
        updateThermalRegionList();
        BackgroundImagePanel.this.repaint();
      }

      /**
       * Updates the selected triangle using the values in the coordinate boxes
       * and the solid shapes option.
       */
      void updateSelectedTriangle()  {
        
        // The selected region must be a Triangle for the cast below. With no selection nothing
        // changes.
        if (selectedThermalRegionIndex == -1) {
          return;
        }
        
          // Get the new coordinates.
          
        TriangleCoordinates coordinates = new TriangleCoordinates();
        if (!coordinates.getCoordinates()) {
          return;
        }
          
          // Update the triangle using these coordinates and draw it in the
          // panel.
          
        ((Triangle)(thermalRegions.get(selectedThermalRegionIndex))).update(coordinates.x1,
                                                                                 coordinates.z1,
                                                                                 coordinates.x2,
                                                                                 coordinates.z2,
                                                                                 coordinates.x3,
                                                                                 coordinates.z3,
                                                                                 drawSolidShapesCheckBox.isSelected());
        
        updateThermalRegionList();
        BackgroundImagePanel.this.repaint();
      }

      /**
       * Updates the selected circle using the values in the coordinate boxes
       * and the solid shapes option.
       */
      void updateSelectedCircle()   {

        // The selected region must be a Circle for the cast below. With no selection nothing
        // changes.
        if (selectedThermalRegionIndex == -1) {
          return;
        }
        
          // Get the new coordinates and check for any problems with them.
          
        CircleCoordinates coordinates = new CircleCoordinates();
        if (!coordinates.getCoordinates()) {
          return;
        }
          
          // Update the circle using these coordinates and draw it in the
          // panel.
          
        ((Circle)(thermalRegions.get(selectedThermalRegionIndex))).update(coordinates.x,
                                                                          coordinates.z,
                                                                          coordinates.radius,
                                                                          drawSolidShapesCheckBox.isSelected());

        updateThermalRegionList();
        BackgroundImagePanel.this.repaint();
      }

      /**
       * Deletes the selected thermal region.
       */
      void deleteSelectedRegion() {
        
        if (selectedThermalRegionIndex == -1) {
          return;
        }
        
        thermalRegions.remove(selectedThermalRegionIndex);
        // The old index no longer names the same region, so the selection is dropped.
        // updateThermalRegionList then leaves the list unselected.
        selectedThermalRegionIndex = -1;
        
        updateThermalRegionList();
        backgroundImagePanel.repaint();
      }
 
      /**
       * Moves the selected thermal region forward.
       */
      void moveSelectedRegionForward() {
        
        // The last region cannot move further forward. Regions later in the list are painted
        // later, over earlier ones.
        if (selectedThermalRegionIndex == -1 ||
            selectedThermalRegionIndex == thermalRegions.size() - 1) {
          return;
        }
        
        // After the removal the region that followed the selection has shifted down to this index,
        // so inserting at index+1 puts the selected region just after it. For example, [A,B,C]
        // with A selected becomes [B,C], then [B,A,C], and the selection moves to 1.
        Region theRegion = (Region)(thermalRegions.remove(selectedThermalRegionIndex));
        thermalRegions.add(selectedThermalRegionIndex+1, theRegion);
        selectedThermalRegionIndex++;
        
        updateThermalRegionList();
        backgroundImagePanel.repaint();
      }

      /**
       * Moves the selected thermal region backward.
       */
      void moveSelectedRegionBackward() {
        
        // The first region cannot move further back.
        if (selectedThermalRegionIndex == -1 ||
            selectedThermalRegionIndex == 0) {
          return;
        }
        
        // For example, [A,B,C] with C selected (2) becomes [A,B] after the removal, then [A,C,B],
        // and the selection moves to 1.
        Region theRegion = (Region)(thermalRegions.remove(selectedThermalRegionIndex));
        thermalRegions.add(selectedThermalRegionIndex-1, theRegion);
        selectedThermalRegionIndex--;
        
        updateThermalRegionList();
        backgroundImagePanel.repaint();
      }

      /*
       * Changes the selection of the region.
       */
      void setSelectedRegion(int newSelectedRegionIndex) {

        selectedThermalRegionIndex = newSelectedRegionIndex;
        updateControlsForSelectedItem();
        
        selectedThermalRegionIndex = newSelectedRegionIndex;

        updateControlsForSelectedItem();
        
        thermalRegionList.setSelectedIndex(newSelectedRegionIndex);
      }
      
      void updateThermalRegionList() {
        
        DefaultListModel theListModel = (DefaultListModel)thermalRegionList.getModel();
        
        // The index is copied before the model is emptied and written back after refilling, so the
        // region selection survives whatever changes it while the list is rebuilt.
        int theSelectedThermalRegionIndex = selectedThermalRegionIndex;
        
        theListModel.removeAllElements();
        
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          Region theRegion = (Region)currentRegion.next();
          // Each row reads as "name (shape description)".
          String listItem = theRegion.getName()+" ("+theRegion.getShapeDescription()+")";
          theListModel.addElement(listItem);
        }
        
        selectedThermalRegionIndex = theSelectedThermalRegionIndex;
        
        // With no selection the list is left unselected.
        if (selectedThermalRegionIndex != -1) {
          thermalRegionList.setSelectedIndex(selectedThermalRegionIndex);
        }
        
          // Make sure that any new region is visible on the screen by scrolling
          // to the bottom.
          
        thermalRegionList.scrollRectToVisible(new Rectangle(0,thermalRegionList.getHeight()+50,1,1));
      }
      
      /**
       * Called to deselect all regions.
       */
      void deselectRegion() {
        
        selectedThermalRegionIndex = -1;
        
        thermalRegionList.clearSelection();
        
      }
      
      /**
       * Returns the overlap type currently selected in the GUI.
       */
      char currentlySelectedOverlap() {
        
        // Add takes precedence over multiply. Anything else, including no button selected, gives
        // 'R'.
        if (addRadioButton.isSelected()) {
          return 'A';
        }
        
        if (multiplyRadioButton.isSelected()) {
          return 'M';
        }
        
        return 'R';
      }
      
      void addRectangle(double x1, double y1, double x2, double y2) {
        
        // Both number boxes are parsed before the region is built. Non-numeric text throws
        // NumberFormatException here and nothing is added.
        thermalRegions.add(new ThermalRectangle(x1,
                                         y1,
                                         x2,
                                         y2,
                                         drawSolidShapesCheckBox.isSelected(),
                                         Double.parseDouble(halfWidthNumberBoxBean.getText()),
                                         Double.parseDouble(temperatureNumberBoxBean.getText()),
                                         currentlySelectedOverlap()));
        
        // The new region is last in the list and becomes the selection.
        selectedThermalRegionIndex = thermalRegions.size()-1;
        
        updateThermalRegionList();
        
        backgroundImagePanel.repaint();
        
      }

      void addTriangle(double x1, double y1, double x2, double y2, double x3, double y3) {
        
        thermalRegions.add(new ThermalTriangle(x1,
                                        y1,
                                        x2,
                                        y2,
                                        x3,
                                        y3,
                                        drawSolidShapesCheckBox.isSelected(),
                                        Double.parseDouble(halfWidthNumberBoxBean.getText()),
                                        Double.parseDouble(temperatureNumberBoxBean.getText()),
                                        currentlySelectedOverlap()));
    
        // The new triangle is last in the list and becomes the selection.
        selectedThermalRegionIndex = thermalRegions.size()-1;
    
        updateThermalRegionList();
        
        backgroundImagePanel.repaint();
        
      }

      void addCircle(double x, double z, double radius) {
        
        thermalRegions.add(new ThermalCircle(x,
                                      z,
                                      radius,
                                      drawSolidShapesCheckBox.isSelected(),
                                      Double.parseDouble(halfWidthNumberBoxBean.getText()),
                                      Double.parseDouble(temperatureNumberBoxBean.getText()),
                                      currentlySelectedOverlap()));
        
        // The new circle is last in the list and becomes the selection.
        selectedThermalRegionIndex = thermalRegions.size()-1;
    
        updateThermalRegionList();
        backgroundImagePanel.repaint();
        
      }
       /**
       * Paints all of the regions that have been created in the graphing panel.
       */
      void paintAllRegions(Graphics graphics) {

        // Regions are drawn in list order, so later regions cover earlier ones where they overlap.
        Iterator currentRegion = thermalRegions.iterator();
        while (currentRegion.hasNext()) {
          ((Region)currentRegion.next()).draw(graphics);
        }
      }
      
// while animating the selected regions we need to use the opposite, boolean value as
// to when we last drew it.

      boolean paintSelectedRegionNextTime = true;
      
      void paintSelectedRegion(Graphics graphicsContext) {
        
        if (selectedThermalRegionIndex == -1) {
          return;
        }
        
        // When animation is on, the region is drawn only on every other call, so it blinks. When
        // animation is off, it is drawn on every call.
        if (paintSelectedRegionNextTime || !(animateSelectedRegionsCheckBox.isSelected())) {

// Create a new graphics context which is a copy of the one passed in, and draw
// the selected region on it in XOR mode.

          Graphics copyOfGraphicsContext = graphicsContext.create();
          
          // In XOR mode the selected region is drawn in altered colours over the image and the
          // other regions, which sets it apart from its normal drawing.
          copyOfGraphicsContext.setXORMode(Colours.brightPink);

          ((Region)thermalRegions.get(selectedThermalRegionIndex)).draw(copyOfGraphicsContext);
          copyOfGraphicsContext.dispose();
        } 
        
        // The flag flips on every call, even when animation is off, so the blink phase continues
        // from wherever it was.
        paintSelectedRegionNextTime = !paintSelectedRegionNextTime;

      }

      void updateControlsForSelectedItem() {

        // Both checks are needed: the list can be empty while an index is still set, or hold
        // regions with none selected.
        if (thermalRegions.size() != 0 &&
             selectedThermalRegionIndex != -1) {
          
        // Get the selected region
        
          Region selectedRegion = (Region)(thermalRegions.get(selectedThermalRegionIndex));
        
        // Show and update the controls for the item that is now selected
        
          selectedRegion.showControls();
          selectedRegion.updateControls();
        } else {
          // With nothing selected, whichever control panel is showing is blanked. If neither is
          // showing, nothing is done.
          if (rectangleControls.isShowing()) {
            blankRectangleControls();
          } else if (circleControls.isShowing()) {
            blankCircleControls();
          }
        }
      }
		}
    class DrawingRegionContainer {
      private LinkedList drawingRegions = new LinkedList();
      /**
       * Holds either -1 or a valid index into drawingRegions. Every method here that changes the
       * list resets or moves it to keep that true.
       */
      private int selectedDrawingRegionIndex = -1;
      // -1 implies none

      void updateSelectedRectangle() {
        RectangleCoordinates coordinates;
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        coordinates = new RectangleCoordinates();
        if (!coordinates.getCoordinates()) {
          return;
        }
        ((MyRectangle) drawingRegions.get(selectedDrawingRegionIndex))
            .update(
                coordinates.x1,
                coordinates.z1,
                coordinates.x2,
                coordinates.z2,
                drawSolidShapesCheckBox.isSelected());
        BackgroundImagePanel.this.repaint();
      }

      void updateSelectedLine() {
        LineCoordinates coordinates;
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        coordinates = new LineCoordinates();
        if (!coordinates.getCoordinates()) {
          return;
        }
        ((Line) drawingRegions.get(selectedDrawingRegionIndex))
            .update(coordinates.x1, coordinates.z1, coordinates.x2, coordinates.z2);
        BackgroundImagePanel.this.repaint();
      }

      void updateSelectedCircle() {
        CircleCoordinates coordinates;
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        coordinates = new CircleCoordinates();
        if (!coordinates.getCoordinates()) {
          return;
        }
        ((Circle) drawingRegions.get(selectedDrawingRegionIndex))
            .update(
                coordinates.x,
                coordinates.z,
                coordinates.radius,
                drawSolidShapesCheckBox.isSelected());
        BackgroundImagePanel.this.repaint();
      }

      void deleteSelectedRegion() {
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        // The index is cleared before the list is rebuilt, so updateDrawingRegionList does not
        // reselect a slot that now holds another region or lies past the end.
        drawingRegions.remove(selectedDrawingRegionIndex);
        selectedDrawingRegionIndex = -1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      void moveSelectedRegionForward() {
        // do nothing if no region is currently selected
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        // do nothing if selected region is already at the top
        if (selectedDrawingRegionIndex == drawingRegions.size() - 1) {
          return;
        }
        // Removing and reinserting one place later swaps the region with its neighbour. For
        // example, index 2 of 5 ends at 3, and the selected index follows it.
        Region theRegion = (Region) drawingRegions.remove(selectedDrawingRegionIndex);
        drawingRegions.add((selectedDrawingRegionIndex + 1), theRegion);
        selectedDrawingRegionIndex = selectedDrawingRegionIndex + 1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      void moveSelectedRegionBackward() {
        // do nothing if no region is currently selected
        if (selectedDrawingRegionIndex == -1) {
          return;
        }
        // do nothing if selected region is already at the bottom
        if (selectedDrawingRegionIndex == 0) {
          return;
        }
        // Mirror of moving forward: index 3 ends at 2, and the selection follows.
        Region theRegion = (Region) drawingRegions.remove(selectedDrawingRegionIndex);
        drawingRegions.add((selectedDrawingRegionIndex - 1), theRegion);
        selectedDrawingRegionIndex = selectedDrawingRegionIndex - 1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      /**
       * Sets the selection, refreshes the shape controls from it, then mirrors it in the visible
       * list.
       */
      void setSelectedRegion(int newSelectedRegionIndex) {
        selectedDrawingRegionIndex = newSelectedRegionIndex;
        updateControlsForSelectedItem();
        selectedDrawingRegionIndex = newSelectedRegionIndex;

        updateControlsForSelectedItem();

        drawingRegionList.setSelectedIndex(newSelectedRegionIndex);
      }

      void updateDrawingRegionList() {
        DefaultListModel theListModel = (DefaultListModel) drawingRegionList.getModel();
        Iterator currentRegion;
        Region theRegion;
        String listItem;

        // Update the component's list of drawing regions
        int theSelectedDrawingRegionIndex = selectedDrawingRegionIndex;

        theListModel.removeAllElements();
        currentRegion = drawingRegions.iterator();
        while (currentRegion.hasNext()) {
          theRegion = (Region) currentRegion.next();
          listItem = theRegion.getShapeDescription();
          theListModel.addElement(listItem);
        }
        selectedDrawingRegionIndex = theSelectedDrawingRegionIndex;

        if (selectedDrawingRegionIndex != -1) {
          drawingRegionList.setSelectedIndex(selectedDrawingRegionIndex);
        }
        // A one-pixel rectangle 50 pixels below the list's bottom scrolls the view to the end,
        // where new regions are added. For example, a list 200 high asks for y = 250.
        drawingRegionList.scrollRectToVisible(
            new Rectangle(0, (drawingRegionList.getHeight() + 50), 1, 1));
      }

      /**
       * Clears both the stored index and the list's highlight.
       */
      void deselectRegion() {
        selectedDrawingRegionIndex = -1;
        drawingRegionList.clearSelection();
      }

      void addRectangle(double x1, double y1, double x2, double y2) {
        drawingRegions.add(
            new DrawingRectangle(
                x1,
                y1,
                x2,
                y2,
                drawSolidShapesCheckBox.isSelected(),
                drawingChangeColourButton.getBackground()));
        // The new region goes to the end, so it is painted on top, and it becomes the selection.
        // Its fill and colour are taken from the controls at this moment and are not linked to
        // them afterwards.
        selectedDrawingRegionIndex = drawingRegions.size() - 1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      void addLine(double x1, double y1, double x2, double y2) {
        drawingRegions.add(
            new DrawingLine(x1, y1, x2, y2, drawingChangeColourButton.getBackground()));
        selectedDrawingRegionIndex = drawingRegions.size() - 1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      void addCircle(double x, double z, double radius) {
        drawingRegions.add(
            new DrawingCircle(
                x,
                z,
                radius,
                drawSolidShapesCheckBox.isSelected(),
                drawingChangeColourButton.getBackground()));
        selectedDrawingRegionIndex = drawingRegions.size() - 1;
        updateDrawingRegionList();
        backgroundImagePanel.repaint();
      }

      /**
       * Regions are painted in list order, so each one covers those before it.
       */
      void paintAllRegions(Graphics graphics) {
        Iterator currentRegion;

        currentRegion = drawingRegions.iterator();
        while (currentRegion.hasNext()) {
          ((Region) currentRegion.next()).draw(graphics);
        }
      }

      // Toggled on each paint so the selected region flashes when animation is on
      boolean paintSelectedRegionNextTime = true;

      void paintSelectedRegion(Graphics graphicsContext) {
        Graphics copyOfGraphicsContext;

        if (selectedDrawingRegionIndex == -1) {
          return;
        }

        // With animation off the selected region is drawn on every paint. With it on, it is drawn
        // only on alternate paints, which makes it flash. The flag flips on every call either way.
        if (paintSelectedRegionNextTime || !(animateSelectedRegionsCheckBox.isSelected())) {
          // Paint the selected region in XOR mode
          copyOfGraphicsContext = graphicsContext.create();

          copyOfGraphicsContext.setXORMode(Colours.brightPink);

          ((Region) drawingRegions.get(selectedDrawingRegionIndex)).draw(copyOfGraphicsContext);
          copyOfGraphicsContext.dispose();
        }

        // Toggling after the check means the next paint does the opposite of this one.
        paintSelectedRegionNextTime = !(paintSelectedRegionNextTime);
      }

      void updateControlsForSelectedItem() {
        // Only the panel currently showing is blanked; the chain clears at most one.
        if ((drawingRegions.size() == 0) || (selectedDrawingRegionIndex == -1)) {
          if (rectangleControls.isShowing()) {
            blankRectangleControls();
          } else if (circleControls.isShowing()) {
            blankCircleControls();
          } else if (lineControls.isShowing()) {
            blankLineControls();
          }
          return;
        }

        Region selectedRegion = (Region) drawingRegions.get(selectedDrawingRegionIndex);

        // The controls are switched to the region's shape before its values are written into them.
        selectedRegion.showControls();
        selectedRegion.updateControls();
      }
    }

    abstract class Line extends Region {
      double x1;
      double x2;
      double z1;
      double z2;

      Line(double newx1, double newz1, double newx2, double newz2) {
        super();
        this.x1 = newx1;
        this.x2 = newx2;
        this.z1 = newz1;
        this.z2 = newz2;
      }

      /**
       * Lines ignore the filled flag.
       */
      void draw(Graphics graphicsContext) {
        graphicsContext.setColor(getColour());
        graphicsContext.drawLine(
            xKm2Pixel(this.x1),
            yKm2Pixel(this.z1),
            xKm2Pixel(this.x2),
            yKm2Pixel(this.z2));
      }

      /**
       * A plain line has no colour or name of its own; DrawingLine supplies both.
       */
      @Override
      protected java.awt.Color getColour() {
        return null;
      }

      @Override
      String getName() {
        return null;
      }

      @Override
      String getShapeDescription() {
        return "line";
      }

      void update(double newx1, double newz1, double newx2, double newz2) {
        this.x1 = newx1;
        this.z1 = newz1;
        this.x2 = newx2;
        this.z2 = newz2;
      }

      @Override
      void updateControls() {
        lineX1TextField.setText(Useful.double2String(this.x1));
        lineX2TextField.setText(Useful.double2String(this.x2));
        lineZ1TextField.setText(Useful.double2String(this.z1));
        lineZ2TextField.setText(Useful.double2String(this.z2));
      }

      @Override
      void showControls() {
        shapeChooser.setSelectedItem("Line");
      }
    }

    class DrawingLine extends Line {
      Color lineColour;

      DrawingLine(double x1, double z1, double x2, double z2, Color theColour) {
        super(x1, z1, x2, z2);
        lineColour = theColour;
      }

      @Override
      protected java.awt.Color getColour() {
        return (lineColour);
      }

      @Override
      String getName() {
        return "";
      }
    }

    // ------------------------------------------------------------------------------------

    class MyRectangle extends Region {
      double x1;
      double z1;
      double x2;
      double z2;

      MyRectangle(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
        super();
        this.x1 = newx1;
        this.z1 = newz1;
        this.x2 = newx2;
        this.z2 = newz2;
        this.filled = isFilled;
      }

      void draw(Graphics graphicsContext) {
        graphicsContext.setColor(getColour());
        if (filled) {
          // fillRect covers width by height pixels while drawRect spans one more each way, so the
          // +1 makes a filled rectangle the same size as its outline.
          graphicsContext.fillRect(
              BackgroundImagePanel.this.xKm2Pixel(x1),
              BackgroundImagePanel.this.yKm2Pixel(z1),
              ((BackgroundImagePanel.this.xKm2Pixel(x2 - x1) + 1)),
              (BackgroundImagePanel.this.yKm2Pixel(z2 - z1) + 1));
        } else {
          graphicsContext.drawRect(
              BackgroundImagePanel.this.xKm2Pixel(x1),
              BackgroundImagePanel.this.yKm2Pixel(z1),
              BackgroundImagePanel.this.xKm2Pixel(x2 - x1),
              BackgroundImagePanel.this.yKm2Pixel(z2 - z1));
        }
      }

      @Override
      protected java.awt.Color getColour() {
        return Colours.white;
      }

      @Override
      String getName() {
        return "";
      }

      @Override
      String getShapeDescription() {
        return "rectangle";
      }

      void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
        this.x1 = newx1;
        this.z1 = newz1;
        this.x2 = newx2;
        this.z2 = newz2;
        this.filled = isFilled;
      }

      @Override
      void updateControls() {
        rectangleX1TextField.setText(Useful.double2String(this.x1));
        rectangleX2TextField.setText(Useful.double2String(this.x2));
        rectangleY1TextField.setText(Useful.double2String(this.z1));
        rectangleY2TextField.setText(Useful.double2String(this.z2));
      }

      @Override
      void showControls() {
        shapeChooser.setSelectedItem("Rectangle");
      }
    }

    class DrawingRectangle extends MyRectangle {
      Color rectangleColour;

      DrawingRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Color newColour) {
        super(x1, z1, x2, z2, isFilled);
        rectangleColour = newColour;
      }

      @Override
      protected java.awt.Color getColour() {
        return (rectangleColour);
      }

      @Override
      String getName() {
        return "";
      }
    }

    class ThermalRectangle extends MyRectangle {
      double halfWidth;
      double temperature;
      char overlaps; // whether to overlap: A for add or M for multiply, R for replace

      ThermalRectangle(
          double x1,
          double z1,
          double x2,
          double z2,
          boolean isFilled,
          double theHalfWidth,
          double theTemperature,
          char theOverlaps) {
        super(x1, z1, x2, z2, isFilled);
        this.halfWidth = theHalfWidth;
        this.temperature = theTemperature;
        this.overlaps = theOverlaps;
      }

      @Override
      protected java.awt.Color getColour() {
        // Colour follows the temperature, so a changed temperature shows on the next repaint.
        return Colours.temperature2Colour(temperature);
      }

      @Override
      String getName() {
        return "";
      }

      @Override
      void updateControls() {
        super.updateControls();
        halfWidthNumberBoxBean.setText(Useful.double2String(this.halfWidth));
        temperatureNumberBoxBean.setText(Useful.double2String(this.temperature));
        // A value other than 'A', 'M' or 'R' leaves the radio buttons as they were.
        if (overlaps == 'A') {
          addRadioButton.setSelected(true);
        }
        if (overlaps == 'M') {
          multiplyRadioButton.setSelected(true);
        }
        if (overlaps == 'R') {
          replaceRadioButton.setSelected(true);
        }
      }

      @Override
      void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
        super.update(newx1, newz1, newx2, newz2, isFilled);
        // A box that does not hold a number throws NumberFormatException here, after the
        // coordinates and fill have already been changed.
        this.halfWidth = Double.parseDouble(halfWidthNumberBoxBean.getText());
        this.temperature = Double.parseDouble(temperatureNumberBoxBean.getText());
        // Anything but add or multiply is stored as replace, so overlaps always ends as 'A', 'M'
        // or 'R'.
        if (addRadioButton.isSelected()) {
          this.overlaps = 'A';
        } else if (multiplyRadioButton.isSelected()) {
          this.overlaps = 'M';
        } else {
          this.overlaps = 'R';
        }
      }
    }

    // -------------------------------------------------------------------------------------

    class Triangle extends Region {
      double x1;
      double z1;
      double x2;
      double z2;
      double x3;
      double z3;

      Triangle(double newx1, double newz1, double newx2, double newz2, double newx3, double newz3, boolean isFilled) {
        super();
        this.x1 = newx1;
        this.z1 = newz1;
        this.x2 = newx2;
        this.z2 = newz2;
        this.x3 = newx3;
        this.z3 = newz3;
        this.filled = isFilled;
      }

      void draw(Graphics graphicsContext) {
        int[] xCoordinates = new int[3];
        int[] zCoordinates = new int[3];
        xCoordinates[0] = xKm2Pixel(x1);
        xCoordinates[1] = xKm2Pixel(x2);
        xCoordinates[2] = xKm2Pixel(x3);
        zCoordinates[0] = yKm2Pixel(z1);
        zCoordinates[1] = yKm2Pixel(z2);
        zCoordinates[2] = yKm2Pixel(z3);

        graphicsContext.setColor(getColour());
        // fillPolygon and drawPolygon both close the shape back to the first vertex, so three
        // points give all three edges.
        if (filled) graphicsContext.fillPolygon(xCoordinates, zCoordinates, 3);
        else graphicsContext.drawPolygon(xCoordinates, zCoordinates, 3);
      }

      @Override
      protected java.awt.Color getColour() {
        return Colours.white;
      }

      @Override
      String getName() {
        return "";
      }

      @Override
      String getShapeDescription() {
        return "triangle";
      }

      void update(double newx1, double newz1, double newx2, double newz2, double newx3, double newz3, boolean isFilled) {
        this.x1 = newx1;
        this.z1 = newz1;
        this.x2 = newx2;
        this.z2 = newz2;
        this.x3 = newx3;
        this.z3 = newz3;
        this.filled = isFilled;
      }

      @Override
      void updateControls() {
        triangleX1TextField.setText(Useful.double2String(this.x1));
        triangleX2TextField.setText(Useful.double2String(this.x2));
        triangleX3TextField.setText(Useful.double2String(this.x3));
        triangleY1TextField.setText(Useful.double2String(this.z1));
        triangleY2TextField.setText(Useful.double2String(this.z2));
        triangleY3TextField.setText(Useful.double2String(this.z3));
      }

      @Override
      void showControls() {
        shapeChooser.setSelectedItem("Triangle");
      }
    }

    // ---------------------------------------------------------------------------

    class Circle extends Region {
      double x;
      double z;
      double radius;

      Circle(double newx, double newz, double newRadius, boolean isFilled) {
        super();
        this.x = newx;
        this.z = newz;
        this.radius = newRadius;
        this.filled = isFilled;
      }

      void update(double newx, double newz, double newRadius, boolean isFilled) {
        this.x = newx;
        this.z = newz;
        this.radius = newRadius;
        this.filled = isFilled;
      }

      void draw(Graphics graphicsContext) {
        graphicsContext.setColor(getColour());
        if (filled) {
          // The bounding box starts one radius left of and above the centre and is one diameter
          // across. For example, centre x = 10 and radius 3 give a box from 7 spanning 6. The +1
          // matches fillOval to drawOval's extra pixel, as for rectangles.
          graphicsContext.fillOval(
              xKm2Pixel(this.x - this.radius),
              yKm2Pixel(this.z - this.radius),
              (xKm2Pixel(2 * this.radius) + 1),
              (yKm2Pixel(2 * this.radius) + 1));
        } else {
          graphicsContext.drawOval(
              xKm2Pixel(this.x - this.radius),
              yKm2Pixel(this.z - this.radius),
              xKm2Pixel(2 * this.radius),
              yKm2Pixel(2 * this.radius));
        }
      }

      @Override
      protected java.awt.Color getColour() {
        return Colours.white;
      }

      @Override
      String getName() {
        return "";
      }

      @Override
      String getShapeDescription() {
        return "circle";
      }

      @Override
      void updateControls() {
        circleXTextField.setText(Useful.double2String(this.x));
        circleZTextField.setText(Useful.double2String(this.z));
        circleRadiusTextField.setText(Useful.double2String(this.radius));
      }

      @Override
      void showControls() {
        shapeChooser.setSelectedItem("Circle");
      }
    }

    class DrawingCircle extends Circle {
      Color circleColour;

      DrawingCircle(double x, double z, double radius, boolean isFilled, Color theColour) {
        super(x, z, radius, isFilled);
        circleColour = theColour;
      }

      @Override
      protected java.awt.Color getColour() {
        return (circleColour);
      }

      @Override
      String getName() {
        return "";
      }
    }

        class TracerRectangle extends MyRectangle {

            Color rectangleColour;
            int tracerDensity;

            TracerRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Color newColour, int theDensity) {
                super(x1, z1, x2, z2, isFilled);
                rectangleColour = newColour;
                tracerDensity = theDensity;
            }

            protected Color getColour() {
                return rectangleColour;
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                tracerDensityTextField.setText("" + tracerDensity);
                updateTracerColourChangeButton();
            }

            void updateTracerColourChangeButton() {
                tracerChangeColourButton.setBackground(rectangleColour);
                // Chooses readable text over the colour. A channel sum above 382 counts as light
                // and gets black text. For example, 128,128,128 sums to 384 and gets black, while
                // 127,127,127 sums to 381 and gets white.
                if (rectangleColour.getRed() + rectangleColour.getBlue() + rectangleColour.getGreen() > 255 + 127) {
                    tracerChangeColourButton.setForeground(Color.black);
                } else {
                    tracerChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, isFilled);
                // Integer.parseInt throws on a non-integer such as 12.5. By then super.update has
                // already moved the rectangle, so the shape changes while the density and colour
                // do not.
                tracerDensity = Integer.parseInt(tracerDensityTextField.getText());
                // The button background holds the colour the user picked, so the rectangle takes
                // its colour from there.
                rectangleColour = tracerChangeColourButton.getBackground();
            }
        }

        class ThermalCircle extends Circle {

            double halfWidth;
            double temperature;
            char overlaps; // 'A'dd, 'R'eplace or 'M'ultiply

            ThermalCircle(double x, double z, double radius, boolean isFilled, double theHalfWidth, double theTemperature, char theOverlaps) {
                super(x, z, radius, isFilled);
                halfWidth = theHalfWidth;
                temperature = theTemperature;
                overlaps = theOverlaps;
            }

            protected Color getColour() {
                return Colours.temperature2Colour(temperature);
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                MainWindow.this.halfWidthNumberBoxBean.setText(Useful.double2String(halfWidth));
                MainWindow.this.temperatureNumberBoxBean.setText(Useful.double2String(temperature));
                // An overlaps value other than A, M or R leaves the radio buttons as they were.
                if (overlaps == 'A') {
                    MainWindow.this.addRadioButton.setSelected(true);
                }
                if (overlaps == 'M') {
                    MainWindow.this.multiplyRadioButton.setSelected(true);
                }
                if (overlaps == 'R') {
                    MainWindow.this.replaceRadioButton.setSelected(true);
                }
            }

            void update(double newx, double newz, double newRadius, boolean isFilled) {
                super.update(newx, newz, newRadius, isFilled);
                // The geometry is updated before the boxes are parsed. A non-numeric box throws
                // after the move and leaves halfWidth, temperature and overlaps as they were.
                halfWidth = Double.parseDouble(MainWindow.this.halfWidthNumberBoxBean.getText());
                temperature = Double.parseDouble(MainWindow.this.temperatureNumberBoxBean.getText());
                // Any state other than Add or Multiply, including no selection, is stored as
                // Replace.
                if (MainWindow.this.addRadioButton.isSelected()) {
                    overlaps = 'A';
                } else if (MainWindow.this.multiplyRadioButton.isSelected()) {
                    overlaps = 'M';
                } else {
                    overlaps = 'R';
                }
            }
        }

        class ThermalTriangle extends Triangle {

            double halfWidth;
            double temperature;
            char overlaps; // 'A'dd, 'R'eplace or 'M'ultiply

            ThermalTriangle(double x1, double z1, double x2, double z2, double x3, double z3, boolean isFilled, double theHalfWidth, double theTemperature, char theOverlaps) {
                super(x1, z1, x2, z2, x3, z3, isFilled);
                halfWidth = theHalfWidth;
                temperature = theTemperature;
                overlaps = theOverlaps;
            }

            protected Color getColour() {
                return Colours.temperature2Colour(temperature);
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                MainWindow.this.halfWidthNumberBoxBean.setText(Useful.double2String(halfWidth));
                MainWindow.this.temperatureNumberBoxBean.setText(Useful.double2String(temperature));
                if (overlaps == 'A') {
                    MainWindow.this.addRadioButton.setSelected(true);
                }
                if (overlaps == 'M') {
                    MainWindow.this.multiplyRadioButton.setSelected(true);
                }
                if (overlaps == 'R') {
                    MainWindow.this.replaceRadioButton.setSelected(true);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, double newx3, double newz3, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, newx3, newz3, isFilled);
                // The geometry is updated before the boxes are parsed, so a parse failure here
                // leaves the old halfWidth, temperature and overlaps on the moved triangle.
                halfWidth = Double.parseDouble(MainWindow.this.halfWidthNumberBoxBean.getText());
                temperature = Double.parseDouble(MainWindow.this.temperatureNumberBoxBean.getText());
                if (MainWindow.this.addRadioButton.isSelected()) {
                    overlaps = 'A';
                } else if (MainWindow.this.multiplyRadioButton.isSelected()) {
                    overlaps = 'M';
                } else {
                    overlaps = 'R';
                }
            }
        }

        class BoundaryRectangle extends MyRectangle {

            Color rectangleColour;
            Boundary boundary;

            BoundaryRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Color newColour, Boundary theBoundary) {
                super(x1, z1, x2, z2, isFilled);
                rectangleColour = newColour;
                boundary = theBoundary;
            }

            protected Color getColour() {
                return rectangleColour;
            }

            String getName() {
                return boundary.getName();
            }

            void updateControls() {
                super.updateControls();
                boundary.updateControls();
                updateBoundaryColourChangeButton();
            }

            void updateBoundaryColourChangeButton() {
                boundaryChangeColourButton.setBackground(rectangleColour);
                if (rectangleColour.getRed() + rectangleColour.getBlue() + rectangleColour.getGreen() > 255 + 127) {
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, isFilled);
                // A fresh Boundary is built from the text boxes rather than the old one being
                // changed, so anything still holding the previous Boundary keeps its old values. A
                // non-numeric box makes the constructor throw after the geometry has already been
                // updated.
                boundary = new Boundary(); // update the fields of boundary object that were specified in the relevant text boxes
                rectangleColour = boundaryChangeColourButton.getBackground();
            }
        }

        class BoundaryCircle extends Circle {

            Color circleColour;
            Boundary boundary;

            BoundaryCircle(double x, double z, double radius, boolean isFilled, Color theColour, Boundary theBoundary) {
                super(x, z, radius, isFilled);
                circleColour = theColour;
                boundary = theBoundary;
            }

            protected Color getColour() {
                return circleColour;
            }

            String getName() {
                return boundary.getName();
            }

            void updateControls() {
                super.updateControls();
                boundary.updateControls();
                updateBoundaryColourChangeButton();
            }

            void updateBoundaryColourChangeButton() {
                boundaryChangeColourButton.setBackground(circleColour);
                // Same light-or-dark test as the rectangle: a channel sum above 382 gets black
                // text.
                if (circleColour.getRed() + circleColour.getBlue() + circleColour.getGreen() > 255 + 127) {
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx, double newz, double newradius, boolean isFilled) {
                super.update(newx, newz, newradius, isFilled);
                // As with BoundaryRectangle, a new Boundary replaces the old one, and the colour
                // comes from the shared change-colour button.
                boundary = new Boundary(); // update the fields of boundary object that were specified in the relevant text boxes
                circleColour = boundaryChangeColourButton.getBackground();
            }
        }

        /**
         * This class stores the boundary details. An object of this class is
         * stored in a BoundaryRectangle or BoundaryCircle object.
         */
        class Boundary {

            public static final char XAXIS = 'X';
            public static final char YAXIS = 'Y';
            public static final char ZAXIS = 'Z';
            /**
             * These codes double as indexes into boundaryPropertyComboBox: getProperties stores
             * the selected index directly and updateControls selects by it. The combo entries must
             * stay in this order.
             */
            public static final int TEMPERATURE = 0;
            public static final int STRESS_X = 1;
            public static final int STRESS_Z = 2;
            public static final int VELOCITY_X = 3;
            public static final int VELOCITY_Z = 4;

            char axis;
            double intercept;
            int property; // see above
            double halfWidth;
            double value;

            /**
             * Reads every field from the window's boundary controls. Double.parseDouble throws on
             * text that is not a number, so the object is never built from a partly read form.
             */
            Boundary() {
                /* Update our fields from the relevant text boxes */
                getProperties();
            }

            Boundary(char newAxis, double newIntercept, int newProperty, double newHalfWidth, double newValue) {
                this.axis = newAxis;
                this.property = newProperty;
                this.halfWidth = newHalfWidth;
                this.value = newValue;
                this.intercept = newIntercept;
            }

            public double getScalingFactor() {
                return MainWindow.this.scaling.getBoundaryScalingFactor(this.property);
            }

            void updateControls() {
                // Any axis other than X or Y selects the Z button. A property outside the combo
                // range makes setSelectedIndex throw before the other controls are filled.
                MainWindow.this.boundaryPropertyComboBox.setSelectedIndex(this.property);
                if (this.axis == XAXIS) {
                    MainWindow.this.boundaryXAxisRadioButton.setSelected(true);
                } else if (this.axis == YAXIS) {
                    MainWindow.this.boundaryYAxisRadioButton.setSelected(true);
                } else {
                    MainWindow.this.boundaryZAxisRadioButton.setSelected(true);
                }
                MainWindow.this.boundaryInterceptNumberBoxBean.setText(Useful.double2String(this.intercept));
                MainWindow.this.boundaryHalfWidthTextField.setText(Useful.double2String(this.halfWidth));
                MainWindow.this.boundaryValueTextField.setText(Useful.double2String(this.value));
            }

            void getProperties() {
                this.property = MainWindow.this.boundaryPropertyComboBox.getSelectedIndex();
                // When no axis button is selected, the axis defaults to Z.
                if (MainWindow.this.boundaryXAxisRadioButton.isSelected()) {
                    this.axis = XAXIS;
                } else if (MainWindow.this.boundaryYAxisRadioButton.isSelected()) {
                    this.axis = YAXIS;
                } else {
                    this.axis = ZAXIS;
                }
                this.intercept = Double.parseDouble(MainWindow.this.boundaryInterceptNumberBoxBean.getText());
                this.halfWidth = Double.parseDouble(MainWindow.this.boundaryHalfWidthTextField.getText());
                this.value = Double.parseDouble(MainWindow.this.boundaryValueTextField.getText());
            }

            String getName() {
                // Returns null for a property outside 0 to 4, including -1 when nothing was
                // selected.
                if (this.property == this.TEMPERATURE) {
                    return "Temperature";
                } else if (this.property == this.STRESS_X) {
                    return "Stress (x axis)";
                } else if (this.property == this.STRESS_Z) {
                    return "Stress (z axis)";
                } else if (this.property == this.VELOCITY_X) {
                    return "Velocity (x axis)";
                } else if (this.property == this.VELOCITY_Z) {
                    return "Velocity (z axis)";
                } else {
                    return null;
                }
            }
        }
    } // end of class BackgroundImagePanel
    private JCheckBox drawBoundariesCheckBox;
    private JCheckBox drawDrawingCheckBox;
    private JCheckBox drawMaterialsCheckBox;
    private JCheckBox drawThermalZonesCheckBox;
    private JCheckBox drawTracersCheckBox;
    private JPanel lineControls;
    private JPanel rectangleControls;
    private JPanel triangleControls;
    private JCheckBox useDefaultTracerSetup;
    private javax.swing.JCheckBox drawSolidShapesCheckBox;
    private JRadioButton simpleBoundaryRadioButton;
  private NumberBoxBean halfWidthNumberBoxBean;
  private JRadioButton multiplyRadioButton;
  private NumberBoxBean temperatureNumberBoxBean;
  private JRadioButton replaceRadioButton;
    private JRadioButton eulerianRadioButton;
    private JTable jTable1;
    private JRadioButton lagrangianRadioButton;
    private JComboBox scalingModelComboBox;

    //......................................................................................................
    // class ScalingUI contents
    //......................................................................................................

    /**
     * record software's current scaling model and handle user interface for
     * changing it
     */
    class ScalingUI {

        public final boolean DEBUG_SCALING = false;

        // a map (hashtable) to map from a scaling model's name to
        // a registered scaler object whose class is instantiated to create
        // more objects of the same kind (see java.lang.Class)
        Map ellipsisUnitScalers = new HashMap<>();

        ScalingUI() {
            // register the no scaling model
            registerScalingModel(new NoScaling());
            // register the Ellipsis Unit scaling model
            registerScalingModel(new EluScaling());
            // make sure Ellipsis is using this scaling model by default now
            setScalingModel(new EluScaling());

            // format the columns of the table used to display scaling info:
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(300);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(20);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setToolTipText("Double click to change; press Enter to confirm new value.");
            jTable1.getColumnModel().getColumn(1).setCellRenderer(renderer);
        }

        public double toFile(double si, double scalingFactor) {
            // Conversion depends on the exact wording of the status label: only the two texts
            // below convert, and any other text returns the value unchanged. Rewording the label
            // elsewhere changes what gets written, so keep these strings in step with whatever
            // sets the label.
            if (scalingStatusLabel.getText().equals("The file contains scaling information.")) {
                return elus.si2elu(si, scalingFactor);
            } else if (scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
                return elus.si2elu(si, scalingFactor);
            }

            return si;

        }

        /**
         * Reverse of toFile, keyed on the same two exact label texts; with any other label text
         * the file value is returned as read.
         */
        public double fromFile(double elu, double scalingFactor) {
            if (scalingStatusLabel.getText().equals("The file contains scaling information.")) {
                return elus.elu2si(elu, scalingFactor);
            } else if (scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
                return elus.elu2si(elu, scalingFactor);
            }
            return elu;
        }

        public double toFile(String si, double scalingFactor) {
            return toFile(Double.parseDouble(si), scalingFactor);
        }

        public double fromFile(String elu, double scalingFactor) {
            return fromFile(Double.parseDouble(elu), scalingFactor);
        }

        /**
         * Determine scaling factor for default boundary properties:
         * temperature, stress, velocity, no property.
         */
        public double getBoundaryScalingFactor(int property) {
            // The case labels are the Boundary property codes, which are also the property combo
            // box indexes. Both stress axes share one factor, and so do both velocity axes. -1 or
            // any unknown code falls to sNull.
            switch (property) {
                case BackgroundImagePanel.Boundary.TEMPERATURE:
                    return elus.sTemperature();
                case BackgroundImagePanel.Boundary.STRESS_X:
                case BackgroundImagePanel.Boundary.STRESS_Z:
                    return elus.sStress();
                case BackgroundImagePanel.Boundary.VELOCITY_X:
                case BackgroundImagePanel.Boundary.VELOCITY_Z:
                    return elus.sVelocity();
                default:
                    return elus.sNull();
            }
        }

        protected void registerScalingModel(EllipsisUnitScaler es) {
            // Keyed by name: a second scaler with the same name replaces the first in the map,
            // while the combo box still gets another entry.
            ellipsisUnitScalers.put(es.getName(), es);
            scalingModelComboBox.addItem(es.getName());
        }

        /**
         * The registered object serves only as a prototype: a new instance of its class is made
         * through its no-argument constructor. The result is null for an unknown name or for a
         * class that cannot be instantiated this way.
         */
        public EllipsisUnitScaler newScalingModel(String name) {
            EllipsisUnitScaler es_registered = (EllipsisUnitScaler) ellipsisUnitScalers.get(name);
            if (es_registered == null) {
                return null;
            }
            Class es_class = es_registered.getClass();
            try {
                return (EllipsisUnitScaler) es_class.newInstance();
            } catch (InstantiationException ie) {
                return null;
            } catch (IllegalAccessException iae) {
                return null;
            }
        }

        public void setScalingModel(EllipsisUnitScaler es) {
            System.out.println("## Changing scaling model to " + es.getName());
            elus = es;
            // The table model is pointed at the new scaler and told to refresh, so the displayed
            // parameters follow the model switch.
            elus_tableModel.setScaler(elus);
            elus_tableModel.fireTableDataChanged();
            scalingModelComboBox.setSelectedItem(elus.getName());
        }

        public void scalingModelComboBoxChanged() {
            String modelname = (String) scalingModelComboBox.getSelectedItem();
            // The name check makes this a no-op when the combo box already shows the current
            // model, as it does right after setScalingModel selects it. The combo must have a
            // selected item here, or modelname is null.
            if (!modelname.equals(elus.getName())) {
                // try to change the scaling model
                EllipsisUnitScaler new_elus = newScalingModel(modelname);
                if (new_elus == null) {
                    return;
                }
                System.out.println("## Changing scaling model on behalf of user to " + modelname);
                setScalingModel(new_elus);
            }
        }
    }

    //......................................................................................................
    // class SamplingTracer contents
    //......................................................................................................

    class SamplingTracer {

        static final int
                TEMPERATURE = 1,
                X_VELOCITY = 2,
                Z_VELOCITY = 3,
                NODAL_PRESSURE = 4,
                STRAIN_RATE = 5,
                STRESS = 6,
                TOTAL_STRESS = 7,
                DEPLETION = 14,
                UNRECOGNISED_OPTION = -1,
                X_AXIS = 1, Z_AXIS = 2, Y_AXIS = 3;

        int Sampling_lagrangian;
        int Sampling_plot_num;
        double Sampling_x;
        double Sampling_z;
        int Sampling_field;
        int Sampling_dirn;
        int Sampling_normalize;
        Color profileColour;

        /* build a tracer from the current state of the window's sampling controls */
        SamplingTracer() {
            // Built from the current sampling controls: Eulerian gives 0 and anything else gives
            // 1, and the normalise box gives 1 or 0.
            if (eulerianRadioButton.isSelected()) {
                Sampling_lagrangian = 0;
            } else {
                Sampling_lagrangian = 1;
            }
            Sampling_plot_num = samplingPPMComboBox.getSelectedIndex();
            Sampling_x = Double.parseDouble(Sampling_xNumberBoxBean.getText());
            Sampling_z = Double.parseDouble(Sampling_zNumberBoxBean.getText());
            Sampling_field = comboBoxItem2Field(Sampling_fieldComboBox.getSelectedIndex());
            // Combo indexes 0, 1 and 2 become directions 1, 2 and 3, matching X_AXIS, Z_AXIS and
            // Y_AXIS. No selection gives 0.
            Sampling_dirn = Sampling_dirnComboBox.getSelectedIndex() + 1;
            if (Sampling_normalizeCheckBox.isSelected()) {
                Sampling_normalize = 1;
            } else {
                Sampling_normalize = 0;
            }
            // The profile colour is taken from the button background, which updateWindowObjects
            // sets.
            profileColour = profileColourButton.getBackground();
        }

        SamplingTracer(int initialSampling_lagrangian, int initialSampling_plot_num, double initialSampling_x, double initialSampling_z, int initialSampling_field, int initialSampling_dirn, int initialSampling_normalize, double initialSampling_R, double initialSampling_G, double initialSampling_B) {
            // Each invalid value from a file is replaced by a default, with one modal warning per
            // value. x, z and field are stored unchecked. plot_num is only checked against 0 here;
            // its upper limit is checked against the PPM list in updateWindowObjects.
            if (initialSampling_lagrangian != 0 && initialSampling_lagrangian != 1) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_lagrangian\" was invalid.\nThis value has been changed to 0 (Eulerian).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_lagrangian = 0;
            }
            Sampling_lagrangian = initialSampling_lagrangian;
            if (initialSampling_plot_num < 0) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_plot_num\" was invalid.\nThis value has been changed to 0.", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_plot_num = 0;
            }
            Sampling_plot_num = initialSampling_plot_num;
            Sampling_x = initialSampling_x;
            Sampling_z = initialSampling_z;
            Sampling_field = initialSampling_field;
            if (initialSampling_dirn < 1 || initialSampling_dirn > 3) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_dirn\" was invalid.\nThis value has been changed to 1 (Parallel to X axis).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_dirn = X_AXIS;
            }
            Sampling_dirn = initialSampling_dirn;
            if (initialSampling_normalize != 0 && initialSampling_normalize != 1) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_normalize\" was invalid.\nThis value has been changed to 0 (Unnormalised).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_normalize = 0;
            }
            Sampling_normalize = initialSampling_normalize;
            // R, G and B are passed to Colours.RGB2JavaFormat rather than used as a Color
            // directly.
            profileColour = Colours.RGB2JavaFormat(initialSampling_R, initialSampling_G, initialSampling_B);
        }

        /* update the parameters of the window using this object's parameters */
        void updateWindowObjects() {
            if (Sampling_lagrangian == 0) {
                eulerianRadioButton.setSelected(true);
            } else {
                lagrangianRadioButton.setSelected(true);
            }
            // Sampling_plot_num keeps its out-of-range value, so only the display falls back to
            // the first PPM entry. An empty list leaves the selection untouched.
            if (samplingPPMComboBox.getItemCount() > Sampling_plot_num && Sampling_plot_num >= 0) {
                samplingPPMComboBox.setSelectedIndex(Sampling_plot_num);
            } else {
                JOptionPane.showMessageDialog(MainWindow.this, "The PPM file in which the currently selected sampling tracer's profile should be stored does not exist.\nPPM file 1 will be displayed instead, but this problem should be fixed before an attempt is made to use this file with Ellipsis.", "Warning", JOptionPane.WARNING_MESSAGE);
                if (samplingPPMComboBox.getItemCount() != 0) {
                    samplingPPMComboBox.setSelectedIndex(0);
                }
            }
            // This writes Double.toString form, so 0.00001 appears as 1.0E-5. Double.parseDouble
            // reads that form back.
            Sampling_xNumberBoxBean.setText("" + Sampling_x);
            Sampling_zNumberBoxBean.setText("" + Sampling_z);
            Sampling_fieldComboBox.setSelectedIndex(field2ComboBoxItem(Sampling_field));
            // Safe only for directions 1 to 3, which the file constructor enforces.
            // JComboBox.setSelectedIndex throws for indexes below -1 or past the end.
            Sampling_dirnComboBox.setSelectedIndex(Sampling_dirn - 1);
            if (Sampling_normalize == 0) {
                Sampling_normalizeCheckBox.setSelected(false);
            } else {
                Sampling_normalizeCheckBox.setSelected(true);
            }
            profileColourButton.setBackground(profileColour);
            profileColourButton.setForeground(Colours.contrast(profileColour));
        }

        /**
         * Maps a field code to its combo box index: fields 1 to 7 go to indexes 0 to 6, DEPLETION
         * (14) goes to 7, and anything else goes to 8. For example, TOTAL_STRESS 7 gives 6.
         */
        int field2ComboBoxItem(int field) {
            if (field == DEPLETION) {
                return 7;
            } else if (field >= TEMPERATURE && field <= TOTAL_STRESS) {
                return field - 1;
            } else {
                return 8;
            }
        }

        /**
         * Inverse of field2ComboBoxItem: index 7 gives DEPLETION, 8 gives UNRECOGNISED_OPTION, and
         * the rest give item + 1. An unrecognised field therefore round-trips as 8, then -1, then
         * 8. With no selection the index is -1, which gives field 0.
         */
        int comboBoxItem2Field(int item) {
            if (item == 7) {
                return DEPLETION;
            } else if (item == 8) {
                return UNRECOGNISED_OPTION;
            } else {
                return item + 1;
            }
        }
    }


    class PPM_file {
        final static int TEMPERATURE = 1;
        final static int TRACER_WEIGHT = 2;
        final static int DEVIATORIC_STRESS = 3;
        final static int PRESSURE = 4;
        final static int ACCUMULATED_PLASTIC_STRAIN = 8;
        final static int DEPLETION = 13;
        final static int UNRECOGNISED_OPTION = -1;
        int height;
        int coloring;

        /**
         * Creates a PPM_file whose parameters are read from
         * the PPM height and coloring controls of the window.
         */
        PPM_file() {
            // Throws NumberFormatException when the height text is not an integer.
            height = Integer.parseInt(PPM_heightNumberBoxBean.getText());
            coloring = comboBoxItem2Field(PPMColoringComboBox.getSelectedIndex());
        }

        /**
         * Creates a PPM_file with specific field values, which
         * are not read from the controls of the window.
         */
        PPM_file(int initialHeight, int initialColoring) {
            height = initialHeight;
            coloring = initialColoring;
        }

        void updateWindowObjects() {
            PPM_heightNumberBoxBean.setText(height + "");
            PPMColoringComboBox.setSelectedIndex(field2ComboBoxItem(coloring));
        }

        /**
         * Inverse of comboBoxItem2Field; any code other than 1–4, 8 or 13 selects item 6, the
         * unrecognised entry.
         */
        int field2ComboBoxItem(int field) {
            if (field == ACCUMULATED_PLASTIC_STRAIN) {
                return 4;
            } else if (field == DEPLETION) {
                return 5;
            } else if ((field >= TEMPERATURE) && (field <= PRESSURE)) {
                // Codes 1–4 occupy items 0–3, e.g. PRESSURE (4) is item 3.
                return field - 1;
            } else {
                return 6;
            }
        }

        /**
         * The item order must match field2ComboBoxItem. Any index outside 4–6 is shifted by one,
         * so no selection (-1) gives 0.
         */
        int comboBoxItem2Field(int comboBoxIndex) {
            if (comboBoxIndex == 4) {
                return ACCUMULATED_PLASTIC_STRAIN;
            } else if (comboBoxIndex == 5) {
                return DEPLETION;
            } else if (comboBoxIndex == 6) {
                return UNRECOGNISED_OPTION;
            } else {
                return comboBoxIndex + 1;
            }
        }
    }
}
