/*
 * Two-column table model over a scaler. The first column shows each parameter's description, and
 * the second shows its current value read live from the scaler. Edits to the second column are
 * parsed and written back. Rows pair the name and description arrays by index, so both must have
 * the same order, and descriptions must be at least as long as names.
 */
import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the scaling parameters of a scaler, with an editable "Value" column.
 */

public class ScalingParametersTableModel extends AbstractTableModel {
    String[] columnNames = {"Parameter", "Value"};
    String[] parameterNames;
    String[] parameterLabels;
    EllipsisUnitScaler elus;

    public ScalingParametersTableModel(EllipsisUnitScaler elus) {
        this.elus = elus;
        parameterNames = elus.getScalingParameters();
        parameterLabels = elus.getScalingParameterDescriptions();
    }

    public void setScaler(EllipsisUnitScaler elus) {
        this.elus = elus;
        parameterNames = elus.getScalingParameters();
        parameterLabels = elus.getScalingParameterDescriptions();
        // Signals that all rows may have changed, since the new scaler can have a different
        // parameter count.
        this.fireTableDataChanged();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return parameterNames.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        if (col == 0) return parameterLabels[row];
        else {
            // Reads through the scaler every time, so values set elsewhere appear on the next
            // repaint.
            return Useful.double2String(elus.getScalingParameter(parameterNames[row]));
        }
    }

    /*
       *  JTable uses this method to determine the default renderer/
       *  editor for each cell; every cell is shown as a string.
       */
    public Class getColumnClass(int c) {
        return String.class;
    }


    public boolean isCellEditable(int row, int col){
         if (col <= 0) return false;
         else return true;
     }

     public void setValueAt(Object value, int row, int col) {
         if (col == 1) {
	         try{
		         double dvalue= Double.parseDouble((String)value);
	             // Zero is refused with a warning and the old value is kept. Input such as "0.0"
	             // parses to 0 and is rejected.
	             if (dvalue!=0)
	                 elus.setScalingParameter(parameterNames[row], dvalue);
                 else
                     MessageBoxes.warnAboutZero(null);
	         }catch(NumberFormatException nfe){
                 MessageBoxes.warnAboutBadDouble(null);
	         }

         }
         // Fired even after a rejected entry, so the cell redraws showing the value still held by
         // the scaler.
         fireTableCellUpdated(row, col);
    }
}
