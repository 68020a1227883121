package com.briberia.commons.swing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

/**
 * A JComboBox which allows you to disable individual items in the ComboBox.
 * Disabled items cannot be selected, but are still present in the display.
 */
public class JDisablableItemComboBox extends JComboBox {
    
    /**
     * Indexes refer to positions in the model, not to items, and are not shifted when items are
     * inserted or removed.
     */
    private final Set<Integer> disabledIndexes = new HashSet<Integer>();
    /**
     * Set when a disabled index was requested. The next request to hide the popup is then ignored
     * once, so clicking a disabled row leaves the popup open.
     */
    private boolean isDisableIndex = false;
    
    /**
     * Creates a <code>JComboBox</code> that takes it's items from an
     * existing <code>ComboBoxModel</code>.  Since the 
     * <code>ComboBoxModel</code> is provided, a combo box created using
     * this constructor does not create a default combo box model and 
     * may impact how the insert, remove and add methods behave.
     *
     * @param aModel the <code>ComboBoxModel</code> that provides the 
     *          displayed list of items
     * @see DefaultComboBoxModel
     */
    public JDisablableItemComboBox(final ComboBoxModel aModel) {
        super(aModel);
        init();
    }
    
    /**
     * Creates a <code>JComboBox</code> that contains the elements 
     * in the specified array.  By default the first item in the array 
     * (and therefore the data model) becomes selected.
     *
     * @param items  an array of objects to insert into the combo box
     * @see DefaultComboBoxModel
     */
    public JDisablableItemComboBox(final Object items[]) {
        super(items);
        init();
    }
    
    /**
     * Creates a <code>JComboBox</code> that contains the elements 
     * in the specified Vector.  By default the first item in the vector 
     * (and therefore the data model) becomes selected.
     *
     * @param items  a vector of items to insert into the combo box
     * @see DefaultComboBoxModel
     */
    public JDisablableItemComboBox(final Vector<?> items) {
        super(items);
        init();
    }
    
    /**
     * Creates a <code>JComboBox</code> with a default data model.
     * The default data model is an empty list of objects.
     * Use <code>addItem</code> to add items.  By default the first item
     * in the data model becomes selected.
     *
     * @see DefaultComboBoxModel
     */
    public JDisablableItemComboBox() {
        super();
        init();
    }
    
    private void init() {
        // Fetched before setRenderer so the wrapper delegates to the previous renderer rather than
        // to itself.
        final ListCellRenderer originalRenderer = getRenderer();

        setRenderer(new ListCellRenderer() {
            public Component getListCellRendererComponent(final JList list,
                    final Object value, final int index,
                    final boolean isSelected, final boolean cellHasFocus) {
                
                final Component c;
                // Swing passes -1 when painting the closed combo's own display, so that area
                // renders normally unless -1 is in the set.
                if (disabledIndexes.contains(Integer.valueOf(index))) {
                    // isSelected and cellHasFocus are forced to false so a disabled row never
                    // shows the rollover or selection highlight.
                    c = originalRenderer.getListCellRendererComponent(list, value, index, false, false);
                    c.setEnabled(false);
                    
                } else {                    
                    c = originalRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                    // Renderers usually reuse one component for every row, so enabled must be
                    // reset here or a disabled state would carry over to later rows.
                    c.setEnabled(true);
                }
                
                return c;
            }
        });
        
        createActions();
    }
    
    private void createActions() {
        // Up moves to the nearest enabled item above. If there is none, or nothing is selected
        // (-1), the selection stays as it is.
        final Action selectPrevious = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                int selectedIndex = getSelectedIndex();
                
                for (int i = selectedIndex - 1; i >= 0; i--) {
                    if (!disabledIndexes.contains(Integer.valueOf(i))) {
                        setSelectedIndex(i);
                        return;
                    }
                }
            }
        };

        final Action selectNext = new AbstractAction() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                int selectedIndex = getSelectedIndex();

                // With nothing selected (-1) the search starts at index 0. If no enabled item
                // follows, the selection is unchanged.
                for (int i = selectedIndex + 1; i < getModel().getSize(); i++) {
                        if (!disabledIndexes.contains(Integer.valueOf(i))) {
                            setSelectedIndex(i);
                            return;
                        }
                }
            }
        };

        // Replaces plain Up/Down handling so keyboard navigation skips disabled items instead of
        // landing on them.
        final ActionMap am = getActionMap();
        am.put("selectPreviousItem", selectPrevious);
        am.put("selectNextItem", selectNext);

        // These entries go in the component's own focused map and take precedence over the
        // look-and-feel bindings for the same keys.
        final InputMap im = getInputMap();

        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), "selectPreviousItem");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), "selectPreviousItem");

        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "selectNextItem");
        im.put(KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), "selectNextItem");
    }
    
    /**
     * Sets the indexes to disable.
     */
    public void setDisabledIndexes(final Set<Integer> set) {
        // The set is copied, so later changes to the caller's set have no effect. The current
        // selection is kept even if it becomes disabled.
        disabledIndexes.clear();
        disabledIndexes.addAll(set);
    }
    
    @Override
    public void setPopupVisible(final boolean visible) {
        // Swallows exactly one hide request after a disabled pick, whatever its source, then
        // clears the flag.
        if (!visible && isDisableIndex) {
            isDisableIndex = false;
        } else {
            super.setPopupVisible(visible);
        }
    }
    
    @Override
    public void setSelectedIndex(final int index) {
        // A disabled index is dropped without changing the selection or firing events. -1 still
        // clears the selection unless -1 itself is disabled.
        if (disabledIndexes.contains(Integer.valueOf(index))) {
            isDisableIndex = true;
        } else {
            super.setSelectedIndex(index);
        }
    }
    
    /**
     * Little test main method.
     */
    public static void main(final String[] args) {
        final String[] items = { "Hello", "World!", "How are you?", "Fine and you?" };
        final JDisablableItemComboBox comboBox = new JDisablableItemComboBox(items);
        
        final JLabel label = new JLabel("Disabled indexes:", SwingConstants.LEADING);
        final JTextField indexField = new JTextField("1,3", 10);
        final JButton applyButton = new JButton(new AbstractAction("apply") {

            @Override
            public void actionPerformed(final ActionEvent e) {
                final String value = indexField.getText();
                // "1,3" disables "World!" and "Fine and you?". Blank or non-numeric parts such as
                // " 3" fail to parse and are skipped. An empty field enables every item.
                final String[] indexes = value.split(",");
                
                final Set<Integer> disabledIndexes = new HashSet<Integer>();
                for (final String index : indexes) {
                    final Integer parsedIndex;
                    try {
                        parsedIndex = Integer.parseInt(index);
                    } catch (Exception ex1) {
                        continue;
                    }
                    
                    disabledIndexes.add(parsedIndex);
                }
                comboBox.setDisabledIndexes(disabledIndexes);
            }
        });
        
        final JPanel panel = new JPanel(new BorderLayout(0,3));
        panel.add(comboBox, BorderLayout.NORTH);
        
        final JPanel centerPanel = new JPanel();
        centerPanel.add(label);
        centerPanel.add(indexField);
        panel.add(centerPanel, BorderLayout.CENTER);
        panel.add(applyButton, BorderLayout.SOUTH);
        
        final JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
