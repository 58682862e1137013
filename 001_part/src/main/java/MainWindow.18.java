import java.awt.Color;
import java.util.HashMap;
import java.util.Map;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;

public class MainWindow extends JFrame {

    ScalingUI scaling;
    /**
     * Starts with no scaling; the ScalingUI constructor swaps in an EluScaling, and
     * setScalingModel rebinds the table model to it.
     */
    EllipsisUnitScaler elus = new NoScaling();
    ScalingParametersTableModel elus_tableModel = new ScalingParametersTableModel(elus);
    private JComboBox Sampling_dirnComboBox;
    private JComboBox Sampling_fieldComboBox;
    private JCheckBox Sampling_normalizeCheckBox;
    private NumberBoxBean Sampling_xNumberBoxBean;
    private NumberBoxBean Sampling_zNumberBoxBean;
    private JRadioButton addRadioButton;
    private JButton boundaryChangeColourButton;
    private JTextField boundaryHalfWidthTextField;
    private NumberBoxBean boundaryInterceptNumberBoxBean;
    private JComboBox boundaryPropertyComboBox;
    private JTextField boundaryValueTextField;
    private JRadioButton boundaryXAxisRadioButton;
    private JRadioButton boundaryYAxisRadioButton;
    private JRadioButton boundaryZAxisRadioButton;
    private JRadioButton eulerianRadioButton;
    private NumberBoxBean halfWidthNumberBoxBean;
    private JTable jTable1;
    private JRadioButton lagrangianRadioButton;
    private JRadioButton multiplyRadioButton;
    private JButton profileColourButton;
    private JRadioButton replaceRadioButton;
    private JComboBox samplingPPMComboBox;
    private JComboBox scalingModelComboBox;
    private JLabel scalingStatusLabel;
    private NumberBoxBean temperatureNumberBoxBean;
    private JButton tracerChangeColourButton;
    private JTextField tracerDensityTextField;

    //......................................................................................................
    // class BackgroundImagePanel contents
    //......................................................................................................

    class BackgroundImagePanel extends JPanel {

        class TracerRectangle extends MyRectangle {

            Color rectangleColour;
            int tracerDensity;

            TracerRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Color newColour, int theDensity) {
                super(x1, z1, x2, z2, isFilled);
                rectangleColour = newColour;
                tracerDensity = theDensity;
            }

            protected Color getColour() {
                return rectangleColour;
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                tracerDensityTextField.setText("" + tracerDensity);
                updateTracerColourChangeButton();
            }

            void updateTracerColourChangeButton() {
                tracerChangeColourButton.setBackground(rectangleColour);
                // Chooses readable text over the colour. A channel sum above 382 counts as light
                // and gets black text. For example, 128,128,128 sums to 384 and gets black, while
                // 127,127,127 sums to 381 and gets white.
                if (rectangleColour.getRed() + rectangleColour.getBlue() + rectangleColour.getGreen() > 255 + 127) {
                    tracerChangeColourButton.setForeground(Color.black);
                } else {
                    tracerChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, isFilled);
                // Integer.parseInt throws on a non-integer such as 12.5. By then super.update has
                // already moved the rectangle, so the shape changes while the density and colour
                // do not.
                tracerDensity = Integer.parseInt(tracerDensityTextField.getText());
                // The button background holds the colour the user picked, so the rectangle takes
                // its colour from there.
                rectangleColour = tracerChangeColourButton.getBackground();
            }

        }

        class ThermalCircle extends Circle {

            double halfWidth;
            double temperature;
            char overlaps; // 'A'dd, 'R'eplace or 'M'ultiply

            ThermalCircle(double x, double z, double radius, boolean isFilled, double theHalfWidth, double theTemperature, char theOverlaps) {
                super(x, z, radius, isFilled);
                halfWidth = theHalfWidth;
                temperature = theTemperature;
                overlaps = theOverlaps;
            }

            protected Color getColour() {
                return Colours.temperature2Colour(temperature);
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                MainWindow.this.halfWidthNumberBoxBean.setText(Useful.double2String(halfWidth));
                MainWindow.this.temperatureNumberBoxBean.setText(Useful.double2String(temperature));
                // An overlaps value other than A, M or R leaves the radio buttons as they were.
                if (overlaps == 'A') {
                    MainWindow.this.addRadioButton.setSelected(true);
                }
                if (overlaps == 'M') {
                    MainWindow.this.multiplyRadioButton.setSelected(true);
                }
                if (overlaps == 'R') {
                    MainWindow.this.replaceRadioButton.setSelected(true);
                }
            }

            void update(double newx, double newz, double newRadius, boolean isFilled) {
                super.update(newx, newz, newRadius, isFilled);
                // The geometry is updated before the boxes are parsed. A non-numeric box throws
                // after the move and leaves halfWidth, temperature and overlaps as they were.
                halfWidth = Double.parseDouble(MainWindow.this.halfWidthNumberBoxBean.getText());
                temperature = Double.parseDouble(MainWindow.this.temperatureNumberBoxBean.getText());
                // Any state other than Add or Multiply, including no selection, is stored as
                // Replace.
                if (MainWindow.this.addRadioButton.isSelected()) {
                    overlaps = 'A';
                } else if (MainWindow.this.multiplyRadioButton.isSelected()) {
                    overlaps = 'M';
                } else {
                    overlaps = 'R';
                }
            }

        }

        class ThermalTriangle extends Triangle {

            double halfWidth;
            double temperature;
            char overlaps; // 'A'dd, 'R'eplace or 'M'ultiply

            ThermalTriangle(double x1, double z1, double x2, double z2, double x3, double z3, boolean isFilled, double theHalfWidth, double theTemperature, char theOverlaps) {
                super(x1, z1, x2, z2, x3, z3, isFilled);
                halfWidth = theHalfWidth;
                temperature = theTemperature;
                overlaps = theOverlaps;
            }

            protected Color getColour() {
                return Colours.temperature2Colour(temperature);
            }

            String getName() {
                return "";
            }

            void updateControls() {
                super.updateControls();
                MainWindow.this.halfWidthNumberBoxBean.setText(Useful.double2String(halfWidth));
                MainWindow.this.temperatureNumberBoxBean.setText(Useful.double2String(temperature));
                if (overlaps == 'A') {
                    MainWindow.this.addRadioButton.setSelected(true);
                }
                if (overlaps == 'M') {
                    MainWindow.this.multiplyRadioButton.setSelected(true);
                }
                if (overlaps == 'R') {
                    MainWindow.this.replaceRadioButton.setSelected(true);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, double newx3, double newz3, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, newx3, newz3, isFilled);
                // The geometry is updated before the boxes are parsed, so a parse failure here
                // leaves the old halfWidth, temperature and overlaps on the moved triangle.
                halfWidth = Double.parseDouble(MainWindow.this.halfWidthNumberBoxBean.getText());
                temperature = Double.parseDouble(MainWindow.this.temperatureNumberBoxBean.getText());
                if (MainWindow.this.addRadioButton.isSelected()) {
                    overlaps = 'A';
                } else if (MainWindow.this.multiplyRadioButton.isSelected()) {
                    overlaps = 'M';
                } else {
                    overlaps = 'R';
                }
            }

        }

        class BoundaryRectangle extends MyRectangle {

            Color rectangleColour;
            Boundary boundary;

            BoundaryRectangle(double x1, double z1, double x2, double z2, boolean isFilled, Color newColour, Boundary theBoundary) {
                super(x1, z1, x2, z2, isFilled);
                rectangleColour = newColour;
                boundary = theBoundary;
            }

            protected Color getColour() {
                return rectangleColour;
            }

            String getName() {
                return boundary.getName();
            }

            void updateControls() {
                super.updateControls();
                boundary.updateControls();
                updateBoundaryColourChangeButton();
            }

            void updateBoundaryColourChangeButton() {
                boundaryChangeColourButton.setBackground(rectangleColour);
                if (rectangleColour.getRed() + rectangleColour.getBlue() + rectangleColour.getGreen() > 255 + 127) {
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx1, double newz1, double newx2, double newz2, boolean isFilled) {
                super.update(newx1, newz1, newx2, newz2, isFilled);
                // A fresh Boundary is built from the text boxes rather than the old one being
                // changed, so anything still holding the previous Boundary keeps its old values. A
                // non-numeric box makes the constructor throw after the geometry has already been
                // updated.
                boundary = new Boundary(); // update the fields of boundary object that were specified in the relevant text boxes
                rectangleColour = boundaryChangeColourButton.getBackground();
            }
        }

        class BoundaryCircle extends Circle {

            Color circleColour;
            Boundary boundary;

            BoundaryCircle(double x, double z, double radius, boolean isFilled, Color theColour, Boundary theBoundary) {
                super(x, z, radius, isFilled);
                circleColour = theColour;
                boundary = theBoundary;
            }

            protected Color getColour() {
                return circleColour;
            }

            String getName() {
                return boundary.getName();
            }

            void updateControls() {
                super.updateControls();
                boundary.updateControls();
                updateBoundaryColourChangeButton();
            }

            void updateBoundaryColourChangeButton() {
                boundaryChangeColourButton.setBackground(circleColour);
                // Same light-or-dark test as the rectangle: a channel sum above 382 gets black
                // text.
                if (circleColour.getRed() + circleColour.getBlue() + circleColour.getGreen() > 255 + 127) {
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            }

            void update(double newx, double newz, double newradius, boolean isFilled) {
                super.update(newx, newz, newradius, isFilled);
                // As with BoundaryRectangle, a new Boundary replaces the old one, and the colour
                // comes from the shared change-colour button.
                boundary = new Boundary(); // update the fields of boundary object that were specified in the relevant text boxes
                circleColour = boundaryChangeColourButton.getBackground();
            }
        }

        /**
         * This class stores the boundary details. An object of this class is
         * stored in a BoundaryRectangle or BoundaryCircle object.
         */
        class Boundary {

            public static final char XAXIS = 'X';
            public static final char YAXIS = 'Y';
            public static final char ZAXIS = 'Z';
            /**
             * These codes double as indexes into boundaryPropertyComboBox: getProperties stores
             * the selected index directly and updateControls selects by it. The combo entries must
             * stay in this order.
             */
            public static final int TEMPERATURE = 0;
            public static final int STRESS_X = 1;
            public static final int STRESS_Z = 2;
            public static final int VELOCITY_X = 3;
            public static final int VELOCITY_Z = 4;

            char axis;
            double intercept;
            int property; // see above
            double halfWidth;
            double value;

            /**
             * Reads every field from the window's boundary controls. Double.parseDouble throws on
             * text that is not a number, so the object is never built from a partly read form.
             */
            Boundary() {
                /* Update our fields from the relevant text boxes */
                getProperties();
            }

            Boundary(char newAxis, double newIntercept, int newProperty, double newHalfWidth, double newValue) {
                this.axis = newAxis;
                this.property = newProperty;
                this.halfWidth = newHalfWidth;
                this.value = newValue;
                this.intercept = newIntercept;
            }

            public double getScalingFactor() {
                return MainWindow.this.scaling.getBoundaryScalingFactor(this.property);
            }

            void updateControls() {
                // Any axis other than X or Y selects the Z button. A property outside the combo
                // range makes setSelectedIndex throw before the other controls are filled.
                MainWindow.this.boundaryPropertyComboBox.setSelectedIndex(this.property);
                if (this.axis == XAXIS) {
                    MainWindow.this.boundaryXAxisRadioButton.setSelected(true);
                } else if (this.axis == YAXIS) {
                    MainWindow.this.boundaryYAxisRadioButton.setSelected(true);
                } else {
                    MainWindow.this.boundaryZAxisRadioButton.setSelected(true);
                }
                MainWindow.this.boundaryInterceptNumberBoxBean.setText(Useful.double2String(this.intercept));
                MainWindow.this.boundaryHalfWidthTextField.setText(Useful.double2String(this.halfWidth));
                MainWindow.this.boundaryValueTextField.setText(Useful.double2String(this.value));
            }

            void getProperties() {
                this.property = MainWindow.this.boundaryPropertyComboBox.getSelectedIndex();
                // When no axis button is selected, the axis defaults to Z.
                if (MainWindow.this.boundaryXAxisRadioButton.isSelected()) {
                    this.axis = XAXIS;
                } else if (MainWindow.this.boundaryYAxisRadioButton.isSelected()) {
                    this.axis = YAXIS;
                } else {
                    this.axis = ZAXIS;
                }
                this.intercept = Double.parseDouble(MainWindow.this.boundaryInterceptNumberBoxBean.getText());
                this.halfWidth = Double.parseDouble(MainWindow.this.boundaryHalfWidthTextField.getText());
                this.value = Double.parseDouble(MainWindow.this.boundaryValueTextField.getText());
            }

            String getName() {
                // Returns null for a property outside 0 to 4, including -1 when nothing was
                // selected.
                if (this.property == this.TEMPERATURE) {
                    return "Temperature";
                } else if (this.property == this.STRESS_X) {
                    return "Stress (x axis)";
                } else if (this.property == this.STRESS_Z) {
                    return "Stress (z axis)";
                } else if (this.property == this.VELOCITY_X) {
                    return "Velocity (x axis)";
                } else if (this.property == this.VELOCITY_Z) {
                    return "Velocity (z axis)";
                } else {
                    return null;
                }
            }

        }
    }

    //......................................................................................................
    // class ScalingUI contents
    //......................................................................................................

    /**
     * record software's current scaling model and handle user interface for
     * changing it
     */
    class ScalingUI {

        public final boolean DEBUG_SCALING = false;

        // a map (hashtable) to map from a scaling model's name to
        // a registered scaler object whose class is instantiated to create
        // more objects of the same kind (see java.lang.Class)
        Map ellipsisUnitScalers = new HashMap<>();

        ScalingUI() {
            // register the no scaling model
            registerScalingModel(new NoScaling());
            // register the Ellipsis Unit scaling model
            registerScalingModel(new EluScaling());
            // make sure Ellipsis is using this scaling model by default now
            setScalingModel(new EluScaling());

            // format the columns of the table used to display scaling info:
            jTable1.getColumnModel().getColumn(0).setPreferredWidth(300);
            jTable1.getColumnModel().getColumn(1).setPreferredWidth(20);
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setToolTipText("Double click to change; press Enter to confirm new value.");
            jTable1.getColumnModel().getColumn(1).setCellRenderer(renderer);
        }

        public double toFile(double si, double scalingFactor) {
            // Conversion depends on the exact wording of the status label: only the two texts
            // below convert, and any other text returns the value unchanged. Rewording the label
            // elsewhere changes what gets written, so keep these strings in step with whatever
            // sets the label.
            if (scalingStatusLabel.getText().equals("The file contains scaling information.")) {
                double scaled = elus.si2elu(si, scalingFactor);
                return scaled;
            } else if (scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
                double scaled = elus.si2elu(si, scalingFactor);
                return scaled;
            }

            return si;

        }

        /**
         * Reverse of toFile, keyed on the same two exact label texts; with any other label text
         * the file value is returned as read.
         */
        public double fromFile(double elu, double scalingFactor) {
            if (scalingStatusLabel.getText().equals("The file contains scaling information.")) {
                double descaled = elus.elu2si(elu, scalingFactor);
                return descaled;
            } else if (scalingStatusLabel.getText().equals("The file is using No Scaling; GUI will use raw values.")) {
                double descaled = elus.elu2si(elu, scalingFactor);
                return descaled;
            }
            return elu;
        }

        public double toFile(String si, double scalingFactor) {
            return toFile(Double.parseDouble(si), scalingFactor);
        }

        public double fromFile(String elu, double scalingFactor) {
            return fromFile(Double.parseDouble(elu), scalingFactor);
        }

        /**
         * Determine scaling factor for default boundary properties:
         * temperature, stress, velocity, no property.
         */
        public double getBoundaryScalingFactor(int property) {
            // The case labels are the Boundary property codes TEMPERATURE 0, STRESS_X 1, STRESS_Z
            // 2, VELOCITY_X 3 and VELOCITY_Z 4, which are also the property combo box indexes.
            // Both stress axes share one factor, and so do both velocity axes. -1 or any unknown
            // code falls to sNull.
            switch (property) {
                case 0:
                    return elus.sTemperature();
                case 1:
                case 2:
                    return elus.sStress();
                case 3:
                case 4:
                    return elus.sVelocity();
                default:
                    return elus.sNull();
            }
        }

        protected void registerScalingModel(EllipsisUnitScaler es) {
            // Keyed by name: a second scaler with the same name replaces the first in the map,
            // while the combo box still gets another entry.
            ellipsisUnitScalers.put(es.getName(), es);
            scalingModelComboBox.addItem(es.getName());
        }

        /**
         * The registered object serves only as a prototype: a new instance of its class is made
         * through its no-argument constructor. The result is null for an unknown name or for a
         * class that cannot be instantiated this way.
         */
        public EllipsisUnitScaler newScalingModel(String name) {
            EllipsisUnitScaler es_registered = (EllipsisUnitScaler) ellipsisUnitScalers.get(name);
            if (es_registered == null) {
                return null;
            }
            Class es_class = es_registered.getClass();
            EllipsisUnitScaler es_new = null;
            try {
                es_new = (EllipsisUnitScaler) es_class.newInstance();
                return es_new;
            } catch (InstantiationException ie) {
                return null;
            } catch (IllegalAccessException iae) {
                return null;
            }
        }

        public void setScalingModel(EllipsisUnitScaler es) {
            System.out.println("## Changing scaling model to " + es.getName());
            elus = es;
            // The table model is pointed at the new scaler and told to refresh, so the displayed
            // parameters follow the model switch.
            elus_tableModel.setScaler(elus);
            elus_tableModel.fireTableDataChanged();
            scalingModelComboBox.setSelectedItem(elus.getName());
        }

        public void scalingModelComboBoxChanged() {
            String modelname = (String) scalingModelComboBox.getSelectedItem();
            // The name check makes this a no-op when the combo box already shows the current
            // model, as it does right after setScalingModel selects it. The combo must have a
            // selected item here, or modelname is null.
            if (!modelname.equals(elus.getName())) {
                // try to change the scaling model
                EllipsisUnitScaler new_elus = newScalingModel(modelname);
                if (new_elus == null) {
                    return;
                }
                System.out.println("## Changing scaling model on behalf of user to " + modelname);
                setScalingModel(new_elus);
            }
        }

    }

    //......................................................................................................
    // class SamplingTracer contents
    //......................................................................................................

    class SamplingTracer {

        static final int
                TEMPERATURE = 1,
                X_VELOCITY = 2,
                Z_VELOCITY = 3,
                NODAL_PRESSURE = 4,
                STRAIN_RATE = 5,
                STRESS = 6,
                TOTAL_STRESS = 7,
                DEPLETION = 14,
                UNRECOGNISED_OPTION = -1,
                X_AXIS = 1, Z_AXIS = 2, Y_AXIS = 3;

        int Sampling_lagrangian;
        int Sampling_plot_num;
        double Sampling_x;
        double Sampling_z;
        int Sampling_field;
        int Sampling_dirn;
        int Sampling_normalize;
        Color profileColour;

        /* build a tracer from the current state of the window's sampling controls */
        SamplingTracer() {
            // Built from the current sampling controls: Eulerian gives 0 and anything else gives
            // 1, and the normalise box gives 1 or 0.
            if (eulerianRadioButton.isSelected()) {
                Sampling_lagrangian = 0;
            } else {
                Sampling_lagrangian = 1;
            }
            Sampling_plot_num = samplingPPMComboBox.getSelectedIndex();
            Sampling_x = Double.parseDouble(Sampling_xNumberBoxBean.getText());
            Sampling_z = Double.parseDouble(Sampling_zNumberBoxBean.getText());
            Sampling_field = comboBoxItem2Field(Sampling_fieldComboBox.getSelectedIndex());
            // Combo indexes 0, 1 and 2 become directions 1, 2 and 3, matching X_AXIS, Z_AXIS and
            // Y_AXIS. No selection gives 0.
            Sampling_dirn = Sampling_dirnComboBox.getSelectedIndex() + 1;
            if (Sampling_normalizeCheckBox.isSelected()) {
                Sampling_normalize = 1;
            } else {
                Sampling_normalize = 0;
            }
            // The profile colour is taken from the button background, which updateWindowObjects
            // sets.
            profileColour = profileColourButton.getBackground();
        }

        SamplingTracer(int initialSampling_lagrangian, int initialSampling_plot_num, double initialSampling_x, double initialSampling_z, int initialSampling_field, int initialSampling_dirn, int initialSampling_normalize, double initialSampling_R, double initialSampling_G, double initialSampling_B) {
            // Each invalid value from a file is replaced by a default, with one modal warning per
            // value. x, z and field are stored unchecked. plot_num is only checked against 0 here;
            // its upper limit is checked against the PPM list in updateWindowObjects.
            if (initialSampling_lagrangian != 0 && initialSampling_lagrangian != 1) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_lagrangian\" was invalid.\nThis value has been changed to 0 (Eulerian).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_lagrangian = 0;
            }
            Sampling_lagrangian = initialSampling_lagrangian;
            if (initialSampling_plot_num < 0) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_plot_num\" was invalid.\nThis value has been changed to 0.", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_plot_num = 0;
            }
            Sampling_plot_num = initialSampling_plot_num;
            Sampling_x = initialSampling_x;
            Sampling_z = initialSampling_z;
            Sampling_field = initialSampling_field;
            if (initialSampling_dirn < 1 || initialSampling_dirn > 3) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_dirn\" was invalid.\nThis value has been changed to 1 (Parallel to X axis).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_dirn = 1;
            }
            Sampling_dirn = initialSampling_dirn;
            if (initialSampling_normalize != 0 && initialSampling_normalize != 1) {
                JOptionPane.showMessageDialog(MainWindow.this, "One of the values specified in the parameter \"Sampling_normalize\" was invalid.\nThis value has been changed to 0 (Unnormalised).", "Warning", JOptionPane.WARNING_MESSAGE);
                initialSampling_normalize = 0;
            }
            Sampling_normalize = initialSampling_normalize;
            // R, G and B are passed to Colours.RGB2JavaFormat rather than used as a Color
            // directly.
            profileColour = Colours.RGB2JavaFormat(initialSampling_R, initialSampling_G, initialSampling_B);
        }

        /* update the parameters of the window using this object's parameters */
        void updateWindowObjects() {
            if (Sampling_lagrangian == 0) {
                eulerianRadioButton.setSelected(true);
            } else {
                lagrangianRadioButton.setSelected(true);
            }
            // Sampling_plot_num keeps its out-of-range value, so only the display falls back to
            // the first PPM entry. An empty list leaves the selection untouched.
            if (samplingPPMComboBox.getItemCount() > Sampling_plot_num && Sampling_plot_num >= 0) {
                samplingPPMComboBox.setSelectedIndex(Sampling_plot_num);
            } else {
                JOptionPane.showMessageDialog(MainWindow.this, "The PPM file in which the currently selected sampling tracer's profile should be stored does not exist.\nPPM file 1 will be displayed instead, but this problem should be fixed before an attempt is made to use this file with Ellipsis.", "Warning", JOptionPane.WARNING_MESSAGE);
                if (samplingPPMComboBox.getItemCount() != 0) {
                    samplingPPMComboBox.setSelectedIndex(0);
                }
            }
            // This writes Double.toString form, so 0.00001 appears as 1.0E-5. Double.parseDouble
            // reads that form back.
            Sampling_xNumberBoxBean.setText("" + Sampling_x);
            Sampling_zNumberBoxBean.setText("" + Sampling_z);
            Sampling_fieldComboBox.setSelectedIndex(field2ComboBoxItem(Sampling_field));
            // Safe only for directions 1 to 3, which the file constructor enforces.
            // JComboBox.setSelectedIndex throws for indexes below -1 or past the end.
            Sampling_dirnComboBox.setSelectedIndex(Sampling_dirn - 1);
            if (Sampling_normalize == 0) {
                Sampling_normalizeCheckBox.setSelected(false);
            } else {
                Sampling_normalizeCheckBox.setSelected(true);
            }
            profileColourButton.setBackground(profileColour);
            profileColourButton.setForeground(Colours.contrast(profileColour));
        }

        /**
         * Maps a field code to its combo box index: fields 1 to 7 go to indexes 0 to 6, DEPLETION
         * (14) goes to 7, and anything else goes to 8. For example, TOTAL_STRESS 7 gives 6.
         */
        int field2ComboBoxItem(int field) {
            if (field == DEPLETION) {
                return 7;
            } else if (field >= TEMPERATURE && field <= TOTAL_STRESS) {
                return field - 1;
            } else {
                return 8;
            }
        }

        /**
         * Inverse of field2ComboBoxItem: index 7 gives DEPLETION, 8 gives UNRECOGNISED_OPTION, and
         * the rest give item + 1. An unrecognised field therefore round-trips as 8, then -1, then
         * 8. With no selection the index is -1, which gives field 0.
         */
        int comboBoxItem2Field(int item) {
            if (item == 7) {
                return DEPLETION;
            } else if (item == 8) {
                return UNRECOGNISED_OPTION;
            } else {
                return item + 1;
            }
        }

    }

}
