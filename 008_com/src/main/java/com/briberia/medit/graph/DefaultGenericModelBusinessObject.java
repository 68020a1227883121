package com.briberia.medit.graph;

import com.jgraph.editor.JGraphEditorResources;
import com.jgraph.editor.JGraphEditorSettings;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.medit.MEdit;

import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * A business object whose bean is its widget model; it has no extra cell attributes of its own.
 * A copy gets its own properties and its own widget: a new view of the same class on a copy of
 * the model, named anew after its tool (a widget's name is its id in the layout).
 */
public class DefaultGenericModelBusinessObject extends MEditBusinessObject {
    private static final long serialVersionUID = 1L;

    /** The widgets' configuration (the property sheet reads the same file). */
    public static final String PATH_BEANCONFIG = "/com/briberia/medit/plugins/l2f/propertySheetBeansConfig.xml";

    private static Document beansConfig;

    public DefaultGenericModelBusinessObject() {
    }

    @Override
    public void updateCellAttributes(Map m_GraphConstructionSpecs, Map allAttributes) {
    }

    /** The widgets' configuration, propertySheetBeansConfig.xml, read once. */
    public Document getXmlConfigDoc() {
        synchronized (DefaultGenericModelBusinessObject.class) {
            if (beansConfig == null)
                beansConfig = JGraphEditorSettings.parse(JGraphEditorResources.getInputStream(PATH_BEANCONFIG));
            return beansConfig;
        }
    }

    @Override
    public Object clone() {
        DefaultGenericModelBusinessObject copy = (DefaultGenericModelBusinessObject) super.clone();
        copy.setProperties(new Hashtable(getProperties()));
        Object value = getValue();
        if (value instanceof KaleidoWidgetUI && ((KaleidoWidgetUI) value).getModel() != null) {
            try {
                KaleidoWidgetUI view = (KaleidoWidgetUI) value.getClass().getDeclaredConstructor().newInstance();
                GenericModel model = ((KaleidoWidgetUI) value).getModel().clone();
                if (model instanceof NamedModel)
                    ((NamedModel) model).setName(getToolName() + getUID());
                view.initialize(model, MEdit.getNewZoneScope(), null);
                copy.setValue(view);
            } catch (Exception e) {
                throw new IllegalStateException("cannot copy the widget " + value.getClass().getName(), e);
            }
        }
        return copy;
    }
}
