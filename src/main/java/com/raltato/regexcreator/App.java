/*
 * Starts the desktop tool: it tries to apply the platform's native look and feel, then builds a
 * window around a MainForm and shows it.
 */
package com.raltato.regexcreator;

import com.raltato.regexcreator.form.MainForm;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**
 * Main application class
 */
public class App {
  
  public static final String APP_PROJECT_FILE_EXT = ".rcp";  
  public static final String APP_NAME = "Regex Creator";
  public static final String APP_VERSION = "v1.0";
  /**
   * The name shown to the user is built from the name and version with a space between, giving
   * "Regex Creator v1.0".
   */
  public static final String FULL_APP_NAME = APP_NAME + " " + APP_VERSION;
  public static final String AUTHOR_NAME = "Sample Author";
  public static final String PROJECT_HOMEPAGE = "http://project-homepage.example/";
  
  private App() {}
  
  public static void main(String[] args) {
    try {
      try{
        // If the native look and feel can't be loaded, the error is ignored and Swing's default
        // look is used, so startup goes on.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }catch(InstantiationException e){
      }catch(ClassNotFoundException e){ 
      }catch(UnsupportedLookAndFeelException e){   
      }catch(IllegalAccessException e){
      }
      JFrame f = new JFrame();
      // Closing this window ends the whole program.
      f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      f.getContentPane().add(new MainForm(f));
      // The frame is sized to the form's preferred size before it is shown.
      f.pack();
      f.setVisible(true);
    } catch (Exception e) {
      // Other startup errors are only printed, so the window may never appear.
      e.printStackTrace();
    }
  }
}
