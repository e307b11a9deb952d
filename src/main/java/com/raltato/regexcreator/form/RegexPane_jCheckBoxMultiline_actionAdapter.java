/*
 * Forwards each action event unchanged to jCheckBoxMultiline_actionPerformed on the
 * RegexPatternPane given at construction, which does all the handling.
 */
package com.raltato.regexcreator.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegexPane_jCheckBoxMultiline_actionAdapter implements ActionListener
{
	RegexPatternPane adaptee;

	RegexPane_jCheckBoxMultiline_actionAdapter(RegexPatternPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.jCheckBoxMultiline_actionPerformed(e);
	}
}
