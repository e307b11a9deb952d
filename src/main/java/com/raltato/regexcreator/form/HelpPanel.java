package com.raltato.regexcreator.form;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class HelpPanel extends JPanel implements HyperlinkListener {
  
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JEditorPane jEditorPane1 = new JEditorPane();
  
  public HelpPanel() {
    super();
    try {
      // Components are laid out before the help is loaded, so the editor is already inside the
      // scroll pane when the page arrives.
      jbInit();
      loadHelp();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {
    
    setLayout(borderLayout1);
    add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(jEditorPane1);
    // This large preferred size sets how big the panel asks to be when the frame is packed.
    setPreferredSize(new Dimension(1000, 1000));
  }
  
  private void loadHelp() {
    try {
      //Sets the document type
      jEditorPane1.setContentType("text/html");
      //Sets the document as non editable
      jEditorPane1.setEditable(false);
      //Adds the listener for the links
      jEditorPane1.addHyperlinkListener(this);
      //Search for the help file
      URL url = getClass().getResource("/res/Help.htm");
      //Set the page to display
      jEditorPane1.setPage(url);
    } catch (IOException ex) {
      // A failed load leaves the panel empty, and the error is only printed.
      System.out.println("[loadHelp] error:" + ex.getMessage());
    }
  }
  
  /**
   * Called whenever a link is clicked, displays the linked page
   * 
   * @param event hyper link event
   */
  public void hyperlinkUpdate(HyperlinkEvent event) {
    // Only clicks follow a link; hover enter and exit events are ignored.
    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
      try {
        // Links open inside the same editor, replacing the current page.
        jEditorPane1.setPage(event.getURL());
      } catch (IOException ioe) {
        JOptionPane.showMessageDialog(this, "Couldn't Open Link:" + event.getURL(), "Couldn't Open Link", JOptionPane.ERROR_MESSAGE);
      }
    }
  }
}
