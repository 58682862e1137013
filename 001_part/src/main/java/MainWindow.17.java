import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MainWindow extends JFrame {
  BackgroundImagePanel backgroundImagePanel;
  private JRadioButton addRadioButton;
  private JCheckBox animateSelectedRegionsCheckBox;
  private JPanel circleControls;
  private JTextField circleRadiusTextField;
  private JTextField circleXTextField;
  private JTextField circleZTextField;
  private JCheckBox drawSolidShapesCheckBox;
  private JButton drawingChangeColourButton;
  private JList drawingRegionList;
  private NumberBoxBean halfWidthNumberBoxBean;
  private JPanel lineControls;
  private JRadioButton multiplyRadioButton;
  private JPanel rectangleControls;
  private JTextField rectangleX1TextField;
  private JTextField rectangleX2TextField;
  private JTextField rectangleY1TextField;
  private JTextField rectangleY2TextField;
  private JRadioButton replaceRadioButton;
  private JComboBox shapeChooser;
  private NumberBoxBean temperatureNumberBoxBean;
  private JTextField triangleX1TextField;
  private JTextField triangleX2TextField;
  private JTextField triangleX3TextField;
  private JTextField triangleY1TextField;
  private JTextField triangleY2TextField;
  private JTextField triangleY3TextField;

  // Reads and validates the circle parameters from the circle controls
  class CircleCoordinates {
    double x;
    double z;
    double radius;

    /**
     * Returns true only when all three fields parse and none is negative. On false an error dialog
     * has already been shown, and x, z and radius may hold a mix of new and old values, so callers
     * must not read them.
     */
    boolean getCoordinates() {
      try {
        x = Double.parseDouble(circleXTextField.getText());
        z = Double.parseDouble(circleZTextField.getText());
        radius = Double.parseDouble(circleRadiusTextField.getText());
      } catch (NumberFormatException ex) {
        JOptionPane.showMessageDialog(
            MainWindow.this,
            "Either one or more of the coordinates or the radius is not a valid number. Please enter these values again.",
            "Error",
            JOptionPane.ERROR_MESSAGE);
        return false;
      }
      // Zero passes and only negatives are refused. The tests are negated less-than checks, so a
      // parsed NaN also passes, because every comparison with NaN is false.
      if (!(x < 0.0) && !(z < 0.0) && !(radius < 0.0)) {
        return true;
      }
      JOptionPane.showMessageDialog(
          MainWindow.this,
          "Neither the coordinates of the centre of the circle nor its radius can be negative. Please enter the parameters again.",
          "Error",
          JOptionPane.ERROR_MESSAGE);
      return false;
    }
  }

  // ---------------------------------------------------------------------

  /** Panel on which the drawing regions are painted. */
  class BackgroundImagePanel extends JPanel {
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

    // ------------------------------------------------------------------------------

    abstract class Region {
      boolean filled;

      abstract void draw(Graphics graphicsContext);
      abstract void updateControls();

      abstract String getShapeDescription();
      abstract String getName();
      protected abstract java.awt.Color getColour();

      abstract void showControls();

      // Overridden by the material regions; other regions have no material.
      Material getMaterial() {
        return null;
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
        rectangleX1TextField.setText(Useful.double2String(this.x1));
        rectangleX2TextField.setText(Useful.double2String(this.x2));
        rectangleY1TextField.setText(Useful.double2String(this.z1));
        rectangleY2TextField.setText(Useful.double2String(this.z2));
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

    class MaterialCircle extends Circle {
      Material circleMaterial;

      MaterialCircle(double x, double z, double radius, boolean isFilled, Material theMaterial) {
        super(x, z, radius, isFilled);
        this.circleMaterial = theMaterial;
      }

      @Override
      Material getMaterial() {
        return circleMaterial;
      }

      @Override
      protected java.awt.Color getColour() {
        return (circleMaterial.materialRheologyWindow.materialColourButton.getBackground());
      }

      @Override
      String getName() {
        return (circleMaterial.materialRheologyWindow.materialNameTextBox.getText());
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
  }
}
