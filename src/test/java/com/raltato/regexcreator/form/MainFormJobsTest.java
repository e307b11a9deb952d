/*
 * Runs each job of the main window through a fresh FormDriver, pressing controls by their visible
 * text. Sample text, regex and selections are set directly on the event thread. Jobs that show a
 * message are answered, and the message's title is compared, so the tests check which message
 * appears. Results and fields are read from the table models that the form exposes.
 */
package com.raltato.regexcreator.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltato.regexcreator.App;
import com.raltato.regexcreator.ResultsTableModel;
import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinitionPane;
import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinitionTableModel;
import com.raltato.regexcreator.regexSearch.RegexSearch;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test for each job of the window, driven through its own buttons, menus and tables.
 */
class MainFormJobsTest {
	/**
	 * JUnit Jupiter creates a new instance for each test method by default, so every test gets its
	 * own frame and form.
	 */
	FormDriver driver = new FormDriver();
	MainForm form = driver.form;
	ResultsTableModel results = form.getSearchTableModel();
	FieldDefinitionTableModel fields = form.getSearchViewerModel().getFieldDefinitionTableModel();
	/**
	 * The fields table is taken from the first FieldDefinitionPane in the form, and it is the
	 * table whose selection Add Value and Delete Field act on.
	 */
	JTable fieldsTable = FormDriver.findType(form, FieldDefinitionPane.class).getFieldsTable();

	@AfterEach
	void close() {
		// Disposing the frame after each test keeps windows from piling up, and keeps
		// Window.getWindows in later polls from offering them.
		driver.run(driver.frame::dispose);
	}

	void sample(String iText) {
		driver.run(() -> form.setText(iText));
	}

	void regex(String iRegex) {
		driver.run(() -> form.getSearchPane().setRegexString(iRegex));
	}

	void select(int iStart, int iEnd) {
		driver.run(() -> form.jTextAreaTextSample.select(iStart, iEnd));
	}

	void selectFields(int... iRows) {
		driver.run(() -> {
			fieldsTable.clearSelection();
			for (int row : iRows) fieldsTable.addRowSelectionInterval(row, row);
		});
	}

	/**
	 * Expects exactly one dialog and returns its title.
	 */
	String readMessage(String iButton) {
		return driver.clickAnswering(iButton, FormDriver.READ).get(0);
	}

	/**
	 * Throws if the component has no highlight.
	 */
	static Highlighter.Highlight firstHighlight(JTextComponent iText) {
		return iText.getHighlighter().getHighlights()[0];
	}

	@Test
	void startOpensTheProjectWindowWithItsFourParts() {
		// App.main opens a window separate from the driver's frame, found here by its project
		// title.
		App.main(new String[0]);
		JFrame window = FormDriver.showingFrame("Regex Creator - Project1");
		List<String> missing = new ArrayList<String>();
		// Missing parts are collected rather than asserted one by one, so a failure lists every
		// absent titled border at once.
		for (String part : List.of("Text Sample", "Fields Definition", "Regex Pattern", "Search Results"))
			if (FormDriver.find(window.getContentPane(), JComponent.class, component -> component.getBorder() instanceof TitledBorder
					&& part.equals(((TitledBorder) component.getBorder()).getTitle())) == null) missing.add(part);
		// Disposed before the assertion so that a failure leaves no window open.
		driver.run(window::dispose);
		assertEquals(List.of(), missing);
	}

	@Test
	void searchListsOneRowPerMatchAndAnEditOfTheSampleClearsIt() {
		sample("id=42; id=7;");
		regex("id=(\\d+)");
		driver.click("Search");
		// "id=42; id=7;" gives two matches. Row 1 holds "id=7", and its group 1 is "7".
		assertEquals(2, results.getRowCount());
		assertEquals("Group 1", results.getColumnName(results.getColumnCount() - 1));
		assertEquals("id=7", results.getValueAt(1, 0).toString());
		assertEquals("7", results.getValueAt(1, 1).toString());
		assertEquals("N/A", results.getValueAt(1, 2));
		// Any edit of the sample, even one appended space, empties the results table.
		driver.run(() -> form.jTextAreaTextSample.append(" "));
		assertEquals(0, results.getRowCount());
	}

	@Test
	void searchReportsAnEmptyOrInvalidRegex() {
		sample("abc");
		// With no regex set, Search shows a dialog titled "Regex Empty". "a(b" leaves a group open
		// and gets "Invalid Regular Expression" with no rows.
		assertEquals("Regex Empty", readMessage("Search"));
		regex("a(b");
		assertEquals("Invalid Regular Expression", readMessage("Search"));
		assertEquals(0, results.getRowCount());
	}

	@Test
	void optionCheckBoxesSetTheFlagsOfTheNextSearch() {
		sample("A\nb");
		// "a.^b" matches "A\nb" only with all three flags: case-insensitive for a versus A,
		// dot-all for . on the newline, and multiline for ^ after it.
		regex("a.^b");
		driver.click("Multiline");
		driver.click("Case Insensitive");
		driver.click("Dot All");
		// The finally block clicks each box again to switch it back off even if an assertion
		// fails.
		try {
			driver.click("Search");
			// The flags are read from the compiled Pattern of the search the form just ran.
			assertEquals(Pattern.MULTILINE | Pattern.DOTALL | Pattern.CASE_INSENSITIVE,
					((RegexSearch) form.getSearchViewerModel().getCurrentSearch()).getPattern().flags());
			assertEquals("A\nb", results.getValueAt(0, 0).toString());
		} finally {
			driver.click("Multiline");
			driver.click("Case Insensitive");
			driver.click("Dot All");
		}
	}

	@Test
	void selectingAResultCellHighlightsThatGroupInTheSample() {
		sample("id=42; id=7;");
		regex("id=(\\d+)");
		driver.click("Search");
		// Row 1, column 1 is "7" in "id=42; id=7;". It sits at offset 10, so the highlight spans
		// 10 to 11.
		driver.run(() -> form.dSearchResultsTable.changeSelection(1, 1, false, false));
		Highlighter.Highlight highlight = firstHighlight(form.jTextAreaTextSample);
		assertEquals(10, highlight.getStartOffset());
		assertEquals(11, highlight.getEndOffset());
	}

	@Test
	void debugRegexSearchesWithTheLongestPrefixThatMatchesAndHighlightsIt() {
		sample("id=42;");
		regex("id=(\\d+)x");
		// "id=(\d+)x" fails on "id=42;" for lack of an x. Debug falls back to "id=(\d+)", whose
		// group 1 is "42", and highlights those first 8 regex characters.
		driver.click("Debug Regex");
		assertEquals("42", results.getValueAt(0, 1).toString());
		Highlighter.Highlight highlight = firstHighlight(form.getSearchPane().jTextAreaRegexField);
		assertEquals(0, highlight.getStartOffset());
		assertEquals("id=(\\d+)".length(), highlight.getEndOffset());
	}

	@Test
	void backslashButtonsDoubleAndRemoveBackslashes() {
		regex("a\\d\\s");
		// Doubling turns each backslash into two, and the remove button halves them back to the
		// starting regex.
		driver.click("Double \"\\\"");
		assertEquals("a\\\\d\\\\s", form.getSearchPane().getRegexString());
		driver.click("Remove \"\\\\\"");
		assertEquals("a\\d\\s", form.getSearchPane().getRegexString());
	}

	@Test
	void createFieldsFromTheSelectionInSamplePositionOrder() {
		// In "id=42; name=ab12-", offsets 12 to 17 are "ab12-" and 5 to 6 is ";". The delimiter is
		// created second but sorts first because it lies earlier in the sample.
		sample("id=42; name=ab12-");
		assertEquals("Selection Missing", readMessage("Create Group From Selection"));
		select(12, 17);
		driver.click("Create Group From Selection");
		select(5, 6);
		driver.click("Create Delimiter From Selection");
		assertEquals(List.of("Delimiter1", ";"), List.of(fields.getValueAt(0, 0), fields.getValueAt(0, 2)));
		assertEquals(List.of("Group1", "(\\w{2}\\d{2}-)"), List.of(fields.getValueAt(1, 0), fields.getValueAt(1, 2)));
		driver.run(() -> {
			for (int col : new int[] { 0, 2 }) {
				// Cells are edited through the table's own editor on the event thread, which
				// checks that the name and regex columns accept edits.
				assertTrue(fieldsTable.editCellAt(1, col));
				((JTextField) fieldsTable.getEditorComponent()).setText("edited" + col);
				fieldsTable.getCellEditor().stopCellEditing();
			}
		});
		assertEquals(List.of("edited0", "edited2"), List.of(fields.getValueAt(1, 0), fields.getValueAt(1, 2)));
	}

	@Test
	void addValueExtendsTheOneSelectedDelimiter() {
		// In "a;b,c.", the ";" becomes a delimiter. Add Value with "," selected works only once
		// exactly one field row is selected. With two rows selected it shows Error and leaves the
		// regex unchanged.
		sample("a;b,c.");
		select(1, 2);
		driver.click("Create Delimiter From Selection");
		select(3, 4);
		assertEquals("Error", readMessage("Add Value"));
		selectFields(0);
		driver.click("Add Value");
		assertEquals("(?:;|,)", fields.getValueAt(0, 2));
		select(5, 6);
		driver.click("Create Delimiter From Selection");
		selectFields(0, 1);
		assertEquals("Error", readMessage("Add Value"));
		assertEquals("(?:;|,)", fields.getValueAt(0, 2));
	}

	@Test
	void deleteFieldRemovesTheSelectedRows() {
		// Three single-letter groups are named Group1 to Group3. Removing rows 0 and 2 leaves only
		// the middle one.
		sample("a b c");
		for (int start : new int[] { 0, 2, 4 }) {
			select(start, start + 1);
			driver.click("Create Group From Selection");
		}
		selectFields(0, 2);
		driver.click("Delete Field");
		assertEquals(1, fields.getRowCount());
		assertEquals("Group2", fields.getValueAt(0, 0));
	}

	@Test
	void generateRegexBuildsThePatternFromTheFieldsAndTheTextBetweenStartAndEnd() {
		// In "id=42; x", "42" (3 to 5) is a group and ";" (5 to 6) a delimiter. Start 0 and end 8,
		// the text's length, cover the whole sample.
		sample("id=42; x");
		select(3, 5);
		driver.click("Create Group From Selection");
		select(5, 6);
		driver.click("Create Delimiter From Selection");
		driver.run(() -> form.jTextAreaTextSample.setCaretPosition(0));
		driver.click("Set Start Pos");
		driver.run(() -> form.jTextAreaTextSample.setCaretPosition(8));
		driver.click("Set End Pos");
		driver.click("Generate Regex");
		assertEquals("id=(\\d{2});\\s+x", form.getSearchPane().getRegexString());
		// End Pos 0 stands for the end of the text, and the sample's own ( ) . + ? | stay literal
		driver.click("New Project");
		// In "(a) 4.2 c+d?|e", offsets 4 to 7 are "4.2", which becomes the group (\d\.\d).
		sample("(a) 4.2 c+d?|e");
		select(4, 7);
		driver.click("Create Group From Selection");
		driver.run(() -> form.jTextAreaTextSample.setCaretPosition(0));
		driver.click("Set End Pos");
		driver.click("Generate Regex");
		assertEquals("\\(a\\)\\s+(\\d\\.\\d)\\s+c\\+d\\?\\|e", form.getSearchPane().getRegexString());
	}

	@Test
	void newProjectClearsEverything() {
		sample("abc");
		select(0, 1);
		driver.click("Create Group From Selection");
		regex("a");
		// A title naming a file stands for an opened project that New Project must forget.
		driver.run(() -> driver.frame.setTitle("Regex Creator - /tmp/old.rcp"));
		driver.click("New Project");
		assertEquals("", form.getText());
		assertEquals(0, fields.getRowCount());
		assertEquals("", form.getSearchPane().getRegexString());
		assertEquals("Regex Creator - Project1", driver.frame.getTitle());
	}

	@Test
	void saveProjectAsAddsTheExtensionAndSaveRewritesTheSameFile(@TempDir Path iDir) {
		sample("id=42;");
		select(3, 5);
		driver.click("Create Group From Selection");
		regex("id");
		driver.clickAnswering("Save Project As", FormDriver.choose(iDir.resolve("first").toFile()));
		File saved = iDir.resolve("first.rcp").toFile();
		assertEquals("Regex Creator - " + saved.getAbsolutePath(), driver.frame.getTitle());
		regex("id=(\\d+)");
		// A plain click would time out if Save opened a chooser, so this also shows that Save asks
		// nothing and writes the current file. Reopening then returns the newer regex.
		driver.click("Save Project");
		driver.click("New Project");
		driver.clickAnswering("Open Project", FormDriver.choose(saved));
		assertEquals("id=42;", form.getText());
		assertEquals("Group1", fields.getValueAt(0, 0));
		assertEquals("id=(\\d+)", form.getSearchPane().getRegexString());
		assertEquals("Regex Creator - " + saved.getAbsolutePath(), driver.frame.getTitle());
	}

	@Test
	void openProjectRefusesAFileThatIsNotAProject(@TempDir Path iDir) throws Exception {
		// The file has the project extension but plain text content.
		File notAProject = Files.writeString(iDir.resolve("notes.rcp"), "plain text").toFile();
		sample("kept");
		driver.clickAnswering("Save Project As", FormDriver.choose(iDir.resolve("kept.rcp").toFile()));
		assertEquals(List.of("Open Project", "Couldn't Open File"),
				driver.clickAnswering("Open Project", FormDriver.choose(notAProject), FormDriver.READ));
		assertEquals("kept", form.getText());
		// the refused file does not become the current one, so Save goes on writing the saved project
		driver.click("Save Project");
		// notes.rcp still holds its plain text, so Save wrote kept.rcp.
		assertEquals("plain text", new String(Files.readAllBytes(notAProject.toPath())));
	}

	@Test
	void helpTopicsShowsTheHelpPageAndFollowsALinkInTheSameWindow() throws Exception {
		driver.click("Help Topics");
		JFrame help = FormDriver.showingFrame("Regex Creator Help");
		JEditorPane page = FormDriver.findType(help, JEditorPane.class);
		// The page loads asynchronously, so this waits up to about ten seconds for the document to
		// reach 100 characters.
		for (int i = 0; i < 200 && page.getDocument().getLength() < 100; i++) FormDriver.sleep();
		assertTrue(page.getPage().getPath().endsWith("/res/Help.htm"));
		HTMLDocument document = (HTMLDocument) page.getDocument();
		// The first anchor's href is resolved against the document base to get the link target.
		String href = (String) document.getIterator(HTML.Tag.A).getAttributes().getAttribute(HTML.Attribute.HREF);
		URL target = new URL(document.getBase(), href);
		List<Object> shown = new ArrayList<Object>();
		page.addPropertyChangeListener("page", evt -> shown.add(evt.getNewValue()));
		// Firing an ACTIVATED event acts like clicking the link. The pane's "page" property
		// changes only if the target opens in this same pane.
		driver.run(() -> page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED, target)));
		driver.run(help::dispose);
		assertTrue(shown.contains(target), shown.toString());
	}

	@Test
	void aboutShowsTheApplicationsDescription() {
		Object[] message = new Object[1];
		// The answer keeps the option pane's message before closing the dialog. The message is a
		// String array whose first entry is the description.
		List<String> titles = driver.clickAnswering("About...", dialog -> {
			message[0] = FormDriver.findType(dialog, JOptionPane.class).getMessage();
			dialog.dispose();
		});
		assertEquals(List.of("About Regex Creator v1.0"), titles);
		assertEquals("Application to write and test Regular Expressions (Regex)", ((String[]) message[0])[0]);
	}
}
