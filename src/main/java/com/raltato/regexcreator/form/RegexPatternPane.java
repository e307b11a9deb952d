/*
 * Provides the "Regex Pattern" panel: a wrapped text area for the pattern, a row of buttons, and
 * option check boxes. Search and debug clicks go through search(), which stores the text in the
 * shared ResultsModel and runs a normal or debug search there. A debug search then reads the
 * model's current regex back and highlights where it first occurs in the text area. The check
 * boxes write their state straight into the static RegexOptions settings. The two backslash
 * buttons rewrite the text in place. jbInit must finish before highlight() can move its single
 * highlight.
 */
package com.raltato.regexcreator.form;

import com.raltato.regexcreator.ResultsModel;
import com.raltato.regexcreator.regexSearch.RegexOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class RegexPatternPane extends JPanel {
    /**
     * Highlighter of the regex text area, its yellow painter, and the one highlight tag that
     * highlight() moves; all three are assigned at the end of jbInit and stay null until then.
     */
    Highlighter dHighlighter;
    Highlighter.HighlightPainter dHpainter;
    Object dGroupHighlight;
    /**
     * Model that receives the regex text and runs the searches; search() dereferences it without a
     * null check.
     */
    ResultsModel dModel;


    final JTextArea jTextAreaRegexField = new JTextArea();
    final JButton searchButton = new JButton("Search");
    final JButton searchButtonDebug = new JButton("Debug Regex");
    final JButton doubleBackslashButton = new JButton("Double \"\\\"");
    final JButton removeBackslashButton = new JButton("Remove \"\\\\\"");
    /**
     * Wraps the regex text area so long patterns scroll instead of enlarging the panel.
     */
    final JScrollPane textScrollPanel = new JScrollPane(jTextAreaRegexField);

    public RegexPatternPane(ResultsModel iModel) {
        // An exception from jbInit is only printed, so the pane can be left partly built, with the
        // highlighter fields still null.
        try {
            this.dModel = iModel;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //TAB and shift TAB move the focus instead of being typed into the JTextArea
    private static Set tab = new HashSet(1);
    private static Set shifttab;

    static {
        // Each set holds exactly one keystroke, and fixTab shares both sets with every component
        // it is given.
        tab.add(KeyStroke.getKeyStroke("TAB"));
        shifttab = new HashSet(1);
        shifttab.add(KeyStroke.getKeyStroke("shift TAB"));
    }

    /**
     * Replacing both traversal key sets makes TAB and shift TAB the only focus-moving keys for c,
     * so a text area passed here no longer inserts a tab character on TAB.
     */
    public static void fixTab(Component c) {
        c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tab);
        c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, shifttab);
    }

    /**
     * Highlight the part of the field that matches the regex
     * @param iStart
     * @param iEnd
     */
    public void highlight(int iStart, int iEnd) {
        try {
            // The caret moves to iEnd first. changeHighlight then moves the existing tag rather
            // than adding a new one, so at most one region is painted, and (0, 0) clears it.
            // Out-of-range offsets, or a call before jbInit, end up in the catch and are only
            // printed.
            jTextAreaRegexField.setCaretPosition(iEnd);
            dHighlighter.changeHighlight(dGroupHighlight, iStart, iEnd);
        } catch (Exception ex) {
            System.out.println("[highlight] Exception : " + ex.getLocalizedMessage());
        }
    }

    public void setRegexString(String iRegexString) {
        jTextAreaRegexField.setText(iRegexString);
    }

    public String getRegexString() {
        return jTextAreaRegexField.getText();
    }

    /**
     * The 1x1 GridLayout makes c fill the whole holder, which carries an etched titled border from
     * createBorder.
     */
    static JPanel createBorderedHolder(Component c, String title) {
        JPanel out = new JPanel();
        out.setLayout(new GridLayout(1, 1));
        out.add(c);
        out.setBorder(createBorder(title));
        return out;
    }

    static Border createBorder(String title) {
        Border out = BorderFactory.createEtchedBorder();
        // The etched border becomes the outline of the titled border, so the title is drawn on the
        // etched line.
        out = BorderFactory.createTitledBorder(out, title);
        return out;
    }

    /**
     * All three boxes start unselected, and their state reaches RegexOptions only when one is
     * clicked.
     */
    JCheckBox jCheckBoxMultiline = new JCheckBox();
    JCheckBox jCheckBoxDotAll = new JCheckBox();
    JCheckBox jCheckBoxCaseInsensitive = new JCheckBox();

    /**
     * Setup the UI
     * @throws Exception
     */
    private void jbInit() throws Exception {
        // The search and debug buttons are each wired to an adapter object that keeps a reference
        // to this pane.
        RegexPane_actionSearch_actionAdapter actionSearch = new RegexPane_actionSearch_actionAdapter(this);
        ActionListener actionDoubleBackslash = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String currentRegex = jTextAreaRegexField.getText();
                // In Java source, "\\\\" is the regex for one backslash and "\\\\\\\\" is a
                // replacement meaning two literal backslashes, so each backslash doubles; for
                // example \d+ becomes \\d+.
                currentRegex = currentRegex.replaceAll("\\\\", "\\\\\\\\");
                jTextAreaRegexField.setText(currentRegex);
            }
        };
        ActionListener actionRemoveBackslash = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                String currentRegex = jTextAreaRegexField.getText();
                // The regex matches a pair of backslashes and the replacement writes one, taking
                // pairs left to right: \\d becomes \d, and three backslashes become two.
                currentRegex = currentRegex.replaceAll("\\\\\\\\", "\\\\");
                jTextAreaRegexField.setText(currentRegex);
            }
        };
        searchButton.addActionListener(actionSearch);
        searchButton.setToolTipText("Search the Text Sample using the Regex pattern specified");
        searchButtonDebug.setToolTipText("Highlight the part of the regex that matches");
        searchButtonDebug.addActionListener(new RegexPane_actionSearchDebug_actionAdapter(this));
        doubleBackslashButton.setToolTipText("Double the \"\\\" in the regex pattern so it can be used in a program");
        doubleBackslashButton.addActionListener(actionDoubleBackslash);
        removeBackslashButton.addActionListener(actionRemoveBackslash);
        removeBackslashButton.setToolTipText("Remove the \"\\\\\" in the regex pattern");

        JPanel regexButtonPane = new JPanel();
        regexButtonPane.setLayout(new FlowLayout(FlowLayout.LEFT));
        textScrollPanel.setAutoscrolls(true);

        jTextAreaRegexField.setLineWrap(true);
        jCheckBoxMultiline.setText("Multiline");
        // The tooltip is HTML so that the <br> tags break it over several lines.
        StringBuffer multilineTip = new StringBuffer();
        multilineTip.append("<html>In multiline mode, the expressions ^ and $ match just after or just before, <br>");
        multilineTip.append("respectively, a line terminator or the end of the input sequence. <br>When deactivated, these expressions only match at the beginning and <br>the end of the entire input sequence.</html>");
        multilineTip.append("</html>");
        jCheckBoxMultiline.setToolTipText(multilineTip.toString());
        jCheckBoxMultiline.addActionListener(new RegexPane_jCheckBoxMultiline_actionAdapter(this));
        jCheckBoxCaseInsensitive.setToolTipText("<html>Enables case-insensitive matching.<br>When selected, there may be a slight performance penalty.<html>");
        jCheckBoxCaseInsensitive.setText("Case Insensitive");
        jCheckBoxCaseInsensitive.addActionListener(new RegexPane_jCheckBoxCaseInsensitive_actionAdapter(this));
        jCheckBoxDotAll.setSelected(false);
        jCheckBoxDotAll.setToolTipText("<html>In dotall mode, the expression . matches any character, including a line terminator. <br>When not selected, the expression does not match line terminators.<html>");
        jCheckBoxDotAll.setText("Dot All");
        jCheckBoxDotAll.addActionListener(new RegexPane_jCheckBoxDotAll_actionAdapter(this));
        regexButtonPane.add(searchButton);
        regexButtonPane.add(searchButtonDebug);
        regexButtonPane.add(doubleBackslashButton);
        regexButtonPane.add(removeBackslashButton);
        regexButtonPane.add(jCheckBoxMultiline, null);
        regexButtonPane.add(jCheckBoxCaseInsensitive, null);
        regexButtonPane.add(jCheckBoxDotAll, null);

        this.setLayout(new BorderLayout());
        this.add(textScrollPanel, BorderLayout.CENTER);
        this.add(regexButtonPane, BorderLayout.NORTH);

        // Without this, TAB would be typed into the pattern instead of moving focus to the next
        // component.
        fixTab(jTextAreaRegexField);
        this.setBorder(BorderFactory.createTitledBorder("Regex Pattern"));
        // The tag is added with the empty range 0..0, so nothing is painted until highlight()
        // moves it.
        dHighlighter = jTextAreaRegexField.getHighlighter();
        dHpainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
        dGroupHighlight = dHighlighter.addHighlight(0, 0, dHpainter);
    }

    void jCheckBoxMultiline_actionPerformed(ActionEvent e) {
        // The setter is static, so the option is global rather than stored in this pane or the
        // model.
        RegexOptions.SetMultiline(jCheckBoxMultiline.isSelected());
    }

    void jCheckBoxCaseInsensitive_actionPerformed(ActionEvent e) {
        RegexOptions.SetCaseInsensitive(jCheckBoxCaseInsensitive.isSelected());
    }

    void jCheckBoxDotAll_actionPerformed(ActionEvent e) {
        RegexOptions.SetDotAll(jCheckBoxDotAll.isSelected());

    }

    /**
     *
     * @param iDebug True if the search is performed in Debug mode
     * @throws HeadlessException
     */
    public void search(boolean iDebug) throws HeadlessException {
        // Clears the previous highlight first, so a rejected or failed search leaves nothing
        // highlighted. A PatternSyntaxException from either search shows a dialog; other
        // exceptions propagate to the caller.
        try {
            highlight(0, 0);
            dModel.setCurrentRegex(jTextAreaRegexField.getText());
            // An empty field stops here with an error dialog, before either search runs.
            if (dModel.getCurrentRegex().equals("")) {
                JOptionPane.showMessageDialog(this, "You must specify a regex", "Regex Empty", JOptionPane.ERROR_MESSAGE);
                return;
            }
            String regexThatWorks;
            if (iDebug) {
                dModel.searchDebug();
            } else {
                dModel.search();
            }
            // A normal search ends here; only debug mode goes on to highlight.
            if (!iDebug) {
                return;
            }


            // The regex is read back from the model after searchDebug rather than taken from the
            // field. It is then located with indexOf, which takes its first occurrence, so if the
            // text area no longer contains it, nothing is highlighted.
            regexThatWorks = dModel.getCurrentRegex();
            System.out.println("regex that works=" + regexThatWorks);

            //Highlight the part that matches
            int startPos = jTextAreaRegexField.getText().indexOf(regexThatWorks);
            if (startPos >= 0) {
                highlight(startPos, startPos + regexThatWorks.length());
            }


        } catch (PatternSyntaxException ex) {
            JOptionPane.showMessageDialog(this, "The Regular Expression provided is invalid", "Invalid Regular Expression", JOptionPane.ERROR_MESSAGE);
        }
    }
}
