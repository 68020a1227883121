package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.miro.video.VideoWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * View of a video widget: a dark window (the video shows there on a head) with the frame the
 * miro video widget paints, and the widget's label in the middle.
 */
public class VideoUI extends KaleidoWidgetUI {
    private static final long serialVersionUID = 1L;

    private final VideoWidget frame = new VideoWidget();

    public VideoUI() {
        setLayout(new BorderLayout());
        setBackground(Color.darkGray);
        setForeground(Color.lightGray);
        setOpaque(true);
        frame.setOpaque(false);
        frame.setCurrentState(Color.gray, 1, 0);
        add(frame, BorderLayout.CENTER);
    }

    @Override
    protected String getJsClassName() {
        return "VideoJs";
    }

    @Override
    protected void updateView() {
        VideoModel model = (VideoModel) getModel();
        setToolTipText(model.getSrc());
        repaint();
    }

    /** The label, else the model's name. */
    String getCaption() {
        VideoModel model = (VideoModel) getModel();
        if (model == null) {
            return "";
        }
        String caption = model.getLabel() != null ? model.getLabel() : model.getName();
        return caption == null ? "" : caption;
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        String caption = getCaption();
        FontMetrics fm = g.getFontMetrics();
        g.setColor(getForeground());
        g.drawString(caption, (getWidth() - fm.stringWidth(caption)) / 2, (getHeight() + fm.getAscent()) / 2);
    }
}
