/*
 * Builds the main Swing panel of the regex tool: a menu bar, a text sample area that edits the
 * ResultsModel document, the field definition and pattern panes, and a results table, all sharing
 * one ResultsModel. Clicking a table cell stores the row as the selected match and the column as
 * the selected group in that model. The model's property events then move one yellow highlight
 * over that group's span in the sample. Projects are saved and opened as three serialized objects
 * in a fixed order: sample text, field definition Vector, regex string. dCurrentFile drives both
 * the window title and whether Save asks for a file name.
 */
package com.raltato.regexcreator.form;

import com.raltato.regexcreator.App;
import com.raltato.regexcreator.RegexAppFileFilter;
import com.raltato.regexcreator.ResultsModel;
import com.raltato.regexcreator.ResultsTableModel;
import com.raltato.regexcreator.form.fieldDefinitionPane.FieldDefinitionPane;
import com.raltato.regexcreator.regexSearch.IRegexSearch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

public class MainForm extends JPanel
{
	/**
	 * Shared single-key sets for fixTab: TAB alone moves focus forward and shift TAB alone moves
	 * it back.
	 */
	private static Set tab = new HashSet(1);
	private static Set shifttab;
	static
	{
		tab.add(KeyStroke.getKeyStroke("TAB"));
		shifttab = new HashSet(1); shifttab.add(KeyStroke.getKeyStroke("shift TAB"));
	}

	/**
	 * Makes TAB and shift TAB move focus out of the component instead of reaching it as key input,
	 * so in the text sample Tab leaves the area rather than inserting a tab character.
	 */
	public static void fixTab(Component iComponent)
	{
		iComponent.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, tab);
		iComponent.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, shifttab);
	}

	private static final String APP_DESCRIPTION = "Application to write and test Regular Expressions (Regex)";

	// classes that may appear in a project file: text sample, fields definition and regex string
	private static final ObjectInputFilter PROJECT_FILE_FILTER = ObjectInputFilter.Config
			.createFilter("java.lang.*;java.util.*;com.raltato.regexcreator.**;!*");

	/**
	 * Rebuilt by setAppTitle from App.APP_NAME and dCurrentFile.
	 */
	String dAppTitle = App.APP_NAME;
	private JMenu jMenuHelp = new JMenu();
	private JMenuItem jMenuAbout1 = new JMenuItem();
	private JMenuItem jMenuHelpTopics = new JMenuItem();

	private JMenuItem jMenuNew = new JMenuItem();
	private JMenuItem jMenuOpen = new JMenuItem();
	private JMenuItem jMenuSave = new JMenuItem();
	private JMenuItem jMenuSaveAs = new JMenuItem();
	private JMenuItem jMenuQuit = new JMenuItem();
	// object models
	RegexPatternPane dPatternPane;
	/**
	 * The same instance is handed to the table model, the text area's document, the pattern pane
	 * and the field definition pane in jbInit.
	 */
	ResultsModel dResultsModel;
	ResultsTableModel dResultsTableModel;

	// components
	public JTextArea jTextAreaTextSample;
	JTable dSearchResultsTable;

	// layout managers
	private GridBagLayout gridBagLayout2 = new GridBagLayout();
	/**
	 * The current project file; null means the project has never been saved or opened.
	 */
	File dCurrentFile = null;

	/**
	 * May be null; setAppTitle then only updates dAppTitle.
	 */
	JFrame dFrame;

	// constructors
	public MainForm()
	{
		// A form built this way never sets a window title.
		this(null);
	}

	public MainForm(JFrame iFrame)
	{
		// Any exception from building the components is printed and swallowed, so the constructor
		// always returns, possibly with a partly built panel.
		try
		{
			dFrame = iFrame;
			// Runs before jbInit so the frame title shows the untitled Project1 state from the
			// start.
			setAppTitle();
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// initialization of the layout and componentes
	private void jbInit() throws Exception
	{
		JMenuBar menubar = new JMenuBar();

		JMenu menuFile = new JMenu("File");
		jMenuHelpTopics.setText("Help Topics");
		jMenuHelpTopics.setVisible(true);
		jMenuHelpTopics.setAccelerator(KeyStroke.getKeyStroke("F1"));

		jMenuHelpTopics.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuHelpTopics_actionPerformed(e);
			}
		});
		jMenuHelp.setText("Help");
		jMenuAbout1.setText("About...");
		jMenuAbout1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuHelpAbout_actionPerformed(e);
			}
		});

		jMenuNew.setText("New Project");
		jMenuNew.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuNew_actionPerformed(e);
			};
		});

		jMenuOpen.setText("Open Project");
		jMenuOpen.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuOpen_actionPerformed(e);
			};
		});

		jMenuSave.setText("Save Project");
		jMenuSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuSave_actionPerformed(e);
			};
		});

		jMenuSaveAs.setText("Save Project As");
		jMenuSaveAs.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuSaveAs_actionPerformed(e);
			};
		});

		jMenuQuit.setText("Quit");
		jMenuQuit.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				jMenuQuit_actionPerformed(e);
			};
		});

		menubar.add(menuFile);
		menubar.add(jMenuHelp);

		this.setLayout(new BorderLayout());
		this.add(menubar, BorderLayout.NORTH);

		JPanel jPanelMain = new JPanel();
		jMenuHelp.add(jMenuHelpTopics);
		jMenuHelp.add(jMenuAbout1);
		menuFile.add(jMenuNew);
		menuFile.add(jMenuOpen);
		menuFile.add(jMenuSave);
		menuFile.add(jMenuSaveAs);
		menuFile.add(jMenuQuit);

		// Created first because the table model, the text area, the pattern pane and the field
		// definition pane all take it.
		dResultsModel = new ResultsModel();
		dResultsTableModel = new ResultsTableModel(dResultsModel);
		dSearchResultsTable = new JTable(dResultsTableModel);

		JScrollPane scrollPanelResults = new JScrollPane(dSearchResultsTable);
		// The text area edits the model's own Document, so text typed here goes straight into the
		// model rather than into a private document.
		jTextAreaTextSample = new JTextArea(dResultsModel.getDocument(), "", 5, 50);
		dSearchResultsTable.setPreferredScrollableViewportSize(new Dimension(100, 100));

		jPanelMain.setLayout(gridBagLayout2);

		dPatternPane = new RegexPatternPane(dResultsModel);
		JPanel regexBuilderPanel = new JPanel();
		regexBuilderPanel.setLayout(gridBagLayout2);

		jTextAreaTextSample.setLineWrap(true);

		FieldDefinitionPane fdp = new FieldDefinitionPane(dResultsModel, dResultsModel
				.getFieldDefinitionTableModel(), this, dPatternPane);

		// Field definitions sit above the regex pattern pane; resize weight 0.7 gives the upper
		// pane 70% of any extra height.
		JSplitPane splitPaneBuilder = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, fdp,
				dPatternPane);
		splitPaneBuilder.setResizeWeight(0.7f);

		Component middle = createBorderedHolder(new JScrollPane(jTextAreaTextSample), "Text Sample");
		Component bottom = createBorderedHolder(scrollPanelResults, "Search Results");

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, splitPaneBuilder,
				bottom);
		splitPane.setResizeWeight(0.7f);

		jPanelMain.add(splitPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		// Outermost vertical split: the text sample on top gets 20% of extra height, and the
		// builder and results split below gets the rest.
		JSplitPane splitPane2 = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, middle, splitPane);
		splitPane2.setResizeWeight(0.2f);

		jPanelMain.add(splitPane2, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.5, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

		fixTab(jTextAreaTextSample);
		jPanelMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// Create the highlighter.
		final Highlighter highlighter = jTextAreaTextSample.getHighlighter();
		Highlighter.HighlightPainter hpainter = new DefaultHighlighter.DefaultHighlightPainter(Color.yellow);
		// One highlight is created once, empty at 0..0, and is then only moved with
		// changeHighlight; collapsing it back to 0..0 is how it is cleared.
		final Object groupHighlight = highlighter.addHighlight(0, 0, hpainter);

		// Cell selection lets a row and a column be chosen independently, which the listener below
		// maps to a match and a group.
		dSearchResultsTable.setCellSelectionEnabled(true);
		final ListSelectionModel rowSelModel = dSearchResultsTable.getSelectionModel();
		final ListSelectionModel colSelModel = dSearchResultsTable.getColumnModel().getSelectionModel();
		// for fields definition panel
		final ListSelectionModel fieldsSelModel = fdp.getFieldsTable().getSelectionModel();

		ListSelectionListener lsl = new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent evt)
			{
				// Row selection picks the match and column selection picks the group;
				// getMinSelectionIndex gives -1 when nothing is selected, which the highlight
				// listener treats as no highlight. Example: clicking row 2, column 1 sets match 2
				// and group 1.
				if (evt.getSource() == rowSelModel)
				{
					int match = rowSelModel.getMinSelectionIndex();
					dResultsModel.setSelectedMatch(match);
				}
				else if (evt.getSource() == fieldsSelModel)
				{
					int match = rowSelModel.getMinSelectionIndex();
					dResultsModel.setSelectedInterv(match, 4);
				}
				else
				{
					int group = colSelModel.getMinSelectionIndex();
					dResultsModel.setSelectedGroup(group);
				}
			}
		};
		rowSelModel.addListSelectionListener(lsl);
		colSelModel.addListSelectionListener(lsl);

		PropertyChangeListener highlightListener = new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				try
				{
					int match = dResultsModel.getSelectedMatch();
					int group = dResultsModel.getSelectedGroup();
					IRegexSearch search = dResultsModel.getCurrentSearch();
					// All three must be set; a negative index, as from an empty selection, clears
					// the highlight.
					if (search != null && match >= 0 && group >= 0)
					{
						// Example: match 2, group 1 asks the current search for the span of group
						// 1 in the third match, and that span is painted yellow.
						int start = search.getMatchStart(match, group);
						int end = search.getMatchEnd(match, group);
						// A negative start or end from the search also clears the highlight
						// instead of passing an invalid range to the highlighter.
						if (start >= 0 && end >= 0)
						{
							// The caret is placed at the end of the span before the highlight is
							// moved onto it.
							jTextAreaTextSample.setCaretPosition(end);
							highlighter.changeHighlight(groupHighlight, start, end);
						}
						else
						{
							highlighter.changeHighlight(groupHighlight, 0, 0);
						}
					}
					else
					{
						highlighter.changeHighlight(groupHighlight, 0, 0);
					}
				}
				catch (BadLocationException e)
				{
					e.printStackTrace();
				}

			}
		};

		// The highlight is recomputed only on these two named property changes, so other model
		// events leave it as it is.
		dResultsModel.addPropertyChangeListener("selectedMatch", highlightListener);
		dResultsModel.addPropertyChangeListener("selectedGroup", highlightListener);
		fieldsSelModel.addListSelectionListener(lsl);

		this.add(jPanelMain, BorderLayout.CENTER);
	}

	void jMenuHelpAbout_actionPerformed(ActionEvent e)
	{
		String[] message = new String[] { APP_DESCRIPTION,
				"For suggestions or bug reports, browse to the project homepage at "
						+ "http://project-home.example" };
		JOptionPane.showMessageDialog(this, message, "About " + App.FULL_APP_NAME, JOptionPane.INFORMATION_MESSAGE);
	}

	void jMenuHelpTopics_actionPerformed(ActionEvent e)
	{
		// Each call opens a new, separate help window; pack runs after setSize, so the HelpPanel's
		// preferred size decides the final size.
		JFrame f = new JFrame();
		f.setTitle(App.APP_NAME + " Help");
		f.getContentPane().add(new HelpPanel());
		f.setSize(300, 300);
		f.pack();
		f.show();
	}

	void jMenuQuit_actionPerformed(ActionEvent e)
	{
		// Ends the JVM at once, without saving the project.
		System.exit(0);
	}

	void jMenuOpen_actionPerformed(ActionEvent ae)
	{
		File theFile = null;
		FileInputStream fin = null;
		ObjectInputStream ois = null;
		try
		{
			// A null dCurrentFile gives the chooser its default directory.
			JFileChooser jfc = new JFileChooser(dCurrentFile);
			jfc.setDialogTitle("Open Project");
			jfc.addChoosableFileFilter(new RegexAppFileFilter());
			int check = jfc.showOpenDialog(this);
			if (check == JFileChooser.APPROVE_OPTION)
			{
				theFile = jfc.getSelectedFile();
				fin = new FileInputStream(theFile);
				ois = new ObjectInputStream(fin);
				// Installed before the first readObject; a class outside java.lang, java.util and
				// the com.raltato.regexcreator packages is rejected with an InvalidClassException,
				// which is an IOException and so ends in the Couldn't Open File dialog.
				ois.setObjectInputFilter(PROJECT_FILE_FILTER);
				// open text. textsample, regex, etc
				String textSample = (String) ois.readObject();
				Vector fields = (Vector) ois.readObject();
				String regexString = (String) ois.readObject();
				// update models
				this.setText(textSample);
				getSearchViewerModel().getFieldDefinitionTableModel().setFieldsDefinition(fields);
				getSearchPane().setRegexString(regexString);
				// Closed and nulled on success so the finally block does not close it again.
				ois.close();
				ois = null;

				// The chosen file becomes the current one only once it has been read.
				dCurrentFile = theFile;
				setAppTitle();
			}
		}
		catch (ClassNotFoundException cnfe)
		{
			JOptionPane.showMessageDialog(this, "File format not supported. It may be an old format", "File format not supported",
					JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Couldn't Open File:" + theFile, "Couldn't Open File", JOptionPane.ERROR_MESSAGE);
		}
		finally
		{
			try
			{
				// The ObjectInputStream wraps fin and closes it too; fin is closed on its own only
				// when the ObjectInputStream was never created, for example when reading its
				// stream header failed.
				if (ois != null) ois.close();
				else if (fin != null) fin.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

		}
	}

	void jMenuNew_actionPerformed(ActionEvent ae)
	{
		// Cleared first so setAppTitle at the end shows the untitled Project1 title.
		dCurrentFile = null;
		// update models. Create a new project
		this.setText("");
		// An empty Vector replaces the field definitions.
		getSearchViewerModel().getFieldDefinitionTableModel().setFieldsDefinition(new Vector());
		getSearchPane().setRegexString("");
		setAppTitle();
	}

	/**
	 * Example: with a file demo in /work the title becomes APP_NAME followed by " - /work/demo";
	 * with no file it becomes APP_NAME followed by " - Project1".
	 */
	private void setAppTitle()
	{
		dAppTitle = App.APP_NAME;
		if (dCurrentFile != null)
		{
			dAppTitle = dAppTitle + " - " + dCurrentFile.getAbsolutePath();
		}
		else
		{
			dAppTitle = dAppTitle + " - Project1";
		}
		// the form may be created without a frame
		if (dFrame != null)
		{
			dFrame.setTitle(dAppTitle);
		}
	}

	void jMenuSave_actionPerformed(ActionEvent ae)
	{
		// Asks for a name only while the project has no file yet; otherwise it writes straight
		// over dCurrentFile.
		saveRaw(this.dCurrentFile);
	}

	void jMenuSaveAs_actionPerformed(ActionEvent ae)
	{
		// Always shows the save dialog, starting from the current file.
		saveAsRaw(this.dCurrentFile);
	}

	public void setText(String iText)
	{
		jTextAreaTextSample.setText(iText);
		// Resets the caret to the start of the replaced text.
		jTextAreaTextSample.setCaretPosition(0);
	}

	public void setEditable(boolean editable)
	{
		jTextAreaTextSample.setEditable(editable);
	}

	public String getText()
	{
		return jTextAreaTextSample.getText();
	}

	public String getSelectedSearchText()
	{
		// Null when nothing is selected, as JTextComponent defines.
		return jTextAreaTextSample.getSelectedText();
	}

	public int getSelectedSearchTextStart()
	{
		// Offset into the sample text; equals the caret position when nothing is selected.
		return jTextAreaTextSample.getSelectionStart();
	}

	public boolean isEditable()
	{
		return jTextAreaTextSample.isEditable();
	}

	/**
	 * GridLayout(1,1) makes the single child fill the whole panel inside the etched titled border.
	 */
	static JPanel createBorderedHolder(Component c, String title)
	{
		JPanel out = new JPanel();
		out.setLayout(new GridLayout(1, 1));
		out.add(c);
		out.setBorder(MainForm.createBorder(title));
		return out;
	}

	static Border createBorder(String title)
	{
		Border out = BorderFactory.createEtchedBorder();
		out = BorderFactory.createTitledBorder(out, title);
		return out;
	}

	public ResultsTableModel getSearchTableModel()
	{
		return dResultsTableModel;
	}

	public void setSearchTableModel(ResultsTableModel iSearchTableModel)
	{
		dResultsTableModel = iSearchTableModel;
	}

	public ResultsModel getSearchViewerModel()
	{
		return dResultsModel;
	}

	public void setSearchViewerModel(ResultsModel iSearchViewerModel)
	{
		dResultsModel = iSearchViewerModel;
	}

	public RegexPatternPane getSearchPane()
	{
		return dPatternPane;
	}

	public void setSearchPane(RegexPatternPane iSearchPane)
	{
		dPatternPane = iSearchPane;
	}

	// save to file the content of the gui
	private void saveAsRaw(File iCurrentFile)
	{
		File fileToSave = iCurrentFile;
		JFileChooser jfc = new JFileChooser(iCurrentFile);
		jfc.addChoosableFileFilter(new RegexAppFileFilter());
		// An unsaved project preselects the name project1 in the dialog.
		if (fileToSave == null)
		{
			fileToSave = new File("project1");
		}
		jfc.setSelectedFile(fileToSave);
		int check = jfc.showSaveDialog(this);
		if (check == JFileChooser.APPROVE_OPTION)
		{
			fileToSave = jfc.getSelectedFile();
			// make sure there is extension ".rcp"
			if (!fileToSave.getName().endsWith(App.APP_PROJECT_FILE_EXT))
			{
				// Example: a chosen name notes becomes notes followed by App.APP_PROJECT_FILE_EXT,
				// in the same directory.
				fileToSave = new File(fileToSave.getAbsolutePath() + App.APP_PROJECT_FILE_EXT);
			}
			this.dCurrentFile = fileToSave;
			saveFile(fileToSave);
			setAppTitle();
		}
	}

	private void saveRaw(File iCurrentFile)
	{
		File fileToSave = iCurrentFile;
		JFileChooser jfc = new JFileChooser(iCurrentFile);
		jfc.addChoosableFileFilter(new RegexAppFileFilter());
		if (fileToSave == null)
		{
			fileToSave = new File("project1");
		}
		jfc.setSelectedFile(fileToSave);
		// Only an unsaved project prompts; a project that already has a file is saved to it
		// without a dialog.
		if (this.dCurrentFile == null)
		{
			int check = jfc.showSaveDialog(this);
			if (check != JFileChooser.APPROVE_OPTION)
			{
				return; // the user cancel the operation
			}
			fileToSave = jfc.getSelectedFile();
			// make sure there is extension ".rcp"
			if (!fileToSave.getName().endsWith(App.APP_PROJECT_FILE_EXT))
			{
				fileToSave = new File(fileToSave.getAbsolutePath() + App.APP_PROJECT_FILE_EXT);
			}
		}
		this.dCurrentFile = fileToSave;
		saveFile(fileToSave);
		setAppTitle();

	}

	private void saveFile(File iFileToSave)
	{
		FileOutputStream fout = null;
		ObjectOutputStream oos = null;
		try
		{
			// open connection and stream to serialize the object
			fout = new FileOutputStream(iFileToSave);
			oos = new ObjectOutputStream(fout);
			// serialize data. text in text sample, fields definition ans regex string
			oos.writeObject(this.getText());
			// This write order is the read order in jMenuOpen_actionPerformed; changing one
			// without the other makes saved files fail to load.
			oos.writeObject(getSearchViewerModel().getFieldDefinitionTableModel().getFieldsDefinition());
			oos.writeObject(getSearchPane().getRegexString());
			oos.close();
			// Nulled after close so the finally block does not close it twice.
			oos = null;
			setAppTitle();
		}
		catch (NotSerializableException nse)
		{
			// Caught before IOException, its superclass, as Java requires for the narrower catch
			// to be reachable; it is thrown when any written object graph holds a non-serializable
			// object.
			JOptionPane.showMessageDialog(this, "Not serializable", "Not serializable", JOptionPane.WARNING_MESSAGE);
		}
		catch (IOException e)
		{
			JOptionPane.showMessageDialog(this, "Couldn't Save File:" + iFileToSave, "Couldn't Save File", JOptionPane.WARNING_MESSAGE);
		}
		finally
		{
			try
			{
				if (oos != null) oos.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

}
