/*
 * Edits one material's settings in a dialog and moves them to and from the text of a parameter
 * file. The settings are its name, display colour, tracer reproduction flag and blocking
 * temperature, a list of up to eleven rheology phases, yield stress parameters and per-file PPM
 * colours. Each phase is a RheologyPhase in rheologyPhases, kept in the same order as the entries
 * of rheologicalComponentsComboBox; the combo box selection decides which phase fills the shared
 * viscosity boxes, and focus-lost handlers write edits back into that phase. PPM colours follow
 * the same pairing between ppmColoursList and ppmColoursComboBox inside a second dialog. One
 * colour chooser serves four buttons, and a listener field records which button opened it. Loading
 * applies file-to-display scaling through the scaling helpers, and saving writes the same keys
 * with the inverse scaling.
 */
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

public class MaterialRheologyWindow extends javax.swing.JDialog
{
	/**
	 * Holds one RheologyPhase per entry of rheologicalComponentsComboBox, in the same order,
	 * because currentPhase and the delete handler use a combo index directly as a list index. It
	 * is replaced as a whole when phases are loaded from a file.
	 */
	LinkedList  rheologyPhases       = new LinkedList();                    // A list of RheologyPhase objects (see below)
	/**
	 * Holds one PPMColours per entry of ppmColoursComboBox. It starts empty while that combo box
	 * starts with one entry, so makeCorrectNumberOfPPMColours has to run before
	 * getCurrentlySelectedPPMColours has an entry to return.
	 */
	ArrayList   ppmColoursList       = new ArrayList();                         // A list of PPMColours Objects
	/**
	 * Attached to the colour chooser's selection model in the constructor; its mode field decides
	 * which button a colour change restyles.
	 */
	GenericColourChooserChangeListener genericColourChangeListener = new GenericColourChooserChangeListener();

	/**
	 * Releases the two extra windows this dialog creates, the shared colour chooser and the PPM
	 * colours dialog.
	 */
	void disposeOfSubWindows()
	{
		genericColourChooser.dispose();
		ppmColoursDialog.dispose();
	}

	/**
	 * Uses the combo box index as a list index, so the list must already hold an entry there; a
	 * selection of -1 or a shorter list makes get throw IndexOutOfBoundsException.
	 */
	PPMColours getCurrentlySelectedPPMColours()
	{
		return(PPMColours) ppmColoursList.get(ppmColoursComboBox.getSelectedIndex());
	}

	/**
	 * Grows or trims ppmColoursList until its size equals the combo box's item count. Growing
	 * appends new PPMColours, each of which copies whatever the PPM dialog currently shows;
	 * trimming drops entries from the end. For example, three combo entries and one list entry add
	 * two copies of the current button colours and opacities.
	 */
	void makeCorrectNumberOfPPMColours()                                    // Makes ppmColoursList The Correct Length
	{
		// When the sizes already match, neither branch runs and the list is left alone.
		if(ppmColoursComboBox.getItemCount() > ppmColoursList.size())
			while(ppmColoursComboBox.getItemCount() > ppmColoursList.size())
				ppmColoursList.add(new PPMColours());
		else if(ppmColoursComboBox.getItemCount() < ppmColoursList.size())
			while(ppmColoursComboBox.getItemCount() < ppmColoursList.size())
				ppmColoursList.remove(ppmColoursList.size()-1);
	}

	/**
	 * Shared by the material, cold, hot and strained colour buttons; since
	 * genericColourChangeListener holds a single mode, only the button that opened it most
	 * recently receives its changes.
	 */
	GenericColourChooser genericColourChooser     = new GenericColourChooser();
	/**
	 * Number used in the label of the next inserted phase. It starts at 2 because the combo box is
	 * built with "Phase 1", it is never decreased on deletion, so labels can skip numbers, and
	 * loading a file resets it to the phase count plus one.
	 */
	int numberOfNextRheologyPhase                 = 2;

//	To make rheologyPhases easier to manipulate for sorting and for use in the combo box,
// we create a class to hold these details:

	class RheologyPhase implements Comparable
	{
		/**
		 * The value 2 selects the Arrhenius button when this phase is shown, and any other value
		 * selects Frank-Kamenetskii; updateRheologyType stores 1 for the latter.
		 */
		int    rheol_T_type   = 2;
		/**
		 * These defaults match the values parseAndRemoveThisManyPhases falls back on when a key is
		 * missing from the file.
		 */
		double viscN0         = 1.0;
		double viscT1         = 1.0;
		double viscT0         = 0.0;
		double viscZ          = 0.0;
		double viscE          = 0.0;
		double density        = 1.0;
		/**
		 * The bulk viscosity tooltip ties -1 to an infinite viscosity, which is where a new phase
		 * starts.
		 */
		double bulkViscosity  = -1.0;
		/**
		 * Taken from the file's rheol_phase list and used only to sort phases while loading;
		 * saving writes each phase's list index instead.
		 */
		int    rheol_phase;

		/**
		 * Pushes this phase into the shared widgets. Clicking a radio button runs
		 * updateRheologyType, which writes the type back into currentPhase(), so the combo box
		 * must already select this phase for the type to land on the right object. Clicking a
		 * button that is already selected fires no item change, which leaves the T0, Z and E
		 * enable state as the previous call set it for that same button.
		 */
		void updateRheologicalComponents()
		{
			if(rheol_T_type == 2)
				arrheniusButton.doClick();
			else
				frankKamenetskiiButton.doClick();

			// Default double formatting, so 1.0 shows as "1.0" and very large or small values in
			// exponent form such as "1.0E32".
			N0TextBox.setText(""+viscN0);
			T1TextBox.setText(""+viscT1);
			T0TextBox.setText(""+viscT0);
			ZTextBox.setText(""+viscZ);
			ETextBox.setText(""+viscE);
			densityTextBox.setText(""+density);
			bulkViscosityTextBox.setText(""+bulkViscosity);
		}

		/**
		 * Orders phases by rheol_phase, ascending. Because Collections.sort is stable, phases with
		 * equal numbers keep their file order; for example numbers 2, 0, 1 sort to 0, 1, 2.
		 */
		public int compareTo(Object otherPhase)
		{
			// Casting assumes only RheologyPhase objects are compared; anything else raises
			// ClassCastException.
			int otherRheol_phase = ((RheologyPhase) otherPhase).rheol_phase;
			if(otherRheol_phase == rheol_phase)
				return 0;
			else if(otherRheol_phase > rheol_phase)
				{return -1;}
			else
				return 1;
		}
	}




// The Initialise Method:

    public MaterialRheologyWindow(boolean yieldStressIsEnabled,int numberOfThisMaterial)
    {
        // Must come first, since every widget touched below is created there.
        initComponents();
		// The enabled state set here also decides later whether
		// getEllipsisFileSettingsForYieldStress writes anything.
		setYieldStressWindowObjects(yieldStressIsEnabled);

		// The single default phase pairs with the "Phase 1" entry the combo box is built with, so
		// index 0 is valid when the radio button click inside updateRheologicalComponents calls
		// currentPhase.
		rheologyPhases.add(new RheologyPhase());
		((RheologyPhase) rheologyPhases.get(0)).updateRheologicalComponents();

		// The material number appears only in this default name, for example "Material 3"; it is
		// not stored elsewhere.
		materialNameTextBox.setText("Material "+numberOfThisMaterial);
		Color initialMaterialColour = Colours.nextColour();
		materialColourButton.setBackground(initialMaterialColour);
		// The three channels sum to between 0 and 765, and above 382, about half, the text turns
		// black. For example (200, 200, 0) sums to 400 and gets black text, while (100, 100, 100)
		// sums to 300 and gets white.
		if(initialMaterialColour.getRed()+initialMaterialColour.getBlue()+initialMaterialColour.getGreen() > 382)    // Depending On How Light / Dark The Colour, Chose White/Black Text
			materialColourButton.setForeground(java.awt.Color.black);
		else
			materialColourButton.setForeground(java.awt.Color.white);

		// All three PPM buttons start with the material colour; any PPMColours created later
		// copies these backgrounds.
		coldColourButton.setBackground(initialMaterialColour);
		coldColourButton.setForeground(Colours.contrast(initialMaterialColour));
		hotColourButton.setBackground(initialMaterialColour);
		hotColourButton.setForeground(Colours.contrast(initialMaterialColour));
		strainedColourButton.setBackground(initialMaterialColour);
		strainedColourButton.setForeground(Colours.contrast(initialMaterialColour));

		// From here on every setColor on the chooser that changes its colour, including the ones
		// the button handlers make before showing it, reaches stateChanged.
		genericColourChooser.theColourChooser.getSelectionModel().addChangeListener(genericColourChangeListener);
    }

	class GenericColourChooserChangeListener implements javax.swing.event.ChangeListener
	{
		/**
		 * Set by each colour button's handler before the chooser is shown; it starts at 0, the
		 * material colour mode.
		 */
		int whatColourChooserIsBeingUsedFor;
		final int materialColour   = 0;
		final int coldColour       = 1;
		final int hotColour        = 2;
		final int strainedColour   = 3;
		/**
		 * Routes a chooser change to the button named by the mode; a mode outside 0 to 3 changes
		 * nothing.
		 */
		public void stateChanged(ChangeEvent evt)
		{
			if (whatColourChooserIsBeingUsedFor == materialColour)
				theColourChooserChange(evt);
			else
			{
				// Read once and applied to whichever PPM button matches the mode.
				Color chosenColour = genericColourChooser.theColourChooser.getColor();
				if(whatColourChooserIsBeingUsedFor == coldColour)
				{
					coldColourButton.setBackground(chosenColour);
					coldColourButton.setForeground(Colours.contrast(chosenColour));
					// Copies the whole PPM dialog state, all three colours and opacities, into the
					// selected PPMColours, so ppmColoursList needs an entry at the selected index
					// and the opacity boxes must hold numbers.
					getCurrentlySelectedPPMColours().getSettingsFromWindow();
				}
				else if(whatColourChooserIsBeingUsedFor == hotColour)
				{
					hotColourButton.setBackground(chosenColour);
					hotColourButton.setForeground(Colours.contrast(chosenColour));
					getCurrentlySelectedPPMColours().getSettingsFromWindow();
				}
				else if(whatColourChooserIsBeingUsedFor == strainedColour)
				{
					strainedColourButton.setBackground(chosenColour);
					strainedColourButton.setForeground(Colours.contrast(chosenColour));
					getCurrentlySelectedPPMColours().getSettingsFromWindow();
				}
			}
		}
	}

    /**
     * Builds two windows: the PPM colours dialog, laid out with absolute constraints, and this
     * dialog, whose null layout places every component by explicit bounds. Each editable widget is
     * wired to a handler defined below; text boxes are checked when focus leaves them rather than
     * on each keystroke.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        rheologyTypeButtonGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        ppmColoursDialog = new javax.swing.JDialog();
        ppmColoursComboBox = new javax.swing.JComboBox();
        coldColourButton = new javax.swing.JButton();
        hotColourButton = new javax.swing.JButton();
        strainedColourButton = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        ppmColoursDialogCloseButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        coldOpacityNumberBeanBox = new NumberBoxBean();
        hotOpacityNumberBeanBox = new NumberBoxBean();
        strainedOpacityNumberBeanBox = new NumberBoxBean();
        jLabel15 = new javax.swing.JLabel();
        materialNameTextBox = new javax.swing.JTextField();
        tracerReproductionCheckBox = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        // The single starting entry pairs with the one RheologyPhase the constructor adds.
        rheologicalComponentsComboBox = new javax.swing.JComboBox(new String[] {"Phase 1"});
        insertPhaseButton = new javax.swing.JButton();
        deletePhaseButton = new javax.swing.JButton();
        jLabel16 = new javax.swing.JLabel();
        arrheniusButton = new javax.swing.JRadioButton();
        frankKamenetskiiButton = new javax.swing.JRadioButton();
        jPanel8 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        N0TextBox = new javax.swing.JTextField();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabel20 = new javax.swing.JLabel();
        jLabel21 = new javax.swing.JLabel();
        T1TextBox = new javax.swing.JTextField();
        T0TextBox = new javax.swing.JTextField();
        ZTextBox = new javax.swing.JTextField();
        ETextBox = new javax.swing.JTextField();
        jLabel22 = new javax.swing.JLabel();
        densityTextBox = new javax.swing.JTextField();
        bulkViscosityLabel = new javax.swing.JLabel();
        bulkViscosityTextBox = new javax.swing.JTextField();
        jLabel24 = new javax.swing.JLabel();
        blockingTemperatureTextBox = new javax.swing.JTextField();
        jPanel9 = new javax.swing.JPanel();
        yieldStressLabel1 = new javax.swing.JLabel();
        yieldStressLabel2 = new javax.swing.JLabel();
        B0Label = new javax.swing.JLabel();
        yieldStressLabel3 = new javax.swing.JLabel();
        yieldStressMinimumTextBox = new javax.swing.JTextField();
        yieldStressMaximumTextBox = new javax.swing.JTextField();
        B0TextBox = new javax.swing.JTextField();
        BzTextBox = new javax.swing.JTextField();
        BpTextBox = new javax.swing.JTextField();
        BcTextBox = new javax.swing.JTextField();
        E0TextBox = new javax.swing.JTextField();
        EDot0TextBox = new javax.swing.JTextField();
        EaTextBox = new javax.swing.JTextField();
        EDotaTextBox = new javax.swing.JTextField();
        EnTextBox = new javax.swing.JTextField();
        EDotnTextBox = new javax.swing.JTextField();
        ETTextBox = new javax.swing.JTextField();
        E0dtTextBox = new javax.swing.JTextField();
        yieldStressLabel4 = new javax.swing.JLabel();
        yieldStressLabel5 = new javax.swing.JLabel();
        E0Label = new javax.swing.JLabel();
        Edot0Label = new javax.swing.JLabel();
        yieldStressLabel6 = new javax.swing.JLabel();
        yieldStressLabel7 = new javax.swing.JLabel();
        yieldStressLabel8 = new javax.swing.JLabel();
        yieldStressLabel9 = new javax.swing.JLabel();
        yieldStressLabel10 = new javax.swing.JLabel();
        E0dtLabel = new javax.swing.JLabel();
        thermodynamicAndMeltPropertiesButton = new javax.swing.JButton();
        materialColourButton = new javax.swing.JButton();
        materialRheologyWindowCloseButton = new javax.swing.JButton();
        ppmColoursButton = new javax.swing.JButton();

        // Components in this dialog are placed by AbsoluteConstraints of x, y, width and height,
        // where -1 keeps the preferred size.
        ppmColoursDialog.getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        ppmColoursDialog.setTitle("PPM Colours");
        ppmColoursDialog.setBounds(150, 150, 330, 260);
        // One entry to start, while ppmColoursList has none until makeCorrectNumberOfPPMColours
        // runs.
        ppmColoursComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "PPM File 11" }));
        // The item handler below checks the list length before using it, so events fired while
        // entries change are skipped safely.
        ppmColoursComboBox.addItemListener(new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                    ppmColoursComboBoxItemStateChanged(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(ppmColoursComboBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 110, -1));

        coldColourButton.setText("Cold colour");
        coldColourButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    coldColourButtonActionPerformed(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(coldColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 130, -1));

        hotColourButton.setText("Hot colour");
        hotColourButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    hotColourButtonActionPerformed(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(hotColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 100, 130, -1));

        strainedColourButton.setText("Strained colour");
        strainedColourButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    strainedColourButtonActionPerformed(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(strainedColourButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        jLabel1.setText("Opacity:");
        ppmColoursDialog.getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, -1, -1));

        ppmColoursDialogCloseButton.setText("Close");
        ppmColoursDialogCloseButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    ppmColoursDialogCloseButtonActionPerformed(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(ppmColoursDialogCloseButton, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 190, -1, -1));

        jLabel2.setText("Opacity:");
        ppmColoursDialog.getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 100, -1, -1));

        jLabel3.setText("Opacity:");
        ppmColoursDialog.getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 140, -1, -1));

        // When focus leaves any opacity box, the handler re-reads all three boxes and buttons into
        // the selected PPMColours.
        coldOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    coldOpacityNumberBeanBoxFocusLost(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(coldOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, 60, -1));

        hotOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    hotOpacityNumberBeanBoxFocusLost(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(hotOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 100, 60, -1));

        strainedOpacityNumberBeanBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    strainedOpacityNumberBeanBoxFocusLost(evt);
                }
            });

        ppmColoursDialog.getContentPane().add(strainedOpacityNumberBeanBox, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 140, 60, -1));

        // With no layout manager, each component added below is sized and placed only by its
        // setBounds call.
        getContentPane().setLayout(null);

        setTitle("Material Rheology");
        // Closing from the title bar only hides the dialog, so its state survives to be shown
        // again or saved.
        addWindowListener(new java.awt.event.WindowAdapter()
            {
                public void windowClosing(java.awt.event.WindowEvent evt)
                {
                    closeDialog(evt);
                }
            });

        jLabel15.setText("Name:");
        jLabel15.setToolTipText("The name which will be used to identify this material within the gui");
        getContentPane().add(jLabel15);
        jLabel15.setBounds(10, 0, 50, 37);

        getContentPane().add(materialNameTextBox);
        materialNameTextBox.setBounds(50, 10, 190, 19);

        tracerReproductionCheckBox.setText("Allow tracer reproduction");
        getContentPane().add(tracerReproductionCheckBox);
        tracerReproductionCheckBox.setBounds(10, 40, 190, 23);

        jPanel1.setLayout(null);

        jPanel1.setBorder(new javax.swing.border.TitledBorder("Rheological Components"));
        jPanel1.setToolTipText("");
        rheologicalComponentsComboBox.setToolTipText("Select the phase to display (usually only a single phase is used)");
        // Item events arrive for both the deselected and the selected entry, and also while
        // entries are inserted, removed or cleared, so the handler has to cope with -1.
        rheologicalComponentsComboBox.addItemListener(new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                    rheologicalComponentsComboBoxItemStateChanged(evt);
                }
            });

        jPanel1.add(rheologicalComponentsComboBox);
        rheologicalComponentsComboBox.setBounds(10, 20, 110, 24);

        insertPhaseButton.setText("Insert Phase");
        insertPhaseButton.setToolTipText("Insert a new phase after the phase which is currently selected");
        insertPhaseButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    insertPhaseButtonActionPerformed(evt);
                }
            });

        jPanel1.add(insertPhaseButton);
        insertPhaseButton.setBounds(130, 20, 110, 25);

        deletePhaseButton.setText("Delete Phase");
        deletePhaseButton.setToolTipText("Delete the phase which is currently selected");
        deletePhaseButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    deletePhaseButtonActionPerformed(evt);
                }
            });

        jPanel1.add(deletePhaseButton);
        deletePhaseButton.setBounds(250, 20, 120, 25);

        jLabel16.setText("Rheology Type:");
        jPanel1.add(jLabel16);
        jLabel16.setBounds(10, 50, 100, 15);

        arrheniusButton.setText("Arrhenius");
        arrheniusButton.addItemListener(new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                    arrheniusButtonItemStateChanged(evt);
                }
            });

        // Both rheology type buttons share one group, so switching fires item events on both and
        // updateRheologyType runs twice with the same result.
        rheologyTypeButtonGroup.add(arrheniusButton);
        jPanel1.add(arrheniusButton);
        arrheniusButton.setBounds(110, 50, 86, 23);

        frankKamenetskiiButton.setText("Frank-Kamenetskii");
        frankKamenetskiiButton.addItemListener(new java.awt.event.ItemListener()
            {
                public void itemStateChanged(java.awt.event.ItemEvent evt)
                {
                    frankKamenetskiiButtonItemStateChanged(evt);
                }
            });

        rheologyTypeButtonGroup.add(frankKamenetskiiButton);
        jPanel1.add(frankKamenetskiiButton);
        frankKamenetskiiButton.setBounds(200, 50, 150, 23);

        jPanel8.setLayout(null);

        jPanel8.setBorder(new javax.swing.border.TitledBorder("Viscosity Parameters"));
        jLabel17.setText("N0:");
        jPanel8.add(jLabel17);
        jLabel17.setBounds(10, 20, 40, 15);

        // Viscosity boxes write into the current phase when they lose focus, unlike the yield
        // stress boxes, which keep values only as text.
        N0TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    N0TextBoxFocusLost(evt);
                }
            });

        jPanel8.add(N0TextBox);
        N0TextBox.setBounds(60, 20, 50, 19);

        jLabel18.setText("T1:");
        jPanel8.add(jLabel18);
        jLabel18.setBounds(10, 40, 40, 15);

        jLabel19.setText("T0:");
        jPanel8.add(jLabel19);
        jLabel19.setBounds(10, 60, 40, 15);

        jLabel20.setText("Z:");
        jPanel8.add(jLabel20);
        jLabel20.setBounds(10, 80, 40, 15);

        jLabel21.setText("E:");
        jPanel8.add(jLabel21);
        jLabel21.setBounds(10, 100, 40, 15);

        T1TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    T1TextBoxFocusLost(evt);
                }
            });

        jPanel8.add(T1TextBox);
        T1TextBox.setBounds(60, 40, 50, 19);

        T0TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    T0TextBoxFocusLost(evt);
                }
            });

        jPanel8.add(T0TextBox);
        T0TextBox.setBounds(60, 60, 50, 19);

        ZTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    ZTextBoxFocusLost(evt);
                }
            });

        jPanel8.add(ZTextBox);
        ZTextBox.setBounds(60, 80, 50, 19);

        ETextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    ETextBoxFocusLost(evt);
                }
            });

        jPanel8.add(ETextBox);
        ETextBox.setBounds(60, 100, 50, 19);

        jPanel1.add(jPanel8);
        jPanel8.setBounds(10, 70, 160, 130);

        jLabel22.setText("Density:");
        jPanel1.add(jLabel22);
        jLabel22.setBounds(180, 80, 60, 15);

        densityTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    densityTextBoxFocusLost(evt);
                }
            });

        jPanel1.add(densityTextBox);
        densityTextBox.setBounds(240, 80, 70, 19);

        bulkViscosityLabel.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        bulkViscosityLabel.setText("Bulk Viscosity (\u03bb):");
        jPanel1.add(bulkViscosityLabel);
        bulkViscosityLabel.setBounds(180, 110, 160, 15);

        bulkViscosityTextBox.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        bulkViscosityTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    bulkViscosityTextBoxFocusLost(evt);
                }
            });

        jPanel1.add(bulkViscosityTextBox);
        bulkViscosityTextBox.setBounds(300, 110, 70, 19);

        getContentPane().add(jPanel1);
        jPanel1.setBounds(10, 110, 380, 210);

        jLabel24.setText("Blocking Temperature");
        getContentPane().add(jLabel24);
        jLabel24.setBounds(10, 70, 140, 15);

        // Starts at -1e38; like the yield stress boxes, this value lives only as text until it is
        // saved.
        blockingTemperatureTextBox.setText("-1e38");
        blockingTemperatureTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    blockingTemperatureTextBoxFocusLost(evt);
                }
            });

        getContentPane().add(blockingTemperatureTextBox);
        blockingTemperatureTextBox.setBounds(150, 70, 42, 19);

        jPanel9.setLayout(null);

        jPanel9.setBorder(new javax.swing.border.TitledBorder("Yield Stress"));
        yieldStressLabel1.setText("Minimum:");
        yieldStressLabel1.setToolTipText("Minimum yield stress for plastic deformation");
        jPanel9.add(yieldStressLabel1);
        yieldStressLabel1.setBounds(10, 20, 170, 15);

        yieldStressLabel2.setText("Maximum:");
        yieldStressLabel2.setToolTipText("Maximum yield stress for plastic deformation");
        jPanel9.add(yieldStressLabel2);
        yieldStressLabel2.setBounds(10, 40, 170, 15);

        B0Label.setText("B0:");
        B0Label.setToolTipText("Cohesion parameter");
        B0Label.setText("B\u2080:");
        jPanel9.add(B0Label);
        B0Label.setBounds(10, 60, 170, 15);

        yieldStressLabel3.setText("Bz:");
        yieldStressLabel3.setToolTipText("Depth dependence parameter");
        jPanel9.add(yieldStressLabel3);
        yieldStressLabel3.setBounds(10, 80, 140, 15);

        // Yield stress values belong to the material, not to a phase; these texts are what gets
        // saved unless a file or the user changes them.
        yieldStressMinimumTextBox.setText("1e-32");
        yieldStressMinimumTextBox.setToolTipText("Minimum yield stress for plastic deformation");
        yieldStressMinimumTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    yieldStressMinimumTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(yieldStressMinimumTextBox);
        yieldStressMinimumTextBox.setBounds(150, 20, 60, 19);

        yieldStressMaximumTextBox.setText("1e32");
        yieldStressMaximumTextBox.setToolTipText("Maximum yield stress for plastic deformation");
        yieldStressMaximumTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    yieldStressMaximumTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(yieldStressMaximumTextBox);
        yieldStressMaximumTextBox.setBounds(150, 40, 60, 19);

        B0TextBox.setText("1e32");
        B0TextBox.setToolTipText("Cohesion parameter");
        B0TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    B0TextBoxFocusLost(evt);
                }
            });

        jPanel9.add(B0TextBox);
        B0TextBox.setBounds(150, 60, 60, 19);

        BzTextBox.setText("0");
        BzTextBox.setToolTipText("Depth dependence parameter");
        BzTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    BzTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(BzTextBox);
        BzTextBox.setBounds(150, 80, 60, 19);

        BpTextBox.setText("0");
        BpTextBox.setToolTipText("Friction coefficient");
        BpTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    BpTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(BpTextBox);
        BpTextBox.setBounds(150, 100, 60, 19);

        BcTextBox.setText("1e32");
        BcTextBox.setToolTipText("Tensional cut-off for yielding");
        BcTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    BcTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(BcTextBox);
        BcTextBox.setBounds(150, 120, 60, 19);

        E0TextBox.setText("1e32");
        E0TextBox.setToolTipText("Strain weakening");
        E0TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    E0TextBoxFocusLost(evt);
                }
            });

        jPanel9.add(E0TextBox);
        E0TextBox.setBounds(150, 140, 60, 20);

        EDot0TextBox.setText("0");
        EDot0TextBox.setToolTipText("Strain rate weakening");
        EDot0TextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    EDot0TextBoxFocusLost(evt);
                }
            });

        jPanel9.add(EDot0TextBox);
        EDot0TextBox.setBounds(330, 20, 60, 19);

        EaTextBox.setText("0");
        EaTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    EaTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(EaTextBox);
        EaTextBox.setBounds(330, 40, 60, 19);

        EDotaTextBox.setText("1");
        EDotaTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    EDotaTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(EDotaTextBox);
        EDotaTextBox.setBounds(330, 60, 60, 19);

        EnTextBox.setText("0");
        EnTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    EnTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(EnTextBox);
        EnTextBox.setBounds(330, 80, 60, 19);

        EDotnTextBox.setText("0");
        EDotnTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    EDotnTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(EDotnTextBox);
        EDotnTextBox.setBounds(330, 100, 60, 19);

        ETTextBox.setText("1");
        ETTextBox.setToolTipText("T above which strain weakening is reset");
        ETTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    ETTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(ETTextBox);
        ETTextBox.setBounds(330, 120, 60, 19);

        E0dtTextBox.setText("0");
        E0dtTextBox.setToolTipText("Time rate of strain reduction");
        E0dtTextBox.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusLost(java.awt.event.FocusEvent evt)
                {
                    E0dtTextBoxFocusLost(evt);
                }
            });

        jPanel9.add(E0dtTextBox);
        E0dtTextBox.setBounds(330, 140, 60, 19);

        yieldStressLabel4.setText("Bp:");
        yieldStressLabel4.setToolTipText("Friction coefficient");
        jPanel9.add(yieldStressLabel4);
        yieldStressLabel4.setBounds(10, 100, 140, 15);

        yieldStressLabel5.setText("Bc:");
        yieldStressLabel5.setToolTipText("Tensional cut-off for yielding");
        jPanel9.add(yieldStressLabel5);
        yieldStressLabel5.setBounds(10, 120, 140, 15);

        E0Label.setText("E0");
        E0Label.setToolTipText("Strain weakening");
        E0Label.setText("E\u2080:");
        jPanel9.add(E0Label);
        E0Label.setBounds(10, 140, 140, 15);

        Edot0Label.setText("Edot0:");
        Edot0Label.setToolTipText("Strain rate weakening");
        Edot0Label.setText("Edot\u2080:");
        jPanel9.add(Edot0Label);
        Edot0Label.setBounds(220, 20, 110, 15);

        yieldStressLabel6.setText("Ea:");
        yieldStressLabel6.setToolTipText("");
        jPanel9.add(yieldStressLabel6);
        yieldStressLabel6.setBounds(220, 40, 110, 15);

        yieldStressLabel7.setText("Edota:");
        yieldStressLabel7.setToolTipText("");
        jPanel9.add(yieldStressLabel7);
        yieldStressLabel7.setBounds(220, 60, 110, 15);

        yieldStressLabel8.setText("En:");
        yieldStressLabel8.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        jPanel9.add(yieldStressLabel8);
        yieldStressLabel8.setBounds(220, 80, 110, 15);

        yieldStressLabel9.setText("Edotn:");
        yieldStressLabel9.setToolTipText("Set this to -1 to obtain an infinite viscosity");
        jPanel9.add(yieldStressLabel9);
        yieldStressLabel9.setBounds(220, 100, 110, 15);

        yieldStressLabel10.setText("ET:");
        yieldStressLabel10.setToolTipText("T above which strain weakening is reset");
        jPanel9.add(yieldStressLabel10);
        yieldStressLabel10.setBounds(220, 120, 110, 15);

        E0dtLabel.setText("E0dt");
        E0dtLabel.setToolTipText("Time rate of strain reduction");
        E0dtLabel.setText("E\u2080dt:");
        jPanel9.add(E0dtLabel);
        E0dtLabel.setBounds(220, 140, 110, 15);

        getContentPane().add(jPanel9);
        jPanel9.setBounds(10, 330, 400, 170);

        thermodynamicAndMeltPropertiesButton.setText("Thermodynamic and Melt Properties...");
        getContentPane().add(thermodynamicAndMeltPropertiesButton);
        thermodynamicAndMeltPropertiesButton.setBounds(10, 510, 290, 25);

        materialColourButton.setText("Material Colour");
        materialColourButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    materialColourButtonActionPerformed(evt);
                }
            });

        getContentPane().add(materialColourButton);
        materialColourButton.setBounds(250, 10, 140, 25);

        materialRheologyWindowCloseButton.setText("Close");
        materialRheologyWindowCloseButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    materialRheologyWindowCloseButtonActionPerformed(evt);
                }
            });

        getContentPane().add(materialRheologyWindowCloseButton);
        materialRheologyWindowCloseButton.setBounds(340, 510, 69, 25);

        ppmColoursButton.setText("Edit PPM Colours");
        ppmColoursButton.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
                    ppmColoursButtonActionPerformed(evt);
                }
            });

        getContentPane().add(ppmColoursButton);
        ppmColoursButton.setBounds(250, 60, 140, 25);

        // Centres the 440 by 571 dialog: on a 1280 by 1024 screen x is (1280-440)/2 = 420 and y is
        // (1024-571)/2 = 226 after integer division.
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        setBounds((screenSize.width-440)/2, (screenSize.height-571)/2, 440, 571);
    }//GEN-END:initComponents

	/**
	 * Setting the mode before setColor routes the chooser's change event to this button. If the
	 * chooser already holds this colour, setColor fires no event and the button keeps its colour
	 * until the user picks another.
	 */
	private void strainedColourButtonActionPerformed(java.awt.event.ActionEvent evt)                                                 //GEN-FIRST:event_strainedColourButtonActionPerformed
	{
	// Change the colour of the "strained rock" material
		genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.strainedColour;
		genericColourChooser.theColourChooser.setColor(strainedColourButton.getBackground());
		genericColourChooser.show();
	}//GEN-LAST:event_strainedColourButtonActionPerformed

	/**
	 * Same sequence as the strained colour button, routed to the hot colour button.
	 */
	private void hotColourButtonActionPerformed(java.awt.event.ActionEvent evt)                                             //GEN-FIRST:event_hotColourButtonActionPerformed
	{
	// Change the colour of the "hot rock" material
		genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.hotColour;
		genericColourChooser.theColourChooser.setColor(hotColourButton.getBackground());
		genericColourChooser.show();
	}//GEN-LAST:event_hotColourButtonActionPerformed

	/**
	 * Same sequence again, routed to the cold colour button.
	 */
	private void coldColourButtonActionPerformed(java.awt.event.ActionEvent evt)                                              //GEN-FIRST:event_coldColourButtonActionPerformed
	{
	// Change the colour of the "cold rock" material
		genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.coldColour;
		genericColourChooser.theColourChooser.setColor(coldColourButton.getBackground());
		genericColourChooser.show();
	}//GEN-LAST:event_coldColourButtonActionPerformed

	/**
	 * Each of the three opacity handlers re-reads every PPM field, so one box holding non-numeric
	 * text makes Double.parseDouble throw NumberFormatException from whichever of them runs.
	 */
	private void strainedOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt)                                                           //GEN-FIRST:event_strainedOpacityNumberBeanBoxFocusLost
	{
		getCurrentlySelectedPPMColours().getSettingsFromWindow();
	}//GEN-LAST:event_strainedOpacityNumberBeanBoxFocusLost

	private void hotOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt)                                                        //GEN-FIRST:event_hotOpacityNumberBeanBoxFocusLost
	{
		getCurrentlySelectedPPMColours().getSettingsFromWindow();
	}//GEN-LAST:event_hotOpacityNumberBeanBoxFocusLost

	private void coldOpacityNumberBeanBoxFocusLost(java.awt.event.FocusEvent evt)                                                         //GEN-FIRST:event_coldOpacityNumberBeanBoxFocusLost
	{
		getCurrentlySelectedPPMColours().getSettingsFromWindow();
	}//GEN-LAST:event_coldOpacityNumberBeanBoxFocusLost

	/**
	 * Loads the selected entry into the dialog only when the index is valid and the list is
	 * exactly as long as the combo box, so a list that is only partly resized is never indexed.
	 */
	private void ppmColoursComboBoxItemStateChanged(java.awt.event.ItemEvent evt)                                                       //GEN-FIRST:event_ppmColoursComboBoxItemStateChanged
	{
		if(ppmColoursComboBox.getSelectedIndex() >= 0)
		{
			if(ppmColoursComboBox.getItemCount() == ppmColoursList.size())
				getCurrentlySelectedPPMColours().updateWindowObjects();
		}
	}//GEN-LAST:event_ppmColoursComboBoxItemStateChanged

	/**
	 * The PPM dialog has no owner set, so it is a separate window whose contents follow the
	 * selected PPMColours entry.
	 */
	private void ppmColoursButtonActionPerformed(java.awt.event.ActionEvent evt)                                                 //GEN-FIRST:event_ppmColoursButtonActionPerformed
	{
	// Pops up the window for defining the PPM colours.
		ppmColoursDialog.show();
	}//GEN-LAST:event_ppmColoursButtonActionPerformed

	/**
	 * Hiding keeps the dialog and its widgets for reuse the next time the edit button is pressed.
	 */
	private void ppmColoursDialogCloseButtonActionPerformed(java.awt.event.ActionEvent evt)                                                       //GEN-FIRST:event_ppmColoursDialogCloseButtonActionPerformed
	{
		ppmColoursDialog.hide();
	}//GEN-LAST:event_ppmColoursDialogCloseButtonActionPerformed

	private void inputFileEditorTextAreaFocusLost(java.awt.event.FocusEvent evt)                                                       //GEN-FIRST:event_inputFileEditorTextAreaFocusLost
	{
	}//GEN-LAST:event_inputFileEditorTextAreaFocusLost

	private void inputFileEditorTextAreaFocusGained(java.awt.event.FocusEvent evt)                                                         //GEN-FIRST:event_inputFileEditorTextAreaFocusGained
	{
	}//GEN-LAST:event_inputFileEditorTextAreaFocusGained

	private void inputFileEditorTextAreaComponentShown(java.awt.event.ComponentEvent evt)
	{
	}

	private void inputFileEditorScrollPaneComponentShown(java.awt.event.ComponentEvent evt)
	{
	}

	/**
	 * Only checks that the text parses as a double; the value stays as text and is scaled when
	 * saved. Text that fails is replaced by "0" with a warning, so "1e3" is kept while "abc"
	 * becomes "0".
	 */
	private void blockingTemperatureTextBoxFocusLost(java.awt.event.FocusEvent evt)  //GEN-FIRST:event_blockingTemperatureTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(blockingTemperatureTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			blockingTemperatureTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_blockingTemperatureTextBoxFocusLost

	/**
	 * Same check-or-zero rule as the blocking temperature box; nothing outside the text field is
	 * updated.
	 */
	private void E0dtTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_E0dtTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(E0dtTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			E0dtTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_E0dtTextBoxFocusLost

	/**
	 * Double.parseDouble ignores the locale and expects a period, so text such as "1,5" fails here
	 * and becomes "0".
	 */
	private void ETTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_ETTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(ETTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			ETTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_ETTextBoxFocusLost

	private void EDotnTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_EDotnTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(EDotnTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			EDotnTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_EDotnTextBoxFocusLost

	/**
	 * Same check-or-zero rule; the accepted text is written to the file exactly as typed.
	 */
	private void EnTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_EnTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(EnTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			EnTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_EnTextBoxFocusLost

	private void EDotaTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_EDotaTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(EDotaTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			EDotaTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_EDotaTextBoxFocusLost

	private void EaTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_EaTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(EaTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			EaTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_EaTextBoxFocusLost

	private void EDot0TextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_EDot0TextBoxFocusLost
	{
		try
		{
			Double.parseDouble(EDot0TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			EDot0TextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_EDot0TextBoxFocusLost

	/**
	 * Same rule; a valid entry is left untouched, including its original spelling such as "1e32".
	 */
	private void E0TextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_E0TextBoxFocusLost
	{
		try
		{
			Double.parseDouble(E0TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			E0TextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_E0TextBoxFocusLost

	private void BcTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_BcTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(BcTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			BcTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_BcTextBoxFocusLost

	private void BpTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_BpTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(BpTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			BpTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_BpTextBoxFocusLost

	/**
	 * Bz is written to the file verbatim, so text that parses after parseDouble trims surrounding
	 * spaces, such as " 2 ", reaches the file with those spaces.
	 */
	private void BzTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_BzTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(BzTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			BzTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_BzTextBoxFocusLost

	private void B0TextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_B0TextBoxFocusLost
	{
		try
		{
			Double.parseDouble(B0TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			B0TextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_B0TextBoxFocusLost

	/**
	 * An empty box also fails to parse and is reset to "0".
	 */
	private void yieldStressMaximumTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_yieldStressMaximumTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(yieldStressMaximumTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			yieldStressMaximumTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_yieldStressMaximumTextBoxFocusLost

	private void yieldStressMinimumTextBoxFocusLost(java.awt.event.FocusEvent evt) //GEN-FIRST:event_yieldStressMinimumTextBoxFocusLost
	{
		try
		{
			Double.parseDouble(yieldStressMinimumTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			yieldStressMinimumTextBox.setText("0");
			MessageBoxes.warnAboutDoubleSetToZero(this);
		}
	}//GEN-LAST:event_yieldStressMinimumTextBoxFocusLost

	/**
	 * A parsed value goes straight into the selected phase. On failure the warning is shown and
	 * every phase box is refilled from that phase, restoring the last accepted value rather than
	 * writing zero as the yield stress boxes do.
	 */
	private void bulkViscosityTextBoxFocusLost(java.awt.event.FocusEvent evt)    //GEN-FIRST:event_bulkViscosityTextBoxFocusLost
	{
		try
		{
			currentPhase().bulkViscosity = Double.parseDouble(bulkViscosityTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			// The refill also repeats the radio button click for the stored type, which matches
			// the current selection and so changes nothing.
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                               //GEN-LAST:event_bulkViscosityTextBoxFocusLost

	/**
	 * Same store-or-restore rule as bulk viscosity, for the phase's density.
	 */
	private void densityTextBoxFocusLost(java.awt.event.FocusEvent evt)                                              //GEN-FIRST:event_densityTextBoxFocusLost
	{
		try
		{
			currentPhase().density = Double.parseDouble(densityTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                        //GEN-LAST:event_densityTextBoxFocusLost

	/**
	 * Same store-or-restore rule; the box can be disabled for Frank-Kamenetskii phases, but a
	 * stored value is still kept and saved.
	 */
	private void ETextBoxFocusLost(java.awt.event.FocusEvent evt)                                             //GEN-FIRST:event_ETextBoxFocusLost
	{
		try
		{
			currentPhase().viscE = Double.parseDouble(ETextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                      //GEN-LAST:event_ETextBoxFocusLost

	private void ZTextBoxFocusLost(java.awt.event.FocusEvent evt)                                             //GEN-FIRST:event_ZTextBoxFocusLost
	{
		try
		{
			currentPhase().viscZ = Double.parseDouble(ZTextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                      //GEN-LAST:event_ZTextBoxFocusLost

	private void T0TextBoxFocusLost(java.awt.event.FocusEvent evt)                                             //GEN-FIRST:event_T0TextBoxFocusLost
	{
		try
		{
			currentPhase().viscT0 = Double.parseDouble(T0TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                      //GEN-LAST:event_T0TextBoxFocusLost

	private void T1TextBoxFocusLost(java.awt.event.FocusEvent evt)                                        //GEN-FIRST:event_T1TextBoxFocusLost
	{
		try
		{
			currentPhase().viscT1 = Double.parseDouble(T1TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                                 //GEN-LAST:event_T1TextBoxFocusLost

	/**
	 * Same store-or-restore rule; the value is kept in display units and converted with the
	 * viscosity scale only when saved.
	 */
	private void N0TextBoxFocusLost(java.awt.event.FocusEvent evt)                                          //GEN-FIRST:event_N0TextBoxFocusLost
	{
		try
		{
			currentPhase().viscN0 = Double.parseDouble(N0TextBox.getText());
		}
		catch(NumberFormatException ex)
		{
			MessageBoxes.warnAboutBadDouble(this);
			currentPhase().updateRheologicalComponents();
		}
	}                                                                               //GEN-LAST:event_N0TextBoxFocusLost

	private void frankKamenetskiiButtonItemStateChanged(java.awt.event.ItemEvent evt)                                                          //GEN-FIRST:event_frankKamenetskiiButtonItemStateChanged
	{
		updateRheologyType();
	}//GEN-LAST:event_frankKamenetskiiButtonItemStateChanged

	private void arrheniusButtonItemStateChanged(java.awt.event.ItemEvent evt)                                                      //GEN-FIRST:event_arrheniusButtonItemStateChanged
	{
		updateRheologyType();
	}//GEN-LAST:event_arrheniusButtonItemStateChanged

	/**
	 * Stores the type of whichever radio button is selected into the current phase: 2 for
	 * Arrhenius, which enables T0, Z and E, and 1 otherwise, which disables them. Disabled boxes
	 * keep their values, and those values are still saved.
	 */
	private void updateRheologyType()
	{
		if(arrheniusButton.isSelected())
		{
			currentPhase().rheol_T_type = 2;
			T0TextBox.setEnabled(true);
			ZTextBox.setEnabled(true);
			ETextBox.setEnabled(true);
		}
		else
		{
			currentPhase().rheol_T_type = 1;
			T0TextBox.setEnabled(false);
			ZTextBox.setEnabled(false);
			ETextBox.setEnabled(false);
		}
	}

	/**
	 * Maps the combo box selection straight onto the list, so it throws when nothing is selected
	 * or when the list is shorter than the selected index.
	 */
	private RheologyPhase currentPhase()
	{
		return(RheologyPhase) rheologyPhases.get(rheologicalComponentsComboBox.getSelectedIndex());
	}

	private void storeCurrentPhaseDetails()
	{
		RheologyPhase selectedComponent = (RheologyPhase) rheologyPhases.get(rheologicalComponentsComboBox.getSelectedIndex());

		if(arrheniusButton.isSelected())
			selectedComponent.rheol_T_type = 2;
		else
			selectedComponent.rheol_T_type = 1;

		selectedComponent.viscN0 = Double.parseDouble(N0TextBox.getText());
		selectedComponent.viscT1 = Double.parseDouble(T1TextBox.getText());
	}

	/**
	 * Loads the selected phase into the widgets whenever the combo selection changes. Clearing the
	 * combo box reports -1 and returns early, and an index past the end of the list is pulled back
	 * to the last phase.
	 */
	private void rheologicalComponentsComboBoxItemStateChanged(java.awt.event.ItemEvent evt) //GEN-FIRST:event_rheologicalComponentsComboBoxItemStateChanged
	{
		int selectedPhaseIndex = rheologicalComponentsComboBox.getSelectedIndex();

		if(selectedPhaseIndex > rheologyPhases.size() - 1) // If the currently displayed phase has just been deleted, display the final one
			selectedPhaseIndex = rheologyPhases.size() - 1;

		if(selectedPhaseIndex == -1)
			return;

		((RheologyPhase) rheologyPhases.get(selectedPhaseIndex)).updateRheologicalComponents();
	}//GEN-LAST:event_rheologicalComponentsComboBoxItemStateChanged

	private void insertPhaseButtonActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_insertPhaseButtonActionPerformed
	{
		// Eleven is the maximum; the twelfth attempt shows an error and changes nothing.
		if(rheologyPhases.size() == 11)
		{
			JOptionPane.showMessageDialog(this, "Ellipsis does not allow more than eleven phases, so no more can be created.", "Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
	// Create the new phase
		int selectedPhase = rheologicalComponentsComboBox.getSelectedIndex();
		RheologyPhase newRheologyPhase = new RheologyPhase();
		// The phase goes into the list before the combo box, so when setSelectedIndex fires the
		// item handler, the list already holds the new phase at that index.
		rheologyPhases.add(selectedPhase+1, newRheologyPhase);
		// The label uses the running counter rather than the position. For example, after one
		// earlier insert the counter is 3, so a phase inserted after "Phase 1" is labelled "Phase
		// 3" at index 1.
		rheologicalComponentsComboBox.insertItemAt("Phase "+numberOfNextRheologyPhase, selectedPhase+1);
		numberOfNextRheologyPhase++;
		rheologicalComponentsComboBox.setSelectedIndex(selectedPhase+1);
		// Pushes the new phase's defaults into the widgets again, independent of what the item
		// handler already did.
		newRheologyPhase.updateRheologicalComponents();

	}//GEN-LAST:event_insertPhaseButtonActionPerformed

	private void deletePhaseButtonActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_deletePhaseButtonActionPerformed
	{
		// At least one phase must remain, so with a single phase only an error dialog appears.
		if(rheologyPhases.size() >= 2)
		{
			int selectedPhase = rheologicalComponentsComboBox.getSelectedIndex();
			// The combo box shrinks before the list. Removing the selected item makes the combo
			// box select a neighbour while the removed item is still in its model, so the handler
			// must find that neighbour at the same index in the list.
			rheologicalComponentsComboBox.removeItemAt(selectedPhase);
			// Removing the same index keeps list and combo box in step; remaining labels are not
			// renumbered.
			rheologyPhases.remove(selectedPhase);
		}
		else
		{
			JOptionPane.showMessageDialog(this, "You cannot delete the only phase. At least one phase must be defined for each material.", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}//GEN-LAST:event_deletePhaseButtonActionPerformed

	/**
	 * Material mode sends chooser events to theColourChooserChange, which only restyles this
	 * button and leaves every PPMColours entry alone.
	 */
	private void materialColourButtonActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_materialColourButtonActionPerformed
	{
		genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.materialColour;
		genericColourChooser.theColourChooser.setColor(materialColourButton.getBackground());
		genericColourChooser.show();
	}//GEN-LAST:event_materialColourButtonActionPerformed

	private void materialRheologyWindowCloseButtonActionPerformed(java.awt.event.ActionEvent evt) //GEN-FIRST:event_materialRheologyWindowCloseButtonActionPerformed
	{
		// Only hides the dialog; its widgets and phase list stay in memory for later saving.
		hide();
	}//GEN-LAST:event_materialRheologyWindowCloseButtonActionPerformed

	/**
	 * Applies the chooser's current colour to the material button with the same black-or-white
	 * text rule as the constructor. The event argument is not used, which lets the file loader
	 * call this with null.
	 */
	private void theColourChooserChange(javax.swing.event.ChangeEvent evt) //GEN-FIRST:event_theColourChooserChange
	{
		Color chosenColour = genericColourChooser.theColourChooser.getColor();
		materialColourButton.setBackground(chosenColour);
		if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 382)    // Depending On How Light / Dark The Colour, Chose White/Black Text
			materialColourButton.setForeground(java.awt.Color.black);
		else
			materialColourButton.setForeground(java.awt.Color.white);
	}//GEN-LAST:event_theColourChooserChange

	/**
	 * Title bar close path; it hides the dialog, just as the Close button does.
	 */
	private void closeDialog(java.awt.event.WindowEvent evt) //GEN-FIRST:event_closeDialog
	{
		setVisible(false);
	}//GEN-LAST:event_closeDialog




    /**
     * Switches every yield stress label and box together; yieldStressLabel1's resulting state
     * later acts as the flag for whether yield stress settings are saved.
     */
    void setYieldStressWindowObjects(boolean set)
	{
		yieldStressLabel1.setEnabled(set);
		yieldStressLabel2.setEnabled(set);
		B0Label.setEnabled(set);
		yieldStressLabel3.setEnabled(set);
		yieldStressMinimumTextBox.setEnabled(set);
		yieldStressMaximumTextBox.setEnabled(set);
		B0TextBox.setEnabled(set);
		BzTextBox.setEnabled(set);
		BpTextBox.setEnabled(set);
		BcTextBox.setEnabled(set);
		E0TextBox.setEnabled(set);
		EDot0TextBox.setEnabled(set);
		EaTextBox.setEnabled(set);
		EDotaTextBox.setEnabled(set);
		EnTextBox.setEnabled(set);
		EDotnTextBox.setEnabled(set);
		ETTextBox.setEnabled(set);
		E0dtTextBox.setEnabled(set);
		yieldStressLabel4.setEnabled(set);
		yieldStressLabel5.setEnabled(set);
		E0Label.setEnabled(set);
		Edot0Label.setEnabled(set);
		yieldStressLabel6.setEnabled(set);
		yieldStressLabel7.setEnabled(set);
		yieldStressLabel8.setEnabled(set);
		yieldStressLabel9.setEnabled(set);
		yieldStressLabel10.setEnabled(set);
		E0dtLabel.setEnabled(set);
	}

	/**
	 * Reads this material's keys from the parsed file, each key name being the prefix plus a fixed
	 * suffix. Name and colour entries that are missing or malformed are ignored and leave the
	 * current values. After those come the blocking temperature with the temperature scale, then
	 * phases, yield stress values and PPM colours.
	 */
	void parseAndRemoveRheologySettings(String materialParameterPrefix,MainWindow.Files files,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		files.parseAndSetBoolean(materialParameterPrefix+"reproduction",tracerReproductionCheckBox);
		try
		{
			// The name comes from a GUI parameter line, the kind getEllipsisFileSettings writes as
			// a comment line.
			String name = files.parseAndRemoveEllipsisGUIList(materialParameterPrefix+"name",1);
			materialNameTextBox.setText(name);
		}
		catch(ParameterNotFoundException exception) {}
		catch(ParameterSyntaxErrorException exception) {}
		catch(ParameterIncompatibilityException exception) {}
		try
		{
			String colour = files.parseAndRemoveEllipsisGUIList(materialParameterPrefix+"colour",1);
			// Color.decode throws NumberFormatException on text that is not an integer, caught
			// below. The chooser is pointed at the material colour first, so the event from
			// setColor does not reach a PPM button last chosen. Setting the colour the chooser
			// already holds fires no event, so the button is set from the chooser here as well.
			genericColourChangeListener.whatColourChooserIsBeingUsedFor = genericColourChangeListener.materialColour;
			// Reads back what getEllipsisFileSettings writes: opaque red is saved as getRGB's
			// -65536, and Color.decode keeps only the low 24 bits, giving red 255, green 0 and
			// blue 0.
			genericColourChooser.theColourChooser.setColor(Color.decode(colour));
			theColourChooserChange(null);
		}
		catch(NumberFormatException exception) {}
		catch(ParameterNotFoundException exception) {}
		catch(ParameterSyntaxErrorException exception) {}
		catch(ParameterIncompatibilityException exception) {}
		// Scaled with the temperature scale, the one toFile uses for this key when saving.
		files.parseAndSetReal(materialParameterPrefix+"T_block",blockingTemperatureTextBox,elus.sTemperature());

		// Phases are loaded before yield stress and PPM colours; a failure among the phases is
		// recorded without stopping the later steps.
		parseAndRemovePhases(materialParameterPrefix,files,scaling,elus);
		parseAndRemoveYieldStressParameters(materialParameterPrefix,files,scaling,elus);
		parseAndRemovePPMColours(materialParameterPrefix,files);
	}

	/**
	 * Only the minimum, maximum and B0 values are converted with the stress scale; the other
	 * eleven keys are read as plain numbers. All fourteen are read whether or not the yield stress
	 * widgets are enabled.
	 */
	void parseAndRemoveYieldStressParameters(String materialParameterPrefix,MainWindow.Files files,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_minimum",yieldStressMinimumTextBox,elus.sStress());
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_maximum",yieldStressMaximumTextBox,elus.sStress());
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_B0",B0TextBox,elus.sStress());
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Bz",BzTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Bp",BpTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Bc",BcTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_E0",E0TextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Edot0",EDot0TextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Ea",EaTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Edota",EDotaTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_En",EnTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_Edotn",EDotnTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_ET",ETTextBox);
		files.parseAndSetReal(materialParameterPrefix+"yield_stress_E0dt",E0dtTextBox);
	}

	/**
	 * Reads twelve comma lists, red, green, blue and opacity for the cold, hot and strained
	 * colours. Entry n of ppmColoursList takes the nth value of each list, counting from 1. The
	 * list's current length decides how many entries are filled, so its size must be set before
	 * loading. The selected entry is then pushed to the PPM dialog, which needs an entry at the
	 * selected index.
	 */
	void parseAndRemovePPMColours(String materialParameterPrefix,MainWindow.Files files)
	{
		String Red              = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Red");
		String Green            = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Green");
		String Blue             = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Blue");
		String Opacity          = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Opacity");
		String Red_hot          = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Red_hot");
		String Green_hot        = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Green_hot");
		String Blue_hot         = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Blue_hot");
		String Opacity_hot      = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Opacity_hot");
		String Red_strained     = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Red_strained");
		String Green_strained   = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Green_strained");
		String Blue_strained    = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Blue_strained");
		String Opacity_strained = files.parseAndRemoveListCatchingExceptions(materialParameterPrefix+"Opacity_strained");

		for(int PPMIndex = 1; PPMIndex <= ppmColoursList.size(); PPMIndex++)
		{
			// The loop counts from 1 to match safeNthReal's numbering, so the list index is one
			// less.
			PPMColours currentPPMColours = (PPMColours) ppmColoursList.get(PPMIndex-1);

			currentPPMColours.coldColour     = Colours.RGB2JavaFormat(Statics.safeNthReal(Red,PPMIndex),Statics.safeNthReal(Green,PPMIndex),Statics.safeNthReal(Blue,PPMIndex));
			currentPPMColours.hotColour      = Colours.RGB2JavaFormat(Statics.safeNthReal(Red_hot,PPMIndex),Statics.safeNthReal(Green_hot,PPMIndex),Statics.safeNthReal(Blue_hot,PPMIndex));
			currentPPMColours.strainedColour = Colours.RGB2JavaFormat(Statics.safeNthReal(Red_strained,PPMIndex),Statics.safeNthReal(Green_strained,PPMIndex),Statics.safeNthReal(Blue_strained,PPMIndex));
			currentPPMColours.coldOpacity    = Statics.safeNthReal(Opacity,PPMIndex);
			currentPPMColours.hotOpacity     = Statics.safeNthReal(Opacity_hot,PPMIndex);
			currentPPMColours.strainedOpacity= Statics.safeNthReal(Opacity_strained,PPMIndex);
		}

		// Shows the freshly loaded values for whichever PPM file is selected in the dialog.
		getCurrentlySelectedPPMColours().updateWindowObjects();
	}

	void parseAndRemovePhases(String materialParameterPrefix,MainWindow.Files files,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		// The raw lines of every phase key are gathered before any parsing, so on failure all of
		// them can be added to files.linesWithErrors together.
		String phaseSettings = files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"rheol_phase");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"rheol_cpts");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"rheol_T_type");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"viscN0");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"viscT1");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"viscT0");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"viscZ");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"viscE");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"density");
		phaseSettings += files.getAllLinesForSettingsWithThisPrefix(materialParameterPrefix+"Bulk_visc");

		try
		{
	// See if there are any rheology phases
			int numberOfPhases;
			try
			{
				numberOfPhases = files.parseInteger(materialParameterPrefix+"phases");
			}
			catch(ParameterNotFoundException ex)
			{
				// A file with no phases key is treated as having one phase.
				numberOfPhases = 1;
			}

	// Only one component per phase is supported, so the number of components must match the number of phases
			int numberOfComponents;
			try
			{
				// A missing rheol_cpts key also counts as one, so a file with neither key passes
				// the match check below.
				numberOfComponents = files.parseInteger(materialParameterPrefix+"rheol_cpts");
			}
			catch(ParameterNotFoundException ex)
			{
				numberOfComponents = 1;
			}
			if(numberOfPhases != numberOfComponents)
			{
				JOptionPane.showMessageDialog(null, "Ellipsis GUI only allows one rheological component per rheology phase.\n"+"The phases for "+materialNameTextBox.getText()+" have been ignored.", "Error", JOptionPane.ERROR_MESSAGE);
				// The exception is caught below, so mismatched counts leave the current phases and
				// combo box as they were.
				throw new ParameterIncompatibilityException();
			}

			parseAndRemoveThisManyPhases(materialParameterPrefix,numberOfPhases,files,scaling,elus);
		}
		catch(ParameterSyntaxErrorException exception)
		{
			// For a syntax error the last line of linesWithErrors is dropped before the phase
			// lines are added, which removes the placeholder line parseAndRemoveThisManyPhases
			// adds just before rethrowing.
			files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors)+phaseSettings;
		}
		catch(ParameterNotFoundException exception)
		{
			// A missing required parameter records all the phase lines as errors and keeps the
			// existing phases.
			files.linesWithErrors += phaseSettings;
		}
		catch(ParameterIncompatibilityException exception)
		{
			files.linesWithErrors += phaseSettings;
		}
	}

	/**
	 * Reads nine per-phase lists, each expected to hold numberOfPhases entries. A missing key gets
	 * a default list from makeListOfIntegers using the same value a new RheologyPhase starts with.
	 * N0, T1 and density are converted from file units with the viscosity, inverse temperature and
	 * density scales; type, T0, Z, E and bulk viscosity are taken as written.
	 */
	void parseAndRemoveThisManyPhases(String materialParameterPrefix,int numberOfPhases,MainWindow.Files files,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus) throws ParameterNotFoundException,ParameterSyntaxErrorException,ParameterIncompatibilityException
	{
		String rheol_phase;
		try
		{
			rheol_phase = files.parseAndRemoveList(materialParameterPrefix+"rheol_phase",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			// Only a missing key falls back to a default; a syntax error propagates to
			// parseAndRemovePhases.
			rheol_phase = files.makeListOfIntegers(0,numberOfPhases); // Create a default list of phases
		}

		String rheol_T_type;
		try
		{
			rheol_T_type = files.parseAndRemoveList(materialParameterPrefix+"rheol_T_type",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			rheol_T_type  = files.makeListOfIntegers(2,numberOfPhases);
		}

		String viscN0;
		try
		{
			viscN0 = files.parseAndRemoveList(materialParameterPrefix+"viscN0",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			viscN0  = files.makeListOfIntegers(1,numberOfPhases);
		}

		String viscT1;
		try
		{
			viscT1 = files.parseAndRemoveList(materialParameterPrefix+"viscT1",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			viscT1  = files.makeListOfIntegers(1,numberOfPhases);
		}

		String viscT0;
		try
		{
			viscT0 = files.parseAndRemoveList(materialParameterPrefix+"viscT0",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			viscT0  = files.makeListOfIntegers(0,numberOfPhases);
		}

		String viscZ;
		try
		{
			viscZ = files.parseAndRemoveList(materialParameterPrefix+"viscZ",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			viscZ  = files.makeListOfIntegers(0,numberOfPhases);
		}

		String viscE;
		try
		{
			viscE = files.parseAndRemoveList(materialParameterPrefix+"viscE",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			viscE  = files.makeListOfIntegers(0,numberOfPhases);
		}

		String density;
		try
		{
			density = files.parseAndRemoveList(materialParameterPrefix+"density",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			density  = files.makeListOfIntegers(1,numberOfPhases);
		}

		String Bulk_visc;
		try
		{
			Bulk_visc  = files.parseAndRemoveList(materialParameterPrefix+"Bulk_visc",numberOfPhases);
		}
		catch(ParameterNotFoundException ex)
		{
			Bulk_visc  = files.makeListOfIntegers(-1,numberOfPhases);
		}

	// If we get this far all phases have successfully been parsed. Let's now create the new list.
		LinkedList newRheologyPhases = new LinkedList();

		// The new list is filled completely before it replaces rheologyPhases, so a syntax error
		// in any entry leaves the existing phases and combo box untouched.
		for(int phaseIndex = 1; phaseIndex <= numberOfPhases; phaseIndex++)
		{
			try
			{
				RheologyPhase newRheologyPhase = new RheologyPhase();

				newRheologyPhase.rheol_T_type   = Statics.nthInteger(rheol_T_type,phaseIndex);
				// Converted into display units here, and converted back with the same scale in
				// getEllipsisFileSettingsForPhases.
				newRheologyPhase.viscN0         = scaling.fromFile(Statics.nthReal(viscN0,phaseIndex),elus.sViscosity());
				newRheologyPhase.viscT1         = scaling.fromFile(Statics.nthReal(viscT1,phaseIndex),elus.sInverseTemperature());
				newRheologyPhase.viscT0         = Statics.nthReal(viscT0,phaseIndex);
				newRheologyPhase.viscZ          = Statics.nthReal(viscZ,phaseIndex);
				newRheologyPhase.viscE          = Statics.nthReal(viscE,phaseIndex);
				newRheologyPhase.density        = scaling.fromFile(Statics.nthReal(density,phaseIndex),elus.sDensity());
				newRheologyPhase.bulkViscosity  = Statics.nthReal(Bulk_visc,phaseIndex);
				// Kept only for the sort that follows the loop.
				newRheologyPhase.rheol_phase    = Statics.nthInteger(rheol_phase,phaseIndex);

				newRheologyPhases.add(newRheologyPhase);
			}
			catch(ParameterSyntaxErrorException exception)
			{
				files.linesWithErrors += ("Temporary line which should never be seen\n"); // Placeholder line; parseAndRemovePhases removes it again with removeLastLineFromString
				throw(exception);
			}
		}

	// Phases are sorted based on the numbers in the rheol_phase list
		Collections.sort(newRheologyPhases);

	// Now store this in the rheologyPhases variable, and the combo box:
		rheologyPhases  = newRheologyPhases;
		// rheologyPhases is replaced before the combo box is rebuilt. removeAllItems reports a -1
		// selection, which the item handler ignores, and adding the first item selects it, so the
		// handler reads index 0 of the new list.
		numberOfNextRheologyPhase = rheologyPhases.size() + 1;
		rheologicalComponentsComboBox.removeAllItems();
		// Labels restart at "Phase 1" through "Phase n" in sorted order, matching the counter just
		// reset.
		for(int phase = 1; phase <= rheologyPhases.size(); phase++)
			rheologicalComponentsComboBox.addItem("Phase "+phase);
		// Forces the first phase into the widgets even when the selection did not change, for
		// example when it was already 0.
		rheologicalComponentsComboBox.setSelectedIndex(0);
		((RheologyPhase) rheologyPhases.get(0)).updateRheologicalComponents();
	}

	/**
	 * Builds this material's section of the parameter file as one string. The sections follow the
	 * same order as loading: name, colour and reproduction flag, phases, blocking temperature,
	 * yield stress and PPM colours.
	 */
	String getEllipsisFileSettings(String materialParameterPrefix,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		String settings;

		// The name is written inside double quotes on a GUI parameter comment line, which the
		// loader reads back through parseAndRemoveEllipsisGUIList.
		settings = "# Ellipsis GUI parameter:"+materialParameterPrefix+"name"+"=\""+materialNameTextBox.getText()+"\"";
		// The colour is the signed integer from getRGB, alpha included; for opaque red that is
		// -65536.
		settings += "\n# Ellipsis GUI parameter:"+materialParameterPrefix+"colour"+"="+materialColourButton.getBackground().getRGB()+"\n\n";
		// This line ends without a newline, and the leading newline of the phase section supplies
		// it.
		settings += materialParameterPrefix+"reproduction"+"="+Statics.boolean2OnOff(tracerReproductionCheckBox.isSelected());

		settings += getEllipsisFileSettingsForPhases(materialParameterPrefix,scaling,elus);

		// The text is passed to scaling.toFile as typed, with the temperature scale that was used
		// when loading.
		settings += materialParameterPrefix+"T_block"+"="+scaling.toFile(blockingTemperatureTextBox.getText(),elus.sTemperature())+"\n";

		settings += getEllipsisFileSettingsForYieldStress(materialParameterPrefix,scaling,elus);
		settings += getEllipsisFileSettingsForPPMColours(materialParameterPrefix);

		return settings;
	}

	/**
	 * Appends each entry's values with a trailing comma, then chops the final comma, so each key
	 * gets one comma list with one value per PPM file in list order. Within each colour group the
	 * lines are written red, blue, green, then opacity, while loading reads each key by name.
	 */
	String getEllipsisFileSettingsForPPMColours(String materialParameterPrefix)
	{
		String settings = "\n# PPM Colours\n\n";

		String Red              = materialParameterPrefix+"Red"+"=";
		String Green            = materialParameterPrefix+"Green"+"=";
		String Blue             = materialParameterPrefix+"Blue"+"=";
		String Opacity          = materialParameterPrefix+"Opacity"+"=";
		String Red_hot          = materialParameterPrefix+"Red_hot"+"=";
		String Green_hot        = materialParameterPrefix+"Green_hot"+"=";
		String Blue_hot         = materialParameterPrefix+"Blue_hot"+"=";
		String Opacity_hot      = materialParameterPrefix+"Opacity_hot"+"=";
		String Red_strained     = materialParameterPrefix+"Red_strained"+"=";
		String Blue_strained    = materialParameterPrefix+"Blue_strained"+"=";
		String Green_strained   = materialParameterPrefix+"Green_strained"+"=";
		String Opacity_strained = materialParameterPrefix+"Opacity_strained"+"=";

		for(int currentColoursIndex = 0; currentColoursIndex < ppmColoursList.size(); currentColoursIndex++)
		{
			PPMColours currentPPMColours = (PPMColours) ppmColoursList.get(currentColoursIndex);

			Red += Colours.javaFormat2R(currentPPMColours.coldColour)+",";
			Green += Colours.javaFormat2G(currentPPMColours.coldColour)+",";
			Blue += Colours.javaFormat2B(currentPPMColours.coldColour)+",";
			Opacity += currentPPMColours.coldOpacity+",";

			Red_hot += Colours.javaFormat2R(currentPPMColours.hotColour)+",";
			Green_hot += Colours.javaFormat2G(currentPPMColours.hotColour)+",";
			Blue_hot += Colours.javaFormat2B(currentPPMColours.hotColour)+",";
			Opacity_hot += currentPPMColours.hotOpacity+",";

			Red_strained += Colours.javaFormat2R(currentPPMColours.strainedColour)+",";
			Green_strained += Colours.javaFormat2G(currentPPMColours.strainedColour)+",";
			Blue_strained += Colours.javaFormat2B(currentPPMColours.strainedColour)+",";
			Opacity_strained += currentPPMColours.strainedOpacity+",";
		}

		settings += Useful.chopAnyTrailingComma(Red)+"\n";
		settings += Useful.chopAnyTrailingComma(Blue)+"\n";
		settings += Useful.chopAnyTrailingComma(Green)+"\n";
		settings += Useful.chopAnyTrailingComma(Opacity)+"\n";
		settings += Useful.chopAnyTrailingComma(Red_hot)+"\n";
		settings += Useful.chopAnyTrailingComma(Blue_hot)+"\n";
		settings += Useful.chopAnyTrailingComma(Green_hot)+"\n";
		settings += Useful.chopAnyTrailingComma(Opacity_hot)+"\n";
		settings += Useful.chopAnyTrailingComma(Red_strained)+"\n";
		settings += Useful.chopAnyTrailingComma(Blue_strained)+"\n";
		settings += Useful.chopAnyTrailingComma(Green_strained)+"\n";
		settings += Useful.chopAnyTrailingComma(Opacity_strained)+"\n";

		return settings;
	}

	/**
	 * Writes the yield stress block only while its widgets are enabled and returns an empty string
	 * otherwise. The three values scaled on load are converted back with the stress scale; the
	 * rest are copied from the boxes as text.
	 */
	String getEllipsisFileSettingsForYieldStress(String materialParameterPrefix,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		if(yieldStressLabel1.isEnabled())
		{
			String settings = "\n# Yield Stress Parameters\n\n";

			settings += materialParameterPrefix+"yield_stress_minimum"+"="+scaling.toFile(yieldStressMinimumTextBox.getText(),elus.sStress())+"\n";
			settings += materialParameterPrefix+"yield_stress_maximum"+"="+scaling.toFile(yieldStressMaximumTextBox.getText(),elus.sStress())+"\n";
			settings += materialParameterPrefix+"yield_stress_B0"+"="+scaling.toFile(B0TextBox.getText(),elus.sStress())+"\n";
			settings += materialParameterPrefix+"yield_stress_Bz"+"="+BzTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Bp"+"="+BpTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Bc"+"="+BcTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_E0"+"="+E0TextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Edot0"+"="+EDot0TextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Ea"+"="+EaTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Edota"+"="+EDotaTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_En"+"="+EnTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_Edotn"+"="+EDotnTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_ET"+"="+ETTextBox.getText()+"\n";
			settings += materialParameterPrefix+"yield_stress_E0dt"+"="+E0dtTextBox.getText()+"\n";

			return settings;
		}
		else
			return "";
	}

	/**
	 * Writes phases and rheol_cpts with the same count, which is the pairing parseAndRemovePhases
	 * requires on reload.
	 */
	String getEllipsisFileSettingsForPhases(String materialParameterPrefix,MainWindow.ScalingUI scaling,EllipsisUnitScaler elus)
	{
		String settings = "\n# Rheology Phases\n\n";
		settings += materialParameterPrefix+"phases"+"="+rheologyPhases.size()+"\n";
		settings += materialParameterPrefix+"rheol_cpts"+"="+rheologyPhases.size()+"\n";

		String rheol_phase  = materialParameterPrefix+"rheol_phase"+"=";
		String rheol_T_type = materialParameterPrefix+"rheol_T_type"+"=";
		String viscN0       = materialParameterPrefix+"viscN0"+"=";
		String viscT1       = materialParameterPrefix+"viscT1"+"=";
		String viscT0       = materialParameterPrefix+"viscT0"+"=";
		String viscZ	    = materialParameterPrefix+"viscZ"+"=";
		String viscE	    = materialParameterPrefix+"viscE"+"=";
		String density	    = materialParameterPrefix+"density"+"=";
		String Bulk_visc    = materialParameterPrefix+"Bulk_visc"+"=";


		for(int currentPhaseIndex = 0; currentPhaseIndex < rheologyPhases.size(); currentPhaseIndex++)
		{
			RheologyPhase currentPhase = (RheologyPhase) rheologyPhases.get(currentPhaseIndex);

			// Each phase's list index is written as its number, so reloaded phases sort back into
			// the current order; two phases give rheol_phase=0,1.
			rheol_phase += currentPhaseIndex+",";
			rheol_T_type += currentPhase.rheol_T_type+",";
			// The inverse of the load scaling, applied with the viscosity, inverse temperature and
			// density scales; the other values use default double text.
			viscN0 += scaling.toFile(currentPhase.viscN0,elus.sViscosity())+",";
			viscT1 += scaling.toFile(currentPhase.viscT1,elus.sInverseTemperature())+",";
			viscT0 += currentPhase.viscT0+",";
			viscZ += currentPhase.viscZ+",";
			viscE += currentPhase.viscE+",";
			density += scaling.toFile(currentPhase.density,elus.sDensity())+",";
			Bulk_visc += currentPhase.bulkViscosity +",";
		}

		// Each of the nine lists ends with its own newline, in the same key order as the load code
		// gathers them.
		return settings
		+Useful.chopAnyTrailingComma(rheol_phase)+"\n"+
		Useful.chopAnyTrailingComma(rheol_T_type)+"\n"+
		Useful.chopAnyTrailingComma(viscN0)+"\n"+
		Useful.chopAnyTrailingComma(viscT1)+"\n"+
		Useful.chopAnyTrailingComma(viscT0)+"\n"+
		Useful.chopAnyTrailingComma(viscZ)+"\n"+
		Useful.chopAnyTrailingComma(viscE)+"\n"+
		Useful.chopAnyTrailingComma(density)+"\n"+
		Useful.chopAnyTrailingComma(Bulk_visc)+"\n";
	}

	//Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JButton ppmColoursButton;
	private javax.swing.JRadioButton arrheniusButton;
	private javax.swing.JTextField T0TextBox;
	private javax.swing.JLabel jLabel17;
	private javax.swing.JButton hotColourButton;
	private javax.swing.JLabel jLabel18;
	private javax.swing.JTextField T1TextBox;
	private javax.swing.JTextField ZTextBox;
	private javax.swing.JCheckBox tracerReproductionCheckBox;
	private javax.swing.JTextField N0TextBox;
	/**
	 * Package-private, so code elsewhere in the package can change its entries; after such a
	 * change makeCorrectNumberOfPPMColours brings ppmColoursList to the same length.
	 */
	javax.swing.JComboBox ppmColoursComboBox;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JButton materialRheologyWindowCloseButton;
	javax.swing.JButton materialColourButton;
	private javax.swing.JButton strainedColourButton;
	private javax.swing.JLabel yieldStressLabel6;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel yieldStressLabel5;
	private javax.swing.JTextField EaTextBox;
	private javax.swing.JTextField EDotaTextBox;
	private javax.swing.ButtonGroup rheologyTypeButtonGroup;
	private javax.swing.JButton insertPhaseButton;
	private javax.swing.JTextField BzTextBox;
	private javax.swing.JRadioButton frankKamenetskiiButton;
	private javax.swing.JTextField yieldStressMaximumTextBox;
	javax.swing.JTextField materialNameTextBox;
	private javax.swing.JTextField yieldStressMinimumTextBox;
	private javax.swing.JTextField BpTextBox;
	private javax.swing.JPanel jPanel9;
	private javax.swing.JLabel yieldStressLabel10;
	private javax.swing.JLabel jLabel16;
	private javax.swing.JTextField densityTextBox;
	private javax.swing.JLabel jLabel15;
	private javax.swing.JButton deletePhaseButton;
	private javax.swing.JTextField bulkViscosityTextBox;
	private javax.swing.JPanel jPanel8;
	private javax.swing.JTextField blockingTemperatureTextBox;
	private javax.swing.JLabel E0Label;
	private javax.swing.JLabel yieldStressLabel7;
	private javax.swing.JLabel yieldStressLabel3;
	private javax.swing.JLabel yieldStressLabel2;
	javax.swing.JButton thermodynamicAndMeltPropertiesButton;
	private javax.swing.JLabel yieldStressLabel1;
	private javax.swing.JTextField ETTextBox;
	private javax.swing.JTextField EnTextBox;
	private javax.swing.JTextField BcTextBox;
	private javax.swing.JTextField EDotnTextBox;
	private javax.swing.JButton coldColourButton;
	private javax.swing.JLabel yieldStressLabel9;
	private javax.swing.JLabel yieldStressLabel8;
	private javax.swing.JTextField B0TextBox;
	private javax.swing.JLabel B0Label;
	private javax.swing.JComboBox rheologicalComponentsComboBox;
	private NumberBoxBean coldOpacityNumberBeanBox;
	private javax.swing.JTextField EDot0TextBox;
	private javax.swing.JTextField E0dtTextBox;
	private javax.swing.JLabel E0dtLabel;
	private javax.swing.JLabel yieldStressLabel4;
	private javax.swing.JDialog ppmColoursDialog;
	private javax.swing.JLabel Edot0Label;
	private javax.swing.JLabel jLabel24;
	private javax.swing.JLabel jLabel19;
	private NumberBoxBean strainedOpacityNumberBeanBox;
	private javax.swing.JLabel jLabel22;
	private NumberBoxBean hotOpacityNumberBeanBox;
	private javax.swing.JLabel jLabel20;
	private javax.swing.JLabel bulkViscosityLabel;
	private javax.swing.JTextField E0TextBox;
	private javax.swing.JTextField ETextBox;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JButton ppmColoursDialogCloseButton;
	// End of variables declaration//GEN-END:variables

	public static void main(String[] args)
    {
		// Starts the dialog with yield stress enabled and material number 1, so its name reads
		// "Material 1".
		new MaterialRheologyWindow(true,1).show();
    }

	// To make life easier when parsing + saving the details of ppm colours, I parse the details into an ArrayList
	// of PPMColours Objects. Each element of this ArrayList corresponds to an element of ppmColoursComboBox.
	class PPMColours
	{
		Color coldColour;
		Color hotColour;
		Color strainedColour;
		double coldOpacity;
		double hotOpacity;
		double strainedOpacity;

		/**
		 * Reading from the window means a new entry copies the dialog's current buttons and
		 * opacity boxes, which must hold parseable numbers.
		 */
		PPMColours()                                      // The constructor simply reads the details from the text boxes
		{
			getSettingsFromWindow();
		}

		/**
		 * Pushes this entry into the PPM dialog; called when the selection changes and after
		 * loading from a file.
		 */
		void updateWindowObjects()
		{
			coldColourButton.setBackground(coldColour);
			coldColourButton.setForeground(Colours.contrast(coldColour));
			coldOpacityNumberBeanBox.setText(""+coldOpacity);
			hotColourButton.setBackground(hotColour);
			hotColourButton.setForeground(Colours.contrast(hotColour));
			hotOpacityNumberBeanBox.setText(""+hotOpacity);
			strainedColourButton.setBackground(strainedColour);
			strainedColourButton.setForeground(Colours.contrast(strainedColour));
			strainedOpacityNumberBeanBox.setText(""+strainedOpacity);
		}

		/**
		 * Copies the three button backgrounds and the three opacity texts into this entry. Parsing
		 * stops at the first box holding non-numeric text with NumberFormatException, leaving the
		 * fields read before it already updated.
		 */
		void getSettingsFromWindow()                     // Reads the details from the text boxes
		{
			coldColour = coldColourButton.getBackground();
			coldOpacity = Double.parseDouble(coldOpacityNumberBeanBox.getText());
			hotColour = hotColourButton.getBackground();
			hotOpacity = Double.parseDouble(hotOpacityNumberBeanBox.getText());
			strainedColour = strainedColourButton.getBackground();
			strainedOpacity = Double.parseDouble(strainedOpacityNumberBeanBox.getText());
		}
	}
}
