import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;

public class MainWindow extends javax.swing.JFrame {

	BackgroundImagePanel backgroundImagePanel;
	ScalingUI scaling;

	/**
	 * Default model extent, a 2:1 ratio. It is used only for the aspect fit shown here.
	 */
	double windowDimensionX   = 20000.0;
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
				                                                    ((double) visualEditorCentralPanel.getWidth()));

			}
			else {

				newHeightForBackgroundImagePanel = visualEditorCentralPanel.getHeight();
				// Window 20000x10000 in a 1000x300 panel: 2.0 <= 3.33, so the result is 300 high
				// and floor(2.0 * 300) = 600 wide.
				newWidthForBackgroundImagePanel = (int) Math.floor( ((windowDimensionX) / (windowDimensionY)) *
				                                                   ((double) visualEditorCentralPanel.getHeight()));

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

	GenericColourChooser generalColourChooser = new GenericColourChooser();
	GeneralColourChooserChangeListener generalColourChooserChangeListener =
	        new GeneralColourChooserChangeListener();


	/**
	 * Holds Material objects in the same order as the items of materialChooser. Chooser index i
	 * and list index i must always name the same material.
	 */
	ArrayList materials = new ArrayList();

	/**
	 * Reads the circle's centre and radius from the text fields. A parse failure or any negative
	 * value shows an error and returns false, and the caller then abandons the add.
	 */
	class CircleCoordinates {

		double x;
		double z;
		double radius;

		boolean getCoordinates() {

			try {

				x = Double.parseDouble(circleXTextField.getText());
				z = Double.parseDouble(circleZTextField.getText());
				radius = Double.parseDouble(circleRadiusTextField.getText());

			}
			catch (NumberFormatException ex) {

				JOptionPane.showMessageDialog(MainWindow.this,
				                              "Either one or more of the coordinates or the radius is not a valid number. Please enter these values again.",
				                              "Error", JOptionPane.ERROR_MESSAGE);
				return false;

			}

			// Zero is accepted; only values below zero are rejected.
			if (!(x < 0.0) && !(z < 0.0) && !(radius < 0.0)) {
				return true;
			}

			JOptionPane.showMessageDialog(MainWindow.this,
			                              "Neither the coordinates of the centre of the circle nor its radius can be negative. Please enter the parameters again.",
			                              "Error", JOptionPane.ERROR_MESSAGE);
			return false;

		}

	}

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


	private JPanel boundaryConditionsPanel;
	private javax.swing.JTextField boundaryHalfWidthTextField;
	private javax.swing.JList boundaryRegionList;
	private javax.swing.JDialog boundarySettingsDialog;
	private javax.swing.JTextField boundaryValueTextField;
	private javax.swing.JPanel controlsCardHolder;
	private javax.swing.JList drawingRegionList;
	private javax.swing.JPanel drawingsPanel;
	private javax.swing.JDialog ellipsisManualDialog;
	private javax.swing.JDialog ellipsisManualDimensionalisationDialog;
	private javax.swing.JCheckBox fixAspectRatioCheckBox;
	private javax.swing.JComboBox materialChooser;
	private javax.swing.JList materialRegionList;
	private javax.swing.JPanel materialsPanel;
	private javax.swing.JComboBox samplingPPMComboBox;
	private javax.swing.JDialog samplingTracersDialog;
	private javax.swing.JComboBox shapeChooser;
	private javax.swing.JList thermalRegionList;
	private javax.swing.JPanel thermalZonesPanel;
	private javax.swing.JPanel tracersPanel;
	private javax.swing.JTextField triangleX1TextField;
	private javax.swing.JTextField triangleX2TextField;
	private javax.swing.JTextField triangleX3TextField;
	private javax.swing.JTextField triangleY1TextField;
	private javax.swing.JTextField triangleY2TextField;
	private javax.swing.JTextField triangleY3TextField;
	private javax.swing.JDialog unitsAndScalingDialog;
	private javax.swing.JDialog universalMaterialPropertiesDialogWindow;
	private javax.swing.JDialog unrecognisedParametersDialog;
	private javax.swing.JPanel visualEditorCentralPanel;
	private javax.swing.JComboBox PPMFilesComboBox;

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

		// Triangles are added only while the materials panel is showing.
		if (materialsPanel.isShowing()) {

			backgroundImagePanel.materialRegionContainer.addTriangle(coordinates.x1, coordinates.z1,
			                                                         coordinates.x2, coordinates.z2,
			                                                         coordinates.x3, coordinates.z3);

		}

	}

	private void triangleUpdateButtonActionPerformed(ActionEvent evt) {

		if (materialsPanel.isShowing()) {
			backgroundImagePanel.materialRegionContainer.updateSelectedTriangle();
		}

	}

	private void profileColourButtonActionPerformed(ActionEvent evt) {

		// 3: the chooser sets the profile colour
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = 3;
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

		// 0: the chooser sets the colour of the selected drawing
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = 0;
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

		// 2: the chooser sets the colour of the selected boundary
		generalColourChooserChangeListener.whatColourChooserIsBeingUsedFor = 2;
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

}
