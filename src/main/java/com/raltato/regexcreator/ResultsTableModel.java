/*
 * Shows the current search from a ResultsModel as a table, with one row per match and one column
 * per group. Group 0 is the whole match. Each "currentSearch" change rereads the search and
 * rebuilds the columns.
 */
package com.raltato.regexcreator;

import com.raltato.regexcreator.regexSearch.IRegexSearch;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Model that displays the results(aka the table one)
 */
public class ResultsTableModel extends AbstractTableModel implements TableModel {
  
  ResultsModel dRsHolder;
  IRegexSearch dCurrentSearch;
  /**
   * Holds the highest group count plus one, taken over all matches.
   */
  int dNumCols;
  
  public ResultsTableModel(ResultsModel iSearchViewerModel) {
    super();
    dRsHolder = iSearchViewerModel;
    //Listen for changes of the current search
    PropertyChangeListener pcl = new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        refresh();
      }
    };
    iSearchViewerModel.addPropertyChangeListener("currentSearch", pcl);
    // Loads any search that already exists before the first event arrives.
    refresh();
  }
    
  public int getRowCount() {
    // With no search, the table has no rows.
    return dCurrentSearch == null ? 0 : dCurrentSearch.getMatchCount();
  }
  
  public int getColumnCount() {
    return dNumCols;
  }
  
  public String getColumnName(int col) {
    return "Group " + col;
  }
  
  public Object getValueAt(int row, int col){
    // Pads short rows. For example, with group counts 2 and 1 the table has 3 columns, and cell
    // (1,2) shows "N/A".
    if(col >= dCurrentSearch.getGroupCount(row) + 1)
      return "N/A";
    return dCurrentSearch.getMatchText(row, col);
  } 
  
  private void refresh() {
    dCurrentSearch = dRsHolder.getCurrentSearch();
    refreshNumCols();
    // A structure change is needed because the number of columns may have changed.
    fireTableStructureChanged();
  }
  
  private void refreshNumCols() {
    dNumCols = 0;
    if(dCurrentSearch != null){
      int len= dCurrentSearch.getMatchCount();
      for(int i=0; i < len; i++)
        dNumCols = Math.max(dNumCols, dCurrentSearch.getGroupCount(i) + 1);
    }
  }
}
