/*
 * Builds a frame holding a MainForm on the Swing event thread and lets tests run code there,
 * waiting up to ten seconds for each task. Controls are found by text or type in a depth-first
 * walk of the component tree that also goes into menu contents. clickAnswering queues a click
 * without waiting for it. It then polls from the test thread for each newly shown dialog and hands
 * it to the next answer, so a click that blocks inside a modal dialog can still finish.
 */
package com.raltato.regexcreator.form;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/**
 * Test helper: builds the window as App does and drives it on the event thread, answering the
 * dialogs that a job opens from the test thread.
 */
class FormDriver {
	/**
	 * Root of every search made by click and clickAnswering, so only controls inside this frame's
	 * tree can be clicked by text.
	 */
	final JFrame frame = new JFrame();
	final MainForm form;

	FormDriver() {
		// The form is built, added and packed on the event thread because Swing components belong
		// to that thread.
		form = onEdt(() -> {
			MainForm created = new MainForm(frame);
			frame.getContentPane().add(created);
			frame.pack();
			return created;
		});
	}

	interface Action<T> {
		T run() throws Exception;
	}

	static <T> T onEdt(Action<T> iAction) {
		// A FutureTask carries the action's result or exception back to get. Any failure,
		// including an exception from the action or a wait longer than ten seconds, is rethrown as
		// an AssertionError.
		FutureTask<T> task = new FutureTask<T>(() -> iAction.run());
		SwingUtilities.invokeLater(task);
		try {
			return task.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("the event thread did not finish: " + e, e);
		}
	}

	/**
	 * Adapts a Runnable to onEdt by returning null, so the caller still waits until the action has
	 * run.
	 */
	void run(Runnable iAction) {
		onEdt(() -> {
			iAction.run();
			return null;
		});
	}

	/** Clicks the button, check box or menu item that shows this text. */
	void click(String iText) {
		// If no button shows the text, find returns null. The resulting exception then surfaces as
		// an AssertionError from onEdt.
		run(() -> find(frame, iText).doClick());
	}

	/** Closes a message, as a user does after reading it. */
	static final Consumer<Dialog> READ = Window::dispose;

	/** Chooses iFile in a file chooser and approves it. */
	static Consumer<Dialog> choose(File iFile) {
		// Runs on the event thread through clickAnswering and approves the chooser found anywhere
		// inside the dialog.
		return dialog -> {
			JFileChooser chooser = findType(dialog, JFileChooser.class);
			chooser.setSelectedFile(iFile);
			chooser.approveSelection();
		};
	}

	/**
	 * Clicks, then answers each dialog that the click opens, in turn, and returns their titles.
	 */
	@SafeVarargs
	final List<String> clickAnswering(String iText, Consumer<Dialog>... iAnswers) {
		// The click is queued but not awaited here, because doClick on a control that opens a
		// modal dialog does not return until that dialog closes.
		FutureTask<Void> click = new FutureTask<Void>(() -> find(frame, iText).doClick(), null);
		SwingUtilities.invokeLater(click);
		List<Dialog> answered = new ArrayList<Dialog>();
		for (Consumer<Dialog> answer : iAnswers) {
			Dialog dialog = null;
			// Polls up to 200 times at 50 ms, about ten seconds per dialog. It skips dialogs
			// already answered so that one still showing is not handed to the next answer.
			for (int i = 0; i < 200 && dialog == null; i++) {
				for (Window window : Window.getWindows())
					if (window instanceof Dialog && window.isShowing() && !answered.contains(window)) dialog = (Dialog) window;
				if (dialog == null) sleep();
			}
			if (dialog == null) throw new AssertionError("no dialog opened after " + iText + " and " + answered.size());
			Dialog shown = dialog;
			// The answer runs on the event thread, which keeps dispatching events while a modal
			// dialog is open.
			run(() -> answer.accept(shown));
			answered.add(dialog);
		}
		try {
			// Waited for only after all answers, since the click can end only once its dialogs are
			// closed.
			click.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new AssertionError("the click did not end: " + e, e);
		}
		List<String> titles = new ArrayList<String>();
		// Titles come back in the order the dialogs were answered.
		for (Dialog dialog : answered) titles.add(dialog.getTitle());
		return titles;
	}

	/**
	 * Returns null when no showing frame has this exact title. The cast assumes the frame is a
	 * JFrame.
	 */
	static JFrame showingFrame(String iTitle) {
		return onEdt(() -> {
			for (Frame frame : Frame.getFrames())
				if (frame.isShowing() && frame.getTitle().equals(iTitle)) return (JFrame) frame;
			return null;
		});
	}

	static <T extends Component> T findType(Container iRoot, Class<T> iType) {
		return find(iRoot, iType, component -> true);
	}

	static AbstractButton find(Container iRoot, String iText) {
		return find(iRoot, AbstractButton.class, button -> iText.equals(button.getText()));
	}

	/**
	 * Pre-order depth-first search that returns the first match, checking a component before its
	 * children, or null if nothing matches.
	 */
	static <T extends Component> T find(Container iRoot, Class<T> iType, Predicate<T> iWanted) {
		for (Component child : children(iRoot)) {
			if (iType.isInstance(child) && iWanted.test(iType.cast(child))) return iType.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, iType, iWanted);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static Component[] children(Container iRoot) {
		// Items of a JMenu live in its popup rather than among its own components, so
		// getMenuComponents is needed to reach menu items.
		return iRoot instanceof JMenu ? ((JMenu) iRoot).getMenuComponents() : iRoot.getComponents();
	}

	/**
	 * 50 ms is the poll step used for dialogs and page loads.
	 */
	static void sleep() {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
