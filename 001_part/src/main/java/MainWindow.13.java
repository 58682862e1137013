import java.awt.Color;
import java.awt.Graphics;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class MainWindow extends JFrame {
    class BackgroundImagePanel extends JPanel {

        abstract class Region {
            boolean filled;

            abstract void draw(Graphics graphics);

            abstract void updateControls();

            protected abstract Color getColour();

            abstract String getShapeDescription();

            abstract String getName();

            /**
             * Default for regions without a material. Subclasses that have one override it.
             */
            Material getMaterial() {
                return null;
            }

            abstract void showControls();
        }

        class BoundaryRegionContainer {
            private LinkedList boundaryRegions = new LinkedList();

            void parseAndRemoveThisManyRectangles(final String parameterPrefix, final int numberOfRectangles, final int property)
                    throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
                final String norm = files.parseAndRemoveList(parameterPrefix + "_norm");
                final String icpt = files.parseAndRemoveList(parameterPrefix + "_icpt");
                final String aa1 = files.parseAndRemoveList(parameterPrefix + "_aa1");
                final String aa2 = files.parseAndRemoveList(parameterPrefix + "_aa2");
                final String hw = files.parseAndRemoveList(parameterPrefix + "_hw");
                final String mag = files.parseAndRemoveList(parameterPrefix + "_mag");

                String bb1;
                try {
                    // bb1 and bb2 are optional. When absent, each defaults to a list built from 0
                    // and numberOfRectangles, so every rectangle still has an entry.
                    bb1 = files.parseAndRemoveList(parameterPrefix + "_bb1");
                } catch (final ParameterNotFoundException e) {
                    bb1 = files.makeListOfIntegers(0, numberOfRectangles);
                }
                String bb2;
                try {
                    bb2 = files.parseAndRemoveList(parameterPrefix + "_bb2");
                } catch (final ParameterNotFoundException e) {
                    bb2 = files.makeListOfIntegers(0, numberOfRectangles);
                }

                String colours;
                String filled;
                try // Handle old settings files which have no colours and filled parameters gracefully
                {
                    // Both lists share one try, so if colours is present but filled is not, the
                    // colours just read are discarded too. Both then fall back to the defaults
                    // built from numberOfRectangles.
                    colours = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_colours");
                    filled = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_filled");
                } catch (final ParameterNotFoundException e) {
                    colours = files.makeListOfIntegers(Colours.GRAY.getRGB(), numberOfRectangles);
                    filled = files.makeListOfStrings("unfilled", numberOfRectangles); // makes filled default to false which is CORRECT for old settings.
                }

                // Items are addressed from 1 to numberOfRectangles. The nth entry of every list
                // belongs to the nth rectangle, and a short list fails on its first missing index.
                int index = 1;
                while (index <= numberOfRectangles) {
                    try {
                        // Only the first character of each norm item is used, and it must pass the
                        // x/y/z check. Coordinates use the length scale, but mag uses the scaling
                        // factor for this property.
                        final Boundary theBoundary = new Boundary(files.checkThatCharacterIsXorYorZ(Statics.nthItem(norm, index).charAt(0))
                                , scaling.fromFile(Statics.nthReal(icpt, index), elus.sLength()), property
                                , scaling.fromFile(Statics.nthReal(hw, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(mag, index), scaling.getBoundaryScalingFactor(property)));
                        boundaryRegions.add(new BoundaryRectangle(scaling.fromFile(Statics.nthReal(aa1, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb1, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(aa2, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb2, index), elus.sLength())
                                // Handle old settings files which have no colours and filled parameters gracefully
                                , Statics.filledOrUnfilled2Boolean(Statics.nthItem(filled, index))
                                , Color.decode(Statics.nthItem(colours, index))
                                , theBoundary));
                        // Advanced only after the rectangle has been added, so a thrown exception
                        // leaves the earlier rectangles in boundaryRegions.
                        ++index;
                    } catch (final ParameterSyntaxErrorException e) {
                        // The caller drops exactly one trailing line from linesWithErrors before
                        // appending every line with this prefix, so this placeholder must stay a
                        // single newline-terminated line.
                        files.linesWithErrors = files.linesWithErrors + "Temporary line which should never be seen\n";
                        throw e;
                    }
                }
            }

            void parseAndRemoveCircles() {
                // Property classes 0 to 4 are each read from their own prefix.
                for (int property = 0; property <= 4; ++property) {
                    final String parameterPrefix = Statics.getBoundaryPropertyEllipsisName(property) + "_bc_circ";
                    // Only parse when at least one circle setting for this property is present
                    if ((files.checkThatParameterIsDefined(parameterPrefix)) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_norm")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_icpt")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_aa")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_bb1")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_rad")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_hw")) ||

                            (files.checkThatParameterIsDefined(parameterPrefix + "_mag"))) {
                        // Captured before parsing because the parseAndRemove calls take these
                        // settings out of files. Every error path below reports them from this
                        // copy.
                        final String propertySettings = files.getAllLinesForSettingsWithThisPrefix(parameterPrefix);
                        try {
                            final int numberOfCircles = files.parseInteger(parameterPrefix);
                            parseAndRemoveThisManyCircles(parameterPrefix, numberOfCircles, property);
                        } catch (final ParameterNotFoundException e) {
                            files.linesWithErrors = files.linesWithErrors + propertySettings;
                        } catch (final ParameterSyntaxErrorException e) {
                            // Remove the most recently added line and then add all lines for this setting
                            files.linesWithErrors = files.removeLastLineFromString(files.linesWithErrors) + propertySettings;
                        } catch (final ParameterIncompatibilityException e) {
                            files.linesWithErrors = files.linesWithErrors + propertySettings;
                        }
                    }
                }
            }// parseAndRemoveCircles

            void parseAndRemoveThisManyCircles(final String parameterPrefix, final int numberOfCircles, final int property)  // PARSE AND REMOVE CIRCLES
                    throws ParameterNotFoundException, ParameterSyntaxErrorException, ParameterIncompatibilityException {
                final String norm = files.parseAndRemoveList(parameterPrefix + "_norm"); // The boundary plane orientation
                final String icpt = files.parseAndRemoveList(parameterPrefix + "_icpt"); // The boundary coordinate position

                final String aa = files.parseAndRemoveList(parameterPrefix + "_aa"); // The first in-plane centre coordinate
                final String bb = files.parseAndRemoveList(parameterPrefix + "_bb"); // The second in-plane centre coordinate
                final String rad = files.parseAndRemoveList(parameterPrefix + "_rad"); // The radius

                final String hw = files.parseAndRemoveList(parameterPrefix + "_hw"); // The half width
                final String mag = files.parseAndRemoveList(parameterPrefix + "_mag"); // The boundary value

                String colours;
                String filled;
                try // Handle old settings files which have no colours and filled parameters gracefully
                {
                    // Both lists share one try, so if colours is present but filled is not, the
                    // colours just read are discarded too. Both then fall back to the defaults
                    // built from numberOfCircles.
                    colours = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_colours");
                    filled = files.parseAndRemoveEllipsisGUIList(parameterPrefix + "_filled");
                } catch (final ParameterNotFoundException e) {
                    colours = files.makeListOfIntegers(Colours.GRAY.getRGB(), numberOfCircles);
                    filled = files.makeListOfStrings("unfilled", numberOfCircles); // makes filled default to false which is CORRECT for old settings.
                }

                // Items are addressed from 1 to numberOfCircles. The nth entry of every list
                // belongs to the nth circle.
                int index = 1;
                while (index <= numberOfCircles) {
                    try {
                        final Boundary theBoundary = new Boundary(files.checkThatCharacterIsXorYorZ(Statics.nthItem(norm, index).charAt(0))
                                , scaling.fromFile(Statics.nthReal(icpt, index), elus.sLength()), property
                                , scaling.fromFile(Statics.nthReal(hw, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(mag, index), scaling.getBoundaryScalingFactor(property)));
                        boundaryRegions.add(new BoundaryCircle(scaling.fromFile(Statics.nthReal(aa, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(bb, index), elus.sLength())
                                , scaling.fromFile(Statics.nthReal(rad, index), elus.sLength())
                                // Handle old settings files which have no colours and filled parameters gracefully
                                , Statics.filledOrUnfilled2Boolean(Statics.nthItem(filled, index))
                                , Color.decode(Statics.nthItem(colours, index))
                                , theBoundary));
                        ++index;
                    } catch (final ParameterSyntaxErrorException e) {
                        // The caller drops exactly one trailing line from linesWithErrors before
                        // appending every line with this prefix, so this placeholder must stay a
                        // single newline-terminated line.
                        files.linesWithErrors = files.linesWithErrors + "Temporary line which should never be seen\n";
                        throw e;
                    }
                }
            }

            String getFileSettings() {
                // Sections are written in this order: general, rectangles, circles.
                String settings = "# BOUNDARY CONDITIONS\n\n# General Boundary Settings\n\n";
                settings = settings + getGeneralBoundarySettings();
                settings = settings + getRectangleFileSettings();
                settings = settings + getCircleFileSettings();
                return settings;
            }

            String getGeneralBoundarySettings() {
                String settings = "periodicx=" + Statics.boolean2OnOff(periodicxCheckBox.isSelected()) + "\n";
                settings = settings + "periodic_rm_vx=" + Statics.boolean2OnOff(periodic_rm_vxCheckBox.isSelected()) + "\n";

                // The BCmove velocities are written only in simple-boundary mode. The last one
                // carries the newline that ends the block.
                if (simpleBoundaryRadioButton.isSelected()) {
                    settings = settings + "BCmoveX0v=" + scaling.toFile(BCmoveX0vTextField.getText(), elus.sVelocity());
                    settings = settings + "\nBCmoveX1v=" + scaling.toFile(BCmoveX1vTextField.getText(), elus.sVelocity());
                    settings = settings + "\nBCmoveX0v1=" + scaling.toFile(BCmoveX0v1TextField.getText(), elus.sVelocity()) + "\n";
                }

                return settings;
            }

            private String getRectangleFileSettings() {
                String settings = "\n# Boundary Rectangles\n\n";

                for (int property = 0; property <= 4; ++property) {
                    // A property with no rectangles writes nothing at all, not even a zero count,
                    // so reading it back finds no settings for that prefix.
                    if (numberOfRectangles(property) != 0) {
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect=" + numberOfRectangles(property) + "\n\n";
                        String norm = "";
                        String icpt = "";
                        String aa1 = "";
                        String aa2 = "";
                        String bb1 = "";
                        String bb2 = "";
                        String hw = "";
                        String mag = "";
                        String colours = "";
                        String filled = "";

                        // Every list is filled in boundaryRegions order. This keeps the nth item
                        // of each list on the same rectangle, which the parser relies on when it
                        // reads them by index.
                        final Iterator currentRegion = boundaryRegions.iterator();
                        while (currentRegion.hasNext()) {
                            final Region theRegion = (Region) (currentRegion.next());
                            if (theRegion instanceof BoundaryRectangle) {
                                final BoundaryRectangle rectangle = (BoundaryRectangle) theRegion;
                                if (rectangle.boundary.property == property) { // Select rectangles of the required type
                                    norm = norm + rectangle.boundary.axis + ",";
                                    icpt = icpt + scaling.toFile(rectangle.boundary.intercept, elus.sLength()) + ",";
                                    aa1 = aa1 + scaling.toFile(rectangle.x1, elus.sLength()) + ",";
                                    aa2 = aa2 + scaling.toFile(rectangle.x2, elus.sLength()) + ",";
                                    // bb1 and bb2 are written from z1 and z2, matching the order
                                    // in which the parser passes them to BoundaryRectangle.
                                    bb1 = bb1 + scaling.toFile(rectangle.z1, elus.sLength()) + ",";
                                    bb2 = bb2 + scaling.toFile(rectangle.z2, elus.sLength()) + ",";
                                    hw = hw + scaling.toFile(rectangle.boundary.halfWidth, elus.sLength()) + ",";
                                    // Scaled with the boundary's own factor rather than length,
                                    // mirroring the read side.
                                    mag = mag + scaling.toFile(rectangle.boundary.value, rectangle.boundary.getScalingFactor()) + ",";

                                    colours = colours + rectangle.rectangleColour.getRGB() + ",";
                                    filled = filled + Statics.boolean2filledOrUnfilled(rectangle.filled) + ",";
                                }// if this portion of boundary is of the required type
                            }// If this region is a boundary rectangle
                        }// for all boundary regions
                        // Key names are the property name plus "_bc_rect" plus a suffix, the same
                        // prefix the reader uses.
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_norm="
                                + Useful.chopAnyTrailingComma(norm) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_icpt="
                                + Useful.chopAnyTrailingComma(icpt) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_aa1="
                                + Useful.chopAnyTrailingComma(aa1) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_aa2="
                                + Useful.chopAnyTrailingComma(aa2) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_bb1="
                                + Useful.chopAnyTrailingComma(bb1) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_bb2="
                                + Useful.chopAnyTrailingComma(bb2) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_hw="
                                + Useful.chopAnyTrailingComma(hw) + "\n";
                        settings = settings + Statics.getBoundaryPropertyEllipsisName(property) + "_bc_rect_mag="
                                + Useful.chopAnyTrailingComma(mag) + "\n";

                        // colours and filled are written behind this comment marker, and the
                        // reader fetches them with parseAndRemoveEllipsisGUIList rather than
                        // parseAndRemoveList.
                        settings = settings + "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect_colours=" + Useful.chopAnyTrailingComma(colours) + "\n";
                        settings = settings + "# Ellipsis GUI parameter:" + Statics.getBoundaryPropertyEllipsisName(property)
                                + "_bc_rect_filled=" + Useful.chopAnyTrailingComma(filled) + "\n\n";
                    }// if number of regions of this property class is not zero
                }// for this property value
                return settings;
            }// getRectangleFileSettings
        }
    }

    Files files;
    ScalingUI scaling;
    /**
     * Starts with no unit scaling, so values pass through scaling.toFile and fromFile with the
     * factors given by this scaler.
     */
    EllipsisUnitScaler elus = new NoScaling();
    private JTextField BCmoveX0v1TextField;
    private JTextField BCmoveX0vTextField;
    private JTextField BCmoveX1vTextField;
    private JCheckBox periodic_rm_vxCheckBox;
    private JCheckBox periodicxCheckBox;
    private JRadioButton simpleBoundaryRadioButton;

}
