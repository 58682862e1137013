import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainWindow extends javax.swing.JFrame {

	BackgroundImagePanel backgroundImagePanel;
	Files files;
	ScalingUI scaling;
	EllipsisUnitScaler elus = new NoScaling();
	private JCheckBox animateSelectedRegionsCheckBox;
	private JButton boundaryChangeColourButton;
	private JList boundaryRegionList;
	private JPanel circleControls;
	private JCheckBox drawSolidShapesCheckBox;
	private JPanel rectangleControls;

	/**
	 * Reads the centre and radius of a circle from the circle text fields.
	 */
	class CircleCoordinates {
		double x;
		double z;
		double radius;

		/**
		 * Fills in x, z and radius from the text fields. Shows an error dialog and
		 * returns false if a value is not a number or is negative.
		 */
		boolean getCoordinates() {
			try {
				// All three fields are assigned before any is checked, so a failure can leave some
				// of them already set. Zero is accepted, and "NaN" passes the negative check
				// because comparisons with NaN are false.
				x = Double.parseDouble(circleXTextField.getText());
				z = Double.parseDouble(circleZTextField.getText());
				radius = Double.parseDouble(circleRadiusTextField.getText());
			} catch (NumberFormatException ex) {
				JOptionPane.showMessageDialog(MainWindow.this,
						"Either one or more of the coordinates or the radius is not a valid number. Please enter these values again.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			if (x < 0.0 || z < 0.0 || radius < 0.0) {
				JOptionPane.showMessageDialog(MainWindow.this,
						"Neither the coordinates of the centre of the circle nor its radius can be negative. Please enter the parameters again.",
						"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;
		}
	}

	class BackgroundImagePanel extends JPanel {

		abstract class Region {
			boolean filled;

			abstract void draw(Graphics graphics);

			abstract void updateControls();

			protected abstract Color getColour();

			abstract String getShapeDescription();

			abstract String getName();

			Material getMaterial() {
				return null;
			}

			abstract void showControls();
		}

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
				for (int axis = 0; axis <= 4; axis++) {
					if (numberOfCircles(axis) == 0) {
						continue; // no circles to add
					}

					// The count uses the same filter as the loop below, so it always equals the
					// number of entries in each list.
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ=" + numberOfCircles(axis) + "\n\n";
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
							if (circle.boundary.property == axis) {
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

					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_norm=" + Useful.chopAnyTrailingComma(norm) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_icpt=" + Useful.chopAnyTrailingComma(icpt) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_aa=" + Useful.chopAnyTrailingComma(aa) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_bb=" + Useful.chopAnyTrailingComma(bb) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_rad=" + Useful.chopAnyTrailingComma(rad) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_hw=" + Useful.chopAnyTrailingComma(hw) + "\n";
					settings += Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_mag=" + Useful.chopAnyTrailingComma(mag) + "\n";
					// Ellipsis GUI-specific settings:
					settings += "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_colours=" + Useful.chopAnyTrailingComma(colours) + "\n";
					settings += "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(axis) + "_bc_circ_filled=" + Useful.chopAnyTrailingComma(filled) + "\n\n";
				}
				return settings;
			}

			private int numberOfRectangles(int axis) {
				// Returns the number of boundary rectangles with the specified boundary property.
				int numberOfRectangles = 0;
				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
					Region theRegion = (Region) currentRegion.next();
					if (theRegion instanceof BoundaryRectangle) {
						BoundaryRectangle rectangle = (BoundaryRectangle) theRegion;
						if (rectangle.boundary.property == axis) {
							numberOfRectangles++;
						}
					}
				}
				return numberOfRectangles;
			}

			private int numberOfCircles(int axis) {
				// Returns the number of boundary circles with the specified boundary property.
				int numberOfCircles = 0;
				for (Iterator currentRegion = boundaryRegions.iterator(); currentRegion.hasNext();) {
					Region theRegion = (Region) currentRegion.next();
					if (theRegion instanceof BoundaryCircle) {
						BoundaryCircle circle = (BoundaryCircle) theRegion;
						if (circle.boundary.property == axis) {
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
						if (((BoundaryCircle) theRegion).boundary.axis == 'Y') {
							theRegion.draw(graphics);
						}
						continue;
					}

					if (theRegion instanceof BoundaryRectangle) {
						if (((BoundaryRectangle) theRegion).boundary.axis == 'Y') {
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
						if (((BoundaryCircle) theRegion).boundary.axis == 'Y') {
							theRegion.draw(copyOfGraphicsContext);
						}
					} else if (theRegion instanceof BoundaryRectangle) {
						if (((BoundaryRectangle) theRegion).boundary.axis == 'Y') {
							theRegion.draw(copyOfGraphicsContext);
						}
					}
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

		}

		/*
		 Thermal regions
		 */
		class ThermalRegionContainer {

			/** Contains all the thermal regions. */
			private LinkedList thermalRegions = new LinkedList();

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

		}
	}
}
