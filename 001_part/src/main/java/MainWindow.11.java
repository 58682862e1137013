import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class MainWindow extends javax.swing.JFrame
{
  /* Fields */
    
    BackgroundImagePanel backgroundImagePanel;
        
    ArrayList materials = new ArrayList();
    Files files;
    ScalingUI scaling;
    EllipsisUnitScaler elus = new NoScaling();
    
    private javax.swing.JCheckBox animateSelectedRegionsCheckBox;
    private javax.swing.JPanel circleControls;
    private javax.swing.JCheckBox drawSolidShapesCheckBox;
    private javax.swing.JList materialRegionList;
    private javax.swing.JPanel rectangleControls;
    
/**
 * Reads the circle fields from the text boxes. On a parse error or a negative value it shows a
 * dialog and returns false; fields may already be partly overwritten by then. Zero is accepted.
 */
class CircleCoordinates
{
            double x, z, radius;
            boolean getCoordinates()
            {
                try 
                {           
                     x = Double.parseDouble(circleXTextField.getText());
                     z = Double.parseDouble(circleZTextField.getText());
                     radius = Double.parseDouble(circleRadiusTextField.getText());
                }
                catch(NumberFormatException ex)
                {
                    JOptionPane.showMessageDialog(MainWindow.this, "Either one or more of the coordinates or the radius is not a valid number. Please enter these values again.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                if (x < 0 || z < 0 || radius < 0)
                {
                    JOptionPane.showMessageDialog(MainWindow.this, "Neither the coordinates of the centre of the circle nor its radius can be negative. Please enter the parameters again.", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return true;
            }
        }

class BackgroundImagePanel extends JPanel
{
    
    abstract class Region {
        boolean filled;
        
        abstract void draw(Graphics theGraphicsContext);
        abstract void updateControls();
        protected abstract Color getColour();
        abstract String getShapeDescription();
        abstract String getName();
        /**
         * Plain regions have no material; the material subclasses override this.
         */
        Material getMaterial() {return null;}
        abstract void showControls();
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

class MaterialTriangle extends Triangle
{
    Material triangleMaterial;
            
    MaterialTriangle(double x1, double z1, double x2, double z2, double x3, double z3, boolean isFilled, Material theMaterial)
    {
        super(x1, z1, x2, z2, x3, z3, isFilled);
        triangleMaterial = theMaterial;
    }
    
    Material getMaterial()
    {
        return triangleMaterial;
    }
    
    protected Color getColour()
    {
        return triangleMaterial.materialRheologyWindow.materialColourButton.getBackground();
    }
    
    String getName()
    {
        return triangleMaterial.materialRheologyWindow.materialNameTextBox.getText();
    }
    
}

class MaterialRectangle extends MyRectangle
{
    Material rectangleMaterial;
            
    MaterialRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Material theMaterial)
    {
        super(x1, z1, x2, z2, isFilled);
        rectangleMaterial = theMaterial;
    }
    
    Material getMaterial()
    {
        return rectangleMaterial;
    }
    
    protected Color getColour()
    {
        return rectangleMaterial.materialRheologyWindow.materialColourButton.getBackground();
    }
    
    String getName()
    {
        return rectangleMaterial.materialRheologyWindow.materialNameTextBox.getText();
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
           Region nextMat;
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
               nextMat = (Region) iRegion.next();
               if (nextMat instanceof MaterialRectangle)
               {
                   MaterialRectangle rect = (MaterialRectangle) nextMat;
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
           Region nextMat;
           String cp = "", cx = "", cz = "", cr = "", cf = "";
           String prop = "Material_circ_property";
           String x = "Material_circ_x";
           String z = "Material_circ_z";
           String rad = "Material_circ_rad";
           String fil = "# Ellipsis GUI parameter:Material_circ_filled";
           Iterator iRegion = materialRegions.iterator();
           while (iRegion.hasNext())
           {
               nextMat = (Region) iRegion.next();
               if (nextMat instanceof MaterialCircle) 
               {
                   MaterialCircle circle = (MaterialCircle) nextMat;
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
           int numberOfCirles = 0;
           Iterator i = materialRegions.iterator();
           while (i.hasNext())
           {
               Region r = (Region) i.next();
               if ( r instanceof MaterialCircle)
                   numberOfCirles++;
           }
           return numberOfCirles;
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

}

}
