/*
 * Text field plus button that turns a typed name into an undoable task-creation edit. Each key
 * event re-checks whether the trimmed text is non-blank and publishes that as the bound
 * "textInserted" property. The Swing Application Framework uses that property to enable or disable
 * the "add" action shown on the button. Pressing Enter or clicking runs add(), which clears the
 * field afterwards.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.ApplicationContext;
import de.prirenix.picotask.gui.edits.CreateTaskEdit;
import de.prirenix.picotask.gui.util.KeywordAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.swingx.prompt.PromptSupport;

public class CreateTaskField extends JPanel {

    private static final Logger log = Logger.getLogger(CreateTaskField.class);
    private final JTextField taskInputField = new JTextField();
    private final JButton addButton = new JButton();
    private boolean textInserted = false;
    private final ApplicationContext context;
    private List<KeywordAdapter> keywordAdapters = new ArrayList<KeywordAdapter>();

    /**
     * context is only read inside add(), not by initGUI or initListeners, so assigning it after
     * them is harmless.
     */
    public CreateTaskField(ApplicationContext context) {
        initGUI();
        initListeners();
        this.context = context;
    }

    private void initGUI() {
        PromptSupport.setPrompt("Add Task here", taskInputField);
        // The button takes the action generated from the @Action method named "add" in this
        // object's action map, including its enabled state.
        addButton.setAction(Application.getInstance().getContext().getActionMap(this).get("add"));
        setLayout(new MigLayout("fill, insets 0 0 0 0", "[grow] []"));
        add(taskInputField, "growx");
        add(addButton);
    }

    @Action(enabledProperty = "textInserted")
    public void add() {
        try {
            context.getUndoManager().execute(new CreateTaskEdit(context, taskInputField.getText()));
            // Clearing the field and re-checking sets textInserted back to false, which disables
            // the action. If the edit throws, the clear is skipped, so the text stays and the
            // error is only logged.
            taskInputField.setText(null);
            checkState();
        } catch (Exception ex) {
            log.error("error while execute action: ", ex);
        }
    }

    private void initListeners() {
        taskInputField.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                // Enter adds only when non-blank text is present, matching the disabled button.
                if (CreateTaskField.this.textInserted) {
                    CreateTaskField.this.add();
                }
            }
        });
        // keyPressed and keyTyped run before the document changes, so keyReleased is the one that
        // sees the final text.
        taskInputField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                CreateTaskField.this.checkState();
            }

            @Override
            public void keyReleased(KeyEvent ke) {
                CreateTaskField.this.checkState();
            }

            @Override
            public void keyTyped(KeyEvent ke) {
                CreateTaskField.this.checkState();
            }
        });
    }

    private void checkState() {
        // Whitespace-only text counts as empty: "   " gives false.
        setTextInserted(!taskInputField.getText().trim().isEmpty());
    }

    public boolean isTextInserted() {
        return textInserted;
    }

    public void setTextInserted(boolean textInserted) {
        boolean oldValue = this.textInserted;
        this.textInserted = textInserted;
        // firePropertyChange sends nothing when the old and new values are equal, so repeated key
        // events cause no redundant notifications.
        this.firePropertyChange("textInserted", oldValue, this.textInserted);
    }
}
