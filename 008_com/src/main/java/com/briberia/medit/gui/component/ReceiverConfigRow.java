/*
 * Provides a Swing row for editing one receiver's join/leave settings: URL, label, LAN, media
 * type, plus a program number for video or channel and frequency choices for audio. The bean
 * constructor fills the fields, picks a media type, builds the media-type combo from
 * MEDIA_TYPE_CODING and then calls initPanel, which lays out the components and wires the
 * listeners. initPanel needs mediaType and mediaTypeField already set, and only the bean
 * constructor sets them. Callers run validateData to mark missing or bad fields in red, then
 * getJoinLeaveConfigBean to read the fields back into a new bean; reset and the Clear button empty
 * the text fields and the LAN choice.
 */
package com.briberia.medit.gui.component;

import static com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum.ANC;
import static com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum.L24;
import static com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum.MP2T;
import static com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum.RAW;
import static com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum.SDI;

import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetCodingEnum;
import com.briberia.commons.streaming.nmos.AssignTargetEnum.AssignTargetNicEnum;
import com.briberia.commons.streaming.nmos.ReceiverType;
import com.briberia.medit.persistence.config.ApplicationConfig;
import com.briberia.monako.data.bean.streaming.configbean.JoinLeaveConfigBean;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;
import org.safehaus.uuid.Logger;

public class ReceiverConfigRow extends JPanel
{
  private static final long serialVersionUID = 1L;
  private static final int FIELD_LENGTH = 20;
  public static final String RED_ASTERISK = "<font color='red'>*</font>";
  private static final String URL_LABEL = "<html>URL" + RED_ASTERISK + ":</html>";
  private static final String LABEL_LABEL = "Label:";
  private static final String LAN_LABEL = "<html>LAN" + RED_ASTERISK + ":</html>";
  private static final String PROGRAM_NUMBER_LABEL = "Program number:";
  private static final String MEDIA_TYPE_LABEL = "Media type:";
  private static final String AUDIO_CHANNELS_LABEL = "Channels:";
  private static final String AUDIO_FREQUENCY_LABEL = "Frequency:";
  private static final String CLEAR = "Clear";
  private static final String[] AUDIO_CHANNELS_ARRAY = new String[] {"1", "2", "4", "6", "8", "16"};
  private static final String[] AUDIO_FREQUENCY_ARRAY = new String[] {"48000"};

  /**
   * Maps a row's starting coding to the display names offered in its media-type combo. For
   * example, with 2110 off an MP2T row offers SDI and MP2T, and with 2110 on it also offers RAW.
   * Codings without an entry, such as UNDEFINED, make get return null.
   */
  private static final Map<AssignTargetCodingEnum, String[]> MEDIA_TYPE_CODING = new HashMap<>();
  static
  {
      if (ApplicationConfig.is2110Enabled())
      {
          MEDIA_TYPE_CODING.put(SDI, new String[] {SDI.getDisplayName(), RAW.getDisplayName()});
          MEDIA_TYPE_CODING.put(MP2T, new String[] {SDI.getDisplayName(), MP2T.getDisplayName(), RAW.getDisplayName()});
      }
      else
      {
          MEDIA_TYPE_CODING.put(SDI, new String[] {SDI.getDisplayName()});
          MEDIA_TYPE_CODING.put(MP2T, new String[] {SDI.getDisplayName(), MP2T.getDisplayName()});
      }
      MEDIA_TYPE_CODING.put(RAW, new String[] {SDI.getDisplayName(), RAW.getDisplayName()});
      MEDIA_TYPE_CODING.put(L24, new String[] {L24.getDisplayName()});
      MEDIA_TYPE_CODING.put(ANC, new String[] {ANC.getDisplayName()});
  }

  /**
   * Fixed at construction; it decides which extra fields initPanel adds and the title of the
   * border.
   */
  public ReceiverType receiverType;

  /**
   * The coding chosen at construction. It does not follow later combo changes, so the audio part
   * of getJoinLeaveConfigBean uses this value while the saved coding comes from the combo.
   */
  private AssignTargetCodingEnum mediaType;

  private JLabel urlLabel = new JLabel(URL_LABEL);
  private JTextField urlField = new JTextField(FIELD_LENGTH);
  private JLabel labelLabel = new JLabel(LABEL_LABEL);
  private JTextField labelField = new JTextField(FIELD_LENGTH);
  private JLabel lanLabel = new JLabel(LAN_LABEL);
  /**
   * A selected index of -1 means no LAN is chosen, which validateData treats as missing.
   */
  private JComboBox lanField = new JComboBox(AssignTargetNicEnum.getNicNameArray());
  private JLabel mediaTypeLabel = new JLabel(MEDIA_TYPE_LABEL);
  private JComboBox mediaTypeField;
  private JLabel programNumberLabel = new JLabel(PROGRAM_NUMBER_LABEL);
  private JTextField programNumberField = new JTextField(5);
  private JLabel audioChannelsLabel = new JLabel(AUDIO_CHANNELS_LABEL);
  private JComboBox audioChannelsField = new JComboBox(AUDIO_CHANNELS_ARRAY);
  private JLabel audioFrequencyLabel = new JLabel(AUDIO_FREQUENCY_LABEL);
  private JComboBox audioFrequencyField = new JComboBox(AUDIO_FREQUENCY_ARRAY);
  private JPanel leftInnerPanel = new JPanel();
  private JPanel rightInnerPanel = new JPanel();
  private JButton clearButton = new JButton(CLEAR);

  /**
   * Creates a row for the given receiver without building its components.
   * 
   * @param receiverId - the ID of the receiver.
   */
  public ReceiverConfigRow(ReceiverType receiverId)
  {
      // Sets only the type; no field is filled and initPanel is not called.
      this.receiverType = receiverId;
  }

  /**
   * Creates a row filled with the values of an existing configuration and builds its components.
   * 
   * @param bean - the configuration of the receiver.
   */
  public ReceiverConfigRow(JoinLeaveConfigBean bean)
  {
      this.receiverType = bean.getReceiverType();

      // The URL text is copied only when the bean has a destination IP; otherwise the field stays
      // empty.
      if (bean.getDestinationIp() != null)
      {
          this.urlField.setText(bean.getUrl());
      }

      this.labelField.setText(bean.getLabel());

      // A NIC is restored only when a URL was restored just above; otherwise index -1 leaves the
      // LAN combo with no selection.
      if (bean.getNic() != null && !urlField.getText().isEmpty())
      {
          this.lanField.setSelectedItem(bean.getNic().name());
      }
      else
      {
          int lanTesting = -1;
          lanField.setSelectedIndex(lanTesting);
      }

      AssignTargetCodingEnum mode = bean.getCoding();
      // A defined coding in the bean wins. For UNDEFINED, mediaType is still null here, so the
      // type decides: VIDEO gives SDI, audio types give L24 and ANC gives ANC; any other type
      // leaves it null.
      if (mode != AssignTargetCodingEnum.UNDEFINED)
      {
          this.mediaType = mode;
      }
      else if (this.mediaType == null)
      {
          if (receiverType == ReceiverType.VIDEO)
          {
              this.mediaType = SDI;
          }
          else if (receiverType.isAudioReceiver())
          {
              this.mediaType = L24;
          }
          else if (receiverType == ReceiverType.ANC)
          {
              this.mediaType = ANC;
          }
      }

      // The count is matched as text against AUDIO_CHANNELS_ARRAY. A count that is not listed,
      // such as 3, leaves the first entry "1" selected, because a non-editable combo ignores
      // unknown items.
      if (bean.getAudioChannelCount() != null && mediaType == L24)
      {
          this.audioChannelsField.setSelectedItem(Integer.toString(bean.getAudioChannelCount()));
      }

      if (bean.getProgramNumber() != null && receiverType == ReceiverType.VIDEO)
      {
          programNumberField.setText(Integer.toString(bean.getProgramNumber()));
      }

      // The options depend on the starting coding. For example, a video row restored as SDI with
      // 2110 on offers SDI and RAW.
      this.mediaTypeField = new JComboBox(MEDIA_TYPE_CODING.get(mediaType));

      // ANC rows have only one coding, so the combo is hidden, and initPanel also leaves it out.
      if (mediaType == ANC)
      {
          mediaTypeField.setVisible(false);
      }

      initPanel();
  }

  /**
   * Adds all the components to the panel.
   */
  public void initPanel()
  {
      // The left flow panel holds the fields, the horizontal glue takes the spare width, and the
      // right panel keeps the Clear button at the far edge.
      this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
      leftInnerPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
      rightInnerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
      leftInnerPanel.add(urlLabel);
      leftInnerPanel.add(urlField);
      leftInnerPanel.add(labelLabel);
      leftInnerPanel.add(labelField);
      leftInnerPanel.add(lanLabel);
      leftInnerPanel.add(lanField);

      String title = "Receiver: " + receiverType.name();
      Border border = BorderFactory.createTitledBorder(title);
      this.setBorder(border);

      if (mediaType != ANC)
      {
          leftInnerPanel.add(mediaTypeLabel);
          leftInnerPanel.add(mediaTypeField);
          // Selection is set before the video listener is attached below, so it fires no event;
          // that is why the program-number visibility is also set directly further down.
          mediaTypeField.setSelectedItem(mediaType.getDisplayName());
      }

      if (receiverType == ReceiverType.VIDEO)
      {
          // Shows the program-number field only while MP2T is selected in the combo and hides it
          // for SDI or RAW.
          mediaTypeField.addActionListener(new ActionListener()
          {
              @Override
              public void actionPerformed(ActionEvent e)
              {
                  if (mediaTypeField.getSelectedItem().equals(MP2T.getDisplayName()))
                  {
                      programNumberLabel.setVisible(true);
                      programNumberField.setVisible(true);
                  }
                  else
                  {
                      programNumberLabel.setVisible(false);
                      programNumberField.setVisible(false);
                  }
              }
          });

          leftInnerPanel.add(programNumberLabel);
          leftInnerPanel.add(programNumberField);

          // Sets the first visibility from the starting coding, since the listener reacts only to
          // later changes.
          if (mediaType == MP2T)
          {
              programNumberLabel.setVisible(true);
              programNumberField.setVisible(true);
          }
          else
          {
              programNumberLabel.setVisible(false);
              programNumberField.setVisible(false);
          }
      }
      else if (receiverType.isAudioReceiver())
      {
          // Frequency offers only 48000, so only the channel count is a real choice.
          leftInnerPanel.add(audioChannelsLabel);
          leftInnerPanel.add(audioChannelsField);
          leftInnerPanel.add(audioFrequencyLabel);
          leftInnerPanel.add(audioFrequencyField);
      }

      this.setListeners();

      rightInnerPanel.add(clearButton);

      this.add(leftInnerPanel);
      Component glue = Box.createHorizontalGlue();
      this.add(glue);
      this.add(rightInnerPanel);
  }

  /**
   * Builds a new bean on each call. The URL text goes into the destination IP, and empty text
   * fields are passed through as empty strings.
   */
  public JoinLeaveConfigBean getJoinLeaveConfigBean()
  {
      JoinLeaveConfigBean joinLeaveConfigBean = new JoinLeaveConfigBean();
      joinLeaveConfigBean.setReceiverType(this.receiverType);
      joinLeaveConfigBean.setDestinationIp(this.urlField.getText());
      joinLeaveConfigBean.setLabel(this.labelField.getText());

      // The selected NIC name is turned back into the enum with valueOf, so the combo's entries
      // must match constant names exactly, or valueOf throws.
      if (lanField.getSelectedIndex() != -1)
      {
          joinLeaveConfigBean.setNic(AssignTargetNicEnum.valueOf((String)lanField.getSelectedItem()));
      }

      // The coding is read from the combo's current selection, not from mediaType.
      joinLeaveConfigBean.setCoding(getCoding());

      // The number is parsed whenever the field has text, even if it is hidden; text that is not
      // an integer is logged and left out of the bean.
      if (!StringUtils.isEmpty(programNumberField.getText()))
      {
          try
          {
              int programNumber = Integer.parseInt(programNumberField.getText());
              joinLeaveConfigBean.setProgramNumber(programNumber);
          }
          catch (NumberFormatException e)
          {
              Logger.logWarning("getJoinLeanConfigBean - Invalid program number.");
          }
      }

      // Audio values are parsed from the fixed option strings, so parseInt always gets digits
      // here.
      if (mediaType == L24)
      {
          joinLeaveConfigBean.setAudioChannelCount(Integer.parseInt((String)audioChannelsField.getSelectedItem()));
          joinLeaveConfigBean.setAudioSamplingFrequency(Integer.parseInt((String)audioFrequencyField.getSelectedItem()));
      }

      return joinLeaveConfigBean;
  }

  /**
   * Maps the combo's display name back to its enum through the enum's own lookup.
   */
  private AssignTargetCodingEnum getCoding()
  {
      String mediaType = (String)mediaTypeField.getSelectedItem();
      AssignTargetCodingEnum coding = AssignTargetCodingEnum.getAssignTargetFromDisplayName(mediaType);

      return coding;
  }

  /**
   * Clears only the text fields and the LAN choice; media type, audio choices and red backgrounds
   * stay as they are.
   */
  public void reset()
  {
      this.urlField.setText("");
      this.labelField.setText("");
      this.programNumberField.setText("");
      this.lanField.setSelectedIndex(-1);
  }

  @Override
  public String toString()
  {
      // Separator placed between the fields in the debug text.
      String S = " |*| ";

      return new StringBuilder()
              .append("Receiver: ").append(receiverType.name()).append(S)
              .append("Media Type: ").append(mediaTypeField.getSelectedItem()).append(S)
              .append("Url: ").append(this.urlField.getText()).append(S)
              .append("Label: ").append(this.labelField.getText()).append(S)
              .append(" Lan: ").append((String)this.lanField.getSelectedItem())
              .toString();
  }

  /**
   * Verifies that the fields are not empty and the URL is valid.
   * 
   * @return {@code true} if the data is valid, {@code false} otherwise.
   */
  public boolean validateData()
  {
      // Parsing alone is not enough, because an empty string is a valid relative URI; emptiness is
      // checked separately below.
      boolean urlIsValid = true;

      try
      {
          new URI(this.urlField.getText());
      }
      catch (URISyntaxException ex)
      {
          urlIsValid = false;
      }
      finally
      {
          // A filled row needs a non-empty, parseable URL and a chosen LAN.
          boolean allMandatoryFieldsFilled =
                  ( ! this.urlField.getText().isEmpty() ) &&
                  ( this.lanField.getSelectedIndex() != -1 )
                  && urlIsValid;

          // A row with empty URL and label counts as intentionally blank, and is valid whatever
          // LAN is chosen.
          boolean noFieldsFilled =
                  this.urlField.getText().isEmpty() &&
                  this.labelField.getText().isEmpty();

          // For example, an empty URL with the label "cam" and a LAN chosen fails both tests, so
          // the method returns false and the URL field turns red.
          boolean dataIsValid = allMandatoryFieldsFilled || noFieldsFilled;

          if (!dataIsValid)
          {
              Color redBackground = new Color(255, 80, 80);

              // Only the failing fields are marked; the mouse listeners in setListeners turn them
              // white again.
              if (!urlIsValid || this.urlField.getText().isEmpty())
              {
                  this.urlField.setBackground(redBackground);
              }

              if (this.lanField.getSelectedIndex() == -1)
              {
                  this.lanField.setBackground(redBackground);
              }

              if (noFieldsFilled)
              {
                  this.reset();
              }
          }

          return dataIsValid;
      }
  }

  /**
   * Setting listeners for mouse events in order to remove the red color
   * indicating empty fields that need attention.
   */
  private void setListeners()
  {
      // A mouse press on either field clears the red mark set by validateData; entering the field
      // with the keyboard does not.
      this.urlField.addMouseListener(new MouseAdapter()
      {
          @Override
          public void mousePressed(MouseEvent e)
          {
              urlField.setBackground(Color.WHITE);
          }
      });

      this.lanField.addMouseListener(new MouseAdapter()
      {
          @Override
          public void mousePressed(MouseEvent e)
          {
              lanField.setBackground(Color.WHITE);
          }
      });

      // Runs on the button action, so a click or keyboard activation of Clear resets the row.
      this.clearButton.addActionListener(new ActionListener()
      {
          @Override
          public void actionPerformed(ActionEvent e)
          {
              reset();
          }
      });
  }

  // -------------- getters --------------------


  public ReceiverType getReceiverType()
  {
      return this.receiverType;
  }

}
