/*
 * Relays each action event to the RegexPatternPane given at construction by calling search(false);
 * the event itself is dropped.
 */
package com.raltato.regexcreator.form;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegexPane_actionSearch_actionAdapter implements ActionListener
{
	RegexPatternPane adaptee;

	RegexPane_actionSearch_actionAdapter(RegexPatternPane adaptee)
	{
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		adaptee.search(false);
	}
}
