/*
 * Presents an option pane where the user edits a device's NMOS receiver join/leave settings and
 * pushes them out. The constructor builds one ReceiverConfigRow per receiver type: video always,
 * and four audio plus ancillary when 2110 is enabled. Each row is seeded from the first matching
 * bean, which is taken out of the caller's list, or from a default bean. Pressing OK or Apply
 * validates every row, then sends each row's bean through NmosTakeUtil.takeSource with the stored
 * address and device id. setValue passes only a successful OK on to JOptionPane, so Apply and
 * failures keep the pane open.
 */
package com.briberia.medit.dialog;

import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.medit.MEdit;
import com.briberia.medit.gui.component.ReceiverConfigRow;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.medit.util.NmosTakeUtil;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;

import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class NmosDeviceJoinLeavePane extends JOptionPane {

    private static final long serialVersionUID = -2498317628102184617L;
    public static final String OK_OPTION = "OK";
    public static final String APPLY_OPTION = "Apply";
    public static final String CANCEL_OPTION = "Cancel";
    private static final String INFO =
            "<html>URL example: rtp://10.20.30.40:10000<br>" +
            "<font color='red'>*</font>: Mandatory fields. Note that when all fields are blank, the receiver will be cleared.</html>";

    private String kipAddress;

    private String deviceId;

    /**
     * Rows in creation order (video, audio 1 to 4, ancillary); this order sets both the panel
     * layout and the order of takes.
     */
    private List<ReceiverConfigRow> receivers = new ArrayList<>();

    public NmosDeviceJoinLeavePane(String kipAddress, List<JoinLeaveConfigBean> joinLeaveBeans, String deviceId) {
        this.kipAddress = kipAddress;
        this.deviceId = deviceId;
        addReceiver(joinLeaveBeans, ReceiverType.VIDEO);
        if (ApplicationConfig.is2110Enabled()) {
            add2110Receivers(joinLeaveBeans);
        }
        createPanel();
    }

    private void add2110Receivers(List<JoinLeaveConfigBean> joinLeaveBeans) {
        addReceiver(joinLeaveBeans, ReceiverType.AUDIO_1);
        addReceiver(joinLeaveBeans, ReceiverType.AUDIO_2);
        addReceiver(joinLeaveBeans, ReceiverType.AUDIO_3);
        addReceiver(joinLeaveBeans, ReceiverType.AUDIO_4);
        addReceiver(joinLeaveBeans, ReceiverType.ANC);
    }

    private void createPanel() {
        // JOptionPane shows the buttons in array order. setValue compares incoming values by
        // reference against these same constants.
        Object[] options = {OK_OPTION, CANCEL_OPTION, APPLY_OPTION};
        JPanel panel = createTopPanel();
        setOptions(options);
        setMessage(panel);
        setDeviceId(deviceId);
    }

    /**
     * ORs over every row, so the result is true if any row has the type.
     */
    private boolean receiverExist(ReceiverType receiverType) {
        boolean returnValue = false;
        for(ReceiverConfigRow receiver: receivers){
            returnValue |= receiver.getReceiverType() == receiverType;
        }
        return returnValue;
    }

    private void addReceiver(List<JoinLeaveConfigBean> joinLeaveBeans, ReceiverType type) {
        // Each receiver type gets at most one row, however many times it is requested.
        if(!receiverExist(type)) {
            receivers.add(new ReceiverConfigRow(getSpecificReceiver(joinLeaveBeans,type)));
        }
    }

    /**
     * Find the JoinLeaveConfigBean for the specific receiver and remove it from the list,
     * or create a default one when none matches.
     */
    private JoinLeaveConfigBean getSpecificReceiver(List<JoinLeaveConfigBean> joinLeaveBeans, ReceiverType type) {
        // The caller's list must be mutable. Returning right after remove ends the iteration
        // before the modified list is stepped again. Only the first match is taken: with two VIDEO
        // beans, the second stays in the list.
        for(JoinLeaveConfigBean joinLeaveConfigBean:joinLeaveBeans){
            if(joinLeaveConfigBean.getReceiverType() == type){
                joinLeaveBeans.remove(joinLeaveConfigBean);
                return joinLeaveConfigBean;
            }
        }
        // When no bean matches, the row starts from an empty bean of the requested type with no
        // NIC.
        JoinLeaveConfigBean defaultBean = new JoinLeaveConfigBean();
        defaultBean.setReceiverType(type);
        defaultBean.setNic(null);
        return defaultBean;
    }


    private JPanel createTopPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

        for (ReceiverConfigRow receiver: receivers) {
            panel.add(receiver);
        }
        JPanel infoPanel = new JPanel();
        infoPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        infoPanel.add(new JLabel(INFO));
        panel.add(infoPanel);
        return panel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private ReceiverConfigRow findReceiver(ReceiverType receiverType) {
        for (ReceiverConfigRow receiver: receivers) {
            if (receiver.getReceiverType() == receiverType) {
                return receiver;
            }
        }
        // An absent type gets a fresh row that is not added to receivers. For example, AUDIO_1
        // with 2110 disabled makes printReceiver describe an empty row.
        return new ReceiverConfigRow(receiverType);
    }

    public List<JoinLeaveConfigBean> getJoinLeaveConfigBeans() {
        // Built fresh on each call from the rows' current contents.
        List<JoinLeaveConfigBean> joinLeaveConfigBeans = new ArrayList<>();
        for (ReceiverConfigRow receiver: receivers) {
            joinLeaveConfigBeans.add(receiver.getJoinLeaveConfigBean());
        }
        return joinLeaveConfigBeans;
    }
    @Override
    public void setValue(Object newVal) {
        // Other values, such as CANCEL_OPTION or a close, go straight to the superclass and close
        // the pane.
        if (newVal == OK_OPTION || newVal == APPLY_OPTION) {
            boolean isValid = true;
            for (ReceiverConfigRow receiver: receivers) {
                // &= is used rather than &&, so every row runs validateData even after an earlier
                // row has failed.
                isValid &= receiver.validateData();
            }
            if (isValid) {
                // Sources are taken only when all rows are valid.
                isValid &= takeSources();
            }
            //keep the pane open on invalid configuration or on apply
            if (!isValid || newVal == APPLY_OPTION) {
                return;
            }
        }
        super.setValue(newVal);
    }

    public String printReceiver(ReceiverType receiverType) {
        return findReceiver(receiverType).toString();
    }

    private boolean takeSources() {
        // Non-empty messages from each take are collected as HTML lines. They are shown in one
        // dialog over the main window.
        String errorMessage = "<html>";
        for (JoinLeaveConfigBean joinLeaveConfigBean : getJoinLeaveConfigBeans()) {
            String message = NmosTakeUtil.takeSource(kipAddress, deviceId ,joinLeaveConfigBean);
            if (StringUtils.isNotEmpty(message)) {
                errorMessage += message;
                errorMessage += "<br>";
            }
        }
        if (!errorMessage.equals("<html>")) {
            errorMessage += "</html>";
            JOptionPane.showMessageDialog((Window) MEdit.editor.getSettings().getObject(MEdit.KEY_MAINWINDOW), errorMessage);
        }
        // Only text containing "Error" counts as failure. Other non-empty messages are shown, but
        // the result stays true, so OK still closes the pane.
        if (errorMessage.contains("Error")) {
            return false;
        }
        return true;
    }

}
