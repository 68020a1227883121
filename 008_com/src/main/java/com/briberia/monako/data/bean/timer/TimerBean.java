package com.briberia.monako.data.bean.timer;

import com.briberia.monako.data.bean.AbstractBean;
import com.briberia.monako.data.types.TimerDirectionEnum;
import com.briberia.monako.data.types.TimerModeEnum;
import com.briberia.monako.data.types.TimerModesUtil;
import com.briberia.monako.data.types.TimerStopModeEnum;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

/**
 * A Timer definition.
 * Defines the properties of a Timer.
 * Timers can be loops, trigger, down or up.
 */
public class TimerBean extends AbstractBean {

    /**
     * Serial Version Unique Id.
     */
    private static final long serialVersionUID = 2847633284687639189L;

    /**
     * Timer Bean XML tag.
     */
    public static final String TAG = "timer";

    /**
     * Timer mode XML tag.
     */
    public static final String MODE_TAG = "mode";

    /**
     * Timer preset XML tag.
     */
    public static final String PRESET_TAG = "preset";

    /**
     * Timer source XML tag.
     */
    public static final String SOURCE_TAG = "source";

    /**
     * Timer max loop count XML tag.
     */
    public static final String MAXCOUNT_TAG = "maxCount";

    /**
     * Timer start time XML tag.
     */
    public static final String STARTTIME_TAG = "startTime";

    /**
     * Timer started time XML tag.
     */
    public static final String STARTEDTIME_TAG = "startedTime";

    /**
     * Timer direction XML tag.
     */
    public static final String TIMER_DIRECTION_TAG = "timerDirection";

    /**
     * Timer stop mode XML tag.
     */
    public static final String TIMER_STOP_MODE_TAG = "timerStopMode";

    /**
     * {@link TimerBean} XML format (mapping between this class and XML
     * representation)
     */
    protected static final XMLFormat<TimerBean> TIMER_XML_FORMAT = new XMLFormat<TimerBean>(TimerBean.class) {

        /**
         * Read {@link TimerBean} from xml stream.
         * @see javolution.xml.XMLFormat#read(javolution.xml.XMLFormat.InputElement,
         *      java.lang.Object)
         */
        public void read(InputElement xml, TimerBean bean) throws XMLStreamException {
            // Common bean attributes are read first through the inherited format, then the
            // timer-specific ones.
            XML_FORMAT.read(xml, bean);
            bean.setMaxCount(xml.getAttribute(MAXCOUNT_TAG, 1));
            // An absent mode attribute reads as DownLoop, not the DownStop field default. valueOf
            // throws IllegalArgumentException for a name that is not a TimerModeEnum constant.
            bean.setMode(TimerModeEnum.valueOf(xml.getAttribute(MODE_TAG, TimerModeEnum.DownLoop.name())));
            bean.setPreset(xml.getAttribute(PRESET_TAG, 0L));
            // An absent source reads as the empty string rather than null, and equals() treats the
            // two as different.
            bean.setSource(xml.getAttribute(SOURCE_TAG, ""));
            // Long.MAX_VALUE matches the field defaults, so a start time that was never set
            // survives a write and read unchanged.
            bean.setStartTime(xml.getAttribute(STARTTIME_TAG, Long.MAX_VALUE));
            bean.setStartedTime(xml.getAttribute(STARTEDTIME_TAG, Long.MAX_VALUE));
        }

        /**
         * Write {@link TimerBean} to xml stream.
         * @see javolution.xml.XMLFormat#write(java.lang.Object,
         *      javolution.xml.XMLFormat.OutputElement)
         */
        public void write(TimerBean bean, OutputElement xml) throws XMLStreamException {
            XML_FORMAT.write(bean, xml);
            xml.setAttribute(MAXCOUNT_TAG, bean.getMaxCount());

            // A null mode is written as DownStop, so the attribute is always present and a reload
            // never falls back to the DownLoop read default.
            TimerModeEnum mode = bean.getMode();
            if (mode == null) {
                mode = TimerModeEnum.DownStop;
            }

            xml.setAttribute(MODE_TAG, mode.name());
            xml.setAttribute(PRESET_TAG, bean.getPreset());
            xml.setAttribute(SOURCE_TAG, bean.getSource());
            xml.setAttribute(STARTTIME_TAG, bean.getStartTime());
            xml.setAttribute(STARTEDTIME_TAG, bean.getStartedTime());
        }
    };

    /**
     * Mode for timer (counting up, counting down, or one of the loop modes)
     */
    private TimerModeEnum mode = TimerModeEnum.DownStop;

    /**
     * Timer preset time.
     */
    private long preset = 0;

    /**
     * Timer source (ex: lowRegen/highRegen)
     */
    private String source;

    /**
     * Number of runs for a loop timer.
     */
    private int maxCount = 1;

    /**
     * Start time (load time for timer) of this timer
     */
    private long startTime = Long.MAX_VALUE;

    /**
     * Started time (first start time) of this timer.
     */
    private long startedTime = Long.MAX_VALUE;

    /**
     * @return Returns the number of runs for a loop timer.
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * Sets the number of runs for a loop timer.
     * @param maxCount the number of runs for a loop timer.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * @return Returns the timer mode.
     */
    public TimerModeEnum getMode() {
        return mode;
    }

    /**
     * @param mode mode for timer.
     */
    public void setMode(TimerModeEnum mode) {
        this.mode = mode;
    }

    /**
     * @return Returns the timer preset.
     */
    public long getPreset() {
        return preset;
    }

    /**
     * @param preset Timer preset.
     */
    public void setPreset(long preset) {
        this.preset = preset;
    }

    /**
     * @return source of the timer
     */
    public String getSource() {
        return source;
    }

    /**
     * Source Setter.
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Gets the start time (load time for timer) of this timer.
     * @return the start time (load time for timer) of this timer
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the start time (load time for timer) of this timer.
     * @param startTime start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Gets the started (first start time) of this timer.
     * @return the started (first start time) of this timer
     */
    public long getStartedTime() {
        return startedTime;
    }

    /**
     * Sets the started (first start time) of this timer.
     * @param startedTime started time (first start time)
     */
    public void setStartedTime(long startedTime) {
        this.startedTime = startedTime;
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof TimerBean)) {
            return false;
        }

        TimerBean t = (TimerBean) o;

        // Only timer fields are compared. Inherited fields such as UUID and path are ignored, so
        // two distinct beans with the same timer settings are equal.
        if (t.getMaxCount() != this.getMaxCount()) {
            return false;
        }

        // Two null modes count as equal, while a single null does not.
        if (t.getMode() != null && !t.getMode().equals(this.getMode())
            || (t.getMode() == null && this.getMode() != null)) {
            return false;
        }

        if (t.getPreset() != this.getPreset()) {
            return false;
        }

        if (t.getSource() != null && !t.getSource().equals(this.getSource())
            || (t.getSource() == null && this.getSource() != null)) {
            return false;
        }

        if (t.getStartTime() != this.getStartTime()) {
            return false;
        }

        if (t.getStartedTime() != this.getStartedTime()) {
            return false;
        }

        return true;
    }

    /**
     * {@inheritDoc}
     * @see java.lang.Object#clone()
     */
    public Object clone() {
        // A fresh instance is built instead of calling super.clone(). Mode and source are shared
        // references, and both types are immutable.
        TimerBean clone = new TimerBean();
        clone.maxCount = this.getMaxCount();
        clone.mode = this.getMode();
        clone.preset = this.getPreset();
        clone.source = this.getSource();
        clone.startTime = this.getStartTime();
        clone.startedTime = this.getStartedTime();

        // Inherited metadata is copied too, UUID included, so the clone carries the same identity
        // as the original.
        clone.setXmlVersion(this.getXmlVersion());
        clone.setLastModifiedTime(this.getLastModifiedTime());
        clone.setCreatedTime(this.getCreatedTime());
        clone.setVersion(this.getVersion());
        clone.setUUID(this.getUUID());
        clone.setFriendlyName(this.getFriendlyName());
        clone.setPath(this.getPath());
        clone.setDescription(this.getDescription());
        clone.setBeanType(this.getBeanType());
        clone.setReadOnly(this.isReadOnly());

        return clone;
    }

    /**
     * @return This timer direction (up, down, etc).
     */
    public TimerDirectionEnum getTimerDirection() {
        // Direction and stop mode are both derived from mode, so a null mode yields null for each.
        if (mode == null) {
            return null;
        }

        return mode.getDirection();
    }

    /**
     * @return This timer stop mode (stop or loop).
     */
    public TimerStopModeEnum getTimerStopMode() {
        if (mode == null) {
            return null;
        }

        return mode.getStopMode();
    }

    /**
     * This method sets timer direction, handling consistency with stop mode. If
     * the timer stop mode is not consistent with the new direction, the stop
     * mode is modified in order to get a suitable timer mode for our timer. (mode
     * loop for a direction up becomes a stop for example)
     * @param direction the timer direction
     */
    public void setTimerDirection(TimerDirectionEnum direction) {

        // The current stop mode is kept and only the direction changes. If TimerModesUtil has no
        // mode for the pair, the stop mode falls back to stop. If that also fails, or the
        // direction or current mode is null, the mode is left as it is.
        TimerStopModeEnum stopMode = this.getTimerStopMode();

        if (direction == null) {
            return;
        }

        if (stopMode == null) {
            return;
        }

        TimerModeEnum mode = TimerModesUtil.getMode(stopMode, direction);
        if (mode == null) {
            stopMode = TimerStopModeEnum.stop;
            mode = TimerModesUtil.getMode(stopMode, direction);
        }

        if (mode != null) {
            this.mode = mode;
        }
    }

    /**
     * This method sets timer stop mode, handling consistency with its direction.
     * If the stop mode is not consistent with direction, the direction is
     * modified in order to get a suitable timer mode for our timer. (mode loop
     * for a direction up becomes a stop for example)
     * @param stopMode the timer stopMode
     */
    public void setTimerStopMode(TimerStopModeEnum stopMode) {

        // This mirrors setTimerDirection: the current direction is kept, and if no mode pairs it
        // with the requested stop mode, the direction falls back to down. A null argument, a null
        // mode, or no match even after the fallback leaves the mode unchanged.
        TimerDirectionEnum direction = this.getTimerDirection();

        if (direction == null) {
            return;
        }

        if (stopMode == null) {
            return;
        }

        TimerModeEnum mode = TimerModesUtil.getMode(stopMode, direction);
        if (mode == null) {
            direction = TimerDirectionEnum.down;
            mode = TimerModesUtil.getMode(stopMode, direction);
        }

        if (mode != null) {
            this.mode = mode;
        }
    }

}
