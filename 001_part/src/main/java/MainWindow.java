import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings({"unchecked", "deprecation"})
public class MainWindow extends javax.swing.JFrame {

    GenericColourChooser generalColourChooser = new GenericColourChooser();      
    BackgroundImagePanel backgroundImagePanel;
    
    ArrayList materials = new ArrayList();
    LinkedList PPMFiles = new LinkedList();
    LinkedList samplingTracers = new LinkedList();
    
    private javax.swing.JComboBox PPMFilesComboBox;
    private javax.swing.JButton boundaryChangeColourButton;
    private javax.swing.JTextField circleRadiusTextField;
    private javax.swing.JTextField circleXTextField;
    private javax.swing.JTextField circleZTextField;
    private javax.swing.JButton drawingChangeColourButton;
    private javax.swing.JTextField lineX1TextField;
    private javax.swing.JTextField lineX2TextField;
    private javax.swing.JTextField lineZ1TextField;
    private javax.swing.JTextField lineZ2TextField;
    private javax.swing.JComboBox materialChooser;
    private javax.swing.JButton profileColourButton;
    private javax.swing.JTextField rectangleX1TextField;
    private javax.swing.JTextField rectangleX2TextField;
    private javax.swing.JTextField rectangleY1TextField;
    private javax.swing.JTextField rectangleY2TextField;
    private javax.swing.JComboBox samplingTracersComboBox;
    private javax.swing.JDialog samplingTracersDialog;
    private javax.swing.JButton tracerChangeColourButton;
    private javax.swing.JTextField triangleX1TextField;
    private javax.swing.JTextField triangleX2TextField;
    private javax.swing.JTextField triangleX3TextField;
    private javax.swing.JTextField triangleY1TextField;
    private javax.swing.JTextField triangleY2TextField;
    private javax.swing.JTextField triangleY3TextField;

    void addNewSamplingTracer(int initialSampling_lagrangian, int initialSampling_plot_num,
            double initialSampling_x, double initialSampling_z, int initialSampling_field,
            int initialSampling_dirn, int initialSampling_normalize,
            double initialSampling_R, double initialSampling_G, double initialSampling_B) {
                
        // The name is built before the add, so size()+1 is the new tracer's 1-based position. With
        // 2 tracers it gives "Sampling tracer 3".
        String newSamplingTracerName = "Sampling tracer " + (samplingTracers.size()+1);
        // replace the "No tracers defined" placeholder when adding the first tracer
        if(samplingTracers.size()==0) {
            samplingTracersComboBox.removeAllItems();            
        }
        samplingTracers.add(new SamplingTracer(     initialSampling_lagrangian,
                                                    initialSampling_plot_num,
                                                    initialSampling_x,
                                                    initialSampling_z,
                                                    initialSampling_field,
                                                    initialSampling_dirn,
                                                    initialSampling_normalize,
                                                    initialSampling_R,
                                                    initialSampling_G,
                                                    initialSampling_B)
                                                );
        samplingTracersComboBox.addItem(newSamplingTracerName);
        // This runs after the add, so size()-1 is the index of the tracer just appended.
        samplingTracersComboBox.setSelectedIndex(samplingTracers.size()-1);
        updateSelectedSamplingTracersWindowObjects();
    }
    
    void addNewPPMFile(int height
                       , int coloring) {
        String newPPMName = "PPM file " + (PPMFiles.size()+1);
        
        // updatePPMColours runs after the new file is selected and its window objects are
        // refreshed.
        PPMFiles.add(new PPM_file(height                        , coloring));
        PPMFilesComboBox.addItem(newPPMName);
        PPMFilesComboBox.setSelectedIndex(PPMFiles.size()-1);
        updateSelectedPPMFilesWindowObjects();
        updatePPMColours();
    }
    
    void deleteSamplingTracer() {
        // Deleting the only tracer empties the list and restores the placeholder item.
        // addNewSamplingTracer relies on the empty list to know the placeholder must be cleared
        // first.
        if(samplingTracers.size()<=1) {
            samplingTracers = new LinkedList();
            samplingTracersComboBox.removeAllItems();
            samplingTracersComboBox.addItem("No tracers defined");
            return;
        }
        samplingTracers.remove(samplingTracersComboBox.getSelectedIndex());
        // Labels are numbered by position ("Sampling tracer 1..n"), so dropping the last label
        // keeps each remaining label matching its list index. Removing the selected label instead
        // would leave a gap in the numbering.
        samplingTracersComboBox.removeItemAt(samplingTracersComboBox.getItemCount()-1);
        updateSelectedSamplingTracersWindowObjects();
    }

    void deletePPMFile() {
        if(PPMFiles.size()<=1) {
            JOptionPane.showMessageDialog(this, "Only one PPM file is defined. You cannot delete the only PPM file.", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        // At least one PPM file is always kept. The selected file leaves the list and the last
        // label leaves the combo box, which keeps the positional "PPM file N" names in order.
        PPMFiles.remove(PPMFilesComboBox.getSelectedIndex());
        PPMFilesComboBox.removeItemAt(PPMFilesComboBox.getItemCount()-1);
        // If the removed label was selected, the selection may now be -1. The update call falls
        // back to index 0.
        updateSelectedPPMFilesWindowObjects();
        updatePPMColours();
    }
    
    void updateSelectedSamplingTracersWindowObjects() {
        // if all sampling tracers have been deleted, don't update anything
        if(samplingTracers.size()==0) { return; }
        //stop calling method if the tracer dialog is not open
        if(!samplingTracersDialog.isShowing()) { return; }
        //don't update if there are no sampling tracers defined
        if(samplingTracersComboBox.getItemCount()==0) { return; }
        //check that a sampling tracer selected
        if(samplingTracersComboBox.getSelectedIndex()==-1) { samplingTracersComboBox.setSelectedIndex(0); }
        
        ((SamplingTracer)samplingTracers.get(samplingTracersComboBox.getSelectedIndex())).updateWindowObjects();
    }
    
    void updateSelectedPPMFilesWindowObjects() {
        // don't update if there are no PPM files defined
        if(PPMFilesComboBox.getItemCount()==0) { return; }
        //check that a PPM file selected
        if(PPMFilesComboBox.getSelectedIndex()==-1) { PPMFilesComboBox.setSelectedIndex(0); }
        
        ((PPM_file) PPMFiles.get(PPMFilesComboBox.getSelectedIndex())).updateWindowObjects();
    }

    // One chooser is shared by all colour buttons. The mode field picks which button follows the
    // chosen colour. It defaults to 0 (drawing), and any value outside 0..3 changes nothing.
    class GeneralColourChooserChangeListener implements ChangeListener {
        int whatColourChooserIsBeingUsedFor; //0 = drawing, 1 = tracer, 2 = boundary, 3 = sampling tracer
        

        final int drawing = 0;
        final int tracer = 1;
        final int boundary = 2;
        final int samplingTracer = 3;

        public void stateChanged(ChangeEvent evt) {
            if(whatColourChooserIsBeingUsedFor==drawing) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                drawingChangeColourButton.setBackground(chosenColour);
                // A channel sum above 382.5 counts as light. For example, (200,200,0) sums to 400
                // and gets black text, and (127,127,127) sums to 381 and gets white.
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    drawingChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    drawingChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==boundary) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                boundaryChangeColourButton.setBackground(chosenColour);
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    boundaryChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    boundaryChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==tracer) {
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                tracerChangeColourButton.setBackground(chosenColour);
                if(chosenColour.getRed()+chosenColour.getBlue()+chosenColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                    tracerChangeColourButton.setForeground(Color.black);
                } else {                                                                   //and white text otherwise
                    tracerChangeColourButton.setForeground(Color.white);
                }
            } else if(whatColourChooserIsBeingUsedFor==samplingTracer) {
                // Unlike the other modes, sampling tracers take their text colour from
                // Colours.contrast rather than the brightness threshold.
                Color chosenColour = generalColourChooser.theColourChooser.getColor();
                profileColourButton.setBackground(chosenColour);
                profileColourButton.setForeground(Colours.contrast(chosenColour));
            }
        }
    }

    private void recolourMaterialChooser() {
        int selectedIndex = materialChooser.getSelectedIndex();
        // A selection of -1 or an index past the list leaves the chooser's colours as they were.
        // The repaint still happens.
        if(selectedIndex != -1 && selectedIndex < materials.size()) {
            Color selectedMaterialColour = ((Material) materials.get(selectedIndex)).materialRheologyWindow.materialColourButton.getBackground();
        
            materialChooser.setBackground(selectedMaterialColour);

            if(selectedMaterialColour.getRed()+selectedMaterialColour.getBlue()+selectedMaterialColour.getGreen() > 0.5*255*3) { //want black text in the light colours
                materialChooser.setForeground(Color.black);
        } else {   //want white text in the dark colours 
                materialChooser.setForeground(Color.white);
            }
        }
        backgroundImagePanel.repaint();
    }

    // Needs a current selection within the list. An index of -1 makes get throw.
    private Material getSelectedMaterial() {
        return (Material) materials.get(materialChooser.getSelectedIndex());
    }

    // The windows are disposed of, but the materials stay in the list.
    void disposeOfAllMaterialWindows() {
        Iterator currentMaterial = materials.iterator();
        while(currentMaterial.hasNext()) {
            ((Material) currentMaterial.next()).disposeOfWindows();
        }
    }

    void blankRectangleControls()
    {
    	rectangleX1TextField.setText("");
    	rectangleX2TextField.setText("");
    	rectangleY1TextField.setText("");
    	rectangleY2TextField.setText("");
    }
    void blankTriangleControls()
    {
    	triangleX1TextField.setText("");
    	triangleX2TextField.setText("");
    	triangleX3TextField.setText("");
    	
    	triangleY1TextField.setText("");
    	triangleY2TextField.setText("");
    	triangleY3TextField.setText("");
    }
    void blankLineControls()
    {
    	lineX1TextField.setText("");
    	lineX2TextField.setText("");
    	lineZ1TextField.setText("");
    	lineZ2TextField.setText("");
    }
    void blankCircleControls()
    {
    	circleXTextField.setText("");
    	circleZTextField.setText("");
    	circleRadiusTextField.setText("");
    }
    void startTimer() {
        
    }
    
    void enableAllYieldStressWindowObjects()
    {
        setAllYieldStressWindowObjects(true);
    }

    void disableAllYieldStressWindowObjects()
    {
        setAllYieldStressWindowObjects(false);
    }

    // Applies the same enabled state to the yield stress controls of every material, in list
    // order.
    void setAllYieldStressWindowObjects(boolean set)
    {
        Material nextMaterial;
        Iterator i = materials.iterator();
        while(i.hasNext())
        {
            nextMaterial = (Material) i.next();
            nextMaterial.setYieldStressWindowObjects(set);
        }
    }

}
