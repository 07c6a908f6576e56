/*
 * Combo box listing all tasks, drawn with name and icon. Its model keeps no copy of the tasks:
 * size, elements and indexes are read from the manager's current getAllTasks() list on each call.
 * A model listener turns task additions and removals into interval events at the task's index in
 * that list.
 */
package de.prirenix.picotask.gui.components;

import de.prirenix.picotask.gui.components.icon.NameAndIconListCellRenderer;
import de.prirenix.picotask.model.handler.ModelHandlerManager;
import de.prirenix.picotask.model.handler.ModelListener;
import de.prirenix.picotaskmodel.Task;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TaskComboBox extends JComboBox {

    public TaskComboBox(ModelHandlerManager manager) {
        setModel(new Model(manager));
        setRenderer(new NameAndIconListCellRenderer());
    }

    private static class Model extends DefaultComboBoxModel {

        private final ModelHandlerManager currentManager;

        private Model(ModelHandlerManager manager) {
            this.currentManager = manager;
            currentManager.addModelListener(new ModelListener() {

                @Override
                public void taskAdded(Task addedTask) {
                    int index = currentManager.getAllTasks().indexOf(addedTask);
                    fireIntervalAdded(addedTask, index, index);
                }

                @Override
                public void taskRemoved(Task removedTask) {
                    int index = currentManager.getAllTasks().indexOf(removedTask);
                    fireIntervalRemoved(removedTask, index, index);
                }
            });
        }

        @Override
        public Object getElementAt(int index) {
            return currentManager.getAllTasks().get(index);
        }

        @Override
        public int getIndexOf(Object object) {
            // This is overridden because DefaultComboBoxModel's own element storage is never
            // filled here, so every lookup must go to the manager's list.
            return currentManager.getAllTasks().indexOf(object);
        }

        @Override
        public int getSize() {
            return currentManager.getAllTasks().size();
        }
    }
}
