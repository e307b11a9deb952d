package com.raltato.regexcreator.form.fieldDefinitionPane;

import com.raltato.regexcreator.ResultsModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Table model over a Vector of FieldDefinition rows kept in position order; the model is also the
 * comparator used for that sort.
 */
public class FieldDefinitionTableModel extends AbstractTableModel implements TableModel, Comparator {
	Vector dFieldsDefinition;
	ResultsModel dRsHolder;
	int dNumCols = 5;
	String[] dColumnNames = {"Field Name", "Field Type", "Regex Pattern", "Text Sample", "Text Sample Position"};
	
	public FieldDefinitionTableModel() {
		super();
		
		dFieldsDefinition = new Vector();
	}

	public int getRowCount() {
		return dFieldsDefinition.size();
	}

	public int getColumnCount() {
		return dNumCols;
	}
	
	public String getColumnName(int iCol) {
		return dColumnNames[iCol];
	}
	
	public boolean isCellEditable(int row, int col) {
		// Only the name (0) and regex (2) columns are editable, matching the two cases setValueAt
		// handles.
		return (col==0||col==2);
	}
	
	public Object getValueAt(int row, int col) {
		FieldDefinition fd = (FieldDefinition)dFieldsDefinition.elementAt(row);
		
		switch (col) {
		case 0:
			return fd.getName();
		case 1:
			return fd.getType();
		case 2:
			return fd.getRegexString();
		case 3:
			return fd.getSampleText();
		case 4:
			return new Integer(fd.getPosition());
		}
		System.err.println("Erreur getvalueat ");
		return null;
	}

	public void refresh() {
		// A structure change makes the table rebuild its columns as well as its rows, on every add
		// or remove.
		fireTableStructureChanged();
	}

	public void addField(FieldDefinition iFieldDefinition) {
		dFieldsDefinition.add(iFieldDefinition);
		
		// sort list
		Collections.sort(dFieldsDefinition, this);
		
		// refresh table
		refresh();
	}
	
	public void removeField(int iPos) {
		dFieldsDefinition.remove(iPos);
		refresh();
	}
	
	public void removeFields(int []iFieldList) {
		// remove from the end so earlier indexes stay valid
		
		for (int i = iFieldList.length - 1; i >= 0; i--)
		{
			// Removing from the end only keeps earlier indexes valid if iFieldList is in ascending
			// order.
			dFieldsDefinition.remove(iFieldList[i]);
		}
        refresh();
	}
	
	public void removeField(FieldDefinition iFieldDefinition) {
		dFieldsDefinition.remove(iFieldDefinition);
		refresh();
	}
	
	/**
	 * Returns the live list; changes made through it fire no table event until refresh() is
	 * called.
	 */
	public Vector getFieldsDefinition() {
		return dFieldsDefinition;
	}
	
	/**
	 * The caller's Vector is kept as is and is not sorted here.
	 */
	public void setFieldsDefinition(Vector iFieldsDefinition) {
		// Set fields definition list and refresh table
		dFieldsDefinition = iFieldsDefinition;
		
		refresh();
	}
	
	public void setValueAt(Object aValue, int row, int col)
	{
		// editable cells are col 0 (name field) and col2 (regex)
		
		if (col == 0) {
			// get string value
			String value = (String)aValue;
			
			// get field definition
			FieldDefinition fd = (FieldDefinition)dFieldsDefinition.elementAt(row);
			
			// set field name
			fd.setName(value);
			return;
		}
		
		if (col == 2) {
			// get string value
			String value = (String)aValue;
			
			// get field definition
			FieldDefinition fd = (FieldDefinition)dFieldsDefinition.elementAt(row);
			
			// set regex string
			fd.setRegexString(value);
			return;
		}
	}

	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object arg0, Object arg1) {
        FieldDefinition fd0 = (FieldDefinition)arg0;
        FieldDefinition fd1 = (FieldDefinition)arg1;
		
		// Orders by position only; equal positions compare as 0, and Collections.sort is stable,
		// so such rows keep their insertion order.
		if (fd0.getPosition() < fd1.getPosition()) return -1;
		if (fd0.getPosition() > fd1.getPosition()) return 1;
		
		return 0;
	}
	
	public String generateNextFieldName(String iNamePrefix)	{
		// Generate new name with the following pattern 'NamePrefix' + number(unique number)
		int suffixe = 1;
		
		Pattern pattern = Pattern.compile("^" + iNamePrefix + "(\\d+)");
		Matcher matcher;
		
		// search for a field with the same pattern and get number
		Enumeration enumList = dFieldsDefinition.elements();

		while(enumList.hasMoreElements()) {
			FieldDefinition fd = (FieldDefinition)enumList.nextElement();
			matcher = pattern.matcher(fd.getName());
			
			// matches() needs the whole name to be prefix plus digits, so "Field2x" is ignored.
			if (matcher.matches()) {
				// get the number in string and increment it, keeping the highest one
				int number = Integer.parseInt(matcher.group(1)) + 1;
				if (number > suffixe) {
					suffixe = number;
				}
			}
		}
		
		return iNamePrefix + suffixe;
	}
}
