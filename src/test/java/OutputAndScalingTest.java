/*
 * Round-trip tests for the output tab, the PPM picture files, the sampling tracers and the scaling
 * model. Each test sets controls of a MainWindow on the event thread through Gui.edt, writes an
 * input file with Gui.save into the JUnit temporary folder, and checks the written text line by
 * line. It then loads that text into a window with Gui.load and checks the controls or a second
 * save. Controls are reached by name strings passed to Gui.get. Most tests end by asserting that
 * Gui.messages() is empty; the others check the count and wording of the warnings they expect.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutputAndScalingTest {
    /**
     * JUnit makes a new folder for each test; a test that reuses a file name within itself
     * overwrites the earlier save.
     */
    @TempDir File dir;

    /** Each output box: the list it goes in, its keyword there, and its field. */
    private static final String[] BOXES = {
        "datatypes Velx VelxCheckBox", "datatypes Velz VelzCheckBox", "datatypes Pres PresCheckBox",
        "datatypes Temp TempCheckBox", "datatypes Strf StrfCheckBox", "datatypes Pbdy PbdyCheckBox",
        "datatypes Pstn PstnCheckBox",
        "particle_data Temp particleDataTempCheckBox", "particle_data Pres particleDataPresCheckBox",
        "particle_data Visc ViscCheckBox", "particle_data Edot EdotCheckBox", "particle_data StrP StrPCheckBox",
        "particle_data StrT StrTCheckBox", "particle_data StrD StrDCheckBox", "particle_data StrS StrSCheckBox",
        "particle_data Grsz GrszCheckBox",
        "averages Temp averagesTempCheckBox", "averages Visc averagesViscCheckBox", "averages Velo VeloCheckBox",
        "averages Urms UrmsCheckBox", "averages Wrms WrmsCheckBox",
        "timelog Nuss NussCheckBox", "timelog Vrms VrmsCheckBox", "timelog Vxrm VxrmCheckBox",
        "timelog Vzrm VzrmCheckBox", "timelog Shfl ShflCheckBox", "timelog Bhfl BhflCheckBox",
        "timelog Stmx StmxCheckBox", "timelog Svav SvavCheckBox", "timelog Bvav BvavCheckBox",
        "observables Tpgx TpgxCheckBox", "observables Tpgk TpgkCheckBox", "observables Tpbx TpbxCheckBox",
        "observables Tpbk TpbkCheckBox", "observables Grvx GrvxCheckBox", "observables Grbx GrbxCheckBox",
        "observables Grtx GrtxCheckBox", "observables Grvk GrvkCheckBox", "observables Grbk GrbkCheckBox",
        "observables Grtk GrtkCheckBox", "observables Geox GeoxCheckBox", "observables Gebx GebxCheckBox",
        "observables Getx GetxCheckBox", "observables Geok GeokCheckBox", "observables Gebk GebkCheckBox",
        "observables Getk GetkCheckBox", "observables Shfl observablesShflCheckBox",
        "observables Bhfl observablesBhflCheckBox", "observables Vxsf VxsfCheckBox", "observables Vzsf VzsfCheckBox",
    };

    /**
     * Generic so that the caller's declared type picks the cast, as in JComboBox<?> files =
     * field(w, ...); a wrong target type fails with ClassCastException at that assignment.
     */
    private static <T> T field(Object owner, String name) {
        return Gui.get(owner, name);
    }

    private static String line(String text, String name) {
        // Returns the text after "name=" on the first line that starts with it, or null when no
        // line does. Because only the prefix is tested, name may carry a comment prefix such as "#
        // Ellipsis GUI parameter:", and "Temp" matches "Temp=" but not "Temp_rect=".
        for (String l : text.split("\n")) if (l.startsWith(name + "=")) return l.substring(name.length() + 1);
        return null;
    }

    private static void setCell(JTable table, int row, String text) {
        // Column 1 is the value column; the edit goes through the table's own cell editor, and
        // stopCellEditing commits it so the editor's checks run as for typed input. The cast
        // assumes the editor component is a JTextField.
        table.editCellAt(row, 1);
        ((JTextField) table.getEditorComponent()).setText(text);
        table.getCellEditor().stopCellEditing();
    }

    @Test
    void outputSettingsTabIsWrittenAndReadBack() throws Exception {
        MainWindow w = Gui.window();
        // doClick toggles each box from its start state and fires its listeners, so the expected
        // text below depends on those start states.
        Gui.edt(() -> {
            ((JTextField) field(w, "datafileTextField")).setText("myrun");
            ((JCheckBox) field(w, "COMPRESSCheckBox")).doClick();
            ((JTextField) field(w, "gzipTextField")).setText("/bin/gzip");
            ((JTextField) field(w, "storage_timestepsTextField")).setText("25");
            ((JTextField) field(w, "checkpt_timesteps")).setText("5");
            ((JCheckBox) field(w, "VelxCheckBox")).doClick();
            ((JCheckBox) field(w, "TempCheckBox")).doClick();
            ((JCheckBox) field(w, "StrSCheckBox")).doClick();
            ((JCheckBox) field(w, "UrmsCheckBox")).doClick();
            ((JCheckBox) field(w, "NussCheckBox")).doClick();
            ((JCheckBox) field(w, "GrvxCheckBox")).doClick();
            ((JCheckBox) field(w, "VzsfCheckBox")).doClick();
        });
        String text = Gui.save(w, dir, "out.input");
        // Traced from the clicks: Temp and Pstn start ticked and Velx does not, so clicking Velx
        // and Temp leaves datatypes="Velx,Pstn". COMPRESS starts on, so one click writes off. The
        // blank lines between groups are part of the expected layout.
        assertTrue(text.contains("\ndatafile=\"myrun\"\nCOMPRESS=off\ngzip=\"/bin/gzip\"\n\nstorage_timesteps=25\n"
                + "checkpt_timesteps=5\n\ndatatypes=\"Velx,Pstn\"\nparticle_data=\"StrS\"\naverages=\"Urms\"\n"
                + "timelog=\"Nuss\"\nobservables=\"Grvx,Vzsf\"\n"), text);

        // A second window, so the checked values can only have come from the file.
        MainWindow back = Gui.window();
        Gui.load(back, dir, "out.input", text);
        Gui.edt(() -> {
            assertEquals("myrun", ((JTextField) field(back, "datafileTextField")).getText());
            assertFalse(((JCheckBox) field(back, "COMPRESSCheckBox")).isSelected());
            assertEquals("/bin/gzip", ((JTextField) field(back, "gzipTextField")).getText());
            assertEquals("25", ((JTextField) field(back, "storage_timestepsTextField")).getText());
            assertEquals("5", ((JTextField) field(back, "checkpt_timesteps")).getText());
        });
        String again = Gui.save(back, dir, "again.input");
        // Comparing the whole slice from "# OUTPUT" to "# SCALING" of both saves also covers the
        // boxes that are not checked one by one above.
        assertEquals(text.substring(text.indexOf("# OUTPUT"), text.indexOf("# SCALING")),
                again.substring(again.indexOf("# OUTPUT"), again.indexOf("# SCALING")));
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void everyOutputBoxIsWrittenUnderItsOwnKeywordAndReadBackAlone() throws Exception {
        MainWindow w = Gui.window();
        // back is reused across iterations, so each load must also untick boxes that the previous
        // file ticked; the single-element assertion below catches any that stay on.
        MainWindow back = Gui.window();
        // BOXES repeats keywords across lists: Temp is in three lists, and Pres, Visc, Shfl and
        // Bhfl are each in two. This loop therefore checks that writing and reading keep each
        // list's keyword tied to its own box.
        for (String box : BOXES) {
            String[] b = box.split(" ");
            Gui.edt(() -> {
                // setSelected clears every box without firing listeners, then one doClick ticks
                // the chosen box, so the saved list should hold exactly one keyword.
                for (String other : BOXES) ((JCheckBox) field(w, other.split(" ")[2])).setSelected(false);
                ((JCheckBox) field(w, b[2])).doClick();
            });
            String text = Gui.save(w, dir, "box.input");
            // For "averages Urms UrmsCheckBox" the averages= line must read "Urms"; the box string
            // doubles as the failure message.
            assertEquals("\"" + b[1] + "\"", line(text, b[0]), box);
            Gui.load(back, dir, "box.input", text);
            // Filled inside the event-thread task and read after Gui.edt returns.
            List<String> ticked = new ArrayList<>();
            Gui.edt(() -> {
                for (String other : BOXES) {
                    String name = other.split(" ")[2];
                    if (((JCheckBox) field(back, name)).isSelected()) ticked.add(name);
                }
            });
            assertEquals(List.of(b[2]), ticked, box);
        }
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void ppmFilesAreAddedChosenDeletedWrittenAndReadBack() throws Exception {
        MainWindow w = Gui.window();
        JComboBox<?> files = field(w, "PPMFilesComboBox");
        JTextField height = field(w, "PPM_heightNumberBoxBean");
        JComboBox<?> coloring = field(w, "PPMColoringComboBox");
        // The combo starts with one file, with height 256 and colouring index 0. Values typed
        // before pressing New go to the new entry, not to the one shown. The checks on entries 0
        // and 1 prove this: entry 0 still shows 256/0, while entry 1 shows 300/4.
        Gui.edt(() -> {
            height.setText("300");
            coloring.setSelectedIndex(4);
            ((JButton) field(w, "newPPMFileButton")).doClick();
            height.setText("128");
            coloring.setSelectedIndex(3);
            ((JButton) field(w, "newPPMFileButton")).doClick();
            assertEquals(3, files.getItemCount());
            files.setSelectedIndex(0);
            assertEquals("256", height.getText());
            assertEquals(0, coloring.getSelectedIndex());
            files.setSelectedIndex(1);
            assertEquals("300", height.getText());
            assertEquals(4, coloring.getSelectedIndex());
            ((JButton) field(w, "deletePPMFileButton")).doClick();
            assertEquals(2, files.getItemCount());
        });
        String text = Gui.save(w, dir, "ppm.input");
        // Colouring is written as combo index plus one, so indices 0 and 3 become 1,4.
        assertTrue(text.contains("\nPPM_files=2\nPPM_height=256,128\nPPM_coloring=1,4\n"), text);
        // Material colour lists hold one value per PPM file, so deleting a file also shrinks
        // Material_0_Red to two entries.
        assertEquals(2, line(text, "Material_0_Red").split(",").length);

        MainWindow back = Gui.window();
        Gui.load(back, dir, "ppm.input", text);
        Gui.edt(() -> {
            JComboBox<?> backFiles = field(back, "PPMFilesComboBox");
            assertEquals(2, backFiles.getItemCount());
            backFiles.setSelectedIndex(1);
            assertEquals("128", ((JTextField) field(back, "PPM_heightNumberBoxBean")).getText());
            assertEquals(3, ((JComboBox<?>) field(back, "PPMColoringComboBox")).getSelectedIndex());
            // After load, the first material's rheology window must offer one colour per PPM file,
            // two here.
            Object material = ((List<?>) back.materials).get(0);
            MaterialRheologyWindow rheology = field(material, "materialRheologyWindow");
            assertEquals(2, rheology.ppmColoursComboBox.getItemCount());
            assertEquals(2, rheology.ppmColoursList.size());
        });
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void theLastPPMFileIsKept() throws Exception {
        MainWindow w = Gui.window();
        // Deleting with a single file is refused with this message, and the file count stays at 1.
        Gui.edt(() -> ((JButton) field(w, "deletePPMFileButton")).doClick());
        assertEquals(List.of("Only one PPM file is defined. You cannot delete the only PPM file."), Gui.messages());
        assertTrue(Gui.save(w, dir, "one.input").contains("\nPPM_files=1\nPPM_height=256\nPPM_coloring=1\n"));
    }

    @Test
    void samplingTracersAreAddedChosenDeletedWrittenAndReadBack() throws Exception {
        MainWindow w = Gui.window();
        JDialog dialog = field(w, "samplingTracersDialog");
        JComboBox<?> tracers = field(w, "samplingTracersComboBox");
        JComboBox<?> ppm = field(w, "samplingPPMComboBox");
        JTextField x = field(w, "Sampling_xNumberBoxBean");
        JButton colour = field(w, "profileColourButton");
        JButton newTracer = field(w, "newSamplingTracerButton");
        Gui.edt(() -> {
            ((JButton) field(w, "newPPMFileButton")).doClick();
            dialog.setModal(false); // so the dialog stays open while the test drives it
            ((JButton) field(w, "samplingTracersButton")).doClick();
        });
        // Tracer one is Lagrangian, uses PPM file 1, has x 30000, z 15000, field index 7 and
        // direction index 1, is normalised and green; New stores it. Tracer two changes only the
        // type, the PPM file and x, so it keeps the other values.
        Gui.edt(() -> {
            assertEquals(2, ppm.getItemCount());
            ((AbstractButton) field(w, "lagrangianRadioButton")).doClick();
            ppm.setSelectedIndex(1);
            x.setText("30000");
            ((JTextField) field(w, "Sampling_zNumberBoxBean")).setText("15000");
            ((JComboBox<?>) field(w, "Sampling_fieldComboBox")).setSelectedIndex(7);
            ((JComboBox<?>) field(w, "Sampling_dirnComboBox")).setSelectedIndex(1);
            ((JCheckBox) field(w, "Sampling_normalizeCheckBox")).doClick();
            // The colour button opens the shared colour chooser; setting a colour there and hiding
            // the chooser must copy the colour onto the button's background.
            colour.doClick();
            w.generalColourChooser.theColourChooser.setColor(Color.GREEN);
            w.generalColourChooser.setVisible(false);
            assertEquals(Color.GREEN, colour.getBackground());
            newTracer.doClick();
            ((AbstractButton) field(w, "eulerianRadioButton")).doClick();
            ppm.setSelectedIndex(0);
            x.setText("60000");
            newTracer.doClick();
            assertEquals(2, tracers.getItemCount());
            // Choosing entry 0 refills every control from the stored first tracer.
            tracers.setSelectedIndex(0);
            assertTrue(((AbstractButton) field(w, "lagrangianRadioButton")).isSelected());
            assertEquals(1, ppm.getSelectedIndex());
            assertEquals(30000, Double.parseDouble(x.getText()));
        });
        String text = Gui.save(w, dir, "sampling.input");
        // Under the start's scaling the coordinates are written divided by 150000: 30000 becomes
        // 0.2, 60000 becomes 0.4 and 15000 becomes 0.1. Field index 7 is written as 14, direction
        // index 1 as 2, and green as R,G,B = 0,1,0 on a 0..1 scale.
        String block = "\nSampling_tracers=2\nSampling_lagrangian=1,0\nSampling_plot_num=1,0\nSampling_x=0.2,0.4\n"
                + "Sampling_z=0.1,0.1\nSampling_field=14,14\nSampling_dirn=2,2\nSampling_normalize=1,1\n"
                + "Sampling_R=0.0,0.0\nSampling_G=1.0,1.0\nSampling_B=0.0,0.0\n";
        assertTrue(text.contains(block), text);

        Gui.edt(() -> {
            ((JButton) field(w, "deleteSamplingTracerButton")).doClick();
            assertEquals(1, tracers.getItemCount());
            assertEquals(60000, Double.parseDouble(x.getText()));
            dialog.setVisible(false);
        });
        String one = Gui.save(w, dir, "one.input");
        assertEquals("1", line(one, "Sampling_tracers"));
        assertEquals("0.4", line(one, "Sampling_x"));

        MainWindow back = Gui.window();
        // Loading the two-tracer text must rebuild both tracers and write the identical block
        // again.
        Gui.load(back, dir, "sampling.input", text);
        assertEquals(2, back.samplingTracers.size());
        assertTrue(Gui.save(back, dir, "again.input").contains(block));
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void samplingValuesOutOfRangeInAFileAreReplacedWithAWarning() throws Exception {
        MainWindow w = Gui.window();
        // The block is spliced in right after PPM_coloring=1 of a default save. With one PPM file,
        // plot number -2 is out of range, as are lagrangian 5, dirn 7 and normalize 4; the field
        // values 1 and 3 are kept.
        String text = Gui.save(w, dir, "plain.input").replace("\nPPM_coloring=1\n", "\nPPM_coloring=1\n"
                + "Sampling_tracers=2\nSampling_lagrangian=1,5\nSampling_plot_num=0,-2\nSampling_x=0.2,0.4\n"
                + "Sampling_z=0.1,0.1\nSampling_field=1,3\nSampling_dirn=2,7\nSampling_normalize=1,4\n"
                + "Sampling_R=0,0\nSampling_G=0,0\nSampling_B=0,0\n");
        Gui.load(w, dir, "bad.input", text);
        List<String> messages = Gui.messages();
        assertEquals(4, messages.size(), messages.toString());
        for (String name : new String[] {"lagrangian", "plot_num", "dirn", "normalize"})
            assertTrue(String.join("\n", messages).contains("\"Sampling_" + name + "\" was invalid"), name);
        String saved = Gui.save(w, dir, "mended.input");
        // Each invalid entry is replaced and each valid one kept: 5 becomes 0, -2 becomes 0, 7
        // becomes 1 and 4 becomes 0.
        assertEquals("1,0", line(saved, "Sampling_lagrangian"));
        assertEquals("0,0", line(saved, "Sampling_plot_num"));
        assertEquals("2,1", line(saved, "Sampling_dirn"));
        assertEquals("1,0", line(saved, "Sampling_normalize"));
    }

    @Test
    void theScalingModelIsChosenAndItsParametersEdited() throws Exception {
        MainWindow w = Gui.window();
        JTable table = field(w, "jTable1");
        Gui.edt(() -> {
            // Row 0 takes 3e5. Row 1 refuses zero and keeps 1, and row 2 refuses "abc" and keeps
            // 1e-6. Each refusal adds one message, in that order.
            setCell(table, 0, "3e5");
            setCell(table, 1, "0");
            setCell(table, 2, "abc");
            assertEquals(3e5, Double.parseDouble((String) table.getValueAt(0, 1)));
            assertEquals(1, Double.parseDouble((String) table.getValueAt(1, 1)));
            assertEquals(1e-6, Double.parseDouble((String) table.getValueAt(2, 1)));
        });
        List<String> messages = Gui.messages();
        assertEquals(2, messages.size(), messages.toString());
        assertTrue(messages.get(0).contains("cannot be set to zero"));
        assertTrue(messages.get(1).contains("does not conform to a valid number"));

        String elu = Gui.save(w, dir, "elu.input");
        // With this model the length 300000 is stored in GUI comment lines, and the domain width
        // 20000 is written divided by it: 20000/3e5 ≈ 0.0667.
        assertEquals("\"USIMS EluScaling 1.0\"", line(elu, "# Ellipsis GUI parameter:ellipsisScalingModel"));
        assertEquals("300000.0", line(elu, "# Ellipsis GUI parameter:ellipsisScaling_Length"));
        assertEquals("1.0", line(elu, "# Ellipsis GUI parameter:ellipsisScaling_Gravity"));
        assertEquals(20000 / 3e5, Double.parseDouble(line(elu, "dimenx")), 1e-12);

        // No Scaling writes no ellipsisScaling_ lines, and dimenx is written as the raw 20000.0.
        Gui.edt(() -> ((JComboBox<?>) field(w, "scalingModelComboBox")).setSelectedItem("No Scaling"));
        String raw = Gui.save(w, dir, "raw.input");
        assertEquals("\"No Scaling\"", line(raw, "# Ellipsis GUI parameter:ellipsisScalingModel"));
        assertFalse(raw.contains("ellipsisScaling_"));
        assertEquals("20000.0", line(raw, "dimenx"));

        MainWindow back = Gui.window();
        // Loading restores the model and the length, and the status label reports that the file
        // carried scaling.
        Gui.load(back, dir, "elu.input", elu);
        Gui.edt(() -> {
            assertEquals("USIMS EluScaling 1.0", ((JComboBox<?>) field(back, "scalingModelComboBox")).getSelectedItem());
            assertEquals(3e5, Double.parseDouble((String) ((JTable) field(back, "jTable1")).getValueAt(0, 1)));
            assertEquals("The file contains scaling information.", ((JLabel) field(back, "scalingStatusLabel")).getText());
        });
        // Reloading the same window with the raw file must switch the model back and change the
        // status text.
        Gui.load(back, dir, "raw.input", raw);
        Gui.edt(() -> {
            assertEquals("No Scaling", ((JComboBox<?>) field(back, "scalingModelComboBox")).getSelectedItem());
            assertEquals("The file is using No Scaling; GUI will use raw values.",
                    ((JLabel) field(back, "scalingStatusLabel")).getText());
        });
    }

    @Test
    void aScaledValueIsWrittenInModelUnitsAndReadBackInSI() throws Exception {
        MainWindow w = Gui.window();
        Gui.edt(() -> ((JTextField) field(w, "BCmoveX0vTextField")).setText("1.0E-9"));
        String text = Gui.save(w, dir, "scaled.input");
        // Traced: 1.5e5/(1.5e5·1.5e5/1.0e-6) = 1.5e5/2.25e16 ≈ 6.67e-12, so 1.0e-9 is written as
        // about 150.
        double velocityScale = 1.5e5 / (1.5e5 * 1.5e5 / 1.0e-6);
        assertEquals(1.0e-9 / velocityScale, Double.parseDouble(line(text, "BCmoveX0v")), 1e-9);

        MainWindow back = Gui.window();
        Gui.load(back, dir, "scaled.input", text);
        // Reading converts back to 1.0e-9 within 1e-20, so the written value must keep enough
        // digits.
        Gui.edt(() -> assertEquals(1.0e-9,
                Double.parseDouble(((JTextField) field(back, "BCmoveX0vTextField")).getText()), 1e-20));
        assertEquals(List.of(), Gui.messages());
    }
}
