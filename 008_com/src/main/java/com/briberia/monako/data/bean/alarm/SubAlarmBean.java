package com.briberia.monako.data.bean.alarm;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

import org.apache.commons.lang.StringUtils;

/**
 * A single contribution to a virtual alarm: the URI of the source alarm and its contribution level.
 */
public class SubAlarmBean implements Serializable {

    /**
     * Generated ID
     */
    private static final long serialVersionUID = 4330248659700710992L;

    /**
     * The levels of virtual alarm contribution along with four special 'operators' - 'disabled', 'passthrough', 'invert' and 'faults only'.
     */
    public enum Contribution {

        /**
         * XML stores the constant name, not the number, so renaming a constant breaks stored XML.
         * Negative values are the special operators, positive ones the alarm levels.
         */
        LEVEL_FAULTS_ONLY(-6),
        LEVEL_INVERT(-5),
        LEVEL_PASSTHROUGH(-2),
        LEVEL_DISABLED(-1),
        LEVEL_NORMAL(10),
        LEVEL_MINOR(20),
        LEVEL_MAJOR(25),
        LEVEL_CRITICAL(30),
        LEVEL_UNKNOWN(40);

        private final int contributionValue;
        /**
         * Built once from all constants. Values must stay unique, or a later constant would
         * overwrite an earlier one here.
         */
        private static final Map<Integer, Contribution> lookup = new HashMap<Integer, Contribution>();

        static {
            for (Contribution s : EnumSet.allOf(Contribution.class)) {
                lookup.put(s.getContributionValue(), s);
            }
        }

        Contribution(int contributionValue) {
            this.contributionValue = contributionValue;
        }

        public int getContributionValue() {
            return contributionValue;
        }

        /**
         * Unknown numbers give null, e.g. get(25) is LEVEL_MAJOR but get(15) is null.
         */
        public static Contribution get(int contribution) {
            return lookup.get(contribution);
        }
    }

    /**
     * This Format is used for Serializing/Deserializing the SubAlarmBean class with JAVOLUTION.
     */
    protected static final XMLFormat<SubAlarmBean> VIRTUALALARMITEMBEAN_XML_FORMAT = new XMLFormat<SubAlarmBean>(SubAlarmBean.class) {
        public void read(InputElement xml, SubAlarmBean item) throws XMLStreamException {
            // A missing uri attribute leaves the URI null.
            item.setUri(xml.getAttribute("uri", (String) null));

            // A missing attribute gives LEVEL_PASSTHROUGH. A name that matches no constant makes
            // valueOf throw IllegalArgumentException, not XMLStreamException.
            String contributionText = xml.getAttribute("contribution", DEFAULT_CONTRIBUTION.toString());

            item.setContribution(SubAlarmBean.Contribution.valueOf(contributionText));
        }

        public void write(SubAlarmBean item, OutputElement xml) throws XMLStreamException {
            xml.setAttribute("uri", item.getUri());
            xml.setAttribute("contribution", item.getContribution().toString());
        }
    };

    /**
     * Default contribution value if the attribute is omitted when parsing xml.
     */
    private static final Contribution DEFAULT_CONTRIBUTION = Contribution.LEVEL_PASSTHROUGH;

    /**
     * Member data.
     */
    private String uri;
    /**
     * Matches the XML default, so a new bean and one read without the attribute agree.
     */
    private Contribution contribution = DEFAULT_CONTRIBUTION;

    /**
     * Return the URI.
     */
    public String getUri() {
        return uri;
    }

    /**
     * Set the URI.
     */
    public void setUri(String uri) {
        this.uri = uri;
    }

    public Contribution getContribution() {
        return contribution;
    }

    public void setContribution(Contribution contribution) {
        this.contribution = contribution;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SubAlarmBean)) {
            return false;
        }

        SubAlarmBean other = (SubAlarmBean) o;
        if (!StringUtils.equals(other.getUri(), getUri())) {
            return false;
        }

        // Identity comparison is enough for enum constants.
        if (other.getContribution() != getContribution()) {
            return false;
        }

        return true;
    }
}
