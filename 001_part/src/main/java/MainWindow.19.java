import javax.swing.JComboBox;
import javax.swing.JFrame;

public class MainWindow extends JFrame {

    /* *******************************************************************
     * Controls:
     * ****************************************************************** */
    private JComboBox PPMColoringComboBox;
    private NumberBoxBean PPM_heightNumberBoxBean;


    class PPM_file {
        final static int TEMPERATURE = 1;
        final static int TRACER_WEIGHT = 2;
        final static int DEVIATORIC_STRESS = 3;
        final static int PRESSURE = 4;
        final static int ACCUMULATED_PLASTIC_STRAIN = 8;
        final static int DEPLETION = 13;
        final static int UNRECOGNISED_OPTION = -1;
        int height;
        int coloring;

        /**
         * Creates a PPM_file whose parameters are read from
         * the PPM height and coloring controls of the window.
         */
        PPM_file() {
            // Throws NumberFormatException when the height text is not an integer.
            height = Integer.parseInt(PPM_heightNumberBoxBean.getText());
            coloring = comboBoxItem2Field(PPMColoringComboBox.getSelectedIndex());
        }

        /**
         * Creates a PPM_file with specific field values, which
         * are not read from the controls of the window.
         */
        PPM_file(int initialHeight, int initialColoring) {
            height = initialHeight;
            coloring = initialColoring;
        }

        void updateWindowObjects() {
            PPM_heightNumberBoxBean.setText(height + "");
            PPMColoringComboBox.setSelectedIndex(field2ComboBoxItem(coloring));
        }

        /**
         * Inverse of comboBoxItem2Field; any code other than 1–4, 8 or 13 selects item 6, the
         * unrecognised entry.
         */
        int field2ComboBoxItem(int field) {
            if (field == ACCUMULATED_PLASTIC_STRAIN) {
                return 4;
            } else if (field == DEPLETION) {
                return 5;
            } else if ((field >= 1) && (field <= 4)) {
                // Codes 1–4 occupy items 0–3, e.g. PRESSURE (4) is item 3.
                return field - 1;
            } else {
                return 6;
            }
        }

        /**
         * The item order must match field2ComboBoxItem. Any index outside 4–6 is shifted by one,
         * so no selection (-1) gives 0.
         */
        int comboBoxItem2Field(int comboBoxIndex) {
            if (comboBoxIndex == 4) {
                return ACCUMULATED_PLASTIC_STRAIN;
            } else if (comboBoxIndex == 5) {
                return DEPLETION;
            } else if (comboBoxIndex == 6) {
                return UNRECOGNISED_OPTION;
            } else {
                return comboBoxIndex + 1;
            }
        }
    }

}
