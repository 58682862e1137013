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
import javax.swing.JTextField;

public class MainWindow extends JFrame
{

	Files files;

	ScalingUI scaling;

	//	The background panel which shows the simulation area.
	BackgroundImagePanel backgroundImagePanel;

	EllipsisUnitScaler elus = new NoScaling();

	//	Size of the simulation area, used for the default tracer setup.
	double windowDimensionX = 20000;
	double windowDimensionY = 10000;

	private JCheckBox animateSelectedRegionsCheckBox;
	private JPanel circleControls;
	private JCheckBox drawSolidShapesCheckBox;
	private JPanel rectangleControls;
	private JButton tracerChangeColourButton;
	private JTextField tracerDensityTextField;
	private JList tracerRegionList;
	private JCheckBox useDefaultTracerSetup;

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

	//	This is an extension of JPanel which knows about how to display
	//	itself for the purpose of setting up various kinds of boundary
	//	regions and tracers.
	class BackgroundImagePanel extends JPanel
	{

		/**
		 * getMaterial returns null unless a subclass overrides it.
		 */
		abstract class Region
		{
			boolean filled;
			abstract void draw(Graphics graphics);
			abstract void updateControls();
			abstract String getShapeDescription();
			protected abstract Color getColour();
			abstract String getName();
			abstract void showControls();

			Material getMaterial() {return null;}
		}	//	END of abstract class Region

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
					catch (ParameterSyntaxErrorException scaleFromFileExc)
					{
						// This placeholder exists only so the catch in parseAndRemoveRectangles
						// has a last line to strip. Without it, that catch would strip a real
						// error line instead.
						files.linesWithErrors+="Temporary line which should never be seen\n";
						throw (scaleFromFileExc);
					}	//	END of catch: PSE from scaling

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


		class BoundaryRegionContainer
		{
			private LinkedList boundaryRegions = new LinkedList();
			//	The selection (if any) is represented by an int storing its index.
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

		}	//	END of inner class BoundaryRegionContainer

	}	//	END of inner class BackgroundImagePanel

}
