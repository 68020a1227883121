package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.miro.umd.UMDWidget;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Objects;

/**
 * View of an under-monitor display (UMD) widget: the miro UMD widget showing the model's text,
 * shaped to the view's bounds. Each new text is told to the cycling listener the system property
 * {@link #CYCLING_LISTENER_PROPERTY} names, if any.
 */
public class UMDUI extends KaleidoWidgetUI {
    private static final long serialVersionUID = 1L;

    public static final String CYCLING_LISTENER_PROPERTY = "com.briberia.icontrol.widget.umd.CyclingListener";

    private static final int INSET = 2;

    private static CyclingListenerInterface cyclingListener;

    private String shownText;

    private final UMDWidget umd = new UMDWidget();

    public UMDUI() {
        setLayout(new BorderLayout());
        umd.setStatusColor(Color.black, Color.white);
        add(umd, BorderLayout.CENTER);
    }

    @Override
    protected String getJsClassName() {
        return "UMDJs";
    }

    @Override
    protected void updateView() {
        String text = ((UMDAlarmModel) getModel()).getText();
        umd.setText(text);
        if (shownText != null && !Objects.equals(shownText, text) && getCyclingListener() != null) {
            getCyclingListener().textUpdated(text, this);
        }
        shownText = text;
        repaint();
    }

    /** A text changed in the model since the last view (by the property sheet) shows at the next paint. */
    @Override
    public void paint(Graphics g) {
        if (getModel() != null && !Objects.equals(((UMDAlarmModel) getModel()).getText(), shownText)) {
            updateView();
        }
        super.paint(g);
    }

    private static synchronized CyclingListenerInterface getCyclingListener() {
        String className = System.getProperty(CYCLING_LISTENER_PROPERTY);
        if (cyclingListener == null && className != null) {
            try {
                cyclingListener = (CyclingListenerInterface) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create the cycling listener " + className, e);
            }
        }
        return cyclingListener;
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        Rectangle bounds = new Rectangle(0, 0, width, height);
        umd.setShape(bounds, -1, new Rectangle(INSET, INSET, Math.max(0, width - 2 * INSET), Math.max(0, height - 2 * INSET)));
    }
}
