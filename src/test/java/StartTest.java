/*
 * Saves a window as the start builds it and checks the header, the seven section titles, one
 * material named "Material 1" with one phase, one PPM file of height 256, and that no message was
 * raised.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir File dir;

    @Test
    void theStartWritesTheDefaultInputFile() throws Exception {
        MainWindow w = Gui.window();
        String text = Gui.save(w, dir, "default.input");
        assertTrue(text.startsWith("# Ellipsis Input File\n"));
        for (String section : new String[] {"# GENERAL SETUP", "# BOUNDARY CONDITIONS", "# INITIAL CONDITIONS",
                "# TRACERS", "# MATERIALS", "# OUTPUT", "# SCALING PARAMETERS"}) {
            // Each title must follow a newline, so it starts its own line.
            assertTrue(text.contains("\n" + section), section);
        }
        assertTrue(text.contains("\nDifferent_materials=1\n"));
        assertTrue(text.contains("# Ellipsis GUI parameter:Material_0_name=\"Material 1\"\n"));
        assertTrue(text.contains("\nMaterial_0_phases=1\n"));
        assertTrue(text.contains("\nPPM_files=1\nPPM_height=256\nPPM_coloring=1\n"));
        assertEquals(List.of(), Gui.messages());
    }
}
