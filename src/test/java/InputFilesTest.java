/*
 * Drives whole MainWindow instances through their file menu, editor tab and form widgets, and
 * checks the files they write, the forms they fill and the messages they show. The private helpers
 * find widgets by field name through Gui.get and make every change on the event thread through
 * Gui.edt. Gui's background thread closes each modal option pane, records its message, and sets on
 * it the next option queued by answer. Gui.window clears the message list after showing its
 * window, so message indexes in a test count from the last window built.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import javax.swing.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputFilesTest {
    /**
     * JUnit fills this with a fresh temporary directory for each test, so files named the same in
     * two tests never meet.
     */
    @TempDir File dir;

    /** A file holding every section, written as the program writes it, so it loads and saves unchanged. */
    static final String FULL = """
            # Ellipsis Input File
            #
            # every section

            # GENERAL SETUP
            DESCRIBE=on
            VERBOSE=on
            BEGINNER=on
            verbose=on
            Geometry=cart2d
            dimenx=30000.0
            dimenz=15000.0
            mgunitx=3
            mgunitz=4
            levels=5
            pmg_levels=2
            maxadvtime=2.5E17
            minstep=2
            maxstep=500
            Solver=multigrid

            # BOUNDARY CONDITIONS
            periodicx=on
            periodic_rm_vx=on
            BCmoveX0v=1.5
            BCmoveX1v=2.5
            BCmoveX0v1=3.5

            Temp_bc_rect=1
            Temp_bc_rect_norm=Z
            Temp_bc_rect_icpt=0.0
            Temp_bc_rect_aa1=100.0
            Temp_bc_rect_aa2=2000.0
            Temp_bc_rect_bb1=100.0
            Temp_bc_rect_bb2=3000.0
            Temp_bc_rect_hw=50.0
            Temp_bc_rect_mag=1.0
            # Ellipsis GUI parameter:Temp_bc_rect_colours=-16776961
            # Ellipsis GUI parameter:Temp_bc_rect_filled=unfilled

            Velocity_x_bc_circ=1
            Velocity_x_bc_circ_norm=X
            Velocity_x_bc_circ_icpt=0.0
            Velocity_x_bc_circ_aa=5000.0
            Velocity_x_bc_circ_bb=5000.0
            Velocity_x_bc_circ_rad=1000.0
            Velocity_x_bc_circ_hw=10.0
            Velocity_x_bc_circ_mag=2.0
            # Ellipsis GUI parameter:Velocity_x_bc_circ_colours=-16711936
            # Ellipsis GUI parameter:Velocity_x_bc_circ_filled=filled

            # INITIAL CONDITIONS
            gravacc=10.5
            gravtheta=15

            # TRACERS
            Tracer_rect=2
            Tracer_rect_density=4,6
            Tracer_rect_x1=0.0,1000.0
            Tracer_rect_x2=1000.0,2000.0
            Tracer_rect_z1=0.0,500.0
            Tracer_rect_z2=500.0,1500.0
            # Ellipsis GUI parameter:Tracer_rect_colours=-8355712,-8355712
            # Ellipsis GUI parameter:Tracer_rect_filled=unfilled,filled

            # MATERIALS
            Different_materials=2
            Grain_size_model=2
            VMAX=on
            visc_max=1.0E25
            VMIN=on
            visc_min=1.0E18
            TDEPV=off
            SDEPV=on
            YIELD=off
            GRDEPV=on

            """ + material(0, "Mantle", -65536, "2.0", "3300.0") + "\n" + material(1, "Crust", -16776961, "5.0", "2800.0") + """

            # MATERIAL REGIONS
            Material_rect=2
            Material_rect_property=0,1
            Material_rect_x1=0.0,1000.0
            Material_rect_x2=30000.0,5000.0
            Material_rect_z1=0.0,1000.0
            Material_rect_z2=15000.0,4000.0
            # Ellipsis GUI parameter:Material_rect_filled=filled,filled

            Material_trgl=1
            Material_trgl_property=1
            Material_trgl_x1=100.0
            Material_trgl_x2=900.0
            Material_trgl_x3=500.0
            Material_trgl_z1=100.0
            Material_trgl_z2=100.0
            Material_trgl_z3=800.0
            # Ellipsis GUI parameter:Material_trgl_filled=unfilled

            Material_circ=1
            Material_circ_property=0
            Material_circ_x=8000.0
            Material_circ_z=8000.0
            Material_circ_rad=700.0
            # Ellipsis GUI parameter:Material_circ_filled=filled

            # THERMAL REGIONS
            Temp_rect=1
            Temp_rect_hw=10.0
            Temp_rect_mag=1300.0
            Temp_rect_ovl=0
            Temp_rect_x1=0.0
            Temp_rect_x2=30000.0
            Temp_rect_z1=0.0
            Temp_rect_z2=2000.0
            # Ellipsis GUI parameter:Temp_rect_filled=unfilled

            Temp_trgl=1
            Temp_trgl_hw=5.0
            Temp_trgl_mag=800.0
            Temp_trgl_ovl=1
            Temp_trgl_x1=100.0
            Temp_trgl_x2=900.0
            Temp_trgl_z1=100.0
            Temp_trgl_z2=100.0
            Temp_trgl_x3=500.0
            Temp_trgl_z3=800.0
            # Ellipsis GUI parameter:Temp_trgl_filled=unfilled

            Temp_circ=1
            Temp_circ_hw=20.0
            Temp_circ_mag=1500.0
            Temp_circ_ovl=0
            Temp_circ_x1=9000.0
            Temp_circ_z1=9000.0
            Temp_circ_rad=600.0
            # Ellipsis GUI parameter:Temp_circ_filled=unfilled

            # OUTPUT
            datafile="myrun"
            COMPRESS=off
            gzip="/bin/gzip"
            storage_timesteps=20
            checkpt_timesteps=5
            datatypes="Velx,Temp,Pstn"
            particle_data="Temp,Visc"
            averages="Temp,Velo"
            timelog="Nuss,Vrms"
            observables="Tpgx,Geox"

            PPM_files=2
            PPM_height=256,128
            PPM_coloring=1,2

            Sampling_tracers=2
            Sampling_lagrangian=0,1
            Sampling_plot_num=1,2
            Sampling_x=100.0,200.0
            Sampling_z=300.0,400.0
            Sampling_field=1,2
            Sampling_dirn=1,2
            Sampling_normalize=0,1
            Sampling_R=1.0,0.0
            Sampling_G=0.0,1.0
            Sampling_B=0.0,0.0

            # SCALING PARAMETERS
            # Ellipsis GUI parameter:ellipsisScalingModel="No Scaling"
            """;

    /**
     * Builds one material's block by writing every key with an M_ prefix and then replacing that
     * prefix, so n=1 turns M_density into Material_1_density and the name and colour lines into
     * GUI parameter comments for Material_1_.
     */
    private static String material(int n, String name, int colour, String viscN0, String density) {
        return ("# Ellipsis GUI parameter:M_name=\"" + name + "\"\n# Ellipsis GUI parameter:M_colour=" + colour
                + "\nM_reproduction=off\nM_phases=1\nM_rheol_cpts=1\nM_rheol_phase=0\nM_rheol_T_type=2\nM_viscN0=" + viscN0
                + "\nM_viscT1=1.0\nM_viscT0=0.0\nM_viscZ=0.0\nM_viscE=0.0\nM_density=" + density
                + "\nM_Bulk_visc=-1.0\nM_T_block=-1.0E38\n"
                + "M_Red=1.0,0.0\nM_Blue=0.0,0.0\nM_Green=0.0,0.0\nM_Opacity=0.0,0.0\n"
                + "M_Red_hot=1.0,0.0\nM_Blue_hot=0.0,0.0\nM_Green_hot=0.0,0.0\nM_Opacity_hot=0.0,0.0\n"
                + "M_Red_strained=1.0,0.0\nM_Blue_strained=0.0,0.0\nM_Green_strained=0.0,0.0\nM_Opacity_strained=0.0,0.0\n"
                + "M_therm_exp=0.0\nM_therm_diff=0.0\nM_Cp=1.0\nM_Qt=0.0\nM_depl_T_type=1\nM_depl_exp=0.0\n"
                + "M_sp0=0\nM_sp1=0\nM_sp2=0\nM_sp3=0\nM_lp0=0\nM_lp1=0\nM_lp2=0\nM_lp3=0\n")
                .replace("M_", "Material_" + n + "_");
    }

    /** Makes the window's file chooser pick this file, as if the user chose it and pressed OK. */
    private static void choose(MainWindow w, File file) {
        // The replacement chooser shows no dialog: both show methods report APPROVE_OPTION and
        // getSelectedFile returns the given file, so the next open or save menu action goes
        // straight on with that file.
        Gui.edt(() -> w.fileChooser = new JFileChooser() {
            public int showOpenDialog(java.awt.Component parent) { return APPROVE_OPTION; }
            public int showSaveDialog(java.awt.Component parent) { return APPROVE_OPTION; }
            public File getSelectedFile() { return file; }
        });
    }

    /**
     * doClick runs the button's listeners at once on the event thread; if they open a modal pane,
     * that pane's own event loop lets Gui's closer thread run and dismiss it, so the click
     * returns.
     */
    private static void click(MainWindow w, String button) {
        Gui.edt(() -> ((AbstractButton) Gui.get(w, button)).doClick());
    }

    /**
     * The one-slot array carries the text out of the lambda, because a lambda cannot assign a
     * local variable.
     */
    private static String text(MainWindow w, String field) {
        String[] t = new String[1];
        Gui.edt(() -> t[0] = ((javax.swing.text.JTextComponent) Gui.get(w, field)).getText());
        return t[0];
    }

    /**
     * Only sets the text; no focus or action event is sent, so the tests below rely on what the
     * widget does when its text changes.
     */
    private static void type(MainWindow w, String field, String value) {
        Gui.edt(() -> ((JTextField) Gui.get(w, field)).setText(value));
    }

    /**
     * Calls each focus listener directly with a FOCUS_LOST event instead of moving real focus, so
     * the test does not depend on which window holds focus; callers run it inside Gui.edt.
     */
    private static void loseFocus(java.awt.Component c) {
        for (FocusListener l : c.getFocusListeners()) l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
    }

    /**
     * Reads the selection on the test thread, not through Gui.edt, after the click that changed it
     * has already returned.
     */
    private static boolean selected(MainWindow w, String box) {
        return ((AbstractButton) Gui.get(w, box)).isSelected();
    }

    /**
     * The list is a field of the given container object, found by name, so one helper serves every
     * region container and the window itself.
     */
    private static int size(Object container, String list) {
        return ((List<?>) Gui.get(container, list)).size();
    }

    /**
     * Replaces the whole queue under the lock the closer thread also takes; each pane takes the
     * first entry, and any pane after the queue runs dry is closed with no value set.
     */
    private static void answer(Object... options) {
        synchronized (Gui.answers) { Gui.answers.clear(); Gui.answers.addAll(Arrays.asList(options)); }
    }

    @Test
    void openFillsTheWholeFormAndTheEditorShowsTheFile() throws Exception {
        MainWindow w = Gui.window();
        File file = new File(dir, "full.input");
        Files.writeString(file.toPath(), FULL);
        // The faked chooser hands full.input to the open action, as if the user had picked it.
        choose(w, file);
        click(w, "openInputFileMenuItem");

        assertEquals(List.of(), Gui.messages());
        assertEquals("5", text(w, "levelsNumberBoxBean"));
        assertEquals("10.5", text(w, "gravityNumberBoxBean"));
        assertTrue(selected(w, "periodicxCheckBox"));
        // The file holds visc_max=1.0E25, but the box shows the number in its own form, 1E25.
        assertEquals("1E25", text(w, "maximumViscosityTextField"));
        assertEquals("myrun", text(w, "datafileTextField"));
        assertEquals(2, w.materials.size());
        MainWindow.BackgroundImagePanel panel = w.backgroundImagePanel;
        // Four material regions: two rectangles, one triangle and one circle from FULL.
        assertEquals(4, size(panel.materialRegionContainer, "materialRegions"));
        assertEquals(2, size(panel.tracerRegionContainer, "tracerRegions"));
        // One rectangle from Temp_bc_rect and one circle from Velocity_x_bc_circ.
        assertEquals(2, size(panel.boundaryRegionContainer, "boundaryRegions"));
        // One thermal rectangle, one triangle and one circle.
        assertEquals(3, size(panel.thermalRegionContainer, "thermalRegions"));
        assertEquals(2, w.PPMFiles.size());
        assertEquals(2, w.samplingTracers.size());
        // The editor tab shows the opened text exactly, which only holds because FULL is laid out
        // as the program writes it.
        assertEquals(FULL, text(w, "inputFileEditorTextArea"));

        // Right after opening, nothing needs saving.
        click(w, "saveInputFileMenuItem");
        // Exactly one message so far, so the open itself raised no pane.
        assertEquals(List.of("No changes need to be saved."), Gui.messages());

        choose(w, new File(dir, "missing.input"));
        click(w, "openInputFileMenuItem");
        // Index 1, because index 0 is the earlier no-changes notice.
        assertEquals("No such file.", Gui.messages().get(1));
        // A failed open leaves the current file name as it was.
        assertEquals(file, w.files.filename);
    }

    @Test
    void saveAsAddsTheSuffixAndAsksBeforeOverwritingAndTheFileLoadsBack() throws Exception {
        MainWindow w = Gui.window();
        type(w, "levelsNumberBoxBean", "7");
        // The chosen name has no suffix; the assertion below expects the save to add .input,
        // giving run.input.
        choose(w, new File(dir, "run"));
        click(w, "saveInputFileAsMenuItem");
        File run = new File(dir, "run.input");
        assertTrue(Files.readString(run.toPath()).contains("\nlevels=7\n"));

        // After a successful save the form counts as unchanged, so a plain save only reports that.
        click(w, "saveInputFileMenuItem");
        assertEquals(List.of("No changes need to be saved."), Gui.messages());

        File other = new File(dir, "other.input");
        Files.writeString(other.toPath(), "old");
        choose(w, other);
        // The NO answer goes to the overwrite question, so the existing file keeps its old text.
        answer(JOptionPane.NO_OPTION);
        click(w, "saveInputFileAsMenuItem");
        assertEquals("old", Files.readString(other.toPath()));
        answer(JOptionPane.YES_OPTION);
        click(w, "saveInputFileAsMenuItem");
        // After YES the overwritten file matches run.input, since the form has not changed between
        // the two saves.
        assertEquals(Files.readString(run.toPath()), Files.readString(other.toPath()));
        // Index 1 is the first overwrite question, after the no-changes notice at index 0; the
        // text matched is the program's own wording.
        assertTrue(Gui.messages().get(1).contains("already exits"));

        // A second window, which also clears the message list, loads the saved text so the two
        // forms can be compared.
        MainWindow back = Gui.window();
        Gui.load(back, dir, "back.input", Files.readString(run.toPath()));
        assertEquals("7", text(back, "levelsNumberBoxBean"));
        String[] forms = new String[2];
        // Both settings texts are built on the event thread and compared as strings.
        Gui.edt(() -> { forms[0] = w.files.getGeneralFileSettings(); forms[1] = back.files.getGeneralFileSettings(); });
        assertEquals(forms[0], forms[1]);
    }

    @Test
    void theEditorIsReadOnFocusLossAndShowsTheFormWhenItsTabIsShown() {
        MainWindow w = Gui.window();
        JTextArea area = Gui.get(w, "inputFileEditorTextArea");
        Gui.edt(() -> {
            // The last line has no newline, to show that a final unterminated line is still read.
            area.setText("levels=6\nmaxstep=300"); // the last line has no newline
            loseFocus(area);
        });
        // Both values reach the form only because the focus-loss listener parsed the editor text.
        assertEquals("6", text(w, "levelsNumberBoxBean"));
        assertEquals("300", text(w, "maxstepNumberBoxBean"));

        JTabbedPane tabs = Gui.get(w, "mainPanes");
        Gui.edt(() -> {
            // Changing the box while the form tab is selected, then switching to the editor tab,
            // makes the editor rebuild its text from the form.
            tabs.setSelectedIndex(0);
            ((JTextField) Gui.get(w, "levelsNumberBoxBean")).setText("8");
            tabs.setSelectedIndex(tabs.indexOfTab("Input File Editor"));
        });
        // An empty task waits until the shown event posted by the tab switch has been handled.
        Gui.edt(() -> { }); // lets the tab's shown event run
        // The edited value replaces the old one in place, and the lines typed earlier keep their
        // order at the top of the rebuilt text.
        assertTrue(area.getText().startsWith("levels=8\nmaxstep=300\n"), area.getText());
        // Settings never typed in the editor still appear, filled in from the form.
        assertTrue(area.getText().contains("\nSolver=multigrid\n"));
    }

    @Test
    void aSettingKeepsItsPlaceWhenItsNameAppearsFirstInsideAnotherValue() {
        MainWindow w = Gui.window();
        JTextArea area = Gui.get(w, "inputFileEditorTextArea");
        // The name gzip appears both as a key and as the material's quoted name, and the typed
        // lines must survive a read and rebuild unchanged and in order.
        String typed = "gzip=\"/bin/gz\"\n# Ellipsis GUI parameter:Material_0_name=\"gzip\"\nDifferent_materials=1\n";
        Gui.edt(() -> {
            area.setText(typed);
            loseFocus(area);
            // Calls the tab-shown handler directly, instead of switching tabs, so the rebuild
            // happens inside the same task.
            w.files.inputFileEditorPaneBecomesVisibleOrFocusGained();
        });
        assertTrue(area.getText().startsWith(typed), area.getText());
    }

    @Test
    void linesWithErrorsCanBeDeleted() throws Exception {
        MainWindow w = Gui.window();
        // YES answers the error question, which removes the lines that failed to parse.
        answer(JOptionPane.YES_OPTION);
        Gui.load(w, dir, "bad.input", "levels=abc\nmaxstep=300\n");
        assertTrue(Gui.messages().get(0).startsWith("One or more of the lines in the input file contained errors."));
        // levels=abc could not be read, so the box keeps its value of 1.
        assertEquals("1", text(w, "levelsNumberBoxBean"));
        String saved = Gui.save(w, dir, "saved.input");
        assertFalse(saved.contains("abc"), saved);
        // The bad line is gone, so the kept maxstep line leads the file and levels comes later
        // from the form.
        assertTrue(saved.startsWith("maxstep=300\n"), saved);
        assertTrue(saved.contains("\nlevels=1\n"));
    }

    @Test
    void aSyntaxErrorIsKeptUnderTheErrorHeader() throws Exception {
        MainWindow w = Gui.window();
        // NO keeps the bad line; a second pane also appears, and it is closed with no answer.
        answer(JOptionPane.NO_OPTION);
        Gui.load(w, dir, "bad.input", "levels=abc\nmaxstep=300\n");
        assertEquals(2, Gui.messages().size());
        assertEquals("1", text(w, "levelsNumberBoxBean"));
        String saved = Gui.save(w, dir, "saved.input");
        // The kept line sits under the error header and a blank line, ahead of the form's own
        // lines, where levels=1 comes before maxstep=300.
        assertTrue(saved.startsWith("# The following lines contain errors which must be "
                + "corrected before the input file can be used with Ellipsis\n\nlevels=abc\n\nlevels=1\nmaxstep=300\n"), saved);
    }

    @Test
    void anUnrecognisedLineIsListedAndCarriedIntoTheSavedFile() throws Exception {
        MainWindow w = Gui.window();
        JDialog dialog = Gui.get(w, "unrecognisedParametersDialog");
        // foo is not a known parameter, so loading raises the unrecognised-parameters notice.
        Gui.load(w, dir, "odd.input", "foo=1\nlevels=3\n");
        assertTrue(Gui.messages().get(0).startsWith("The input file contained one or more unrecognised parameters."));
        // The button opens the dialog listing the unknown lines; it is not modal, so the closer
        // thread leaves it alone.
        click(w, "showUnrecognisedParameters");
        assertTrue(dialog.isShowing());
        assertTrue(text(w, "unrecognisedParametersDialogTextArea").contains("\nfoo=1\n"));
        Gui.edt(dialog::dispose);
        // The unknown line is kept and saved in its place ahead of the known settings.
        assertTrue(Gui.save(w, dir, "saved.input").startsWith("foo=1\nlevels=3\n"));
    }

    @Test
    void aDuplicatedParameterWarnsAndKeepsItsFirstValue() throws Exception {
        MainWindow w = Gui.window();
        // levels appears twice; only the first one, 3, is kept, and a single notice names the
        // parameter.
        Gui.load(w, dir, "twice.input", "levels=3\nmaxstep=300\nlevels=9\n");
        assertEquals(List.of("The input file contains more than one setting for the parameter \"levels\".\n"
                + "All occurences of this parameter other than the first one have been removed."), Gui.messages());
        assertEquals("3", text(w, "levelsNumberBoxBean"));
        String saved = Gui.save(w, dir, "saved.input");
        assertTrue(saved.startsWith("levels=3\nmaxstep=300\n"), saved);
        assertFalse(saved.contains("levels=9"));
    }

    @Test
    void generalSettingsAndInitialConditionsAreWrittenAndReadBack() throws Exception {
        MainWindow w = Gui.window();
        // With No Scaling the saved values match the typed values without conversion.
        rawValues(w);
        // The beginner box starts disabled; the clicks below tick verbose input values before it,
        // which is what lets the beginner click take effect.
        assertFalse(((JCheckBox) Gui.get(w, "beginnerCheckBox")).isEnabled());
        for (String box : new String[] {"describeCheckBox", "verboseInputValuesCheckBox", "beginnerCheckBox",
                "verboseCodeBehaviourCheckBox"}) click(w, box);
        String[][] values = {{"mgunitxNumberBoxBean", "3"}, {"mgunitzNumberBoxBean", "4"}, {"levelsNumberBoxBean", "5"},
                {"pmg_levelsNumberBoxBean", "2"}, {"maxadvtimeNumberBoxBean", "2.5E17"}, {"minstepNumberBoxBean", "2"},
                {"maxstepNumberBoxBean", "500"}, {"SolverTextField", "direct"}, {"gravityNumberBoxBean", "10.5"},
                {"gravityAngleNumberBoxBean", "0.25"}};
        for (String[] v : values) type(w, v[0], v[1]);
        String saved = Gui.save(w, dir, "general.input");
        // The four flags are written in this order, each as on or off.
        assertTrue(saved.contains("\nDESCRIBE=on\nVERBOSE=on\nBEGINNER=on\nverbose=on\n"), saved);
        assertTrue(saved.contains("\nGeometry=cart2d\n"));
        assertTrue(saved.contains("\nmgunitx=3\nmgunitz=4\nlevels=5\npmg_levels=2\n"));
        assertTrue(saved.contains("\nmaxadvtime=2.5E17\nminstep=2\nmaxstep=500\nSolver=direct\n"));
        assertTrue(saved.contains("\ngravacc=10.5\ngravtheta=0.25\n"));

        MainWindow back = Gui.window();
        Gui.load(back, dir, "back.input", saved);
        for (String box : new String[] {"describeCheckBox", "verboseInputValuesCheckBox", "beginnerCheckBox",
                "verboseCodeBehaviourCheckBox"}) assertTrue(selected(back, box), box);
        for (String[] v : values) assertEquals(v[1], text(back, v[0]), v[0]);

        click(back, "verboseInputValuesCheckBox");
        // Unticking verbose input values disables the beginner box again.
        assertFalse(((JCheckBox) Gui.get(back, "beginnerCheckBox")).isEnabled());
        // With VERBOSE off no BEGINNER line is written, so verbose follows VERBOSE directly.
        assertTrue(Gui.save(back, dir, "quiet.input").contains("\nVERBOSE=off\nverbose=on\n"));

        // Values outside a box's bounds are refused and the old value stays.
        type(back, "levelsNumberBoxBean", "13");
        type(back, "mgunitxNumberBoxBean", "0");
        assertEquals("5", text(back, "levelsNumberBoxBean"));
        assertEquals("3", text(back, "mgunitxNumberBoxBean"));
        assertEquals(List.of("The maximum value for this parameter is 12. The parameter's value has therefore not been changed.",
                "This parameter cannot be set to zero. It has not been changed."), Gui.messages());

        Gui.load(back, dir, "polar.input", "Geometry=polar\n");
        // Index 2, after the two range notices above; a geometry other than cart2d is refused with
        // a notice.
        assertTrue(Gui.messages().get(2).contains("must be set to \n\"cart2d\""));
    }

    @Test
    void newWindowIsIndependentAndExitAndClosingAskToSaveChanges() {
        MainWindow w = Gui.window();
        // A second window is built only to keep the count of open windows above zero, so the
        // closes below do not end the test run.
        Gui.window(); // keeps the program's window count above zero, so no close ends the tests
        List<Frame> before = Arrays.asList(Frame.getFrames());
        click(w, "jMenuItem8");
        // The new window is found as the one MainWindow frame missing from the list taken before
        // the click.
        MainWindow second = (MainWindow) Arrays.stream(Frame.getFrames())
                .filter(f -> !before.contains(f) && f instanceof MainWindow).findFirst().orElseThrow();
        assertTrue(second.isShowing());
        type(second, "levelsNumberBoxBean", "4");
        // The change in the new window leaves the first window's box at its default.
        assertEquals("1", text(w, "levelsNumberBoxBean"));

        // CANCEL on the save-changes question keeps the window open, both for the exit item and
        // for a window-closing event.
        answer(JOptionPane.CANCEL_OPTION);
        click(second, "exitMenuItem");
        assertTrue(second.isDisplayable());
        answer(JOptionPane.CANCEL_OPTION);
        Gui.edt(() -> second.dispatchEvent(new WindowEvent(second, WindowEvent.WINDOW_CLOSING)));
        assertTrue(second.isDisplayable());
        // One question from each of the two cancelled attempts.
        assertEquals(2, Gui.messages().size());
        assertTrue(Gui.messages().get(0).startsWith("Changes have been made."));

        int open = MainWindow.numberOfOpenWindows;
        // NO answers the save-changes question without saving, so the window is disposed.
        answer(JOptionPane.NO_OPTION);
        click(second, "exitMenuItem");
        assertFalse(second.isDisplayable());
        Gui.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
        assertFalse(w.isDisplayable());
        // The unchanged first window closed without a question, so only the third exit question
        // was added.
        assertEquals(3, Gui.messages().size()); // the unchanged window closed without asking
        // Two windows closed, so the shared count drops by 2 from the value taken before.
        assertEquals(open - 2, MainWindow.numberOfOpenWindows);
    }

    @Test
    void helpDialogsOpenAndClose() {
        MainWindow w = Gui.window();
        // Each row names the menu item that opens a help dialog, that dialog's field, and the
        // button that closes it.
        String[][] help = {{"aboutEllipsisGuiMenuItem", "aboutEllipsisGuiDialogWindow", "aboutEllipsisGUIDialogWindowCloseButton"},
                {"unitsAndScalingMenuItem", "unitsAndScalingDialog", "unitsAndScalingDialogCloseButton"},
                {"ellipsisManualMenuItem", "ellipsisManualDialog", "jButton1"},
                {"nonDimensionaliztionMenuItem", "ellipsisManualDimensionalisationDialog", "nonDimensionalizationDialogCloseButton"}};
        for (String[] h : help) {
            click(w, h[0]);
            JDialog dialog = Gui.get(w, h[1]);
            assertTrue(dialog.isShowing(), h[1]);
            // Checks the dialog has been given a real size and is not an empty shell.
            assertTrue(dialog.getWidth() > 100 && dialog.getHeight() > 100, h[1]);
            click(w, h[2]);
            assertFalse(dialog.isShowing(), h[1]);
        }
        // The logo label's icon has a positive width, so its image loaded.
        assertTrue(((JLabel) Gui.get(w, "usimsLogoLabel")).getIcon().getIconWidth() > 0);
        // None of these dialogs raised an option pane.
        assertEquals(List.of(), Gui.messages());
    }

    @Test
    void aFileHoldingEverySectionMakesTheRoundTrip() throws Exception {
        MainWindow w = Gui.window();
        Gui.load(w, dir, "full.input", FULL);
        String saved = Gui.save(w, dir, "saved.input");
        // Load then save must give FULL back character for character.
        assertEquals(FULL, saved);
        MainWindow back = Gui.window();
        Gui.load(back, dir, "back.input", saved);
        // The saved text loads into a fresh window without any notice.
        assertEquals(List.of(), Gui.messages());
        String[] forms = new String[2];
        // Both windows' full settings texts are built on the event thread and must match.
        Gui.edt(() -> { forms[0] = w.files.getParameterSettings(); forms[1] = back.files.getParameterSettings(); });
        assertEquals(forms[0], forms[1]);
    }

    /** No Scaling, so that the file holds the values as typed. */
    private static void rawValues(MainWindow w) {
        // Selecting No Scaling by its item text turns off unit conversion for the values typed
        // later.
        Gui.edt(() -> ((JComboBox<?>) Gui.get(w, "scalingModelComboBox")).setSelectedItem("No Scaling"));
    }
}
