import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MainWindow extends JFrame {

  // The panel that draws and holds all of the regions that are drawn on top
  // of the image in the background.

  BackgroundImagePanel backgroundImagePanel;
  
  private JRadioButton addRadioButton;
  private JCheckBox animateSelectedRegionsCheckBox;
  private JPanel circleControls;
  private JCheckBox drawSolidShapesCheckBox;
  private NumberBoxBean halfWidthNumberBoxBean;
  private JRadioButton multiplyRadioButton;
  private JPanel rectangleControls;
    
  /**
   * The model must be a DefaultListModel, because updateThermalRegionList casts to it. Rows mirror
   * thermalRegions in the same order, so a list index is a region index.
   */
  private JList thermalRegionList;
  private NumberBoxBean temperatureNumberBoxBean;

  class BackgroundImagePanel extends JPanel {

    abstract class Region {

      // Material getMaterial() method
      //
      // Description:
      //  Returns a reference to the Material object that gives the parameters for the
      // material in the region, or null if there is none.

      Material getMaterial() {
        // The base class always returns null here. Subclasses return their own material where they
        // have one.
        Material x = null;
        return x;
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

      abstract void draw(Graphics p0);

      /**
       * True when the region is drawn as a solid shape. It is set from the solid shapes check box.
       */
      boolean filled;
    }

    /**
     * Class that holds the thermal regions.
     */
    class ThermalRegionContainer {
    
      /**
       * Holds Region objects in drawing and file order.
       */
      private LinkedList thermalRegions          = new LinkedList();
      /**
       * Index into thermalRegions, or -1 when no region is selected. Every change to the list must
       * keep it pointing at the same region or reset it to -1.
       */
      private int        selectedThermalRegionIndex = -1;
      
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
        
        final char theOverlap = 'A';
        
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
  }
  
  ScalingUI scaling;
  
// Units used when writing the numbers to the file.

  EllipsisUnitScaler elus = new NoScaling();
  Files files;

  /**
   * Reads a circle's centre and radius from the circle text boxes.
   */
  class CircleCoordinates {
    //
    // Description:
    //  Holds and gets the centre and radius of the circles.

    double x;
    double z;
    double radius;

    /**
     * Get the parameters of the circle from the text boxes and checks that they
     * are valid.
     */
    boolean getCoordinates() {

      // All three values are parsed in one try. If any fails, the fields parsed before it keep
      // their new values, but the method returns false.
      try {
        x      = Double.parseDouble(circleXTextField.getText());
        z      = Double.parseDouble(circleZTextField.getText());
        radius = Double.parseDouble(circleRadiusTextField.getText());
      } catch (NumberFormatException nf) {
        JOptionPane.showMessageDialog(MainWindow.this,
                                      "Either one or more of the coordinates or the radius is not " +
                                      "a valid number. Please enter these values again.",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // Neither the centre nor the radius can be negative.

      if (x < 0      ||
          z < 0      ||
          radius < 0) {
        JOptionPane.showMessageDialog(MainWindow.this,
                                      "Neither the coordinates of the centre of the circle nor its radius "+
                                      "can be negative. Please enter the parameters again.",
                                      "Error",
                                      JOptionPane.ERROR_MESSAGE);
        return false;
      }

      // True means x, z and radius hold parsed, non-negative values.
      return true;
    }
  }

}
