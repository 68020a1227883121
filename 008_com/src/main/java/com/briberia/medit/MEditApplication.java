package com.briberia.medit;

import com.jgraph.JGraphEditor;
import com.jgraph.editor.JGraphEditorKit;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.NamedModel;
import com.briberia.icontrol.widget.audio.AudioMeterModel;
import com.briberia.icontrol.widget.audio.AudioMeterUI;
import com.briberia.icontrol.widget.umd.UMDAlarmModel;
import com.briberia.icontrol.widget.umd.UMDUI;
import com.briberia.icontrol.widget.video.VideoModel;
import com.briberia.icontrol.widget.video.VideoUI;
import com.briberia.medit.framework.MEditTaskPanelFinder;
import com.briberia.medit.graph.DefaultGenericModelBusinessObject;
import com.briberia.medit.graph.JGraphPadBusinessObjectFactory;
import com.briberia.medit.graph.MEditBusinessObject;
import com.briberia.medit.persistence.FederationPersister;
import com.briberia.medit.persistence.LocalFederationPersister;
import com.briberia.medit.persistence.dao.DAOLayoutGatewayInterface;
import com.briberia.medit.persistence.dao.LocalLayoutGateway;

/**
 * The layout editor application: the concrete editor that MEdit's start sets going, with the
 * persistence of the editor's own database and the widgets of its palette.
 */
public class MEditApplication extends MEdit {

    /** Creates the application for MEdit.start. */
    public static class Factory extends MEditFactory {
        @Override
        public MEdit getEditor() {
            return new MEditApplication();
        }
    }

    /**
     * Makes the business object of a new widget: a view of the class on a new model, named
     * after the tool and a unique number.
     */
    public static class WidgetFactory implements JGraphPadBusinessObjectFactory {
        private final String toolName;
        private final Class<? extends KaleidoWidgetUI> viewClass;
        private final Class<? extends NamedModel> modelClass;

        public WidgetFactory(String toolName, Class<? extends KaleidoWidgetUI> viewClass, Class<? extends NamedModel> modelClass) {
            this.toolName = toolName;
            this.viewClass = viewClass;
            this.modelClass = modelClass;
        }

        public Object createInstance() {
            try {
                NamedModel model = modelClass.getDeclaredConstructor().newInstance();
                model.setName(toolName + MEditBusinessObject.getUID());
                KaleidoWidgetUI view = viewClass.getDeclaredConstructor().newInstance();
                view.initialize(model, MEdit.getNewZoneScope(), null);
                DefaultGenericModelBusinessObject bo = new DefaultGenericModelBusinessObject();
                bo.setToolName(toolName);
                bo.setValue(view);
                return bo;
            } catch (Exception e) {
                throw new IllegalStateException("cannot create a " + toolName + " widget", e);
            }
        }
    }

    public static final String NAME_VIDEOTOOL = "videoTool";
    public static final String NAME_AUDIOMETERTOOL = "audioMeterTool";
    public static final String NAME_UMDTOOL = "umdTool";

    public static void main(String[] args) {
        start(args, new Factory());
    }

    @Override
    protected FederationPersister getFederationPersister() {
        return new LocalFederationPersister();
    }

    @Override
    protected DAOLayoutGatewayInterface getDAOLayoutGateway() {
        return new LocalLayoutGateway();
    }

    /** Brings the system task to the front, when a plug-in has added it. */
    @Override
    protected void selectSystemTab() {
        selectTaskTab(MEditTaskPanelFinder.SYSTEM_TASK_PANEL_KEY_NAME);
    }

    /** The editor's tools, then one tool a widget of the palette. */
    @Override
    protected void addTools(JGraphEditor editor, JGraphEditorKit kit) {
        super.addTools(editor, kit);
        kit.addTool(getNewVertexTool(NAME_VIDEOTOOL, new WidgetFactory(NAME_VIDEOTOOL, VideoUI.class, VideoModel.class), -1, null, false));
        kit.addTool(getNewVertexTool(NAME_AUDIOMETERTOOL, new WidgetFactory(NAME_AUDIOMETERTOOL, AudioMeterUI.class, AudioMeterModel.class), -1, null, false));
        kit.addTool(getNewVertexTool(NAME_UMDTOOL, new WidgetFactory(NAME_UMDTOOL, UMDUI.class, UMDAlarmModel.class), -1, null, false));
    }
}
