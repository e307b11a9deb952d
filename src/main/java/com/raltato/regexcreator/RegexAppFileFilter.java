/*
 * Limits a file chooser to folders, so the user can still move between them, and to project files
 * with the app's extension.
 */
package com.raltato.regexcreator;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RegexAppFileFilter extends FileFilter {
  
  public RegexAppFileFilter() {
  }

  public boolean accept(File iFile) {
    if (iFile.isDirectory()) return true;
    // The suffix check is case-sensitive, so "x.RCP" is hidden.
    if (iFile.getName().endsWith(App.APP_PROJECT_FILE_EXT)) return true;
    return false;
  }
  
  public String getDescription(){
    return App.APP_NAME + " Project " + "(*" + App.APP_PROJECT_FILE_EXT + ")";
  }

}
