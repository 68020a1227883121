package com.briberia.medit.framework;

import com.briberia.medit.MEdit;

/**
 * This class helps you access a task panel with specific capabilities
 *
 * @see MEditTaskPanel MEditTaskPanel for a list of interesting services and functionality.
 *
 */
public class MEditTaskPanelFinder { 

   /**
    * Settings keys under which the task panels are stored.
    */
   public static final String CHANNEL_TASK_PANEL_KEY_NAME = "uiChannelTaskPanel";
   public static final String DESTINATION_TASK_PANEL_KEY_NAME = "uiDestinationTaskPanel";
   public static final String FLOATING_ACTION_TASK_PANEL_KEY_NAME = "uiFloatingActionTaskPanel";
   public static final String LAYOUT_TASK_PANEL_KEY_NAME = "uiLayoutTaskPanel";
   public static final String RCP_TASK_PANEL_KEY_NAME = "uiRcpTaskPanel";
   public static final String ROOM_TASK_PANEL_KEY_NAME = "uiRoomTaskPanel";
   public static final String SYSTEM_TASK_PANEL_KEY_NAME = "uiSystemTaskPanel";
   public static final String IR_TASK_PANEL_KEY_NAME = "uiIrTaskPanel";

   public static MEditTaskPanel getMEditTaskPanel(String keyName) {
      // Null when no panel is stored under the key; another object type fails the cast.
      MEditTaskPanel panel = (MEditTaskPanel) MEdit.editor.getSettings().getObject(keyName);
      return panel;
   }
}
