import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.LinkedList;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.MouseInputAdapter;

public class MainWindow extends JFrame{
    /**
     * The panel is stretched to whatever size it has, so km per pixel differ between the axes
     * unless the panel keeps this 2:1 ratio.
     */
    double windowDimensionX = 20000.; // x and y dimensions of the domain, in km.
    double windowDimensionY = 10000.;
    private JCheckBox backgroundPictureCheckBox;
    private JPanel boundaryConditionsPanel;
    private JPanel circleControls;
    private JCheckBox drawBoundariesCheckBox;
    private JCheckBox drawDrawingCheckBox;
    private JCheckBox drawMaterialsCheckBox;
    private JCheckBox drawThermalZonesCheckBox;
    private JCheckBox drawTracersCheckBox;
    private JPanel drawingsPanel;
    private JPanel lineControls;
    private JPanel materialsPanel;
    private JPanel rectangleControls;
    private JPanel thermalZonesPanel;
    private JPanel tracersPanel;
    private JPanel triangleControls;
    private JCheckBox useDefaultTracerSetup;
    private JPanel visualEditorCentralPanel;

    class BackgroundImagePanel extends JPanel{
        private JPanel drawingPanel = new JPanel();
        private Image theBackgroundImage;
        MyMouseListener theMouseListener;

        MaterialRegionContainer materialRegionContainer = new MaterialRegionContainer();
        DrawingRegionContainer drawingRegionContainer = new DrawingRegionContainer();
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
                if(triangleInProgress){ // the triangle drawing was not finished, so this click is used to define the last vertex.
                    triangleInProgress = false;
                    Point finalMouseLocation = getCoordinatesInsideWindow(mouseEvent);
                    if(materialsPanel.isShowing()) {
                        materialRegionContainer.addTriangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasReleased.x), yPixel2km(pointWhereMouseWasReleased.y), xPixel2km(finalMouseLocation.x),yPixel2km(finalMouseLocation.y));
                    }else if(thermalZonesPanel.isShowing()){
                        thermalRegionContainer.addTriangle(xPixel2km(pointWhereMouseWasPressed.x), yPixel2km(pointWhereMouseWasPressed.y), xPixel2km(pointWhereMouseWasReleased.x), yPixel2km(pointWhereMouseWasReleased.y), xPixel2km(finalMouseLocation.x),yPixel2km(finalMouseLocation.y));
                    }
                }else {
                    drawingInProgress = true;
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
                } else if (triangleControls.isShowing()) {
                    // erase the dragged line and remember the second vertex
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
            }

            private void xorDrawRectangle(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                graphicsContext.drawRect(Math.min(pointWhereMouseWasPressed.x,lastPointWhereMouseWas.x),Math.min(pointWhereMouseWasPressed.y,lastPointWhereMouseWas.y),Math.abs(pointWhereMouseWasPressed.x-lastPointWhereMouseWas.x),Math.abs(pointWhereMouseWasPressed.y-lastPointWhereMouseWas.y));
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
            }

            private void xorDrawLine(){
                Graphics graphicsContext= drawingPanel.getGraphics();
                graphicsContext.setXORMode(Colours.white);
                graphicsContext.drawLine(pointWhereMouseWasPressed.x, pointWhereMouseWasPressed.y, lastPointWhereMouseWas.x, lastPointWhereMouseWas.y);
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

        class MaterialRegionContainer{

            private LinkedList materialRegions = new LinkedList();
            /**
             * Starts at -1, which is not a valid list index.
             */
            private int selectedMaterialRegionIndex = -1;
        }

    }

}
