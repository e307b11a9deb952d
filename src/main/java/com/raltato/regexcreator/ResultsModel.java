package com.raltato.regexcreator;

import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinition;
import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinitionTableModel;
import com.raltato.regexcreator.regexSearch.IRegexSearch;
import com.raltato.regexcreator.regexSearch.RegexPatternDebugger;
import com.raltato.regexcreator.regexSearch.RegexSearch;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.regex.PatternSyntaxException;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * Encapsulates the current search and all the necessary information regarding
 * the result(aka the match) to be displayed(aka the current selected group etc)
 */
public class ResultsModel {
  /**
   * Listeners are told of changes to "currentRegex", "selectedMatch" and "currentSearch"; group
   * and interval changes are also fired under "selectedMatch".
   */
  PropertyChangeSupport dPropChangeSupp = new PropertyChangeSupport(this);

  // Hold the current pattern to apply
  String dRegexPattern;

  // Hold the results
  IRegexSearch dCurrentSearch;

  // Document where the match takes place
  PlainDocument dDocument;

  // Controller variables for each result pane
  
  int dSelectedMatch;
  int dSelectedGroup;

  int dSelectedPos;
  int dSelectedLength;
  FieldDefinitionTableModel dFieldDefinitionTableModel;

  /**
   * Default Constructor
   */
  public ResultsModel() {
    super();

    // Call initializers
    dRegexPattern = null;
    dCurrentSearch = null;
    dDocument = new PlainDocument();
    // The value -1 means nothing is selected; it is also the value restored whenever the search
    // changes.
    dSelectedMatch = -1;
    dSelectedGroup = -1;
    dSelectedPos = -1;
    dSelectedLength = -1;
    dFieldDefinitionTableModel = new FieldDefinitionTableModel();

    // Add change listener on the searched text to blank the search work
    DocumentListener docListener = new DocumentListener() {
      public void changedUpdate(DocumentEvent evt) {
      }

      // Any insert or removal in the searched text drops the current search, so results never
      // point at text that has changed.
      public void insertUpdate(DocumentEvent evt) {
        setCurrentSearch(null);
      }

      public void removeUpdate(DocumentEvent evt) {
        setCurrentSearch(null);
      }
    };
    dDocument.addDocumentListener(docListener);
  }

  /*
   * Setters
   */

  /**
   * Set the current regex
   * 
   * @param iRegex
   */
  public void setCurrentRegex(String iRegex) {
    // No event is fired when the regex is unchanged, including null replaced by null.
    if (!equalOrBothNull(dRegexPattern, iRegex)) {
      String old = dRegexPattern;
      dRegexPattern = iRegex;
      dPropChangeSupp.firePropertyChange("currentRegex", old, dRegexPattern);
    }
  }

  /**
   * Set the newly selected match
   * 
   * @param iNewMatch
   */
  public void setSelectedMatch(int iNewMatch) {
    if (dSelectedMatch != iNewMatch) {
      int old = dSelectedMatch;
      dSelectedMatch = iNewMatch;
      dPropChangeSupp.firePropertyChange("selectedMatch", old, dSelectedMatch);
    }
  }

  /**
   * Adds a new field definition at the last position
   * 
   * @param iFieldDefinition
   */
  public void addField(FieldDefinition iFieldDefinition) {
    dFieldDefinitionTableModel.addField(iFieldDefinition);
  }

  /**
   * Remove a field if found
   * 
   * @param iFieldDefinition
   */
  public void removeField(FieldDefinition iFieldDefinition) {
    dFieldDefinitionTableModel.removeField(iFieldDefinition);
  }

  /**
   * Remove a field by index
   * 
   * @param iPos
   */
  public void removeField(int iPos) {
    dFieldDefinitionTableModel.removeField(iPos);
  }

  /**
   * Getter for dFieldDefinitionTableModel
   * 
   * @return
   */
  public FieldDefinitionTableModel getFieldDefinitionTableModel() {
    return dFieldDefinitionTableModel;
  }

  /**
   * Set the newly selected group
   * 
   * @param iNewGroup
   */
  public void setSelectedGroup(int iNewGroup) {
    if (dSelectedGroup != iNewGroup) {
      int old = dSelectedGroup;
      dSelectedGroup = iNewGroup;
      // This fires under "selectedMatch", so listeners of that name also hear group changes.
      dPropChangeSupp.firePropertyChange("selectedMatch", old, dSelectedGroup);
    }
  }

  /**
   * Set the pos and length of the selected interval
   * 
   * @param iPos
   * @param iLength
   */
  public void setSelectedInterv(int iPos, int iLength) {
    // Only a change of position triggers an update; a new length at the same position is not
    // stored.
    if (dSelectedPos != iPos) {
      int old = dSelectedPos;
      dSelectedPos = iPos;
      dSelectedLength = iLength;
      dPropChangeSupp.firePropertyChange("selectedMatch", old, dSelectedPos);
    }
  }

  /*
   * Getters
   */

  /**
   * Get the current regex used for the search
   * 
   * @return
   */
  public String getCurrentRegex() {
    return this.dRegexPattern;
  }

  /**
   * Get the selected match
   * 
   * @return
   */
  public int getSelectedMatch() {
    return this.dSelectedMatch;
  }

  /**
   * Get the selected group
   * 
   * @return
   */
  public int getSelectedGroup() {
    return this.dSelectedGroup;
  }

  /**
   * Get the current search
   * 
   * @return
   */
  public IRegexSearch getCurrentSearch() {
    return dCurrentSearch;
  }

  /**
   * Get the document the search runs on
   * 
   * @return
   */
  public Document getDocument() {
    return dDocument;
  }

  /**
   * Get the current property listeners
   * 
   * @return
   */
  public PropertyChangeListener[] getPropertyChangeListeners() {
    return dPropChangeSupp.getPropertyChangeListeners();
  }

  /**
   * Get the listeners registered for a specific property
   * 
   * @param propertyName
   * @return
   */
  public PropertyChangeListener[] getPropertyChangeListeners(String propertyName) {
    return dPropChangeSupp.getPropertyChangeListeners(propertyName);
  }

  /**
   * Search on the current doc
   */
  public void search() throws PatternSyntaxException {
    // A null pattern clears the results instead of searching.
    if (dRegexPattern == null) setCurrentSearch(null);
    else setCurrentSearch(new RegexSearch(dRegexPattern, getDocText()));
  }

  /**
   * Debug Search on the current doc
   */
  public void searchDebug() throws PatternSyntaxException {
    if (dRegexPattern == null) setCurrentSearch(null);
    else {
      // The debugger may rewrite the pattern, so the model's regex is then synced to the one it
      // actually ran.
      setCurrentSearch(new RegexPatternDebugger(dRegexPattern, getDocText()));
      setCurrentRegex(getCurrentSearch().getRegex());
    }
  }

  /*
   * General
   */

  /**
   * Add property change listener
   * 
   * @param iPcl
   */
  public void addPropertyChangeListener(PropertyChangeListener iPcl) {
    dPropChangeSupp.addPropertyChangeListener(iPcl);
  }

  /**
   * Remove property change listener
   * 
   * @param iPcl
   */
  public void removePropertyChangeListener(PropertyChangeListener iPcl) {
    dPropChangeSupp.removePropertyChangeListener(iPcl);
  }

  /**
   * Add only as listener for a specific property
   * 
   * @param propertyName
   * @param pcl
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl) {
    dPropChangeSupp.addPropertyChangeListener(propertyName, pcl);
  }

  /**
   * Remove a listener for a specific property
   * 
   * @param iPropertyName
   * @param iPcl
   */
  public void removePropertyChangeListener(String iPropertyName, PropertyChangeListener iPcl) {
    dPropChangeSupp.removePropertyChangeListener(iPropertyName, iPcl);
  }

  /*
   * Private
   */

  /**
   * Set the current search
   * 
   * @param iSearch
   */
  private void setCurrentSearch(IRegexSearch iSearch) {
    // Match and group selection are reset before the search changes, so listeners of the new
    // search never see indexes from the old one.
    if (!equalOrBothNull(dCurrentSearch, iSearch)) {
      setSelectedMatch(-1);
      setSelectedGroup(-1);
      IRegexSearch oldSearch = dCurrentSearch;
      dCurrentSearch = iSearch;
      dPropChangeSupp.firePropertyChange("currentSearch", oldSearch, dCurrentSearch);
    }
  }

  /**
   * Get the document text without the trailing newline
   * 
   * @return
   */
  private String getDocText() {
    try {
      // The end position's offset is one past the content, since a PlainDocument keeps an implicit
      // trailing newline; that newline is stripped below. For "ab" the offset is 3 and the text
      // read is "ab\n".
      String text = dDocument.getText(0, dDocument.getEndPosition().getOffset());
      if (text.endsWith("\n")) text = text.substring(0, text.length() - 1);
      return text;
    } catch (BadLocationException e) {
      // Reaching this would mean the computed range lies outside the document.
      throw new RuntimeException("Bad location");
    }
  }

  private static boolean equalOrBothNull(Object first, Object second) {
    // Two nulls, or the same instance, count as equal; a null compared with a non-null never does.
    if (first == second) return true;
    if (first == null) return false;
    return first.equals(second);
  }
}
