import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Main frame of the form. initComponents builds every tab, dialog and menu, and each listener
 * forwards its event to a handler method on this class through MainWindow.this. Swing calls all of
 * these handlers on the event dispatch thread.
 */
public class MainWindow extends JFrame {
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
    private JComboBox PPMColoringComboBox;
    private JComboBox PPMFilesComboBox;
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
    private JScrollPane TracerRegionListScrollPane1;
    private JScrollPane TracerRegionListScrollPane2;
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
    private JButton boundaryChangeColourButton;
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
    private JTextField circleRadiusTextField;
    private JButton circleUpdateButton;
    private JTextField circleXTextField;
    private JTextField circleZTextField;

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
        TracerRegionListScrollPane1 = new JScrollPane();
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
        halfWidthLabel1 = new JLabel();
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
        TracerRegionListScrollPane2 = new JScrollPane();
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
        multrigridPanel = new JPanel();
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
        // Axis 0 is BoxLayout.X_AXIS, so the label and the field sit side by side within the 130
        // px panel.
        maximumViscosityPanel.setLayout(new BoxLayout(maximumViscosityPanel, 0));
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
        minimumViscosityPanel.setLayout(new BoxLayout(minimumViscosityPanel, 0));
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
        // Style 1 is Font.BOLD.
        aboutEllipsisGuiDialogWindow.setFont(new Font("Dialog", 1, 12));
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
        // Zero is WindowConstants.DO_NOTHING_ON_CLOSE, so the title-bar close button does not hide
        // or dispose the frame by itself. Closing goes through exitForm in the windowClosing
        // listener below. JFrame applies its default close operation after the listeners have run,
        // so a hiding or exiting operation here would close the frame even when exitForm decides
        // to keep it open.
        setDefaultCloseOperation(0);
        setTitle("Ellipsis GUI V1.1");
        setBackground(new Color(255, 255, 255));
        // Style 1 is Font.BOLD. If the named family is not installed, AWT substitutes a default
        // font instead of failing.
        setFont(new Font("Bitstream Charter", 1, 12));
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
        lineControls.add(addNewLineButton, new AbsoluteConstraints(10, 180, -1, -1));
        lineUpdateButton.setText("Update");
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
        // Zero is ListSelectionModel.SINGLE_SELECTION, so at most one region is selected at a
        // time. A single mouse action can send several selection events while
        // getValueIsAdjusting() is true.
        materialRegionList.setSelectionMode(0);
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
        drawingRegionList.setSelectionMode(0);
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
        boundaryRegionList.setSelectionMode(0);
        boundaryRegionList.setToolTipText("Choose the region to edit or display");
        boundaryRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.boundaryRegionListValueChanged(evt);
            }
        });
        // Despite its name, this scroll pane holds the boundary region list, not a tracer list.
        TracerRegionListScrollPane1.setViewportView(boundaryRegionList);
        jPanel17.add(TracerRegionListScrollPane1);
        TracerRegionListScrollPane1.setBounds(10, 20, 190, 100);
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
        tracerRegionList.setSelectionMode(0);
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
        halfWidthLabel1.setText("Temperature");
        thermalZonesPanel.add(halfWidthLabel1, new AbsoluteConstraints(10, 70, -1, -1));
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
        thermalRegionList.setSelectionMode(0);
        thermalRegionList.setToolTipText("Choose the region to edit or display");
        thermalRegionList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                MainWindow.this.thermalRegionListValueChanged(evt);
            }
        });
        // Despite its name, this scroll pane holds the thermal zone region list.
        TracerRegionListScrollPane2.setViewportView(thermalRegionList);
        jPanel24.add(TracerRegionListScrollPane2);
        TracerRegionListScrollPane2.setBounds(10, 20, 190, 100);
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
        multrigridPanel.setLayout(null);
        multrigridPanel.setBorder(new TitledBorder("Multigrid"));
        multrigridPanel.setToolTipText("");
        multrigridPanel.setFocusable(false);
        jLabel3.setText("Number of Multrigrid Elements, at multigrid level two:");
        jLabel3.setFocusable(false);
        multrigridPanel.add(jLabel3);
        jLabel3.setBounds(10, 20, 360, 20);
        jLabel4.setText("along x axis");
        jLabel4.setFocusable(false);
        multrigridPanel.add(jLabel4);
        jLabel4.setBounds(10, 50, 90, 20);
        jLabel5.setText("along z axis");
        jLabel5.setFocusable(false);
        multrigridPanel.add(jLabel5);
        jLabel5.setBounds(10, 80, 80, 20);
        multrigridPanel.add(jSeparator1);
        jSeparator1.setBounds(10, 110, 340, 10);
        jLabel6.setText("Number of multigrid levels (1-12)");
        jLabel6.setFocusable(false);
        multrigridPanel.add(jLabel6);
        jLabel6.setBounds(10, 120, 220, 20);
        jLabel7.setText("Number of pressure multigrid levels");
        jLabel7.setFocusable(false);
        multrigridPanel.add(jLabel7);
        jLabel7.setBounds(10, 150, 230, 20);
        // Both element counts are whole numbers of at least one: fractions, negatives and zero are
        // all rejected.
        mgunitxNumberBoxBean.setText("2");
        mgunitxNumberBoxBean.setFractionalNumbersAreAllowed(false);
        mgunitxNumberBoxBean.setNegativeNumbersAreAllowed(false);
        mgunitxNumberBoxBean.setZeroIsAllowed(false);
        multrigridPanel.add(mgunitxNumberBoxBean);
        mgunitxNumberBoxBean.setBounds(90, 50, 60, 19);
        mgunitzNumberBoxBean.setText("2");
        mgunitzNumberBoxBean.setFractionalNumbersAreAllowed(false);
        mgunitzNumberBoxBean.setNegativeNumbersAreAllowed(false);
        mgunitzNumberBoxBean.setZeroIsAllowed(false);
        multrigridPanel.add(mgunitzNumberBoxBean);
        mgunitzNumberBoxBean.setBounds(90, 80, 60, 19);
        levelsNumberBoxBean.setText("1");
        levelsNumberBoxBean.setFractionalNumbersAreAllowed(false);
        // The limits 1 and 12 must stay in step with the "(1-12)" range given in the label above.
        levelsNumberBoxBean.setMaximumIntegerValue(12);
        levelsNumberBoxBean.setMaximumValueIsSpecified(true);
        levelsNumberBoxBean.setMinimumIntegerValue(1);
        levelsNumberBoxBean.setMinimumValueIsSpecified(true);
        levelsNumberBoxBean.setNegativeNumbersAreAllowed(false);
        multrigridPanel.add(levelsNumberBoxBean);
        levelsNumberBoxBean.setBounds(240, 120, 60, 19);
        // A whole, non-negative number. Unlike the element counts, zero is not explicitly rejected
        // here.
        pmg_levelsNumberBoxBean.setText("1");
        pmg_levelsNumberBoxBean.setFractionalNumbersAreAllowed(false);
        pmg_levelsNumberBoxBean.setNegativeNumbersAreAllowed(false);
        multrigridPanel.add(pmg_levelsNumberBoxBean);
        pmg_levelsNumberBoxBean.setBounds(240, 150, 60, 19);
        generalSettingsPanel.add(multrigridPanel, new AbsoluteConstraints(230, 5, 360, 180));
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
        // Style 1 is Font.BOLD.
        jPanel26.setFont(new Font("Dialog", 1, 14));
        // Style 0 is Font.PLAIN. A fixed-width font keeps the table's figures aligned in columns.
        jTable1.setFont(new Font("Monospaced", 0, 12));
        jTable1.setModel(elus_tableModel);
        jScrollPane5.setViewportView(jTable1);
        jPanel26.add(jScrollPane5, new AbsoluteConstraints(20, 60, 540, 150));
        // This is only the starting text. It reflects a loaded file only after code sets it again.
        scalingStatusLabel.setText("The file contains scaling information");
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
}
