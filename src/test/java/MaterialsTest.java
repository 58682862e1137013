/*
 * Exercises the material-editing part of the GUI end to end. Each test builds a fresh MainWindow
 * with Gui.window and drives buttons, combo boxes and text fields inside Gui.edt. It then saves
 * with Gui.save and checks the key=value lines in the returned text. Helpers reach each material's
 * rheology window and melt dialog by index, imitate typing by sending a focus-loss event, pick
 * colours, and pull one value out of the saved text. Warnings are checked through Gui.messages as
 * an ordered list, so the order of the bad inputs in each test fixes the expected list.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MaterialsTest {
    /**
     * JUnit gives each test its own empty directory, and every save and load in the test writes
     * its file there.
     */
    @TempDir File dir;

    /**
     * Expected warning when a field rejects unparsable text and keeps its previous value; the N0,
     * hot-opacity and lp2 fields behave this way in the tests below.
     */
    private static final String REVERTED = "The text you have entered does not conform to a valid number. The parameter has not been changed.";
    /**
     * Expected warning when a field rejects unparsable text and stores zero instead; the Bz and qt
     * fields behave this way, and the saved file then shows 0.
     */
    private static final String ZEROED = "The text you have entered does not conform to a valid number. The parameter has been set to zero.";

    /**
     * The index is the position in w.materials, which the tests treat as the same as the position
     * in the main window's material chooser.
     */
    private static MaterialRheologyWindow rheology(MainWindow w, int material) {
        return Gui.get(w.materials.get(material), "materialRheologyWindow");
    }

    private static ThermodynamicAndMeltPropertiesDialog melt(MainWindow w, int material) {
        return Gui.get(w.materials.get(material), "thermodynamicAndMeltPropertiesDialog");
    }

    /**
     * doClick runs the button's action listeners straight away on the calling thread, so the very
     * next assertion already sees their effect.
     */
    private static void click(Object owner, String button) {
        ((AbstractButton) Gui.get(owner, button)).doClick();
    }

    /** Types the text into the field and leaves it, as a user tabbing out would. */
    private static void type(Object owner, String field, String text) {
        JTextField f = Gui.get(owner, field);
        f.setText(text);
        // setText alone is not enough for the fields under test; they take the value when focus is
        // lost, so every registered FocusListener gets a synthetic FOCUS_LOST event, as if the
        // user had tabbed away.
        for (FocusListener l : f.getFocusListeners()) l.focusLost(new FocusEvent(f, FocusEvent.FOCUS_LOST));
    }

    /** Picks a colour with the rheology window's chooser after pressing the given colour button. */
    private static void pickColour(MaterialRheologyWindow r, String button, Color colour) {
        // Pressing a colour button opens the rheology window's colour chooser; the colour is then
        // set on the chooser's inner component, and the chooser is hidden as a user closing it
        // would be.
        click(r, button);
        GenericColourChooser chooser = Gui.get(r, "genericColourChooser");
        chooser.theColourChooser.setColor(colour);
        chooser.setVisible(false);
    }

    /** The value written after "key=" in the saved text. */
    private static String value(String text, String key) {
        // The search includes the leading newline and the '=', so a key on the text's first line
        // is never found, and "Material_0_Red" does not match the "Material_0_Red_hot" line. For
        // "\nYIELD=on\n", start lands on the newline; adding 5 for the key plus 2 for newline and
        // '=' puts it on "o", and the substring up to the next newline is "on". The value line
        // must end with a newline.
        int start = text.indexOf("\n" + key + "=");
        // The key is the failure message, so a missing key is named in the test report.
        assertTrue(start >= 0, key);
        start += key.length() + 2;
        return text.substring(start, text.indexOf('\n', start));
    }

    /**
     * Parsing as double lets "1500" and "1500.0" both match the expected number 1500.
     */
    private static double number(String text, String key) {
        return Double.parseDouble(value(text, key));
    }

    @Test
    void newDeleteAndChooseTheCurrentMaterial() throws Exception {
        MainWindow w = Gui.window();
        Gui.edt(() -> {
            JComboBox<?> chooser = Gui.get(w, "materialChooser");
            // After two clicks there are three materials, and the newest one becomes the selected
            // one with the default name "Material 3".
            click(w, "newMaterialButton");
            click(w, "newMaterialButton");
            assertEquals(3, w.materials.size());
            assertEquals(2, chooser.getSelectedIndex());
            assertEquals("Material 3", chooser.getItemAt(2));
            assertEquals("Material 3", ((JLabel) Gui.get(melt(w, 2), "materialNameLabel")).getText());
            // The chooser's background follows the colour button of the selected material.
            assertEquals(rheology(w, 2).materialColourButton.getBackground(), chooser.getBackground());
            // The circle is added while Material 3 (index 2) is selected, and the rectangle
            // further down while Material 1 (index 0) is selected, so each region records the
            // current material.
            w.backgroundImagePanel.materialRegionContainer.addCircle(5, 5, 1);
            chooser.setSelectedIndex(0);
            assertEquals(rheology(w, 0).materialColourButton.getBackground(), chooser.getBackground());
            w.backgroundImagePanel.materialRegionContainer.addRectangle(1, 1, 2, 2);
            chooser.setSelectedIndex(1);
            // Material 2 at index 1 has no region, so it can be deleted; the names of the other
            // two stay as they were.
            click(w, "deleteMaterialButton");
            assertEquals(List.of("Material 1", "Material 3"), List.of(chooser.getItemAt(0), chooser.getItemAt(1)));
            assertEquals(rheology(w, chooser.getSelectedIndex()).materialColourButton.getBackground(), chooser.getBackground());
        });
        String text = Gui.save(w, dir, "materials.input");
        assertEquals("2", value(text, "Different_materials"));
        // The circle's property is saved as 1, not 2: once Material 2 is gone, Material 3 moves
        // down to index 1, which is also why its name is saved under Material_1_name.
        assertEquals("1", value(text, "Material_circ_property"));
        assertEquals("0", value(text, "Material_rect_property"));
        assertTrue(text.contains("# Ellipsis GUI parameter:Material_1_name=\"Material 3\"\n"));
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void deletingTheOnlyOrAUsedMaterialIsRefused() {
        MainWindow w = Gui.window();
        // With only the starting material present, deleting it is refused with a warning.
        Gui.edt(() -> click(w, "deleteMaterialButton"));
        assertEquals(List.of("You cannot delete the only material. Ellipsis requires at least one material to be defined."), Gui.messages());
        Gui.edt(() -> {
            // The rectangle uses material 0. The new material then becomes selected, so index 0 is
            // selected again before the delete, which is refused while both materials remain.
            w.backgroundImagePanel.materialRegionContainer.addRectangle(1, 1, 2, 2);
            click(w, "newMaterialButton");
            ((JComboBox<?>) Gui.get(w, "materialChooser")).setSelectedIndex(0);
            click(w, "deleteMaterialButton");
            assertEquals(2, w.materials.size());
        });
        // The second warning, after the one from the earlier refused delete, is the one about
        // regions in use.
        assertEquals("You cannot delete this material because one or more regions using it currently exist.", Gui.messages().get(1));
    }

    @Test
    void editRheology() throws Exception {
        MainWindow w = Gui.window();
        // Scaling is switched off so that the saved numbers equal the typed ones.
        rawValues(w);
        MaterialRheologyWindow r = rheology(w, 0);
        Gui.edt(() -> {
            w.backgroundImagePanel.materialRegionContainer.addRectangle(1, 1, 2, 2);
            click(w, "editRheologyButton");
            assertTrue(r.isShowing());
            // Renaming the material in its rheology window also updates the chooser entry, the
            // region list entry (name plus shape in brackets) and the melt dialog's label.
            type(r, "materialNameTextBox", "Crust");
            assertEquals("Crust", ((JComboBox<?>) Gui.get(w, "materialChooser")).getItemAt(0));
            assertEquals("Crust (rectangle)", ((JList<?>) Gui.get(w, "materialRegionList")).getModel().getElementAt(0));
            assertEquals("Crust", ((JLabel) Gui.get(melt(w, 0), "materialNameLabel")).getText());
            pickColour(r, "materialColourButton", new Color(10, 20, 30));
            assertEquals(new Color(10, 20, 30), ((JComboBox<?>) Gui.get(w, "materialChooser")).getBackground());
            click(r, "tracerReproductionCheckBox");
            type(r, "blockingTemperatureTextBox", "1500");
            type(r, "N0TextBox", "5e20");
            type(r, "densityTextBox", "3300");
            type(r, "bulkViscosityTextBox", "7");
            type(r, "T0TextBox", "273");
            type(r, "ZTextBox", "8");
            type(r, "ETextBox", "3e5");
            // Inserting a phase makes the new phase current, and its fields show the default N0 of
            // 1.0.
            click(r, "insertPhaseButton");
            assertEquals("1.0", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            // The Frank-Kamenetskii choice disables T0 for the inserted phase only; going back to
            // index 0 re-enables it and shows the first phase's values.
            click(r, "frankKamenetskiiButton");
            assertFalse(((JTextField) Gui.get(r, "T0TextBox")).isEnabled());
            type(r, "T1TextBox", "2");
            ((JComboBox<?>) Gui.get(r, "rheologicalComponentsComboBox")).setSelectedIndex(0);
            assertEquals("5.0E20", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            assertTrue(((JTextField) Gui.get(r, "T0TextBox")).isEnabled());
            // "many" is rejected and the old 5.0E20 stays, which gives the first expected warning.
            type(r, "N0TextBox", "many");
            assertEquals("5.0E20", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            // B0 stays disabled until YIELD is switched on in the main window's settings; the
            // rheology window follows that checkbox.
            assertFalse(((JTextField) Gui.get(r, "B0TextBox")).isEnabled());
            click(w, "YIELDCheckBox");
            assertTrue(((JTextField) Gui.get(r, "B0TextBox")).isEnabled());
            type(r, "B0TextBox", "7e7");
            // "steep" is rejected and Bz is set to zero, which gives the second expected warning
            // and the saved 0 below.
            type(r, "BzTextBox", "steep");
        });
        assertEquals(List.of(REVERTED, ZEROED), Gui.messages());
        assertEquals(new Color(10, 20, 30), regionColour(w));
        String text = Gui.save(w, dir, "rheology.input");
        assertTrue(text.contains("# Ellipsis GUI parameter:Material_0_name=\"Crust\"\n"));
        // The colour lives on a "# Ellipsis GUI parameter:" line, which value cannot find because
        // the key does not follow a newline, so the text is split on the key instead; it is stored
        // as the integer from Color.getRGB.
        assertEquals(new Color(10, 20, 30).getRGB(), Integer.parseInt(text.split("Material_0_colour=")[1].split("\n")[0]));
        assertEquals("on", value(text, "Material_0_reproduction"));
        assertEquals(1500, number(text, "Material_0_T_block"));
        assertEquals("2", value(text, "Material_0_phases"));
        // Per-phase keys hold one comma-separated entry per phase in chooser order, so "2,1" means
        // the first phase is type 2 and the inserted Frank-Kamenetskii phase is type 1. The
        // inserted phase keeps its defaults: 0.0 for T0, Z and E, 1.0 for density and -1.0 for
        // bulk viscosity.
        assertEquals("2,1", value(text, "Material_0_rheol_T_type"));
        assertEquals("5.0E20,1.0", value(text, "Material_0_viscN0"));
        assertEquals("1.0,2.0", value(text, "Material_0_viscT1"));
        assertEquals("273.0,0.0", value(text, "Material_0_viscT0"));
        assertEquals("8.0,0.0", value(text, "Material_0_viscZ"));
        assertEquals("300000.0,0.0", value(text, "Material_0_viscE"));
        assertEquals("3300.0,1.0", value(text, "Material_0_density"));
        assertEquals("7.0,-1.0", value(text, "Material_0_Bulk_visc"));
        assertEquals(7e7, number(text, "Material_0_yield_stress_B0"));
        assertEquals(0, number(text, "Material_0_yield_stress_Bz"));
    }

    @Test
    void editPPMColours() throws Exception {
        MainWindow w = Gui.window();
        MaterialRheologyWindow r = rheology(w, 0);
        Gui.edt(() -> {
            // A second PPM file is added so that index 1 exists in the rheology window's PPM
            // colour combo.
            click(w, "newPPMFileButton");
            click(w, "editRheologyButton");
            click(r, "ppmColoursButton");
            assertTrue(((java.awt.Window) Gui.get(r, "ppmColoursDialog")).isShowing());
            r.ppmColoursComboBox.setSelectedIndex(1);
            pickColour(r, "coldColourButton", Color.yellow);
            pickColour(r, "hotColourButton", Color.cyan);
            pickColour(r, "strainedColourButton", Color.magenta);
            type(r, "coldOpacityNumberBeanBox", "0.25");
            type(r, "hotOpacityNumberBeanBox", "0.5");
            type(r, "strainedOpacityNumberBeanBox", "0.75");
            // "half" is rejected, so the hot opacity keeps 0.5, which gives the single expected
            // warning.
            type(r, "hotOpacityNumberBeanBox", "half");
            // Switching to file 0 shows its untouched opacity 0.0, and switching back shows that
            // file 1 kept its yellow, so each file holds its own colours.
            r.ppmColoursComboBox.setSelectedIndex(0);
            assertEquals("0.0", ((JTextField) Gui.get(r, "coldOpacityNumberBeanBox")).getText());
            r.ppmColoursComboBox.setSelectedIndex(1);
            assertEquals(Color.yellow, ((AbstractButton) Gui.get(r, "coldColourButton")).getBackground());
        });
        assertEquals(List.of(REVERTED), Gui.messages());
        String text = Gui.save(w, dir, "ppm.input");
        // Channels are saved as fractions of 255, so yellow (255, 255, 0) becomes 1.0, 1.0, 0.0.
        // Index [1] after the split picks the second PPM file's entry.
        String[][] expected = {{"Red", "1.0"}, {"Green", "1.0"}, {"Blue", "0.0"}, {"Opacity", "0.25"},
                {"Red_hot", "0.0"}, {"Green_hot", "1.0"}, {"Blue_hot", "1.0"}, {"Opacity_hot", "0.5"},
                {"Red_strained", "1.0"}, {"Green_strained", "0.0"}, {"Blue_strained", "1.0"}, {"Opacity_strained", "0.75"}};
        for (String[] e : expected) {
            assertEquals(e[1], value(text, "Material_0_" + e[0]).split(",")[1], e[0]);
        }
    }

    @Test
    void thermodynamicAndMeltProperties() throws Exception {
        MainWindow w = Gui.window();
        rawValues(w);
        ThermodynamicAndMeltPropertiesDialog d = melt(w, 0);
        Gui.edt(() -> {
            click(w, "editRheologyButton");
            // The melt dialog for a material is opened from that material's rheology window.
            click(rheology(w, 0), "thermodynamicAndMeltPropertiesButton");
            assertTrue(d.isShowing());
            assertEquals("Material 1", ((JLabel) Gui.get(d, "materialNameLabel")).getText());
            type(d, "thermodynamicExpansionTextField", "3e-5");
            type(d, "thermalDiffusivityTextField", "1e-6");
            type(d, "cpTextBox", "1250");
            // "hot" is rejected and qt becomes zero, giving the first warning (ZEROED); "x" for
            // lp2 later gives REVERTED, and lp2 is still saved as 0.
            type(d, "qtTextBox", "hot");
            // Choosing the depth depletion model is saved as depl_T_type 2.
            click(d, "depthDepletionModelRadioButton");
            type(d, "densityChangeNumberBoxBean", "-60");
            type(d, "sp0NumberBoxBean", "1100");
            type(d, "sp3NumberBoxBean", "0.5");
            type(d, "lp1NumberBoxBean", "2");
            type(d, "lp2NumberBoxBean", "x");
        });
        assertEquals(List.of(ZEROED, REVERTED), Gui.messages());
        String text = Gui.save(w, dir, "melt.input");
        assertEquals(3e-5, number(text, "Material_0_therm_exp"));
        assertEquals(1e-6, number(text, "Material_0_therm_diff"));
        assertEquals(1250, number(text, "Material_0_Cp"));
        assertEquals(0, number(text, "Material_0_Qt"));
        assertEquals("2", value(text, "Material_0_depl_T_type"));
        assertEquals(-60, number(text, "Material_0_depl_exp"));
        assertEquals(1100, number(text, "Material_0_sp0"));
        assertEquals(0.5, number(text, "Material_0_sp3"));
        assertEquals(2, number(text, "Material_0_lp1"));
        assertEquals(0, number(text, "Material_0_lp2"));
    }

    @Test
    void materialSettings() throws Exception {
        MainWindow w = Gui.window();
        rawValues(w);
        Gui.edt(() -> {
            click(w, "materialSettingsButton");
            assertTrue(((java.awt.Window) Gui.get(w, "universalMaterialPropertiesDialogWindow")).isShowing());
            // The empirical choice is saved as Grain_size_model 2.
            click(w, "empiricalButton");
            JTextField max = Gui.get(w, "maximumViscosityTextField");
            assertFalse(max.isEnabled());
            click(w, "useMaximumViscosityCheckBox");
            assertTrue(max.isEnabled());
            // No focus event is sent for these two fields, and the test still expects both values
            // in the saved file.
            max.setText("1e25");
            click(w, "useMinimumViscosityCheckBox");
            ((JTextField) Gui.get(w, "minimumViscosityTextField")).setText("1e18");
            // Clicking this checkbox turns TDEPV off, so it must start on; the other three clicks
            // turn their flags on.
            click(w, "temperatureDependentRheologicalParametersCheckBox");
            click(w, "SDEPVCheckBox");
            click(w, "YIELDCheckBox");
            click(w, "GRDEPVCheckBox");
            click(w, "universalMaterialPropertiesDialogWindowCloseButton");
        });
        String text = Gui.save(w, dir, "settings.input");
        assertEquals("2", value(text, "Grain_size_model"));
        assertEquals(1e25, number(text, "visc_max"));
        assertEquals(1e18, number(text, "visc_min"));
        assertTrue(text.contains("\nVMAX=on\n"));
        assertTrue(text.contains("\nVMIN=on\n"));
        assertTrue(text.contains("\nTDEPV=off\nSDEPV=on\nYIELD=on\nGRDEPV=on\n"));
        // Loading the saved text into a fresh window must restore every selection, the enabled
        // state of the maximum field and the minimum value.
        MainWindow back = Gui.window();
        Gui.load(back, dir, "settings.input", text);
        Gui.edt(() -> {
            for (String box : new String[] {"empiricalButton", "useMaximumViscosityCheckBox", "useMinimumViscosityCheckBox",
                    "SDEPVCheckBox", "YIELDCheckBox", "GRDEPVCheckBox"}) {
                assertTrue(((AbstractButton) Gui.get(back, box)).isSelected(), box);
            }
            assertFalse(((AbstractButton) Gui.get(back, "temperatureDependentRheologicalParametersCheckBox")).isSelected());
            assertTrue(((JTextField) Gui.get(back, "maximumViscosityTextField")).isEnabled());
            assertEquals(1e18, Double.parseDouble(((JTextField) Gui.get(back, "minimumViscosityTextField")).getText()));
        });
    }

    @Test
    void severalMaterialsWithSeveralPhasesAreLoadedAndSaved() throws Exception {
        // The trailing empty string makes the joined text end with a newline, which value needs
        // for the last key.
        String file = String.join("\n",
                "Different_materials=2", "YIELD=on", "PPM_files=2", "PPM_height=256,256", "PPM_coloring=1,1",
                "# Ellipsis GUI parameter:Material_0_name=\"Upper mantle\"",
                "# Ellipsis GUI parameter:Material_0_colour=-1",
                "Material_0_reproduction=on",
                "Material_0_phases=2", "Material_0_rheol_cpts=2", "Material_0_rheol_phase=1,0",
                "Material_0_rheol_T_type=1,2", "Material_0_viscN0=2.0E21,1.0E20", "Material_0_viscT1=10.0,20.0",
                "Material_0_viscT0=0.0,273.0", "Material_0_viscZ=0.0,8.0", "Material_0_viscE=0.0,300000.0",
                "Material_0_density=3300.0,3200.0", "Material_0_Bulk_visc=-1.0,5.0",
                "Material_0_T_block=1500", "Material_0_yield_stress_B0=7e7",
                "Material_0_Red=1,0", "Material_0_Green=0,0", "Material_0_Blue=0,1", "Material_0_Opacity=0.25,0.75",
                "Material_0_therm_exp=3e-5", "Material_0_depl_T_type=2", "Material_0_sp0=1100",
                "# Ellipsis GUI parameter:Material_1_name=\"Crust\"",
                "# Ellipsis GUI parameter:Material_1_colour=" + new Color(10, 20, 30).getRGB(),
                "Material_1_phases=1", "Material_1_rheol_cpts=1", "Material_1_viscN0=1.0E22", "Material_1_density=2800.0",
                "Material_1_yield_stress_B0=2e7", "Material_1_Cp=1250",
                "Material_rect=1", "Material_rect_property=1", "Material_rect_x1=1", "Material_rect_x2=2",
                "Material_rect_z1=1", "Material_rect_z2=2", "");
        MainWindow w = Gui.window();
        Gui.load(w, dir, "several.input", file);
        // The file must load without warnings.
        assertEquals(List.of(), Gui.messages());
        MaterialRheologyWindow r = rheology(w, 0);
        Gui.edt(() -> {
            JComboBox<?> chooser = Gui.get(w, "materialChooser");
            assertEquals(List.of("Upper mantle", "Crust"), List.of(chooser.getItemAt(0), chooser.getItemAt(1)));
            // The colour -1 loads as white, because Color(-1) has every bit set.
            assertEquals(Color.white, chooser.getBackground());
            assertEquals(new Color(10, 20, 30), rheology(w, 1).materialColourButton.getBackground());
            assertEquals("Upper mantle", ((JLabel) Gui.get(melt(w, 0), "materialNameLabel")).getText());
            assertEquals("Crust (rectangle)", ((JList<?>) Gui.get(w, "materialRegionList")).getModel().getElementAt(0));
            // Material 0's rheol_phase=1,0 places its file entries by phase: entry 1 (N0 1.0E20)
            // is shown at index 0 and entry 0 (N0 2.0E21) at index 1. Saving then writes them in
            // that order, reversing every per-phase list, e.g. viscN0 becomes "1.0E20,2.0E21".
            assertEquals("1.0E20", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            ((JComboBox<?>) Gui.get(r, "rheologicalComponentsComboBox")).setSelectedIndex(1);
            assertEquals("2.0E21", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            // The phase read with T type 1 has T0 disabled, just as after pressing the
            // Frank-Kamenetskii button in editRheology.
            assertFalse(((JTextField) Gui.get(r, "T0TextBox")).isEnabled());
            // YIELD=on in the file enables B0 in the second material's window as well.
            assertTrue(((JTextField) Gui.get(rheology(w, 1), "B0TextBox")).isEnabled());
            // PPM_files=2 gives every material one colour entry per PPM file.
            assertEquals(2, rheology(w, 1).ppmColoursList.size());
        });
        String text = Gui.save(w, dir, "again.input");
        assertTrue(text.contains("# Ellipsis GUI parameter:Material_0_colour=-1\n"));
        assertEquals("on", value(text, "Material_0_reproduction"));
        assertEquals("2", value(text, "Material_0_phases"));
        assertEquals("2,1", value(text, "Material_0_rheol_T_type"));
        assertEquals("1.0E20,2.0E21", value(text, "Material_0_viscN0"));
        assertEquals("20.0,10.0", value(text, "Material_0_viscT1"));
        assertEquals("273.0,0.0", value(text, "Material_0_viscT0"));
        assertEquals("8.0,0.0", value(text, "Material_0_viscZ"));
        assertEquals("300000.0,0.0", value(text, "Material_0_viscE"));
        assertEquals("3200.0,3300.0", value(text, "Material_0_density"));
        assertEquals("5.0,-1.0", value(text, "Material_0_Bulk_visc"));
        assertEquals(1500, number(text, "Material_0_T_block"));
        assertEquals(7e7, number(text, "Material_0_yield_stress_B0"));
        assertEquals("1.0,0.0", value(text, "Material_0_Red"));
        assertEquals("0.0,1.0", value(text, "Material_0_Blue"));
        assertEquals("0.25,0.75", value(text, "Material_0_Opacity"));
        assertEquals(3e-5, number(text, "Material_0_therm_exp"));
        assertEquals("2", value(text, "Material_0_depl_T_type"));
        assertEquals(1100, number(text, "Material_0_sp0"));
        assertEquals("1", value(text, "Material_1_phases"));
        assertEquals("1.0E22", value(text, "Material_1_viscN0"));
        assertEquals("2800.0", value(text, "Material_1_density"));
        assertEquals(2e7, number(text, "Material_1_yield_stress_B0"));
        assertEquals(1250, number(text, "Material_1_Cp"));
        assertEquals("1", value(text, "Material_rect_property"));
    }

    @Test
    void phasesStayBetweenOneAndEleven() {
        MainWindow w = Gui.window();
        MaterialRheologyWindow r = rheology(w, 0);
        Gui.edt(() -> {
            JComboBox<?> phases = Gui.get(r, "rheologicalComponentsComboBox");
            type(r, "N0TextBox", "1");
            // Eleven inserts are tried, for n from 2 to 12; ten succeed, making eleven phases, and
            // the last is refused with the first expected warning. Each type overwrites the
            // current phase's N0 with n.
            for (int n = 2; n <= 12; n++) {
                click(r, "insertPhaseButton");
                type(r, "N0TextBox", "" + n);
            }
            assertEquals(11, phases.getItemCount());
            phases.setSelectedIndex(0);
            // Deleting index 0 selects the former second phase, which keeps the label "Phase 2"
            // and its N0 of 2.0.
            click(r, "deletePhaseButton");
            assertEquals("Phase 2", phases.getSelectedItem());
            assertEquals("2.0", ((JTextField) Gui.get(r, "N0TextBox")).getText());
            // Ten phases remain, so nine of these deletes succeed and the tenth is refused with
            // the second expected warning.
            for (int n = 0; n < 10; n++) click(r, "deletePhaseButton");
            assertEquals(1, phases.getItemCount());
            assertEquals(1, r.rheologyPhases.size());
        });
        assertEquals(List.of("Ellipsis does not allow more than eleven phases, so no more can be created.",
                "You cannot delete the only phase. At least one phase must be defined for each material."), Gui.messages());
    }

    @Test
    void ppmColourListsFollowThePPMFiles() throws Exception {
        MainWindow w = Gui.window();
        MaterialRheologyWindow r = rheology(w, 0);
        Gui.edt(() -> {
            click(w, "newMaterialButton");
            click(w, "newPPMFileButton");
            click(w, "newPPMFileButton");
            for (int m = 0; m < 2; m++) {
                // One file exists at the start and two are added, so both materials track three
                // PPM files.
                assertEquals(3, rheology(w, m).ppmColoursList.size());
                assertEquals("PPM file 3", rheology(w, m).ppmColoursComboBox.getItemAt(2));
            }
            for (int i = 0; i < 3; i++) {
                r.ppmColoursComboBox.setSelectedIndex(i);
                // File i gets a cold colour with red 50·(i+1): 50, 100 and 150.
                pickColour(r, "coldColourButton", new Color(50 * (i + 1), 0, 0));
            }
            // Adding another PPM file resets the colour combo to index 0, which still shows file
            // 0's colour.
            click(w, "newPPMFileButton");
            assertEquals(0, r.ppmColoursComboBox.getSelectedIndex());
            assertEquals(new Color(50, 0, 0), ((AbstractButton) Gui.get(r, "coldColourButton")).getBackground());
            ((JComboBox<?>) Gui.get(w, "PPMFilesComboBox")).setSelectedIndex(0);
            // Deleting PPM file 0 removes its colour entry from every material, taking each list
            // from four back to three.
            click(w, "deletePPMFileButton");
            assertEquals(3, r.ppmColoursList.size());
            assertEquals(3, rheology(w, 1).ppmColoursList.size());
        });
        String[] red = value(Gui.save(w, dir, "ppm.input"), "Material_0_Red").split(",");
        // File 0's red of 50 is gone, so the first two saved entries are 100/255 and 150/255,
        // compared as floats.
        assertEquals(100 / 255f, Float.parseFloat(red[0]));
        assertEquals(150 / 255f, Float.parseFloat(red[1]));
    }

    private static Color regionColour(MainWindow w) {
        // The first region in the container's list is the rectangle added in editRheology.
        Object region = ((java.util.LinkedList<?>) Gui.get(w.backgroundImagePanel.materialRegionContainer, "materialRegions")).get(0);
        return ((MainWindow.BackgroundImagePanel.Region) region).getColour();
    }

    /** No Scaling, so that the file holds the values as typed. */
    private static void rawValues(MainWindow w) {
        // Selecting "No Scaling" in the scaling model combo makes the saved file hold values
        // exactly as they were typed.
        Gui.edt(() -> ((JComboBox<?>) Gui.get(w, "scalingModelComboBox")).setSelectedItem("No Scaling"));
    }
}
