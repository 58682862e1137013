/*
 * Drives the visual region editor of MainWindow. It picks a tab and a shape, adds or updates
 * regions by typing coordinates and pressing a button or by sending mouse events to the drawing
 * overlay. It then checks the region lists, the shape card shown, painted pixels and the text that
 * Gui.save writes. Helpers that change state run their step through Gui.edt and then call flush,
 * so listeners fired by one step have run before the next reads state. Round trips load the saved
 * text into a second rawWindow and compare one section of its save with the first save.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VisualEditorTest {
    @TempDir File dir;

    /**
     * Field names in the order typeAndClick fills them. RECT is x1, x2, then y1, y2, and LINE is
     * x1, x2, then z1, z2, so one value array fits both; TRGL goes vertex by vertex.
     */
    static final String[] RECT = {"rectangleX1TextField", "rectangleX2TextField", "rectangleY1TextField", "rectangleY2TextField"};
    static final String[] CIRC = {"circleXTextField", "circleZTextField", "circleRadiusTextField"};
    static final String[] TRGL = {"triangleX1TextField", "triangleY1TextField", "triangleX2TextField",
            "triangleY2TextField", "triangleX3TextField", "triangleY3TextField"};
    static final String[] LINE = {"lineX1TextField", "lineX2TextField", "lineZ1TextField", "lineZ2TextField"};

    @Test
    void domainSizeFieldsSetTheDomainAndTheFile() throws Exception {
        MainWindow w = rawWindow();
        JTextField x = Gui.get(w, "windowDimensionXTextField");
        JTextField z = Gui.get(w, "windowDimensionYTextField");
        // The x field commits on an action event and the z field on focus loss, so both paths are
        // tried.
        Gui.edt(() -> { x.setText("30000"); x.postActionEvent(); });
        Gui.edt(() -> { z.setText("7500"); focusLost(z); });
        assertEquals(30000, w.windowDimensionX);
        assertEquals(7500, w.windowDimensionY);
        // A width of 0 and a height of "abc" are refused: the sizes stay 30000 and 7500, the
        // fields are rewritten as 30000.0 and 7500.0, and each refusal adds one message.
        Gui.edt(() -> { x.setText("0"); x.postActionEvent(); });
        Gui.edt(() -> { z.setText("abc"); focusLost(z); });
        assertEquals(30000, w.windowDimensionX);
        assertEquals(7500, w.windowDimensionY);
        assertEquals("30000.0", x.getText());
        assertEquals("7500.0", z.getText());
        assertEquals(2, Gui.messages().size());
        JPanel central = Gui.get(w, "visualEditorCentralPanel");
        // Before the aspect box is clicked, the panel follows the domain ratio, 30000/7500 = 4,
        // within 0.02 to allow for pixel rounding.
        Gui.edt(() -> assertEquals(4.0, w.backgroundImagePanel.getWidth() / (double) w.backgroundImagePanel.getHeight(), 0.02));
        click(w, "fixAspectRatioCheckBox");
        // After the click the panel fills the whole central panel.
        Gui.edt(() -> assertEquals(central.getSize(), w.backgroundImagePanel.getSize()));
        String text = Gui.save(w, dir, "a.input");
        assertTrue(text.contains("\ndimenx=30000.0\ndimenz=7500.0\n"));
    }

    @Test
    void showBoxesSolidShapesAndAnimation() throws Exception {
        MainWindow w = rawWindow();
        // The first material rectangle is made with solid shapes on, the second with them off, and
        // then the box is turned back on. Each shape keeps the setting in force when it was made:
        // centre (2500,2500) is filled, while centre (12500,2500) stays white.
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "5000", "0", "5000");
        click(w, "drawSolidShapesCheckBox");
        typeAndClick(w, RECT, "addNewRectangleButton", "10000", "15000", "0", "5000");
        click(w, "drawSolidShapesCheckBox");
        tab(w, "Thermal Zones");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "5000", "6000", "9000");
        tab(w, "Drawings");
        typeAndClick(w, RECT, "addNewRectangleButton", "10000", "15000", "6000", "9000");
        tab(w, "Materials");
        // The material chooser's background is taken as the expected fill colour of the first
        // material.
        int material = ((JComboBox) Gui.get(w, "materialChooser")).getBackground().getRGB();
        int white = Color.white.getRGB();
        assertEquals(material, pixel(w, 2500, 2500));
        assertEquals(white, pixel(w, 12500, 2500), "an outline when solid shapes are off");
        assertNotEquals(white, pixel(w, 2500, 7500));
        assertNotEquals(white, pixel(w, 12500, 7500));
        // Hiding the material, thermal and drawing layers leaves every checked centre white.
        for (String box : new String[] {"drawMaterialsCheckBox", "drawThermalZonesCheckBox", "drawDrawingCheckBox"}) {
            click(w, box);
        }
        assertEquals(white, pixel(w, 2500, 2500));
        assertEquals(white, pixel(w, 2500, 7500));
        assertEquals(white, pixel(w, 12500, 7500));
        // A selected region is still drawn with its layer hidden, and with animation off two
        // paints in a row give the same colour.
        select(w, "materialRegionList", 0);
        int[] twice = pixel(w, 2500, 2500, 2);
        assertNotEquals(white, twice[0]);
        assertEquals(twice[0], twice[1], "selected region is highlighted on every paint");
        // With animation on, consecutive paints give different colours and the timer runs.
        click(w, "animateSelectedRegionsCheckBox");
        twice = pixel(w, 2500, 2500, 2);
        assertNotEquals(twice[0], twice[1], "selected region blinks");
        assertTrue(w.timer.isRunning());
    }

    @Test
    void openPictureFileShowsTheImageBehindTheRegions() throws Exception {
        File png = new File(dir, "blue.png");
        // A 20×10 all-blue image, so any pixel it covers should read pure blue.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 20; i++) for (int j = 0; j < 10; j++) image.setRGB(i, j, Color.blue.getRGB());
        ImageIO.write(image, "png", png);
        MainWindow w = rawWindow();
        Gui.edt(() -> {
            // The approval is queued with invokeLater before the menu click, so it runs once that
            // click has opened the chooser.
            SwingUtilities.invokeLater(() -> { w.fileChooser.setSelectedFile(png); w.fileChooser.approveSelection(); });
            ((AbstractButton) Gui.get(w, "openPictureFileMenuItem")).doClick();
        });
        assertTrue(((AbstractButton) Gui.get(w, "backgroundPictureCheckBox")).isSelected());
        // The filter accepts image extensions in any letter case (".GIF") and directories, and
        // rejects the ".input" file.
        for (String name : new String[] {"a.png", "a.GIF", "a.jpg", "a.tif", "dir"}) {
            File f = new File(dir, name);
            if (name.equals("dir")) f.mkdir();
            assertTrue(w.fileChooser.getFileFilter().accept(f), name);
        }
        assertFalse(w.fileChooser.getFileFilter().accept(new File(dir, "a.input")));
        // The picture may appear after a delay, so the centre (10000,5000) is polled up to 40
        // times at 50 ms, about 2 s in all, before the assertion.
        int colour = 0;
        for (int i = 0; i < 40 && colour != Color.blue.getRGB(); i++) {
            Thread.sleep(50);
            colour = pixel(w, 10000, 5000);
        }
        assertEquals(Color.blue.getRGB(), colour);
        // Unticking the background box removes the picture, and the centre paints white.
        click(w, "backgroundPictureCheckBox");
        assertEquals(Color.white.getRGB(), pixel(w, 10000, 5000));
    }

    @Test
    void materialRegionsAreAddedWrittenAndReadBack() throws Exception {
        MainWindow w = rawWindow();
        typeAndClick(w, RECT, "addNewRectangleButton", "100", "2000", "300", "4000");
        shape(w, "Circle");
        // A circle by drag. For the triangle, the drag sets two vertices and the click at (220,90)
        // sets the third, whose z later shows as yPixel2km(90) in Material_trgl_z3.
        drag(w, 100, 100, 130, 100);
        shape(w, "Triangle");
        drag(w, 200, 50, 250, 50);
        mouse(w, MouseEvent.MOUSE_MOVED, 220, 90);
        mouse(w, MouseEvent.MOUSE_PRESSED, 220, 90);
        mouse(w, MouseEvent.MOUSE_RELEASED, 220, 90);
        typeAndClick(w, TRGL, "addNewTriangleButton", "1", "2", "3", "4", "5", "6");
        drag(w, 10, 10, 40, 10); // a triangle left at two vertices: the next shape must not finish it
        shape(w, "Rectangle");
        drag(w, 300, 20, 350, 60);
        // Rows follow insertion order, and the last added row, index 4, stays selected.
        assertEquals(List.of("Material 1 (rectangle)", "Material 1 (circle)", "Material 1 (triangle)",
                "Material 1 (triangle)", "Material 1 (rectangle)"), rows(w, "materialRegionList"));
        assertEquals(4, selected(w, "materialRegionList"));
        MainWindow.BackgroundImagePanel px = w.backgroundImagePanel;
        // The dragged rectangle's x1 is pixel 300 converted and its y2 is pixel 60 converted, each
        // within 1 for rounding.
        assertEquals(px.xPixel2km(300), Double.parseDouble(text(w, RECT[0])), 1);
        assertEquals(px.yPixel2km(60), Double.parseDouble(text(w, RECT[3])), 1);
        // Row 3 is the typed triangle, so its card shows X3 = 5; the update changes its y3 from 6
        // to 7.
        select(w, "materialRegionList", 3);
        assertEquals("Triangle", shapeShown(w));
        assertEquals("5", text(w, TRGL[4]));
        typeAndClick(w, TRGL, "triangleUpdateButton", "1", "2", "3", "4", "5", "7");
        select(w, "materialRegionList", 1);
        assertEquals("Circle", shapeShown(w));
        typeAndClick(w, CIRC, "circleUpdateButton", "500", "600", "70");
        String text = Gui.save(w, dir, "a.input");
        // The file groups regions by shape: two rectangles, two triangles whose z3 values are the
        // clicked vertex and the updated 7.0, and one circle with the updated values. Y fields go
        // under z keys.
        assertTrue(text.contains("\nMaterial_rect=2\n"));
        assertTrue(text.contains("\nMaterial_rect_x1=100.0,"));
        assertTrue(text.contains("\nMaterial_trgl=2\n"));
        assertTrue(text.contains("\nMaterial_trgl_z3=" + px.yPixel2km(90) + ",7.0\n"));
        assertTrue(text.contains("\nMaterial_circ=1\n\nMaterial_circ_property=0\nMaterial_circ_x=500.0\n"
                + "Material_circ_z=600.0\nMaterial_circ_rad=70.0\n# Ellipsis GUI parameter:Material_circ_filled=filled\n"));
        MainWindow back = rawWindow();
        Gui.load(back, dir, "b.input", text);
        // Loaded back, the rows follow the file's order (rectangles, triangles, circles) rather
        // than the drawing order, yet a second save must still match section for section.
        assertEquals(List.of("Material 1 (rectangle)", "Material 1 (rectangle)", "Material 1 (triangle)",
                "Material 1 (triangle)", "Material 1 (circle)"), rows(back, "materialRegionList"));
        assertEquals(section(text, "# MATERIAL REGIONS", "# THERMAL"), section(Gui.save(back, dir, "c.input"), "# MATERIAL REGIONS", "# THERMAL"));
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void tracerRegionsAreAddedWrittenAndReadBack() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Tracers");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "0", "100");
        // While the default tracer setup is on, Add does nothing; the click below turns it off.
        assertEquals(List.of(), rows(w, "tracerRegionList"), "nothing is added while the default setup is used");
        click(w, "useDefaultTracerSetup");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        drag(w, 10, 10, 40, 30);
        assertEquals(List.of("rectangle", "rectangle"), rows(w, "tracerRegionList"));
        select(w, "tracerRegionList", 0);
        typeAndClick(w, RECT, "rectangleUpdateButton", "0", "150", "200", "300");
        String text = Gui.save(w, dir, "a.input");
        // Both rectangles get the default density 4; the update changed row 0's x2 to 150.
        assertTrue(text.contains("\nTracer_rect=2\nTracer_rect_density=4,4\nTracer_rect_x1=0.0,"));
        assertTrue(text.contains("\nTracer_rect_x2=150.0,"));
        MainWindow back = rawWindow();
        Gui.load(back, dir, "b.input", text);
        assertEquals(List.of("rectangle", "rectangle"), rows(back, "tracerRegionList"));
        assertEquals(section(text, "# TRACERS", "# MATERIALS"), section(Gui.save(back, dir, "c.input"), "# TRACERS", "# MATERIALS"));
    }

    @Test
    void thermalRegionsAreAddedWrittenAndReadBack() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Thermal Zones");
        typeAndClick(w, TRGL, "addNewTriangleButton", "10", "20", "30", "40", "50", "60");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        shape(w, "Circle");
        drag(w, 100, 100, 120, 100);
        shape(w, "Triangle");
        drag(w, 200, 50, 250, 50);
        mouse(w, MouseEvent.MOUSE_PRESSED, 220, 90);
        mouse(w, MouseEvent.MOUSE_RELEASED, 220, 90);
        // Thermal rows show an empty name before the shape. The last triangle is finished by a
        // press and release at (220,90) without a move event first.
        assertEquals(List.of(" (triangle)", " (rectangle)", " (circle)", " (triangle)"), rows(w, "thermalRegionList"));
        select(w, "thermalRegionList", 0);
        assertEquals("Triangle", shapeShown(w));
        assertEquals("50", text(w, TRGL[4]));
        // TRGL[4] is x3: 50 becomes 55, which is written first in Temp_trgl_x3.
        typeAndClick(w, TRGL, "triangleUpdateButton", "10", "20", "30", "40", "55", "60");
        String text = Gui.save(w, dir, "a.input");
        assertTrue(text.contains("\nTemp_rect=1\n"));
        assertTrue(text.contains("\nTemp_circ=1\n"));
        assertTrue(text.contains("\nTemp_trgl=2\n"));
        assertTrue(text.contains("\nTemp_trgl_x3=55.0,"));
        MainWindow back = rawWindow();
        Gui.load(back, dir, "b.input", text);
        // After load the order is rectangle, circle, triangle, which differs from the material
        // regions' order.
        assertEquals(List.of(" (rectangle)", " (circle)", " (triangle)", " (triangle)"), rows(back, "thermalRegionList"));
        assertEquals(section(text, "# THERMAL REGIONS", "# OUTPUT"), section(Gui.save(back, dir, "c.input"), "# THERMAL REGIONS", "# OUTPUT"));
    }

    @Test
    void boundaryRegionsAreAddedWrittenAndReadBack() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Boundary Conditions");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        shape(w, "Circle");
        // Circles are added once typed and once dragged under the Temperature property. Property
        // index 4, Velocity along z, is chosen before the last drag.
        typeAndClick(w, CIRC, "circleAddButton", "10", "20", "5");
        drag(w, 100, 100, 120, 100);
        Gui.edt(() -> ((JComboBox) Gui.get(w, "boundaryPropertyComboBox")).setSelectedIndex(4));
        drag(w, 200, 100, 220, 100);
        assertEquals(List.of("Temperature (rectangle)", "Temperature (circle)", "Temperature (circle)",
                "Velocity (z axis) (circle)"), rows(w, "boundaryRegionList"));
        select(w, "boundaryRegionList", 1);
        // Row 1 is the typed circle; its z changes from 20 to 25, written first under
        // Temp_bc_circ_bb.
        typeAndClick(w, CIRC, "circleUpdateButton", "10", "25", "5");
        String text = Gui.save(w, dir, "a.input");
        assertTrue(text.contains("\nTemp_bc_rect=1\n"));
        assertTrue(text.contains("\nTemp_bc_circ=2\n"));
        assertTrue(text.contains("\nTemp_bc_circ_bb=25.0,"));
        assertTrue(text.contains("\nVelocity_z_bc_circ=1\n"));
        MainWindow back = rawWindow();
        Gui.load(back, dir, "b.input", text);
        assertEquals(List.of("Temperature (rectangle)", "Temperature (circle)", "Temperature (circle)",
                "Velocity (z axis) (circle)"), rows(back, "boundaryRegionList"));
        assertEquals(section(text, "# BOUNDARY CONDITIONS", "# INITIAL"), section(Gui.save(back, dir, "c.input"), "# BOUNDARY CONDITIONS", "# INITIAL"));
    }

    @Test
    void drawingsAreAddedAndEditedButNotWritten() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Drawings");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        shape(w, "Circle");
        drag(w, 100, 100, 120, 100);
        shape(w, "Line");
        // This line ends left of and above its start.
        drag(w, 200, 100, 150, 20);
        typeAndClick(w, LINE, "addNewLineButton", "10", "20", "30", "40");
        assertEquals(List.of("rectangle", "circle", "line", "line"), rows(w, "drawingRegionList"));
        MainWindow.BackgroundImagePanel px = w.backgroundImagePanel;
        select(w, "drawingRegionList", 0);
        select(w, "drawingRegionList", 2);
        assertEquals("Line", shapeShown(w));
        // The line's x1 shows pixel 200 converted and its z2 shows pixel 20, both formatted by
        // Useful.double2String.
        assertEquals(Useful.double2String(px.xPixel2km(200)), text(w, LINE[0]));
        assertEquals(Useful.double2String(px.yPixel2km(20)), text(w, LINE[3]));
        typeAndClick(w, LINE, "lineUpdateButton", "1", "2", "3", "4");
        // Selecting row 3 and then row 2 again must show 1,2,3,4, so the update changed the stored
        // line, not just the fields.
        select(w, "drawingRegionList", 3);
        select(w, "drawingRegionList", 2);
        assertEquals(List.of("1", "2", "3", "4"), List.of(text(w, LINE[0]), text(w, LINE[1]), text(w, LINE[2]), text(w, LINE[3])));
        String text = Gui.save(w, dir, "a.input");
        String fresh = Gui.save(rawWindow(), dir, "b.input");
        // Drawings are not written: both compared sections equal those of a fresh window's save.
        assertEquals(section(fresh, "# GENERAL", "# MATERIALS"), section(text, "# GENERAL", "# MATERIALS"));
        assertEquals(section(fresh, "# MATERIAL REGIONS", "# SCALING"), section(text, "# MATERIAL REGIONS", "# SCALING"));
    }

    @Test
    void regionSettingsGoToTheRegionsAndTheFile() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Tracers");
        click(w, "useDefaultTracerSetup");
        JTextField density = Gui.get(w, "tracerDensityTextField");
        // An unreadable density is replaced by 0 on focus loss; 7 is then entered and used for the
        // next region.
        Gui.edt(() -> { density.setText("x"); focusLost(density); });
        assertEquals("0", density.getText());
        Gui.edt(() -> { density.setText("7"); focusLost(density); });
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        assertTrue(Gui.save(w, dir, "a.input").contains("\nTracer_rect=1\nTracer_rect_density=7\nTracer_rect_x1=0.0\n"));
        // With the default setup back on, one rectangle over the whole domain (0 to 20000 by 0 to
        // 10000) is written with the current density 7 in place of the drawn regions.
        click(w, "useDefaultTracerSetup");
        assertTrue(Gui.save(w, dir, "a.input").contains("\nTracer_rect=1\nTracer_rect_density=7\nTracer_rect_x1=0\n"
                + "Tracer_rect_x2=20000.0\nTracer_rect_z1=0\nTracer_rect_z2=10000.0\n"));

        tab(w, "Thermal Zones");
        Gui.edt(() -> {
            ((JTextField) Gui.get(w, "halfWidthNumberBoxBean")).setText("50");
            ((JTextField) Gui.get(w, "temperatureNumberBoxBean")).setText("800");
            ((AbstractButton) Gui.get(w, "multiplyRadioButton")).doClick();
        });
        // The first thermal rectangle is added in multiply mode and then switched to replace by
        // the update. The second is added in add mode, so Temp_rect_ovl reads R,A, and both share
        // half width 50 and magnitude 800.
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        select(w, "thermalRegionList", 0);
        click(w, "replaceRadioButton");
        typeAndClick(w, RECT, "rectangleUpdateButton", "0", "100", "200", "300");
        click(w, "addRadioButton");
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        String text = Gui.save(w, dir, "a.input");
        assertTrue(text.contains("\nTemp_rect_hw=50.0,50.0\nTemp_rect_mag=800.0,800.0\nTemp_rect_ovl=R,A\n"));

        tab(w, "Boundary Conditions");
        Gui.edt(() -> {
            ((JComboBox) Gui.get(w, "boundaryPropertyComboBox")).setSelectedIndex(3);
            ((AbstractButton) Gui.get(w, "boundaryXAxisRadioButton")).doClick();
            ((JTextField) Gui.get(w, "boundaryInterceptNumberBoxBean")).setText("5");
            ((JTextField) Gui.get(w, "boundaryHalfWidthTextField")).setText("10");
            ((JTextField) Gui.get(w, "boundaryValueTextField")).setText("0.5");
        });
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        JTextField value = Gui.get(w, "boundaryValueTextField");
        // "fast" is refused and shown as 0 after the region was added, so the region keeps 0.5 in
        // the file.
        Gui.edt(() -> { value.setText("fast"); focusLost(value); });
        assertEquals("0", value.getText());
        click(w, "boundaryConditionsSettingsButton");
        JDialog settings = Gui.get(w, "boundarySettingsDialog");
        assertTrue(settings.isShowing());
        click(w, "periodicxCheckBox");
        // In a rawWindow, 0.01 is written as typed.
        Gui.edt(() -> ((JTextField) Gui.get(w, "BCmoveX0vTextField")).setText("0.01"));
        click(w, "boundarySettingsDialogCloseButton");
        assertFalse(settings.isShowing());
        text = Gui.save(w, dir, "a.input");
        assertTrue(text.contains("\nperiodicx=on\n"));
        assertTrue(text.contains("\nBCmoveX0v=0.01\n"));
        assertTrue(text.contains("\nVelocity_x_bc_rect=1\n\nVelocity_x_bc_rect_norm=X\nVelocity_x_bc_rect_icpt=5.0\n"));
        assertTrue(text.contains("\nVelocity_x_bc_rect_hw=10.0\nVelocity_x_bc_rect_mag=0.5\n"));
        // Choosing the piecewise boundary mode drops BCmoveX0v from the file.
        click(w, "piecewiseBoundaryRadioButton");
        assertFalse(Gui.save(w, dir, "a.input").contains("BCmoveX0v="));
        // The two messages come from density "x" and value "fast".
        assertEquals(2, Gui.messages().size());

        MainWindow back = rawWindow();
        // text was saved before piecewise was chosen, so it still holds periodicx and BCmoveX0v.
        Gui.load(back, dir, "b.input", text);
        assertTrue(((AbstractButton) Gui.get(back, "periodicxCheckBox")).isSelected());
        assertEquals("0.01", ((JTextField) Gui.get(back, "BCmoveX0vTextField")).getText());
        tab(back, "Thermal Zones");
        select(back, "thermalRegionList", 0);
        assertEquals("800", text(back, "temperatureNumberBoxBean"));
        assertTrue(((AbstractButton) Gui.get(back, "replaceRadioButton")).isSelected());
        tab(back, "Boundary Conditions");
        select(back, "boundaryRegionList", 0);
        assertEquals(3, ((JComboBox) Gui.get(back, "boundaryPropertyComboBox")).getSelectedIndex());
        assertTrue(((AbstractButton) Gui.get(back, "boundaryXAxisRadioButton")).isSelected());
        assertEquals("5", text(back, "boundaryInterceptNumberBoxBean"));
        assertEquals("0.5", text(back, "boundaryValueTextField"));
    }

    @Test
    void changeColourSetsTheColourOfTheNextRegions() throws Exception {
        MainWindow w = rawWindow();
        tab(w, "Drawings");
        // Each tab's chosen colour applies to regions added after it.
        chooseColour(w, "drawingChangeColourButton", Color.blue);
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        tab(w, "Tracers");
        click(w, "useDefaultTracerSetup");
        chooseColour(w, "tracerChangeColourButton", Color.green);
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        tab(w, "Boundary Conditions");
        chooseColour(w, "boundaryChangeColourButton", Color.orange);
        typeAndClick(w, RECT, "addNewRectangleButton", "0", "100", "200", "300");
        // Drawings are not written, so their colour is read from the stored region object.
        LinkedList drawings = Gui.get(w.backgroundImagePanel.drawingRegionContainer, "drawingRegions");
        assertEquals(Color.blue, Gui.get(drawings.get(0), "rectangleColour"));
        String text = Gui.save(w, dir, "a.input");
        // Tracer and boundary colours are written as Color.getRGB integers.
        assertTrue(text.contains("Tracer_rect_colours=" + Color.green.getRGB() + "\n"));
        assertTrue(text.contains("Temp_bc_rect_colours=" + Color.orange.getRGB() + "\n"));
        MainWindow back = rawWindow();
        Gui.load(back, dir, "b.input", text);
        LinkedList tracers = Gui.get(back.backgroundImagePanel.tracerRegionContainer, "tracerRegions");
        LinkedList boundaries = Gui.get(back.backgroundImagePanel.boundaryRegionContainer, "boundaryRegions");
        assertEquals(Color.green, Gui.get(tracers.get(0), "rectangleColour"));
        assertEquals(Color.orange, Gui.get(boundaries.get(0), "rectangleColour"));
    }

    @Test
    void coordinatesThatAreNegativeReversedOrNotNumbersAreRefused() throws Exception {
        MainWindow w = rawWindow();
        // The rectangles are refused in order: negative x1, x1 20 above x2 10, y1 20 above y2 10,
        // and "a". The same arrays are reused for lines, where they mean x1, x2, z1, z2.
        String[][] rectangles = {{"-1", "10", "0", "10"}, {"20", "10", "0", "10"}, {"0", "10", "20", "10"}, {"a", "10", "0", "10"}};
        for (String[] r : rectangles) typeAndClick(w, RECT, "addNewRectangleButton", r);
        shape(w, "Circle");
        typeAndClick(w, CIRC, "circleAddButton", "10", "10", "-1");
        // An empty z counts as not a valid number.
        typeAndClick(w, CIRC, "circleAddButton", "10", "", "1");
        shape(w, "Triangle");
        typeAndClick(w, TRGL, "addNewTriangleButton", "1", "2", "3", "-4", "5", "6");
        typeAndClick(w, TRGL, "addNewTriangleButton", "1", "2", "3", "4", "5", "six");
        assertEquals(List.of(), rows(w, "materialRegionList"));
        tab(w, "Drawings");
        shape(w, "Line");
        for (String[] r : rectangles) typeAndClick(w, LINE, "addNewLineButton", r);
        assertEquals(List.of(), rows(w, "drawingRegionList"));
        typeAndClick(w, LINE, "addNewLineButton", "1", "2", "3", "4");
        typeAndClick(w, LINE, "addNewLineButton", "1", "2", "3", "4");
        // x1 5 above x2 2 is refused, and row 1 still shows x1 = 1 afterwards.
        typeAndClick(w, LINE, "lineUpdateButton", "5", "2", "3", "4");
        select(w, "drawingRegionList", 0);
        select(w, "drawingRegionList", 1);
        assertEquals("1", text(w, LINE[0]));
        List<String> m = Gui.messages();
        // Thirteen messages in order: 0–3 for rectangles, 4–5 circles, 6–7 triangles, 8–11 lines
        // and 12 the refused update; each is matched by its wording.
        assertEquals(13, m.size());
        for (int i : new int[] {0, 4, 6, 8}) assertTrue(m.get(i).contains("negative"), m.get(i));
        for (int i : new int[] {1, 2, 9, 10, 12}) assertTrue(m.get(i).contains("less than or equal"), m.get(i));
        for (int i : new int[] {3, 5, 7, 11}) assertTrue(m.get(i).contains("not a valid number"), m.get(i));
    }

    @Test
    void deleteAndReorderKeepTheListAndTheSelectionInStep() throws Exception {
        MainWindow w = rawWindow();
        String[][] tabs = {{"Materials", "materialRegionList"}, {"Drawings", "drawingRegionList"},
                {"Boundary Conditions", "boundaryRegionList"}, {"Tracers", "tracerRegionList"},
                {"Thermal Zones", "thermalRegionList"}};
        for (String[] t : tabs) {
            tab(w, t[0]);
            if (t[0].equals("Tracers")) click(w, "useDefaultTracerSetup");
            // Rows start with x1 = 1, 2, 3.
            for (String x1 : new String[] {"1", "2", "3"}) typeAndClick(w, RECT, "addNewRectangleButton", x1, "10", "0", "10");
            select(w, t[1], 0);
            // Forward moves row 0 to index 1 and the selection follows it, so the list becomes
            // 2,1,3 with the moved row still shown.
            click(w, forward(t[1]));
            assertEquals(1, selected(w, t[1]), t[0]);
            assertEquals("1", text(w, RECT[0]), t[0]);
            select(w, t[1], 0);
            assertEquals("2", text(w, RECT[0]), t[0]);
            select(w, t[1], 2);
            // Back moves row 2 (x1 3) up to index 1, so the list becomes 2,3,1.
            click(w, forward(t[1]).replace("Forward", "Back"));
            assertEquals(1, selected(w, t[1]), t[0]);
            assertEquals("3", text(w, RECT[0]), t[0]);
            // Delete removes the selected row, leaving 2,1 with nothing selected.
            click(w, forward(t[1]).replace("Forward", "Delete"));
            assertEquals(2, rows(w, t[1]).size(), t[0]);
            assertEquals(-1, selected(w, t[1]), t[0]);
            select(w, t[1], 1);
            assertEquals("1", text(w, RECT[0]), t[0]);
        }
        String text = Gui.save(w, dir, "a.input");
        // Hence each written x1 list reads 2.0,1.0.
        assertTrue(text.contains("\nMaterial_rect_x1=2.0,1.0\n"));
        assertTrue(text.contains("\nTemp_rect_x1=2.0,1.0\n"));
    }

    @Test
    void presenceChecksFindCircleSettingsWithoutTheirCount() throws Exception {
        MainWindow w = rawWindow();
        // Circle lines without their count line are each collected in linesWithErrors with their
        // newline, and the load reports that the file contained errors.
        Gui.load(w, dir, "a.input", "Material_circ_x=1\nMaterial_circ_z=2\nMaterial_circ_rad=3\nTemp_bc_circ_bb=4\n");
        for (String line : new String[] {"Material_circ_x=1\n", "Material_circ_z=2\n", "Material_circ_rad=3\n", "Temp_bc_circ_bb=4\n"}) {
            assertTrue(w.files.linesWithErrors.contains(line), line);
        }
        assertTrue(Gui.messages().get(0).contains("contained errors"));
    }

    // ---- helpers ----

    private static String forward(String list) {
        // "materialRegionList" becomes "materialRegionForwardButton"; callers swap Forward for
        // Back or Delete.
        return list.replace("List", "ForwardButton");
    }

    /** Lets the events that a step posted (card changes, hidden cards blanking) run. */
    private static void flush() {
        // The first empty task waits behind events already posted; the second waits behind any
        // that those handlers posted.
        Gui.edt(() -> {});
        Gui.edt(() -> {});
    }

    private static void focusLost(JTextField field) {
        // Calls each listener directly with a synthetic FOCUS_LOST event, so no component needs
        // real focus.
        for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    }

    private static void tab(MainWindow w, String title) {
        JTabbedPane tabs = Gui.get(w, "materialsDrawingBoundaryTracersPanel");
        Gui.edt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
        flush();
    }

    private static void shape(MainWindow w, String name) {
        JComboBox chooser = Gui.get(w, "shapeChooser");
        Gui.edt(() -> chooser.setSelectedItem(name));
        flush();
    }

    private static String shapeShown(MainWindow w) {
        String[] cards = {"rectangleControls", "circleControls", "triangleControls", "lineControls"};
        String[] names = {"Rectangle", "Circle", "Triangle", "Line"};
        // Returns the name of the first of the four cards that is showing, or null if none is.
        for (int i = 0; i < cards.length; i++) if (((JPanel) Gui.get(w, cards[i])).isShowing()) return names[i];
        return null;
    }

    private static void click(MainWindow w, String button) {
        Gui.edt(() -> ((AbstractButton) Gui.get(w, button)).doClick());
        flush();
    }

    private static void typeAndClick(MainWindow w, String[] fields, String button, String... values) {
        // Values are matched to fields by position; fewer values than fields throws
        // ArrayIndexOutOfBoundsException.
        Gui.edt(() -> { for (int i = 0; i < fields.length; i++) ((JTextField) Gui.get(w, fields[i])).setText(values[i]); });
        click(w, button);
    }

    private static String text(MainWindow w, String field) {
        return ((JTextField) Gui.get(w, field)).getText();
    }

    private static void chooseColour(MainWindow w, String button, Color colour) {
        click(w, button);
        // Sets the chooser's colour and hides it; the assertion then checks that the colour
        // reached the button.
        Gui.edt(() -> { w.generalColourChooser.theColourChooser.setColor(colour); w.generalColourChooser.hide(); });
        assertEquals(colour, ((AbstractButton) Gui.get(w, button)).getBackground());
    }

    private static void mouse(MainWindow w, int id, int x, int y) {
        Gui.edt(() -> {
            JPanel overlay = Gui.get(w.backgroundImagePanel, "drawingPanel");
            // MOVED carries no button modifier, while press, drag and release carry button 1 down,
            // as a real left drag would.
            overlay.dispatchEvent(new MouseEvent(overlay, id, System.currentTimeMillis(),
                    id == MouseEvent.MOUSE_MOVED ? 0 : MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        });
        flush();
    }

    private static void drag(MainWindow w, int x1, int y1, int x2, int y2) {
        mouse(w, MouseEvent.MOUSE_PRESSED, x1, y1);
        // One drag event at the integer midpoint, e.g. (100+130)/2 = 115, then one at the end
        // point.
        mouse(w, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2);
        mouse(w, MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(w, MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    private static List<String> rows(MainWindow w, String list) {
        JList l = Gui.get(w, list);
        List<String> rows = new ArrayList<>();
        // Read on the event thread; the cast assumes each row is a String.
        Gui.edt(() -> { for (int i = 0; i < l.getModel().getSize(); i++) rows.add((String) l.getModel().getElementAt(i)); });
        return rows;
    }

    private static void select(MainWindow w, String list, int index) {
        Gui.edt(() -> ((JList) Gui.get(w, list)).setSelectedIndex(index));
        flush();
    }

    private static int selected(MainWindow w, String list) {
        return ((JList) Gui.get(w, list)).getSelectedIndex();
    }

    /** The colour the editor paints at a point given in km. */
    private static int pixel(MainWindow w, double x, double z) {
        return pixel(w, x, z, 1)[0];
    }

    /** The colours of that point in several paints in a row (no timer paint between them). */
    private static int[] pixel(MainWindow w, double x, double z, int paints) {
        int[] rgb = new int[paints];
        Gui.edt(() -> {
            MainWindow.BackgroundImagePanel p = w.backgroundImagePanel;
            for (int i = 0; i < paints; i++) {
                // Each paint goes into a new image the size of the panel, and the point is
                // converted to pixels with xKm2Pixel and yKm2Pixel.
                BufferedImage image = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
                p.paint(image.getGraphics());
                rgb[i] = image.getRGB(p.xKm2Pixel(x), p.yKm2Pixel(z));
            }
        });
        return rgb;
    }

    private static String section(String text, String from, String to) {
        // Returns text from the first "from" up to the first "to"; a missing title makes indexOf
        // return -1, and substring then throws.
        return text.substring(text.indexOf(from), text.indexOf(to));
    }


    /** A window as the start builds it, on No Scaling, so that the file holds the values as typed. */
    private static MainWindow rawWindow() {
        MainWindow w = Gui.window();
        // Set on the event thread like any other user choice.
        Gui.edt(() -> ((JComboBox<?>) Gui.get(w, "scalingModelComboBox")).setSelectedItem("No Scaling"));
        return w;
    }
}
