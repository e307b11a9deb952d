/*
 * Offers a table of field definitions plus toolbar buttons that turn the text selected in the main
 * form's sample into group or delimiter fields. Each new field is added through the ResultsModel.
 * "Add Value" updates the one selected field, and "Delete" removes the selected rows. "Set Start
 * Pos" and "Set End Pos" copy the sample area's caret position into read-only fields. "Generate
 * Regex" passes all definitions, the full sample text and those two positions to RegexGenerator,
 * then writes the result into the RegexPatternPane. The main form supplies the input and the regex
 * pane receives the output.
 */
package com.raltato.regexcreator.form.fieldDefinitionPane;

import com.raltato.regexcreator.ResultsModel;
import com.raltato.regexcreator.form.MainForm;
import com.raltato.regexcreator.form.RegexPatternPane;
import com.raltato.regexcreator.regexProcessing.RegexGenerator;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class FieldDefinitionPane extends JPanel {
    private TitledBorder titledBorder1;
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton jButtonAddGroup = new JButton();
    private JButton jButtonAddDelimiter = new JButton();
    private JButton jButtonAddValue = new JButton();
    /**
     * Fields are added through dModel, but deletion goes through dFieldDefinitionTableModel, the
     * model the table displays.
     */
    ResultsModel dModel;
    private JTable dFieldsTable;
    private FieldDefinitionTableModel dFieldDefinitionTableModel;
    private JButton jButtonDeleteField = new JButton();
    private JButton jButtonGenerateRegex = new JButton();
    private JButton jButtonSetStartPos = new JButton();
    private JButton jButtonSetEndPos = new JButton();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Source of the sample text, the selection and the caret position.
     */
    MainForm dRegexViewerForm;
    /**
     * Target of generateRegex, whose text is replaced with each generated regex.
     */
    RegexPatternPane dRegexForm;
    /**
     * Read-only, starting at "0", and filled only from a caret position, so generateRegex can
     * parse them as integers.
     */
    private JTextField jTextFieldStartPos = new JTextField();
    private JTextField jTextFieldEndPos = new JTextField();
    FlowLayout flowLayout1 = new FlowLayout();
    JPanel panelToolbar = new JPanel();
    
    public FieldDefinitionPane(ResultsModel iSearchViewerModel,
            FieldDefinitionTableModel iFieldDefinitionTableModel, MainForm iRegexViewerForm, RegexPatternPane iSearchPane) {
        try {
            this.dModel = iSearchViewerModel;
            this.dFieldDefinitionTableModel = iFieldDefinitionTableModel;
            // The table is built before jbInit, which configures it and puts it in the scroll
            // pane.
            dFieldsTable = new JTable(this.dFieldDefinitionTableModel);
            dRegexViewerForm = iRegexViewerForm;
            dRegexForm = iSearchPane;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The selection is passed through createRegexFromText and then addParentheses, and the name
     * comes from the table model's next "Group" name. The unchanged selection is kept as the
     * sample text.
     */
    public FieldDefinition createGroup(String iValue, int iStartPos) {
        String regexString = RegexGenerator.createRegexFromText(iValue);
        regexString = RegexGenerator.addParentheses(regexString);
        FieldDefinition fd = new FieldDefinition(this.dFieldDefinitionTableModel.generateNextFieldName("Group"),
                "Group",
                regexString,
                iStartPos,
                iValue);
        return fd;
    }
    
    /**
     * Unlike createGroup, the selected text is stored unchanged as both the regex string and the
     * sample text.
     */
    public FieldDefinition createDelimiter(String iValue, int iStartPos) {
        FieldDefinition fd = new FieldDefinition(this.dFieldDefinitionTableModel.generateNextFieldName("Delimiter"),
                "Delimiter",
                iValue,
                iStartPos,
                iValue);
        return fd;
    }
    
    private void jbInit() throws Exception {
        ActionListener actionAddGroup = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // A null selection shows a dialog and creates nothing.
                if (dRegexViewerForm.getSelectedSearchText() == null) {
                    JOptionPane.showMessageDialog(FieldDefinitionPane.this, "You must select some text in Text Sample box to create group", "Selection Missing", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The start of the selection becomes the field's position.
                dModel.addField(createGroup(dRegexViewerForm.getSelectedSearchText(), dRegexViewerForm.getSelectedSearchTextStart()));
            }
        };
        
        ActionListener actionAddDelimiter = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (dRegexViewerForm.getSelectedSearchText() == null) {
                    JOptionPane.showMessageDialog(FieldDefinitionPane.this,
                            "You must select some text in Text Sample box to create field",
                            "Selection Missing",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                dModel.addField(createDelimiter(dRegexViewerForm.getSelectedSearchText(),
                        dRegexViewerForm.getSelectedSearchTextStart()));
            }
        };
        
        ActionListener actionAddValue = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (dRegexViewerForm.getSelectedSearchText() == null) {
                    JOptionPane.showMessageDialog(FieldDefinitionPane.this,
                            "You must select some text in Text Sample box to create field",
                            "Selection Missing",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Exactly one row must be selected: more than one and fewer than one each stop
                // with their own dialog.
                if (dFieldsTable.getSelectedRowCount() > 1) {
                    JOptionPane.showMessageDialog(FieldDefinitionPane.this, "Select only on field", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                if (dFieldsTable.getSelectedRowCount() < 1) {
                    JOptionPane.showMessageDialog(FieldDefinitionPane.this, "Select one field", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The selected row index is used directly as an index into the model's field
                // vector, so the table's row order must match that vector's order.
                FieldDefinition fd = (FieldDefinition) dModel.getFieldDefinitionTableModel().getFieldsDefinition().elementAt(dFieldsTable.getSelectedRow());
                RegexGenerator.addValueToRegex(fd, dRegexViewerForm.getSelectedSearchText());
                // addValueToRegex changes fd in place, and refresh makes the table show the new
                // value.
                dModel.getFieldDefinitionTableModel().refresh();
            }
        };
        
        ActionListener actionDeleteField = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Passes every selected row index at once; with nothing selected, the array is
                // empty.
                dFieldDefinitionTableModel.removeFields(dFieldsTable.getSelectedRows());
            }
        };
        
        ActionListener actionSetBegin = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Uses the caret position, not the selection, so the user places the cursor before
                // clicking.
                String pos = String.valueOf(dRegexViewerForm.jTextAreaTextSample.getCaretPosition());
                jTextFieldStartPos.setText(pos);
            }
        };
        ActionListener actionSetEnd = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String pos = String.valueOf(dRegexViewerForm.jTextAreaTextSample.getCaretPosition());
                jTextFieldEndPos.setText(pos);
            }
        };
        ActionListener actionGenerateRegex = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                generateRegex();
            }
        };
        // Multiple selection lets Delete remove several fields at once, while Add Value rejects
        // more than one row.
        dFieldsTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)), "Fields Definition");
        this.setBorder(titledBorder1);
        this.setLayout(gridBagLayout1);
        jButtonAddGroup.setText("Create Group From Selection");
        jButtonAddGroup.setToolTipText("Creates a group field using the selected text from the Text Sample section");
        jButtonAddGroup.addActionListener(actionAddGroup);
        jButtonAddDelimiter.setText("Create Delimiter From Selection");
        jButtonAddDelimiter.setToolTipText("Creates a delimiter field using the selected text from the Text Sample section");
        jButtonAddDelimiter.addActionListener(actionAddDelimiter);
        jButtonAddValue.setText("Add Value");
        jButtonAddValue.setToolTipText("Takes the highlighted text and adds it to the list of possible values for a delimiter");
        jButtonAddValue.addActionListener(actionAddValue);
        jButtonDeleteField.setText("Delete Field");
        jButtonDeleteField.setToolTipText("Deletes the selected field");
        jButtonDeleteField.addActionListener(actionDeleteField);
        jButtonSetStartPos.setText("Set Start Pos");
        jButtonSetStartPos.addActionListener(actionSetBegin);
        jButtonSetStartPos.setToolTipText("Sets the starting position of the text to analyze");
        jButtonSetEndPos.setText("Set End Pos");
        jButtonSetEndPos.addActionListener(actionSetEnd);
        jButtonSetEndPos.setToolTipText("Sets the end position of the text to analyze");
        jButtonGenerateRegex.setText("Generate Regex");
        jButtonGenerateRegex.setToolTipText("Generates a Regex pattern using the fields definition");
        jButtonGenerateRegex.addActionListener(actionGenerateRegex);
        // Not editable, so the value can change only through the Set Start and Set End buttons.
        jTextFieldStartPos.setMinimumSize(new Dimension(30, 21));
        jTextFieldStartPos.setPreferredSize(new Dimension(30, 21));
        jTextFieldStartPos.setText("0");
        jTextFieldStartPos.setEditable(false);
        jTextFieldEndPos.setMinimumSize(new Dimension(30, 21));
        jTextFieldEndPos.setPreferredSize(new Dimension(30, 21));
        jTextFieldEndPos.setText("0");
        jTextFieldEndPos.setEditable(false);
        // The table sits in grid row 2, spans two columns and takes all extra space (weights 1.0).
        // The toolbar in row 1 has zero weight, so it keeps its preferred height.
        this.add(jScrollPane1,   new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        jScrollPane1.getViewport().add(dFieldsTable, null);
        panelToolbar.add(jButtonAddGroup);
        panelToolbar.add(jButtonAddDelimiter);
        panelToolbar.add(jButtonAddValue);
        panelToolbar.add(jButtonDeleteField);
        panelToolbar.add(jButtonGenerateRegex);
        panelToolbar.add(jButtonSetStartPos);
        panelToolbar.add(jTextFieldStartPos);
        panelToolbar.add(jButtonSetEndPos);
        panelToolbar.add(jTextFieldEndPos);
        this.add(panelToolbar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
    }
    
    /**
     * Parses the two read-only position fields; both default to 0 until a Set button is clicked.
     * The generated regex replaces whatever the regex pane showed.
     */
    void generateRegex() {
        String regexString = RegexGenerator.generateRegexUsingGenericPatternsAndDelimiters(dModel.getFieldDefinitionTableModel().getFieldsDefinition(),
                dRegexViewerForm.getText(),
                Integer.parseInt(jTextFieldStartPos.getText()),
                Integer.parseInt(jTextFieldEndPos.getText()));
        dRegexForm.setRegexString(regexString);
    }
    
    public JTable getFieldsTable() {
        return dFieldsTable;
    }
    
    /**
     * Only the reference changes. The listeners read selection from the new table, while the
     * scroll pane keeps showing the table added in jbInit.
     */
    public void setFieldsTable(JTable iFieldsTable) {
        this.dFieldsTable = iFieldsTable;
    }
    
}
