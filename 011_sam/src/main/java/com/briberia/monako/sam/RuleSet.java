package com.briberia.monako.sam;

import java.util.LinkedHashMap;
import java.util.Map;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

/**
 * A set of rules, named by the normalizationRuleSet attribute of the properties. XML attribute:
 * initialRule (the id of the rule used first; the first rule when not set). Children: rule.
 */
public class RuleSet extends AbstractModel implements XMLSerializable
{
	protected static final XMLFormat<RuleSet> RULE_SET_XML_FORMAT = new XMLFormat<RuleSet>(RuleSet.class)
	{
		@Override
		public void read(InputElement xml, RuleSet ruleSet) throws XMLStreamException
		{
			ruleSet.setInitialRuleId(xml.getAttribute("initialRule", (String) null));
			MODEL_XML_FORMAT.read(xml, ruleSet);
		}

		@Override
		public void write(RuleSet ruleSet, OutputElement xml) throws XMLStreamException
		{
			// no write from SAM
		}
	};

	private final Map<String, Rule> rules = new LinkedHashMap<String, Rule>();
	private String initialRuleId;

	public void addRule(Rule rule)
	{
		rules.put(rule.getId(), rule);
	}

	public Rule getRule(String id)
	{
		return rules.get(id);
	}

	public String getInitialRuleId()
	{
		return initialRuleId;
	}

	public void setInitialRuleId(String initialRuleId)
	{
		this.initialRuleId = initialRuleId;
	}

	/** @return the initial rule, the first rule when none is named, null without rules */
	public Rule getInitialRule()
	{
		if (initialRuleId != null)
			return rules.get(initialRuleId);
		return rules.isEmpty() ? null : rules.values().iterator().next();
	}

	@Override
	public void accept(SamVisitor v)
	{
		v.visit(this);
	}

	@Override
	public void visit(Equipment v)
	{
		v.addRuleSet(this);
	}
}
